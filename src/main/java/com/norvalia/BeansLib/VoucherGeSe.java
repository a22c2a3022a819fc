/*
 * Holds one voucher report row as seven strings that start empty. Each getter returns exactly what
 * its setter last received, with no parsing of the date or amount.
 */
package com.norvalia.BeansLib;

// Bean: One voucher report row.
public class VoucherGeSe {
    /**
     * The field keeps the spelling voucheNo, and so do its accessors getVoucheNo and setVoucheNo.
     */
    private String voucheNo = "";
    private String mcode = "";
    private String firmName = "";
    private String voucherDate = "";
    private String refno = "";
    private String amount = "";
    private String remarks = "";

    public String getVoucheNo() {
        return voucheNo;
    }

    public void setVoucheNo(String voucheNo) {
        this.voucheNo = voucheNo;
    }

    /**
     * The accessors are all lower case, getmcode and setmcode, so callers must use those exact
     * names.
     */
    public String getmcode() {
        return mcode;
    }

    public void setmcode(String mcode) {
        this.mcode = mcode;
    }

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getVoucherDate() {
        return voucherDate;
    }

    public void setVoucherDate(String voucherDate) {
        this.voucherDate = voucherDate;
    }

    public String getRefno() {
        return refno;
    }

    public void setRefno(String refno) {
        this.refno = refno;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
