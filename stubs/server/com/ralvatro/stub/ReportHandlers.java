package com.ralvatro.stub;

import com.ralvatro.stub.ServiceStub.Handler;
import com.ralvatro.stub.ServiceStub.Reply;
import com.ralvatro.stub.ServiceStub.Req;
import com.ralvatro.stub.State.Row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.ralvatro.stub.ServiceStub.rows;

/** Report methods of the service stand-in: transaction status, last recharges, top-up lists, vouchers; all read from the state. */
final class ReportHandlers {

    static String statusText(String code) { return code.equals("1") ? "Accepted" : code.equals("9") ? "Rejected" : "Pending"; }

    /** A transaction as the status and report screens read it. */
    static Row trn(State st, Row t) {
        Row s = st.find("services", "SERVICEID", t.s("SERID"));
        if (s == null) s = new Row();
        return t.pick("TRNNO", "TRNDATE", "CUSTOMERMOBILE=CUSTNO", "AMOUNT", "STATUSTEXT=STATUS", "SERVICEID=SERID", "OPRID", "RTDP=DISCPER",
                "RTDR=DISCRS", "STATUSMSG", "DEBIT", "BAL").set("SERVICETYPE", s.s("SERVICETYPE")).set("OPRI", s.s("OPERATORID")).set("SERVICENAME", s.s("SERVICENAME"));
    }

    /** Top-up requests where col = the member, in the date range and status (-1 = all); TOPUPBY names the other side when byOther. */
    private static List<Row> topups(State st, Req r, String col, boolean byOther) {
        List<Row> out = new ArrayList<>();
        String status = r.s("STATUS");
        for (Row t : st.all("topups", col, r.me().s("CODE")))
            if (State.within(t.s("ORDERDATE"), r.s("FDT"), r.s("TDT")) && (status.isEmpty() || status.equals("-1") || status.equals(t.s("STATUS")))) {
                Row pm = st.find("paymodes", "ID", t.s("PMID")), other = st.member(t.s("MEMBERCODE"));
                out.add(t.pick("ORDERDATE", "ORDERAMT=AMOUNT", "TOPUPDATE", "TOPUPAMT", "TOPUPBY", "ORDERID").set("PAYMENTMODE", pm == null ? "" : pm.s("NAME"))
                        .set("STATUS", statusText(t.s("STATUS"))));
                if (byOther && other != null) out.get(out.size() - 1).set("TOPUPBY", other.s("FIRM"));
            }
        return out;
    }

    /** The member a dated report is about: MEMBERCODE "" = the caller, else one of its members (required when own is false). */
    private static Row target(State st, Req r, boolean own) {
        if (own && r.s("MEMBERCODE").isEmpty()) return r.me();
        return st.childOf(r.me(), r.s("MEMBERCODE"));
    }

    /** The member's transactions in the period, newest first (only successful ones when ok). */
    private static List<Row> trns(State st, Req r, Row who, boolean ok) {
        List<Row> out = new ArrayList<>();
        for (Row t : st.all("transactions", "MEMBERCODE", who.s("CODE")))
            if (State.within(t.s("TRNDATE"), r.s("FDT"), r.s("TDT")) && (!ok || t.s("STATUS").equals("Success"))) out.add(0, t);
        return out;
    }

    private static Reply ledger(State st, Req r, Row who) {
        List<Row> out = new ArrayList<>();
        String wt = r.s("WT").equals("2") ? "2" : "1";
        for (Row l : st.all("ledger", "MEMBERCODE", who.s("CODE")))
            if (l.s("WT").equals(wt) && State.within(l.s("DATE"), r.s("FDT"), r.s("TDT"))) out.add(0, l.pick("LEDDATE=DATE", "PARTICULAR", "REFNO", "CR", "DR", "BAL"));
        return rows(out, "No record found");
    }

    static void register(Map<String, Handler> m, State st) {
        m.put("GetTransactionReport", r -> {
            List<Row> out = new ArrayList<>();
            for (Row t : trns(st, r, target(st, r, true), false)) out.add(trn(st, t));
            return rows(out, "No transaction found");
        });
        m.put("GetOfflineServiceReport", r -> {
            List<Row> out = new ArrayList<>();
            for (Row t : trns(st, r, target(st, r, true), false)) {
                Row s = st.find("services", "SERVICEID", t.s("SERID"));
                if (s != null && s.s("UBSERVICES").equals("1"))
                    out.add(t.pick("TRNNO", "TRNDATE", "CUSTNO", "AMOUNT", "STATUS", "OPRID").set("SERVICENAME", s.s("SERVICENAME")));
            }
            return rows(out, "No bill payment found");
        });
        m.put("GetEarningReport", r -> {
            Map<String, Row> by = new java.util.LinkedHashMap<>();
            for (Row t : trns(st, r, target(st, r, true), true)) {
                Row s = st.find("services", "SERVICEID", t.s("SERID"));
                Row e = by.computeIfAbsent(t.s("SERID"), k -> new Row().set("SERVICENAME", s == null ? "" : s.s("SERVICENAME"))
                        .set("TRNCOUNT", 0).set("AMOUNT", 0.0).set("EARNING", 0.0));
                e.set("TRNCOUNT", (int) e.d("TRNCOUNT") + 1).set("AMOUNT", e.d("AMOUNT") + t.d("AMOUNT")).set("EARNING", e.d("EARNING") + t.d("DISCRS"));
            }
            return rows(new ArrayList<>(by.values()), "No earning found");
        });
        m.put("GetMyLedger", r -> ledger(st, r, target(st, r, true)));
        m.put("GetMemberLedger", r -> ledger(st, r, target(st, r, false)));
        m.put("GetDiscountLedger", r -> {
            Row who = target(st, r, true);
            List<Row> ev = new ArrayList<>();
            for (Row t : st.all("transactions", "MEMBERCODE", who.s("CODE")))
                if (t.s("STATUS").equals("Success")) {
                    Row s = st.find("services", "SERVICEID", t.s("SERID"));
                    ev.add(new Row().set("LEDDATE", t.s("TRNDATE")).set("PARTICULAR", "Discount on " + (s == null ? "" : s.s("SERVICENAME")) + " " + t.s("CUSTNO"))
                            .set("REFNO", t.s("TRNNO")).set("CR", t.d("DISCRS")).set("DR", 0.0));
                }
            for (Row d : st.all("redeems", "MEMBERCODE", who.s("CODE")))
                ev.add(new Row().set("LEDDATE", d.s("DATE")).set("PARTICULAR", "Discount redeemed").set("REFNO", d.s("REFNO")).set("CR", 0.0).set("DR", d.d("AMOUNT")));
            ev.sort(java.util.Comparator.comparing(e -> java.time.LocalDateTime.parse(e.s("LEDDATE"), State.STAMP)));
            double bal = who.d("DISCOUNT");
            for (Row e : ev) bal -= e.d("CR") - e.d("DR");
            List<Row> out = new ArrayList<>();
            for (Row e : ev) {
                bal += e.d("CR") - e.d("DR");
                if (State.within(e.s("LEDDATE"), r.s("FDT"), r.s("TDT"))) out.add(0, e.set("BAL", bal));
            }
            return rows(out, "No record found");
        });
        m.put("GetAEPSReport", r -> {
            List<Row> out = new ArrayList<>();
            for (Row a : st.all("settlements", "MEMBERCODE", target(st, r, true).s("CODE")))
                if (State.within(a.s("DATE"), r.s("FDT"), r.s("TDT"))) out.add(0, a.pick("REFNO", "TRNDATE=DATE", "STYPE", "AMOUNT", "CHARGE", "TAMT", "STATUS"));
            return rows(out, "No settlement found");
        });
        m.put("GetDiscountMatrix", r -> {
            r.me();
            List<Row> out = new ArrayList<>();
            String[] types = {"", "Prepaid", "DTH", "Postpaid"};
            for (Row s : st.t("services"))
                if (s.s("STATUS").equals("1"))
                    out.add(s.pick("SERVICENAME", "DISCPER").set("TYPENAME", s.s("UBSERVICES").equals("1") ? "Bill payment"
                            : types[Math.min(3, Integer.parseInt(s.s("SERVICETYPE")))]));
            return rows(out, "No service found");
        });
        m.put("GetTransactionStatus", r -> {
            Row me = r.me();
            List<Row> out = new ArrayList<>();
            for (Row t : st.all("transactions", "MEMBERCODE", me.s("CODE")))
                if (!r.s("TRNNO").isEmpty() ? t.s("TRNNO").equals(r.s("TRNNO")) : !r.s("MOBILE").isEmpty() && t.s("CUSTNO").equals(r.s("MOBILE"))) out.add(trn(st, t));
            Collections.reverse(out);
            return rows(out, "Transaction not found");
        });
        m.put("GetLastRecharge", r -> {
            List<Row> out = new ArrayList<>();
            for (Row t : st.all("transactions", "MEMBERCODE", r.me().s("CODE"))) {
                Row s = st.find("services", "SERVICEID", t.s("SERID"));
                out.add(0, t.pick("TRNNO", "CUSTNO", "AMT=AMOUNT", "STATUS", "TRNDATE", "OPRID", "STATUSMSG", "SERID")
                        .set("SERNAME", s == null ? "" : s.s("SERVICENAME")).set("SERTYPE", s == null ? "" : s.s("SERVICETYPE")));
            }
            return rows(out.subList(0, Math.min(10, out.size())), "No recharge found");
        });
        m.put("GetTopupReceiveList", r -> rows(topups(st, r, "MEMBERCODE", false), "No top-up request found"));
        m.put("GetTopupList", r -> {
            double total = 0;
            for (Row c : st.children(r.me())) total += st.outstanding(c, "1");
            return rows(topups(st, r, "TO", true), "No top-up found").put("TOTALOS", State.money(total));
        });
        m.put("GetVoucherReport", r -> {
            Row me = r.me();
            String wt = r.s("WT").equals("2") ? "2" : "1";
            List<Row> out = new ArrayList<>();
            for (Row v : st.all("vouchers", "FROM", me.s("CODE")))
                if ((r.s("MEMBERCODE").isEmpty() || r.s("MEMBERCODE").equals(v.s("TO"))) && v.s("WT").equals(wt) && State.within(v.s("DATE"), r.s("FDT"), r.s("TDT"))) {
                    Row c = st.member(v.s("TO"));
                    out.add(v.pick("VOUCHERNO", "MEMBERCODE=TO", "VOUCHERDATE=DATE", "REFNO", "AMOUNT", "REMARKS").set("FIRMNAME", c == null ? "" : c.s("FIRM")));
                }
            return rows(out, "Voucher Not Found");
        });
    }
}
