/*
 * Holds one bank account record: bank name, branch, account number, IFSC code, account type,
 * holder name and a numeric id, read and written through plain setters and getters.
 */
package com.ralvatro;

import java.util.ArrayList;

public class SelfBankGese {
	static ArrayList<com.ralvatro.SelfBankGese> rgdsArray;
	String bankName;
	String branchname;
	String accoutnno;
	String ifsccode;
	String accoutntype;
	String accountHoldNm;
	Long bankid;
	public void setBankId(Long bankid) {
		this.bankid = bankid;
	}
	/**
	 * The Long field is unboxed to long here, so calling this before setBankId throws
	 * NullPointerException.
	 */
	public long getBankId() {
		return this.bankid;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public void setBranchName(String branchname) {
		this.branchname = branchname;
	}
	public void setAccountNo(String accoutnno) {
		this.accoutnno = accoutnno;
	}
	public void setIFSCode(String ifsccode) {
		this.ifsccode = ifsccode;
	}
	public void setAccoutType(String accoutntype) {
		this.accoutntype = accoutntype;
	}
	public void setAccoutHoldName(String accountHoldNm) {
		this.accountHoldNm = accountHoldNm;
	}
	public String getBankName() {
		return this.bankName;
	}
	public String getBranchName() {
		return this.branchname;
	}
	public String getAccountNo() {
		return this.accoutnno;
	}
	public String getIFSCCode() {
		return this.ifsccode;
	}
	public String getAccountType() {
		return this.accoutntype;
	}
	public String getAccoutHoldName() {
		return this.accountHoldNm;
	}
}
