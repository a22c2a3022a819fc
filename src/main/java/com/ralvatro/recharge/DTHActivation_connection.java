/*
 * Collects a DTH connection request and checks it before sending. onCreate fills the operator
 * spinner from DTHOperatorList and wires the submit button. submit tests the fields in a fixed
 * order and stops at the first failure, showing a toast and focusing that field. Only when every
 * check passes and the device is online is the request sent, with the chosen operator's service id
 * and the trimmed texts. Back returns to the home page.
 */
package com.ralvatro.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;

import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.ralvatro.BaseActivity;
import com.ralvatro.HomePage;
import com.ralvatro.R;
import com.ralvatro.adapter.SPAdapterRecharge;

import java.util.ArrayList;

/**
 * Request for a new DTH connection: operator (local DTH operator list) and the customer's name,
 * mobile, address and PIN code, sent as "DTHActivation"; the server's answer is shown.
 */
public class DTHActivation_connection extends BaseActivity {

    Spinner operator;
    EditText name, mobile, address, pincode;
    /**
     * This is the same list the spinner shows, so a spinner position indexes it directly.
     */
    ArrayList<OperatorListGeSe> operators;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dth_activation_connection);
        Updatetollfrg(getString(R.string.dth_activation));
        operator = findViewById(R.id.dthact_operator);
        name = findViewById(R.id.dthact_name);
        mobile = findViewById(R.id.dthact_mobile);
        address = findViewById(R.id.dthact_address);
        pincode = findViewById(R.id.dthact_pincode);
        // The first row is the "Select Operator" placeholder (added only when operators exist).
        operators = DTHOperatorList(this, getString(R.string.dthserviceid), "d", "");
        // Prefix "d" makes each logo resolve as "d" plus the operator id.
        operator.setAdapter(new SPAdapterRecharge(this, R.layout.spinner_item_row, operators, "d"));
        findViewById(R.id.dthact_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Position 0 is the placeholder and -1 means nothing is selected, as with an empty list;
        // both are rejected.
        if (operator.getSelectedItemPosition() < 1) {
            toastValidationMessage(this, getString(R.string.plsselectoperatoroption), R.drawable.error);
        } else if (name.getText().toString().trim().length() == 0) {
            toastValidationMessage(this, getString(R.string.sa_enter_name), R.drawable.error);
            name.requestFocus();
        } else if (mobile.getText().toString().length() != 10) {
            toastValidationMessage(this, getString(R.string.plsenterdigitmobno), R.drawable.error);
            mobile.requestFocus();
        } else if (address.getText().toString().trim().length() == 0) {
            toastValidationMessage(this, getString(R.string.sa_enter_address), R.drawable.error);
            address.requestFocus();
        } else if (pincode.getText().toString().trim().length() == 0) {
            toastValidationMessage(this, getString(R.string.sa_enter_pincode), R.drawable.error);
            pincode.requestFocus();
        } else if (!isInternetConnected(this)) {
            toastValidationMessage(this, getString(R.string.checkinternet), R.drawable.error);
        } else {
            // The arguments go in the order service id, name, mobile, address, PIN code. The
            // callback ignores the result and shows the server's answer through
            // AsyncTaskCommon.showAnswer.
            new AsyncTaskCommon(this, result -> AsyncTaskCommon.showAnswer(this),
                    operators.get(operator.getSelectedItemPosition()).getServiceId(), name.getText().toString().trim(),
                    mobile.getText().toString(), address.getText().toString().trim(), pincode.getText().toString().trim())
                    .onPreExecute("DTHActivation");
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing first and then starting HomePage with FLAG_ACTIVITY_CLEAR_TOP brings back an
        // existing home screen and clears the activities above it, instead of stacking a new one.
        finish();
        startActivity(new Intent(this, HomePage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
