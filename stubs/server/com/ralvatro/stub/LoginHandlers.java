package com.ralvatro.stub;

import com.ralvatro.stub.ServiceStub.Fail;
import com.ralvatro.stub.ServiceStub.Handler;
import com.ralvatro.stub.State.Row;

import java.security.SecureRandom;
import java.util.Map;

import static com.ralvatro.stub.ServiceStub.ok;

/** Sign-in and device methods of the service stand-in: DoLogin, ValidateOTP, MapDeviceID, DoLogout, MemberSignup, ForgotSMSPin. */
final class LoginHandlers {

    private static final SecureRandom RND = new SecureRandom();

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        sb.append(1 + RND.nextInt(9));
        while (sb.length() < n) sb.append(RND.nextInt(10));
        return sb.toString();
    }

    /** Adds a member from a registration request (FNAME, FIRM, LNAME, MOBILE, EMAIL, CITY, STID, PINCODE); returns its login text. */
    static String create(State st, ServiceStub.Req r, Row parent, String type) {
        String mobile = r.s("MOBILE");
        if (r.s("FNAME").isEmpty() || r.s("FIRM").isEmpty()) throw new Fail("Please enter the name and firm name");
        if (!mobile.matches("[6-9][0-9]{9}")) throw new Fail("Invalid mobile number");
        if (st.find("members", "MOBILE", mobile) != null) throw new Fail("Mobile number " + mobile + " is already registered");
        if (!r.s("EMAIL").isEmpty() && !r.s("EMAIL").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("Invalid email address");
        if (st.find("states", "STID", r.s("STID")) == null) throw new Fail("Invalid state");
        if (!type.matches("[0-9]+") || Integer.parseInt(type) > Integer.parseInt(st.setting("RTLEVEL"))
                || parent != null && Integer.parseInt(type) <= parent.d("TYPE")) throw new Fail("Invalid member type");
        String pwd = digits(6), pin = digits(4);
        Row n = st.add("members", "ID", st.nextId("members", "ID", 1), "CODE", st.nextId("members", "CODE", 1001), "LOGIN", mobile,
                "PWD", pwd, "MOBILE", mobile, "PIN", pin, "TYPE", type, "PARENT", parent == null ? "" : parent.s("CODE"),
                "FIRM", r.s("FIRM"), "FNAME", r.s("FNAME"), "LNAME", r.s("LNAME"), "EMAIL", r.s("EMAIL"), "ADDRESS", "",
                "CITY", r.s("CITY"), "STID", r.s("STID"), "PINCODE", r.s("PINCODE"), "BIRTHDATE", "", "PATTERN", "Standard",
                "BAL", 0.0, "DMRBAL", 0.0, "DISCOUNT", 0.0, "OPENOS", 0.0, "DISCPER", "0", "DMR", "1", "OTP", "0",
                "SMSPINREQ", "1", "ATS", "0", "PG", "0", "CHANNEL", parent == null ? "1" : "2", "STATUS", "1");
        return "Login id " + n.s("LOGIN") + ", password " + pwd + ", SMS PIN " + pin + " (member code " + n.s("CODE") + ")";
    }

    static void register(Map<String, Handler> m, State st) {
        m.put("DoLogin", r -> {
            Row me = st.find("members", "LOGIN", r.s("UID"));
            if (me == null || !me.s("PWD").equals(r.tags.get("PWD"))) throw new Fail("Invalid User ID or Password");
            if (!me.s("STATUS").equals("1")) throw new Fail("Your account is inactive. Please contact your distributor");
            boolean update = r.has("APPVER") && r.num("APPVER", "application version") < Double.parseDouble(st.setting("MVERSION"));
            boolean otp = !update && me.s("OTP").equals("1") && !r.s("NEWDEV").equals("0");
            if (otp) st.lastOtp = me.set("OTPCODE", digits(6)).s("OTPCODE");
            me.set("LASTLOGIN", State.now()).set("MODEL", r.s("MODEL")).set("OSVER", r.s("OSVER"));
            Row p = st.parent(me);
            Row o = me.pick("MEMBERTYPE=TYPE", "MEMBERCODE=CODE", "MEMBERID=ID", "FIRMNAME=FIRM", "FNAME", "LNAME", "BDATE=BIRTHDATE", "EMAIL",
                    "ADDRESS", "CITY", "PATTERN", "MOBILENO=MOBILE", "SMSPWD=PIN", "ATS", "REQSMSPIN=SMSPINREQ", "PG", "DMR",
                    "CHANNELID=CHANNEL", "NOTIFYKEY=DID");
            o.putAll(st.figures(me));
            o.put("RTLEVEL", st.setting("RTLEVEL"));
            o.put("PARENTFIRM", p == null ? "" : p.s("FIRM"));
            o.put("OTPSTATUS", otp ? "1" : "0");
            o.put("VERSION", st.setting("VERSION"));
            o.put("MVERSION", st.setting("MVERSION"));
            o.put("PATH", st.setting("PATH"));
            o.put("CHATTITLE", st.setting("CHATTITLE"));
            o.put("NOTICOUNT", String.valueOf(st.all("notifications", "MEMBERCODE", me.s("CODE")).size()));
            ServiceStub.Reply rep = ok(o);
            if (update) rep.code = "2";
            return rep;
        });
        m.put("ValidateOTP", r -> {
            Row me = st.find("members", "LOGIN", r.s("UID"));
            if (me == null) throw new Fail("Invalid User ID");
            if (me.s("OTPCODE").isEmpty()) throw new Fail("No OTP is pending. Please login again");
            if (!me.s("OTPCODE").equals(r.s("OTP"))) throw new Fail("Invalid OTP");
            me.remove("OTPCODE");
            return ok("OTP verified successfully");
        });
        m.put("MapDeviceID", r -> {
            if (r.s("DID").isEmpty()) throw new Fail("Invalid device id");
            r.me().set("DID", r.s("DID"));
            return ok("Device registered successfully");
        });
        m.put("DoLogout", r -> {
            Row me = r.me();
            if (r.has("UID") && !r.s("UID").isEmpty() && !r.s("UID").equalsIgnoreCase(me.s("LOGIN"))) throw new Fail("Invalid User ID");
            me.set("LASTLOGOUT", State.now());
            return ok("Logged out successfully");
        });
        m.put("MemberSignup", r -> {
            Row parent = r.s("REFMOB").isEmpty() ? null : st.find("members", "MOBILE", r.s("REFMOB"));
            if (!r.s("REFMOB").isEmpty() && parent == null) throw new Fail("Referral mobile number " + r.s("REFMOB") + " is not registered");
            return ok("Registration successful. " + create(st, r, parent, r.s("MTYPE").isEmpty() ? st.setting("RTLEVEL") : r.s("MTYPE")));
        });
        m.put("ForgotSMSPin", r -> {
            Row me = r.me();
            String pin = digits(4);
            while (pin.equals(me.s("PIN"))) pin = digits(4);
            me.set("PIN", pin);
            return ok("A new SMS PIN has been sent to your registered mobile number " + me.s("MOBILE"));
        });
    }
}
