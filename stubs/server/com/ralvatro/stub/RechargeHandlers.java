/*
 * Registers recharge and bill request handlers over shared State, along with the helpers they
 * share. Operator lookup picks the series row with the longest matching prefix: if both "98" and
 * "987" match "9876543210", "987" wins. Every recharge and bill payment ends in pay. pay checks
 * the service status and amount range, then debits the amount less the service discount: 500 at 2
 * percent debits 490.0 and adds 10.0 to DISCOUNT. It then lowers a matching bill's AMOUNT unless
 * the service type is 2, and records a Success transaction. Bill services describe their inputs in
 * ubfields. fields parses FLDVAL as "id|value" pairs split on "$" and checks mandatory and
 * master-list values. field then returns the value flagged ISPF, used as the account, or ISAF,
 * used as the amount.
 */
package com.ralvatro.stub;

import com.ralvatro.stub.ServiceStub.Fail;
import com.ralvatro.stub.ServiceStub.Handler;
import com.ralvatro.stub.ServiceStub.Reply;
import com.ralvatro.stub.ServiceStub.Req;
import com.ralvatro.stub.State.Row;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ralvatro.stub.HomeHandlers.pick;
import static com.ralvatro.stub.ServiceStub.list;
import static com.ralvatro.stub.ServiceStub.ok;
import static com.ralvatro.stub.ServiceStub.rows;

/** Recharge and bill methods of the service stand-in: operator check, offers, plans, recharges, bill info and bill payment. */
final class RechargeHandlers {

    static Row service(State st, String serId, String... types) {
        Row s = st.find("services", "SERVICEID", serId);
        if (s == null || types.length > 0 && !java.util.Arrays.asList(types).contains(s.s("SERVICETYPE"))) throw new Fail("Invalid operator");
        return s;
    }

    /** Operator by number series: the longest matching prefix of this service type. */
    private static Row series(State st, String type, String number) {
        Row best = null;
        for (Row s : st.all("series", "SERVICETYPE", type))
            if (number.startsWith(s.s("PREFIX")) && (best == null || s.s("PREFIX").length() > best.s("PREFIX").length())) best = s;
        if (best == null) throw new Fail("Operator not found for " + number);
        return best;
    }

    private static Row bill(State st, String serId, String account) {
        for (Row b : st.all("bills", "SERID", serId)) if (b.s("ACCOUNT").equalsIgnoreCase(account.trim())) return b;
        return null;
    }

    /** HTML list of a service's plans for a circle (every circle when empty). */
    static String plansPage(State st, String serId, String circle) {
        Row s = st.find("services", "SERVICEID", serId);
        StringBuilder sb = new StringBuilder("<html><body><h3>" + (s == null ? "Plans" : s.s("SERVICENAME") + " plans")
                + (circle.isEmpty() ? "" : " (" + circle + ")") + "</h3><table border='1'><tr><th>Rs</th><th>Validity</th><th>Details</th></tr>");
        int n = 0;
        for (Row p : st.all("plans", "SERID", serId))
            if (p.s("TYPE").equals("P") && (p.s("CIRCLE").isEmpty() || circle.isEmpty() || p.s("CIRCLE").equalsIgnoreCase(circle))) {
                sb.append("<tr><td>").append(p.s("RS")).append("</td><td>").append(p.s("VALIDITY")).append("</td><td>").append(p.s("DESC")).append("</td></tr>");
                n++;
            }
        return n == 0 ? null : sb.append("</table></body></html>").toString();
    }

    /** Debits a recharge or bill payment (amount less the service discount) and records the transaction. */
    static Reply pay(State st, Row me, Row svc, String custNo, double amount, String wt, String msgType) {
        if (!svc.s("STATUS").equals("1")) throw new Fail(svc.s("SERVICENAME") + " service is temporarily down. Please try later");
        if (amount < svc.d("MINAMT") || amount > svc.d("MAXAMT"))
            throw new Fail("Amount must be between Rs " + svc.s("MINAMT") + " and Rs " + svc.s("MAXAMT") + " for " + svc.s("SERVICENAME"));
        double disc = Math.round(amount * svc.d("DISCPER")) / 100.0, debit = amount - disc;
        st.need(me, wt, debit);
        String trn = st.nextId("transactions", "TRNNO", 100001), kind = svc.s("SERVICETYPE").equals("1") || svc.s("SERVICETYPE").equals("2") ? "Recharge" : "Bill payment";
        st.move(me, wt, -debit, kind + " " + svc.s("SERVICENAME") + " " + custNo, trn);
        me.set("DISCOUNT", me.d("DISCOUNT") + disc);
        Row b = bill(st, svc.s("SERVICEID"), custNo);
        if (b != null && !svc.s("SERVICETYPE").equals("2")) b.set("AMOUNT", Math.max(0, b.d("AMOUNT") - amount));
        String oprId = svc.s("SMSCODE") + trn + LoginHandlers.digits(4);
        st.add("transactions", "TRNNO", trn, "MEMBERCODE", me.s("CODE"), "SERID", svc.s("SERVICEID"), "CUSTNO", custNo, "AMOUNT", amount,
                "WT", State.walletCol(wt).equals("BAL") ? "1" : "2", "DEBIT", debit, "DISCPER", svc.s("DISCPER"), "DISCRS", disc,
                "STATUS", "Success", "STATUSMSG", kind + " successful", "OPRID", oprId, "TRNDATE", State.now(), "BAL", me.s(State.walletCol(wt)),
                "MSGTYPE", msgType);
        return st.figures(ok(kind + " of Rs " + State.money(amount) + " to " + custNo + " (" + svc.s("SERVICENAME") + ") is successful. Transaction ID "
                + trn + ", operator ref " + oprId + "."), me);
    }

    private static Reply recharge(State st, Req r, String type, String numberRule, String what) {
        Row me = r.me();
        Row svc = st.find("services", "SMSCODE", r.s("OPCODE"));
        if (svc == null || !svc.s("SERVICETYPE").equals(type)) throw new Fail("Invalid operator");
        if (!r.s("MOBILE").matches(numberRule)) throw new Fail("Invalid " + what);
        return pay(st, me, svc, r.s("MOBILE"), r.num("AMOUNT", "amount"), r.s("WT"), r.s("MSGTYPE"));
    }

    /** FLDVAL "FLDID|value$FLDID|value" checked against the service's fields; returns FLDID -> value. */
    private static Map<String, String> fields(State st, Row svc, String fldval) {
        Map<String, String> v = new LinkedHashMap<>();
        for (String pair : fldval.split("\\$")) {
            int bar = pair.indexOf('|');
            if (bar > 0) v.put(pair.substring(0, bar).trim(), pair.substring(bar + 1).trim());
        }
        for (Row f : st.all("ubfields", "SERID", svc.s("SERVICEID"))) {
            String val = v.get(f.s("FLDID"));
            if ((val == null || val.isEmpty()) && f.s("ISMND").equals("1") && !f.s("ISAF").equals("1")) throw new Fail("Please enter " + f.s("FLDNAME"));
            if (val != null && !val.isEmpty() && f.s("FLDTYPE").matches("(?i)master|choice") && st.all("ubmasters", "FLDID", f.s("FLDID")).stream().noneMatch(x -> x.s("VF").equals(val)))
                throw new Fail("Invalid " + f.s("FLDNAME"));
        }
        return v;
    }

    private static String field(State st, Row svc, Map<String, String> v, String flag) {
        for (Row f : st.all("ubfields", "SERID", svc.s("SERVICEID"))) if (f.s(flag).equals("1")) return v.getOrDefault(f.s("FLDID"), "");
        return "";
    }

    static void register(Map<String, Handler> m, State st) {
        m.put("MobileOperatorCheck", r -> {
            r.me();
            if (!r.s("MOBNO").matches("[0-9]{10}")) throw new Fail("Invalid mobile number");
            Row s = series(st, "1", r.s("MOBNO"));
            return ok(new Row().set("OPER", s.s("OPER")).set("CIRC", s.s("CIRCLE")));
        });
        m.put("DTHOperatorCheck", r -> {
            r.me();
            Row s = series(st, "2", r.s("MOBNO"));
            return ok(new Row().set("OPER", s.s("OPER")).set("CIRC", s.s("CIRCLE")));
        });
        m.put("GetPrepaidROffer_Dynamic", r -> {
            r.me();
            service(st, r.s("SERID"), "1");
            if (!r.s("MOBILE").matches("[0-9]{10}")) throw new Fail("Invalid mobile number");
            List<Row> out = new ArrayList<>();
            for (Row p : st.all("plans", "SERID", r.s("SERID"))) if (p.s("TYPE").equals("R")) out.add(p.pick("RS", "DESC"));
            return rows(out, "No offer found for " + r.s("MOBILE"));
        });
        m.put("GetSimplePlan", r -> {
            r.me();
            service(st, r.s("SERID"), "1");
            String html = plansPage(st, r.s("SERID"), r.s("CIRCLE"));
            if (html == null) throw new Fail("No plan found");
            return ok(Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8)));
        });
        m.put("GetMplanCircleList", r -> { r.me(); return rows(st.t("circles"), "No circle found"); });
        m.put("MobileRecharge", r -> recharge(st, r, "1", "[6-9][0-9]{9}", "mobile number"));
        m.put("DTHRecharge", r -> recharge(st, r, "2", "[0-9]{8,12}", "customer id"));
        m.put("PostPaidBillPay", r -> recharge(st, r, "3", "[6-9][0-9]{9}", "mobile number"));
        m.put("GetPostpaidBillInfo", r -> {
            r.me();
            service(st, r.s("SERID"), "3");
            Row b = bill(st, r.s("SERID"), r.s("MOBILE"));
            if (b == null) throw new Fail("No bill found for " + r.s("MOBILE"));
            return ok(b.pick("BILLNO", "CNM=NAME", "BILLDATE", "DUEDATE", "AMT=AMOUNT"));
        });
        m.put("GetDTHInfo_Dynamic", r -> {
            r.me();
            Row s = service(st, r.s("SERID"), "2");
            Row b = bill(st, r.s("SERID"), r.s("MOBILE"));
            if (b == null) throw new Fail("Customer id " + r.s("MOBILE") + " not found with " + s.s("SERVICENAME"));
            String last = "Last Recharge : none";
            for (Row t : st.all("transactions", "CUSTNO", b.s("ACCOUNT")))
                if (t.s("SERID").equals(s.s("SERVICEID")) && t.s("STATUS").equals("Success")) last = "Last Recharge : Rs " + t.s("AMOUNT") + " on " + t.s("TRNDATE");
            return ok(new Row().set("F1", "Customer Id : " + b.s("ACCOUNT")).set("F2", "Name : " + b.s("NAME")).set("F3", "Pack : " + b.s("INFO"))
                    .set("F4", "Monthly Amount : Rs " + b.s("AMOUNT")).set("F5", "Next Recharge Date : " + b.s("DUEDATE")).set("F6", last));
        });
        m.put("GetDTHRefresh", r -> {
            r.me();
            Row b = null;
            for (Row x : st.all("bills", "ACCOUNT", r.s("MOBILE")))
                if ((r.s("SERID").equals(x.s("SERID")) || !r.s("SERID").matches("[0-9]+")) && service(st, x.s("SERID")).s("SERVICETYPE").equals("2")) b = x;
            if (b == null) throw new Fail("Customer id " + r.s("MOBILE") + " not found");
            b.set("REFRESHED", State.now());
            return ok(new Row().set("CSTNO", "Customer Id : " + b.s("ACCOUNT")).set("OPR", "Operator : " + service(st, b.s("SERID")).s("SERVICENAME"))
                    .set("DESC", "Refresh sent. Channels will be restored within 15 minutes"));
        });
        m.put("UB_GetFieldList", r -> {
            r.me();
            Row s = service(st, r.s("SERID"));
            if (!s.s("UBSERVICES").equals("1")) throw new Fail("Invalid service");
            return rows(pick(st.all("ubfields", "SERID", s.s("SERVICEID")), "FLDID", "FLDNAME", "FLDTYPE", "MAXLEN", "ISPF", "ISAF", "ISMND"),
                    "No field found").put("ISVBE", s.s("VERIFY"));
        });
        m.put("UB_GetMasterList", r -> { r.me(); return rows(pick(st.all("ubmasters", "FLDID", r.s("FLDID")), "DF", "VF"), "No value found"); });
        m.put("UB_VerifyBill", r -> {
            r.me();
            Row s = service(st, r.s("SERID"));
            if (!s.s("VERIFY").equals("1")) throw new Fail("Bill fetch is not available for " + s.s("SERVICENAME"));
            String acc = field(st, s, fields(st, s, r.s("FLDVAL")), "ISPF");
            Row b = bill(st, s.s("SERVICEID"), acc);
            if (b == null) throw new Fail("No bill found for " + acc);
            if (b.d("AMOUNT") <= 0) throw new Fail("No bill is due for " + acc);
            return ok(new Row().set("Customer-Name", b.s("NAME")).set("Bill-Number", b.s("BILLNO")).set("Bill-Date", b.s("BILLDATE"))
                    .set("Due-Date", b.s("DUEDATE")).set("Due-Amount", b.s("AMOUNT"))).put("BAMT", b.s("AMOUNT"));
        });
        m.put("UB_BillPayment", r -> {
            Row me = r.me();
            Row s = service(st, r.s("SERID"));
            if (!s.s("UBSERVICES").equals("1")) throw new Fail("Invalid service");
            Map<String, String> v = fields(st, s, r.s("FLDVAL"));
            double amount;
            try { amount = Double.parseDouble(field(st, s, v, "ISAF")); } catch (NumberFormatException e) { throw new Fail("Please enter the amount"); }
            return pay(st, me, s, field(st, s, v, "ISPF"), amount, "1", "");
        });
    }
}
