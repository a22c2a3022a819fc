/*
 * Presents a dialog for entering a one-time password and sends it to the server's ValidateOTP
 * endpoint through the shared Volley queue. Submit first rejects an empty entry, then posts the
 * value as a single form field under the tag "Send_Login". The reply's JSON is cut out of the raw
 * text, and its STMSG and STCODE are stored in ResponseString's static fields. Code "0" records an
 * OTP status row for the login id held in ResponseString if none exists yet, then opens HomePage;
 * any other code shows the server message.
 */
package com.ralvatro;

import android.app.DialogFragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.sRequestClass;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginOTP extends DialogFragment {

    EditText editOTP;
    Button btnCancel, btnSubmit;
    String otp;
    TextInputLayout otpInputLayout;
    BaseActivity baseActivity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the dialog attaches the returned view.
        View view = inflater.inflate(R.layout.activity_login_o_t_p, null,
                false);

        editOTP = (EditText) view.findViewById(R.id.otp);

        btnCancel = (Button) view.findViewById(R.id.btnReject);
        btnSubmit = (Button) view.findViewById(R.id.btnAccept);

        otpInputLayout = (TextInputLayout) view.findViewById(R.id.otpInputLayout);

        baseActivity = new BaseActivity();

        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Listeners are set here, after onCreateView has already assigned the buttons and text
        // field.
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                otp = editOTP.getText()
                        .toString();

                // Only an empty entry is refused; text of spaces counts as entered and is sent.
                if (otp.length() <= 0) {
                    otpInputLayout.setErrorEnabled(true);
                    otpInputLayout.setError("Enter OTP");
                    editOTP.requestFocus();
                } else {

                    callWebService(otp);
                }

            }
        });


        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancel only closes the dialog; no request is sent.
                LoginOTP.this.getDialog().dismiss();

            }
        });


    }


    /**
     * Shows the progress dialog, which the success, status-error, parse-error, empty-reply and
     * network-error paths below each close.
     */
    public void callWebService(final String otp) {
        BasePage.showProgressDialog(getActivity());


        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "service.asmx/ValidateOTP", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("Response", response);
                    // Drops any other request still queued under the same tag, such as an earlier
                    // submit from this dialog.
                    AppController.getInstance().getRequestQueue().cancelAll("Send_Login");

                    if (response != null && !response.isEmpty()) {
                        try {

                            String jsonString = null;
                            int st_index;
                            int end_index;

                            // The reply may wrap the JSON in other text, so everything from the
                            // first opening brace to the last closing brace is taken. For example
                            // "<string>{"MRRESP":{...}}</string>" yields just the braced part.
                            st_index = response.indexOf("{");
                            end_index = response.lastIndexOf("}");


                            // With no brace both indexes are -1, so substring(-1, 0) throws and
                            // the catch below shows the inconvenience message.
                            jsonString = response.substring(st_index, end_index + 1);


                            JSONObject jsonObject = new JSONObject(jsonString);

                            Log.d("jsonObject", "" + jsonObject);

                            // A reply without MRRESP, STMSG or STCODE throws JSONException and
                            // also lands in the catch below.
                            JSONObject reader = jsonObject.getJSONObject("MRRESP");

                            ResponseString.setStmsg(reader.getString("STMSG"));
                            ResponseString.setStcode(reader.getString("STCODE"));


                            // Only the exact string "0" counts as success; any other code, such as
                            // "1", shows STMSG as an error toast.
                            if (ResponseString.getStcode().equals("0")) {

                                BasePage.closeProgressDialog();
                                DatabaseHelper dbh = new DatabaseHelper(getActivity());
                                // Looks up existing OTP status rows for this mobile number so that
                                // repeated successful logins do not insert duplicates.
                                Cursor checkOtpStatus = dbh.getParticularRecord(DatabaseHelper.sqtable_OTPStatus, "MobileNumber", ResponseString.getLoginId());

                                if(null != checkOtpStatus){
                                    int rowCount = checkOtpStatus.getCount();

                                    if(rowCount <= 0){
                                        // A new row starts with status "0" for the login id.
                                        dbh.saveOTPStatus(DatabaseHelper.sqtable_OTPStatus, ResponseString.getLoginId(), "0");
                                    }
                                }

                                checkOtpStatus.close();

                                Intent home_page = new Intent(getActivity(),HomePage.class);
                                // HomePage receives "home" under the key "backpage".
                                home_page.putExtra("backpage", "home");
                                getActivity().startActivity(home_page);


                            } else {
                                BasePage.closeProgressDialog();
                                BasePage.toastValidationMessage(getActivity(), ResponseString.getStmsg(), R.drawable.error);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.closeProgressDialog();
                            BasePage.toastValidationMessage(getActivity(), getActivity().getResources().getString(R.string.inconvinience), R.drawable.error);
                        }
                    } else {
                        BasePage.toastValidationMessage(getActivity(), getActivity().getResources().getString(R.string.inconvinience), R.drawable.error);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    //Showing toast
                    BasePage.closeProgressDialog();
                    BasePage.toastValidationMessage(getActivity(), getActivity().getResources().getString(R.string.error_occured), R.drawable.error);
                }
            }) {
                // Volley calls this when building the POST body; the single parameter is the OTP
                // wrapped by sRequestClass.
                @Override
                protected Map<String, String> getParams() {


                    //Creating parameters
                    Map<String, String> params = new HashMap<String, String>();

                    //Adding parameters
                    params.put(Constants.REQUESTATTR, sRequestClass.getValidateOTP(otp));

                    //returning parameters
                    return params;
                }
            };

            // Uses the app's connect timeout with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.connectTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            //Adding the request to the request queue
            AppController.getInstance().addToRequestQueue(stringRequest, "Send_Login");


        } catch (Exception e) {
            // Failures while building or queueing the request are only printed.
            e.printStackTrace();
        }


    }


}
