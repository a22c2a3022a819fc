/*
 * Runs the prepaid mobile recharge screen: it collects a customer number and an amount, works out
 * the operator, offers plan and offer lookups, and submits the recharge after a confirmation
 * dialog. Operator detection starts when the number reaches ten characters. OperatorCheck posts a
 * SOAP envelope and matches the returned operator name against PrepaidList, which is loaded once
 * in onCreate. If no match is found, operator_dialog lets the user pick one, and the adapter
 * reports the pick through callMethod. ServiceID, Operatorid, mOpcode and oprPlanLink hold the
 * current operator selection, and plans, offers and submit all read them. Submit validates the
 * fields, builds a summary, and only the OK button of toastdialogsucess sends the payment or
 * recharge call.
 */
package com.ralvatro.recharge;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AdapterLib.MplanCircleAdapter;
import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CircleListGeSe;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.RofferGeSe;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.InterfaceLib.SelectedOperator;
import com.norvalia.InterfaceLib.clearControl;
import com.norvalia.sRequestClass;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.ralvatro.BaseActivity;
import com.ralvatro.HomePage;
import com.ralvatro.R;
import com.ralvatro.ViewPlans;
import com.ralvatro.adapter.AdapterRofferPlan;
import com.ralvatro.adapter.SPAdapterRechargeone;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements SelectedOperator so the operator grid adapters can hand a chosen operator back
 * through callMethod, and clearControl so onClearControl can reset the submit button and return to
 * the home page once a recharge flow finishes.
 */
public class Prepaid extends BaseActivity implements SelectedOperator, clearControl {

    TextView tv_city;
    /**
     * Operator ids for which the top-up/scheme choice is hidden when ATS status is on. callMethod
     * and OperatorCheck check membership through checkArray and set tSelect, and submit then
     * forces message type "0" (top-up).
     */
    public static String[] restrictedOprId = {"1", "4", "3", "5", "6", "9", "17", "18"};
    // views
    TextView note;
    EditText txtAmount, txtCustomerMob, pin;
    TextInputLayout smspin_textInputLayout;
    Button btnSubmit, btnRoffer, viewPlans;
    ImageView oprImage, backarrow;
    TextView tv_opername, txtmobno;
    //String and Int
    int amount,imageid;
    /**
     * Operatorid starts from the "oprid" extra and is replaced when OperatorCheck matches an
     * operator. prepaidServiceType comes from a string resource and is the ServiceType value used
     * to filter operator rows in the database search.
     */
    String Operatorid, prepaidServiceType;
    /**
     * Set on submit to "0" for top-up or "1" for scheme, then passed unchanged to paymentOption or
     * RechargesWebServiceCall from the confirmation dialog.
     */
    String msgtype;
    private Activity context;
    String smob = "";
    String samt = "";
    String edited_oprid;
    File tempfile;
    /**
     * Static, so its value is shared by every instance of this screen. It is reset to "0" in
     * onPause and set to the typed number when OperatorCheck falls back to a manual pick or starts
     * an image download.
     */
    private static String temp = "0";
    /**
     * oprPlanLink is the URL opened in ViewPlans from the amount field's icon; callMethod and
     * OperatorCheck set it. ServiceID empty means no operator is chosen yet, which blocks plans
     * and submit. TAG is the log tag, also passed to OperatorList.
     */
    String oprPlanLink = "", TAG = "555", OperrName = "", ServiceID = "";
    DatabaseHelper db;
    private String prefix;
    //Operator Dialog
    Dialog dialog_operator;
    private RecyclerView operator_rv;
    private ListView operator_lv;
    /**
     * Operator rows loaded once in onCreate. OperatorCheck matches names against it, checkArray
     * looks up ids in it, and operator_dialog shows it when the search box is empty.
     */
    ArrayList<OperatorListGeSe> PrepaidList;
    MplanCircleAdapter MPSAdapter;
    SPAdapterRechargeone spinnerAdapter;
    private Snackbar snackbar;
    private RelativeLayout lay;
    /**
     * Last ten-character number sent to OperatorCheck. Comparing against it stops a repeat lookup
     * when the same number is produced again, for example by deleting and retyping the last digit.
     */
    String tempmob = "";
    AlertDialog.Builder builder, infoBuilder;
    RadioGroup radioGroup;
    RadioButton rbTopup, rbScheme;
    LinearLayout linearlay1, linearlay2, linearlay3, llsmspin;
    /**
     * Written only by the two-argument OperatorList, which stores the service type it was asked to
     * query.
     */
    int surchservicetype;
    File extBaseDir;
    /**
     * True when the current operator id is in restrictedOprId. Submit reads it only while ATS
     * status is on, so its value has no effect otherwise.
     */
    boolean tSelect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.prepaid);
        // Database helper kept in a field. OperatorList and the operator search reassign it with a
        // fresh helper and close it in their finally blocks.
        db = new DatabaseHelper(this);

        prepaidServiceType = getResources().getString(R.string.prepaidserviceid);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        linearlay1 = (LinearLayout) findViewById(R.id.linearLayoutone);
        linearlay2 = (LinearLayout) findViewById(R.id.linearLayouttwo);
        linearlay3 = (LinearLayout) findViewById(R.id.linearLayout3);
        llsmspin = (LinearLayout) findViewById(R.id.llsmspin);
        // Initialize radio group
        rbTopup = (RadioButton) findViewById(R.id.radio0);
        rbScheme = (RadioButton) findViewById(R.id.radio1);
        // views
        txtCustomerMob = (EditText) findViewById(R.id.pCustomermobile);
        txtAmount = (EditText) findViewById(R.id.pAmount);
        viewPlans = (Button) findViewById(R.id.viewPlans);
        btnRoffer = (Button) findViewById(R.id.btnRoffer);
        tv_opername = (TextView) findViewById(R.id.oprName);
        tv_city = (TextView) findViewById(R.id.tv_city);
        // Sets the toolbar title through the inherited Updatetollfrg, using the prepaid label
        // resource.
        Updatetollfrg(getResources().getString(R.string.lbl_prepaid));
        pin = (EditText) findViewById(R.id.pPin);
        oprImage = (ImageView) findViewById(R.id.oprImage);

        //Initailly linearlayout should not be visible
        linearlay1.setVisibility(View.GONE);
        linearlay2.setVisibility(View.GONE);
        linearlay3.setVisibility(View.GONE);

        // Focuses the mobile field and asks for the keyboard with SHOW_IMPLICIT, so the user can
        // start typing at once.
        txtCustomerMob.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(txtCustomerMob, InputMethodManager.SHOW_IMPLICIT);

        Intent intent = getIntent();
        Operatorid = intent.getStringExtra("oprid");
        // Defaults to "" when the "serid" extra is missing. The plan icon, View Plans and submit
        // all refuse to go on until an operator sets ServiceID.
        ServiceID = intent.hasExtra("serid") ? intent.getStringExtra("serid") : "";
        mOpcode = intent.getStringExtra("oprCode");
        OperrName = intent.getStringExtra("serName");

        tv_opername.setText(OperrName);


        // Prefills the number when the caller passes "mobileno". Otherwise smob stays "".
        if (intent.hasExtra("mobileno")) {
            smob = intent.getStringExtra("mobileno");
        }
        if (intent.hasExtra("mobileno")) {
            smob = intent.getStringExtra("mobileno");
        }

        // The TextWatcher is attached further down, so this prefill does not start OperatorCheck
        // by itself.
        txtCustomerMob.setText(smob);

        txtAmount.setText(samt);

        // The operator image is looked up in three steps keyed on "pr" plus the id. For id 12 the
        // key is "pr12": first a bundled drawable named pr12, then the file <external base>/<app
        // name>/pr12.jpg, and otherwise a placeholder plus a download request. These locals shadow
        // the fields of the same names.
        String edited_oprid = "pr" + Operatorid;
        extBaseDir = GetexternalStorage();
        File tempfile = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + edited_oprid + ".jpg");
        // getIdentifier returns 0 when no drawable has that name, which selects the file or
        // download branch below.
        int imageid = getResources().getIdentifier(edited_oprid, "drawable", getPackageName());

        if (imageid != 0) {
            Picasso.get().load(imageid).placeholder(R.drawable.imagenotavailable).fit().error(R.drawable.imagenotavailable).into(oprImage);
        } else if (tempfile.exists()) {
            Picasso.get().load(tempfile).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(oprImage);
        } else {
            // The placeholder goes in first so the view never stays empty while
            // requestForImageDownload runs. A failure is only printed.
            try {
                Picasso.get().load(R.drawable.imagenotavailable).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(oprImage);
                requestForImageDownload(this, ServiceID, edited_oprid, "959");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Tapping the operator image opens the operator picker and reveals the hidden sections
        // even before any choice is made.
        oprImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OperatorDialog constructor simply calls operator_dialog, so creating the
                // object is what shows the picker. The object itself is not kept.
                new OperatorDialog();
                linearlay1.setVisibility(View.VISIBLE);
                linearlay2.setVisibility(View.VISIBLE);
                linearlay3.setVisibility(View.VISIBLE);
                btnRoffer.setVisibility(View.VISIBLE);
                viewPlans.setVisibility(View.VISIBLE);
            }
        });
        // Database is provided list of operator

        PrepaidList = new ArrayList<OperatorListGeSe>();
        // Replaces the empty list with the operator list for the prepaid service type, using the
        // "pr" prefix. Later searches, matches and the picker all read this single list.
        PrepaidList = OperatorList(this, prepaidServiceType, "pr", TAG);
        // Storage permissions are requested with request code 1. onRequestPermissionsResult only
        // forwards to super, so nothing here reacts to the answer.
        String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }
        txtCustomerMob.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                String[] permission = {Manifest.permission.READ_CONTACTS};
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // getCompoundDrawables()[2] is the right-hand drawable. A finger lift whose
                    // raw X is within that drawable's width of the field's right edge counts as
                    // tapping the contact icon. For example, with the right edge at 1000 and a
                    // 60-pixel icon, any x from 940 up qualifies.
                    if (motionEvent.getRawX() >= (txtCustomerMob.getRight() - txtCustomerMob.getCompoundDrawables()[2].getBounds().width())) {
                        if (!hasPermissions(Prepaid.this, permission)) {
                            // Request code 2 asks for contacts access. After the permission is
                            // granted, the user must tap the icon again, because the picker opens
                            // only in the else branch.
                            ActivityCompat.requestPermissions(Prepaid.this, permission, 2);
                        } else {
                            //open contact
                            Intent contact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            // Show user only contacts w/ phone numbers
                            contact.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                            // Request code 3 is matched in onActivityResult, which copies the
                            // picked number into this field.
                            startActivityForResult(contact, 3);
                            // Returning true consumes the lift so the EditText does not also move
                            // the cursor. Every other path returns false and the field handles the
                            // touch normally.
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        txtAmount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Uses the same right-edge test as the mobile field, here for the plan icon on
                    // the amount field.
                    if (motionEvent.getRawX() >= (txtAmount.getRight() - txtAmount.getCompoundDrawables()[2].getBounds().width())) {
                        // Opening a plan link needs a chosen operator, so an empty ServiceID stops
                        // here with a prompt.
                        if (ServiceID.equals("")) {
                            toastValidationMessage(Prepaid.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
                            return false;
                        } else {
                            // oprPlanLink is set only by callMethod and OperatorCheck. An operator
                            // that came from the intent extras alone therefore shows "URL Not
                            // Available".
                            if (oprPlanLink == null || oprPlanLink.isEmpty()) { //check link is blank
                                toastValidationMessage(Prepaid.this, "URL Not Available", R.drawable.error);
                            } else {
                                Intent in = new Intent(Prepaid.this, ViewPlans.class);
                                in.putExtra("link", oprPlanLink);
                                startActivity(in);
                                return true;
                            }

                        }
                    }
                }
                return false;
            }
        });

        try {
            // Both values must be non-empty before either is parsed. A NumberFormatException
            // leaves the existing Constants values in place. The confirmation dialog compares
            // membertype with rtlevel to choose the payment path.
            if (!ResponseString.getMemberType().equalsIgnoreCase("") && !ResponseString.getRTLevel().equalsIgnoreCase("")) {
                Constants.membertype = Integer.parseInt(ResponseString.getMemberType());
                Constants.rtlevel = Integer.parseInt(ResponseString.getRTLevel());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        builder = new AlertDialog.Builder(this);
        infoBuilder = new AlertDialog.Builder(this);
        // ATS status decides whether the top-up/scheme radio group is offered at all. callMethod
        // and OperatorCheck may hide it again for restricted operators.
        if (ResponseString.getATSStatus()) {
            radioGroup.setVisibility(View.VISIBLE);
        } else {
            radioGroup.setVisibility(View.GONE);
        }

        txtCustomerMob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lookup runs only when the field holds exactly ten characters and differs from
                // the last number looked up. Typing the tenth digit starts OperatorCheck once;
                // editing back to the same ten characters does not start it again.
                if (txtCustomerMob.getText().toString().length() == 10 && !tempmob.equals(txtCustomerMob.getText().toString())) {
                    tempmob = txtCustomerMob.getText().toString();
                    OperatorCheck(txtCustomerMob.getText().toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        viewPlans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Moves focus to the amount field first so that a plan picked from the web view
                // lands where the user expects to type.
                txtAmount.requestFocus();
                if (ServiceID.equals("")) {
                    toastValidationMessage(Prepaid.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
                    return;
                }

                // The circle name is whatever tv_city shows. OperatorCheck fills it from the CIRC
                // value of its response.
                String cname = tv_city.getText().toString();

                getSimplePlan(cname);
            }
        });


            // Shows the SMS PIN row only when the login response requires one. callMethod and
            // OperatorCheck repeat this check after each operator change.
            if (ResponseString.getRequiredSmsPin()) {
                llsmspin.setVisibility(View.VISIBLE);
            } else {
                llsmspin.setVisibility(View.GONE);
            }


        btnSubmit = (Button) findViewById(R.id.button4);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // amount is parsed only for non-empty input. An empty field keeps the old value,
                // but the empty-amount check below rejects it before amount is read.
                if (txtAmount.getText().toString().length() != 0) {
                    amount = Integer.parseInt(txtAmount.getText().toString());
                }

                // Checks run in order: number missing, number not ten characters, amount missing,
                // amount zero or negative, no operator. Only the first failure is shown, and the
                // request is not built.
                if (txtCustomerMob.getText().toString().length() == 0) {
                    toastValidationMessage(Prepaid.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
                    txtCustomerMob.requestFocus(0);
                } else if (txtCustomerMob.getText().toString().length() != 10) {
                    toastValidationMessage(Prepaid.this, getResources().getString(R.string.plsenterdigitmobno), R.drawable.error);
                } else if (txtAmount.getText().toString().length() == 0) {
                    toastValidationMessage(Prepaid.this, getResources().getString(R.string.plsenteramnt), R.drawable.error);
                } else if (amount <= 0) {
                    toastValidationMessage(Prepaid.this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
                } else if (ServiceID.isEmpty()) {
                    toastValidationMessage(Prepaid.this, getResources().getString(R.string.plsselectservice), R.drawable.error);
                } else {

                    String scheme = null;

                    // With ATS on, restricted operators (tSelect) are always top-up. For other
                    // operators the checked radio button picks "0" top-up or "1" scheme. With ATS
                    // off, it is always top-up.
                    if (ResponseString.getATSStatus()) {
                        if (tSelect) {
                            msgtype = "0";
                            scheme = getResources().getString(R.string.lbl_topup);

                        } else {
                            if (rbTopup.isChecked()) {
                                msgtype = "0";
                                scheme = getResources().getString(R.string.lbl_topup);
                            }
                            if (rbScheme.isChecked()) {
                                msgtype = "1";
                                scheme = getResources().getString(R.string.lbl_scheme);
                            }

                        }
                    } else {
                        msgtype = "0";
                        scheme = getResources().getString(R.string.lbl_topup);
                    }

                    try {
                        // msg is an inherited field. The summary lists operator, type, number and
                        // amount on four lines, and the confirmation dialog displays it.
                        msg = "Operator : " + tv_opername.getText().toString() + "\n" + "Type : " + scheme +
                                "\n" + "Mobile No : " + txtCustomerMob.getText().toString() + "\n" + "Amount : " + txtAmount.getText().toString();

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        btnSubmit.setClickable(true);
                    }
                    // Only shows the summary. The recharge or payment call is sent from this
                    // dialog's OK button.
                    toastdialogsucess(Prepaid.this, msg, R.drawable.confirmation);
                }
            }
        });
        // The R-offer button checks the number and connectivity in BrowsePlanClickListener and
        // then calls browseROffer.
        btnRoffer.setOnClickListener(new BrowsePlanClickListener());
    }

    /**
     * Called by the operator grid adapter when the user picks an operator. It stores the pick as
     * the current selection, reloads the operator image, recomputes the restricted-operator state
     * and closes the picker. dialog_operator must already be assigned, which operator_dialog does
     * before the grid is shown.
     */
    @Override
    public void callMethod(String oprname, String srvid, String oprid, String oprcode, String oprPlan) {
        ServiceID = srvid;
        OperrName = oprname;
        // mOpcode is an inherited field and is the operator code sent with the recharge or payment
        // request.
        mOpcode = oprcode;

        oprImage.setVisibility(View.VISIBLE);
        tv_opername.setText(oprname);
        oprPlanLink = oprPlan;
        txtAmount.requestFocus();

        extBaseDir = GetexternalStorage();
        // Unlike onCreate, this assigns the fields, so Operatorid-based state such as edited_oprid
        // and imageid keep the last pick.
        edited_oprid = "pr" + oprid;
        tempfile = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + edited_oprid + ".jpg");
        imageid = getResources().getIdentifier(edited_oprid, "drawable", getPackageName());

        if (imageid != 0) {
            Picasso.get().load(imageid).placeholder(R.drawable.imagenotavailable).fit().error(R.drawable.imagenotavailable).into(oprImage);
        } else if (tempfile.exists()) {
            Picasso.get().load(tempfile).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(oprImage);
        } else {
            try {
                Picasso.get().load(R.drawable.imagenotavailable).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(oprImage);
                requestForImageDownload(this, ServiceID, edited_oprid, "959");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs only when ATS is on. Otherwise tSelect keeps its old value, which submit ignores in
        // that case.
        if (ResponseString.getATSStatus()) {
            if (checkArray(restrictedOprId, oprid)) {
                tSelect = true;
                radioGroup.setVisibility(View.GONE);
            } else {
                tSelect = false;
                radioGroup.setVisibility(View.VISIBLE);
            }
        }

        if (ResponseString.getRequiredSmsPin()) {
            llsmspin.setVisibility(View.VISIBLE);
        } else {
            llsmspin.setVisibility(View.GONE);
        }

        dialog_operator.dismiss();
    }

    // Fetches the R-offers for the entered mobile number
    private void browseROffer() {
        // Every failure inside, including building the request, is caught and only printed.
        try {
            // The number must be exactly ten digits starting with 6 to 9. For example,
            // "9123456789" passes, while "5123456789" or a nine-digit entry focuses the field and
            // shows the enter-number prompt.
            if (txtCustomerMob.getText().toString().length() == 0 || !txtCustomerMob.getText().toString().matches("^[6-9][0-9]{9}$")) {
                txtCustomerMob.requestFocus();
                toastValidationMessage(Prepaid.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
                return;
            }
            if (!isInternetConnected(Prepaid.this)) {
                toastValidationMessage(Prepaid.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }
            showProgressDialog(Prepaid.this);
            // Builds a GPROD request from the logged-in user's mobile and SMS password, the
            // current ServiceID and the customer number. soapRequestdata wraps it for the
            // GetPrepaidROffer_Dynamic method. The values are inserted into the XML as they are.
            String envelope = soapRequestdata("<MRREQ><REQTYPE>GPROD</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><SERID>" + ServiceID + "</SERID><MOBILE>" + txtCustomerMob.getText().toString() + "</MOBILE></MRREQ>", "GetPrepaidROffer_Dynamic");
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(envelope.getBytes())
                    .setTag("GetPrepaidROffer_Dynamic")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // An empty response only closes the progress dialog and shows nothing
                            // to the user.
                            if (!response.isEmpty()) {
                                try {
                                    // The JSON is cut out of the SOAP text, from the first "{" to
                                    // the last "}" inclusive. For "<r>{"MRRESP":{...}}</r>" only
                                    // the braces part is parsed. A response with no braces makes
                                    // substring throw, which lands in the catch and shows the
                                    // generic error.
                                    JSONObject jsonObject1 = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    JSONObject jsonObject = jsonObject1.getJSONObject("MRRESP");
                                    // STCODE 0 means success. Any other code shows the server's
                                    // STMSG text as an error.
                                    int stval = jsonObject.getInt("STCODE");
                                    String stmsg = jsonObject.getString("STMSG");
                                    if (stval == 0) {
                                        Object object = jsonObject.get("STMSG");
                                        ArrayList<RofferGeSe> arrayOfRoffer = new ArrayList<RofferGeSe>();
                                        // STMSG arrives as an array when there are several offers
                                        // and as a single object when there is one. Both forms are
                                        // turned into the same list of amount and description
                                        // pairs.
                                        if (object instanceof JSONArray) {
                                            JSONArray jsonArr = jsonObject.getJSONArray("STMSG");
                                            for (int i = 0; i < jsonArr.length(); i++) {
                                                JSONObject explrObject = jsonArr.getJSONObject(i);
                                                RofferGeSe objRofferGeSe = new RofferGeSe();
                                                objRofferGeSe.setAmount(explrObject.getString("RS"));
                                                objRofferGeSe.setDescription(explrObject.getString("DESC"));
                                                arrayOfRoffer.add(objRofferGeSe);
                                            }
                                        } else {
                                            JSONObject jsonObjectInner = jsonObject.getJSONObject("STMSG");
                                            RofferGeSe objRofferGeSe = new RofferGeSe();
                                            objRofferGeSe.setAmount(jsonObjectInner.getString("RS"));
                                            objRofferGeSe.setDescription(jsonObjectInner.getString("DESC"));
                                            arrayOfRoffer.add(objRofferGeSe);
                                        }
                                        roofer_dialog(arrayOfRoffer);

                                    } else {
                                        toastValidationMessage(Prepaid.this, stmsg, R.drawable.error);
                                    }

                                    // The progress dialog is closed on every path: success, server
                                    // error, parse failure and network error.
                                    closeProgressDialog();
                                } catch (Exception e) {
                                    closeProgressDialog();
                                    e.printStackTrace();
                                    toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }

                            } else {
                                closeProgressDialog();
                            }

                        }

                        @Override
                        public void onError(ANError anError) {
                            // A non-zero error code comes with a server reply, so code, body and
                            // detail are logged. Otherwise only the detail is logged. Both cases
                            // show the generic error toast.
                            if (anError.getErrorCode() != 0) {
                                Log.d(TAG, anError.getErrorCode() + "-" + anError.getErrorBody() + "-" + anError.getErrorDetail());

                            } else {
                                Log.d(TAG, anError.getErrorDetail());
                            }
                            closeProgressDialog();
                            toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows offers in the operator dialog layout with the search box and grid hidden and only the
     * list visible. It assigns dialog_operator, so it replaces any operator picker held there.
     * Tapping a row copies that offer's amount into the amount field and closes the dialog.
     */
    void roofer_dialog(ArrayList<RofferGeSe> strOffer) {

        dialog_operator = new Dialog(this, R.style.DialogSlideAnim);
        // Both branches set a transparent window background so the slide style's own shape shows
        // through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(dialog_operator.getWindow()).setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        } else {
            dialog_operator.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        }

        dialog_operator.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_operator.setContentView(R.layout.select_opertor);
        dialog_operator.setCancelable(true);

        final EditText searchBox = (EditText) dialog_operator.findViewById(R.id.dialog_et_operator);
        searchBox.setVisibility(View.GONE);

        operator_lv = (ListView) dialog_operator.findViewById(R.id.dialog_operator_lv);
        operator_rv = (RecyclerView) dialog_operator.findViewById(R.id.dialog_operator);
        operator_rv.setVisibility(View.GONE);
        operator_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only fills the amount. The user must still press submit and confirm.
                txtAmount.setText(strOffer.get(position).getAmount());
                dialog_operator.dismiss();
            }
        });
        // The adapter receives the same list that the click handler indexes, so list positions map
        // straight to offers.
        AdapterRofferPlan adapterSpinner = new AdapterRofferPlan(this, R.layout.roffer_plan_row, strOffer);
        operator_lv.setAdapter(adapterSpinner);
        dialog_operator.show();
    }


    /**
     * Creating an instance opens the operator picker. It has no state of its own.
     */
    class OperatorDialog {

        OperatorDialog() {
            operator_dialog();
        }
    }

    /**
     * Checks only that a number was typed. browseROffer then enforces the ten-digit pattern. With
     * no connection, this listener does nothing and shows no message.
     */
    class BrowsePlanClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            txtAmount.requestFocus();
            if (txtCustomerMob.getText().toString().length() == 0) {
                toastValidationMessage(Prepaid.this, "Please Enter Customer Number", R.drawable.error);
            } else {
                if (isInternetConnected(Prepaid.this)) {
                    browseROffer();
                }
            }
        }
    }

    /**
     * Back always returns to HomePage with CLEAR_TOP, so activities above an existing HomePage are
     * cleared. It then plays the slide-out animation and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, com.ralvatro.HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    /**
     * Re-enables submit, refreshes the home data through updateHomeUI, then leaves for HomePage
     * the same way as the back button.
     */
    @Override
    public void onClearControl() {
        btnSubmit.setClickable(true);
        updateHomeUI(Prepaid.this);
        Intent intent = new Intent(this, com.ralvatro.HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause(); // Always call the superclass method first
        // Resets the shared static marker each time this screen leaves the foreground.
        temp = "0";
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only delegates to the superclass. Neither the storage nor the contacts request gets
        // extra handling here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Asks the server which operator and circle a ten-digit number belongs to. It shows the
     * circle, and on a name match fills the whole selection state as callMethod would. With no
     * match or a non-zero STCODE it opens the manual picker. The sections are revealed on all
     * success-code paths.
     */
    public void OperatorCheck(String number) {
        try {
            showProgressDialog(Prepaid.this);
            // Sends a MOPRCH request with the user's mobile and SMS password plus the customer
            // number, wrapped for the MobileOperatorCheck method.
            String envelope = soapRequestdata("<MRREQ><REQTYPE>MOPRCH</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><MOBNO>" + number + "</MOBNO></MRREQ>", "MobileOperatorCheck");
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(envelope.getBytes())
                    .setTag("MobileOperatorCheck")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    JSONObject jsonObject1 = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    JSONObject jsonObject = jsonObject1.getJSONObject("MRRESP");
                                    int stval = jsonObject.getInt("STCODE");
                                    // Only the STMSG read here is discarded. On success STMSG is
                                    // read again below as an object with OPER and CIRC.
                                    jsonObject.getString("STMSG");
                                    if (stval == 0) {
                                        JSONObject jsonObjectInner = jsonObject.getJSONObject("STMSG");
                                        String opname = jsonObjectInner.getString("OPER");
                                        String city = jsonObjectInner.getString("CIRC");


                                        // A non-empty circle is shown in tv_city and later becomes
                                        // the circle sent by View Plans. An empty circle hides the
                                        // label.
                                        if (!city.isEmpty()) {
                                            tv_city.setVisibility(View.VISIBLE);
                                            tv_city.setText(city);
                                        }

                                        if (city.isEmpty()) {
                                            tv_city.setVisibility(View.GONE);
                                        }


                                        // The first PrepaidList entry whose upper-cased service
                                        // name contains the upper-cased operator name wins. For
                                        // example, OPER "Airtel" matches "AIRTEL PREPAID".
                                        // "vodafone" in any case is rewritten to "VI" before
                                        // comparing.
                                        for (int i = 0; i < PrepaidList.size(); i++) {
                                            if (opname.toLowerCase(Locale.ROOT).equals("vodafone")) {
                                                opname = "VI";
                                            }
                                            if (PrepaidList.get(i).getServiceName().toUpperCase().contains(opname.toUpperCase())) {
                                                // The matched row supplies the service id, operator
                                                // id, SMS code and plan link, the same four values
                                                // callMethod takes from a picked operator.
                                                ServiceID = PrepaidList.get(i).getServiceId();
                                                Operatorid = PrepaidList.get(i).getOprID();
                                                mOpcode = PrepaidList.get(i).getSMSCode();
                                                oprPlanLink = PrepaidList.get(i).getPlansLink();



                                                // Repeats the drawable, file, download image lookup
                                                // keyed on "pr" plus the matched operator id.
                                                extBaseDir = GetexternalStorage();
                                                tempfile = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + "pr" + Operatorid + ".jpg");
                                                edited_oprid = "pr" + Operatorid;
                                                imageid = getResources().getIdentifier(edited_oprid, "drawable", getPackageName());

                                                if (imageid != 0) {
                                                    Picasso.get().load(imageid).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(oprImage);
                                                } else if (tempfile.exists()) {
                                                    Picasso.get().load(tempfile).fit().placeholder(R.drawable.imagenotavailable)
                                                            .error(R.drawable.imagenotavailable).into(oprImage);
                                                } else {
                                                    try {
                                                        temp = txtCustomerMob.getText().toString();

                                                        Picasso.get().load(R.drawable.imagenotavailable)
                                                                .fit()
                                                                .placeholder(R.drawable.imagenotavailable)
                                                                .error(R.drawable.imagenotavailable)
                                                                .into(oprImage);

                                                        requestForImageDownload(Prepaid.this, ServiceID, "pr" + Operatorid, "959");

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                if (ResponseString.getRequiredSmsPin()) {
                                                    llsmspin.setVisibility(View.VISIBLE);
                                                } else {
                                                    llsmspin.setVisibility(View.GONE);
                                                }
                                                // As in callMethod, a restricted operator hides the
                                                // radio group and forces top-up while ATS is on.
                                                if (ResponseString.getATSStatus()) {
                                                    if (checkArray(restrictedOprId, Operatorid)) {
                                                        tSelect = true;
                                                        radioGroup.setVisibility(View.GONE);
                                                    } else {
                                                        tSelect = false;
                                                        radioGroup.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                                linearlay1.setVisibility(View.VISIBLE);
                                                linearlay2.setVisibility(View.VISIBLE);
                                                linearlay3.setVisibility(View.VISIBLE);
                                                btnRoffer.setVisibility(View.VISIBLE);
                                                viewPlans.setVisibility(View.VISIBLE);
                                                // Shows the name as the server returned it, for
                                                // example "VI", rather than the matched row's
                                                // service name.
                                                tv_opername.setText(opname);

                                                closeProgressDialog();
                                                // Returning here skips the manual-picker fallback
                                                // that follows the loop.
                                                return;
                                            }
                                        }
                                        // Reached when no list entry contains the returned name.
                                        // The picker opens so the user can choose, and callMethod
                                        // then sets the selection.
                                        new OperatorDialog();
                                        closeProgressDialog();
                                        temp = txtCustomerMob.getText().toString();
                                        linearlay1.setVisibility(View.VISIBLE);
                                        linearlay2.setVisibility(View.VISIBLE);
                                        linearlay3.setVisibility(View.VISIBLE);
                                        btnRoffer.setVisibility(View.VISIBLE);
                                        viewPlans.setVisibility(View.VISIBLE);

                                        closeProgressDialog();
                                    } else {
                                        // A non-zero STCODE also falls back to the manual picker
                                        // rather than showing the server message.
                                        new OperatorDialog();

                                        closeProgressDialog();
                                        linearlay1.setVisibility(View.VISIBLE);
                                        linearlay2.setVisibility(View.VISIBLE);
                                        linearlay3.setVisibility(View.VISIBLE);
                                        temp = txtCustomerMob.getText().toString();
                                        btnRoffer.setVisibility(View.VISIBLE);
                                        viewPlans.setVisibility(View.VISIBLE);
                                        closeProgressDialog();
                                    }
                                } catch (Exception e) {
                                    // A parse failure, such as missing OPER or CIRC keys, closes
                                    // the progress dialog and shows the generic error. The
                                    // selection state is left unchanged.
                                    closeProgressDialog();
                                    e.printStackTrace();
                                    toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }

                            } else {
                                closeProgressDialog();
                            }

                        }

                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                Log.d(TAG, anError.getErrorCode() + "-" + anError.getErrorBody() + "-" + anError.getErrorDetail());

                            } else {
                                Log.d(TAG, anError.getErrorDetail());
                            }
                            closeProgressDialog();
                            toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    });
        } catch (Exception e) {
            // Failures while building the request are reported the same way as parse failures.
            closeProgressDialog();
            e.printStackTrace();
            toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the contact picker started with code 3 and only when it returns RESULT_OK
        // with data. Writing the number triggers the TextWatcher, so a ten-character number starts
        // OperatorCheck.
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String num = getContactData(data);
                    if (num != null) {
                        txtCustomerMob.setText(num);
                    }
                }
            }
        }
    }

    /**
     * Returns true only when some PrepaidList entry's id equals the given id, ignoring case, and
     * that entry's id is in the restricted array. For example, "4" returns true if an operator
     * with id 4 is in PrepaidList, but false if that id is absent from the list, even though "4"
     * is restricted. The first matching entry decides.
     */
    public boolean checkArray(String[] restrictedArray, String selectedTextValue) {
        for (int i = 0; i < PrepaidList.size(); i++) {
            if (selectedTextValue.equalsIgnoreCase(PrepaidList.get(i).getOprID())) {
                return Arrays.asList(restrictedArray).contains(PrepaidList.get(i).getOprID());

            }
        }
        return false;
    }

    /**
     * Loads the circle list through Volley rather than AndroidNetworking. It sends a GCRL proof
     * request to the same SOAP endpoint and passes the circle names to viewplan_dialog. The status
     * code is stored in ResponseString.
     */
    public void GetMplanCircleList() {
        try {
            showProgressDialog(Prepaid.this);
            String envelope = soapRequestdata(sRequestClass.getProof("GCRL"), "GetMplanCircleList");
            String serverurl = CommonSettingGeSe.getURL() + "OtherService.asmx";

            StringRequest strReq = new StringRequest(Request.Method.POST, serverurl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            if (response != null && !response.isEmpty()) {
                                JSONObject jsonObject = null;
                                try {
                                    // Uses the same first-brace to last-brace extraction as the
                                    // other SOAP calls. The extracted JSON is logged before it is
                                    // parsed.
                                    JSONObject jsonObject1 = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    Log.d("jsonObject  group2", "" + jsonObject1);
                                    jsonObject = jsonObject1.getJSONObject("MRRESP");
                                    String stcode = jsonObject.getString("STCODE");

                                    ResponseString.setStcode(stcode);

                                    Object object = jsonObject.get("STMSG");
                                    if (stcode.equals("0")) {
                                        ArrayList<CircleListGeSe> arrayOfCircleList = new ArrayList<CircleListGeSe>();
                                        // A single circle arrives as an object and several as an
                                        // array. Both end up as a list of circle names.
                                        if (object instanceof JSONArray) {
                                            JSONArray jsonArr = jsonObject.getJSONArray("STMSG");
                                            for (int i = 0; i < jsonArr.length(); i++) {
                                                // jsonObject is reused as the loop variable. This is
                                                // harmless here because the failure branch that
                                                // reads STMSG from MRRESP is never reached after the
                                                // loop.
                                                jsonObject = jsonArr.getJSONObject(i);
                                                CircleListGeSe objCircleListGeSe = new CircleListGeSe();
                                                objCircleListGeSe.setCircleName(jsonObject.getString("CIRNM"));
                                                arrayOfCircleList.add(objCircleListGeSe);
                                            }
                                        } else if (object instanceof JSONObject) {
                                            jsonObject = jsonObject.getJSONObject("STMSG");
                                            CircleListGeSe objCircleListGeSe = new CircleListGeSe();
                                            objCircleListGeSe.setCircleName(jsonObject.getString("CIRNM"));
                                            arrayOfCircleList.add(objCircleListGeSe);
                                        }
                                        viewplan_dialog(arrayOfCircleList);
                                    } else {
                                        ResponseString.setStmsg(jsonObject.getString("STMSG"));
                                        // Server failures are shown raw with the "571" prefix that
                                        // the network error handler also uses.
                                        Toast.makeText(Prepaid.this, "571 " + ResponseString.getStmsg(),
                                                Toast.LENGTH_LONG).show();
                                    }

                                    closeProgressDialog();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    closeProgressDialog();
                                }

                            } else {
                                closeProgressDialog();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("571", "Error: " + error.getMessage());
                    Toast.makeText(Prepaid.this, "571 " + ErrorChecking(Prepaid.this, "571", error),
                            Toast.LENGTH_LONG).show();
                    closeProgressDialog();
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    return envelope.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }

            };
            // Uses the inherited connectTimeout with one retry and a backoff multiplier of 1.0, so
            // the retry waits the same timeout again.
            strReq.setRetryPolicy(new DefaultRetryPolicy(connectTimeout, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(strReq, "CircleList_Req");
        } catch (Exception e) {
            e.printStackTrace();
            closeProgressDialog();
        }
    }

    /**
     * Lists circle names. Tapping one requests the simple plan for that circle and closes the
     * list.
     */
    void viewplan_dialog(ArrayList<CircleListGeSe> arrayOfCircleList) {

        final Dialog dialog_viewplan = new Dialog(Prepaid.this, R.style.DialogSlideAnim);


        dialog_viewplan.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_viewplan.setContentView(R.layout.product_fragment_layout);
        dialog_viewplan.setCancelable(true);

        ListView viewplan_listview = (ListView) dialog_viewplan.findViewById(R.id.product_listview);
        viewplan_listview.setDividerHeight(1);
        MPSAdapter = new MplanCircleAdapter(this, R.layout.listview_raw, arrayOfCircleList);
        viewplan_listview.setAdapter(MPSAdapter);

        viewplan_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item is read from the adapter rather than the original list, so it stays
                // aligned with the rows displayed.
                CircleListGeSe objCircleListGeSe = MPSAdapter
                        .getItem(position);
                getSimplePlan(objCircleListGeSe.getCircleName());
                dialog_viewplan.dismiss();
            }
        });

        viewplan_listview.setTextFilterEnabled(true);
        dialog_viewplan.show();
    }

    /**
     * Requests the plan page for the current ServiceID and the given circle (GSPLAN). On STCODE 0
     * the STMSG holds Base64 text that decodes to UTF-8 HTML, and viewplanwaeb_dialog shows it. A
     * non-zero code shows STMSG as an error.
     */
    public void getSimplePlan(String circleName) {
        try {
            showProgressDialog(Prepaid.this);

            String datatosend = "<MRREQ><REQTYPE>GSPLAN</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><SERID>" + ServiceID + "</SERID><CIRCLE>" + circleName + "</CIRCLE></MRREQ>";

            String envelope = soapRequestdata(datatosend, "GetSimplePlan");

            AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(envelope.getBytes())
                    .setTag("GetSimplePlan")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    JSONObject jsonObject1 = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    JSONObject jsonObject = jsonObject1.getJSONObject("MRRESP");
                                    int stval = jsonObject.getInt("STCODE");
                                    if (stval == 0) {
                                        String message = jsonObject.getString("STMSG");
                                        // The server sends the HTML Base64-encoded. It is decoded
                                        // to bytes and read as UTF-8 before display.
                                        byte[] data = Base64.decode(message, Base64.DEFAULT);
                                        String planHtml = new String(data, "UTF-8");
                                        viewplanwaeb_dialog(planHtml);

                                    } else {
                                        String stmsg = jsonObject.getString("STMSG");
                                        toastValidationMessage(Prepaid.this, stmsg, R.drawable.error);
                                    }

                                    closeProgressDialog();
                                } catch (Exception e) {
                                    closeProgressDialog();
                                    e.printStackTrace();
                                    toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }

                            } else {
                                closeProgressDialog();
                            }

                        }

                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                Log.d(TAG, anError.getErrorCode() + "-" + anError.getErrorBody() + "-" + anError.getErrorDetail());

                            } else {
                                Log.d(TAG, anError.getErrorDetail());
                            }
                            closeProgressDialog();
                            toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    });

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Shows HTML in a WebView inside a no-title dialog that the user can cancel.
     */
    void viewplanwaeb_dialog(String msg) {
        final Dialog dialog_viewplan2 = new Dialog(Prepaid.this, R.style.DialogSlideAnim);

        dialog_viewplan2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_viewplan2.setContentView(R.layout.view_plans_layout);
        dialog_viewplan2.setCancelable(true);

        WebView webview = (WebView) dialog_viewplan2.findViewById(R.id.webview);

        // The HTML is re-encoded to Base64 and loaded with the "base64" encoding, so characters
        // such as '#' and '%' in the markup are not read as URL escapes by loadData.
        webview.loadData(Base64.encodeToString(msg.getBytes(), Base64.NO_PADDING), "text/html", "base64");

        dialog_viewplan2.show();
    }

    /**
     * Returns the operator rows whose ServiceType equals the given number, read column by column
     * into beans. No rows gives an empty list plus a toast, and an exception gives null. The
     * cursor and helper are closed in finally.
     */
    public ArrayList<OperatorListGeSe> OperatorList(Context con, int surchservicetype) {
        this.surchservicetype = surchservicetype;

        Cursor cursor = null;
        try {
            db = new DatabaseHelper(con);
            cursor = db.getData("Select * From " + DatabaseHelper.sqtable_OperatorList + " Where ServiceType=" + surchservicetype, DatabaseHelper.sqtable_OperatorList);
            ArrayList<OperatorListGeSe> arrayOfProvider = new ArrayList<OperatorListGeSe>();
            if (cursor != null && cursor.getCount() > 0) {
                // moveToFirst followed by do/while visits every row exactly once, and the count
                // check above guarantees there is at least one row.
                cursor.moveToFirst();
                do {
                    String oid = cursor.getString(cursor.getColumnIndex("OperatorID"));
                    String oname = cursor.getString(cursor.getColumnIndex("ServiceName"));
                    String omcode = cursor.getString(cursor.getColumnIndex("SMSCode"));
                    String serid = cursor.getString(cursor.getColumnIndex("ServiceID"));
                    String oprPlanLink = cursor.getString(cursor.getColumnIndex("PLANS_LINK"));
                    OperatorListGeSe objProviderBeanGeSe = new OperatorListGeSe();
                    objProviderBeanGeSe.setServiceName(oname);
                    objProviderBeanGeSe.setSMSCode(omcode);
                    objProviderBeanGeSe.setOprID(oid);
                    objProviderBeanGeSe.setServiceId(serid);
                    objProviderBeanGeSe.setPlansLink(oprPlanLink);

                    arrayOfProvider.add(objProviderBeanGeSe);

                } while (cursor.moveToNext());
            } else {
                BasePage.toastValidationMessage(this, "Operator Not Found,Please try after sometime", R.drawable.error);
            }
            return arrayOfProvider;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            cursor.close();
            db.close();
        }
    }


    /**
     * Builds and shows the operator picker: a two-column grid of PrepaidList with a search box.
     * Typing three or more characters re-queries the database by name prefix, and clearing the box
     * restores the full list. Each grid adapter reports a pick to callMethod. An empty operator
     * list shows a "no operator" label and the dialog is not shown.
     */
    void operator_dialog() {

        dialog_operator = new Dialog(this, R.style.DialogSlideAnim);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(dialog_operator.getWindow()).setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        } else {
            dialog_operator.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        }

        dialog_operator.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_operator.setContentView(R.layout.select_opertor);
        dialog_operator.setCancelable(true);
        final EditText searchBox = (EditText) dialog_operator.findViewById(R.id.dialog_et_operator);

        final TextView autotextNooperator = (TextView) dialog_operator.findViewById(R.id.dialog_et_nooperator);

        // Keeps the keyboard closed when the dialog opens, so the grid is visible until the user
        // taps the search box.
        dialog_operator.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                searchBox.setFocusable(true);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchName = s.toString();
                Log.d("text", "" + searchName);
                int len = searchName.length();
                Cursor cursor = null;
                if (PrepaidList != null) {
                    // One or two characters leave the grid unchanged. From three on, each
                    // keystroke runs a new query.
                    if (len >= 3) {
                        try {
                            db = new DatabaseHelper(Prepaid.this);
                            // quotes are doubled so the typed text stays inside the SQL literal
                            cursor = db.getData("Select * From " + DatabaseHelper.sqtable_OperatorList + " Where ServiceName like '" + searchName.replace("'", "''") + "%'AND ServiceType=" + prepaidServiceType, DatabaseHelper.sqtable_OperatorList);
                            ArrayList<OperatorListGeSe> arrayOfProvider = new ArrayList<OperatorListGeSe>();
                            if (cursor != null && cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                do {
                                    String oid = cursor.getString(cursor.getColumnIndex("OperatorID"));
                                    String oname = cursor.getString(cursor.getColumnIndex("ServiceName"));
                                    String omcode = cursor.getString(cursor.getColumnIndex("SMSCode"));
                                    String serid = cursor.getString(cursor.getColumnIndex("ServiceID"));
                                    String oprPlanLink = cursor.getString(cursor.getColumnIndex("PLANS_LINK"));
                                    OperatorListGeSe objProviderBeanGeSe = new OperatorListGeSe();
                                    objProviderBeanGeSe.setServiceName(oname);
                                    objProviderBeanGeSe.setSMSCode(omcode);
                                    objProviderBeanGeSe.setOprID(oid);
                                    objProviderBeanGeSe.setServiceId(serid);

                                    objProviderBeanGeSe.setPlansLink(oprPlanLink);
                                    arrayOfProvider.add(objProviderBeanGeSe);
                                } while (cursor.moveToNext());
                                // The adapter gets this activity as its SelectedOperator, so a tap
                                // in the filtered grid reaches callMethod like a tap in the full
                                // grid.
                                SPAdapterRechargeone operatorAdapter = new SPAdapterRechargeone(Prepaid.this, R.layout.gridview_operator_row, arrayOfProvider, "pr", Prepaid.this);
                                operator_rv.setLayoutManager(new GridLayoutManager(Prepaid.this, 2));
                                operator_rv.setItemAnimator(new DefaultItemAnimator());
                                operator_rv.setAdapter(operatorAdapter);
                            } else {
                                // No match for the prefix leaves the previous grid on screen and
                                // only shows this toast.
                                toastValidationMessage(Prepaid.this, "Operator Not Found,Please try after sometime or Invalid Operator Character", R.drawable.error);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            cursor.close();
                            db.close();
                        }
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box rebuilds the grid from the full PrepaidList, undoing any earlier
                // filtering.
                if (searchBox.getText().toString().equals("")) {
                    try {

                        // Passes callMethod as a method reference where the other adapters receive
                        // this activity; both route a pick to callMethod.
                        SPAdapterRechargeone operatorAdapter = new SPAdapterRechargeone(Prepaid.this, R.layout.gridview_operator_row, PrepaidList, "pr", Prepaid.this::callMethod);
                        operator_rv.setLayoutManager(new GridLayoutManager(Prepaid.this, 2));
                        operator_rv.setItemAnimator(new DefaultItemAnimator());
                        operator_rv.setAdapter(operatorAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });


        // With no operators loaded, a service type other than "1" shows the no-operator label and
        // returns without showing the dialog. Type "1" reloads the list once and falls through to
        // the check below.
        if (PrepaidList.size() == 0) {
            PrepaidList.clear();
            if (!prepaidServiceType.equals("1")) {
                searchBox.setVisibility(View.GONE);
                autotextNooperator.setVisibility(View.VISIBLE);
                toastValidationMessage(Prepaid.this, "Operator Not Found", R.drawable.error);
                return;
            }
            PrepaidList = OperatorList(this, prepaidServiceType, "pr", TAG);
        }
        // The grid is built only for a non-empty list. Otherwise the label replaces the search box
        // and the dialog is never shown.
        if (PrepaidList.size() > 0) {
            // operator_rv is taken from this dialog instance before the search watcher can use it,
            // so filtering always targets the grid that is on screen.
            operator_rv = (RecyclerView) dialog_operator.findViewById(R.id.dialog_operator);
            SPAdapterRechargeone operatorAdapter = new SPAdapterRechargeone(this, R.layout.gridview_operator_row, PrepaidList, "pr", Prepaid.this);
            operator_rv.setLayoutManager(new GridLayoutManager(Prepaid.this, 2));
            operator_rv.setItemAnimator(new DefaultItemAnimator());
            operator_rv.setAdapter(operatorAdapter);
        } else {
            searchBox.setVisibility(View.GONE);
            autotextNooperator.setVisibility(View.VISIBLE);
            return;
        }

        dialog_operator.show();
    }


    /**
     * Shows the summary in a dialog that cannot be dismissed by tapping outside or pressing back,
     * so the user must choose OK or Cancel.
     */
    public void toastdialogsucess(final Context context, String message, int icon) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.toast_sucess_dialog);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView error_msg = (TextView) dialog.findViewById(R.id.txt_errormsg);
            Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
            Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);

            ImageView error_icon = (ImageView) dialog.findViewById(R.id.error_icon);
            error_icon.setBackgroundResource(icon);
            error_msg.setText(message);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // When membertype is above rtlevel and a payment gateway is available ("1"),
                    // the payment option flow runs. Otherwise the recharge call is made directly.
                    // For example, member 3 and level 2 with gateway "1" uses paymentOption, with
                    // gateway "0" calls RechargesWebServiceCall directly, and member 2 with level
                    // 2 always calls it directly.
                    if (Constants.membertype > Constants.rtlevel) {
                        if (ResponseString.getPGAvailable().equals("1")) {
                            // The amount is read again from the field as a double, so it reflects
                            // the text as confirmed rather than the int parsed on submit.
                            paymentOption(Prepaid.this, txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()), msgtype, "MobileRecharge", mOpcode);
                        } else {
                            RechargesWebServiceCall(Prepaid.this, txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()), msgtype, "MobileRecharge", mOpcode);
                        }

                    } else {
                        RechargesWebServiceCall(Prepaid.this, txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()), msgtype, "MobileRecharge", mOpcode);
                    }
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel makes submit clickable again before closing the dialog.
                    btnSubmit.setClickable(true);
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        } catch (ClassCastException e) {
            // Only a ClassCastException is caught here. It is reported with the generic error
            // toast using the given context's resources.
            e.printStackTrace();
            toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    @Override
    public void selectCall(int position) {

    }

}
