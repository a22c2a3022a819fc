/*
 * Lets the user move a top-up amount to a chosen member and shows that member's balance and
 * outstanding before the transfer is sent. A member comes either from intent extras, which lock
 * the name field, or from the autocomplete list. Picking one leads to a wallet choice or straight
 * to wallet 1, and then selectCall runs webServiceCalling to load the member's figures. A
 * successful load sets isSelectWallet and shows the info panel. Submit checks the form, shows a
 * confirmation dialog, and on OK sends the transfer with the fields stored at submit, namely
 * selectedMcode, amont, selectedWallet, isVoucherGenerate and remark.
 */
package com.ralvatro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvalia.AsyncLib.AsynctaskMemberOutstanding;
import com.norvalia.AsyncLib.AsynctaskgetBalance;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.AutocompletetextviewGeSe;
import com.norvalia.BeansLib.MOutstandingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.InterfaceLib.MOutstandingCallback;
import com.norvalia.InterfaceLib.callback;
import com.norvalia.InterfaceLib.clearControl;
import com.ralvatro.adapter.AutoCompleteAdapter2;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class TopupTransfer extends BaseActivity implements clearControl {
    TextView tvName, tvMcode, tvMob, tvBal, tvOutstanding, txt_bal;
    AutoCompleteTextView memberView;
    ArrayList<AutocompletetextviewGeSe> memberList = null;
    AutoCompleteAdapter2 adapter;
    EditText amnt, smspin, remarks;
    TextInputLayout smspin_textInputLayout;
    CheckBox chkVoucher;
    Button btnSubmit;
    LinearLayout infoLayout;
    AlertDialog.Builder builder, infoBuilder;
    /**
     * Amount parsed on each submit; a blank box leaves the old value in place, but the isEmpty
     * check rejects that case before amont is read.
     */
    double amont;
    HashMap<String, String> memberDetail;
    /**
     * True only after the latest outstanding lookup returned status "0"; submit refuses to confirm
     * while it is false, and the success dialog's OK sets it back to false.
     */
    boolean isSelectWallet = false;
    /**
     * Balance label for the chosen wallet, set in selectCall and shown both in the info panel and
     * in the confirmation text.
     */
    String txtBal;
    DatabaseHelper db;
    /**
     * isVoucherGenerate holds "1" or "0" from the checkbox at submit time; remark keeps the last
     * submitted remark, which a later successful lookup writes back into the remarks box (on the
     * first lookup it is "", clearing the box).
     */
    String remark = "", selectedMcode = "", selectedFirm, isVoucherGenerate = "", selectedMob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topuptransfer);
        Updatetollfrg(getResources().getString(R.string.txt_topup));
        db = new DatabaseHelper(this);

        infoLayout = (LinearLayout) findViewById(R.id.topup_layout2);
        // INVISIBLE keeps the panel's space in the layout while no lookup has succeeded.
        infoLayout.setVisibility(View.INVISIBLE);

        memberView = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
        memberView.requestFocus();
        memberList = new ArrayList<>();
        memberDetail = new HashMap<>();

        amnt = (EditText) findViewById(R.id.topup_amnt);
        remarks = (EditText) findViewById(R.id.voucher_remarks);
        btnSubmit = (Button) findViewById(R.id.button);
        smspin = (EditText) findViewById(R.id.smspin);

        builder = new AlertDialog.Builder(this);
        infoBuilder = new AlertDialog.Builder(this);

        tvName = (TextView) findViewById(R.id.topup_name);
        tvMob = (TextView) findViewById(R.id.topup_mob);
        tvBal = (TextView) findViewById(R.id.topup_bal1);
        tvMcode = (TextView) findViewById(R.id.topup_mcode);
        tvOutstanding = (TextView) findViewById(R.id.topup_outstanding);
        txt_bal = (TextView) findViewById(R.id.txt_bal);

        chkVoucher = (CheckBox) findViewById(R.id.generate_voucher);

        // Preselected member: the extras fill the selection and the field is disabled, so the
        // autocomplete cannot replace it.
        if (getIntent().hasExtra("membercode")) {
            // String.valueOf turns a missing name or mobile extra into the text "null" rather than
            // a null reference.
            selectedFirm = String.valueOf(getIntent().getStringExtra("membername"));
            selectedMob = String.valueOf(getIntent().getStringExtra("membermob"));
            selectedMcode = String.valueOf(getIntent().getStringExtra("membercode"));
            memberView.setText(selectedFirm);
            memberView.setEnabled(false);
            try {
                // When getDMR() returns 2 the two wallet labels go to walletSelection for the user
                // to choose; any other value fixes wallet 1 and loads its figures at once.
                if (ResponseString.getDMR() == 2) {
                    CharSequence[] items = {"Regular Wallet", "DMR Wallet"};
                    walletSelection(TopupTransfer.this, items);// call wallet dialog
                } else {
                    selectedWallet = 1;
                    selectCall(selectedWallet);
                }
            } catch (Exception ex) {
                // An exception here is not shown; ExceptionHandler is installed as the default
                // handler for later uncaught exceptions.
                Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(TopupTransfer.this));
            }
        }

        // The empty filter asks GetList for the whole list; with threshold 3, suggestions appear
        // only after three typed characters.
        memberList = GetList(TopupTransfer.this, "");
        if (memberList != null) {
            adapter = new AutoCompleteAdapter2(this, R.layout.autocompletetextview_layout, memberList);
            memberView.setThreshold(3);
            memberView.setAdapter(adapter);
        }

        memberView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The member comes from the adapter row at the clicked position, then takes the
                // same wallet branch as the preselected path.
                if (adapter.getCount() > 0) {
                    closeKeyboard(TopupTransfer.this);
                    AutocompletetextviewGeSe ai = adapter.getItem(position);
                    selectedFirm = ai.getAfirm();
                    selectedMob = ai.getAmob();
                    selectedMcode = ai.getAmcode();
                    try {
                        if (ResponseString.getDMR() == 2) {
                            CharSequence[] items = {"Regular Wallet", "DMR Wallet"};
                            walletSelection(TopupTransfer.this, items);
                        } else {
                            selectedWallet = 1;
                            selectCall(selectedWallet);
                        }
                    } catch (Exception ex) {
                        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(TopupTransfer.this));
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parsed before the checks so the zero test below sees the current text. For
                // example, "0" becomes 0.0 and is rejected, while "0.5" passes. Text that is no
                // number, such as a lone ".", counts as 0 and is rejected too.
                if (!amnt.getText().toString().isEmpty()) {
                    try {
                        amont = Double.parseDouble(amnt.getText().toString());
                    } catch (NumberFormatException e) {
                        amont = 0;
                    }
                }
                if (memberView.getText().toString().isEmpty()) {
                    toastValidationMessage(TopupTransfer.this, getResources().getString(R.string.plsenterfirm), R.drawable.error);
                    memberView.requestFocus();
                } else if (amnt.getText().toString().isEmpty()) {
                    toastValidationMessage(TopupTransfer.this, getResources().getString(R.string.plsenteramnt), R.drawable.error);
                    amnt.requestFocus();
                } else if (amont <= 0) {
                    toastValidationMessage(TopupTransfer.this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
                    amnt.requestFocus();
                } else {
                    // selectedMcode is set only by picking a suggestion or by the extras, so a
                    // name typed without picking leaves it empty and gives "Firm Name Not Valid".
                    if (selectedMcode != null && !selectedMcode.isEmpty()) {

                        // The pin is checked only when the server flags it as required; a wrong
                        // pin returns before any state is changed.
                        if (ResponseString.getRequiredSmsPin()) {
                            String pin = smspin.getText().toString();

                            if (!checkSMSPin(TopupTransfer.this, pin)) {
                                toastValidationMessage(TopupTransfer.this, BasePage.ErrorSMSPin, R.drawable.error);
                                smspin.requestFocus();
                                return;
                            }
                        }

                        if (chkVoucher.isChecked()) {
                            isVoucherGenerate = "1";
                        } else {
                            isVoucherGenerate = "0";
                        }
                        remark = remarks.getText().toString();
                        // Double concatenation prints the amount with a decimal, so an entry of
                        // 250 shows as "Amount : 250.0".
                        if (isSelectWallet) {
                            String confirmationMessage = "Are you sure you want to transfer money? \nMCode : " + selectedMcode + "\n" +
                                    "Firm : " + selectedFirm + "\n" + "Amount : " + amont + "\n" + txtBal + " : " + tvBal.getText();
                            toastdialogsucess(TopupTransfer.this, confirmationMessage, R.drawable.confirmation);
                        } else {
                            toastValidationMessage(TopupTransfer.this, getResources().getString(R.string.selectWallet), R.drawable.error);
                        }
                    } else {
                        toastValidationMessage(TopupTransfer.this, "Firm Name Not Valid", R.drawable.error);
                        memberView.requestFocus();
                    }
                }
            }
        });
    }

    /**
     * Clears the previous result, then fetches balance and outstanding for selectedMcode in the
     * given wallet; the callback fills the panel from the first row of the returned list.
     */
    private void webServiceCalling(Context context, int wallet) throws Exception {
        // The last lookup no longer holds: submit waits until this one succeeds.
        isSelectWallet = false;
        infoLayout.setVisibility(View.INVISIBLE);
        if (isInternetConnected(TopupTransfer.this)) {
            new AsynctaskMemberOutstanding(TopupTransfer.this, new MOutstandingCallback() {
                @Override
                public void run(ArrayList<MOutstandingGeSe> data) {
                    // Status "0" means success; the panel reads data.get(0), so a success reply
                    // needs at least one row.
                    if (ResponseString.getStcode().equals("0")) {
                        isSelectWallet = true;
                        txt_bal.setText(txtBal);
                        tvName.setText(selectedFirm);
                        tvMob.setText(selectedMob);
                        tvBal.setText(data.get(0).getBalance());
                        tvMcode.setText(selectedMcode);
                        tvOutstanding.setText(data.get(0).getOutstanding());
                        remarks.setText(remark);
                        infoLayout.setVisibility(View.VISIBLE);
                    } else {
                        toastValidationMessage(TopupTransfer.this, ResponseString.getStmsg(), R.drawable.error);
                    }
                }
            }, selectedMcode, wallet, "MEMBERID", "MEMBERCODE", "FIRMNAME", "REFILL",
                    "RECEIVED", "DEBIT", "OUTSTANDING").onPreExecute("GetMemberOutstanding");
        } else {
            BasePage.toastValidationMessage(TopupTransfer.this, getResources().getString(R.string.checkinternet), R.drawable.error);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes this screen and returns to HomePage with CLEAR_TOP, tagging the intent with
        // backpage "home".
        finish();
        Intent i = new Intent(TopupTransfer.this, HomePage.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("backpage", "home");
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any progress dialog from the base class when the screen leaves the foreground.
        this.closeProgressDialog();
    }

    @Override
    public void selectCall(int wallet) {
        try {
            Log.d("Selected Wallet", "" + selectedWallet);
            if (selectedWallet == 2)
                txtBal = getResources().getString(R.string.dmr_bal);
            else
                txtBal = getResources().getString(R.string.balance);
            webServiceCalling(TopupTransfer.this, selectedWallet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClearControl() {

    }

    /**
     * Shows a confirmation dialog; on OK the top-up request is sent.
     */
    public void toastdialogsucess(Context context, String message, int image) {
        try {
            // A new dialog is built on each call; the transparent window background lets the
            // layout's own shape show.
            final Dialog dialog_main_submenu = new Dialog(context);
            dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_main_submenu.setContentView(R.layout.toast_sucess_dialog);
            Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView txt_errormsg = (TextView) dialog_main_submenu.findViewById(R.id.txt_errormsg);
            Button btn_ok = (Button) dialog_main_submenu.findViewById(R.id.btn_ok);
            Button btn_cancel = (Button) dialog_main_submenu.findViewById(R.id.btn_cancel);
            ImageView error_icon = (ImageView) dialog_main_submenu.findViewById(R.id.error_icon);

            error_icon.setBackgroundResource(image);
            txt_errormsg.setText(message);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the request, and the request sends the member,
                    // amount, wallet, voucher flag and remark captured at submit, not the current
                    // box contents.
                    dialog_main_submenu.dismiss();
                    try {
                        if (isInternetConnected(TopupTransfer.this)) {
                            new AsynctaskgetBalance(TopupTransfer.this, new callback() {
                                @Override
                                public void run(String data) {
                                    // Status "0" means the transfer succeeded; infoBuilder is
                                    // reused across transfers, so each call replaces the earlier
                                    // OK listener.
                                    if ("0".equals(ResponseString.getStcode())) {
                                        infoBuilder.setTitle(R.string.app_name);
                                        infoBuilder.setMessage(ResponseString.getStmsg());
                                        infoBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Resets the form for the next transfer: the wallet
                                                // goes back to 1, the panel becomes GONE and
                                                // collapses its space, and isSelectWallet is cleared
                                                // so a new lookup is needed before the next submit.
                                                ResponseString.setStmsg("");
                                                memberView.setText("");
                                                amnt.setText("");
                                                remarks.setText("");
                                                if (ResponseString.getRequiredSmsPin())
                                                    smspin.setText("");
                                                selectedWallet = 1;
                                                chkVoucher.setChecked(false);
                                                infoLayout.setVisibility(View.GONE);
                                                memberView.requestFocus();
                                                isSelectWallet = false;
                                            }
                                        });
                                        // The home figures are refreshed before the dialog
                                        // appears, without waiting for OK.
                                        updateHomeUI(TopupTransfer.this);
                                        infoBuilder.setCancelable(false);
                                        infoBuilder.show();
                                    } else {
                                        toastValidationMessage(TopupTransfer.this, ResponseString.getStmsg(), R.drawable.error);
                                    }
                                }
                            }, selectedMcode, amont, selectedWallet, isVoucherGenerate, remark, "BALANCE", "DISCOUNT", "TRUE")
                                    .onPreExecute("TopupTransfer");
                        } else {
                            BasePage.toastValidationMessage(TopupTransfer.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                        }
                    } catch (Exception e) {
                        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(TopupTransfer.this));
                        e.printStackTrace();
                    }
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog_main_submenu.dismiss();
                    memberView.requestFocus();
                    // Cancel sends nothing and sets the wallet back to 1, whose figures are then
                    // loaded for the member.
                    selectedWallet = 1;
                    selectCall(selectedWallet);
                }
            });

            dialog_main_submenu.setCancelable(false);
            dialog_main_submenu.show();

        } catch (ClassCastException e) {
            e.printStackTrace();
            toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

}
