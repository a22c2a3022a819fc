/*
 * Screen that moves the amount shown in the available-amount field either to the wallet or to a
 * bank account picked from a list loaded from the server. On start it fills both amount fields
 * from the cached balance and loads the bank list into the spinner with a Volley request.
 * Submitting checks the form, then GetAEPSCommission posts a quote request and shows the returned
 * charges in a yes/no dialog. Only the yes button calls SendAEPSRequest, which posts the
 * confirming request with the same amount and account. Both requests build their XML from the
 * shared radio button, spinner and bankSelectedId.
 */
package com.ralvatro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.AppController;
import com.norvalia.AsyncLib.AsynctaskgetBalance;
import com.norvalia.BeansLib.EKOBankGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.InterfaceLib.callback;
import com.norvalia.sRequestClass;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.ralvatro.adapter.BankAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AEPSSettlement extends BaseActivity {
    private Button btnSubmit;
    private Spinner spinnerBank;
    private LinearLayout bankLayout;
    private EditText editSAmount,editAvAmount,editRemarks,editAcNo;
    private RadioButton radioWallet;
    private TextView tvselfbank;
    /**
     * Backs the bank spinner item for item, so a spinner position is also an index into this list;
     * only getBankList adds to it.
     */
    private ArrayList<EKOBankGeSe> bankArray;
    /**
     * Sent as BID in both requests. It stays 0 until a spinner position above 0 is picked, and
     * checking the wallet option again does not reset it.
     */
    private int bankSelectedId = 0;
    /**
     * Confirmation text built from the latest quote and handed to ShowConfirmationDialog.
     */
    String message= "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_settlement);
        Updatetollfrg(getResources().getString(R.string.aepssettelment));

        editAvAmount = (EditText) findViewById(R.id.avamount);
        editSAmount = (EditText) findViewById(R.id.samount);
        editRemarks = (EditText) findViewById(R.id.remarks);
        editAcNo = (EditText) findViewById(R.id.acno);
        radioWallet = (RadioButton) findViewById(R.id.rd_wallet);
        spinnerBank = (Spinner) findViewById(R.id.bankOption);
        bankLayout = (LinearLayout) findViewById(R.id.bankLayout);
        btnSubmit = (Button) findViewById(R.id.buttonSubmit);
        tvselfbank = (TextView) findViewById(R.id.selfbank);
        // The bank fields start hidden; the radio listener below shows them whenever the wallet
        // option is unchecked.
        bankLayout.setVisibility(View.GONE);
        bankArray = new ArrayList<>();
        // Keeps the text after the first '|' of the cached balance, so "A|1500.00" gives
        // "1500.00"; with no '|', indexOf returns -1, the start index becomes 0 and the whole
        // string is kept.
        editAvAmount.setText(ResponseString.getBal().substring(ResponseString.getBal().indexOf("|") + 1));
        editAvAmount.setEnabled(false);
        // The settlement amount starts at the full available balance, and the user may lower it.
        editSAmount.setText(ResponseString.getBal().substring(ResponseString.getBal().indexOf("|") + 1));
        // Unchecking wallet shows the bank fields. Checking it hides them and moves the spinner
        // back to position 0, which the submit checks treat as no bank chosen.
        radioWallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                    bankLayout.setVisibility(View.VISIBLE);
                }else{
                    bankLayout.setVisibility(View.GONE);
                    spinnerBank.setSelection(0);
                }
            }
        });
        spinnerBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped, so picking it leaves bankSelectedId and the account field
                // as they were; the first list entry can never become the chosen bank.
                if(position > 0) {
                    EKOBankGeSe selectedBank = bankArray.get(position);
                    // BANKID arrives as text and is parsed to the int later sent as BID.
                    bankSelectedId = Integer.parseInt(selectedBank.getBankId());
                    // The bank's ACNO value, kept in its bank-code field, fills the account box,
                    // which is then locked against editing.
                    editAcNo.setText(selectedBank.getBankcode());
                    editAcNo.setEnabled(false);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        tvselfbank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SelfBankMaster and passes pagetype "aepssettlement" as an extra.
                Intent it = new Intent(AEPSSettlement.this, SelfBankMaster.class);
                it.putExtra("pagetype","aepssettlement");
                startActivity(it);
            }
        });
        // Retrieving all banks list.
        getBankList(11);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and only the first failure is shown: no available amount, no
                // entry, amount below 1, amount above the available amount, then, for a bank
                // settlement, the bank and the account number. Example: with 1500 available and
                // 2000 entered, the flow stops at the insufficient-amount check.
                String availableAmount = editAvAmount.getText().toString();
                String settlementAmount = editSAmount.getText().toString();
                String acno = editAcNo.getText().toString();
                editRemarks.getText().toString();
                // Text that is no number, such as a lone ".", counts as 0 and is refused below.
                double settlement;
                try {
                    settlement = Double.parseDouble(settlementAmount);
                } catch (NumberFormatException e) {
                    settlement = 0;
                }
                if (availableAmount.isEmpty()) {
                    toastValidationMessage(AEPSSettlement.this,"Current Available Amount Not Found", R.drawable.error);
                    editAvAmount.requestFocus();
                } else if (settlementAmount.isEmpty()) {
                    toastValidationMessage(AEPSSettlement.this,"Please Enter Settlement Amount", R.drawable.error);
                    editSAmount.requestFocus();
                } else if (settlement < 1) {
                    toastValidationMessage(AEPSSettlement.this,"Please Enter Valid Settlement Amount",R.drawable.error);
                    editSAmount.requestFocus();
                } else if (Double.parseDouble(availableAmount) < settlement) {
                    toastValidationMessage(AEPSSettlement.this,"Insufficient Available Amount for Settlement",R.drawable.error);
                    editSAmount.requestFocus();
                } else if (!radioWallet.isChecked() && spinnerBank.getSelectedItemPosition() == 0) {
                    toastValidationMessage(AEPSSettlement.this,"Please Select Bank", R.drawable.error);
                    spinnerBank.requestFocus();
                }else if (!radioWallet.isChecked() && spinnerBank.getSelectedItemPosition() == 0) {
                    toastValidationMessage(AEPSSettlement.this,"Please Select Bank",R.drawable.error);
                    spinnerBank.requestFocus();
                } else if (!radioWallet.isChecked() && acno.isEmpty()) {
                    toastValidationMessage(AEPSSettlement.this,"Please Enter Account No", R.drawable.error);
                    editAcNo.requestFocus();
                } else {
                    // The parsed double goes on, not the typed text, so "0500" is later sent as
                    // "500.0".
                    GetAEPSCommission(settlement,acno);
                }

            }
        });

    }

    /**
     * Sends the quote request (REQTYPE ASR) for the amount and account. On STCODE 0 it shows the
     * quoted type, discount and transfer amount in a confirmation dialog; the confirming request
     * is sent only by SendAEPSRequest from that dialog's yes button. Every failure path ends in a
     * toast, and an exception while building the request is only printed.
     */
    private void GetAEPSCommission(final double sAmt, final String AcNo) {
        try {
            // Check for internet connection
            if (isInternetConnected(this)) {
                String REQTYPE = "ASR"; //REQTYPE
                String MOBILENO = ResponseString.getMobno().trim();//MOBILENO
                String SMSPWD = ResponseString.getSmspwd().trim();//SMSPWD
                // STYPE is "1" for wallet and "2" for bank, read from the radio button at the
                // moment the request is built.
                String STYPE = radioWallet.isChecked() ? "1" : "2";//STYPE
                // Joining a double to a string gives Java's double text: 500 becomes "500.0", and
                // 10,000,000 or more takes exponent form such as "1.0E7".
                String SAMOUNT = sAmt+"";//SAMOUNT
                String BID = bankSelectedId+"";//BankID
                String ACNO = AcNo;//Account No
                // For a wallet settlement the bank tags still go out, holding bankSelectedId and
                // whatever the account field contains.
                String parameter = "<MRREQ><REQTYPE>" + REQTYPE + "</REQTYPE><MOBILENO>" + MOBILENO + "</MOBILENO><SMSPWD>" + SMSPWD + "</SMSPWD><STYPE>" +
                        STYPE + "</STYPE><SAMOUNT>" + SAMOUNT + "</SAMOUNT><BID>"+BID+"</BID><ACNO>"+ACNO+"</ACNO></MRREQ>";
                String envelopeData = soapRequestdata(parameter,"AEPSSettlementRequest");

                // The progress dialog opened here is closed once STCODE has been read from a
                // parsed reply.
                showProgressDialog(this);
                // The SOAP envelope is posted as the raw byte body with the SOAP content type to
                // the OtherService endpoint under the shared base URL.
                AndroidNetworking.post(com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "OtherService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(envelopeData.getBytes())
                        .setTag("AEPSSettlementRequest")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // An empty body is reported as the generic error, which also
                                // closes the progress dialog.
                                if (!response.isEmpty()) {
                                    try {
                                        // The reply carries JSON inside other text, so the slice
                                        // from the first '{' to the last '}' is parsed. With no
                                        // '{', indexOf gives -1, substring throws, and control
                                        // goes to the catch below.
                                        String json = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonObject = new JSONObject(json);
                                        jsonObject = jsonObject.getJSONObject("MRRESP");
                                        // getInt throws JSONException when STCODE is absent or not
                                        // a number.
                                        int STCODE = jsonObject.getInt("STCODE");
                                        closeProgressDialog();
                                        Log.d("DevLog",""+jsonObject.toString());
                                        if (STCODE == 0) {

                                            // On success STMSG is an object holding STYPE, DPER,
                                            // DRS and TAMT; on failure it is plain text shown as
                                            // the error.
                                            JSONObject quote = jsonObject.getJSONObject("STMSG");

                                            // Member types below rtlevel get the quote without
                                            // bank lines. Others also see the bank name taken from
                                            // bankArray at the current spinner position and the
                                            // account number, or N/A for both when wallet is
                                            // checked.
                                            if(Constants.membertype < Constants.rtlevel){
                                                message = "Type : " + quote.getString("STYPE") + "\n" +
                                                        "Amount : " + sAmt + "\n" +
                                                        "Disc(%) : " + quote.getString("DPER") + "\n" +
                                                        "Disc(Rs) : " + quote.getString("DRS") + "\n" +
                                                        "Transfer Amount : " + quote.getString("TAMT") + "\n";
                                            }else{
                                                message = "Type : " + quote.getString("STYPE") + "\n" +
                                                        "Amount : " + sAmt + "\n" +
                                                        "Disc(%) : " + quote.getString("DPER") + "\n" +
                                                        "Disc(Rs) : " + quote.getString("DRS") + "\n" +
                                                        "Transfer Amount : " + quote.getString("TAMT") + "\n" +(!radioWallet.isChecked() ?
                                                        "Bank Name : "+bankArray.get(spinnerBank.getSelectedItemPosition()).getBankName()+"\n"+
                                                                "Account No : "+ AcNo :"Bank Name : N/A \n"+"Account No : N/A");
                                            }

                                            // The yes button runs this closure, passing on the
                                            // same amount and account that were quoted; the no
                                            // button is given null.
                                            Closure okClosure = new Closure()
                                            {
                                                @Override
                                                public void exec() {
                                                    SendAEPSRequest(sAmt,AcNo);
                                                }
                                            };

                                            ShowConfirmationDialog(AEPSSettlement.this,message,okClosure,null);

                                        } else {
                                            // A non-zero STCODE means STMSG is read as a string
                                            // and shown as the error.
                                            toastValidationMessage(AEPSSettlement.this,jsonObject.getString("STMSG"),R.drawable.error);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        toastValidationMessage(AEPSSettlement.this,getResources().getString(R.string.error_occured),R.drawable.error);
                                    }
                                } else {
                                    toastValidationMessage(AEPSSettlement.this,getResources().getString(R.string.error_occured),R.drawable.error);
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                // A non-zero code means the server answered, so its body is logged
                                // as well as the detail.
                                if (anError.getErrorCode() != 0) {
                                    // received error from server
                                    Log.d("DevLog", "onError errorCode : " + anError.getErrorCode());
                                    Log.d("DevLog", "onError errorBody : " + anError.getErrorBody());
                                    Log.d("DevLog", "onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    Log.d("DevLog", "onError errorDetail : " + anError.getErrorDetail());
                                }

                                toastValidationMessage(AEPSSettlement.this,getResources().getString(R.string.error_occured),R.drawable.error);
                            }
                        });
            } else {
                toastValidationMessage(this,getResources().getString(R.string.checkinternet),R.drawable.error);
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the confirming request (REQTYPE ASCR) with the quoted amount and account plus the
     * remarks. On STCODE 0 it resets the form for another settlement and fetches the balance
     * again; otherwise STMSG is shown as an error.
     */
    private void SendAEPSRequest(final double sAmt, final String AcNo) {
        try {
            // Check for internet connection
            if (isInternetConnected(this)) {
                String REQTYPE = "ASCR"; //REQTYPE
                String MOBILENO = ResponseString.getMobno().trim();//MOBILENO
                String SMSPWD = ResponseString.getSmspwd().trim();//SMSPWD
                // STYPE and BID come from the widgets and bankSelectedId as they are when yes is
                // pressed, not as they were when the quote was asked for.
                String STYPE = radioWallet.isChecked() ? "1" : "2";//STYPE
                String SAMOUNT = sAmt+"";//SAMOUNT
                String BID = bankSelectedId+"";//BankID
                String ACNO = AcNo;//Account No
                // Free-text remarks are escaped so they cannot break the XML request
                String REMARKS = TextUtils.htmlEncode(editRemarks.getText().toString());//REMARKS
                String parameter = "<MRREQ><REQTYPE>" + REQTYPE + "</REQTYPE><MOBILENO>" + MOBILENO + "</MOBILENO><SMSPWD>" + SMSPWD + "</SMSPWD><STYPE>" +
                        STYPE + "</STYPE><SAMOUNT>" + SAMOUNT + "</SAMOUNT><BID>"+BID+"</BID><ACNO>"+ACNO+"</ACNO><REMARKS>"+REMARKS+
                        "</REMARKS></MRREQ>";
                String envelopeData = soapRequestdata(parameter,"AEPSSettlementConfirmRequest");

                showProgressDialog(this);
                AndroidNetworking.post(com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "OtherService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(envelopeData.getBytes())
                        .setTag("AEPSSettlementConfirmRequest")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                if (!response.isEmpty()) {
                                    try {
                                        // Same slicing as the quote reply: JSON between the first
                                        // '{' and the last '}', and a reply with no braces ends in
                                        // the catch.
                                        String json = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonObject = new JSONObject(json);
                                        jsonObject = jsonObject.getJSONObject("MRRESP");
                                        int STCODE = jsonObject.getInt("STCODE");
                                        closeProgressDialog();
                                        Log.d("DevLog",""+jsonObject.toString());
                                        if (STCODE == 0) {

                                            toastValidationMessage(AEPSSettlement.this,jsonObject.getString("STMSG"),R.drawable.success);
                                            // Checking wallet fires the radio listener, which
                                            // hides the bank fields and resets the spinner, so the
                                            // next submit starts as a wallet settlement.
                                            radioWallet.setChecked(true);
                                            // BAL from the reply becomes both the new available
                                            // amount and the default settlement amount, as
                                            // onCreate does with the cached balance.
                                            editAvAmount.setText(jsonObject.getString("BAL"));
                                            editSAmount.setText(jsonObject.getString("BAL"));
                                            spinnerBank.setSelection(0);
                                            editAcNo.setText("");
                                            editRemarks.setText("");
                                            // Fetches the balance again; its callback calls
                                            // updateHomeUI.
                                            getBalance();
                                        } else {
                                            toastValidationMessage(AEPSSettlement.this,jsonObject.getString("STMSG"),R.drawable.error);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        toastValidationMessage(AEPSSettlement.this,getResources().getString(R.string.error_occured),R.drawable.error);
                                    }
                                } else {
                                    toastValidationMessage(AEPSSettlement.this,getResources().getString(R.string.error_occured),R.drawable.error);
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                if (anError.getErrorCode() != 0) {
                                    // received error from server
                                    Log.d("DevLog", "onError errorCode : " + anError.getErrorCode());
                                    Log.d("DevLog", "onError errorBody : " + anError.getErrorBody());
                                    Log.d("DevLog", "onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    Log.d("DevLog", "onError errorDetail : " + anError.getErrorDetail());
                                }

                                toastValidationMessage(AEPSSettlement.this,getResources().getString(R.string.error_occured),R.drawable.error);
                            }
                        });
            } else {
                toastValidationMessage(this,getResources().getString(R.string.checkinternet),R.drawable.error);
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Retrieving all banks available from server and filling the bank spinner.
     */
    private void getBankList(final int payType){
        // Posts the GBL request for payType with Volley, tagged BankList_Req, and appends each
        // returned bank to bankArray before handing the list to a BankAdapter on the spinner. Each
        // call appends, so a second call would add the banks again.
        try {
            showProgressDialog(this);
            final String envelopeData = soapRequestdata(sRequestClass.getbanklist("GBL",payType),"GetBankList");
            StringRequest request = new StringRequest(Request.Method.POST, com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "service.asmx", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("AEPSSettlement", response);
                    //after received response string from server, cancels the volley request
                    AppController.getInstance().getRequestQueue().cancelAll("BankList_Req");
                    String json;
                    try {
                        json = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                        JSONObject jsonObject = new JSONObject(json);
                        Log.d("jsonObject",""+jsonObject);
                        jsonObject = jsonObject.getJSONObject("MRRESP");
                        // The status is stored in ResponseString and compared as the text "0".
                        ResponseString.setStcode(jsonObject.getString("STCODE"));
                        if (ResponseString.getStcode().equals("0")) {

                            // STMSG comes in three shapes: an array for several banks, one object
                            // for a single bank, or plain text, which is stored as the message and
                            // adds no bank.
                            if( jsonObject.get("STMSG") instanceof JSONArray){
                                JSONArray jarray = jsonObject.getJSONArray("STMSG");
                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject jsonOBJ =jarray.getJSONObject(i);
                                    EKOBankGeSe bankData = new EKOBankGeSe();
                                    bankData.setBankId(jsonOBJ.getString("BANKID"));
                                    bankData.setBankName(jsonOBJ.getString("BANKNAME"));
                                    // The account number goes into the bank-code field; the
                                    // spinner listener later copies it into the account box.
                                    bankData.setBankcode(jsonOBJ.getString("ACNO"));
                                    bankArray.add(bankData);
                                }
                            }else if(jsonObject.get("STMSG") instanceof JSONObject){
                                JSONObject jsonOBJ = jsonObject.getJSONObject("STMSG");
                                // Adding value in bank object from jsonOBJ
                                // Adding ready object in bankArray
                                EKOBankGeSe bankData = new EKOBankGeSe();
                                bankData.setBankId(jsonOBJ.getString("BANKID"));
                                bankData.setBankName(jsonOBJ.getString("BANKNAME"));
                                bankData.setBankcode(jsonOBJ.getString("ACNO"));
                                bankArray.add(bankData);
                            }else{
                                ResponseString.setStmsg(jsonObject.getString("STMSG"));
                            }
                            if (bankArray != null) {

                                // Spinner positions match bankArray indexes one to one, which
                                // onItemSelected and the confirmation message both rely on.
                                BankAdapter bankAdapter = new BankAdapter(AEPSSettlement.this, R.layout.listview_raw, bankArray);
                                spinnerBank.setAdapter(bankAdapter);//set adapter
                            }
                            closeProgressDialog();
                        } else {
                            ResponseString.setStmsg(jsonObject.getString("STMSG"));
                            closeProgressDialog();
                            toastValidationMessage(AEPSSettlement.this,ResponseString.getStmsg(),R.drawable.error);
                        }

                    }catch (JSONException e) {
                        // Parse failures, such as a reply with no braces, close the dialog and
                        // show a fixed retry message; both catches behave the same way.
                        closeProgressDialog();
                        e.printStackTrace();
                        toastValidationMessage(AEPSSettlement.this,"AEPSSettlement  Sorry for the inconvenience" + ". \n Please Try Later",R.drawable.error);
                    } catch (Exception e) {
                        closeProgressDialog();
                        e.printStackTrace();
                        toastValidationMessage(AEPSSettlement.this,"AEPSSettlement  Sorry for the inconvenience" + ". \n Please Try Later",R.drawable.error);
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    VolleyLog.d("AEPSSettlement", "Error: " + error.getMessage());
                    closeProgressDialog();
                    // ErrorChecking turns the Volley error into the text that is shown.
                    toastValidationMessage(AEPSSettlement.this,ErrorChecking(AEPSSettlement.this,"AEPSSettlement", error),R.drawable.error);
                }
            }) {

                @Override
                public byte[] getBody() throws AuthFailureError {
                    // The SOAP envelope built above is the raw POST body, encoded by getBytes()
                    // with the platform default charset.
                    return envelopeData.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };

            // timeout and retry policy for the volley request
            request.setRetryPolicy(new DefaultRetryPolicy(BaseActivity.connectTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(request,"BankList_Req");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the balance lookup through AsynctaskgetBalance; when its callback runs, updateHomeUI
     * is called with this activity and the result string is not used here.
     */
    private void getBalance() {
        try {
            AsynctaskgetBalance mWebTask = new AsynctaskgetBalance(AEPSSettlement.this, new callback() {

                @Override
                public void run(String result) {
                    updateHomeUI(AEPSSettlement.this);
                }
            }, "", 0.0, 0, "", "", "BALANCE", "DISCOUNT","false");

            // Invoke the method onPreExecute() from mWebTask instance
            mWebTask.onPreExecute("GetBalance");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Both branches return to HomePage with FLAG_ACTIVITY_CLEAR_TOP and finish this screen, so
        // the outcome does not depend on the member type.
        if (ResponseString.getMemberType().equals("3")) {
            Intent it = new Intent(AEPSSettlement.this, HomePage.class);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
            finish();
        }
        else{
            Intent it = new Intent(AEPSSettlement.this, HomePage.class);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
            finish();
        }
    }

    /**
     * Shows a cancelable yes/no info dialog: yes runs TrueFunc and no runs falsefunc. Because it
     * is cancelable, it can be dismissed without pressing either button.
     */
    public void ShowConfirmationDialog(Context mContext,String Message,Closure TrueFunc,Closure falsefunc) {

        new AwesomeInfoDialog(mContext)
                .setTitle(R.string.app_name)
                .setMessage(Message)
                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(true)
                .setPositiveButtonText(getString(R.string.dialog_yes_button))
                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setPositiveButtonTextColor(R.color.white)
                .setNegativeButtonText(getString(R.string.dialog_no_button))
                .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setNegativeButtonTextColor(R.color.white)
                .setPositiveButtonClick(TrueFunc)
                .setNegativeButtonClick(falsefunc)
                .show();

    }
}
