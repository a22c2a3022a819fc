/*
 * Creates data through the app's own wallet task, opens each report form, submits a date range and
 * reads back what the report screen lists. walletTask runs AsynctaskgetBalance with a callback and
 * waits for its status code, and recharge adds a lookup of the newest recorded transaction.
 * submitDates first makes a form show its date-order message, then submits a valid range. rows
 * binds each adapter position itself and joins all texts, so assertions can search one string.
 * tapTile finds a home report tile by its text and clicks the first view under it that has a click
 * listener.
 */
package com.ralvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskgetBalance;
import com.ralvatro.reports.TopupList;
import com.ralvatro.reports.TopupListReport;
import com.ralvatro.reports.TopupReceiveList;
import com.ralvatro.reports.TopupReceiveListReport;
import com.ralvatro.reports.TransactionStatus;
import com.ralvatro.reports.TransactionStatusReport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/** Transaction status, transaction report, top-ups received, top-up list and voucher summary against the service stand-in. */
public class ReportsTest extends ServiceTestBase {

    /**
     * The from-date used for the forms that list the seeded top-up requests.
     */
    static final LocalDate SEEDED = LocalDate.of(2026, 12, 1);

    /** Runs a wallet task of the app (recharge or transfer) and returns the STCODE. */
    static String walletTask(Activity a, String method, String p3, double amount, String p6, String p7) {
        // A one-element array lets the callback lambda store the code, since a captured local must
        // be effectively final.
        String[] code = new String[1];
        // The task is started by calling onPreExecute with the server method name; the callback
        // receives the status code.
        new AsynctaskgetBalance(a, s -> code[0] = s, p3, amount, 1, p6, p7, "BALANCE", "DISCOUNT", "true").onPreExecute(method);
        waitFor(() -> code[0] != null);
        return code[0];
    }

    /** Recharges an Airtel mobile through the app's recharge task; returns the transaction number the service gave. */
    static String recharge(Activity a, String mobile, double amount) {
        assertEquals("0", walletTask(a, "MobileRecharge", mobile, amount, "0", "RA"));
        List<Map<String, String>> t = server.transactions();
        // The newest transaction is taken as the last in the server's list, so nothing else may be
        // recorded between the recharge and this read.
        return t.get(t.size() - 1).get("TRNNO");
    }

    static void pickDate(Activity a, int id, LocalDate d) {
        click(a, id);
        DatePickerDialog p = (DatePickerDialog) latestDialog();
        // DatePicker months count from zero, so a LocalDate month of 3 is passed as 2.
        p.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        // Calling onClick with the positive button delivers the date to the form's listener as a
        // user's OK would.
        p.onClick(p, DialogInterface.BUTTON_POSITIVE);
    }

    /** Submits a report form with a from-date after the to-date (the check every form makes), then with from, to today. */
    static void submitDates(Activity a, LocalDate from) {
        // Moving only the to-date back one day is what the test expects to trip the date-order
        // check.
        pickDate(a, R.id.setTrnTodate, LocalDate.now().minusDays(1));
        click(a, R.id.btn_ledgerSubmit);
        assertEquals("Please enter proper date", message());
        pickDate(a, R.id.setTrnTodate, LocalDate.now());
        pickDate(a, R.id.setTrnFromdate, from);
        click(a, R.id.btn_ledgerSubmit);
    }

    /** Answers the wallet question (two-wallet members) with the regular wallet. */
    static void regularWallet() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is taken as the regular wallet; the positive button then confirms the choice.
        shadowOf(d).clickOnItem(0);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The texts of every row of a list, each row bound by its adapter. */
    static String rows(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Holders are created and bound directly, without layout, so every row is read and not
            // only those that would be on screen.
            RecyclerView.ViewHolder h = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            // Each row starts on a new line; a row with texts 55.00 and Success adds "\n55.00 |
            // Success | ".
            texts(h.itemView, sb.append('\n'));
        }
        return sb.toString();
    }

    static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    /** Taps the home report grid's tile with that label. */
    static void tapTile(HomePage home, int label) {
        RecyclerView grid = home.findViewById(R.id.reportmenu);
        // measure(0, 0) passes unspecified specs, after which layout forces the grid to 1000 by
        // 4000 so its tiles get holders.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 4000);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns a holder only for a position that was laid
            // out.
            RecyclerView.ViewHolder h = grid.findViewHolderForAdapterPosition(i);
            StringBuilder sb = new StringBuilder();
            texts(h.itemView, sb);
            if (sb.toString().contains(home.getString(label))) {
                // A tile's root may have no listener itself, so the first view with one, searched
                // depth first, is clicked.
                clickable(h.itemView).performClick();
                return;
            }
        }
        fail("no tile " + home.getString(label));
    }

    static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c != null) return c;
        }
        return null;
    }

    @Test
    public void transactionStatusFindsRechargeByNumberOrMobile() throws Exception {
        HomePage home = login("demo", "demo123");
        String trn = recharge(home, "9812345671", 55);
        tapTile(home, R.string.trnstatus);
        TransactionStatus form = open(home, TransactionStatus.class);
        click(form, R.id.btn_trnstatus);
        assertEquals(form.getString(R.string.plsenteranyone), message());
        // An unknown number must get the not-found message.
        type(form, R.id.trnno, "424242");
        click(form, R.id.btn_trnstatus);
        assertEquals(form.getString(R.string.trnnotfound), message());
        // The same number is resent with empty replies to check the error message that follows.
        serveEmptyReplies();
        click(form, R.id.btn_trnstatus);
        // The expected text is a fixed prefix followed by the generic error string.
        assertEquals("741  " + form.getString(R.string.error_occured), message());
        useService();
        // The number field is cleared so the search runs by mobile only.
        type(form, R.id.trnno, "");
        type(form, R.id.trn_custMob, "9812345671");
        click(form, R.id.btn_trnstatus);
        String shown = rows(open(form, TransactionStatusReport.class), R.id.listTrnReport);
        assertTrue(shown, shown.contains(trn) && shown.contains("55.00") && shown.contains("Success") && shown.contains("Airtel"));
    }

    @Test
    public void transactionReportListsTodaysRecharge() {
        HomePage home = login("demo", "demo123");
        String trn = recharge(home, "9812345672", 77);
        tapTile(home, R.string.trnreport);
        TransactionReportInput form = open(home, TransactionReportInput.class);
        submitDates(form, LocalDate.now());
        String shown = rows(open(form, TransactionReport.class), R.id.listTrnReport);
        // The report must show today's recharge with its amount and mobile, and must leave out the
        // other listed number.
        assertTrue(shown, shown.contains(trn) && shown.contains("77.00") && shown.contains("9812345672") && !shown.contains("100001"));
    }

    @Test
    public void topupsReceivedFilteredByStatus() {
        HomePage home = login("demo", "demo123");
        tapTile(home, R.string.topuprcv);
        TopupReceiveList form = open(home, TopupReceiveList.class);
        ((Spinner) form.findViewById(R.id.trStatus)).setSelection(1);
        // With status index 1 the range must list nothing; index 3 then lists the pending 5000.00
        // request.
        submitDates(form, SEEDED);
        assertEquals("No top-up request found", message());
        ((Spinner) form.findViewById(R.id.trStatus)).setSelection(3);
        // The dates picked before still hold, so only the status differs for the second submit.
        click(form, R.id.btn_ledgerSubmit);
        String shown = rows(open(form, TopupReceiveListReport.class), R.id.recy);
        assertTrue(shown, shown.contains("5000.00") && shown.contains("Pending"));
    }

    @Test
    public void topupListShowsRequestsOfMembers() {
        login("ddemo", "demo123");
        TopupList form = Robolectric.buildActivity(TopupList.class).setup().get();
        submitDates(form, SEEDED);
        TopupListReport report = open(form, TopupListReport.class);
        String shown = rows(report, R.id.recy);
        assertTrue(shown, shown.contains("Demo Mobile Shop") && shown.contains("5000.00") && shown.contains("Pending"));
        assertTrue(((TextView) report.findViewById(R.id.txt_outstanding)).getText().length() > 0);
    }

    @Test
    public void voucherSummaryListsTransferVoucher() {
        HomePage home = login("ddemo", "demo123");
        // A transfer of 300 with a remark creates the voucher; "0" is the success status the
        // wallet task returns.
        assertEquals("0", walletTask(home, "TopupTransfer", "1003", 300, "1", "Cash for stock 42"));
        VoucherReportsInput form = Robolectric.buildActivity(VoucherReportsInput.class,
                new Intent().putExtra("activity_name", "Homepage")).setup().get();
        submitDates(form, LocalDate.now());
        regularWallet();
        String shown = rows(open(form, VoucherReports.class), R.id.listTrnReport);
        // The summary must show the transfer's remark, amount and receiving member, and no "Cash
        // received" entry.
        assertTrue(shown, shown.contains("Cash for stock 42") && shown.contains("300.00") && shown.contains("Demo Mobile Shop")
                && !shown.contains("Cash received"));
    }
}
