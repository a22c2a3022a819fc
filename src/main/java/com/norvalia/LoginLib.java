/*
 * Sends the login call through TaskSupport.send and, in the success listener, reads STCODE and
 * STMSG from the parsed reply and stores both in ResponseString. When the code is 0 or 2 and STMSG
 * is an object, fill copies the member's fields into ResponseString as well. Both the response and
 * the error listener hand the code to the callback only after ResponseString is set, so the
 * callback can read the stored values. setHashMap fills menuMap from BasePage's label, code and
 * icon arrays, and setFunctions reads menuMap to build the Constants grids. So setHashMap must run
 * first, and both rely on the static context set by a constructor.
 */
package com.norvalia;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norvalia.AsyncLib.TaskSupport;
import com.norvalia.BeansLib.HomepageGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs the login request (fills ResponseString from the DoLogin reply) and builds the home menu
 * grids in Constants from BasePage's menu lists.
 */
public class LoginLib {

    /**
     * Static and overwritten by every constructor, so all instances and the static builders share
     * the Context passed last; s throws NullPointerException if no LoginLib was ever built.
     */
    public static Context context;
    /**
     * Maps a menu code to its label and icon item; list reads it, so a code missing here is
     * silently left out of the grids.
     */
    static HashMap<String, HomepageGeSe> menuMap = new HashMap<>();

    public LoginLib(Context con) {
        context = con;
    }

    /**
     * The request body is requestData as given; userId and password are used only by fill, which
     * stores them after a successful reply.
     */
    public void callData(final String tag, String methodName, final String userId, final String password, String requestData, final callback cb) {
        // Captures the Context at call time, so the listeners keep using it even if a later
        // LoginLib replaces the static field.
        final Context con = context;
        BasePage.showProgressDialog(con);
        TaskSupport.send(methodName, requestData, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String code;
                try {
                    JSONObject mrresp = TaskSupport.mrresp(response);
                    code = mrresp.getString("STCODE");
                    ResponseString.setStcode(code);
                    Object msg = mrresp.get("STMSG");
                    // A login with member data is code 0 or 2 with an object STMSG. For example,
                    // STCODE "2" with {...} fills ResponseString and clears the message, while
                    // STCODE "1" with a text STMSG stores that text as the message.
                    if ((code.equals("0") || code.equals("2")) && msg instanceof JSONObject) {
                        fill((JSONObject) msg, userId, password);
                        ResponseString.setStmsg("");
                    } else {
                        ResponseString.setStmsg(String.valueOf(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure, such as bad JSON or a missing STCODE or STMSG, is
                    // reported as code 1, overwriting a code already stored from this reply.
                    code = "1";
                    ResponseString.setStcode(code);
                    ResponseString.setStmsg(tag + "  " + con.getResources().getString(R.string.error_occured));
                }
                // Runs after ResponseString is updated, so the callback sees the stored code and
                // message.
                cb.run(code);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures also end as code 1, with the message text built by
                // BasePage.ErrorChecking.
                ResponseString.setStcode("1");
                ResponseString.setStmsg(new BasePage().ErrorChecking(con, tag, error));
                cb.run("1");
            }
        });
    }

    private static boolean flag(JSONObject o, String key) {
        // A missing key defaults to "0". Only "1" or "true" in any case count as set, so "0",
        // "yes" or "" give false.
        String v = o.optString(key, "0");
        return v.equals("1") || v.equalsIgnoreCase("true");
    }

    /** Stores the logged-in member's values of the DoLogin reply. */
    static void fill(JSONObject o, String userId, String password) {
        // The login ID and password are the values typed in, not values from the reply. Missing
        // reply keys fall back to "" for text, "0" for PG, VERSION, MVERSION and NOTICOUNT, 1 for
        // DMR and 0 for CHANNELID and OTPSTATUS.
        ResponseString.setLoginId(userId);
        ResponseString.setLoginPassword(password);
        ResponseString.setMemberType(o.optString("MEMBERTYPE", ""));
        ResponseString.setRTLevel(o.optString("RTLEVEL", ""));
        ResponseString.setFirm(o.optString("FIRMNAME", ""));
        ResponseString.setMemberCode(o.optString("MEMBERCODE", ""));
        ResponseString.setMemberId(o.optString("MEMBERID", ""));
        ResponseString.setFirstName(o.optString("FNAME", ""));
        ResponseString.setLastName(o.optString("LNAME", ""));
        ResponseString.setBirthDate(o.optString("BDATE", ""));
        ResponseString.setFirmEmail(o.optString("EMAIL", ""));
        ResponseString.setFirmAddress(o.optString("ADDRESS", ""));
        ResponseString.setFirmCity(o.optString("CITY", ""));
        ResponseString.setPattern(o.optString("PATTERN", ""));
        ResponseString.setParentFirm(o.optString("PARENTFIRM", ""));
        ResponseString.setBal(o.optString("BALANCE", ""));
        ResponseString.setCommision(o.optString("DISCOUNT", ""));
        ResponseString.setOutstanding(o.optString("OS", ""));
        ResponseString.setMobno(o.optString("MOBILENO", ""));
        ResponseString.setSmspwd(o.optString("SMSPWD", ""));
        ResponseString.setRequiredSmsPin(flag(o, "REQSMSPIN"));
        ResponseString.setATSStatus(flag(o, "ATS"));
        ResponseString.setPGAvailable(o.optString("PG", "0"));
        ResponseString.setDMR(o.optInt("DMR", 1));
        ResponseString.setChannelID(o.optInt("CHANNELID", 0));
        ResponseString.setOTPStatus(o.optInt("OTPSTATUS", 0));
        ResponseString.setNotifyKey(o.optString("NOTIFYKEY", ""));
        ResponseString.setVersion(o.optString("VERSION", "0"));
        ResponseString.setMVersion(o.optString("MVERSION", "0"));
        ResponseString.setPath(o.optString("PATH", ""));
        ResponseString.setChatTitle(o.optString("CHATTITLE", ""));
        ResponseString.setnoticount(o.optString("NOTICOUNT", "0"));
    }

    private static HomepageGeSe item(String name, int drawable) {
        HomepageGeSe h = new HomepageGeSe();
        h.setName(name);
        h.setDrawableId(drawable);
        return h;
    }

    private static void put(String[] labels, String[] codes, int[] icons) {
        // Walks the codes by index, so labels and icons must be at least as long as codes. A code
        // repeated, also across the six calls in setHashMap, keeps the item of the last put.
        for (int i = 0; i < codes.length; i++) {
            menuMap.put(codes[i], item(labels[i], icons[i]));
        }
    }

    /** Maps every menu code to its label and icon (BasePage's parallel lists). */
    public static void setHashMap() {
        // Starts from a new map so codes from an earlier call do not linger.
        menuMap = new HashMap<>();
        put(BasePage.addedSDHomeList(context), BasePage.SDMenuCode(), BasePage.SDDTDrwableList());
        put(BasePage.addedDTHomeList(context), BasePage.DTMenuCode(), BasePage.SDDTDrwableList());
        put(BasePage.addedRTHomeList(context), BasePage.RTMenuCode(), BasePage.RTDrwableListThemeDefault());
        put(BasePage.addedRTBankingList(context), BasePage.RTBankinkCode(), BasePage.RTDrwableListThemeBankink());
        put(BasePage.addedRTUtilityList(context), BasePage.RTUtilityCode(), BasePage.RTDrwableListThemeUtility());
        put(BasePage.addedRTOtherList(context), BasePage.RTOtherlistCode(), BasePage.RTDrwableThemeListOther());
    }

    /**
     * Keeps the order of the given codes and skips codes missing from menuMap, so an empty map
     * gives an empty list.
     */
    private static ArrayList<HomepageGeSe> list(String[] codes) {
        ArrayList<HomepageGeSe> l = new ArrayList<>();
        for (String c : codes) {
            if (menuMap.containsKey(c)) l.add(menuMap.get(c));
        }
        return l;
    }

    private static String s(int res) {
        return context.getResources().getString(res);
    }

    /** Fills the home grids for the logged-in member type (retailer level or above it). */
    public static void setFunctions() {
        // Smaller membertype numbers are higher levels. With rtlevel 4, type 4 or more gets the
        // retailer grids, 3 the DT menu and 2 or less the SD menu.
        if (Constants.membertype >= Constants.rtlevel) {
            Constants.finalArray = list(BasePage.RTMenuCode());
            // These items are built here rather than looked up in menuMap, so they appear whatever
            // codes the lists contain.
            Constants.finalArray.add(item(s(R.string.last_recharge), R.drawable.ic_lastrecharge));
            Constants.finalArray.add(item(s(R.string.redeem), R.drawable.drawer_wallet));
            Constants.finalArray.add(item(s(R.string.topuprequest), R.drawable.ic_topuptransfer));
            Constants.bankingArray = list(BasePage.RTBankinkCode());
            Constants.bankingArray.add(item(s(R.string.aadharpay), R.drawable.aeps));
            Constants.bankingArray.add(item(s(R.string.PANCard), R.drawable.ic_kycupload));
            Constants.utilityArray = list(BasePage.RTUtilityCode());
            Constants.otherArray = list(BasePage.RTOtherlistCode());
        } else {
            // A distributor sits one level above the retailer; levels further up get the SD menu.
            Constants.finalArray = list(Constants.membertype == Constants.rtlevel - 1 ? BasePage.DTMenuCode() : BasePage.SDMenuCode());
            // Member-management items follow the coded ones for every level above retailer.
            Constants.finalArray.add(item(s(R.string.lbl_memberlst), R.drawable.ic_memberlist));
            Constants.finalArray.add(item(s(R.string.lbl_memberledger), R.drawable.memberledger));
            Constants.finalArray.add(item(s(R.string.lbl_memberdiscledger), R.drawable.ic_ledger));
            Constants.finalArray.add(item(s(R.string.topuplist), R.drawable.ic_topuplist));
            Constants.finalArray.add(item(s(R.string.topuprequest), R.drawable.ic_topuptransfer));
            Constants.finalArray.add(item(s(R.string.redeem), R.drawable.drawer_wallet));
            // Upper levels get fresh empty grids, so lists left by an earlier retailer login do
            // not carry over.
            Constants.bankingArray = new ArrayList<>();
            Constants.utilityArray = new ArrayList<>();
            Constants.otherArray = new ArrayList<>();
        }
    }
}
