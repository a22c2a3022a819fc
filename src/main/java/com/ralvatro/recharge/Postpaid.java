/*
 * Runs the postpaid bill payment screen: onCreate reads the operator and service ids from the
 * launching intent, shows the operator name and image, and wires the bill lookup and submit
 * buttons. Submit checks the operator, customer number, amount and, when required, the SMS PIN,
 * then opens a confirmation dialog whose OK button hands the payment either to the payment option
 * flow or to the recharge web service. The bill lookup button sends a SOAP request and shows the
 * returned bill details in an info dialog. The submit button's clickable state is shared: it is
 * disabled once a confirmation starts and re-enabled by the dialog's cancel button, selectCall or
 * onClearControl.
 */
package com.ralvatro.recharge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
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
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

/**
 * This Class perform all postpaid Operations
 */
public class Postpaid extends BaseActivity implements clearControl {

    EditText txtCustomerMob, txtAmount, pin;
    Spinner oprlist;
    ArrayList<OperatorListGeSe> PostpaidList;
    SPAdapterRecharge spinnerAdapter;
    Button submitButton, btnRoffer;
    /**
     * Last parsed amount; it is only reparsed when the amount field is non-empty, and the
     * empty-field check in the submit handler runs before the amount is used.
     */
    int amount;
    ImageView backarrow;
    /**
     * Operatorid names the operator image; ServiceID is sent in the bill lookup, and an empty
     * ServiceID blocks both submit and lookup with a select-operator message.
     */
    String Operatorid, ServiceID = "";
    LinearLayout llsmspin;
    TextView operatorName;
    ImageView oprImage;
    /**
     * Used as the log tag in the lookup error handler and passed to OperatorList when the operator
     * list is loaded.
     */
    String TAG = "756";
    AlertDialog.Builder builder, infoBuilder;
    File extBaseDir;
    /**
     * Service type read from a string resource in onCreate and passed to OperatorList together
     * with the "po" prefix.
     */
    String postpaidServiceType;
    /**
     * oprName comes from the "serName" extra; it is shown on screen and written into the
     * confirmation message.
     */
    String OperrName = "", oprName;
    DatabaseHelper db;

    /**
     * Called when the activity is first created.
     * @param savedInstanceState If the activity is being re-initialized after
     * previously being shut down then this Bundle contains the data it most
     * recently supplied in onSaveInstanceState(Bundle). <b>Note: Otherwise it is null.</b>
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.postpaid);
        Updatetollfrg(getResources().getString(R.string.lbl_postpaid));
        final Intent i = getIntent();
        i.getIntExtra("position", 0);
        Operatorid = i.getStringExtra("oprid");
        ServiceID = i.getStringExtra("serid");
        mOpcode = i.getStringExtra("oprCode");
        oprName = i.getStringExtra("serName");
        db = new DatabaseHelper(this);
        postpaidServiceType = getResources().getString(R.string.postpaidserviceid);

        txtCustomerMob = (EditText) findViewById(R.id.pCustomermobile);
        txtAmount = (EditText) findViewById(R.id.pAmount);
        pin = (EditText) findViewById(R.id.pPin);
        oprlist = (Spinner) findViewById(R.id.oprList);
        oprImage = (ImageView) findViewById(R.id.oprImage);
        operatorName = (TextView) findViewById(R.id.oprName);
        llsmspin = (LinearLayout) findViewById(R.id.llsmspin);
        btnRoffer = findViewById(R.id.btnRoffer);

        // The SMS PIN row and the PIN field are both shown only when the logged-in member's
        // settings require an SMS PIN.
        if (ResponseString.getRequiredSmsPin()) {
            llsmspin.setVisibility(View.VISIBLE);
        } else {
            llsmspin.setVisibility(View.GONE);
        }

        // When the configured service URL contains this host, in any letter case, the operator
        // spinner is hidden.
        if (CommonSettingGeSe.getURL().toLowerCase().contains("www.partner-portal.example")) {
            oprlist.setVisibility(View.GONE);
        }

        this.builder = new AlertDialog.Builder(this);
        this.infoBuilder = new AlertDialog.Builder(this);

        try {
            // Both values are parsed only when neither string is empty; a non-numeric value raises
            // NumberFormatException, which is logged, and the Constants fields keep whatever they
            // held before.
            if ((!ResponseString.getMemberType().equalsIgnoreCase(""))
                    && !ResponseString.getRTLevel().equalsIgnoreCase(""))
            {
                // These two levels decide, in toastdialogsucess, whether a confirmed payment may
                // go through the payment option flow.
                Constants.membertype = Integer.parseInt(ResponseString.getMemberType());
                Constants.rtlevel = Integer.parseInt(ResponseString.getRTLevel());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        PostpaidList = new ArrayList<OperatorListGeSe>();
        PostpaidList = OperatorList(this, postpaidServiceType, "po", TAG);

        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        // The spinner adapter is attached only when both storage permissions are already granted;
        // otherwise the permissions are requested with request code 1 and this method attaches no
        // adapter.
        if (!hasPermissions(Postpaid.this, permissions))
        {
            ActivityCompat.requestPermissions(Postpaid.this, permissions, 1);

        } else {
            spinnerAdapter = new SPAdapterRecharge(this, R.layout.spinner_item_row, PostpaidList, "po");
            oprlist.setAdapter(spinnerAdapter);
        }

        if (ResponseString.getRequiredSmsPin()) {
            pin.setVisibility(View.VISIBLE);
        } else {
            pin.setVisibility(View.GONE);
        }

        // Image name is "po" plus the operator id, so an operator id of "12" gives "po12", used
        // both as a drawable name and as the cached file name "po12.jpg".
        String ivName = "po"+Operatorid;
        extBaseDir = GetexternalStorage();
        String path = extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + ivName + ".jpg";
        final File imgFile = new File(path);

        // Lookup order: a bundled drawable with that name wins, then a cached file under the
        // external storage app folder, and otherwise the not-available placeholder is shown while
        // a download of the image is requested.
        int resourceId = getResources().getIdentifier(ivName, "drawable", getPackageName());
        if(resourceId!=0) {
            Picasso.get().load(resourceId).placeholder(R.drawable.imagenotavailable).fit()
                    .error(R.drawable.imagenotavailable).into(oprImage);
        } else if (imgFile.exists()) {
            Picasso.get().load(imgFile).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(oprImage);
        } else {
            try {
                Picasso.get().load(R.drawable.imagenotavailable).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(oprImage);
                requestForImageDownload(this, ServiceID, ivName, "959");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        operatorName.setText(oprName);

        submitButton = findViewById(R.id.button2);

        btnRoffer.setOnClickListener(new BrowsePlanClickListener());

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Parsing happens before validation so the amount check below can compare the
                // number; an empty field leaves the earlier value in place, but the empty-field
                // branch reports that case first.
                if (txtAmount.getText().toString().length() != 0) {
                    amount = Integer.parseInt(txtAmount.getText().toString());
                }

                // Checks run in order (operator, number, amount present, amount above zero), so
                // only the first failure is reported and focus moves to that field.
                if (ServiceID.equals("")) {
                    toastValidationMessage(Postpaid.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
                } else if (txtCustomerMob.getText().toString().length() == 0) {
                    toastValidationMessage(Postpaid.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
                    txtCustomerMob.requestFocus();
                } else if (txtAmount.getText().toString().length() == 0) {
                    toastValidationMessage(Postpaid.this, getResources().getString(R.string.plsenteramnt), R.drawable.error);
                    txtAmount.requestFocus();
                } else if (amount <= 0) {
                    toastValidationMessage(Postpaid.this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
                    txtAmount.requestFocus();
                } else {

                    if (ResponseString.getRequiredSmsPin()) {
                        String smsPin = pin.getText().toString();

                        // With a PIN required, the confirmation is only reached once checkSMSPin
                        // accepts the entered PIN.
                        if (!checkSMSPin(Postpaid.this, smsPin)) {
                            toastValidationMessage(Postpaid.this, ErrorSMSPin, R.drawable.error);
                            pin.requestFocus();
                        } else {
                            // Disabling the button blocks a second submission while the
                            // confirmation dialog is open; the cancel button, selectCall or
                            // onClearControl make it clickable again.
                            submitButton.setClickable(false);

                            try {
                                msg = "Operator : " + oprName + "\nMobile No : " + txtCustomerMob.getText().toString() + "\nAmount : " + txtAmount.getText().toString();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                toastValidationMessage(Postpaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                submitButton.setClickable(true);
                            }

                            toastdialogsucess(Postpaid.this, msg, R.drawable.confirmation);
                        }
                    } else {
                        // Same confirmation path as the PIN branch, without the PIN check.
                        submitButton.setClickable(false);

                        try {
                            msg = "Operator : " + oprName + "\nMobile No : " + txtCustomerMob.getText().toString() + "\nAmount : " + txtAmount.getText().toString();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            toastValidationMessage(Postpaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            submitButton.setClickable(true);
                        }

                        toastdialogsucess(Postpaid.this, msg, R.drawable.confirmation);
                    }
                }

            }

        });

    }

    /**
     * This method is called when sub activity finished
     *
     * @param requestCode The integer request code originally supplied to startActivityForResult()
     * @param resultCode  The integer result code originally returned by the child activity
     * @param data        An Intent, which can return result data to the caller.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // check whether the result is ok
        if (resultCode == RESULT_OK) {
            // Request code 3 is the contact pick result; the number read from the returned data
            // fills the customer number field.
            switch (requestCode) {
                case 3:
                    //Get the contact information
                    String number = getContactData(data);
                    txtCustomerMob.setText(number);
                    break;
            }
        }


    }

    /**
     * Handles the browse button press
     */
    class BrowsePlanClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // Only requires a number and an operator before calling browseROffer, which runs the
            // stricter format check itself.
            if (txtCustomerMob.getText().toString().length() == 0) {
                toastValidationMessage(Postpaid.this, "Please Enter Customer Number", R.drawable.error);
            } else if (ServiceID.equals("")) {
                toastValidationMessage(Postpaid.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
            } else if (isInternetConnected(Postpaid.this)) {
                browseROffer();
            }
        }
    }

    /**
     * Fetches the postpaid bill info for the entered number and shows it in a dialog
     */
    private void browseROffer() {

        try {
            // The number must match ten digits starting with 6 to 9: "9876543210" passes, while
            // "5876543210" and "98765" fail and get the enter-number message.
            if (txtCustomerMob.getText().toString().length() == 0) {
                txtCustomerMob.requestFocus();
                toastValidationMessage(Postpaid.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
            } else if (!txtCustomerMob.getText().toString().matches("^[6-9][0-9]{9}$")) {
                txtCustomerMob.requestFocus();
                toastValidationMessage(Postpaid.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
            } else if (!isInternetConnected(Postpaid.this)) {
                toastValidationMessage(Postpaid.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            } else {
                showProgressDialog(this);

                // The request carries the logged-in member's mobile number and SMS password, the
                // selected service id and the customer number, and is wrapped into a SOAP envelope
                // for the GetPostpaidBillInfo method.
                String requestData = "<MRREQ>" +
                        "<REQTYPE>GPBI</REQTYPE>" +
                        "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                        "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                        "<SERID>" + ServiceID + "</SERID>" +
                        "<MOBILE>" + txtCustomerMob.getText().toString() + "</MOBILE>" +
                        "</MRREQ>";

                String envelope = soapRequestdata(requestData, "GetPostpaidBillInfo");

                // The envelope bytes are posted to OtherService.asmx under the configured base
                // URL, tagged with the method name and sent at high priority.
                AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                        .setContentType("application/soap+xml").addByteBody(envelope.getBytes()).setTag("GetPostpaidBillInfo")
                        .setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {

                        // Only a non-empty response is parsed; an empty one is ignored.
                        if (!response.isEmpty()) {
                            try {

                                // The JSON payload sits inside the SOAP reply, so the text from
                                // the first "{" through the last "}" is cut out; a reply with no
                                // braces makes substring throw, which the catch below turns into
                                // an error message.
                                String res = response.substring(response.indexOf("{"), (response.lastIndexOf("}") + 1));
                                JSONObject jsonObj = new JSONObject(res);

                                JSONObject jsonMainObj = jsonObj.getJSONObject("MRRESP");

                                int status = jsonMainObj.getInt("STCODE");

                                // STCODE 0 means STMSG is an object holding the bill fields; any
                                // other code means STMSG is a plain message, which is shown as an
                                // error.
                                if (status == 0) {
                                    JSONObject jsonObjSTV = jsonMainObj.getJSONObject("STMSG");

                                    String BILLNO = jsonObjSTV.getString("BILLNO");
                                    String CNM = jsonObjSTV.getString("CNM");
                                    String BILLDATE = jsonObjSTV.getString("BILLDATE");
                                    String DUEDATE = jsonObjSTV.getString("DUEDATE");
                                    String AMT = jsonObjSTV.getString("AMT");

                                    // Bill number, customer name, bill date and due date each go
                                    // on their own line, followed by the labelled bill amount.
                                    String resp = BILLNO+"\n"+CNM+"\n"+BILLDATE+"\n"+DUEDATE+"\nBill Amount : "+AMT;

                                    new AwesomeInfoDialog(Postpaid.this)
                                            .setTitle(R.string.app_name)
                                            .setMessage(resp)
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
                                    toastValidationMessage(Postpaid.this, jsonMainObj.getString("STMSG"), R.drawable.error);
                                }

                                // The progress dialog is closed on both the success and the error
                                // branches, and again in the catch when parsing fails.
                                closeProgressDialog();

                            } catch (Exception ex) {
                                closeProgressDialog();
                                ex.printStackTrace();
                                toastValidationMessage(Postpaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A non-zero error code means the server answered, so the code, body and
                        // detail are logged; otherwise only the error detail is logged.
                        if (anError.getErrorCode() != 0) {
                            Log.d(TAG, (anError.getErrorCode() + "-" + anError.getErrorBody() + '-' + anError.getErrorDetail()));
                        } else {
                            Log.d(TAG, (anError.getErrorDetail()));
                        }

                        closeProgressDialog();
                        toastValidationMessage(Postpaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }

                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Use to handle the back press
     */
    @Override
    public void onBackPressed() {
        // Back returns to the operator grid with the postpaid label as its TAG extra, clearing
        // activities above it in the stack.
        Intent intent = new Intent(this, OperatorGrid.class);
        intent.putExtra("TAG", getResources().getString(R.string.lbl_postpaid));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_right,
                R.anim.push_out_left);
    }

    /**
     * When onPause is called it is an indication this activity is no longer
     * visible.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog left open by a pending bill lookup once the screen is no
        // longer visible.
        closeProgressDialog();
    }

    /**
     * Re-enables the submit button
     *
     * @param position set select position/tab
     */
    @Override
    public void selectCall(int position) {
        submitButton.setClickable(true);
    }

    @Override
    public void onClearControl() {
        // After a finished payment the button is made usable again, the home screen data is
        // refreshed, and the user is sent to HomePage with activities above it cleared.
        submitButton.setClickable(true);
        updateHomeUI(Postpaid.this);
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_right,
                R.anim.push_out_left);
    }

    /**
     * Shows the confirmation dialog built from the summary message and runs the payment only when
     * OK is pressed; the dialog cannot be dismissed by back or outside taps, so the user must
     * press OK or cancel.
     */
    public void toastdialogsucess(final Context context, String msg, int icon) {
        try {
            final Dialog dialog_main_submenu = new Dialog(context);
            dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_main_submenu.setContentView(R.layout.toast_sucess_dialog);
            // A transparent window background lets the rounded layout of toast_sucess_dialog show
            // without the default dialog frame.
            Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView text = (TextView) dialog_main_submenu.findViewById(R.id.txt_errormsg);
            Button btn_Ok = (Button) dialog_main_submenu.findViewById(R.id.btn_ok);
            Button btn_cancel = (Button) dialog_main_submenu.findViewById(R.id.btn_cancel);
            ImageView errorIcon = (ImageView) dialog_main_submenu.findViewById(R.id.error_icon);
            errorIcon.setBackgroundResource(icon);
            text.setText(msg);

            btn_Ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_main_submenu.dismiss();

                    // Members whose type number is above the retailer level use the payment option
                    // flow when PGAvailable is "1"; for example, member type 5 with level 3 and
                    // PGAvailable "1" opens paymentOption, while every other combination calls
                    // RechargesWebServiceCall directly.
                    if (Constants.membertype > Constants.rtlevel) {

                        if (ResponseString.getPGAvailable().equals("1")) {

                            // Both paths send the customer number, the amount parsed as a double,
                            // an empty third argument, the "PostPaidBillPay" method name and the
                            // operator code.
                            paymentOption(Postpaid.this, txtCustomerMob.getText().toString(),
                                    Double.parseDouble(txtAmount.getText().toString()), "", "PostPaidBillPay", mOpcode);

                        } else {

                            RechargesWebServiceCall(Postpaid.this, txtCustomerMob.getText().toString(),
                                    Double.parseDouble(txtAmount.getText().toString()), "", "PostPaidBillPay", mOpcode);

                        }

                    } else {

                        RechargesWebServiceCall(Postpaid.this, txtCustomerMob.getText().toString(),
                                Double.parseDouble(txtAmount.getText().toString()), "", "PostPaidBillPay", mOpcode);

                    }
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling re-enables the submit button that was disabled before this dialog
                    // opened.
                    submitButton.setClickable(true);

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

}
