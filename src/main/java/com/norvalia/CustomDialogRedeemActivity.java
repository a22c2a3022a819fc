/*
 * Asks for an amount, checks it on the device and then sends a RedeemDiscount request through
 * TaskSupport.send while a progress dialog is shown. Both the reply and the error callback close
 * that progress dialog first. A reply with STCODE "0" updates the shared balance, discount and
 * outstanding values in ResponseString, refreshes the home screen and dismisses the dialog. Any
 * other code, an unreadable reply or a network error shows a message and leaves the dialog open,
 * so the member can retry.
 */
package com.norvalia;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norvalia.AsyncLib.TaskSupport;
import com.norvalia.BeansLib.ResponseString;

import org.json.JSONObject;

/**
 * Dialog that redeems part of the member's discount into the main wallet (SOAP "RedeemDiscount").
 * On success the balances of the reply are stored and the home header refreshed.
 */
public class CustomDialogRedeemActivity extends DialogFragment {

    /**
     * Holds the amount field from onCreateView; redeem() reads it, so redeem() must not run before
     * the view is built.
     */
    EditText txtAmount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_redeem, container, false);
        ((TextView) view.findViewById(R.id.redeem_discount)).setText(getString(R.string.lbl_discount) + " : " + ResponseString.getCommision());
        // The current discount label is filled once, when the view is created, and is not
        // refreshed while the dialog stays open.
        txtAmount = view.findViewById(R.id.redeem_amount);
        view.findViewById(R.id.redeem_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.redeem_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redeem();
            }
        });
        return view;
    }

    /**
     * Checks run in order (empty, not a positive number, no connection), and the first one that
     * fails shows a message and returns before any request is sent.
     */
    void redeem() {
        final Activity act = getActivity();
        String amount = txtAmount.getText().toString().trim();
        if (amount.isEmpty()) {
            BasePage.toastValidationMessage(act, getString(R.string.plsenteramnt), R.drawable.error);
            return;
        }
        double value;
        // Text that is not a number is mapped to 0, so "abc" fails the same positive-amount check
        // as "0" or "-5" instead of throwing.
        try {
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            BasePage.toastValidationMessage(act, getString(R.string.plsentercrectamnt), R.drawable.error);
            return;
        }
        if (!BasePage.isInternetConnected(act)) {
            BasePage.toastValidationMessage(act, getString(R.string.checkinternet), R.drawable.error);
            return;
        }
        BasePage.showProgressDialog(act);
        // The trimmed text is sent as typed, so "10.50" goes out as "10.50"; the parsed value is
        // only used for the check above.
        TaskSupport.send("RedeemDiscount", sRequestClass.getRedeemDiscount(amount), "Redeem_Req", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BasePage.closeProgressDialog();
                try {
                    // TaskSupport.mrresp turns the raw reply into a JSON object; any exception it
                    // throws lands in the catch below and shows the generic error.
                    JSONObject o = TaskSupport.mrresp(response);
                    // getString throws if STCODE or STMSG is missing, which also ends in the
                    // generic error rather than a partial update.
                    ResponseString.setStcode(o.getString("STCODE"));
                    ResponseString.setStmsg(o.getString("STMSG"));
                    if (ResponseString.getStcode().equals("0")) {
                        // optString falls back to the value already stored, so a reply without
                        // BALANCE, DISCOUNT or OS keeps the old figure instead of clearing it.
                        ResponseString.setBal(o.optString("BALANCE", ResponseString.getBal()));
                        ResponseString.setCommision(o.optString("DISCOUNT", ResponseString.getCommision()));
                        ResponseString.setOutstanding(o.optString("OS", ResponseString.getOutstanding()));
                        BasePage.updateHomeUI(act);
                        // The loss-tolerant dismiss is used because this callback may arrive after
                        // the host saved its state, when a plain dismiss would throw.
                        dismissAllowingStateLoss();
                        BasePage.toastValidationMessage(act, ResponseString.getStmsg(), R.drawable.success);
                    } else {
                        BasePage.toastValidationMessage(act, ResponseString.getStmsg(), R.drawable.error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BasePage.toastValidationMessage(act, act.getResources().getString(R.string.error_occured), R.drawable.error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BasePage.closeProgressDialog();
                // A new BasePage instance is created only to call ErrorChecking, which turns the
                // network error into the message shown.
                BasePage.toastValidationMessage(act, new BasePage().ErrorChecking(act, "Redeem", error), R.drawable.error);
            }
        });
    }
}
