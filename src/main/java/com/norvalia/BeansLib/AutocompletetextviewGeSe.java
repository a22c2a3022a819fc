/*
 * Holds one member's firm, mobile, member code and balance as text. Each field starts as "", so a
 * getter returns "" until its setter runs.
 */
package com.norvalia.BeansLib;

// Bean: One member entry of the member search field.
public class AutocompletetextviewGeSe {
    private String afirm = "";
    private String amob = "";
    private String amcode = "";
    private String bal = "";

    public String getAfirm() {
        return afirm;
    }

    public void setAfirm(String afirm) {
        this.afirm = afirm;
    }

    public String getAmob() {
        return amob;
    }

    public void setAmob(String amob) {
        this.amob = amob;
    }

    public String getAmcode() {
        return amcode;
    }

    public void setAmcode(String amcode) {
        this.amcode = amcode;
    }

    public String getBal() {
        return bal;
    }

    public void setBal(String bal) {
        this.bal = bal;
    }
}
