/*
 * End-to-end Robolectric tests of the dashboards, drawer, notification badge, profile picture
 * upload, language setting and about screen, run against the server at ApiUrlHelper.getUrl().
 * Screens are logged in or started through the JobTest helpers and clicks are simulated. Each
 * screen the app asks for is checked by the simple class name of the intent it started. The server
 * is also called directly over HttpURLConnection to create customers or notifications and to read
 * back the expected unread count, so assertions compare the app with server state rather than
 * fixed numbers. Asynchronous results are awaited with waitFor instead of asserted at once.
 */
package hlf.compunet.in.hindujaleyland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.nex3z.notificationbadge.NotificationBadge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import hlf.compunet.in.hindujaleyland.Adapters.NotificationAdapter;
import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Models.NotificationModel;

public class HomeJobsTest extends JobTest {

    /** Waits until the app asks for another of its screens; the screen is not started. */
    private static Intent nextIntent() {
        // A one-element array lets the lambda keep the intent it finds; getNextStartedActivity
        // consumes each recorded start, so every call moves on to the next request.
        Intent[] started = new Intent[1];
        waitFor("a screen to open", () -> {
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without a component are consumed and skipped while waiting.
            return started[0] != null && started[0].getComponent() != null;
        });
        return started[0];
    }

    private static String opened() {
        String name = nextIntent().getComponent().getClassName();
        // Keeps the simple class name, e.g. hlf.compunet.in.hindujaleyland.LoanDetails gives
        // LoanDetails, which the tests compare with screen names.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** Asks the server directly (setup and checks only); data null makes a GET. */
    private static JSONObject server(String path, String data) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ApiUrlHelper.getUrl() + path).openConnection();
            if (data != null) {
                // With output enabled HttpURLConnection sends a POST whose body is data= followed
                // by the URL-encoded JSON; without it the request stays a GET.
                c.setDoOutput(true);
                c.getOutputStream().write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Any network or parse failure becomes an AssertionError, so the calling test fails at
            // its setup step rather than later.
            throw new AssertionError(e);
        }
    }

    /** A fresh unread notification for the customer (the server adds one for every raised query). */
    private static void newNotification(String cusId) {
        // The nanoTime in the subject makes every query, and the notification it brings, distinct
        // between runs.
        server("raiseQuery", "{\"cusId\":\"" + cusId + "\",\"typeId\":\"1\",\"status\":0,\"subject\":\"Badge "
                + System.nanoTime() + "\",\"description\":\"test\",\"referenceNo\":\"\"}");
    }

    private static JSONArray notifications(String cusId) {
        JSONObject answer = server("getNotification/" + cusId, null);
        // An answer without a data array counts as no notifications.
        return answer.optJSONArray("data") == null ? new JSONArray() : answer.optJSONArray("data");
    }

    private static int unread(String cusId) {
        JSONArray list = notifications(cusId);
        int unread = 0;
        for (int i = 0; i < list.length(); i++) {
            // Only a read status of exactly 0 counts as unread; any other or missing value counts
            // as read.
            unread += "0".equals(list.optJSONObject(i).optString("notifi_ReadStatus")) ? 1 : 0;
        }
        return unread;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Menu drawer(Activity screen) {
        return ((NavigationView) screen.findViewById(R.id.navigation_view)).getMenu();
    }

    private static void assertBadge(Activity screen, String expected) {
        NotificationBadge badge = screen.findViewById(R.id.notifycount);
        assertEquals(expected, badge.getTextView().getText().toString());
    }

    // B1
    @Test
    public void existingDashboardTilesOpenTheirScreensAndBackAsksFirst() {
        Activity dashboard = login(EXISTING_MOBILE);
        assertTrue(texts(dashboard).contains("Ravi Kumar"));

        // tiles and screens are paired by index: clicking tiles[i] must ask for screens[i], and
        // the intent is consumed before the next click.
        int[] tiles = {R.id.lin_offers, R.id.lin_loan1, R.id.lin_loan, R.id.lin_loan2, R.id.lin_profile1,
                R.id.emi_calculator, R.id.lin_loan4, R.id.lin_loan5, R.id.lin_loan6};
        String[] screens = {"LoanDetails", "Offers", "PaymentsDcs", "Requestt", "LocateUs", "EmiCalculater",
                "FAQActivity", "GetInTouch", "Status"};
        for (int i = 0; i < tiles.length; i++) {
            dashboard.findViewById(tiles[i]).performClick();
            assertEquals(screens[i], opened());
        }
        // Locate us and FAQs store the server's rows before they open
        assertTrue(DatabaseHelper.getInstance(dashboard).numberOfRows("tblHlfAddressBook") > 0);
        assertTrue(DatabaseHelper.getInstance(dashboard).numberOfRows("tblFAQs") > 0);

        Activity again = start(ExistingUserDashboard.class);
        again.onBackPressed();
        assertTrue(dialogTexts().contains("Are you sure you want to exit?"));
        // Choosing no must keep the dashboard open; only yes on the second prompt finishes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertFalse(again.isFinishing());
        again.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(again.isFinishing());
    }

    // B2
    @Test
    public void newDashboardPromptsOffersOncePerLoginAndOpensItsTiles() {
        Activity dashboard = login(NEW_MOBILE);
        assertTrue(dashboard instanceof NewUserDashboard);
        assertTrue(texts(dashboard).contains("Welcome Anita R"));
        // The offers prompt is kept so that, after the dashboard is started again, assertSame
        // shows no newer dialog was opened.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts().contains("Offers Info"));
        prompt.findViewById(R.id.yes).performClick();
        assertEquals("Offers", opened());

        // Back on the dashboard in the same login: no prompt again
        Activity again = start(NewUserDashboard.class);
        assertSame(prompt, ShadowDialog.getLatestDialog());
        int[] tiles = {R.id.lin_loan1, R.id.lin_loan2, R.id.emi_calculator, R.id.lin_profile1, R.id.lin_loan5,
                R.id.lin_loan4, R.id.tv_user};
        String[] screens = {"Offers", "Requestt", "EmiCalculater", "LocateUs", "GetInTouch", "FAQActivity", "Profile"};
        for (int i = 0; i < tiles.length; i++) {
            again.findViewById(tiles[i]).performClick();
            assertEquals(screens[i], opened());
        }
        // The drawer's dashboard entry asks for the dashboard again rather than doing nothing.
        drawer(again).performIdentifierAction(R.id.dashboard1, 0);
        assertEquals("NewUserDashboard", opened());

        // The next login prompts again; Later shows the Aadhaar notice instead of Offers
        login(NEW_MOBILE);
        assertTrue(dialogTexts().contains("Offers Info"));
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertTrue(dialogTexts().contains("Aadhaar is not linked with your account"));
    }

    // B3
    @Test
    public void drawerShowsTheCustomerOpensEveryEntryAndLogsOut() {
        Activity dashboard = login(EXISTING_MOBILE);
        assertEquals("Ravi Kumar", text(dashboard, R.id.username));
        assertEquals(EXISTING_MOBILE, text(dashboard, R.id.mobile_no));
        ImageView picture = dashboard.findViewById(R.id.profile_image);
        // The picture loads asynchronously, so the test waits until the image view holds a bitmap
        // drawable.
        waitFor("the customer's picture", () -> picture.getDrawable() instanceof BitmapDrawable);

        // entries[i] must open screens[i]; the dashboard entry itself reopens
        // ExistingUserDashboard.
        int[] entries = {R.id.dashboard1, R.id.loan_details, R.id.pay_my_loans, R.id.request_loan, R.id.calculate_emi,
                R.id.locate_us, R.id.offers_for_me, R.id.get_in_Touch, R.id.about, R.id.profile, R.id.FAQs,
                R.id.settings};
        String[] screens = {"ExistingUserDashboard", "LoanDetails", "PaymentsDcs", "Requestt", "EmiCalculater",
                "LocateUs", "Offers", "GetInTouch", "AboutApp", "Profile", "FAQActivity", "SettingsActivity"};
        for (int i = 0; i < entries.length; i++) {
            drawer(dashboard).performIdentifierAction(entries[i], 0);
            assertEquals(screens[i], opened());
        }

        Activity screen = start(ExistingUserDashboard.class);
        assertEquals("1", prefs().getString("typecheck", ""));
        drawer(screen).performIdentifierAction(R.id.logout, 0);
        assertEquals("LoginActivity", opened());
        assertTrue(screen.isFinishing());
        // Reading with a null default shows that logout stores an empty typecheck rather than
        // removing the key.
        assertEquals("", prefs().getString("typecheck", null));
    }

    @Test
    public void drawerFaqsFetchesTheQuestionsBeforeListingThem() {
        Activity dashboard = login(EXISTING_MOBILE);
        drawer(dashboard).performIdentifierAction(R.id.FAQs, 0);
        Activity faq = next();
        assertTrue(faq instanceof FAQActivity);
        assertTrue(texts(faq).contains("Which payment modes are accepted?"));
        // The dashboard finishes itself when the FAQ screen opens from the drawer.
        assertTrue(dashboard.isFinishing());
    }

    // B4
    @Test
    public void bellBadgeShowsTheUnreadCountAndNotifyListsThemMarkedRead() {
        // A fresh notification guarantees at least one unread, and the expected count is read from
        // the server afterwards so older unread ones are included.
        newNotification("1001");
        int unread = unread("1001");
        Activity dashboard = login(EXISTING_MOBILE);
        // The app stores the unread count in the status preference; waiting on it confirms the
        // dashboard's request has come back.
        waitFor("the unread count", () -> String.valueOf(unread).equals(prefs().getString("status", "")));

        // The count shows on the next screen
        dashboard.findViewById(R.id.tv_user).performClick();
        next().onBackPressed();
        ExistingUserDashboard back = (ExistingUserDashboard) next();
        waitFor("the dashboard's count", () -> back.count == unread);
        assertBadge(back, String.valueOf(unread));

        back.findViewById(R.id.font3).performClick();
        Activity notify = next();
        JSONArray list = notifications("1001");
        RecyclerView rows = notify.findViewById(R.id.recyclerView);
        waitFor("the list", () -> rows.getAdapter().getItemCount() == list.length());
        // The first entry of the server's list is the row the test looks for on screen.
        JSONObject newest = list.optJSONObject(0);
        String at = newest.optString("notifi_CreatedAt");
        // The expected text rebuilds the created-at date as day-month-year: 2025-01-15 14:05:00
        // becomes 15-01-2025   14:05:00, with three spaces before the time.
        String row = newest.optString("notifi_Heading") + "\n" + newest.optString("notifi_Message") + "\n"
                + at.substring(8, 10) + "-" + at.substring(5, 7) + "-" + at.substring(0, 4) + "   " + at.substring(11) + "\n";
        waitFor("the newest row: " + row, () -> texts(notify).contains(row));
        // Opening the list must mark every notification read on the server.
        waitFor("all marked read", () -> unread("1001") == 0);

        // All read: the next screen hides the badge
        Activity later = start(ExistingUserDashboard.class);
        waitFor("the new count", () -> "0".equals(prefs().getString("status", "")));
        // With no unread left the badge is hidden but keeps its space, INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, later.findViewById(R.id.notifycount).getVisibility());
    }

    @Test
    public void newDashboardBadgeShowsTheStoredCount() {
        // A random ten-digit mobile from 7100000000 to 7999999999 signs up a brand new customer,
        // so exactly one notification exists after newNotification.
        String mobile = "7" + (100000000 + new Random().nextInt(900000000));
        String cusId = server("newUserSignup", "{\"cusName\":\"Test\",\"cusType\":\"2\",\"cusMobile\":\"" + mobile
                + "\",\"cusEmail\":\"t@x.in\",\"cusAddress\":\"1 Main Road\",\"cusPin\":\"600001\"}").optString("cusId");
        newNotification(cusId);
        // commit writes the preferences synchronously, so the dashboard started next reads this
        // customer.
        prefs().edit().putString("cusId", cusId).putString("cusName", "Test").putString("userType", "New").commit();
        NewUserDashboard first = start(NewUserDashboard.class);
        waitFor("the count", () -> first.count == 1);

        // A second start must show the count again, not only the first dashboard after the
        // preferences were set.
        NewUserDashboard second = start(NewUserDashboard.class);
        waitFor("the count", () -> second.count == 1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.notifycount).getVisibility());
        assertBadge(second, "1");
    }

    @Test
    public void otherScreensStoreTheSameUnreadCount() {
        newNotification("1001");
        int unread = unread("1001");
        ExistingUserDashboard dashboard = (ExistingUserDashboard) login(EXISTING_MOBILE);
        waitFor("the dashboard's count", () -> dashboard.count == unread);

        // The value ? marks the preference as stale, so the wait ends only when the next screen
        // writes a fresh count.
        prefs().edit().putString("status", "?").commit();
        dashboard.findViewById(R.id.lin_offers).performClick();
        next();
        waitFor("LoanDetails' count", () -> !"?".equals(prefs().getString("status", "")));
        assertEquals(String.valueOf(unread), prefs().getString("status", ""));

        prefs().edit().putString("status", "?").commit();
        // ReceiptHistory is started directly with value 1 and must have stored receipts locally by
        // the time it is created.
        Activity receipts = start(ReceiptHistory.class, new Intent(dashboard, ReceiptHistory.class).putExtra("value", "1"));
        assertTrue(DatabaseHelper.getInstance(receipts).numberOfRows("tblDataPushedReceipt") > 0);
        waitFor("ReceiptHistory's count", () -> !"?".equals(prefs().getString("status", "")));
        assertEquals(String.valueOf(unread), prefs().getString("status", ""));
    }

    @Test
    public void notificationTimeKeepsTheAfternoonHour() {
        NotificationModel model = new NotificationModel();
        model.setNotify_time("2025-01-15 14:05:00");
        ArrayList<NotificationModel> list = new ArrayList<>();
        list.add(model);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.Adapter adapter = new NotificationAdapter(RuntimeEnvironment.getApplication(), list);
        RecyclerView.ViewHolder row = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(row, 0);
        // The 24-hour hour 14 must stay 14 in the shown time rather than turn into 02.
        assertEquals("15-01-2025   14:05:00", ((TextView) row.itemView.findViewById(R.id.createdat)).getText().toString());
    }

    @Test
    public void badgeShowsTheUnreadCountBesideReadNotifications() {
        newNotification("1001");
        // updateNotification followed by another query leaves a mix of read and unread entries,
        // which the assertion below checks before the badge is compared.
        server("updateNotification/1001", null);
        newNotification("1001");
        int unread = unread("1001");
        assertTrue(unread > 0 && unread < notifications("1001").length());
        ExistingUserDashboard dashboard = (ExistingUserDashboard) login(EXISTING_MOBILE);
        waitFor("the dashboard's count", () -> dashboard.count == unread);
        assertBadge(dashboard, String.valueOf(unread));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.notifycount).getVisibility());
    }

    // B5
    @Test
    public void profileShowsTheCustomerAndANewPictureIsUploadedAndShown() throws Exception {
        Activity dashboard = login(EXISTING_MOBILE);
        dashboard.findViewById(R.id.tv_user).performClick();
        Activity profile = next();
        assertEquals("CUS0001", text(profile, R.id.text_val_emp));
        assertEquals(EXISTING_MOBILE, text(profile, R.id.text_val_phone));
        assertEquals("ravi.kumar@example.in", text(profile, R.id.text_val_email));
        assertEquals("12 Anna Salai, Chennai", text(profile, R.id.text_val_address));

        // Granting camera and storage up front keeps the upload flow from stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.upload).performClick();
        ListView options = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the chooser is the gallery option; it asks for ImagePickerActivity, which is
        // then driven by hand with a stubbed gallery result.
        options.performItemClick(null, 1, 1);   // Choose from gallery
        Intent pick = nextIntent();
        ActivityController<ImagePickerActivity> picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup();
        Intent gallery = shadowOf(picker.get()).getNextStartedActivityForResult().intent;
        // Under Robolectric the picked picture comes back blank (black), 100x100
        shadowOf(picker.get()).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertTrue(picker.get().isFinishing());
        // The picker's own result is passed back to the profile as if the picker had returned to
        // it.
        shadowOf(profile).receiveResult(pick, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());

        // The stored image URL ends in uploads/1001_ followed by digits and .jpg once the server
        // has accepted the upload.
        waitFor("the upload", () -> prefs().getString("imgUrl", "").matches(".*/uploads/1001_\\d+\\.jpg"));
        assertTrue(dialogTexts().contains("Image uploaded successfully!"));
        // The server holds it
        try (InputStream in = new URL(prefs().getString("imgUrl", "")).openStream()) {
            Bitmap stored = BitmapFactory.decodeStream(in);
            assertEquals(100, stored.getWidth());
            assertEquals(100, stored.getHeight());
        }

        // Back on the dashboard the drawer header shows it, not the grey default
        profile.onBackPressed();
        Activity back = next();
        ImageView header = back.findViewById(R.id.profile_image);
        waitFor("the new picture", () -> header.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) header.getDrawable()).getBitmap();
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // Every channel below 40 at the centre shows the black picked picture is drawn, not a grey
        // default.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) < 40 && Color.green(pixel) < 40 && Color.blue(pixel) < 40);
    }

    // B6
    @Test
    public void settingsChangesTheLanguageAndTheDrawerTitlesFollow() {
        // The JVM default locale is restored in finally so a language switch cannot leak into
        // later tests.
        Locale before = Locale.getDefault();
        try {
            Activity dashboard = login(EXISTING_MOBILE);
            drawer(dashboard).performIdentifierAction(R.id.settings, 0);
            Activity settings = next();
            assertTrue(settings instanceof SettingsActivity);
            // A stale title set first proves the logout title is rewritten after the language
            // change, not merely loaded at start.
            drawer(settings).findItem(R.id.logout).setTitle("stale");

            ((Spinner) settings.findViewById(R.id.language)).setSelection(2);
            waitFor("the language", () -> "தமிழ்".equals(prefs().getString("LangPos", "")));
            assertEquals("ta", prefs().getString("Language", ""));
            assertEquals("ta", settings.getResources().getConfiguration().locale.getLanguage());
            assertEquals("வெளியேறு", drawer(settings).findItem(R.id.logout).getTitle().toString());
            assertEquals("மொழியை மாற்று", text(settings, R.id.text_language));
        } finally {
            Locale.setDefault(before);
        }
    }

    // B7
    @Test
    public void aboutOpensFromTheDrawer() {
        Activity dashboard = login(EXISTING_MOBILE);
        drawer(dashboard).performIdentifierAction(R.id.about, 0);
        Activity about = next();
        assertEquals("HLF Customer", text(about, R.id.about_app_name));
        assertEquals("Version 1.0", text(about, R.id.about_app_version));
        about.onBackPressed();
        // Back from About asks for the existing customer's dashboard.
        assertEquals("ExistingUserDashboard", opened());
    }
}
