/*
 * Runs the home screen's grid of menu tiles. Each entry in the list becomes a tile with a title
 * and an icon. Tapping a tile opens another screen, shows a dialog or toast, or starts a server
 * call whose outcome decides the next step. The click listener set in onBindViewHolder matches the
 * tile's display name against string resources and sends the work to the private helpers below.
 * Resetsmspin posts its own Volley request, while every other server call goes through an
 * Asynctask class whose callback then reads the static ResponseString status fields. The
 * constructor's context is cast to Activity, and in some branches to clearControl or dialogdiss,
 * so the host must be an activity that implements those interfaces.
 */
package com.ralvatro.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AppController;
import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.AsyncLib.AsynctaskGroupList;
import com.norvalia.AsyncLib.AsynctaskLastRecharge;
import com.norvalia.AsyncLib.AsynctaskMemberList;
import com.norvalia.AsyncLib.AsynctaskMemberOutstanding;
import com.norvalia.AsyncLib.AsynctaskNewsTicker;
import com.norvalia.AsyncLib.AsynctaskOperatorList;
import com.norvalia.AsyncLib.AsynctaskPatternList;
import com.norvalia.AsyncLib.AsynctaskPaymentMode;
import com.norvalia.AsyncLib.AsynctaskTopupRequestList;
import com.norvalia.AsyncLib.AsynctaskgetBalance;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.HomepageGeSe;
import com.norvalia.BeansLib.LastRechargeGeSe;
import com.norvalia.BeansLib.MOutstandingGeSe;
import com.norvalia.BeansLib.MemebrListGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.PatternGroupGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.TRLDefaultGeSe;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.InterfaceLib.LastRechargeCallback;
import com.norvalia.InterfaceLib.ListCallback;
import com.norvalia.InterfaceLib.MOutstandingCallback;
import com.norvalia.InterfaceLib.MemberListCallback;
import com.norvalia.InterfaceLib.PGinterface;
import com.norvalia.InterfaceLib.callback;
import com.norvalia.InterfaceLib.clearControl;
import com.norvalia.InterfaceLib.dialogdiss;
import com.norvalia.InterfaceLib.operatorListCallback;
import com.norvalia.InterfaceLib.trlCallback;
import com.norvalia.LoginLib;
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
import com.ecommerce.modulelib.EcommBasePage;
import com.ralvatro.BaseActivity;
import com.ralvatro.ChangeMobNo;
import com.ralvatro.ChangePwd;
import com.ralvatro.ChangeSmspin;
import com.ralvatro.ComplaintRegister;
import com.ralvatro.ComplaintStatus;
import com.ralvatro.ContactUs;
import com.norvalia.CustomDialogRedeemActivity;
import com.ralvatro.EditProfile;
import com.ralvatro.ExceptionHandler;
import com.ralvatro.KYCUpload;
import com.ralvatro.LastRecharge;
import com.ralvatro.MyProfile;
import com.ralvatro.NPPHomePage;
import com.ralvatro.NotificationList;
import com.ralvatro.R;
import com.ralvatro.Registration;
import com.ralvatro.SelfBankMaster;
import com.ralvatro.TopupRequest;
import com.ralvatro.TopupTransfer;
import com.ralvatro.TransactionReportInput;
import com.ralvatro.VoucherEntry;
import com.ralvatro.VoucherReportsInput;
import com.ralvatro.recharge.DTH;
import com.ralvatro.recharge.DTHActivation_connection;
import com.ralvatro.recharge.OperatorGrid;
import com.ralvatro.recharge.Prepaid;
import com.ralvatro.reports.DiscountMatrix;
import com.ralvatro.reports.MemberDiscLedgerReportInput;
import com.ralvatro.reports.MemberLedger;
import com.ralvatro.reports.MemberList;
import com.ralvatro.MemberOutstanding;
import com.ralvatro.reports.MyLedger;
import com.ralvatro.reports.TopupList;
import com.ralvatro.reports.TopupReceiveList;
import com.ralvatro.reports.TopupRequestList;
import com.ralvatro.reports.TransactionStatus;
import com.ralvatro.reports.memberdebit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps no copy of the list it shows, so a caller that changes the list must notify the adapter
 * for the grid to redraw. Every tap is resolved against the host activity held in context.
 */
public class AdapterHomeIcon extends RecyclerView.Adapter<AdapterHomeIcon.ViewHolder> {

    /**
     * The host activity. Every intent, dialog, toast and finish() in the click handler goes
     * through this one object, so it is also the screen that closes when a branch leaves the home
     * page.
     */
    private Context context;
    /**
     * A BaseActivity made with new rather than launched as a screen. In this file it is used only
     * as the receiver of logout(context) in the logout branch.
     */
    BaseActivity basePage = new BaseActivity();
    /**
     * The tiles to show, in display order; getItemCount and both lookups in onBindViewHolder index
     * into this same list.
     */
    ArrayList<HomepageGeSe> data;
    /**
     * This field and the four below hold the refresh chain. Each task's callback starts the next
     * task by reading the next field. They must be fields, because a local captured by an
     * anonymous class has to be assigned before that class is created, and each callback reads a
     * task built after it.
     */
    AsynctaskPatternList patternListTask;
    AsynctaskGroupList groupListTask;
    AsynctaskMemberList memberListTask;
    AsynctaskPaymentMode payAsynctask;
    AsynctaskNewsTicker newsTickerTask;


    /**
     * Stores both references as given, with no null check. A null list only fails later, when
     * getItemCount or onBindViewHolder reads it.
     */
    public AdapterHomeIcon(Context mContext, ArrayList<HomepageGeSe> data) {
        this.context = mContext;
        this.data = data;
    }

    @Override
    public AdapterHomeIcon.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates gridview_row against the parent so its layout params come from the
        // RecyclerView, but passes false so the RecyclerView itself does the attaching when it
        // places the holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int listPosition) {

        // Uses the bind-time position only to fill in the title and icon. The click handler below
        // looks the row up again when it runs.
        HomepageGeSe menu = data.get(listPosition);

        holder.txtTitle.setText(menu.getName());
        holder.imgIcon.setImageResource(menu.getDrawableId());

        // setOnClickListener keeps a single listener, so rebinding a recycled holder replaces the
        // listener left from its earlier row instead of stacking a second one.
        holder.item.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Reads the holder's position at click time, not the listPosition captured at bind
                // time. A tap made after rows have moved therefore acts on the row now shown.
                int position = holder.getAdapterPosition();

                // Tiles are told apart only by their visible text. A HomepageGeSe name must equal
                // the resource string in the current locale, or the tap matches no branch and
                // nothing happens.
                String menuName = data.get(position).getName();
                // Most branches in this chain follow one pattern: build an intent, start it, play
                // the slide-in animation, then finish() the home activity so Back does not return
                // to it.
                if (menuName.equals(context.getResources().getString(R.string.lbl_prepaid))) {
                    Intent prepaid = new Intent(context, Prepaid.class);
                    // The target screen receives the TAG extra "prepaid"; the DTH branch below
                    // sends "DTH" the same way.
                    prepaid.putExtra("TAG", "prepaid");
                    context.startActivity(prepaid);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.lbl_dth))) {
                    Intent dth = new Intent(context, DTH.class);
                    dth.putExtra("TAG", "DTH");
                    context.startActivity(dth);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.lbl_postpaid))) {
                    // Unlike most OperatorGrid branches, postpaid sends only a TAG extra (its own
                    // label) and no src extra.
                    Intent intent = new Intent(context, OperatorGrid.class);
                    intent.putExtra("TAG", context.getResources().getString(R.string.lbl_postpaid));
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.fasttag))) {
                    Intent intent = new Intent(context, OperatorGrid.class);
                    // FASTag passes src from the fasttagid resource as well as the label as TAG.
                    // The bill-type branches further down use the same two extras, each with its
                    // own service-id resource.
                    intent.putExtra("src", context.getResources().getString(R.string.fasttagid));
                    intent.putExtra("TAG", context.getResources().getString(R.string.fasttag));
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.dth_activation))) {
                    Intent intent = new Intent(context, DTHActivation_connection.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.mtransfer))) {
                    Intent intent = new Intent(context, NPPHomePage.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.aeps))) {
                    // AEPS, Aadhaar Pay, AEPS settlement and PAN card tiles open nothing. They
                    // only show a long "Coming Soon" toast, and the home screen stays open.
                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_LONG).show();
                } else if (menuName.equals(context.getResources().getString(R.string.aadharpay))) {
                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_LONG).show();
                } else if (menuName.equals(context.getResources().getString(R.string.aepssettelment))) {
                    // The live-service branch after this one opens no screen. It casts the host to
                    // clearControl and calls selectCall(0), so a host that does not implement that
                    // interface throws ClassCastException here.
                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_LONG).show();
                } else if (menuName.equals(context.getResources().getString(R.string.live_service))) {
                    ((clearControl) context).selectCall(0);
                } else if (menuName.equals(context.getResources().getString(R.string.electricity))) {
                    Intent intent = new Intent(context, OperatorGrid.class);
                    intent.putExtra("TAG", context.getResources().getString(R.string.electricity));
                    // Electricity, insurance, gas, loan repayment, EMI, internet, water, landline
                    // and LPG all open OperatorGrid the same way. They differ only in the label
                    // sent as TAG and the service-id resource sent as src.
                    intent.putExtra("src", context.getResources().getString(R.string.electricityserviceid));
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.insurance))) {
                    Intent intent = new Intent(context, OperatorGrid.class);
                    intent.putExtra("TAG", context.getResources().getString(R.string.insurance));
                    intent.putExtra("src", context.getResources().getString(R.string.insuranceserviceid));
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.gas))) {
                    Intent intent = new Intent(context, OperatorGrid.class);
                    intent.putExtra("TAG", context.getResources().getString(R.string.gas));
                    intent.putExtra("src", context.getResources().getString(R.string.gasserviceid));
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.loanrepay))) {
                    Intent intent = new Intent(context, OperatorGrid.class);
                    intent.putExtra("TAG", context.getResources().getString(R.string.loanrepay));
                    intent.putExtra("src", context.getResources().getString(R.string.loanrepayserviceid));
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.lbl_emicollection))) {
                    Intent intent = new Intent(context, OperatorGrid.class);
                    intent.putExtra("TAG", context.getResources().getString(R.string.lbl_emicollection));
                    intent.putExtra("src", context.getResources().getString(R.string.emiserviceid));
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.lbl_internet))) {
                    Intent intent = new Intent(context, OperatorGrid.class);
                    intent.putExtra("TAG", context.getResources().getString(R.string.lbl_internet));
                    intent.putExtra("src", context.getResources().getString(R.string.internetserviceid));
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.lbl_water))) {
                    Intent intent = new Intent(context, OperatorGrid.class);
                    intent.putExtra("TAG", context.getResources().getString(R.string.lbl_water));
                    intent.putExtra("src", context.getResources().getString(R.string.waterserviceid));
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.lbl_landline))) {
                    Intent intent = new Intent(context, OperatorGrid.class);
                    intent.putExtra("TAG", context.getResources().getString(R.string.lbl_landline));
                    intent.putExtra("src", context.getResources().getString(R.string.landserviceid));
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.kyc_upload))) {
                    // Opens the KYC upload screen and closes the home page. No extras are passed.
                    Intent intent = new Intent(context, KYCUpload.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.txt_complaint))) {
                    // Calling startActivity through the Activity cast does the same as
                    // context.startActivity here, because context is the host activity.
                    Intent complaintIntent = new Intent(context, ComplaintRegister.class);
                    ((Activity) context).startActivity(complaintIntent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.txt_complaint_status))) {
                    Intent complaintStatusIntent = new Intent(context, ComplaintStatus.class);
                    ((Activity) context).startActivity(complaintStatusIntent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.redeem))) {
                    // Redeem shows CustomDialogRedeemActivity through the activity's framework
                    // FragmentManager under the tag "dialog". Nothing is finished, so the home
                    // screen stays beneath it.
                    FragmentManager manager = ((Activity) context).getFragmentManager();
                    CustomDialogRedeemActivity dialog = new CustomDialogRedeemActivity();
                    dialog.show(manager, "dialog");
                } else if (menuName.equals(context.getResources().getString(R.string.txt_Registration))) {
                    Intent registrationIntent = new Intent(context, Registration.class);
                    context.startActivity(registrationIntent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.txt_topup))) {
                    Intent topupIntent = new Intent(context, TopupTransfer.class);
                    context.startActivity(topupIntent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.txt_vouchersummary))) {
                    Intent voucherSummaryIntent = new Intent(context, VoucherReportsInput.class);
                    // Sends activity_name "Homepage" so the voucher report screen knows where it
                    // was opened from. The transaction-status branch sends the same value.
                    voucherSummaryIntent.putExtra("activity_name", "Homepage");
                    context.startActivity(voucherSummaryIntent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.txt_voucher))) {
                    Intent voucher = new Intent(context, VoucherEntry.class);
                    context.startActivity(voucher);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.txt_mdebit))) {
                    // Member debit starts its screen with the animation but does not call
                    // finish(), so the home page stays on the back stack.
                    Intent memberDebitIntent = new Intent(context, memberdebit.class);
                    context.startActivity(memberDebitIntent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                } else if (menuName.equals(context.getResources().getString(R.string.topuprequestlist))) {
                    // The topup request list opens only after its server call reports success; see
                    // TRLcallwebService.
                    TRLcallwebService(context);
                }
                // A new if chain starts here instead of continuing the else-if above. A tap
                // already handled above is still compared against these labels, and a branch here
                // runs only if its resource string equals the name.
                if (menuName.equals(context.getResources().getString(R.string.last_recharge)))
                {
                    try {
                        // Checks connectivity before building any task. When offline, the
                        // checkinternet toast is shown and no request is made.
                        if (BasePage.isInternetConnected(context)) {
                            // Runs the "GetLastRecharge" call. The callback receives the parsed
                            // rows but ignores them; it decides what to do from ResponseString
                            // alone.
                            new AsynctaskLastRecharge(context, new LastRechargeCallback()
                            {
                                @Override
                                public void run(ArrayList<LastRechargeGeSe> mRequestList) {

                                    // Relies on the task having stored this call's status in
                                    // ResponseString before run fires. Code "0" opens
                                    // LastRecharge; any other code shows the server's STMSG as an
                                    // error toast.
                                    if (ResponseString.getStcode().equals("0")) {
                                        Intent mIntent = new Intent(context, LastRecharge.class);
                                        ((Activity) context).startActivity(mIntent);
                                        ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                        ((Activity) context).finish();
                                    } else {
                                        BasePage.toastValidationMessage(context, ResponseString.getStmsg(),R.drawable.error);

                                    }
                                }
                            }, "TRNNO", "SERNAME", "CUSTNO", "AMT", "STATUS", "TRNDATE", "OPRID", "STATUSMSG", "SERID", "SERTYPE").onPreExecute("GetLastRecharge");
                        } else {
                            BasePage.toastValidationMessage(context, context.getResources().getString(R.string.checkinternet),R.drawable.error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // After printing the trace, installs an ExceptionHandler for this context
                        // as the process-wide default uncaught-exception handler, replacing any
                        // handler set before.
                        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(context));
                    }
                } else if (menuName.equals(context.getResources().getString(R.string.lbl_loan))) {
                    // Loan opens OperatorGrid with only its label as TAG and no src extra, like
                    // postpaid.
                    Intent intent = new Intent(context, OperatorGrid.class);
                    intent.putExtra("TAG", context.getResources().getString(R.string.lbl_loan));
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.editprofile))) {
                    // Edit profile, contact us, settings and the account tiles below finish the
                    // home page and then call dismiss_dialog on the host cast to dialogdiss. That
                    // cast throws if the host lacks the interface.
                    Intent accinfo = new Intent(context, EditProfile.class);
                    context.startActivity(accinfo);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();

                    ((dialogdiss) context).dismiss_dialog();
                } else if (menuName.equals(context.getResources().getString(R.string.contactus))) {
                    Intent contactUsIntent = new Intent(context, ContactUs.class);
                    context.startActivity(contactUsIntent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                    ((dialogdiss) context).dismiss_dialog();
                } else if (menuName.equals(context.getResources().getString(R.string.moutstanding))) {

                    try {

                        // Type 1 is passed through to the member outstanding task unchanged. The
                        // next screen opens only if that call reports code "0".
                        webServiceCalling(context, 1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (menuName.equals(context.getResources().getString(R.string.PANCard))) {
                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_LONG).show();

                } else if (menuName.equals(context.getResources().getString(R.string.ecommerce))) {
                    // The ecommerce module starts its own home screen from this activity. The home
                    // page is not finished, so Back returns to it.
                    EcommBasePage.startHomeActivity((Activity) context);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                } else if (menuName.equals(context.getResources().getString(R.string.trnreport))) {
                    // Opens the transaction report input screen with no extras and closes the home
                    // page.
                    Intent mIntent = new Intent(context, TransactionReportInput.class);
                    context.startActivity(mIntent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.refresh))) {
                    // Refresh reloads session lists from the server as a chain of tasks. Each task
                    // starts the next from its callback, and the last one broadcasts the news
                    // text.
                    try {
                        if (BasePage.isInternetConnected(context)) {
                            // The progress dialog opened here stays up while the chain runs. Only
                            // the "token_send" broadcast at the end of the chain signals that it
                            // is done.
                            BasePage.showProgressDialog(context);
                            // SessionManage and LoginLib are built and thrown away, so only their
                            // constructors matter here.
                            new SessionManage(context);
                            new LoginLib(context);

                            // Member types "1" and "2" load five lists in order: patterns, groups,
                            // members, payment modes, then news. Any other type loads the service
                            // list and then news.
                            if (ResponseString.getMemberType().equals("1") || ResponseString.getMemberType().equals("2"))
                            {
                                // When the pattern list is done, its callback starts the group
                                // list through the groupListTask field. That field is assigned a
                                // few lines below, before anything runs.
                                patternListTask = new AsynctaskPatternList(context, new PGinterface() {
                                    @Override
                                    public void run(ArrayList<PatternGroupGeSe> mPatternList) {
                                        groupListTask.onPreExecute("GetGroupList");
                                    }
                                }, "PATTERNID", "PATTERNNAME");

                                // When the group list is done, it starts the member list request.
                                groupListTask = new AsynctaskGroupList(context, new PGinterface() {
                                    @Override
                                    public void run(ArrayList<PatternGroupGeSe> mGroupList) {
                                        memberListTask.onPreExecute("GetMemberList");
                                    }
                                }, "GROUPID", "GROUPNAME");

                                // When the member list is done, it starts the payment-mode
                                // request. The strings name the member columns passed to the task.
                                memberListTask = new AsynctaskMemberList(context, new MemberListCallback()
                                {
                                    @Override
                                    public void run(ArrayList<MemebrListGeSe> mMemberList) {
                                        payAsynctask.onPreExecute("GetPaymentMode");
                                    }
                                }, "FIRMNAME", "MEMBERNAME", "MOBILENO", "COMMISSION", "BALANCE", "MEMBERID", "MEMBERCODE", "DMRBAL");

                                // When the payment modes are done, the final news-ticker request
                                // starts. The trailing false is passed to the task as given.
                                payAsynctask = new AsynctaskPaymentMode(context, new ListCallback() {
                                    @Override
                                    public void run(ArrayList<String> mAllpayMode) {
                                        newsTickerTask.onPreExecute("GetNewsList");
                                    }
                                }, "ID", "NAME", false);

                                // Last link of the chain: it turns the news result into two local
                                // broadcasts for receivers registered with LocalBroadcastManager.
                                newsTickerTask = new AsynctaskNewsTicker(context, new callback() {
                                    @Override
                                    public void run(String result) {

                                        // The "home_bal_update" broadcast carries the news text.
                                        // isBal false and isNews true mark it as a news update,
                                        // not a balance update.
                                        Intent intent = new Intent("home_bal_update");
                                        // add data
                                        intent.putExtra("news", result);
                                        intent.putExtra("isBal", false);
                                        intent.putExtra("isNews", true);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                                        // "token_send" with success_dialog true and progressNeed
                                        // false tells its receiver that the refresh finished.
                                        Intent intenttoken = new Intent("token_send");
                                        // add data
                                        intenttoken.putExtra("success_dialog", true);
                                        intenttoken.putExtra("progressNeed", false);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intenttoken);
                                    }
                                });

                                // Starts the chain only after all five fields are assigned, so no
                                // callback can read a null task. Each later task starts from the
                                // one before it.
                                patternListTask.onPreExecute("GetPatternList", 1);

                            } else {

                                // For other member types, the news task is built first so the
                                // operator-list callback below can start it.
                                newsTickerTask = new AsynctaskNewsTicker(context, new callback() {
                                    @Override
                                    public void run(String result) {

                                        Intent intent = new Intent("home_bal_update");
                                        // add data
                                        intent.putExtra("news", result);
                                        intent.putExtra("isBal", false);
                                        intent.putExtra("isNews", true);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                                        Intent intenttoken = new Intent("token_send");
                                        // add data
                                        intenttoken.putExtra("success_dialog", true);
                                        intenttoken.putExtra("progressNeed", false);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intenttoken);
                                    }
                                });

                                // Loads the service list. When it finishes, its callback starts
                                // the news request, which sends the same two broadcasts as the
                                // five-step chain.
                                AsynctaskOperatorList task = new AsynctaskOperatorList(context, new operatorListCallback() {
                                    @Override
                                    public void run(ArrayList<OperatorListGeSe> mOperatorList) {
                                        newsTickerTask.onPreExecute("GetNewsList");

                                    }
                                }, "SERVICEID", "SERVICENAME", "SMSCODE", "SERVICETYPE", "SERVICEMODE", "OPERATORID", false);
                                // Only the service-list task is started here; news follows from
                                // its callback.
                                task.onPreExecute("GetServiceList");
                            }


                        } else {
                            BasePage.toastValidationMessage(context, context.getResources().getString(R.string.checkinternet),R.drawable.error);
                        }
                    } catch (Exception e) {
                        // Errors while starting the chain are only printed. After the try,
                        // dismiss_dialog runs whether the refresh started, was skipped offline, or
                        // threw.
                        e.printStackTrace();
                    }

                    ((dialogdiss) context).dismiss_dialog();
                } else if (menuName.equals(context.getResources().getString(R.string.txt_clicktocall))) {
                    // Click-to-call first asks the server for a confirmation message, then sends
                    // the actual request only if the user answers Yes.
                    getctc();
                } else if (menuName.equals(context.getResources().getString(R.string.balance))) {
                    try {
                        if (BasePage.isInternetConnected(context)) {
                            // Fetches the balance. The callback ignores its result string and
                            // builds the message from ResponseString, which the task is expected
                            // to have filled.
                            AsynctaskgetBalance balTask = new AsynctaskgetBalance(context, new callback() {
                                @Override
                                public void run(String result) {
                                    String message;
                                    // With getBal() "1500.00" and getCommision() "2.5", the text
                                    // reads "Your Current Balance is 1500.00", a line break, then
                                    // "Your Discount is 2.5".
                                    message = "Your Current Balance is " + ResponseString.getBal() + "\n" + "Your Discount is " + ResponseString.getCommision();
                                    // Refreshes the home page's balance views before the dialog
                                    // opens, so the screen behind it already shows the new
                                    // figures.
                                    BasePage.updateHomeUI(context);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    // setCancelable(false) means Back and taps outside do not
                                    // close the dialog. Only the Ok button, which just dismisses
                                    // it, does.
                                    builder.setMessage(message).setCancelable(false).setTitle(CommonSettingGeSe.getAppName()).setIcon(R.drawable.information).setPositiveButton("Ok",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        final DialogInterface dialog,
                                                        final int which) {
                                                    dialog.dismiss();
                                                }
                                            });

                                    // Create the dialog object
                                    AlertDialog alert = builder.create();
                                    // show alert box
                                    alert.show();

                                }
                            }, "", 0.0, 0, "", "", "BALANCE", "DISCOUNT", "TRUE");
                            // The request starts only inside the connectivity check. When offline
                            // this branch shows nothing.
                            balTask.onPreExecute("GetBalance");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (menuName.equals(context.getResources().getString(R.string.shareapp))) {
                    // Shares a plain-text store link built from this app's package name, so it
                    // always points at the running build's listing.
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
                            + context.getPackageName());
                    shareIntent.setType("text/plain");
                    // A chooser with a null title lets the user pick the sharing app each time,
                    // instead of using a saved default.
                    Intent mIntent = Intent.createChooser(shareIntent, null);
                    context.startActivity(mIntent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                } else if (menuName.equals(context.getResources().getString(R.string.rateus))) {
                    // Opens the market: details URI for this package. The home page stays open.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                } else if (menuName.equals(context.getResources().getString(R.string.btn_logout))) {
                    // Logs out through the BaseActivity field, passing the real host as context,
                    // then dismisses the host's dialog.
                    basePage.logout(context);
                    ((dialogdiss) context).dismiss_dialog();
                } else if (menuName.equals(context.getResources().getString(R.string.lbl_myledger))) {
                    // My ledger, member ledger and member discount ledger each open their screen
                    // with no extras and close the home page.
                    Intent myLedgerIntent = new Intent(context, MyLedger.class);
                    ((Activity) context).startActivity(myLedgerIntent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.lbl_lpggas))) {
                    Intent intent = new Intent(context, OperatorGrid.class);
                    intent.putExtra("TAG", context.getResources().getString(R.string.lbl_lpggas));
                    intent.putExtra("src", context.getResources().getString(R.string.lpggasserviceid));
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.lbl_memberledger))) {
                    Intent memberLedgerIntent = new Intent(context, MemberLedger.class);
                    ((Activity) context).startActivity(memberLedgerIntent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.lbl_memberdiscledger))) {
                    Intent intent = new Intent(context, MemberDiscLedgerReportInput.class);
                    ((Activity) context).startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.setting))) {
                    // settingList is referenced without an import, so it resolves in this adapter
                    // package. The branch then closes the home page and dismisses the host dialog.
                    Intent mIntentSetting = new Intent(context, settingList.class);
                    ((Activity) context).startActivity(mIntentSetting);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                    ((dialogdiss) context).dismiss_dialog();
                } else if (menuName.equals(context.getResources().getString(R.string.lbl_memberlst))) {
                    // This local BasePage hides the basePage field for the rest of the branch.
                    // Only GetList is called on it.
                    BasePage basePage = new BasePage();
                    ArrayList<MemebrListGeSe> memList = basePage.GetList(context);
                    // A null list and an empty list lead to the same membernotfound toast.
                    // MemberList opens only when at least one member is stored.
                    if (memList != null) {
                        if (memList.size() > 0) {
                            Intent memberListIntent = new Intent(context, MemberList.class);
                            ((Activity) context).startActivity(memberListIntent);
                            ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                            ((Activity) context).finish();
                        } else {
                            BasePage.toastValidationMessage(context, context.getResources().getString(R.string.membernotfound), R.drawable.error);
                        }
                    } else {
                        BasePage.toastValidationMessage(context, context.getResources().getString(R.string.membernotfound), R.drawable.error);
                    }

                }
                // Discount matrix uses startActivityForResult with request code 20 and does not
                // finish the home page. The host stays alive to receive the result in its
                // onActivityResult.
                if (menuName.equals(context.getResources().getString(R.string.discount_matrix))) {
                    Intent intent = new Intent(context, DiscountMatrix.class);
                    ((Activity) context).startActivityForResult(intent, 20);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
                // This stand-alone if and the three after it run no matter how the chains above
                // went. Each acts only on its own label.
                if (menuName.equals(context.getResources().getString(R.string.topuprcv))) {
                    Intent topuprcvIntent = new Intent(context, TopupReceiveList.class);
                    ((Activity) context).startActivity(topuprcvIntent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                // Opens the topup list report and closes the home page.
                if (menuName.equals(context.getResources().getString(R.string.topuplist))) {
                    Intent topupListIntent = new Intent(context, TopupList.class);
                    ((Activity) context).startActivity(topupListIntent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                // The ecommerce module opens its order-status report. The home page is not
                // finished.
                if (menuName.equals(context.getResources().getString(R.string.prod_ord_status))) {
                    EcommBasePage.startReportActivity((Activity) context);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
                // The last else-if chain starts here: topup request, transaction status,
                // notifications, then the account tiles.
                if (menuName.equals(context.getResources().getString(R.string.topuprequest))) {
                    Intent topuprequestIntent = new Intent(context, TopupRequest.class);
                    ((Activity) context).startActivity(topuprequestIntent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.trnstatus))) {
                    Intent trnstatusIntent = new Intent(context, TransactionStatus.class);
                    // Transaction status also receives activity_name "Homepage".
                    trnstatusIntent.putExtra("activity_name", "Homepage");
                    context.startActivity(trnstatusIntent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.txt_notification))) {
                    // Opens the notification list and closes the home page.
                    Intent mIntent = new Intent(context, NotificationList.class);
                    context.startActivity(mIntent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (menuName.equals(context.getResources().getString(R.string.mydetails))) {
                    // My details and the three tiles after it each finish the home page and then
                    // dismiss the host's dialog, in that order.
                    Intent accinfo = new Intent(context, MyProfile.class);
                    context.startActivity(accinfo);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();

                    ((dialogdiss) context).dismiss_dialog();
                } else if (menuName.equals(context.getResources().getString(R.string.changemobileno))) {
                    Intent accinfo = new Intent(context, ChangeMobNo.class);
                    context.startActivity(accinfo);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                    ((dialogdiss) context).dismiss_dialog();
                } else if (menuName.equals(context.getResources().getString(R.string.changepassword))) {
                    Intent accinfo = new Intent(context, ChangePwd.class);
                    context.startActivity(accinfo);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                    ((dialogdiss) context).dismiss_dialog();
                } else if (menuName.equals(context.getResources().getString(R.string.selfbamk))) {
                    // Self bank master is told pagetype "homepage", the only branch that sends
                    // this extra.
                    Intent accinfo = new Intent(context, SelfBankMaster.class);
                    accinfo.putExtra("pagetype", "homepage");
                    context.startActivity(accinfo);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                    ((dialogdiss) context).dismiss_dialog();
                } else if (menuName.equals(context.getResources().getString(R.string.txt_changesmspin))) {
                    Intent accinfo = new Intent(context, ChangeSmspin.class);
                    context.startActivity(accinfo);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                    ((dialogdiss) context).dismiss_dialog();
                } else if (menuName.equals(context.getResources().getString(R.string.resetsmspin))) {
                    // Reset SMS PIN stays on the home page and sends the request directly, with no
                    // confirmation step.
                    Resetsmspin();
                }
            }
        });
    }

    /**
     * Posts a ForgotSMSPin request built from the stored mobile number and SMS password, and
     * reports the reply. On success, Ok finishes the host with RESULT_OK. Exceptions while
     * building or queuing the request are only printed.
     */
    private void Resetsmspin() {
        try {
            BasePage.showProgressDialog(context);
            // The request body is XML-like text of the form
            // <MRREQ><REQTYPE>FORSMS</REQTYPE><MOBILENO>…</MOBILENO><SMSPWD>…</SMSPWD></MRREQ>,
            // with values taken as they stand from ResponseString.
            final String resStr = "<MRREQ>"
                    + "<REQTYPE>FORSMS</REQTYPE>"
                    + "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>"
                    + "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD>"
                    + "</MRREQ>";

            // Tag used to cancel the request
            String tag_string_req = "FORSMS";
            // The endpoint comes from the service base URL. The tag "FORSMS" is used both to cancel the request and
            // in the error toasts.
            String URL = CommonSettingGeSe.getURL() + "service.asmx/ForgotSMSPin";

            // A Volley POST. The XML text goes in a form field through getParams, not as a raw
            // request body.
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d("FORSMS", response);
                    // Cancels any other queued request under the same "FORSMS" tag, so a request
                    // from a repeat tap does not deliver a second reply.
                    AppController.getInstance().getRequestQueue().cancelAll("FORSMS");
                    try {
                        // Keeps the text from the first "{" through the last "}". For
                        // `ab{"MRRESP":{}}cd` that gives `{"MRRESP":{}}`. A reply without braces
                        // makes substring throw, which ends in the catch below.
                        String jsonData = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                        JSONObject jsonObject = new JSONObject(jsonData);
                        Log.d("jsonObject", jsonObject + "");
                        // Status lives in the nested MRRESP object. STMSG and STCODE are copied
                        // into ResponseString, so later readers see this reply's values.
                        jsonObject = jsonObject.getJSONObject("MRRESP");
                        ResponseString.setStmsg(jsonObject.getString("STMSG"));
                        ResponseString.setStcode(jsonObject.getString("STCODE"));

                        // Code "0" closes the progress dialog and shows the server message in an
                        // alert titled with the app name.
                        if (ResponseString.getStcode().equals("0")) {
                            BasePage.closeProgressDialog();
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(R.string.app_name);
                            builder.setMessage(ResponseString.getStmsg());
                            builder.setPositiveButton("OK", new
                                    DialogInterface.OnClickListener() {

                                        // Pressing OK gives the host RESULT_OK and finishes it, so
                                        // the screen that started the home page can see that the
                                        // reset went through.
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            ((Activity)context).setResult(Activity.RESULT_OK);
                                            ((Activity)context).finish();
                                        }
                                    });
                            builder.show();
                        } else {
                            // A non-zero code shows the server's STMSG as an error toast.
                            BasePage.toastValidationMessage(context, ResponseString.getStmsg(), R.drawable.error);
                        }
                    } catch (Exception e) {
                        // JSON or substring failures close the progress dialog and show a generic
                        // inconvenience toast, prefixed "FORSMS" so the failing call can be
                        // identified.
                        BasePage.closeProgressDialog();
                        e.printStackTrace();
                        BasePage.toastValidationMessage(context, "FORSMS " + context.getResources().getString(R.string.inconvinience), R.drawable.error);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every transport error closes the progress dialog first, then shows a toast
                    // chosen by the error's class.
                    VolleyLog.d("FORSMS", "Error: " + error.getMessage());
                    BasePage.closeProgressDialog();
                    // The checks run in order. In Volley NoConnectionError extends NetworkError,
                    // so it has to be tested before NetworkError or offline failures would get the
                    // general network message.
                    if (error instanceof TimeoutError) {
                        BasePage.toastValidationMessage(context, "FORSMS " + " " + context.getResources().getString(R.string.timeout) + " " + context.getResources().getString(R.string.tryAgain), R.drawable.error);
                    } else if (error instanceof NoConnectionError) {
                        BasePage.toastValidationMessage(context, "FORSMS " + " " + context.getResources().getString(R.string.checkinternet), R.drawable.error);
                    } else if (error instanceof AuthFailureError) {
                        BasePage.toastValidationMessage(context, "FORSMS " + " " + context.getResources().getString(R.string.networkAuth) + " " + context.getResources().getString(R.string.tryAgain), R.drawable.error);
                    } else if (error instanceof ServerError) {
                        BasePage.toastValidationMessage(context, "FORSMS " + " " + context.getResources().getString(R.string.serverError) + " " + context.getResources().getString(R.string.tryAgain), R.drawable.error);
                    } else if (error instanceof NetworkError) {
                        BasePage.toastValidationMessage(context, "FORSMS " + " " + context.getResources().getString(R.string.networkError) + " " + context.getResources().getString(R.string.tryAgain), R.drawable.error);
                    } else {
                        BasePage.toastValidationMessage(context, "FORSMS " + " " + context.getResources().getString(R.string.error_occured) + " " + context.getResources().getString(R.string.tryAgain), R.drawable.error);
                    }


                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The whole XML request goes in one form field, sRequest.
                    params.put("sRequest", resStr);
                    return params;
                }

            };

            // Allows one retry. Volley grows the timeout by the multiplier on each retry, so with
            // 1.0 the retry waits twice connectTimeout; a 30000 ms timeout becomes 60000 ms.
            strReq.setRetryPolicy(new DefaultRetryPolicy(BaseActivity.connectTimeout, 1, 1.0F));
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // One tile per list entry. The count reads the shared list directly, so it follows the
        // caller's changes once the adapter is notified.
        return data.size();
    }

    /**
     * Loads the topup request list and opens its screen only when the call returns code "0". The
     * context parameter hides the field, and both point to the same host when called from the
     * click handler.
     */
    private void TRLcallwebService(final Context context) {
        try {
            if (BasePage.isInternetConnected(context)) {


                AsynctaskTopupRequestList task = new AsynctaskTopupRequestList(context, new trlCallback() {
                    @Override
                    public void run(ArrayList<TRLDefaultGeSe> mRequestList) {

                        // Like the other callbacks, this ignores the returned rows and decides
                        // only on the ResponseString code.
                        if (ResponseString.getStcode().equals("0")) {
                            Intent mIntent = new Intent(context, TopupRequestList.class);
                            // Starts and finishes through the adapter's own context field, with no
                            // slide animation, unlike most branches.
                            AdapterHomeIcon.this.context.startActivity(mIntent);
                            ((Activity) AdapterHomeIcon.this.context).finish();
                        } else {
                            BasePage.toastValidationMessage(context, ResponseString.getStmsg(), R.drawable.error);

                        }
                    }
                }, "FIRMNAME", "ORDERID", "ORDERAMT", "MEMBERCODE", "TOPUPAMT", "BANKNAME", "PAYMENTMODE", "DISCPER", "DISCRS", "ORDERDATE", "WT", "WTN");
                // The string arguments above are passed to the task as given. The request starts
                // here.
                task.onPreExecute("GetTopupRequestList");
            } else {
                BasePage.toastValidationMessage(context, context.getResources().getString(R.string.checkinternet),R.drawable.error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the title and icon views of one gridview_row so binding does no lookup. item is the
     * whole row, which takes the click listener.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        ImageView imgIcon;

        View item;

        ViewHolder(View itemView) {
            super(itemView);
            // Looks up item_text and item_image once, when the holder is created. The bind step
            // only sets their content.
            txtTitle = (TextView) itemView.findViewById(R.id.item_text);
            imgIcon = (ImageView) itemView.findViewById(R.id.item_image);
            item = itemView;
        }
    }

    /**
     * Loads member outstanding data with the given type (1 from the click handler).
     * MemberOutstanding opens only on code "0"; otherwise the server message is shown.
     */
    private void webServiceCalling(final Context context, int type) {

        if (BasePage.isInternetConnected(context)) {

            AsynctaskMemberOutstanding task = new AsynctaskMemberOutstanding(context, new MOutstandingCallback() {
                @Override
                public void run(ArrayList<MOutstandingGeSe> moutstandingList) {

                    // Success opens MemberOutstanding with the slide animation and finishes the
                    // host through the adapter's context field.
                    if (ResponseString.getStcode().equals("0")) {
                        Intent mIntent = new Intent(context, MemberOutstanding.class);
                        ((Activity) AdapterHomeIcon.this.context).startActivity(mIntent);
                        ((Activity) AdapterHomeIcon.this.context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        ((Activity) AdapterHomeIcon.this.context).finish();
                    } else {
                        BasePage.toastValidationMessage(context, ResponseString.getStmsg(), R.drawable.error);

                    }
                }
            }, "", type, "MEMBERID", "MEMBERCODE", "FIRMNAME", "REFILL", "RECEIVED", "DEBIT", "OUTSTANDING");
            // Nothing here catches exceptions; the caller's try block in the click handler handles
            // them.
            task.onPreExecute("GetMemberOutstanding");
        } else {
            BasePage.toastValidationMessage(context, AdapterHomeIcon.this.context.getResources().getString(R.string.checkinternet),R.drawable.error);
        }
    }

    /**
     * Click-to-call runs two calls: "GetClickToCallCounter" fetches a confirmation message, and
     * only after Yes does "ClickToCallRequest" go out.
     */
    private void getctc() {
        try {
            if (BasePage.isInternetConnected(context)) {

                AsyncTaskCommon task = new AsyncTaskCommon(context, new callback() {
                    @Override
                    public void run(String result) {
                        // Code "0" from the counter call shows its STMSG in a Yes/No dialog that
                        // cannot be cancelled with Back or a tap outside.
                        if (ResponseString.getStcode().equals("0")) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(ResponseString.getStmsg()).setCancelable(false).setTitle(CommonSettingGeSe.getAppName()).setIcon(R.drawable.confirmation).setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                final DialogInterface dialog,
                                                final int which) {
                                            // Connectivity is checked again on Yes, because the
                                            // user may have gone offline while the dialog was
                                            // open.
                                            if (BasePage.isInternetConnected(context)) {

                                                // The second call's outcome is shown as a toast with
                                                // a success or error icon, chosen by the
                                                // ResponseString code.
                                                AsyncTaskCommon task = new AsyncTaskCommon(context, new callback() {
                                                    @Override
                                                    public void run(String result) {
                                                        if (ResponseString.getStcode().equals("0")) {
                                                            BasePage.toastValidationMessage(context, ResponseString.getStmsg(), R.drawable.success);
                                                        } else {
                                                            BasePage.toastValidationMessage(context, ResponseString.getStmsg(), R.drawable.error);
                                                        }
                                                    }
                                                }, "", "");
                                                task.onPreExecute("ClickToCallRequest");
                                            } else {
                                                BasePage.toastValidationMessage(context, context.getResources().getString(R.string.checkinternet),R.drawable.error);
                                            }
                                        }
                                    }).setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                final DialogInterface dialog,
                                                final int which) {
                                            // No closes the dialog and sends nothing.
                                            dialog.dismiss();
                                        }
                                    });

                            // Create the dialog object
                            AlertDialog alert = builder.create();
                            // show alert box
                            alert.show();
                        } else {
                            // A failed counter call closes the progress dialog before showing the
                            // server message.
                            BasePage.closeProgressDialog();
                            BasePage.toastValidationMessage(context, ResponseString.getStmsg(), R.drawable.error);
                        }
                    }
                }, "", "");
                // The counter request starts here. dismiss_dialog below runs right after, whatever
                // the result, even when offline or after an exception.
                task.onPreExecute("GetClickToCallCounter");
            } else {
                BasePage.toastValidationMessage(context, context.getResources().getString(R.string.checkinternet),R.drawable.error);
            }
        } catch (Exception e) {
            // Exceptions while starting the call are only printed; the dialog dismissal after the
            // try still runs.
            e.printStackTrace();
        }
        ((dialogdiss) context).dismiss_dialog();

    }

}
