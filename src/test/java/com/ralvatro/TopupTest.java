package com.ralvatro;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.BeansLib.AutocompletetextviewGeSe;
import com.ralvatro.reports.MemberList;
import com.ralvatro.reports.TopupRequestList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

/** Top-up jobs: request to the parent and its approval, transfer to a member, member outstanding and member list. */
public class TopupTest extends ServiceTestBase {

    /** Logs in afresh; the menus of an earlier user in this JVM are dropped, as logout drops them. */
    static HomePage loginAs(String user) {
        com.norvalia.Constants.finalArray = null;
        return login(user, "demo123");
    }

    /** Presses the toolbar refresh, whose chain stores the child members that the member pickers read. */
    static HomePage withMembers(HomePage home) {
        click(home, R.id.img_refresh);
        // Waits on the message text equal to R.string.refresh, so a progress dialog or an older
        // message dialog does not end the wait early.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && home.getString(R.string.refresh).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        reply();
        // Three stored members is what the later pickers and lists expect. A refresh that stored
        // none fails here instead of inside a picker.
        assertEquals(3, new com.norvalia.BasePage().GetList(home).size());
        return home;
    }

    /** Taps the home tile whose label is the given string. */
    static void tile(Activity home, int label) {
        View v = find(home.getWindow().getDecorView(), home.getString(label));
        assertNotNull("tile " + home.getString(label), v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Reads the next message dialog and presses its OK. */
    static String reply() {
        String msg = awaitMessage();
        // Assumes the message dialog has a positive button; the idle after it runs whatever the OK
        // handler posts, such as the next request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return msg;
    }

    /** Presses OK of the latest custom dialog (toast_sucess_dialog) or of the latest AlertDialog. */
    static void ok() {
        // Alert dialogs expose OK as BUTTON_POSITIVE, while the app's custom dialogs are searched
        // for the btn_ok view instead.
        if (latestDialog() instanceof AlertDialog) ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else latestDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the member of that firm in the screen's member autocomplete. */
    static void pickMember(AutoCompleteTextView view, String firm) {
        view.requestFocus();
        view.setText(firm);
        // The suggestions arrive asynchronously after the text change, so the count is polled
        // before it is searched.
        waitFor(() -> view.getAdapter().getCount() > 0);
        for (int i = 0; i < view.getAdapter().getCount(); i++)
            if (firm.equals(((AutocompletetextviewGeSe) view.getAdapter().getItem(i)).getAfirm())) {
                // The listener is called directly with null parent and view and id 0, so only the
                // position reaches the screen's handler.
                view.getOnItemClickListener().onItemClick(null, null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        throw new AssertionError("no member " + firm);
    }

    @Test
    public void requestWaitsInParentsListAndIsSettled() throws Exception {
        HomePage home = loginAs("demo");
        tile(home, R.string.topuprequest);
        awaitStarted(home, TopupRequest.class);
        click(home, R.id.img_logout);
        Intent action = nextStarted(home);
        // The intent started by img_logout is identified by resolving it through the package
        // manager rather than by its component. That same intent is the one the screen is then
        // built from.
        assertEquals(TopupRequest.class.getName(), home.getPackageManager().resolveActivity(action, 0).activityInfo.name);
        TopupRequest tr = Robolectric.buildActivity(TopupRequest.class, action).setup().get();
        Spinner modes = tr.findViewById(R.id.paymentOption), banks = tr.findViewById(R.id.bankOption);
        // Payment modes load from the service; the wait for more than three entries makes index 3
        // exist before it is selected.
        waitFor(() -> modes.getCount() > 3);
        // Index 3 is the bank mode: selecting it loads the bank spinner, and the wait below makes
        // sure index 1 exists.
        modes.setSelection(3);
        waitFor(() -> banks.getCount() > 1);
        banks.setSelection(1);
        click(tr, R.id.buttonSubmit);
        assertEquals(tr.getString(R.string.plsenteramnt), reply());
        // A ten-digit amount gets the distinct "correct amount" message, not the "enter amount"
        // one shown for the empty field.
        type(tr, R.id.amount, "9999999999");
        click(tr, R.id.buttonSubmit);
        assertEquals(tr.getString(R.string.plsentercrectamnt), reply());
        type(tr, R.id.amount, "1200");
        type(tr, R.id.remarks, "NEFT 4711");
        File jpg = new File(tr.getCacheDir(), "RECEIPT.JPG");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            // A real 8×8 JPEG is written so the picker result points at a file the screen can
            // read.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        click(tr, R.id.receipt_image);
        shadowOf(tr).receiveResult(nextStarted(tr), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        // Traced: the file RECEIPT.JPG yields selectedFN "RECEIPT" and selectedFT "jpg", so the
        // type comes lower-cased without the dot.
        assertEquals("RECEIPT jpg", TopupRequest.selectedFN + " " + TopupRequest.selectedFT);
        click(tr, R.id.txt_proof1);
        // The proof option opens a list dialog; item 0 starts a file picker, which is answered
        // with a small file starting with a PDF header.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent picker = nextStarted(tr);
        File pdf = File.createTempFile("proof", ".pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 proof".getBytes());
        shadowOf(tr).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        click(tr, R.id.buttonSubmit);
        ok(); // wallet choice: regular
        ok(); // confirmation
        assertThat(reply(), containsString("Demo Distributors"));
        assertEquals(View.GONE, tr.findViewById(R.id.txtbankOption).getVisibility());
        Map<String, String> sent = server.topupRequests().get(server.topupRequests().size() - 1);
        // FTYPE follows the last file picked, the PDF proof, not the JPEG receipt. STATUS 0 marks
        // a new request; the reject below turns it to 9.
        assertEquals("pdf", sent.get("FTYPE"));
        assertEquals("0", sent.get("STATUS"));
        modes.setSelection(1); // Cash, after the bank mode: no bank goes with it
        shadowOf(Looper.getMainLooper()).idle();
        type(tr, R.id.amount, "480");
        click(tr, R.id.buttonSubmit);
        ok();
        ok();
        reply();
        Map<String, String> cash = server.topupRequests().get(server.topupRequests().size() - 1);
        // Switching to Cash after a bank was chosen must clear the bank fields: PMID 1, BID 0 and
        // an empty ACNO.
        assertEquals("1", cash.get("PMID"));
        assertEquals("0", cash.get("BID"));
        assertEquals("", cash.get("ACNO"));

        // The retailer's wallet 1 balance is taken before the parent acts, so the credit is
        // checked as a difference.
        double before = server.balance("demo", 1);
        HomePage parent = loginAs("ddemo");
        tile(parent, R.string.topuprequestlist);
        TopupRequestList list = open(parent, TopupRequestList.class);
        ExpandableListView exp = list.findViewById(R.id.exp_list);
        // The parent sees three pending requests; each decision is awaited by polling for the
        // group count to drop by one as the list reloads.
        assertEquals(3, exp.getExpandableListAdapter().getGroupCount());
        decide(exp, 0, R.id.trl_accept); // seed order 9001 of Rs 5000 + 1 % discount
        assertThat(reply(), containsString("accepted"));
        waitFor(() -> exp.getExpandableListAdapter().getGroupCount() == 2);
        // Traced: order 9001 is Rs 5000 plus a 1 % discount, so 5000 + 50 = 5050 is credited to
        // wallet 1.
        assertEquals(before + 5050, server.balance("demo", 1), 0.001);
        decide(exp, 0, R.id.trl_reject);
        assertThat(reply(), containsString("rejected"));
        waitFor(() -> exp.getExpandableListAdapter().getGroupCount() == 1);
        // After the accept, group 0 is the 1200 request from above. It is second to last in the
        // record because the cash request came after it.
        assertEquals("9", server.topupRequests().get(server.topupRequests().size() - 2).get("STATUS"));
    }

    private static void decide(ExpandableListView exp, int group, int button) {
        // The child row is built straight from the adapter with no recycled view, so its buttons
        // carry the adapter's own listeners; ok() then confirms the decision.
        View child = exp.getExpandableListAdapter().getChildView(group, 0, true, null, exp);
        child.findViewById(button).performClick();
        ok();
    }

    @Test
    public void transferToMemberMovesBothBalances() throws Exception {
        // Wallet 2 balances of both sides are read first; the transfer must move exactly 250 from
        // one to the other.
        double mine = server.balance("ddemo", 2), his = server.balance("demo", 2);
        // The member picker reads the stored members, which only the toolbar refresh in
        // withMembers saves.
        HomePage home = withMembers(loginAs("ddemo"));
        tile(home, R.string.txt_topup);
        TopupTransfer tt = open(home, TopupTransfer.class);
        AutoCompleteTextView member = tt.findViewById(R.id.autoCompleteTextView1);
        TextView label = tt.findViewById(R.id.txt_bal);
        pickDmrWallet(tt, member, "Demo Mobile Shop");
        assertEquals(his, Double.parseDouble(((TextView) tt.findViewById(R.id.topup_bal1)).getText().toString()), 0.001);
        type(tt, R.id.topup_amnt, ".");
        click(tt, R.id.button);
        assertEquals(tt.getString(R.string.plsentercrectamnt), reply());
        type(tt, R.id.topup_amnt, "250");
        type(tt, R.id.smspin, "9999");
        click(tt, R.id.button);
        // A wrong SMS pin is refused with the app's fixed pin error before any confirmation; 1234
        // is the pin that passes.
        assertEquals(com.norvalia.BasePage.ErrorSMSPin, reply());
        type(tt, R.id.smspin, "1234");
        click(tt, R.id.button);
        latestDialog().findViewById(R.id.btn_cancel).performClick(); // back to wallet 1: its figures are shown
        waitFor(() -> tt.getString(R.string.balance).contentEquals(label.getText()) && tt.findViewById(R.id.topup_layout2).getVisibility() == View.VISIBLE);
        // With nothing listening, the lookup for the second member's wallet fails. The reply after
        // OK is that failure message.
        serveNothing();
        pickMember(member, "Demo Otp Store");
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        ok();
        reply(); // that lookup failed
        useService();
        click(tt, R.id.button);
        // The failed lookup leaves no wallet chosen, so submitting is refused until a wallet is
        // picked again.
        assertEquals(tt.getString(R.string.selectWallet), reply());
        pickDmrWallet(tt, member, "Demo Mobile Shop");
        click(tt, R.id.button);
        ok();
        assertThat(reply(), containsString("transferred to Demo Mobile Shop"));
        assertEquals(mine - 250, server.balance("ddemo", 2), 0.001);
        assertEquals(his + 250, server.balance("demo", 2), 0.001);
    }

    private static void pickDmrWallet(TopupTransfer tt, AutoCompleteTextView member, String firm) {
        pickMember(member, firm);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1); // DMR wallet
        ok();
        waitFor(() -> tt.findViewById(R.id.topup_layout2).getVisibility() == View.VISIBLE);
    }

    @Test
    public void outstandingAndMemberListShowTheChildren() {
        HomePage home = loginAs("ddemo");
        tile(home, R.string.moutstanding);
        MemberOutstanding mo = open(home, MemberOutstanding.class);
        // One outstanding row per child member of ddemo, plus a non-empty total.
        assertEquals(3, ((ListView) mo.findViewById(R.id.listMoutstanding)).getAdapter().getCount());
        assertTrue(((TextView) mo.findViewById(R.id.txt_ttloutstanding)).getText().length() > 0);

        // withMembers runs before the tile is tapped, so the member list has stored members to
        // show.
        tile(withMembers(home), R.string.lbl_memberlst);
        MemberList ml = open(home, MemberList.class);
        ListView rows = ml.findViewById(R.id.list_report);
        assertEquals(3, rows.getAdapter().getCount());
        int demo = 0;
        while (!rows.getAdapter().getItem(demo).toString().contains("Demo Mobile Shop")) demo++;
        rows.performItemClick(null, demo, demo);
        // Tapping a member row opens the transfer screen with that member's code, 1003, as the
        // membercode extra.
        assertEquals("1003", awaitStarted(ml, TopupTransfer.class).getStringExtra("membercode"));
    }
}
