/*
 * TV service stand-in. The program's requests name hosts under .example that cannot be had here;
 * this small HTTP server on 127.0.0.1 answers every .php they name, computing each XML reply from
 * the query and from stubs/server/tvservice-data.xml. The program reaches it as an HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT): the request line then carries the absolute
 * URL, of which only the path's file name and the query count. Its state (issued logins,
 * favourites and gifts per user) lives in memory, and "the user" is the one last signed in.
 * It holds three plain stand-ins besides: sign-in (new_user.php, login.php), billing answering
 * unpaid (bill.php, buy_info.php, subscribe_channel.php, sms_sent.php) and pictures (logo.php, and
 * picture.php for the channel's live picture), PNGs drawn per channel and per request number.
 *
 * Start: java stubs/server/tvstub/TvServiceStub.java [port]   (from the project root)
 */
package tvstub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves the program's HTTP requests from one in-memory XML document. handle takes the file name
 * at the end of the request path and the decoded query. picture draws a PNG for picture.php and
 * logo.php, and reply builds the XML for any other .php name; a Fail thrown inside reply becomes
 * an error element whose text is the data's error.ID entry filled with the Fail's arguments. start
 * must run first: it loads and expands the data, clears users, the signed-in user and the SMS
 * counters, and returns the bound port, a free one when 0 is passed. Each request is handled under
 * the class lock, since lng, current, users and the data are static state shared by all requests.
 */
public final class TvServiceStub {

    static final String DATA = "stubs/server/tvservice-data.xml";

    private static HttpServer server;
    private static Element data;
    private static String lng;
    private static final Random random = new Random();

    private static final Map<String, User> users = new HashMap<String, User>();
    private static User current;
    private static int smsSent;
    /** The last SMS report (sms_sent.php) as "status text". */
    private static String smsReport;

    static final class User {
        String login, password, id, key;
        Set<String> channels = new LinkedHashSet<String>(), videos = new LinkedHashSet<String>(),
                gifts = new LinkedHashSet<String>();
    }

    /** An error reply: its id and the texts filled into error.ID of the data's texts. */
    static final class Fail extends RuntimeException {
        final int id;
        final String[] args;

        Fail(int id, String... args) {
            this.id = id;
            this.args = args;
        }
    }

    public static synchronized int start(int port) {
        try {
            data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(DATA))
                    .getDocumentElement();
            expandEpisodes();
            users.clear();
            current = null;
            smsSent = 0;
            smsReport = null;
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (Exception e) {
            throw new IllegalStateException("TV service stand-in: " + e, e);
        }
        server.createContext("/", TvServiceStub::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("TV service stand-in on 127.0.0.1:" + port + " (use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + ")");
    }

    private static void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath() == null ? "" : uri.getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> q = query(uri.getRawQuery());
        byte[] body;
        String type = "text/xml; charset=UTF-8";
        int status = 200;
        synchronized (TvServiceStub.class) {
            // lng is static state that tr reads for the rest of this request, so it is set inside
            // the lock. A one-digit lng_id is padded, so "1" becomes "01", and a missing one falls
            // back to "02".
            lng = q.get("lng_id") == null ? "02" : (q.get("lng_id").length() == 1 ? "0" : "") + q.get("lng_id");
            if (name.equals("picture.php") || name.equals("logo.php")) {
                body = picture(name, q);
                type = "image/png";
                if (body == null) {
                    status = 404;
                    body = "no such channel".getBytes("UTF-8");
                    type = "text/plain";
                }
            } else if (name.endsWith(".php")) {
                String xml;
                try {
                    xml = reply(name, q);
                } catch (Fail f) {
                    xml = el("error", fill(text("error." + f.id), f.args), "id", String.valueOf(f.id));
                }
                body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes("UTF-8");
            } else {
                status = 404;
                body = "not found".getBytes("UTF-8");
                type = "text/plain";
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The XML reply to one request, or a Fail. */
    private static String reply(String name, Map<String, String> q) {
        StringBuilder sb = new StringBuilder();
        if (name.equals("version.php")) {
            Element v = first(data, "version");
            String version = need(q, "version");
            String current = v.getAttribute("current");
            String update = compare(version, current) >= 0 ? "none"
                    : compare(version, v.getAttribute("min")) < 0 ? "forcibly" : "recommended";
            return el("version", null, "current", current, "update", update, "link", v.getAttribute("link"),
                    "message", fill(text("version"), current));
        }
        if (name.equals("new_user.php")) {
            // sign-in stand-in: issues a new login and password, as LoginRequest reads them
            User u = new User();
            // Ids and logins count from the number of users already issued: the third new user
            // gets id "3" and login "user1003". Only logins made here are accepted by login.php.
            u.id = String.valueOf(users.size() + 1);
            u.login = "user" + (1000 + users.size() + 1);
            u.password = token(8, "abcdefghijkmnpqrstuvwxyz23456789");
            u.key = token(16, "0123456789abcdef");
            for (Element c : all("channel")) {
                if (c.getAttribute("fav").equals("1")) {
                    u.channels.add(c.getAttribute("id"));
                }
            }
            users.put(u.login, u);
            return el("new_user", null, "security_str", "login=" + u.login + "&password=" + u.password);
        }
        if (name.equals("login.php")) {
            // sign-in stand-in: accepts only a login and password that new_user.php issued
            User u = users.get(need(q, "login"));
            if (u == null || !u.password.equals(need(q, "password"))) {
                throw new Fail(2, "");
            }
            current = u;
            return el("login", null, "user_id", u.id, "key", u.key, "nick", u.login);
        }
        if (name.equals("countries.php")) {
            for (Element c : kids(first(data, "countries"), "country")) {
                sb.append(el("country", tr(c, "name"), "code", c.getAttribute("code")));
            }
            return wrap("countries", sb);
        }
        if (name.equals("operators.php")) {
            for (Element o : kids(country(q), "operator")) {
                sb.append(el("operator", tr(o, "name"), "id", o.getAttribute("id")));
            }
            return wrap("operators", sb);
        }
        if (name.equals("zones.php")) {
            for (Element z : kids(country(q), "zone")) {
                sb.append(zone(z));
            }
            return wrap("zones", sb);
        }
        if (name.equals("setup.php")) {
            Element c = country(q);
            operator(c, need(q, "provider_id"));
            // a missing zone_id (the program may send "null") stands for the country's default zone
            Element z = kids(c, "zone").get(0);
            for (Element d : kids(c, "zone")) {
                z = d.getAttribute("default").equals("1") ? d : z;
            }
            if (q.get("zone_id") != null && !q.get("zone_id").equals("null")) {
                z = zone(c, q.get("zone_id"));
            }
            long gap = 0;
            try {
                LocalDateTime phone = LocalDateTime.of(num(q, "y"), num(q, "m"), num(q, "d"), num(q, "hour"),
                        num(q, "min"), num(q, "sec"));
                // The gap is the zone's local time minus the phone's time, in seconds. For
                // example, a phone 90 seconds behind the zone gives a gap of 90.
                gap = ChronoUnit.SECONDS.between(phone, local(z));
            } catch (RuntimeException e) {
                // without the phone's time the gap stays 0
            }
            sb.append(el("time", null, "gap", String.valueOf(gap)));
            sb.append(el("control", null, "link", first(data, "control").getAttribute("link")));
            StringBuilder numbers = new StringBuilder();
            for (Element n : kids(c, "shortnumber")) {
                numbers.append(el("shortnumber", null, "credit", n.getAttribute("credit"), "number",
                        n.getAttribute("number"), "price", n.getAttribute("price"), "prefix", n.getAttribute("prefix")));
            }
            sb.append(wrap("shortnumbers", numbers, "message", text("shortnumbers")));
            sb.append(qualities());
            StringBuilder payments = new StringBuilder();
            for (Element p : kids(first(data, "paypal"), "payment")) {
                payments.append(el("payment", null, "price", p.getAttribute("price"), "credit",
                        p.getAttribute("credit"), "link", p.getAttribute("link")));
            }
            sb.append(wrap("paypal", payments, "message", text("paypal")));
            payments.setLength(0);
            for (Element p : kids(first(data, "bango"), "payment")) {
                payments.append(el("payment", null, "price", p.getAttribute("price"), "link", p.getAttribute("link")));
            }
            sb.append(wrap("bango", payments, "message", text("bango")));
            return wrap("settings", sb);
        }
        if (name.equals("update_lng_set.php")) {
            Element c = country(q);
            Element o = operator(c, need(q, "operator_id"));
            sb.append(el("country", tr(c, "name"), "code", c.getAttribute("code")));
            sb.append(el("operator", tr(o, "name"), "id", o.getAttribute("id")));
            sb.append(zone(zone(c, need(q, "zone_id"))));
            sb.append(qualities());
            return wrap("update_settings", sb);
        }
        if (name.equals("folders.php")) {
            for (Element f : kids(first(data, "folders"), "folder")) {
                sb.append(el("folder", null, "id", f.getAttribute("id"), "name", tr(f, "name"), "count",
                        String.valueOf(channels(f).size())));
            }
            return wrap("folders", sb);
        }
        if (name.equals("channels.php")) {
            Element f = find("folder", need(q, "folder_id"), 6);
            for (Element ch : channels(f)) {
                sb.append(channel(ch));
            }
            return wrap("channels", sb);
        }
        if (name.equals("videos.php")) {
            Element f = find("vfolder", need(q, "folder_id"), 6);
            List<Element> items = new ArrayList<Element>();
            for (Node n = f.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    items.add((Element) n);
                }
            }
            int onpage = q.get("onpage") == null ? 10 : num(q, "onpage");
            // For page 2 with the default onpage of 10, items 10 to 19 are sent. A missing page
            // makes num raise Fail 1, unlike messenger.php, where a missing page is read as page
            // 1.
            int from = Math.max(0, (num(q, "page") - 1) * onpage);
            for (int i = from; i < items.size() && i < from + onpage; i++) {
                Element e = items.get(i);
                sb.append(e.getTagName().equals("vfolder")
                        ? el("element", null, "type", "folder", "id", e.getAttribute("id"), "name", tr(e, "name"))
                        : video("element", e, "type", "video"));
            }
            return wrap("videos", sb, "total", String.valueOf(items.size()));
        }
        if (name.equals("video.php")) {
            return video("video", find("video", need(q, "video_id"), 8));
        }
        if (name.equals("blocks.php")) {
            Element z = find("zone", need(q, "zone_id"), 5);
            Element ch = find("channel", need(q, "channel_id"), 7);
            LocalDate date = q.get("date") == null ? local(z).toLocalDate() : date(q.get("date"));
            int shift = Integer.parseInt(z.getAttribute("shift"));
            List<int[]> blocks = blocks(ch, date, shift);
            List<Element> shows = kids(ch, "show");
            String end = "";
            for (int[] b : blocks) {
                Element s = shows.get(b[1]);
                sb.append(el("block", null, "id", ch.getAttribute("id") + "." + date.toString().replace("-", "") + "."
                        + b[1] + "." + shift, "start", hhmm(b[0]), "name", tr(s, "name")));
                end = hhmm(b[0] + Integer.parseInt(s.getAttribute("length")));
            }
            return wrap("blocks", sb, "date", String.format("%02d/%02d/%d", date.getDayOfMonth(),
                    date.getMonthValue(), date.getYear()), "end_trs", end);
        }
        if (name.equals("block.php")) {
            Element ch = find("channel", need(q, "channel_id"), 7);
            String id = need(q, "block_id");
            List<Element> shows = kids(ch, "show");
            if (id.equals("-1")) {
                // the channel's videos whose show has begun today ("last") or is still to come ("next")
                boolean last = "last".equals(q.get("type"));
                // Here "now" is UTC with no zone shift, and a show's start is compared as written
                // in the data.
                LocalDateTime utc = LocalDateTime.now(ZoneOffset.UTC);
                int now = utc.getHour() * 60 + utc.getMinute();
                for (Element s : shows) {
                    int start = minutes(s.getAttribute("start"));
                    if ((start <= now) == last) {
                        for (Element v : showVideos(ch, s)) {
                            sb.append(video("element", v, "type", "video", "start", hhmm(start)));
                        }
                    }
                }
                return wrap("block", sb);
            }
            String[] parts = id.split("\\.");
            Element s;
            int shift;
            try {
                // The id must have the four dot-separated parts that blocks.php writes: channel
                // id, date, show index and shift. The date part is never read back, and anything
                // malformed ends in Fail 9.
                s = parts.length == 4 && parts[0].equals(ch.getAttribute("id")) ? shows.get(Integer.parseInt(parts[2])) : null;
                shift = Integer.parseInt(parts[3]);
            } catch (RuntimeException e) {
                s = null;
                shift = 0;
            }
            if (s == null) {
                throw new Fail(9, id);
            }
            sb.append(el("element", null, "type", "separator", "id", id, "name", tr(s, "name")));
            for (Element v : showVideos(ch, s)) {
                sb.append(video("element", v, "type", "video", "start", hhmm(minutes(s.getAttribute("start")) + shift * 60)));
            }
            return wrap("block", sb);
        }
        if (name.equals("help_texts.php")) {
            for (Element t : all("text")) {
                Element theme = (Element) t.getParentNode();
                if (theme.getTagName().equals("theme") && (q.get("theme_id") == null
                        || theme.getAttribute("id").equals(q.get("theme_id")))) {
                    sb.append(el("text", null, "id", t.getAttribute("id"), "subject", tr(t, "subject"), "text", tr(t, "text")));
                }
            }
            return wrap("help_texts", sb);
        }
        if (name.equals("messenger.php")) {
            List<Element> messages = kids(first(data, "messages"), "message");
            int onpage = q.get("onpage") == null ? 10 : num(q, "onpage");
            int from = Math.max(0, ((q.get("page") == null ? 1 : num(q, "page")) - 1) * onpage);
            for (int i = from; i < messages.size() && i < from + onpage; i++) {
                Element m = messages.get(i);
                sb.append(el("message", null, "id", m.getAttribute("id"), "header", tr(m, "header"), "text",
                        tr(m, "text").replace("{login}", current == null ? "" : current.login)));
            }
            return wrap("messenger", sb, "total", String.valueOf(messages.size()));
        }
        if (name.equals("gifts.php")) {
            String code = need(q, "code");
            User u = user();
            for (Element g : kids(first(data, "gifts"), "gift")) {
                if (g.getAttribute("code").equalsIgnoreCase(code)) {
                    if (!u.gifts.add(g.getAttribute("code"))) {
                        throw new Fail(11, code);
                    }
                    return el("activated", null, "message", tr(g, "message").replace("{login}", u.login));
                }
            }
            throw new Fail(10, code);
        }
        if (name.equals("add_favorite.php")) {
            String id = need(q, "item_id");
            String type = need(q, "type");
            User u = user();
            Set<String> favourites = type.equals("ch") ? u.channels : type.equals("vid") ? u.videos : null;
            if (favourites == null) {
                throw new Fail(1, "type");
            }
            find(type.equals("ch") ? "channel" : "video", id, type.equals("ch") ? 7 : 8);
            if (need(q, "favorite").equals("1")) {
                favourites.add(id);
            } else {
                favourites.remove(id);
            }
            return el("add_favorite", null, "item_id", id, "current_status", favourites.contains(id) ? "1" : "0");
        }
        if (name.equals("feedback.php")) {
            // the contact form (FeedbackRequest): its text is required; the answer thanks the sender
            String text = need(q, "text");
            return el("feedback", null, "message", fill(text("feedback"), or(q.get("name"), "").trim(),
                    String.valueOf(text.length())));
        }
        // billing stand-in answering unpaid: the account holds 0, nothing is bought or subscribed;
        // a priced video's buy_info.php is refused (error 14), a free one's lists its qualities
        if (name.equals("bill.php")) {
            // The account is always "0", and the query is not read.
            return el("bill", null, "account", "0");
        }
        if (name.equals("buy_info.php")) {
            Element v = find("video", need(q, "video_id"), 8);
            String price = v.getAttribute(need(q, "type").equals("dwn") ? "dwn_price" : "play_price");
            if (Double.parseDouble(price) > 0) {
                throw new Fail(14, tr(v, "name"), price);
            }
            int length = Integer.parseInt(v.getAttribute("length"));
            for (Element k : kids(first(data, "qualities"), "quality")) {
                // The size is spd_req times length, divided by 8. For example, spd_req 64 and
                // length 300 give 2400 KB, which is shown as "2.3 MB".
                long kb = Long.parseLong(k.getAttribute("spd_req")) * length / 8;
                sb.append(el("quality", null, "id", k.getAttribute("id"), "name", tr(k, "name"), "size",
                        kb < 1024 ? kb + " KB" : String.format("%.1f MB", kb / 1024.0)));
            }
            return wrap("buy_info", sb, "name", tr(v, "name"), "length", String.valueOf(length));
        }
        if (name.equals("subscribe_channel.php")) {
            Element ch = find("channel", need(q, "id"), 7);
            return wrap("subscribe", new StringBuilder(channel(ch)), "message", fill(text("subscribe"), tr(ch, "name"),
                    or(ch.getAttribute("price"), "0"), or(ch.getAttribute("period"), "0")));
        }
        if (name.equals("sms_sent.php")) {
            smsSent++;
            smsReport = q.get("status") + " " + q.get("text");
            return el("sms_sent", null, "count", String.valueOf(smsSent), "status", or(q.get("status"), ""));
        }
        throw new Fail(13, name);
    }

    // ---- the data

    private static Element country(Map<String, String> q) {
        return find("country", "code", need(q, "country_code"), 3);
    }

    private static Element operator(Element country, String id) {
        for (Element o : kids(country, "operator")) {
            if (o.getAttribute("id").equals(id)) {
                return o;
            }
        }
        throw new Fail(4, id);
    }

    private static Element zone(Element country, String id) {
        for (Element z : kids(country, "zone")) {
            if (z.getAttribute("id").equals(id)) {
                return z;
            }
        }
        throw new Fail(5, id);
    }

    /** The channels of a folder; folder 0 holds the user's favourites (the defaults before sign-in). */
    private static List<Element> channels(Element folder) {
        if (!folder.getAttribute("id").equals("0")) {
            return kids(folder, "channel");
        }
        List<Element> list = new ArrayList<Element>();
        for (Element c : all("channel")) {
            if (current == null ? c.getAttribute("fav").equals("1") : current.channels.contains(c.getAttribute("id"))) {
                list.add(c);
            }
        }
        return list;
    }

    /** The blocks of a channel on a date in a zone: {local start in minutes, show index}, by start. */
    private static List<int[]> blocks(Element channel, LocalDate date, int shift) {
        List<int[]> list = new ArrayList<int[]>();
        List<Element> shows = kids(channel, "show");
        String day = String.valueOf(date.getDayOfWeek().getValue());
        for (int i = 0; i < shows.size(); i++) {
            Element s = shows.get(i);
            if (s.getAttribute("days").length() == 0 || s.getAttribute("days").contains(day)) {
                // Shifted starts wrap into one day. A 23:30 show with shift +2 gives 1530, which
                // wraps to 90, that is 01:30. A 00:30 show with shift -2 gives -90, which wraps to
                // 1350, that is 22:30. The insertion after equal starts keeps the data's order for
                // ties.
                int start = ((minutes(s.getAttribute("start")) + shift * 60) % 1440 + 1440) % 1440;
                int at = 0;
                while (at < list.size() && list.get(at)[0] <= start) {
                    at++;
                }
                list.add(at, new int[] {start, i});
            }
        }
        return list;
    }

    private static List<Element> showVideos(Element channel, Element show) {
        List<Element> list = new ArrayList<Element>();
        for (Element v : all("video")) {
            if (v.getAttribute("channel").equals(channel.getAttribute("id")) && v.getAttribute("show").equals(show.getAttribute("name"))) {
                list.add(v);
            }
        }
        return list;
    }

    /** Replaces each video with count="n" by its n episodes. */
    private static void expandEpisodes() {
        for (Element v : all("video")) {
            int count = v.getAttribute("count").length() == 0 ? 1 : Integer.parseInt(v.getAttribute("count"));
            // A video with id 100 and count="3" becomes ids 100, 101 and 102, with {n} in every
            // attribute replaced by 1, 2 and 3. Each copy goes straight after the original, so
            // inserting the last one first leaves them in ascending order before the original is
            // removed.
            for (int i = count - 1; i >= 0; i--) {
                Element e = (Element) v.cloneNode(true);
                e.removeAttribute("count");
                e.setAttribute("id", String.valueOf(Integer.parseInt(v.getAttribute("id")) + i));
                for (int a = 0; a < e.getAttributes().getLength(); a++) {
                    Node attr = e.getAttributes().item(a);
                    attr.setNodeValue(attr.getNodeValue().replace("{n}", String.valueOf(i + 1)));
                }
                v.getParentNode().insertBefore(e, v.getNextSibling());
            }
            v.getParentNode().removeChild(v);
        }
    }

    private static LocalDateTime local(Element zone) {
        return LocalDateTime.now(ZoneOffset.UTC).plusHours(Integer.parseInt(zone.getAttribute("shift")));
    }

    private static User user() {
        if (current == null) {
            throw new Fail(12, "");
        }
        return current;
    }

    // ---- the reply's elements

    private static String zone(Element z) {
        return el("zone", null, "id", z.getAttribute("id"), "default", z.getAttribute("default"), "name", tr(z, "name"),
                "shift", z.getAttribute("shift"));
    }

    private static String qualities() {
        StringBuilder sb = new StringBuilder();
        for (Element k : kids(first(data, "qualities"), "quality")) {
            sb.append(el("quality", null, "id", k.getAttribute("id"), "name", tr(k, "name"), "spd_req", k.getAttribute("spd_req")));
        }
        return wrap("qualities", sb);
    }

    private static String channel(Element c) {
        String id = c.getAttribute("id");
        boolean favourite = current == null ? c.getAttribute("fav").equals("1") : current.channels.contains(id);
        return el("channel", null, "id", id, "name", tr(c, "name"),
                "base_link", first(data, "control").getAttribute("link") + "?channel_id=" + id,
                "favorites", favourite ? "1" : "0",
                "logo_link", "http://api.tvservice.example/logo.php?channel_id=" + id + "&size=24", "logo_size", "24",
                "price", or(c.getAttribute("price"), "0"), "subscribe_balance", "0",
                "subscribe_period", or(c.getAttribute("period"), "0"), "description", tr(c, "description"),
                "style", c.getAttribute("style"));
    }

    /** A video element: nothing is bought (billing stand-in), favourite per user. */
    private static String video(String tag, Element v, String... more) {
        String id = v.getAttribute("id");
        // Both "bought" flags are always "0". "favorite" is "1" only for a signed-in user who has
        // added the video.
        String[] kv = {"id", id, "name", tr(v, "name"), "length", v.getAttribute("length"), "play_buyed", "0",
            "play_price", v.getAttribute("play_price"), "dwn_buyed", "0", "dwn_price", v.getAttribute("dwn_price"),
            "favorite", current != null && current.videos.contains(id) ? "1" : "0"};
        String[] all = new String[more.length + kv.length];
        System.arraycopy(more, 0, all, 0, more.length);
        System.arraycopy(kv, 0, all, more.length, kv.length);
        return el(tag, null, all);
    }

    // ---- pictures: PNGs drawn per channel, with the request number n or the channel id in digits

    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
        "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    private static byte[] picture(String name, Map<String, String> q) throws IOException {
        Element ch;
        try {
            ch = find("channel", need(q, "channel_id"), 7);
        } catch (Fail f) {
            return null;
        }
        boolean logo = name.equals("logo.php");
        // Sizes are clamped to the range 1 to 640. Picture height defaults to three quarters of
        // the width, and the request number n defaults to 1.
        int w = size(q.get(logo ? "size" : "w"), logo ? 24 : 176);
        int h = logo ? w : size(q.get("h"), w * 3 / 4);
        int n = logo ? 0 : size(q.get("n"), 1);
        Color color = new Color(Integer.parseInt(ch.getAttribute("color"), 16));
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        if (logo) {
            g.drawRect(0, 0, w - 1, h - 1);
            digits(g, ch.getAttribute("id"), 2, h / 2 - 5, Math.max(1, (w - 4) / 12));
        } else {
            // a darker band that moves with n, the request number in big digits, the channel id small
            g.setColor(color.darker());
            g.fillRect(n * 13 % w, 0, w / 6, h);
            g.setColor(Color.WHITE);
            digits(g, String.valueOf(n), w / 10, h / 4, Math.max(1, h / 12));
            digits(g, ch.getAttribute("id"), w - 50, h - 14, 2);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void digits(Graphics2D g, String s, int x, int y, int scale) {
        for (int i = 0; i < s.length(); i++) {
            String d = DIGITS[s.charAt(i) - '0'];
            for (int p = 0; p < 15; p++) {
                if (d.charAt(p) == '1') {
                    g.fillRect(x + (i * 4 + p % 3) * scale, y + p / 3 * scale, scale, scale);
                }
            }
        }
    }

    private static int size(String value, int fallback) {
        try {
            return Math.max(1, Math.min(640, Integer.parseInt(value)));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    // ---- small helpers

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    /** A parameter the request must carry; "null" is how the program writes a missing one. */
    private static String need(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.length() == 0 || v.equals("null")) {
            throw new Fail(1, key);
        }
        return v;
    }

    private static int num(Map<String, String> q, String key) {
        try {
            return Integer.parseInt(need(q, key).trim());
        } catch (NumberFormatException e) {
            throw new Fail(1, key);
        }
    }

    private static LocalDate date(String s) {
        String[] p = s.split("-");
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            throw new Fail(1, "date");
        }
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = part(x, i) - part(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    private static String hhmm(int minutes) {
        int m = (minutes % 1440 + 1440) % 1440;
        return String.format("%02d:%02d", m / 60, m % 60);
    }

    private static String token(int length, String chars) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static String or(String s, String fallback) {
        return s == null || s.length() == 0 ? fallback : s;
    }

    /** The attribute in the request's language (attribute "name.01" for French), else as is. */
    private static String tr(Element e, String attr) {
        return or(e.getAttribute(attr + "." + lng), e.getAttribute(attr));
    }

    private static String text(String id) {
        for (Element t : kids(first(data, "texts"), "text")) {
            if (t.getAttribute("id").equals(id)) {
                return tr(t, "value");
            }
        }
        return id;
    }

    private static String fill(String pattern, String... args) {
        for (int i = 0; i < args.length; i++) {
            pattern = pattern.replace("{" + i + "}", args[i]);
        }
        return pattern;
    }

    private static List<Element> kids(Element parent, String tag) {
        List<Element> list = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(tag)) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static List<Element> all(String tag) {
        List<Element> list = new ArrayList<Element>();
        NodeList nodes = data.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            list.add((Element) nodes.item(i));
        }
        return list;
    }

    private static Element first(Element parent, String tag) {
        return kids(parent, tag).get(0);
    }

    private static Element find(String tag, String id, int error) {
        return find(tag, "id", id, error);
    }

    private static Element find(String tag, String attr, String value, int error) {
        for (Element e : all(tag)) {
            if (e.getAttribute(attr).equals(value)) {
                return e;
            }
        }
        throw new Fail(error, value);
    }

    private static String el(String tag, String text, String... kv) {
        StringBuilder sb = new StringBuilder("<").append(tag);
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(' ').append(kv[i]).append("=\"").append(esc(kv[i + 1])).append('"');
        }
        return text == null ? sb.append("/>").toString()
                : sb.append('>').append(esc(text)).append("</").append(tag).append('>').toString();
    }

    private static String wrap(String tag, CharSequence inner, String... kv) {
        String open = el(tag, null, kv);
        // The opening tag is built by el as a self-closed tag, so its trailing "/>" is cut off
        // before the inner XML and the closing tag are added.
        return open.substring(0, open.length() - 2) + ">" + inner + "</" + tag + ">";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
