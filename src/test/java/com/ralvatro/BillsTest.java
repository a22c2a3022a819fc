/*
 * Robolectric tests drive the app's bill-payment screens against the test service held in server.
 * They open screens from home-grid tiles and check the intents, messages, saved files and balances
 * that result. Helpers from ServiceTestBase start a retailer home, type into and click views, read
 * dialog messages and wait for async work. The local tap helper finds a grid row by its visible
 * text, so tests follow labels rather than adapter positions.
 */
package com.ralvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ecommerce.modulelib.EcommBasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.OSerDynamicDetail;
import com.novitypayrecharge.NPHomePage;
import com.ralvatro.recharge.DTHActivation_connection;
import com.ralvatro.recharge.OperatorGrid;
import com.ralvatro.recharge.Postpaid;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Utility bills, DTH activation, live services, online payment, e-commerce and operator logos (B24-B29). */
public class BillsTest extends ServiceTestBase {

    /** Lays the grid out in full and taps the row showing this text. */
    private static void tap(Activity a, int gridId, String text) {
        RecyclerView rv = a.findViewById(gridId);
        // The height is left UNSPECIFIED so the RecyclerView lays out every row as a child. With a
        // bounded height, rows below the fold would not exist as children and the text search
        // would miss them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.item_text)).getText().toString())) {
                row.performClick();
                // Idling the main looper runs the work the click posted, such as starting the next
                // activity, before the caller checks it.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no row " + text);
    }

    private static int rows(Activity a, int gridId) {
        // Counts the adapter's items, so unlike tap it needs no layout pass.
        return ((RecyclerView) a.findViewById(gridId)).getAdapter().getItemCount();
    }

    @Test
    public void eachUtilityTileOpensItsBillerForm() {
        HomePage home = retailerHome();
        // labels and billers are parallel: tile i leads to biller i, whose form must carry serid
        // 31+i. For example, electricity at index 0 gives "31" and LPG booking at index 9 gives
        // "40".
        int[] labels = {R.string.electricity, R.string.lbl_gas, R.string.lbl_insurance, R.string.loanrepay, R.string.lbl_emicollection,
                R.string.lbl_internet, R.string.lbl_water, R.string.lbl_landline, R.string.fasttag, R.string.lbl_lpggas};
        String[] billers = {"State Electricity Board", "City Gas Distribution", "Life Insurance Premium", "Home Loan Repayment",
                "Consumer EMI Collection", "Fibre Broadband", "Municipal Water Supply", "Landline Telephone", "Highway FASTag", "LPG Cylinder Booking"};
        for (int i = 0; i < labels.length; i++) {
            tap(home, R.id.rv_billpayment, home.getString(labels[i]));
            OperatorGrid grid = open(home, OperatorGrid.class);
            tap(grid, R.id.recycler_view, billers[i]);
            Intent form = awaitStarted(grid, OSerDynamicDetail.class);
            assertEquals(String.valueOf(31 + i), form.getStringExtra("serid"));
            // pre carries the tile's label into the biller form.
            assertEquals(home.getString(labels[i]), form.getStringExtra("pre"));
        }
    }

    @Test
    public void operatorSearchClearsBackToThisServiceAndLogoCleanupRunsOnce() throws Exception {
        retailerHome();
        Intent i = new Intent().putExtra("TAG", RuntimeEnvironment.getApplication().getString(R.string.electricity));
        OperatorGrid grid = Robolectric.buildActivity(OperatorGrid.class, i).setup().get();
        // Typing "Board" leaves one matching operator, and clearing the search still shows one, so
        // an empty filter returns this service's list only.
        type(grid, R.id.dialog_et_operator, "Board");
        assertEquals(1, rows(grid, R.id.recycler_view));
        type(grid, R.id.dialog_et_operator, "");
        assertEquals(1, rows(grid, R.id.recycler_view));
        // The logo file is named by the service id and created after the first grid has run; a
        // second grid launch must leave it in place.
        File logo = new File(grid.GetexternalStorage(), CommonSettingGeSe.getAppName() + "/31.jpg");
        logo.getParentFile().mkdirs();
        assertTrue(logo.createNewFile());
        Robolectric.buildActivity(OperatorGrid.class, i).setup();
        assertTrue("cached logo deleted again", logo.exists());
    }

    @Test
    public void electricityBillVerifiedAndPaid() {
        retailerHome();
        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted and the same fix is set on all three providers, so
        // whichever provider the form asks returns a location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(23.02);
        here.setLongitude(72.57);
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER})
            shadowOf(lm).setLastKnownLocation(p, here);
        Intent i = new Intent().putExtra("serid", "31").putExtra("sernm", "State Electricity Board").putExtra("pre", app.getString(R.string.electricity));
        OSerDynamicDetail form = Robolectric.buildActivity(OSerDynamicDetail.class, i).setup().get();
        ViewGroup c = form.findViewById(R.id.detail_container);
        // The form builds its fields from the service reply. Waiting for option counts of 3 and 4
        // makes sure both spinners are filled before any selection.
        waitFor(() -> c.findViewWithTag("spinner314") != null && ((Spinner) c.findViewWithTag("spinner314")).getCount() == 3
                && ((Spinner) c.findViewWithTag("spinner312")).getCount() == 4);
        Spinner unit = c.findViewWithTag("spinner312"), conn = c.findViewWithTag("spinner314");
        assertEquals(4, unit.getAdapter().getCount());
        assertEquals("Commercial", ((TextView) conn.getAdapter().getView(2, null, conn).findViewById(R.id.desc)).getText().toString());

        click(form, R.id.btnSubmit);
        // Submitting before Verify, with the consumer number empty, must stop at field validation.
        assertEquals("Enter Consumer Number", message());

        ((EditText) c.findViewWithTag("txtField311")).setText("123456789012");
        unit.setSelection(2);
        conn.setSelection(2);
        // Verify fetches the bill: its message includes the customer name, and it fills the amount
        // field with 1250.00.
        click(form, R.id.btnVerify);
        assertTrue(message().contains("Customer Name : Asha Traders"));
        assertEquals("1250.00", ((EditText) c.findViewWithTag("txtField313")).getText().toString());

        ((EditText) c.findViewWithTag("txtFieldSMSPin")).setText("1234");
        // Balance and transaction count are taken before paying so the debit and the new
        // transaction can be measured.
        double before = server.balance("demo", 1);
        int trns = server.transactions().size();
        click(form, R.id.btnSubmit);
        Dialog confirm = latestDialog();
        // Cancelling the confirmation closes it; only the second submit, confirmed with OK, goes
        // on to pay.
        confirm.findViewById(R.id.btn_cancel).performClick();
        assertFalse(confirm.isShowing());
        click(form, R.id.btnSubmit);
        latestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> server.transactions().size() > trns);
        String trn = server.transactions().get(trns).get("TRNNO");
        // The wallet drops by 1246.25, not by the 1250.00 bill shown in the form.
        assertEquals(before - 1246.25, server.balance("demo", 1), 0.001);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(trn));
        // The intent the form started is used to build the HomePage, whose main balance must match
        // the service's new figure to two decimals.
        HomePage home = Robolectric.buildActivity(HomePage.class, nextStarted(form)).setup().get();
        assertEquals(String.format("%.2f", server.balance("demo", 1)), home.txt_mainbal.getText().toString());
    }

    @Test
    public void dthActivationRequestIsRegistered() {
        HomePage home = retailerHome();
        tap(home, R.id.rechargemenu, home.getString(R.string.dth_activation));
        DTHActivation_connection a = open(home, DTHActivation_connection.class);
        click(a, R.id.dthact_submit);
        // Submitting with no operator chosen is rejected first. After one is selected and the
        // fields are filled, the reply must name a request number of one or more digits.
        assertEquals(a.getString(R.string.plsselectoperatoroption), message());
        ((Spinner) a.findViewById(R.id.dthact_operator)).setSelection(1);
        type(a, R.id.dthact_name, "Nita Shah");
        type(a, R.id.dthact_mobile, "9876512345");
        type(a, R.id.dthact_address, "5 Park Street, Ahmedabad");
        type(a, R.id.dthact_pincode, "380001");
        click(a, R.id.dthact_submit);
        assertTrue(awaitMessage().matches("New .+ connection request registered. Request number \\d+"));
    }

    @Test
    public void liveServicesOpenWithTheServiceAccessKey() {
        HomePage home = retailerHome();
        tap(home, R.id.rv_billpayment, home.getString(R.string.live_service));
        Intent np = awaitStarted(home, NPHomePage.class);
        // The NPHomePage intent must carry the member's service keys under the extras accesskey
        // and sesionkey.
        assertEquals(server.member("demo").get("ACCESSKEY"), np.getStringExtra("accesskey"));
        assertEquals(server.member("demo").get("SESSIONID"), np.getStringExtra("sesionkey"));
    }

    @Test
    public void ecommerceAndOrderStatusOpenTheShopModule() {
        HomePage home = retailerHome();
        tap(home, R.id.rv_billpayment, home.getString(R.string.ecommerce));
        // Both entry points open EcommBasePage; only the title extra tells the shop apart from the
        // order-status view.
        assertEquals("Shop", awaitStarted(home, EcommBasePage.class).getStringExtra("title"));
        tap(home, R.id.reportmenu, home.getString(R.string.prod_ord_status));
        assertEquals("Order Status", awaitStarted(home, EcommBasePage.class).getStringExtra("title"));
    }

    @Test
    public void operatorLogoIsDownloadedUnderTheNameItIsLookedUpBy() {
        retailerHome();
        Intent i = new Intent().putExtra("oprid", "22").putExtra("serid", "22").putExtra("oprCode", "PV").putExtra("serName", "Vi Postpaid");
        Postpaid p = Robolectric.buildActivity(Postpaid.class, i).setup().get();
        File logo = new File(p.GetexternalStorage(), CommonSettingGeSe.getAppName() + "/po22.jpg");
        // Waiting for a nonzero length as well as existence means the file has been written, not
        // just created; decodeFile then confirms it holds an image.
        waitFor(logo::exists);
        waitFor(() -> logo.length() > 0);
        assertNotNull(android.graphics.BitmapFactory.decodeFile(logo.getPath()));
    }
}
