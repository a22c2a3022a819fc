/*
 * Lets a user send a wallet top-up request and attach optional proof. The payment-mode spinner is
 * filled from the local payment-mode table, or from a web service when that table is empty. Modes
 * past the first two show a bank spinner and an upload area, and the bank list is fetched by a
 * SOAP POST through Volley. Submit validates the form, resolves the bank and payment-mode ids, and
 * then either asks which wallet to use or goes straight to selectCall. selectCall opens a
 * confirmation dialog whose OK button runs webServiceCalling. Proof files come back through
 * onActivityResult and are held as base64 text in the static selectedF, selectedFN and selectedFT
 * fields, which the request sends.
 */
package com.ralvatro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.AppController;
import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.AsyncLib.AsynctaskPaymentMode;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.EKOBankGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.ImagePicker.ImagePicker;
import com.norvalia.InterfaceLib.ListCallback;
import com.norvalia.InterfaceLib.MTCallbackint;
import com.norvalia.InterfaceLib.callback;
import com.norvalia.InterfaceLib.clearControl;
import com.norvalia.sRequestClass;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralvatro.adapter.BankAdapter;
import com.ralvatro.adapter.SpinnerAdapter;
import com.squareup.picasso.Picasso;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopupRequest extends BaseActivity implements clearControl, MTCallbackint {

    EditText amount, remarks;
    RadioButton rd_parent, rd_admin;
    Spinner pOption;
    Spinner bOption;
    Button submit;
    DatabaseHelper dbh;
    ArrayList<String> paymentArray;
    ArrayList<EKOBankGeSe> bankArray;
    SpinnerAdapter adapter;
    BankAdapter dadapter;
    /**
     * pid is only scratch for the cursor loop in onCreate. amnt keeps the last parsed amount
     * between submits.
     */
    int pid, amnt;
    String pmode;
    /**
     * Set by the payment spinner listener. The radio listeners reload the bank list only while
     * this is true.
     */
    boolean isBankneed;
    /**
     * Reset to "" and 0 when the chosen mode needs no bank, so an earlier bank choice is not sent.
     * Both travel to the request as strings.
     */
    String bankSelectedAcNo = "";
    TextView banktxt, txt_proof1;
    int bankSelectedId = 0;
    int pmodeId = 1;
    /**
     * Request codes for the two pickers. 632 is also matched as a permission request code in
     * onRequestPermissionsResult.
     */
    int FILE_SELECT_PDF = 632;
    int FILE_SELECT_IMAGE = 236;
    /**
     * Static, so these proof values outlive a single activity instance. They are cleared when a
     * no-bank mode is chosen and after a successful request.
     */
    static String selectedFN, selectedF, selectedFT;
    Cursor c = null;
    /**
     * "1" means the request goes to the parent and "2" to admin. rsSlctText is the matching label
     * shown in the confirmation message.
     */
    String rdSelectedReq = "1";
    String rsSlctText = "Parent";
    LinearLayout upload_layout, radioGroup_layout;
    ImageView  receipt_image;
    String txtBal;
    /**
     * Kept so displayimgPDF can read the chosen PDF again after a permission grant.
     */
    Intent pdfData;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topup_request);
        Updatetollfrg(getResources().getString(R.string.topuprequest));
        // Starts on wallet 1, which selectCall labels "Regular".
        selectedWallet = 1;
        dbh = new DatabaseHelper(this);
        paymentArray = new ArrayList<String>();
        bankArray = new ArrayList<EKOBankGeSe>();
        pOption = findViewById(R.id.paymentOption);
        bOption = findViewById(R.id.bankOption);
        amount = findViewById(R.id.amount);
        remarks = findViewById(R.id.remarks);
        submit = findViewById(R.id.buttonSubmit);
        banktxt = findViewById(R.id.txtbankOption);
        rd_parent = findViewById(R.id.rd_parent);
        rd_admin = findViewById(R.id.rd_admin);
        upload_layout = findViewById(R.id.upload_layout);
        radioGroup_layout = findViewById(R.id.radioGroup);
        receipt_image = findViewById(R.id.receipt_image);
        txt_proof1 = findViewById(R.id.txt_proof1);

        // Each cursor row maps a mode name to its id in BasePage.PaymentModeList, and submit later
        // looks up the id by the spinner's text. With duplicate names the later row's id wins,
        // while the spinner still lists both.
        c = dbh.getRecordList(DatabaseHelper.sqtable_PaymentMode); // Get stored payment modes

        if (c != null && c.getCount() > 0) {
            // A fresh map replaces any earlier one, so ids from a previous screen do not linger.
            BasePage.PaymentModeList = new HashMap<>();

            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {

                pid = c.getInt(c.getColumnIndex("ID"));
                pmode = c.getString(c.getColumnIndex("PaymentMode"));
                paymentArray.add(pmode);
                BasePage.PaymentModeList.put(pmode, pid);
            }
        } else {
            // In this branch the spinner is first bound to an empty list. The web call's callback
            // binds the real list later.
            paymentmodeWebServiceCall();
        }
        // Closed after the loop because every value has already been copied into paymentArray and
        // the map.
        if (c != null) c.close();

        // The adapter is kept in a field so the success dialog can rebind it, which resets the
        // spinner to position 0.
        adapter = new SpinnerAdapter(this, R.layout.listview_raw, R.id.desc, paymentArray);
        pOption.setAdapter(adapter);

        banktxt.setVisibility(View.GONE);
        bOption.setVisibility(View.GONE);

        receipt_image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The chooser result returns under FILE_SELECT_IMAGE and is handled in
                // onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), FILE_SELECT_IMAGE);
            }
        });

        txt_proof1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                CharSequence[] options = {"PDF", "Image"};
                // Index 0 is "PDF" here, in line with callMethod, where id 0 opens the PDF picker
                // and any other id opens the image picker.
                BasePage.sourceSelection(TopupRequest.this, options);
            }
        });

        pOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // payment modes past the second entry need a bank and a proof upload
                if (position > 1) {
                    isBankneed = true;
                    banktxt.setVisibility(View.VISIBLE);
                    bOption.setVisibility(View.VISIBLE);
                    upload_layout.setVisibility(View.VISIBLE);
                    // set the bank adapter
                    if (rd_admin.isChecked()) {
                        // Admin asks for bank list type 3 and parent for type 2. Each selection of
                        // such a mode starts a new network request.
                        getBankList(3);
                    } else {
                        getBankList(2);
                    }
                } else {

                    isBankneed = false;
                    banktxt.setVisibility(View.GONE);
                    bOption.setVisibility(View.GONE);
                    upload_layout.setVisibility(View.GONE);
                    // Clearing the proof fields keeps a file picked under an earlier mode from
                    // being sent with a mode that hides the upload area.
                    selectedFN = "";
                    selectedF = "";
                    selectedFT = "";
                    bankArray.clear();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        rd_admin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only the checked event acts, so the unchecked event from the other button
                // changes nothing.
                if (isChecked) {
                    rdSelectedReq = "2";
                    rsSlctText = "Admin";
                    if (isBankneed) {
                        getBankList(3);
                    }
                }
            }
        });

        rd_parent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rdSelectedReq = "1";
                    rsSlctText = "Parent";

                    if (isBankneed) {
                        getBankList(2);
                    }
                }
            }
        });

        // A channel id above 1 hides the choice and forces the parent route. setChecked fires the
        // parent listener, which sets the same values; it fetches banks only if isBankneed is
        // already true.
        if (ResponseString.getChannelID() > 1) {
            radioGroup_layout.setVisibility(View.GONE);
            rdSelectedReq = "1";
            rsSlctText = "Parent";
            rd_parent.setChecked(true);
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty field leaves amnt at its earlier value, but the empty-text check below
                // rejects that case before amnt is tested. Text that is no int, such as "12.5" or
                // anything above 2147483647, counts as 0 and is refused as an incorrect amount.
                if (!(amount.getText().toString().length() == 0)) {
                    try {
                        amnt = Integer.parseInt(amount.getText().toString());
                    } catch (NumberFormatException e) {
                        amnt = 0;
                    }
                }

                // Position 0 counts as no selection. Validation runs in this order and stops at
                // the first failure: payment mode, empty amount, non-positive amount, request
                // person.
                if (pOption.getSelectedItemPosition() <= 0) {
                    BasePage.toastValidationMessage(TopupRequest.this, getResources().getString(R.string.plsselectpaymethod), R.drawable.error);
                    pOption.requestFocus();
                } else if (amount.getText().toString().length() == 0) {
                    BasePage.toastValidationMessage(TopupRequest.this, getResources().getString(R.string.plsenteramnt), R.drawable.error);
                    amount.requestFocus();
                } else if (amnt <= 0) {
                    BasePage.toastValidationMessage(TopupRequest.this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
                    amount.requestFocus();
                } else if (!rd_admin.isChecked() && !rd_parent.isChecked()) {
                    BasePage.toastValidationMessage(TopupRequest.this, "Please Select Request Person", R.drawable.error);
                } else {
                    // Visibility of the bank spinner, set by the payment listener, decides whether
                    // a bank must be chosen.
                    if (bOption.getVisibility() == View.VISIBLE) {
                        if (bOption.getSelectedItemPosition() <= 0) {
                            BasePage.toastValidationMessage(TopupRequest.this, getResources().getString(R.string.plsselectbank), R.drawable.error);
                            bOption.requestFocus();
                        } else {
                            // The spinner position indexes bankArray directly. This works because
                            // dadapter is built from this same list in getBankList.
                            final EKOBankGeSe selectedBank = bankArray.get(bOption.getSelectedItemPosition());
                            // BANKID arrives as a string from the server and is converted here.
                            // ACNO is stored through the bank-code setter and read back as the
                            // account number.
                            bankSelectedId = Integer.parseInt(selectedBank.getBankId());
                            bankSelectedAcNo = selectedBank.getBankcode();

                            String updatedPmode = pOption.getSelectedItem().toString();
                            // The lookup unboxes into an int, so each label shown in the spinner
                            // needs an entry in PaymentModeList.
                            pmodeId = BasePage.PaymentModeList.get(updatedPmode);
                            try {
                                // A DMR value of 2 offers a choice between two wallets. Otherwise
                                // wallet 1 is used and the confirmation opens at once.
                                if (ResponseString.getDMR() == 2) {
                                    CharSequence[] options = {"Regular Wallet", "DMR Wallet"};
                                    walletSelection(TopupRequest.this, options);
                                } else {
                                    selectedWallet = 1;
                                    selectCall(selectedWallet);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        // No bank is needed here, so id 0 and an empty account number are sent.
                        bankSelectedId = 0;
                        bankSelectedAcNo = "";
                        String updatedPmode = pOption.getSelectedItem().toString();
                        pmodeId = BasePage.PaymentModeList.get(updatedPmode);
                        try {
                            if (ResponseString.getDMR() == 2) {
                                CharSequence[] options = {"Regular Wallet", "DMR Wallet"};
                                walletSelection(TopupRequest.this, options);
                            } else {
                                selectedWallet = 1;
                                selectCall(selectedWallet);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches the banks for payType (2 parent, 3 admin) with a SOAP POST. The
     * result fills bankArray and the bank spinner.
     */
    private void getBankList(final int payType) {
        try {
            // Every path through the response and error listeners closes this dialog.
            showProgressDialog(this);
            final String envelope = soapRequestdata(sRequestClass.getbanklist("GBL", payType), "GetBankList");

            StringRequest strReq = new StringRequest(Request.Method.POST, com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "service.asmx", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("TopupRequest", response);
                    // Cancels any other request still queued under the same tag, so only this
                    // reply fills the list.
                    AppController.getInstance().getRequestQueue().cancelAll("BankList_Req");

                    try {

                        // Takes the text from the first "{" to the last "}" of the SOAP reply. For
                        // example, "<r>{"MRRESP":{...}}</r>" yields the inner JSON object. A reply
                        // with no braces makes substring throw, and the generic catch shows the
                        // apology toast.
                        JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                        Log.d("jsonObject", "" + jsonObject);
                        JSONObject object = jsonObject.getJSONObject("MRRESP");

                        ResponseString.setStcode(object.getString("STCODE"));

                        // STCODE "0" means success. Any other code shows STMSG as an error.
                        if (ResponseString.getStcode().equals("0")) {
                            bankArray.clear();
                            // A new list object replaces the old one, so the new BankAdapter below
                            // gets it and older adapters keep the old list.
                            bankArray = new ArrayList<EKOBankGeSe>();

                            Object json = object.get("STMSG");
                            // STMSG is an array when there are several banks, a single object when
                            // there is one, and plain text otherwise. Plain text leaves bankArray
                            // empty and only stores the message.
                            if (json instanceof JSONArray) {

                                JSONArray jsonarray = object.getJSONArray("STMSG");

                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                                    EKOBankGeSe bankData = new EKOBankGeSe();
                                    bankData.setBankId(jsonobject.getString("BANKID"));
                                    bankData.setBankName(jsonobject.getString("BANKNAME"));
                                    bankData.setBankcode(jsonobject.getString("ACNO"));
                                    bankArray.add(bankData);
                                }

                            } else if (json instanceof JSONObject) {
                                JSONObject jsonobject = object.getJSONObject("STMSG");
                                EKOBankGeSe bankData = new EKOBankGeSe();
                                bankData.setBankId(jsonobject.getString("BANKID"));
                                bankData.setBankName(jsonobject.getString("BANKNAME"));
                                bankData.setBankcode(jsonobject.getString("ACNO"));
                                bankArray.add(bankData);

                            } else {
                                ResponseString.setStmsg(object.getString("STMSG"));
                            }

                            if (bankArray != null) {
                                dadapter = new BankAdapter(TopupRequest.this, R.layout.listview_raw, bankArray);
                                bOption.setAdapter(dadapter);
                            }
                            closeProgressDialog();
                        } else {
                            ResponseString.setStmsg(object.getString("STMSG"));
                            closeProgressDialog();
                            BasePage.toastValidationMessage(TopupRequest.this, ResponseString.getStmsg(), R.drawable.error);
                        }

                    } catch (JSONException e) {
                        closeProgressDialog();
                        e.printStackTrace();
                        BasePage.toastValidationMessage(TopupRequest.this, "TopupRequest  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                    } catch (Exception e) {
                        closeProgressDialog();
                        e.printStackTrace();
                        BasePage.toastValidationMessage(TopupRequest.this, "TopupRequest  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("TopupRequest", "Error: " + error.getMessage());
                    closeProgressDialog();
                    // ErrorChecking turns the Volley error into the text shown to the user.
                    BasePage.toastValidationMessage(TopupRequest.this, ErrorChecking(TopupRequest.this, "TopupRequest", error), R.drawable.error);
                }
            }) {
                /**
                 * Sends the SOAP envelope as the request body
                 * */
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // The envelope is encoded with the platform default charset.
                    return envelope.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };

            // Adding request to volley request queue
            strReq.setRetryPolicy(new DefaultRetryPolicy(BasePage.connectTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(strReq, "BankList_Req");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void webServiceCalling(Context ctx, int wallet) throws Exception {
        // The request is only built when a connection exists; otherwise a toast asks the user to
        // check the internet.
        if (isInternetConnected(ctx)) {
            // run reads the outcome from ResponseString rather than from result. Arguments go in
            // this order: mode id, raw amount text (not amnt), bank id, remarks, wallet, request
            // target, account number, file name, file type, base64 file, then four empty strings.
            AsyncTaskCommon task = new AsyncTaskCommon(TopupRequest.this,
                    new callback() {

                        public void run(String result) {
                            if (ResponseString.getStcode().equals("0")) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TopupRequest.this);
                                // set title
                                alertDialogBuilder.setTitle(R.string.app_name);
                                // set dialog message
                                alertDialogBuilder
                                        .setMessage(ResponseString.getStmsg())
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Rebinding the same adapter returns the payment
                                                // spinner to position 0, its no-selection state.
                                                pOption.setAdapter(adapter);
                                                amount.setText("");
                                                remarks.setText("");
                                                banktxt.setVisibility(View.GONE);
                                                bOption.setVisibility(View.GONE);
                                                selectedWallet = 1;
                                                // Checking parent runs its listener, which restores
                                                // "1" and "Parent" for the next request.
                                                rd_parent.setChecked(true);
                                                amount.requestFocus();


                                                isBankneed = false;
                                                selectedFN = "";
                                                selectedF = "";
                                                selectedFT = "";
                                                upload_layout.setVisibility(View.GONE);

                                                // API 21 and later use the theme-aware getDrawable
                                                // overload, and older versions use the
                                                // single-argument form.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                    receipt_image.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                                } else {
                                                    receipt_image.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            } else {
                                BasePage.toastValidationMessage(TopupRequest.this, ResponseString.getStmsg(), R.drawable.error);
                            }
                            // Runs after both success and failure, so the next request starts on
                            // wallet 1 again.
                            selectedWallet = 1;
                        }
                    }, pmodeId + "", amount.getText().toString(), bankSelectedId + "", remarks.getText().toString(),
                    wallet + "", rdSelectedReq, bankSelectedAcNo, selectedFN, selectedFT, selectedF, "", "", "", "");
            // The task is started by calling onPreExecute with a method name, in the same way
            // paymentmodeWebServiceCall does.
            task.onPreExecute("TopupRequest");

        } else {
            BasePage.toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
        }
    }

    @Override
    public void onBackPressed() {
        // HomePage is opened with backpage "home" instead of calling super, so the back key does
        // not finish this activity itself.
        Intent intnt = new Intent(this, HomePage.class);
        intnt.putExtra("backpage", "home");
        startActivity(intnt);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onClearControl() {

    }

    void paymentmodeWebServiceCall() {
        AsynctaskPaymentMode task = null;
        try {
            // The callback replaces paymentArray and the adapter with the server list. "ID" and
            // "NAME" are the field keys passed to the task.
            task = new AsynctaskPaymentMode(this, new ListCallback() {
                @Override
                public void run(ArrayList<String> responseResult) {
                    paymentArray = responseResult;
                    adapter = new SpinnerAdapter(TopupRequest.this, R.layout.listview_raw, R.id.desc, paymentArray);
                    pOption.setAdapter(adapter);
                }
            }, "ID", "NAME", true);
            task.onPreExecute("GetPaymentMode");
        } catch (Exception e) {
            e.printStackTrace();
            // If building or starting the task fails, ExceptionHandler is installed as the default
            // uncaught-exception handler.
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        }
    }

    @Override
    public void selectCall(int slectedWallet) {
        try {
            // The balance may hold two wallet balances joined by "|". With "1500.00|320.50",
            // Regular shows 1500.00 and wallet 2 shows 320.50. Without a "|", both branches show
            // the whole string, because indexOf gives -1 and -1 + 1 is 0.
            String curBal = ResponseString.getBal();
            // The branch tests the selectedWallet field, not the slectedWallet parameter.
            if (selectedWallet == 2) {
                txtBal = getResources().getString(R.string.dmr_bal);
                curBal = curBal.substring(curBal.indexOf("|") + 1);
            } else {
                txtBal = "Regular";
                if (curBal.contains("|")) {
                    curBal = curBal.substring(0, curBal.indexOf("|"));
                }
            }
            toastdialogsucess(this, "Are you sure you want to send topup request? \nTopup Amount : " + amount.getText().toString() + "\nWallet Type : " + txtBal +
                            "\nRequest To : " + rsSlctText + "\nCurrent Bal : " + curBal, R.drawable.confirmation);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open progress dialog when the screen leaves the foreground, so it does not
        // outlive the screen.
        closeProgressDialog();
    }

    @Override
    public void callMethod(int callID) {
        Intent i = null;
        if (callID == 0) {
            try {
                i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("application/pdf");
                // CATEGORY_OPENABLE limits results to content that can be opened as a stream. The
                // result returns under FILE_SELECT_PDF.
                i.addCategory(Intent.CATEGORY_OPENABLE);

                startActivityForResult(i, FILE_SELECT_PDF);
            } catch (ActivityNotFoundException ex1) {
                try {
                    ex1.printStackTrace();
                    BasePage.toastValidationMessage(this, getResources().getString(R.string.error_occured), R.drawable.error);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                try {
                    ex.printStackTrace();
                    BasePage.toastValidationMessage(this, getResources().getString(R.string.error_occured), R.drawable.error);
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
        } else {
            try {
                // ImagePicker results come back under Constants.imagelist_reqcode, which
                // onActivityResult handles in the same way as a gallery pick.
                ImagePicker.pickImage(this, Constants.imagelist_reqcode);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * A picked image (FILE_SELECT_IMAGE or ImagePicker) is stored as base64 JPEG at
     * quality 40 out of 100, which gives a smaller upload than a higher quality.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        if (requestCode == FILE_SELECT_IMAGE || requestCode == Constants.imagelist_reqcode) {
            if (resultCode == Activity.RESULT_OK) {
                Uri selectedImageUri = returnedIntent.getData();

                InputStream imageStream = null;
                try {
                    // If the stream cannot be opened, an error toast is shown and no proof field
                    // changes.
                    imageStream = getContentResolver().openInputStream(
                            selectedImageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    BasePage.toastValidationMessage(this, getResources().getString(R.string.error_occured), R.drawable.error);
                    return;
                }
                Bitmap bmp = BitmapFactory.decodeStream(imageStream);
                try {
                    imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                selectedF = bitmapToBase64(bmp, Bitmap.CompressFormat.JPEG, 40);
                // Sets selectedFN and selectedFT from the file's extension. selectedF already
                // holds the recompressed JPEG data.
                getImageFilename(this, selectedImageUri);
                // Picasso loads the preview from the Uri itself, separately from the base64 copy,
                // and scales it to fill the view.
                Picasso.get()
                        .load(selectedImageUri)
                        .noPlaceholder()
                        .centerCrop()
                        .fit()
                        .into(receipt_image);

            }
        } else if (requestCode == FILE_SELECT_PDF && resultCode == RESULT_OK) {
            // The intent is stored so the PDF can be read again after a permission grant.
            pdfData = returnedIntent;
            displayimgPDF();
        }
    }

    private void displayimgPDF() {
        try {
            txt_proof1.setVisibility(View.VISIBLE);
            // A PDF shows its name in place of the image preview.
            receipt_image.setVisibility(View.GONE);
            selectedF = convertPDFtoBase64(getPath(pdfData.getData(), this));
            // Unlike image names, this name is used as getFileName returns it, with no extension
            // removed.
            selectedFN = getFileName(pdfData.getData(), this);
            selectedFT = "pdf";
            txt_proof1.setText(selectedFN);
        } catch (Exception ex) {
            ex.printStackTrace();
            BasePage.toastValidationMessage(this, getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // 632 matches FILE_SELECT_PDF. A grant reruns displayimgPDF with the stored pdfData,
            // and any other request code is ignored.
            case 632:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        displayimgPDF();
                    } catch (Exception ex) {
                        BasePage.toastValidationMessage(this, getResources().getString(R.string.error_occured), R.drawable.error);
                        ex.printStackTrace();
                    }
                } else {
                    BasePage.toastValidationMessage(this, "Permission Compulsary", R.drawable.error);
                }
                return;
        }
    }

    /**
     * Splits the extension from the name. "receipt.jpg" gives "receipt" and "jpg", and "scan.JPEG"
     * gives "scan" and "jpeg". Only the extension at the end counts, in any case, so
     * "jpg_export.png" gives "jpg_export" and "png". A name that matches none of the three leaves
     * the earlier values in place.
     */
    public void getImageFilename(Context ctx, Uri selectedImage) {
        String filename = getFileName(selectedImage, this);
        if (filename.toLowerCase().endsWith(".jpg")) {
            selectedFN = filename.substring(0, filename.length() - 4);
            selectedFT = "jpg";
        }
        if (filename.toLowerCase().endsWith(".png")) {
            selectedFN = filename.substring(0, filename.length() - 4);
            selectedFT = "png";
        }
        if (filename.toLowerCase().endsWith(".jpeg")) {
            selectedFN = filename.substring(0, filename.length() - 5);
            selectedFT = "jpeg";
        }
    }

    /**
     * Shows the confirmation built by selectCall. Only OK sends the request, using the
     * selectedWallet field current at that moment.
     */
    public void toastdialogsucess(final Context ctx, String message, int errResIcon) {
        try {
            final Dialog dialog_main_submenu = new Dialog(ctx);
            dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_main_submenu.setContentView(R.layout.toast_sucess_dialog);
            // A transparent window background lets the layout's own shape show through.
            Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView txt_errormsg = (TextView) dialog_main_submenu.findViewById(R.id.txt_errormsg);
            Button btn_cancel = (Button) dialog_main_submenu.findViewById(R.id.btn_cancel);
            Button btn_ok = (Button) dialog_main_submenu.findViewById(R.id.btn_ok);
            ImageView error_icon = (ImageView) dialog_main_submenu.findViewById(R.id.error_icon);
            error_icon.setBackgroundResource(errResIcon);
            txt_errormsg.setText(message);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_main_submenu.dismiss();
                    try {
                        webServiceCalling(TopupRequest.this, selectedWallet);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_main_submenu.dismiss();
                }
            });

            // Not cancelable, so only the two buttons close the dialog.
            dialog_main_submenu.setCancelable(false);
            dialog_main_submenu.show();

        } catch (ClassCastException e) {
            e.printStackTrace();
            BasePage.toastValidationMessage(ctx, ctx.getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }
}
