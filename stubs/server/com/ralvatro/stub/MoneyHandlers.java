/*
 * Registers money request handlers into the name-to-handler map over a shared State: bank lists
 * and self-added accounts, top-up requests and their acceptance or rejection, direct transfers,
 * vouchers, debits, outstanding totals, AEPS settlement, a UPI QR string and discount redemption.
 * Each handler resolves the caller through r.me(), checks the request tags and throws Fail with a
 * user message on bad input before it changes State. Paths that take money from someone check
 * funds first (st.need for the caller, the child's BAL in MemberDebit) and only then call st.move.
 * UpdateTopupRequest delegates to decide. Both settlement calls share quote, so the preview and
 * the confirmation compute the same figures: 1000 at a 1.5 percent setting gives a charge of 15.0
 * and 985.0 net. PGPaymentProcess always fails here.
 */
package com.ralvatro.stub;

import com.ralvatro.stub.ServiceStub.Fail;
import com.ralvatro.stub.ServiceStub.Handler;
import com.ralvatro.stub.ServiceStub.Req;
import com.ralvatro.stub.State.Row;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static com.ralvatro.stub.ServiceStub.list;
import static com.ralvatro.stub.ServiceStub.ok;
import static com.ralvatro.stub.ServiceStub.rows;

/** Money methods of the service stand-in: banks, top-up requests and their approval, transfers, vouchers, debits, AEPS settlement, QR, redeem. */
final class MoneyHandlers {

    static double amount(Req r, String tag) {
        double a = r.num(tag, "amount");
        if (a <= 0) throw new Fail("Please enter a valid amount");
        return a;
    }

    /** The AEPS settlement quote: the amount comes from the DMR/AEPS wallet (the one after "|" in BALANCE). */
    private static Row quote(State st, Req r) {
        Row me = r.me();
        double amt = amount(r, "SAMOUNT");
        boolean bank = r.s("STYPE").equals("2");
        if (!bank && !r.s("STYPE").equals("1")) throw new Fail("Invalid settlement type");
        if (bank) {
            Row b = st.find("banks", "BANKID", r.s("BID"));
            if (b == null || !b.s("OWNER").equals(me.s("CODE"))) throw new Fail("Please select your bank");
            if (!b.s("ACNO").equals(r.s("ACNO"))) throw new Fail("Account number does not match the bank");
        }
        st.need(me, "2", amt);
        double per = bank ? Double.parseDouble(st.setting("AEPSBANKPER")) : 0, drs = Math.round(amt * per) / 100.0;
        return new Row().set("STYPE", bank ? "Bank" : "Wallet").set("DPER", State.money(per)).set("DRS", drs).set("TAMT", amt - drs).set("AMT", amt);
    }

    /** Accepts or rejects a pending top-up request addressed to me. */
    static String decide(State st, Row me, String orderId, boolean accept, String remarks) {
        Row t = st.find("topups", "ORDERID", orderId);
        if (t == null || !t.s("TO").equals(me.s("CODE"))) throw new Fail("Top-up request " + orderId + " not found");
        if (!t.s("STATUS").equals("0")) throw new Fail("Top-up request " + orderId + " is already " + (t.s("STATUS").equals("1") ? "accepted" : "rejected"));
        Row child = st.member(t.s("MEMBERCODE"));
        if (accept) {
            double amt = t.d("TOPUPAMT");
            st.need(me, t.s("WT"), amt);
            String ref = "T" + st.nextId("transfers", "REFNO", 5001);
            st.move(me, t.s("WT"), -amt, "Top-up to " + child.s("FIRM"), ref);
            st.move(child, t.s("WT"), amt, "Top-up from " + me.s("FIRM"), ref);
            st.add("transfers", "REFNO", ref, "FROM", me.s("CODE"), "TO", child.s("CODE"), "AMOUNT", amt, "WT", t.s("WT"), "KIND", "REFILL",
                    "REMARKS", "Order " + orderId, "DATE", State.now());
            st.add("vouchers", "VOUCHERNO", st.nextId("vouchers", "VOUCHERNO", 7001), "FROM", me.s("CODE"), "TO", child.s("CODE"),
                    "AMOUNT", amt, "WT", t.s("WT"), "REFNO", ref, "REMARKS", "Payment and discount of order " + orderId, "DATE", State.now());
        }
        t.set("STATUS", accept ? "1" : "9").set("TOPUPDATE", State.now()).set("TOPUPBY", me.s("FIRM")).set("ACTREMARKS", remarks);
        if (!accept) t.set("TOPUPAMT", 0.0);
        st.notify(child.s("CODE"), "Top-up request " + orderId + " of Rs " + t.s("AMOUNT") + (accept ? " accepted" : " rejected") + " by " + me.s("FIRM"));
        return "Top-up request " + orderId + (accept ? " accepted: Rs " + t.s("TOPUPAMT") + " sent to " + child.s("FIRM") : " rejected");
    }

    static void register(Map<String, Handler> m, State st) {
        m.put("GetBankList", r -> {
            Row me = r.me();
            String owner;
            switch (r.s("PTYPE")) {
                case "2":
                    if (st.parent(me) == null) throw new Fail("You have no parent member");
                    owner = me.s("PARENT");
                    break;
                case "3": owner = "0"; break;
                case "11": owner = me.s("CODE"); break;
                default: throw new Fail("Invalid payment type");
            }
            List<Row> out = new ArrayList<>();
            out.add(new Row().set("BANKID", "0").set("BANKNAME", "Select Bank").set("ACNO", ""));
            for (Row b : st.all("banks", "OWNER", owner)) out.add(b.pick("BANKID", "BANKNAME", "ACNO"));
            return list(out);
        });
        m.put("GetBankMaster", r -> { r.me(); return rows(st.t("bankmaster"), "No bank found"); });
        m.put("AddSelfBank", r -> {
            Row me = r.me();
            if (st.find("bankmaster", "BANKID", r.s("BANKID")) == null) throw new Fail("Please select the bank");
            if (!r.s("ACNO").matches("[0-9]{9,18}")) throw new Fail("Invalid account number");
            if (!r.s("IFSC").toUpperCase().matches("[A-Z]{4}0[A-Z0-9]{6}")) throw new Fail("Invalid IFSC code");
            if (r.s("HOLDER").isEmpty()) throw new Fail("Please enter the account holder name");
            for (Row b : st.all("banks", "OWNER", me.s("CODE")))
                if (b.s("ACNO").equals(r.s("ACNO"))) throw new Fail("Account " + r.s("ACNO") + " is already added");
            st.add("banks", "BANKID", st.nextId("banks", "BANKID", 1), "BANKNAME", r.s("BANKNAME"), "ACNO", r.s("ACNO"), "OWNER", me.s("CODE"),
                    "IFSC", r.s("IFSC").toUpperCase(), "ACTYPE", r.s("ACTYPE"), "HOLDER", r.s("HOLDER"), "BRANCH", r.s("BRANCH"));
            return ok("Bank account " + r.s("ACNO") + " added");
        });
        m.put("TopupRequest", r -> {
            Row me = r.me();
            Row mode = st.find("paymodes", "ID", r.s("PMID"));
            if (mode == null) throw new Fail("Please select the payment mode");
            double amt = amount(r, "AMOUNT");
            boolean toParent = !r.s("RTO").equals("2");
            if (!toParent && me.d("CHANNEL") > 1) throw new Fail("Your top-up requests go to your parent only");
            if (toParent && st.parent(me) == null) throw new Fail("You have no parent member. Send the request to the company");
            String to = toParent ? me.s("PARENT") : "0";
            Row bank = st.find("banks", "BANKID", r.s("BID"));
            if (!mode.s("NAME").equalsIgnoreCase("Cash") && (bank == null || !bank.s("OWNER").equals(to))) throw new Fail("Please select the bank");
            if (!r.s("FTYPE").isEmpty() && !r.s("FTYPE").toLowerCase().matches("jpg|jpeg|png|pdf")) throw new Fail("Invalid proof file type");
            try { Base64.getMimeDecoder().decode(r.s("FDATA")); } catch (IllegalArgumentException e) { throw new Fail("Invalid proof file"); }
            double disc = Math.round(amt * me.d("DISCPER")) / 100.0;
            String id = st.nextId("topups", "ORDERID", 9001);
            st.add("topups", "ORDERID", id, "MEMBERCODE", me.s("CODE"), "TO", to, "PMID", mode.s("ID"), "AMOUNT", amt,
                    "BID", bank == null ? "0" : bank.s("BANKID"), "ACNO", r.s("ACNO"), "REMARKS", r.s("REMARKS"), "WT", r.s("WT").equals("2") ? "2" : "1",
                    "FNAME", r.s("FNAME"), "FTYPE", r.s("FTYPE"), "FDATA", r.s("FDATA"), "STATUS", "0", "ORDERDATE", State.now(),
                    "DISCPER", me.s("DISCPER"), "DISCRS", disc, "TOPUPAMT", amt + disc, "TOPUPDATE", "", "TOPUPBY", "");
            if (toParent) st.notify(to, "New top-up request " + id + " of Rs " + State.money(amt) + " from " + me.s("FIRM"));
            return ok("Top-up request of Rs " + State.money(amt) + " sent to " + (toParent ? st.parent(me).s("FIRM") : "the company") + ". Order ID " + id);
        });
        m.put("GetTopupRequestList", r -> {
            Row me = r.me();
            List<Row> out = new ArrayList<>();
            for (Row t : st.all("topups", "TO", me.s("CODE")))
                if (t.s("STATUS").equals("0")) {
                    Row c = st.member(t.s("MEMBERCODE")), b = st.find("banks", "BANKID", t.s("BID")), pm = st.find("paymodes", "ID", t.s("PMID"));
                    out.add(t.pick("ORDERID", "ORDERAMT=AMOUNT", "MEMBERCODE", "TOPUPAMT", "DISCPER", "DISCRS", "ORDERDATE", "WT")
                            .set("FIRMNAME", c.s("FIRM")).set("BANKNAME", b == null ? "" : b.s("BANKNAME")).set("PAYMENTMODE", pm == null ? "" : pm.s("NAME"))
                            .set("WTN", State.walletName(t.s("WT"))));
                }
            return rows(out, "No pending top-up request");
        });
        m.put("UpdateTopupRequest", r -> {
            if (!r.s("STATUS").matches("[19]")) throw new Fail("Invalid status");
            return ok(decide(st, r.me(), r.s("ORDERID"), r.s("STATUS").equals("1"), r.s("REMARKS")));
        });
        m.put("TopupTransfer", r -> {
            Row me = r.me();
            Row child = st.childOf(me, r.s("MEMBERCODE"));
            double amt = amount(r, "AMOUNT");
            String wt = r.s("WT").equals("2") ? "2" : "1";
            st.need(me, wt, amt);
            String ref = "T" + st.nextId("transfers", "REFNO", 5001);
            st.move(me, wt, -amt, "Transfer to " + child.s("FIRM"), ref);
            st.move(child, wt, amt, "Transfer from " + me.s("FIRM"), ref);
            st.add("transfers", "REFNO", ref, "FROM", me.s("CODE"), "TO", child.s("CODE"), "AMOUNT", amt, "WT", wt, "KIND", "REFILL",
                    "REMARKS", r.s("REMARKS"), "DATE", State.now());
            String v = "";
            if (r.s("VOUCHER").equals("1")) {
                v = st.nextId("vouchers", "VOUCHERNO", 7001);
                st.add("vouchers", "VOUCHERNO", v, "FROM", me.s("CODE"), "TO", child.s("CODE"), "AMOUNT", amt, "WT", wt, "REFNO", ref,
                        "REMARKS", r.s("REMARKS"), "DATE", State.now());
            }
            st.notify(child.s("CODE"), "Rs " + State.money(amt) + " received in " + State.walletName(wt) + " from " + me.s("FIRM"));
            return st.figures(ok("Rs " + State.money(amt) + " transferred to " + child.s("FIRM") + " (" + State.walletName(wt) + "). Ref " + ref
                    + (v.isEmpty() ? "" : ", voucher " + v)), me);
        });
        m.put("VoucherEntry", r -> {
            Row me = r.me();
            Row child = st.childOf(me, r.s("MEMBERCODE"));
            double amt = amount(r, "AMOUNT");
            String v = st.nextId("vouchers", "VOUCHERNO", 7001);
            st.add("vouchers", "VOUCHERNO", v, "FROM", me.s("CODE"), "TO", child.s("CODE"), "AMOUNT", amt, "WT", "1", "REFNO", "V" + v,
                    "REMARKS", r.s("REMARKS"), "DATE", State.now());
            return ok("Voucher " + v + " of Rs " + State.money(amt) + " entered for " + child.s("FIRM") + ". Outstanding Rs "
                    + State.money(st.outstanding(child, "1")));
        });
        m.put("MemberDebit", r -> {
            Row me = r.me();
            Row child = st.childOf(me, r.s("MEMBERCODE"));
            double amt = amount(r, "AMOUNT");
            if (child.d("BAL") < amt) throw new Fail("Insufficient balance of " + child.s("FIRM") + ". Available Rs " + child.s("BAL"));
            String ref = "T" + st.nextId("transfers", "REFNO", 5001);
            st.move(child, "1", -amt, "Debit by " + me.s("FIRM"), ref);
            st.move(me, "1", amt, "Debit from " + child.s("FIRM"), ref);
            st.add("transfers", "REFNO", ref, "FROM", me.s("CODE"), "TO", child.s("CODE"), "AMOUNT", amt, "WT", "1", "KIND", "DEBIT",
                    "REMARKS", r.s("REMARKS"), "DATE", State.now());
            st.notify(child.s("CODE"), "Rs " + State.money(amt) + " debited from your wallet by " + me.s("FIRM"));
            return st.figures(ok("Rs " + State.money(amt) + " debited from " + child.s("FIRM") + ". Ref " + ref), me);
        });
        m.put("GetMemberOutstanding", r -> {
            Row me = r.me();
            String wt = r.s("WT").equals("2") ? "2" : "1";
            List<Row> members = r.s("MEMBERCODE").isEmpty() ? st.children(me) : java.util.Collections.singletonList(st.childOf(me, r.s("MEMBERCODE")));
            List<Row> out = new ArrayList<>();
            double total = 0;
            for (Row c : members) {
                double os = st.outstanding(c, wt);
                total += os;
                out.add(c.pick("MEMBERID=ID", "MEMBERCODE=CODE", "FIRMNAME=FIRM").set("REFILL", st.sum("transfers", c.s("CODE"), wt, "REFILL"))
                        .set("RECEIVED", st.sum("vouchers", c.s("CODE"), wt, null)).set("DEBIT", st.sum("transfers", c.s("CODE"), wt, "DEBIT"))
                        .set("OUTSTANDING", os).set("BALANCE", c.s(State.walletCol(wt))));
            }
            return rows(out, "No member found").put("TOTALOS", State.money(total));
        });
        m.put("AEPSSettlementRequest", r -> ok(quote(st, r).pick("STYPE", "DPER", "DRS", "TAMT")));
        m.put("AEPSSettlementConfirmRequest", r -> {
            Row me = r.me(), q = quote(st, r);
            String ref = "S" + st.nextId("settlements", "REFNO", 3001);
            st.move(me, "2", -q.d("AMT"), "AEPS settlement to " + q.s("STYPE"), ref);
            if (q.s("STYPE").equals("Wallet")) st.move(me, "1", q.d("TAMT"), "AEPS settlement", ref);
            st.add("settlements", "REFNO", ref, "MEMBERCODE", me.s("CODE"), "STYPE", q.s("STYPE"), "AMOUNT", q.s("AMT"), "CHARGE", q.s("DRS"),
                    "TAMT", q.s("TAMT"), "BID", r.s("BID"), "ACNO", r.s("ACNO"), "REMARKS", r.s("REMARKS"), "STATUS", q.s("STYPE").equals("Bank") ? "Pending" : "Success",
                    "DATE", State.now());
            return ok("Settlement of Rs " + q.s("AMT") + " to " + q.s("STYPE").toLowerCase() + " accepted. Ref " + ref).put("BAL", me.s("DMRBAL"));
        });
        m.put("GetQRCode", r -> {
            Row me = r.me();
            String upi = "upi://pay?pa=" + me.s("MOBILE") + "@demo$$pn=" + me.s("FIRM").replace(' ', '+') + "$$tn=Add+money+" + me.s("CODE")
                    + "+" + State.walletName(r.s("WT")).replace(' ', '+') + "$$cu=INR";
            return ok(new Row().set("UPI", upi).set("QRC", HomeHandlers.image(upi, 256)));
        });
        m.put("PGPaymentProcess", r -> {
            r.me();
            throw new Fail("Payment was not completed: online payment is not available");
        });
        m.put("RedeemDiscount", r -> {
            Row me = r.me();
            double amt = amount(r, "AMOUNT");
            if (amt > me.d("DISCOUNT")) throw new Fail("Amount is above your discount of Rs " + me.s("DISCOUNT"));
            me.set("DISCOUNT", me.d("DISCOUNT") - amt);
            String ref = "D" + st.nextId("redeems", "REFNO", 1);
            st.move(me, "1", amt, "Discount redeemed", ref);
            st.add("redeems", "REFNO", ref, "MEMBERCODE", me.s("CODE"), "AMOUNT", amt, "DATE", State.now());
            return st.figures(ok("Rs " + State.money(amt) + " redeemed to main wallet"), me);
        });
    }
}
