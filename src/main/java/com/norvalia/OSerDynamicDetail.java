/*
 * Builds a bill-payment form at run time from a field list fetched over SOAP with Volley, then
 * verifies and submits what the user enters. onCreate posts the field-list request, and its
 * response fills fieldArray and creates one EditText or Spinner per field. Each Spinner gets its
 * own master-list request and a tempClass list kept by field id. The form may also get an SMS PIN
 * field and a verify button, and always gets a pay button; their handlers find the inputs again by
 * tag, validate them and pack them as "id|value" pairs joined by "$". Location handling fills the
 * static latitude, longitude and accuracy strings, and pay waits until they are set before
 * utilityconfirm and toastdialogsucess show the summary and start the payment.
 */
package com.norvalia;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.UBSerFieldGeSe;
import com.norvalia.InterfaceLib.callback;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility;
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback;
import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the PermissionListener for the PermissionHelper built in requestPermission,
 * so onPermissionsGranted and onPermissionsDenied receive that helper's results.
 */
public class OSerDynamicDetail extends BasePage implements PermissionListener {

    /**
     * The detail_container view that receives the whole generated form as one vertical
     * LinearLayout once the field list arrives.
     */
    FrameLayout container;
    /**
     * serviceId, title and prefix come from the starting intent. resStr is reused for each request
     * body built by sRequestClass, and fieldData holds the confirmation text that utilityconfirm
     * builds for the pay dialog.
     */
    String serviceId, resStr, title, prefix, fieldData;
    /**
     * A separate BasePage object used only to call helpers such as soapRequestdata, ErrorChecking,
     * checkSMSPin and lastRechargeStatus, with this activity passed in where a context is needed.
     */
    BasePage base;
    /**
     * SOAP envelope for the field-list request and later for the verify request. Both getBody
     * overrides read this field when Volley builds the body, so each sends whichever envelope was
     * assigned last.
     */
    String envelope;
    AlertDialog.Builder builder;
    /**
     * Field definitions in server order. The form views, the verify and pay packing and
     * utilityconfirm all walk this list by index, so its order sets both the screen order and the
     * order of the sent pairs.
     */
    ArrayList<UBSerFieldGeSe> fieldArray;
    /**
     * Each response handler sets it to the raw STMSG value so the code can tell a JSON array of
     * rows from a single JSON object.
     */
    public Object objectType;
    /**
     * One tempClass per Spinner field, keyed by field id; the handlers turn a Spinner position
     * into a value through this map. A repeated field id replaces the earlier entry.
     */
    Map<String, tempClass> tempclasses = new HashMap<>();
    /**
     * True only when the prefix is not the fasttag string and the field-list response has ISVBE
     * equal to 1; it decides whether the verify button is added.
     */
    private boolean IsVerifyButtonEnable = false;
    /**
     * Fine and coarse location, checked together by hasPermissions before getlocation runs.
     */
    String[] PERMISSIONS;
    /**
     * Static, so the last fix outlives this screen and is seen by every instance of the activity
     * in the process. Empty strings mean no fix yet; getlocation and the live-update callback
     * always write all three together, and the pay handler checks all three.
     */
    static String latitude = "", longitude = "", accuracy = "";
    /**
     * Created only in getlocation when there is no last known location; onPause stops its updates
     * when it exists.
     */
    private EasyLocationUtility locationUtility;
    /**
     * Holds only the fine permission. getlocation sets it before calling requestPermission, and
     * onPermissionsGranted compares the granted count against it.
     */
    String[] fineLocationPermissions;
    /**
     * Built in requestPermission only while the fine permission is still missing.
     */
    private PermissionHelper permissionHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oser_detail_layout);
        // Created before the request so the response listener can set it up and add it once the
        // field list is known.
        final Button btnSubmit = new Button(this);
        Intent intent = getIntent();
        // Extras "serid", "sernm" and "pre" give the service id sent in every request, the toolbar
        // title and the prefix compared with the fasttag string.
        serviceId = intent.getStringExtra("serid");
        title = intent.getStringExtra("sernm");
        prefix = intent.getStringExtra("pre");

        Updatetollfrg(title);

        // Location is asked for at once so a fix is likely ready when pay is pressed; the system
        // prompt's answer arrives in onRequestPermissionsResult.
        PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        } else {
            getlocation();
        }

        container = findViewById(R.id.detail_container);
        base = new BasePage();

        // Stays up until the field-list response or its error listener closes it.
        showProgressDialog(this);

        try {

            // Every request here goes to the same endpoint; only the envelope and its method name
            // differ.
            String URL = CommonSettingGeSe.getURL() + "service.asmx";

            // The body asks UB_GetFieldList for the fields of serviceId and is kept in the
            // envelope field that getBody returns.
            resStr = sRequestClass.getServiceField("UBGFL", serviceId);
            envelope = base.soapRequestdata(resStr, "UB_GetFieldList");

            // The listener builds the entire form, so the screen shows only the progress dialog
            // until this request answers.
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d("581", response);
                    // Drops any other request still queued under the same tag, so only this
                    // response builds the form.
                    AppController.getInstance().getRequestQueue().cancelAll("ServiceField_Req");
                    try {

                        // The JSON sits inside the SOAP reply, so the text from the first "{" to
                        // the last "}" is cut out; for x{"MRRESP":{...}}y that gives
                        // {"MRRESP":{...}}. With no "{" the indexes are -1 and 0, substring
                        // throws, and the catch shows the 581 message.
                        int startIndex = response.indexOf("{");

                        int lastIndex = response.lastIndexOf("}") + 1;

                        String resJosnMessage = response.substring(startIndex, lastIndex);

                        JSONObject jsonObj = new JSONObject(resJosnMessage);

                        JSONObject MRRESP = jsonObj.getJSONObject("MRRESP");

                        // STCODE "0" marks success; any other code shows STMSG as the error text
                        // and builds no form.
                        ResponseString.setStcode(MRRESP.getString("STCODE"));
                        if (ResponseString.getStcode().equals("0")) {

                            fieldArray = new ArrayList<>();
                            // STMSG may be a JSON array of fields or one JSON object; both
                            // branches map FLDID, FLDNAME, FLDTYPE, MAXLEN, ISPF, ISAF and ISMND
                            // the same way, and a missing key throws JSONException.
                            objectType = MRRESP.get("STMSG");
                            if (objectType instanceof JSONArray) {
                                JSONArray jsonArray = MRRESP.getJSONArray(
                                        "STMSG");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray
                                            .getJSONObject(i);

                                    UBSerFieldGeSe ser = new UBSerFieldGeSe();

                                    ser.setFieldId(jsonObject.getString("FLDID"));
                                    ser.setFieldName(jsonObject.getString("FLDNAME"));
                                    ser.setFieldType(jsonObject.getString("FLDTYPE"));
                                    ser.setMaxlength(jsonObject.getInt("MAXLEN"));
                                    ser.setPrimaryField(jsonObject.getInt("ISPF"));
                                    ser.setAmountField(jsonObject.getInt("ISAF"));

                                    // ISMND of 1 makes the field mandatory; any other number
                                    // leaves it optional, and the verify and pay handlers then
                                    // skip its empty check.
                                    if (jsonObject.getInt("ISMND") == 1)
                                        ser.setMandatory(true);
                                    else
                                        ser.setMandatory(false);

                                    fieldArray.add(ser);
                                }
                            } else {
                                // A lone field object gives a one-entry fieldArray, so the view
                                // loop below runs once.
                                JSONObject jsonObject = MRRESP.getJSONObject(
                                        "STMSG");
                                UBSerFieldGeSe ser1 = new UBSerFieldGeSe();
                                ser1.setFieldId(jsonObject.getString("FLDID"));
                                ser1.setFieldName(jsonObject.getString("FLDNAME"));
                                ser1.setFieldType(jsonObject.getString("FLDTYPE"));
                                ser1.setMaxlength(jsonObject.getInt("MAXLEN"));
                                ser1.setPrimaryField(jsonObject.getInt("ISPF"));
                                ser1.setAmountField(jsonObject.getInt("ISAF"));

                                if (jsonObject.getInt("ISMND") == 1)
                                    ser1.setMandatory(true);
                                else
                                    ser1.setMandatory(false);

                                fieldArray.add(ser1);
                            }

                            // For the fasttag prefix the verify button stays off and ISVBE is not
                            // read. A null prefix throws here and ends in the outer catch with the
                            // 581 message.
                            if (prefix.equals(getResources().getString(R.string.fasttag))) {
                                IsVerifyButtonEnable = false;
                            } else {
                                int intVerifyBillButton = MRRESP.getInt("ISVBE");
                                if (intVerifyBillButton == 1)
                                    IsVerifyButtonEnable = true;
                                else
                                    IsVerifyButtonEnable = false;
                            }

                            // Form padding; the same value is set again before each view is added.
                            int margin = getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
                            LinearLayout linearLayout = new LinearLayout(OSerDynamicDetail.this);
                            linearLayout.setOrientation(LinearLayout.VERTICAL);
                            // Views are added in fieldArray order, and the tag set on each input
                            // is how the handlers find it again.
                            for (int r = 0; r < fieldArray.size(); r++) {

                                // "master" and "choice", in any letter case, become a label plus a
                                // Spinner; every other type becomes one EditText.
                                if (fieldArray.get(r).getFieldType().equalsIgnoreCase("master") || fieldArray.get(r).getFieldType().equalsIgnoreCase("choice")) {
                                    final TextView lblform = new TextView(OSerDynamicDetail.this);
                                    lblform.setText(fieldArray.get(r).getFieldName());
                                    LinearLayout.LayoutParams tv1layoutParams = setLayoutParam(0);
                                    lblform.setLayoutParams(tv1layoutParams);
                                    linearLayout.setPadding(margin, margin, margin, margin);
                                    linearLayout.addView(lblform, tv1layoutParams);
                                    // The margins change after addView on the same params object
                                    // the label holds, so they take effect at the next layout
                                    // pass.
                                    tv1layoutParams.setMargins(25, 10, 25, 0);

                                    final Spinner spMaster = new Spinner(OSerDynamicDetail.this);
                                    // The tag is "spinner" plus the field id, for example
                                    // "spinner17"; the verify, pay and confirm code look the
                                    // Spinner up by it.
                                    spMaster.setTag("spinner" + fieldArray.get(r).getFieldId());
                                    final tempClass tempclass = new tempClass();
                                    // Registered before the master request is queued, so the list
                                    // exists before any handler reads a position.
                                    tempclasses.put(fieldArray.get(r).getFieldId(), tempclass);
                                    MasterDataGeSe masterData = new MasterDataGeSe();
                                    // Placeholder row: shown text "--- Select ---", empty value.
                                    masterData.setDisplay_field("--- Select ---");
                                    masterData.setValue_field("");

                                    // Index 0 of this field's master list is the "--- Select ---"
                                    // placeholder with an empty value. The verify, submit and
                                    // confirm code treat spinner position 0 as "nothing chosen"
                                    // and index this list directly by spinner position, so the
                                    // placeholder must stay first.
                                    tempclass.addMasterArray(0, masterData);

                                    // The adapter is handed this field's live list for row text,
                                    // while its own item list starts empty.
                                    final AdapterOfflineMaster masterAdapter = new AdapterOfflineMaster(OSerDynamicDetail.this, R.layout.listview_raw, tempclass.getMasterArray());
                                    // The placeholder is shown until the rows arrive, and stays if
                                    // they never do, so position 0 is selected, not none.
                                    masterAdapter.add(masterData);
                                    spMaster.setAdapter(masterAdapter);


                                    // The drawable lookup with a theme argument exists from API
                                    // 21; older devices use the one-argument form.
                                    int sdk = Build.VERSION.SDK_INT;
                                    if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
                                        spMaster.setBackground(getResources().getDrawable(R.drawable.white_background_border, null));
                                    } else {
                                        spMaster.setBackground(getResources().getDrawable(R.drawable.white_background_border));
                                    }

                                    // 35dp in pixels; at density 2.0 that is 70 px of Spinner
                                    // height.
                                    int height = convertDpToPixels(35, OSerDynamicDetail.this);

                                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                                    layoutParam.setMargins(25, 20, 25, 20);


                                    spMaster.setLayoutParams(layoutParam);
                                    linearLayout.setPadding(margin, margin, margin, margin);
                                    linearLayout.addView(spMaster, layoutParam);

                                    try {

                                        String URL = CommonSettingGeSe.getURL() + "service.asmx";
                                        // Each Spinner field gets its own UB_GetMasterList
                                        // request, sent at once, so several can be pending
                                        // together and finish in any order; each listener fills
                                        // only its own tempclass and adapter.
                                        resStr = sRequestClass.UB_GetMasterList(fieldArray.get(r).getFieldId());
                                        final String env = base.soapRequestdata(resStr, "UB_GetMasterList");

                                        StringRequest strReqs = new StringRequest(Request.Method.POST,
                                                URL, new Response.Listener<String>() {

                                            @Override
                                            public void onResponse(String response) {
                                                Log.d("581", response);
                                                try {
                                                    // A null or empty reply leaves the placeholder as
                                                    // the only entry.
                                                    if (response != null && !response.isEmpty()) {

                                                        int startIndex = response.indexOf("{");

                                                        int lastIndex = response.lastIndexOf("}") + 1;

                                                        String resJosnMessage = response.substring(startIndex, lastIndex);
                                                        JSONObject jsonObject = new JSONObject(resJosnMessage);
                                                        Log.d("jsonObject", "" + jsonObject);
                                                        JSONObject MRRESP = jsonObject.getJSONObject("MRRESP");
                                                        ResponseString.setStcode(MRRESP.getString("STCODE"));
                                                        if (ResponseString.getStcode().equals("0")) {
                                                            JSONArray jsonArray;

                                                            // This overwrites the shared objectType field, and
                                                            // the check below reads it straight away; Volley
                                                            // delivers responses on the main thread, so another
                                                            // listener cannot change it in between.
                                                            objectType = MRRESP.get("STMSG");
                                                            if (objectType instanceof JSONArray) {
                                                                jsonArray = MRRESP.getJSONArray("STMSG");
                                                                // i starts at 1 so each row goes after the
                                                                // placeholder. With rows A and B the list becomes
                                                                // [placeholder, A, B], and positions 1 and 2 map to
                                                                // A and B. Each insert index equals the current
                                                                // size, so rows are appended in order.
                                                                for (int i = 1; i <= jsonArray.length(); i++) {
                                                                    JSONObject object = jsonArray.getJSONObject(i - 1);
                                                                    MasterDataGeSe masterRow = new MasterDataGeSe();
                                                                    masterRow.setDisplay_field(object.getString("DF"));
                                                                    masterRow.setValue_field(object.getString("VF"));

                                                                    tempclass.addMasterArray(i, masterRow);
                                                                }
                                                            } else if (objectType instanceof JSONObject) {
                                                                JSONObject object = MRRESP.getJSONObject("STMSG");
                                                                MasterDataGeSe masterRow = new MasterDataGeSe();
                                                                masterRow.setDisplay_field(object.getString("DF"));
                                                                masterRow.setValue_field(object.getString("VF"));

                                                                tempclass.addMasterArray(1, masterRow);
                                                            }
                                                            // The adapter holds only the placeholder until here,
                                                            // so its count comes from this clear and addAll.
                                                            // getCustomView reads row text from this field's
                                                            // tempclass list by position, so the adapter's items
                                                            // and that list must keep the same order and length.
                                                            masterAdapter.clear();
                                                            masterAdapter.addAll(tempclass.getMasterArray());
                                                            masterAdapter.notifyDataSetChanged();
                                                        } else {
                                                            // A non-zero STCODE leaves this Spinner with only
                                                            // the placeholder and shows STMSG.
                                                            ResponseString.setStmsg(MRRESP.getString("STMSG"));
                                                            toastValidationMessage(OSerDynamicDetail.this, ResponseString.getStmsg(), R.drawable.error);
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    closeProgressDialog();
                                                    toastValidationMessage(OSerDynamicDetail.this, "581 " + " " + getResources().getString(R.string.error_occured), R.drawable.error);
                                                }
                                            }
                                        }, new Response.ErrorListener() {

                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                VolleyLog.d("581", "Error: " + error.getMessage());
                                                closeProgressDialog();
                                                // ErrorChecking turns the Volley error into the
                                                // shown text, with "581" passed as the code; the
                                                // rest of the form is unaffected.
                                                String message = base.ErrorChecking(OSerDynamicDetail.this, "581", error);
                                                toastValidationMessage(OSerDynamicDetail.this, message, R.drawable.error);
                                            }
                                        }) {

                                            @Override
                                            public String getBodyContentType() {

                                                return "application/soap+xml";
                                            }

                                            @Override
                                            public byte[] getBody() throws AuthFailureError {

                                                // Each field's request carries its own envelope.
                                                return env.getBytes();
                                            }

                                        };
                                        // Timeout of connectTimeout ms, one retry and Volley's
                                        // default backoff multiplier; every request in this file
                                        // uses the same policy.
                                        strReqs.setRetryPolicy(new DefaultRetryPolicy(connectTimeout,
                                                1,
                                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                                        // Queued under the "master_Req" tag.
                                        AppController.getInstance().addToRequestQueue(strReqs, "master_Req");

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        toastValidationMessage(OSerDynamicDetail.this, "581 " + " " + getResources().getString(R.string.error_occured), R.drawable.error);
                                        // Leaves the field loop, so later fields get no views, but
                                        // the SMS PIN field and the buttons below are still added.
                                        break;
                                    }

                                } else {
                                    // Text and numeric fields become an EditText tagged "txtField"
                                    // plus the field id.
                                    final EditText inputtxtField = new EditText(OSerDynamicDetail.this);

                                    // Both branches set the same drawable.
                                    int sdk = Build.VERSION.SDK_INT;
                                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
                                        inputtxtField.setBackground(getResources().getDrawable(R.drawable.edittext_background));
                                    } else {
                                        inputtxtField.setBackground(getResources().getDrawable(R.drawable.edittext_background));
                                    }

                                    inputtxtField.setPadding(25, 25, 25, 25);
                                    inputtxtField.setTag("txtField" + fieldArray.get(r).getFieldId());
                                    inputtxtField.setTypeface(null, Typeface.BOLD);
                                    // MAXLEN caps the typed length: with MAXLEN 10 an eleventh
                                    // character is refused, and MAXLEN 0 blocks all input.
                                    inputtxtField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(fieldArray.get(r).getMaxlength())});
                                    inputtxtField.setHint(fieldArray.get(r).getFieldName());
                                    LinearLayout.LayoutParams layoutParam = setLayoutParam(0);
                                    linearLayout.setPadding(margin, margin, margin, margin);
                                    // Only "Numeric", in any case, gets the number keypad; every
                                    // other non-Spinner type is plain text.
                                    if (fieldArray.get(r).getFieldType().equalsIgnoreCase("Numeric")) {
                                        inputtxtField.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    } else {
                                        inputtxtField.setInputType(InputType.TYPE_CLASS_TEXT);
                                    }

                                    inputtxtField.setLayoutParams(layoutParam);
                                    linearLayout.addView(inputtxtField, layoutParam);
                                    layoutParam.setMargins(25, 20, 25, 20);

                                }

                            }
                            // The PIN field comes after all service fields and before the buttons;
                            // pay reads it back through the "txtFieldSMSPin" tag.
                            if (ResponseString.getRequiredSmsPin()) {
                                final EditText inputtxtFieldSmsPin = new EditText(OSerDynamicDetail.this);

                                int sdk = Build.VERSION.SDK_INT;
                                if(sdk >= Build.VERSION_CODES.JELLY_BEAN){
                                    inputtxtFieldSmsPin.setBackground(getResources().getDrawable(R.drawable.edittext_background) );
                                } else {
                                    inputtxtFieldSmsPin.setBackground(getResources().getDrawable(R.drawable.edittext_background));
                                }

                                inputtxtFieldSmsPin.setPadding(20, 15, 15, 15);
                                inputtxtFieldSmsPin.setTag("txtFieldSMSPin");
                                inputtxtFieldSmsPin.setTypeface(null, Typeface.BOLD);
                                // Length limit and hint come from resources, so the PIN size is
                                // set there, not by the server.
                                inputtxtFieldSmsPin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getResources().getInteger(R.integer.smspin_length))});
                                inputtxtFieldSmsPin.setHint(getResources().getString(R.string.smspin));
                                LinearLayout.LayoutParams smsPinLayoutParams = setLayoutParam(0);
                                linearLayout.setPadding(margin, margin, margin, margin);
                                inputtxtFieldSmsPin.setInputType(InputType.TYPE_CLASS_NUMBER);
                                inputtxtFieldSmsPin.setLayoutParams(smsPinLayoutParams);
                                linearLayout.addView(inputtxtFieldSmsPin, smsPinLayoutParams);
                                smsPinLayoutParams.setMargins(25, 20, 25, 20);

                            }

                            // 40dp in pixels, reused below as the pay button height and as top
                            // margins; at density 3.0 it is 120 px.
                            int height = convertDpToPixels(40, OSerDynamicDetail.this);

                            //Verify button start
                            if (IsVerifyButtonEnable) {
                                final Button btnVerifyBill = new Button(OSerDynamicDetail.this);
                                LinearLayout.LayoutParams layoutParamVerify = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // Fixed id btnVerify; one form has at most one verify button.
                                btnVerifyBill.setId(R.id.btnVerify);
                                btnVerifyBill.setBackgroundResource(R.drawable.buttonshape);
                                btnVerifyBill.setText(R.string.btn_verify);
                                btnVerifyBill.setTextSize(15);
                                height = convertDpToPixels(40, OSerDynamicDetail.this);
                                // A 40dp top margin separates the button from the inputs above.
                                layoutParamVerify.setMargins(0, height, 0, 0);
                                layoutParamVerify.gravity = Gravity.CENTER;
                                btnVerifyBill.setGravity(Gravity.CENTER);

                                int sdkVerify = Build.VERSION.SDK_INT;
                                if (sdkVerify >= Build.VERSION_CODES.M) {
                                    btnVerifyBill.setTextColor(getResources().getColor(R.color.btn_text, null));
                                } else {
                                    btnVerifyBill.setTextColor(getResources().getColor(R.color.btn_text));
                                }

                                // Verify sends the current inputs to UB_VerifyBill and shows the
                                // returned bill details; it does not pay.
                                btnVerifyBill.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        EditText edittext;
                                        Spinner spHeading;
                                        StringBuilder stringBuilder = new StringBuilder();
                                        // Looked up on each click, so the inputs are found by tag
                                        // inside the form that was added to detail_container.
                                        ViewGroup layout = (ViewGroup) findViewById(R.id.detail_container);
                                        // Walks fields in order and stops at the first failed
                                        // mandatory check, naming that field in the toast. Each
                                        // field adds "id|value$"; field 11 holding "123" and field
                                        // 12 set to value "X" give "11|123$12|X$".
                                        for (int j = 0; j < fieldArray.size(); j++) {
                                            if (fieldArray.get(j).getFieldType().equalsIgnoreCase("master") || fieldArray.get(j).getFieldType().equalsIgnoreCase("choice")) {
                                                spHeading = (Spinner) layout.findViewWithTag("spinner" + fieldArray.get(j).getFieldId());
                                                if (fieldArray.get(j).isMandatory()) {
                                                    // Position 0 is the placeholder, so a mandatory
                                                    // Spinner left there fails the check.
                                                    if (spHeading.getSelectedItemPosition() == 0) {
                                                        toastValidationMessage(OSerDynamicDetail.this, "Select " + fieldArray.get(j).getFieldName(), R.drawable.error);
                                                        return;
                                                    }
                                                }
                                                stringBuilder.append(fieldArray.get(j).getFieldId());
                                                stringBuilder.append("|");
                                                // The Spinner position indexes this field's list
                                                // directly; an optional Spinner left on the
                                                // placeholder sends an empty value, as in "12|$".
                                                MasterDataGeSe masterdata = tempclasses.get(fieldArray.get(j).getFieldId()).getMasterArray(spHeading.getSelectedItemPosition());
                                                stringBuilder.append(masterdata.getValue_field());
                                                stringBuilder.append("$");

                                            } else {
                                                edittext = (EditText) layout.findViewWithTag("txtField" + fieldArray.get(j).getFieldId());
                                                if (fieldArray.get(j).isMandatory()) {
                                                    if (edittext.getText().toString().length() <= 0) {
                                                        toastValidationMessage(OSerDynamicDetail.this, "Enter " + fieldArray.get(j).getFieldName(), R.drawable.error);
                                                        return;
                                                    }
                                                }
                                                stringBuilder.append(fieldArray.get(j).getFieldId());
                                                stringBuilder.append("|");
                                                stringBuilder.append(edittext.getText().toString());
                                                stringBuilder.append("$");
                                            }

                                        }

                                        // Empty only when fieldArray is empty; then nothing is
                                        // sent.
                                        if (stringBuilder.toString().length() > 0) {
                                            try {
                                                // Shown before the connection check; the response
                                                // and error listeners close it.
                                                showProgressDialog(OSerDynamicDetail.this);

                                                // Drops the final "$", so "11|123$12|X$" becomes
                                                // "11|123$12|X".
                                                String values = stringBuilder.toString().substring(0, stringBuilder.length() - 1);

                                                // No request is built without a connection.
                                                if (BasePage.isInternetConnected(OSerDynamicDetail.this)) {
                                                    // The location strings are passed as they are, empty
                                                    // when there is no fix yet.
                                                    resStr = sRequestClass.getUtilityBillPay("UBVB", serviceId, values, longitude, latitude, accuracy);
                                                    // Overwrites the shared envelope field that this
                                                    // request's getBody returns.
                                                    envelope = base.soapRequestdata(resStr, "UB_VerifyBill");
                                                    StringRequest strReq = new StringRequest(Request.Method.POST,
                                                            URL, new Response.Listener<String>() {

                                                        @Override
                                                        public void onResponse(String response) {
                                                            try {

                                                                // Same "{" to "}" extraction as the field-list
                                                                // reply.
                                                                int startIndex = response.indexOf("{");

                                                                int lastIndex = response.lastIndexOf("}") + 1;

                                                                String resJosnMessage = response.substring(startIndex, lastIndex);

                                                                JSONObject jsonObject = new JSONObject(resJosnMessage);

                                                                JSONObject MRRESP = jsonObject.getJSONObject("MRRESP");

                                                                ResponseString.setStcode(MRRESP.getString("STCODE"));

                                                                if (ResponseString.getStcode().equals("0")) {
                                                                    // STMSG here must be a single object of bill
                                                                    // details; an array makes getJSONObject throw and
                                                                    // the catch shows the 582 message.
                                                                    JSONObject billDetails = MRRESP.getJSONObject("STMSG");
                                                                    StringBuilder sb = new StringBuilder();
                                                                    Iterator<String> keysIterator = billDetails.keys();
                                                                    while(keysIterator.hasNext()) // loop to get the dynamic key
                                                                    {
                                                                        String currentKey = keysIterator.next();
                                                                        String currentValue = billDetails.getString(currentKey);

                                                                        // Dashes in keys become spaces, so key "Due-Amount"
                                                                        // with value "150" becomes the line "Due Amount :
                                                                        // 150".
                                                                        sb.append(currentKey.replace("-"," "));
                                                                        sb.append(" : ");
                                                                        sb.append(currentValue);
                                                                        sb.append("\n");

                                                                    }

                                                                    EditText editText;
                                                                    ViewGroup layout = (ViewGroup) findViewById(R.id.detail_container);
                                                                    // Amount fields are found by the "txtField" tag, so
                                                                    // this refill works on text fields.
                                                                    for (int i = 0; i < fieldArray.size(); i++) {
                                                                        editText = (EditText) layout.findViewWithTag("txtField" + fieldArray.get(i).getFieldId());
                                                                        // ISAF of 1 marks an amount field; other fields keep
                                                                        // what the user typed.
                                                                        if (fieldArray.get(i).getAmountField() == 1) {
                                                                            // A non-empty BAMT wins. Otherwise "Due-Amount" from
                                                                            // the STMSG details is used, and if neither is
                                                                            // present the field is cleared. getString throws
                                                                            // when BAMT is absent, and the catch then shows the
                                                                            // error instead of the dialog.
                                                                            if (!MRRESP.getString("BAMT").equals("")) {
                                                                                editText.setText(MRRESP.getString("BAMT"));
                                                                            } else {
                                                                                if (billDetails.has("Due-Amount"))
                                                                                    editText.setText(billDetails.getString("Due-Amount"));
                                                                                else
                                                                                    editText.setText("");
                                                                            }
                                                                        }
                                                                    }

                                                                    // Shown after the amount fields are refilled; its OK
                                                                    // button only closes it.
                                                                    new AwesomeInfoDialog(OSerDynamicDetail.this)
                                                                            .setTitle(R.string.app_name)
                                                                            .setMessage(sb.toString())
                                                                            .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                                                            .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                                                            .setCancelable(true)
                                                                            .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                                                            .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                                                            .setPositiveButtonTextColor(R.color.white)
                                                                            .setPositiveButtonClick(new Closure() {
                                                                                @Override
                                                                                public void exec() {
                                                                                }
                                                                            })
                                                                            .show();
                                                                } else {
                                                                    // A non-zero STCODE shows STMSG as the error text.
                                                                    toastValidationMessage(OSerDynamicDetail.this, MRRESP.getString("STMSG"), R.drawable.error);
                                                                }

                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                toastValidationMessage(OSerDynamicDetail.this, "582 " + " " + getResources().getString(R.string.error_occured), R.drawable.error);
                                                            }
                                                            // Runs after both the success path and the catch, so
                                                            // the dialog shown by the click closes either way.
                                                            closeProgressDialog();

                                                        }
                                                    }, new Response.ErrorListener() {

                                                        @Override
                                                        public void onErrorResponse(VolleyError error) {
                                                            VolleyLog.d("582", "Error: " + error.getMessage());
                                                            closeProgressDialog();
                                                            String message = base.ErrorChecking(OSerDynamicDetail.this, "582", error);
                                                            toastValidationMessage(OSerDynamicDetail.this, message, R.drawable.error);
                                                        }
                                                    }) {

                                                        @Override
                                                        public String getBodyContentType() {

                                                            return "application/soap+xml";
                                                        }

                                                        @Override
                                                        public byte[] getBody() throws AuthFailureError {

                                                            return envelope.getBytes();
                                                        }

                                                    };
                                                    strReq.setRetryPolicy(new DefaultRetryPolicy(connectTimeout,
                                                            1,
                                                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                                                    // Adding request to request queue
                                                    AppController.getInstance().addToRequestQueue(strReq, "billVerify_req");
                                                } else {
                                                    toastValidationMessage(OSerDynamicDetail.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                });
                                btnVerifyBill.setLayoutParams(layoutParamVerify);
                                linearLayout.addView(btnVerifyBill, layoutParamVerify);
                            }
                            //Verify button end


                            LinearLayout.LayoutParams submitLayoutParams = setLayoutParam(height);
                            btnSubmit.setId(R.id.btnSubmit);
                            btnSubmit.setBackgroundResource(R.drawable.buttonshape);
                            // Labelled as pay; its handler checks inputs and location, then shows
                            // a confirmation before anything is sent.
                            btnSubmit.setText(R.string.paybill);
                            btnSubmit.setTextSize(15);
                            height = convertDpToPixels(40, OSerDynamicDetail.this);
                            // The params above took "height" as the button height at full width;
                            // the same 40dp value also becomes the top margin here.
                            submitLayoutParams.setMargins(0, height, 0, 0);
                            submitLayoutParams.gravity = Gravity.CENTER;
                            btnSubmit.setGravity(Gravity.CENTER);

                            int sdkSubmit = Build.VERSION.SDK_INT;
                            if (sdkSubmit >= Build.VERSION_CODES.M) {
                                btnSubmit.setTextColor(getResources().getColor(R.color.btn_text, null));
                            } else {
                                btnSubmit.setTextColor(getResources().getColor(R.color.btn_text));
                            }

                            // Same validation and "id|value$" packing as verify, followed by the
                            // SMS PIN and location checks.
                            btnSubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EditText edittext;
                                    Spinner spHeading;
                                    final StringBuilder stringBuilder = new StringBuilder();
                                    ViewGroup layout = (ViewGroup) findViewById(R.id.detail_container);
                                    for (int j = 0; j < fieldArray.size(); j++) {
                                        if (fieldArray.get(j).getFieldType().equalsIgnoreCase("master") || fieldArray.get(j).getFieldType().equalsIgnoreCase("choice")) {
                                            spHeading = (Spinner) layout.findViewWithTag("spinner" + fieldArray.get(j).getFieldId());
                                            if (fieldArray.get(j).isMandatory()) {
                                                if (spHeading.getSelectedItemPosition() == 0) {
                                                    toastValidationMessage(OSerDynamicDetail.this, "Select " + fieldArray.get(j).getFieldName(), R.drawable.error);
                                                    return;
                                                }
                                            }
                                            stringBuilder.append(fieldArray.get(j).getFieldId());
                                            stringBuilder.append("|");
                                            MasterDataGeSe masterdata = tempclasses.get(fieldArray.get(j).getFieldId()).getMasterArray(spHeading.getSelectedItemPosition());
                                            stringBuilder.append(masterdata.getValue_field());
                                            stringBuilder.append("$");

                                        } else {
                                            edittext = (EditText) layout.findViewWithTag("txtField" + fieldArray.get(j).getFieldId());
                                            if (fieldArray.get(j).isMandatory()) {
                                                if (edittext.getText().toString().length() <= 0) {
                                                    toastValidationMessage(OSerDynamicDetail.this, "Enter " + fieldArray.get(j).getFieldName(), R.drawable.error);
                                                    return;
                                                }
                                            }
                                            stringBuilder.append(fieldArray.get(j).getFieldId());
                                            stringBuilder.append("|");
                                            stringBuilder.append(edittext.getText().toString());
                                            stringBuilder.append("$");
                                        }

                                    }

                                    // Checked after the fields, so field errors are reported
                                    // first; a failed PIN check moves focus to the PIN field.
                                    if (ResponseString.getRequiredSmsPin()) {
                                        EditText editText;
                                        ViewGroup detailLayout = (ViewGroup) findViewById(R.id.detail_container);
                                        // The PIN field exists only if getRequiredSmsPin was true
                                        // when the form was built.
                                        editText = (EditText) detailLayout.findViewWithTag("txtFieldSMSPin");
                                        String smsPin = editText.getText().toString();
                                        // checkSMSPin decides validity, and ErrorSMSPin is the
                                        // text shown.
                                        if (!base.checkSMSPin(OSerDynamicDetail.this, smsPin)) {
                                            toastValidationMessage(OSerDynamicDetail.this, ErrorSMSPin, R.drawable.error);
                                            editText.requestFocus();
                                            return;
                                        }
                                    }

                                    // All three empty means no fix yet: this click only asks for
                                    // permission or location again and returns, so the user must
                                    // press pay again after a fix arrives.
                                    if (longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()) {
                                        if (!hasPermissions(OSerDynamicDetail.this, PERMISSIONS)) {
                                            ActivityCompat.requestPermissions(OSerDynamicDetail.this, PERMISSIONS, 1);
                                        } else {
                                            getlocation();
                                        }
                                    } else {
                                        // utilityconfirm must run first because it sets fieldData,
                                        // the text the dialog shows; the packed pairs go along for
                                        // the dialog's OK button.
                                        utilityconfirm();
                                        toastdialogsucess(OSerDynamicDetail.this, fieldData, R.drawable.confirmation, stringBuilder);
                                    }
                                }
                            });
                            btnSubmit.setLayoutParams(submitLayoutParams);
                            linearLayout.addView(btnSubmit, submitLayoutParams);
                            // The form appears in one step, after every view, buttons included,
                            // has been added.
                            container.addView(linearLayout);
                            // Closed here even though master-list requests may still be pending;
                            // their Spinners fill in later.
                            closeProgressDialog();

                        } else {
                            // A failed field-list call leaves the screen empty apart from the
                            // toast.
                            ResponseString.setStmsg(MRRESP.getString("STMSG"));
                            closeProgressDialog();
                            toastValidationMessage(OSerDynamicDetail.this, ResponseString.getStmsg(), R.drawable.error);
                        }

                    } catch (JSONException e) {
                        // Parse errors and missing keys land here; other failures, such as a bad
                        // substring range, land in the next catch with the same message.
                        closeProgressDialog();
                        e.printStackTrace();
                        toastValidationMessage(OSerDynamicDetail.this, "581 " + " Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                    } catch (Exception e) {
                        closeProgressDialog();
                        e.printStackTrace();
                        toastValidationMessage(OSerDynamicDetail.this, "581 " + " Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server failure of the field-list call builds no form.
                    VolleyLog.d("581", "Error: " + error.getMessage());
                    closeProgressDialog();
                    String message = base.ErrorChecking(OSerDynamicDetail.this, "581", error);
                    toastValidationMessage(OSerDynamicDetail.this, message, R.drawable.error);
                }
            }) {

                @Override
                public String getBodyContentType() {

                    return "application/soap+xml";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {

                    return envelope.getBytes();
                }

            };
            strReq.setRetryPolicy(new DefaultRetryPolicy(connectTimeout,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued under "ServiceField_Req", the tag the response listener cancels.
            AppController.getInstance().addToRequestQueue(strReq, "ServiceField_Req");

        } catch (Exception e) {
            // Failures while building the first request are only logged.
            e.printStackTrace();
        }

    }

    // Holds the master entries shown in the spinners
    public class tempClass {
        /**
         * Holds the placeholder at index 0, then the master rows. The adapter holds this same list
         * as its masterData, so a Spinner position indexes it.
         */
        private ArrayList<MasterDataGeSe> addmasterdata = new ArrayList<>();

        /**
         * Inserts at i and shifts later entries; an i above the current size throws
         * IndexOutOfBoundsException.
         */
        public void addMasterArray(int i, MasterDataGeSe p) {
            addmasterdata.add(i, p);
        }

        /**
         * Returns the list itself, not a copy, so rows added through addMasterArray are seen by
         * the adapter holding it.
         */
        public ArrayList<MasterDataGeSe> getMasterArray() {
            return addmasterdata;
        }

        /**
         * The position comes from a Spinner; out of range throws IndexOutOfBoundsException.
         */
        public MasterDataGeSe getMasterArray(int postn) {
            return addmasterdata.get(postn);
        }


    }


    // create a view for Spinner
    public class AdapterOfflineMaster extends ArrayAdapter<MasterDataGeSe> {
        Context con;
        int resourceId;
        /**
         * The same list object as the field's tempClass list, read by position for row text.
         */
        ArrayList<MasterDataGeSe> masterData;

        public AdapterOfflineMaster(Context context,
                                    int textViewResourceId, ArrayList<MasterDataGeSe> masterData) {
            // Only the layout id goes to super, not the list, so the ArrayAdapter starts empty.
            // Its count comes from items added later with add and addAll, while row text is read
            // from masterData.
            super(context, textViewResourceId);
            this.masterData = masterData;
            con = context;
            resourceId = textViewResourceId;


        }

        /**
         * The closed Spinner and its drop-down rows use the same layout and text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }


        /**
         * Inflates a fresh row on each call and sets its desc TextView to the display text at
         * position; the value text is never shown.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Inflated against parent for layout params but not attached; the Spinner adds it
            // itself.
            View row = inflater.inflate(resourceId, parent, false);
            final listHolder holder = new listHolder();
            holder.txtTitle = (TextView) row.findViewById(R.id.desc);

            // position runs up to the adapter's count, so masterData must be at least as long as
            // the adapter's item list.
            MasterDataGeSe masterData1 = masterData.get(position);
            holder.txtTitle.setText(masterData1.getDisplay_field());


            return row;
        }

        /**
         * Holds the row's TextView reference.
         */
        class listHolder {
            TextView txtTitle;

        }
    }

    /**
     * A pair of strings: display_field is shown in the Spinner, and value_field is what the
     * handlers send or show for the chosen position.
     */
    class MasterDataGeSe {
        String display_field;
        String value_field;

        String getValue_field() {
            return this.value_field;
        }

        void setValue_field(String value_field) {
            this.value_field = value_field;
        }

        String getDisplay_field() {
            return this.display_field;
        }

        void setDisplay_field(String display_field) {
            this.display_field = display_field;
        }

    }

    /**
     * TypedValue multiplies dp by the display density and the cast truncates; 35dp at density
     * 2.625 is 91.875, giving 91 px.
     */
    public static int convertDpToPixels(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * Same for sp, which also follows the user's font scale; 14sp at scaled density 2.0 gives 28
     * px.
     */
    public static int convertSpToPixels(float sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * 0 means wrap-content height; any other value is used as given, in pixels, as the height,
     * with full width.
     */
    public LinearLayout.LayoutParams setLayoutParam(int height) {
        LinearLayout.LayoutParams layoutParams;
        if (height != 0) {
            convertDpToPixels(height, this);
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        return layoutParams;
    }


    /**
     * Builds the confirmation text for the pay dialog: one "name:value" line per field in
     * fieldArray order, with Spinner fields showing the value, not the display text. It reads the
     * views by the same tags as the handlers and does no validation.
     */
    public void utilityconfirm() {
        EditText edittext;
        Spinner spHeading;
        StringBuilder stringBuilder = new StringBuilder();
        // Reads from detail_container, so it works only after the form has been added.
        ViewGroup layout = (ViewGroup) findViewById(R.id.detail_container);

        for (int j = 0; j < fieldArray.size(); j++) {
            if (fieldArray.get(j).getFieldType().equalsIgnoreCase("master") || fieldArray.get(j).getFieldType().equalsIgnoreCase("choice")) {
                spHeading = (Spinner) layout.findViewWithTag("spinner" + fieldArray.get(j).getFieldId());
                stringBuilder.append(fieldArray.get(j).getFieldName());
                stringBuilder.append(":");
                // Same position lookup as the handlers; position 0 shows the placeholder's empty
                // value.
                MasterDataGeSe masterdata = tempclasses.get(fieldArray.get(j).getFieldId()).getMasterArray(spHeading.getSelectedItemPosition());
                stringBuilder.append(masterdata.getValue_field());
                stringBuilder.append("\n");

            } else {
                edittext = (EditText) layout.findViewWithTag("txtField" + fieldArray.get(j).getFieldId());
                stringBuilder.append(fieldArray.get(j).getFieldName());
                stringBuilder.append(":");
                stringBuilder.append(edittext.getText().toString());
                stringBuilder.append("\n");

            }
            // Recomputed on each pass, and the last pass leaves all lines without the final
            // newline, for example "Consumer No:123\nZone:N". With an empty fieldArray, fieldData
            // keeps its old value.
            fieldData = stringBuilder.toString().substring(0, stringBuilder.length() - 1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled by returning true.
        int id = item.getItemId();
        if (id == R.id.action_signout) {
            // Sign-out is sent as a local broadcast named "drawer_menu", with the logout label as
            // menu_name, for a receiver elsewhere in the app to act on.
            Intent intent = new Intent("drawer_menu");
            intent.putExtra("menu_name", getResources().getString(R.string.btn_logout));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else if (id == R.id.action_recharge_status) {
            // Recharge status is delegated to the helper BasePage, with this activity passed in.
            base.lastRechargeStatus(this);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen; the home page is then started with CLEAR_TOP so activities
        // above it in the task are removed.
        super.onBackPressed();
        // Started by action string, so it resolves to whichever activity declares that action.
        Intent intent = new Intent("com.ralvatro.HomePage");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores the request code and re-checks both permissions; any refusal shows the settings
        // dialog.
        if (hasPermissions(this, PERMISSIONS)) {
            getlocation();
        } else {
            displayNeverAskAgainDialog();
        }
    }

    private void getlocation() {
        // Does nothing unless both location permissions are granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager mgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            Criteria criteria = new Criteria();
            // Coarse accuracy and no cost; passing false to getBestProvider lets it choose a
            // provider even when that provider is disabled.
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setCostAllowed(false);

            String bestProvider = mgr.getBestProvider(criteria, false);

            // Only the last cached fix, which may be old, and null when the provider has none.
            Location location = mgr.getLastKnownLocation(bestProvider);

            if (location != null) {
                // Doubles become strings by concatenation; 12.9716 becomes "12.9716".
                latitude = "" + location.getLatitude();
                longitude = "" + location.getLongitude();
                accuracy = "" + location.getAccuracy();
            } else {
                // No cached fix: fall back to live location updates
                locationUtility = new EasyLocationUtility(this);
                fineLocationPermissions = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION
                };
                // Only the fine permission is asked for here; the live fix arrives later in
                // requestPermission's callback.
                requestPermission(fineLocationPermissions);
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Live updates started by getlocation stop here; onResume starts them again.
        if (locationUtility != null)
            locationUtility.stopLocationUpdates();
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume. On first start, onCreate has already called getlocation, so
        // it runs again here. Returning from the settings screen also comes here and picks up
        // newly granted permissions.
        if (hasPermissions(this, PERMISSIONS)) {
            getlocation();
        }
        super.onResume();
    }

    private void displayNeverAskAgainDialog() {
        // Back and outside touches do not close it; its one button leads to this app's details
        // page in system settings.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage("All Permissions are required for app to work properly. Please permit the permission through Settings screen.\n\nSelect Permissions -> Enable permission");
        builder.setCancelable(false);
        builder.setPositiveButton("Permit Manually", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // Request code 100 for the settings screen.
                startActivityForResult(intent, 100);
            }
        });
        builder.show();
    }

    private void requestPermission(String[] permissions) {
        // While the permission is missing, the helper asks for it and reports to
        // onPermissionsGranted or onPermissionsDenied with request code 5000.
        if (!BasePage.hasPermissions(OSerDynamicDetail.this, permissions)) {
            // A new helper is built on each call that finds the permission missing.
            permissionHelper = PermissionHelper.Builder()
                    .with(this)
                    .requestCode(5000)
                    .setPermissionResultCallback(OSerDynamicDetail.this)
                    .askFor(Permission.LOCATION)
                    .rationalMessage("Permissions are required for app to work properly")
                    .build();
            permissionHelper.requestPermissions();
        } else {
            // Once granted, checkDeviceSettings is called, then live updates are started for one
            // fix.
            if (locationUtility.permissionIsGranted()) {
                locationUtility.checkDeviceSettings(1);
                locationUtility.getCurrentLocationUpdates(new LocationRequestCallback() {
                    @Override
                    public void onLocationResult(Location locationResult) {
                        // Stores the first fix and stops updates at once, so only one result is
                        // kept.
                        longitude = String.valueOf(locationResult.getLongitude());
                        latitude = String.valueOf(locationResult.getLatitude());
                        accuracy = String.valueOf(locationResult.getAccuracy());
                        locationUtility.stopLocationUpdates();
                    }

                    // A failed request leaves the strings as they were; if they are still empty,
                    // pay keeps asking for location.
                    @Override
                    public void onFailedRequest(String result) {

                    }
                });
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> grantedPermissions) {
        // This continues only when every permission in fineLocationPermissions was granted.
        // fineLocationPermissions is set in getlocation before the helper can call back here.
        if (fineLocationPermissions.length == grantedPermissions.size()) {
            // requestPermission now finds the permission granted and starts live updates.
            requestPermission(fineLocationPermissions);
        }
    }

    /**
     * A denial does nothing, so location stays unset and pay keeps asking again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissions) {

    }

    /**
     * Shows msg, the fieldData summary, in a custom dialog. OK sends the payment with the packed
     * "id|value$" text from sbField, and Cancel drops it; no other action closes the dialog.
     */
    public void toastdialogsucess(Context context, final String msg, int icon, final StringBuilder sbField) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.toast_sucess_dialog);
            // A transparent window background lets the layout's own shape show; requireNonNull
            // throws if the dialog has no window.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView text = dialog.findViewById(R.id.txt_errormsg);
            Button btnok = dialog.findViewById(R.id.btn_ok);
            Button btncancel = dialog.findViewById(R.id.btn_cancel);
            ImageView image = dialog.findViewById(R.id.error_icon);
            // The icon drawable is set as the image's background.
            image.setBackgroundResource(icon);
            text.setText(msg);
            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // An empty sbField means there were no fields; OK then only closes the dialog.
                    if (sbField.toString().length() > 0) {
                        try {

                            // Drops the trailing "$", as in the verify handler.
                            String values = sbField.toString().substring(0, sbField.length() - 1);
                            if (isInternetConnected(OSerDynamicDetail.this)) {
                                // AsyncTaskCommon gets the service id, the values, the location
                                // strings and three empty strings, and passes its result to this
                                // callback.
                                AsyncTaskCommon objAsynTask = new AsyncTaskCommon(OSerDynamicDetail.this, new callback() {
                                    @Override
                                    public void run(String result) {
                                        // On "0" the STMSG text is toasted and the home page
                                        // opened with backpage "home"; any other result shows
                                        // STMSG as an error.
                                        if (result.equals("0")) {
                                            Toast.makeText(OSerDynamicDetail.this, ResponseString.getStmsg(), Toast.LENGTH_SHORT).show();
                                            // Home is resolved by package name plus ".HomePage" as
                                            // the action, not by onBackPressed's fixed action.
                                            Intent intent = new Intent(getPackageName() + ".HomePage");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.putExtra("backpage", "home");
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                                        } else {
                                            toastValidationMessage(OSerDynamicDetail.this, ResponseString.getStmsg(), R.drawable.error);
                                        }

                                    }
                                }, serviceId, values, longitude, latitude, accuracy, "", "", "");
                                // Started by calling onPreExecute with the method name
                                // "UB_BillPayment".
                                objAsynTask.onPreExecute("UB_BillPayment");
                            } else {
                                toastValidationMessage(OSerDynamicDetail.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                            }
                        } catch (Exception e) {
                            // Errors while starting the payment are only logged.
                            e.printStackTrace();
                        }
                    }
                }
            });
            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.setCancelable(false);
            dialog.show();
        } catch (ClassCastException cce) {
            // Only a ClassCastException is caught here; it shows the generic error toast.
            cce.printStackTrace();
            toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

}
