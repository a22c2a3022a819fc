/*
 * Holds one transaction of a status reply. Most fields are strings that start empty and are
 * returned exactly as set, with no parsing of dates, amounts or discounts. The one int field,
 * icon, starts at 0.
 */
package com.norvalia.BeansLib;

// Bean: One transaction of a transaction-status reply.
public class TrnReportStatusGeSe {
    private String trnNo = "";
    private String trnDate = "";
    private String customerMob = "";
    private String amount = "";
    private String statusText = "";
    /**
     * icon is the only int field and stays 0 until setIcon is called.
     */
    private int icon;
    private String oprid = "";
    private String serviceType = "";
    private String serviceId = "";
    private String rTDiscountP = "";
    private String rTDiscountR = "";
    private String opri = "";
    private String service = "";
    private String imageOpr = "";

    public String getTrnNo() {
        return trnNo;
    }

    public void setTrnNo(String trnNo) {
        this.trnNo = trnNo;
    }

    public String getTrnDate() {
        return trnDate;
    }

    public void setTrnDate(String trnDate) {
        this.trnDate = trnDate;
    }

    public String getCustomerMob() {
        return customerMob;
    }

    public void setCustomerMob(String customerMob) {
        this.customerMob = customerMob;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * The accessor is spelled getOPRID while the field is oprid, so callers must use these exact
     * method names.
     */
    public String getOPRID() {
        return oprid;
    }

    public void setOPRID(String oprid) {
        this.oprid = oprid;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Accessors for rTDiscountP and rTDiscountR are named getRTDiscountP and getRTDiscountR, with
     * the leading capital R.
     */
    public String getRTDiscountP() {
        return rTDiscountP;
    }

    public void setRTDiscountP(String rTDiscountP) {
        this.rTDiscountP = rTDiscountP;
    }

    public String getRTDiscountR() {
        return rTDiscountR;
    }

    public void setRTDiscountR(String rTDiscountR) {
        this.rTDiscountR = rTDiscountR;
    }

    /**
     * opri has its own upper-case accessor pair, getOPRI and setOPRI, separate from the OPRID
     * pair.
     */
    public String getOPRI() {
        return opri;
    }

    public void setOPRI(String opri) {
        this.opri = opri;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getImageOpr() {
        return imageOpr;
    }

    public void setImageOpr(String imageOpr) {
        this.imageOpr = imageOpr;
    }
}
