/*
 * Provides a base activity that wraps each screen's layout in a shared frame with toolbar and
 * navigation header, plus helpers used by the screens that extend it. setContentView installs the
 * frame and then calls the no-argument onCreate, which binds the header and toolbar views and
 * wires the refresh button to a chain of asynchronous loaders; each loader's callback starts the
 * next, and the chain ends in local broadcasts. Balance labels, the progress dialog and the
 * message dialog live in static fields, so the static helpers act on whichever BasePage last ran
 * onCreate. Other helpers build SOAP requests whose replies carry a JSON MRRESP object with STCODE
 * and STMSG, read cached lists from DatabaseHelper tables, convert dates, files and bitmaps, and
 * build and print a receipt through a WebView.
 */
package com.norvalia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvalia.AsyncLib.AsyncSendToken;
import com.norvalia.AsyncLib.AsynctaskGroupList;
import com.norvalia.AsyncLib.AsynctaskLastRecharge;
import com.norvalia.AsyncLib.AsynctaskMemberList;
import com.norvalia.AsyncLib.AsynctaskNewsTicker;
import com.norvalia.AsyncLib.AsynctaskOperatorList;
import com.norvalia.AsyncLib.AsynctaskPatternList;
import com.norvalia.AsyncLib.AsynctaskPaymentMode;
import com.norvalia.AsyncLib.AsynctaskgetBalance;
import com.norvalia.BeansLib.AutocompletetextviewGeSe;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.LastRechargeGeSe;
import com.norvalia.BeansLib.MemebrListGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.PatternGroupGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.StateData;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.InterfaceLib.LastRechargeCallback;
import com.norvalia.InterfaceLib.ListCallback;
import com.norvalia.InterfaceLib.MTCallbackint;
import com.norvalia.InterfaceLib.MemberListCallback;
import com.norvalia.InterfaceLib.PGinterface;
import com.norvalia.InterfaceLib.callback;
import com.norvalia.InterfaceLib.operatorListCallback;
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
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.navigation.NavigationView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasePage extends AppCompatActivity
{
	public static final int MG_Intent_Code = 1236;
	public static final int RESULT_CODE_ERROR=1000;
    /**
     * Root view inflated from basexml; each subclass's own layout is placed inside its
     * activity_content FrameLayout, so this frame, not the subclass layout, is the activity's
     * content view.
     */
    public RelativeLayout fullLayout;
    /**
     * Static counter shared by every BasePage instance; setContentView resets it to 0 each time a
     * screen installs its layout.
     */
    public static int count=0;

    public ImageView imgrefresh,img_logout;
    String  comingsoon;

    AsynctaskNewsTicker newsTask;
    AsynctaskPatternList patternTask;
    AsynctaskGroupList groupTask;
    AsynctaskMemberList memberTask;
    AsynctaskPaymentMode payAsynctask;

    ImageView imglastrecharge,imgtopuprequest,imgreedem,notificationhome;
    /**
     * Volley socket timeout in milliseconds used by the state-list request in GetStateList; 60000
     * gives one minute per attempt.
     */
    public static int connectTimeout = 60000;
    /**
     * Header and toolbar labels are static so that static helpers such as setOnlyBalance can
     * update them without an instance; they point at the views of the BasePage that most recently
     * ran onCreate, and stay null until one has.
     */
    static TextView name,userbal,userdisc,userOutstanding,tvtitle,tvtoolpaymentrequest;
    View mHeader;
    static TextView footer;
    /**
     * Holds the message for the last failed checkSMSPin call so the caller can display it; a
     * passing check leaves the previous value in place.
     */
    public static String ErrorSMSPin = "";

    LinearLayout homefregment;
    Toolbar toolbar;
    TextView topup;

    private NavigationView navigationView;
    SessionManage session;

    /**
     * One progress dialog shared by all screens: showProgressDialog replaces it, while
     * closeProgressDialog and toastValidationMessage cancel it.
     */
    static ProgressDialog progressDialog;
    public static boolean isUpperDeckAvailable = false;

    public static int permissionNessasory=0;
    public static HashMap<String, Integer> PaymentModeList = null;

    /**
     * Only doWebViewPrint and its onPageFinished callback read or write this field.
     */
    private WebView mWebView;
    LinearLayout txt_layout,txt_layouthome;

    Intent move;
    String home,trnstatus,balance,contactus,logout,syncUser,lastrecharge,msg,notification,ctc,chat;

    /**
     * Replaced by a new DatabaseHelper in onCreate and in most query helpers; the no-argument
     * GetList reads through whichever helper was assigned last.
     */
    DatabaseHelper db;

    @Override
    public void setContentView(int layoutResID)
    {
        // The frame is inflated with no parent, so it becomes the whole window content once passed
        // to super.setContentView below.
        fullLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.basexml, null);

        // The navigation header is inflated on its own and not attached to the frame; its
        // TextViews are therefore looked up from mHeader rather than through the activity's
        // findViewById.
        mHeader = getLayoutInflater().inflate(R.layout.nav_header, null, false);

        FrameLayout activityContainer = (FrameLayout) fullLayout.findViewById(R.id.activity_content);
        // With attachToRoot true the subclass layout is added straight into the frame's content
        // slot, so findViewById on the activity reaches both the frame's views and the subclass's
        // views.
        getLayoutInflater().inflate(layoutResID, activityContainer, true);

        super.setContentView(fullLayout);
        // Must follow super.setContentView: onCreate() binds views with findViewById, which only
        // finds them once fullLayout is the content view, and the bound fields would otherwise be
        // null.
        onCreate();
        // Called for its effect only; the returned value is not kept here.
        ResponseString.getnoticount();
        count=0;

    }


    /**
     * This no-argument overload is separate from Activity.onCreate(Bundle) and runs from
     * setContentView after the frame is installed. It loads menu titles from resources, creates a
     * DatabaseHelper, binds the toolbar and header views, wires the toolbar buttons, copies member
     * type and level into Constants, and fills the header from ResponseString.
     */
    protected void onCreate()
    {
        // Menu titles are read from resources on each call so they follow the current locale; only
        // the chat title comes from ResponseString instead.
        home = getResources().getString(R.string.home_page);
        trnstatus = getResources().getString(R.string.trnstatus);
        balance = getResources().getString(R.string.balance);
        contactus = getResources().getString(R.string.contactus);
        logout = getResources().getString(R.string.btn_logout);
        syncUser = getResources().getString(R.string.syncuser);
        lastrecharge = getResources().getString(R.string.ministatement);
        comingsoon = getResources().getString(R.string.comingsoon);
        notification = getResources().getString(R.string.notification_txt);
        ctc = getResources().getString(R.string.ctc_tequest);
        chat = ResponseString.getChatTitle();

        db = new DatabaseHelper(this);

        notificationhome = (ImageView) findViewById(R.id.notification);
        homefregment = (LinearLayout) findViewById(R.id.hometool);
        topup = (TextView) findViewById(R.id.topup);
        toolbar = (Toolbar) findViewById(R.id.toolbarhome);
        imglastrecharge = (ImageView) findViewById(R.id.img_mimistatement);
        // imgtopuprequest is bound to the img_logout view and the img_logout field to img_more;
        // the click handlers below go by these bindings, so the img_logout view opens the top-up
        // request screen.
        imgtopuprequest = (ImageView) findViewById(R.id.img_logout);
        imgreedem = (ImageView) findViewById(R.id.img_reedem);

        img_logout = (ImageView) findViewById(R.id.img_more);

        imgrefresh = (ImageView) findViewById(R.id.img_refresh);

        name = (TextView) mHeader.findViewById(R.id.header_userName);
        userbal = (TextView) mHeader.findViewById(R.id.userBal);
        userdisc = (TextView) mHeader.findViewById(R.id.userDisc);
        userOutstanding = (TextView) mHeader.findViewById(R.id.userOutstanding);

        tvtitle = (TextView) findViewById(R.id.txt_title);

        txt_layouthome = (LinearLayout) findViewById(R.id.txt_layouthome);
        txt_layout = (LinearLayout) findViewById(R.id.txt_layout);

        // Refresh reloads server data using LoginLib.context rather than this activity, shows the
        // shared progress dialog and rebuilds the cached lists through chained tasks; with no
        // connection it only shows the check-internet dialog. An exception thrown while starting
        // the tasks is printed and dropped.
        imgrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                try
                {
                    if (isInternetConnected(LoginLib.context))
                    {
                        showProgressDialog(LoginLib.context);

                        new SessionManage(LoginLib.context);

                        new LoginLib(LoginLib.context);

                        // Member types "1" and "2" load five lists in sequence: pattern, group,
                        // member, payment mode, then news. Each task's callback starts the next
                        // one by calling its onPreExecute with the request name, ignoring the list
                        // it receives.
                        if (ResponseString.getMemberType().equals("1") || ResponseString.getMemberType().equals("2"))
                        {
                            // This callback reads groupTask when it fires; groupTask is assigned
                            // just below, before the chain is started, so it is already set by
                            // then.
                            patternTask = new AsynctaskPatternList(LoginLib.context, new PGinterface() {
                                @Override
                                public void run(ArrayList<PatternGroupGeSe> PatternList) {

                                    groupTask.onPreExecute("GetGroupList");

                                }
                            }, "PATTERNID", "PATTERNNAME");
                            groupTask = new AsynctaskGroupList(LoginLib.context, new PGinterface() {
                                @Override
                                public void run(ArrayList<PatternGroupGeSe> PatternList) {

                                    memberTask.onPreExecute("GetMemberList");

                                }
                            }, "GROUPID", "GROUPNAME");

                            // The member task is given the JSON key names it should read for each
                            // member row, in the order its constructor expects.
                            memberTask = new AsynctaskMemberList(LoginLib.context, new MemberListCallback() {
                                @Override
                                public void run(ArrayList<MemebrListGeSe> MList)
                                {
                                    payAsynctask.onPreExecute("GetPaymentMode");

                                }
                            },"FIRMNAME","MEMBERNAME","MOBILENO","COMMISSION","BALANCE","MEMBERID","MEMBERCODE","DMRBAL");

                            // Payment modes are loaded with the boolean argument false; the
                            // callback ignores the returned ID list and moves on to the news
                            // ticker.
                            payAsynctask  = new AsynctaskPaymentMode(LoginLib.context, new ListCallback() {
                                @Override
                                public void run(ArrayList<String> paymentIDList) {
                                    newsTask.onPreExecute("GetNewsList");

                                }
                            },"ID","NAME",false);

                            // Last link of the chain: the news text is broadcast under
                            // "home_bal_update" with isNews true and isBal false, then a
                            // "token_send" broadcast asks receivers for the success dialog without
                            // a progress dialog.
                            newsTask = new AsynctaskNewsTicker(LoginLib.context, new callback() {
                                @Override
                                public void run(String news) {

                                    Intent intent = new Intent("home_bal_update");
                                    intent.putExtra("news", news);
                                    intent.putExtra("isBal", false);
                                    intent.putExtra("isNews", true);
                                    LocalBroadcastManager.getInstance(LoginLib.context).sendBroadcast(intent);

                                    Intent tokenIntent = new Intent("token_send");
                                    tokenIntent.putExtra("success_dialog", true);
                                    tokenIntent.putExtra("progressNeed", false);
                                    LocalBroadcastManager.getInstance(LoginLib.context).sendBroadcast(tokenIntent);


                                }
                            });

                            // The chain is started only after all five tasks exist, because each
                            // callback dereferences the field holding the next task.
                            patternTask.onPreExecute("GetPatternList",1);
                        }

                        else
                            {
                            // Other member types skip the pattern, group, member and payment data.
                            // The operator list is fetched and its callback starts the news
                            // ticker. newsTask is assigned first because the operator callback reads
                            // it.
                            newsTask = new AsynctaskNewsTicker(LoginLib.context, new callback() {
                                @Override
                                public void run(String news) {


                                    Intent intent = new Intent("home_bal_update");
                                    intent.putExtra("news", news);
                                    intent.putExtra("isBal", false);
                                    intent.putExtra("isNews", true);
                                    LocalBroadcastManager.getInstance(LoginLib.context).sendBroadcast(intent);

                                    Intent tokenIntent = new Intent("token_send");
                                    tokenIntent.putExtra("success_dialog", true);
                                    tokenIntent.putExtra("progressNeed", false);
                                    LocalBroadcastManager.getInstance(LoginLib.context).sendBroadcast(tokenIntent);

                                }
                            });

                            // The operator task receives the key names for its JSON fields and the
                            // flag false; the request is started immediately with "GetServiceList"
                            // and its callback ignores the list.
                            new AsynctaskOperatorList(LoginLib.context, new operatorListCallback() {
                                @Override
                                public void run(ArrayList<OperatorListGeSe> list) {

                                    newsTask.onPreExecute("GetNewsList");

                                }
                            }, "SERVICEID", "SERVICENAME","SMSCODE","SERVICETYPE","SERVICEMODE","OPERATORID",false).onPreExecute("GetServiceList");
                        }
                    }
                    else
                        toastValidationMessage(LoginLib.context,LoginLib.context.getResources().getString(R.string.checkinternet), R.drawable.error);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        // Member type and RT level strings are parsed into Constants only when non-empty; a
        // non-numeric value makes Integer.parseInt throw NumberFormatException out of onCreate.
        if (!ResponseString.getMemberType().isEmpty())
            Constants.membertype = Integer.parseInt(ResponseString.getMemberType());

        if (!ResponseString.getRTLevel().isEmpty())
            Constants.rtlevel = Integer.parseInt(ResponseString.getRTLevel());

        // Header text comes from whatever ResponseString currently holds; setOnlyBalance later
        // refreshes the last three of these labels.
        name.setText(ResponseString.getFirm());
        userbal.setText(ResponseString.getBal());
        userdisc.setText(ResponseString.getCommision());
        userOutstanding.setText(ResponseString.getOutstanding());

        // The mini-statement icon fetches and shows the last-recharge dialog through
        // lastRechargeStatus.
        imglastrecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                lastRechargeStatus(BasePage.this);
            }
        });

        imgtopuprequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // Screens are opened by an implicit action made of the package name plus a suffix,
                // so the manifest must declare that action for the target activity; otherwise
                // startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(getPackageName() + ".TopupRequest");
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        // This layout is visible in the mode set by hometoolbar; tapping it opens the redeem
        // dialog.
        txt_layouthome.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                    reedamdiscount(BasePage.this);
            }
        });

    }



    /**
     * Fetches the balance through AsynctaskgetBalance and, in its callback, stores a message with
     * the new balance in msg and refreshes the header and home screen via updateHomeUI. The
     * callback's own argument is not read; the balance comes from ResponseString. Offline, nothing
     * happens.
     */
    protected void setBalance()
    {
        try
        {
            if (isInternetConnected(this))
            {
                new AsynctaskgetBalance(this, new callback() {
                    @Override
                    public void run(String balance) {
                        msg = "Your Current Balance is " + ResponseString.getBal();
                        updateHomeUI(BasePage.this);
                    }
                }, "", 0.0, 0, "","", "BALANCE", "DISCOUNT", "false").onPreExecute("GetBalance");
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Updates the static header labels and broadcasts "home_bal_update" with isBal true and isNews
     * false, the opposite flags of the news broadcast, so one receiver can tell the two apart. It
     * touches views, so it must run on the main thread, and only after some BasePage has run
     * onCreate.
     */
    public static void updateHomeUI(Context context)
    {
        setOnlyBalance();
        Intent intent = new Intent("home_bal_update");
        intent.putExtra("isBal", true);
        intent.putExtra("isNews", false);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Writes discount, outstanding and balance from ResponseString into the static header labels;
     * calling it before any onCreate has bound them throws NullPointerException.
     */
    public static void setOnlyBalance()
    {
        userdisc.setText(ResponseString.getCommision());
        userOutstanding.setText(ResponseString.getOutstanding());
        userbal.setText(ResponseString.getBal());
    }

    /**
     * Shows a modal AlertDialog with the app name as title, the given icon and one Ok button that
     * dismisses it; the shared progress dialog is cancelled first so the two never stack.
     */
    public static void toastValidationMessage(Context context,String message,int drawable)
    {
        try
        {
            closeProgressDialog();

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setMessage(message).setCancelable(false).setTitle(CommonSettingGeSe.getAppName())
                    .setIcon(drawable)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg,int which) { dlg.dismiss(); }
                    });

            // The dialog is stored in Constants.toastDialog so other code can reach the one
            // currently on screen; each call overwrites the previous reference.
            Constants.toastDialog = builder.create();
            Constants.toastDialog.setCancelable(false);

            Constants.toastDialog.show();

        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
            throw new NullPointerException();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
            throw new IllegalStateException();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Formats a date as dd/MM/yyyy by padding day and month with DecimalFormat "00".
     * Calendar.MONTH is zero-based, hence the +1, so month index 0 with day 7 gives "07/01/"
     * followed by the four-digit year. A null date makes setTime throw, which is caught, and null
     * is returned.
     */
    public static String convertDatetoString(Date SelectedDate)
    {
        String date = null;
        try
        {
            SimpleDateFormat dtInFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String sDay = "", sMonth = "", sYear = "";

            DecimalFormat formatter = new DecimalFormat("00");
            formatter.setRoundingMode(RoundingMode.DOWN);
            Calendar c = Calendar.getInstance();
            c.setTime(SelectedDate);
            int month = c.get(Calendar.MONTH);
            month += 1;

            sDay = formatter.format(c.get(Calendar.DAY_OF_MONTH));
            sMonth = formatter.format(c.get(Calendar.MONTH) + 1);
            sYear = String.valueOf(c.get(Calendar.YEAR));

            date = sDay + "/" + sMonth + "/" + sYear;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return date;
    }//Date Conversion to string.

    /**
     * Current device time as "dd-MM-yyyy HH:mm:ss" in the default zone and locale; an exception
     * yields the empty string. convertDateTime parses this same pattern back.
     */
    public static String getDateTime()
    {
        String result = "";
        try
        {
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.getDefault());
            Date date = new Date();
            result=dateFormat.format(date);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }//Today's date and time

    /**
     * Parses the dd-MM-yyyy HH:mm:ss pattern produced by getDateTime; returns null when the text
     * is null or does not match, since the exception is caught.
     */
    public static Date convertDateTime(String receiptUpdateTime)
    {
        Date date = null;
        try
        {
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.getDefault());
            date = dateFormat.parse(receiptUpdateTime);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return date;

    }//convert String to Date

    /**
     * Compares by calendar day only: both dates go through convertDatetoString and back through
     * dd/MM/yyyy, which drops the time, so any moment today or later returns true and any earlier
     * day false. A null date makes convertDatetoString return null, and parsing null throws
     * instead of returning false.
     */
    public static boolean checkDate(Date SelectedDate) throws ParseException
    {
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);
        boolean result = false;

        Calendar beginCalendar = Calendar.getInstance();
        Calendar finishCalendar = Calendar.getInstance();
        beginCalendar.setTime(myFormat.parse(convertDatetoString(SelectedDate)));
        finishCalendar.setTime(myFormat.parse(convertDatetoString(new Date())));
        if (beginCalendar.after(finishCalendar) || beginCalendar.equals(finishCalendar))
        {
            result = true;
        }

        return result;
    }//check whether date is not smaller than current date.

    /**
     * Sends the stored device token through AsyncSendToken under "MapDeviceID". The callback marks
     * the session's token status true only when the server status code is "0" (compared ignoring
     * case), and shows the refresh-success dialog when isDisplay is set. Offline, nothing is sent
     * and the token status keeps its old value.
     */
    public void sendTokenToServer(final Context context, final SessionManage sessionMng , final boolean isDisplay , boolean showProgress)  throws Exception
    {
        db = new DatabaseHelper(context);
        try
        {
            if (isInternetConnected(context))
            {
                new AsyncSendToken(context, new callback() {
                    @Override
                    public void run(String Success) {
                        if (ResponseString.getStcode().equalsIgnoreCase("0"))
                            sessionMng.setTokenStatus(true);
                        else
                            sessionMng.setTokenStatus(false);

                        if (isDisplay)
                        {
                            showRefereshSuccess(context);
                        }

                    }
                }, sessionMng.getToken()).onPreExecute("MapDeviceID",showProgress);
            }


        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as any network reported by ConnectivityManager is in CONNECTED state,
     * logging each state it checks; it does not test whether the server is reachable. A missing
     * service or a null array gives false.
     */
    public static boolean isInternetConnected(Context context)
    {

        final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connMgr != null)
        {
            NetworkInfo[] netInfo = connMgr.getAllNetworkInfo();
            if (netInfo != null)
            {
                for (NetworkInfo ni : netInfo)
                {
                    Log.i("Class",ni.getState().toString());
                    if (ni.getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }//Check for Internet Connectivity


    /**
     * Replaces the shared progress dialog with a new, indeterminate one that cannot be cancelled
     * by back or outside taps, drawn from the progress_dialog layout.
     */
    public static void showProgressDialog(Context con)
    {
        try
        {
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            // Dismissing the old dialog first matters because the static field is about to be
            // overwritten; otherwise the old one would stay on screen with no reference left to
            // close it.
            progressDialog = new ProgressDialog(con);
            // show() comes before setContentView because ProgressDialog builds its own content
            // when first shown, which would replace a layout set earlier.
            progressDialog.show();
            if (progressDialog.getWindow() != null) {
                // A transparent window background lets the progress_dialog layout alone define the
                // visible box.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.setContentView(R.layout.progress_dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        catch (ClassCastException e)
        {
            e.printStackTrace();
            // A ClassCastException is reported through the error dialog; other exceptions
            // propagate to the caller.
            toastValidationMessage(con,con.getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    /**
     * Lets callers check whether the shared dialog is on screen before showing another.
     */
    public static boolean showProgressDialogrunng()
    {
        return progressDialog != null && progressDialog.isShowing();
    }


    /**
     * Uses cancel() rather than dismiss(), so any cancel listener also fires; the field keeps
     * pointing at the closed dialog, which showProgressDialog tolerates because it checks
     * isShowing.
     */
    public static void closeProgressDialog()
    {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
    }

    /**
     * Wraps a request payload in a SOAP 1.2 envelope addressed to methodName, with the login ID
     * and password in an NRSoapHeader. The payload is URL-encoded first, so markup such as
     * "<MRREQ>" travels as "%3CMRREQ%3E" text inside sRequest rather than as nested XML, while the
     * credentials are XML-escaped by xmlText. methodName is inserted unescaped as an element name.
     * If encoding throws, null is returned.
     */
    public String soapRequestdata(String req, String methodName)
    {
        String resdata = null;
        String uid = ResponseString.getLoginId();
        String pwd = ResponseString.getLoginPassword();
        try
        {
            req = URLEncoder.encode(req, "utf-8");

            resdata = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                    "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" " +
                    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                    "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                    "<soap:Header>" +
                    "<NRSoapHeader xmlns=\"http://tempuri.org/\">" +
                    "<UserID>" + xmlText(uid) + "</UserID>" +
                    "<Password>" + xmlText(pwd) + "</Password>" +
                    "</NRSoapHeader>" +
                    "</soap:Header>" +
                    "<soap:Body>" +
                    "<" + methodName + " xmlns=\"http://tempuri.org/\">" +
                    "<sRequest>" + req + "</sRequest>" +
                   "</" + methodName + ">" +
                    "</soap:Body>" +
                    "</soap:Envelope>";

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return resdata;
    }

    /**
     * Null becomes an empty string; other text has <, >, &, and quote characters replaced by
     * entities, so a value such as a&b is sent as a&amp;b.
     */
    private static String xmlText(String value)
    {
        return value == null ? "" : TextUtils.htmlEncode(value);
    }

    protected boolean useToolbar()
    {
        return true;
    }

    /**
     * Builds a user message from a prefix and the Volley error type, as msg, two spaces, a reason,
     * one space and the try-again text. NoConnectionError is tested before NetworkError because
     * Volley's NoConnectionError is a subclass of NetworkError; moving the NetworkError branch up
     * would hide it. For NoConnectionError, the device's connectivity picks between a
     * connection-error message with retry advice and the plain check-internet message.
     */
    public String ErrorChecking(Context context, String msg, VolleyError error)
    {
        String message = "";

        if (error instanceof TimeoutError)
        {
            message = msg + "  " + context.getResources().getString(R.string.timeout) + " " + context.getResources().getString(R.string.tryAgain);
        }

        else if (error instanceof NoConnectionError)
        {
            if (isInternetConnected(context))            {
                message = msg+ "  " + context.getResources().getString(R.string.connection_error) + " " + context.getResources().getString(R.string.tryAgain);
            }

            else {
                message =msg + "  "+  context.getString(R.string.checkinternet);
            }
        }

        else if (error instanceof AuthFailureError)
        {
            message = msg + "  " + context.getResources().getString(R.string.networkAuth) + " " + context.getResources().getString(R.string.tryAgain);
        }

        else if (error instanceof ServerError)
        {
            message = msg + "  " + context.getResources().getString(R.string.serverError) + " " + context.getResources().getString(R.string.tryAgain);
        }

        else if (error instanceof NetworkError)
        {
            message = msg + "  " + context.getResources().getString(R.string.networkError) + " " + context.getResources().getString(R.string.tryAgain);
        }

        else
        {
            message = msg + "  " + context.getResources().getString(R.string.error_occured) + " " + context.getResources().getString(R.string.tryAgain);
        }

        return message;
    }//Error Checking.

    /**
     * Refreshes shared Constants label fields from resources and returns nine labels in menu
     * order; the array has the same length and order as SDMenuCode and SDDTDrwableList.
     */
    public static String[] addedSDHomeList(Context con)
    {
        Constants.register = con.getResources().getString(R.string.txt_Registration);
        Constants.topuptransfer = con.getResources().getString(R.string.txt_topup);
        Constants.voucher = con.getResources().getString(R.string.txt_voucher);
        Constants.voucher_summary= con.getResources().getString(R.string.txt_vouchersummary);
        Constants.addmoney= con.getResources().getString(R.string.addmoney);
        Constants.mdebit = con.getResources().getString(R.string.txt_mdebit);
        Constants.complaint = con.getResources().getString(R.string.txt_complaint);
        Constants.complaint_status = con.getResources().getString(R.string.txt_complaint_status);
        Constants.topuprequestlist = con.getResources().getString(R.string.topuprequestlist);
        Constants.kyc_upload = con.getResources().getString(R.string.kyc_upload);

        return new String[]{Constants.register,Constants.topuptransfer,Constants.voucher,Constants.voucher_summary,
                                Constants.mdebit,Constants.complaint,Constants.complaint_status,Constants.topuprequestlist,Constants.kyc_upload};


    }

    /**
     * Returns the same nine labels as addedSDHomeList, so the two menus differ only in their
     * codes, DTMenuCode against SDMenuCode; it also rewrites the shared Constants fields.
     */
    public static String[] addedDTHomeList(Context con)
    {
        Constants.register = con.getResources().getString(R.string.txt_Registration);
        Constants.topuptransfer = con.getResources().getString(R.string.txt_topup);
        Constants.voucher = con.getResources().getString(R.string.txt_voucher);
        Constants.voucher_summary= con.getResources().getString(R.string.txt_vouchersummary);
        Constants.mdebit = con.getResources().getString(R.string.txt_mdebit);
        Constants.complaint = con.getResources().getString(R.string.txt_complaint);
        Constants.complaint_status = con.getResources().getString(R.string.txt_complaint_status);
        Constants.topuprequestlist = con.getResources().getString(R.string.topuprequestlist);
        Constants.kyc_upload = con.getResources().getString(R.string.kyc_upload);

          return new String[]{Constants.register,Constants.topuptransfer,Constants.voucher,Constants.voucher_summary,
                Constants.mdebit,Constants.complaint,Constants.complaint_status,Constants.topuprequestlist,Constants.kyc_upload};
    }

    /**
     * Four recharge labels, matched in count and order by RTMenuCode and
     * RTDrwableListThemeDefault.
     */
    public static String[] addedRTHomeList(Context con)
    {
        Constants.prepaid = con.getResources().getString(R.string.lbl_prepaid);
        Constants.dth = con.getResources().getString(R.string.lbl_dth);
        Constants.postpaid = con.getResources().getString(R.string.lbl_postpaid);
        Constants.dth_activation = con.getResources().getString(R.string.dth_activation);

        return new String[]{Constants.prepaid, Constants.dth, Constants.postpaid,Constants.dth_activation};

    }

    /**
     * Four banking labels, matched in count and order by RTBankinkCode and
     * RTDrwableListThemeBankink; the live services label also appears last in the utility list.
     */
    public static String[] addedRTBankingList(Context con)
    {
        Constants.moneytransfer = con.getResources().getString(R.string.mtransfer);
        Constants.aeps = con.getResources().getString(R.string.aeps);
        Constants.liveservices = con.getResources().getString(R.string.live_service);
        Constants.aepssettelment = con.getResources().getString(R.string.aepssettelment);

        return new String[]{Constants.moneytransfer, Constants.aeps, Constants.liveservices,Constants.aepssettelment};

    }

    /**
     * Twelve labels matched in count and order by RTUtilityCode and RTDrwableListThemeUtility;
     * ecommerce is eleventh and live services twelfth.
     */
    public static String[] addedRTUtilityList(Context con)
    {
        Constants.electricity = con.getResources().getString(R.string.electricity);
        Constants.insurance = con.getResources().getString(R.string.lbl_insurance);
        Constants.gas = con.getResources().getString(R.string.lbl_gas);
        Constants.loanrepay = con.getResources().getString(R.string.loanrepay);
        Constants.emicollection = con.getResources().getString(R.string.lbl_emicollection);
        Constants.internet = con.getResources().getString(R.string.lbl_internet);
        Constants.water = con.getResources().getString(R.string.lbl_water);
        Constants.landline = con.getResources().getString(R.string.lbl_landline);
        Constants.lpggas = con.getResources().getString(R.string.lbl_lpggas);
        Constants.fastagg = con.getResources().getString(R.string.fasttag);
        Constants.ecommerce = con.getResources().getString(R.string.ecommerce);
        Constants.liveservices = con.getResources().getString(R.string.live_service);

        return new String[]{ Constants.electricity,Constants.insurance,Constants.gas,
                                Constants.loanrepay,Constants.emicollection,Constants.internet,
                                    Constants.water,Constants.landline,Constants.lpggas,Constants.fastagg,
                                        Constants.ecommerce,Constants.liveservices};
    }

    /**
     * Four labels matched in count and order by RTOtherlistCode and RTDrwableThemeListOther;
     * complaint_entry gets the same resource text as complaint.
     */
    public static String[] addedRTOtherList(Context con)
    {
        Constants.kyc_upload = con.getResources().getString(R.string.kyc_upload);
        Constants.complaint_entry = con.getResources().getString(R.string.txt_complaint);
        Constants.complaint_status = con.getResources().getString(R.string.txt_complaint_status);
        Constants.ecommerce = con.getResources().getString(R.string.ecommerce);

        return new String[]{Constants.kyc_upload, Constants.complaint_entry,Constants.complaint_status,Constants.ecommerce};
    }

    /**
     * Codes are strings in display order, not numeric order: "203" sits fifth, at the same
     * position as the member-debit label in addedSDHomeList.
     */
    public static String[] SDMenuCode()
    {
        return new String[]{"201","202","204","205","203","206","207","211","215"};
    }

    /**
     * Same layout as SDMenuCode with leading digit 3 in place of 2, so each position lines up with
     * the same label.
     */
    public static String[] DTMenuCode()
    {
        return new String[]{"301","302","304","305","303","306","307","311","315"};
    }

    /**
     * Four codes in the order of addedRTHomeList; "418" sits at the DTH-activation position.
     */
    public static String[] RTMenuCode()
    {
        return new String[]{"401","402","403","418"};
    }

    /**
     * Position 2 holds "466", the same code RTUtilityCode uses at the live-services position, so
     * that label carries one code in both menus.
     */
    public static String[] RTBankinkCode()
    {
        return new String[]{"415","424","466","427"};
    }

    /**
     * Twelve codes in addedRTUtilityList order; the last two, "421" and "466", are the codes the
     * other and banking lists use for ecommerce and live services.
     */
    public static String[] RTUtilityCode()
    {
        return new String[]{"440","443","442","457","447","445","444","441","455","453","421","466"};
    }

    /**
     * The last code, "421", is the ecommerce code also used in RTUtilityCode.
     */
    public static String[] RTOtherlistCode()
    {
        return new String[]{"423","405","406","421"};
    }

    /**
     * Nine icons shared by the SD and DT menus, one per label in addedSDHomeList order.
     */
    public static int[] SDDTDrwableList()
    {
        return new int[]{R.drawable.ic_regestration,R.drawable.ic_topuptransfer, R.drawable.ic_voucher,
                 R.drawable.ic_voucher_summary, R.drawable.ic_member_debit,
                R.drawable.ic_complaints_entry, R.drawable.ic_complainsts,R.drawable.ic_topuprev, R.drawable.ic_kycupload};
    }

    /**
     * Only two images are used: prepaid and postpaid share one, DTH and DTH activation share the
     * other.
     */
    public static int[] RTDrwableListThemeDefault()
    {
        return new int[]{R.drawable.ic_prepaid,R.drawable.ic_dthactivation, R.drawable.ic_prepaid, R.drawable.ic_dthactivation};
    }

    public static int[] RTDrwableListThemeBankink()
    {
        return new int[]{R.drawable.ic_money_transfer,R.drawable.aeps, R.drawable.ic_live_service, R.drawable.aepssettelment};
    }

    public static int[] RTDrwableListThemeUtility()
    {
        // ic_gas appears twice, at positions 2 and 8, for the gas and LPG gas labels.
        return new int[]{R.drawable.ic_electricity,R.drawable.ic_insurance , R.drawable.ic_gas, R.drawable.ic_loan, R.drawable.ic_emi, R.drawable.ic_internet,
                R.drawable.ic_water,R.drawable.ic_landline,R.drawable.ic_gas,R.drawable.fastag,
                R.drawable.ic_ecommerce, R.drawable.ic_live_service };
    }

    public static int[] RTDrwableThemeListOther()
    {
        return new int[]{R.drawable.ic_kycupload,  R.drawable.ic_complaints_entry, R.drawable.ic_complainsts,R.drawable.ic_ecommerce };
    }

    /**
     * Shows the non-cancelable refresh message; Ok starts the screen registered for the package's
     * ".HomePage" action and finishes con, which must therefore be an Activity. If no activity
     * handles that action, the progress dialog is closed and the generic error dialog shown
     * instead.
     */
    public void showRefereshSuccess(final Context con)
    {
        try
        {
            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(con);
            builder.setMessage(con.getResources().getString(R.string.refresh)).setCancelable(false)
                    .setTitle(CommonSettingGeSe.getAppName())
                    .setIcon(R.drawable.success)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();

                            try {
                                Intent homeIntent = new Intent(con.getPackageName() + ".HomePage");
                                con.startActivity(homeIntent);
                                ((Activity) con).finish();
                            }
                            catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                closeProgressDialog();
                                try {
                                    toastValidationMessage(con, con.getResources().getString(R.string.error_occured), R.drawable.error);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    });
            final android.app.AlertDialog alertDialog = builder.create();
            // The progress dialog is closed just before showing so the success message is not
            // hidden behind it.
            closeProgressDialog();
            alertDialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            closeProgressDialog();
            toastValidationMessage(con, con.getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    /**
     * The mandatory check wins: when it is due, only the blocking dialog is shown, and its Ok
     * opens ResponseString.getPath() with ACTION_VIEW; otherwise an optional update gives a plain
     * message. Both version checks run outside the try, so an empty or non-numeric server version
     * makes NumberFormatException leave this method.
     */
    public void checkUpdates(Context con, double appVersion)
    {
        boolean updaterequired=checkVersion(appVersion);
        boolean mandatoryupdate=checkMandatoryVersion(appVersion);
        getPackageName();

        if(mandatoryupdate)
        {
            try
            {
                new AlertDialog.Builder(con).setMessage("Please Update Application. It's Mandatory").setTitle(CommonSettingGeSe.getAppName()).setIcon(R.drawable.error).setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                                con.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ResponseString.getPath())));
                            }
                        }).create().show();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(updaterequired)
        {
            toastValidationMessage(con, "Please Update Application", R.drawable.error);
        }


    }

    /**
     * Returns true when the installed version is below the server version. Both are compared as
     * doubles, so app 1.2 against server "1.3" needs an update, and an app version written 1.10
     * reads as 1.1, which is below "1.9".
     */
    public boolean checkVersion(double appVersion)
    {
        double dVersion;
        boolean update = false;

        dVersion = Double.parseDouble(ResponseString.getVersion());

        if(appVersion >= dVersion)
        {
           update = false;
        }
        else{
            update = true;
        }
         return update;

    }

    /**
     * Same comparison against the mandatory version from ResponseString.getMVersion(); an equal
     * version needs no update.
     */
    public boolean checkMandatoryVersion(double appVersion)
    {
        double dmVersion;
        boolean updatedMandatory = false;

        dmVersion = Double.parseDouble(ResponseString.getMVersion());

        if(appVersion >= dmVersion)
        {
            updatedMandatory = false;
        }
        else{
            updatedMandatory = true;
        }
        return updatedMandatory;

    }

    /**
     * Reads operator-table rows whose UBServices column equals "1" into OperatorListGeSe items,
     * copying ID, name, SMS code, mode and the flag. With appendAll, an "All" entry with SMS code
     * "0" goes first, but only when at least one row exists, so an empty table yields an empty
     * list either way.
     */
    public ArrayList<OperatorListGeSe> getUtilityServices(Context con, final boolean appendAll) {

        db = new DatabaseHelper(con);
        Cursor cursor = db.getParticularRecord(DatabaseHelper.sqtable_OperatorList, "UBServices", "1");

        ArrayList<OperatorListGeSe> operatorList = new ArrayList<>();

        if (cursor != null && cursor.getCount() > 0) {
            if(appendAll)
            {
                OperatorListGeSe o = new OperatorListGeSe();
                o.setServiceName("All");
                o.setSMSCode("0");
                operatorList.add(o);
            }

            cursor.moveToFirst();
            do {
                String serviceId = cursor.getString(cursor.getColumnIndex("ServiceID"));
                String serviceName = cursor.getString(cursor.getColumnIndex("ServiceName"));
                String SMSCode = cursor.getString(cursor.getColumnIndex("SMSCode"));

                OperatorListGeSe op = new OperatorListGeSe();
                op.setServiceId(serviceId);
                op.setServiceName(serviceName);
                op.setSMSCode(SMSCode);
                op.setServicemode(cursor.getString(cursor.getColumnIndex("ServiceMode")));
                op.setUBFlag(cursor.getInt(cursor.getColumnIndex("UBServices")));
                operatorList.add(op);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return operatorList;
    }

    /**
     * Lists operators for the ID list "1,2,3" as passed to DatabaseHelper.getOperatorList. The
     * index test adds one "All" entry with empty IDs and image 0 before the first row only; every
     * real row gets the imagenotavailable placeholder image. No rows means no "All" entry.
     */
    public ArrayList<OperatorListGeSe> getAllOPeratorList(Context con)
    {
        db = new DatabaseHelper(con);
        Cursor cursor = db.getOperatorList(DatabaseHelper.sqtable_OperatorList,"1,2,3");

        ArrayList<OperatorListGeSe> operatorList = new ArrayList<>();

        if (cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();

            int index=0;
            do {
                if(index==0)
                {
                    OperatorListGeSe op = new OperatorListGeSe();
                    op.setOprImage(0);
                    op.setServiceName("All");
                    op.setSMSCode("");
                    op.setOprID("");
                    op.setServiceId("");
                    operatorList.add(op);
                }

                String oprID = cursor.getString(cursor.getColumnIndex("OperatorID"));
                String serviceName = cursor.getString(cursor.getColumnIndex("ServiceName"));
                String SMSCode = cursor.getString(cursor.getColumnIndex("SMSCode"));
                String serviceId = cursor.getString(cursor.getColumnIndex("ServiceID"));


                OperatorListGeSe op = new OperatorListGeSe();
                op.setOprImage(R.drawable.imagenotavailable);
                op.setServiceName(serviceName);
                op.setSMSCode(SMSCode);
                op.setOprID(oprID);
                op.setServiceId(serviceId);
                operatorList.add(op);
                index++;

            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return operatorList;
    }

    /**
     * Posts a GetServiceLogo SOAP request and, on success, saves the returned base64 logo as a
     * JPEG through saveToFileAndUri. The file is named after oprID, or after serviceID when oprID
     * is "0". Failures inside the response handler are printed; a network error is logged and the
     * error dialog shown.
     */
    public void requestForImageDownload(final Context con,final String serviceID,final String oprID,final String MobileNo) throws Exception
    {
        try
        {
            String requestString = sRequestClass.reqimglogo("GSLOGO", serviceID);

            String imagerequestdata = soapRequestdata(requestString, "GetServiceLogo");

            // The envelope is sent as raw bytes with content type application/soap+xml, the SOAP
            // 1.2 media type matching the envelope namespace built by soapRequestdata.
            AndroidNetworking.post(CommonSettingGeSe.getURL() +"service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(imagerequestdata.getBytes())
                    .setTag("GetServiceLogo")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String data) {

                            if(!data.isEmpty())
                            {
                                JSONObject jsonMainNode = null;
                                try {
                                    // The reply carries JSON inside the SOAP response, so the text
                                    // from the first '{' to the last '}' is cut out; a reply
                                    // without braces makes substring throw
                                    // StringIndexOutOfBoundsException, which the generic catch
                                    // below prints.
                                    String jsonText = data.substring(data.indexOf("{"), data.lastIndexOf("}") + 1);
                                    jsonMainNode = new JSONObject(jsonText);
                                    Log.d("jsonObject  group2", "" + jsonMainNode);
                                    JSONObject jsonResponse = jsonMainNode.getJSONObject("MRRESP");

                                    String stcode = jsonResponse.getString("STCODE");
                                    // STCODE is stored in ResponseString before branching, so
                                    // other code can read the last status after the call.
                                    ResponseString.setStcode(stcode);
                                    if (stcode.equals("0"))
                                    {
                                        JSONObject logoObject = jsonResponse.getJSONObject("STMSG");

                                        String logoData = logoObject.getString("LOGO");

                                        if(oprID.equals("0"))
                                        {saveToFileAndUri(logoData,serviceID+".jpg",".jpg");
                                        }
                                        else
                                        {saveToFileAndUri(logoData,oprID+".jpg",".jpg");
                                        }


                                    }
                                    else
                                    {
                                        // On a non-zero code STMSG is read as a string and kept in
                                        // ResponseString as the status message.
                                        ResponseString.setStmsg(jsonResponse.getString("STMSG"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }


                            }


                        }

                        @Override
                        public void onError(ANError error) {

                            // A zero error code carries no HTTP status or body, so only the detail
                            // is logged in that case.
                            if (error.getErrorCode() != 0) {
                                Log.d("ImgLog", "onError errorCode : " + error.getErrorCode());
                                Log.d("ImgLog", "onError errorBody : " + error.getErrorBody());
                                Log.d("ImgLog", "onError errorDetail : " + error.getErrorDetail());
                            } else {
                                Log.d("ImgLog", "onError errorDetail : " + error.getErrorDetail());
                            }
                            toastValidationMessage(con,"", R.drawable.error);
                        }
                    });


        }
        catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Maps operator-table rows for the given ID list to OperatorListGeSe items, with no header
     * entry. PLANS_LINK is read only when filter equals "pr" in any letter case; other filters
     * leave plansLink empty, so that column is consulted only for "pr".
     */
    public ArrayList<OperatorListGeSe> OperatorList(Context con,String opeatorIDList,String filter,String MobileNo)
    {
        db = new DatabaseHelper(con);

        Cursor cursor = db.getOperatorList(DatabaseHelper.sqtable_OperatorList,opeatorIDList);
        ArrayList<OperatorListGeSe> operatorList = new ArrayList<>();

        if ((cursor != null) && (cursor.getCount() > 0))
        {
            cursor.moveToFirst();
            do
            {

                String oprID = cursor.getString(cursor.getColumnIndex("OperatorID"));
                String serviceName = cursor.getString(cursor.getColumnIndex("ServiceName"));
                String SMSCode = cursor.getString(cursor.getColumnIndex("SMSCode"));
                String serviceId = cursor.getString(cursor.getColumnIndex("ServiceID"));
                String plansLink = "";

                if(filter.equalsIgnoreCase("pr"))
                {
                    plansLink = cursor.getString(cursor.getColumnIndex("PLANS_LINK"));
                }
                OperatorListGeSe op = new OperatorListGeSe();

                op.setServiceName(serviceName);
                op.setSMSCode(SMSCode);
                op.setOprID(oprID);
                op.setServiceId(serviceId);
                op.setPlansLink(plansLink);
                operatorList.add(op);

            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return operatorList;
    }

    /**
     * Same mapping as OperatorList, but one placeholder entry is prepended whose name is the
     * lbl_operator text and whose IDs are empty; as in getAllOPeratorList it is added only when
     * the cursor has rows.
     */
    public ArrayList<OperatorListGeSe> DTHOperatorList(Context con,String opeatorIDList,String filter,String MobileNo)
    {
        db = new DatabaseHelper(con);

        Cursor cursor = db.getOperatorList(DatabaseHelper.sqtable_OperatorList,opeatorIDList);
        ArrayList<OperatorListGeSe> operatorList = new ArrayList<>();

        if ((cursor != null) && (cursor.getCount() > 0))
        {
            cursor.moveToFirst();
            int index=0;
            do
            {
                if(index==0)
                {
                    OperatorListGeSe op = new OperatorListGeSe();
                    op.setOprImage(0);
                    op.setServiceName(con.getResources().getString(R.string.lbl_operator));
                    op.setSMSCode("");
                    op.setOprID("");
                    op.setServiceId("");
                    operatorList.add(op );
                }
                String oprID = cursor.getString(cursor.getColumnIndex("OperatorID"));
                String serviceName = cursor.getString(cursor.getColumnIndex("ServiceName"));
                String SMSCode = cursor.getString(cursor.getColumnIndex("SMSCode"));
                String serviceId = cursor.getString(cursor.getColumnIndex("ServiceID"));
                String plansLink = "";

                if(filter.equalsIgnoreCase("pr"))
                {
                    plansLink = cursor.getString(cursor.getColumnIndex("PLANS_LINK"));
                }
                OperatorListGeSe op = new OperatorListGeSe();
                op.setServiceName(serviceName);
                op.setSMSCode(SMSCode);
                op.setOprID(oprID);
                op.setServiceId(serviceId);
                op.setPlansLink(plansLink);
                operatorList.add(op);
                index++;
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return operatorList;
    }

    /**
     * Requests the balance with the user's mobile number and SMS password, XML-escaped inside the
     * MRREQ payload before soapRequestdata URL-encodes the whole payload. On STCODE 0 it copies
     * BALANCE, DISCOUNT and OS from STMSG into ResponseString and calls updateHomeUI; non-zero
     * codes, parse failures and network errors leave the displayed values unchanged.
     */
    public void BalanceFetch()
    {
        try
        {
            String requestString = "<MRREQ>" +
                                    "<REQTYPE>" + "BAL" + "</REQTYPE>" +
                                    "<MOBILENO>" + xmlText(ResponseString.getMobno()) + "</MOBILENO>" +
                                    "<SMSPWD>" + xmlText(ResponseString.getSmspwd()) + "</SMSPWD>" +
                                "</MRREQ>";

            String Requestdata = soapRequestdata(requestString, "GetBalance");

            AndroidNetworking.post(CommonSettingGeSe.getURL() +"Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(Requestdata.getBytes())
                    .setTag("GetBalance")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String data) {

                            JSONObject jsonMainNode = null;

                            if(!data.isEmpty())
                            {
                                try {

                                    String jsonText = data.substring(data.indexOf("{"), data.lastIndexOf("}") + 1);
                                    jsonMainNode = new JSONObject(jsonText);
                                    JSONObject jsonResponse = jsonMainNode.getJSONObject("MRRESP");

                                    // getInt accepts STCODE whether it arrives as a JSON number or
                                    // as a numeric string such as "0".
                                    int stcode  = jsonResponse.getInt("STCODE");

                                    if(stcode == 0)
                                    {
                                        JSONObject jsonStruct = jsonResponse.getJSONObject("STMSG");

                                        ResponseString.setBal(jsonStruct.getString("BALANCE"));
                                        ResponseString.setCommision(jsonStruct.getString("DISCOUNT"));
                                        ResponseString.setOutstanding(jsonStruct.getString("OS"));

                                        updateHomeUI(BasePage.this);
                                    }
                                }
                                catch(Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onError(ANError error) {

                        }
                    });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Loads every child-user row into MemebrListGeSe items through a local DatabaseHelper that is
     * closed before returning, leaving the db field untouched. A null cursor is logged and gives
     * an empty list.
     */
    public ArrayList<MemebrListGeSe> GetList(Context con)
    {
        ArrayList<MemebrListGeSe> ArrList = new ArrayList<MemebrListGeSe>();
        String tablename = DatabaseHelper.sqtable_ChildUserInfo;

        DatabaseHelper db = new DatabaseHelper(con);
        Cursor cursor = db.getRecordList(tablename);

        if (cursor != null)
        {
            if ((cursor != null) && (cursor.moveToFirst()))
            {
                do
                {
                    String MemberName = cursor.getString(cursor.getColumnIndex("MemberName"));
                    String MemberCode = cursor.getString(cursor.getColumnIndex("MemberCode"));
                    String MemberId = cursor.getString(cursor.getColumnIndex("MemberId"));
                    String FirmName = cursor.getString(cursor.getColumnIndex("FirmName"));
                    String MobileNo = cursor.getString(cursor.getColumnIndex("MobileNumber"));
                    String Commision = cursor.getString(cursor.getColumnIndex("Commision"));
                    String Balance = cursor.getString(cursor.getColumnIndex("Balance"));
                    String DMRBal = cursor.getString(cursor.getColumnIndex("DMRBal"));

                    MemebrListGeSe member = new MemebrListGeSe();
                    member.setMemebrName(MemberName);
                    member.setMemberCode(MemberCode);
                    member.setMemberId(MemberId);
                    member.setFirmName(FirmName);
                    member.setMobileNo(MobileNo);
                    member.setCommision(Commision);
                    member.setBalance(Balance);
                    member.setDMRBal(DMRBal);

                    ArrList.add(member);

                }
                while (cursor.moveToNext());
            }
        }
        else
        {
            Log.d("Cursor null", "Cursor null");
        }
        if (cursor != null)
            cursor.close();
        db.close();
        return ArrList;
    }

    /**
     * Same mapping as GetList(Context) but reads through the db field, so onCreate or another
     * helper must have assigned db first; this version does not close that helper.
     */
    public ArrayList<MemebrListGeSe> GetList()
    {
        ArrayList<MemebrListGeSe> ArrList = new ArrayList<MemebrListGeSe>();
        String tablename = DatabaseHelper.sqtable_ChildUserInfo;

        Cursor cursor = db.getRecordList(tablename);

        if (cursor != null)
        {
            if ((cursor != null) && (cursor.moveToFirst()))
            {
                do
                {
                    String MemberName = cursor.getString(cursor.getColumnIndex("MemberName"));
                    String MemberCode = cursor.getString(cursor.getColumnIndex("MemberCode"));
                    String MemberId = cursor.getString(cursor.getColumnIndex("MemberId"));
                    String FirmName = cursor.getString(cursor.getColumnIndex("FirmName"));
                    String MobileNo = cursor.getString(cursor.getColumnIndex("MobileNumber"));
                    String Commision = cursor.getString(cursor.getColumnIndex("Commision"));
                    String Balance = cursor.getString(cursor.getColumnIndex("Balance"));
                    String DMRBal = cursor.getString(cursor.getColumnIndex("DMRBal"));

                    MemebrListGeSe member = new MemebrListGeSe();
                    member.setMemebrName(MemberName);
                    member.setMemberCode(MemberCode);
                    member.setMemberId(MemberId);
                    member.setFirmName(FirmName);
                    member.setMobileNo(MobileNo);
                    member.setCommision(Commision);
                    member.setBalance(Balance);
                    member.setDMRBal(DMRBal);

                    ArrList.add(member);

                }
                while (cursor.moveToNext());
            }
        }
        else
        {
            Log.d("Cursor null", "Cursor null");
        }

        if (cursor != null)
            cursor.close();
        return ArrList;
    }


     /**
      * Builds autocomplete entries from the child-user table: an empty time reads all rows, any
      * other value is passed to getTimeRecordList. Only firm name, mobile number, member code and
      * balance are copied; a null time throws NullPointerException.
      */
     public ArrayList<AutocompletetextviewGeSe> GetList(Context con,String time)
    {
       db = new DatabaseHelper(con);
        Cursor cursor  = null;
        ArrayList<AutocompletetextviewGeSe> ArrList =  new ArrayList<>();
       String tablename = DatabaseHelper.sqtable_ChildUserInfo;

        if (time.isEmpty()) {
            cursor = db.getRecordList(tablename);

        }
        else if (!time.isEmpty())
        {
            cursor = db.getTimeRecordList(time,tablename);

        }


        if ((cursor != null) && (cursor.moveToFirst()))
        {
            do
            {
                AutocompletetextviewGeSe AtsetGet = new AutocompletetextviewGeSe();
                AtsetGet.setAfirm(cursor.getString(cursor.getColumnIndex("FirmName")));
                AtsetGet.setAmob(cursor.getString(cursor.getColumnIndex("MobileNumber")));
                AtsetGet.setAmcode(cursor.getString(cursor.getColumnIndex("MemberCode")));
                AtsetGet.setBal(cursor.getString(cursor.getColumnIndex("Balance")));

                ArrList.add(AtsetGet);

            }
            while (cursor.moveToNext());
        }

        if (cursor != null)
            cursor.close();
        return ArrList;
    }

    /**
     * Reads the rows of table dbname whose MobileNumber equals the logged-in user's number, taking
     * ID and name from the caller-named columns into the group fields.
     */
    public ArrayList<PatternGroupGeSe> GetGroupList(Context con, String dbname, String ParamID, String ParamName) {
        ArrayList<PatternGroupGeSe> ArrList = new ArrayList<>();
        db = new DatabaseHelper(con);

        Cursor cursor = db.getParticularRecord(dbname, "MobileNumber", ResponseString.getMobno());

        if ((cursor != null) && (cursor.moveToFirst())) {
            do {
                String Id = cursor.getString(cursor.getColumnIndex(ParamID));
                String Name = cursor.getString(cursor.getColumnIndex(ParamName));

                PatternGroupGeSe group = new PatternGroupGeSe();
                group.setGroupId(Id);
                group.setGroupName(Name);

                ArrList.add(group);
            }
            while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return ArrList;
    }

    /**
     * Same query as GetGroupList, filling the pattern ID and name fields instead of the group
     * ones.
     */
    public ArrayList<PatternGroupGeSe> GetPatternList(Context con, String dbname, String ParamID, String ParamName) {
        ArrayList<PatternGroupGeSe> ArrList = new ArrayList<>();
        db = new DatabaseHelper(con);

        Cursor cursor = db.getParticularRecord(dbname, "MobileNumber", ResponseString.getMobno());

        if ((cursor != null) && (cursor.moveToFirst())) {
            do {
                String Id = cursor.getString(cursor.getColumnIndex(ParamID));
                String Name = cursor.getString(cursor.getColumnIndex(ParamName));

                PatternGroupGeSe pattern = new PatternGroupGeSe();
                pattern.setPatternId(Id);
                pattern.setPatternName(Name);

                ArrList.add(pattern);
            }
            while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return ArrList;
    }

    /**
     * Takes the result Intent from a contact pick and returns only the digits of its phone number.
     * All digit runs are joined, so "+12 345-678-9012" becomes "123456789012", which the rule
     * below trims to "3456789012". Returns an empty string when the query gives no cursor or the
     * number is null.
     */
    public String getContactData(Intent data)
    {
        String phoneNo = "";
        Uri contactData = data.getData();

        Pattern phonePattern = Pattern.compile("\\d+");
        String[] projections = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                        ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI };
        Cursor cursor = getContentResolver().query(contactData, projections, null, null, null);

        if (cursor != null)
        {
            cursor.moveToFirst();
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

            cursor.getString(nameIndex);
            String number = cursor.getString(numberIndex);
            if (number != null) {
                Matcher phoneMatcher = phonePattern.matcher(number);
                while (phoneMatcher.find())
                {
                    phoneNo += phoneMatcher.group(0);
                }
            }

            // keep only the last 10 digits
            if (phoneNo.length() > 10)
            {
                phoneNo = phoneNo.substring(phoneNo.length()-10, phoneNo.length());

            }

            cursor.close();
        }
        return phoneNo;
    }

    /**
     * Only the "validatebothFromToDate" mode checks anything; any other chkdate returns true.
     * Months are used as given, so they must be 1-based. The check fails, with an error dialog,
     * when from is after to or either date is later than now; today passes because parsed dates
     * fall at midnight. A parse failure is printed and true is still returned.
     */
    public boolean validateDate(Context con,int mfrmmomth,int mfrmyear,int mfrmDate,int mtoMonth,int mtoYear,int mtoDate,String chkdate)
    {
        boolean result = true;
        try
        {
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            DecimalFormat formatter1 = new DecimalFormat("00");
            formatter1.setRoundingMode(RoundingMode.DOWN);
            Calendar startDateCal = Calendar.getInstance();
            Calendar endDateCal = Calendar.getInstance();
            Calendar presentDatecal = Calendar.getInstance();

            if(chkdate.equals("validatebothFromToDate"))
            {
                // DecimalFormat "00" pads single digits, so day 5 and month 3 give "05/03/"; the
                // extra parse and format applied to the month yields the same padded text.
                String fromDate = formatter1.format((double)mfrmDate) + "/" + formatter1.format(Integer.parseInt(formatter1.format((double) mfrmmomth))) + "/"
                        + mfrmyear;
                 String toDate = formatter1.format((double)mtoDate) + "/" + formatter1.format(Integer.parseInt(formatter1.format((double) mtoMonth ))) + "/"
                        + mtoYear;

                startDateCal.setTime(formatter.parse(fromDate));
                endDateCal.setTime(formatter.parse(toDate));
            }

            if (chkdate.equals("validatebothFromToDate"))
            {

                if (startDateCal.after(endDateCal)) {
                    toastValidationMessage(con, "Please enter proper date", R.drawable.error);
                    return false;
                } else if (endDateCal.before(startDateCal)) {
                    toastValidationMessage(con, "Please enter proper date", R.drawable.error);
                    return false;
                }

                else if (startDateCal.after(presentDatecal) || endDateCal.after(presentDatecal))
                {
                    toastValidationMessage(con, "Please enter proper date", R.drawable.error);
                    return false;
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    return result;
    }

    /**
     * Checks in order: empty, not exactly four characters, then different from the SMS password
     * held in ResponseString; the first failure stores its message in ErrorSMSPin and returns
     * false.
     */
    public boolean checkSMSPin(Context context, String pin)
    {
        String PIN = ResponseString.getSmspwd();
        if (pin.isEmpty())
        {
            ErrorSMSPin = context.getResources().getString(R.string.plsentersmspin);
            return false;
        }
        else if (pin.length() != 4)
        {
            ErrorSMSPin = context.getResources().getString(R.string.plsdigitsmspin);
            return false;
        }
        else if (!pin.equals(PIN))
        {
            ErrorSMSPin = context.getResources().getString(R.string.pinentercorrect);
            return false;
        }
        return true;
    }

    /**
     * The receiver instance must be the same object that registerBroadCast registered, or it keeps
     * receiving.
     */
    public static void unregisterBroadCast(Context con , BroadcastReceiver receiver)
    {
        LocalBroadcastManager.getInstance(con).unregisterReceiver(receiver);
    }

    /**
     * Registers with LocalBroadcastManager for one action name, such as "home_bal_update" or
     * "token_send", so only broadcasts sent in-process through the same manager reach the
     * receiver.
     */
    public static void registerBroadCast(Context con , BroadcastReceiver receiver, String filter)
    {
        LocalBroadcastManager.getInstance(con).registerReceiver(receiver, new IntentFilter(filter));
    }

    /**
     * Fetches the last recharge through AsynctaskLastRecharge, passing the JSON key names it
     * should read. On STCODE "0" the CustomDialogLastRecharge fragment is shown, non-cancelable,
     * through the framework FragmentManager, so context must be an Activity; otherwise the server
     * message is shown. Any exception while starting is rethrown as a RuntimeException with no
     * cause.
     */
    public void lastRechargeStatus(final Context context)
    {
        try
        {
            if (isInternetConnected(context))
            {
                AsynctaskLastRecharge lastRechargeTask = new AsynctaskLastRecharge(context, new LastRechargeCallback() {
                    @Override
                    public void run(ArrayList<LastRechargeGeSe> lastRechargeList) {

                        if(ResponseString.getStcode().equals("0")){

                            FragmentManager manager = ((Activity)context).getFragmentManager();

                            CustomDialogLastRecharge lastRechargeDialog = new CustomDialogLastRecharge();
                            lastRechargeDialog.setCancelable(false);
                            lastRechargeDialog.show(manager, "dialog");
                        }else{
                            toastValidationMessage(context,ResponseString.getStmsg(),R.drawable.error);
                        }


                    }
                }, "TRNNO","SERNAME","CUSTNO","AMT","STATUS", "TRNDATE","OPRID" , "STATUSMSG", "SERID","SERTYPE");

                lastRechargeTask.onPreExecute("GetLastRecharge");
            }
            else
                toastValidationMessage(context,context.getResources().getString(R.string.checkinternet), R.drawable.error);

         }catch (Exception e){

            e.printStackTrace();
            throw new RuntimeException();
        }
    }//Get Last Recharge Status
    /**
     * Shows CustomDialogRedeemActivity under the tag "dialog", the same tag the last-recharge
     * dialog uses; context must be an Activity, and a failure becomes a RuntimeException with no
     * cause.
     */
    public void reedamdiscount(final Context context)
    {
        try
        {
            FragmentManager manager = ((Activity)context).getFragmentManager();

            CustomDialogRedeemActivity redeemDialog = new CustomDialogRedeemActivity();
            redeemDialog.show(manager, "dialog");

        }catch (Exception e)
        {
            e.printStackTrace();
            throw new RuntimeException();

        }
    }

    @Override
        protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
    public BasePage()
    {
    }

    /**
     * Compresses in memory at the given format and quality, then encodes with Base64.DEFAULT,
     * which inserts line breaks; decodeBase64 decodes with flags 0, the same DEFAULT value.
     */
    public static String bitmapToBase64(Bitmap bm, Bitmap.CompressFormat format, int quality)
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bm.compress(format, quality, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray,Base64.DEFAULT);
    }

    /**
     * Returns null when the bytes are not a decodable image; malformed base64 makes Base64.decode
     * throw IllegalArgumentException.
     */
    public static Bitmap decodeBase64(String base64String){
        byte[] decodedBytes = Base64.decode(base64String, 0);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    /**
     * Reads whatever file is at path, PDF or not, in 8 KB chunks into memory and returns it
     * base64-encoded; try-with-resources closes the stream, and an I/O or security failure yields
     * an empty string.
     */
    public String convertPDFtoBase64(String path)
    {
        try (InputStream inputStream = new FileInputStream(path))
        {
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            //converting the file to base64
             while ((bytesRead = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
              }

            return Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
        }
        catch (IOException e) {
            e.printStackTrace();

        } catch (SecurityException e) {
            e.printStackTrace();

        }

        return "";

    }

     /**
      * For content URIs, asks the resolver for the MediaStore DATA column of the first row; for
      * other schemes, or when that lookup gives null, it falls back to the URI's own path. A
      * lookup that throws shows the error dialog and still falls back.
      */
     public String getPath(Uri contentUri,Context context) {

        String res = null;
        Cursor cursor;

        String scheme = contentUri.getScheme();

        if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {

             cursor= context.getContentResolver().query(contentUri, null, null, null, null);
            try {

                if(cursor!=null)
                {
                    if (cursor.moveToFirst())
                    {
                        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        res = cursor.getString(column_index);
                    }
                }
            }
             catch(Exception e)
             {
                 toastValidationMessage(context,getResources().getString(R.string.error_occured), R.drawable.error);
                 e.printStackTrace();
             }
             finally
             {
                 if (cursor != null)
                 {
                     cursor.close();
                 }
             }
        }

        if (res == null)
        {
            res = contentUri.getPath();
        }
        return res;
    }

    /**
     * Uses the provider's DISPLAY_NAME for content URIs; otherwise, or when that is null, takes
     * the text after the last '/', so a path "/x/y/photo.jpg" gives "photo.jpg".
     */
    public String getFileName(Uri uri,Context context) {
        String result = null;

        if (uri.getScheme().equals("content"))
        {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst())
                {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * Decodes the base64 image and writes it into a folder named after the app under
     * GetexternalStorage(), replacing any file of the same name. JPEG and PNG are written at
     * quality 90, which PNG ignores because it is lossless; any other extension leaves an empty
     * file. Returns the written file.
     */
    public File saveToFileAndUri(String base64file,String filename,String fileExt) throws Exception
    {
        File file = null;
        // bm is the bitmap object
        Bitmap bm = BasePage.decodeBase64(base64file);

        File filepath = GetexternalStorage();

        File dir_image = new File(filepath.getAbsoluteFile() + "/"+ CommonSettingGeSe.getAppName());

        if (dir_image.exists() == false)
       {
            // A second mkdirs is attempted when the first returns false.
            boolean result = dir_image.mkdirs();
            if (!result) {
                dir_image.mkdirs();
            }
        }

        file = new File(filepath.getAbsoluteFile() + "/"+CommonSettingGeSe.getAppName()+"/" + filename);

        if (file.exists()) {
            file.delete();
        }

        String fname = dir_image.getAbsolutePath() + "/" + filename;


        FileOutputStream out = new FileOutputStream(fname);
        try
        {
            if(fileExt.equalsIgnoreCase(".jpeg") || fileExt.equalsIgnoreCase(".jpg"))
            {
                bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            else if(fileExt.equalsIgnoreCase(".png")){

                bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            }
            out.flush();
        }
        finally
        {
            out.close();
        }

        return file;
    }
    /**
     * Same decode and write as saveToFileAndUri, but returns the app folder rather than the
     * written file.
     */
    public File saveToFileAndUriforrecip(String base64file,String filename,String fileExt) throws Exception
    {
        File file = null;
        Bitmap bm = BasePage.decodeBase64(base64file);

        File filepath = GetexternalStorage();

        File dir_image = new File(filepath.getAbsoluteFile() + "/"+ CommonSettingGeSe.getAppName());

        if (dir_image.exists() == false)
        {
            boolean result = dir_image.mkdirs();
            if (!result) {
                dir_image.mkdirs();
            }
        }

        file = new File(filepath.getAbsoluteFile() + "/"+CommonSettingGeSe.getAppName()+"/" + filename);

        if (file.exists()) {
            file.delete();
        }

        String fname = dir_image.getAbsolutePath() + "/" + filename;

        FileOutputStream out = new FileOutputStream(fname);

        try
        {
            if(fileExt.equalsIgnoreCase(".jpeg") || fileExt.equalsIgnoreCase(".jpg"))
            {
                bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            else if(fileExt.equalsIgnoreCase(".png")){

                bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            }
            out.flush();
        }
        finally
        {
            out.close();
        }

        return dir_image;
    }

    // checks external storage is available
    public boolean checkExternalStorage(){
        // Only the MEDIA_MOUNTED state counts; a read-only mount returns false, and
        // GetexternalStorage then falls back to the data directory.
        boolean bExStorage = false;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            bExStorage = true;
        }
        return bExStorage;
    }

    /**
     * A null target gives false; otherwise the whole text must match Android's EMAIL_ADDRESS
     * pattern, not just a part of it.
     */
    public static boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

     /**
      * Shows the options with nothing preselected (index -1); a tap dismisses the dialog and
      * passes the tapped index to context's callMethod, so context must implement MTCallbackint.
      */
     public static void sourceSelection(final Context context, CharSequence[] options)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
           builder.setSingleChoiceItems(options,-1, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {
                dialog.dismiss();
                ((MTCallbackint)context).callMethod(item);

            }
        });
        builder.create().show();
    }

    /**
     * Returns true below Lollipop, for a null context or permission list, and for an empty list.
     * Otherwise every listed permission must be granted, except the two storage permissions from
     * S_V2 on.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context != null && permissions != null) {
            for (String permission : permissions) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2
                        && (Objects.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE) || Objects.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                    // storage permissions are not checked on these versions
                } else if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Downloads the state list only when the local state table's cursor exists and has no rows; a
     * null cursor skips the request. On STCODE "0" it clears the table, accepts STMSG as an array
     * or a single object, saves the StateData list and shows a toast; a non-zero code shows the
     * server message instead.
     */
    public void GetStateList(final Context context)
    {
        try
        {
            db = new DatabaseHelper(context);

            Cursor cursor = db.getRecordList(DatabaseHelper.sqtable_StateInfo);
            if ((cursor != null) && (cursor.getCount() <= 0))
            {

                String requestString = sRequestClass.getProof("GSTL");

                String Requestdata = soapRequestdata(requestString, "GetStateList");

                String URL = CommonSettingGeSe.getURL() +"service.asmx";
                StringRequest strReq = new StringRequest(Request.Method.POST,URL, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        if(response != null && !response.isEmpty())
                        {
                            JSONObject jsonMainNode = null;
                            try
                            {
                                String jsonText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                jsonMainNode = new JSONObject(jsonText);
                                Log.d("jsonObject  group2", "" + jsonMainNode);
                                JSONObject jsonResponse = jsonMainNode.getJSONObject("MRRESP");

                                String stcode = jsonResponse.getString("STCODE");
                                ResponseString.setStcode(stcode);
                                Object listobject = jsonResponse.get("STMSG");
                                if (stcode.equals("0"))
                                {

                                    ArrayList<StateData> StateList = new ArrayList<>();

                                        // The table is cleared only after a success code, so a
                                        // failed reply keeps any rows already stored.
                                        db.deleteData(DatabaseHelper.sqtable_StateInfo);

                                    // STMSG is accepted either as an array of states or as one
                                    // state object; any other STMSG type still clears the table
                                    // and saves an empty list.
                                    if (listobject instanceof JSONArray)
                                  {
                                      JSONArray jsonArray = jsonResponse.getJSONArray("STMSG");

                                      for(int i=0;i<jsonArray.length();i++)
                                      {
                                          JSONObject jObj = jsonArray.getJSONObject(i);

                                          StateData st = new StateData();
                                          st.setStateID(jObj.getInt("STID"));
                                          st.setStateName(jObj.getString("STNM"));

                                          StateList.add(st);
                                      }

                                  } else if (listobject instanceof JSONObject)
                                    {

                                        JSONObject stateObject = jsonResponse.getJSONObject("STMSG");

                                        StateData st = new StateData();
                                        st.setStateID(stateObject.getInt("STID"));
                                        st.setStateName(stateObject.getString("STNM"));

                                        StateList.add(st);

                                    }
                                    db.saveState(DatabaseHelper.sqtable_StateInfo,StateList);
                                    Toast.makeText(context,"561State Updated Successfully", Toast.LENGTH_LONG).show();
                                }
                                else
                                {
                                    ResponseString.setStmsg(jsonResponse.getString("STMSG"));
                                    Toast.makeText(context,"561 " + ResponseString.getStmsg(), Toast.LENGTH_LONG).show();
                                }
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("561", "Error: " + error.getMessage());
                        Toast.makeText(context,"561 " + ErrorChecking(context,"561",error), Toast.LENGTH_LONG).show();
                    }
                }) {
                    // Volley's default form body is replaced by the SOAP envelope bytes, sent with
                    // the SOAP 1.2 content type.
                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        return Requestdata.getBytes();
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/soap+xml";
                    }
                };


                // Adding request to request queue
                strReq.setRetryPolicy(new DefaultRetryPolicy(connectTimeout,1,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // With the retry policy above, a slow reply waits connectTimeout milliseconds and
                // is retried once; the tag "StateList_Req" identifies the request in the shared
                // queue.
                AppController.getInstance().addToRequestQueue(strReq,"StateList_Req");
            }
            if (cursor != null)
                cursor.close();
          }
            catch (Exception e){
             e.printStackTrace();
            }
    }

    /**
     * Reads every row of tableName, taking the state ID from the MemberId column and the name from
     * STATE_NAME.
     */
    public ArrayList<StateData> GetStateList(final Context context, String tableName)
    {
        ArrayList<StateData> StateList =  new ArrayList<>();
        db = new DatabaseHelper(context);
        Cursor cursor = db.getRecordList(tableName);


        if ((cursor != null) && (cursor.moveToFirst()))
        {
            do
            {

                int id = cursor.getInt(cursor.getColumnIndex("MemberId"));
                String name = cursor.getString(cursor.getColumnIndex("STATE_NAME"));

                StateData st = new StateData();
                st.setStateID(id);
                st.setStateName(name);

                StateList.add(st);
            }
            while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return StateList;
    }

    /**
     * Opens the URI through the content resolver and decodes it; try-with-resources closes the
     * stream. Returns null on an I/O failure, including a missing file, or when the data is not an
     * image.
     */
    public static Bitmap URItoBitmap(Context con, Uri uri) {
        Bitmap bitmap = null;

        try (InputStream inputStream = con.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Switches to the home header: shows the hometool bar, hides the toolbar and binds its
     * notification and top-up buttons. It must be called after onCreate, which binds these views.
     */
    public void Updatetool() {

        homefregment.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.GONE);



        notificationhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                move = new Intent(getPackageName() + ".NotificationList");
                startActivity(move);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        topup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                move = new Intent(getPackageName() + ".TopupRequest");
                startActivity(move);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

    }


    /**
     * Titled-toolbar mode for inner screens: shows the toolbar, title and txt_layout, and hides
     * the home bar, txt_layouthome and the refresh and img_more icons.
     */
    public void Updatetollfrg(String title)
    {
        homefregment.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);

        tvtitle.setText(title);

        txt_layouthome.setVisibility(View.GONE);
        txt_layout.setVisibility(View.VISIBLE);
        imgrefresh.setVisibility(View.GONE);
       img_logout.setVisibility(View.GONE);

    }

    /**
     * Shows the toolbar with a title and txt_layout but leaves the refresh and img_more icons and
     * txt_layouthome as the previous mode left them.
     */
    public void Updatetollfrghome(String title)
    {
        homefregment.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);

        tvtitle.setText(title);

        txt_layout.setVisibility(View.VISIBLE);


    }
    /**
     * Toolbar mode that shows txt_layouthome, whose click opens the redeem dialog, in place of
     * txt_layout; the refresh and img_more icons are hidden.
     */
    public void hometoolbar()
    {
        homefregment.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        txt_layouthome.setVisibility(View.VISIBLE);
        txt_layout.setVisibility(View.GONE);
        imgrefresh.setVisibility(View.GONE);
        img_logout.setVisibility(View.GONE);

    }


    /**
     * Extracts the JSON object between the first '{' and last '}' of a SOAP reply; returns null
     * when there are no braces or the text does not parse, so callers must check for null.
     */
    public static JSONObject GetJSON(String response){

        JSONObject jsonMainNode = null;
        try {

            jsonMainNode = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));

        }catch (Exception e)
        {
            e.printStackTrace();

        }

        return jsonMainNode;
    }


    /**
     * Builds a payment receipt as HTML in an off-screen WebView and sends it to the system print
     * service once loaded. The progress dialog stays up until onPageFinished has created the print
     * job. Every inserted value, including the footer time, is HTML-escaped with xmlText.
     */
    public void doWebViewPrint(final Context context, String TransId, String DateTime, String ServiceName,
                               String MobileNo, String Status, String Amount)
    {
        showProgressDialog(context);
        WebView wv = new WebView(context);

        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes the WebView load any navigation itself instead of handing
                // it to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The print job is created only after the page finishes loading, because the print
                // adapter renders what the WebView currently holds.
                createWebPrintJob(context, view);
                closeProgressDialog();
                mWebView = null;
            }
        });

        Calendar c =  Calendar.getInstance();
        // The receipt time uses the Asia/Calcutta zone whatever the device zone is. Fields are not
        // zero-padded and the seconds part is the calendar minimum, 0, so day 5, month 3 at 9:07
        // prints as "5:3:<year>:9:7:0" after the app name and " at ".
        c.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        int year = c.get(Calendar.YEAR);
        int month = 1+c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour24 = c.get(Calendar.HOUR_OF_DAY);               // 24 hour clock
        int minute = c.get(Calendar.MINUTE);                    // 0 to 59
        int minimum_Sec = c.getActualMinimum(Calendar.SECOND);

        String printDateTime = context.getResources().getString(R.string.app_name) + " at "+ day + ":" + month + ":" + year + ":"  + hour24 + ":"+ minute + ":" +minimum_Sec;

        String html = "<!DOCTYPE html>"+
                        "<html xmlns=\"http://www.w3.org/1999/xhtml\">" +
                       "<head>" +
                       "<title></title>" +
                       "<style type=\"text/css\" media=\"print\">\n" +
                         "        @page {\n" +
                         "            size: auto; /* auto is the initial value */\n" +
                         "            margin: 0mm; /* this affects the margin in the printer settings */\n" +
                         "        }\n" +
                         "\n"+
                        "        html {\n" +
                        "            background-color: #FFFFFF;\n" +
                        "            margin: 0px; /* this affects the margin on the html before sending to printer */\n" +
                        "        }\n" +
                         "    </style>\n" +
                       "    <style type=\"text/css\">\n" +
                        "        .auto-style2 {\n" +
                        "            text-align: justify;\n" +
                        "        }\n" +
                        "\n"+
                        "        .auto-style4 {\n" +
                        "            text-align: right;\n" +
                        "            height: 2px;\n" +
                        "            margin-top: 0px;\n" +
                        "        }\n" +
                         "\n"+
                           "        tr {\n" +
                           "            border-bottom: 1px solid black;\n" +
                           "            border-collapse: collapse;\n" +
                           "        }\n" +
                           "\n"+
                       "        \u200b.newStyle1 {\n" +
                       "            font-family: Georgia, \"Times New Roman\", Times, serif;\n" +
                           "        }\n"+
                           "\n"+
                           "        .newStyle2 {\n" +
                           "            border-collapse: collapse;\n" +
                           "        }\n"+
                        "    </style>\n" +
                         "</head>\n"+
                       "<body onload=\"gotoHtml()\">\n" +
                       "    <table style=\"width: auto; margin: 0px auto auto auto; border: none; height: 100%;\">\n" +
                       "        <tr style=\"border: none;\">\n" +
                       "            <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                        "                <img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:100px; height:34px;\" />\n" +
                        "            </td>\n" +
                        "        </tr>\n" +
                       "        <tr style=\"border: none;\">\n" +
                       "            <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                       "                <div style=\"height: 15px; width:100%;\">\n" +
                        "                    <h4 class=\"auto-style4\" style=\"text-align:center;\">\n" +
                        "                        <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n" +
                        "                    </h4>\n" +
                        "                </div>\n"+
                       "            </td>\n" +
                       "        </tr>\n" +
                       "        <tr>\n" +
                       "            <td>\n" +
                        "                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                       "                    <tr style=\"border: none;padding:0px;\">\n" +
                       "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Txn No.</td>\n" +
                       "                        <td class=\"auto-style2\">:</td>\n" +
                       "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"+xmlText(TransId)+"</td>\n" +
                       "                    </tr>\n" +
                       "                    <tr style=\"border: 0px;\">\n" +
                       "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Txn Date</td>\n" +
                       "                        <td class=\"auto-style2\">:</td>\n" +
                       "                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">"+xmlText(DateTime)+"</td>\n" +
                       "                    </tr>\n" +
                       "                    <tr style=\"border: 0px;\">\n" +
                       "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Service</td>\n" +
                       "                        <td class=\"auto-style2\">:</td>\n" +
                       "                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">"+xmlText(ServiceName)+"</td>\n" +
                       "                    </tr>\n" +
                       "                    <tr style=\"border: 0px;\">\n" +
                       "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Cust ID/No </td>\n" +
                       "                        <td class=\"auto-style2\">:</td>\n" +
                       "                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">"+xmlText(MobileNo)+"</td>\n" +
                       "                    </tr>\n" +
                       "                    <tr style=\"border: 0px;\">\n" +
                       "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n" +
                       "                        <td class=\"auto-style2\">:</td>\n" +
                       "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"+xmlText(Status)+"</td>\n" +
                       "                    </tr>\n" +
                       "                    <tr style=\"border: 0px;\">\n" +
                       "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n" +
                       "                        <td class=\"auto-style2\">:</td>\n" +
                       "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+xmlText(Amount)+"</td>\n" +
                       "                    </tr>\n" +
                       "                </table>\n" +
                       "            </td>\n" +
                       "        </tr>\n" +
                       "        <tr>\n" +
                       "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                       "                <font name=\"Times new Roman\"> <span class=\"newStyle1\"></span> "+xmlText(printDateTime)+"</font>\n" +
                       "            </td>\n" +
                       "        </tr>\n" +
                       "    </table>\n" +
                       "</body>\n" +
                       "</html>";

        // A null base URL loads the HTML string directly as the page, encoded as UTF-8.
        wv.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null);

        // Held until the page has loaded and the print job has been created
        mWebView = wv;
    }

    /**
     * Gets the PrintManager and a print adapter from the loaded WebView, then starts a job named
     * "Document" with default PrintAttributes; the system print dialog takes over from there.
     */
    private void createWebPrintJob(Context context, WebView webView)
    {
        PrintManager printManager = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        }

        // Get a PrintDocumentAdapter instance
        PrintDocumentAdapter printAdapter = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            printAdapter = webView.createPrintDocumentAdapter("Document");
        }

        // Create a print job with name and adapter instance
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            String jobName = "Document";
            PrintAttributes.Builder builder = new PrintAttributes.Builder();
            printManager.print(jobName, printAdapter,
                    builder.build());
        }
    }

    /**
     * Public DCIM folder when external storage is mounted, otherwise the device data directory;
     * saveToFileAndUri and saveToFileAndUriforrecip create their app folder under this path.
     */
    public File GetexternalStorage()
    {
        File filepath;

        if(checkExternalStorage()) {
            filepath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        }
        else {
            filepath = Environment.getDataDirectory();
        }

        return filepath;

    }
}
