/*
 * Keeps session-wide state in static fields, so a value set by one screen or task is seen by all
 * of them until it is overwritten or the process ends. TaskSupport.post writes stcode and stmsg
 * from each parsed reply. AsynctaskgetBalance writes bal, commision and outstanding on a "0"
 * reply, and its done then reads getStcode. Nothing resets the fields between replies, so each
 * read returns the most recent write. Volley delivers listener callbacks on the main thread, so
 * those writes happen there.
 */
package com.norvalia.BeansLib;

// Static holder of the logged-in member's values and of the last service reply (STCODE/STMSG).
public class ResponseString {
    /**
     * After a parsed reply this holds the server's code, and "0" is the only value that lets fill
     * run. After a network error it holds "1". It is "" before any reply.
     */
    private static String stcode = "";
    /**
     * Overwritten only when STMSG is text. After a reply whose STMSG is an array or object it
     * still holds the earlier message, so read it together with stcode from the same reply.
     */
    private static String stmsg = "";
    private static String mobno = "";
    private static String smspwd = "";
    private static String loginId = "";
    private static String loginPassword = "";
    private static String memberType = "";
    private static String rTLevel = "";
    /**
     * Stored as the server's text, not parsed; "" until the first successful balance reply.
     */
    private static String bal = "";
    private static String commision = "";
    /**
     * The balance reply sets bal, then commision, then this field. If the reply lacks "OS",
     * getString throws after the first two are already replaced, which leaves bal and commision
     * from the new reply and outstanding from the old one. done is then skipped.
     */
    private static String outstanding = "";
    private static String firm = "";
    private static String memberCode = "";
    private static String memberId = "";
    private static String firstName = "";
    private static String lastName = "";
    private static String birthDate = "";
    private static String firmEmail = "";
    private static String firmAddress = "";
    private static String firmCity = "";
    private static String pattern = "";
    private static String parentFirm = "";
    /**
     * The booleans here default to false, and dMR, channelID and oTPStatus default to 0. A read
     * before anything sets them sees those values.
     */
    private static boolean requiredSmsPin;
    private static boolean aTSStatus;
    private static String pGAvailable = "";
    private static int dMR;
    private static int channelID;
    private static int oTPStatus;
    private static String notifyKey = "";
    private static String latitude = "";
    private static String longitude = "";
    private static String accuracy = "";
    /**
     * version, mVersion and noticount start as "0" rather than "", so Integer.parseInt on them
     * before they are set returns 0 instead of throwing.
     */
    private static String version = "0";
    private static String mVersion = "0";
    private static String path = "";
    private static String chatTitle = "";
    private static String noticount = "0";

    /**
     * The value is text, so compare it with equals("0") as TaskSupport does, not with ==.
     */
    public static String getStcode() {
        return stcode;
    }

    /**
     * TaskSupport sets this before fill runs. If fill then throws, the code still reads "0" even
     * though the reply's data was not fully stored.
     */
    public static void setStcode(String stcode) {
        ResponseString.stcode = stcode;
    }

    public static String getStmsg() {
        return stmsg;
    }

    public static void setStmsg(String stmsg) {
        ResponseString.stmsg = stmsg;
    }

    public static String getMobno() {
        return mobno;
    }

    public static void setMobno(String mobno) {
        ResponseString.mobno = mobno;
    }

    public static String getSmspwd() {
        return smspwd;
    }

    public static void setSmspwd(String smspwd) {
        ResponseString.smspwd = smspwd;
    }

    public static String getLoginId() {
        return loginId;
    }

    public static void setLoginId(String loginId) {
        ResponseString.loginId = loginId;
    }

    public static String getLoginPassword() {
        return loginPassword;
    }

    public static void setLoginPassword(String loginPassword) {
        ResponseString.loginPassword = loginPassword;
    }

    public static String getMemberType() {
        return memberType;
    }

    public static void setMemberType(String memberType) {
        ResponseString.memberType = memberType;
    }

    public static String getRTLevel() {
        return rTLevel;
    }

    public static void setRTLevel(String rTLevel) {
        ResponseString.rTLevel = rTLevel;
    }

    /**
     * Returns the balance text as the server sent it, or "" before any balance reply.
     */
    public static String getBal() {
        return bal;
    }

    public static void setBal(String bal) {
        ResponseString.bal = bal;
    }

    public static String getCommision() {
        return commision;
    }

    public static void setCommision(String commision) {
        ResponseString.commision = commision;
    }

    public static String getOutstanding() {
        return outstanding;
    }

    public static void setOutstanding(String outstanding) {
        ResponseString.outstanding = outstanding;
    }

    public static String getFirm() {
        return firm;
    }

    public static void setFirm(String firm) {
        ResponseString.firm = firm;
    }

    public static String getMemberCode() {
        return memberCode;
    }

    public static void setMemberCode(String memberCode) {
        ResponseString.memberCode = memberCode;
    }

    public static String getMemberId() {
        return memberId;
    }

    public static void setMemberId(String memberId) {
        ResponseString.memberId = memberId;
    }

    public static String getFirstName() {
        return firstName;
    }

    public static void setFirstName(String firstName) {
        ResponseString.firstName = firstName;
    }

    public static String getLastName() {
        return lastName;
    }

    public static void setLastName(String lastName) {
        ResponseString.lastName = lastName;
    }

    public static String getBirthDate() {
        return birthDate;
    }

    public static void setBirthDate(String birthDate) {
        ResponseString.birthDate = birthDate;
    }

    public static String getFirmEmail() {
        return firmEmail;
    }

    public static void setFirmEmail(String firmEmail) {
        ResponseString.firmEmail = firmEmail;
    }

    public static String getFirmAddress() {
        return firmAddress;
    }

    public static void setFirmAddress(String firmAddress) {
        ResponseString.firmAddress = firmAddress;
    }

    public static String getFirmCity() {
        return firmCity;
    }

    public static void setFirmCity(String firmCity) {
        ResponseString.firmCity = firmCity;
    }

    public static String getPattern() {
        return pattern;
    }

    public static void setPattern(String pattern) {
        ResponseString.pattern = pattern;
    }

    public static String getParentFirm() {
        return parentFirm;
    }

    public static void setParentFirm(String parentFirm) {
        ResponseString.parentFirm = parentFirm;
    }

    public static boolean getRequiredSmsPin() {
        return requiredSmsPin;
    }

    public static void setRequiredSmsPin(boolean requiredSmsPin) {
        ResponseString.requiredSmsPin = requiredSmsPin;
    }

    public static boolean getATSStatus() {
        return aTSStatus;
    }

    public static void setATSStatus(boolean aTSStatus) {
        ResponseString.aTSStatus = aTSStatus;
    }

    public static String getPGAvailable() {
        return pGAvailable;
    }

    public static void setPGAvailable(String pGAvailable) {
        ResponseString.pGAvailable = pGAvailable;
    }

    public static int getDMR() {
        return dMR;
    }

    public static void setDMR(int dMR) {
        ResponseString.dMR = dMR;
    }

    public static int getChannelID() {
        return channelID;
    }

    public static void setChannelID(int channelID) {
        ResponseString.channelID = channelID;
    }

    public static int getOTPStatus() {
        return oTPStatus;
    }

    public static void setOTPStatus(int oTPStatus) {
        ResponseString.oTPStatus = oTPStatus;
    }

    public static String getNotifyKey() {
        return notifyKey;
    }

    public static void setNotifyKey(String notifyKey) {
        ResponseString.notifyKey = notifyKey;
    }

    public static String getLatitude() {
        return latitude;
    }

    public static void setLatitude(String latitude) {
        ResponseString.latitude = latitude;
    }

    public static String getLongitude() {
        return longitude;
    }

    public static void setLongitude(String longitude) {
        ResponseString.longitude = longitude;
    }

    public static String getAccuracy() {
        return accuracy;
    }

    public static void setAccuracy(String accuracy) {
        ResponseString.accuracy = accuracy;
    }

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String version) {
        ResponseString.version = version;
    }

    public static String getMVersion() {
        return mVersion;
    }

    public static void setMVersion(String mVersion) {
        ResponseString.mVersion = mVersion;
    }

    public static String getPath() {
        return path;
    }

    public static void setPath(String path) {
        ResponseString.path = path;
    }

    public static String getChatTitle() {
        return chatTitle;
    }

    public static void setChatTitle(String chatTitle) {
        ResponseString.chatTitle = chatTitle;
    }

    /**
     * Returns "0" until set, so it can be parsed as a number at any time.
     */
    public static String getnoticount() {
        return noticount;
    }

    public static void setnoticount(String noticount) {
        ResponseString.noticount = noticount;
    }
}
