/*
 * Runs a DTH recharge screen. The user enters a customer number and an amount. The operator is
 * chosen by tapping its image to open a searchable grid, or it is detected from the number by a
 * server call. Each server call builds an MRREQ XML body, wraps it with soapRequestdata and posts
 * it to OtherService.asmx. The reply is read by cutting out the JSON between the first '{' and the
 * last '}' and checking MRRESP.STCODE, where 0 means success. The fields SerID, Operatorid and
 * mOpcode hold the current operator. They are set from the launching intent, then by callMethod or
 * OperatorCheckdth. Submit validates the form, builds msg and opens toastdialogsucess, whose OK
 * button hands the recharge to paymentOption or RechargesWebServiceCall.
 */
package com.ralvatro.recharge;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.InterfaceLib.SelectedOperator;
import com.norvalia.InterfaceLib.clearControl;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.ralvatro.BaseActivity;
import com.ralvatro.HomePage;
import com.ralvatro.R;
import com.ralvatro.adapter.SPAdapterRecharge;
import com.ralvatro.adapter.SPAdapterRechargeone;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Implements SelectedOperator through callMethod and selectCall, and clearControl through
 * onClearControl. The operator grid adapter calls back into callMethod when a tile is chosen.
 */
public class DTH extends BaseActivity implements SelectedOperator, clearControl {

    EditText txtCustomerMob;
    EditText txtAmount;
    Spinner oprlist;
    /**
     * Filled from txtAmount only when that field is non-empty. The submit handler returns on an
     * empty field before this value is checked.
     */
    int amount;
    Button btnSubmit;
    EditText pin;
    Button btnCustomerInfo;
    Button dth_refresh;
    DatabaseHelper db;
    /**
     * Recharge type code handed to the payment call in toastdialogsucess. The submit handler sets
     * "0" for Topup and "1" for Scheme.
     */
    String msgtype;
    /**
     * Log tag used by every network error handler here. It is also passed to OperatorList when the
     * operator list is loaded.
     */
    String TAG = "656";
    String CustNo = "";
    String OperrName = "";
    AlertDialog.Builder builder;
    RadioButton rbTopup;
    RadioButton rbScheme;
    RadioGroup radioGroup;
    /**
     * Written together with radioGroup visibility. It becomes true when the chosen operator's id
     * is in Prepaid.restrictedOprId while ATS status is on, and the radio group is then hidden.
     */
    boolean tSelect;
    ImageView oprImage;
    /**
     * layout1_dth and layout_2_dth start hidden in onCreate. They are shown when the operator
     * image is tapped or when OperatorCheckdth gets a readable reply.
     */
    LinearLayout layout1_dth, layout_customer, llsmspin, rtypeLayout, layout_2_dth;
    TextView tv_operatorName;
    /**
     * Grid inside the operator dialog. operator_dialog assigns it only when DTHList is non-empty,
     * and the dialog's search listener later swaps its adapter.
     */
    private RecyclerView operator_rv;
    /**
     * Resource id of the drawable named by edited_oprid. It is 0 when the package has no drawable
     * of that name, which sends image loading to the file and download fallbacks.
     */
    int imageid;
    /**
     * Created fresh by each operator_dialog call. callMethod dismisses it once a tile is picked.
     */
    Dialog dialog_operator;
    String oprName;
    /**
     * tempfile is the cached operator image at <external storage>/<app name>/d<operator id>.jpg.
     * For operator id 7 the file name is d7.jpg.
     */
    File tempfile, extBaseDir;
    /**
     * edited_oprid is the operator id prefixed with "d", for example "d7". It names both the
     * bundled drawable and the cached file. dthServiceType is the DTH service type read from
     * resources.
     */
    String edited_oprid, dthServiceType;
    /**
     * Operator list for the DTH service type. It backs the spinner, the dialog grid,
     * OperatorCheckdth's name matching and checkArray's lookup.
     */
    ArrayList<OperatorListGeSe> DTHList;
    /**
     * Service id of the current operator. It is sent as SERID in the refresh and info requests,
     * and CustomerInfoClickListener refuses to proceed while it is null or empty.
     */
    String SerID;
    String Operatorid;
    int surchservicetype;
    SPAdapterRecharge spinnerAdapter;
    /**
     * Static, so its value outlives this activity instance. OperatorCheckdth writes the customer
     * number here when it falls back to the operator dialog or requests an image.
     */
    private static String temp = "0";
    /**
     * Last customer number that the text watcher sent for detection. It stops the same full number
     * from being looked up twice while the user keeps typing.
     */
    String tempmob = "";
    TextView note;

    /**
     * Expected full length of the customer number. It is chosen when the third character is typed,
     * and 0 turns off length-based detection.
     */
    int length = 0;

    /**
     * Binds the views, shows the operator passed in by the intent and loads DTHList. It then
     * attaches the refresh, number-entry, focus and submit listeners. No server call happens here
     * until the user acts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dth);
        db = new DatabaseHelper(this);
        dthServiceType = getResources().getString(R.string.dthserviceid);

        llsmspin = (LinearLayout) findViewById(R.id.llsmspin);
        rbTopup = (RadioButton) findViewById(R.id.radio0);
        rbScheme = (RadioButton) findViewById(R.id.radio1);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        txtCustomerMob = (EditText) findViewById(R.id.pCustomermobile);
        txtAmount = (EditText) findViewById(R.id.pAmount);
        pin = (EditText) findViewById(R.id.pPin);
        oprlist = (Spinner) findViewById(R.id.oprList);
        builder = new AlertDialog.Builder(this);
        rtypeLayout = (LinearLayout) findViewById(R.id.rtypeRadio);
        btnCustomerInfo = findViewById(R.id.info_btn);
        dth_refresh = findViewById(R.id.dth_refresh);
        note = findViewById(R.id.note);
        oprImage = findViewById(R.id.oprImage);
        tv_operatorName = findViewById(R.id.oprName);
        layout1_dth = findViewById(R.id.layout1_dth);
        layout_customer = findViewById(R.id.layout_customer);
        layout_2_dth = findViewById(R.id.layout_2_dth);
        // Both operator-dependent sections stay hidden until an operator is chosen or detection
        // runs.
        layout1_dth.setVisibility(View.GONE);
        layout_2_dth.setVisibility(View.GONE);

        Intent intent = getIntent();
        intent.getIntExtra("position", 0);
        // The intent extras oprid, serid, oprCode and serName supply the starting operator.
        // mOpcode is not declared in this class, so it is inherited.
        Operatorid = intent.getStringExtra("oprid");
        SerID = intent.getStringExtra("serid");
        mOpcode = intent.getStringExtra("oprCode");
        oprName = intent.getStringExtra("serName");
        // This local edited_oprid shadows the field of the same name, so the field stays unset
        // after onCreate.
        String edited_oprid = "d" + Operatorid;

        extBaseDir = GetexternalStorage();
        tempfile = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + "d" + Operatorid + ".jpg");
        // getIdentifier returns 0 when the package has no drawable with that name, which selects
        // the fallback branches below.
        int resId = getResources().getIdentifier(edited_oprid, "drawable", getPackageName());

        // Images are looked up in order: a bundled drawable first, then the cached file, and last
        // a placeholder shown while requestForImageDownload is called for the same service and
        // name.
        if (resId != 0) {
            Picasso.get()
                    .load(resId)
                    .placeholder(R.drawable.imagenotavailable)
                    .fit()
                    .error(R.drawable.imagenotavailable)
                    .into(oprImage);
        } else {
            if (tempfile.exists()) {
                Picasso.get()
                        .load(tempfile)
                        .fit()
                        .placeholder(R.drawable.imagenotavailable)
                        .error(R.drawable.imagenotavailable)
                        .into(oprImage);
            } else {
                try {
                    Picasso.get()
                            .load(R.drawable.imagenotavailable)
                            .fit()
                            .placeholder(R.drawable.imagenotavailable)
                            .error(R.drawable.imagenotavailable)
                            .into(oprImage);
                    // The placeholder is loaded first, so the view is never empty while the image
                    // request runs.
                    requestForImageDownload(this, SerID, edited_oprid, "959");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Tapping the operator image opens the operator picker and reveals the amount and customer
        // sections, even before any operator is picked.
        oprImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OperatorDialog's constructor only calls operator_dialog, so the new object is
                // not kept.
                new OperatorDialog();
                layout1_dth.setVisibility(View.VISIBLE);
                layout_2_dth.setVisibility(View.VISIBLE);
            }
        });
        // Loads the operators for the DTH service type. The "d" prefix matches the "d"+id naming
        // used for operator images.
        DTHList = OperatorList(this, dthServiceType, "d", TAG);

        Updatetollfrg(getResources().getString(R.string.lbl_dth));
        btnCustomerInfo.setOnClickListener(new CustomerInfoClickListener());
        String url = CommonSettingGeSe.getURL();
        String where = "www.cashportal.example";
        // The host check is case-insensitive. When the service URL contains that host string, the
        // operator spinner is made invisible but keeps its space.
        if (url.toLowerCase()
                .contains(where.toLowerCase())) {
            oprlist.setVisibility(View.INVISIBLE);
        }

        // Storage Permissions
        final int REQUEST_EXTERNAL_STORAGE = 1;
        // Storage permissions are needed because operator images are read from, and cached under,
        // external storage.
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        // The spinner gets its adapter only in the else branch, that is, when both storage
        // permissions were already granted when onCreate ran.
        if (!hasPermissions(this, PERMISSIONS_STORAGE)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        } else {
            spinnerAdapter = new SPAdapterRecharge(this, R.layout.spinner_item_row, DTHList, "d");
            oprlist.setAdapter(spinnerAdapter);
        }

        try {
            // Both values are parsed only when both strings are non-empty. A non-numeric value
            // throws NumberFormatException, which is caught, and parsing stops there. If rtlevel
            // fails after membertype parsed, only Constants.membertype is updated.
            // toastdialogsucess later compares the two values.
            if (!ResponseString.getMemberType().equalsIgnoreCase("") &&
                    !ResponseString.getRTLevel().equalsIgnoreCase("")) {
                Constants.membertype = Integer.parseInt(ResponseString.getMemberType());
                Constants.rtlevel = Integer.parseInt(ResponseString.getRTLevel());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The SMS PIN row is shown only when the account needs a PIN. The submit handler checks
        // the same flag before validating the PIN.
        if (ResponseString.getRequiredSmsPin()) {
            llsmspin.setVisibility(View.VISIBLE);
        } else {
            llsmspin.setVisibility(View.GONE);
        }

        String edited_oprid1 = "d" + Operatorid;

        extBaseDir = GetexternalStorage();
        tempfile = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + "d" + Operatorid + ".jpg");
        // Repeats the same three-step image lookup as above, using the same "d"+Operatorid name.
        int resId1 = getResources().getIdentifier(edited_oprid1, "drawable", getPackageName());

        if (resId1 != 0) {
            Picasso.get()
                    .load(resId1)
                    .placeholder(R.drawable.imagenotavailable)
                    .fit()
                    .error(R.drawable.imagenotavailable)
                    .into(oprImage);
        } else {
            if (tempfile.exists()) {
                Picasso.get()
                        .load(tempfile)
                        .fit()
                        .placeholder(R.drawable.imagenotavailable)
                        .error(R.drawable.imagenotavailable)
                        .into(oprImage);
            } else {
                try {
                    Picasso.get()
                            .load(R.drawable.imagenotavailable)
                            .fit()
                            .placeholder(R.drawable.imagenotavailable)
                            .error(R.drawable.imagenotavailable)
                            .into(oprImage);
                    requestForImageDownload(this, SerID, edited_oprid1, "959");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Shows the operator name taken from the serName extra. callMethod and OperatorCheckdth
        // overwrite it later.
        tv_operatorName.setText(oprName);

        // isDTHDisplayrtype is inherited. It decides whether the Topup/Scheme choice is visible,
        // and the submit handler reads it again to choose msgtype.
        if (isDTHDisplayrtype) {
            rtypeLayout.setVisibility(View.VISIBLE);
        } else {
            rtypeLayout.setVisibility(View.GONE);
        }

        btnSubmit = (Button) findViewById(R.id.button4);


        // Refresh sends a GDREF request for the entered customer number. On success it shows
        // CSTNO, OPR and DESC from STMSG, one per line, in an info dialog.
        dth_refresh.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (txtCustomerMob.getText().toString().length() == 0) {
                            toastValidationMessage(DTH.this, getResources().getString(R.string.plsentercustid), R.drawable.error);
                            txtCustomerMob.requestFocus();
                            return;
                        } else {
                            // This local CustNo shadows the field, which stays empty.
                            String CustNo = txtCustomerMob.getText().toString();
                            try {
                                StringBuilder sbStringBuilder = new StringBuilder();
                                sbStringBuilder.append("<MRREQ><REQTYPE>GDREF</REQTYPE><MOBILENO>");
                                sbStringBuilder.append(ResponseString.getMobno());
                                sbStringBuilder.append("</MOBILENO><SMSPWD>").append(ResponseString.getSmspwd());
                                sbStringBuilder.append("</SMSPWD><SERID>");
                                sbStringBuilder.append(SerID);
                                sbStringBuilder.append("</SERID><MOBILE>");
                                sbStringBuilder.append(CustNo);
                                sbStringBuilder.append("</MOBILE></MRREQ>");
                                String requestData = sbStringBuilder.toString();
                                // soapRequestdata wraps the MRREQ XML into an envelope for the
                                // GetDTHRefresh method, and the bytes of that envelope become the
                                // POST body.
                                String envelopedata = soapRequestdata(requestData, "GetDTHRefresh");

                                showProgressDialog(DTH.this);
                                // Posted with a SOAP 1.2 content type. The tag names the request
                                // so the networking library can group or cancel it by tag.
                                AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                                        .setContentType("application/soap+xml")
                                        .addByteBody(envelopedata.getBytes())
                                        .setTag("GetDTHRefresh")
                                        .setPriority(Priority.HIGH)
                                        .build()
                                        .getAsString(new StringRequestListener() {
                                            @Override
                                            public void onResponse(String response) {
                                                closeProgressDialog();
                                                // An empty reply leaves the screen as is, since the
                                                // progress dialog was already closed above.
                                                if (!response.isEmpty()) {
                                                    try {
                                                        // Cuts the JSON out of the SOAP text. For a reply
                                                        // like <r>{"MRRESP":{...}}</r> it keeps
                                                        // {"MRRESP":{...}}. With no braces, indexOf gives
                                                        // -1, so substring throws and the catch shows the
                                                        // generic error toast.
                                                        String StrJSON = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                                                        JSONObject acc = new JSONObject(StrJSON).getJSONObject("MRRESP");
                                                        // STCODE 0 means success and STMSG is then an
                                                        // object. Any other code is handled as an error
                                                        // whose STMSG is read as a string and toasted.
                                                        int code = acc.getInt("STCODE");

                                                        if (code == 0) {
                                                            JSONObject stmsg = acc.getJSONObject("STMSG");
                                                            String msg = stmsg.getString("CSTNO") + "\n"
                                                                    + stmsg.getString("OPR") + "\n"
                                                                    + stmsg.getString("DESC");

                                                            new AwesomeInfoDialog(DTH.this)
                                                                    .setTitle(R.string.app_name)
                                                                    .setMessage(msg)
                                                                    .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                                                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                                                    .setCancelable(true)
                                                                    .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                                                    .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                                                    .setPositiveButtonTextColor(R.color.white)
                                                                    .setPositiveButtonClick(new Closure() {
                                                                        // The OK button only closes the info dialog.
                                                                        @Override
                                                                        public void exec() {

                                                                        }
                                                                    })
                                                                    .show();
                                                        } else {
                                                            toastValidationMessage(DTH.this, acc.getString("STMSG"), R.drawable.error);
                                                        }
                                                        closeProgressDialog();
                                                    } catch (Exception e) {
                                                        closeProgressDialog();
                                                        e.printStackTrace();
                                                        toastValidationMessage(DTH.this,
                                                                getResources().getString(R.string.error_occured), R.drawable.error);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(ANError error) {
                                                // A non-zero error code means the server answered,
                                                // so the code, body and detail are logged. Otherwise
                                                // only the detail is logged.
                                                if (error.getErrorCode() != 0) {
                                                    Log.d(TAG, "" + error.getErrorCode() + "-" + error.getErrorBody() + "-" + error.getErrorDetail());
                                                } else {
                                                    Log.d(TAG, error.getErrorDetail());
                                                }

                                                closeProgressDialog();
                                                toastValidationMessage(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                            }
                                        });
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
        );

        // The first three digits of the customer number decide the expected length
        txtCustomerMob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The prefix is classified only when exactly three characters are present. For
                // example, "301" contains "30" and gives length 10. "015" contains none of the
                // two-digit codes, equals "015" and gives 11. "500" gives 0.
                if (txtCustomerMob.getText().toString().length() == 3) {
                    if (txtCustomerMob.getText().toString().contains("30") || txtCustomerMob.getText().toString().contains("11") || txtCustomerMob.getText().toString().contains("12")
                            || txtCustomerMob.getText().toString().contains("13") || txtCustomerMob.getText().toString().contains("10")) {
                        length = 10;
                    } else if (txtCustomerMob.getText().toString().equals("025") || txtCustomerMob.getText().toString().equals("015")) {
                        length = 11;
                    } else if (txtCustomerMob.getText().toString().equals("30") || txtCustomerMob.getText().toString().equals("11") || txtCustomerMob.getText().toString().equals("12")
                            || txtCustomerMob.getText().toString().equals("13") || txtCustomerMob.getText().toString().equals("10")
                            || txtCustomerMob.getText().toString().equals("025") || txtCustomerMob.getText().toString().equals("015")) {
                        OperatorCheckdth(txtCustomerMob.getText().toString());
                    } else {
                        length = 0;
                    }
                }

                // Detection needs more than 7 characters, a length equal to the expected length,
                // and a number different from the last one sent. Typing the tenth digit of
                // "3012345678" fires it once. With length 0 it never fires here.
                if (txtCustomerMob.getText().length() > 7 && txtCustomerMob.getText().toString().length() == length && !tempmob.equals(txtCustomerMob.getText().toString())) {
                    // tempmob is recorded before the request, so a later text change that leaves
                    // the same number does not trigger a second lookup.
                    tempmob = txtCustomerMob.getText().toString();
                    OperatorCheckdth(txtCustomerMob.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // On losing focus, numbers of 8 or more characters whose first three characters match none
        // of the watcher's prefixes are sent for detection. Numbers with listed prefixes are left
        // to the text watcher.
        txtCustomerMob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    if (txtCustomerMob.getText().length() >= 8 &&
                            !tempmob.equals(txtCustomerMob.getText().toString())) {
                        // substring(0, 3) cannot go out of range because the length check above
                        // guarantees at least 8 characters.
                        String numberPrefix = txtCustomerMob.getText().toString().substring(0, 3);
                        if (!numberPrefix.contains("30") && !numberPrefix.contains("11") && !numberPrefix.contains("12")
                                && !numberPrefix.contains("13") && !numberPrefix.contains("10") &&
                                !numberPrefix.equals("025") && !numberPrefix.equals("015") ) {
                            OperatorCheckdth(txtCustomerMob.getText().toString());
                        }
                    }
                }
            }
        });

        // Validation runs in order: customer number, amount present, amount above zero, then the
        // SMS PIN when required. Each failure toasts, focuses the field and returns before
        // anything is sent.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (txtAmount.getText().toString().length() != 0) {
                    // Integer.parseInt accepts only a whole number, so an amount like 100 passes
                    // and the confirmation later converts the same text to a double.
                    amount = Integer.parseInt(txtAmount.getText().toString());
                }
                    if (txtCustomerMob.getText().toString().length() == 0) {
                        toastValidationMessage(DTH.this, getResources().getString(R.string.plsentercustid), R.drawable.error);
                        txtCustomerMob.requestFocus();
                        return;
                    }
                    if (txtAmount.getText().toString().length() == 0) {
                        toastValidationMessage(DTH.this, getResources().getString(R.string.plsenteramnt), R.drawable.error);
                        txtAmount.requestFocus();
                        return;
                    }
                    if (!(amount > 0)) {
                        toastValidationMessage(DTH.this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
                        txtAmount.requestFocus();
                        return;
                    }

                if (ResponseString.getRequiredSmsPin()) {
                    String smspin = pin.getText().toString();
                    if (!checkSMSPin(DTH.this, smspin)) {
                        toastValidationMessage(DTH.this, ErrorSMSPin, R.drawable.error);
                        pin.requestFocus();
                        return;
                    }
                }
                // Submit is disabled to block repeat taps. It is re-enabled by the confirmation's
                // Cancel button, by selectCall, by onClearControl, or by the NullPointerException
                // path below.
                btnSubmit.setClickable(false);
                String rechType = null;
                // When the type row is visible, the checked radio button picks the type. Topup
                // maps to msgtype "0" and Scheme to "1". When hidden, Topup/"0" is used.
                if (isDTHDisplayrtype) {
                    if (rbTopup.isChecked()) {
                        msgtype = "0";
                        rechType = "Topup";
                    }
                    if (rbScheme.isChecked()) {
                        msgtype = "1";
                        rechType = "Scheme";
                    }
                } else {
                    rechType = "Topup";
                    msgtype = "0";
                }
                try {
                    // msg is inherited. For operator X, Topup, customer 123 and amount 100 it
                    // reads "Operator : X", "Type : Topup", "Customer ID : 123" and "Amount : 100"
                    // on separate lines.
                    msg = "Operator : " + tv_operatorName.getText().toString() + "\n" + "Type : " + rechType + "\n" + "Customer ID : " + txtCustomerMob.getText().toString() + "\n" + "Amount : " + txtAmount.getText().toString();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    toastValidationMessage(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    btnSubmit.setClickable(true);
                }
                // Opens the confirmation dialog. Nothing is sent until its OK button is pressed.
                toastdialogsucess(DTH.this, msg, R.drawable.confirmation);
            }
        });
    }

    /**
     * Called by the operator grid adapter when a tile is chosen. It stores the service id, name
     * and SMS code, then redraws the image with the same three-step lookup as onCreate. Operatorid
     * is not changed here; oprId is used only for the image name and the restriction check.
     */
    @Override
    public void callMethod(String oprName, String serviceId, String oprId, String opCode, String planLink) {
        SerID = serviceId;
        OperrName = oprName;
        mOpcode = opCode;
        oprImage.setVisibility(View.VISIBLE);
        tv_operatorName.setText(oprName);
        // Focus moves to the amount once an operator is chosen.
        txtAmount.requestFocus();
        extBaseDir = GetexternalStorage();
        edited_oprid = "d" + oprId;
        tempfile = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + edited_oprid + ".jpg");
        imageid = getResources().getIdentifier(edited_oprid, "drawable", getPackageName());
        if (imageid != 0) {
            Picasso.get()
                    .load(imageid)
                    .placeholder(R.drawable.imagenotavailable)
                    .fit()
                    .error(R.drawable.imagenotavailable)
                    .into(oprImage);
        } else {
            if (tempfile.exists()) {
                Picasso.get()
                        .load(tempfile)
                        .fit()
                        .placeholder(R.drawable.imagenotavailable)
                        .error(R.drawable.imagenotavailable)
                        .into(oprImage);
            } else {
                try {
                    Picasso.get()
                            .load(R.drawable.imagenotavailable)
                            .fit()
                            .placeholder(R.drawable.imagenotavailable)
                            .error(R.drawable.imagenotavailable)
                            .into(oprImage);
                    requestForImageDownload(this, serviceId, edited_oprid, "959");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // The Topup/Scheme radio group is hidden for operators listed in Prepaid.restrictedOprId,
        // but only when ATS status is on. Otherwise its visibility is left untouched.
        if (ResponseString.getATSStatus()) {
            if (checkArray(Prepaid.restrictedOprId, oprId)) {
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

        // dialog_operator is non-null here because the adapter that calls this method is created
        // inside operator_dialog, which creates the dialog first.
        dialog_operator.dismiss();
    }

    /**
     * Finds the first DTHList entry whose id equals oprid ignoring case, then checks that entry's
     * own id against strArr case-sensitively. It returns false when no entry matches. Example:
     * list id "D12", oprid "d12", strArr {"D12"} gives true, while strArr {"d12"} gives false.
     */
    public boolean checkArray(String[] strArr, String oprid) {
        for (int i = 0; i < DTHList.size(); i++) {
            if (oprid.equalsIgnoreCase(DTHList.get(i).getOprID())) {
                return Arrays.asList(strArr).contains(DTHList.get(i).getOprID());
            }
        }
        return false;
    }

    private void getDthRefresh() {
    }

    /**
     * Sends a GDID request through GetDTHInfo_Dynamic for the entered customer number and shows
     * fields F1 to F6 of the reply, one per line, in an info dialog.
     */
    private void browseROffer() {
        try {

            if (txtCustomerMob.getText().toString().length() == 0) {
                txtCustomerMob.requestFocus();
                toastValidationMessage(this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
                return;
            }

            // The connectivity check returns before any progress dialog is shown, so nothing is
            // left open.
            if (!isInternetConnected(this)) {
                toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }

            // Shows the progress dialog only if one is not already running, so a second open
            // dialog is avoided.
            if (!showProgressDialogrunng()) {
                showProgressDialog(this);
            }

            String Mobtxt = ResponseString.getMobno();

            StringBuilder sbStringBuilder = new StringBuilder();
            sbStringBuilder.append("<MRREQ><REQTYPE>GDID</REQTYPE><MOBILENO>");
            // The agent mobile number and SMS password are trimmed before going into the XML. The
            // customer number is sent untrimmed.
            sbStringBuilder.append(Mobtxt.trim());
            sbStringBuilder.append("</MOBILENO><SMSPWD>");
            sbStringBuilder.append(ResponseString.getSmspwd().trim());
            sbStringBuilder.append("</SMSPWD><SERID>");
            sbStringBuilder.append(SerID);
            sbStringBuilder.append("</SERID><MOBILE>");
            sbStringBuilder.append(txtCustomerMob.getText().toString());
            sbStringBuilder.append("</MOBILE></MRREQ>");
            String requestData = sbStringBuilder.toString();
            String envelopedata = soapRequestdata(requestData, "GetDTHInfo_Dynamic");

            AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(envelopedata.getBytes())
                    .setTag("GetDTHInfo_Dynamic")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            if (!response.isEmpty()) {
                                try {
                                    String StrJSON = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                                    JSONObject acc = new JSONObject(StrJSON).getJSONObject("MRRESP");

                                    int code = acc.getInt("STCODE");

                                    if (code == 0) {
                                        JSONObject stmsg = acc.getJSONObject("STMSG");
                                        // All six keys F1 to F6 must be present. getString throws
                                        // JSONException on a missing key, and the catch then shows
                                        // the generic error toast.
                                        String msg = stmsg.getString("F1") + "\n"
                                                + stmsg.getString("F2") + "\n"
                                                + stmsg.getString("F3") + "\n"
                                                + stmsg.getString("F4") + "\n"
                                                + stmsg.getString("F5") + "\n"
                                                + stmsg.getString("F6");
                                        new AwesomeInfoDialog(DTH.this)
                                                .setTitle(R.string.app_name)
                                                .setMessage(msg)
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
                                        toastValidationMessage(DTH.this, acc.getString("STMSG"), R.drawable.error);
                                    }
                                    closeProgressDialog();
                                } catch (final Exception e) {
                                    closeProgressDialog();
                                    e.printStackTrace();
                                    toastValidationMessage(DTH.this,
                                            getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            } else {
                                // An empty reply only closes the progress dialog, with no message.
                                closeProgressDialog();
                            }
                        }

                        @Override

                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                Log.d(TAG, "" + error.getErrorCode() + "-" + error.getErrorBody() + "-" + error.getErrorDetail());
                            } else {
                                Log.d(TAG, error.getErrorDetail());
                            }

                            closeProgressDialog();
                            toastValidationMessage(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);

                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Back returns to HomePage with the TAG extra "DTH Recharge" and finishes this activity, so it
     * is not kept on the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(DTH.this, HomePage.class);
        overridePendingTransition(R.anim.slide_out_down, R.anim.slide_up_dialog);
        intent.putExtra("TAG", "DTH Recharge");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    /**
     * Closing the progress dialog on pause keeps it from being left showing over another screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        closeProgressDialog();
    }

    /**
     * Checks the customer number, then that an operator service id is set, then connectivity,
     * before calling browseROffer. When offline it returns silently, since browseROffer is not
     * reached.
     */
    class CustomerInfoClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Focus moves to the amount first, and moves back to the number field if that field is
            // empty.
            txtAmount.requestFocus();
            if (txtCustomerMob.getText().toString().length() == 0) {
                toastValidationMessage(DTH.this, "Please Enter Customer Number", R.drawable.error);
                txtCustomerMob.requestFocus();
                return;
            }
            if (SerID == null || SerID.isEmpty()) {
                toastValidationMessage(DTH.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
                return;
            }
            if (isInternetConnected(DTH.this)) {
                browseROffer();
            }
        }
    }

    /**
     * Exists only so that constructing it opens the operator picker through operator_dialog.
     */
    class OperatorDialog {
        OperatorDialog() {
            operator_dialog();
        }
    }


    /**
     * Callback from SelectedOperator. The position is ignored; it only re-enables submit.
     */
    @Override
    public void selectCall(int position) {
        {
            btnSubmit.setClickable(true);
        }
    }

    /**
     * Called through clearControl. It re-enables submit, refreshes the home UI through
     * updateHomeUI, and replaces this screen with HomePage.
     */
    @Override
    public void onClearControl() {
        {
            btnSubmit.setClickable(true);
            updateHomeUI(this);
            Intent intent = new Intent(DTH.this, HomePage.class);
            overridePendingTransition(R.anim.slide_out_down, R.anim.slide_up_dialog);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            finish();
        }
    }

    // Detects the DTH operator from the customer number and selects it
    public void OperatorCheckdth(String mobile) {
        try {
            // The progress dialog is shown before the request. Each reply, error and exception
            // path below closes it.
            showProgressDialog(this);
            StringBuilder sbStringBuilder = new StringBuilder();
            sbStringBuilder.append("<MRREQ><REQTYPE>DOPRCH</REQTYPE><MOBILENO>");
            sbStringBuilder.append(ResponseString.getMobno().trim());
            sbStringBuilder.append("</MOBILENO><SMSPWD>");
            sbStringBuilder.append(ResponseString.getSmspwd().trim());
            // MOBNO carries the customer number being checked, while MOBILENO is the agent's own
            // number.
            sbStringBuilder.append("</SMSPWD><MOBNO>").append(mobile);
            sbStringBuilder.append("</MOBNO></MRREQ>");
            String requestData = sbStringBuilder.toString();
            String envelopedata = soapRequestdata(requestData, "DTHOperatorCheck");

            AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(envelopedata.getBytes())
                    .setTag("DTHOperatorCheck")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    String StrJSON = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                                    JSONObject acc = new JSONObject(StrJSON).getJSONObject("MRRESP");

                                    int code = acc.getInt("STCODE");
                                    acc.getString("STMSG");

                                    if (code == 0) {
                                        JSONObject msg = acc.getJSONObject("STMSG");
                                        // OPER is matched as a case-insensitive substring of each
                                        // ServiceName, and the first match wins. For example, OPER
                                        // "abc" matches "ABC DTH".
                                        String oprName = msg.getString("OPER");

                                        for (int i = 0; i < DTHList.size(); i++) {
                                            if (DTHList.get(i).getServiceName().toUpperCase().contains(oprName.toUpperCase())) {
                                                // These become the current operator that submit and
                                                // the refresh and info requests use.
                                                SerID = DTHList.get(i).getServiceId();
                                                Operatorid = DTHList.get(i).getOprID();
                                                mOpcode = DTHList.get(i).getSMSCode();
                                                extBaseDir = GetexternalStorage();
                                                tempfile = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + "d" + Operatorid + ".jpg");
                                                edited_oprid = "d" + Operatorid;

                                                imageid = getResources().getIdentifier(edited_oprid, "drawable", getPackageName());

                                                if (imageid != 0) {
                                                    Picasso.get()
                                                            .load(imageid)
                                                            .fit()
                                                            .placeholder(R.drawable.imagenotavailable)
                                                            .error(R.drawable.imagenotavailable)
                                                            .into(oprImage);
                                                } else {
                                                    if (tempfile.exists()) {
                                                        Picasso.get()
                                                                .load(tempfile)
                                                                .fit()
                                                                .placeholder(R.drawable.imagenotavailable)
                                                                .error(R.drawable.imagenotavailable)
                                                                .into(oprImage);
                                                    } else {
                                                        try {
                                                            temp = txtCustomerMob.getText().toString();
                                                            Picasso.get()
                                                                    .load(R.drawable.imagenotavailable)
                                                                    .fit()
                                                                    .placeholder(R.drawable.imagenotavailable)
                                                                    .error(R.drawable.imagenotavailable)
                                                                    .into(oprImage);
                                                            // The image name is built as "d" + Operatorid, the
                                                            // same as edited_oprid just set above.
                                                            requestForImageDownload(DTH.this, SerID, "d" + Operatorid, "959");

                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }

                                                    }
                                                }

                                                if (ResponseString.getRequiredSmsPin()) {
                                                    llsmspin.setVisibility(View.VISIBLE);
                                                } else {
                                                    llsmspin.setVisibility(View.GONE);
                                                }

                                                // Applies the same restriction rule as callMethod,
                                                // using the matched Operatorid.
                                                if (ResponseString.getATSStatus()) {
                                                    if (checkArray(Prepaid.restrictedOprId, Operatorid)) {
                                                        tSelect = true;
                                                        radioGroup.setVisibility(View.GONE);
                                                    } else {
                                                        tSelect = false;
                                                        radioGroup.setVisibility(View.VISIBLE);
                                                    }
                                                }

                                                layout1_dth.setVisibility(View.VISIBLE);
                                                layout_2_dth.setVisibility(View.VISIBLE);
                                                tv_operatorName.setText(oprName);
                                                closeProgressDialog();
                                                // Returns after the first matching operator, so
                                                // later list entries are not considered.
                                                return;
                                            }
                                        }

                                        // The server named an operator that matches nothing in
                                        // DTHList. The picker opens so the user can choose by
                                        // hand, and both sections are revealed.
                                        new OperatorDialog();
                                        closeProgressDialog();
                                        temp = txtCustomerMob.getText().toString();
                                        layout1_dth.setVisibility(View.VISIBLE);
                                        layout_2_dth.setVisibility(View.VISIBLE);
                                        closeProgressDialog();
                                        return;
                                    } else {
                                        // A non-zero STCODE also falls back to the manual picker,
                                        // without an error toast.
                                        new OperatorDialog();
                                        closeProgressDialog();
                                        layout1_dth.setVisibility(View.VISIBLE);
                                        layout_2_dth.setVisibility(View.VISIBLE);
                                        temp = txtCustomerMob.getText().toString();
                                    }
                                    closeProgressDialog();
                                } catch (final Exception e) {
                                    closeProgressDialog();
                                    e.printStackTrace();
                                    toastValidationMessage(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            } else {
                                closeProgressDialog();
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                Log.d(TAG, "" + error.getErrorCode() + "-" + error.getErrorBody() + "-" + error.getErrorDetail());
                            } else {
                                Log.d(TAG, error.getErrorDetail());
                            }

                            closeProgressDialog();
                            toastValidationMessage(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    });
        } catch (Exception ex) {
            // Exceptions thrown while building or sending the request still close the progress
            // dialog and show the generic error.
            closeProgressDialog();
            ex.printStackTrace();
            toastValidationMessage(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    /**
     * Builds the operator picker with a search box and a grid of DTHList. Typing 3 or more
     * characters filters operators from the local database by name prefix, and clearing the box
     * restores the full list. The dialog is shown only when DTHList has entries.
     */
    void operator_dialog() {
        dialog_operator = new Dialog(DTH.this, R.style.DialogSlideAnim);
        // Objects.requireNonNull needs API 19 (KITKAT). Older devices take the else branch, which
        // sets the same transparent background without it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(dialog_operator.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            dialog_operator.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Drops the title bar; the dialog's own layout supplies the header and search box.
        dialog_operator.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_operator.setContentView(R.layout.select_opertor);
        dialog_operator.setCancelable(true);
        EditText search_operator = (EditText) dialog_operator.findViewById(R.id.dialog_et_operator);
        TextView noOperatorText = (TextView) dialog_operator.findViewById(R.id.dialog_et_nooperator);

        // The keyboard starts hidden, so the grid is fully visible until the user taps the search
        // box.
        dialog_operator.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        search_operator.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String text = s.toString();

                Log.d("text", "" + text);

                int len = text.length();
                // Searches only for text of 3 or more characters. "ab" leaves the grid unchanged,
                // while "abc" runs the query.
                if (DTHList != null) {
                    if (len >= 3) {
                        Cursor cursor = null;
                        try {
                            // A new DatabaseHelper is opened for each query, and the finally block
                            // closes it together with the cursor.
                            db = new DatabaseHelper(DTH.this);

                            // The SQL is built as text. Single quotes in the search text are
                            // doubled so they stay inside the string literal. The match is a
                            // prefix match on ServiceName, limited to the dthServiceType service
                            // type.
                            String SQLquery = "Select * From " + DatabaseHelper.sqtable_OperatorList +
                                    " Where ServiceName like '" + text.replace("'", "''") + "%'" + "AND ServiceType=" + dthServiceType;

                            cursor = db.getData(SQLquery, DatabaseHelper.sqtable_OperatorList);
                            ArrayList<OperatorListGeSe> searchOperatorList = new ArrayList<>();
                            if (cursor != null && cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                do {
                                    // Columns are read by name. A missing column makes
                                    // getColumnIndex return -1, getString then throws, and the
                                    // catch only prints the trace.
                                    String OperatorID = cursor.getString(cursor.getColumnIndex("OperatorID"));
                                    String serviceName = cursor.getString(cursor.getColumnIndex("ServiceName"));
                                    String smscode = cursor.getString(cursor.getColumnIndex("SMSCode"));
                                    String Serviceid = cursor.getString(cursor.getColumnIndex("ServiceID"));
                                    String oprPlanLink = cursor.getString(cursor.getColumnIndex("PLANS_LINK"));

                                    OperatorListGeSe operator = new OperatorListGeSe();
                                    operator.setServiceName(serviceName);
                                    operator.setSMSCode(smscode);
                                    operator.setOprID(OperatorID);
                                    operator.setServiceId(Serviceid);
                                    operator.setPlansLink(oprPlanLink);
                                    searchOperatorList.add(operator);
                                }
                                while (cursor.moveToNext());
                                // Search results go into a two-column grid, while the initial list
                                // uses one column. Tiles call back into callMethod.
                                SPAdapterRechargeone adp = new SPAdapterRechargeone(DTH.this, R.layout.gridview_operator_row, searchOperatorList, "d", DTH.this::callMethod);
                                operator_rv.setLayoutManager(new GridLayoutManager(DTH.this, 2));
                                operator_rv.setItemAnimator(new DefaultItemAnimator());
                                operator_rv.setAdapter(adp);
                            } else {
                                // With no matches the grid keeps its previous contents and a toast
                                // explains the miss.
                                BasePage.toastValidationMessage(DTH.this, "Operator Not Found,Please try after sometime or Invalid Operator Character", R.drawable.error);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                            db.close();
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before each change to the search box and sets it focusable.
                search_operator.setFocusable(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied search box puts the full DTHList back, shown in two columns.
                if (search_operator.getText().toString().equals("")) {
                    try {
                        SPAdapterRechargeone adp = new SPAdapterRechargeone(DTH.this, R.layout.gridview_operator_row, DTHList, "d", DTH.this::callMethod);
                        operator_rv.setLayoutManager(new GridLayoutManager(DTH.this, 2));
                        operator_rv.setItemAnimator(new DefaultItemAnimator());
                        operator_rv.setAdapter(adp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // An empty list is reloaded from OperatorList only for service type "1". Otherwise the
        // search box is swapped for the no-operator text and the dialog is not shown.
        if (DTHList.size() == 0) {
            DTHList.clear();
            if (dthServiceType.equals("1")) {
                DTHList = OperatorList(this, dthServiceType, "d", TAG);
            } else {
                search_operator.setVisibility(View.GONE);
                noOperatorText.setVisibility(View.VISIBLE);
                BasePage.toastValidationMessage(this, "Operator Not Found", R.drawable.error);
                return;
            }
        }


        // Checked again after the reload above. If the list is still empty, the no-operator text
        // is set but the dialog is never shown.
        if (DTHList.size() > 0) {
            operator_rv = (RecyclerView) dialog_operator.findViewById(R.id.dialog_operator);
            SPAdapterRechargeone adp = new SPAdapterRechargeone(DTH.this, R.layout.gridview_operator_row, DTHList, "d", DTH.this::callMethod);
            operator_rv.setLayoutManager(new GridLayoutManager(DTH.this, 1));
            operator_rv.setItemAnimator(new DefaultItemAnimator());
            operator_rv.setAdapter(adp);
            dialog_operator.show();
        } else {
            search_operator.setVisibility(View.GONE);
            noOperatorText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the confirmation with the given icon and message. OK dismisses it and starts the
     * recharge; Cancel re-enables submit. It cannot be dismissed by back or outside touch, because
     * setCancelable(false) leaves only the two buttons.
     */
    public void toastdialogsucess(Context context, String message, int resid) {

        try {
            final Dialog dialog_main_submenu = new Dialog(context);
            dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_main_submenu.setContentView(R.layout.toast_sucess_dialog);
            Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));

            TextView dt_msg = (TextView) dialog_main_submenu.findViewById(R.id.txt_errormsg);
            Button btn_dialog_ok = (Button) dialog_main_submenu.findViewById(R.id.btn_ok);
            Button btn_dialog_cancel = (Button) dialog_main_submenu.findViewById(R.id.btn_cancel);
            ImageView errorImage = (ImageView) dialog_main_submenu.findViewById(R.id.error_icon);
            errorImage.setBackgroundResource(resid);
            dt_msg.setText(message);
            btn_dialog_ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    dialog_main_submenu.dismiss();
                    // The payment gateway option is offered only when membertype is greater than
                    // rtlevel and PGAvailable is "1". For example, membertype 5, rtlevel 3 and PG
                    // "1" gives paymentOption. membertype 2 or PG "0" gives
                    // RechargesWebServiceCall directly.
                    if (Constants.membertype > Constants.rtlevel) {
                        if (ResponseString.getPGAvailable().equals("1")) {
                            // The amount text is converted with Double.parseDouble. Submit already
                            // checked it as a positive integer, so "100" becomes 100.0.
                            paymentOption(DTH.this, txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()), msgtype, "DTHRecharge", mOpcode);
                        } else {
                            RechargesWebServiceCall(DTH.this, txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()), msgtype, "DTHRecharge", mOpcode);
                        }
                    } else {
                        RechargesWebServiceCall(DTH.this, txtCustomerMob.getText().toString(), Double.parseDouble(txtAmount.getText().toString()), msgtype, "DTHRecharge", mOpcode);
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 15000);
                }
            });

            btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    btnSubmit.setClickable(true);
                    dialog_main_submenu.dismiss();
                }
            });
            dialog_main_submenu.setCancelable(false);
            dialog_main_submenu.show();

        } catch (ClassCastException e) {
            e.printStackTrace();
            toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    /**
     * Only passes the result on to the superclass; this screen handles no results itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
