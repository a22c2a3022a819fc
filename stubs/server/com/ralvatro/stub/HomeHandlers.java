package com.ralvatro.stub;

import com.ralvatro.stub.ServiceStub.Fail;
import com.ralvatro.stub.ServiceStub.Handler;
import com.ralvatro.stub.State.Row;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.ralvatro.stub.ServiceStub.list;
import static com.ralvatro.stub.ServiceStub.ok;

/** Home data methods of the service stand-in: lists the app stores, balance, logos, click to call, live-services key, contact. */
final class HomeHandlers {

    /** A small PNG (base64) in a colour taken from the seed text, for logos and the QR stand-in image. */
    static String image(String seed, int size) {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size, size);
        g.setColor(new Color(seed.hashCode() & 0x7f7f7f));
        int cell = Math.max(1, size / 8);
        for (int i = 0; i < 64; i++) if (((seed.hashCode() * 31 + i * 7919) >> 5 & 1) == 1 || i % 9 == 0) g.fillRect(i % 8 * cell, i / 8 * cell, cell, cell);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new Fail("Image not available");
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    static List<Row> pick(List<Row> rows, String... keys) {
        List<Row> out = new ArrayList<>();
        for (Row r : rows) out.add(r.pick(keys));
        return out;
    }

    private static int callsToday(State st, Row me) {
        int n = 0;
        for (Row c : st.all("calls", "MEMBERCODE", me.s("CODE")))
            if (State.day(c.s("DATE")).equals(java.time.LocalDate.now())) n++;
        return n;
    }

    static void register(Map<String, Handler> m, State st) {
        m.put("GetNewsList", r -> { r.me(); return list(st.t("news")); });
        m.put("GetStateList", r -> { r.me(); return list(st.t("states")); });
        m.put("GetPatternList", r -> { r.me(); return list(st.t("patterns")); });
        m.put("GetGroupList", r -> { r.me(); return list(st.t("groups")); });
        m.put("GetPaymentMode", r -> {
            r.me();
            List<Row> rows = new ArrayList<>();
            rows.add(new Row().set("ID", "0").set("NAME", "Select Payment Mode"));
            rows.addAll(st.t("paymodes"));
            return list(rows);
        });
        m.put("GetServiceList", r -> {
            r.me();
            List<Row> rows = pick(st.t("services"), "SERVICEID", "SERVICENAME", "SMSCODE", "SERVICETYPE", "SERVICEMODE", "OPERATORID", "UBSERVICES", "PLANSLINK");
            for (Row s : rows) s.put("PLANSLINK", s.s("PLANSLINK").replace("{U}", st.baseUrl));
            return list(rows);
        });
        m.put("GetMemberList", r -> {
            List<Row> rows = new ArrayList<>();
            for (Row c : st.children(r.me()))
                rows.add(c.pick("FIRMNAME=FIRM", "MEMBERNAME", "MOBILENO=MOBILE", "COMMISSION=DISCOUNT", "BALANCE=BAL", "MEMBERID=ID",
                        "MEMBERCODE=CODE", "DMRBAL").set("MEMBERNAME", (c.s("FNAME") + " " + c.s("LNAME")).trim()));
            return list(rows);
        });
        m.put("GetBalance", r -> ok(st.figures(r.me())));
        m.put("GetServiceLogo", r -> {
            r.me();
            Row s = st.find("services", "SERVICEID", r.s("SERID"));
            if (s == null) throw new Fail("Logo not found");
            return ok(new Row().set("LOGO", image(s.s("SERVICENAME"), 64)));
        });
        m.put("GetClickToCallCounter", r -> {
            Row me = r.me();
            int limit = Integer.parseInt(st.setting("CTCLIMIT")), used = callsToday(st, me);
            if (used >= limit) throw new Fail("You have used all " + limit + " call requests for today. Please try tomorrow");
            return ok("Our support team will call you on " + me.s("MOBILE") + ". Requests left today: " + (limit - used) + ". Do you want a call?");
        });
        m.put("ClickToCallRequest", r -> {
            Row me = r.me();
            if (callsToday(st, me) >= Integer.parseInt(st.setting("CTCLIMIT"))) throw new Fail("You have used all call requests for today");
            st.add("calls", "MEMBERCODE", me.s("CODE"), "MOBILE", me.s("MOBILE"), "DATE", State.now());
            return ok("Your call request is registered. Our team will call you on " + me.s("MOBILE") + " shortly");
        });
        m.put("NWLA_GetAccessKey", r -> {
            Row me = r.me();
            me.set("SESSIONID", LoginHandlers.digits(12)).set("ACCESSKEY", Long.toHexString(Double.doubleToLongBits(Math.random())))
                    .set("ACCESSTO", LocalDateTime.now().plusMinutes(30).format(State.STAMP)).set("ACCESSDID", r.s("DID"));
            return ok("Access key generated").put("SESSIONID", me.s("SESSIONID")).put("ACCESSKEY", me.s("ACCESSKEY")).put("ACCESSTO", me.s("ACCESSTO"));
        });
        m.put("GetContactDetails", r -> {
            r.me();
            return ok(new Row().set("NAME", st.setting("CONTACTNAME")).set("MOBILE", st.setting("CONTACTMOBILE"))
                    .set("EMAIL", st.setting("CONTACTEMAIL")).set("ADDRESS", st.setting("CONTACTADDRESS")));
        });
        m.put("GetNotificationList", r -> {
            List<Row> rows = new ArrayList<>();
            for (Row n : st.t("notifications"))
                if (n.s("MEMBERCODE").isEmpty() || n.s("MEMBERCODE").equals(r.me().s("CODE"))) rows.add(0, n.pick("NOTIDATE", "NOTIMSG"));
            return ServiceStub.rows(rows, "No notification found");
        });
    }
}
