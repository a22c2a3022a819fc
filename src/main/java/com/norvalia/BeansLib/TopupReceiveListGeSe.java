/*
 * Holds one received top-up row in seven string fields that start empty. Each getter returns
 * exactly what its setter last received, with no parsing of the dates or amounts.
 */
package com.norvalia.BeansLib;

// Bean: One received top-up row.
public class TopupReceiveListGeSe {
    private String orderDate = "";
    private String orderAmt = "";
    private String paymentMode = "";
    private String topupDate = "";
    private String topupAmt = "";
    private String topupBy = "";
    /**
     * The status is free text; this class neither checks nor limits its values.
     */
    private String status = "";

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public void setOrderAmt(String orderAmt) {
        this.orderAmt = orderAmt;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getTopupDate() {
        return topupDate;
    }

    public void setTopupDate(String topupDate) {
        this.topupDate = topupDate;
    }

    public String getTopupAmt() {
        return topupAmt;
    }

    public void setTopupAmt(String topupAmt) {
        this.topupAmt = topupAmt;
    }

    public String getTopupBy() {
        return topupBy;
    }

    public void setTopupBy(String topupBy) {
        this.topupBy = topupBy;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
