/*
 * Drives the report screens end to end against the test service. Each test logs in, then creates a
 * recharge, bill payment, settlement or transfer through a screen or an async task. It then opens
 * the matching report activity with Robolectric, submits it and checks the rendered rows as text.
 * Transaction numbers are read back from server.transactions(), so assertions can match the exact
 * reference. The menu tests rebuild ReportList for every row and match each row to its target
 * screen by displayed title, not by position.
 */
package com.ralvatro;

import static com.ralvatro.ReportsTest.recharge;
import static com.ralvatro.ReportsTest.regularWallet;
import static com.ralvatro.ReportsTest.rows;
import static com.ralvatro.ReportsTest.submitDates;
import static com.ralvatro.ReportsTest.walletTask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ecommerce.modulelib.EcommBasePage;
import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.AsyncLib.AsynctaskMemberList;
import com.ralvatro.fragment.ReportFragment;
import com.ralvatro.reports.DiscountMatrix;
import com.ralvatro.reports.MemberDiscLedgerReportInput;
import com.ralvatro.reports.MemberLedger;
import com.ralvatro.reports.MemberList;
import com.ralvatro.reports.MyLedger;
import com.ralvatro.reports.OSerRptInput;
import com.ralvatro.reports.TopupList;
import com.ralvatro.reports.TopupReceiveList;
import com.ralvatro.reports.TransactionStatus;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Ledgers, discount matrix, earning, AEPS and bill-payment reports, and the report menus. */
public class LedgerReportsTest extends ServiceTestBase {

    /** Submits a ReportForm screen for today and returns its listed rows. */
    private static String listed(Activity form) {
        // The dates are left as the form shows them. Callers only assert on transactions made
        // earlier in the same test.
        click(form, R.id.btn_ledgerSubmit);
        RecyclerView list = form.findViewById(R.id.listTrnReport);
        // Requiring at least one item, not just an adapter, keeps rows from reading a list that
        // was attached before the reply filled it.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return rows(form, R.id.listTrnReport);
    }

    /**
     * Gives the TRNNO of the newest transaction the service recorded. With none recorded, get(-1)
     * throws IndexOutOfBoundsException.
     */
    private static String lastTrn() {
        List<Map<String, String>> t = server.transactions();
        return t.get(t.size() - 1).get("TRNNO");
    }

    @Test
    public void ownLedgersAndEarningShowTodaysRecharge() {
        HomePage home = login("demo", "demo123");
        String trn = recharge(home, "9812345673", 80);
        MyLedger ledger = Robolectric.buildActivity(MyLedger.class).setup().get();
        submitDates(ledger, LocalDate.now());
        // regularWallet is called after the dates are submitted and before the list is read.
        // MemberLedger and MemberOutstanding use the same order.
        regularWallet();
        RecyclerView list = ledger.findViewById(R.id.listTrnReport);
        waitFor(() -> list.getAdapter() != null);
        String shown = rows(ledger, R.id.listTrnReport);
        // An 80 recharge appears as a debit of 78.00 here and a discount credit of 2.00 in the
        // next report. Together they add back to 80, the same as the 2.5% Airtel rate in the
        // discount matrix (80 × 0.025 = 2).
        assertTrue(shown, shown.contains("Recharge Airtel 9812345673 (Ref " + trn + ")") && shown.contains("Debit: 78.00"));
        shown = listed(Robolectric.buildActivity(MemberDiscLedgerReportInput.class).setup().get());
        assertTrue(shown, shown.contains("Discount on Airtel 9812345673 (Ref " + trn + ")") && shown.contains("Credit: 2.00"));
        shown = listed(Robolectric.buildActivity(EarningReport.class).setup().get());
        // Only the heading prefix is matched, because the transaction count depends on what else
        // the service holds.
        assertTrue(shown, shown.contains("Airtel\nTransactions: "));
    }

    @Test
    public void billPaymentAndAepsSettlementReports() {
        HomePage home = login("demo", "demo123");
        String[] code = new String[1];
        // The callback writes the result code into a one-element array because a lambda can only
        // capture effectively final locals. The test expects "0".
        new AsyncTaskCommon(home, s -> code[0] = s, "31", "311|123456789012$312|NZ$313|120", "0", "0", "")
                .onPreExecute("UB_BillPayment");
        waitFor(() -> code[0] != null);
        assertEquals("0", code[0]);
        // Read straight after the task, so the newest transaction is this bill payment.
        String trn = lastTrn();
        String shown = listed(Robolectric.buildActivity(OSerRptInput.class).setup().get());
        assertTrue(shown, shown.contains("State Electricity Board") && shown.contains("Transaction " + trn + " Customer 123456789012"));

        AEPSSettlement aeps = Robolectric.buildActivity(AEPSSettlement.class).setup().get();
        type(aeps, R.id.samount, "100");
        click(aeps, R.id.buttonSubmit);
        // The settlement asks for confirmation; its positive button is pressed next.
        awaitMessage();
        ((android.app.AlertDialog) latestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The drop in the service balance signals that the settlement completed before the AEPS
        // report is opened.
        waitFor(() -> server.balance("demo", 2) < 1500);
        shown = listed(Robolectric.buildActivity(AEPSRptInput.class).setup().get());
        assertTrue(shown, shown.contains("Settlement to Wallet: 100.00"));
    }

    @Test
    public void memberLedgerNeedsMemberThenListsItsLedger() {
        HomePage home = login("ddemo", "demo123");
        // 1003 is the member code shown in demo's welcome text, so the 250 lands in the ledger
        // checked below.
        assertEquals("0", walletTask(home, "TopupTransfer", "1003", 250, "0", "Stock 45"));
        boolean[] loaded = new boolean[1];
        // Loads the member list into local storage first, which the member picker's suggestions
        // draw on.
        new AsynctaskMemberList(home, l -> loaded[0] = true, "FIRMNAME", "MEMBERNAME", "MOBILENO", "COMMISSION", "BALANCE", "MEMBERID",
                "MEMBERCODE", "DMRBAL").onPreExecute("GetMemberList");
        waitFor(() -> loaded[0]);
        MemberLedger form = Robolectric.buildActivity(MemberLedger.class).setup().get();
        click(form, R.id.btn_ledgerSubmit);
        // Submitting before a member is chosen must stop with the select-member message.
        assertEquals(form.getString(R.string.sb_select_member), message());
        AutoCompleteTextView member = form.findViewById(R.id.autoCompleteTextView1);
        member.setText("9876543210");
        ((android.widget.Filterable) member.getAdapter()).getFilter().filter("9876543210");
        waitFor(() -> member.getAdapter().getCount() == 1);
        // Simulates choosing the first suggestion. The view arguments are null because the
        // listener is only given the position.
        member.getOnItemClickListener().onItemClick(null, null, 0, 0);
        click(form, R.id.btn_ledgerSubmit);
        regularWallet();
        RecyclerView list = form.findViewById(R.id.listTrnReport);
        waitFor(() -> list.getAdapter() != null);
        String shown = rows(form, R.id.listTrnReport);
        assertTrue(shown, shown.contains("Transfer from Demo Distributors") && shown.contains("Credit: 250.00"));
    }

    /** Taps every row of a fresh ReportList and checks the screen it opens. */
    private static void routes(Map<Integer, Class<?>> expected) {
        // A throwaway menu only gives the row count. The menu must list exactly as many rows as
        // the map has entries.
        int count = Robolectric.buildActivity(ReportList.class).setup().get().lv.getCount();
        assertEquals(expected.size(), count);
        for (int i = 0; i < count; i++) {
            // A fresh menu per row means each click is checked against only the activity that
            // click started.
            ReportList menu = Robolectric.buildActivity(ReportList.class).setup().get();
            // Builds the row's view so its displayed title can be read.
            View row = menu.lv.getAdapter().getView(i, null, menu.lv);
            String title = ((TextView) row.findViewById(R.id.txtTitle)).getText().toString();
            Class<?> screen = null;
            // Scans every expected label. If two labels had the same text, the last one scanned
            // would win.
            for (Map.Entry<Integer, Class<?>> e : expected.entrySet()) if (menu.getString(e.getKey()).equals(title)) screen = e.getValue();
            // A title with no expected screen fails, and the title is used as the message.
            assertNotNull(title, screen);
            menu.lv.performItemClick(row, i, i);
            // The outstanding screen needs the same regularWallet step before it starts.
            if (screen == MemberOutstanding.class) regularWallet();
            awaitStarted(menu, screen);
        }
    }

    @Test
    public void reportListRoutesEachRowByTitle() {
        login("demo", "demo123");
        Map<Integer, Class<?>> retailer = new HashMap<>();
        retailer.put(R.string.trnreport, TransactionReportInput.class);
        retailer.put(R.string.ministatement, LastRecharge.class);
        retailer.put(R.string.topuprcv, TopupReceiveList.class);
        retailer.put(R.string.lbl_myledger, MyLedger.class);
        retailer.put(R.string.offlineservices, OSerRptInput.class);
        retailer.put(R.string.prod_ord_status, EcommBasePage.class);
        retailer.put(R.string.discount_matrix, DiscountMatrix.class);
        retailer.put(R.string.lbl_memberdiscledger, MemberDiscLedgerReportInput.class);
        retailer.put(R.string.aeps_report, AEPSRptInput.class);
        retailer.put(R.string.earning_report, EarningReport.class);
        routes(retailer);

        HomePage home = login("ddemo", "demo123");
        boolean[] loaded = new boolean[1];
        // Distributor rows are checked after the member list is loaded, as in the member-ledger
        // test.
        new AsynctaskMemberList(home, l -> loaded[0] = true, "FIRMNAME", "MEMBERNAME", "MOBILENO", "COMMISSION", "BALANCE", "MEMBERID",
                "MEMBERCODE", "DMRBAL").onPreExecute("GetMemberList");
        waitFor(() -> loaded[0]);
        Map<Integer, Class<?>> distributor = new HashMap<>();
        // Six retailer targets are reused and four distributor-only rows are added, so this menu
        // must also have ten rows.
        for (int label : new int[]{R.string.trnreport, R.string.lbl_myledger, R.string.topuprcv, R.string.discount_matrix,
                R.string.lbl_memberdiscledger, R.string.earning_report}) distributor.put(label, retailer.get(label));
        distributor.put(R.string.lbl_memberledger, MemberLedger.class);
        distributor.put(R.string.lbl_memberlst, MemberList.class);
        distributor.put(R.string.moutstanding, MemberOutstanding.class);
        distributor.put(R.string.topuplist, TopupList.class);
        routes(distributor);
    }

    @Test
    public void discountMatrixListsServiceRates() {
        login("demo", "demo123");
        DiscountMatrix matrix = Robolectric.buildActivity(DiscountMatrix.class).setup().get();
        ListView list = matrix.findViewById(R.id.list_report);
        waitFor(() -> list.getAdapter() != null);
        StringBuilder sb = new StringBuilder();
        // Each entry's toString is what gets matched, one entry per line.
        for (int i = 0; i < list.getCount(); i++) sb.append(list.getItemAtPosition(i)).append('\n');
        assertTrue(sb.toString(), sb.toString().contains("Airtel (Prepaid)\nDiscount: 2.5%") && sb.toString().contains("State Electricity Board (Bill payment)"));
    }

    @Test
    public void reportFragmentHostedByActivityOpensReports() {
        HomePage home = login("demo", "demo123");
        // commitNow attaches the fragment synchronously. Idling the main looper then runs any work
        // it posted.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ReportFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.report_recycler_view);
        String shown = rows(home, R.id.report_recycler_view);
        assertTrue(shown, shown.contains(home.getString(R.string.trnstatus)) && shown.contains(home.getString(R.string.aeps_report)));
        // A RecyclerView creates no view holders until it is measured and laid out. Without these
        // calls, findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The first row is expected to open the transaction-status screen.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        awaitStarted(home, TransactionStatus.class);
    }
}
