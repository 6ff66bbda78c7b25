// Stand-in for the app maker's server, which can't be had: a small working server on loopback that
// answers the endpoints the app calls, from the request and its own state (users, coins, records),
// dates through cn.6tail lunar, and content from stubs/server/data/content.json.
package com.mm.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nlf.calendar.Holiday;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarTime;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.HolidayUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;

public class StubServer {

    public static final int DEFAULT_PORT = 8765;

    /** The data the server ships: stubs/server/data, or the folder the system property stubserver.data names. */
    static final Path DATA = Paths.get(System.getProperty("stubserver.data", "stubs/server/data")).toAbsolutePath().normalize();

    /** Coins per yuan, and what each activity gives. */
    static final int COINS_PER_YUAN = 10000;
    static final int[] CHECKIN_PRIZES = {100, 150, 200, 250, 300, 400, 1000};
    static final Map<String, Integer> ACTIVITY_SCORES = Map.of("2", 50, "3", 100, "21", 200);
    /** The withdrawal amounts in yuan, as score_tx lists them. */
    static final String[] WITHDRAW_AMOUNTS = {"0.3", "1", "5", "10", "20", "50"};

    private static StubServer running;

    private final HttpServer http;
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    final Map<String, User> usersByOpenId = new ConcurrentHashMap<>();
    /** What the statistics endpoints were sent, by path. */
    final Map<String, List<String>> statistics = new ConcurrentHashMap<>();
    /** The texts that were asked to be spoken. */
    public final List<String> spoken = new CopyOnWriteArrayList<>();
    /** The feedback texts that were sent. */
    public final List<String> feedback = new CopyOnWriteArrayList<>();
    private final JsonObject content;

    static class User {
        int id;
        String token;
        String openid;
        String nickname;
        String headimgurl;
        String sex;
        long regtime;
        int score;
        final Map<String, Integer> todayJoins = new HashMap<>();
        String today = "";
        int streak;
        String lastCheckin = "";
        final List<Map<String, Object>> coinLog = new CopyOnWriteArrayList<>();
        final List<Map<String, Object>> withdrawals = new CopyOnWriteArrayList<>();
    }

    /** Starts the server on loopback unless one already answers on that port; returns the one running. */
    public static synchronized StubServer start(int port) throws IOException {
        if (running == null) running = new StubServer(port);
        return running;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("stub server on http://127.0.0.1:" + port + "/");
    }

    private StubServer(int port) throws IOException {
        content = JsonParser.parseString(new String(Files.readAllBytes(DATA.resolve("content.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        HolidayUtil.fix(content.get("holidays").getAsString());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::handle);
        routes();
        http.start();
    }

    public void stop() {
        http.stop(0);
        running = null;
    }

    /** What the statistics endpoint at path (e.g. "/behavior") has been sent. */
    public List<String> statistics(String path) {
        return statistics.getOrDefault(path, new ArrayList<>());
    }

    // ---------------------------------------------------------------- plumbing

    private void handle(HttpExchange ex) throws IOException {
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith("/files/") && path.endsWith(".png")) {
                body = Files.readAllBytes(DATA.resolve("placeholder.png"));
                type = "image/png";
            } else if (path.equals("/files/light.json")) {
                body = Files.readAllBytes(DATA.resolve("light.json"));
            } else if (path.startsWith("/files/")) {
                body = ("placeholder package " + path).getBytes(StandardCharsets.UTF_8);
                type = "application/octet-stream";
            } else if (path.equals("/ad") || path.equals("/start") || path.equals("/duration") || path.equals("/behavior")) {
                statistics.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(raw);
                body = "{\"error\":0,\"message\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            } else if (!path.startsWith("/api/") && !routes.containsKey(path)) {
                body = page(path, ex.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
                String contentType = ex.getRequestHeaders().getFirst("Content-Type");
                if (contentType != null && contentType.contains("json") && !raw.isEmpty()) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(raw).getAsJsonObject().entrySet()) {
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                } else {
                    params.putAll(parse(raw));
                }
                Function<Map<String, String>, Object> route = routes.get(path);
                Object answer;
                if (route == null) answer = error(404, "unknown endpoint " + path);
                else if (params.containsKey("sign") && params.containsKey("time") && !signed(params)) answer = error(403, "签名错误");
                else answer = route.apply(params);
                if (answer instanceof byte[]) {
                    body = (byte[]) answer;
                    type = "audio/mpeg";
                } else if (answer instanceof String) {
                    body = ((String) answer).getBytes(StandardCharsets.UTF_8);
                    type = "text/plain; charset=utf-8";
                } else {
                    body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            body = new Gson().toJson(error(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The stand-in for one of the maker's web pages (tools, agreements, the site): says which page it is and what it was asked. */
    static String page(String path, String rawQuery) {
        StringBuilder rows = new StringBuilder();
        for (Map.Entry<String, String> e : parse(rawQuery).entrySet()) {
            rows.append("<li>").append(html(e.getKey())).append(" = ").append(html(e.getValue())).append("</li>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(path) + "</title></head><body>"
                + "<h3>" + html(path) + "</h3><p>这是服务器页面 " + html(path) + " 的替身页。</p>"
                + (rows.length() == 0 ? "<p>没有参数</p>" : "<ul>" + rows + "</ul>") + "</body></html>";
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Map<String, String> parse(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's ParamSigner: md5 of every other parameter as key=value, sorted by key, joined with "&". */
    static boolean signed(Map<String, String> params) {
        StringBuilder source = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getKey().equals("sign")) continue;
            if (source.length() > 0) source.append('&');
            source.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(source.toString()).equals(params.get("sign"));
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", 0);
        m.put("message", "ok");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> error(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", code);
        m.put("message", message);
        return m;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        routes.put("/api/user/wxreg", this::register);
        routes.put("/api/user/wxget", p -> withUser(p.get("token"), this::profile));
        routes.put("/api/wx/wxactivityjoin", p -> withUser(p.get("usertoken"), u -> join(u, p.get("typeid"))));
        routes.put("/api/wx/wxactivitylog", p -> withUser(firstOf(p, "usertoken", "token"), u -> ok(new ArrayList<>(u.coinLog))));
        routes.put("/api/wx/jili2", this::rewardCredit);
        routes.put("/api/bx/sent", p -> withUser(p.get("usertoken"), u -> withdraw(u, p)));
        routes.put("/api/user/feedback", p -> {
            feedback.add(p.get("content"));
            return ok("ok");
        });
        routes.put("/api/bx/get", p -> withUser(firstOf(p, "usertoken", "token"), u -> ok(u.withdrawals)));
        routes.put("/api/versions", p -> {
            JsonObject v = content.getAsJsonObject("version").deepCopy();
            JsonObject r = v.getAsJsonObject("result");
            r.addProperty("down_url", base() + r.get("down_url").getAsString());
            return ok(v);
        });
        routes.put("/api/data/fxtree", p -> ok(here(content.get("fxtree").deepCopy())));
        routes.put("/api/article/click", p -> ok("ok"));
        routes.put("/api/lunar/main", this::month);
        // The address and city are fixed to this machine for every caller, where a lookup of this
        // shape reports the caller's own address.
        routes.put("/cityjson", p -> "var returnCitySN = {\"cip\": \"127.0.0.1\", \"cid\": \"000000\", \"cname\": \"本机\"};");
        routes.put("/api/lunar/jieri", this::holidays);
        routes.put("/api/lunar/hours", this::hours);
        routes.put("/api/lunar/tips", this::tip);
        routes.put("/api/weather/caiyun", this::weather);
        routes.put("/api/tsn/baidutextaudio", p -> speech(p.get("tex")));
        routes.put("/api/mini/articlelist", this::articles);
        routes.put("/api/wnl/article", this::feed);
        routes.put("/article", p -> {
            for (JsonElement a : content.getAsJsonArray("articles")) {
                if (a.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) return a.getAsJsonObject().get("intro").getAsString();
            }
            return "没有这篇文章";
        });
        routes.put("/api/lunar/cookbookshow", this::cookbook);
        routes.put("/api/mini/jieri", this::buddhistFestivals);
        routes.put("/api/lunar/zeji", this::goodDays);
        routes.put("/api/wnl/yijilist2", p -> ok(content.get("yiji")));
    }

    /** This server's address, with a closing slash. */
    String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The config tree with its links and pictures ("/tools/...", "/files/...") made addresses here; class names stay. */
    private JsonElement here(JsonElement tree) {
        for (JsonElement module : tree.getAsJsonArray()) {
            for (JsonElement type : module.getAsJsonObject().getAsJsonArray("sub_types")) {
                for (JsonElement item : type.getAsJsonObject().getAsJsonArray("sub_datas")) {
                    for (String key : new String[]{"url", "images"}) {
                        String v = item.getAsJsonObject().get(key).getAsString();
                        if (v.startsWith("/")) item.getAsJsonObject().addProperty(key, base() + v.substring(1));
                    }
                }
            }
        }
        return tree;
    }

    private static String firstOf(Map<String, String> p, String... keys) {
        for (String k : keys) if (p.get(k) != null) return p.get(k);
        return null;
    }

    private Object withUser(String token, Function<User, Object> f) {
        User u = token == null ? null : usersByToken.get(token);
        if (u == null) return error(401, "请先登录");
        synchronized (u) {
            if (!u.today.equals(today())) {
                u.today = today();
                u.todayJoins.clear();
            }
            return f.apply(u);
        }
    }

    private Object register(Map<String, String> p) {
        String openid = p.get("openid");
        if (openid == null || openid.isEmpty()) return error(400, "缺少openid");
        User u = usersByOpenId.computeIfAbsent(openid, k -> {
            User n = new User();
            n.id = usersByOpenId.size() + 1;
            n.openid = k;
            n.regtime = System.currentTimeMillis() / 1000;
            return n;
        });
        u.nickname = p.get("nickname");
        u.headimgurl = p.get("headimgurl");
        u.sex = p.get("sex");
        if (u.token != null) usersByToken.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(u.token, u);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", u.token);
        return ok(data);
    }

    private Object profile(User u) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", String.valueOf(u.id));
        d.put("token", u.token);
        d.put("nickname", u.nickname);
        d.put("headimgurl", u.headimgurl);
        d.put("score", String.valueOf(u.score));
        d.put("score_title", "我的金币");
        int todayAdd = 0;
        String day = today();
        for (Map<String, Object> e : u.coinLog) if (String.valueOf(e.get("time")).startsWith(day) && (Integer) e.get("score") > 0) todayAdd += (Integer) e.get("score");
        d.put("score_today_add", String.valueOf(todayAdd));
        d.put("score_tx", String.join("_", WITHDRAW_AMOUNTS));
        d.put("issigned", day.equals(u.lastCheckin) ? "1" : "0");
        d.put("goldcoin_1yuan", String.valueOf(COINS_PER_YUAN));
        // the seven days' check-in prizes, as the check-in dialog lists them
        d.put("goldcoin_sign_in_new", Arrays.stream(CHECKIN_PRIZES).mapToObj(String::valueOf).collect(Collectors.joining(",")));
        d.put("regtime", String.valueOf(u.regtime));
        return ok(d);
    }

    private static int nextStreak(User u) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        if (today().equals(u.lastCheckin)) return u.streak;
        return yesterday.equals(u.lastCheckin) ? u.streak % CHECKIN_PRIZES.length + 1 : 1;
    }

    private void credit(User u, int score, String name) {
        u.score += score;
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("name", name);
        e.put("score", score);
        e.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        e.put("state", score >= 0 ? "收入" : "支出");
        u.coinLog.add(0, e);
    }

    /** typeid 19: the daily check-in, once a day, its prize growing with the streak; 2, 3, 21: a read, a share, a video, once a day each. */
    private Object join(User u, String typeid) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", typeid);
        boolean again = false;
        if ("19".equals(typeid)) {
            // a second check-in the same day credits nothing and answers with the day's streak
            again = today().equals(u.lastCheckin);
            int prize = 0;
            if (!again) {
                u.streak = nextStreak(u);
                u.lastCheckin = today();
                prize = CHECKIN_PRIZES[u.streak - 1];
                credit(u, prize, "签到");
            }
            d.put("typename", "签到");
            d.put("score", prize);
            d.put("usescore", prize);
            d.put("myjointimes", u.streak);
            d.put("info", again ? "今天已签到" : "连续签到" + u.streak + "天");
            Map<String, Object> rule = new LinkedHashMap<>();
            rule.put("all_num", u.streak);
            rule.put("the_num", u.streak);
            rule.put("rule_type", "new");
            rule.put("setscore", prize);
            d.put("apidata", rule);
        } else if (ACTIVITY_SCORES.containsKey(typeid)) {
            if (u.todayJoins.containsKey(typeid)) return error(1, "今天已领取");
            int score = ACTIVITY_SCORES.get(typeid);
            u.todayJoins.put(typeid, score);
            String name = "2".equals(typeid) ? "阅读文章" : "3".equals(typeid) ? "分享" : "看视频";
            credit(u, score, name);
            d.put("typename", name);
            d.put("score", String.valueOf(score));
            d.put("usescore", String.valueOf(score));
        } else {
            return error(400, "未知活动 " + typeid);
        }
        d.put("myscore", u.score);
        d.put("status", again ? 0 : 1);
        return ok(d);
    }

    /** A rewarded video's credit: its sign is md5(trans_id + "#$@" + yyyy-MMdd); 100 coins, once per trans_id. */
    private Object rewardCredit(Map<String, String> p) {
        String transId = p.get("trans_id");
        String expected = transId == null ? null : md5(transId + "#$@" + new SimpleDateFormat("yyyy-MMdd").format(new Date()));
        if (expected == null || !expected.equals(p.get("sign"))) return error(403, "签名错误");
        return withUser(p.get("extra"), u -> {
            for (Map<String, Object> e : u.coinLog) if (transId.equals(e.get("trans_id"))) return ok("ok");
            credit(u, 100, "看视频奖励");
            u.coinLog.get(0).put("trans_id", transId);
            return ok("ok");
        });
    }

    /** Takes score coins for cash when they are one of the listed amounts and the balance holds them, and records the withdrawal. */
    private Object withdraw(User u, Map<String, String> p) {
        int score;
        try {
            score = Integer.parseInt(p.get("score"));
        } catch (Exception e) {
            return error(400, "金额错误");
        }
        // only the listed amounts (score_tx), in coins
        boolean listed = false;
        for (String a : WITHDRAW_AMOUNTS) listed |= new java.math.BigDecimal(a).multiply(new java.math.BigDecimal(COINS_PER_YUAN)).intValueExact() == score;
        if (!listed) return error(400, "金额错误");
        if (score > u.score) return error(2, "金币不足");
        credit(u, -score, "提现");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", String.valueOf(u.withdrawals.size() + 1));
        r.put("userid", String.valueOf(u.id));
        r.put("score", String.valueOf(score));
        r.put("exchange_rate", String.valueOf(COINS_PER_YUAN));
        r.put("rmb", new java.math.BigDecimal(score).divide(new java.math.BigDecimal(COINS_PER_YUAN), 2, java.math.RoundingMode.DOWN).toPlainString());
        r.put("user_account_type", p.get("type"));
        r.put("user_account", p.get("account"));
        r.put("user_real_name", p.get("realname"));
        r.put("status", "0");
        r.put("status_explain", "审核中");
        r.put("addtime", System.currentTimeMillis() / 1000);
        r.put("updtime", System.currentTimeMillis() / 1000);
        u.withdrawals.add(0, r);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("result", "ok");
        d.put("score", u.score);
        return ok(d);
    }

    // ---------------------------------------------------------------- almanac

    /** A month of days (year, month): solar and lunar dates, gan-zhi, yi/ji and the holidays. */
    private Object month(Map<String, String> p) {
        int y = Integer.parseInt(p.get("year")), m = Integer.parseInt(p.get("month"));
        List<Map<String, Object>> list = new ArrayList<>();
        Solar s = Solar.fromYmd(y, m, 1);
        String today = today();
        while (s.getMonth() == m) {
            list.add(day(s, today));
            s = s.next(1);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("list", list);
        return ok(d);
    }

    static Map<String, Object> day(Solar s, String today) {
        Lunar l = s.getLunar();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("gregorian_year", s.getYear());
        d.put("gregorian_month", s.getMonth());
        d.put("gregorian_day", s.getDay());
        d.put("week_day", "星期" + s.getWeekInChinese());
        d.put("zodiac_animal", l.getYearShengXiao());
        d.put("constellation", s.getXingZuo() + "座");
        d.put("jie_qi_24", l.getJieQi());
        d.put("ganzhi_year", l.getYearInGanZhi());
        d.put("ganzhi_month", l.getMonthInGanZhi());
        d.put("ganzhi_day", l.getDayInGanZhi());
        d.put("lunar_year", l.getYearInChinese());
        d.put("lunar_month", l.getMonthInChinese() + "月");
        d.put("lunar_day", l.getDayInChinese());
        d.put("is_leap", l.getMonth() < 0 ? "1" : "0");
        Holiday h = HolidayUtil.getHoliday(s.getYear(), s.getMonth(), s.getDay());
        d.put("holiday_status", h == null ? 0 : h.isWork() ? 2 : 1);
        d.put("holiday_name", h == null ? "" : h.getName());
        d.put("current", s.toYmd().equals(today) ? "1" : "0");
        d.put("good_for", String.join(" ", l.getDayYi()));
        d.put("bad_for", String.join(" ", l.getDayJi()));
        d.put("peng_zu_bai_ji", l.getPengZuGan() + " " + l.getPengZuZhi());
        d.put("fetal_god_divination", l.getDayPositionTai());
        d.put("five_elements_year", l.getYearNaYin());
        d.put("five_elements_month", l.getMonthNaYin());
        d.put("five_elements_day", l.getDayNaYin());
        d.put("chong", l.getDayChongDesc());
        d.put("sha", l.getDaySha());
        d.put("liu_yao", l.getLiuYao());
        d.put("twelve_gods", l.getZhiXing());
        List<String> festivals = new ArrayList<>(s.getFestivals());
        festivals.addAll(l.getFestivals());
        d.put("holiday_desc", String.join(" ", festivals));
        return d;
    }

    /** The next num holidays from from_date (yyyy-MM-dd), with the days left until each. */
    private Object holidays(Map<String, String> p) {
        String from = p.getOrDefault("from_date", today());
        int num = Integer.parseInt(p.getOrDefault("num", "3"));
        String[] ymd = from.split("-");
        Solar s = Solar.fromYmd(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < 400 && list.size() < num; i++) {
            Solar d = s.next(i);
            Lunar l = d.getLunar();
            List<String> festivals = new ArrayList<>(d.getFestivals());
            festivals.addAll(l.getFestivals());
            String jieqi = l.getJieQi();
            if (festivals.isEmpty() && jieqi.isEmpty()) continue;
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("solarday", d.toYmd());
            e.put("lunarday", l.getMonthInChinese() + "月" + l.getDayInChinese());
            e.put("days", i);
            e.put("week_str", "星期" + d.getWeekInChinese());
            Map<String, Object> sub = new LinkedHashMap<>();
            sub.put("type", festivals.isEmpty() ? "jieqi" : "jieri");
            sub.put("festivals", festivals.isEmpty() ? jieqi : String.join(" ", festivals));
            Holiday h = HolidayUtil.getHoliday(d.getYear(), d.getMonth(), d.getDay());
            sub.put("holidaynum", h != null && !h.isWork() ? HolidayUtil.getHolidaysByTarget(h.getTarget()).stream().filter(x -> !x.isWork()).count() : 0);
            List<Object> subs = new ArrayList<>();
            subs.add(sub);
            e.put("sub", subs);
            list.add(e);
        }
        return ok(list);
    }

    /** The meridian on duty in each double-hour (子 to 亥) and what to do then, by traditional regimen. */
    static final String[][] HOURS = {
            {"胆经当令", "子时宜安睡，养胆护阳"}, {"肝经当令", "丑时宜熟睡，养肝藏血"}, {"肺经当令", "寅时宜深睡，养肺调息"},
            {"大肠经当令", "卯时宜起床饮水，利于排便"}, {"胃经当令", "辰时宜吃早餐，养胃"}, {"脾经当令", "巳时宜工作学习，健脾"},
            {"心经当令", "午时宜小憩，养心"}, {"小肠经当令", "未时宜饮水，助消化"}, {"膀胱经当令", "申时宜多饮水，利排泄"},
            {"肾经当令", "酉时宜少劳累，养肾"}, {"心包经当令", "戌时宜放松心情，散步"}, {"三焦经当令", "亥时宜准备入睡，静养"}};

    /** The double-hour h (0 = 子 ... 11 = 亥) of today: its time range, the meridian on duty and its regimen advice. */
    private Object hours(Map<String, String> p) {
        int h = Integer.parseInt(p.getOrDefault("h", "0"));
        if (h < 0 || h > 11) return error(400, "时辰错误");
        // from 亥 on, today's 子 still to come or under way is the late one (23:00-23:59), the last item
        LunarTime t = Solar.fromDate(new Date()).getLunar().getTimes().get(h == 0 && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 21 ? 12 : h);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", String.valueOf(h));
        d.put("name", t.getZhi() + "时");
        d.put("time", t.getMinHm() + "-" + t.getMaxHm());
        d.put("range", List.of(t.getMinHm(), t.getMaxHm()));
        d.put("dyjl", HOURS[h][0]);
        d.put("ystx", HOURS[h][1]);
        d.put("total", t.getGanZhi() + "时 " + t.getTianShenLuck() + " 宜" + String.join(" ", t.getYi()));
        return ok(Map.of("list", List.of(d)));
    }

    /**
     * The spoken text as audio. Speech synthesis can't be had here: the answer is a WAV file of
     * silence as long as the text would take to read (a fifth of a second a character).
     */
    private Object speech(String text) {
        if (text == null || text.isEmpty()) return error(400, "没有文本");
        spoken.add(text);
        int rate = 8000, samples = rate * text.length() / 5;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) wav.put((byte) 128);
        return wav.array();
    }

    // ---------------------------------------------------------------- articles, recipes, festivals

    /** The first s articles of the category typeid, each with the address of its page here. */
    private Object articles(Map<String, String> p) {
        List<JsonObject> channel = channel(p.get("typeid"));
        int count = Integer.parseInt(p.getOrDefault("s", "10"));
        return ok(Map.of("lists", channel.subList(0, Math.min(count, channel.size()))));
    }

    /** A page of the news feed of channel typeid: pn articles from page p on, wrapping round. */
    private Object feed(Map<String, String> p) {
        List<JsonObject> channel = channel(p.get("typeid"));
        int size = Integer.parseInt(p.getOrDefault("pn", "12")), page = Integer.parseInt(p.getOrDefault("p", "1"));
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < Math.min(size, channel.size()); i++) {
            JsonObject o = channel.get(((page - 1) * size + i) % channel.size()).deepCopy();
            // every third article is shown with three pictures
            boolean three = o.get("id").getAsInt() % 3 == 0;
            o.addProperty("imagescount", three ? 3 : 1);
            if (three) {
                com.google.gson.JsonArray images = new com.google.gson.JsonArray();
                for (int k = 1; k <= 3; k++) images.add(base() + "files/article" + o.get("id").getAsString() + "_" + k + ".png");
                o.add("images", images);
            }
            list.add(o);
        }
        return ok(list);
    }

    /** Copies of the articles of category typeid, each with the address of its page here. */
    private List<JsonObject> channel(String typeid) {
        List<JsonObject> channel = new ArrayList<>();
        for (JsonElement a : content.getAsJsonArray("articles")) {
            JsonObject o = a.getAsJsonObject().deepCopy();
            if (!o.get("typeid").getAsString().equals(typeid)) continue;
            o.addProperty("url", base() + "article?id=" + o.get("id").getAsString());
            channel.add(o);
        }
        return channel;
    }

    /** Today's regimen tip, a different one each day of the year, with the picture address (prefix and suffix) of its fruit and food. */
    private Object tip(Map<String, String> p) {
        com.google.gson.JsonArray all = content.getAsJsonArray("tips");
        JsonObject t = all.get(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % all.size()).getAsJsonObject().deepCopy();
        t.addProperty("the_date", today());
        com.google.gson.JsonArray img = new com.google.gson.JsonArray();
        img.add(base() + "files/food/");
        img.add(".png");
        t.add("imgpath", img);
        return ok(t);
    }

    /** n recipes, a different set each day of the year. */
    private Object cookbook(Map<String, String> p) {
        int n = Integer.parseInt(p.getOrDefault("n", "2"));
        com.google.gson.JsonArray all = content.getAsJsonArray("cookbook");
        int start = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < n && i < all.size(); i++) list.add(all.get((start + i) % all.size()));
        return ok(list);
    }

    /** The Buddhist festivals of theday (yyyy-MM-dd) by the Buddhist calendar of cn.6tail lunar. */
    private Object buddhistFestivals(Map<String, String> p) {
        String[] ymd = p.getOrDefault("theday", today()).split("-");
        Lunar lunar = Solar.fromYmd(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])).getLunar();
        List<Object> list = new ArrayList<>();
        List<com.nlf.calendar.FotoFestival> festivals = com.nlf.calendar.Foto.fromLunar(lunar).getFestivals();
        for (int i = 0; i < festivals.size(); i++) {
            list.add(Map.of("id", String.format("%02d%02d%d", Math.abs(lunar.getMonth()), lunar.getDay(), i), "title", festivals.get(i).getName()));
        }
        return ok(list);
    }

    /** The days from from_date to to_date (y-M-d, both included) whose yi holds yi_word, by cn.6tail lunar. */
    private Object goodDays(Map<String, String> p) {
        String[] from = p.getOrDefault("from_date", today()).split("-"), to = p.getOrDefault("to_date", today()).split("-");
        String word = p.getOrDefault("yi_word", "");
        Solar day = Solar.fromYmd(Integer.parseInt(from[0]), Integer.parseInt(from[1]), Integer.parseInt(from[2]));
        Solar end = Solar.fromYmd(Integer.parseInt(to[0]), Integer.parseInt(to[1]), Integer.parseInt(to[2]));
        Solar now = Solar.fromDate(new Date());
        List<Object> list = new ArrayList<>();
        for (; !day.isAfter(end) && list.size() < 400; day = day.next(1)) {
            Lunar lunar = day.getLunar();
            if (word.isEmpty() || !lunar.getDayYi().contains(word)) continue;
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("gregorian_year", day.getYear());
            d.put("gregorian_month", day.getMonth());
            d.put("gregorian_day", day.getDay());
            d.put("lunar_month", lunar.getMonthInChinese() + "月");
            d.put("lunar_day", lunar.getDayInChinese());
            d.put("days", day.subtract(now));
            d.put("gzy", lunar.getYearInGanZhi() + "年");
            d.put("gzm", lunar.getMonthInGanZhi() + "月");
            d.put("gzd", lunar.getDayInGanZhi() + "日");
            d.put("luck", lunar.getDayTianShenLuck());
            d.put("shiershen", lunar.getZhiXing());
            d.put("zhishen", lunar.getDayTianShen());
            d.put("xinxiu", lunar.getXiu() + lunar.getZheng() + lunar.getAnimal());
            d.put("shengxiao", lunar.getYearShengXiao());
            list.add(d);
        }
        return ok(list);
    }

    // ---------------------------------------------------------------- weather

    static final String[] SKYCONS = {"CLEAR_DAY", "PARTLY_CLOUDY_DAY", "CLOUDY", "LIGHT_RAIN", "MODERATE_RAIN", "HEAVY_RAIN"};
    static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    /**
     * A forecast for the place (adcode, or jwd "lng,lat") from a seasonal model: the mean
     * temperature follows the day of the year and the latitude, and each day's sky, spread and
     * wind come from a generator seeded by the place and the date, so one place and day always
     * get the same weather. Days run from yesterday, dailysteps of them.
     */
    private Object weather(Map<String, String> p) {
        String place = p.getOrDefault("adcode", "");
        // With an adcode the latitude stays 30, so every adcode gets the same temperature curve
        // and sun times, differing only by the seeded noise; a real forecast is for the named
        // area.
        double lat = 30;
        if (place.isEmpty()) {
            place = p.getOrDefault("jwd", "");
            String[] c = place.split(",");
            if (c.length != 2) return error(400, "缺少地区");
            lat = Double.parseDouble(c[1]);
        }
        int steps = Integer.parseInt(p.getOrDefault("dailysteps", "15"));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -1);
        List<Object> temps = new ArrayList<>(), skycon = new ArrayList<>(), night = new ArrayList<>(), wind = new ArrayList<>(), aqi = new ArrayList<>(), astro = new ArrayList<>();
        int max1 = 0, min1 = 0;
        String sky1 = "";
        for (int i = 0; i < steps; i++, day.add(Calendar.DAY_OF_YEAR, 1)) {
            // spread the seeds: java.util.Random gives nearly the same first numbers for neighbouring seeds
            java.util.Random r = new java.util.Random((place.hashCode() * 31L + day.get(Calendar.YEAR) * 400L + day.get(Calendar.DAY_OF_YEAR)) * 0x9E3779B97F4A7C15L);
            int doy = day.get(Calendar.DAY_OF_YEAR);
            double mean = 15 - (lat - 30) * 0.8 - 12 * Math.cos(2 * Math.PI * (doy - 15) / 365.0) + r.nextInt(7) - 3;
            int max = (int) Math.round(mean + 5), min = (int) Math.round(mean - 4);
            String sky = SKYCONS[r.nextInt(SKYCONS.length)];
            if (mean < 2 && sky.contains("RAIN")) sky = sky.replace("RAIN", "SNOW");
            String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + "T00:00+08:00";
            temps.add(Map.of("date", date, "max", max + ".0", "min", min + ".0", "avg", (max + min) / 2 + ".0"));
            skycon.add(Map.of("date", date, "value", sky));
            night.add(Map.of("date", date, "value", sky.replace("DAY", "NIGHT")));
            wind.add(Map.of("date", date, "avg", Map.of("speed_direction", DIRECTIONS[r.nextInt(8)], "speed_level", List.of(String.valueOf(1 + r.nextInt(5))))));
            aqi.add(Map.of("date", date, "avg", String.valueOf(20 + r.nextInt(120))));
            // sunrise and sunset from the solar declination for the latitude
            double decl = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (284 + doy) / 365.0);
            double half = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, -Math.tan(Math.toRadians(lat)) * Math.tan(decl))))) / 15;
            astro.add(Map.of("date", date, "sunrise", Map.of("time", hm(12 - half)), "sunset", Map.of("time", hm(12 + half))));
            if (i == 1) {
                max1 = max;
                min1 = min;
                sky1 = sky;
            }
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        boolean wet = sky1.contains("RAIN") || sky1.contains("SNOW");
        List<String> precipitation = new ArrayList<>();
        for (int m = 0; m < 120; m++) precipitation.add(wet ? String.valueOf(0.1 + (m % 30) / 100.0) : "0");
        Map<String, Object> realtime = new LinkedHashMap<>();
        realtime.put("temperature", String.valueOf(min1 + (max1 - min1) * (12 - Math.abs(hour - 14)) / 12.0));
        realtime.put("skycon", hour >= 6 && hour < 18 ? sky1 : sky1.replace("DAY", "NIGHT"));
        realtime.put("air_quality", Map.of("description", Map.of("chn", max1 % 3 == 0 ? "良" : "优", "usa", "")));
        Map<String, Object> daily = new LinkedHashMap<>();
        daily.put("temperature", temps);
        daily.put("skycon", skycon);
        daily.put("skycon_08h_20h", skycon);
        daily.put("skycon_20h_32h", night);
        daily.put("wind", wind);
        daily.put("air_quality", Map.of("aqi", aqi));
        daily.put("astro", astro);
        Map<String, Object> weather = new LinkedHashMap<>();
        weather.put("realtime", realtime);
        weather.put("minutely", Map.of("description", wet ? "未来两小时有降水" : "未来两小时不会有降水", "precipitation_2h", precipitation));
        weather.put("daily", daily);
        weather.put("alert", Map.of("content", max1 >= 35 ? List.of(Map.of("code", "0702", "title", "高温黄色预警", "description", "最高气温将达" + max1 + "℃")) : List.of()));
        String cold = max1 < 5 ? "寒冷" : max1 < 15 ? "较冷" : max1 < 25 ? "舒适" : "炎热";
        Map<String, Object> life = new LinkedHashMap<>();
        life.put("dressingIndex", index(cold, max1 < 15 ? "建议穿厚外套" : "建议穿单衣或薄外套"));
        life.put("ultravioletIndex", index(sky1.startsWith("CLEAR") ? "强" : "弱", sky1.startsWith("CLEAR") ? "外出请涂防晒霜" : "无需特别防护"));
        life.put("allergyIndex", index(wet ? "不易过敏" : "较易过敏", "过敏体质注意防护"));
        life.put("carWashingIndex", index(wet ? "不宜" : "适宜", wet ? "有降水，不宜洗车" : "天气较好，适宜洗车"));
        life.put("coldRiskIndex", index(max1 - min1 > 8 ? "易发" : "少发", "昼夜温差" + (max1 - min1) + "℃"));
        life.put("morningExerciseIndex", index(wet ? "不宜" : "适宜", wet ? "有降水，建议室内锻炼" : "适宜晨练"));
        life.put("travelIndex", index(wet ? "一般" : "适宜", "天气" + cold));
        life.put("anglingIndex", index(wet ? "不宜" : "适宜", wet ? "有降水，不宜垂钓" : "适宜垂钓"));
        Lunar lunar = Solar.fromDate(new Date()).getLunar();
        // Moonrise here starts at 06:00 on the first lunar day and moves 48 minutes later each
        // day, with moonset 12 hours after it, whatever the place; true moon times depend on
        // location.
        double rise = 6 + 0.8 * (lunar.getDay() - 1);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("weather", weather);
        data.put("lifeindex", life);
        data.put("moon", Map.of("moonrise", hm(rise % 24), "moonset", hm((rise + 12) % 24), "phase", lunar.getYueXiang()));
        return ok(data);
    }

    static List<Object> index(String desc, String detail) {
        return List.of(Map.of("desc", desc, "detail", detail));
    }

    static String hm(double hours) {
        int minutes = (int) Math.round(hours * 60);
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }
}
