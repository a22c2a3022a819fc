/*
 * Looks up the status of one transaction, identified by a transaction number and customer phone,
 * through a SOAP web method, and hands the parsed records to a TrnStatusCallback. The constructor
 * only stores the inputs and the JSON key names. onPreExecute then resets the result list, shows a
 * progress dialog and calls doInBackground, which queues a Volley POST. The response listener
 * pulls the JSON out of the reply, builds one TrnReportStatusGeSe per record and passes the list
 * to the callback. Most fields are static, so every instance shares them and the most recent call
 * sets them.
 */
package com.norvalia.AsyncLib;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.TrnReportStatusGeSe;
import com.norvalia.Constants;
import com.norvalia.InterfaceLib.TrnStatusCallback;
import com.norvalia.R;
import com.norvalia.sRequestClass;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Despite the AsyncTask-style method names, this class does not extend AsyncTask; doInBackground
 * runs on the calling thread, and Volley calls the listeners later.
 */
public class AsynctaskTrnStatus {

    /**
     * JSON key names used to read each record, supplied by the caller through the constructor;
     * being static, a newer instance replaces them for all.
     */
    public static String methodName, serviceTag, oprIdTag, serviceTypeTag, serviceIdTag, amountTag, trndateTag, custMobTag, statusTextTag;
    public static String trnnoTag, trnnoFetch, serviceIdFetch;
    /**
     * Scratch values for the record being parsed, overwritten on every loop pass before they are
     * copied into a new bean.
     */
    public static String serviceTypeFetch, oprIdFetch, amountFetch, trndateFetch, custMobFetch, statusTextFetch;
    public static String stcode, trnno, custMob;
    /**
     * Raw body of the latest response; the empty check and the JSON extraction read it.
     */
    public static String resString = "";
    private Context context;
    TrnStatusCallback call;

    /**
     * Holds the bean just built; a fresh instance is created for every record before it is added
     * to the list, so list entries are not shared.
     */
    public TrnReportStatusGeSe reportSetterGetter;

    /**
     * Result list passed to the callback; onPreExecute replaces it, so a response builds on the
     * list from the latest onPreExecute.
     */
    public static ArrayList<TrnReportStatusGeSe> trnreportArray;
    JSONObject jsonObject, object;
    Object objectType;

    /**
     * Only stores values; nothing is sent until onPreExecute is called with the web method name.
     */
    public AsynctaskTrnStatus(Context classContext,
                              TrnStatusCallback classcall, String transactionno,
                              String phone, String TrnnoTag, String TrndateTag, String CustMobTag, String AmountTag,
                              String StatusTag, String ServiceTag, String ServiceIdTag, String ServiceTypeTag,
                              String OprIdTag) {

        context = classContext;
        trnno = transactionno;
        custMob = phone;
        trnnoTag = TrnnoTag;
        trndateTag = TrndateTag;
        custMobTag = CustMobTag;
        amountTag = AmountTag;
        statusTextTag = StatusTag;
        serviceTag = ServiceTag;
        call = classcall;
        serviceIdTag = ServiceIdTag;
        serviceTypeTag = ServiceTypeTag;
        oprIdTag = OprIdTag;
    }

    /**
     * methodName must be set before doInBackground runs, because soapRequestdata wraps the payload
     * under that method name.
     */
    public void onPreExecute(String webMethName) {
        methodName = webMethName;
        basePage = new BasePage();
        trnreportArray = new ArrayList<>();
        trnreportArray.clear();
        // Each listener path closes this dialog: empty body, parsed reply, parse failure and
        // network error.
        BasePage.showProgressDialog(context);
        doInBackground();

    }

    BasePage basePage;
    public static String resStr, envelope, id;

    public static String OprImageFetch;
    /**
     * Unlike the other keys, the operator image key is fixed as "OPRI" and is not taken from the
     * constructor.
     */
    public static String OprImageTag = "OPRI", edited_serviceid;

    /**
     * Builds the SOAP envelope, then queues the request and returns at once; results arrive only
     * through the listeners below.
     */
    protected void doInBackground() {

        // Request payload built from the transaction number and phone stored by the constructor.
        resStr = sRequestClass.getTransactionStatus(trnno, custMob);

        envelope = basePage.soapRequestdata(resStr, methodName);
        try {

            // Endpoint is the configured base URL plus "service.asmx", so the base URL must end
            // with a separator.
            String URL = CommonSettingGeSe.getURL() + "service.asmx";

            StringRequest strReCr = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    Log.d("741", response);

                    // Cancels any other request still queued under the same tag that is used when
                    // this one is added.
                    AppController.getInstance().getRequestQueue().cancelAll("TrnStatus_Req");

                    resString = response;

                    // An empty body ends handling here: the progress dialog is closed and the error
                    // is shown, the callback is not run.
                    if (resString == null || resString.isEmpty()) {
                        BasePage.closeProgressDialog();
                        BasePage.toastValidationMessage(context, "741  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                        return;
                    }

                    try {
                        // Takes the text from the first "{" to the last "}", so JSON wrapped in
                        // SOAP XML such as <r>{"MRRESP":{...}}</r> yields {"MRRESP":{...}}. With
                        // no "{" the substring call throws, and the generic catch below reports
                        // it.
                        jsonObject = new JSONObject(resString.substring(resString.indexOf("{"), resString.lastIndexOf("}") + 1));
                        Log.d("jsonObject  group2", "" + jsonObject);

                        object = jsonObject.getJSONObject("MRRESP");
                        String statusCode = object.getString("STCODE");
                        // STCODE is stored before it is checked. "0" means records follow; any
                        // other code stores STMSG as a message, and the callback still runs with
                        // an empty list.
                        ResponseString.setStcode(object.getString("STCODE"));
                        if (statusCode.equals("0")) {
                            ResponseString.setStcode(statusCode);
                            // STMSG holds either a list of records or a single record
                            objectType = object.get("STMSG");

                            if (objectType instanceof JSONArray) {

                                JSONArray result = object.getJSONArray("STMSG");

                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject jsonObject = result.getJSONObject(i);
                                    // getString throws JSONException when a key is absent, which
                                    // abandons the whole response: the error toast is shown and
                                    // the callback is not run.
                                    trnnoFetch = jsonObject.getString(trnnoTag);
                                    trndateFetch = jsonObject.getString(trndateTag);
                                    custMobFetch = jsonObject.getString(custMobTag);
                                    amountFetch = jsonObject.getString(amountTag);
                                    statusTextFetch = jsonObject.getString(statusTextTag);
                                    serviceIdFetch = jsonObject.getString(serviceIdTag);
                                    serviceTypeFetch = jsonObject.getString(serviceTypeTag);
                                    oprIdFetch = jsonObject.getString(oprIdTag);
                                    OprImageFetch = jsonObject.getString(OprImageTag);


                                    // Drawable name comes from service type and OPRI. For type "2"
                                    // with OPRI "15" the name is "d15". An empty OPRI or a type
                                    // other than 1 to 3 gives "imagenotavailable".
                                    if (OprImageFetch.length() >= 1) {
                                        switch (serviceTypeFetch) {
                                            case "1":
                                                edited_serviceid = "pr" + OprImageFetch;
                                                break;
                                            case "2":
                                                edited_serviceid = "d" + OprImageFetch;
                                                break;
                                            case "3":
                                                edited_serviceid = "po" + OprImageFetch;
                                                break;
                                            default:
                                                edited_serviceid = "imagenotavailable";
                                                break;
                                        }
                                    } else {

                                        edited_serviceid = "imagenotavailable";

                                    }

                                    // getIdentifier returns 0 when no drawable has that name, and
                                    // that 0 is stored as the icon.
                                    int rid = context.getResources().getIdentifier(edited_serviceid, "drawable", context.getPackageName());

                                    reportSetterGetter = new TrnReportStatusGeSe();
                                    reportSetterGetter.setTrnNo(trnnoFetch);
                                    reportSetterGetter.setTrnDate(trndateFetch);
                                    reportSetterGetter.setCustomerMob(custMobFetch);
                                    reportSetterGetter.setAmount(amountFetch);
                                    reportSetterGetter.setStatusText(statusTextFetch);
                                    reportSetterGetter.setIcon(rid);
                                    reportSetterGetter.setOPRID(oprIdFetch);
                                    // These fields use fixed key names, not the tags passed to the
                                    // constructor.
                                    reportSetterGetter.setServiceType(jsonObject.getString("SERVICETYPE"));
                                    reportSetterGetter.setServiceId(jsonObject.getString("SERVICEID"));
                                    reportSetterGetter.setRTDiscountP(jsonObject.getString("RTDP"));
                                    reportSetterGetter.setRTDiscountR(jsonObject.getString("RTDR"));
                                    // Replaces the OPRID set from oprIdTag above with the fixed
                                    // "OPRID" key, using "N/A" when it is empty.
                                    if(jsonObject.getString("OPRID").isEmpty())
                                        reportSetterGetter.setOPRID("N/A");
                                    else
                                        reportSetterGetter.setOPRID(jsonObject.getString("OPRID"));

                                    reportSetterGetter.setOPRI(jsonObject.getString("OPRI"));
                                    reportSetterGetter.setService(jsonObject.getString("SERVICENAME"));
                                    reportSetterGetter.setImageOpr(OprImageFetch);
                                    trnreportArray.add(reportSetterGetter);
                                }

                            } else if (objectType instanceof JSONObject) {

                                JSONObject jsonObject = object.getJSONObject("STMSG");
                                trnnoFetch = jsonObject.getString(trnnoTag);
                                trndateFetch = jsonObject.getString(trndateTag);
                                custMobFetch = jsonObject.getString(custMobTag);
                                amountFetch = jsonObject.getString(amountTag);
                                statusTextFetch = jsonObject.getString(statusTextTag);

                                serviceIdFetch = jsonObject.getString(serviceIdTag);
                                serviceTypeFetch = jsonObject.getString(serviceTypeTag);
                                oprIdFetch = jsonObject.getString(oprIdTag);
                                OprImageFetch = jsonObject.getString(OprImageTag);

                                if (OprImageFetch.length() >= 1) {
                                    switch (serviceTypeFetch) {
                                        case "1":
                                            edited_serviceid = "pr" + OprImageFetch;
                                            break;
                                        case "2":
                                            edited_serviceid = "d" + OprImageFetch;
                                            break;
                                        case "3":
                                            edited_serviceid = "po" + OprImageFetch;
                                            break;
                                        default:
                                            edited_serviceid = "imagenotavailable";
                                            break;
                                    }
                                } else {

                                    edited_serviceid = "imagenotavailable";

                                }


                                // Same lookup as in the array branch; 0 when the drawable is
                                // missing.
                                int rid = context.getResources().getIdentifier(edited_serviceid, "drawable", context.getPackageName());

                                reportSetterGetter = new TrnReportStatusGeSe();
                                reportSetterGetter.setTrnNo(trnnoFetch);
                                reportSetterGetter.setTrnDate(trndateFetch);
                                reportSetterGetter.setCustomerMob(custMobFetch);
                                reportSetterGetter.setAmount(amountFetch);
                                reportSetterGetter.setStatusText(statusTextFetch);

                                reportSetterGetter.setIcon(rid);
                                reportSetterGetter.setOPRID(oprIdFetch);
                                reportSetterGetter.setServiceType(jsonObject.getString("SERVICETYPE"));
                                reportSetterGetter.setServiceId(jsonObject.getString("SERVICEID"));
                                reportSetterGetter.setRTDiscountP(jsonObject.getString("RTDP"));
                                reportSetterGetter.setRTDiscountR(jsonObject.getString("RTDR"));
                                reportSetterGetter.setService(jsonObject.getString("SERVICENAME"));
                                reportSetterGetter.setImageOpr(OprImageFetch);
                                if(jsonObject.getString("OPRID").isEmpty())
                                    reportSetterGetter.setOPRID("N/A");
                                else
                                    reportSetterGetter.setOPRID(jsonObject.getString("OPRID"));
                                reportSetterGetter.setOPRI(jsonObject.getString("OPRI"));


                                trnreportArray.add(reportSetterGetter);

                            }
                        } else {
                            // For a non-zero code STMSG is read as plain text; the list stays
                            // empty.
                            ResponseString.setStmsg(object.getString("STMSG"));
                        }

                        // The dialog is closed before the callback, so the callback can show its
                        // own UI on a clean screen.
                        BasePage.closeProgressDialog();
                        call.run(trnreportArray);
                    } catch (final JSONException e) {
                        e.printStackTrace();
                        BasePage.closeProgressDialog();
                        BasePage.toastValidationMessage(context, "741  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                    } catch (Exception e) {
                        e.printStackTrace();
                        BasePage.closeProgressDialog();
                        BasePage.toastValidationMessage(context, "741  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // Network and server errors never reach the callback; only a toast is shown.
                    VolleyLog.d("741", "Error: " + error.getMessage());

                    BasePage.closeProgressDialog();
                    // The displayed text comes from basePage.ErrorChecking with the "741" code and
                    // the Volley error.
                    String errorMsg = basePage.ErrorChecking(context, "741", error);
                    BasePage.toastValidationMessage(context, errorMsg, R.drawable.error);
                }
            })
            {
                @Override
                public byte[] getBody() throws AuthFailureError
                {
                    // Sends the static envelope as read when Volley builds the body, that is, the
                    // one set by the latest doInBackground.
                    return envelope.getBytes();
                }

                @Override
                public String getBodyContentType()
                {
                    // SOAP 1.2 content type; the server must accept it for this envelope.
                    return "application/soap+xml";
                }

            };

            // Timeout comes from Constants.connectTimeout; retries and backoff use Volley's
            // defaults.
            strReCr.setRetryPolicy(new DefaultRetryPolicy(Constants.connectTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // The "TrnStatus_Req" tag is the one cancelAll uses in onResponse.
            AppController.getInstance().addToRequestQueue(strReCr, "TrnStatus_Req");

        } catch (Exception e) {
            // Failures while building or queuing the request are only printed.
            e.printStackTrace();
        }
    }

}
