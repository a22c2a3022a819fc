/*
 * Builds the main home screen after login. onCreate binds the views, starts the banner slider and
 * news ticker, and copies the member type and level from ResponseString into Constants. On first
 * entry, guarded by the required or required1 flag, it starts the news, operator-list or
 * member-list fetches and the update check. That same type-versus-level test picks which Constants
 * menu arrays feed the icon grids and which report icons are shown. Balances come from
 * ResponseString through setHomeBal and are refreshed by a broadcast receiver that is registered
 * in onResume and removed in onPause. selectCall requests an access key over SOAP, then starts
 * NPHomePage for a result that onActivityResult handles.
 */
package com.ralvatro;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskMemberList;
import com.norvalia.AsyncLib.AsynctaskNewsTicker;
import com.norvalia.AsyncLib.AsynctaskOperatorList;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.HomepageGeSe;
import com.norvalia.BeansLib.MemebrListGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.InterfaceLib.MemberListCallback;
import com.norvalia.InterfaceLib.callback;
import com.norvalia.InterfaceLib.clearControl;
import com.norvalia.InterfaceLib.dialogdiss;
import com.norvalia.InterfaceLib.operatorListCallback;
import com.norvalia.LoginLib;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.ralvatro.adapter.AdapterHomeIcon;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.novitypayrecharge.NPHomePage;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;

import java.util.ArrayList;

import org.json.JSONObject;

import ss.com.bannerslider.Slider;
import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * Implements dialogdiss so the icon adapter can close the bottom sheet through dismiss_dialog, and
 * clearControl, whose onClearControl does nothing here.
 */
public class HomePage extends BaseActivity implements dialogdiss, clearControl {
    /**
     * Despite its name, this holds the report grid items; onCreate rebuilds it from scratch for
     * each branch before binding it to reportlist.
     */
    ArrayList<HomepageGeSe> rechargeiconarray;
    /**
     * Recreated on every getmoreapp call, so the bottom sheet never accumulates duplicate entries.
     */
    ArrayList<HomepageGeSe> settingsarray;
    RecyclerView recharge_list, reportlist, utilitylist, mtmenulist;
    /**
     * Static so the same ticker view is reachable from the broadcast receiver, which shows it and
     * sets its text when news arrives.
     */
    static TextView textViewMarqToLeft;
    /**
     * Fixed at 8.0 in onCreate and passed to checkUpdates in either first-entry branch.
     */
    static double versionCode;
    static String versionName;
    /**
     * Last balance string read by setHomeBal; it is either a single amount or two amounts joined
     * by a pipe.
     */
    static String bal;
    /**
     * Scratch holder reused while building lists; a new HomepageGeSe is created before each add,
     * otherwise every list slot would point at one object carrying the last name and icon.
     */
    HomepageGeSe lv;
    TextView txt_mainbal, txt_dmrbal, txt_discout, txtfname, txt_recharge, txt_report, txt_mttransfer;
    TextView txt_dtnotification, txt_billpaymnet;
    /**
     * Assigned only in getmoreapp, so dismiss_dialog relies on the sheet having been opened first.
     */
    BottomSheetDialog dialog_moreapp;
    FloatingActionButton img_more;
    RelativeLayout layout_banking, ly_utility;
    private String[] mStringArray;
    private Slider slider;
    private int PERMISSIONS_REQUEST = 5000;
    String[] PERMISSIONS;
    private PermissionHelper permissionHelper;
    /**
     * Same value that GetAccesKey passes to startActivityForResult, which is how onActivityResult
     * recognises the NPHomePage result.
     */
    int AEPS_REQUEST_CODE = Constants.nps_result_code;
    Integer colorcode;
    /**
     * Filled from a successful access-key response; sessionid and accesskey are then passed as
     * extras to NPHomePage.
     */
    String sessionid, accesskey, accesstimeout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        Updatetollfrghome(getResources().getString(R.string.app_name));

        recharge_list = findViewById(R.id.rechargemenu);
        reportlist = findViewById(R.id.reportmenu);
        txt_mainbal = findViewById(R.id.txt_mainwallet);
        txt_dmrbal = findViewById(R.id.txt_dmrwalet);
        txt_discout = findViewById(R.id.txt_discount);
        txt_recharge = findViewById(R.id.text_recharge);
        txt_mttransfer = findViewById(R.id.text_mt);
        utilitylist = findViewById(R.id.rv_billpayment);
        mtmenulist = findViewById(R.id.mtmenu);
        ly_utility = findViewById(R.id.layout_billpayment);
        txtfname = findViewById(R.id.txt_fname);
        // Greeting combines the firm name and the member code from the login response, e.g. a firm
        // "Acme" with code "R12" gives "Welcome to Acme (R12)".
        txtfname.setText("Welcome to " + ResponseString.getFirm() + " (" + ResponseString.getMemberCode() + ")");
        // img_logout is inherited from the base activity; tapping it runs the same logout that the
        // exit dialog uses.
        img_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout(HomePage.this);
            }
        });
        txt_report = findViewById(R.id.txt_report);
        textViewMarqToLeft = findViewById(R.id.home_foter);

        // A failing state-list load is only logged, so the rest of the screen still builds.
        try {
            GetStateList(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] permissions = new String[]{android.Manifest.permission.POST_NOTIFICATIONS,
                    android.Manifest.permission.ACCESS_FINE_LOCATION
                    , android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            String[] permissions = new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION
                    , android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        // Registers the Picasso-based loader with the slider library before the adapter is
        // attached and asks for images.
        Slider.init(new PicassoImageLoadingService(this));
        slider = findViewById(R.id.banner_slider1);
        slider.setIndicatorStyle(2);
        // Slides come from MainSliderAdapter, which maps positions 0 to 5 onto six server image
        // paths.
        slider.setAdapter(new MainSliderAdapter());
        slider.setSelectedSlide(0);


        // Tapping the ticker refetches the news list; on status "0" it stores the text in
        // newsInfo, opens NewsTickerActivity and finishes this activity, otherwise it shows the
        // server message.
        textViewMarqToLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (BaseActivity.isInternetConnected(HomePage.this)) {

                        AsynctaskNewsTicker newsTickerTask = new AsynctaskNewsTicker(HomePage.this, new callback() {
                            @Override
                            public void run(String result) {
                                BasePage.closeProgressDialog();
                                if (ResponseString.getStcode().equals("0")) {
                                    newsInfo = result;
                                    Intent Inext = new Intent(HomePage.this, NewsTickerActivity.class);
                                    startActivity(Inext);
                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                    finish();
                                } else {
                                    try {
                                        BasePage.toastValidationMessage(HomePage.this, ResponseString.getStmsg(), R.drawable.error);
                                    } catch (NullPointerException ex) {
                                        ex.printStackTrace();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                } // if webservice error
                            }
                        });
                        // The progress dialog is shown before the request starts; the callback
                        // closes it first thing, whichever outcome follows. Without a connection
                        // nothing happens on tap.
                        BasePage.showProgressDialog(HomePage.this);
                        newsTickerTask.onPreExecute("GetNewsList");

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // An empty newsInfo hides the ticker. Otherwise selecting it and forcing a single line
        // lets a marquee TextView scroll the text.
        if (newsInfo.equals("")) {
            textViewMarqToLeft.setVisibility(View.GONE);

        } else {
            textViewMarqToLeft.setSelected(true);
            textViewMarqToLeft.setSingleLine(true);
            textViewMarqToLeft.setText(newsInfo);
        }

        img_more = (FloatingActionButton) findViewById(R.id.float_more);
        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getmoreapp();
            }
        });

        // Fills the balance labels from the login response as soon as they are bound, before any
        // network call returns.
        setHomeBal(this);
        db = new DatabaseHelper(this);

        versionCode = 8.0;

        // Both values are parsed only when both strings are non-empty; a non-numeric value shows a
        // toast and leaves the earlier Constants values in place.
        try {
            if (!ResponseString.getMemberType().equalsIgnoreCase("") && !ResponseString.getRTLevel().equalsIgnoreCase("")) {
                Constants.membertype = Integer.parseInt(ResponseString.getMemberType());
                Constants.rtlevel = Integer.parseInt(ResponseString.getRTLevel());
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.numberformaterror), Toast.LENGTH_LONG).show();
        }

        try {
            // Both the first-entry fetches and the menu selection below branch on membertype being
            // at or above rtlevel.
            if (Constants.membertype >= Constants.rtlevel) {
                // required1 is cleared after the fetches, so later onCreate calls skip them for as
                // long as the flag stays false.
                if (required1) {
                    NewsWebServiceCall(this);

                    // The operator table is emptied just before the count check, so the service
                    // list is requested again whenever the cursor comes back empty or null; the
                    // callback ignores the returned list.
                    db.deleteData(DatabaseHelper.sqtable_OperatorList);
                    Cursor curOpr = db.getRecordList(DatabaseHelper.sqtable_OperatorList);
                    if (curOpr == null || curOpr.getCount() <= 0) {

                        AsynctaskOperatorList asyncTaskForOpList = new AsynctaskOperatorList(HomePage.this, new operatorListCallback() {
                            @Override
                            public void run(ArrayList<OperatorListGeSe> rList) {

                            }
                        }, "SERVICEID", "SERVICENAME", "SMSCODE", "SERVICETYPE", "SERVICEMODE", "OPERATORID", true);
                        asyncTaskForOpList.onPreExecute("GetServiceList");
                    }
                    // The cursor is closed whether or not the fetch was started; the null check
                    // covers a failed query.
                    if (curOpr != null) curOpr.close();
                    checkUpdates(this, versionCode);
                    required1 = false;
                }

            } else {
                // Lower-level members use the separate required flag, cleared after the member
                // list fetch and update check.
                if (required) {
                    NewsWebServiceCall(this);
                    try {
                        // The member-list callback ignores its result; a failure while starting
                        // the task is only logged.
                        new AsynctaskMemberList(this, new MemberListCallback() {
                            @Override
                            public void run(ArrayList<MemebrListGeSe> rList) {

                            }
                        }, "FIRMNAME", "MEMBERNAME", "MOBILENO", "COMMISSION", "BALANCE", "MEMBERID", "MEMBERCODE", "DMRBAL").onPreExecute("GetMemberList");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    checkUpdates(this, versionCode);
                    required = false;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // When any of the four menu arrays is missing, LoginLib rebuilds the map and the function
        // lists that fill them.
        if (Constants.membertype >= Constants.rtlevel) {
            if ((Constants.finalArray == null) || (Constants.bankingArray == null)
                    || (Constants.utilityArray == null) || (Constants.otherArray == null)) {
                LoginLib.setHashMap();
                LoginLib.setFunctions();
            }

        } else {
            // This branch hides the bill-payment section and adds an AEPS settlement entry only
            // when finalArray was just rebuilt. On a later onCreate finalArray is already
            // non-null, so the entry is not added twice.
            ly_utility.setVisibility(View.GONE);
            if (Constants.finalArray == null) {
                LoginLib.setHashMap();
                LoginLib.setFunctions();
                lv = new HomepageGeSe();
                lv.setName(getString(R.string.aepssettelment));
                lv.setDrawableId(R.drawable.aepssettelment);
                Constants.finalArray.add(lv);
            }

            rechargeiconarray = new ArrayList<>();
            // Relabels the first section heading for this member level.
            txt_recharge.setText("Registration and Other menu");
        }

        //Recharge Icon
        AdapterHomeIcon homeRchAdapter = new AdapterHomeIcon(this, Constants.finalArray);
        // Each grid uses 4 columns, so for example 10 icons lay out as rows of 4, 4 and 2. The
        // adapter receives the Constants list itself.
        recharge_list.setLayoutManager(new GridLayoutManager(this, 4));
        recharge_list.setItemAnimator(new DefaultItemAnimator());
        recharge_list.setAdapter(homeRchAdapter);

//MT Menu
        AdapterHomeIcon homeMTAdapter = new AdapterHomeIcon(this, Constants.bankingArray);
        mtmenulist.setLayoutManager(new GridLayoutManager(this, 4));
        mtmenulist.setItemAnimator(new DefaultItemAnimator());
        mtmenulist.setAdapter(homeMTAdapter);

        //Utility Array  Menu
        AdapterHomeIcon utilityAdapter = new AdapterHomeIcon(this, Constants.utilityArray);
        utilitylist.setLayoutManager(new GridLayoutManager(this, 4));
        utilitylist.setItemAnimator(new DefaultItemAnimator());
        utilitylist.setAdapter(utilityAdapter);


        // The first branch builds 7 report icons; the else branch builds the same 7 in the same
        // order plus an outstanding-membership icon, 8 in all.
        if (Constants.membertype >= Constants.rtlevel) {
            rechargeiconarray = new ArrayList<>();

            lv = new HomepageGeSe();
            lv.setName(getResources().getString(R.string.trnstatus));
            lv.setDrawableId(R.drawable.ic_transctionstatus);
            rechargeiconarray.add(lv);

            lv = new HomepageGeSe();
            lv.setName(getResources().getString(R.string.trnreport));
            lv.setDrawableId(R.drawable.ic_rechargereport);
            rechargeiconarray.add(lv);


            lv = new HomepageGeSe();
            lv.setName(getResources().getString(R.string.lbl_myledger));
            lv.setDrawableId(R.drawable.ic_ledger);
            rechargeiconarray.add(lv);

            lv = new HomepageGeSe();
            lv.setName(getResources().getString(R.string.txt_notification));
            lv.setDrawableId(R.drawable.ic_notification);
            rechargeiconarray.add(lv);


            lv = new HomepageGeSe();
            lv.setName(getResources().getString(R.string.topuprcv));
            lv.setDrawableId(R.drawable.ic_topuprev);
            rechargeiconarray.add(lv);

            lv = new HomepageGeSe();
            lv.setName(getResources().getString(R.string.prod_ord_status));
            lv.setDrawableId(R.drawable.ic_ecommerce);
            rechargeiconarray.add(lv);

            lv = new HomepageGeSe();
            lv.setName(getResources().getString(R.string.discount_matrix));
            lv.setDrawableId(R.drawable.ic_discount_matrix);
            rechargeiconarray.add(lv);


        } else {
            rechargeiconarray = new ArrayList<>();
            lv = new HomepageGeSe();
            lv.setName(getResources().getString(R.string.trnstatus));
            lv.setDrawableId(R.drawable.ic_transctionstatus);
            rechargeiconarray.add(lv);

            lv = new HomepageGeSe();
            lv.setName(getResources().getString(R.string.trnreport));
            lv.setDrawableId(R.drawable.ic_rechargereport);
            rechargeiconarray.add(lv);

            lv = new HomepageGeSe();
            lv.setName(getResources().getString(R.string.lbl_myledger));
            lv.setDrawableId(R.drawable.ic_ledger);
            rechargeiconarray.add(lv);

            lv = new HomepageGeSe();
            lv.setName(getResources().getString(R.string.txt_notification));
            lv.setDrawableId(R.drawable.ic_notification);
            rechargeiconarray.add(lv);

            lv = new HomepageGeSe();
            lv.setName(getResources().getString(R.string.topuprcv));
            lv.setDrawableId(R.drawable.ic_topuprev);
            rechargeiconarray.add(lv);

            lv = new HomepageGeSe();
            lv.setName(getResources().getString(R.string.prod_ord_status));
            lv.setDrawableId(R.drawable.ic_ecommerce);
            rechargeiconarray.add(lv);

            lv = new HomepageGeSe();
            lv.setName(getResources().getString(R.string.discount_matrix));
            lv.setDrawableId(R.drawable.ic_discount_matrix);
            rechargeiconarray.add(lv);

            lv = new HomepageGeSe();
            lv.setName(getResources().getString(R.string.moutstanding));
            lv.setDrawableId(R.drawable.ic_membership__1_);
            rechargeiconarray.add(lv);

        }
        // Report Icon
        AdapterHomeIcon reportAdapter = new AdapterHomeIcon(this, rechargeiconarray);
        // Binds whichever report list the branch above produced to a 4-column grid.
        reportlist.setLayoutManager(new GridLayoutManager(this, 4));
        reportlist.setItemAnimator(new DefaultItemAnimator());
        reportlist.setAdapter(reportAdapter);


    }

    /**
     * Splits on a literal pipe, escaped because split takes a regex: "150.00|20.50" shows 150.00
     * and 20.50, while "150.00" alone shows 150.00 with 0.00 in the second label. The third label
     * gets the commission here, not the outstanding amount.
     */
    private void setbalance() {
        String[] balarry = ResponseString.getBal().split("\\|");
        txt_mainbal.setText(balarry[0].trim());
        txt_dmrbal.setText(balarry.length > 1 ? balarry[1].trim() : "0.00");
        txt_discout.setText(ResponseString.getCommision());
    }

    /**
     * Reacts to the "home_bal_update" broadcast registered in onResume.
     */
    private BroadcastReceiver update_broadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as false.
            boolean isnews = intent.getBooleanExtra("isNews", false);
            boolean isbal = intent.getBooleanExtra("isBal", false);
            // A balance update rereads ResponseString rather than taking the amount from the
            // intent.
            if (isbal) setHomeBal(HomePage.this);
            // News from the intent also reveals the ticker, even if onCreate hid it because
            // newsInfo was empty.
            if (isnews) { newsInfo = intent.getStringExtra("news"); textViewMarqToLeft.setVisibility(View.VISIBLE); textViewMarqToLeft.setText(newsInfo); }
        }
    };

    /**
     * The context argument is not read; the values come from ResponseString and go to the three
     * labels. For "1200.50|300" the main label shows 1200.50 and the second shows 300.
     */
    public void setHomeBal(Context context) {

        try {
            bal = ResponseString.getBal();

            // For "100|" split drops the trailing empty piece, so reading index 1 throws and the
            // catch leaves the labels unchanged. A null balance is caught the same way.
            if (bal.contains("|")) {
                String[] balarry = bal.split("\\|");
                String mainBalance = balarry[0];
                String dmrBalance = balarry[1];
                txt_mainbal.setText(mainBalance.trim());
                txt_dmrbal.setText(dmrBalance.trim());
                txt_discout.setText(ResponseString.getOutstanding());

            } else {
                txt_mainbal.setText(ResponseString.getBal());
                txt_dmrbal.setText("0.00");
                txt_discout.setText(ResponseString.getOutstanding());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the icon adapter after an item in the bottom sheet is chosen.
     */
    @Override
    public void dismiss_dialog() {
        dialog_moreapp.dismiss();
    }

    /**
     * The position is not used; any selection routed here starts the access-key request.
     */
    @Override
    public void selectCall(int position) {
        colorcode = getResources().getColor(R.color.statusBarColor);
        GetAccesKey();
    }

    /**
     * Builds an XML request from the mobile number, SMS password and device id, wraps it in a SOAP
     * envelope with soapRequestdata, and posts it to OtherService.asmx. A status of 0 leads to
     * starting NPHomePage.
     */
    private void GetAccesKey() {
        try {
            if (BasePage.isInternetConnected(this)) {
                BasePage.showProgressDialog(this);

                String deviceid = ResponseString.getNotifyKey();
                // Collapses each "--" into "-" in one left-to-right pass, so "ab--cd" becomes
                // "ab-cd" but "a---b" becomes "a--b".
                deviceid = deviceid.replace("--", "-");

                String generate_key = "<MRREQ><REQTYPE>NWGAK</REQTYPE><MOBILENO>" + ResponseString.getMobno()
                        + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><DID>"
                        + deviceid + "</DID></MRREQ>";
                String strSOAPData = soapRequestdata(generate_key, "NWLA_GetAccessKey");

                // The request goes out at high priority with a tag, which AndroidNetworking can
                // use to cancel it.
                AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(strSOAPData.getBytes())
                        .setTag("NWLA_GetAccessKey")
                        .setPriority(com.androidnetworking.common.Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // Only a non-empty body is parsed; the progress dialog is closed
                                // inside the try before parsing.
                                if (!response.isEmpty()) {
                                    try {
                                        BasePage.closeProgressDialog();


                                        JSONObject object = null;
                                        // Takes the span from the first "{" to the last "}", so
                                        // JSON wrapped in a SOAP envelope is cut out whole. A body
                                        // with no braces makes substring throw, which ends in the
                                        // common-error toast.
                                        String json = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        object = new JSONObject(json);

                                        JSONObject mrResponse = object.getJSONObject("MRRESP");

                                        // A missing or non-numeric STCODE throws and lands in the
                                        // catch below.
                                        int STCODE = mrResponse.getInt("STCODE");
                                        if (STCODE == 0) {
                                            String STMSG = mrResponse.getString("STMSG");
                                            sessionid = mrResponse.getString("SESSIONID");
                                            accesskey = mrResponse.getString("ACCESSKEY");
                                            accesstimeout = mrResponse.getString("ACCESSTO");

                                            if (sessionid != null && accesskey != null && accesstimeout != null) {
                                                // create and call intent
                                                Intent intent = new Intent(HomePage.this, NPHomePage.class);
                                                intent.putExtra("sesionkey", sessionid);
                                                intent.putExtra("app_name", getResources().getString(R.string.app_name));
                                                intent.putExtra("accesskey", accesskey);
                                                intent.putExtra("Latitude", ResponseString.getLatitude());
                                                intent.putExtra("Longitude", ResponseString.getLongitude());
                                                intent.putExtra("Accuracy", ResponseString.getAccuracy());
                                                intent.putExtra("URL", CommonSettingGeSe.getURL() + "NPWAPI/");
                                                intent.putExtra("Colour", "#6720a4");

                                                // The result comes back through onActivityResult
                                                // under the same request code.
                                                startActivityForResult(intent, Constants.nps_result_code);

                                            } else {
                                                BasePage.toastValidationMessage(HomePage.this, "Empty Response", R.drawable.error);
                                            }
                                        } else {
                                            String STMSG = mrResponse.getString("STMSG");
                                            BasePage.toastValidationMessage(HomePage.this, STMSG, R.drawable.error);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();

                                        BasePage.toastValidationMessage(HomePage.this, getResources().getString(R.string.common_error), R.drawable.error);
                                    }
                                }

                            }

                            @Override
                            public void onError(ANError anError) {
                                // A non-zero code means the server answered, so its body and
                                // detail are logged; otherwise only the detail is. Both paths
                                // close the dialog and show the common error.
                                if (anError.getErrorCode() != 0) {
                                    // received error from server
                                    Log.d("PayUMoneySDK Sample", "onError errorCode : " + anError.getErrorCode());
                                    Log.d("PayUMoneySDK Sample", "onError errorBody : " + anError.getErrorBody());
                                    Log.d("PayUMoneySDK Sample", "onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    Log.d("PayUMoneySDK Sample", "onError errorDetail : " + anError.getErrorDetail());
                                }

                                BasePage.closeProgressDialog();
                                BasePage.toastValidationMessage(HomePage.this, getResources().getString(R.string.common_error), R.drawable.error);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();


        }

    }

    /**
     * Builds a new bottom sheet on each call with 13 fixed entries laid out 4 per row, giving rows
     * of 4, 4, 4 and 1; the adapter handles taps.
     */
    public void getmoreapp() {

        settingsarray = new ArrayList<>();
        dialog_moreapp = new BottomSheetDialog(this);
        dialog_moreapp.setContentView(R.layout.bottom_sheet);
        dialog_moreapp.setCancelable(true);
        // The sheet's views exist only after setContentView, so the lookup has to come after it.
        final RecyclerView moreapp_list = dialog_moreapp.findViewById(R.id.home_recycler_view);
        settingsarray = new ArrayList<>();

        lv = new HomepageGeSe();
        lv.setName(getResources().getString(R.string.setting));
        lv.setDrawableId(R.drawable.ic_settings);
        settingsarray.add(lv);

        lv = new HomepageGeSe();
        lv.setName(getResources().getString(R.string.mydetails));
        lv.setDrawableId(R.drawable.ic_user);
        settingsarray.add(lv);

        lv = new HomepageGeSe();
        lv.setName(getResources().getString(R.string.editprofile));
        lv.setDrawableId(R.drawable.ic_voucher);
        settingsarray.add(lv);

        lv = new HomepageGeSe();
        lv.setName(getResources().getString(R.string.kyc_upload));
        lv.setDrawableId(R.drawable.ic_kyc_black);
        settingsarray.add(lv);

        lv = new HomepageGeSe();
        lv.setName(getResources().getString(R.string.contactus));
        lv.setDrawableId(R.drawable.ic_agenda);
        settingsarray.add(lv);

        lv = new HomepageGeSe();
        lv.setName(getResources().getString(R.string.txt_clicktocall));
        lv.setDrawableId(R.drawable.ic_phones);
        settingsarray.add(lv);


        lv = new HomepageGeSe();
        lv.setName(getResources().getString(R.string.txt_complaint));
        lv.setDrawableId(R.drawable.ic_complainreg);
        settingsarray.add(lv);

        lv = new HomepageGeSe();
        lv.setName(getResources().getString(R.string.txt_complaint_status));
        lv.setDrawableId(R.drawable.ic_complainsts);
        settingsarray.add(lv);

        lv = new HomepageGeSe();
        lv.setName(getResources().getString(R.string.balance));
        lv.setDrawableId(R.drawable.drawer_wallet);
        settingsarray.add(lv);

        lv = new HomepageGeSe();
        lv.setName(getResources().getString(R.string.shareapp));
        lv.setDrawableId(R.drawable.drawer_share);
        settingsarray.add(lv);

        lv = new HomepageGeSe();
        lv.setName(getResources().getString(R.string.rateus));
        lv.setDrawableId(R.drawable.drawer_rateus);
        settingsarray.add(lv);

        lv = new HomepageGeSe();
        lv.setName(getResources().getString(R.string.refresh));
        lv.setDrawableId(R.drawable.drawer_refresh);
        settingsarray.add(lv);

        lv = new HomepageGeSe();
        lv.setName(getResources().getString(R.string.btn_logout));
        lv.setDrawableId(R.drawable.drawer_logout);
        settingsarray.add(lv);

        AdapterHomeIcon homemoreAdapter = new AdapterHomeIcon(this, settingsarray);


        moreapp_list.setLayoutManager(new GridLayoutManager(this, 4));

        moreapp_list.setItemAnimator(new DefaultItemAnimator());

        moreapp_list.setAdapter(homemoreAdapter);

        dialog_moreapp.show();
    }

    /**
     * Only results for the NPHomePage request code are handled. RESULT_OK reads the result extra;
     * a cancel toasts when the intent is null or its result is null or empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AEPS_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {

                String result = data.getStringExtra("result");
            } else if (resultCode == RESULT_CANCELED) {

                if (data == null) {
                    // data is blank i.e it hasn't coming from the SDK
                    String statusErrorMsg = "data is blank";

                    Toast.makeText(this, statusErrorMsg, Toast.LENGTH_LONG).show();
                } else {
                    String result = data.getStringExtra("result");
                    if (result == null || result.equalsIgnoreCase("")) {
                        // response is blank
                        String statusErrorMsg = "response is blank";

                        Toast.makeText(this, statusErrorMsg, Toast.LENGTH_LONG).show();

                    }
                }
            }
            // Runs after any result code for this request, so the balance is refreshed whether the
            // flow succeeded or was cancelled.
            setBalance();
        }
    }

    @Override
    protected void onResume() {
        // Registered on resume and unregistered on pause, so balance and news broadcasts update
        // the screen only while it is in the foreground.
        registerBroadCast(this, update_broadcast, "home_bal_update");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        unregisterBroadCast(this, update_broadcast);
        // Closes any progress dialog still showing from a pending request so it does not outlive
        // the visible screen.
        closeProgressDialog();
        super.onPause();
    }

    @Override
    public void onClearControl() {

    }

    /**
     * The distance threshold is 10, and the time threshold below works out to 1000 * 60 * 1 =
     * 60000 ms, one minute.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1;
    /**
     * getLatitude and getLongitude read from this when it is set and otherwise return the last
     * cached value.
     */
    Location location;
    double latitude;
    double longitude;
    double accurcy;

    // flag for GPS status
    boolean isGPSEnabled = false;

    // flag for network status
    boolean isNetworkEnabled = false;

    // flag for location availability
    boolean canGetLocation = false;

    protected LocationManager locationManager;


    /**
     * Returns 0.0 until a location has been read, because the double field starts at zero.
     */
    public double getLatitude() {
        if (location != null) {
            latitude = location.getLatitude();
        }

        // return latitude
        return latitude;
    }

    /**
     * Function to get longitude
     */
    public double getLongitude() {
        if (location != null) {
            longitude = location.getLongitude();
        }
        return longitude;
    }

    /**
     * Function to check whether a location can be obtained
     *
     * @return boolean
     */
    public boolean canGetLocation() {
        // Returns the stored flag, which starts false.
        return this.canGetLocation;
    }

    /**
     * Function to show settings alert dialog On pressing Settings button will
     * lauch Settings Options
     */
    public void showSettingsAlert() {
        // The Settings button opens the system location-source settings; Cancel only closes the
        // dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("GPS settings");

        alertDialog
                .setMessage("GPS is not enabled. Do you want to go to settings menu?");

        alertDialog.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }


    /**
     * Only delegates to the superclass; the annotation limits it to API 26 and above.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }


    @Override
    public void onBackPressed() {
        // Back is replaced by a confirmation dialog and super is not called, so the activity only
        // leaves through logout on Yes; No just closes the dialog.
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("Do you want to exit?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        logout(HomePage.this);

                    }
                }).create()
                .show();
    }


    /**
     * Serves six fixed slides from the server base URL. Positions 0 to 5 map to images 011 to 016,
     * with imagenotavailable used as both the placeholder and the error image.
     */
    public class MainSliderAdapter extends SliderAdapter {

        @Override
        public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder) {

            // A position outside 0 to 5 binds nothing, but getItemCount keeps positions within
            // that range.
            switch (position) {
                case 0:
                    imageSlideViewHolder.bindImageSlide(CommonSettingGeSe.getURL() + "Web/Images/Front/slider/011.jpg", R.drawable.imagenotavailable, R.drawable.imagenotavailable);
                    break;
                case 1:

                    imageSlideViewHolder.bindImageSlide(CommonSettingGeSe.getURL() + "Web/Images/Front/slider/012.jpg", R.drawable.imagenotavailable, R.drawable.imagenotavailable);
                    break;
                case 2:
                    imageSlideViewHolder.bindImageSlide(CommonSettingGeSe.getURL() + "Web/Images/Front/slider/013.jpg", R.drawable.imagenotavailable, R.drawable.imagenotavailable);
                    break;
                case 3:
                    imageSlideViewHolder.bindImageSlide(CommonSettingGeSe.getURL() + "Web/Images/Front/slider/014.jpg", R.drawable.imagenotavailable, R.drawable.imagenotavailable);
                    break;
                case 4:
                    imageSlideViewHolder.bindImageSlide(CommonSettingGeSe.getURL() + "Web/Images/Front/slider/015.jpg", R.drawable.imagenotavailable, R.drawable.imagenotavailable);
                    break;
                case 5:
                    imageSlideViewHolder.bindImageSlide(CommonSettingGeSe.getURL() + "Web/Images/Front/slider/016.jpg", R.drawable.imagenotavailable, R.drawable.imagenotavailable);
                    break;

            }
        }

        @Override
        public int getItemCount() {
            // Must match the number of switch cases in onBindImageSlide; a larger count would show
            // unbound slides.
            return 6;
        }
    }




}
