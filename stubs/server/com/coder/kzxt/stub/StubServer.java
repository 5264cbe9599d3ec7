// Stand-in for the app's server (the real one can't be had), for the tests and the README's start
// command. It answers the 9 actions the app calls on 127.0.0.1, from state kept in memory and
// loaded from stubs/server/seed.json. Replies are Base64 of DES/ECB/PKCS5Padding JSON text.
package com.coder.kzxt.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final String SEED = "stubs/server/seed.json";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, String> KEYS = new HashMap<>();
    static {
        for (String a : new String[] {"getDiscoverAction", "addBindAccountAction", "getMyWalletAction",
                "getOrderGoodsAction", "createOrderAction", "checkPasswordAction", "coinPayOrderAction"}) {
            KEYS.put(a, "DES_KEY_PLACEHOLDER");
        }
        KEYS.put("ManuallyAddQuestionAction", "DECRYPT_KEY");
        KEYS.put("getAlipayOrderAction", "DECRYPT_KEY_PLACEHOLDER");
    }

    /** The stored state. The seed has the same shape; orders, questions and used coupons start empty. */
    static class State {
        String newsUrl;
        Map<String, String> alipay = new HashMap<>();
        List<Map<String, String>> users = new ArrayList<>();
        Map<String, List<JsonObject>> coupons = new HashMap<>();  // uid -> Coupon
        Map<String, JsonObject> goods = new HashMap<>();          // "<targetType>-<targetId>" -> Purchase
        Map<String, List<String>> relateItems = new HashMap<>();  // goods key -> goods keys
        List<Map<String, String>> clouds = new ArrayList<>();     // cloud accounts that can be bound
        Set<String> usedCoupons = new HashSet<>();
        List<Map<String, String>> orders = new ArrayList<>();
        List<Map<String, String>> questions = new ArrayList<>();
    }

    /** A refused request: the reply's code and msg. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();
    private State st;

    private StubServer(int port) throws IOException, InterruptedException {
        reset();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(pool);
        // The dispatcher thread takes its daemon flag from the thread that starts the server.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stub server can't start on port " + port, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
        start(port);
        System.out.println("Stub server on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Reloads the seed state. */
    public synchronized void reset() {
        try (Reader r = Files.newBufferedReader(Path.of(SEED), UTF_8)) {
            st = GSON.fromJson(r, State.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Read accessors for tests (copies; null when unknown).

    public synchronized String balance(int uid) {
        for (Map<String, String> u : st.users) {
            if (u.get("uid").equals(String.valueOf(uid))) return u.get("balance");
        }
        return null;
    }

    public synchronized List<Map<String, String>> questions() {
        return st.questions.stream().map(LinkedHashMap::new).collect(Collectors.toList());
    }

    public synchronized Map<String, String> order(String sn) {
        for (Map<String, String> o : st.orders) {
            if (o.get("sn").equals(sn)) return new LinkedHashMap<>(o);
        }
        return null;
    }

    public synchronized int userCount() {
        return st.users.size();
    }

    public synchronized Map<String, String> userByAccount(String account) {
        for (Map<String, String> u : st.users) {
            if (u.get("account").equals(account)) return new LinkedHashMap<>(u);
        }
        return null;
    }

    public synchronized boolean couponUsed(String couponId) {
        return st.usedCoupons.contains(couponId);
    }

    // HTTP

    private void serve(HttpExchange ex) throws IOException {
        String action = ex.getRequestURI().getPath().substring(1);
        String key = KEYS.get(action);
        if (key == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            p.putAll(params(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
        }
        String base = "http://127.0.0.1:" + ex.getLocalAddress().getPort() + "/";
        Map<String, Object> reply;
        synchronized (this) {
            try {
                reply = handle(action, p, base);
            } catch (Fail f) {
                reply = map("code", f.code, "msg", f.getMessage(), "serverTime", String.valueOf(now()));
            }
        }
        byte[] out = encode(key, GSON.toJson(reply)).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> params(String text) {
        Map<String, String> p = new HashMap<>();
        if (text == null) return p;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            p.put(URLDecoder.decode(k, UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return p;
    }

    private static String encode(String key, String json) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(UTF_8))));
            return Base64.getEncoder().encodeToString(c.doFinal(json.getBytes(UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // Actions

    private Map<String, Object> handle(String action, Map<String, String> p, String base) {
        if (action.equals("getDiscoverAction")) return ok("成功", map("newsUrl", st.newsUrl));
        if (action.equals("addBindAccountAction")) return bind(p);
        Map<String, String> u = auth(p);
        switch (action) {
            case "getMyWalletAction":
                return ok("成功", map("coupons", unusedCoupons(u)));
            case "getOrderGoodsAction": {
                String key = arg(p, "targetType") + "-" + arg(p, "targetId");
                return ok("成功", map("purchaseInfo", goods(key), "relateItems", related(key), "coupons", unusedCoupons(u)));
            }
            case "createOrderAction":
                return createOrder(u, p);
            case "checkPasswordAction":
                if (!arg(p, "password").equals(u.get("payPassword"))) throw new Fail(3006, "支付密码错误");
                return ok("验证成功", map());
            case "coinPayOrderAction": {
                Map<String, String> o = findOrder(u, "sn", arg(p, "orderSn"));
                if (o.get("paid").equals("true")) throw new Fail(3008, "该订单已支付");
                BigDecimal balance = new BigDecimal(u.get("balance"));
                BigDecimal amount = new BigDecimal(o.get("amount"));
                if (balance.compareTo(amount) < 0) throw new Fail(3009, "余额不足");
                u.put("balance", money(balance.subtract(amount)));
                o.put("paid", "true");
                return ok("支付成功", map("cash", u.get("balance")));
            }
            case "getAlipayOrderAction": {
                Map<String, String> o = findOrder(u, "id", arg(p, "orderId"));
                Map<String, Object> data = map("order",
                        map("id", o.get("id"), "sn", o.get("sn"), "title", o.get("title"), "amount", o.get("amount")));
                data.putAll(st.alipay);
                data.put("callbackUrl", base + "alipayNotifyAction");
                return ok("成功", data);
            }
            default:
                return addQuestion(u, p);
        }
    }

    private Map<String, Object> createOrder(Map<String, String> u, Map<String, String> p) {
        String type = arg(p, "targetType");
        String[] ids = arg(p, "targetId").split("_");
        String key = type + "-" + ids[0];
        JsonObject g = goods(key);
        String title = s(g, "title");
        BigDecimal total = new BigDecimal(s(g, "price"));
        if (type.equals("1")) {
            JsonObject cls = null;
            for (JsonElement e : g.getAsJsonArray("courseClassList")) {
                if (ids.length > 1 && s(e.getAsJsonObject(), "id").equals(ids[1])) cls = e.getAsJsonObject();
            }
            if (cls == null) throw new Fail(3001, "商品不存在");
            long end = Long.parseLong(s(cls, "apply_end_time"));
            if (end != 0 && end < now()) throw new Fail(3005, "该班级报名已截止");
            title += " " + s(cls, "class_name");
            total = new BigDecimal(s(cls, "price"));
        }
        boolean withCourse = false;
        for (String id : arg(p, "goodsIds").split(",")) {
            if (id.isEmpty()) continue;
            JsonObject item = related(key).stream().filter(r -> s(r, "targetId").equals(id)).findFirst()
                    .orElseThrow(() -> new Fail(3001, "商品不存在"));
            total = total.add(new BigDecimal(s(item, "price")));
            withCourse |= s(item, "targetType").equals("1");
        }
        if (s(g, "canBuyAlone").equals("0") && !withCourse) throw new Fail(3004, "该服务需与课程一起购买");
        String couponId = arg(p, "couponId");
        if (!couponId.isEmpty()) {
            JsonObject coupon = unusedCoupons(u).stream().filter(c -> s(c, "couponId").equals(couponId))
                    .findFirst().orElseThrow(() -> new Fail(3003, "优惠券不可用"));
            total = total.subtract(new BigDecimal(s(coupon, "value"))).max(BigDecimal.ZERO);
            st.usedCoupons.add(couponId);
        }
        String id = String.valueOf(st.orders.size() + 1);
        Map<String, String> order = map("id", id, "sn", now() + String.format("%04d", st.orders.size() + 1),
                "title", title, "amount", money(total), "uid", u.get("uid"), "paid", "false");
        st.orders.add(order);
        return ok("下单成功", map("orderId", id, "sn", order.get("sn"), "amount", order.get("amount")));
    }

    private Map<String, Object> addQuestion(Map<String, String> u, Map<String, String> p) {
        String stem = arg(p, "stem");
        String score = arg(p, "score");
        String target = arg(p, "target");
        if (stem.trim().isEmpty()) throw new Fail(3010, "题干不能为空");
        if (!stem.contains("[[") || !stem.contains("]]")) throw new Fail(3010, "题干中没有填空项");
        if (!arg(p, "type").equals("fill")) throw new Fail(3010, "题型不正确");
        double value;
        try {
            value = Double.parseDouble(score);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (!(value >= 1 && value <= 100)) throw new Fail(3010, "分值应在1到100之间");
        if (!List.of("simple", "normal", "difficulty").contains(arg(p, "difficulty"))) {
            throw new Fail(3010, "难度不正确");
        }
        if (!target.startsWith("course-") || !st.goods.containsKey("1-" + target.substring(7))) {
            throw new Fail(3010, "课程不存在");
        }
        Map<String, String> q = map("itemId", arg(p, "itemId"), "stem", stem, "type", "fill",
                "difficulty", arg(p, "difficulty"), "score", score, "target", target,
                "testId", arg(p, "testId"), "uid", u.get("uid"));
        int at = -1;
        for (int i = 0; i < st.questions.size(); i++) {
            if (st.questions.get(i).get("itemId").equals(q.get("itemId"))) at = i;
        }
        if (at >= 0) {
            st.questions.set(at, q);
        } else {
            q.put("itemId", String.valueOf(st.questions.size() + 1));
            st.questions.add(q);
        }
        return ok("保存成功", map("itemId", q.get("itemId")));
    }

    private Map<String, Object> bind(Map<String, String> p) {
        Map<String, String> cloud = st.clouds.stream().filter(c -> c.get("uid").equals(arg(p, "uid")))
                .findFirst().orElse(null);
        if (cloud == null || !cloud.get("account").equals(arg(p, "account"))) {
            throw new Fail(3011, "云账号信息不正确");
        }
        if (st.users.stream().anyMatch(x -> cloud.get("uid").equals(x.get("openId")))) {
            throw new Fail(3012, "该云账号已绑定");
        }
        int uid = st.users.stream().mapToInt(x -> Integer.parseInt(x.get("uid"))).max().orElse(0) + 1;
        Map<String, String> user = map("uid", String.valueOf(uid), "account", cloud.get("account"),
                "nickname", cloud.get("nickname"), "userface", cloud.get("userface"), "email", "", "mobile", "",
                "sex", "", "signature", "", "studNum", "", "idPhoto", "", "oauth_token", token(),
                "oauth_token_secret", token(), "balance", "0.00", "gold", "0", "openId", cloud.get("uid"));
        st.users.add(user);
        Map<String, Object> data = new LinkedHashMap<>(user);
        data.remove("balance");
        data.put("cash", user.get("balance"));
        data.put("deviceId", arg(p, "deviceId"));
        data.put("isTeacher", 0);
        return ok("绑定成功", data);
    }

    // Helpers

    private Map<String, String> auth(Map<String, String> p) {
        for (Map<String, String> u : st.users) {
            if (u.get("uid").equals(arg(p, "mid")) && u.get("oauth_token").equals(arg(p, "oauth_token"))
                    && u.get("oauth_token_secret").equals(arg(p, "oauth_token_secret"))) {
                return u;
            }
        }
        throw new Fail(2001, "登录已失效，请重新登录");
    }

    private JsonObject goods(String key) {
        JsonObject g = st.goods.get(key);
        if (g == null) throw new Fail(3001, "商品不存在");
        return g;
    }

    private List<JsonObject> related(String key) {
        return st.relateItems.getOrDefault(key, List.of()).stream().map(st.goods::get).collect(Collectors.toList());
    }

    private List<JsonObject> unusedCoupons(Map<String, String> u) {
        return st.coupons.getOrDefault(u.get("uid"), List.of()).stream()
                .filter(c -> !st.usedCoupons.contains(s(c, "couponId"))).collect(Collectors.toList());
    }

    private Map<String, String> findOrder(Map<String, String> u, String field, String value) {
        return st.orders.stream().filter(o -> o.get(field).equals(value) && o.get("uid").equals(u.get("uid")))
                .findFirst().orElseThrow(() -> new Fail(3007, "订单不存在"));
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static Map<String, Object> ok(String msg, Map<String, Object> data) {
        return map("code", 1000, "msg", msg, "serverTime", String.valueOf(now()), "data", data);
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> map(Object... kv) {
        Map<String, V> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], (V) kv[i + 1]);
        return m;
    }

    private static String arg(Map<String, String> p, String name) {
        return p.getOrDefault(name, "");
    }

    private static String s(JsonObject o, String name) {
        return o.get(name).getAsString();
    }

    private static String money(BigDecimal x) {
        return x.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
