/*
 * Robolectric tests drive the login, registration, forgot-password and trouble-logging-in screens
 * by clicking their views and then reading back shared preferences, toasts, dialogs and on-screen
 * messages. Each test opens a screen, fills its fields, clicks, and then follows the activity that
 * opens next, so one test can chain a whole flow such as register, enter the OTP, confirm and log
 * in. On-screen messages are caught by watch, which records the text of every view added to a
 * screen's content into a static list. That list is polled by shows and cleared before each test.
 * Failure paths use network, which swaps the app's shared Volley request queue for one backed by a
 * stub network; each test that does this stops that queue when it is done.
 */
package hlf.compunet.in.hindujaleyland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import hlf.compunet.in.hindujaleyland.Fragments.ExistingUserRegister;
import hlf.compunet.in.hindujaleyland.Fragments.NewUserRegister;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;

public class LoginJobsTest extends JobTest {

    /**
     * Messages used by several tests, so the wording checked for the unregistered mobile and for a
     * failed request stays the same everywhere.
     */
    private static final String NOT_REGISTERED = "This mobile number is not registered with us";
    private static final String TRY_AGAIN = "Something went wrong. Please try again";
    // Meena Sundaram (cusId 1002) has no mobile in the seed; this test gives her this one.
    private static final String MEENA_MOBILE = "9000010020";

    @Test
    public void existingCustomerLogsInWithTheOtpTheServerSent() {
        // The full login flow must end on the existing-customer dashboard, with customer 1001
        // stored and both of that customer's contracts saved to the local table.
        Activity dashboard = login(EXISTING_MOBILE);

        assertTrue(dashboard instanceof ExistingUserDashboard);
        assertEquals("1001", prefs().getString("cusId", ""));
        Cursor contracts = DatabaseHelper.getInstance(dashboard).getData("tblContractData");
        assertEquals(2, contracts.getCount());
        contracts.close();
    }

    // A1
    @Test
    public void startShowsTheFormAndThePickedLanguageIsKept() {
        LoginActivity login = start(LoginActivity.class);
        assertTrue(texts(login).contains("GENERATE OTP"));
        assertFalse(texts(login).contains("Resend OTP"));
        Spinner language = login.findViewById(R.id.language);
        // The language spinner offers six entries; index 2 is chosen, and the test then waits
        // until the listener has stored it, because storing the choice is not immediate.
        assertEquals(6, language.getCount());

        language.setSelection(2);
        waitFor("the language stored", () -> "தமிழ்".equals(prefs().getString("LangPos", "")));
        assertEquals("ta", prefs().getString("Language", ""));
        assertEquals("ta", Locale.getDefault().getLanguage());
        assertEquals("ta", login.getResources().getConfiguration().locale.getLanguage());

        // A fresh start of the screen must read the saved choice back and preselect it, which
        // shows that the choice persists beyond the first screen.
        LoginActivity again = start(LoginActivity.class);
        assertEquals("தமிழ்", ((Spinner) again.findViewById(R.id.language)).getSelectedItem());
    }

    // A1: the start screen lets its location clients go, the one it resumes with when it pauses
    @Test
    public void startLetsItsLocationClientsGo() {
        // The client field is read once after create and again after resume, because resuming may
        // replace it. Pausing must then leave neither client connecting or connected.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).create();
        GoogleApiClient built = screen.get().mGoogleApiClient;
        screen.start().resume();
        GoogleApiClient resumed = screen.get().mGoogleApiClient;
        assertTrue(resumed.isConnecting() || resumed.isConnected());
        screen.pause();
        assertFalse(built.isConnecting() || built.isConnected());
        assertFalse(resumed.isConnecting() || resumed.isConnected());
    }

    // A2
    @Test
    public void loginChecksTheMobileAndTheOtp() {
        LoginActivity login = watch(start(LoginActivity.class));
        EditText mobile = login.findViewById(R.id.input_name);
        // Nine digits fail the length check before any request is sent; the next step's ten digits
        // pass it and reach the server, which does not know that number.
        mobile.setText("987654321");
        login.findViewById(R.id.btn_generate_otp).performClick();
        shows("Please enter your 10-digit mobile number");

        mobile.setText("9000000001");
        login.findViewById(R.id.btn_generate_otp).performClick();
        shows(NOT_REGISTERED);

        mobile.setText(EXISTING_MOBILE);
        login.findViewById(R.id.btn_generate_otp).performClick();
        Activity otpPage = watch(next());
        assertTrue(otpPage instanceof OtpPage);
        assertEquals("Login", ((TextView) otpPage.findViewById(R.id.txt_title)).getText().toString());
        String otp = prefs().getString("OTP", "");
        ((EditText) otpPage.findViewById(R.id.edit_otp)).setText(otp.substring(0, 5) + (otp.charAt(5) == '0' ? '1' : '0'));
        otpPage.findViewById(R.id.btn_okay).performClick();
        shows("Incorrect OTP!");
        assertFalse(otpPage.isFinishing());
    }

    // A2: a login the server refuses shows its message and stays
    @Test
    public void loginTheServerRefusesShowsItsMessage() {
        Activity otpPage = watch(start(OtpPage.class, otpPageFor("9000000001")));
        // The same code is stored under the OTP preference that the page checks and is also typed
        // in, so the local check passes and the login request goes to the server.
        prefs().edit().putString("OTP", "246810").apply();
        ((EditText) otpPage.findViewById(R.id.edit_otp)).setText("246810");
        otpPage.findViewById(R.id.btn_okay).performClick();
        shows(NOT_REGISTERED);
        assertFalse(otpPage.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // A2: a login that fails, or whose answer cannot be read, ends the spinner and says so
    @Test
    public void loginThatFailsEndsTheSpinnerAndSaysSo() throws Exception {
        Activity otpPage = watch(start(OtpPage.class, otpPageFor(EXISTING_MOBILE)));
        prefs().edit().putString("OTP", "246810").apply();
        ((EditText) otpPage.findViewById(R.id.edit_otp)).setText("246810");
        // A one-element array serves as a counter the lambda can change. Only requests tagged
        // login are counted, so the assertion proves that exactly one login was sent.
        int[] logins = {0};
        RequestQueue queue = network(otpPage, request -> {
            logins[0] += "login".equals(request.getTag()) ? 1 : 0;
            // Throwing from the stub network takes Volley's error path instead of delivering a
            // response.
            throw new NoConnectionError();
        });
        otpPage.findViewById(R.id.btn_okay).performClick();
        shows(TRY_AGAIN);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, logins[0]);
        queue.stop();

        // The list is cleared so that the second shows call needs a new message and cannot be
        // satisfied by the first failure's message.
        snackbars.clear();
        // The constructor that takes only a byte array gives a success status, so this case
        // reaches the response handler with a body that has none of the fields a login answer
        // carries.
        queue = network(otpPage, request -> new NetworkResponse("{}".getBytes(StandardCharsets.UTF_8)));
        otpPage.findViewById(R.id.btn_okay).performClick();
        shows(TRY_AGAIN);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(otpPage.isFinishing());
        queue.stop();
    }

    // A2: the master-data loader ends its spinner and says so when login fails or cannot be read
    @Test
    public void masterDataLoaderSaysWhenLoginFails() throws Exception {
        // The application context is passed so that the singleton holding the queue is the
        // app-wide one that the loader also uses.
        Context app = RuntimeEnvironment.getApplication();
        int[] logins = {0};
        RequestQueue queue = network(app, request -> {
            logins[0]++;
            throw new NoConnectionError();
        });
        // The queue must be swapped before the loader starts, because its login request is sent as
        // the screen comes up.
        start(LoadMasterData.class);
        waitFor("the failure", () -> TRY_AGAIN.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, logins[0]);
        queue.stop();

        // Toasts are reset so the second wait needs a toast from the second loader run.
        ShadowToast.reset();
        queue = network(app, request -> new NetworkResponse("{}".getBytes(StandardCharsets.UTF_8)));
        start(LoadMasterData.class);
        waitFor("the failure", () -> TRY_AGAIN.equals(ShadowToast.getTextOfLatestToast()));
        queue.stop();
    }

    // A2: resend by SMS and by WhatsApp; the WhatsApp code logs a prospect in to the new-customer dashboard
    @Test
    public void otpIsResentBySmsAndWhatsApp() {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.input_name)).setText(NEW_MOBILE);
        login.findViewById(R.id.btn_generate_otp).performClick();
        Activity otpPage = watch(next());
        // Moves the main looper's clock past the resend wait, so the resend link becomes visible
        // and clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, otpPage.findViewById(R.id.txt_resend_otp).getVisibility());
        otpPage.findViewById(R.id.txt_resend_otp).performClick();

        otpPage.findViewById(R.id.otp_sms).performClick();
        shows("OTP sent to 91XXXXXX80");
        otpPage.findViewById(R.id.otp_whatsapp).performClick();
        shows("OTP sent to your WhatsApp number");

        ((EditText) otpPage.findViewById(R.id.edit_otp)).setText(prefs().getString("whatsapp", ""));
        otpPage.findViewById(R.id.btn_okay).performClick();
        assertTrue(next() instanceof NewUserDashboard);
        assertEquals("1003", prefs().getString("cusId", ""));
        assertEquals("New", prefs().getString("userType", ""));
    }

    // A3
    @Test
    public void privacyNeedsTheTickThenOpensTheDashboard() {
        String mobile = freshMobile();
        NewUserRegister form = newUserForm();
        // Ticking the terms box opens the terms in a web view screen before the form is even
        // filled.
        form.getView().findViewById(R.id.check1).performClick();
        Activity terms = next();
        assertTrue(terms instanceof WebView);
        // The terms page, loaded without TLS, runs no script
        assertFalse(((android.webkit.WebView) terms.findViewById(R.id.webview)).getSettings().getJavaScriptEnabled());
        fill(form.getView(), "Privacy Tester", mobile, "600001");
        // The city is filled in only after the PIN lookup answers, so registration waits for it.
        waitFor("the city", () -> text(form.getView(), R.id.input_City).equals("Chennai"));
        form.getView().findViewById(R.id.btn_register).performClick();
        enterOtpAndConfirm(next());
        // A newly registered customer who has not accepted the privacy terms lands on the privacy
        // screen instead of a dashboard.
        Activity privacy = login(mobile);
        assertTrue(privacy instanceof Privacy);

        privacy.findViewById(R.id.button_privacy).performClick();
        // Pressing continue without the tick only shows a toast; the screen does not move on.
        assertEquals("Please accept our Terms and conditions", ShadowToast.getTextOfLatestToast());
        privacy.findViewById(R.id.terms_conditions).performClick();
        assertTrue(next() instanceof TermsConditions);
        ((CheckBox) privacy.findViewById(R.id.check_privacy)).setChecked(true);
        privacy.findViewById(R.id.button_privacy).performClick();
        assertTrue(next() instanceof NewUserDashboard);
        assertEquals("New", prefs().getString("userType", ""));
        assertEquals("2", prefs().getString("typecheck", ""));
    }

    // A4
    @Test
    public void newCustomerRegistersThenLogsIn() {
        String mobile = freshMobile();
        NewUserRegister form = newUserForm();
        View view = form.getView();
        ((EditText) view.findViewById(R.id.input_Pin)).setText("999999");
        waitFor("the unknown PIN", () -> "No data found please enter state and city".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(view.findViewById(R.id.input_State).isFocusable());

        fill(view, "Kavya N", mobile, "560001");
        waitFor("the state", () -> text(view, R.id.input_State).equals("Karnataka"));
        assertEquals("Bengaluru", text(view, R.id.input_City));
        view.findViewById(R.id.btn_register).performClick();
        Activity otpPage = next();
        assertTrue(otpPage instanceof OtpPage);
        assertEquals("Registration", ((TextView) otpPage.findViewById(R.id.txt_title)).getText().toString());
        // The name is stored before the OTP is confirmed, and login later must still hold it.
        assertEquals("Kavya N", prefs().getString("cusName", ""));

        Activity back = enterOtpAndConfirm(otpPage);
        assertTrue(back instanceof LoginActivity);
        assertEquals("newRegistration", back.getIntent().getStringExtra("from"));
        assertTrue(login(mobile) instanceof Privacy);
        assertEquals("Kavya N", prefs().getString("cusName", ""));
    }

    // A4: the form's checks, and the server's refusal of a known mobile
    @Test
    public void newCustomerFormChecksItsFields() {
        View view = newUserForm().getView();
        View register = view.findViewById(R.id.btn_register);
        register.performClick();
        shows("Enter your name");
        // Nine digits fail the mobile check; the next step's ten-digit known mobile passes it, so
        // the email check comes next.
        fill(view, "Kavya N", "912345678", "600001");
        register.performClick();
        shows("Enter a valid mobile number");
        fill(view, "Kavya N", EXISTING_MOBILE, "600001");
        ((EditText) view.findViewById(R.id.input_email)).setText("kavya@mail");
        waitFor("the city", () -> text(view, R.id.input_City).equals("Chennai"));
        register.performClick();
        shows("Enter a valid email Id");
        ((EditText) view.findViewById(R.id.input_email)).setText("kavya@mail.in");
        register.performClick();
        // The form passes every local check here, and the refusal comes from the server as a
        // dialog rather than a message.
        waitFor("the server's answer", () -> dialogShows("This mobile number is already registered"));
    }

    // A4: a PIN the server does not know drops the last PIN's state and city; a sub-domain e-mail is valid
    @Test
    public void unknownPinDropsTheLastStateAndCity() {
        View view = newUserForm().getView();
        fill(view, "Kavya N", freshMobile(), "600001");
        waitFor("the city", () -> text(view, R.id.input_City).equals("Chennai"));
        ((EditText) view.findViewById(R.id.input_Pin)).setText("999999");
        waitFor("the unknown PIN", () -> "No data found please enter state and city".equals(ShadowToast.getTextOfLatestToast()));
        // The hidden state and city fields of the earlier PIN must be empty after the unknown PIN,
        // or the old values could be sent with the new PIN.
        assertEquals("", text(view, R.id.statepin));
        assertEquals("", text(view, R.id.citypin));

        ((EditText) view.findViewById(R.id.input_State)).setText("Goa");
        ((EditText) view.findViewById(R.id.input_City)).setText("Panaji");
        ((EditText) view.findViewById(R.id.input_email)).setText("Kavya.N@mail-2.co.in");
        view.findViewById(R.id.btn_register).performClick();
        assertTrue(next() instanceof OtpPage);
    }

    // A5
    @Test
    public void existingCustomerRegistersWithAVehicleNumber() {
        ExistingUserRegister form = existingUserForm();
        View view = form.getView();
        Spinner types = view.findViewById(R.id.adhoc_spinner);
        // The ID-type spinner has four entries; index 2 relabels the input for a vehicle number.
        assertEquals(4, types.getCount());
        types.setSelection(2);
        waitFor("the ID type", () -> text(view, R.id.tv_to_change).equals("Vehicle No"));
        ((EditText) view.findViewById(R.id.input_spinner)).setText("TN09 AB1234");
        // The field removes the space as it is typed, for example TN09 AB1234 becomes TN09AB1234,
        // and shows a toast saying so.
        assertEquals("TN09AB1234", text(view, R.id.input_spinner));
        assertEquals("No Spaces Allowed", ShadowToast.getTextOfLatestToast());
        ((EditText) view.findViewById(R.id.input_mobile)).setText(MEENA_MOBILE);
        view.findViewById(R.id.submit).performClick();

        Activity otpPage = next();
        assertTrue(otpPage instanceof OtpPage);
        // The customer id is stored as soon as the server matches the vehicle number, before any
        // OTP is entered.
        assertEquals("1002", prefs().getString("cusId", ""));
        Activity back = enterOtpAndConfirm(otpPage);
        assertTrue(back instanceof LoginActivity);
        assertEquals("existingUserReg", back.getIntent().getStringExtra("from"));
        Activity screen = login(MEENA_MOBILE);
        assertEquals("Meena Sundaram", prefs().getString("cusName", ""));
        // A second run against the same server finds her privacy already accepted
        if (screen instanceof Privacy) {
            ((CheckBox) screen.findViewById(R.id.check_privacy)).setChecked(true);
            screen.findViewById(R.id.button_privacy).performClick();
            screen = next();
        }
        assertTrue(screen instanceof ExistingUserDashboard);
        assertEquals("Existing", prefs().getString("userType", ""));
    }

    // A5: the form's checks, and an ID value the server does not know (and, for A3, its terms link)
    @Test
    public void existingCustomerFormChecksItsFields() {
        View view = existingUserForm().getView();
        // The terms link on this tab opens the same web view screen as the one on the new-customer
        // tab.
        view.findViewById(R.id.check).performClick();
        assertTrue(next() instanceof WebView);
        View submit = view.findViewById(R.id.submit);
        submit.performClick();
        shows("Enter your Customer Id");
        ((EditText) view.findViewById(R.id.input_spinner)).setText("CUS9999");
        ((EditText) view.findViewById(R.id.input_mobile)).setText("900001002");
        submit.performClick();
        shows("Enter your valid Phone number");
        ((EditText) view.findViewById(R.id.input_mobile)).setText(freshMobile());
        submit.performClick();
        waitFor("the server's answer", () -> dialogShows("No customer found for the given details"));
    }

    // A5: the form's screen is rebuilt (turned) before the server answers: the OTP page still opens
    @Test
    public void existingCustomerRegistrationSurvivesTheScreenTurning() {
        ActivityController<Register> screen = Robolectric.buildActivity(Register.class,
                new Intent(RuntimeEnvironment.getApplication(), Register.class)).setup();
        ((androidx.viewpager.widget.ViewPager) screen.get().findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View view = null;
        // Keeps the view of the last existing-customer fragment found; the view stays null if none
        // is attached, and the next line would then fail.
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            view = fragment instanceof ExistingUserRegister ? fragment.getView() : view;
        }
        ((EditText) view.findViewById(R.id.input_spinner)).setText("CUS0001");
        ((EditText) view.findViewById(R.id.input_mobile)).setText(EXISTING_MOBILE);
        view.findViewById(R.id.submit).performClick();
        // The screen is rebuilt after the click but before the looper delivers the answer, so the
        // answer reaches a fragment whose old activity has gone.
        screen.recreate();
        assertTrue(next() instanceof OtpPage);
    }

    // A4, A5: the registration success screen shows, then returns to the start
    @Test
    public void registrationSuccessScreenShowsThenReturnsToStart() {
        Activity success = start(UserRegistrationSuccess.class);
        // The content view must have children, which proves the layout was set before the screen
        // moves on.
        assertTrue(((ViewGroup) success.findViewById(android.R.id.content)).getChildCount() > 0);
        // The success screen opens the login screen by itself, with no click.
        assertTrue(next() instanceof LoginActivity);
    }

    // A6
    @Test
    public void forgotPasswordRunsThroughTheOtpPage() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_forgotPass).performClick();
        Activity forgot = watch(next());
        assertTrue(forgot instanceof ForgotPassword);
        forgot.findViewById(R.id.btn_okay).performClick();
        // An empty field is refused locally before a number of the wrong kind is tried against the
        // server.
        shows("Please enter your mobile number");
        ((EditText) forgot.findViewById(R.id.input_mobile)).setText("9000000001");
        forgot.findViewById(R.id.btn_okay).performClick();
        shows(NOT_REGISTERED);

        ((EditText) forgot.findViewById(R.id.input_mobile)).setText(EXISTING_MOBILE);
        forgot.findViewById(R.id.btn_okay).performClick();
        Activity otpPage = watch(next());
        assertTrue(otpPage instanceof OtpPage);
        otpPage.findViewById(R.id.otp_sms).performClick();
        // The SMS button shows the masked number of the account that asked for the reset.
        shows("OTP sent to 98XXXXXX10");
        assertTrue(enterOtpAndConfirm(otpPage) instanceof LoginActivity);
    }

    // A6: the request keeps the stored mobile; a failed request ends the spinner and says so
    @Test
    public void forgotPasswordKeepsTheMobileAndSaysWhenItFails() throws Exception {
        // The stored mobile is set first, so the later assertion shows that the request leaves it
        // as it was.
        prefs().edit().putString("mobile", EXISTING_MOBILE).apply();
        Activity forgot = watch(start(ForgotPassword.class));
        ((EditText) forgot.findViewById(R.id.input_mobile)).setText(EXISTING_MOBILE);
        forgot.findViewById(R.id.btn_okay).performClick();
        assertTrue(next() instanceof OtpPage);
        assertEquals(EXISTING_MOBILE, prefs().getString("mobile", ""));

        forgot = watch(start(ForgotPassword.class));
        // The second screen's request fails at the network, and the spinner dialog must be
        // dismissed along with the message.
        RequestQueue queue = network(forgot, request -> {
            throw new NoConnectionError();
        });
        ((EditText) forgot.findViewById(R.id.input_mobile)).setText(EXISTING_MOBILE);
        forgot.findViewById(R.id.btn_okay).performClick();
        shows(TRY_AGAIN);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        queue.stop();
    }

    // A7
    @Test
    public void troubleLoggingInChecksEachFieldThenConfirms() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_trouble_login).performClick();
        Activity trouble = watch(next());
        assertTrue(trouble instanceof TroubleLoginActivity);
        View submit = trouble.findViewById(R.id.btn_register);
        // Each row holds name, mobile, email, PAN and the expected message; each row corrects the
        // previous row's failing field, so only the next check fails. Lower-case PAN letters are
        // refused, and the upper-case PAN set after the loop is accepted.
        String[][] steps = {
                {"", "", "", "", "Enter your name"},
                {"Ravi Kumar", "", "", "", "Enter your mobile number"},
                {"Ravi Kumar", "98765", "", "", "Enter a valid mobile number"},
                {"Ravi Kumar", EXISTING_MOBILE, "", "", "Enter your email"},
                {"Ravi Kumar", EXISTING_MOBILE, "ravi@mail", "", "Enter a valid email Id"},
                {"Ravi Kumar", EXISTING_MOBILE, "ravi@mail.in", "abcde1234f", "Enter a valid PAN No"}};
        for (String[] step : steps) {
            ((EditText) trouble.findViewById(R.id.input_name)).setText(step[0]);
            ((EditText) trouble.findViewById(R.id.input_mobile)).setText(step[1]);
            ((EditText) trouble.findViewById(R.id.input_email)).setText(step[2]);
            ((EditText) trouble.findViewById(R.id.input_pan)).setText(step[3]);
            submit.performClick();
            shows(step[4]);
        }
        ((EditText) trouble.findViewById(R.id.input_pan)).setText("ABCDE1234F");
        ((EditText) trouble.findViewById(R.id.input_customer_code)).setText("CUS0001");
        ((EditText) trouble.findViewById(R.id.input_description)).setText("The OTP does not arrive " + freshMobile());
        submit.performClick();
        waitFor("the confirmation", () -> dialogShows("Your issue is registered"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(trouble.isFinishing());
    }

    // A7: a sub-domain e-mail is valid; leaving before the answer shows no dialog on the closed screen
    @Test
    public void troubleLoggingInLeftBeforeTheAnswerShowsNoDialog() {
        // setup takes the screen through create, start and resume, so it is live when the request
        // goes out.
        ActivityController<TroubleLoginActivity> screen = Robolectric.buildActivity(TroubleLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TroubleLoginActivity.class)).setup();
        Activity trouble = screen.get();
        ((EditText) trouble.findViewById(R.id.input_name)).setText("Ravi Kumar");
        ((EditText) trouble.findViewById(R.id.input_mobile)).setText(EXISTING_MOBILE);
        ((EditText) trouble.findViewById(R.id.input_email)).setText("Ravi.K@mail-2.co.in");
        ((EditText) trouble.findViewById(R.id.input_pan)).setText("ABCDE1234F");
        ((EditText) trouble.findViewById(R.id.input_description)).setText("The OTP does not arrive " + freshMobile());
        trouble.findViewById(R.id.btn_register).performClick();
        Dialog spinner = ShadowDialog.getLatestDialog();
        // The click must have shown the spinner dialog, which is the dialog checked at the end.
        assertTrue(spinner != null && spinner.isShowing());

        // The screen is left and destroyed while the request is still waiting for an answer.
        trouble.onBackPressed();
        screen.pause().stop().destroy();
        // Idles the main looper over three seconds of wall time, so that any answer posted back
        // from Volley's threads in that time is handled on the destroyed screen.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No new dialog may appear after leaving; the latest dialog must still be the spinner, now
        // dismissed.
        assertTrue(ShadowDialog.getLatestDialog() == spinner && !spinner.isShowing());
    }

    /**
     * Static so the listener set by watch can add to it; it holds every recorded text until the
     * next test clears it.
     */
    private static final List<String> snackbars = new ArrayList<>();

    @Before
    public void noSnackbarFromAnEarlierTest() {
        snackbars.clear();
    }

    /**
     * Records the Snackbars a screen adds. They are caught as they are added, because one can come
     * and time out within one idle of the looper: a progress dialog's animation moves the clock on.
     */
    private static <T extends Activity> T watch(T screen) {
        ((ViewGroup) screen.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Only views added directly to the content view trigger this, and the text is read
                // as the view is added. Text set on that view later is not recorded.
                collectAll(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return screen;
    }

    /**
     * Walks the added view's subtree depth-first and records the text of every TextView in it, not
     * only the message, so a check by contains finds the message among the other texts.
     */
    private static void collectAll(View view) {
        if (view instanceof TextView) {
            snackbars.add(((TextView) view).getText().toString());
        }
        // The loop condition checks for a ViewGroup before each cast, so a leaf view just ends the
        // loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectAll(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * Waits for a Snackbar, then lets it time out: the Snackbar queue holds a waiting Snackbar only
     * weakly, so the next one must not have to wait behind it.
     */
    private static void shows(String message) {
        waitFor(message, () -> snackbars.contains(message));
        // Four seconds on the looper clock lets the shown message time out, so the next message is
        // not queued behind it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private static Intent otpPageFor(String mobile) {
        // Opens the OTP page directly in login mode for the given mobile, skipping the screen that
        // generates the OTP.
        return new Intent(RuntimeEnvironment.getApplication(), OtpPage.class).putExtra("from", "Login").putExtra("mobile1", mobile);
    }

    /** From now on the app's request queue sends every request to this network, not to the server. */
    private static RequestQueue network(Context context, Network network) throws Exception {
        // With no cache, every request reaches the given network.
        RequestQueue queue = new RequestQueue(new NoCache(), network);
        queue.start();
        // The singleton's private queue field is replaced by reflection, so requests the app sends
        // through it go to the new queue. The caller stops the returned queue when it is done.
        Field held = AppSingleton.class.getDeclaredField("requestQueue");
        held.setAccessible(true);
        held.set(AppSingleton.getInstance(context), queue);
        return queue;
    }

    private static String freshMobile() {
        // Pads a random value in 0 to 999,999,999 to nine digits after a leading 7, giving ten
        // digits; for example, 42 becomes 7000000042.
        return "7" + String.format("%09d", new Random().nextInt(1_000_000_000));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static boolean dialogShows(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog counts only while it is showing, so a dismissed dialog that has the same text
        // does not match.
        return dialog != null && dialog.isShowing() && dialogTexts().contains(message);
    }

    private static <T extends Fragment> T registerTab(int tab, Class<T> type) {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_signUp).performClick();
        // The register screen is watched so that messages from either tab's form are recorded.
        Register register = watch((Register) next());
        ((androidx.viewpager.widget.ViewPager) register.findViewById(R.id.viewpager)).setCurrentItem(tab);
        // Idling lets the pager attach the selected tab's fragment before the fragments are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : register.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Reached only if no attached fragment has the wanted type after the switch.
        throw new AssertionError("no " + type.getSimpleName() + " tab");
    }

    private static NewUserRegister newUserForm() {
        return registerTab(0, NewUserRegister.class);
    }

    private static ExistingUserRegister existingUserForm() {
        return registerTab(1, ExistingUserRegister.class);
    }

    /**
     * The address and email are fixed, and the email passes the form's check; tests that need
     * another email set it afterwards.
     */
    private static void fill(View form, String name, String mobile, String pin) {
        ((EditText) form.findViewById(R.id.input_name)).setText(name);
        ((EditText) form.findViewById(R.id.input_mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.input_address)).setText("4 Lake View Road");
        ((EditText) form.findViewById(R.id.input_email)).setText("kavya.n@mail.in");
        ((EditText) form.findViewById(R.id.input_Pin)).setText(pin);
    }

    /** Types the OTP the server sent, confirms the success dialog, and returns the screen it opens. */
    private static Activity enterOtpAndConfirm(Activity otpPage) {
        ((EditText) otpPage.findViewById(R.id.edit_otp)).setText(prefs().getString("OTP", ""));
        otpPage.findViewById(R.id.btn_okay).performClick();
        // The wait needs a showing dialog that has a yes view, so the spinner dialog shown while
        // the request runs does not count as the success dialog.
        waitFor("the success dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.yes) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        return next();
    }
}
