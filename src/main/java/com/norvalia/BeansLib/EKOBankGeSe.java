/*
 * Stores one bank's id, name and code as strings, each "" until its setter runs. Nothing here
 * checks the three values against each other.
 */
package com.norvalia.BeansLib;

// Bean: One bank row (the bank code holds the account number).
public class EKOBankGeSe {
    private String bankId = "";
    private String bankName = "";
    private String bankcode = "";

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }
}
