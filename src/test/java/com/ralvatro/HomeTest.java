/*
 * Robolectric tests log members in against the test service and check the home dashboard and the
 * jobs started from it. These cover wallet figures, news marquee, tile grids per member, update
 * prompts, refresh, balance, last recharges, redeem, click-to-call, share and rate, news,
 * notifications, settings, contact and receipt printing. Static state in BaseActivity, Constants
 * and HomePage outlives each activity, so freshProcess resets it before every test and again
 * before a second login within one test. Dialogs are matched to the screen that showed them,
 * because screens from earlier tests may still react to broadcasts.
 */
package com.ralvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.LastRechargeGeSe;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.ralvatro.adapter.settingList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** Home dashboard and shell jobs (B9-B18, B54). */
public class HomeTest extends ServiceTestBase {

    /** The statics a fresh process starts with (tests share one process). */
    @Before
    public void freshProcess() {
        // These are the values a new process starts with; resetting them keeps leftovers from an
        // earlier test from carrying into this one.
        Constants.finalArray = null;
        BaseActivity.required = true;
        BaseActivity.required1 = true;
        BaseActivity.newsInfo = "";
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the grid out and returns its tiles' labels. */
    static List<String> labels(RecyclerView rv) {
        // A fixed 1080 by 5000 layout makes the tiles children in adapter order, so the label list
        // and getChildAt share indexes, which tap relies on.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(text(rv.getChildAt(i), R.id.item_text));
        return out;
    }

    static void tap(RecyclerView rv, String label) {
        int i = labels(rv).indexOf(label);
        // A missing label fails the test by name instead of clicking a wrong tile.
        if (i < 0) fail("no tile " + label);
        rv.getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the home bottom sheet and taps one of its tiles. */
    static void sheet(HomePage home, int label) {
        // Old alert dialogs are cleared first so a message read after the tap comes from this
        // tile.
        ShadowAlertDialog.reset();
        home.findViewById(R.id.float_more).performClick();
        tap(home.dialog_moreapp.findViewById(R.id.home_recycler_view), home.getString(label));
    }

    /** The message dialogs with this text shown by this screen (screens of earlier tests still hear broadcasts). */
    static List<AlertDialog> shownWith(Activity owner, String message) {
        List<AlertDialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog may hold a wrapped context, so the wrapper chain is unwrapped down to the
            // Activity before comparing it with owner.
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            // ProgressDialog extends AlertDialog, so it is excluded explicitly and only message
            // dialogs count.
            if (c == owner && d instanceof AlertDialog && !(d instanceof ProgressDialog) && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
                out.add((AlertDialog) d);
        }
        return out;
    }

    @Test
    public void dashboardShowsMemberWalletsNewsAndGridsByLevel() {
        HomePage home = login("demo", "demo123");
        // The welcome line and both wallet figures come from the logged-in member's data. Balances
        // are compared at two decimals, with wallet 1 shown as the main balance and wallet 2 as
        // the DMR balance.
        assertEquals("Welcome to Demo Mobile Shop (1003)", text(home.getWindow().getDecorView(), R.id.txt_fname));
        assertEquals(String.format("%.2f", server.balance("demo", 1)), home.txt_mainbal.getText().toString());
        assertEquals(String.format("%.2f", server.balance("demo", 2)), home.txt_dmrbal.getText().toString());
        // The news arrives asynchronously, so the test waits for newsInfo before checking the
        // marquee.
        waitFor(() -> BaseActivity.newsInfo.contains("Welcome to the demo service"));
        assertEquals(View.VISIBLE, HomePage.textViewMarqToLeft.getVisibility());
        assertTrue(labels(home.recharge_list).contains(home.getString(R.string.lbl_prepaid)));
        assertTrue(labels(home.mtmenulist).contains(home.getString(R.string.mtransfer)));
        assertTrue(labels(home.utilitylist).contains(home.getString(R.string.electricity)));
        // This member must see seven report tiles, and thirteen tiles in the more sheet.
        assertEquals(7, labels(home.reportlist).size());
        home.findViewById(R.id.float_more).performClick();
        assertEquals(13, labels(home.dialog_moreapp.findViewById(R.id.home_recycler_view)).size());

        // Statics are reset before logging in as ddemo, whose home shows a registration menu in
        // place of recharges, and an outstanding report tile.
        freshProcess();
        HomePage dt = login("ddemo", "demo123");
        assertEquals("Registration and Other menu", dt.txt_recharge.getText().toString());
        assertTrue(labels(dt.recharge_list).contains(dt.getString(R.string.txt_Registration)));
        assertTrue(labels(dt.reportlist).contains(dt.getString(R.string.moutstanding)));
    }

    @Test
    public void updateCheckAsksForUpdateAndLoginOpensStoreWhenMandatory() {
        // A VERSION of 9 on the service makes login show the update prompt, and raising MVERSION
        // to 9 as well makes the login screen open the app's store page. The finally block sets
        // both back to 8 so later tests sharing the server are not prompted.
        server.setting("VERSION", "9");
        try {
            login("demo", "demo123");
            assertEquals("Please Update Application", awaitMessage());
            server.setting("MVERSION", "9");
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(login, R.id.etusername, "demo");
            type(login, R.id.edtpassword, "demo123");
            click(login, R.id.btn);
            Intent[] store = new Intent[1];
            // The store intent is captured inside waitFor, skipping other started activities until
            // one with ACTION_VIEW appears.
            waitFor(() -> (store[0] = shadowOf(login).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(store[0].getAction()));
            assertEquals("market://details?id=com.ralvatro", store[0].getDataString());
        } finally {
            server.setting("VERSION", "8");
            server.setting("MVERSION", "8");
        }
    }

    @Test
    public void refreshChainsReloadDataRegisterTokenAndShowOneRefreshDialog() {
        HomePage home = login("demo", "demo123");
        DatabaseHelper db = new DatabaseHelper(home);
        sheet(home, R.string.refresh);
        String done = home.getString(R.string.refresh);
        // Exactly one done dialog must come from this screen, and no progress dialog may still be
        // showing once the refresh finishes.
        waitFor(() -> shownWith(home, done).size() > 0);
        assertEquals(1, shownWith(home, done).size());
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof ProgressDialog && d.isShowing());
        // The refresh must have reloaded the operator list into the local database and put a news
        // text mentioning DTH into the marquee.
        assertTrue(LoginTest.rows(db, DatabaseHelper.sqtable_OperatorList) > 0);
        assertEquals(View.VISIBLE, HomePage.textViewMarqToLeft.getVisibility());
        assertTrue(HomePage.textViewMarqToLeft.getText().toString().contains("DTH"));
        shownWith(home, done).get(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the done dialog restarts the home through an intent carrying HomePage's
        // action name.
        assertEquals("com.ralvatro.HomePage", nextStarted(home).getAction());

        freshProcess();
        HomePage dt = login("ddemo", "demo123");
        // Recorded dialogs are reset before the toolbar refresh so only dialogs from this second
        // run are counted.
        ShadowDialog.reset();
        ShadowAlertDialog.reset();
        dt.findViewById(R.id.img_refresh).performClick();
        waitFor(() -> shownWith(dt, done).size() > 0);
        assertEquals(1, shownWith(dt, done).size());
        // For ddemo, the refresh must also fill payment modes and at least three child-user rows.
        assertTrue(LoginTest.rows(db, DatabaseHelper.sqtable_PaymentMode) > 0);
        assertTrue(LoginTest.rows(db, DatabaseHelper.sqtable_ChildUserInfo) >= 3);
    }

    @Test
    public void balanceShowsTheServiceFigures() {
        HomePage home = login("demo", "demo123");
        sheet(home, R.string.balance);
        // The message joins both wallet balances with "|" at two decimals, then adds the member's
        // discount.
        String bal = String.format("%.2f|%.2f", server.balance("demo", 1), server.balance("demo", 2));
        assertEquals("Your Current Balance is " + bal + "\nYour Discount is " + server.member("demo").get("DISCOUNT"), awaitMessage());
    }

    @Test
    public void lastRechargesFromToolbarAndGridAndOfflineOnADetachedPage() {
        HomePage home = login("demo", "demo123");
        click(home, R.id.img_mimistatement);
        // The mini-statement dialog is shown as a DialogFragment tagged "dialog", so the test
        // waits for it before reading its list.
        waitFor(() -> home.getFragmentManager().findFragmentByTag("dialog") != null);
        ListView list = ((DialogFragment) home.getFragmentManager().findFragmentByTag("dialog")).getView().findViewById(R.id.lr_list);
        List<String> trns = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) trns.add(((LastRechargeGeSe) list.getAdapter().getItem(i)).getTrnNo());
        // The collected transaction numbers go into the assertion message so a failure shows what
        // was listed.
        assertTrue(trns.toString(), trns.contains("100001") && trns.contains("100003"));

        tap(home.recharge_list, home.getString(R.string.last_recharge));
        LastRecharge last = open(home, LastRecharge.class);
        // The LastRecharge screen must list as many rows as the toolbar dialog.
        assertEquals(list.getAdapter().getCount(), ((ListView) last.findViewById(R.id.list_report)).getAdapter().getCount());

        ShadowAlertDialog.reset();
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})
            shadowOf(home.getSystemService(ConnectivityManager.class)).setNetworkInfo(type,
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
        // Mobile and Wi-Fi are marked disconnected and all networks are cleared so the
        // connectivity check fails.
        shadowOf(home.getSystemService(ConnectivityManager.class)).clearAllNetworks();
        // A BasePage made outside any activity runs the check with home as its context and must
        // still show the check-internet message.
        new BasePage().lastRechargeStatus(home);
        assertEquals(home.getString(R.string.checkinternet), awaitMessage());
    }

    @Test
    public void redeemMovesDiscountToTheMainWallet() {
        HomePage home = login("demo", "demo123");
        double before = server.balance("demo", 1);
        click(home, R.id.txt_layouthome);
        View dialog = ((DialogFragment) home.getFragmentManager().findFragmentByTag("dialog")).getView();
        dialog.findViewById(R.id.redeem_submit).performClick();
        // A redeem with no amount is refused with the enter-amount message.
        assertEquals(home.getString(R.string.plsenteramnt), awaitMessage());
        ShadowAlertDialog.reset();
        ((TextView) dialog.findViewById(R.id.redeem_amount)).setText("10");
        dialog.findViewById(R.id.redeem_submit).performClick();
        awaitMessage();
        // A redeem of 10 raises the service's main wallet by 10, and the home's main balance text
        // shows the same new figure.
        assertEquals(before + 10, server.balance("demo", 1), 0.001);
        assertEquals(String.format("%.2f", before + 10), home.txt_mainbal.getText().toString());
    }

    @Test
    public void clickToCallAsksThenRegistersTheCall() {
        HomePage home = login("demo", "demo123");
        sheet(home, R.string.txt_clicktocall);
        // The first dialog only asks; the call is registered after its positive button is pressed,
        // which brings a second message.
        assertTrue(awaitMessage().startsWith("Our support team will call you on 9876543210"));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog.reset();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Your call request is registered. Our team will call you on 9876543210 shortly", awaitMessage());
    }

    @Test
    public void shareAndRateOpenChooserAndStore() {
        HomePage home = login("demo", "demo123");
        sheet(home, R.string.shareapp);
        Intent share = nextStarted(home);
        // Share opens a chooser wrapping an intent whose text is the app's store link, while rate
        // opens the store URI directly.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.ralvatro", sent.getStringExtra(Intent.EXTRA_TEXT));
        sheet(home, R.string.rateus);
        assertEquals("market://details?id=com.ralvatro", nextStarted(home).getDataString());
    }

    @Test
    public void newsMarqueeOpensTheNewsList() {
        login("demo", "demo123");
        waitFor(() -> !BaseActivity.newsInfo.isEmpty());
        // A new HomePage built after the news has loaded shows the marquee without waiting.
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        assertEquals(View.VISIBLE, HomePage.textViewMarqToLeft.getVisibility());
        click(home, R.id.home_foter);
        NewsTickerActivity news = open(home, NewsTickerActivity.class);
        ListView list = news.findViewById(R.id.list_report);
        // The news screen lists two items, and the second starts with a discount offer.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(String.valueOf(list.getAdapter().getItem(1)).startsWith("Get 0.5% extra discount"));
    }

    @Test
    public void notificationsSettingsAndContactOpenTheirScreens() {
        HomePage home = login("demo", "demo123");
        tap(home.reportlist, home.getString(R.string.txt_notification));
        NotificationList notes = open(home, NotificationList.class);
        waitFor(() -> ((ListView) notes.findViewById(R.id.list_report)).getAdapter() != null);

        // Each screen is opened from its own freshly logged-in home.
        HomePage again = login("demo", "demo123");
        sheet(again, R.string.setting);
        settingList settings = open(again, settingList.class);
        assertTrue(labels(settings.findViewById(R.id.home_recycler_view)).contains(settings.getString(R.string.resetsmspin)));

        HomePage third = login("demo", "demo123");
        sheet(third, R.string.contactus);
        ContactUs contact = open(third, ContactUs.class);
        waitFor(() -> "Demo Recharge Services".equals(text(contact.getWindow().getDecorView(), R.id.contact_name)));
    }

    @Test
    public void receiptIsRenderedAndHandedToPrinting() throws Exception {
        HomePage home = login("demo", "demo123");
        home.doWebViewPrint(home, "100001", "01/12/2026 10:15:00", "Airtel", "9876543211", "Success", "199.00");
        // mWebView is private in BasePage, so it is read by reflection.
        java.lang.reflect.Field f = BasePage.class.getDeclaredField("mWebView");
        f.setAccessible(true);
        WebView wv = (WebView) f.get(home);
        String html = shadowOf(wv).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("100001") && html.contains("9876543211") && html.contains("199.00"));
        // Finishing the page load hands the page on; after that the field must be null again and
        // no progress dialog may be running.
        shadowOf(wv).getWebViewClient().onPageFinished(wv, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(f.get(home));
        assertFalse(BasePage.showProgressDialogrunng());
    }
}
