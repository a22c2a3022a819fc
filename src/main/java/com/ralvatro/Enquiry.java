package com.ralvatro;

/**
 * Enquiry tab of LoginEnquiryTab and the login screen's enquiry button: the enquiry form is the
 * sign-up form of MemberRegistration (its request tag "Enquiry_Req", its type picker
 * CustomDialogEnquiryActivity).
 */
public class Enquiry extends MemberRegistration {
}
