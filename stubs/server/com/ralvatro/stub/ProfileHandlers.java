/*
 * Registers profile request handlers into the shared handler map: password, SMS PIN and mobile
 * changes, password reset, profile edit, KYC upload, complaints, downline registration and DTH
 * connection requests. Each handler except ForgotPassword resolves the caller with r.me();
 * ForgotPassword finds the member by login and mobile instead. Each checks the request tags,
 * throwing Fail with a message, and then updates the member row or adds a row to a State table.
 * ForgotPassword puts the newly generated password into its reply text.
 */
package com.ralvatro.stub;

import com.ralvatro.stub.ServiceStub.Fail;
import com.ralvatro.stub.ServiceStub.Handler;
import com.ralvatro.stub.State.Row;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static com.ralvatro.stub.ServiceStub.ok;
import static com.ralvatro.stub.ServiceStub.rows;

/** Profile and other member methods of the service stand-in: password, PIN, mobile, profile, KYC, complaints, downline registration, DTH connection requests. */
final class ProfileHandlers {

    static void register(Map<String, Handler> m, State st) {
        m.put("ChangePassword", r -> {
            Row me = r.me();
            if (!me.s("PWD").equals(r.tags.get("OLDPWD"))) throw new Fail("Old password is wrong");
            String pwd = r.tags.getOrDefault("NEWPWD", "");
            if (pwd.length() < 4 || pwd.matches(".*[\\s'\"].*")) throw new Fail("Invalid new password");
            if (pwd.equals(me.s("PWD"))) throw new Fail("New password must differ from the old one");
            me.set("PWD", pwd);
            return ok("Password changed successfully");
        });
        m.put("ChangeSMSPin", r -> {
            Row me = r.me();
            if (!me.s("PIN").equals(r.s("OLDPIN"))) throw new Fail("Old SMS PIN is wrong");
            if (!r.s("NEWPIN").matches("[0-9]{4}")) throw new Fail("SMS PIN must have 4 digits");
            me.set("PIN", r.s("NEWPIN"));
            return ok("SMS PIN changed successfully");
        });
        m.put("ChangeMobileNo", r -> {
            Row me = r.me();
            if (!me.s("MOBILE").equals(r.s("OLDMOB"))) throw new Fail("Old mobile number is wrong");
            if (!r.s("NEWMOB").matches("[6-9][0-9]{9}")) throw new Fail("Invalid new mobile number");
            if (st.find("members", "MOBILE", r.s("NEWMOB")) != null) throw new Fail("Mobile number " + r.s("NEWMOB") + " is already registered");
            me.set("MOBILE", r.s("NEWMOB"));
            return ok("Mobile number changed to " + r.s("NEWMOB"));
        });
        m.put("ForgotPassword", r -> {
            Row me = st.find("members", "LOGIN", r.s("UID"));
            if (me == null || !me.s("MOBILE").equals(r.s("MOBILE"))) throw new Fail("User ID and mobile number do not match");
            me.set("PWD", LoginHandlers.digits(6));
            return ok("A new password has been sent to " + me.s("MOBILE") + ": " + me.s("PWD"));
        });
        m.put("UpdateProfile", r -> {
            Row me = r.me();
            if (r.s("FNAME").isEmpty()) throw new Fail("Please enter the first name");
            if (!r.s("EMAIL").isEmpty() && !r.s("EMAIL").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("Invalid email address");
            me.set("FNAME", r.s("FNAME")).set("LNAME", r.s("LNAME")).set("EMAIL", r.s("EMAIL")).set("ADDRESS", r.s("ADDRESS"))
                    .set("CITY", r.s("CITY")).set("BIRTHDATE", r.s("BDATE"));
            return ok("Profile updated successfully");
        });
        m.put("KYCUpload", r -> {
            Row me = r.me();
            if (r.s("DOCTYPE").isEmpty() || r.s("DOCNO").isEmpty()) throw new Fail("Please enter the document type and number");
            byte[] file;
            try { file = Base64.getMimeDecoder().decode(r.s("FDATA")); } catch (IllegalArgumentException e) { throw new Fail("Invalid document file"); }
            if (file.length == 0) throw new Fail("Please attach the document");
            st.t("kyc").removeIf(k -> k.s("MEMBERCODE").equals(me.s("CODE")) && k.s("DOCTYPE").equalsIgnoreCase(r.s("DOCTYPE")));
            st.add("kyc", "MEMBERCODE", me.s("CODE"), "DOCTYPE", r.s("DOCTYPE"), "DOCNO", r.s("DOCNO"), "FNAME", r.s("FNAME"), "FTYPE", r.s("FTYPE"),
                    "SIZE", file.length, "STATUS", "Pending", "DATE", State.now());
            return ok("KYC document " + r.s("DOCTYPE") + " uploaded. It will be verified shortly");
        });
        m.put("ComplaintRegister", r -> {
            Row me = r.me();
            if (r.s("COMPLAINT").isEmpty()) throw new Fail("Please enter the complaint");
            if (!r.s("TRNNO").isEmpty()) {
                Row t = st.find("transactions", "TRNNO", r.s("TRNNO"));
                if (t == null || !t.s("MEMBERCODE").equals(me.s("CODE"))) throw new Fail("Transaction " + r.s("TRNNO") + " not found");
            }
            String id = st.nextId("complaints", "COMPID", 501);
            st.add("complaints", "COMPID", id, "MEMBERCODE", me.s("CODE"), "COMPDATE", State.now(), "TRNNO", r.s("TRNNO"),
                    "COMPLAINT", r.s("COMPLAINT"), "STATUS", "Pending", "REPLY", "");
            return ok("Complaint registered. Complaint ID " + id);
        });
        m.put("GetComplaintList", r -> {
            List<Row> out = new ArrayList<>();
            for (Row c : st.all("complaints", "MEMBERCODE", r.me().s("CODE"))) out.add(0, c.pick("COMPID", "COMPDATE", "TRNNO", "COMPLAINT", "STATUS", "REPLY"));
            return rows(out, "No complaint found");
        });
        m.put("MemberRegistration", r -> {
            Row me = r.me();
            if (me.d("TYPE") >= Double.parseDouble(st.setting("RTLEVEL"))) throw new Fail("You cannot register members");
            return ok("Member registered. " + LoginHandlers.create(st, r, me, r.s("MTYPE")));
        });
        m.put("DTHActivation", r -> {
            Row me = r.me();
            Row s = RechargeHandlers.service(st, r.s("SERID"), "2");
            if (r.s("NAME").isEmpty() || r.s("ADDRESS").isEmpty()) throw new Fail("Please enter the name and address");
            if (!r.s("MOBILE").matches("[6-9][0-9]{9}")) throw new Fail("Invalid mobile number");
            if (!r.s("PINCODE").matches("[0-9]{6}")) throw new Fail("Invalid pincode");
            String id = st.nextId("dthrequests", "REQNO", 801);
            st.add("dthrequests", "REQNO", id, "MEMBERCODE", me.s("CODE"), "SERID", s.s("SERVICEID"), "NAME", r.s("NAME"), "MOBILE", r.s("MOBILE"),
                    "ADDRESS", r.s("ADDRESS"), "PINCODE", r.s("PINCODE"), "STATUS", "Pending", "DATE", State.now());
            return ok("New " + s.s("SERVICENAME") + " connection request registered. Request number " + id);
        });
    }
}
