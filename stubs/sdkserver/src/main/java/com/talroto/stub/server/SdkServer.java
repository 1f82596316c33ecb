// Stand-in for the game's SDK server (not a real backend): a small HTTP server on 127.0.0.1 that
// keeps accounts, verification codes, tokens, orders and reports in memory and answers every URL
// the SDK calls (policy, init, ad config, accounts, login, role reports, orders, logs, pages).
package com.talroto.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkServer {
    static final String GAME_INFO = "src/main/assets/SDKgame_info";

    /** The game's settings that init/policy hand out (tests may change them). */
    public volatile String policyFlag = "1";      // 1 = show the consent dialog
    public volatile String updateFlag = "0";      // 0 none, 1 optional, 2 forced
    public volatile String updateVersion = "1.0.0";
    public volatile String activeFlag1 = "0";     // notice at init: 0 none, 1 fixed, 2 cancelable
    public volatile String activeFlag2 = "0";     // notice after login
    public volatile String popupGameFlag = "0";
    /** App ids this server serves (from SDKgame_info). */
    public final Set<String> appids = ConcurrentHashMap.newKeySet();

    private final HttpServer http;
    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(10000);
    private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final List<Map<String, String>> users = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, String>> tokens = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();

    private SdkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "sdk-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        String appid = gameInfo().getProperty("appid");
        if (appid != null) {
            appids.add(appid);
        }
    }

    public static SdkServer start(int port) {
        try {
            SdkServer server = new SdkServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        String port = args.length > 0 ? args[0]
                : URI.create(gameInfo().getProperty("sdk_server", "http://127.0.0.1:18080")).getPort() + "";
        System.out.println("SDK server at " + start(Integer.parseInt(port)).url());
    }

    /** Params of every request to api (last path segment, e.g. "init", "login", "notify"). */
    public List<Map<String, String>> received(String api) {
        return received.getOrDefault(api, Collections.emptyList());
    }

    /** The last code "sent" to phone. */
    public String vcode(String phone) {
        return codes.get(phone);
    }

    /** The live order record ("state": unpaid | paid). */
    public Map<String, String> order(String moid) {
        return orders.get(moid);
    }

    static Properties gameInfo() {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("sdk.game.info", GAME_INFO))) {
            props.load(in);
        } catch (IOException e) {
            System.err.println("SdkServer: no " + GAME_INFO + ": " + e);
        }
        return props;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String api = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), params);
        form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        received.computeIfAbsent(api, k -> new CopyOnWriteArrayList<>()).add(Collections.unmodifiableMap(params));
        try {
            if (path.startsWith("/api/") || path.startsWith("/sdk/")) {
                send(ex, 200, "application/json; charset=utf-8", api(api, params).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/img/exit.png")) {
                send(ex, 200, "image/png", exitImage());
            } else if (path.equals("/download/game.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", ("game " + updateVersion).getBytes());
            } else {
                String page = page(api, params);
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8",
                        (page == null ? html("404", "<p>页面不存在</p>") : page).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void form(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String kv : encoded.split("&")) {
            int eq = kv.indexOf('=');
            String name = eq < 0 ? kv : kv.substring(0, eq);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- JSON API

    private String api(String api, Map<String, String> p) {
        if (!"notify".equals(api) && !appids.contains(p.get("appid"))) {
            return answer(400, "未知的appid：" + p.get("appid"), "");
        }
        Map<String, String> user = tokens.get(p.getOrDefault("token", ""));
        String phone = p.getOrDefault("phone", "");
        String pwd = p.getOrDefault("pwd", "");
        switch (api) {
            case "policy":
                return ok(enc(obj("notice", obj("flag", raw(policyFlag),
                        "notice", "欢迎来到游戏！请阅读并同意《用户服务协议》和《隐私政策》后开始游戏。",
                        "user_agreement", base + "/page/user_agreement",
                        "privacy_policy", base + "/page/privacy_policy"), "flag", raw("0"))));
            case "init":
                return ok(enc(initData()));
            case "ad_init":
                String appid = p.get("appid");
                return ok(enc(obj("ad_conf", obj("ad_app_id", "ad" + appid, "splash", obj("pos_id", "splash_" + appid),
                        "inner", obj("pos_id", "inner_" + appid), "banner", obj("pos_id", "banner_" + appid),
                        "reward_video", obj("pos_id", "reward_" + appid)))));
            case "mobile_vcode":
                if (!phone.matches("1\\d{10}")) {
                    return answer(400, "手机号格式不正确", "");
                }
                codes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return answer(200, "验证码已发送", "");
            case "create_account":
                String name;
                do {
                    name = "yy" + String.format("%06d", random.nextInt(1000000));
                } while (find("vname", name) != null);
                return ok(obj("account", name, "pwd", Long.toString(Math.abs(random.nextLong()), 36)
                        .substring(0, 8)).toString());
            case "acount_reg":
                String account = p.getOrDefault("account", "");
                if (!account.matches("[A-Za-z0-9_]{4,20}")) {
                    return answer(400, "账号须为4-20位字母、数字或下划线", "");
                }
                if (find("vname", account) != null) {
                    return answer(400, "账号已存在", "");
                }
                return pwd.length() < 6 ? answer(400, "密码至少6位", "") : login(newUser(account, "1", pwd), pwd);
            case "mobile_reg":
                if (!phone.matches("1\\d{10}")) {
                    return answer(400, "手机号格式不正确", "");
                }
                if (!p.getOrDefault("code", "").equals(codes.get(phone))) {
                    return answer(400, "验证码错误", "");
                }
                if (find("vname", phone) != null) {
                    return answer(400, "该手机号已注册", "");
                }
                if (pwd.length() < 6) {
                    return answer(400, "密码至少6位", "");
                }
                codes.remove(phone);
                return login(newUser(phone, "2", pwd), pwd);
            case "login":
                Map<String, String> known = find("vname", p.getOrDefault("account", ""));
                if (known == null) {
                    return answer(400, "账号不存在", "");
                }
                return hash(pwd).equals(known.get("pwd_hash")) ? login(known, pwd) : answer(400, "密码错误", "");
            case "channel_login":
                String openId = jstr(p.getOrDefault("data", ""), "openId");
                if (openId.isEmpty()) {
                    return answer(400, "渠道登录参数错误", "");
                }
                String key = p.get("cchid") + ":" + openId;
                Map<String, String> channelUser = find("channel_key", key);
                if (channelUser == null) {
                    channelUser = newUser("", "3", null);
                    channelUser.put("vname", "c" + channelUser.get("uid"));
                    channelUser.put("channel_key", key);
                    String nick = jstr(p.get("data"), "displayName");
                    channelUser.put("nick_name", nick.isEmpty() ? channelUser.get("vname") : nick);
                }
                return login(channelUser, null);
            case "role_info":
                if (user == null) {
                    return answer(401, "登录已失效，请重新登录", "");
                }
                return answer(200, "上报成功", "");
            case "order_center":
                if (user == null) {
                    return answer(401, "请先登录", "");
                }
                double money;
                try {
                    money = Double.parseDouble(p.getOrDefault("dmoney", ""));
                } catch (NumberFormatException e) {
                    money = 0;
                }
                if (money <= 0) {
                    return answer(400, "金额错误", "");
                }
                String moid = "M" + System.currentTimeMillis() + ids.incrementAndGet();
                Map<String, String> order = new ConcurrentHashMap<>(p);
                order.remove("token");
                order.put("moid", moid);
                order.put("uid", user.get("uid"));
                order.put("state", "unpaid");
                order.put("notify_url", base + "/api/pay/notify");
                orders.put(moid, order);
                return ok(obj("moid", moid, "extend", obj("notifyUrl", order.get("notify_url")).toString()).toString());
            case "order_state":
                Map<String, String> o = orders.get(p.getOrDefault("moid", ""));
                return o == null ? answer(404, "订单不存在", "") : ok(obj("moid", o.get("moid"), "state", o.get("state")).toString());
            case "notify":
                String payload = jstr(p.getOrDefault("receipt_data", ""), "developerPayload");
                Map<String, String> paid = payload.isEmpty() ? null
                        : orders.get(new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8).split("#")[0]);
                if (paid == null) {
                    return answer(404, "订单不存在", "");
                }
                paid.put("state", "paid");
                return answer(200, "success", "");
            case "iaa_report":
            case "sdk_runlog":
            case "sdk_errlog":
                String need = api.equals("iaa_report") ? "iaa_id" : api.equals("sdk_runlog") ? "event" : "type";
                return p.getOrDefault(need, "").isEmpty() ? answer(400, "缺少参数" + need, "") : answer(200, "上报成功", "");
            default:
                return answer(404, "接口不存在", "");
        }
    }

    private Raw initData() {
        return obj("api", obj(
                "logs", urls("/api/logs/", "role_info", "sdk_runlog", "sdk_errlog", "iaa_report"),
                "user", urls("/api/user/", "login", "channel_login", "acount_reg", "mobile_reg", "create_account",
                        "mobile_vcode"),
                "pay", obj("order_center", base + "/api/pay/order_center", "pay_center", base + "/pay/pay_center",
                        "pay_referer", base + "/"),
                "other", urls("/page/", "user_agreement"),
                "h5", urls("/h5/", "game_url"),
                "ball", urls("/float/", "float_url", "float_user", "float_gift", "float_gs", "float_more")),
                "info", obj(
                        "update", obj("flag", updateFlag, "apk_url", base + "/download/game.apk",
                                "tips", "发现新版本 " + updateVersion, "apk_ver", updateVersion),
                        "exit", obj("flag", "1", "img", base + "/img/exit.png", "url", base + "/page/more_games"),
                        "active", obj("flag1", activeFlag1, "flag2", activeFlag2,
                                "url1", base + "/page/activity", "url2", base + "/page/notice"),
                        "popup_game", obj("flag", popupGameFlag, "url", base + "/page/popup_game", "giftCode", "newbie666")),
                "cdata", obj("flag", "0"));
    }

    private Raw urls(String dir, String... keys) {
        Object[] kv = new Object[keys.length * 2];
        for (int i = 0; i < keys.length; i++) {
            kv[2 * i] = keys[i];
            kv[2 * i + 1] = base + dir + keys[i];
        }
        return obj(kv);
    }

    private Map<String, String> find(String field, String value) {
        for (Map<String, String> user : users) {
            if (value.equals(user.get(field))) {
                return user;
            }
        }
        return null;
    }

    private Map<String, String> newUser(String vname, String utype, String pwd) {
        Map<String, String> user = new ConcurrentHashMap<>();
        String uid = String.valueOf(ids.incrementAndGet());
        user.put("uid", uid);
        user.put("uname", "u" + uid);
        user.put("vname", vname);
        user.put("nick_name", vname);
        user.put("utype", utype);
        if (pwd != null) {
            user.put("pwd_hash", hash(pwd));
        }
        users.add(user);
        return user;
    }

    /** A new token for user; data = {"access_token", "uinfo": encoded uinfo}. */
    private String login(Map<String, String> user, String pwd) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        List<Object> kv = new ArrayList<>(List.of("uid", user.get("uid"), "uname", user.get("uname"),
                "vname", user.get("vname"), "utype", user.get("utype"), "nick_name", user.get("nick_name")));
        if (pwd != null) {
            kv.addAll(List.of("pwd", pwd));
        }
        return answer(200, "登录成功", obj("access_token", token, "uinfo", enc(obj(kv.toArray()))).toString());
    }

    private static String hash(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- wire helpers

    /** JSON text inserted as is. */
    private record Raw(String text) {
        @Override
        public String toString() {
            return text;
        }
    }

    private static Raw raw(String text) {
        return new Raw(text);
    }

    private static Raw obj(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(i > 0 ? "," : "").append(quote(String.valueOf(kv[i]))).append(':');
            sb.append(kv[i + 1] instanceof Raw ? kv[i + 1].toString() : quote(String.valueOf(kv[i + 1])));
        }
        return raw(sb.append('}').toString());
    }

    private static String quote(String text) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /** The string member key of a flat JSON object, "" when absent. */
    static String jstr(String json, String key) {
        Matcher member = Pattern.compile(quote(key) + "\\s*:\\s*\"((?:\\\\.|[^\"\\\\])*)\"").matcher(json);
        if (!member.find()) {
            return "";
        }
        Matcher escape = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)").matcher(member.group(1));
        StringBuilder sb = new StringBuilder();
        while (escape.find()) {
            String esc = escape.group(1);
            String replacement = esc.length() == 5 ? String.valueOf((char) Integer.parseInt(esc.substring(1), 16))
                    : esc.equals("n") ? "\n" : esc.equals("t") ? "\t" : esc.equals("r") ? "\r" : esc;
            escape.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        return escape.appendTail(sb).toString();
    }

    /** The protocol encoding of data and uinfo: Base64 of the UTF-8 JSON. */
    private static String enc(Raw json) {
        return Base64.getEncoder().encodeToString(json.text.getBytes(StandardCharsets.UTF_8));
    }

    private static String answer(int code, String msg, String data) {
        return obj("code", raw(String.valueOf(code)), "msg", msg, "data", data).toString();
    }

    private static String ok(String data) {
        return answer(200, "success", data);
    }

    // ---------------------------------------------------------------- pages

    private static String h(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>";
    }

    private static String button(String label, String js) {
        return "<p><button onclick=\"" + h(js) + "\">" + label + "</button></p>";
    }

    private String page(String name, Map<String, String> p) {
        Map<String, String> user = tokens.get(p.getOrDefault("token", p.getOrDefault("access_token", "")));
        String who = user == null ? "<p>未登录</p>" : "<p>当前账号：" + h(user.get("vname")) + "（" + h(user.get("nick_name")) + "）</p>";
        switch (name) {
            case "user_agreement":
                return html("用户服务协议", "<p>本协议是您与游戏运营方之间关于使用游戏服务的约定。注册或登录即表示您同意本协议。</p>");
            case "privacy_policy":
                return html("隐私政策", "<p>我们收集设备标识与账号信息，仅用于登录、支付与安全保障，不会出售您的个人信息。</p>");
            case "notice":
                return html("游戏公告", "<p>欢迎回来！新服“烈焰”今日开启。</p>");
            case "activity":
                return html("活动", "<p>登录七天领好礼，活动进行中。</p>");
            case "popup_game":
                return html("推荐游戏", "<p>新游推荐，礼包码 newbie666。</p>");
            case "more_games":
                return html("更多游戏", "<p>感谢游玩，更多精彩游戏敬请期待。</p>");
            case "float_url":
                return html("个人中心", who + button("切换账号", "androidUtils.changeAccountBtn()")
                        + button("用户协议", "androidUtils.openUserAgreement()")
                        + button("隐私政策", "androidUtils.openPrivacyAgreement()")
                        + button("复制礼包码", "androidUtils.copyGiftCode('newbie666')"));
            case "float_user":
                return html("账号", who + button("切换账号", "androidUtils.changeAccountBtn()"));
            case "float_gift":
                return html("礼包", "<p>新手礼包：newbie666</p>");
            case "float_gs":
                return html("客服", "<p>客服工作时间 9:00-21:00。</p>");
            case "float_more":
                return html("更多", "<p>版本 " + h(p.get("sversion")) + "</p>");
            case "pay_center":
                Map<String, String> o = orders.get(p.getOrDefault("moid", ""));
                return html("收银台", (o == null ? "<p>订单不存在</p>" : "<p>订单号：" + h(o.get("moid"))
                        + "</p><p>商品：" + h(o.get("product_name")) + "</p><p>金额：" + h(o.get("dmoney"))
                        + " 元</p><p>状态：" + ("paid".equals(o.get("state")) ? "已支付" : "未支付") + "</p>")
                        + "<p><a href=\"javascript:window.close()\">关闭</a></p>");
            case "game_url":
                return html("示例游戏", who + "<pre id=\"log\"></pre>"
                        + button("登录", "talrotoSDK.login()")
                        + button("创建角色", "talrotoSDK.createRoleInfo(role())")
                        + button("进入游戏", "talrotoSDK.enterRoleInfo(role())")
                        + button("角色升级", "lv++;talrotoSDK.updateRoleInfo(role())")
                        + button("充值6元", "pay()")
                        + button("激励视频", "talrotoSDK.showAdvert(2, role(), 'ad' + (++n))")
                        + button("插屏广告", "talrotoSDK.showAdvert(4, role(), 'ad' + (++n))")
                        + button("注销", "talrotoSDK.logout()")
                        + "<script>var n = 0, lv = 1;"
                        + "function role() { return JSON.stringify({roleId: 'r1', roleName: '勇者', roleLevel: lv,"
                        + " serverId: '1', serverName: '一区'}); }"
                        + "function pay() { talrotoSDK.pay(JSON.stringify({dmoney: '6', doid: 'G' + Date.now(),"
                        + " drid: 'r1', drname: '勇者', drlevel: lv, dsid: '1', dsname: '一区', productId: 'gem60',"
                        + " productName: '60钻石', productDesc: '60钻石'})); }"
                        + "function output(msg) { document.getElementById('log').textContent += msg + '\\n'; }"
                        + "var jl_game = {showAdvertCallback: function (id, res) { output(id + ': ' + res); }};"
                        + "</script>");
            default:
                return null;
        }
    }

    private static byte[] exitImage() throws IOException {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x2d6cdf));
        g.fillRect(0, 0, 320, 180);
        g.setColor(Color.WHITE);
        g.fillRect(40, 70, 240, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
