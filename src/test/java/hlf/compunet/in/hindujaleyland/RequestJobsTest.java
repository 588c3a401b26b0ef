/*
 * Robolectric tests that drive the request screens through clicks, typed text, date pickers and
 * dialogs, and check what they show and store. Helpers find views in an activity's decor view or a
 * given view, pick dates a number of days from today, and find shown dialogs by their text. rows()
 * flattens a RecyclerView by binding each adapter position, so rows off screen are counted too.
 * The foreclosure test asks the server for the same quote through post() and rebuilds the expected
 * table from it. Some tests depend on what earlier runs left on the server, such as a NOC already
 * raised or queries already registered.
 */
package hlf.compunet.in.hindujaleyland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Service.RequestForeclosureService;

/** E1-E5: foreclosure, NOC, loan request, pending documents and queries, from the screens that open them. */
public class RequestJobsTest extends JobTest {

    /**
     * LIVE still has an overdue amount, while PAID is the paid-up second contract in the drawer.
     */
    private static final String LIVE = "TN01C0001234";
    private static final String PAID = "TN01C0009999";

    /** The customer's loans (LoanDetails with the demand view of the first contract, or of PAID). */
    private static Activity myLoans(boolean paid) {
        login(EXISTING_MOBILE).findViewById(R.id.lin_offers).performClick();
        Activity loans = next();
        waitFor("the demand view", () -> loans.findViewById(R.id.contract_no) != null);
        if (paid) {
            ((ListView) loans.findViewById(R.id.demand_left_drawer)).performItemClick(null, 1, 1);
            // The demand view changes asynchronously, so the test waits until it shows PAID.
            waitFor("the second contract", () -> PAID.equals(((TextView) loans.findViewById(R.id.contract_no)).getText().toString()));
        }
        return loans;
    }

    private static Activity tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return next();
    }

    private static void idle() {
        // Runs every task due now on the main looper without moving its clock on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the day daysOn from today in the date picker the field opens. */
    private static void pick(View field, int daysOn) {
        field.performClick();
        idle();
        // The picker that the field just opened is taken as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysOn);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Confirming through the positive button delivers the date to the field's listener, as a
        // tap would.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        // Looks up the view through the window's decor view, so views inside fragments are found
        // as well.
        type(screen.getWindow().getDecorView(), id, text);
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The shown dialog whose texts contain the given text, or null. */
    private static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in the shown list, so only those still showing are matched.
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    private static Dialog awaitDialog(String text) {
        waitFor("a dialog with " + text, () -> dialogWith(text) != null);
        // Looked up again so the dialog itself can be returned.
        return dialogWith(text);
    }

    /** The rows of a list, each as its texts joined by "|" (bound from its adapter: the host lays out only what fits). */
    private static List<String> rows(RecyclerView list) {
        waitFor("the list", () -> list.getAdapter() != null);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets its own new holder, bound directly: a row the host never laid out
            // still yields its texts.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Texts on separate lines are joined with "|", so a row reading Principle, 100, 50
            // becomes "Principle|100|50".
            rows.add(texts(holder.itemView).trim().replace('\n', '|'));
        }
        return rows;
    }

    private static JSONObject post(String endpoint, String data) throws Exception {
        // Sends the JSON as a form field named data, URL-encoded, to the base URL the app uses,
        // and parses the whole reply as a JSON object.
        HttpURLConnection http = (HttpURLConnection) new URL(ApiUrlHelper.getUrl() + endpoint).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // An HTTP error status makes getInputStream throw, which fails the test.
        return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static long round(JSONObject quote, String... keys) throws Exception {
        // The values are summed as floats and rounded once: "10.4" and "0.2" give 10.6, which
        // becomes 11, not the 10 that rounding each value first would give.
        float sum = 0;
        for (String key : keys) {
            sum += Float.parseFloat(quote.getString(key));
        }
        return Math.round(sum);
    }

    @Test
    public void foreclosureQuoteIsRaisedAndFollowedUp() throws Exception {
        Activity screen = tap(myLoans(false), R.id.lay_req_foreclosure);
        // Asking for a quote without a request date is refused in a dialog.
        screen.findViewById(R.id.button).performClick();
        assertTrue(dialogTexts().contains("Please select Request Date"));

        pick(screen.findViewById(R.id.edt_request_date), 10);
        screen.findViewById(R.id.button).performClick();
        List<String> table = rows(screen.findViewById(R.id.recyclerView));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 10);
        // The same quote the screen asked for, for a date ten days on in MM-dd-yyyy form.
        JSONObject q = post("getForeClosureData", "{\"contractNo\":\"" + LIVE + "\",\"requestDate\":\""
                + new SimpleDateFormat("MM-dd-yyyy").format(day.getTime()) + "\"}").getJSONObject("data");
        // Each head shows the server's due and paid share; TOTAL is their sum, the paid total and the balance
        String[][] heads = {{"Principle", "crc_PrincTobePaid", "crc_PrincPaid"}, {"Interest", "crc_InterTobePaid", "crc_InterPaid"},
                {"AFC", "crc_AFCTobePaid", "crc_AFCPaid"}, {"CRA Charges", "crc_CRAtobepaid", "crc_CRApaid"},
                {"Others", "crc_Othertobepaid", "crc_Otherpaid"}};
        // Five heads plus the TOTAL row.
        assertEquals(6, table.size());
        for (int i = 0; i < heads.length; i++) {
            // Each head row starts with its name, its rounded due and its rounded paid amount; the
            // cells after those are checked separately.
            assertTrue(table.get(i), table.get(i).startsWith(heads[i][0] + "|" + round(q, heads[i][1]) + "|" + round(q, heads[i][2]) + "|"));
        }
        String[] principle = table.get(0).split("\\|");
        // Cell 4 of the principal row is the future principal balance.
        assertEquals(String.valueOf(round(q, "crc_PrincFetureBal")), principle[4]);
        String[] dues = {"crc_PrincTobePaid", "crc_InterTobePaid", "crc_AFCTobePaid", "crc_CRAtobepaid", "crc_Othertobepaid"};
        // The balance is the sum of the dues minus the paid total, rounded once: dues of 100.6 and
        // 50.6 with 50 paid give 101.2, which is 101.
        float balance = -Float.parseFloat(q.getString("crc_PaidTot"));
        for (String due : dues) {
            balance += Float.parseFloat(q.getString(due));
        }
        // The TOTAL row repeats cell 5 of the principal row as its last cell.
        assertEquals("TOTAL|" + round(q, dues) + "|" + round(q, "crc_PaidTot") + "|" + Math.round(balance) + "|0|" + principle[5], table.get(5));

        screen.findViewById(R.id.button_raise_req).performClick();
        // The submitted dialog's yes button leads to the follow-up screen.
        awaitDialog("Your fore closure request " + LIVE + " is submitted").findViewById(R.id.yes).performClick();
        Activity followUp = next();
        assertTrue(followUp instanceof RequestForclosureAfterDataArrived);
        // The request's reference number is kept in the preferences as digits only.
        assertTrue(prefs().getString("refNo", "").matches("\\d+"));
        List<String> outstanding = rows(followUp.findViewById(R.id.recyclerView));
        assertEquals(6, outstanding.size());
        // The follow-up screen labels its first row "Principal", and that row starts with the same
        // rounded due as the quote.
        assertTrue(outstanding.get(0).startsWith("Principal|" + round(q, "crc_PrincTobePaid") + "|"));
        long[] sums = new long[3];
        // The follow-up TOTAL row sums the five rounded rows as shown, column by column, unlike
        // the quote's TOTAL, which is rounded from raw values.
        for (String row : outstanding.subList(0, 5)) {
            String[] cells = row.split("\\|");
            for (int i = 0; i < 3; i++) {
                sums[i] += Long.parseLong(cells[i + 1]);
            }
        }
        assertEquals("TOTAL|" + sums[0] + "|" + sums[1] + "|" + sums[2], outstanding.get(5));

        // The poller opens the follow-up again once the request's rows are there, and stops
        ServiceController<RequestForeclosureService> poller = Robolectric.buildService(RequestForeclosureService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Activity again = next();
        assertTrue(again instanceof RequestForclosureAfterDataArrived);
        // The reopened screen must list exactly the same rows as the first one.
        assertEquals(outstanding, rows(again.findViewById(R.id.recyclerView)));
        assertTrue(shadowOf(poller.get()).isStoppedBySelf());
        again.findViewById(R.id.button).performClick();
        awaitDialog("Paid successfully for the contract " + LIVE).findViewById(R.id.yes).performClick();
        // After paying, the success dialog's yes button returns to the loan details.
        assertTrue(next() instanceof LoanDetails);
    }

    @Test
    public void paymentCoveringAHeadInPartIsCountedOnceInTheQuote() {
        // Suresh has paid less than the interest due on his contract
        login("9876501234").findViewById(R.id.lin_offers).performClick();
        Activity loans = next();
        waitFor("the demand view", () -> loans.findViewById(R.id.contract_no) != null);
        Activity screen = tap(loans, R.id.lay_req_foreclosure);
        pick(screen.findViewById(R.id.edt_request_date), 10);
        screen.findViewById(R.id.button).performClick();
        List<String> table = rows(screen.findViewById(R.id.recyclerView));
        long paid = 0;
        // The paid amounts of the five heads are summed from the table as shown.
        for (String row : table.subList(0, 5)) {
            paid += Long.parseLong(row.split("\\|")[2]);
        }
        // The first 10 characters are "Principle|", so the row and its label come first.
        assertEquals("Principle|", table.get(0).substring(0, 10));
        assertEquals("0", table.get(0).split("\\|")[2]);
        // The TOTAL row's paid cell equals the sum of the heads, so a part payment is counted
        // under one head only.
        assertEquals(table.get(5).split("\\|")[2], String.valueOf(paid));
    }

    @Test
    public void followUpWithoutRowsYetHandsOverToThePoller() {
        login(EXISTING_MOBILE);
        // The contract opened last, and a request whose outstanding rows the server has not made
        prefs().edit().putString("ContractNum", PAID).putString("refNo", "0").apply();
        Activity followUp = start(RequestForclosureAfterDataArrived.class);
        // With no rows, only the no-data panel shows, and the screen starts
        // RequestForeclosureService to keep polling.
        waitFor("the no-data panel", () -> followUp.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, followUp.findViewById(R.id.layout_data_available).getVisibility());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RequestForeclosureService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void otherFollowUpScreenListsTheRequestsRowsAndOffersPay() {
        login(EXISTING_MOBILE);
        // Started directly with the contract as the conNumber extra; login() first stores what the
        // screen reads.
        Activity followUp = start(RequestForclosureNew.class, new Intent(RuntimeEnvironment.getApplication(), RequestForclosureNew.class).putExtra("conNumber", LIVE));
        List<String> outstanding = rows(followUp.findViewById(R.id.recyclerView));
        assertTrue(outstanding.get(outstanding.size() - 1).startsWith("TOTAL|"));
        assertTrue(followUp.findViewById(R.id.button_pay).isShown());
    }

    @Test
    public void nocOfAFullyPaidContractIsRequestedAndTracked() {
        Activity noc = tap(myLoans(true), R.id.lay_req_noc);
        View button = noc.findViewById(R.id.btn_layout);
        View status = noc.findViewById(R.id.status);
        // The screen shows either the request button or the status of an earlier request,
        // whichever the server reports.
        waitFor("the NOC state", () -> button.isShown() || status.isShown());
        if (button.isShown()) {
            // Not requested yet in this server run
            assertTrue(texts(noc).contains("You are eligible for raising NOC request " + PAID));
            noc.findViewById(R.id.requestNOC).performClick();
            // After the request is raised, the status panel replaces the button.
            waitFor("the request's status", status::isShown);
        }
        // The status line carries the request number and its date, and the progress shows 25%.
        assertTrue(text(noc, R.id.tv_layout).matches("NOC request \\d+ raised on .* is under process"));
        assertEquals("25%", text(noc, R.id.text_status));
        assertFalse(button.isShown());
        // The outstanding table of the paid-up contract ends in a zero balance
        List<String> table = rows(noc.findViewById(R.id.recyclerView));
        // The paid-up contract's TOTAL row has a zero balance and zeros in its last two cells.
        assertTrue(table.get(5), table.get(5).matches("TOTAL\\|\\d+\\|\\d+\\|0\\|0\\|0"));
    }

    @Test
    public void nocEligibilityComesFromTheContractRowAndPendingDocumentsLeadToUpload() {
        Activity noc = tap(myLoans(false), R.id.lay_req_noc);
        Dialog documents = awaitDialog("We request you to upload Documents for");
        // The RC Book entry is in the same pending-documents dialog.
        assertTrue(dialogWith("RC Book") == documents);
        waitFor("the eligibility", () -> noc.findViewById(R.id.tv_layout).isShown());
        // Declining the upload leaves the screen with its eligibility text.
        documents.findViewById(R.id.no).performClick();
        assertEquals("Dear Customer, we found that there are some over due amount is pending for the contract no " + LIVE
                + " as per the above statement. Request you to pay the amount and raise NOC Request", text(noc, R.id.tv_layout));
        assertFalse(noc.findViewById(R.id.btn_layout).isShown());
        // The answer is followed by one quote, whose spinner closes with it (none is left up)
        waitFor("the spinners to close", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(R.id.logoToRotate) != null) {
                    return false;
                }
            }
            return true;
        });
        assertTrue(noc.findViewById(R.id.layout_data_available).isShown());

        HashMap<String, String> closed = new HashMap<>();
        closed.put("con_status", "C");
        HashMap<String, String> row = new HashMap<>();
        row.put("con_ContractNo", LIVE);
        // Marking the contract's row with status C in the local table changes the eligibility text
        // shown the next time the screen opens.
        DatabaseHelper.getInstance(noc).update("tblContractData", closed, row);
        Activity again = start(RequestNoc.class, new Intent(noc, RequestNoc.class).putExtra("conNumber", LIVE));
        waitFor("the eligibility", () -> again.findViewById(R.id.tv_layout).isShown());
        assertTrue(text(again, R.id.tv_layout).startsWith("This contract " + LIVE + " is not \n eligible to request NOC"));
        assertFalse(again.findViewById(R.id.btn_layout).isShown());

        // The pending-documents dialog appears again; its yes button opens the upload form for the
        // contract.
        awaitDialog("We request you to upload Documents for").findViewById(R.id.yes).performClick();
        Activity upload = next();
        assertTrue(upload instanceof ClaimLayout);
        waitFor("the upload form", () -> upload.findViewById(R.id.insCompanyYears) != null);
        // The form shows the number of insurance years as "3".
        assertEquals("3", text(upload, R.id.insCompanyYears));
    }

    @Test
    public void loanRequestWithAVerifiedPanIsSubmitted() {
        Activity form = tap(login(EXISTING_MOBILE), R.id.lin_loan2);
        type(form, R.id.edt_pan, "ZZZZZ9999Z");
        form.findViewById(R.id.txt_verify).performClick();
        // An unknown PAN is refused in a dialog and the button keeps reading "Verify".
        awaitDialog("Invalid PAN");
        assertEquals("Verify", text(form, R.id.txt_verify));

        type(form, R.id.edt_pan, "FGHIJ5678K");
        form.findViewById(R.id.txt_verify).performClick();
        // A verified PAN fills in the holder's name from the server.
        waitFor("the verified PAN", () -> text(form, R.id.txt_verify).equals("Verified"));
        assertEquals("ANITA R", text(form, R.id.edt_name));
        type(form, R.id.edt_postal_code, "600001");
        // A known PIN fills in the city and the state and locks the city field.
        waitFor("the PIN's city", () -> text(form, R.id.edt_city).equals("Chennai"));
        assertEquals("Tamil Nadu", text(form, R.id.edt_state));
        assertFalse(form.findViewById(R.id.edt_city).isEnabled());

        // The amount lies between 100000 and 999999 and changes from run to run.
        String amount = String.valueOf(100000 + new Random().nextInt(900000));
        type(form, R.id.edt_req_loan_amt, amount);
        type(form, R.id.edt_tenure, "24");
        type(form, R.id.edt_father_name, "Raman");
        // 11000 days back is about 30.1 years, so the age field shows 30.
        pick(form.findViewById(R.id.edt_req_dob), -11000);
        type(form, R.id.edt_address_1, "12 Anna Salai");
        type(form, R.id.edt_address_2, "Teynampet");
        type(form, R.id.edt_no_yr_cur_add, "5");
        type(form, R.id.edt_no_mon_cur_add, "2");
        type(form, R.id.edt_mobile, EXISTING_MOBILE);
        type(form, R.id.edt_email_id, "anita@example.com");
        type(form, R.id.edt_aadhar_no, "123412341234");
        type(form, R.id.edt_designation, "Manager");
        type(form, R.id.edt_company_name, "Example Traders");
        type(form, R.id.edt_ofc_add, "1 Mount Road");
        type(form, R.id.edt_no_yr_service, "6");
        type(form, R.id.edt_no_mon_service, "1");
        type(form, R.id.edt_total_income, "900000");
        assertEquals("30", text(form, R.id.edt_age));
        form.findViewById(R.id.submit).performClick();
        awaitDialog("Your loan request is submitted. Reference number").findViewById(R.id.yes).performClick();
        assertTrue(next() instanceof ExistingUserDashboard);
        // The PAN and the other personal details stay out of the device log
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("FGHIJ5678K") || item.msg.contains("123412341234"));
        }
    }

    @Test
    public void loanRequestChecksPanAmountAndPin() {
        Activity form = tap(login(EXISTING_MOBILE), R.id.lin_loan2);
        form.findViewById(R.id.submit).performClick();
        // Submitting before the PAN is verified is refused with a toast.
        assertEquals("PAN No must be verify", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edt_pan, "ABCDE1234F");
        form.findViewById(R.id.txt_verify).performClick();
        waitFor("the verified PAN", () -> text(form, R.id.txt_verify).equals("Verified"));
        assertEquals("RAVI KUMAR", text(form, R.id.edt_name));
        type(form, R.id.edt_req_loan_amt, "0");
        form.findViewById(R.id.submit).performClick();
        // A loan amount of 0 is refused.
        assertEquals("Loan amount must not be 0", ShadowToast.getTextOfLatestToast());

        type(form, R.id.edt_postal_code, "560001");
        waitFor("the PIN's city", () -> text(form, R.id.edt_city).equals("Bengaluru"));
        // An unknown PIN clears the city and the state and unlocks both so they can be typed.
        type(form, R.id.edt_postal_code, "999999");
        waitFor("the unknown PIN", () -> text(form, R.id.edt_city).isEmpty());
        assertTrue(text(form, R.id.edt_state).isEmpty());
        assertTrue(form.findViewById(R.id.edt_city).isEnabled() && form.findViewById(R.id.edt_state).isEnabled());

        // A PAN changed in place, still 10 characters, has to be verified again
        type(form, R.id.edt_pan, "ABCDE1234G");
        assertEquals("Verify", text(form, R.id.txt_verify));
    }

    @Test
    public void pendingInsuranceIsUploadedWithItsPhoto() throws Exception {
        tap(myLoans(false), R.id.lay_help_us);
        Dialog pending = awaitDialog("We request you to upload Documents for");
        // The pending-documents dialog lists the RC Book along with the insurance.
        assertTrue(texts(pending.getWindow().getDecorView()).contains("RC Book"));
        pending.findViewById(R.id.yes).performClick();
        Activity claim = next();
        assertTrue(claim instanceof ClaimLayout);
        waitFor("the upload form", () -> claim.findViewById(R.id.btnSubmit) != null);
        View form = claim.findViewById(R.id.content_frame);
        assertEquals("3", text(form, R.id.insCompanyYears));
        type(form, R.id.ins_number, "POL-77/2026");
        // The quotes in the company name check that the value survives JSON escaping in the
        // upload.
        type(form, R.id.insCompanyName, "United \"Star\" Insurance");
        type(form, R.id.ins_year, "1");
        type(form, R.id.insCovernote, "CN 5521");
        type(form, R.id.ins_team, "Comprehensive");
        type(form, R.id.ins_premium, "18500");
        type(form, R.id.ins_value, "550000");
        // The three start dates fall three days back and the expiry date 362 days ahead.
        for (int field : new int[]{R.id.insPloicyDate, R.id.insCoverDate, R.id.insissueDate}) {
            pick(form.findViewById(field), -3);
        }
        pick(form.findViewById(R.id.insExpDate), 362);
        form.findViewById(R.id.btnSubmit).performClick();
        idle();
        // Submitting without a photo asks for the RC Book image first.
        assertTrue(texts(claim).contains("Capture RC Book Image"));

        List<Request<?>> sent = new ArrayList<>();
        // The private request queue is reached by reflection, and a listener records each request
        // queued, so the upload's body can be read; it has to be added before the submit.
        Field queue = AppSingleton.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        ((RequestQueue) queue.get(AppSingleton.getInstance(claim))).addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                sent.add(request);
            }
        });
        // With the camera permission granted, the capture button starts an IMAGE_CAPTURE intent
        // for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        form.findViewById(R.id.btn_capture_cheque_img).performClick();
        Intent camera = shadowOf(claim).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The camera's answer is faked with a 640 by 480 bitmap in the data extra, which the form
        // then shows.
        shadowOf(claim).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)));
        idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.cheque_img).getVisibility());
        form.findViewById(R.id.btnSubmit).performClick();
        // After a successful upload the form is cleared except for the insurance years.
        awaitDialog("Images uploaded successfully!").findViewById(R.id.yes).performClick();
        assertEquals("", text(form, R.id.ins_number));
        assertEquals("3", text(form, R.id.insCompanyYears));
        Request<?> upload = null;
        // The last queued request whose URL ends with uploadDocuments is taken as the upload.
        for (Request<?> request : sent) {
            upload = request.getUrl().endsWith("uploadDocuments") ? request : upload;
        }
        // The body is "data=" followed by URL-encoded JSON, so the prefix is removed before
        // decoding.
        JSONObject doc = new JSONObject(URLDecoder.decode(new String(upload.getBody(), StandardCharsets.UTF_8).substring("data=".length()), "UTF-8"));
        assertEquals("United \"Star\" Insurance", doc.getString("docInsuranceCompany"));
        // The photo travels as Base64 and must decode to more than 100 bytes.
        assertTrue(Base64.decode(doc.getString("docImage"), Base64.DEFAULT).length > 100);

        // The next login no longer asks for the insurance
        tap(myLoans(false), R.id.lay_help_us);
        String asked = texts(awaitDialog("We request you to upload Documents for").getWindow().getDecorView());
        // Once uploaded, the insurance is no longer asked for, while the RC Book still is.
        assertTrue(asked.contains("RC Book") && !asked.contains("Insurance"));
    }

    @Test
    public void insuranceTheServerRefusesSaysSo() {
        // The form is started directly with its contract and number of years, without a login.
        Activity claim = start(ClaimLayout.class, new Intent(RuntimeEnvironment.getApplication(), ClaimLayout.class)
                .putExtra("conNum", "TN01C0000000").putExtra("numYears", "3"));
        waitFor("the upload form", () -> claim.findViewById(R.id.btnSubmit) != null);
        View form = claim.findViewById(R.id.content_frame);
        // Every field, including the dates, gets the same text.
        for (int field : new int[]{R.id.ins_number, R.id.insCompanyName, R.id.ins_year, R.id.insCovernote, R.id.ins_team,
                R.id.ins_premium, R.id.ins_value, R.id.insPloicyDate, R.id.insCoverDate, R.id.insissueDate, R.id.insExpDate}) {
            type(form, field, "1-1-2026");
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        form.findViewById(R.id.btn_capture_cheque_img).performClick();
        Intent camera = shadowOf(claim).getNextStartedActivityForResult().intent;
        shadowOf(claim).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)));
        idle();
        form.findViewById(R.id.btnSubmit).performClick();
        // The server's refusal shows a failure dialog and leaves no "Please wait..." dialog
        // showing.
        awaitDialog("Failed to upload image!");
        assertEquals(null, dialogWith("Please wait..."));
    }

    @Test
    public void helpUsSaysWhenNoDocumentIsPending() {
        Activity help = tap(myLoans(true), R.id.lay_help_us);
        // With nothing pending, accepting the thank-you dialog finishes the screen.
        awaitDialog("Thank You! All your documents are already updated with us.").findViewById(R.id.yes).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void queriesAreListedAndANewOneWaitsForTheAcknowledgment() {
        Activity queries = tap(myLoans(false), R.id.lay_query);
        assertTrue(queries instanceof ActivityQuery);
        waitFor("the query pages", () -> queries.findViewById(R.id.btn_submit) != null && queries.findViewById(R.id.query_id) != null);
        // The list shows an existing closed query with its type, subject, message and comments.
        assertTrue(texts(queries).contains("11\nClosed\nEMI date change\nEMI date change\nPlease move my EMI date to the 15th.\nComments\n"
                + "The EMI date can be changed only at renewal."));
        queries.findViewById(R.id.btn_submit).performClick();
        // Submitting without a query type is refused with "Please select a type".
        idle();
        assertTrue(texts(queries).contains("Please select a type"));

        // A random subject lets the new query be told apart from those left by earlier runs.
        String subject = "RC copy " + new Random().nextInt(100000);
        raise(queries, subject);
        awaitDialog("Your query is registered. Reference number").findViewById(R.id.yes).performClick();
        // After the query is registered, the query screen finishes.
        assertTrue(queries.isFinishing());

        Activity again = tap(myLoans(false), R.id.lay_query);
        waitFor("the query pages", () -> again.findViewById(R.id.btn_submit) != null);
        // The new query is listed as open, with "-" for its comments.
        assertTrue(texts(again).contains("Open\nDocuments\n" + subject + "\nPlease send a copy of the RC book.\nComments\n-"));
        raise(again, subject + " again");
        // A second query is refused until the open one is acknowledged; yes moves the pager to
        // page 1.
        awaitDialog("Please give the acknowledgment for the previous query").findViewById(R.id.yes).performClick();
        idle();
        assertEquals(1, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void aRaisedQueryWaitsForTheAcknowledgmentWhenTheListIsNotReloaded() {
        login(EXISTING_MOBILE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityQuery.class).putExtra("conNumber", PAID);
        // Started directly for the paid-up contract, after a login that stores the customer's
        // details.
        Activity queries = start(ActivityQuery.class, intent);
        waitFor("the query pages", () -> queries.findViewById(R.id.btn_submit) != null);
        String subject = "Insurance copy " + new Random().nextInt(100000);
        raise(queries, subject);
        awaitDialog("Your query is registered. Reference number").findViewById(R.id.yes).performClick();

        // Opened again on the stored rows (as when getQueries does not answer 1)
        Activity again = start(ActivityQuery.class, intent);
        waitFor("the query pages", () -> again.findViewById(R.id.btn_submit) != null && again.findViewById(R.id.query_id) != null);
        // The reopened list shows the query raised a moment ago from the stored rows.
        assertTrue(texts(again).contains("Open\nDocuments\n" + subject + "\nPlease send a copy of the RC book."));
        raise(again, subject + " again");
        awaitDialog("Please give the acknowledgment for the previous query");
    }

    private static void raise(Activity queries, String subject) {
        Spinner type = queries.findViewById(R.id.spinner_type);
        // Position 3 of the type spinner is "Documents"; the test waits until the spinner shows it
        // before it types the subject and the message.
        type.setSelection(3);
        waitFor("the query type", () -> "Documents".equals(((TextView) type.getSelectedView()).getText().toString()));
        idle();
        type(queries.getWindow().getDecorView(), R.id.input_subject, subject);
        type(queries.getWindow().getDecorView(), R.id.input_message, "Please send a copy of the RC book.");
        queries.findViewById(R.id.btn_submit).performClick();
    }
}
