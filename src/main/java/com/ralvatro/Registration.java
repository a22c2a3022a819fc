/*
 * Collects the new member's details, validates them and sends one request built by
 * sRequestClass.getReg. The member type goes through the static MemberRegistration.txtMtype view:
 * onCreate points it at this screen's field, and submit treats a null tag as no type chosen and
 * sends the tag as the type. States come from the local table when it has rows, otherwise from the
 * stateOption resource array. submit takes the state code from the same source the spinner was
 * filled from.
 */
package com.ralvatro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.norvalia.AdapterLib.SPStateAdapter;
import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.AsyncLib.AsynctaskScreenRows;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.StateData;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.sRequestClass;
import com.ralvatro.adapter.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Registration of a downline member by a logged-in SD/DT: the sign-up form of MemberRegistration
 * with the member type picked through CustomDialogEnquiryActivity. The logged-in member is the
 * parent (sent as reference mobile); the request is getReg("MREG") as SOAP "MemberRegistration".
 */
public class Registration extends BaseActivity {

    EditText fname, lname, firm, email, mobile, city, pincode;
    Spinner state;
    ArrayList<StateData> states;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberregistration);
        Updatetollfrg(getString(R.string.txt_Registration));
        // Assigning the shared static field makes the type dialog and submit act on this screen's
        // view.
        MemberRegistration.txtMtype = findViewById(R.id.enquiry_mtype);
        MemberRegistration.txtMtype.setOnClickListener(v -> new CustomDialogEnquiryActivity().show(getFragmentManager(), "dialog"));
        fname = findViewById(R.id.fname);
        lname = findViewById(R.id.lname);
        firm = findViewById(R.id.firm);
        email = findViewById(R.id.email);
        mobile = findViewById(R.id.mobile);
        city = findViewById(R.id.city);
        pincode = findViewById(R.id.pincode);
        state = findViewById(R.id.sState);
        // The reference mobile input is hidden because the logged-in member's number,
        // ResponseString.getMobno, is sent in its place.
        findViewById(R.id.ref_mobile).setVisibility(View.GONE);
        states = GetStateList(this, DatabaseHelper.sqtable_StateInfo);
        if (states.size() > 0) {
            state.setAdapter(new SPStateAdapter(this, R.layout.listview_raw, states));
        } else {
            // With an empty table the spinner lists the resource array, and submit relies on these
            // positions matching the stateID array.
            state.setAdapter(new SpinnerAdapter(this, R.layout.listview_raw, R.id.desc,
                    new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.stateOption)))));
        }
        findViewById(R.id.btnSubmit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // The two arrays are parallel: the message at index i belongs to field i, so they must
        // keep the same length and order. The first empty field stops the check.
        EditText[] required = {firm, fname, lname, mobile, city, pincode};
        int[] messages = {R.string.plsenterfirm, R.string.plsenterfname, R.string.plsenterlname, R.string.plsentermobileno,
                R.string.plsentergroup, R.string.sa_enter_pincode};
        for (int i = 0; i < required.length; i++) {
            if (required[i].getText().toString().trim().length() == 0) {
                toastValidationMessage(this, getString(messages[i]), R.drawable.error);
                required[i].requestFocus();
                return;
            }
        }
        // Counts the raw, untrimmed text, which is also sent untrimmed; only a length of exactly
        // 10 passes. Email is optional and is checked only when non-empty.
        if (mobile.getText().toString().length() != 10) {
            toastValidationMessage(this, getString(R.string.mobilelength), R.drawable.error);
            mobile.requestFocus();
        } else if (email.getText().length() > 0 && !isValidEmail(email.getText().toString())) {
            toastValidationMessage(this, getString(R.string.plsenteremailformat), R.drawable.error);
            email.requestFocus();
        } else if (MemberRegistration.txtMtype.getTag() == null) {
            toastValidationMessage(this, getString(R.string.sa_select_mtype), R.drawable.error);
        } else if (state.getSelectedItemPosition() < 0) {
            toastValidationMessage(this, "Please Select State", R.drawable.error);
        } else if (!isInternetConnected(this)) {
            toastValidationMessage(this, getString(R.string.checkinternet), R.drawable.error);
        } else {
            int pos = state.getSelectedItemPosition();
            // Uses the list the spinner was filled from: the StateData id when the table had rows,
            // otherwise the stateID entry at the same index, parsed to an int.
            int stateCode = states.size() > 0 ? states.get(pos).getStateID()
                    : Integer.parseInt(getResources().getStringArray(R.array.stateID)[pos]);
            String req = sRequestClass.getReg("MREG", fname.getText().toString().trim(), firm.getText().toString().trim(),
                    lname.getText().toString().trim(), mobile.getText().toString(), email.getText().toString().trim(),
                    ResponseString.getMobno(), city.getText().toString().trim(), (String) MemberRegistration.txtMtype.getTag(),
                    stateCode, pincode.getText().toString().trim());
            // The callback ignores the rows and shows the server answer through AsyncTaskCommon.
            new AsynctaskScreenRows(this, rows -> AsyncTaskCommon.showAnswer(this), req).onPreExecute("MemberRegistration");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, HomePage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
