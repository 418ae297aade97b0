// Stand-in for the app's backend and video servers (not served): one HTTP server on 127.0.0.1 that keeps real state.
package stub.server;

import com.dorrivik.guagua.utils.RequestUtil;
import com.dorrivik.guagua.utils.net.ReqUtils;
import com.dorrivik.guagua.utils.net.s;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Serves every ApiService endpoint (POST v1/..., form field "params" = s.set(url-encoded form),
 * signed by ReqUtils.getSign; reply {"data": hex(s.set(json))}) and the video endpoints the app
 * calls with plain OkHttp (v1/video/list, recommendList, smallVideoList: plain signed forms checked
 * with RequestUtil.sign; v1/video/detail?videoId=N; plain JSON replies). Requests are told apart by
 * path only, so any host routed here works. Coins turn into money at 10000 coins = 1 元.
 */
public class BackendServer {

    static final int[] SIGN_COINS = {100, 200, 300, 400, 500, 600, 1000};
    static final int[] SIGN_TIMES = {2, 3, 2, 2, 2, 2, 3};
    static final int NEW_BEE_COINS = 5000, PREROGATIVE_COINS = 500;
    static final long PREROGATIVE_ID = 2;
    static final int ROUNDS = 5, ROUND_SECONDS = 30, ROUND_COINS = 50, EGG_COINS = 300;
    static final long VIDEO_QUEST_COOLDOWN_MS = 5 * 60 * 1000;
    static final int CATALOGUE = 200, PAGE = 10;
    static final String[] CATEGORIES = {"搞笑", "生活", "美食", "旅行"};
    // type, title, coins per matched icon (six icons at most)
    static final Object[][] CARDS = {{"1", "幸运刮刮卡", 50}, {"2", "黄金刮刮卡", 100}, {"3", "钻石刮刮卡", 200}};
    // source, title, introduction, coins, dailyRepeats (0: once a day, or once ever for 6), collectionNeedVideo
    static final Object[][] QUESTS = {
            {2, "看视频领金币", "看完一段视频，每5分钟一次", 100, 10, false},
            {3, "刷首页视频", "今日看首页视频满3分钟", 150, 0, true},
            {4, "刷小视频", "今日看小视频满3分钟", 150, 0, false},
            {5, "刮刮卡达人", "今日刮开3张刮刮卡", 200, 0, false},
            {6, "绑定微信", "绑定微信账号", 1000, 0, false},
            {7, "参与活动", "在活动页完成任务", 300, 0, false},
            {8, "我的勋章", "查看已获得的勋章", 0, 0, false}};

    static class Account {
        String token, deviceId, nickname, avatar = "", unionId;
        long userId;
        boolean tourist = true, newBeeCollected, prerogativeCollected, wechatRewarded;
        int coins, todayCoins, cumulativeCoins;
        LocalDate day;
        int[] watchSeconds = new int[3];
        int[] questTimes = new int[9];
        boolean videoQuestReady;
        long lastVideoQuest = -VIDEO_QUEST_COOLDOWN_MS;
        int scratchedToday;
        LocalDate lastSignDay;
        int streak;
        boolean multipleCollected;
        int pos;
        Map<String, Integer> cardWins = new HashMap<>();   // card token -> coins, until paid
        Map<Long, Integer> multipliable = new HashMap<>(); // coinId -> coins, until multiplied
    }

    public Clock clock = Clock.systemDefaultZone();
    final Gson gson = new Gson();
    final Random random = new Random(7);
    final List<Account> accounts = new ArrayList<>();
    final Map<String, Integer> videoCursors = new HashMap<>();
    final int[] videoServed = new int[CATALOGUE + 1];
    long lastCoinId = 100;
    HttpServer server;

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String host = ex.getRequestHeaders().getFirst("Host");
        try {
            if (path.equals("/v1/video/detail")) {
                String query = ex.getRequestURI().getRawQuery();
                send(ex, 200, gson.toJson(detail(parseForm(query == null ? "" : query).get("videoId"), host)));
            } else if (path.startsWith("/v1/video/") && "POST".equals(ex.getRequestMethod())) {
                String device = ex.getRequestHeaders().getFirst("deviceId");
                send(ex, 200, gson.toJson(videoPage(path, parseForm(body), device, host)));
            } else if (path.startsWith("/v1/") && "POST".equals(ex.getRequestMethod())) {
                String json = gson.toJson(api(path.substring(4), parseForm(body)));
                send(ex, 200, gson.toJson(Map.of("data", hex(s.set(json)))));
            } else {
                send(ex, 404, "");   // media and anything else: nothing to play
            }
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e));
        }
    }

    // ---- the API ----

    Map<String, Object> api(String name, Map<String, String> form) {
        String params = form.get("params");
        if (params == null) return fail("1", "缺少参数");
        Map<String, String> p = parseForm(s.get(params));
        String sign = p.remove("sign");
        if (sign == null || !sign.equals(ReqUtils.getSign(p))) return fail("1", "签名错误");
        if (name.equals("system/info")) return ok(null);
        if (name.equals("account/init")) return ok(login(init(p)));
        if (name.equals("account/login/wechat")) return loginWechat(p);
        Account a = find(x -> x.token.equals(p.get("token")));
        if (a == null) return fail("1", "登录已失效，请重新打开应用");
        rollDay(a);
        switch (name) {
            case "account/getInfo": return ok(map("nickname", a.nickname, "avatar", a.avatar));
            case "account/getBalance": return ok(map("totalCoins", a.coins, "todayCoins", a.todayCoins,
                    "cumulativeCoins", a.cumulativeCoins, "todayVideoLength", a.watchSeconds[1] + a.watchSeconds[2],
                    "valuation", money(a.coins)));
            case "account/updateWatching": return updateWatching(a, p);
            case "account/checkNewBeeCoin": return ok(map("collected", a.newBeeCollected, "needVideo", true,
                    "canBeCollected", !a.newBeeCollected));
            case "account/collectNewBeeCoin": return collectNewBeeCoin(a, p);
            case "gold/collectMultipleCoin": return collectMultipleCoin(a, p);
            case "quests/getAll": return ok(quests(a));
            case "quests/getSignInfo": return ok(signInfo(a));
            case "quests/signIn": return signIn(a);
            case "quests/collectMultipleSignCoin": return multipleSignCoin(a);
            case "quests/completeWatching": return completeWatching(a);
            case "quests/collectQuestCoin": return collectQuestCoin(a, p);
            case "guagua/cards": return cards(a);
            case "guagua/instance": return cardInstance(a, p);
            case "guagua/win": return cardWin(a, p);
            case "timer/readState": return ok(readState(a));
            case "timer/report": return timerReport(a);
            case "timer/reportEggAward": return eggAward(a);
            default: return fail("404", "接口不存在: " + name);
        }
    }

    Account init(Map<String, String> p) {
        Account a = find(x -> x.token.equals(p.get("token")));
        String deviceToken = p.getOrDefault("deviceToken", "");
        if (a == null && !deviceToken.isEmpty()) a = find(x -> x.deviceId.equals(deviceToken));
        if (a == null) {
            a = new Account();
            a.userId = 10001 + accounts.size();
            a.token = UUID.randomUUID().toString().replace("-", "");
            a.deviceId = deviceToken.isEmpty() ? "device-" + a.userId : deviceToken;
            a.nickname = "游客" + a.userId;
            accounts.add(a);
        }
        return a;
    }

    Map<String, Object> loginWechat(Map<String, String> p) {
        String unionId = p.get("unionId");
        if (unionId == null || unionId.isEmpty()) return fail("1", "微信授权失败");
        Account a = find(x -> unionId.equals(x.unionId));
        if (a == null) {
            a = init(p);
            a.unionId = unionId;
        }
        a.tourist = false;
        if (!p.getOrDefault("nickname", "").isEmpty()) a.nickname = p.get("nickname");
        a.avatar = p.getOrDefault("avatar", "");
        return ok(login(a));
    }

    Map<String, Object> login(Account a) {
        return map("token", a.token, "status", 0, "tourist", a.tourist, "userId", a.userId,
                "deviceId", a.deviceId, "giftedCoinCollected", a.newBeeCollected);
    }

    Map<String, Object> updateWatching(Account a, Map<String, String> p) {
        int type = toInt(p.get("type")), seconds = toInt(p.get("length"));
        if ((type != 1 && type != 2) || seconds < 0) return fail("1", "参数错误");
        a.watchSeconds[type] += seconds;
        return ok(null);
    }

    Map<String, Object> collectNewBeeCoin(Account a, Map<String, String> p) {
        if (toInt(p.get("coinId")) == PREROGATIVE_ID) {
            if (a.prerogativeCollected) return fail("1", "特权金币已领取");
            a.prerogativeCollected = true;
            return ok(pay(a, PREROGATIVE_COINS, false));
        }
        if (a.newBeeCollected) return fail("1", "新人红包已领取");
        a.newBeeCollected = true;
        return ok(pay(a, NEW_BEE_COINS, false));
    }

    Map<String, Object> collectMultipleCoin(Account a, Map<String, String> p) {
        Integer coins = a.multipliable.remove((long) toInt(p.get("coinId")));
        if (coins == null) return fail("1", "奖励不存在或已翻倍");
        return ok(pay(a, coins, false));
    }

    // ---- sign-in: a 7-day streak, today's coins can be multiplied once ----

    int streak(Account a) {
        LocalDate today = LocalDate.now(clock);
        if (today.equals(a.lastSignDay)) return a.streak;
        return today.minusDays(1).equals(a.lastSignDay) && a.streak < 7 ? a.streak : 0;
    }

    Map<String, Object> signInfo(Account a) {
        boolean signedToday = LocalDate.now(clock).equals(a.lastSignDay);
        int streak = streak(a), todayIndex = signedToday ? streak - 1 : streak;
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            days.add(map("coins", SIGN_COINS[i], "times", SIGN_TIMES[i], "signed", i < streak,
                    "today", i == todayIndex, "multipleCollected", i == todayIndex && signedToday && a.multipleCollected));
        }
        return map("continuousSignNumber", streak, "totalCoins", a.coins, "valuation", money(a.coins),
                "all7Signs", days, "prerogativeCoin", a.prerogativeCollected ? null
                        : map("number", PREROGATIVE_COINS, "needVideo", true, "id", String.valueOf(PREROGATIVE_ID)));
    }

    Map<String, Object> signIn(Account a) {
        if (LocalDate.now(clock).equals(a.lastSignDay)) return fail("-3", "今日已签到");
        a.streak = streak(a) + 1;
        a.lastSignDay = LocalDate.now(clock);
        a.multipleCollected = false;
        Map<String, Object> data = pay(a, SIGN_COINS[a.streak - 1], false);
        data.put("multipliable", SIGN_TIMES[a.streak - 1] > 1);
        return ok(data);
    }

    Map<String, Object> multipleSignCoin(Account a) {
        if (!LocalDate.now(clock).equals(a.lastSignDay)) return fail("1", "今日还未签到");
        if (a.multipleCollected) return fail("1", "今日已翻倍");
        a.multipleCollected = true;
        return ok(pay(a, SIGN_COINS[a.streak - 1] * (SIGN_TIMES[a.streak - 1] - 1), false));
    }

    // ---- quests: status 0 to do, 1 ready to collect, 2 done ----

    int questStatus(Account a, Object[] q) {
        int source = (int) q[0], repeats = (int) q[4];
        if (source == 6 ? a.wechatRewarded : a.questTimes[source] >= Math.max(repeats, 1)) return 2;
        boolean ready;
        switch (source) {
            case 2: ready = a.videoQuestReady; break;
            case 3: ready = a.watchSeconds[1] >= 180; break;
            case 4: ready = a.watchSeconds[2] >= 180; break;
            case 5: ready = a.scratchedToday >= 3; break;
            case 6: ready = a.unionId != null; break;
            default: ready = false;   // 7 and 8 are done on web pages this server doesn't serve
        }
        return ready ? 1 : 0;
    }

    List<Object> quests(Account a) {
        List<Object> list = new ArrayList<>();
        for (Object[] q : QUESTS) {
            list.add(map("source", q[0], "title", q[1], "introduction", q[2], "coins", q[3], "dailyRepeats", q[4],
                    "completionTimes", a.questTimes[(int) q[0]], "status", questStatus(a, q), "collectionNeedVideo", q[5]));
        }
        return list;
    }

    Map<String, Object> completeWatching(Account a) {
        long now = clock.millis();
        if (questStatus(a, QUESTS[0]) == 2) return fail("1", "今日次数已用完");
        if (a.videoQuestReady) return fail("1", "请先领取上次的奖励");
        if (now - a.lastVideoQuest < VIDEO_QUEST_COOLDOWN_MS) return fail("1", "请5分钟后再来");
        a.videoQuestReady = true;
        a.lastVideoQuest = now;
        return ok(pay(a, 0, false));
    }

    Map<String, Object> collectQuestCoin(Account a, Map<String, String> p) {
        int source = toInt(p.get("source"));
        for (Object[] q : QUESTS) {
            if ((int) q[0] != source) continue;
            int status = questStatus(a, q);
            if (status != 1) return fail("1", status == 2 ? "奖励已领取" : "任务还未完成");
            a.questTimes[source]++;
            if (source == 2) a.videoQuestReady = false;
            if (source == 6) a.wechatRewarded = true;
            return ok(pay(a, (int) q[3], true));
        }
        return fail("1", "任务不存在");
    }

    // ---- scratch cards: an instance pays its coins once, on its token ----

    Map<String, Object> cards(Account a) {
        List<Object> cards = new ArrayList<>();
        for (Object[] c : CARDS) cards.add(map("type", c[0], "title", c[1]));
        return ok(map("cards", cards, "showAd", a.scratchedToday >= 3, "totalCoins", a.coins,
                "valuation", money(a.coins)));
    }

    Map<String, Object> cardInstance(Account a, Map<String, String> p) {
        for (Object[] c : CARDS) {
            if (!c[0].equals(p.get("type"))) continue;
            int icons = 1 + random.nextInt(6), coins = icons * (int) c[2];
            String token = UUID.randomUUID().toString();
            a.cardWins.put(token, coins);
            return ok(map("token", token, "iconCount", icons, "lowerCoin", String.valueOf(coins),
                    "upperText", "集齐6个最高赢" + (int) c[2] * 6 + "金币"));
        }
        return fail("1", "卡片不存在");
    }

    Map<String, Object> cardWin(Account a, Map<String, String> p) {
        Integer coins = a.cardWins.remove(p.getOrDefault("cardToken", ""));
        if (coins == null) return fail("1", "卡片不存在或奖励已领取");
        a.scratchedToday++;
        return ok(pay(a, coins, true));
    }

    // ---- the floating timer: ROUNDS rounds, then an egg; opening it starts a new cycle ----

    Map<String, Object> readState(Account a) {
        return map("pos", a.pos, "rounds", ROUNDS, "duration", ROUND_SECONDS, "amount", ROUND_COINS,
                "showEgg", a.pos >= ROUNDS, "openEgg", a.pos >= ROUNDS);
    }

    Map<String, Object> timerReport(Account a) {
        if (a.pos >= ROUNDS) return fail("1", "请先砸金蛋");
        a.pos++;
        pay(a, ROUND_COINS, false);
        return ok(readState(a));
    }

    Map<String, Object> eggAward(Account a) {
        if (a.pos < ROUNDS) return fail("1", "金蛋还未出现");
        a.pos = 0;
        pay(a, EGG_COINS, false);
        Map<String, Object> data = readState(a);
        data.put("amount", EGG_COINS);
        return ok(data);
    }

    // ---- coins ----

    /** Credits coins and describes the award as GoldDataBean.DataBean. */
    Map<String, Object> pay(Account a, int coins, boolean multipliable) {
        a.coins += coins;
        a.todayCoins += coins;
        a.cumulativeCoins += coins;
        long coinId = 0;
        if (multipliable) {
            coinId = ++lastCoinId;
            a.multipliable.put(coinId, coins);
        }
        return map("coins", coins, "totalCoins", a.coins, "valuation", money(a.coins), "currentValuation", money(coins),
                "continuousSignNumber", streak(a), "coinId", coinId, "multipliable", multipliable);
    }

    static BigDecimal money(int coins) {
        return BigDecimal.valueOf(coins, 4);
    }

    void rollDay(Account a) {
        LocalDate today = LocalDate.now(clock);
        if (today.equals(a.day)) return;
        a.day = today;
        a.todayCoins = 0;
        a.watchSeconds = new int[3];
        a.questTimes = new int[9];
        a.videoQuestReady = false;
        a.scratchedToday = 0;
    }

    // ---- videos ----

    Map<String, Object> videoPage(String path, Map<String, String> form, String device, String host) {
        String sign = form.remove("sign");
        if (sign == null || !sign.equals(RequestUtil.sign(form))) return map("code", 1, "msg", "签名错误");
        Set<Integer> excluded = new HashSet<>();
        for (String id : form.getOrDefault("excludedIdList", "").split(",")) {
            if (!id.trim().isEmpty()) excluded.add(toInt(id.trim()));
        }
        int catId = form.containsKey("catId") ? toInt(form.get("catId")) : -1;
        String key = device + path + catId;
        int start = videoCursors.getOrDefault(key, 0), i = 0;
        List<Object> page = new ArrayList<>();
        for (; i < CATALOGUE && page.size() < PAGE; i++) {
            int id = 1 + (start + i) % CATALOGUE;
            if (excluded.contains(id) || (catId > 0 && 1 + id % CATEGORIES.length != catId)) continue;
            videoServed[id]++;
            page.add(video(id, host));
        }
        videoCursors.put(key, (start + i) % CATALOGUE);
        return map("code", 0, "msg", "ok", "data", page);
    }

    Map<String, Object> detail(String videoId, String host) {
        int id = videoId == null ? -1 : toInt(videoId);
        if (id < 1 || id > CATALOGUE) return map("code", 1, "msg", "视频不存在");
        return map("code", 0, "msg", "ok", "data", video(id, host));
    }

    Map<String, Object> video(int id, String host) {
        int cat = 1 + id % CATEGORIES.length;
        String media = "http://" + host + "/media/";
        return map("videoId", id, "title", CATEGORIES[cat - 1] + "视频 #" + id, "catId", cat,
                "catName", CATEGORIES[cat - 1], "videoUrl", media + id + ".mp4", "coverUrl", media + id + ".jpg",
                "collectionCount", id * 7 % 100, "loveCount", id * 37 % 1000, "commentCount", id * 13 % 300,
                "watchCount", (double) videoServed[id], "videoAuthor", "作者" + (id % 20 + 1),
                "videoTime", String.format("%02d:%02d", id % 5, id * 11 % 60),
                "authorAvatarUrl", media + "author" + (id % 20 + 1) + ".jpg", "createdAt", "2024-01-01 12:00:00");
    }

    // ---- helpers ----

    Account find(Predicate<Account> test) {
        for (Account a : accounts) if (test.test(a)) return a;
        return null;
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = map("code", "0", "msg", "ok");
        if (data != null) reply.put("data", data);
        return reply;
    }

    static Map<String, Object> fail(String code, String msg) {
        return map("code", code, "msg", msg);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> map = new HashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static String hex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    static int toInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
