/*
 * Checks the loan screens reached from the My loans tile against the rows the app stores locally,
 * and in some tests against answers fetched straight from the server with post() and get().
 * Expected values are rebuilt through table() from tblContractData, tblNewFinanceTransaction,
 * tblRepaymentSchedule and tblDcsData, formatted as the screens show them (DMY dates, rounded
 * whole amounts), and compared with text read from views. rows() binds every adapter position to a
 * fresh holder, so a list is checked in full and not only in the rows the RecyclerView laid out.
 * Most tests begin with myLoans(), which logs in the existing user and waits for the demand view.
 */
package hlf.compunet.in.hindujaleyland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * Inherits JobTest's setup, so each test starts with a new application whose AppSingleton and
 * DatabaseHelper instances have been reset.
 */
public class LoanJobsTest extends JobTest {

    /**
     * The existing user's first contract; most checks compare the screens against this contract's
     * rows.
     */
    private static final String CONTRACT = "TN01C0001234";
    /**
     * The screens' date form, e.g. 2025-02-10 becomes 10-Feb-2025; Locale.US keeps the month
     * abbreviations in English.
     */
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US);

    @Test
    public void myLoansShowsTheChosenContract() {
        LoanDetails loans = myLoans();
        ListView list = loans.findViewById(R.id.demand_left_drawer);
        // The drawer's rows (the drawer itself opens only on a drawn screen)
        assertEquals(2, list.getChildCount());
        // The first row is the contract shown by default, so the demand is checked for it before
        // any row is picked.
        assertEquals(CONTRACT, text(list.getChildAt(0), R.id.textViewName));
        assertEquals("TN01C0009999", text(list.getChildAt(1), R.id.textViewName));
        assertDemand(loans, CONTRACT);

        // Item position 1 picks the second contract; the wait watches the contract number until
        // the demand shows that contract.
        list.performItemClick(list.getChildAt(1), 1, 1);
        waitFor("the second contract", () -> "TN01C0009999".equals(text(loans, R.id.contract_no)));
        assertDemand(loans, "TN01C0009999");
        // Each service tile must be visible and have a click listener for the chosen contract.
        for (int tile : new int[]{R.id.lay_soa, R.id.lay_payment, R.id.lay_pay_schedule, R.id.lay_transactions,
                R.id.lay_req_foreclosure, R.id.lay_req_noc, R.id.lay_query, R.id.lay_help_us, R.id.lay_receipts}) {
            View view = loans.findViewById(tile);
            assertTrue(view.isShown() && view.hasOnClickListeners());
        }
    }

    @Test
    public void addsAContractWithTheOtpSentToItsOwner() throws Exception {
        // A random 10-digit mobile that starts with 7, so each run signs up a number not seen
        // before; %09d pads, e.g. 42 gives 7000000042.
        String mobile = "7" + String.format("%09d", new Random().nextInt(1000000000));
        // The signup is sent through the server's own endpoint, which makes this number a new
        // user, so login leads to the privacy screen.
        post("newUserSignup", "{\"cusName\":\"Loan Tester\",\"cusMobile\":\"" + mobile + "\",\"cusPin\":\"600001\"}");
        Activity privacy = login(mobile);
        ((CheckBox) privacy.findViewById(R.id.check_privacy)).setChecked(true);
        // With the box checked, the privacy button opens the prospect screen, whose drawer menu
        // item loan_details opens the loans screen.
        privacy.findViewById(R.id.button_privacy).performClick();
        Activity prospect = next();
        ((NavigationView) prospect.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.loan_details, 0);
        LoanDetails loans = (LoanDetails) next();
        loans.findViewById(R.id.new_contract).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        EditText number = add.findViewById(R.id.con_input);
        // An empty number and a too-short one are refused locally, so the error is already set
        // when the tap returns.
        assertEquals("Please enter contract number", submitContract(add, ""));
        assertEquals("Please enter Valid contract number", submitContract(add, "TN01C"));
        // A well-formed number the server does not know is refused only in the server's answer, so
        // the error is waited for.
        submitContract(add, "TN99Z0000000");
        waitFor("the server's refusal", () -> number.getError() != null);
        assertEquals("Invalid contract number", number.getError().toString());

        submitContract(add, "TN01C0005678");
        waitFor("the OTP dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.otp_inputt) != null);
        // The toast hides most of the owner's mobile: it shows the first four digits, then X
        // characters, then the last digits.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("OTP is sent to the mobile no \\(9876X+\\d+\\) attached to the contract -TN01C0005678"));
        Dialog otpDialog = ShadowDialog.getLatestDialog();
        EditText otp = otpDialog.findViewById(R.id.otp_inputt);
        otp.setText("1");
        otpDialog.findViewById(R.id.btn_submitt).performClick();
        // A wrong OTP sets an error on the field, and the dialog stays up for another try.
        assertEquals("please check otp", otp.getError().toString());

        // After the minute the resend offers SMS and WhatsApp
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        // After the minute, resend shows the channel buttons; the otpwhatsapp one must be visible
        // before it is tapped.
        otpDialog.findViewById(R.id.btn_resend).performClick();
        assertTrue(otpDialog.findViewById(R.id.otpwhatsapp).isShown());
        otpDialog.findViewById(R.id.otpwhatsapp).performClick();
        // The OTP sent on that channel is saved under what in preferences, and the test types it
        // from there.
        waitFor("the WhatsApp OTP", () -> !prefs().getString("what", "").isEmpty());
        otp.setText(prefs().getString("what", ""));
        otpDialog.findViewById(R.id.btn_submitt).performClick();
        // A correct OTP adds the contract and leads to the existing-user dashboard.
        Activity dashboard = next();
        assertTrue(dashboard instanceof ExistingUserDashboard);
        assertEquals("Contract added successfully", ShadowToast.getTextOfLatestToast());

        // lin_offers is the My loans tile on this dashboard; the added contract is now the one
        // shown.
        dashboard.findViewById(R.id.lin_offers).performClick();
        LoanDetails after = (LoanDetails) next();
        assertEquals("TN01C0005678", text(after, R.id.contract_no));

        // Added again, the contract is not listed twice
        after.findViewById(R.id.new_contract).performClick();
        submitContract(ShadowDialog.getLatestDialog(), "TN01C0005678");
        waitFor("the OTP dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.otp_inputt) != null);
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.otp_inputt)).setText(after.otp);
        again.findViewById(R.id.btn_submitt).performClick();
        assertTrue(next() instanceof ExistingUserDashboard);
        assertEquals("This contract is already in your list", ShadowToast.getTextOfLatestToast());
        // Still one stored contract: adding it again only gives the toast, with no second row.
        assertEquals(1, table("tblContractData").size());
    }

    @Test
    public void addingAContractRefusesAnEarlierWhatsAppOtpAndResendsInOneDialog() {
        LoanDetails loans = myLoans();
        // A stale OTP is seeded under what before the add; the dialog must check the OTP sent for
        // this request, not that value.
        prefs().edit().putString("what", "135790").apply(); // sent for another contract
        loans.findViewById(R.id.new_contract).performClick();
        submitContract(ShadowDialog.getLatestDialog(), "TN01C0005678");
        waitFor("the OTP dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.otp_inputt) != null);
        Dialog otpDialog = ShadowDialog.getLatestDialog();
        EditText otp = otpDialog.findViewById(R.id.otp_inputt);
        otp.setText("135790");
        otpDialog.findViewById(R.id.btn_submitt).performClick();
        assertEquals("please check otp", otp.getError().toString());

        // Resent by SMS, the new OTP dialog takes the old one's place
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        otpDialog.findViewById(R.id.btn_resend).performClick();
        otpDialog.findViewById(R.id.otpsms).performClick();
        // Waits until a different dialog with an OTP field is the latest, then checks that the old
        // dialog was dismissed, so only one OTP dialog stays up.
        waitFor("the new OTP dialog", () -> ShadowDialog.getLatestDialog() != otpDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.otp_inputt) != null);
        assertFalse(otpDialog.isShowing());
    }

    @Test
    public void statementTileShowsAccountStatementAndSummary() {
        LoanDetails loans = myLoans();
        // Another screen's insert (e.g. a query raised) must leave the shared database open
        HashMap<String, String> query = new HashMap<>();
        query.put("query_Id", "1");
        // The insert goes through the shared helper instance, which the statement tile below reads
        // through as well.
        DatabaseHelper.getInstance(loans).insert("tblQueries", query);
        loans.findViewById(R.id.lay_soa).performClick();
        LoanDetailsInside inside = (LoanDetailsInside) next();
        ((ViewPager) inside.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor("three pages", () -> inside.getSupportFragmentManager().getFragments().size() == 3);
        List<Fragment> pages = inside.getSupportFragmentManager().getFragments();

        String account = texts(pages.get(0).getView());
        // The account page must show each of these stored values for the contract.
        for (String shown : new String[]{CONTRACT, "Ravi Kumar", "E4K123456", "MB1CHS987654", "600000", "Commercial Vehicle"}) {
            assertTrue(shown, account.contains(shown));
        }

        List<HashMap<String, String>> rows = table("tblNewFinanceTransaction");
        assertFalse(rows.isEmpty());
        // Column totals; each amount is rounded to a whole number before it is summed, so the
        // expected sums are whole numbers like the ones the screen shows.
        long inst = 0, plus = 0, rct = 0, minus = 0;
        for (HashMap<String, String> row : rows) {
            assertEquals(CONTRACT, row.get("aft_LinkReferance"));
            inst += Math.round(Double.parseDouble(row.get("Installment_Amt")));
            plus += Math.round(Double.parseDouble(row.get("Adj_Plus")));
            rct += Math.round(Double.parseDouble(row.get("Receipt_Amt")));
            minus += Math.round(Double.parseDouble(row.get("Adj_Minus")));
        }
        View statement = pages.get(1).getView();
        List<View> shown = rows(statement.findViewById(R.id.recyclerView));
        assertEquals(rows.size(), shown.size());
        assertEquals(LocalDate.parse(rows.get(0).get("aft_VoucherDate")).format(DMY), text(shown.get(0), R.id.date));
        assertEquals(rows.get(0).get("aft_TransNarration"), text(shown.get(0), R.id.particulars));
        // data1 to data7: installments, plus adjustments, receipts, minus adjustments, total
        // debits, total credits, balance. Example: 30000, 500, 20000 and 200 give 30500, 20200 and
        // a balance of 10300.
        String[] sums = {inst + "", plus + "", rct + "", minus + "", (inst + plus) + "", (rct + minus) + "", (inst + plus - rct - minus) + ""};
        assertSums(statement, sums);
        // The summary page shows the same seven figures with the balance moved to fifth place,
        // before the two totals.
        assertSums(pages.get(2).getView(), new String[]{sums[0], sums[1], sums[2], sums[3], sums[6], sums[4], sums[5]});

        // Built again (the pager detaches and re-attaches pages), the statement keeps its sums
        Fragment page = pages.get(1);
        // commitNow runs each transaction at once, so the check below sees the view rebuilt on
        // attach and not the one that was detached.
        inside.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        inside.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        assertSums(page.getView(), sums);
    }

    @Test
    public void statementTileSaysWhenTheStatementCannotBeFetched() throws Exception {
        LoanDetails loans = myLoans();
        List<Request<?>> sent = new ArrayList<>();
        Field queue = AppSingleton.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        ((RequestQueue) queue.get(AppSingleton.getInstance(loans))).addRequestEventListener((request, event) -> {
            // Only soaData requests are kept, recorded as they are queued, so sent.get(0) is the
            // statement fetch started by the tile tap.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().endsWith("soaData")) {
                sent.add(request);
            }
        });
        loans.findViewById(R.id.lay_soa).performClick();
        // The network is down: the request fails instead of being answered
        Response.ErrorListener failed = sent.get(0).getErrorListener();
        // Cancelling keeps the real answer from being delivered; the error listener is then called
        // by hand with a connection error, as when the network is down.
        sent.get(0).cancel();
        failed.onErrorResponse(new NoConnectionError());
        // Idling lets anything the error handler posted run before the dialogs are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogTexts().contains("Failed!\nTry again"));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // No dialog with the rotating logo may still be showing after the failure.
            assertFalse("spinner left up", dialog.isShowing() && dialog.findViewById(R.id.logoToRotate) != null);
        }
        // Exactly one soaData request: the failure is reported and no second request is queued.
        assertEquals(1, sent.size());
    }

    @Test
    public void transactionsFilterTheContractsRowsByTypeAndDates() {
        LoanDetails loans = myLoans();
        loans.findViewById(R.id.lay_transactions).performClick();
        Transactions transactions = (Transactions) next();
        assertEquals(CONTRACT, ((TextView) transactions.findViewById(R.id.txt_conNum)).getText().toString());
        // onDateSet months start at 0: 2 is March and 11 is December, so the range is 01-Mar-2025
        // to 31-Dec-2025.
        pickDate(transactions, R.id.fromdate, 2025, 2, 1);
        pickDate(transactions, R.id.todate, 2025, 11, 31);
        assertEquals("01-Mar-2025", ((TextView) transactions.findViewById(R.id.fromdate)).getText().toString());

        List<HashMap<String, String>> rows = table("tblNewFinanceTransaction");
        String[] filters = {"All", "Receipt", "Installment", "Others"};
        Spinner spinner = transactions.findViewById(R.id.adhoc_spinner);
        for (int i = 0; i < filters.length; i++) {
            String filter = filters[i];
            spinner.setSelection(i);
            // Waits until both the spinner and the screen's static spinner_value hold the filter
            // before submitting.
            waitFor(filter, () -> filter.equals(spinner.getSelectedItem().toString()) && filter.equals(Transactions.spinner_value));
            transactions.findViewById(R.id.submit).performClick();
            List<String> expected = new ArrayList<>();
            for (HashMap<String, String> row : rows) {
                String type = row.get("aft_VoucherType"), date = row.get("aft_VoucherDate");
                boolean receipt = type.equals("RCT"), instalment = type.equals("RPS");
                // ISO dates compare correctly as strings. RCT rows count as receipts and RPS rows
                // as installments; any other type shows only under Others, and All keeps every row
                // in range.
                if (date.compareTo("2025-03-01") < 0 || date.compareTo("2025-12-31") > 0
                        || filter.equals("Receipt") && !receipt || filter.equals("Installment") && !instalment
                        || filter.equals("Others") && (receipt || instalment)) {
                    continue;
                }
                // Amount column by type: receipts use Receipt_Amt and are dated by realisation
                // date, installments use Installment_Amt and others Adj_Plus, both dated by
                // voucher date.
                String amount = row.get(receipt ? "Receipt_Amt" : instalment ? "Installment_Amt" : "Adj_Plus");
                expected.add(row.get("aft_VoucherNo") + "\n" + row.get("aft_TransNarration") + "\n"
                        + LocalDate.parse(receipt ? row.get("aft_RealisationDt") : date).format(DMY) + "\n"
                        + Math.round(Double.parseDouble(amount)) + "\n" + type + "\n");
            }
            // Each filter must match at least one row, so an empty screen cannot pass by matching
            // an empty expectation.
            assertFalse(filter, expected.isEmpty());
            List<String> shown = new ArrayList<>();
            for (View row : rows(transactions.findViewById(R.id.recyclerView))) {
                shown.add(texts(row));
            }
            // Each shown row is its five texts in order: voucher number, narration, date, rounded
            // amount, type.
            assertEquals(filter, expected, shown);
        }
    }

    @Test
    public void repaymentScheduleListsTheContractsInstalments() {
        LoanDetails loans = myLoans();
        loans.findViewById(R.id.lay_pay_schedule).performClick();
        RepaymentSchedule schedule = (RepaymentSchedule) next();
        RecyclerView list = schedule.findViewById(R.id.recyclerView);
        // The adapter is set once the schedule has loaded, so its presence means the list is
        // ready.
        waitFor("the schedule", () -> list.getAdapter() != null);
        List<String> expected = new ArrayList<>();
        for (HashMap<String, String> row : table("tblRepaymentSchedule")) {
            if (row.get("pdc_ContractNo").equals(CONTRACT)) {
                // Rows are numbered from 1 in stored order, and every amount is rounded by
                // whole().
                expected.add((expected.size() + 1) + "\n" + LocalDate.parse(row.get("pdc_InstalDate")).format(DMY) + "\n"
                        + whole(row.get("pdc_Principal")) + "\n" + whole(row.get("pdc_EMI")) + "\n"
                        + whole(row.get("pdc_Interest")) + "\n" + whole(row.get("pdc_PrinBalance")) + "\n");
            }
        }
        // The contract has 36 instalments, and the first is due on 10-Feb-2025.
        assertEquals(36, expected.size());
        assertTrue(expected.get(0).startsWith("1\n10-Feb-2025\n"));
        List<String> shown = new ArrayList<>();
        for (View row : rows(list)) {
            shown.add(texts(row));
        }
        assertEquals(expected, shown);
    }

    @Test
    public void receiptsListTheDepositsAndAReceiptJustRecorded() {
        LoanDetails loans = myLoans();
        // Pay is started directly with the extras a confirmation carries: one contract, 1500 in
        // cash, coming from LoanDetails.
        Intent confirmation = new Intent(loans, Pay.class);
        confirmation.putExtra("conNumber", CONTRACT);
        confirmation.putExtra("fromScreen", "LoanDetails");
        confirmation.putExtra("ConAmount", "1500");
        confirmation.putExtra("CashorCheque", "Cash");
        Pay pay = start(Pay.class, confirmation);
        pay.findViewById(R.id.pay_confirm).performClick();
        // The result text carries the new receipt number, e.g. Receipt R123 recorded puts R123 in
        // group 1.
        Matcher receipt = Pattern.compile("Receipt (R\\d+) recorded").matcher(text(pay, R.id.pay_result));
        assertTrue(receipt.find());

        loans.findViewById(R.id.lay_receipts).performClick();
        ReceiptHistory history = (ReceiptHistory) next();
        List<View> shown = rows(history.findViewById(R.id.recyclerView));
        // One row for each stored deposit, with the receipt just recorded listed first.
        assertEquals(table("tblDcsData").size(), shown.size());
        View first = shown.get(0);
        assertEquals(receipt.group(1), text(first, R.id.receipt_no));
        assertEquals("Cash", text(first, R.id.receipt_mode));
        assertEquals(LocalDate.now().format(DMY), text(first, R.id.receipt_date));
        assertEquals(CONTRACT, text(first, R.id.receipt_contracts));
        assertEquals("1500", text(first, R.id.receipt_amounts));
        // A deposit over two contracts lists both, one a line
        boolean both = false;
        for (View row : shown) {
            List<String> contracts = Arrays.asList(text(row, R.id.receipt_contracts).split("\n"));
            // A receipt over two contracts shows both in one field, one per line; at least one
            // deposit must cover both of this user's contracts.
            both |= contracts.size() == 2 && contracts.containsAll(Arrays.asList(CONTRACT, "TN01C0009999"));
        }
        assertTrue(both);
    }

    @Test
    public void statusListsTheRequestsWithTheirOwnStatusAndRemarks() throws Exception {
        // Requests just raised for Suresh (a varied field keeps the server from replaying an earlier loan request)
        JSONObject closure = post("updateForeClosureData", "{\"crc_ContractNo\":\"TN01C0005678\",\"crc_ClosureProposalNo\":\"TN01C0005678\","
                + "\"crc_ClosureDate\":\"" + LocalDate.now().plusDays(10) + "\",\"crc_CreatedBy\":\"1004\"}");
        JSONObject loan = post("loanRequest", "{\"strCusId\":\"1004\",\"strPan\":\"CDEFG3456H\",\"strName\":\"Suresh Babu\","
                + "\"strMobile\":\"9876501234\",\"strReqLoanAmt\":\"250000\",\"strLoanFor\":\"Car\",\"strTenure\":\"" + new Random().nextInt(100000) + "\"}");
        // The loan request's id is the number that ends the server message, e.g. a message ending
        // in 57. gives 57.
        Matcher loanId = Pattern.compile("(\\d+)\\.$").matcher(loan.getString("msg"));
        assertTrue(loanId.find());
        // The expected statuses and remarks come from the server's own lists for customer 1004,
        // fetched before the screen loads them.
        JSONObject lists = get("getStatus/1004").getJSONObject("data");

        Activity dashboard = login("9876501234");
        dashboard.findViewById(R.id.lin_loan6).performClick();
        Status status = (Status) next();
        RecyclerView closures = status.findViewById(R.id.cycle);
        // An adapter on the closures list shows that the lists have been filled.
        waitFor("the lists", () -> closures.getAdapter() != null);

        JSONObject c = lists.getJSONArray("closureData").getJSONObject(0);
        // Row 0 of the screen is compared with entry 0 of the server's list, so the screen must
        // keep the server's order.
        View row = rows(closures).get(0);
        assertEquals(closure.getString("crc_ClosureProposalId"), text(row, R.id.idd));
        assertEquals(c.getString("crc_ApproveStatus"), text(row, R.id.statuss));
        assertEquals(c.getString("crc_ApproveRemarks"), text(row, R.id.remarkss));
        assertEquals(LocalDate.now().plusDays(10).format(DMY), text(row, R.id.closurerequest));

        JSONObject l = lists.getJSONArray("loanData").getJSONObject(0);
        row = rows(status.findViewById(R.id.cycle1)).get(0);
        assertEquals(loanId.group(1), text(row, R.id.idd));
        assertEquals(l.getString("req_Status"), text(row, R.id.statuss));
        assertEquals(l.getString("req_Remarks"), text(row, R.id.remarkss));
        // The creation time comes as date, space, time; swapping the space for T lets
        // LocalDateTime parse it, and it is then formatted as the screen shows it.
        assertEquals(LocalDateTime.parse(l.getString("req_CreatedAt").replace(' ', 'T'))
                .format(DateTimeFormatter.ofPattern("dd-MMM-yyyy HH:mm:ss", Locale.US)), text(row, R.id.datee));

        // Suresh has no NOC request
        assertEquals(0, lists.getJSONArray("nocData").length());
        // With an empty NOC list, the screen shows nodata2 instead.
        assertTrue(status.findViewById(R.id.nodata2).isShown());
    }

    /** Dashboard, then the "My loans" tile. */
    private static LoanDetails myLoans() {
        Activity dashboard = login(EXISTING_MOBILE);
        dashboard.findViewById(R.id.lin_offers).performClick();
        LoanDetails loans = (LoanDetails) next();
        // The wait ends once the contract number view exists in the screen.
        waitFor("the demand", () -> loans.findViewById(R.id.contract_no) != null);
        return loans;
    }

    private static void assertDemand(Activity loans, String contract) {
        // If several rows have this contract number, the last one wins; a missing contract leaves
        // row null and the test fails at the first read.
        HashMap<String, String> row = null;
        for (HashMap<String, String> r : table("tblContractData")) {
            if (r.get("con_ContractNo").equals(contract)) {
                row = r;
            }
        }
        View demand = loans.getWindow().getDecorView();
        // Shown amounts are rounded: overdue 1234.6 and EMI 20072.18 show as 1235 and 20072, and
        // the total rounds their sum, 21306.78, to 21307.
        double overdue = Double.parseDouble(row.get("con_OverDue")), emi = Double.parseDouble(row.get("con_EMIAmount"));
        assertEquals(contract, text(demand, R.id.contract_no));
        assertEquals(row.get("con_ProductCategory"), text(demand, R.id.txt_vehicle_type));
        // The financed amount is cut to an int, not rounded.
        assertEquals(String.valueOf((int) Double.parseDouble(row.get("con_FinanPerVehicle"))), text(demand, R.id.txt_amount));
        assertEquals(LocalDate.parse(row.get("con_StartDate")).format(DMY), text(demand, R.id.start_date));
        assertEquals(LocalDate.parse(row.get("con_EndDate")).format(DMY), text(demand, R.id.end_date));
        assertEquals(String.valueOf(Math.round(overdue)), text(demand, R.id.over_due));
        assertEquals(String.valueOf(Math.round(emi)), text(demand, R.id.text_emi));
        assertEquals(String.valueOf(Math.round(overdue + emi)), text(demand, R.id.text_total));
        // The pies: tenure (months still to go, months paid), then amount (still to pay, paid)
        ViewGroup charts = loans.findViewById(R.id.chart_container);
        assertEquals(2, charts.getChildCount());
        assertSlices(charts.getChildAt(0), Float.parseFloat(row.get("con_Tenure")), Float.parseFloat(row.get("con_NoOfMonthsPaid")));
        assertSlices(charts.getChildAt(1), Float.parseFloat(row.get("con_FinanPerVehicle")), Float.parseFloat(row.get("con_AmountPaid")));
    }

    private static void assertSlices(View pie, float total, float done) {
        List<SliceValue> slices = ((PieChartView) ((ViewGroup) pie).getChildAt(0)).getPieChartData().getValues();
        // Slice 0 is what remains and slice 1 what is done: a 36-month tenure with 12 months paid
        // gives 24 and 12.
        assertEquals(total - done, slices.get(0).getValue(), 0.01);
        assertEquals(done, slices.get(1).getValue(), 0.01);
    }

    private static void assertSums(View page, String[] sums) {
        int[] ids = {R.id.data1, R.id.data2, R.id.data3, R.id.data4, R.id.data5, R.id.data6, R.id.data7};
        for (int i = 0; i < ids.length; i++) {
            // The message names the field that failed, data1 to data7.
            assertEquals("data" + (i + 1), sums[i], text(page, ids[i]));
        }
    }

    private static String submitContract(Dialog add, String number) {
        EditText input = add.findViewById(R.id.con_input);
        // The error is cleared first, so any error returned comes from this tap; null means the
        // dialog raised no error on the field by the time the tap returned.
        input.setError(null);
        input.setText(number);
        add.findViewById(R.id.btn_yes).performClick();
        return input.getError() == null ? null : input.getError().toString();
    }

    private static void pickDate(Transactions transactions, int field, int year, int month, int day) {
        transactions.findViewById(field).performClick();
        // The click adds the picker fragment through a transaction; idling lets it be added under
        // the tag date before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((Transactions.DatePickerDialogTheme) transactions.getSupportFragmentManager().findFragmentByTag("date"))
                .onDateSet(null, year, month, day);
    }

    private static String whole(String amount) {
        // Rounds half up to a whole number, e.g. 1234.5 gives 1235.
        return String.valueOf(Math.round(Double.parseDouble(amount)));
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every row of a RecyclerView's adapter, each bound to a new holder. */
    private static List<View> rows(RecyclerView list) {
        List<View> out = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Holders are created and bound outside the layout, so every position is covered even
            // if the RecyclerView has laid out none.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(holder.itemView);
        }
        return out;
    }

    /** A local table's rows in stored order. */
    private static List<HashMap<String, String>> table(String name) {
        List<HashMap<String, String>> out = new ArrayList<>();
        // Each column of the named table is read as a string and keyed by its column name.
        Cursor cursor = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getData(name);
        while (cursor.moveToNext()) {
            HashMap<String, String> row = new HashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.put(cursor.getColumnName(i), cursor.getString(i));
            }
            out.add(row);
        }
        // Closed here so no cursor is left open on the shared database.
        cursor.close();
        return out;
    }

    private static JSONObject post(String path, String data) throws Exception {
        // Built from the same base URL the app uses, so the test's direct calls reach the same
        // server.
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrlHelper.getUrl() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // The JSON is sent as one URL-encoded form field named data.
            out.write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // The answer is parsed as a JSON object; a body that is not JSON makes the test throw.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static JSONObject get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrlHelper.getUrl() + path).openConnection();
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
