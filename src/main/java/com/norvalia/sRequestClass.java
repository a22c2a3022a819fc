/*
 * Builds each request as a string wrapped in MRREQ, with one element per value; tag passes every
 * value through xmlEscape. Most builders start with head, which adds the request type plus the
 * mobile number and SMS password read from ResponseString, so they depend on values stored at
 * login. Login, OTP validation and registration write their own header without those two.
 * getCommon serves many methods from one table of request types and tag names.
 */
package com.norvalia;

import com.norvalia.BeansLib.ResponseString;

/**
 * Builds the raw MRREQ request bodies sent to the web service (the caller wraps them with
 * soapRequestdata or posts them as the sRequest form field). Values are XML-escaped.
 * The service in stubs/server parses the same REQTYPE codes and tags.
 */
public class sRequestClass {

    /** XML-escapes a value; null gives "". */
    public static String xmlEscape(String value) {
        if (value == null) return "";
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Escapes the five XML special characters, so A&B<1> becomes A&amp;B&lt;1&gt;; every
            // other character passes through unchanged.
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String tag(String name, String value) {
        // Element names are inserted as given; only the value is escaped.
        return "<" + name + ">" + xmlEscape(value) + "</" + name + ">";
    }

    /** Start of a member-identifying request: REQTYPE, MOBILENO, SMSPWD. */
    private static String head(String reqType) {
        // MOBILENO and SMSPWD reflect whatever ResponseString holds when the builder is called.
        return "<MRREQ>" + tag("REQTYPE", reqType) + tag("MOBILENO", ResponseString.getMobno()) + tag("SMSPWD", ResponseString.getSmspwd());
    }

    private static String member(String reqType) {
        // Used for requests that carry nothing beyond the member header.
        return head(reqType) + "</MRREQ>";
    }

    public static String getLoginRequest(String userId, String password, String phoneModel, String androidVersion, int appVersionCode, int otpFlag) {
        // Has no MOBILENO or SMSPWD element. appVersionCode and otpFlag are written as decimal
        // text, otpFlag under NEWDEV.
        return "<MRREQ>" + tag("REQTYPE", "LOGIN") + tag("UID", userId) + tag("PWD", password) + tag("MODEL", phoneModel)
                + tag("OSVER", androidVersion) + tag("APPVER", String.valueOf(appVersionCode)) + tag("NEWDEV", String.valueOf(otpFlag)) + "</MRREQ>";
    }

    public static String getValidateOTP(String otp) {
        // Uses the login ID stored by fill, which is set only after a login reply with code 0 or
        // 2.
        return "<MRREQ>" + tag("REQTYPE", "VOTP") + tag("UID", ResponseString.getLoginId()) + tag("OTP", otp) + "</MRREQ>";
    }

    public static String getLogout() {
        // Adds UID after the member header, so a logout carries the mobile number, SMS password
        // and login ID.
        return head("LOGOUT") + tag("UID", ResponseString.getLoginId()) + "</MRREQ>";
    }

    public static String getReg(String reqType, String fname, String firm, String lname, String mobile, String email, String refMobile,
                                String city, String memberType, int stateCode, String pincode) {
        // Carries no member header. stateCode becomes its decimal text under STID.
        return "<MRREQ>" + tag("REQTYPE", reqType) + tag("FNAME", fname) + tag("FIRM", firm) + tag("LNAME", lname) + tag("MOBILE", mobile)
                + tag("EMAIL", email) + tag("REFMOB", refMobile) + tag("CITY", city) + tag("MTYPE", memberType)
                + tag("STID", String.valueOf(stateCode)) + tag("PINCODE", pincode) + "</MRREQ>";
    }

    public static String reqimglogo(String reqType, String serviceId) {
        return head(reqType) + tag("SERID", serviceId) + "</MRREQ>";
    }

    public static String getProof(String reqType) {
        return member(reqType);
    }

    public static String getbanklist(String reqType, int payType) {
        return head(reqType) + tag("PTYPE", String.valueOf(payType)) + "</MRREQ>";
    }

    public static String getServiceField(String reqType, String serviceId) {
        return head(reqType) + tag("SERID", serviceId) + "</MRREQ>";
    }

    public static String UB_GetMasterList(String fieldId) {
        return head("UBGML") + tag("FLDID", fieldId) + "</MRREQ>";
    }

    public static String getUtilityBillPay(String reqType, String serviceId, String values, String longitude, String latitude, String accuracy) {
        // values goes out as a single escaped FLDVAL element, so any separator format inside it is
        // up to the caller.
        return head(reqType) + tag("SERID", serviceId) + tag("FLDVAL", values) + tag("LONG", longitude) + tag("LAT", latitude)
                + tag("ACC", accuracy) + "</MRREQ>";
    }

    public static String getTransactionStatus(String trnno, String custMob) {
        return head("GTS") + tag("TRNNO", trnno) + tag("MOBILE", custMob) + "</MRREQ>";
    }

    // Builders for the AsyncLib tasks.

    public static String getBalance() {
        return member("BAL");
    }

    private static String recharge(String reqType, String custMob, double amount, int wallet, String msgType, String oprCode) {
        // amount uses Double's text form, so 100 becomes "100.0" and 0.1 stays "0.1"; wallet
        // becomes its decimal text under WT.
        return head(reqType) + tag("MOBILE", custMob) + tag("AMOUNT", String.valueOf(amount)) + tag("WT", String.valueOf(wallet))
                + tag("MSGTYPE", msgType) + tag("OPCODE", oprCode) + "</MRREQ>";
    }

    public static String getMobileRecharge(String custMob, double amount, int wallet, String msgType, String oprCode) {
        return recharge("MR", custMob, amount, wallet, msgType, oprCode);
    }

    public static String getDTHRecharge(String custId, double amount, int wallet, String msgType, String oprCode) {
        // The DTH customer ID goes in the MOBILE element, the same slot the mobile recharge uses
        // for the number.
        return recharge("DR", custId, amount, wallet, msgType, oprCode);
    }

    public static String getPostPaidBillPay(String custMob, double amount, int wallet, String msgType, String oprCode) {
        return recharge("PBP", custMob, amount, wallet, msgType, oprCode);
    }

    public static String getTopupTransfer(String memberCode, double amount, int wallet, String voucherFlag, String remarks) {
        // voucherFlag and remarks are sent as given strings after the amount and wallet.
        return head("TT") + tag("MEMBERCODE", memberCode) + tag("AMOUNT", String.valueOf(amount)) + tag("WT", String.valueOf(wallet))
                + tag("VOUCHER", voucherFlag) + tag("REMARKS", remarks) + "</MRREQ>";
    }

    public static String getMapDeviceID(String token) {
        return head("MDID") + tag("DID", token) + "</MRREQ>";
    }

    public static String getLastRecharge() {
        return member("GLR");
    }

    public static String getMemberOutstanding(String memberCode, int wallet) {
        return head("GMO") + tag("MEMBERCODE", memberCode) + tag("WT", String.valueOf(wallet)) + "</MRREQ>";
    }

    public static String getTopupRequestList() {
        return member("GTRL");
    }

    public static String getTopupReceiveList(String fromDate, String toDate, int status) {
        // status is written as decimal text; the dates are not checked or reformatted.
        return head("GTRCL") + tag("FDT", fromDate) + tag("TDT", toDate) + tag("STATUS", String.valueOf(status)) + "</MRREQ>";
    }

    public static String getTopupList(String fromDate, String toDate, int status) {
        return head("GTL") + tag("FDT", fromDate) + tag("TDT", toDate) + tag("STATUS", String.valueOf(status)) + "</MRREQ>";
    }

    public static String getVoucherReport(String memberCode, int wallet, String fromDate, String toDate) {
        return head("VREP") + tag("MEMBERCODE", memberCode) + tag("WT", String.valueOf(wallet)) + tag("FDT", fromDate)
                + tag("TDT", toDate) + "</MRREQ>";
    }

    public static String getPaymentMode() {
        return member("GPM");
    }

    public static String getPatternList() {
        return member("GPL");
    }

    public static String getGroupList() {
        return member("GGL");
    }

    public static String getMemberList() {
        return member("GML");
    }

    public static String getServiceList() {
        return member("GSL");
    }

    public static String getNewsList() {
        return member("GNL");
    }

    /**
     * Request of an AsyncTaskCommon method; params in the callers' order. Params beyond the
     * method's tag list (trailing "" fillers) are not sent.
     */
    public static String getCommon(String methodName, String... params) {
        String reqType;
        String[] tags;
        // A null method name is matched as "" and falls to the default case. That case then writes
        // null as REQTYPE, which tag turns into an empty element.
        switch (methodName == null ? "" : methodName) {
            case "ChangePassword": reqType = "CPWD"; tags = new String[]{"OLDPWD", "NEWPWD"}; break;
            case "ChangeSMSPin": reqType = "CSMS"; tags = new String[]{"OLDPIN", "NEWPIN"}; break;
            case "ChangeMobileNo": reqType = "CMOB"; tags = new String[]{"OLDMOB", "NEWMOB"}; break;
            case "TopupRequest": reqType = "TREQ";
                tags = new String[]{"PMID", "AMOUNT", "BID", "REMARKS", "WT", "RTO", "ACNO", "FNAME", "FTYPE", "FDATA"}; break;
            case "UB_BillPayment": reqType = "UBBP"; tags = new String[]{"SERID", "FLDVAL", "LONG", "LAT", "ACC"}; break;
            // Click-to-call requests send only the member header; any params are ignored.
            case "GetClickToCallCounter": reqType = "CTCC"; tags = new String[0]; break;
            case "ClickToCallRequest": reqType = "CTCR"; tags = new String[0]; break;
            case "ForgotPassword": reqType = "FPWD"; tags = new String[]{"UID", "MOBILE"}; break;
            case "UpdateProfile": reqType = "UPROF"; tags = new String[]{"FNAME", "LNAME", "EMAIL", "ADDRESS", "CITY", "BDATE"}; break;
            case "KYCUpload": reqType = "KYCU"; tags = new String[]{"DOCTYPE", "DOCNO", "FNAME", "FTYPE", "FDATA"}; break;
            case "ComplaintRegister": reqType = "CREG"; tags = new String[]{"TRNNO", "COMPLAINT"}; break;
            case "AddSelfBank": reqType = "ASB"; tags = new String[]{"BANKID", "BANKNAME", "ACNO", "IFSC", "ACTYPE", "HOLDER", "BRANCH"}; break;
            case "VoucherEntry": reqType = "VENT"; tags = new String[]{"MEMBERCODE", "AMOUNT", "REMARKS"}; break;
            case "MemberDebit": reqType = "MDEB"; tags = new String[]{"MEMBERCODE", "AMOUNT", "REMARKS"}; break;
            case "UpdateTopupRequest": reqType = "UTREQ"; tags = new String[]{"ORDERID", "STATUS"}; break;
            case "DTHActivation": reqType = "DTHACT"; tags = new String[]{"SERID", "NAME", "MOBILE", "ADDRESS", "PINCODE"}; break;
            // Any other method name becomes REQTYPE verbatim, with MOBILE and STATUSMSG fields.
            // getCommon("ABC", "m") gives REQTYPE ABC, MOBILE m and an empty STATUSMSG.
            default: reqType = methodName; tags = new String[]{"MOBILE", "STATUSMSG"}; break;
        }
        StringBuilder sb = new StringBuilder(head(reqType));
        for (int i = 0; i < tags.length; i++) {
            // Missing params become empty elements, so the tag list fixes the shape. TopupRequest
            // with three params still sends all ten elements, the last seven empty.
            sb.append(tag(tags[i], params != null && i < params.length ? params[i] : ""));
        }
        return sb.append("</MRREQ>").toString();
    }

    public static String getRedeemDiscount(String amount) {
        return head("RDISC") + tag("AMOUNT", amount) + "</MRREQ>";
    }
    /** Rows of a report for a member ("" = own) and wallet between two d/M/yyyy dates. */
    public static String getReport(String reqType, String memberCode, int wallet, String fromDate, String toDate) {
        // wallet is written as decimal text; the dates pass through unchanged, so their format is
        // the caller's.
        return head(reqType) + tag("MEMBERCODE", memberCode) + tag("WT", String.valueOf(wallet)) + tag("FDT", fromDate) + tag("TDT", toDate) + "</MRREQ>";
    }
}
