/*
 * Two requests run in sequence on open: the bank master fills the autocomplete adapter, then
 * loadAccounts lists the member's accounts. The same list reloads after a successful add, once the
 * dialog is dismissed. The selected field holds the bank picked from the suggestions, and submit
 * accepts it only while the field text still equals that bank's name. The add request sends the
 * bank id and name, account number, upper-cased IFSC, account type, holder and branch.
 */
package com.ralvatro;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.AsyncLib.AsynctaskScreenRows;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.sRequestClass;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The member's own bank accounts (the settlement banks of GetBankList type 11) and a form to add
 * one ("AddSelfBank"); the bank is picked from the bank master ("GetBankMaster") by name prefix.
 * Extra "pagetype" names the opener: "aepssettlement" returns there, otherwise Back goes home.
 */
public class SelfBankMaster extends BaseActivity {

    AutoCompleteTextView bankName;
    EditText acNo, ifsc, holder, branch;
    Spinner acType;
    ListView accounts;
    SelfBankAdapter adapter;
    SelfBankGese selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_bank_master);
        Updatetollfrg(getString(R.string.selfbamk));
        bankName = findViewById(R.id.sb_bankname);
        acNo = findViewById(R.id.sb_acno);
        ifsc = findViewById(R.id.sb_ifsc);
        holder = findViewById(R.id.sb_holder);
        branch = findViewById(R.id.sb_branch);
        acType = findViewById(R.id.sb_actype);
        accounts = findViewById(R.id.sb_list);
        // Suggestions appear from the first typed character.
        bankName.setThreshold(1);
        bankName.setOnItemClickListener((parent, view, position, id) -> {
            // adapter is assigned in the bank master callback, which is also where the field gets
            // its suggestions, so adapter is set by the time one is tapped.
            selected = adapter.getItem(position);
            // Passing false stops the new text from filtering the suggestions again and reopening
            // the dropdown.
            bankName.setText(selected.getBankName(), false);
        });
        findViewById(R.id.sb_submit).setOnClickListener(v -> submit());
        if (!isInternetConnected(this)) {
            toastValidationMessage(this, getString(R.string.checkinternet), R.drawable.error);
            return;
        }
        new AsynctaskScreenRows(this, rows -> {
            ArrayList<SelfBankGese> banks = new ArrayList<>();
            for (HashMap<String, String> row : rows) {
                SelfBankGese bank = new SelfBankGese();
                bank.setBankId(Long.valueOf(row.get("BANKID")));
                bank.setBankName(row.get("BANKNAME"));
                banks.add(bank);
            }
            // The adapter is built from whatever rows came back, even when the status is non-zero,
            // and the accounts list still loads afterward.
            adapter = new SelfBankAdapter(this, R.layout.listview_raw, banks);
            bankName.setAdapter(adapter);
            if (!ResponseString.getStcode().equals("0")) {
                toastValidationMessage(this, ResponseString.getStmsg(), R.drawable.error);
            }
            // Starting loadAccounts only from this callback makes the account request follow the
            // bank master response.
            loadAccounts();
        }, sRequestClass.getProof("GBM"), "BANKID", "BANKNAME").onPreExecute("GetBankMaster");
    }

    private void loadAccounts() {
        new AsynctaskScreenRows(this, rows -> {
            ArrayList<String> lines = new ArrayList<>();
            for (HashMap<String, String> row : rows) {
                // Rows with an empty ACNO are left out; each kept row shows the bank name above
                // the account number.
                if (row.get("ACNO").length() > 0) {
                    lines.add(row.get("BANKNAME") + "\n" + row.get("ACNO"));
                }
            }
            accounts.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        }, sRequestClass.getbanklist("GBL", 11), "BANKID", "BANKNAME", "ACNO").onPreExecute("GetBankList");
    }

    private void submit() {
        // Rejects both the case where no bank was picked and a pick whose name no longer matches
        // the text, for example a bank picked and then one letter edited.
        if (selected == null || !selected.getBankName().equals(bankName.getText().toString())) {
            toastValidationMessage(this, getString(R.string.plsselectbank), R.drawable.error);
            bankName.requestFocus();
        } else if (acNo.getText().toString().trim().length() == 0) {
            toastValidationMessage(this, getString(R.string.sa_enter_acno), R.drawable.error);
            acNo.requestFocus();
        } else if (ifsc.getText().toString().trim().length() != 11) {
            toastValidationMessage(this, getString(R.string.sa_enter_ifsc), R.drawable.error);
            ifsc.requestFocus();
        } else if (holder.getText().toString().trim().length() == 0) {
            toastValidationMessage(this, getString(R.string.sa_enter_holder), R.drawable.error);
            holder.requestFocus();
        } else if (!isInternetConnected(this)) {
            toastValidationMessage(this, getString(R.string.checkinternet), R.drawable.error);
        } else {
            new AsyncTaskCommon(this, result -> {
                if (ResponseString.getStcode().equals("0")) {
                    // Clearing bankName and setting selected to null together keep submit's bank
                    // check consistent for the next entry.
                    for (EditText field : new EditText[]{bankName, acNo, ifsc, holder, branch}) {
                        field.setText("");
                    }
                    selected = null;
                    // The dialog cannot be cancelled, so OK is the way out, and pressing it
                    // reloads the account list.
                    new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(ResponseString.getStmsg())
                            .setPositiveButton("OK", (d, w) -> loadAccounts()).setCancelable(false).show();
                } else {
                    toastValidationMessage(this, ResponseString.getStmsg(), R.drawable.error);
                }
            }, String.valueOf(selected.getBankId()), selected.getBankName(), acNo.getText().toString().trim(),
                    ifsc.getText().toString().trim().toUpperCase(), acType.getSelectedItem().toString(),
                    holder.getText().toString().trim(), branch.getText().toString().trim()).onPreExecute("AddSelfBank");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // When opened from the AEPS settlement flow, Back only finishes this screen; any other
        // value, or none, reopens HomePage.
        if (!"aepssettlement".equals(getIntent().getStringExtra("pagetype"))) {
            startActivity(new Intent(this, HomePage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
