package com.norvalia;

import android.app.AlertDialog;

import com.norvalia.BeansLib.HomepageGeSe;

import java.util.ArrayList;

// Shared static values: member levels, home menu lists and labels, request codes and timeouts.
public class Constants {
    public static int membertype;
    public static int rtlevel;
    public static AlertDialog toastDialog;
    public static ArrayList<HomepageGeSe> finalArray;
    public static ArrayList<HomepageGeSe> bankingArray;
    public static ArrayList<HomepageGeSe> utilityArray;
    public static ArrayList<HomepageGeSe> otherArray;
    public static String REQUESTATTR = "sRequest";
    public static int connectTimeout = 60000;
    // Same code as TopupRequest's FILE_SELECT_IMAGE, so the picked image is handled there.
    public static int imagelist_reqcode = 236;
    // Same code as HomePage's AEPS_REQUEST_CODE, so the result is handled there.
    public static int nps_result_code = 10923;
    public static String themeDetail;

    // Menu labels (set by BasePage.added*List).
    public static String register, topuptransfer, voucher, voucher_summary, addmoney, mdebit, complaint,
            complaint_status, topuprequestlist, kyc_upload;
    public static String prepaid, dth, postpaid, dth_activation;
    public static String moneytransfer, aeps, liveservices, aepssettelment;
    public static String electricity, insurance, gas, loanrepay, emicollection, internet, water, landline,
            lpggas, fastagg, ecommerce;
    public static String complaint_entry;
}
