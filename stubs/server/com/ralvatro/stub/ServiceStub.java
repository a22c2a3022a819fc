package com.ralvatro.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the app's SOAP web service (mRechargeWSA), for tests and for trying the app by hand.
 * Listens on loopback; answers SOAP 1.2 posts to service.asmx / Service.asmx / OtherService.asmx (method =
 * first element in soap:Body, MRREQ in sRequest) and form posts to service.asmx/<Method> (field sRequest),
 * with {"MRRESP":{"STCODE":..,"STMSG":..}} in the ASMX wrapper. State comes from seed.txt (see State).
 * GETs of the pages the app opens (site, terms, privacy, update, plans) get a plain page, the home banners a
 * one-colour placeholder image.
 */
public final class ServiceStub {

    /** A handler answers one method; it throws Fail for a non-zero STCODE. */
    interface Handler { Reply handle(Req r); }

    /** A non-zero STCODE with a message. */
    static final class Fail extends RuntimeException {
        final String code;
        Fail(String msg) { this("1", msg); }
        Fail(String code, String msg) { super(msg); this.code = code; }
    }

    /** A parsed request: method, MRREQ tags, header credentials and the member they identify. */
    static final class Req {
        String method = "Service", user = "", pwd = "";
        boolean soap;
        final Map<String, String> tags = new HashMap<>();
        State.Row member;

        String s(String tag) { String v = tags.get(tag); return v == null ? "" : v.trim(); }

        boolean has(String tag) { return tags.containsKey(tag); }

        double num(String tag, String what) {
            try { return Double.parseDouble(s(tag)); } catch (NumberFormatException e) { throw new Fail("Invalid " + what); }
        }

        State.Row me() {
            if (member == null) throw new Fail("Invalid mobile number or SMS PIN");
            return member;
        }
    }

    /** A reply: STCODE ("0" unless set), STMSG plus siblings in MRRESP. */
    static final class Reply {
        final Object msg;
        String code = "0";
        final Map<String, Object> extra = new LinkedHashMap<>();
        Reply(Object msg) { this.msg = msg; }
        Reply put(String k, Object v) { extra.put(k, v); return this; }
    }

    static Reply ok(Object msg) { return new Reply(msg); }

    /** Rows as the callers read them: an array, or one object for one row; none is a failure with emptyMsg. */
    static Reply rows(List<? extends Map<String, ?>> rows, String emptyMsg) {
        if (rows.isEmpty()) throw new Fail(emptyMsg);
        return new Reply(rows.size() == 1 ? rows.get(0) : new ArrayList<Object>(rows));
    }

    /** Rows for lists the app stores: an array (one object for one row); none is an empty array. */
    static Reply list(List<? extends Map<String, ?>> rows) {
        return new Reply(rows.size() == 1 ? rows.get(0) : new ArrayList<Object>(rows));
    }

    /** Methods the caller identifies itself in (no header, no MOBILENO check before the handler). */
    private static final String[] OPEN = {"dologin", "validateotp", "membersignup", "forgotpassword"};

    private final HttpServer server;
    final State state;
    private final Map<String, Handler> handlers = new HashMap<>();

    private ServiceStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        state = State.load();
        state.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/mRechargeWSA/";
        Map<String, Handler> m = new HashMap<>();
        LoginHandlers.register(m, state);
        HomeHandlers.register(m, state);
        RechargeHandlers.register(m, state);
        MoneyHandlers.register(m, state);
        ReportHandlers.register(m, state);
        ProfileHandlers.register(m, state);
        for (Map.Entry<String, Handler> e : m.entrySet()) handlers.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue());
        server.createContext("/", this::exchange);
        server.start();
    }

    /** Starts the service on loopback; port 0 takes a free port. */
    public static ServiceStub start(int port) {
        try {
            return new ServiceStub(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() { return state.baseUrl; }

    public void stop() { server.stop(0); }

    /** Wallet balance (1 main, 2 DMR) of the member with this login id. */
    public double balance(String loginId, int wallet) {
        synchronized (state) { return state.memberByLogin(loginId).d(wallet == 2 ? "DMRBAL" : "BAL"); }
    }

    /** A copy of the member's record (LOGIN, PWD, MOBILE, PIN, BAL, DMRBAL, DID, ...). */
    public Map<String, String> member(String loginId) {
        synchronized (state) { return new LinkedHashMap<>(state.memberByLogin(loginId)); }
    }

    /** Copies of the transactions (TRNNO, MEMBERCODE, SERID, CUSTNO, AMOUNT, STATUS, ...), oldest first. */
    public List<Map<String, String>> transactions() { return copy("transactions"); }

    /** Copies of the top-up requests (ORDERID, MEMBERCODE, TO, AMOUNT, STATUS 0 pending / 1 accepted / 9 rejected, ...). */
    public List<Map<String, String>> topupRequests() { return copy("topups"); }

    /** Changes a [settings] value (e.g. VERSION, MVERSION), as the service's operator would. */
    public void setting(String key, String value) { synchronized (state) { state.settings.put(key, value); } }

    /** The OTP generated at the last login that needed one. */
    public String lastOtp() { synchronized (state) { return state.lastOtp; } }

    private List<Map<String, String>> copy(String table) {
        synchronized (state) {
            List<Map<String, String>> out = new ArrayList<>();
            for (State.Row r : state.t(table)) out.add(new LinkedHashMap<>(r));
            return out;
        }
    }

    public static void main(String[] args) {
        ServiceStub s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println(s.baseUrl());
    }

    // --- transport ---

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String low = path.toLowerCase(Locale.ROOT);
        int at = low.indexOf("/mrechargewsa/");
        String rest = at < 0 ? low : low.substring(at + 14);
        byte[] body = ex.getRequestBody().readAllBytes();
        String out;
        String type = "text/xml; charset=utf-8";
        int status = 200;
        if (rest.startsWith("web/plans.aspx")) {
            String q = ex.getRequestURI().getQuery();
            synchronized (state) { out = RechargeHandlers.plansPage(state, q == null ? "" : q.replaceAll(".*SERID=([^&]*).*", "$1"), ""); }
            if (out == null) out = "<html><body>No plan found</body></html>";
            type = "text/html; charset=utf-8";
        } else if ("GET".equals(ex.getRequestMethod()) && rest.matches("web/images/front/slider/01[1-6]\\.jpg")) {
            banner(ex, BANNERS[rest.charAt(rest.length() - 5) - '1']);
            return;
        } else if ("GET".equals(ex.getRequestMethod()) && PAGES.containsKey(rest)) {
            out = "<html><head><title>" + PAGES.get(rest) + "</title></head><body><h1>" + PAGES.get(rest)
                    + "</h1><p>This page is served by the service stand-in.</p></body></html>";
            type = "text/html; charset=utf-8";
        } else if (!"POST".equals(ex.getRequestMethod())
                || !(rest.equals("service.asmx") || rest.equals("otherservice.asmx") || rest.startsWith("service.asmx/"))) {
            status = 404;
            out = "Not found";
            type = "text/plain; charset=utf-8";
        } else {
            Req r = new Req();
            String json;
            try {
                if (rest.startsWith("service.asmx/")) parseForm(r, path.substring(path.lastIndexOf('/') + 1), new String(body, StandardCharsets.UTF_8));
                else parseSoap(r, body);
                json = answer(r);
            } catch (Fail f) {
                json = json(f.code, f.getMessage(), null);
            } catch (Exception e) {
                json = json("1", "Invalid request: " + e.getMessage(), null);
            }
            out = r.soap
                    ? "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\""
                      + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><"
                      + r.method + "Response xmlns=\"http://tempuri.org/\"><" + r.method + "Result>" + json + "</" + r.method + "Result></"
                      + r.method + "Response></soap:Body></soap:Envelope>"
                    : "<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"http://tempuri.org/\">" + json + "</string>";
            if (r.soap) type = "application/soap+xml; charset=utf-8";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    /** Pages the app opens in a browser, by path below the base URL (lower case), with their headings. */
    private static final Map<String, String> PAGES = Map.of("", "Demo Recharge Services",
            "web/termsconditions.aspx", "Terms and Conditions", "web/privacypolicy.aspx", "Privacy Policy",
            "web/update.aspx", "Update Application");

    /** One solid colour per home banner, 011.jpg to 016.jpg. */
    private static final int[] BANNERS = {0x1565C0, 0x2E7D32, 0xC62828, 0xEF6C00, 0x6A1B9A, 0x00838F};

    /** Answers a plain placeholder banner image in one colour. */
    private static void banner(HttpExchange ex, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(640, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", jpg);
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, jpg.size());
        try (OutputStream os = ex.getResponseBody()) { jpg.writeTo(os); }
    }

    private String answer(Req r) {
        Handler h = handlers.get(r.method.toLowerCase(Locale.ROOT));
        if (h == null) throw new Fail("Unknown method " + r.method);
        synchronized (state) {
            if (!java.util.Arrays.asList(OPEN).contains(r.method.toLowerCase(Locale.ROOT))) identify(r);
            Reply rep = h.handle(r);
            return json(rep.code, rep.msg, rep.extra);
        }
    }

    /** Checks the SOAP header's user and password, and MOBILENO/SMSPWD, as the service does. */
    private void identify(Req r) {
        State.Row byHeader = null;
        if (r.soap) {
            byHeader = state.find("members", "LOGIN", r.user);
            if (r.user.isEmpty() || byHeader == null || !byHeader.s("PWD").equals(r.pwd))
                throw new Fail("Authentication failed: invalid user id or password");
        }
        State.Row m = byHeader;
        if (r.has("MOBILENO")) {
            State.Row byMobile = state.find("members", "MOBILE", r.s("MOBILENO"));
            if (byMobile == null || (byHeader != null && byHeader != byMobile)) throw new Fail("Invalid mobile number");
            if (!byMobile.s("PIN").equals(r.s("SMSPWD"))) throw new Fail("Invalid SMS PIN");
            m = byMobile;
        }
        if (m != null && !m.s("STATUS").equals("1")) throw new Fail("Your account is inactive. Please contact your distributor");
        r.member = m;
    }

    private static void parseForm(Req r, String method, String body) {
        r.method = method;
        for (String kv : body.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0 && URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8).equals("sRequest"))
                parseMrreq(r, URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseSoap(Req r, byte[] body) throws Exception {
        r.soap = true;
        Element env = dom(new String(body, StandardCharsets.UTF_8)).getDocumentElement();
        Element header = child(env, "Header"), bodyEl = child(env, "Body");
        Element nr = header == null ? null : child(header, "NRSoapHeader");
        if (nr != null) {
            r.user = text(child(nr, "UserID")).trim();
            r.pwd = text(child(nr, "Password"));
        }
        Element call = bodyEl == null ? null : child(bodyEl, null);
        if (call == null) throw new Fail("No method in soap:Body");
        r.method = call.getLocalName();
        String sreq = text(child(call, "sRequest")).trim();
        parseMrreq(r, sreq.startsWith("<") ? sreq : URLDecoder.decode(sreq, StandardCharsets.UTF_8));
    }

    /** Parses the flat MRREQ element into tags; a bare & (values the app does not escape) is taken as text. */
    private static void parseMrreq(Req r, String xml) {
        if (xml.trim().isEmpty()) return;
        try {
            Element root = dom(xml.replaceAll("&(?!(amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)", "&amp;")).getDocumentElement();
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element) r.tags.put(((Element) n).getTagName(), n.getTextContent());
        } catch (Exception e) {
            throw new Fail("Invalid request format");
        }
    }

    private static Document dom(String xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setExpandEntityReferences(false);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /** First child element with this local name (any name when null). */
    private static Element child(Element e, String name) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (name == null || name.equals(n.getLocalName()))) return (Element) n;
        return null;
    }

    private static String text(Element e) { return e == null ? "" : e.getTextContent(); }

    // --- JSON: callers cut from the first '{' to the last '}' and do not XML-unescape, so &, < and > go as \\u escapes ---

    static String json(String code, Object msg, Map<String, Object> extra) {
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("STCODE", code);
        resp.put("STMSG", msg);
        if (extra != null) resp.putAll(extra);
        StringBuilder sb = new StringBuilder();
        write(sb, java.util.Collections.singletonMap("MRRESP", resp));
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            for (int i = 0; i < ((List<?>) v).size(); i++) {
                if (i > 0) sb.append(',');
                write(sb, ((List<?>) v).get(i));
            }
            sb.append(']');
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else {
            String s = v == null ? "" : v.toString();
            sb.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20 || c == '&' || c == '<' || c == '>') sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
