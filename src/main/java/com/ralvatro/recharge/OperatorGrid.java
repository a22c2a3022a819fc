/*
 * Shows a two-column grid of operators for one kind of service, chosen by the "TAG" intent extra,
 * and lets the user narrow it by name. onCreate maps the tag to a label passed to Updatetollfrg, a
 * service-type id read from resources and a short prefix. The service type and prefix drive both
 * the first list loaded through OperatorList and the live search against the operator table. The
 * text watcher swaps in a search result once three or more characters are typed, and it restores
 * the full list when the box is cleared. When storage permissions are held, it also deletes stored
 * .jpg images of utility services once, and it records that in the session.
 */
package com.ralvatro.recharge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.HelperLib.SessionManage;
import com.ralvatro.BaseActivity;
import com.ralvatro.HomePage;
import com.ralvatro.R;
import com.ralvatro.adapter.OprGridViewAdapter;

import java.io.File;
import java.util.ArrayList;

public class OperatorGrid extends BaseActivity {

    private RecyclerView recyclerView;
    private OprGridViewAdapter mAdapter;

    /**
     * Full operator list for the chosen service type, kept so that clearing the search box can
     * rebuild the grid from it.
     */
    private ArrayList<OperatorListGeSe> OprList;
    /**
     * A new helper is created on every search and closed in that search's finally block.
     */
    private DatabaseHelper dbHelper;

    String oprType;
    private String ServiceType = "";
    /**
     * Short code for the service kind ("pr", "po", "ele", "d" and so on), passed to every adapter
     * and checked in the search to decide whether PLANS_LINK is read.
     */
    private String prefix = "";
    EditText et_operator;
    RelativeLayout relMain;
    LinearLayout cust;
    TextView noOperatorText;
    SessionManage session;

    private File extBaseDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operator_list);
        noOperatorText = (TextView) findViewById(R.id.none);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        et_operator = (EditText) findViewById(R.id.dialog_et_operator);
        cust = (LinearLayout) findViewById(R.id.cust);
        et_operator.setFocusable(true);
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(et_operator.getWindowToken(), 0);



        OprList = new ArrayList<OperatorListGeSe>();
        // The "TAG" extra must be present, since a null oprType would fail at the first
        // equalsIgnoreCase below.
        oprType = getIntent().getStringExtra("TAG");

        // Each branch matches the tag case-insensitively against a resource label and sets the
        // service-type id and prefix; only the prepaid, postpaid and fallback branches hide the
        // search box.
        if (oprType.equalsIgnoreCase(getResources().getString(R.string.lbl_prepaid)))
        {
            Updatetollfrg(getResources().getString(R.string.lbl_prepaid));
            ServiceType = this.getResources().getString(R.string.prepaidserviceid);
            prefix="pr";
            et_operator.setVisibility(View.GONE);
        }
        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.lbl_postpaid)))
        {
            Updatetollfrg(getResources().getString(R.string.lbl_postpaid));
            ServiceType = this.getResources().getString(R.string.postpaidserviceid);
            prefix="po";
            et_operator.setVisibility(View.GONE);
        } else if( oprType.equalsIgnoreCase(getResources().getString(R.string.electricity)))
        {
            Updatetollfrg(getResources().getString(R.string.electricity));
            ServiceType = this.getResources().getString(R.string.electricityserviceid);
            prefix="ele";
        }
        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.gas)))
        {
            Updatetollfrg(getResources().getString(R.string.gas));
            ServiceType = this.getResources().getString(R.string.gasserviceid);
            prefix="gas";
        }
        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.lbl_emicollection)))
        {
            Updatetollfrg(getResources().getString(R.string.lbl_emicollection));
            ServiceType = this.getResources().getString(R.string.emiserviceid);
            prefix="emi";
        }
        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.lbl_landline)))
        {
            Updatetollfrg(getResources().getString(R.string.lbl_landline));
            ServiceType = this.getResources().getString(R.string.landserviceid);
            prefix="land";
        }
        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.lbl_internet)))
        {
            Updatetollfrg(getResources().getString(R.string.lbl_internet));
            ServiceType = this.getResources().getString(R.string.internetserviceid);
            prefix="int";
        }
        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.lbl_water)))
        {
            Updatetollfrg(getResources().getString(R.string.lbl_water));
            ServiceType = this.getResources().getString(R.string.waterserviceid);
            prefix="water";
        }
        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.insurance)))
        {
            Updatetollfrg(getResources().getString(R.string.insurance));
            ServiceType = this.getResources().getString(R.string.insuranceserviceid);
            prefix="ins";
        }
        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.loanrepay))) {
            Updatetollfrg(getResources().getString(R.string.loanrepay));
            ServiceType = this.getResources().getString(R.string.loanrepayserviceid);
            prefix = "loan";
        } else if (oprType.equalsIgnoreCase(getResources().getString(R.string.fasttag))) {
            Updatetollfrg(getResources().getString(R.string.fasttag));
            ServiceType = this.getResources().getString(R.string.fasttagid);
            prefix = "fasttag";
        } else if (oprType.equalsIgnoreCase(getResources().getString(R.string.lbl_lpggas))) {
            Updatetollfrg(getResources().getString(R.string.lbl_lpggas));
            ServiceType = this.getResources().getString(R.string.lpggasserviceid);
            prefix = "lpggastag";
        }
        else
        {
            Updatetollfrg("DTH Recharge");
            ServiceType = this.getResources().getString(R.string.dthserviceid);
            prefix="d";
            et_operator.setVisibility(View.GONE);
        }


        if(prefix.equals("pr")){
            OprList = OperatorList(OperatorGrid.this, ServiceType,prefix,"OperatorGrid");
        }
        else{
            OprList = OperatorList(OperatorGrid.this, ServiceType,prefix,"OperatorGrid");
        }

        // An empty list shows the "none" text, but the grid is still built below with an empty
        // adapter.
        if (OprList.size()==0 )
        {
            noOperatorText.setVisibility(View.VISIBLE);
        }

        mAdapter = new OprGridViewAdapter(OperatorGrid.this,R.layout.gridview_operator_row,OprList,prefix,oprType);

        // Two columns per row; the same layout manager is set again whenever the adapter is
        // replaced.
        recyclerView.setLayoutManager(new GridLayoutManager(OperatorGrid.this,2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(mAdapter);

        et_operator.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                String str = cs.toString();
                // Reset on every keystroke, so for prefixes other than "pr" each item gets an
                // empty plans link.
                String planslink="";
                Log.d("text", ""+str);
                int textlength = str.length();
                if(OprList!=null) {
                    if(textlength>=3) {
                        Cursor myCursor = null;
                        try {
                            dbHelper = new DatabaseHelper(OperatorGrid.this);
                            // Escape single quotes so the typed text stays inside the SQL literal
                            String escaped = str.replace("'", "''");
                            myCursor = dbHelper.getData("Select * From " + DatabaseHelper.sqtable_OperatorList+ " Where ServiceName like " + "'%" + escaped + "%'" + "AND ServiceType="+ServiceType, DatabaseHelper.sqtable_OperatorList);
                            ArrayList<OperatorListGeSe> myList = new ArrayList<OperatorListGeSe>();
                            // moveToFirst followed by do/while visits each row exactly once, and
                            // the count check stops the loop from running on an empty cursor.
                            if (myCursor != null && myCursor.getCount() > 0) {
                                myCursor.moveToFirst();
                                do {
                                    String oprid = myCursor.getString(myCursor.getColumnIndex("OperatorID"));
                                    String opername = myCursor.getString(myCursor.getColumnIndex("ServiceName"));
                                    String smscode= myCursor.getString(myCursor.getColumnIndex("SMSCode"));
                                    String serviceid= myCursor.getString(myCursor.getColumnIndex("ServiceID"));
                                    // Only prepaid rows carry a plans link, so the column is read
                                    // only for that prefix.
                                    if(prefix.equalsIgnoreCase("pr")){
                                        planslink= myCursor.getString(myCursor.getColumnIndex("PLANS_LINK"));
                                    }

                                    OperatorListGeSe ope = new OperatorListGeSe();
                                    ope.setServiceName(opername);
                                    ope.setSMSCode(smscode);
                                    ope.setOprID(oprid);
                                    ope.setServiceId(serviceid);
                                    ope.setPlansLink(planslink);
                                    myList.add(ope);
                                } while (myCursor.moveToNext());

                                // A new adapter over the filtered list replaces the old one;
                                // OprList itself is left unchanged, so it can still restore the
                                // full grid.
                                mAdapter = new OprGridViewAdapter(OperatorGrid.this,R.layout.gridview_operator_row,myList,prefix,oprType);

                                mAdapter.notifyDataSetChanged();
                                recyclerView.setLayoutManager(new GridLayoutManager(OperatorGrid.this,2));
                                recyclerView.setAdapter(mAdapter);
                            } else {
                                BasePage.toastValidationMessage(OperatorGrid.this,"Operator Not Found,Please try after sometime or Invalid Operator Character", R.drawable.error);
                            }
                        } catch (Exception e) {
                            // Any failure during the query or while building the list is only
                            // logged, and the grid keeps its previous contents.
                            e.printStackTrace();
                        }
                        finally {
                            // The cursor and helper are closed on both success and failure, so
                            // each keystroke that searches opens and releases its own connection.
                            if (myCursor != null) {
                                myCursor.close();
                            }
                            dbHelper.close();
                        }
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable et) {
                // Clearing the box rebuilds the grid from OprList, the full list.
                if (et_operator.getText().toString().equals("")) {

                    try {
                        // Rebuilding from OprList undoes any earlier filter, including one left in
                        // place after a search with no match.
                        mAdapter = new OprGridViewAdapter(OperatorGrid.this,R.layout.gridview_operator_row,OprList,prefix,oprType);
                        mAdapter.notifyDataSetChanged();
                        recyclerView.setLayoutManager(new GridLayoutManager(OperatorGrid.this,2));
                        recyclerView.setAdapter(mAdapter);
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }

            }
        });


        // Both storage permissions must be held before the image cleanup runs; otherwise they are
        // requested with request code 1, and the cleanup is skipped on this launch.
        final  String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (hasPermissions(this, perms)) {
            session = new SessionManage(OperatorGrid.this);
            // Delete cached service images once, then mark it done
            if(session.getString("0","0").equals("0")) {
                try {
                    ArrayList<OperatorListGeSe> services = getUtilityServices(OperatorGrid.this,true);
                    // For each utility service, the image named after its service id is removed
                    // from the app-name folder under the external base directory, but only if that
                    // folder exists.
                    for (int p = 0; p < services.size(); p++) {

                        String imgname=services.get(p).getServiceId();
                        extBaseDir = GetexternalStorage();

                        if (new File(extBaseDir.getAbsoluteFile()+"/"+ CommonSettingGeSe.getAppName()).exists()) {

                            File  file = new File(extBaseDir.getAbsoluteFile() +"/"+ CommonSettingGeSe.getAppName()+"/"+ services.get(p).getServiceId()+".jpg");
                            if (file.exists())
                            {
                                // The result of delete is not checked, so a file that cannot be
                                // removed is left in place without notice.
                                file.delete();
                            }

                        }
                    }
                    // Reached only if no IndexOutOfBoundsException or NullPointerException was
                    // thrown; other exceptions are not caught here and leave onCreate.
                    session.setString("0", "1");
                }
                catch(IndexOutOfBoundsException | NullPointerException iout)
                {
                    iout.printStackTrace();
                }
            }

        }
        else
        {
                ActivityCompat.requestPermissions(OperatorGrid.this, perms, 1);
        }

    }



    /**
     * Back always goes to HomePage instead of the previous screen.
     */
    public void onBackPressed() {


        Intent intent = new Intent(OperatorGrid.this, HomePage.class);
        // CLEAR_TOP removes any activities that sit above an existing HomePage in the task, so the
        // user lands on that instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // This screen is finished before HomePage starts, and the slide-in animation then replaces
        // the default transition.
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

    }

}
