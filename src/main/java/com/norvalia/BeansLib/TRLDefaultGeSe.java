/*
 * Holds one pending top-up request in twelve string fields, all starting empty. Amounts, discounts
 * and the date stay text here, so any caller that needs numbers or dates must parse them itself.
 * Each getter returns exactly what its setter last received, null included, with no checks or
 * conversion.
 */
package com.norvalia.BeansLib;

// Bean: One pending top-up request of a member.
public class TRLDefaultGeSe {
    private String firmName = "";
    private String orderId = "";
    private String orderAmt = "";
    private String memberCode = "";
    private String topupAmt = "";
    private String bankName = "";
    private String paymentMode = "";
    /**
     * discPer and discRs are set separately; nothing in this class derives one from the other or
     * keeps them consistent.
     */
    private String discPer = "";
    private String discRs = "";
    /**
     * The date is kept as the text it was given; no format is checked or parsed here.
     */
    private String orderDate = "";
    /**
     * wt and wtn, like every other field, are stored and returned unchanged.
     */
    private String wt = "";
    private String wtn = "";

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public void setOrderAmt(String orderAmt) {
        this.orderAmt = orderAmt;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getTopupAmt() {
        return topupAmt;
    }

    public void setTopupAmt(String topupAmt) {
        this.topupAmt = topupAmt;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getDiscPer() {
        return discPer;
    }

    public void setDiscPer(String discPer) {
        this.discPer = discPer;
    }

    public String getDiscRs() {
        return discRs;
    }

    public void setDiscRs(String discRs) {
        this.discRs = discRs;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getWt() {
        return wt;
    }

    public void setWt(String wt) {
        this.wt = wt;
    }

    public String getWtn() {
        return wtn;
    }

    public void setWtn(String wtn) {
        this.wtn = wtn;
    }
}
