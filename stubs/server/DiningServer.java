/*
 * Stand-in for the dining server: a small working replacement on the JDK's HTTP server, answering
 * the app's requests under /diningapi2.0/ with state kept in memory, seeded from /server/data.json.
 * It also serves the article pages (/page/<artId>.html), placeholder images (/img/<name>.png) and
 * the apk (/apk/<file>) that its answers point at, built from the request's Host header.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

public class DiningServer {
    static final int PAGE = 10;
    static final String TIME = "yyyy-MM-dd HH:mm";

    static class City { int cityId; String cityName, cityEname; double latitude, longitude; }
    static class Type { int tid; String tname, tename; }
    static class Article {
        int artId, cityId, tid, zanCnt, readCnt, shareCnt;
        String title, summary, author, authorHead, motto, coverImg, ctime;
        List<String> body;
    }
    static class Comment { int cmtId, artId, zanCnt; String nickName, head, content, ctime, userTag; }
    static class Message { int msgId; String title, content, ctime; }
    static class Version { int build; String version, description, apk; }
    static class Page { String title, body; }
    static class Data {
        List<City> cities; List<Type> types; List<Article> articles; List<Comment> comments;
        List<Message> messages; Version version; Map<String, Page> pages;
    }
    static class User {
        int uid; String userTag, nickName, head;
        Set<Integer> read = new LinkedHashSet<>(), cmtLikes = new HashSet<>(), readMsgs = new HashSet<>(), deletedMsgs = new HashSet<>();
        Map<Integer, Integer> likes = new HashMap<>(); // artId -> likeId
    }

    final Gson gson = new Gson();
    final Data data;
    final Map<String, User> byOpenId = new HashMap<>(), byTag = new HashMap<>();
    final List<String> suggestions = new ArrayList<>(), shares = new ArrayList<>();
    int nextCmtId, nextLikeId = 1, urlCount = 2;
    HttpServer http;

    DiningServer() {
        data = gson.fromJson(new InputStreamReader(DiningServer.class.getResourceAsStream("/server/data.json"), StandardCharsets.UTF_8), Data.class);
        for (Comment c : data.comments) nextCmtId = Math.max(nextCmtId, c.cmtId);
        nextCmtId++;
    }

    public static DiningServer start(int port) {
        DiningServer s = new DiningServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The shares reported, each as "<artId> <shareTo>". */
    public List<String> shares() { return shares; }

    /** Sets how many entries common/get_url.htm lists: the share page, then the about page. */
    public void setUrlCount(int count) { urlCount = count; }

    /** Sets the latest build that common/checkversion.htm reports. */
    public void setLatestBuild(int build) { data.version.build = build; }

    public static void main(String[] args) {
        DiningServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("dining server on port " + s.port());
    }

    // ---- HTTP plumbing ----

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", image(path.substring(5, path.length() - 4)));
            } else if (path.startsWith("/apk/")) {
                send(ex, 200, "application/vnd.android.package-archive", "stand-in apk".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/page/") && path.endsWith(".html")) {
                String html = page(path.substring(6, path.length() - 5), base);
                send(ex, html != null ? 200 : 404, "text/html; charset=utf-8", (html != null ? html : "not found").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/diningapi2.0/")) {
                Map<String, String> p = params(ex.getRequestURI().getRawQuery());
                p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                Object answer = api(path.substring("/diningapi2.0/".length()), p, base);
                if (answer == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    static Map<String, String> params(String s) {
        Map<String, String> p = new HashMap<>();
        if (s == null || s.isEmpty()) return p;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
        return p;
    }

    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    static int num(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? 0 : Integer.parseInt(v);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> ok(Object d) { return m("error", 0, "message", "success", "data", d); }

    /** Refusal for a request that needs a known user; lists keep an empty list. */
    static Map<String, Object> noUser(boolean list) {
        Map<String, Object> r = m("error", 1, "message", "请先登录");
        if (list) r.put("data", new ArrayList<>());
        return r;
    }

    static String abs(String base, String path) { return path != null && path.startsWith("/") ? base + path : path; }

    static String timeDesc(String ctime) {
        try {
            long min = (System.currentTimeMillis() - new SimpleDateFormat(TIME).parse(ctime).getTime()) / 60000;
            if (min < 1) return "刚刚";
            if (min < 60) return min + "分钟前";
            if (min < 24 * 60) return min / 60 + "小时前";
            if (min < 30 * 24 * 60) return min / (24 * 60) + "天前";
            return ctime.substring(0, 10);
        } catch (java.text.ParseException e) {
            return ctime;
        }
    }

    static String now() { return new SimpleDateFormat(TIME).format(new Date()); }

    /** Paging by id over rows sorted newest first: mode 0 with id 0 the newest page, with an id the rows newer than it; mode 1 the rows older. */
    static <T> List<T> page(List<T> rows, ToIntFunction<T> id, int from, int mode) {
        List<T> out = new ArrayList<>();
        for (T t : rows) {
            int i = id.applyAsInt(t);
            if ((mode == 1 ? i < from : from == 0 || i > from) && out.size() < PAGE) out.add(t);
        }
        return out;
    }

    // ---- lookups ----

    Article article(int artId) {
        for (Article a : data.articles) if (a.artId == artId) return a;
        return null;
    }

    Type type(int tid) {
        for (Type t : data.types) if (t.tid == tid) return t;
        return new Type();
    }

    Comment comment(int cmtId) {
        for (Comment c : data.comments) if (c.cmtId == cmtId) return c;
        return null;
    }

    /** Articles matching the filter, newest first. */
    List<Article> articles(Predicate<Article> filter) {
        List<Article> out = new ArrayList<>();
        for (Article a : data.articles) if (filter.test(a)) out.add(a);
        out.sort((a, b) -> b.artId - a.artId);
        return out;
    }

    /** Comments matching the filter, newest first. */
    List<Comment> comments(Predicate<Comment> filter) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : data.comments) if (filter.test(c)) out.add(c);
        out.sort((a, b) -> b.cmtId - a.cmtId);
        return out;
    }

    static String zan(boolean b) { return b ? "1" : "0"; }

    // ---- the API ----

    Object api(String path, Map<String, String> p, String base) {
        User u = byTag.get(p.get("userTag"));
        switch (path) {
            case "user/login.htm": return login(p, base);
            case "location.htm": return location(p);
            case "article/byhot/list.htm":
            case "article/list.htm": {
                int city = num(p, "cityId");
                return articleList(articles(a -> a.cityId == city), p, u, base);
            }
            case "article/bytype/list.htm": {
                int city = num(p, "cityId"), tid = num(p, "tid");
                return articleList(articles(a -> a.cityId == city && a.tid == tid), p, u, base);
            }
            case "article/byread/list.htm": {
                if (u == null) return noUser(true);
                int city = num(p, "cityId");
                return articleList(articles(a -> a.cityId == city && u.read.contains(a.artId)), p, u, base);
            }
            case "article.htm": return details(num(p, "artId"), u, base);
            case "article/comment/list.htm": {
                int artId = num(p, "artId");
                List<Object> out = new ArrayList<>();
                for (Comment c : page(comments(c -> c.artId == artId), c -> c.cmtId, num(p, "cmtId"), num(p, "pageMode")))
                    out.add(commentRow(c, u, base));
                return ok(out);
            }
            case "article/comment/create.htm": {
                if (u == null) return noUser(false);
                Comment c = new Comment();
                c.cmtId = nextCmtId++;
                c.artId = num(p, "artId");
                c.content = p.get("content");
                c.nickName = u.nickName;
                c.head = u.head;
                c.userTag = u.userTag;
                c.ctime = now();
                data.comments.add(c);
                return ok(m("head", abs(base, c.head), "nickName", c.nickName, "content", c.content, "ctime", c.ctime,
                        "artId", c.artId, "cmtId", c.cmtId, "zanCnt", c.zanCnt));
            }
            case "article/zan/create.htm":
            case "article/zan/delete.htm": {
                if (u == null) return noUser(false);
                Article a = article(num(p, "artId"));
                if (path.contains("create") && !u.likes.containsKey(a.artId)) {
                    u.likes.put(a.artId, nextLikeId++);
                    a.zanCnt++;
                } else if (path.contains("delete") && u.likes.remove(a.artId) != null) {
                    a.zanCnt--;
                }
                Integer likeId = u.likes.get(a.artId);
                return ok(m("artId", a.artId, "zanId", likeId != null ? likeId : 0, "isZan", zan(likeId != null), "zanCnt", a.zanCnt));
            }
            case "article/comment/zan/create.htm":
            case "article/comment/zan/delete.htm": {
                if (u == null) return noUser(false);
                Comment c = comment(num(p, "cmtId"));
                if (path.contains("create") && u.cmtLikes.add(c.cmtId)) c.zanCnt++;
                else if (path.contains("delete") && u.cmtLikes.remove(c.cmtId)) c.zanCnt--;
                return ok(m("artId", c.artId, "zanId", c.cmtId, "isZan", zan(u.cmtLikes.contains(c.cmtId)), "zanCnt", c.zanCnt));
            }
            case "article/share/create.htm": {
                // artId 0 is the app's own page, which has no article to count on
                int artId = num(p, "artId");
                Article a = article(artId);
                if (a != null) a.shareCnt++;
                shares.add(artId + " " + p.get("shareTo"));
                return ok(m("artId", artId, "shareCnt", a == null ? 0 : a.shareCnt));
            }
            case "common/checkversion.htm": {
                Version v = data.version;
                return ok(m("version", v.version, "description", v.description, "url", abs(base, v.apk),
                        "hasNew", zan(v.build > num(p, "build")), "build", v.build));
            }
            case "common/get_url.htm":
                return m("error", "0", "message", "success", "data", List.of(
                        m("url", base + "/page/share.html", "type", 1), m("url", base + "/page/about.html", "type", 2)).subList(0, urlCount));
            case "common/suggest/create.htm":
                suggestions.add(p.get("content"));
                return ok(m("sugId", suggestions.size()));
            case "like/list.htm": {
                if (u == null) return noUser(true);
                List<Article> liked = articles(a -> u.likes.containsKey(a.artId));
                liked.sort((a, b) -> u.likes.get(b.artId) - u.likes.get(a.artId));
                List<Object> out = new ArrayList<>();
                for (Article a : page(liked, a -> u.likes.get(a.artId), num(p, "likeId"), num(p, "pageMode"))) {
                    Type t = type(a.tid);
                    out.add(m("artId", a.artId, "title", a.title, "zanCnt", a.zanCnt, "coverImg", abs(base, a.coverImg),
                            "tname", t.tname, "tename", t.tename, "author", a.author, "authorHead", abs(base, a.authorHead),
                            "timeDesc", timeDesc(a.ctime), "ctime", a.ctime, "likeId", u.likes.get(a.artId)));
                }
                return ok(out);
            }
            case "comment/list.htm": {
                if (u == null) return noUser(true);
                List<Object> out = new ArrayList<>();
                for (Comment c : page(comments(c -> u.userTag.equals(c.userTag)), c -> c.cmtId, num(p, "cmtId"), num(p, "pageMode"))) {
                    Article a = article(c.artId);
                    Type t = type(a.tid);
                    out.add(m("cmtId", c.cmtId, "artId", a.artId, "title", a.title, "coverImg", abs(base, a.coverImg),
                            "tname", t.tname, "tename", t.tename, "author", a.author, "authorHead", abs(base, a.authorHead),
                            "ctime", c.ctime, "timeDesc", timeDesc(c.ctime), "cmtContent", c.content, "cmtZanCnt", c.zanCnt,
                            "isZan", zan(u.cmtLikes.contains(c.cmtId))));
                }
                return ok(out);
            }
            case "message/list.htm": {
                if (u == null) return noUser(true);
                List<Message> rows = new ArrayList<>();
                for (Message msg : data.messages) if (!u.deletedMsgs.contains(msg.msgId)) rows.add(msg);
                rows.sort((a, b) -> b.msgId - a.msgId);
                List<Object> out = new ArrayList<>();
                for (Message msg : page(rows, msg -> msg.msgId, num(p, "msgId"), num(p, "pageMode")))
                    out.add(m("msgId", msg.msgId, "title", msg.title, "content", msg.content, "ctime", msg.ctime,
                            "readStatus", String.valueOf(u.readMsgs.contains(msg.msgId))));
                return ok(out);
            }
            case "message/delete.htm":
            case "message/update.htm": {
                if (u == null) return noUser(false);
                int msgId = num(p, "msgId");
                (path.equals("message/delete.htm") ? u.deletedMsgs : u.readMsgs).add(msgId);
                return ok(m("msgId", msgId));
            }
            case "message/update/allunread.htm": {
                if (u == null) return noUser(false);
                for (Message msg : data.messages) u.readMsgs.add(msg.msgId);
                return ok(m("msgId", 0));
            }
            default: return null;
        }
    }

    Object login(Map<String, String> p, String base) {
        User u = byOpenId.get(p.get("openId"));
        if (u == null) {
            u = new User();
            u.uid = byOpenId.size() + 1;
            u.userTag = UUID.randomUUID().toString().replace("-", "");
            byOpenId.put(p.get("openId"), u);
            byTag.put(u.userTag, u);
        }
        u.nickName = p.get("nickName");
        u.head = p.get("head");
        return m("error", "0", "message", "success", "data",
                m("uid", u.uid, "head", abs(base, u.head), "nickName", u.nickName, "userTag", u.userTag));
    }

    Object location(Map<String, String> p) {
        String name = p.get("cityName");
        name = name == null ? "" : dec(name);
        City found = null;
        for (City c : data.cities)
            if (name.contains(c.cityName) || name.equalsIgnoreCase(c.cityEname)) found = c;
        if (found == null) {
            double lat = Double.parseDouble(p.getOrDefault("latitude", "0")), lon = Double.parseDouble(p.getOrDefault("longtitude", "0"));
            double best = Double.MAX_VALUE;
            for (City c : data.cities) {
                double d = (c.latitude - lat) * (c.latitude - lat) + (c.longitude - lon) * (c.longitude - lon);
                if (d < best) { best = d; found = c; }
            }
        }
        return ok(m("cityName", found.cityName, "cityId", found.cityId, "cityEname", found.cityEname));
    }

    Object articleList(List<Article> rows, Map<String, String> p, User u, String base) {
        List<Object> out = new ArrayList<>();
        for (Article a : page(rows, a -> a.artId, num(p, "artId"), num(p, "pageMode"))) {
            Type t = type(a.tid);
            out.add(m("artId", a.artId, "title", a.title, "author", a.author, "authorHead", abs(base, a.authorHead),
                    "ctime", a.ctime, "coverImg", abs(base, a.coverImg), "summary", a.summary,
                    "url", base + "/page/" + a.artId + ".html", "tname", t.tname, "tename", t.tename,
                    "isZan", zan(u != null && u.likes.containsKey(a.artId)), "zanCnt", a.zanCnt));
        }
        return ok(out);
    }

    Map<String, Object> commentRow(Comment c, User u, String base) {
        return m("cmtId", c.cmtId, "artId", c.artId, "head", abs(base, c.head), "nickName", c.nickName, "content", c.content,
                "timeDesc", timeDesc(c.ctime), "zanCnt", c.zanCnt, "isZan", zan(u != null && u.cmtLikes.contains(c.cmtId)), "ctime", c.ctime);
    }

    Object details(int artId, User u, String base) {
        Article a = article(artId);
        if (a == null) return m("error", 1, "message", "文章不存在", "artId", artId);
        a.readCnt++;
        if (u != null) u.read.add(artId);
        String url = base + "/page/" + a.artId + ".html";
        List<Comment> all = comments(c -> c.artId == artId);
        List<Object> preview = new ArrayList<>();
        for (Comment c : all.subList(0, Math.min(3, all.size()))) preview.add(commentRow(c, u, base));
        List<Object> recommend = new ArrayList<>();
        for (Article r : articles(r -> r.cityId == a.cityId && r.artId != a.artId)) {
            if (recommend.size() == 3) break;
            Type t = type(r.tid);
            recommend.add(m("artId", r.artId, "title", r.title, "coverImg", abs(base, r.coverImg), "url", base + "/page/" + r.artId + ".html",
                    "ctime", r.ctime, "tname", t.tname, "tename", t.tename, "author", r.author, "authorHead", abs(base, r.authorHead)));
        }
        Map<String, Object> d = m("artId", a.artId, "coverImg", abs(base, a.coverImg), "title", a.title, "ctime", a.ctime, "url", url,
                "author", a.author, "authorHead", abs(base, a.authorHead), "motto", a.motto, "timeDesc", timeDesc(a.ctime),
                "zanCnt", a.zanCnt, "isZan", zan(u != null && u.likes.containsKey(artId)), "readCnt", a.readCnt,
                "shareCnt", a.shareCnt, "cmtCnt", all.size(),
                "articleShare", m("artId", a.artId, "title", a.title, "url", url, "desc", a.summary, "pic", abs(base, a.coverImg)),
                "commentList", preview, "recommendArtList", recommend);
        return m("message", "success", "artId", a.artId, "data", d);
    }

    // ---- pages, images ----

    String page(String name, String base) {
        String title, body;
        if (data.pages.containsKey(name)) {
            title = data.pages.get(name).title;
            body = "<p>" + data.pages.get(name).body + "</p>";
        } else {
            Article a = name.matches("\\d+") ? article(Integer.parseInt(name)) : null;
            if (a == null) return null;
            title = a.title;
            StringBuilder b = new StringBuilder("<p>" + a.author + " · " + a.ctime + "</p><img src=\"" + abs(base, a.coverImg) + "\">");
            for (String para : a.body) b.append("<p>").append(para).append("</p>");
            body = b.toString();
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>";
    }

    static byte[] image(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
