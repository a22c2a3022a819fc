package com.ralvatro.stub;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The service stand-in's state: tables of rows loaded from seed.txt and changed by the calls, with the
 * money rules (wallets, ledger, outstanding) the handlers share. Callers lock on this object.
 */
final class State {

    /** One record; values are kept as text, as the service sends them. */
    static final class Row extends LinkedHashMap<String, String> {
        String s(String k) { String v = get(k); return v == null ? "" : v; }

        double d(String k) {
            try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { return 0; }
        }

        Row set(String k, Object v) { put(k, v instanceof Double ? money((Double) v) : String.valueOf(v)); return this; }

        /** A new row holding these keys (for a reply), renamed "OUT=IN" where the names differ. */
        Row pick(String... keys) {
            Row r = new Row();
            for (String k : keys) {
                int eq = k.indexOf('=');
                r.put(eq < 0 ? k : k.substring(0, eq), s(eq < 0 ? k : k.substring(eq + 1)));
            }
            return r;
        }
    }

    static final String SEED = "com/ralvatro/stub/seed.txt";
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss", Locale.ROOT);

    final Map<String, List<Row>> tables = new LinkedHashMap<>();
    final Map<String, String> settings = new HashMap<>();
    String baseUrl = "", lastOtp = "";

    static State load() {
        String text;
        try (InputStream in = State.class.getClassLoader().getResourceAsStream(SEED)) {
            text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : new String(Files.readAllBytes(Paths.get("stubs/server/" + SEED)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed data not found: " + SEED, e);
        }
        State st = new State();
        List<Row> table = null;
        String[] cols = null;
        for (String line : text.split("\r?\n")) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[")) {
                String name = line.substring(1, line.indexOf(']'));
                table = name.equals("settings") ? null : st.t(name);
                cols = null;
            } else if (table == null) {
                int eq = line.indexOf('=');
                st.settings.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            } else if (cols == null) {
                cols = line.split("\\|", -1);
            } else {
                String[] cells = line.split("\\|", -1);
                Row r = new Row();
                for (int i = 0; i < cols.length; i++) r.put(cols[i].trim(), i < cells.length ? cells[i].trim() : "");
                table.add(r);
            }
        }
        return st;
    }

    List<Row> t(String name) { return tables.computeIfAbsent(name, k -> new ArrayList<>()); }

    String setting(String key) { String v = settings.get(key); return v == null ? "" : v.replace("{U}", baseUrl); }

    Row find(String table, String col, String val) {
        for (Row r : t(table)) if (r.s(col).equalsIgnoreCase(val)) return r;
        return null;
    }

    List<Row> all(String table, String col, String val) {
        List<Row> out = new ArrayList<>();
        for (Row r : t(table)) if (val == null || r.s(col).equalsIgnoreCase(val)) out.add(r);
        return out;
    }

    Row add(String table, Object... kv) {
        Row r = new Row();
        for (int i = 0; i < kv.length; i += 2) r.set((String) kv[i], kv[i + 1]);
        t(table).add(r);
        return r;
    }

    /** Next number for an id column: one above the largest in the table, or start. */
    String nextId(String table, String col, long start) {
        long max = start - 1;
        for (Row r : t(table)) {
            try { max = Math.max(max, Long.parseLong(r.s(col).replaceAll("\\D", ""))); } catch (NumberFormatException ignored) { }
        }
        return String.valueOf(max + 1);
    }

    static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    static String now() { return LocalDateTime.now().format(STAMP); }

    /** The day of a "d/M/yyyy[ HH:mm:ss]" text; null when it is none. */
    static LocalDate day(String date) {
        try {
            return LocalDate.parse(date.trim().split(" ")[0], DateTimeFormatter.ofPattern("d/M/yyyy", Locale.ROOT));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Whether a stamp lies within the from/to days (either may be empty = open). */
    static boolean within(String stamp, String from, String to) {
        LocalDate d = day(stamp), f = day(from), t = day(to);
        if (!from.trim().isEmpty() && f == null || !to.trim().isEmpty() && t == null) throw new ServiceStub.Fail("Invalid date");
        return d != null && (f == null || !d.isBefore(f)) && (t == null || !d.isAfter(t));
    }

    // --- members and money ---

    Row memberByLogin(String login) {
        Row m = find("members", "LOGIN", login);
        if (m == null) throw new IllegalArgumentException("no member " + login);
        return m;
    }

    Row member(String code) { return find("members", "CODE", code); }

    Row parent(Row m) { return member(m.s("PARENT")); }

    List<Row> children(Row m) { return all("members", "PARENT", m.s("CODE")); }

    static String walletCol(String wt) { return "2".equals(wt.trim()) ? "DMRBAL" : "BAL"; }

    static String walletName(String wt) { return "2".equals(wt.trim()) ? "DMR Wallet" : "Main Wallet"; }

    /** Adds delta to the member's wallet and writes the ledger line. */
    void move(Row m, String wt, double delta, String particular, String ref) {
        String col = walletCol(wt);
        double bal = m.d(col) + delta;
        m.set(col, bal);
        add("ledger", "MEMBERCODE", m.s("CODE"), "WT", "2".equals(wt.trim()) ? "2" : "1", "DATE", now(), "PARTICULAR", particular,
                "REFNO", ref, "CR", delta > 0 ? delta : 0.0, "DR", delta < 0 ? -delta : 0.0, "BAL", bal);
    }

    void need(Row m, String wt, double amount) {
        if (m.d(walletCol(wt)) < amount) throw new ServiceStub.Fail("Insufficient balance in " + walletName(wt) + ". Available Rs " + m.s(walletCol(wt)));
    }

    /** "main" or "main|dmr" when the member has two wallets. */
    String balanceText(Row m) { return m.s("DMR").equals("2") ? m.s("BAL") + "|" + m.s("DMRBAL") : m.s("BAL"); }

    double sum(String table, String member, String wt, String kind) {
        double s = 0;
        for (Row r : t(table))
            if (r.s("TO").equals(member) && r.s("WT").equals(wt) && (kind == null || r.s("KIND").equals(kind))) s += r.d("AMOUNT");
        return s;
    }

    /** What the member owes its parent in wallet wt: opening + refills - vouchers (payments received) - debits. */
    double outstanding(Row m, String wt) {
        String code = m.s("CODE");
        return (wt.equals("1") ? m.d("OPENOS") : 0) + sum("transfers", code, wt, "REFILL") - sum("vouchers", code, wt, null)
                - sum("transfers", code, wt, "DEBIT");
    }

    /** Adds the member's figures after a change: BALANCE, DISCOUNT, OS. */
    ServiceStub.Reply figures(ServiceStub.Reply r, Row m) {
        return r.put("BALANCE", balanceText(m)).put("DISCOUNT", m.s("DISCOUNT")).put("OS", money(outstanding(m, "1")));
    }

    Row figures(Row m) {
        Row r = new Row();
        r.put("BALANCE", balanceText(m));
        r.put("DISCOUNT", m.s("DISCOUNT"));
        r.put("OS", money(outstanding(m, "1")));
        return r;
    }

    void notify(String code, String msg) { add("notifications", "MEMBERCODE", code, "NOTIDATE", now(), "NOTIMSG", msg); }

    /** A child of m (or m's own member code) given by member code. */
    Row childOf(Row m, String code) {
        if (code.trim().isEmpty()) throw new ServiceStub.Fail("Please select a member");
        Row c = member(code);
        if (c == null || !c.s("PARENT").equals(m.s("CODE"))) throw new ServiceStub.Fail("Member " + code + " is not in your member list");
        return c;
    }
}
