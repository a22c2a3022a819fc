/*
 * Exercises the login screen and the flows reachable from it against the test service: sign-in and
 * its validation, the OTP dialog and device trust, registration, enquiry, password reset, links,
 * logout, push-token resend and location capture. Tests share one process, so freshProcess resets
 * the app's static fields before each test. Most tests type into fields, click, and then wait for
 * either a message via awaitMessage or a started activity via awaitStarted. Results are
 * cross-checked against the member records stored by the service.
 */
package com.ralvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.StateData;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.HelperLib.SessionManage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

/** Login, OTP, sign-up, enquiry, forgotten password, links, logout, push token and location (jobs B1-B8, B52-B53). */
public class LoginTest extends ServiceTestBase {

    /** The statics a fresh process starts with (tests share one process). */
    @Before
    public void freshProcess() {
        // Resets static fields the app carries between screens. Without this, a value left by an
        // earlier test would leak into the next one.
        Constants.finalArray = null;
        BaseActivity.required = true;
        BaseActivity.required1 = true;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String submit(LoginActivity login, String user, String pwd) {
        // Clears Robolectric's record of shown dialogs, so the message returned belongs to this
        // submission and not an earlier one.
        ShadowAlertDialog.reset();
        type(login, R.id.etusername, user);
        type(login, R.id.edtpassword, pwd);
        click(login, R.id.btn);
        return awaitMessage();
    }

    static int rows(DatabaseHelper db, String table) {
        Cursor c = db.getRecordList(table);
        // A null cursor counts as zero rows. A non-null cursor is closed so repeated polling does
        // not leak cursors.
        int n = c == null ? 0 : c.getCount();
        if (c != null) c.close();
        return n;
    }

    @Test
    public void loginRemembersUserRegistersDeviceAndOpensHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etusername, "demo");
        type(login, R.id.edtpassword, "demo123");
        ((CheckBox) login.findViewById(R.id.chkRem)).setChecked(true);
        click(login, R.id.btn);
        Intent home = awaitStarted(login, HomePage.class);
        // The token status becomes true once the device token has been sent. Only then is the
        // stored DID compared.
        waitFor(() -> new SessionManage(login).getTokenStatus());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.member("demo").get("DID"));
        // Built with the intent the login started, so the home page receives the same extras as in
        // the app.
        HomePage page = Robolectric.buildActivity(HomePage.class, home).setup().get();
        assertEquals("Welcome to Demo Mobile Shop (1003)", text(page, R.id.txt_fname));
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("demo", text(again, R.id.etusername));
        assertTrue(((CheckBox) again.findViewById(R.id.chkRem)).isChecked());
    }

    @Test
    public void loginRefusesEmptyFieldsSymbolsAndWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(login.getString(R.string.plsenteruseid), submit(login, "", "demo123"));
        assertEquals(login.getString(R.string.plsenterpassword), submit(login, "demo", ""));
        // A hyphen in the user ID is rejected with the ID-format message.
        assertEquals(login.getString(R.string.uid_error), submit(login, "de-mo", "demo123"));
        assertEquals("Invalid User ID or Password", submit(login, "demo", "wrong"));
        // A known but blocked user gets the service's inactive-account message, not the
        // wrong-password one.
        assertEquals("Your account is inactive. Please contact your distributor", submit(login, "blocked", "demo123"));
    }

    @Test
    public void otpIsAskedOnceThenTheDeviceIsTrusted() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etusername, "otpdemo");
        type(login, R.id.edtpassword, "demo123");
        click(login, R.id.btn);
        // The OTP prompt is a platform dialog fragment tagged "dialog". Its appearance is the sign
        // that the service asked for an OTP.
        waitFor(() -> login.getFragmentManager().findFragmentByTag("dialog") != null);
        View otp = login.getFragmentManager().findFragmentByTag("dialog").getView();
        // An empty OTP shows an error on the input field instead of a dialog.
        otp.findViewById(R.id.btnAccept).performClick();
        assertEquals("Enter OTP", String.valueOf(((TextInputLayout) otp.findViewById(R.id.otpInputLayout)).getError()));
        ((TextView) otp.findViewById(R.id.otp)).setText("000000");
        otp.findViewById(R.id.btnAccept).performClick();
        assertEquals("Invalid OTP", awaitMessage());
        ShadowAlertDialog.reset();
        // With empty replies, the client must show the inconvenience message and close its
        // progress dialog. useService then restores normal replies.
        serveEmptyReplies();
        otp.findViewById(R.id.btnAccept).performClick();
        assertEquals(login.getString(R.string.inconvinience), awaitMessage());
        assertFalse(BasePage.showProgressDialogrunng());
        useService();
        ((TextView) otp.findViewById(R.id.otp)).setText(server.lastOtp());
        otp.findViewById(R.id.btnAccept).performClick();
        awaitStarted(login, HomePage.class);

        // A second login with the same user and device goes straight home, and no OTP dialog is
        // shown.
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(second, R.id.etusername, "otpdemo");
        type(second, R.id.edtpassword, "demo123");
        click(second, R.id.btn);
        awaitStarted(second, HomePage.class);
        assertNull(second.getFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void signUpUsesDownloadedStatesAndCreatesTheMember() {
        HomePage home = login("demo", "demo123");
        // A BaseActivity is created here only to read the state table. The wait ensures states
        // were downloaded after login.
        BaseActivity base = new BaseActivity();
        waitFor(() -> base.GetStateList(home, DatabaseHelper.sqtable_StateInfo).size() > 0);
        ArrayList<StateData> states = base.GetStateList(home, DatabaseHelper.sqtable_StateInfo);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btnsignup);
        MemberRegistration reg = open(login, MemberRegistration.class);
        // With everything empty, the firm-name check is the first to fail.
        click(reg, R.id.btnSubmit);
        assertEquals(reg.getString(R.string.plsenterfirm), awaitMessage());
        ShadowAlertDialog.reset();
        type(reg, R.id.firm, "Corner Mobiles");
        type(reg, R.id.fname, "Asha");
        type(reg, R.id.lname, "Patel");
        type(reg, R.id.mobile, "9811122233");
        type(reg, R.id.city, "Vadodara");
        type(reg, R.id.pincode, "390001");
        Spinner state = reg.findViewById(R.id.sState);
        // The state spinner lists exactly the downloaded states.
        assertEquals(states.size(), state.getCount());
        // Index 5 needs at least six states. The service must then store that state's ID as the
        // new member's STID.
        state.setSelection(5);
        click(reg, R.id.btnSubmit);
        assertTrue(awaitMessage().startsWith("Registration successful"));
        assertEquals(String.valueOf(states.get(5).getStateID()), server.member("9811122233").get("STID"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitStarted(reg, LoginActivity.class);
    }

    @Test
    public void enquiryOpensFromButtonAndSecondTab() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.enquiry);
        awaitStarted(login, Enquiry.class);
        LoginEnquiryTab tabs = Robolectric.buildActivity(LoginEnquiryTab.class).setup().get();
        TabHost.TabSpec tab2 = shadowOf((TabHost) tabs.findViewById(android.R.id.tabhost)).getSpecByTag("tab2");
        assertEquals(tabs.getString(R.string.enquiry), shadowOf(tab2).getIndicatorLabel());
        assertEquals(Enquiry.class.getName(), shadowOf(tab2).getContentAsIntent().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetByTheService() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forgot_password);
        ForgetPwd forget = open(login, ForgetPwd.class);
        click(forget, R.id.fp_submit);
        assertEquals(forget.getString(R.string.plsenteruseid), awaitMessage());
        ShadowAlertDialog.reset();
        type(forget, R.id.fp_userid, "sdemo");
        type(forget, R.id.fp_mobile, "9000000009");
        // A mobile number that is not the user's own is refused. The following submit uses the
        // matching number.
        click(forget, R.id.fp_submit);
        assertEquals("User ID and mobile number do not match", awaitMessage());
        ShadowAlertDialog.reset();
        type(forget, R.id.fp_mobile, "9000000001");
        click(forget, R.id.fp_submit);
        String shown = awaitMessage();
        // The new password is read from the service, then used both in the expected message and in
        // the final login.
        String newPwd = server.member("sdemo").get("PWD");
        assertEquals("A new password has been sent to 9000000001: " + newPwd, shown);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitStarted(forget, LoginActivity.class);
        login("sdemo", newPwd);
    }

    @Test
    public void termsPrivacyAndFooterOpenTheBrowser() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Terms and privacy pages are paths under the service base URL. The footer uses
        // BaseActivity.footer_url.
        String base = com.norvalia.BeansLib.CommonSettingGeSe.getURL();
        click(login, R.id.ll_termcondition);
        assertEquals(Uri.parse(base + "web/TermsConditions.aspx"), viewed(login));
        click(login, R.id.ll_privacypolicy);
        assertEquals(Uri.parse(base + "web/PrivacyPolicy.aspx"), viewed(login));
        click(login, R.id.footer_login);
        assertEquals(Uri.parse(BaseActivity.footer_url), viewed(login));
    }

    static Uri viewed(android.app.Activity a) {
        Intent i;
        do {
            // Skips started activities that are not ACTION_VIEW. If none is found, i ends as null
            // and getData throws NullPointerException.
            i = shadowOf(a).getNextStartedActivity();
        } while (i != null && !Intent.ACTION_VIEW.equals(i.getAction()));
        return i.getData();
    }

    @Test
    public void logoutReturnsToLoginAndTheNextLoginReloadsDistributorData() {
        HomePage home = login("ddemo", "demo123");
        DatabaseHelper db = new DatabaseHelper(home);
        // A distributor login fills the child-user table. Waiting for rows means the logout below
        // happens after that load.
        waitFor(() -> rows(db, DatabaseHelper.sqtable_ChildUserInfo) > 0);
        click(home, R.id.img_more);
        awaitStarted(home, LoginActivity.class);
        // Logout must record a logout time on the service and clear Constants.finalArray.
        assertTrue(server.member("ddemo").get("LASTLOGOUT") != null);
        assertNull(Constants.finalArray);

        // Emptying the table means the next wait can only pass if the second login loads it again.
        db.deleteData(DatabaseHelper.sqtable_ChildUserInfo);
        HomePage again = login("ddemo", "demo123");
        waitFor(() -> rows(db, DatabaseHelper.sqtable_ChildUserInfo) > 0);
        // Back on the home page asks for confirmation. Its positive button also returns to login.
        again.onBackPressed();
        ((androidx.appcompat.app.AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitStarted(again, LoginActivity.class);
    }

    @Test
    public void tokenIsSentAgainWhenTheNetworkComesBack() {
        HomePage home = login("demo", "demo123");
        SessionManage session = new SessionManage(home);
        waitFor(session::getTokenStatus);
        // Clearing the sent flag and changing the stored token lets the resend be seen as the new
        // value reaching the service.
        session.setTokenStatus(false);
        home.getSharedPreferences("firebase_instance_id", 0).edit().putString("token", "renewed-token").commit();
        // Android 7+ sends CONNECTIVITY_ACTION to no manifest receiver; Robolectric still would, so drop that one.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            if (w.broadcastReceiver instanceof NetworkStateReceiver && w.broadcastReceiver != NetworkStateReceiver.getInstance())
                RuntimeEnvironment.getApplication().unregisterReceiver(w.broadcastReceiver);
        // Marks Wi-Fi as connected so the receiver sees a live network when the broadcast arrives.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Only the singleton NetworkStateReceiver is still registered, so the renewed token is
        // sent once.
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        waitFor(() -> "renewed-token".equals(server.member("demo").get("DID")));
    }

    @Test
    public void loginScreenTakesTheDeviceLocation() {
        // Grants the permissions the login screen may request, so startup does not stop at a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Clearing the latitude first means the wait passes only once the simulated fix has been
        // stored.
        ResponseString.setLatitude("");
        Robolectric.buildActivity(LoginActivity.class).setup();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.0225);
        fix.setLongitude(72.5714);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        waitFor(() -> "23.0225".equals(ResponseString.getLatitude()));
        assertEquals("72.5714", ResponseString.getLongitude());
        // The float accuracy 12f is stored through its string form, which is "12.0".
        assertEquals("12.0", ResponseString.getAccuracy());
    }
}
