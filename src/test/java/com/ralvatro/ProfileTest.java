/*
 * Exercises the member profile and settings screens under Robolectric, each reached the way a user
 * would: log in, open the bottom sheet from the floating button, then tap a tile in its grid or
 * one level further in the settings grid. tap lays a grid out at a fixed size and clicks each row
 * whose label matches, and open then returns the screen that click started. Most tests first
 * submit bad input and check the field error or message. They then submit good input and check the
 * server record and the session values in ResponseString. next clears the recorded dialogs after
 * reading one, so message checks must go through it in order.
 */
package com.ralvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.ResponseString;
import com.norvalia.HelperLib.DatabaseHelper;
import com.ralvatro.adapter.settingList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Profile and settings jobs, started from the home bottom sheet and the settings grid. */
public class ProfileTest extends ServiceTestBase {

    /** Taps the tile with this label in an AdapterHomeIcon grid. */
    private static void tap(Activity host, RecyclerView grid, int label) {
        // Measuring and laying out at a fixed phone size makes the RecyclerView create its rows;
        // only rows inside the 2400-pixel height become children, so a tile below that would not
        // be found.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2400);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (((TextView) row.findViewById(R.id.item_text)).getText().toString().equals(host.getString(label))) row.performClick();
        }
    }

    private static <T extends Activity> T open(Activity host, RecyclerView grid, int label, Class<T> screen) {
        tap(host, grid, label);
        return open(host, screen);
    }

    private static <T extends Activity> T fromSheet(int label, Class<T> screen) {
        // Each call logs in as the demo member and starts from its own home screen.
        HomePage home = login("demo", "demo123");
        click(home, R.id.float_more);
        // The sheet is a dialog, so its grid is taken from the latest dialog rather than from the
        // home activity.
        return open(home, latestDialog().findViewById(R.id.home_recycler_view), label, screen);
    }

    private static <T extends Activity> T fromSettings(int label, Class<T> screen) {
        settingList settings = fromSheet(R.string.setting, settingList.class);
        return open(settings, settings.findViewById(R.id.home_recycler_view), label, screen);
    }

    /** The next message dialog; later calls wait for a newer one. */
    private static String next() {
        String msg = awaitMessage();
        ShadowAlertDialog.reset();
        return msg;
    }

    private static String error(Activity a, int id) {
        // String.valueOf turns a missing error into "null", so a field without an error fails the
        // equality check instead of throwing.
        return String.valueOf(((TextView) a.findViewById(id)).getError());
    }

    @Test
    public void myProfileShowsLoginValuesAndEditProfileSavesChanges() {
        MyProfile profile = fromSheet(R.string.mydetails, MyProfile.class);
        assertEquals("Ravi Shah", ((TextView) profile.findViewById(R.id.pro_name)).getText().toString());
        assertEquals(server.member("demo").get("MOBILE"), ((TextView) profile.findViewById(R.id.pro_mobile)).getText().toString());
        assertEquals("12 Market Road", ((TextView) profile.findViewById(R.id.pro_address)).getText().toString());
        click(profile, R.id.btn_myprofile);
        EditProfile edit = open(profile, EditProfile.class);
        // Clearing the first name checks the required-field message before any change is sent.
        type(edit, R.id.ep_fname, "");
        click(edit, R.id.ep_submit);
        assertEquals(edit.getString(R.string.plsenterfname), next());
        type(edit, R.id.ep_fname, "Ravi");
        type(edit, R.id.ep_city, "Surat");
        click(edit, R.id.ep_submit);
        assertEquals("Profile updated successfully", next());
        assertEquals("Surat", server.member("demo").get("CITY"));
        assertEquals("Surat", ResponseString.getFirmCity());
    }

    @Test
    public void changedPasswordIsSentByTheNextCall() {
        ChangePwd pwd = fromSettings(R.string.changepassword, ChangePwd.class);
        type(pwd, R.id.oldpwd, "wrong1");
        type(pwd, R.id.newpwd, "fresh77");
        // The current SMS PIN comes from the session, so in this first submit only the old
        // password is wrong.
        type(pwd, R.id.smspin, ResponseString.getSmspwd());
        click(pwd, R.id.btn_pwd);
        // The wrong old password is reported as an error on its field, not as a dialog.
        assertEquals(pwd.getString(R.string.plsenteroldpwdcorrect), error(pwd, R.id.oldpwd));
        type(pwd, R.id.oldpwd, "demo123");
        click(pwd, R.id.btn_pwd);
        assertEquals("Password changed successfully", next());
        assertEquals("fresh77", server.member("demo").get("PWD"));
        // The next change is checked against, and authenticated with, the new password.
        type(pwd, R.id.oldpwd, "fresh77");
        type(pwd, R.id.newpwd, "demo123");
        click(pwd, R.id.btn_pwd);
        assertEquals("Password changed successfully", next());
        assertEquals("demo123", server.member("demo").get("PWD"));
    }

    @Test
    public void changedSmsPinIsKeptAndChecked() {
        ChangeSmspin pin = fromSettings(R.string.txt_changesmspin, ChangeSmspin.class);
        // fresh always differs from old: an old PIN of "5678" gives "6789", any other gives
        // "5678".
        String old = ResponseString.getSmspwd(), fresh = old.equals("5678") ? "6789" : "5678";
        type(pin, R.id.oldsmspin, old);
        // Three digits fails the PIN length rule; the error is expected on the old-PIN field.
        type(pin, R.id.newsmspin, "567");
        click(pin, R.id.btn_smspin);
        assertEquals(pin.getString(R.string.plsdigitsmspin), error(pin, R.id.oldsmspin));
        type(pin, R.id.newsmspin, fresh);
        click(pin, R.id.btn_smspin);
        assertEquals("SMS PIN changed successfully", next());
        assertEquals(fresh, ResponseString.getSmspwd());
        assertEquals(fresh, server.member("demo").get("PIN"));
        // The next request identifies the member by the new PIN, and the next change checks against it.
        type(pin, R.id.oldsmspin, fresh);
        type(pin, R.id.newsmspin, old);
        click(pin, R.id.btn_smspin);
        assertEquals("SMS PIN changed successfully", next());
    }

    @Test
    public void changedMobileIsKeptInSessionAndDatabase() {
        ChangeMobNo mob = fromSettings(R.string.changemobileno, ChangeMobNo.class);
        String old = ResponseString.getMobno();
        DatabaseHelper db = new DatabaseHelper(mob);
        // A chat row stored under the old number lets the test check afterward that saved chats
        // follow the number change.
        db.getWritableDatabase().execSQL("INSERT INTO OldChat (MobileNumber, Message) VALUES (?, ?)", new Object[]{old, "hello"});
        type(mob, R.id.oldmobno, old);
        // Nine digits fails the length rule, reported as an error on the new-number field.
        type(mob, R.id.newmobno, "981234567");
        type(mob, R.id.smspin, ResponseString.getSmspwd());
        click(mob, R.id.btn_changemobno);
        assertEquals(mob.getString(R.string.plsenterdigitmobno), error(mob, R.id.newmobno));
        type(mob, R.id.newmobno, "9812345678");
        click(mob, R.id.btn_changemobno);
        assertEquals("Mobile number changed to 9812345678", next());
        assertEquals("9812345678", ResponseString.getMobno());
        assertEquals("9812345678", server.member("demo").get("MOBILE"));
        // Exactly one row must now be found under the new number.
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT Message FROM OldChat WHERE MobileNumber = ?", new String[]{"9812345678"})) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void resetSmsPinSetsANewPin() {
        settingList settings = fromSheet(R.string.setting, settingList.class);
        // The reset tile starts no screen; its answer comes as a message dialog over the settings
        // grid.
        tap(settings, settings.findViewById(R.id.home_recycler_view), R.string.resetsmspin);
        String msg = next();
        assertTrue(msg, msg.startsWith("A new SMS PIN has been sent"));
        // The session still holds the PIN from login, which must differ from the one the server
        // now stores.
        assertNotEquals(ResponseString.getSmspwd(), server.member("demo").get("PIN"));
    }

    @Test
    public void kycUploadSendsTheChosenImage() throws Exception {
        KYCUpload kyc = fromSheet(R.string.kyc_upload, KYCUpload.class);
        type(kyc, R.id.kyc_docno, "ABCDE1234F");
        click(kyc, R.id.kyc_submit);
        assertEquals(kyc.getString(R.string.sa_choose_image), next());
        // An 8 by 8 JPEG in the cache directory serves as the file the user picks.
        File file = new File(kyc.getCacheDir(), "pan.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        click(kyc, R.id.kyc_image);
        // The image button starts an activity for a result; returning RESULT_OK with the file's
        // URI completes the pick without a real picker.
        Intent pick = shadowOf(kyc).getNextStartedActivityForResult().intent;
        shadowOf(kyc).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        click(kyc, R.id.kyc_submit);
        assertEquals("KYC document PAN Card uploaded. It will be verified shortly", next());
    }

    @Test
    public void registeredComplaintIsListedWithItsStatus() {
        ComplaintRegister reg = fromSheet(R.string.txt_complaint, ComplaintRegister.class);
        click(reg, R.id.comp_submit);
        assertEquals(reg.getString(R.string.sa_enter_complaint), next());
        type(reg, R.id.comp_text, "Recharge not received");
        click(reg, R.id.comp_submit);
        // The complaint number is taken from the confirmation so the status list can be checked
        // for that same complaint.
        Matcher id = Pattern.compile("Complaint ID (\\d+)").matcher(next());
        assertTrue(id.find());
        ComplaintStatus status = fromSheet(R.string.txt_complaint_status, ComplaintStatus.class);
        ListView list = status.findViewById(R.id.list_report);
        waitFor(() -> list.getAdapter() != null);
        String row = String.valueOf(list.getAdapter().getItem(0));
        // The first row must carry the new complaint's number, its text and a pending status.
        assertTrue(row, row.contains("Complaint " + id.group(1)) && row.contains("Recharge not received") && row.contains("Status: Pending"));
    }
}
