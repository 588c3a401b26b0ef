/*
 * Checks the information screens end to end under Robolectric: each test logs in with the
 * inherited login helper, taps a dashboard tile through tile(), and reads what the opened screen
 * shows with texts() and field(). Where the device's network or Play services would take part,
 * helpers take their place. serverAnswers puts into AppSingleton a request queue that answers
 * every request with one fixed body. recordingMap builds a GoogleMap over a proxy delegate that
 * records each added marker. The push and token tests create the Firebase services directly and
 * then read the notification manager and the default shared preferences.
 */
package hlf.compunet.in.hindujaleyland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import hlf.compunet.in.hindujaleyland.Firebase.FirebaseIDService;
import hlf.compunet.in.hindujaleyland.Firebase.MyFirebaseMessagingService;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;

/** F. Information: offers, EMI calculator, FAQ, get in touch, locate us, push messages. */
public class InfoJobsTest extends JobTest {

    @Test
    public void offersAreListedOnTheFirstVisitFilteredByTypeAndOpenARequest() {
        // lin_loan1 opens the offers screen; its list fills from a server answer, so the wait
        // idles the main looper until the row text appears.
        Activity offers = tile(login(EXISTING_MOBILE), R.id.lin_loan1);
        waitFor("the offers", () -> texts(offers).contains("Top-up loan at 11.5%"));
        assertTrue(texts(offers).contains("Zero processing fee on new tractor loans"));

        Spinner type = offers.findViewById(R.id.spinner_offer);
        type.setSelection(3); // Insurance: its only offer is for another state
        waitFor("no insurance offer", () -> texts(offers).contains("No offers available"));
        type.setSelection(2); // Top-up Loan
        waitFor("the top-up offer", () -> texts(offers).contains("Top-up loan at 11.5%"));
        // The filter replaces the list rather than adding to it, so the tractor offer shown before
        // must be gone.
        assertFalse(texts(offers).contains("Zero processing fee"));

        RecyclerView list = offers.findViewById(R.id.recyclerView);
        // The image of the first bound row is clicked, not the row itself; next() then waits for
        // the intent that click starts.
        list.getChildAt(0).findViewById(R.id.loan1Image).performClick();
        assertTrue(next() instanceof Requestt);
    }

    @Test
    public void emiCalculatorShowsFlatRateInterestTotalAndEmi() {
        Activity emi = tile(login(EXISTING_MOBILE), R.id.emi_calculator);

        // Flat-rate sums: interest = 100000 × 12.5% × 18/12 = 18750, total = 100000 + 18750 =
        // 118750, EMI = 118750 / 18 = 6597.22; a null toast means the inputs passed every check.
        assertNull(calculate(emi, "100000", "12.5", "18"));
        assertEquals("18750.00", field(emi, R.id.edt_interest_amount));
        assertEquals("118750.00", field(emi, R.id.edt_total_loan));
        assertEquals("6597.22", field(emi, R.id.edt_emi));
    }

    @Test
    public void emiFieldLimitsGiveTheCodesMessages() {
        // Started directly, without login, because only the screen's own checks are exercised; the
        // messages come from the app's string resources, so the test follows their wording.
        EmiCalculater emi = start(EmiCalculater.class);
        String loan = emi.getString(R.string.Please_Enter_a_valid_Loan_Amount);
        String rate = emi.getString(R.string.Please_Enter_a_valid_Interest);
        String months = emi.getString(R.string.Please_Enter_a_valid_year);

        // Each call breaks one bound: the amount must be nonblank, above 0 and at most 50000000;
        // the rate above 0 and at most 100; the tenure from 1 to 60 months.
        assertEquals(loan, calculate(emi, "", "10", "12"));
        assertEquals(loan, calculate(emi, "0", "10", "12"));
        assertEquals(loan, calculate(emi, "50000001", "10", "12"));
        assertEquals(rate, calculate(emi, "100000", "0", "12"));
        assertEquals(rate, calculate(emi, "100000", "100.5", "12"));
        assertEquals(months, calculate(emi, "100000", "10", "0"));
        assertEquals(months, calculate(emi, "100000", "10", "61"));

        // The upper bounds themselves are accepted: interest = 50000000 × 100% × 60/12 =
        // 250000000, total 300000000, EMI 300000000 / 60 = 5000000.00.
        assertNull(calculate(emi, "50000000", "100", "60"));
        assertEquals("5000000.00", field(emi, R.id.edt_emi));
        // A decimal amount does not parse as a whole number: every field is cleared, without a message
        assertNull(calculate(emi, "1000.5", "10", "12"));
        // Joining the two fields checks that both are empty in one assertion.
        assertEquals("", field(emi, R.id.edt_finance_amount) + field(emi, R.id.edt_emi));
    }

    @Test
    public void faqTileListsQuestionsAndTheirAnswers() {
        Activity faq = tile(login(NEW_MOBILE), R.id.lin_loan4);

        assertTrue(faq instanceof FAQActivity);
        String shown = texts(faq);
        assertTrue(shown.contains("Which payment modes are accepted?"));
        assertTrue(shown.contains("How do I close my loan early?"));
        // Group titles show at once, but an answer is a child row and stays hidden until its group
        // expands, so it is absent here.
        assertFalse(shown.contains("Open Profile and tap the picture."));

        ExpandableListView list = faq.findViewById(R.id.expandableListView);
        // Groups are matched by question text rather than by position, so the order of the
        // questions does not matter.
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            if (list.getExpandableListAdapter().getGroup(i).equals("How do I change my profile picture?")) {
                list.expandGroup(i);
            }
        }
        waitFor("the answer", () -> texts(faq).contains("Open Profile and tap the picture."));
    }

    @Test
    public void faqAnswerOtherThanSuccessOpensNoInternet() throws Exception {
        Activity dashboard = login(EXISTING_MOBILE);
        // Installed after login, so only requests made from here on, the FAQ fetch included, get
        // the result -1 body.
        RequestQueue failing = serverAnswers(dashboard, "{\"result\":-1,\"data\":[]}");

        dashboard.findViewById(R.id.lin_loan4).performClick();

        Activity shown = next();
        assertTrue(shown instanceof NoInternet);
        assertTrue(texts(shown).contains("No Internet connection"));
        // Stopping the replacement queue ends its dispatcher threads, which would otherwise
        // outlive the test.
        failing.stop();
    }

    @Test
    public void faqBackWithNoStoredUserTypeLeavesTheScreen() {
        // Started without login, so preferences hold no user type; back then finishes the screen.
        FAQActivity faq = start(FAQActivity.class);
        faq.onBackPressed();
        assertTrue(faq.isFinishing());
    }

    @Test
    public void getInTouchListsBranchAddressesAndPhonesOnTheFirstVisit() {
        Activity dashboard = login(EXISTING_MOBILE);
        // With the address table empty, the screen must fetch the address book from the server
        // instead of showing stored rows.
        DatabaseHelper.getInstance(dashboard).truncate("tblHlfAddressBook"); // nothing stored yet
        dashboard.findViewById(R.id.lin_loan5).performClick();
        // The tile's intent is taken from the shadow and started through a controller that is
        // kept, not through next(), so touch.get() can be read again after the screen is rebuilt.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        // The screen is rebuilt once getAddressBook's rows are stored: follow the controller's activity
        ActivityController<GetInTouch> touch = Robolectric.buildActivity(GetInTouch.class, opened).setup();
        waitFor("the branches", () -> texts(touch.get()).contains("8 MG Road, Bengaluru 560001"));
        String shown = texts(touch.get());
        // The trailing newline from texts() makes each address and phone match a whole TextView
        // text, not part of a longer one.
        assertTrue(shown.contains("12 Mount Road, Chennai 600002\n"));
        assertTrue(shown.contains("044-28521234\n"));
        assertTrue(shown.contains("0422-2231234\n"));
    }

    @Test
    public void locateUsOpensWithoutPlayServicesAndMapsBranchesAndTheUser() throws Exception {
        // lin_profile1 on the new user's dashboard opens LocateUs; without Play services the test
        // itself calls the location and map callbacks.
        Activity opened = tile(login(NEW_MOBILE), R.id.lin_profile1);
        assertTrue(opened instanceof LocateUs);
        LocateUs locate = (LocateUs) opened;

        // The fused location provider's part: a fix, which the screen stores as the user's position
        Location here = new Location("fused");
        here.setLatitude(13.05);
        here.setLongitude(80.21);
        locate.onLocationChanged(here);
        // The fix is saved as text in the default preferences under LatOnLogin, so 13.05 reads
        // back exactly as set.
        assertEquals("13.05", prefs().getString("LatOnLogin", ""));

        // Play services' part: a map that records what the screen draws on it
        List<String> markers = new ArrayList<>();
        locate.onMapReady(recordingMap(markers));
        // Markers are recorded as title plus (lat,lng), so the user marker and the three branch
        // markers are told apart by their coordinates.
        assertTrue(markers.contains("Your Location (13.05,80.21)"));
        assertTrue(markers.contains("HLF BRANCH (13.0604,80.2496)"));
        assertTrue(markers.contains("HLF BRANCH (11.0168,76.9558)"));
        assertTrue(markers.contains("HLF BRANCH (12.9716,77.5946)"));

        // Declining the location-settings dialog goes to this user's own dashboard
        locate.onActivityResult(0x1, Activity.RESULT_CANCELED, null);
        // The dashboard chosen follows the logged-in user's type, here the new-user one.
        assertTrue(next() instanceof NewUserDashboard);
    }

    @Test
    public void pushMessageShowsANotificationWhoseTapOpensLogin() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Bundle push = new Bundle();
        // These keys give the message a notification title and body as RemoteMessage reads them
        // from the bundle.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Payment due");
        push.putString("gcm.n.body", "Your EMI of Rs 20072.18 is due on 05-02");

        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(push));

        // Notification id 0 is read; the second message below is read under the same id and
        // replaces the first.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        // The title is the same fixed text for both messages rather than the message title, while
        // the body is passed through unchanged.
        assertEquals("HLF", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your EMI of Rs 20072.18 is due on 05-02", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content intent starts the activity it wraps, which next() then picks up.
        shown.contentIntent.send();
        assertTrue(next() instanceof LoginActivity);

        // A message with a data payload alone is shown too
        Bundle dataOnly = new Bundle();
        dataOnly.putString("type", "offer");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(dataOnly));
        shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("HLF", shown.extras.getString(Notification.EXTRA_TITLE));
        // With no notification body, only the title is set and the text extra stays null.
        assertNull(shown.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void refreshedTokenIsStored() {
        Context app = RuntimeEnvironment.getApplication();
        // The system starts the manifest's Firebase init provider before the app runs
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
        FirebaseInstanceId.getInstance(); // opens the library's token store
        // Firebase's part: a new token, held where firebase-iid 20.0.1 keeps it
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + app.getString(R.string.gcm_defaultSenderId) + "|*", "{\"token\":\"tok-f6-1\",\"appVersion\":\"1\",\"timestamp\":"
                        + System.currentTimeMillis() + "}").commit();

        // The service's start command reads the token from the library and saves it under key in
        // the default preferences, where the assertion looks for it.
        Robolectric.buildService(FirebaseIDService.class).create().startCommand(0, 1);

        assertEquals("tok-f6-1", prefs().getString("key", null));
    }

    /** Taps a dashboard tile and returns the screen it opens. */
    private static Activity tile(Activity dashboard, int id) {
        // next() fails the test after its 20-second wait if the tile starts no screen.
        dashboard.findViewById(id).performClick();
        return next();
    }

    /** Enters the three fields, taps Calculate and returns the toast it showed, if any. */
    private static String calculate(Activity emi, String amount, String rate, String months) {
        ((EditText) emi.findViewById(R.id.edt_finance_amount)).setText(amount);
        ((EditText) emi.findViewById(R.id.edt_interest_percentage)).setText(rate);
        ((EditText) emi.findViewById(R.id.edt_tenure)).setText(months);
        // Reset first, so a toast from an earlier tap cannot be returned for this one; null then
        // means this tap showed no toast.
        ShadowToast.reset();
        emi.findViewById(R.id.btn_calculate).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String field(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** From now on the app's request queue gets this answer for every request, as from a server. */
    private static RequestQueue serverAnswers(Context context, String body) throws Exception {
        // With NoCache and a network lambda, no HTTP call is made: every request, whatever its
        // URL, gets the same body as a plain NetworkResponse.
        RequestQueue queue = new RequestQueue(new NoCache(),
                request -> new NetworkResponse(body.getBytes(StandardCharsets.UTF_8)));
        queue.start();
        // The new queue is written by reflection into AppSingleton's private requestQueue field,
        // so code that reads that field from then on gets this queue.
        Field held = AppSingleton.class.getDeclaredField("requestQueue");
        held.setAccessible(true);
        held.set(AppSingleton.getInstance(context), queue);
        return queue;
    }

    /** A map whose markers are recorded as "title (lat,lng)"; the marker and camera factories answer too. */
    private static GoogleMap recordingMap(List<String> markers) throws Exception {
        // Every static void method with one parameter on these two factories is called with a
        // proxy of that parameter type, and each call on the proxy returns the called method's
        // name wrapped in ObjectWrapper, so factory calls return objects instead of failing off
        // the device.
        for (Class<?> factory : new Class<?>[]{BitmapDescriptorFactory.class, CameraUpdateFactory.class}) {
            for (Method init : factory.getMethods()) {
                if (Modifier.isStatic(init.getModifiers()) && init.getReturnType() == void.class && init.getParameterCount() == 1) {
                    init.invoke(null, Proxy.newProxyInstance(InfoJobsTest.class.getClassLoader(),
                            new Class<?>[]{init.getParameterTypes()[0]}, (p, method, args) -> ObjectWrapper.wrap(method.getName())));
                }
            }
        }
        // Every call on the map's delegate proxy returns null; only addMarker is looked at, and
        // its options are recorded before that.
        return new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(InfoJobsTest.class.getClassLoader(),
                new Class<?>[]{IGoogleMapDelegate.class}, (p, method, args) -> {
                    if (method.getName().equals("addMarker")) {
                        MarkerOptions marker = (MarkerOptions) args[0];
                        // Example: a marker titled Your Location at 13.05, 80.21 is recorded as
                        // "Your Location (13.05,80.21)".
                        markers.add(marker.getTitle() + " (" + marker.getPosition().latitude + "," + marker.getPosition().longitude + ")");
                    }
                    return null;
                }));
    }
}
