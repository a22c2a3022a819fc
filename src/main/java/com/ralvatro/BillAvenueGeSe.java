/*
 * Plain holder for one amount option: a display name and its value, both strings, read by the
 * checkbox adapter.
 */
package com.ralvatro;

public class BillAvenueGeSe {

    public String amtname;
    public String amtvalue;

    public String getAmtname() {
        return amtname;
    }

    public void setAmtname(String amtname) {
        this.amtname = amtname;
    }

    public String getAmtvalue() {
        return amtvalue;
    }

    public void setAmtvalue(String amtvalue) {
        this.amtvalue = amtvalue;
    }

}
