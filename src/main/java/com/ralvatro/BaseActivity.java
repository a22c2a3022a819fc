/*
 * Shared base screen that other activities extend for common network, payment, dialog and file
 * helpers. While the screen is in the foreground it listens for the "token_send" broadcast, which
 * stores the current Firebase token in the session and sends it to the server, and it listens for
 * connectivity changes through NetworkStateReceiver. Wallet and online payments run through
 * AsynctaskgetBalance, and cancellation runs through AsyncTaskCommon. Their callbacks read the
 * outcome from ResponseString and report back to the calling screen, which must implement
 * clearControl. Logout posts through Volley, and the news list is fetched as SOAP through
 * AndroidNetworking and shown in HomePage's marquee. Static fields such as selectedWallet,
 * required and newsInfo hold state shared between these flows.
 */
package com.ralvatro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.norvalia.AppController;
import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.AsyncLib.AsynctaskgetBalance;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.InterfaceLib.callback;
import com.norvalia.InterfaceLib.clearControl;
import com.norvalia.sRequestClass;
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
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivity extends BasePage {
    public static final String MAINURL = "https://www.rechargehub.example/mRechargeWSA/";
    public static final String REQUESTATTR = "sRequest";
    public static final String wallet = "wallet";
    public static final String pattern = "pattern";
    public static final String date = "date";
    public static final String service = "service";
    public static final int level = 3;
    /**
     * Static flag that logout sets back to true on both the success and the error path, together
     * with required1.
     */
    public static Boolean required = true;
    public static final int getContact_requestcode = 3;
    public static final String TAG = "PayUMoneySDK Sample";
    public static final String txtstatus = "status";
    /**
     * Status code of the last news response, also copied into ResponseString; "0" is treated as
     * success.
     */
    public static String stcode;
    public static String mOpcode;
    public static Boolean isDTHDisplayrtype = false;
    /**
     * Joined news text for the home marquee, with ".." after each item; it becomes empty when the
     * news status code is not "0".
     */
    public static String newsInfo = "";
    /**
     * Recreated empty at the start of every NewsWebServiceCall and then filled with one entry per
     * news item.
     */
    public static ArrayList<String> newsArray;
    /**
     * Evaluated once when the class is initialised, not re-read from the settings on each access.
     */
    public static String footer_url = com.norvalia.BeansLib.CommonSettingGeSe.getURL();
    /**
     * One-based index of the chosen wallet: the wallet dialog subtracts 1 to get the list
     * position, and Cancel restores it to 1.
     */
    public static int selectedWallet = 1;
    /**
     * Static so the payment option dialog's click handler can reach it; each new dialog replaces
     * the reference.
     */
    static AlertDialog levelDialog;
    public static String DBNAME="ePaisaPay";
    public static String DB_PATH="/data/data/com.ralvatro/databases/";
    static AlertDialog toastDialog;
    public static Boolean required1=true;

    public String msg;
    String newsId, news;
    String balance;
    SessionManage session;
    DatabaseHelper db;

    CountDownTimer countDown = null;
    /**
     * Holds the STMSG value of the last news response, and its runtime type decides between array
     * and single-object parsing.
     */
    Object objectType;
    /**
     * Accumulates news text; recreated at the start of every NewsWebServiceCall.
     */
    StringBuilder sb;
    public static String ServideID;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registered in onResume under the "token_send" name and removed in onPause. On each broadcast
     * it fetches the current Firebase token, stores it in the session and sends it to the server.
     * The intent extras "success_dialog" and "progressNeed" are passed through, each defaulting to
     * false.
     */
    BroadcastReceiver token_send = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // The session is rebuilt from the receiving context on every broadcast, replacing the
            // activity's session field.
            session = new SessionManage(context);
            String token = FirebaseInstanceId.getInstance().getToken();
            session.setToken(token);
            try {

                sendTokenToServer(BaseActivity.this, session, intent.getBooleanExtra("success_dialog", false), intent.getBooleanExtra("progressNeed", false));
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while sending the token shows the generic error toast on this
                // activity.
                toastValidationMessage(BaseActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
            }
        }
    };



    @Override
    public boolean checkExternalStorage()
    {
        // Only MEDIA_MOUNTED counts as available, so read-only or absent storage returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onPause()
    {
        // Both receivers are removed here and added again in onResume, so they only run while the
        // screen is in the foreground. The two methods must stay paired, because
        // unregisterReceiver throws for a receiver that is not registered.
        unregisterBroadCast(this, token_send);
        unregisterReceiver(NetworkStateReceiver.getInstance());
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        registerBroadCast(this, token_send, "token_send");
        // Connectivity changes reach the single NetworkStateReceiver instance through the system
        // connectivity broadcast.
        registerReceiver(NetworkStateReceiver.getInstance(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        super.onResume();
    }

    /**
     * Turns the NetworkStateReceiver component off through the package manager, and
     * enabledReceiver turns it back on. DONT_KILL_APP keeps the app process running while the
     * setting changes.
     */
    public static void disabledReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, NetworkStateReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }


    /**
     * Shows a two-item choice. Item 0 pays from the wallet by calling RechargesWebServiceCall with
     * the caller's methodname. Item 1 calls OnlinePaymentWebServiceCall with "PGPaymentProcess"
     * instead of methodname. The wallet label shows the balance held in ResponseString at the
     * moment the dialog is built.
     */
    public void paymentOption(final Context activity, final String custMobno, final double txtAmount,
            final String msgtype,  final String methodname,  final String oprcode){
        final CharSequence[] items = {"Wallet Rs " + ResponseString.getBal(),"Online Payment"};
        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity);
        builder.setTitle("Select Payment Option");
        // -1 preselects nothing, so the first tap already picks an option.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int choise) {

                switch (choise) {

                    case 0:
                        RechargesWebServiceCall(activity, custMobno, txtAmount, msgtype, methodname, oprcode);
                        break;
                    case 1:
                        OnlinePaymentWebServiceCall(activity, custMobno, txtAmount, msgtype, "PGPaymentProcess",oprcode);
                        break;

                }
                // The dialog closes right after the chosen call is started, so each dialog starts
                // at most one request.
                levelDialog.dismiss();
            }

        });

        levelDialog = builder.create();
        levelDialog.show();

    }

    /**
     * Returns true at the first network that the connectivity service reports as CONNECTED, and
     * logs each state it checks on the way. It returns false when the service or its list is null,
     * or when no network is connected.
     */
    public static boolean isInternetConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo networkInfo : info) {
                    Log.i("Class", networkInfo.getState().toString());
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Starts the wallet payment through AsynctaskgetBalance. The callback ignores its output
     * argument and reads the status and message from ResponseString. context must implement
     * clearControl, because both branches of the callback cast it. Exceptions are only printed, so
     * a failure here shows nothing to the user.
     */
    public void RechargesWebServiceCall(final Context context, String custMobno, double txtAmount,
                                               String msgtype,  String methodname, final String oprcode) {
        final AlertDialog.Builder infoBuilder = new AlertDialog.Builder(context);

        try {
            if (isInternetConnected(context)) {

                callback transferCallback=new callback() {
                    @Override
                    public void run(String output) {
                        // Status "0": the server message is shown in an OK dialog whose button
                        // clears the caller's inputs, and the home UI is refreshed before the
                        // dialog appears.
                        if (ResponseString.getStcode().equals("0")) {

                            infoBuilder.setTitle(R.string.app_name);
                            infoBuilder.setMessage(ResponseString.getStmsg());
                            infoBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                    ((clearControl) context).onClearControl();
                                }
                            });
                            BasePage.updateHomeUI(context);
                            infoBuilder.show();


                        } else {
                            ((clearControl) context).selectCall(0);
                            BasePage.toastValidationMessage(context, ResponseString.getStmsg(), R.drawable.error);

                        }
                    }
                };

                // Besides the number and amount, the task gets 0, the message type, the operator
                // code and the fixed strings "BALANCE", "DISCOUNT" and "TRUE".
                AsynctaskgetBalance asynctaskgetBalance = new AsynctaskgetBalance(context, transferCallback, custMobno,
                        txtAmount, 0,msgtype, oprcode, "BALANCE", "DISCOUNT", "TRUE");
                // The request is started by calling onPreExecute with the method name rather than
                // execute.
                asynctaskgetBalance.onPreExecute(methodname);
            } else {

                // When offline, only a short toast is shown and no request is made.
                Toast.makeText(context, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same request as RechargesWebServiceCall, but its callback only shows the server
     * message with the error icon, whatever the status. It leaves the caller's controls untouched,
     * so the context need not implement clearControl.
     */
    public void OnlinePaymentWebServiceCall(final Context context, String custMobno, double txtAmount,
                                               String msgtype,  String methodname, final String oprcode) {

        try {
            if (!isInternetConnected(context)) {
                Toast.makeText(context, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
            } else {
                new AsynctaskgetBalance(context, new callback() {
                    @Override
                    public void run(String output) {
                        BasePage.toastValidationMessage(context, ResponseString.getStmsg(), R.drawable.error);
                    }
                }, custMobno, txtAmount, 0, msgtype, oprcode, "BALANCE", "DISCOUNT", "TRUE").onPreExecute(methodname);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the cancel request through AsyncTaskCommon and passes statusMsg to the task. When the
     * callback runs, it shows that same statusMsg rather than anything from the response. When
     * offline, the check-internet message is shown instead.
     */
    public void cancelWebserviceCall(final Context c, String methodname, String custMobno, final String statusMsg) {


        try {
            if (isInternetConnected(c)) {
                callback transferCallback = new callback() {
                    @Override
                    public void run(String output) {

                        BasePage.toastValidationMessage(c , statusMsg, R.drawable.error);
                    }
                };
                AsyncTaskCommon asyncTaskCommon = new AsyncTaskCommon(c, transferCallback, custMobno, statusMsg);
                asyncTaskCommon.onPreExecute(methodname);
            } else {
                BasePage.toastValidationMessage(c , getResources().getString(R.string.checkinternet), R.drawable.error);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard using the window token of whichever view has focus in the given
     * activity. It does nothing if no view has focus. The input manager comes from this activity,
     * not from the argument.
     */
    public void closeKeyboard(Activity activity) {

        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * Lets the user pick a wallet from items. Because selectedWallet is one-based, items {A, B}
     * with selectedWallet 2 open with B checked. Tapping an item only updates selectedWallet. OK
     * passes the value to the caller's selectCall, which requires context to implement
     * clearControl, and Cancel resets it to 1 without calling back.
     */
    public void walletSelection(final Context context, final CharSequence[] items) {

        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);
        builder.setTitle("Wallet Selection");
        // Back presses and outside taps are ignored, so the dialog closes only through OK or
        // Cancel.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                ((clearControl) context).selectCall(selectedWallet);

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                selectedWallet = 1;
                dialog.dismiss();
            }
        });
        builder.setSingleChoiceItems(items, selectedWallet - 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int choise) {
                // Example: tapping the second item, index 1, sets selectedWallet to 2.
                selectedWallet = (choise + 1);


            }

        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Counterpart of disabledReceiver: turns the NetworkStateReceiver component back on without
     * killing the app.
     */
    public static void enabledReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, NetworkStateReceiver.class);

        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public void showFile(File file, Context context) {
        try {
            Uri pdfPath = Uri.fromFile(file);
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            if (file.toString().contains(".jpeg") || file.toString().contains(".jpg") || file.toString().contains(".png")) {
                pdfIntent.setDataAndType(pdfPath, "image/*");
            } else {
                if (file.toString().contains(".pdf")) {
                    pdfIntent.setDataAndType(pdfPath, "application/pdf");
                } else {
                    pdfIntent.setData(pdfPath);
                }
            }
            ((Activity) context).startActivityForResult(pdfIntent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Reached when no installed app accepts the intent.
            BasePage.toastValidationMessage(context, "File supported application is not installed in your device", R.drawable.error);
        } catch (NullPointerException e) {
            // A null file ends up here and shows the generic error toast.
            e.printStackTrace();
            BasePage.toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    /**
     * Decodes the image file, re-encodes it in the given format and returns the bytes as Base64.
     * The DEFAULT flag inserts line breaks into the output. When the file cannot be decoded, it
     * shows an "Invalid Image" toast and returns an empty string; any exception also returns an
     * empty string.
     */
    public String ConvertImagetoBase64(String imgpath, Bitmap.CompressFormat format, int size) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();


            Bitmap bm = BitmapFactory.decodeFile(imgpath);
            if (bm != null) {
                // Quality 100 has no effect for lossless formats such as PNG.
                bm.compress(format, 100, bos);
                byte[] data = bos.toByteArray();
                return Base64.encodeToString(data, Base64.DEFAULT);
            } else {
                Toast.makeText(this, "Invalid Image", Toast.LENGTH_LONG).show();
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }


    }
    /**
     * Posts to CommonSettingGeSe.getURL() + service + ".asmx/DoLogout". Success and failure both clear
     * Constants.finalArray, cancel queued "Logout" requests and close the progress dialog. Success
     * opens LoginActivity, failure opens LoginEnquiryTab. context must be an Activity because it
     * is finished afterwards.
     */
    public void logout(final Context context) {
         // The request body is built once, before sending, and the same value is reused if Volley
         // retries.
         final String resStr=sRequestClass.getLogout();

        // Both the success and the error listener close this progress dialog.
        showProgressDialog(context);


        StringRequest strReq = new StringRequest(Request.Method.POST,
                com.norvalia.BeansLib.CommonSettingGeSe.getURL() + service + ".asmx/DoLogout", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {


                Toast.makeText(context, "Logging Out ... ", Toast.LENGTH_SHORT).show();
                Log.d(TAG, response.toString());

                 Constants.finalArray = null;
                AppController.getInstance().getRequestQueue().cancelAll("Logout");

                required1=true;
                required = true;
                closeProgressDialog();
                Intent i = new Intent(context, LoginActivity.class);
                // NEW_TASK lets the start work from a non-Activity context, and CLEAR_TOP removes
                // activities above an existing instance of the target.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
                ((Activity)context).finish();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());

                Constants.finalArray = null;
                AppController.getInstance().getRequestQueue().cancelAll("Logout");
                closeProgressDialog();
                required1=true;
                required = true;
                Intent i = new Intent(context, LoginEnquiryTab.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
                ((Activity)context).finish();



            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sent as a single form field named by REQUESTATTR.
                params.put(REQUESTATTR, resStr);
                return params;
            }

        };

        // The timeout comes from connectTimeout, and the retry count and backoff multiplier are
        // Volley's defaults.
        strReq.setRetryPolicy(
                new DefaultRetryPolicy(
                        connectTimeout,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "Logout");
    }
    /**
     * Fetches the news list with a SOAP "GetNewsList" request built from the mobile number and
     * password held in ResponseString. It then parses the JSON embedded in the reply. sb and
     * newsArray are reset before anything else, so each call starts with empty news. When offline,
     * nothing is sent and nothing is shown.
     */
    public void NewsWebServiceCall(final Context context) {

        sb = new StringBuilder();
        newsArray = new ArrayList<String>();
        try {

            if (isInternetConnected(context)) {
                String requestData = "";

                // Both values are trimmed before they go into the XML. A null from ResponseString
                // throws here, and the outer catch only prints it, so no request is sent.
                requestData = "<MRREQ><REQTYPE>GNL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";

                // The SOAP body is produced by soapRequestdata from the XML and the operation
                // name.
                String newsdata = soapRequestdata(requestData, "GetNewsList");
                AndroidNetworking.post(com.norvalia.BeansLib.CommonSettingGeSe.getURL() + service + ".asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(newsdata.getBytes())
                        .setTag("GetNewsList")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // An empty reply is ignored, and the marquee keeps its current
                                // state.
                                if (!response.isEmpty()) {
                                    JSONObject data = null;
                                    try {
                                        // The JSON is cut from the first "{" to the last "}",
                                        // dropping the surrounding SOAP markup. If either brace is
                                        // missing, substring throws and the catch shows the error
                                        // toast.
                                        String responseString = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonObjectData = new JSONObject(responseString);
                                        data = jsonObjectData.getJSONObject("MRRESP");
                                        stcode = data.getString("STCODE");
                                        // The status is also stored in ResponseString, where the
                                        // payment callbacks read it too.
                                        ResponseString.setStcode(stcode);
                                        if (stcode.equals("0")) {

                                            // STMSG may be a JSON array or a single object, and
                                            // both are handled. A value of any other type adds no
                                            // news, but the marquee is still updated.
                                            objectType = data.get("STMSG");
                                            if (objectType instanceof JSONArray) {

                                                JSONArray newsdata = data.getJSONArray("STMSG");

                                                // Example: items "A" and "B" give newsInfo "A..B.."
                                                // and newsArray [A, B].
                                                for (int j = 0; j < newsdata.length(); j++) {
                                                    JSONObject newsobject = newsdata.getJSONObject(j);


                                                    newsId = newsobject.getString("NEWSID");
                                                    news = newsobject.getString("NEWS");
                                                    sb.append(news);
                                                    sb.append("..");
                                                    newsArray.add(news);
                                                }


                                            } else if (objectType instanceof JSONObject) {
                                                if (stcode.equals("0")) {
                                                    JSONObject newsdata = data.getJSONObject("STMSG");
                                                    newsId = newsdata.getString("NEWSID");

                                                    news = newsdata.getString("NEWS");
                                                    sb.append(news);
                                                    sb.append("..");
                                                    newsArray.add(news);

                                                } else {
                                                    ResponseString.setStmsg(data.getString("STMSG"));

                                                }

                                            }
                                            newsInfo = sb.toString();
                                            // Writes straight to HomePage's static marquee view.
                                            // setSelected(true) is what makes the marquee text
                                            // scroll.
                                            HomePage.textViewMarqToLeft.setText(newsInfo);
                                            HomePage.textViewMarqToLeft.setVisibility(View.VISIBLE);
                                            HomePage.textViewMarqToLeft.setSelected(true);
                                        } else {
                                            // A non-zero status hides the marquee and clears
                                            // newsInfo.
                                            HomePage.textViewMarqToLeft.setVisibility(View.GONE);
                                            newsInfo = "";
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A parse or view failure shows the error toast on this
                                        // activity.
                                        toastValidationMessage(BaseActivity.this, TAG + "  " + getResources().getString(R.string.error_occured), R.drawable.error);
                                    }
                                }

                            }

                            @Override
                            public void onError(ANError error) {
                                if (error.getErrorCode() != 0) {
                                    // received error from server
                                    // error.getErrorCode() - the error code from server
                                    // error.getErrorBody() - the error body from server
                                    // error.getErrorDetail() - just an error detail
                                    Log.d("NewsLog", "onError errorCode : " + error.getErrorCode());
                                    Log.d("NewsLog", "onError errorBody : " + error.getErrorBody());
                                    Log.d("NewsLog", "onError errorDetail : " + error.getErrorDetail());
                                } else {
                                    // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                    Log.d("NewsLog", "onError errorDetail : " + error.getErrorDetail());
                                }
                                // After logging, both kinds of error show the same common error
                                // toast.
                                toastValidationMessage(BaseActivity.this, getResources().getString(R.string.common_error), R.drawable.error);

                            }
                        });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
