package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;
import com.norvalia.sRequestClass;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GetBalance and the wallet transactions (MobileRecharge, DTHRecharge, PostPaidBillPay, TopupTransfer;
 * PGPaymentProcess sends the recharge's details).
 * Positions 3, 6 and 7 are customer number / msgtype / operator code for recharges and member code /
 * voucher flag / remark for TopupTransfer. On success the balance, discount and outstanding of the
 * reply (STMSG object, else MRRESP itself) go into ResponseString. flag "true" (any case) shows progress.
 */
public class AsynctaskgetBalance {

    private Context context;
    private callback call;
    private String p3, p6, p7, balTag, discTag;
    private double amount;
    private int wallet;
    private boolean progress;

    public AsynctaskgetBalance(Context classContext, callback classcall, String p3, double amount, int wallet,
                               String p6, String p7, String balTag, String discTag, String flag) {
        context = classContext;
        call = classcall;
        this.p3 = p3;
        this.amount = amount;
        this.wallet = wallet;
        this.p6 = p6;
        this.p7 = p7;
        this.balTag = balTag;
        this.discTag = discTag;
        progress = "true".equalsIgnoreCase(flag);
    }

    public void onPreExecute(String webMethName) {
        String req;
        switch (webMethName) {
            case "PGPaymentProcess":
            case "MobileRecharge":
                req = sRequestClass.getMobileRecharge(p3, amount, wallet, p6, p7);
                break;
            case "DTHRecharge":
                req = sRequestClass.getDTHRecharge(p3, amount, wallet, p6, p7);
                break;
            case "PostPaidBillPay":
                req = sRequestClass.getPostPaidBillPay(p3, amount, wallet, p6, p7);
                break;
            case "TopupTransfer":
                req = sRequestClass.getTopupTransfer(p3, amount, wallet, p6, p7);
                break;
            default:
                req = sRequestClass.getBalance();
                break;
        }
        TaskSupport.post(context, webMethName, req, progress, new TaskSupport.Reply() {
            @Override
            void fill(JSONObject mrresp) throws JSONException {
                JSONObject src = mrresp.opt("STMSG") instanceof JSONObject ? mrresp.getJSONObject("STMSG") : mrresp;
                ResponseString.setBal(src.getString(balTag));
                ResponseString.setCommision(src.getString(discTag));
                ResponseString.setOutstanding(src.getString("OS"));
            }

            @Override
            void done() {
                call.run(ResponseString.getStcode());
            }
        });
    }
}
