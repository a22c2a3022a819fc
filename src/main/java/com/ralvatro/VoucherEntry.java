/*
 * Records a voucher for a member chosen from suggestions built from GetList's local data. The
 * chosen entry's code is kept in memberCode, which submit requires. A subclass may set method and
 * title; both are read in onCreate, and method is read again in submit. Only the "VoucherEntry"
 * method shows the summary button. On success the form is cleared, including memberCode, and the
 * server message is shown in a dialog.
 */
package com.ralvatro;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.BeansLib.AutocompletetextviewGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.ralvatro.adapter.AutoCompleteAdapter2;

import java.util.ArrayList;

/**
 * Voucher entry: records an amount received from a child member (picked from the local member
 * list) with "VoucherEntry". The summary button opens VoucherReportsInput, whose Back returns here.
 * reports.memberdebit reuses this form for "MemberDebit".
 */
public class VoucherEntry extends BaseActivity {

    /**
     * Server method that submit calls and that onCreate checks; it is protected so a subclass can
     * replace it.
     */
    protected String method = "VoucherEntry";
    protected int title = R.string.txt_voucher;
    AutoCompleteTextView member;
    EditText amount, remarks;
    AutoCompleteAdapter2 adapter;
    /**
     * Empty until a suggestion is tapped, so typing a name without tapping one makes submit
     * refuse.
     */
    String memberCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_entry);
        Updatetollfrg(getString(title));
        member = findViewById(R.id.ve_member);
        amount = findViewById(R.id.ve_amount);
        remarks = findViewById(R.id.ve_remarks);
        ArrayList<AutocompletetextviewGeSe> members = GetList(this, "");
        // With a null list no adapter is set and adapter stays null, so there are no suggestions
        // to tap.
        if (members != null) {
            adapter = new AutoCompleteAdapter2(this, R.layout.autocompletetextview_layout, members);
            // Suggestions start after three typed characters.
            member.setThreshold(3);
            member.setAdapter(adapter);
        }
        member.setOnItemClickListener((parent, view, position, id) -> {
            closeKeyboard(this);
            memberCode = adapter.getItem(position).getAmcode();
        });
        findViewById(R.id.ve_submit).setOnClickListener(v -> submit());
        View summary = findViewById(R.id.ve_summary);
        summary.setVisibility(method.equals("VoucherEntry") ? View.VISIBLE : View.GONE);
        summary.setOnClickListener(v -> startActivity(new Intent(this, VoucherReportsInput.class).putExtra("activity_name", "VoucherEntry")));
    }

    private void submit() {
        double amt;
        try {
            // Blank or non-numeric text becomes 0 and fails the amount check. For example, "abc"
            // becomes 0 and "-5" becomes -5, and both are rejected, while "10.5" passes.
            amt = Double.parseDouble(amount.getText().toString());
        } catch (NumberFormatException e) {
            amt = 0;
        }
        if (memberCode.length() == 0) {
            toastValidationMessage(this, getString(R.string.sa_select_member), R.drawable.error);
            member.requestFocus();
        } else if (amt <= 0) {
            toastValidationMessage(this, getString(R.string.plsentercrectamnt), R.drawable.error);
            amount.requestFocus();
        } else if (!isInternetConnected(this)) {
            toastValidationMessage(this, getString(R.string.checkinternet), R.drawable.error);
        } else {
            new AsyncTaskCommon(this, result -> {
                if (ResponseString.getStcode().equals("0")) {
                    member.setText("");
                    amount.setText("");
                    remarks.setText("");
                    memberCode = "";
                    new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(ResponseString.getStmsg())
                            .setPositiveButton("OK", null).show();
                } else {
                    toastValidationMessage(this, ResponseString.getStmsg(), R.drawable.error);
                }
            }, memberCode, amount.getText().toString(), remarks.getText().toString().trim()).onPreExecute(method);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, HomePage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
