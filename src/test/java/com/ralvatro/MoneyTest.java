/*
 * Drives the app's money screens under Robolectric with a logged-in member, and checks the replies
 * shown along with the balances and member records the server holds afterward. Each test logs in
 * through the helpers imported from TopupTest and opens a screen from a home tile or builds it
 * directly. It then fills fields, clicks, and reads replies in the order the screen produces them.
 * Balance checks compare a value read before the action with one read after, so nothing else may
 * move that balance in between. The settlement test also switches the server to empty replies and
 * back, to see how a failed quote and a failed confirmation are reported.
 */
package com.ralvatro;

import static com.ralvatro.TopupTest.loginAs;
import static com.ralvatro.TopupTest.pickMember;
import static com.ralvatro.TopupTest.reply;
import static com.ralvatro.TopupTest.tile;
import static com.ralvatro.TopupTest.withMembers;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvatro.reports.memberdebit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Money jobs: money transfer module, AEPS settlement, UPI QR, downline registration, voucher, member debit, self banks. */
public class MoneyTest extends ServiceTestBase {

    @Test
    public void moneyTransferHostsTheModule() {
        HomePage home = loginAs("demo");
        tile(home, R.string.mtransfer);
        NPPHomePage npp = open(home, NPPHomePage.class);
        assertNotNull(npp.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView());
    }

    @Test
    public void aepsSettlementToOwnBankDebitsAepsWallet() throws Exception {
        loginAs("demo");
        // Every later balance check in this test is relative to this value, so it must be read
        // before any settlement is submitted.
        double before = server.balance("demo", 2);
        AEPSSettlement aeps = Robolectric.buildActivity(AEPSSettlement.class).setup().get();
        Spinner banks = aeps.findViewById(R.id.bankOption);
        waitFor(() -> banks.getCount() > 1);
        // A lone dot is not a number, so the screen must reject it with the amount message before
        // any balance comparison.
        type(aeps, R.id.samount, ".");
        click(aeps, R.id.buttonSubmit);
        assertEquals("Please Enter Valid Settlement Amount", reply());
        // One more than the whole balance trips the available-amount check; a balance of 2500.0
        // gives "2501.0".
        type(aeps, R.id.samount, String.valueOf(before + 1));
        click(aeps, R.id.buttonSubmit);
        assertEquals("Insufficient Available Amount for Settlement", reply());
        ((RadioButton) aeps.findViewById(R.id.rd_bank)).setChecked(true);
        // Index 1 is the entry after the spinner's leading item; idling the main looper lets the
        // selection handler run before the amount is typed.
        banks.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        type(aeps, R.id.samount, "1000");
        type(aeps, R.id.remarks, "to Canara");
        serveEmptyReplies();
        click(aeps, R.id.buttonSubmit);
        assertEquals(aeps.getString(R.string.error_occured), reply()); // empty quote reply
        useService();
        click(aeps, R.id.buttonSubmit);
        awaitMessage();
        serveEmptyReplies();
        reply(); // Yes
        assertEquals(aeps.getString(R.string.error_occured), reply()); // empty confirm reply
        useService();
        click(aeps, R.id.buttonSubmit);
        // For a 1000 request the reply shows 995, while the server balance checked below drops by
        // the full 1000.
        assertThat(reply(), containsString("Transfer Amount : 995"));
        assertThat(reply(), containsString("accepted"));
        assertEquals(before - 1000, server.balance("demo", 2), 0.001);
        // The label is compared by its integer prefix: a balance of 4000.5 after the debit gives
        // "4000", which matches "4000.50" however the decimals are formatted.
        waitFor(() -> ((TextView) aeps.findViewById(R.id.avamount)).getText().toString().startsWith(String.valueOf((int) (before - 1000))));
        click(aeps, R.id.selfbank);
        assertEquals("aepssettlement", awaitStarted(aeps, SelfBankMaster.class).getStringExtra("pagetype"));
    }

    @Test
    public void upiQrIsShownPaidDownloadedAndShared() {
        // Shared storage as on a device: mounted, its public folders under its root.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        loginAs("demo");
        IcIcIUPI upi = Robolectric.buildActivity(IcIcIUPI.class).setup().get();
        ImageView qr = upi.findViewById(R.id.iv_qrcode);
        // The test waits until the image view holds a bitmap, meaning the QR code has been drawn
        // into it.
        waitFor(() -> qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        click(upi, R.id.btnupipayment);
        // The pay button is expected to start a chooser, so the payment intent is read from the
        // chooser's EXTRA_INTENT.
        Intent pay = nextStarted(upi).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(pay.getDataString(), pay.getDataString().startsWith("upi://pay?pa=9876543210@demo&pn="));
        click(upi, R.id.btndownload);
        assertThat(reply(), containsString("Download Completed"));
        click(upi, R.id.btnshare);
        Intent share = nextStarted(upi).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // Without the read-grant flag the receiving app could not open the content URI passed in
        // EXTRA_STREAM.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void distributorRegistersARetailer() {
        HomePage home = loginAs("ddemo");
        tile(home, R.string.txt_Registration);
        Registration reg = open(home, Registration.class);
        type(reg, R.id.firm, "New Corner Store");
        type(reg, R.id.fname, "Asha");
        type(reg, R.id.lname, "Patel");
        // Nine digits is one short of a mobile number, so the first submit must answer with the
        // length message.
        type(reg, R.id.mobile, "981112223");
        type(reg, R.id.city, "Vadodara");
        type(reg, R.id.pincode, "390001");
        click(reg, R.id.btnSubmit);
        assertEquals(reg.getString(R.string.mobilelength), reply());
        type(reg, R.id.mobile, "9811122233");
        click(reg, R.id.enquiry_mtype);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1); // Retailer
        click(reg, R.id.btnSubmit);
        assertThat(reply(), containsString("Member registered"));
        // The new member is looked up by its mobile to check the parent and type values the server
        // stored for it.
        assertEquals("1002", server.member("9811122233").get("PARENT"));
        assertEquals("3", server.member("9811122233").get("TYPE"));
    }

    @Test
    public void voucherAndDebitOfAMember() {
        HomePage home = withMembers(loginAs("ddemo"));
        tile(home, R.string.txt_voucher);
        VoucherEntry ve = open(home, VoucherEntry.class);
        type(ve, R.id.ve_amount, "300");
        click(ve, R.id.ve_submit);
        assertEquals(ve.getString(R.string.sa_select_member), reply());
        pickMember(ve.findViewById(R.id.ve_member), "Demo Mobile Shop");
        click(ve, R.id.ve_submit);
        assertThat(reply(), containsString("of Rs 300.00 entered for Demo Mobile Shop"));

        // Both balances are captured before the debit so the move can be checked on each side.
        double mine = server.balance("ddemo", 1), his = server.balance("demo", 1);
        tile(home, R.string.txt_mdebit);
        memberdebit md = open(home, memberdebit.class);
        pickMember(md.findViewById(R.id.ve_member), "Demo Mobile Shop");
        type(md, R.id.ve_amount, String.valueOf(his + 1));
        click(md, R.id.ve_submit);
        assertThat(reply(), containsString("Insufficient balance of Demo Mobile Shop"));
        type(md, R.id.ve_amount, "100");
        click(md, R.id.ve_submit);
        assertThat(reply(), containsString("debited from Demo Mobile Shop"));
        // The debit moves 100 from the member to the logged-in distributor, so balances of 2000
        // and 500 become 2100 and 400.
        assertEquals(mine + 100, server.balance("ddemo", 1), 0.001);
        assertEquals(his - 100, server.balance("demo", 1), 0.001);
    }

    @Test
    public void ownBankAccountIsAdded() {
        loginAs("demo");
        SelfBankMaster sb = Robolectric.buildActivity(SelfBankMaster.class, new Intent().putExtra("pagetype", "homepage")).setup().get();
        ListView accounts = sb.findViewById(R.id.sb_list);
        waitFor(() -> accounts.getAdapter() != null);
        assertEquals(1, accounts.getAdapter().getCount());
        AutoCompleteTextView bank = sb.findViewById(R.id.sb_bankname);
        bank.requestFocus();
        bank.setText("Kotak");
        waitFor(() -> bank.getAdapter().getCount() > 0);
        // The listener is called directly with position 0 to pick the first suggestion; only the
        // position is passed, with null parent and view.
        bank.getOnItemClickListener().onItemClick(null, null, 0, 0);
        type(sb, R.id.sb_acno, "123456789012");
        // Ten characters is one short of an IFSC code's eleven, so the IFSC message is expected;
        // the next value has all eleven.
        type(sb, R.id.sb_ifsc, "KKBK000123");
        type(sb, R.id.sb_holder, "Ravi Shah");
        click(sb, R.id.sb_submit);
        assertEquals(sb.getString(R.string.sa_enter_ifsc), reply());
        type(sb, R.id.sb_ifsc, "KKBK0000123");
        click(sb, R.id.sb_submit);
        assertThat(reply(), containsString("123456789012 added"));
        waitFor(() -> accounts.getAdapter().getCount() == 2);
        assertTrue(accounts.getAdapter().getItem(1).toString().startsWith("Kotak Mahindra Bank"));
    }
}
