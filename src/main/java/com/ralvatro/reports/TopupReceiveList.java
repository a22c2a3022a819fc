/*
 * Collects a date range and a status filter for the top-up receive report and, after validation
 * and a connectivity check, runs AsynctaskTopupReceiveList. The chosen dates live in static int
 * fields that the two date pickers write and the submit button reads, so the TextViews only
 * display them. If ResponseString holds code "0", the callback opens TopupReceiveListReport, which
 * shows the list the task stored; any other code shows the server message as a toast. Back returns
 * to HomePage with backpage set to "report".
 */
package com.ralvatro.reports;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.AsyncLib.AsynctaskTopupReceiveList;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.TopupReceiveListGeSe;
import com.norvalia.InterfaceLib.TopupReceiveCallback;
import com.ralvatro.BaseActivity;
import com.ralvatro.HomePage;
import com.ralvatro.R;
import com.ralvatro.adapter.AdapterTopupReceiveList;

import java.util.ArrayList;
import java.util.Calendar;

public class TopupReceiveList extends BaseActivity {

    static TextView dateFromEdit;
    static TextView dateToEdit;
    /**
     * The selected range, with months stored 1-based; these fields are static, and each onCreate
     * resets them to the current day.
     */
    private static int frommonth, fromyear, fromday, tomonth, toyear, today;
    static int i;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    Boolean alertdialog = false;
    Button btn_ledgersubmit;
    Calendar cal;
    String fromDate, toDate, currentdate;
    Spinner sp_status;

    AutoCompleteTextView memberView;
    private static AdapterTopupReceiveList ExpAdapter;
    ArrayList<TopupReceiveListGeSe> ledger;
    String backpage;
    /**
     * Spinner labels; the submit handler maps their positions to status codes, so reordering them
     * changes which code is sent.
     */
    String[] mtStatus = {"All Status", "Accepted", "Rejected", "Pending"};
    /**
     * This method is invoked when the activity is created. Initizalizes the variable and Labels of the activity.
     *
     * @param savedInstanceState Bundle containing the activity state just before being currently destroyed
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topup_receivelist);
        Updatetollfrg(getResources().getString(R.string.topuprcv)); //set tool bat title

        sp_status = (Spinner) findViewById(R.id.trStatus);
        memberView = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView2);
        memberView.setVisibility(View.GONE);
        btn_ledgersubmit = (Button) findViewById(R.id.btn_ledgerSubmit);
        dateFromEdit = (TextView) findViewById(R.id.setTrnFromdate);
        dateToEdit = (TextView) findViewById(R.id.setTrnTodate);
        cal = Calendar.getInstance();
        fromyear = cal.get(Calendar.YEAR);
        // Calendar months are 0-based, so one is added here, and the pickers subtract it again.
        frommonth = cal.get(Calendar.MONTH) + 1;
        fromday = cal.get(Calendar.DAY_OF_MONTH);

        // Both ends of the range start at the current day, so submitting without picking sends a
        // one-day range.
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;

        // The date is built without zero padding: day 5 of month 3 gives "5/3/" followed by the
        // year.
        currentdate = fromday + "/" + frommonth + "/" + fromyear;
        dateFromEdit.setText(currentdate);
        dateToEdit.setText(currentdate);

        ArrayAdapter<String> dataAdapterof = new ArrayAdapter<String>(this,
                R.layout.listview_raw, mtStatus);
        sp_status.setAdapter(dataAdapterof);


        dateFromEdit.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {

                // The picker opens on the stored from-date; its month argument is 0-based, hence
                // frommonth - 1.
                fromDatePickerDialog = new DatePickerDialog(TopupReceiveList.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                fromday = dayOfMonth;
                                // monthOfYear comes back 0-based: picking the first month gives 0,
                                // which is stored as 1.
                                frommonth = monthOfYear + 1;
                                fromyear = year;
                                // The trailing space only affects the displayed text; submit
                                // rebuilds the date from the stored ints.
                                dateFromEdit.setText(new StringBuilder().append(fromday).append("/").append(frommonth).append("/").append(fromyear).append(" "));

                            }

                        }, fromyear, frommonth - 1, fromday);

                fromDatePickerDialog.show();


            }
        });
        dateToEdit.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {

                toDatePickerDialog = new DatePickerDialog(TopupReceiveList.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Mirrors the from-date picker, storing the day, the 1-based month
                                // and the year in the to fields.
                                today = dayOfMonth;
                                tomonth = monthOfYear + 1;
                                toyear = year;
                                dateToEdit.setText(new StringBuilder().append(today).append("/").append(tomonth).append("/").append(toyear).append(" "));

                            }

                        }, toyear, tomonth - 1, today);

                toDatePickerDialog.show();

            }
        });

        btn_ledgersubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dates are rebuilt from the stored ints in the same day/month/year form as
                // the labels, without the trailing space.
                fromDate = fromday + "/" + frommonth + "/" + fromyear;
                toDate = today + "/" + tomonth + "/" + toyear;

                int status;
                // Maps the spinner position to the status code sent: 0 (All Status) gives -1, 1
                // (Accepted) gives 1, 2 (Rejected) gives 9, and 3 (Pending) gives 0.
                switch (sp_status.getSelectedItemPosition()) {
                    case 1:
                        status = 1;
                        break;
                    case 2:
                        status = 9;
                        break;
                    case 3:
                        status = 0;
                        break;
                    default:
                        status = -1;
                        break;
                }

                // No request is sent unless validateDate accepts the range in
                // "validatebothFromToDate" mode; otherwise the handler does nothing more.
                if (validateDate(TopupReceiveList.this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate")) {

                    try {
                        if (isInternetConnected(TopupReceiveList.this)) {
                            // Runs the task with the range, the status code and the listed column
                            // names; the callback decides from ResponseString's status code, not
                            // from the ds list it receives.
                            new AsynctaskTopupReceiveList(TopupReceiveList.this, new TopupReceiveCallback() {
                                @Override
                                public void run(ArrayList<TopupReceiveListGeSe> ds) {
                                    // Code "0" opens the report screen, which reads
                                    // AsynctaskTopupReceiveList.listArray, and finishes this one;
                                    // Back from the report reopens this screen.
                                    if (ResponseString.getStcode().equals("0")) {
                                        Intent trLReport = new Intent(TopupReceiveList.this, TopupReceiveListReport.class);
                                        trLReport.putExtra("topupreport", "trlist");
                                        startActivity(trLReport);
                                        finish();
                                    } else {
                                        BasePage.toastValidationMessage(TopupReceiveList.this, ResponseString.getStmsg(), R.drawable.error);
                                    }
                                }

                            }, fromDate, toDate, status, "ORDERDATE","ORDERAMT","PAYMENTMODE","TOPUPDATE", "TOPUPAMT", "TOPUPBY", "STATUS").onPreExecute("GetTopupReceiveList");

                        } else {
                            BasePage.toastValidationMessage(TopupReceiveList.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                        }
                    } catch (Exception e) {
                        // Any exception while starting the request is only printed, so the user
                        // stays on this screen with no message.
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * change activity by pressing back button on device.
     */
    @Override
    public void onBackPressed() {
        // Leaves for HomePage with FLAG_ACTIVITY_CLEAR_TOP and backpage "report", sliding in from
        // the left.
        finish();
        Intent it = new Intent(TopupReceiveList.this, HomePage.class);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.putExtra("backpage", "report");
        startActivity(it);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }


    /**
     * close progress dialog when activity is not in focus.
     */
    @Override
    protected void onPause() {
        super.onPause();
        closeProgressDialog();
    }
}
