/*
 * Runs prepaid, DTH and postpaid recharges under Robolectric from the home tiles through to the
 * server's answer, the recorded transaction and the balance shown afterward. openTile and tap find
 * a visible label in a laid-out view tree and click it the way the owning widget expects, while
 * awaitDialog and plansShown wait for a dialog holding a given view. confirm is the shared finish
 * of each paid recharge. It presses OK in the summary dialog, checks the debit against the
 * recorded transaction, dismisses the result and checks the home balance. Most tests first provoke
 * a validation message, reset the recorded dialogs, then continue with valid input.
 */
package com.ralvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskTrnStatus;
import com.ralvatro.recharge.DTH;
import com.ralvatro.recharge.OperatorGrid;
import com.ralvatro.recharge.Postpaid;
import com.ralvatro.recharge.Prepaid;
import com.ralvatro.reports.TransactionStatus;
import com.ralvatro.reports.TransactionStatusReport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Prepaid, DTH and postpaid jobs (B19-B23) from their start to the service's answer and state. */
public class RechargeTest extends ServiceTestBase {

    /** Taps the home tile with this label and returns the screen it starts, set up. */
    static <T extends Activity> T openTile(Activity home, int label, Class<T> screen) {
        // The whole window is searched, so any visible view on the home screen showing exactly
        // this text can be the one tapped.
        tap(home.getWindow().getDecorView(), home.getString(label));
        return open(home, screen);
    }

    /** Lays out the list (dialogs are not laid out by themselves) and taps the row showing this text. */
    static void tap(View list, String text) {
        // The 4000-pixel height leaves room for long lists, since only rows inside the laid-out
        // area exist as views to be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // From the matched text the loop climbs until it reaches a view with its own click
        // listener or a row whose parent is an AdapterView.
        View v = find(list, text);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        // Rows of an AdapterView have no listener of their own, so the click goes through the
        // adapter view with the row's position.
        if (v.hasOnClickListeners()) v.performClick();
        else ((AdapterView<?>) v.getParent()).performItemClick(v, ((AdapterView<?>) v.getParent()).getPositionForView(v), 0);
        // Idling the main looper runs whatever the click posted, such as starting a screen or
        // opening a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses OK in the confirm dialog; checks the service's answer, the balance HomePage then shows, and returns the recorded transaction. */
    static Map<String, String> confirm(Activity screen, String login) {
        // The balance is read before OK is pressed so the debit can be measured against the
        // server's own record.
        double before = server.balance(login, 1);
        latestDialog().findViewById(R.id.btn_ok).performClick();
        String msg = awaitMessage();
        Matcher m = Pattern.compile("Transaction ID (\\d+)").matcher(msg);
        assertTrue(msg, m.find());
        // get() on the Optional throws if no recorded transaction carries the number taken from
        // the message.
        Map<String, String> trn = server.transactions().stream().filter(t -> t.get("TRNNO").equals(m.group(1))).findFirst().get();
        // The balance must drop by exactly the recorded DEBIT; 1000.00 with a DEBIT of 197.50
        // leaves 802.50.
        assertEquals(before - Double.parseDouble(trn.get("DEBIT")), server.balance(login, 1), 0.001);
        // Pressing the result dialog's positive button is expected to start HomePage, which is
        // opened next and checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomePage home = open(screen, HomePage.class);
        // Locale.ROOT keeps the dot as decimal separator, so 802.5 is compared as "802.50"
        // whatever the default locale.
        assertEquals(String.format(Locale.ROOT, "%.2f", server.balance(login, 1)), ((TextView) home.findViewById(R.id.txt_mainwallet)).getText().toString());
        return trn;
    }

    /** Opens the Prepaid tile and types an Airtel number, waiting until the operator is detected. */
    static Prepaid prepaidForAirtel(HomePage home) {
        Prepaid p = openTile(home, R.string.lbl_prepaid, Prepaid.class);
        type(p, R.id.pCustomermobile, "9876543299");
        // The operator is detected after the number is typed, so the test waits for the operator
        // label instead of reading it at once.
        waitFor(() -> "Airtel".contentEquals(((TextView) p.findViewById(R.id.oprName)).getText()));
        return p;
    }

    @Test
    public void prepaidRechargeDetectsOperatorDebitsAndRecords() {
        Prepaid p = prepaidForAirtel(retailerHome());
        click(p, R.id.button4);
        // Submitting without an amount must ask for one first; the reset makes the next wait see
        // only newer dialogs.
        assertEquals(p.getString(R.string.plsenteramnt), awaitMessage());
        ShadowAlertDialog.reset();
        type(p, R.id.pAmount, "199");
        type(p, R.id.pPin, "1234");
        click(p, R.id.button4);
        Map<String, String> trn = confirm(p, "demo");
        assertEquals("9876543299", trn.get("CUSTNO"));
        assertEquals("1", trn.get("SERID"));
        // the status report finds it
        TransactionStatus st = Robolectric.buildActivity(TransactionStatus.class).setup().get();
        type(st, R.id.trnno, trn.get("TRNNO"));
        click(st, R.id.btn_trnstatus);
        awaitStarted(st, TransactionStatusReport.class);
        // The status screen leaves its results in a static list on AsynctaskTrnStatus, which the
        // test reads directly.
        assertEquals("9876543299", AsynctaskTrnStatus.trnreportArray.get(0).getCustomerMob());
    }

    @Test
    public void onlinePaymentIsOfferedBelowTheRetailerAndAnsweredUnpaid() {
        // This member, unlike the retailer, is offered a choice of payment after OK.
        Prepaid p = prepaidForAirtel(freshHome("pgdemo"));
        type(p, R.id.pAmount, "199");
        type(p, R.id.pPin, "1234");
        click(p, R.id.button4);
        double before = server.balance("pgdemo", 1);
        latestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("Select Payment Option", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Choosing item 1 leads to the answer that online payment is unavailable, and the wallet
        // balance must stay unchanged.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Payment was not completed: online payment is not available", awaitMessage());
        assertEquals(before, server.balance("pgdemo", 1), 0.001);
    }

    /** Waits for the plan dialog and returns the HTML its WebView shows. */
    static String plansShown() {
        waitFor(() -> latestDialog() != null && latestDialog().isShowing() && latestDialog().findViewById(R.id.webview) != null);
        Dialog d = latestDialog();
        // Dismissing does not clear what the WebView shadow recorded, so the HTML can still be
        // read afterward.
        d.dismiss();
        // The recorded data is Base64 text; the MIME decoder is used because it skips line breaks
        // that the basic decoder would reject.
        return new String(Base64.getMimeDecoder().decode(shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadData().data));
    }

    static Dialog awaitDialog(int viewId) {
        waitFor(() -> latestDialog() != null && latestDialog().isShowing() && latestDialog().findViewById(viewId) != null);
        return latestDialog();
    }

    @Test
    public void prepaidPlansOffersPlanLinkAndCircles() {
        retailerHome();
        Intent in = new Intent().putExtra("oprid", "1").putExtra("serid", "1").putExtra("oprCode", "RA").putExtra("serName", "Airtel");
        // setClass makes the intent target Prepaid with these operator extras, without going
        // through a tile.
        Prepaid p = Robolectric.buildActivity(Prepaid.class, in.setClass(RuntimeEnvironment.getApplication(), Prepaid.class)).setup().get();
        click(p, R.id.viewPlans);
        assertTrue(plansShown().contains("Airtel plans"));
        click(p, R.id.btnRoffer);
        assertEquals("Please Enter Customer Number", awaitMessage());
        ShadowAlertDialog.reset();
        type(p, R.id.pCustomermobile, "9876543299");
        // Waits until the circle for the typed number is shown before asking for offers again.
        waitFor(() -> "Gujarat".contentEquals(((TextView) p.findViewById(R.id.tv_city)).getText()));
        click(p, R.id.btnRoffer);
        ListView offers = awaitDialog(R.id.dialog_operator_lv).findViewById(R.id.dialog_operator_lv);
        // The row at position 1 is expected to carry the 449 offer, which the click copies into
        // the amount field.
        offers.performItemClick(null, 1, 1);
        assertEquals("449", ((TextView) p.findViewById(R.id.pAmount)).getText().toString());
        // the plans icon of the amount field opens the operator's plan page
        p.findViewById(R.id.pAmount).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5000, 10, 0));
        Intent plans = awaitStarted(p, ViewPlans.class);
        assertEquals(server.baseUrl() + "web/Plans.aspx?SERID=1", plans.getStringExtra("link"));
        ViewPlans v = Robolectric.buildActivity(ViewPlans.class, plans).setup().get();
        assertEquals(plans.getStringExtra("link"), shadowOf((WebView) v.findViewById(R.id.webview)).getLastLoadedUrl());
        // circle list, then the plans of the chosen circle
        p.GetMplanCircleList();
        tap(awaitDialog(R.id.product_listview).findViewById(R.id.product_listview), "Mumbai");
        assertTrue(plansShown().contains("Airtel plans (Mumbai)"));
    }

    @Test
    public void dthRechargeChecksFormDetectsOperatorAndRecords() {
        HomePage home = retailerHome();
        DTH d = openTile(home, R.string.lbl_dth, DTH.class);
        type(d, R.id.pAmount, "299");
        click(d, R.id.button4);
        assertEquals(d.getString(R.string.plsentercustid), awaitMessage());
        ShadowAlertDialog.reset();
        EditText id = d.findViewById(R.id.pCustomermobile);
        // Appending one digit at a time fires the field's text listeners on each change, as typing
        // would, so detection sees every partial number.
        for (char c : "1012345678".toCharArray()) id.append(String.valueOf(c));
        waitFor(() -> "Tata Play".contentEquals(((TextView) d.findViewById(R.id.oprName)).getText()));
        // A wrong PIN is refused with its own message before the confirm dialog opens.
        type(d, R.id.pPin, "9999");
        click(d, R.id.button4);
        assertEquals(d.getString(R.string.pinentercorrect), awaitMessage());
        ShadowAlertDialog.reset();
        type(d, R.id.pPin, "1234");
        click(d, R.id.button4);
        // The confirm dialog's text must begin with the operator detected from the customer ID.
        String summary = ((TextView) latestDialog().findViewById(R.id.txt_errormsg)).getText().toString();
        assertTrue(summary, summary.startsWith("Operator : Tata Play"));
        Map<String, String> trn = confirm(d, "demo");
        assertEquals("1012345678", trn.get("CUSTNO"));
        assertEquals("11", trn.get("SERID"));
    }

    @Test
    public void dthInfoAndRefreshAfterPickingTheOperator() {
        HomePage home = retailerHome();
        DTH d = openTile(home, R.string.lbl_dth, DTH.class);
        type(d, R.id.pCustomermobile, "0123456789");
        click(d, R.id.info_btn);
        assertEquals(d.getString(R.string.plsselectoperatoroption), awaitMessage());
        ShadowAlertDialog.reset();
        click(d, R.id.oprImage);
        Dialog picker = awaitDialog(R.id.dialog_operator);
        ((TextView) picker.findViewById(R.id.dialog_et_operator)).setText("Dis");
        RecyclerView found = picker.findViewById(R.id.dialog_operator);
        // Typing three letters in the picker's search field must narrow the list to a single
        // operator.
        assertEquals(1, found.getAdapter().getItemCount());
        tap(found, "Dish TV");
        click(d, R.id.info_btn);
        String info = awaitMessage();
        assertTrue(info, info.contains("Name : Anjali Gupta") && info.contains("Pack : Family Pack"));
        ShadowAlertDialog.reset();
        // Refresh is sent for the same number and operator, and its message must name both.
        click(d, R.id.dth_refresh);
        String refresh = awaitMessage();
        assertTrue(refresh, refresh.contains("Operator : Dish TV") && refresh.contains("Refresh sent"));
    }

    @Test
    public void postpaidBillFromOperatorGridShowsBillAndPays() {
        HomePage home = retailerHome();
        OperatorGrid g = openTile(home, R.string.lbl_postpaid, OperatorGrid.class);
        tap(g.findViewById(R.id.recycler_view), "Vi Postpaid");
        Postpaid pp = open(g, Postpaid.class);
        click(pp, R.id.btnRoffer);
        assertEquals("Please Enter Customer Number", awaitMessage());
        ShadowAlertDialog.reset();
        type(pp, R.id.pCustomermobile, "9898011111");
        click(pp, R.id.btnRoffer);
        // With a number given, the answer ends in the bill amount, 649.00 here.
        assertTrue(awaitMessage().endsWith("Bill Amount : 649.00"));
        ShadowAlertDialog.reset();
        type(pp, R.id.pAmount, "649");
        type(pp, R.id.pPin, "1234");
        click(pp, R.id.button2);
        Map<String, String> trn = confirm(pp, "demo");
        assertEquals("22", trn.get("SERID"));
        // the paid bill is settled at the service
        ShadowAlertDialog.reset();
        click(pp, R.id.btnRoffer);
        // After payment the same fetch must report 0.00, showing the server cleared the bill.
        assertTrue(awaitMessage().endsWith("Bill Amount : 0.00"));
    }
}
