/*
 * Robolectric tests that drive the payment screens from a login, by clicks and typed text, and
 * check totals, refusals, dialogs and stored receipts. Most tests reach the pay screen through
 * loanDetails() and payTile(), each of which waits until its screen has loaded. Expected amounts
 * come either from the local contract table or from fixed figures of the seeded contracts.
 * Receipts are checked against the last serial in tblReceiptSeries, read before and after a
 * payment. One test replaces the hlf.checksum system property and puts it back when it ends.
 */
package hlf.compunet.in.hindujaleyland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;

/**
 * The tests share the app's database and the main looper's clock, so each waits for asynchronous
 * work with waitFor before it reads a screen.
 */
public class PaymentJobsTest extends JobTest {

    /** Ravi's loan details (first contract TN01C0001234), reached from the dashboard tile. */
    private static Activity loanDetails() {
        // The dashboard's lin_offers tile opens the loan details, which next() then returns.
        login(EXISTING_MOBILE).findViewById(R.id.lin_offers).performClick();
        Activity loanDetails = next();
        // The demand tiles exist only after the contract data has loaded, so clicking earlier
        // would find no view.
        waitFor("the demand tiles", () -> loanDetails.findViewById(R.id.lay_payment) != null);
        return loanDetails;
    }

    /** PaymentsDcs from the demand screen's pay tile, once its payment methods are set. */
    private static Activity payTile(Activity loanDetails) {
        loanDetails.findViewById(R.id.lay_payment).performClick();
        Activity pay = next();
        // The cash-or-cheque spinner gets its two entries once the payment methods are set up;
        // tests that pick an entry by index need both entries there.
        waitFor("Pay Direct's choices", () -> ((Spinner) pay.findViewById(R.id.cashorchqSpinner)).getCount() == 2);
        return pay;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Waits for a text, letting the clock run so that a Snackbar already shown can give way, then
     * lets it time out: the Snackbar queue holds a waiting Snackbar only weakly.
     */
    private static void shows(Activity screen, String message) {
        waitFor("\"" + message + "\"", () -> {
            // Each poll moves the main looper's clock on by 200 ms, so a Snackbar waiting behind
            // one already shown gets its turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return texts(screen).contains(message);
        });
        // Three more seconds let the found Snackbar time out, so a later shows() in the same test
        // is not queued behind it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static void idle() {
        // The condition holds at once, so this only gives waitFor one turn.
        waitFor("idle", () -> true);
    }

    private static int lastReceiptSerial() {
        Cursor series = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getData("tblReceiptSeries");
        // The last row of tblReceiptSeries holds the current serial; receiptNum is stored as text
        // and must parse as an int.
        series.moveToLast();
        int serial = Integer.parseInt(series.getString(series.getColumnIndex("receiptNum")));
        series.close();
        return serial;
    }

    private static void choose(Activity pay, String method) {
        Spinner methods = pay.findViewById(R.id.spr_payment_method);
        // The index follows the spinner's order, so "Pick My EMI" selects position 2; a name not
        // in the list would give -1.
        methods.setSelection(Arrays.asList("Pay Direct", "Pay Online", "Pick My EMI").indexOf(method));
        idle();
    }

    @Test
    public void d1PayOneContractFromItsPayTile() {
        Activity loanDetails = loanDetails();
        // Expectations come from the contract's own row, so the test keeps working if the seeded
        // amounts change.
        Cursor row = DatabaseHelper.getInstance(loanDetails).getRawData("select * from tblContractData where con_ContractNo = 'TN01C0001234'");
        row.moveToFirst();
        double emi = Double.parseDouble(row.getString(row.getColumnIndex("con_EMIAmount")));
        double overdue = Double.parseDouble(row.getString(row.getColumnIndex("con_OverDue")));
        row.close();
        // A positive overdue is needed, because a zero overdue tile is refused, as the next test
        // shows.
        assertTrue(overdue > 0);
        Activity pay = payTile(loanDetails);

        assertEquals("TN01C0001234", text(pay, R.id.conNum));
        // The screen shows whole rupees, so an EMI of, say, 20071.6 is expected as "20072".
        assertEquals(String.valueOf(Math.round(emi)), text(pay, R.id.text_emi));
        assertEquals(String.valueOf(Math.round(overdue)), text(pay, R.id.over_due));
        assertEquals(String.valueOf(Math.round(emi + overdue)), text(pay, R.id.text_total));
        // The overdue tile puts the overdue alone into Total, and the total tile puts EMI plus
        // overdue.
        pay.findViewById(R.id.overdue).performClick();
        assertEquals(String.valueOf(Math.round(overdue)), text(pay, R.id.Total));
        pay.findViewById(R.id.tot).performClick();
        assertEquals(String.valueOf(Math.round(emi + overdue)), text(pay, R.id.Total));
    }

    @Test
    public void d1SecondContractShowsItsOwnRowAndItsZeroTileIsRefused() {
        Activity loanDetails = loanDetails();
        // Clicking position 1 in the drawer switches the demand view to the second contract.
        shadowOf((ListView) loanDetails.findViewById(R.id.demand_left_drawer)).performItemClick(1);
        waitFor("the second contract", () -> texts(loanDetails).contains("TN01C0009999"));
        Activity pay = payTile(loanDetails);

        assertEquals("TN01C0009999", text(pay, R.id.conNum));
        assertEquals("Tractor", text(pay, R.id.txt_vehicle_type));
        assertEquals("0", text(pay, R.id.over_due));
        pay.findViewById(R.id.overdue).performClick();
        // A tile with a zero amount is refused with a toast and leaves Total empty.
        assertEquals("can't select this amount", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(pay, R.id.Total));
    }

    @Test
    public void d2PaySeveralContractsTotalFollowsTheSelectedRows() {
        login(EXISTING_MOBILE).findViewById(R.id.lin_loan).performClick();
        Activity pay = next();
        RecyclerView rows = pay.findViewById(R.id.recyclerView);
        // The list holds one row per contract of the customer, two here.
        waitFor("a row per contract", () -> rows.getChildCount() == 2);
        assertEquals("TN01C0001234", ((TextView) rows.getChildAt(0).findViewById(R.id.data1)).getText().toString());

        pay.findViewById(R.id.submit).performClick();
        // Submitting with no row selected is refused.
        shows(pay, "Please select a contract amount");

        // Selecting a row's EMI adds it to the total: 20072 for the first row, plus 10550 for the
        // second gives 30622, and deselecting the first leaves 10550.
        rows.getChildAt(0).findViewById(R.id.emi).performClick();
        assertEquals("20072", text(pay, R.id.Total));
        rows.getChildAt(1).findViewById(R.id.emi).performClick();
        assertEquals("30622", text(pay, R.id.Total));
        rows.getChildAt(0).findViewById(R.id.emi).performClick();
        assertEquals("10550", text(pay, R.id.Total));

        pay.findViewById(R.id.submit).performClick();
        Activity confirm = next();
        // Only the second contract is still selected, so the confirmation screen lists it alone.
        assertTrue(confirm instanceof Pay);
        assertEquals("TN01C0009999", text(confirm, R.id.pay_contracts));
        assertEquals("Total: 10550", text(confirm, R.id.pay_total));
    }

    @Test
    public void d2TypedAmountsSurviveARebindAndAnOverdueThatIsNoNumber() {
        Activity dashboard = login(EXISTING_MOBILE);
        // Emptying the second contract's overdue checks that a row whose overdue does not parse as
        // a number still binds and adds to the total.
        DatabaseHelper.getInstance(dashboard).getWritableDatabase().execSQL("update tblContractData set con_OverDue = '' where con_ContractNo = 'TN01C0009999'");
        dashboard.findViewById(R.id.lin_loan).performClick();
        Activity pay = next();
        RecyclerView rows = pay.findViewById(R.id.recyclerView);
        waitFor("a row per contract", () -> rows.getChildCount() == 2);

        rows.getChildAt(0).findViewById(R.id.emi).performClick();
        rows.getChildAt(1).findViewById(R.id.emi).performClick();
        ((EditText) rows.getChildAt(1).findViewById(R.id.paywith)).setText("500");
        // A typed amount replaces that row's EMI in the sum: 20072 from the first row plus 500
        // gives 20572.
        assertEquals("20572", text(pay, R.id.Total));

        // Rebinding every row must keep both the typed text and the total; idling 100 ms lets the
        // new layout run first.
        rows.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("20572", text(pay, R.id.Total));
        assertEquals("500", ((EditText) rows.getChildAt(1).findViewById(R.id.paywith)).getText().toString());
        ((EditText) rows.getChildAt(0).findViewById(R.id.paywith)).setText("1000");
        // Typing 1000 in the first row replaces its 20072, so the total becomes 1000 + 500 = 1500.
        assertEquals("1500", text(pay, R.id.Total));
    }

    // Tall screen: RequestForclosure's breakdown list shows its TOTAL row only when it fits.
    @Test
    @Config(qualifiers = "h2000dp")
    public void d3PayTheForeclosureBalanceFromTheQuote() {
        Activity loanDetails = loanDetails();
        loanDetails.findViewById(R.id.lay_req_foreclosure).performClick();
        Activity foreclosure = next();
        foreclosure.findViewById(R.id.edt_request_date).performClick();
        // The date field opens a DatePickerDialog; a date five days ahead is set and confirmed
        // through its positive button.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 5);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the date", () -> !text(foreclosure, R.id.edt_request_date).isEmpty());
        foreclosure.findViewById(R.id.button).performClick();
        shows(foreclosure, "TOTAL");
        // The screen's texts are split into lines: after "TOTAL" come the due, the paid and the
        // balance, so the balance is three lines on.
        List<String> shown = Arrays.asList(texts(foreclosure).split("\n"));
        String balance = shown.get(shown.indexOf("TOTAL") + 3);

        foreclosure.findViewById(R.id.button_pay).performClick();
        Activity pay = next();
        assertEquals("TN01C0001234", text(pay, R.id.conNum));
        // The pay screen opened from the quote carries the quoted balance as a fixed amount that
        // cannot be edited, and its due-amount panel is gone.
        assertEquals(balance, text(pay, R.id.Total));
        assertFalse(pay.findViewById(R.id.Total).isEnabled());
        assertEquals(View.GONE, pay.findViewById(R.id.lay_due_amount).getVisibility());
    }

    @Test
    public void d4PayDirectRecordsTheNextReceiptAndRefusesUnder100() {
        Activity pay = payTile(loanDetails());
        ((EditText) pay.findViewById(R.id.Total)).setText("99");
        pay.findViewById(R.id.submit).performClick();
        shows(pay, "You can not pay less than 100 rupees");
        // Every intent started since the refusal is drained and must have no component, so no
        // screen of the app was opened.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }

        pay.findViewById(R.id.emi).performClick();
        ((Spinner) pay.findViewById(R.id.cashorchqSpinner)).setSelection(1);
        idle();
        pay.findViewById(R.id.submit).performClick();
        Activity confirm = next();
        // The receipt number is predicted before confirming: the last serial plus one, prefixed
        // with R.
        String receipt = "R" + (lastReceiptSerial() + 1);
        confirm.findViewById(R.id.pay_confirm).performClick();

        assertEquals("Receipt " + receipt + " recorded for 20072 (Cheque)", text(confirm, R.id.pay_result));
        // After confirming, the series has moved on by exactly one.
        assertEquals(receipt, "R" + lastReceiptSerial());
        HashMap<String, String> where = new HashMap<>();
        where.put("receiptNumber", receipt);
        // The pushed-receipt row is looked up by receipt number and must carry the contract and
        // the amount paid.
        Cursor row = DatabaseHelper.getInstance(confirm).getData("tblDataPushedReceipt", where);
        assertTrue(row.moveToFirst());
        assertEquals("TN01C0001234", row.getString(row.getColumnIndex("contractNumber")));
        assertEquals("20072", row.getString(row.getColumnIndex("contractAmount")));
        row.close();
    }

    @Test
    public void d5PayOnlineEndsInTheFailedTransactionDialog() {
        Activity pay = payTile(loanDetails());
        pay.findViewById(R.id.emi).performClick();
        choose(pay, "Pay Online");
        // Choosing Pay Online changes the spinner's selection to Paytm asynchronously, so the test
        // waits for it.
        waitFor("Paytm", () -> "Paytm".equals(((Spinner) pay.findViewById(R.id.cashorchqSpinner)).getSelectedItem()));
        int serial = lastReceiptSerial();
        pay.findViewById(R.id.submit).performClick();
        // The confirmation dialog lists the contract and the amount, each on its own line.
        assertTrue(dialogTexts().contains("TN01C0001234\n20072\n"));

        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor("the gateway's answer", () -> dialogTexts().contains("Transaction has been cancelled."));
        // updateReceipt accepted the receipt, so the series moved on
        assertEquals(serial + 1, lastReceiptSerial());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Accepting the failure dialog returns to the loan details.
        assertTrue(next() instanceof LoanDetails);
    }

    @Test
    public void d5PayOnlineOnAWifiOnlyDeviceChecksTheAmountAndSaysWhenTheChecksumFails() {
        Activity pay = payTile(loanDetails());
        pay.findViewById(R.id.emi).performClick();
        choose(pay, "Pay Online");
        waitFor("Paytm", () -> "Paytm".equals(((Spinner) pay.findViewById(R.id.cashorchqSpinner)).getSelectedItem()));
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) pay.getSystemService(Context.CONNECTIVITY_SERVICE));
        // No mobile network and a connected Wi-Fi network stand for a device that can reach the
        // network only by Wi-Fi.
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        EditText amount = pay.findViewById(R.id.Total);
        // An empty amount is refused with its own message.
        amount.setText("");
        pay.findViewById(R.id.submit).performClick();
        shows(pay, "You can pay more than 0 rupee");
        amount.setText("150.50");
        pay.findViewById(R.id.submit).performClick();
        // A decimal amount reaches the dialog as typed, "150.50", without being rounded.
        assertTrue(dialogTexts().contains("TN01C0001234\n150.50\n"));

        String checksum = System.getProperty("hlf.checksum");
        // The checksum address is pointed at the local host so the checksum call fails; the
        // finally block restores the old value even if the wait times out.
        System.setProperty("hlf.checksum", "http://127.0.0.1:1/");
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
            waitFor("the failure", () -> dialogTexts().contains("Failed!\nTry again"));
        } finally {
            System.setProperty("hlf.checksum", checksum);
        }
    }

    @Test
    public void d6PickMyEmiChecksDateAndTimesThenSchedules() {
        Activity pay = payTile(loanDetails());
        pay.findViewById(R.id.emi).performClick();
        choose(pay, "Pick My EMI");
        // The first submit opens the scheduling form, whose own submit button is submit1; with no
        // date picked it asks for one.
        pay.findViewById(R.id.submit).performClick();
        View submit = pay.findViewById(R.id.submit1);
        submit.performClick();
        shows(pay, "Please Pick Date");

        // The picker's earliest day comes from the app's clock, its shown day from the framework's:
        // the framework clock stands still under the host, so set it a little ahead of the app's.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 60000);
        pay.findViewById(R.id.fromdate).performClick();
        waitFor("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // A day three days ahead is picked, which lies after the picker's earliest allowed day.
        day.add(Calendar.DATE, 3);
        datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        submit.performClick();
        shows(pay, "Please Pick From Time");

        // The todate field sets the from-time, as the message that follows asks for the to-time
        // next.
        pay.findViewById(R.id.todate).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(10, 30);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        submit.performClick();
        shows(pay, "Please Pick To Time");

        // A to-time before the from-time is cleared and has to be picked again
        pay.findViewById(R.id.todate1).performClick();
        // 9:00 is earlier than the 10:30 from-time, so it is cleared and the same message appears
        // again.
        timePicker.updateTime(9, 0);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        submit.performClick();
        shows(pay, "Please Pick To Time");

        pay.findViewById(R.id.todate1).performClick();
        timePicker.updateTime(14, 0);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        submit.performClick();
        // The server's answer quotes the picked date as the field shows it, along with the
        // from-time and to-time.
        String expected = "An executive will visit you on " + text(pay, R.id.fromdate) + " between 10:30 and 14:00";
        waitFor("the server's message", () -> dialogTexts().contains(expected));

        // A later visit starts with nothing picked
        Activity again = start(PaymentsDcs.class, pay.getIntent());
        // A fresh PaymentsDcs started with the same intent has no date or times set.
        choose(again, "Pick My EMI");
        again.findViewById(R.id.submit).performClick();
        again.findViewById(R.id.submit1).performClick();
        shows(again, "Please Pick Date");
    }

    @Test
    public void d7FabOpensTheBranchMap() {
        Activity pay = payTile(loanDetails());
        // The floating button opens MapsActivity.
        pay.findViewById(R.id.fab).performClick();
        assertTrue(next() instanceof MapsActivity);
    }
}
