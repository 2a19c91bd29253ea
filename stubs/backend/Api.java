// Stand-in backend's data (in memory) and one handler per call the app makes, keyed "Module/action" or by path.
package backend;

import backend.BackendServer.Raw;
import backend.BackendServer.Req;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static backend.BackendServer.o;

public class Api {

    interface H {
        Object run(Req r) throws Exception;
    }

    /** A stored record. */
    public static class Row extends LinkedHashMap<String, Object> {
        public String s(String k) {
            Object v = get(k);
            return v == null ? "" : v.toString();
        }

        public int i(String k) {
            Object v = get(k);
            return v instanceof Number ? ((Number) v).intValue() : 0;
        }
    }

    static final String VERSION = "1.0";
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    static final byte[] APK = {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    static final int PAGE = 10;

    final String base;
    private final Map<List<Row>, Integer> seq = new java.util.IdentityHashMap<>();
    public final List<Row> users = new ArrayList<>(), works = new ArrayList<>(), likes = new ArrayList<>(),
            collects = new ArrayList<>(), comments = new ArrayList<>(), follows = new ArrayList<>(),
            circles = new ArrayList<>(), circleLikes = new ArrayList<>(), apps = new ArrayList<>(),
            applies = new ArrayList<>(), categories = new ArrayList<>(), files = new ArrayList<>(),
            notices = new ArrayList<>(), feedback = new ArrayList<>(), wechat = new ArrayList<>(), recommends = new ArrayList<>();
    public final Map<String, Integer> sessions = new HashMap<>();
    public final Map<String, byte[]> blobs = new HashMap<>();
    private final Map<String, H> t = new HashMap<>();

    Api(String base) {
        this.base = base;
        seed();
        routes();
    }

    Object call(Req r) throws Exception {
        String key = r.path.equals("/index.php") ? r.s("m") + "/" + r.s("a") : r.path;
        synchronized (this) {
            String sid = r.p.containsKey("sessionid") ? r.s("sessionid") : r.s("logintoken");
            r.user = find(users, sessions.getOrDefault(sid, -1));
        }
        if (key.equals("Article/info")) return r.user == null ? err(-16) : articleInfo(r.s("url").trim()); // fetches a page: unlocked
        synchronized (this) {
            H h = t.get(key);
            return h != null ? h.run(r) : r.path.equals("/index.php") ? page(r) : file(r.path);
        }
    }

    // ---------------------------------------------------------------- helpers
    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    Row add(List<Row> table, Object... kv) {
        Row row = new Row();
        row.put("id", seq.merge(table, 1, Integer::sum));
        row.put("ctime", now());
        for (int k = 0; k < kv.length; k += 2) row.put((String) kv[k], kv[k + 1]);
        table.add(row);
        return row;
    }

    static Row find(List<Row> table, int id) {
        for (Row row : table) if (row.i("id") == id) return row;
        return null;
    }

    static Row first(List<Row> table, Predicate<Row> p) {
        for (Row row : table) if (p.test(row)) return row;
        return null;
    }

    /** Matching rows, newest first. */
    static List<Row> where(List<Row> table, Predicate<Row> p) {
        List<Row> l = table.stream().filter(p).collect(Collectors.toList());
        l.sort(Comparator.comparingInt((Row x) -> x.i("id")).reversed());
        return l;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = o("status", 1, "msg", "操作成功");
        m.putAll(o(kv));
        return m;
    }

    static Map<String, Object> err(int status, String msg) {
        return o("status", status, "msg", msg);
    }

    static Map<String, Object> err(int status) {
        return err(status, status == -16 ? "登录信息已失效，请重新登录" : "没有更多数据了");
    }

    /** One page (param page, from 0) of the mapped rows, or -24 when it is empty. */
    static Object page(Req r, List<?> all, Object... extra) {
        int from = r.i("page") * PAGE;
        if (from < 0 || from >= all.size()) return err(-24);
        Map<String, Object> m = ok("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE))));
        m.putAll(o(extra));
        return m;
    }

    void on(String key, H h) {
        t.put(key, h);
    }

    /** A call that needs a session: -16 without one. */
    void auth(String key, H h) {
        t.put(key, r -> r.user == null ? err(-16) : h.run(r));
    }

    String img(String name) {
        return base + "/public/images/" + name + ".png";
    }

    static String rel(String m, String a, int id) {
        return "/index.php?g=App&m=" + m + "&a=" + a + "&id=" + id;
    }

    String head(Row u) {
        return u == null ? img("avatar") : u.s("headimgurl").isEmpty() ? img("avatar") : u.s("headimgurl");
    }

    String sid(Row u) {
        sessions.values().removeIf(v -> v == u.i("id"));
        String s = UUID.randomUUID().toString().replace("-", "");
        sessions.put(s, u.i("id"));
        return s;
    }

    static int me(Req r) {
        return r.user == null ? 0 : r.user.i("id");
    }

    boolean has(List<Row> table, String k1, int v1, String k2, int v2) {
        return first(table, x -> x.i(k1) == v1 && x.i(k2) == v2) != null;
    }

    int count(List<Row> table, String k, int v) {
        return (int) table.stream().filter(x -> x.i(k) == v).count();
    }

    /** The user a call is about: param uid, or the session's user when empty. */
    Row target(Req r) {
        return r.s("uid").isEmpty() ? r.user : find(users, r.i("uid"));
    }

    // ---------------------------------------------------------------- views
    Map<String, Object> user(Row u, int me) {
        return o("uid", u.i("id"), "nickname", u.s("nickname"), "desc", u.s("desc"), "headimgurl", head(u),
                "isfocus", has(follows, "uid", me, "fuid", u.i("id")) ? 1 : 0);
    }

    /** picdata of a row's pictures; a work without any shows its cover. */
    List<Object> pics(Row w) {
        List<Object> l = new ArrayList<>();
        for (Object id : (List<?>) w.get("pics")) {
            Row f = find(files, (Integer) id);
            if (f != null) l.add(o("id", f.i("id"), "url", f.s("url"), "url_compress", f.s("url")));
        }
        if (l.isEmpty() && w.containsKey("cover")) l.add(o("id", 0, "url", w.s("cover"), "url_compress", w.s("cover")));
        return l;
    }

    Map<String, Object> work(Row w, int me) {
        int id = w.i("id"), uid = w.i("uid");
        Row u = find(users, uid);
        String show = base + rel("Works", "show", id);
        String title = w.s("title"), desc = w.s("desc"), cover = w.s("cover");
        return o("id", id, "uid", uid, "ouid", uid, "articleuid", uid, "worksid", id, "workid", id,
                "workstype", w.s("workstype"), "title", title, "name", title, "sharetitle", title, "workstitle", title,
                "desc", desc, "description", desc, "worksdesc", desc, "sharedesc", desc, "cover", cover, "worksimg", cover,
                "worksurl", w.s("srcurl").isEmpty() ? show : w.s("srcurl"), "shareurl", show, "preurl", show,
                "url", rel("Works", "show", id), "editurl", base + rel("Works", "edit", id),
                "ispublic", w.i("ispublic"), "like", count(likes, "workid", id), "likestate", has(likes, "uid", me, "workid", id) ? 1 : 0,
                "commentnum", (int) comments.stream().filter(c -> c.i("workid") == id && c.i("circleid") == 0).count(),
                "iscollect", has(collects, "uid", me, "workid", id) ? 1 : 0, "browsenum", w.i("browsenum"),
                "ctime", w.i("ctime"), "createdate", w.s("ctime"), "passaudittime", w.i("passaudittime"),
                "isarticle", w.i("isarticle"), "articletype", w.i("articletype"), "isself", uid == me ? 1 : 0,
                "isdel", uid == me ? 1 : 0, "nickname", u == null ? "" : u.s("nickname"), "headimgurl", head(u),
                "userdesc", u == null ? "" : u.s("desc"), "isfocus", has(follows, "uid", me, "fuid", uid) ? 1 : 0,
                "picdata", pics(w));
    }

    /** A work seen through a record of another list (like, collect, comment ...): the record's id and time. */
    Map<String, Object> record(Row rec, Row w, int me) {
        Map<String, Object> m = work(w, me);
        m.put("id", rec.i("id"));
        m.put("ctime", rec.i("ctime"));
        return m;
    }

    Map<String, Object> comment(Row c, int me) {
        Row u = find(users, c.i("uid")), o = find(users, c.i("ouid"));
        Row w = find(works, c.i("workid")), p = find(circles, c.i("circleid"));
        int owner = p != null ? p.i("uid") : w != null ? w.i("uid") : 0;
        return o("id", c.i("id"), "commentuid", c.i("uid"), "cnickname", u == null ? "" : u.s("nickname"),
                "cheadimgurl", head(u), "originaluid", c.i("ouid"), "onickname", o == null ? "" : o.s("nickname"),
                "content", c.s("content"), "ctime", c.i("ctime"), "isdel", c.i("uid") == me || owner == me ? 1 : 0);
    }

    Map<String, Object> circle(Row p, int me) {
        Row u = find(users, p.i("uid"));
        int id = p.i("id");
        return o("id", id, "uid", p.i("uid"), "nickname", u == null ? "" : u.s("nickname"), "headimgurl", head(u),
                "content", p.s("content"), "ctime", p.i("ctime"), "commentnum", count(comments, "circleid", id),
                "like", count(circleLikes, "circleid", id), "islike", has(circleLikes, "uid", me, "circleid", id) ? 1 : 0,
                "isdel", p.i("uid") == me ? 1 : 0, "isgame", "app_smallgame".equals(p.s("workstype")) ? 1 : 0,
                "worksid", p.i("workid"), "workstype", p.s("workstype"), "workstitle", p.s("workstitle"),
                "worksimg", p.s("worksimg"), "worksdesc", p.s("worksdesc"), "worksurl", p.s("worksurl"), "picdata", pics(p));
    }

    Map<String, Object> app(Row a, int me) {
        return o("id", a.i("id"), "title", a.s("title"), "desc", a.s("desc"), "imgurl", a.s("imgurl"),
                "appurl", a.s("appurl"), "noteurl", a.s("noteurl"), "ctime", a.s("ctime"), "apptype", a.i("apptype"),
                "type", a.i("type"), "appclass", a.i("appclass"), "worksid", a.i("workid"),
                "attentionnum", count(applies, "appid", a.i("id")), "state", has(applies, "uid", me, "appid", a.i("id")) ? 1 : 0);
    }

    Map<String, Object> notice(Row n) {
        Row w = find(works, n.i("workid"));
        Row u = w == null ? null : find(users, w.i("uid"));
        return o("id", n.i("id"), "workid", n.i("workid"), "workstype", n.s("workstype"), "msg_title", n.s("title"),
                "msg_content", n.s("content"), "createtime", n.s("ctime"), "msg_imgurl", w == null ? "" : w.s("cover"),
                "cover", w == null ? "" : w.s("cover"), "desc", w == null ? "" : w.s("desc"),
                "gameurl", w == null ? "" : base + rel("Works", "show", w.i("id")), "nickname", u == null ? "" : u.s("nickname"),
                "headimgurl", head(u), "msg_status", n.containsKey("kind") ? n.i("kind") : 1, "auditstatus", n.i("auditstatus"),
                "articletype", w == null ? 0 : w.i("articletype"));
    }

    Map<String, Object> file(Row f) {
        return o("id", f.i("id"), "uid", f.i("uid"), "name", f.s("name"), "url", f.s("url"), "size", f.get("size"),
                "time", f.s("ctime"), "duration", f.s("duration"));
    }

    // ---------------------------------------------------------------- works
    Row newWork(Row owner, String type, String title, List<Integer> pics) {
        Row cover = pics.isEmpty() ? null : find(files, pics.get(0));
        return add(works, "uid", owner.i("id"), "workstype", type, "title", title, "desc", "我用微聚美做了一个" + title + "，快来看看吧",
                "cover", cover == null ? img("cover") : cover.s("url"), "pics", pics, "ispublic", 0, "passaudittime", 0,
                "browsenum", 0, "isarticle", 0, "articletype", 0, "srcurl", "");
    }

    /** The user's own pictures among the comma list of ids. */
    List<Integer> picIds(Req r, String k) {
        List<Integer> l = new ArrayList<>();
        for (String s : r.s(k).split(",")) {
            Row f = s.trim().matches("\\d+") ? find(files, Integer.parseInt(s.trim())) : null;
            if (f != null && f.i("uid") == me(r) && f.i("type") == 1) l.add(f.i("id"));
        }
        return l;
    }

    Object created(Row w) {
        return ok("title", w.s("title"), "desc", w.s("desc"), "cover", w.s("cover"), "shareurl", base + rel("Works", "show", w.i("id")),
                "url", rel("Works", "show", w.i("id")), "id", w.i("id"));
    }

    void removeWork(Row w) {
        int id = w.i("id");
        works.remove(w);
        for (List<Row> table : java.util.Arrays.asList(likes, collects, notices, recommends)) table.removeIf(x -> x.i("workid") == id);
        comments.removeIf(x -> x.i("workid") == id && x.i("circleid") == 0);
    }

    Object deleteOwn(Req r, String type) {
        Row w = find(works, r.i("id"));
        if (w == null || w.i("uid") != me(r) || type != null && !type.equals(w.s("workstype"))) return err(-1, "作品不存在");
        removeWork(w);
        return ok("msg", "删除成功");
    }

    /** The work a list record points at; type = which list the id comes from (see ApiUrls.REQUEST_URL_n). */
    Row resolve(int type, int id) {
        List<Row> table = type == 1 ? collects : type == 2 ? circles : type == 4 || type == 6 ? likes
                : type == 5 ? comments : type == 7 ? notices : null;
        if (table == null) return find(works, id);
        Row rec = find(table, id);
        return rec == null ? null : find(works, rec.i("workid"));
    }

    /** A toggle kept as rows {uid, key}: state 0 = add, otherwise remove. */
    Object toggle(Req r, List<Row> table, String key, int id, int state, String on, String off) {
        int me = me(r);
        if (state == 0) {
            if (!has(table, "uid", me, key, id)) add(table, "uid", me, key, id);
            return ok("msg", on);
        }
        table.removeIf(x -> x.i("uid") == me && x.i(key) == id);
        return ok("msg", off);
    }

    Object articleInfo(String url) {
        if (!url.startsWith("http")) return err(-1, "请复制正确的文章链接");
        String html;
        try {
            URLConnection c = new URL(url).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            html = new String(BackendServer.readAll(c.getInputStream()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return err(-2, "文章链接无法打开");
        }
        String title = grab(html, "og:title\" content=\"([^\"]*)", "msg_title = \"([^\"]*)", "<title>([^<]*)</title>");
        String cover = grab(html, "og:image\" content=\"([^\"]*)", "msg_cdn_url = \"([^\"]*)", "<img[^>]+src=\"([^\"]+)");
        if (title.isEmpty()) return err(-3, "未能识别文章标题");
        try {
            cover = cover.isEmpty() ? img("cover") : new URL(new URL(url), cover).toString();
        } catch (IOException e) {
            cover = img("cover");
        }
        return ok("title", title, "cover", cover);
    }

    static String grab(String s, String... patterns) {
        for (String p : patterns) {
            Matcher m = Pattern.compile(p, Pattern.CASE_INSENSITIVE).matcher(s);
            if (m.find() && !m.group(1).trim().isEmpty()) return m.group(1).trim();
        }
        return "";
    }

    // ---------------------------------------------------------------- pages and files
    static final Map<String, String> TITLES = new HashMap<>();

    static {
        String[] kv = {"Index/agreement", "用户协议", "Index/privacy", "隐私政策", "Index/navigation", "网址导航",
                "Index/help", "帮助中心", "Index/download", "下载微聚美", "Album/index", "我的相册", "Article/create", "写文章",
                "Picture/index", "图片管理", "Musiccard/index", "音乐贺卡", "Microcard/index", "微图秀",
                "Animationcard/index", "动画秀", "Note/index", "记事本", "Note/list", "我的记事"};
        for (int k = 0; k < kv.length; k += 2) TITLES.put(kv[k], kv[k + 1]);
    }

    Raw page(Req r) {
        String m = r.s("m"), title = TITLES.getOrDefault(m + "/" + r.s("a"), "微聚美");
        StringBuilder body = new StringBuilder();
        Row w = find(works, r.i(r.p.containsKey("game_id") ? "game_id" : "id"));
        if (w != null && (m.equals("Works") || m.equals("Article") || m.equals("Album") || m.equals("Game"))) {
            if (r.s("a").equals("show")) w.put("browsenum", w.i("browsenum") + 1);
            title = w.s("title");
            body.append("<p>").append(esc(w.s("desc"))).append("</p>");
            for (Object p : pics(w)) body.append("<img width=\"100%\" src=\"").append(((Map<?, ?>) p).get("url")).append("\">");
        }
        return new Raw("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    Raw file(String path) {
        if (path.startsWith("/upload/")) {
            byte[] b = blobs.get(path.substring(8));
            String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
            String type = ext.matches("jpe?g") ? "image/jpeg" : ext.equals("png") ? "image/png" : ext.equals("mp3") ? "audio/mpeg"
                    : ext.equals("3gpp") ? "audio/3gpp" : "application/octet-stream";
            return b == null ? null : new Raw(type, b);
        }
        if (path.startsWith("/public/images/")) return new Raw("image/png", PNG);
        if (path.startsWith("/download/")) return new Raw("application/vnd.android.package-archive", APK);
        return null;
    }

    // ---------------------------------------------------------------- seeds: what a fresh install of the service holds
    void seed() {
        Row off = add(users, "username", "", "password", "", "nickname", "微聚美", "headimgurl", img("logo"), "desc", "微聚美官方账号");
        String[][] cats = {{"音乐贺卡", "app_musiccard"}, {"微图秀", "app_microcard"}, {"拍照说", "app_work_list"}, {"小游戏", "app_smallgame"}};
        for (int k = 0; k < cats.length; k++)
            add(categories, "title", cats[k][0], "imgurl", img("category" + (k + 1)), "workstype", cats[k][1], "appclass", k + 1);
        String[][] pub = {{"app_smallgame", "2048", "滑动方块，合成 2048"}, {"app_musiccard", "生日快乐", "送你一张会唱歌的生日贺卡"},
                {"app_microcard", "春日踏青", "春天的照片做成的微图秀"}, {"app_article", "微聚美使用指南", "三分钟学会制作贺卡、相册和文章"}};
        List<Row> seeded = new ArrayList<>();
        for (int k = 0; k < pub.length; k++) {
            Row w = newWork(off, pub[k][0], pub[k][1], new ArrayList<>());
            w.put("desc", pub[k][2]);
            w.put("ispublic", 1);
            w.put("passaudittime", now() - 3600 * (pub.length - k));
            if (pub[k][0].equals("app_article")) {
                w.put("isarticle", 1);
                w.put("articletype", 2);
            }
            seeded.add(w);
        }
        Object[][] builtIn = {
                {"拍照说", "用照片讲述你的故事", 0, 2, 3, "app_work_list", 0, "/index.php?g=App&m=Works&a=photo", ""},
                {"记事本", "随手记下生活点滴", 2, 0, 0, "", 0, "/index.php?g=App&m=Note&a=index", "/index.php?g=App&m=Note&a=list"},
                {"微相册", "把照片做成在线相册", 5, 0, 2, "app_album", 0, "/index.php?g=App&m=Album&a=index", ""},
                {"2048", "益智小游戏", 4, 0, 4, "app_smallgame", seeded.get(0).i("id"), rel("Game", "play", seeded.get(0).i("id")), ""},
                {"音乐贺卡", "配上音乐，做一张贺卡", 0, 0, 1, "app_musiccard", 0, "/index.php?g=App&m=Musiccard&a=index", ""},
                {"微图秀", "把照片做成图片秀", 0, 1, 2, "app_microcard", 0, "/index.php?g=App&m=Microcard&a=index", ""},
                {"动画秀", "做一张会动的卡片", 1, 0, 0, "", 0, "/index.php?g=App&m=Animationcard&a=index", ""}};
        for (Object[] a : builtIn)
            add(apps, "title", a[0], "desc", a[1], "apptype", a[2], "type", a[3], "appclass", a[4], "workstype", a[5],
                    "workid", a[6], "appurl", a[7], "noteurl", a[8], "imgurl", img("app" + (apps.size() + 1)));
    }

    // ---------------------------------------------------------------- routes
    void routes() {
        // users and sessions
        on("User/login", r -> {
            Row u = r.s("username").isEmpty() ? null : first(users, x -> x.s("username").equals(r.s("username")));
            if (u == null) return err(-6, "该手机号尚未注册，是否立即注册？");
            if (!u.s("password").equals(r.s("password"))) return err(-1, "密码错误");
            return ok("msg", "登录成功", "session", sid(u), "data", o("id", u.s("id"), "nickname", u.s("nickname"),
                    "headimgurl", head(u), "createtime", u.s("ctime")));
        });
        on("User/register", r -> {
            if (r.s("username").isEmpty() || r.s("password").isEmpty()) return err(-1, "手机号和密码不能为空");
            if (first(users, x -> x.s("username").equals(r.s("username"))) != null) return err(-2, "该手机号已注册");
            Row u = add(users, "username", r.s("username"), "password", r.s("password"), "nickname", r.s("nickname"),
                    "headimgurl", "", "desc", "");
            add(notices, "uid", u.i("id"), "title", "欢迎加入微聚美", "content", "快去制作你的第一张贺卡吧", "workid", 0);
            return ok("msg", "注册成功");
        });
        on("User/thirdLogin", r -> {
            if (r.s("unique_id").isEmpty()) return err(-1, "登录失败");
            Row u = first(users, x -> x.s("platform").equals(r.s("open_platform")) && x.s("uniqueid").equals(r.s("unique_id")));
            if (u == null) {
                u = add(users, "username", "", "password", "", "nickname", r.s("username"), "headimgurl", r.s("headimgurl"),
                        "desc", "", "platform", r.s("open_platform"), "uniqueid", r.s("unique_id"));
                add(notices, "uid", u.i("id"), "title", "欢迎加入微聚美", "content", "快去制作你的第一张贺卡吧", "workid", 0);
            }
            return ok("msg", "登录成功", "sessionid", sid(u), "bindphone", u.s("username"), "uid", u.s("id"), "ctime", u.s("ctime"));
        });
        auth("User/logout", r -> {
            sessions.values().removeIf(v -> v == me(r));
            return ok("msg", "已退出登录");
        });
        auth("User/setNickname", r -> {
            if (r.s("nickname").trim().isEmpty()) return err(-1, "昵称不能为空");
            r.user.put("nickname", r.s("nickname").trim());
            return ok("msg", "修改成功");
        });
        auth("User/setDesc", r -> {
            r.user.put("desc", r.s("desc"));
            return ok("msg", "修改成功");
        });
        auth("User/setPassword", r -> {
            if (!r.user.get("password").equals(r.s("password"))) return err(-1, "原密码错误");
            if (r.s("new_password").isEmpty()) return err(-1, "新密码不能为空");
            r.user.put("password", r.s("new_password"));
            return ok("msg", "密码修改成功");
        });
        on("User/avatar", r -> {
            if (r.user == null) return raw("-16");
            Row f = store(r, 1);
            if (f == null) return raw("-20");
            r.user.put("headimgurl", f.s("url"));
            return raw("100");
        });
        auth("User/bindPhone", r -> {
            String phone = r.s("username");
            if (phone.isEmpty() || r.s("password").isEmpty()) return err(-1, "手机号和密码不能为空");
            if (first(users, x -> x.s("username").equals(phone) && x != r.user) != null) return err(-1, "该手机号已被其他账号使用");
            r.user.put("username", phone);
            r.user.put("password", r.s("password"));
            return ok("msg", "绑定成功", "data", o("telephone", phone));
        });
        on("User/info", r -> {
            Row u = target(r);
            if (u == null) return r.s("uid").isEmpty() ? err(-16) : err(-1, "用户不存在");
            int id = u.i("id"), me = me(r);
            return ok("nickname", u.s("nickname"), "desc", u.s("desc"), "headimgurl", head(u),
                    "articlenum", articles(u, me).size(), "focusnum", count(follows, "uid", id), "fansnum", count(follows, "fuid", id),
                    "isself", id == me ? 1 : 0, "isfocus", has(follows, "uid", me, "fuid", id) ? 1 : 0);
        });
        auth("User/follow", r -> {
            Row u = find(users, r.i("uid"));
            if (u == null) return err(-1, "用户不存在");
            if (u == r.user) return err(-24, "不能关注自己");
            if (has(follows, "uid", me(r), "fuid", u.i("id"))) return err(-24, "已经关注过了");
            add(follows, "uid", me(r), "fuid", u.i("id"));
            return ok("msg", "关注成功");
        });
        auth("User/unfollow", r -> {
            if (!follows.removeIf(x -> x.i("uid") == me(r) && x.i("fuid") == r.i("uid"))) return err(-24, "尚未关注该用户");
            return ok("msg", "已取消关注");
        });
        on("User/follows", r -> people(r, "uid", "fuid"));
        on("User/fans", r -> people(r, "fuid", "uid"));
        on("User/resetPassword", r -> {
            Row u = r.s("username").isEmpty() ? null : first(users, x -> x.s("username").equals(r.s("username")));
            if (u == null) return err(-6, "该手机号尚未注册");
            if (r.s("password").isEmpty()) return err(-1, "新密码不能为空");
            u.put("password", r.s("password"));
            sessions.values().removeIf(v -> v == u.i("id"));
            return ok("msg", "密码已重置，请重新登录");
        });
        auth("User/feedback", r -> {
            if (r.s("content").trim().isEmpty()) return err(-1, "反馈内容不能为空");
            add(feedback, "uid", me(r), "content", r.s("content"), "clientid", r.s("clientid"), "devtype", r.s("devtype"),
                    "soft_version", r.s("soft_version"));
            return ok("msg", "感谢您的反馈");
        });

        // version and config
        on("Index/version", r -> ok("versionname", VERSION, "content", "微聚美 " + VERSION, "filename", "weijumei_v" + VERSION + ".apk",
                "url", base + "/download/weijumei_v" + VERSION + ".apk", "version_size", APK.length + "B"));
        on("Index/config", r -> ok("musiccard", "/index.php?g=App&m=Musiccard&a=index", "microcardapp", "/index.php?g=App&m=Microcard&a=index",
                "animationcard", "/index.php?g=App&m=Animationcard&a=index", "title", "微聚美", "content", "用微聚美制作贺卡、相册和文章，分享给朋友",
                "logourl", img("logo"), "shareurl", base + "/index.php?g=App&m=Index&a=download", "helper", base + "/index.php?g=App&m=Index&a=help"));

        // cards and works
        String[][] cards = {{"Music", "app_musiccard"}, {"Micro", "app_microcard"}, {"Work", "app_work_list"}};
        for (String[] c : cards) {
            auth("Card/" + c[0].toLowerCase() + "List", r -> page(r, where(works, w -> w.i("uid") == me(r) && w.s("workstype").equals(c[1]))
                    .stream().map(w -> work(w, me(r))).collect(Collectors.toList())));
            auth("Card/delete" + c[0], r -> deleteOwn(r, c[1]));
        }
        auth("Card/createMusic", r -> created(newWork(r.user, "app_musiccard", "音乐贺卡", new ArrayList<>())));
        auth("Card/createMicro", r -> picIds(r, "picids").isEmpty() ? err(-1, "请先上传图片")
                : created(newWork(r.user, "app_microcard", "微图秀", picIds(r, "picids"))));
        auth("Card/createWork", r -> picIds(r, "picids").isEmpty() ? err(-1, "请先上传图片")
                : created(newWork(r.user, "app_work_list", "拍照说", picIds(r, "picids"))));
        auth("Album/create", r -> {
            if (picIds(r, "picids").isEmpty()) return err(-1, "请先上传图片");
            Row w = newWork(r.user, "app_album", "我的相册", picIds(r, "picids"));
            return ok("title", w.s("title"), "url", rel("Album", "edit", w.i("id")), "id", w.i("id"));
        });
        auth("Album/addPics", r -> {
            Row w = find(works, r.i("id"));
            if (w == null || w.i("uid") != me(r)) return err(-1, "相册不存在");
            @SuppressWarnings("unchecked") List<Integer> pics = (List<Integer>) w.get("pics");
            pics.addAll(picIds(r, "picids"));
            return ok("msg", "上传成功");
        });
        auth("Album/setMusic", r -> albumSet(r, "musicid", 2));
        auth("Album/setVoice", r -> albumSet(r, "voiceid", 3));
        auth("Works/delete", r -> deleteOwn(r, null));
        auth("Works/setPublic", r -> {
            Row w = find(works, r.i("id"));
            if (w == null || w.i("uid") != me(r)) return err(-1, "作品不存在");
            w.put("ispublic", r.i("ispublic"));
            if (r.i("ispublic") == 2) { // 替身当场审核通过：公开，通过时间各不相同（推荐列表按它翻页），通知作者
                int last = works.stream().mapToInt(x -> x.i("passaudittime")).max().orElse(0);
                w.putAll(o("ispublic", 1, "passaudittime", Math.max(now(), last + 1)));
                add(notices, "uid", me(r), "kind", 4, "title", w.s("title"), "content", "《" + w.s("title") + "》通过了审核，将会推荐到首页",
                        "workid", w.i("id"), "workstype", w.s("workstype"), "auditstatus", 1);
            }
            return ok("msg", r.i("ispublic") == 0 ? "已设为私密" : "已提交审核");
        });
        on("Works/detail", r -> {
            Row w = resolve(r.i("type"), r.i("id"));
            if (w == null) return err(-1, "作品不存在");
            Map<String, Object> m = ok();
            m.putAll(work(w, me(r)));
            return m;
        });
        on("Works/info", r -> {
            Row w = find(works, r.i("worksid"));
            if (w == null) return err(-1, "作品不存在");
            Map<String, Object> m = ok();
            m.putAll(work(w, me(r)));
            return m;
        });
        auth("Works/like", r -> find(works, r.i("workid")) == null ? err(-1, "作品不存在")
                : toggle(r, likes, "workid", r.i("workid"), r.i("likestate"), "点赞成功", "已取消点赞"));
        auth("Works/collect", r -> find(works, r.i("workid")) == null ? err(-1, "作品不存在")
                : toggle(r, collects, "workid", r.i("workid"), 0, "收藏成功", ""));
        auth("Works/uncollect", r -> toggle(r, collects, "workid", r.i("workid"), 1, "", "已取消收藏"));
        on("Works/recommend", r -> {
            int at = r.i("passaudittime"), type = r.i("type");
            List<Map<String, Object>> l = works.stream().filter(w -> w.i("ispublic") == 1
                            && (type == 0 || type == 1 && w.i("passaudittime") > at || type == -1 && w.i("passaudittime") < at))
                    .sorted(Comparator.comparingInt((Row w) -> w.i("passaudittime")).reversed()).limit(PAGE)
                    .map(w -> work(w, me(r))).collect(Collectors.toList());
            return l.isEmpty() ? err(-24) : ok("data", l);
        });
        auth("Works/recommendWork", r -> {
            Row w = find(works, r.i("worksid"));
            if (w == null) return err(-1, "作品不存在");
            if (has(recommends, "uid", me(r), "workid", w.i("id"))) return err(-1, "已经推荐过了");
            add(recommends, "uid", me(r), "workid", w.i("id"));
            add(notices, "uid", w.i("uid"), "kind", 2, "title", "作品被推荐", "content", r.user.s("nickname") + " 推荐了你的作品《" + w.s("title") + "》",
                    "workid", w.i("id"), "workstype", w.s("workstype"));
            return ok("msg", "推荐成功");
        });
        auth("Works/myLikes", r -> records(r, likes));
        auth("Works/myCollects", r -> records(r, collects));
        auth("Works/deleteLike", r -> likes.removeIf(x -> x.i("id") == r.i("id") && x.i("uid") == me(r)) ? ok("msg", "已取消喜欢") : err(-1, "记录不存在"));
        auth("Works/deleteCollect", r -> collects.removeIf(x -> x.i("id") == r.i("id") && x.i("uid") == me(r)) ? ok("msg", "已取消收藏") : err(-1, "记录不存在"));
        auth("Works/likesToMe", r -> page(r, where(likes, l -> l.i("uid") != me(r) && mine(r, find(works, l.i("workid")))).stream().map(l -> {
            Map<String, Object> m = record(l, find(works, l.i("workid")), me(r));
            Row u = find(users, l.i("uid"));
            m.put("nickname", u == null ? "" : u.s("nickname"));
            m.put("headimgurl", head(u));
            m.put("isdel", 0); // 消息列表里 isdel = 动态已删除
            return m;
        }).collect(Collectors.toList())));
        on("Works/userWorks", r -> {
            Row u = target(r);
            if (u == null) return r.s("uid").isEmpty() ? err(-16) : err(-1, "用户不存在");
            return page(r, articles(u, me(r)).stream().map(w -> work(w, me(r))).collect(Collectors.toList()));
        });
        auth("Picture/manager", r -> ok("url", "/index.php?g=App&m=Picture&a=index&sessionid=" + r.s("sessionid")
                + (r.s("request_url").isEmpty() ? "" : "&request_url=" + URLEncoder.encode(r.s("request_url"), "UTF-8"))));

        // games: the public small-game works
        on("Game/list", r -> o("error_code", 1, "msg", "ok", "data", works.stream().filter(w -> w.i("ispublic") == 1 && w.s("workstype").equals("app_smallgame"))
                .map(w -> o("game_id", w.s("id"), "title", w.s("title"), "subtitle", w.s("desc"), "logo", w.s("cover"))).collect(Collectors.toList())));
        on("Game/share", r -> {
            Row w = find(works, r.i("worksid"));
            return w == null ? err(-1, "作品不存在") : ok("title", w.s("title"), "desc", w.s("desc"), "url", base + rel("Works", "show", w.i("id")),
                    "imgurl", w.s("cover"), "bigimgurl", w.s("cover"), "worksid", w.s("id"));
        });

        // comments and messages
        on("Comment/works", r -> page(r, where(comments, c -> c.i("circleid") == 0 && c.i("workid") == r.i("worksid"))
                .stream().map(c -> comment(c, me(r))).collect(Collectors.toList())));
        on("Comment/circle", r -> page(r, where(comments, c -> c.i("circleid") == r.i("id") && r.i("id") > 0)
                .stream().map(c -> comment(c, me(r))).collect(Collectors.toList())));
        auth("Comment/add", r -> {
            if (r.s("content").trim().isEmpty()) return err(-1, "评论内容不能为空");
            Row p = find(circles, r.i("circleid")), w = find(works, r.i("worksid"));
            if (r.i("circleid") > 0 ? p == null : w == null) return err(-1, "评论的内容已不存在");
            Row c = add(comments, "uid", me(r), "circleid", p == null ? 0 : p.i("id"), "workid", p != null ? p.i("workid") : w.i("id"),
                    "replyid", r.i("commentid"), "ouid", r.i("originaluid"), "content", r.s("content").trim());
            List<Object> l = new ArrayList<>();
            l.add(comment(c, me(r)));
            return ok("msg", "评论成功", "data", l);
        });
        auth("Comment/delete", r -> {
            Row c = find(comments, r.i("id"));
            if (c == null || !Integer.valueOf(1).equals(comment(c, me(r)).get("isdel"))) return err(-1, "无法删除该评论");
            comments.remove(c);
            return ok("msg", "删除成功");
        });
        auth("Comment/toMe", r -> page(r, where(comments, c -> c.i("uid") != me(r) && (c.i("ouid") == me(r)
                || mine(r, c.i("circleid") > 0 ? find(circles, c.i("circleid")) : find(works, c.i("workid"))))).stream().map(c -> {
            Row w = find(works, c.i("workid")), p = find(circles, c.i("circleid")), reply = find(comments, c.i("replyid"));
            Map<String, Object> m = w == null ? o() : record(c, w, me(r));
            Map<String, Object> cm = comment(c, me(r));
            m.putAll(o("id", c.i("id"), "ctime", c.i("ctime"), "content", c.s("content"), "nickname", cm.get("cnickname"),
                    "headimgurl", cm.get("cheadimgurl"), "onickname", r.user.s("nickname"), "oheadimgurl", head(r.user),
                    "circlecontent", p == null ? "" : p.s("content"), "isdel", w == null && p == null ? 1 : 0, "commentid", c.i("replyid"),
                    "commentcontent", reply == null ? "" : reply.s("content")));
            return m;
        }).collect(Collectors.toList())));
        auth("Notice/list", r -> page(r, where(notices, n -> n.i("uid") == me(r)).stream().map(this::notice).collect(Collectors.toList())));

        // articles
        auth("Article/collect", r -> {
            if (!r.s("url").startsWith("http")) return err(-1, "请复制正确的文章链接");
            Row w = first(works, x -> x.i("uid") == me(r) && x.s("srcurl").equals(r.s("url")));
            if (w == null) {
                w = newWork(r.user, "app_article", r.s("title"), new ArrayList<>());
                w.putAll(o("isarticle", 1, "articletype", 1, "srcurl", r.s("url"), "desc", r.s("title"),
                        "cover", r.s("cover").isEmpty() ? img("cover") : r.s("cover")));
            }
            return ok("msg", "收藏成功", "release", rel("Article", "release", w.i("id")), "workstype", w.s("workstype"), "worksid", w.i("id"));
        });

        // apps and the apps circle
        on("Apps/list", r -> page(r, apps.stream().map(a -> app(a, me(r))).collect(Collectors.toList())));
        on("Apps/mine", r -> ok("userdata", apps.stream().filter(a -> has(applies, "uid", me(r), "appid", a.i("id"))).map(a -> app(a, me(r))).collect(Collectors.toList()),
                "data", apps.stream().filter(a -> !has(applies, "uid", me(r), "appid", a.i("id"))).map(a -> app(a, me(r))).collect(Collectors.toList())));
        auth("Apps/apply", r -> find(apps, r.i("applyid")) == null ? err(-1, "应用不存在")
                : toggle(r, applies, "appid", r.i("applyid"), r.i("type") == 1 ? 0 : 1, "关注成功", "已取消关注"));
        on("Apps/categories", r -> ok("data", categories));
        on("Circle/list", r -> {
            int cls = r.i("class"), at = r.i("id"), type = r.i("type");
            List<Map<String, Object>> l = where(circles, p -> (cls == 0 || p.i("appclass") == cls)
                    && (at == 0 || type == 1 && p.i("id") > at || type == 0 && p.i("id") < at))
                    .stream().limit(PAGE).map(p -> circle(p, me(r))).collect(Collectors.toList());
            return l.isEmpty() ? err(-24) : ok("data", l);
        });
        auth("Circle/publish", r -> {
            List<Integer> pics = picIds(r, "picids");
            Row w = find(works, r.i("worksid"));
            if (r.s("content").trim().isEmpty() && pics.isEmpty() && w == null) return err(-1, "发布内容不能为空");
            Row cat = first(categories, c -> c.s("workstype").equals(r.s("appclass")) || c.s("appclass").equals(r.s("appclass")));
            add(circles, "uid", me(r), "appclass", cat == null ? 0 : cat.i("appclass"), "type", r.i("type"), "content", r.s("content"),
                    "pics", pics, "workid", w == null ? 0 : w.i("id"), "workstype", w == null ? r.s("appclass") : w.s("workstype"),
                    "workstitle", w == null ? "" : w.s("title"), "worksimg", r.s("worksimg"), "worksurl", r.s("worksurl"), "worksdesc", r.s("worksdesc"));
            return ok("msg", "发布成功");
        });
        auth("Circle/like", r -> find(circles, r.i("id")) == null ? err(-1, "内容已不存在")
                : toggle(r, circleLikes, "circleid", r.i("id"), r.i("likestate"), "点赞成功", "已取消点赞"));
        auth("Circle/delete", r -> {
            Row p = find(circles, r.i("id"));
            if (p == null || p.i("uid") != me(r)) return err(-1, "无法删除");
            circles.remove(p);
            comments.removeIf(c -> c.i("circleid") == p.i("id"));
            circleLikes.removeIf(c -> c.i("circleid") == p.i("id"));
            return ok("msg", "删除成功");
        });

        // files: 1 picture, 2 music, 3 voice
        on("File/upload", r -> {
            if (r.user == null) return raw("-16");
            Row f = store(r, r.p.containsKey("type") ? r.i("type") : 1);
            return f == null ? raw("-20") : raw("100," + f.i("id"));
        });
        auth("File/list", r -> page(r, where(files, f -> f.i("uid") == me(r) && f.i("type") == r.i("type"))
                .stream().map(this::file).collect(Collectors.toList())));
        auth("File/delete", r -> {
            Row f = find(files, r.i("id"));
            if (f == null || f.i("uid") != me(r)) return err(-1, "文件不存在");
            files.remove(f);
            blobs.remove(f.s("blob"));
            return ok("msg", "删除成功");
        });
        auth("File/rename", r -> {
            Row f = find(files, r.i("id"));
            if (f == null || f.i("uid") != me(r)) return err(-1, "文件不存在");
            if (r.s("name").trim().isEmpty()) return err(-1, "名称不能为空");
            f.put("name", r.s("name").trim());
            return ok("msg", "修改成功");
        });
        auth("File/voiceStatus", r -> {
            List<Row> l = where(files, f -> f.i("uid") == me(r) && f.i("type") == 3);
            return l.isEmpty() ? err(-1, "请先录制语音") : ok("voiceid", l.get(0).i("id"));
        });

        // WeChat open platform (sns)
        on("/sns/oauth2/access_token", r -> {
            // Only the code is checked here; the appid, secret and grant_type that the WeChat
            // endpoint requires are ignored, and any non-empty code is accepted.
            if (r.s("code").isEmpty()) return o("errcode", 40029, "errmsg", "invalid code");
            Row id = first(wechat, x -> x.s("code").equals(r.s("code")));
            // A code seen before gives back the same identity with fresh tokens, whereas WeChat
            // accepts an authorization code only once.
            if (id == null) {
                String openid = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 27);
                id = add(wechat, "code", r.s("code"), "openid", openid, "unionid", "u" + openid.substring(1), "nickname", "微信用户" + (wechat.size() + 1));
            }
            return wxToken(id);
        });
        on("/sns/oauth2/refresh_token", r -> {
            // The appid is not checked and a refresh token never expires here, unlike WeChat,
            // whose refresh tokens last 30 days.
            Row id = first(wechat, x -> x.s("refresh").equals(r.s("refresh_token")) && !r.s("refresh_token").isEmpty());
            return id == null ? o("errcode", 40030, "errmsg", "invalid refresh_token") : wxToken(id);
        });
        on("/sns/auth", r -> wx(r) == null ? o("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest")
                : o("errcode", 0, "errmsg", "ok"));
        on("/sns/userinfo", r -> {
            Row id = wx(r);
            // The reply lacks the sex, province, city, country and privilege fields of WeChat's
            // userinfo, and headimgurl points at a local placeholder image.
            return id == null ? o("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest")
                    : o("openid", id.s("openid"), "nickname", id.s("nickname"), "headimgurl", img("wechat" + id.i("id")), "unionid", id.s("unionid"));
        });
    }

    static Raw raw(String s) {
        return new Raw("text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    /** Keeps the uploaded "file" (a multipart file, or Base64 text) as the user's file of the given type. */
    Row store(Req r, int type) {
        byte[] data = r.files.get("file");
        String name = r.fileNames.get("file");
        if (data == null && !r.s("file").isEmpty()) {
            try {
                data = Base64.getMimeDecoder().decode(r.s("file"));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        if (data == null || data.length == 0) return null;
        String ext = !r.s("filetype").isEmpty() ? r.s("filetype").replace(".", "")
                : name != null && name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : type == 1 ? "jpg" : "mp3";
        Row f = add(files, "uid", me(r), "type", type, "size", (long) data.length, "duration", r.s("duration"), "dirid", r.s("dirid"));
        String blob = f.i("id") + "." + ext;
        blobs.put(blob, data);
        f.putAll(o("name", name != null ? name : blob, "blob", blob, "url", base + "/upload/" + blob));
        return f;
    }

    Object albumSet(Req r, String key, int fileType) {
        Row w = find(works, r.i("albumid")), f = find(files, r.i(key));
        if (w == null || w.i("uid") != me(r)) return err(-1, "相册不存在");
        if (f == null || f.i("uid") != me(r) || f.i("type") != fileType) return err(-1, "文件不存在");
        w.put(key, f.i("id"));
        return ok("msg", "设置成功");
    }

    boolean mine(Req r, Row row) {
        return row != null && row.i("uid") == me(r);
    }

    /** The user's articles: all for the user, public ones for others. */
    List<Row> articles(Row u, int me) {
        return where(works, w -> w.i("uid") == u.i("id") && w.i("isarticle") == 1 && (w.i("uid") == me || w.i("ispublic") == 1));
    }

    Object people(Req r, String by, String other) {
        Row u = target(r);
        if (u == null) return r.s("uid").isEmpty() ? err(-16) : err(-1, "用户不存在");
        return page(r, where(follows, f -> f.i(by) == u.i("id")).stream().map(f -> find(users, f.i(other)))
                .filter(x -> x != null).map(x -> user(x, me(r))).collect(Collectors.toList()));
    }

    Object records(Req r, List<Row> table) {
        List<Map<String, Object>> l = where(table, x -> x.i("uid") == me(r) && find(works, x.i("workid")) != null).stream().map(x -> {
            Map<String, Object> m = record(x, find(works, x.i("workid")), me(r));
            m.put("isdel", 1);
            return m;
        }).collect(Collectors.toList());
        return page(r, l, "count", l.size());
    }

    Row wx(Req r) {
        // A token is matched only by value and never expires, although expires_in says 7200
        // seconds as WeChat's do. A missing openid matches any identity, whereas WeChat's sns/auth
        // and sns/userinfo require the openid parameter.
        return first(wechat, x -> x.s("token").equals(r.s("access_token")) && !r.s("access_token").isEmpty()
                && (r.s("openid").isEmpty() || x.s("openid").equals(r.s("openid"))));
    }

    Object wxToken(Row id) {
        id.put("token", UUID.randomUUID().toString().replace("-", ""));
        id.put("refresh", UUID.randomUUID().toString().replace("-", ""));
        // scope is always snsapi_userinfo, while WeChat reports the scope the user granted.
        return o("access_token", id.s("token"), "expires_in", 7200, "refresh_token", id.s("refresh"), "openid", id.s("openid"),
                "scope", "snsapi_userinfo", "unionid", id.s("unionid"));
    }
}
