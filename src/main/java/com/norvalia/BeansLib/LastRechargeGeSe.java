/*
 * Holds one recharge row as ten text fields, each starting as "", so an unset field reads as empty
 * rather than null. Nothing here parses the amount, the date or the status.
 */
package com.norvalia.BeansLib;

// Bean: One recent recharge (GetLastRecharge row).
public class LastRechargeGeSe {
    private String trnNo = "";
    private String serName = "";
    private String custNo = "";
    /**
     * The amount is kept exactly as the text it was given. Any arithmetic must parse it and handle
     * "" first.
     */
    private String amt = "";
    private String status = "";
    /**
     * The date is stored unparsed, so sorting by this string orders rows by characters, not by
     * time.
     */
    private String trnDate = "";
    private String oprId = "";
    /**
     * Kept apart from status, so setting one leaves the other unchanged.
     */
    private String statusMsg = "";
    private String serId = "";
    private String serType = "";

    public String getTrnNo() {
        return trnNo;
    }

    public void setTrnNo(String trnNo) {
        this.trnNo = trnNo;
    }

    public String getSerName() {
        return serName;
    }

    public void setSerName(String serName) {
        this.serName = serName;
    }

    public String getCustNo() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTrnDate() {
        return trnDate;
    }

    public void setTrnDate(String trnDate) {
        this.trnDate = trnDate;
    }

    public String getOprId() {
        return oprId;
    }

    public void setOprId(String oprId) {
        this.oprId = oprId;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public String getSerId() {
        return serId;
    }

    public void setSerId(String serId) {
        this.serId = serId;
    }

    public String getSerType() {
        return serType;
    }

    public void setSerType(String serType) {
        this.serType = serType;
    }
}
