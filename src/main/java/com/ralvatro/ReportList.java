/*
 * Builds the report menu for the logged-in member and opens the matching report screen when an
 * entry is tapped. Which entries appear depends on how the member type compares with the retailer
 * level, both parsed from ResponseString into Constants. A tap is matched by the row's title text
 * against the same string resources used to build the menu, so a label and its check must use the
 * same resource. Most entries start their screen and finish this one. Mini statement and member
 * outstanding first fetch data in async tasks, whose callbacks open the next screen only when the
 * server status code is "0".
 */
package com.ralvatro;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvalia.AsyncLib.AsynctaskLastRecharge;
import com.norvalia.AsyncLib.AsynctaskMemberOutstanding;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.LastRechargeGeSe;
import com.norvalia.BeansLib.MOutstandingGeSe;
import com.norvalia.BeansLib.MemebrListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.InterfaceLib.LastRechargeCallback;
import com.norvalia.InterfaceLib.MOutstandingCallback;
import com.norvalia.InterfaceLib.clearControl;
import com.ecommerce.modulelib.EcommBasePage;
import com.ralvatro.beans.listview_data;
import com.ralvatro.reports.DiscountMatrix;
import com.ralvatro.reports.MemberDiscLedgerReportInput;
import com.ralvatro.reports.MemberLedger;
import com.ralvatro.reports.MemberList;
import com.ralvatro.reports.MyLedger;
import com.ralvatro.reports.OSerRptInput;
import com.ralvatro.reports.TopupList;
import com.ralvatro.reports.TopupReceiveList;

import java.util.ArrayList;

public class ReportList extends BaseActivity implements clearControl{
 ListView lv;
 /**
  * Shared navigation intent, reassigned by each menu branch and by the mini statement callback
  * before it is started.
  */
 Intent i;
 /**
  * Holds the result of GetList() when member list is tapped; it is used only to check that at
  * least one member exists.
  */
 ArrayList<MemebrListGeSe> memberArray;
 AlertDialog dialog;
 /**
  * Menu rows for this member, set to one of three arrays in onCreate and handed to the adapter.
  */
 listview_data Reportlist[];
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportlist);
        Updatetollfrg(getResources().getString(R.string.report));
        lv = (ListView) findViewById(R.id.list_report);
        memberArray = new ArrayList<MemebrListGeSe>();
        
        String lbl_myledger = getResources().getString(R.string.lbl_myledger);
        String lbl_memberledger = getResources().getString(R.string.lbl_memberledger);
        String topuprcv = getResources().getString(R.string.topuprcv);
        String topuplst = getResources().getString(R.string.topuplist);
        String lbl_memberlst = getResources().getString(R.string.lbl_memberlst);
        String trnreport = getResources().getString(R.string.trnreport);
        String ministatement = getResources().getString(R.string.ministatement);
        String moutstanding = getResources().getString(R.string.moutstanding);
        String discount_matrix = getResources().getString(R.string.discount_matrix);
        String offlineservices = getResources().getString(R.string.offlineservices);
        String prod_ord_status = getResources().getString(R.string.prod_ord_status);
        String lbl_memberdiscledger = getResources().getString(R.string.lbl_memberdiscledger);
        String aeps_report = getResources().getString(R.string.aeps_report);
        String aeps_settelment = getResources().getString(R.string.aepssettelment);
        String earningReport = getResources().getString(R.string.earning_report);

        // Both values are parsed only when neither string is empty; otherwise Constants keep
        // whatever values they already had.
        try {
            if (!(ResponseString.getMemberType().equalsIgnoreCase("")) && !(ResponseString.getRTLevel().equalsIgnoreCase(""))) {
                Constants.membertype = Integer.parseInt(ResponseString.getMemberType());
                Constants.rtlevel   = Integer.parseInt(ResponseString.getRTLevel());
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Example: member type 5 with level 5 takes this list (mini statement, offline services,
        // order status, AEPS); type 4 with level 5 takes the next branch, which adds member
        // ledger, member list, outstanding and topup list.
        if (Constants.membertype >= Constants.rtlevel) {
            Reportlist= new listview_data[]{   new listview_data(R.drawable.ic_trnreport, trnreport),
                    new listview_data(R.drawable.ic_lastrecharge, ministatement),
                    new listview_data(R.drawable.ic_topuprev, topuprcv),
                    new listview_data(R.drawable.ic_ledger, lbl_myledger),
                    new listview_data(R.drawable.ic_utiliy, offlineservices),
                    new listview_data(R.drawable.ic_ecommerce, prod_ord_status),
                    new listview_data(R.drawable.ic_discount_matrix, discount_matrix),
                    new listview_data(R.drawable.ic_ledger, lbl_memberdiscledger),
                    new listview_data(R.drawable.aeps, aeps_report),
                    new listview_data(R.drawable.drwer_report, earningReport),
            };

        } else if (Constants.membertype == (Constants.rtlevel -1)) {
            Reportlist= new listview_data[]{   new listview_data(R.drawable.ic_trnreport, trnreport),
                    new listview_data(R.drawable.ic_ledger, lbl_myledger),
                    new listview_data(R.drawable.ic_topuprev, topuprcv),
                    new listview_data(R.drawable.memberledger, lbl_memberledger),
                    new listview_data(R.drawable.ic_memberlist, lbl_memberlst),
                    new listview_data(R.drawable.ic_memberoutstanding, moutstanding),
                    new listview_data(R.drawable.ic_topuplist, topuplst),
                    new listview_data(R.drawable.ic_discount_matrix, discount_matrix),
                    new listview_data(R.drawable.ic_ledger, lbl_memberdiscledger),
                    new listview_data(R.drawable.drwer_report,earningReport),
            };

        } else {
            // Below level minus one the menu holds the same entries as the branch above.
            Reportlist= new listview_data[]{   new listview_data(R.drawable.ic_trnreport, trnreport),
                    new listview_data(R.drawable.ic_ledger, lbl_myledger),
                    new listview_data(R.drawable.ic_topuprev, topuprcv),
                    new listview_data(R.drawable.memberledger, lbl_memberledger),
                    new listview_data(R.drawable.ic_memberlist, lbl_memberlst),
                    new listview_data(R.drawable.ic_memberoutstanding, moutstanding),
                    new listview_data(R.drawable.ic_topuplist, topuplst),
                    new listview_data(R.drawable.ic_discount_matrix, discount_matrix),
                    new listview_data(R.drawable.ic_ledger, lbl_memberdiscledger),
                    new listview_data(R.drawable.drwer_report,earningReport),
            };

        }

        // The adapter inflates listview_item_row, whose txtTitle view the click handler reads back
        // to identify the tapped entry.
        ListviewAdapterReport adapter=new ListviewAdapterReport(this, R.layout.listview_item_row, Reportlist);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // Assumes the row's root view is a LinearLayout; the option is the displayed
                // title, not the position, so menu order can change freely.
                LinearLayout layout = (LinearLayout) view;
                TextView textView = (TextView) layout.findViewById(R.id.txtTitle);
                String option= textView.getText().toString();
                // These are separate if checks rather than else-if, so the tapped label is
                // compared against every entry in turn.
                if (option.equals(getResources().getString(R.string.trnreport))) {
                    i = new Intent(ReportList.this, TransactionReportInput.class);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    startActivity(i);
                    finish();
                }

                if (option.equals(getResources().getString(R.string.topuprcv))) {
                    i = new Intent(ReportList.this, TopupReceiveList.class);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    startActivity(i);
                    finish();
                }
                if (option.equals(getResources().getString(R.string.ministatement))) {
                    try {

                        if (isInternetConnected(ReportList.this)) {
                            // The callback runs after the fetch; only status "0" opens
                            // LastRecharge, told via returnPage to come back to this report menu,
                            // while any other code shows the server's message.
                            AsynctaskLastRecharge asynct = new AsynctaskLastRecharge(ReportList.this, new LastRechargeCallback() {

                                @Override
                                public void run(ArrayList<LastRechargeGeSe> reList) {
                                    String stat = ResponseString.getStcode();
                                    if (stat.equals("0")) {
                                        i = new Intent(ReportList.this, LastRecharge.class);
                                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                        i.putExtra("returnPage", "report");
                                        startActivity(i);
                                        finish();
                                    } else {
                                        toastValidationMessage(ReportList.this, ResponseString.getStmsg(), R.drawable.error);
                                    }
                                }

                            }, "TRNNO", "SERNAME", "CUSTNO", "AMT", "STATUS", "TRNDATE", "OPRID", "STATUSMSG", "SERID", "SERTYPE");
                            // The task is started by calling onPreExecute with the service name
                            // rather than execute().
                            asynct.onPreExecute("GetLastRecharge");
                        } else {
                            toastValidationMessage(ReportList.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // After logging, a default uncaught exception handler bound to this
                        // activity is installed for the thread.
                        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(ReportList.this));
                    }

                }
                if (option.equals(getResources().getString(R.string.lbl_myledger))) {
                    Log.d("in ledger ",""+option);
                    i = new Intent(ReportList.this, MyLedger.class);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    startActivity(i);
                    finish();
                }

                if (option.equals(getResources().getString(R.string.offlineservices))) {
                    try {
                        i = new Intent(ReportList.this, OSerRptInput.class);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        startActivity(i);
                        finish();
                    } catch (ActivityNotFoundException exp) {

                        exp.printStackTrace();
                        toastValidationMessage(ReportList.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                }

                if (option.equals(getResources().getString(R.string.prod_ord_status))) {
                    // Order status is opened through the ecommerce module, and this activity is
                    // not finished.
                    EcommBasePage.startReportActivity(ReportList.this);
                }
                if (option.equals(getResources().getString(R.string.discount_matrix))) {
                    i = new Intent(ReportList.this, DiscountMatrix.class);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    // Request code 20 is checked in onActivityResult; this screen stays alive so
                    // it can show the server message when the matrix is cancelled.
                    startActivityForResult(i,20);
                }

                if (option.equals(getResources().getString(R.string.lbl_memberdiscledger))) {
                    i = new Intent(ReportList.this, MemberDiscLedgerReportInput.class);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    startActivity(i);
                    finish();
                }

                if (option.equals(getResources().getString(R.string.lbl_memberledger))) {
                    i = new Intent(ReportList.this, MemberLedger.class);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    startActivity(i);
                    finish();
                }
                if (option.equals(getResources().getString(R.string.lbl_memberlst))) {
                    // Member list opens only when GetList() returns a non-null, non-empty list;
                    // otherwise a member-not-found toast appears.
                    memberArray = GetList();
                    if ((memberArray != null) && (memberArray.size() > 0)) {
                        i = new Intent(ReportList.this, MemberList.class);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        startActivity(i);
                        finish();

                    } else {
                        toastValidationMessage(ReportList.this, getResources().getString(R.string.membernotfound), R.drawable.error);
                    }

                }
                if (option.equals(getResources().getString(R.string.topuplist))) {
                    i = new Intent(ReportList.this, TopupList.class);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    startActivity(i);
                    finish();
                }
               if(option.equals(getResources().getString(R.string.aeps_report))){
                    i = new Intent(ReportList.this, AEPSRptInput.class);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    startActivity(i);
                    finish();
                 }
                if (option.equals(getResources().getString(R.string.moutstanding))) {
                    try {
                        // A DMR value of 2 means two wallets are offered for choice; any other
                        // value fetches the outstanding report directly with type 1.
                        if (ResponseString.getDMR() == 2) {
                            final CharSequence[] items = {"Regular Wallet", "DMR Wallet"};
                            walletSelection(ReportList.this, items);
                        } else {
                            webServiceCalling(ReportList.this, 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (option.equals(getResources().getString(R.string.earning_report))) {
                    i = new Intent(ReportList.this, EarningReport.class);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    startActivity(i);
                    finish();
                }
            }
        });
    }

    /**
     * Fetches member outstanding for the given wallet type when online; on status "0" it opens
     * MemberOutstanding and finishes this screen, otherwise it shows the server's message. The
     * type is 1 for the direct path, or whatever value arrives through selectCall.
     */
    private void webServiceCalling(final Context reportList, int type) {
        if (isInternetConnected(reportList)) {
            AsynctaskMemberOutstanding asynct = new AsynctaskMemberOutstanding(reportList, new MOutstandingCallback() {
                @Override
                public void run(ArrayList<MOutstandingGeSe> moutstanding) {
                    String stat = ResponseString.getStcode();
                    if (stat.equals("0")) {
                        Intent intent = new Intent(reportList, MemberOutstanding.class);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        startActivity(intent);
                        finish();
                    } else {
                        toastValidationMessage(reportList, ResponseString.getStmsg(), R.drawable.error);
                    }
                }

            }, "",type,"MEMBERID", "MEMBERCODE", "FIRMNAME", "REFILL","RECEIVED", "DEBIT", "OUTSTANDING");
            asynct.onPreExecute("GetMemberOutstanding");
        } else {
            // The offline message uses this activity and the application resources, not the passed
            // context.
            toastValidationMessage(ReportList.this, getApplication().getResources().getString(R.string.checkinternet), R.drawable.error);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes this menu and returns to HomePage with CLEAR_TOP, so activities above an
        // existing HomePage are removed.
        finish();
        Intent i = new Intent(ReportList.this, HomePage.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Calls closeProgressDialog on every pause, including when a report screen started from
        // here comes to the front.
        closeProgressDialog();
    }

    @Override
    public void onClearControl() {

    }

    @Override
    public void selectCall(int type) {
        try {
            webServiceCalling(this,type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode,  int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_CANCELED the last server message is shown as an
        // error.
        if(requestCode==20){
            if(resultCode==RESULT_CANCELED){
                toastValidationMessage(ReportList.this, ResponseString.getStmsg(), R.drawable.error);
            }
        }
    }
}
