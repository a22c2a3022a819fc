/*
 * Sign-up screen for new members. onCreate fills the state spinner from the state table read
 * through BaseActivity.GetStateList, or from the bundled stateOption and stateID string arrays
 * when that table gives no rows, and it wires two click listeners. The submit listener copies
 * every text box into the string fields and validates them in a fixed order, stopping at the first
 * failure. It then resolves a numeric state code and posts one Volley request built by
 * sRequestClass.getReg under the tag "Enquiry_Req". A reply whose MRRESP.STCODE is "0" shows a
 * dialog, and its OK clears the form and moves to LoginActivity. onCreate and submit each choose
 * the state source by whether stateArray is empty, so the two always agree.
 */
package com.ralvatro;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.AdapterLib.SPStateAdapter;
import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.StateData;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.sRequestClass;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralvatro.adapter.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MemberRegistration extends AppCompatActivity {
    /**
     * The submit listener overwrites these from the text boxes on every click, before any check
     * runs. The request string is built from them at that same click, so a later edit does not
     * change a request already queued.
     */
    String pincode,fname="",lname="",mobile="",email="",firm="",city="",refmob="";
    /**
     * Maps each bundled state name to its ID string. It is built only when the state table gave no
     * rows, and submit reads it only in that same case.
     */
    HashMap<String, String> detailState;
    /**
     * Static, so it refers to the view of the most recently created instance of this screen; that
     * screen lets go of it when destroyed.
     */
    public static TextView txtMtype;
    EditText editFname,editLname,editMobile,editEmail,editFirm,editCity,editRefmob,editPincode;
    Button btnSubmit;
    BaseActivity ba;
    /**
     * States read from the state table. When the list is not empty, submit uses the spinner's
     * selected position directly as an index into it, so the adapter must show the rows in this
     * list's order.
     */
    ArrayList<StateData>  stateArray;
    Spinner spinnerState;
    SPStateAdapter stateAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberregistration);

        txtMtype = findViewById(R.id.enquiry_mtype);
        editFname = findViewById(R.id.fname);
        editLname = findViewById(R.id.lname);
        editFirm = findViewById(R.id.firm);
        editEmail = findViewById(R.id.email);
        editMobile = findViewById(R.id.mobile);
        editRefmob = findViewById(R.id.ref_mobile);
        editCity = findViewById(R.id.city);
        spinnerState = findViewById(R.id.sState);

        btnSubmit = findViewById(R.id.btnSubmit);


        editPincode   = (EditText) findViewById(R.id.pincode);


        // BaseActivity is created with new here only to call GetStateList and is not started as an
        // activity. The context passed in is this screen.
        ba = new BaseActivity();

        stateArray = new ArrayList<>();

        // The result is used without a null check, so GetStateList must return a list, even if it
        // is empty.
        stateArray = ba.GetStateList(MemberRegistration.this, DatabaseHelper.sqtable_StateInfo);
        if(stateArray.size()>0)
        {

            refreshStateSpinner();

        }
        else {
            // No cached states: use the bundled name/ID arrays
            detailState = new HashMap<String, String>();
            // The two arrays are paired by index, so stateOptions[k] maps to stateID[k]. If
            // stateID is shorter than stateOptions, the loop below throws
            // ArrayIndexOutOfBoundsException.
            String[] stateOptions = getResources().getStringArray(R.array.stateOption);
            String[] stateID = getResources().getStringArray(R.array.stateID);

            ArrayList<String> list = new ArrayList<String>(Arrays.asList(stateOptions));
            SpinnerAdapter adapter = new SpinnerAdapter(this,R.layout.listview_raw,R.id.desc, list);
            spinnerState.setAdapter(adapter);
            spinnerState.setSelection(0);
            for (int k = 0; k < stateOptions.length; k++) {
                detailState.put(stateOptions[k], stateID[k]);
            }
        }

        // Tapping the member-type text opens CustomDialogEnquiryActivity through the framework
        // FragmentManager, not the support one, under the tag "dialog".
        txtMtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getFragmentManager();
                CustomDialogEnquiryActivity customDialogFragment = new CustomDialogEnquiryActivity();
                customDialogFragment.show(fragmentManager, "dialog");
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fname = editFname.getText().toString();
                lname = editLname.getText().toString();
                firm = editFirm.getText().toString();
                email = editEmail.getText().toString();
                mobile = editMobile.getText().toString();
                refmob = editRefmob.getText().toString();
                city = editCity.getText().toString();
                pincode = editPincode.getText().toString();

                // Checks run in this order: firm, first name, last name, mobile present, mobile
                // exactly 10 characters, mobile without '+', city, pincode. The first failure
                // shows a toast, focuses that box and ends the click.
                if (editFirm.getText().toString().length() == 0) {
                    BasePage.toastValidationMessage(MemberRegistration.this, getResources().getString(R.string.plsenterfirm), R.drawable.error);
                    editFirm.requestFocus();

                    return;
                } else if (editFname.getText().toString().length() == 0) {
                    BasePage.toastValidationMessage(MemberRegistration.this, getResources().getString(R.string.plsenterfname), R.drawable.error);
                    editFname.requestFocus();
                    return;
                } else if (editLname.getText().toString().length() == 0) {
                    BasePage.toastValidationMessage(MemberRegistration.this, getResources().getString(R.string.plsenterlname), R.drawable.error);
                    editLname.requestFocus();
                    return;
                } else if (editMobile.getText().toString().length() == 0) {
                    BasePage.toastValidationMessage(MemberRegistration.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
                    editMobile.requestFocus();
                    return;
                } else if (editMobile.getText().toString().length() != 10 ) {
                    BasePage.toastValidationMessage(MemberRegistration.this, getResources().getString(R.string.mobilelength), R.drawable.error);
                    editMobile.requestFocus();
                    return;
                } else if (editMobile.getText().toString().contains("+")) {
                    BasePage.toastValidationMessage(MemberRegistration.this, getResources().getString(R.string.plsentervlaidno), R.drawable.error);
                    editMobile.requestFocus();
                    return;
                } else if (editCity.getText().toString().length() == 0) {
                    BasePage.toastValidationMessage(MemberRegistration.this, getResources().getString(R.string.plsentergroup), R.drawable.error);
                    editCity.requestFocus();
                    return;
                }
                else if (editPincode.getText().toString().length() == 0) {
                    BasePage.toastValidationMessage(MemberRegistration.this,"Please Enter pincode", R.drawable.error);
                    editPincode.requestFocus();
                    return;
                }

                // The referrer mobile is optional. Empty passes, and anything else must be exactly
                // 10 characters, with no '+' check.
                if(editRefmob.getText().toString().length()>0)
                {
                    if (editRefmob.getText().toString().length() != 10 ) {
                        BasePage.toastValidationMessage(MemberRegistration.this, getResources().getString(R.string.mobilelength), R.drawable.error);
                        editRefmob.requestFocus();
                        return;
                    }
                }

                // Email is also optional. When given, it must pass BaseActivity.isValidEmail.
                if(editEmail.getText().toString().length()>0)
                {
                    Boolean result = BaseActivity.isValidEmail(email);
                    Log.d("reesult", result.toString());
                    if (!result) {
                        BasePage.toastValidationMessage(MemberRegistration.this, getResources().getString(R.string.plsenteremailformat), R.drawable.error);
                        editEmail.requestFocus();
                        return;
                    }

                }
                // A spinner reports a negative position only when nothing is selected, for example
                // when its adapter is empty.
                if (spinnerState.getSelectedItemPosition() < 0) {
                    spinnerState.requestFocus();
                    BasePage.toastValidationMessage(MemberRegistration.this, "Please Select State", R.drawable.error);
                    return;
                }

                // With the bundled arrays, the selected name is looked up in detailState, and a
                // missing or empty ID becomes "0". A name mapped to "12" gives stateCode 12, and
                // one mapped to "" gives 0. A non-numeric ID makes parseInt throw
                // NumberFormatException, and that happens before the try below. With the table
                // list, the ID comes from the StateData at the selected position.
                String selectedStateID = "0";
                int stateCode = 0;
                if (stateArray.size() == 0) {
                    String stateName = spinnerState.getSelectedItem().toString();
                    selectedStateID = detailState.get(stateName);
                    if (selectedStateID == null || selectedStateID.equals("")) {
                        selectedStateID = "0";
                    }
                    stateCode = Integer.parseInt(selectedStateID);
                }
                else
                {
                    stateCode = stateArray.get(spinnerState.getSelectedItemPosition()).getStateID();
                }
                try {
                    // Opened before the request is queued, so the progress dialog covers the whole
                    // time the request is in flight.
                    BaseActivity.showProgressDialog(MemberRegistration.this);
                    String signupUrl = CommonSettingGeSe.getURL() + "service.asmx/MemberSignup";
                    // The whole request is one string built by getReg with the code "MSUP" and a
                    // fixed "3" after city. It reaches the server as the single form field
                    // sRequest.
                    final String requestData = sRequestClass.getReg("MSUP", fname, firm, lname, mobile, email, refmob, city,"3", stateCode,pincode);
                    StringRequest signupRequest = new StringRequest(Request.Method.POST, signupUrl, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("MemberRegistration", response);
                            // Cancels every request still queued under "Enquiry_Req", the same tag
                            // this request was added with.
                            AppController.getInstance().getRequestQueue().cancelAll("Enquiry_Req");
                            try {
                                // The body may wrap the JSON in other text, so it is cut from the
                                // first '{' to the last '}'. For example, x{"a":1}y becomes
                                // {"a":1}. If the body has no '{', start is -1 and substring
                                // throws, which the catch turns into the generic error toast.
                                int start = response.indexOf("{");
                                int end = response.lastIndexOf("}");

                                String jsonstring = response.substring(start, end + 1);
                                JSONObject jsonObject = new JSONObject(jsonstring);

                                Log.d("jsonObject", "" + jsonObject);
                                JSONObject mainObject = jsonObject.getJSONObject("MRRESP");

                                // Message and code are stored through the static ResponseString
                                // setters, replacing whatever an earlier request left there.
                                ResponseString.setStmsg(mainObject.getString("STMSG"));
                                ResponseString.setStcode(mainObject.getString("STCODE"));

                                // Only the exact string "0" counts as success. Any other code
                                // shows the server's STMSG as an error toast.
                                if (ResponseString.getStcode().equals("0")) {
                                    BasePage.closeProgressDialog();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MemberRegistration.this);
                                    builder.setTitle(R.string.app_name);
                                    builder.setMessage(mainObject.getString("STMSG"));
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            editEmail.setText("");
                                            editFirm.setText("");
                                            editFname.setText("");
                                            editLname.setText("");
                                            editMobile.setText("");
                                            editRefmob.setText("");
                                            editPincode.setText("");
                                            editCity.setText("");
                                            editFirm.requestFocus();
                                            spinnerState.setSelection(0);

                                            // The screen finishes and LoginActivity opens with the
                                            // same slide animations that onBackPressed uses.
                                            finish();
                                            Intent loginIntent = new Intent(MemberRegistration.this, LoginActivity.class);
                                            startActivity(loginIntent);
                                            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                                            dialog.dismiss();
                                        }
                                    });

                                    AlertDialog alert = builder.create();
                                    alert.show();


                                } else {
                                    BasePage.toastValidationMessage(MemberRegistration.this, ResponseString.getStmsg(), R.drawable.error);
                                }
                            } catch (Exception e) {
                                // Any JSON problem ends up here, such as a missing MRRESP, STMSG
                                // or STCODE key.
                                BasePage.closeProgressDialog();
                                e.printStackTrace();
                                BasePage.toastValidationMessage(MemberRegistration.this, "MemberRegistration  " + "Sorry for the inconvenience. \n" + " Please Try Later", R.drawable.error);
                            }

                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("MemberRegistration", "Error: " + error.getMessage());
                            BasePage.closeProgressDialog();

                            // In Volley, NoConnectionError is a subclass of NetworkError, so it
                            // must be tested before NetworkError or it would get the general
                            // network message. Errors matching none of these types fall through to
                            // the generic error_occured text.
                            if (error instanceof TimeoutError) {
                                BasePage.toastValidationMessage(MemberRegistration.this, "MemberRegistration  " + getResources().getString(R.string.timeout) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);

                            } else if (error instanceof NoConnectionError) {
                                BasePage.toastValidationMessage(MemberRegistration.this, "MemberRegistration  " + getResources().getString(R.string.checkinternet), R.drawable.error);

                            } else if (error instanceof AuthFailureError) {
                                BasePage.toastValidationMessage(MemberRegistration.this, "MemberRegistration  " + getResources().getString(R.string.networkAuth) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);

                            } else if (error instanceof ServerError) {
                                BasePage.toastValidationMessage(MemberRegistration.this, "MemberRegistration  " + getResources().getString(R.string.serverError) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);

                            } else if (error instanceof NetworkError) {
                                BasePage.toastValidationMessage(MemberRegistration.this, "MemberRegistration  " + getResources().getString(R.string.networkError) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);

                            } else {
                                BasePage.toastValidationMessage(MemberRegistration.this, "MemberRegistration  " + getResources().getString(R.string.error_occured) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);

                            }
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {

                            Map<String, String> params = new HashMap<String, String>();
                            params.put("sRequest", requestData);
                            return params;
                        }


                    };

                    // The timeout comes from BaseActivity.connectTimeout, with Volley's default
                    // retry count and backoff multiplier. After a timeout, the server can receive
                    // the same signup again.
                    signupRequest.setRetryPolicy(new DefaultRetryPolicy(
                            BaseActivity.connectTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // This tag is the same one the success callback cancels.
                    AppController.getInstance().addToRequestQueue(signupRequest, "Enquiry_Req");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The static field is cleared only if it still holds this instance's view. When an older
        // screen is destroyed after a newer one was created, the newer screen's view stays in
        // place.
        if (txtMtype != null && txtMtype.getContext() == this) txtMtype = null;
        super.onDestroy();
    }

    /**
     * Back always leaves for LoginActivity instead of returning to the previous screen.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent loginIntent = new Intent(MemberRegistration.this,LoginActivity.class);
        startActivity(loginIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * Each call builds a fresh SPStateAdapter over stateArray and preselects position 1, the
     * second row. The bundled list starts at position 0 instead. Exceptions here are only printed.
     */
    public void refreshStateSpinner() {
        try {
            if (stateArray != null) {
                stateAdapter = new SPStateAdapter(MemberRegistration.this, R.layout.listview_raw, stateArray);
                stateAdapter.notifyDataSetChanged();
                spinnerState.setAdapter(stateAdapter);
                spinnerState.setSelection(1);

            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
