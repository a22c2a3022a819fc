package com.ralvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvalia.AsyncLib.AsynctaskTrnStatus;
import com.ralvatro.recharge.Prepaid;
import com.ralvatro.reports.TransactionStatus;
import com.ralvatro.reports.TransactionStatusReport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Prepaid and DTH recharges, their offers, plans and customer info, from the home grid to the service's state. */
public class RechargeTest extends ServiceTestBase {

    /** Taps the home tile with this label and returns the screen it starts, set up. */
    static <T extends Activity> T openTile(Activity home, int label, Class<T> screen) {
        View tile = find(home.getWindow().getDecorView(), home.getString(label));
        ((View) tile.getParent()).performClick();
        return Robolectric.buildActivity(screen, awaitStarted(home, screen)).setup().get();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Presses OK in the confirm dialog; checks the service's answer, the balance HomePage then shows, and returns the recorded transaction. */
    static Map<String, String> confirm(Activity screen, String login) {
        double before = server.balance(login, 1);
        latestDialog().findViewById(R.id.btn_ok).performClick();
        String msg = awaitMessage();
        Matcher m = Pattern.compile("Transaction ID (\\d+)").matcher(msg);
        assertTrue(msg, m.find());
        Map<String, String> trn = server.transactions().stream().filter(t -> t.get("TRNNO").equals(m.group(1))).findFirst().get();
        assertEquals(before - Double.parseDouble(trn.get("DEBIT")), server.balance(login, 1), 0.001);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomePage home = Robolectric.buildActivity(HomePage.class, awaitStarted(screen, HomePage.class)).setup().get();
        assertEquals(String.format("%.2f", server.balance(login, 1)), ((TextView) home.findViewById(R.id.txt_mainwallet)).getText().toString());
        return trn;
    }

    @Test
    public void prepaidRechargeDetectsOperatorDebitsAndRecords() {
        HomePage home = login("demo", "demo123");
        Prepaid p = openTile(home, R.string.lbl_prepaid, Prepaid.class);
        type(p, R.id.pCustomermobile, "9876543299");
        waitFor(() -> "Airtel".contentEquals(((TextView) p.findViewById(R.id.oprName)).getText()));
        click(p, R.id.button4);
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
        assertEquals("9876543299", AsynctaskTrnStatus.trnreportArray.get(0).getCustomerMob());
    }
}
