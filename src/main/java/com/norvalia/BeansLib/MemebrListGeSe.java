/*
 * Stores one child member's identity, contact and balance values as text. Each is initialised to
 * "", so getters return an empty string rather than null before a setter runs.
 */
package com.norvalia.BeansLib;

// Bean: One child member of the logged-in member.
public class MemebrListGeSe {
    private String memebrName = "";
    private String memberCode = "";
    private String memberId = "";
    private String firmName = "";
    private String mobileNo = "";
    /**
     * The commission is stored as the text it was given, like the balances, so numeric use needs
     * parsing.
     */
    private String commision = "";
    /**
     * balance and dMRBal are two independent values, and setting one never updates the other.
     */
    private String balance = "";
    private String dMRBal = "";

    public String getMemebrName() {
        return memebrName;
    }

    public void setMemebrName(String memebrName) {
        this.memebrName = memebrName;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getCommision() {
        return commision;
    }

    public void setCommision(String commision) {
        this.commision = commision;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * The accessor uses the DMRBal capitalisation while the field is dMRBal, the same pattern as
     * the other accessors here.
     */
    public String getDMRBal() {
        return dMRBal;
    }

    public void setDMRBal(String dMRBal) {
        this.dMRBal = dMRBal;
    }
}
