// A stand-in for the SDK's account server, which cannot be had here: a small loopback HTTP server
// (port chosen at start) that keeps accounts, sessions, SMS codes, messages, gifts, coupons and
// orders in memory and answers the SDK's web_gameinit.asp posts (ID 1001..1015), the pages its web
// views open, the update package, and a plain WeChat sign-in (sns/auth, sns/oauth2/refresh_token).
package com.evdeza.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AccountServer {

	private static AccountServer shared;

	private static class Account {
		String id, name, pass, mobile, openid, event;
		boolean tourist, vip;
		final List<Object> msgs = new ArrayList<>();
		final Deque<JsonElement> notices = new ArrayDeque<>();
	}

	private final HttpServer http;
	private final String base;
	private final Gson gson = new Gson();
	private final SecureRandom rnd = new SecureRandom();
	/**
	 * The update package is 64 KiB of random bytes served with the Android package content type,
	 * so it will not install as a real game package would; only the download step itself can be
	 * exercised.
	 */
	private final byte[] apk = new byte[64 * 1024];
	private boolean down;
	private int nextId = 100001, nextMsg = 1;

	private final Map<String, Account> accounts = new LinkedHashMap<>();
	private final Map<String, String> tourists = new HashMap<>();      // lffid -> player id
	private final Map<String, Account> sessions = new HashMap<>();     // SessionId -> account or null
	private final Map<String, String> codes = new HashMap<>();         // mobile -> unused SMS code
	private final Map<String, String> sent = new HashMap<>();          // mobile -> last SMS code
	private final Map<String, Long> sentAt = new HashMap<>();
	private final Map<String, String> requests = new HashMap<>();      // ID -> last json
	private final Map<String, String> settings = new LinkedHashMap<>();
	private final List<Map<String, Object>> messages = new ArrayList<>();
	private final Map<String, String> gifts = new LinkedHashMap<>();   // gift id -> name
	private final Map<String, String> giftCodes = new HashMap<>();     // player|gift -> code
	private final List<Map<String, Object>> coupons = new ArrayList<>();
	private final Map<String, String[]> orders = new HashMap<>();      // order id -> {player, amount}
	private final List<Object[]> bills = new ArrayList<>();            // {player, billInfo}
	private final Map<String, String> accessTokens = new HashMap<>();  // token -> openid
	private final Map<String, String> refreshTokens = new HashMap<>(); // token -> openid
	private int updateVersion;
	private String updateTitle, updateText;
	private boolean updateForce;
	private JsonElement startNotice, exitNotice;

	public static synchronized AccountServer shared() {
		if (shared == null) {
			try {
				shared = new AccountServer();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return shared;
	}

	private AccountServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		rnd.nextBytes(apk);
		restoreSettings();
		http.createContext("/", this::handle);
		http.start();
		System.out.println("[account-server] listening on " + base);
	}

	// ---- Java API for the start and the tests ----

	public String baseUrl() {
		return base;
	}

	/** Puts the settings back as they are at the start: no update, notices or outage. */
	public synchronized void restoreSettings() {
		down = false;
		updateVersion = 0;
		startNotice = exitNotice = null;
		settings.clear();
		settings.put("payUrl", "recharge.asp"); // RechargeWebViewActivity puts BASE_URL before it
		settings.put("AppName", "ylyh");
		settings.put("GameCode", "ylyh");
		settings.put("GoldName", "元宝");
		settings.put("HeartRate", "30");
		settings.put("floating", "0,1,2,3,4");
		settings.put("wyyx", base + "game.asp?game=__GAME__&uid=__UID__&cc=__CC__");
		settings.put("WeiXin", "kefu_weixin");
		settings.put("CustomerQQ", "10000");
		settings.put("QQGroup", "20000");
		settings.put("CustomerTel", "400-000-0000");
		settings.put("serviceTime", "客服时间 9:00-22:00");
		settings.put("kflb", "85x85x80x80x80x80");
		settings.put("xywz", base + "agreement.asp");
	}

	public synchronized void setDown(boolean down) {
		this.down = down;
	}

	public synchronized String lastCode(String mobile) {
		return sent.get(mobile);
	}

	public synchronized String lastRequest(String id) {
		return requests.get(id);
	}

	public synchronized String playerIdOf(String nameOrMobile) {
		Account a = find(nameOrMobile);
		return a == null ? null : a.id;
	}

	public synchronized String createAccount(String name, String pass, String mobile) {
		Account a = newAccount(name);
		a.pass = pass;
		a.mobile = mobile;
		return a.id;
	}

	public synchronized void setVip(String playerId, boolean vip) {
		accounts.get(playerId).vip = vip;
	}

	public synchronized void setSetting(String key, String value) {
		if (value == null) settings.remove(key);
		else settings.put(key, value);
	}

	public void setHeartRate(int seconds) {
		setSetting("HeartRate", String.valueOf(seconds));
	}

	public synchronized void setUpdate(int versionCode, String title, String text, boolean force) {
		updateVersion = versionCode;
		updateTitle = title;
		updateText = text;
		updateForce = force;
		// sdkVersion|gameVersion|download url, as UserInforActivity and FloatMenuDialog read it
		settings.put("AppDownUrl", "24|" + versionCode + "|" + base + "update/game.apk");
	}

	public synchronized void setStartNotice(String noticeJson) {
		startNotice = noticeJson == null ? null : JsonParser.parseString(noticeJson);
	}

	public synchronized void setExitNotice(String noticeJson) {
		exitNotice = noticeJson == null ? null : JsonParser.parseString(noticeJson);
	}

	public synchronized void queueMessage(String playerId, String text) {
		Map<String, Object> msg = message(playerId, 0, 0, text);
		msg.put("csName", "客服");
		accounts.get(playerId).msgs.add(msg);
	}

	public synchronized void queueNotice(String playerId, String noticeJson) {
		accounts.get(playerId).notices.add(JsonParser.parseString(noticeJson));
	}

	/** The player's current event (title|color|vipColor|w%|h%|icon|url); every heartbeat carries it. */
	public synchronized void queueEvent(String playerId, String eventInfo) {
		accounts.get(playerId).event = eventInfo;
	}

	/** Pays an order that the recharge page recorded; its player's next heartbeat carries the bill. */
	public synchronized void markPaid(String orderId) {
		String[] order = orders.remove(orderId);
		if (order == null || order[0] == null) throw new IllegalArgumentException("no order " + orderId);
		bills.add(new Object[]{order[0], map("type", "WEIXIN", "name", settings.get("GoldName"), "cpid", orderId,
				"num", 1, "channel", "web", "success", true, "currency", "RMB", "amount", (int) Double.parseDouble(order[1]))});
	}

	public synchronized void addGift(String giftId, String name) {
		gifts.put(giftId, name);
	}

	/** A coupon for one player, or for every player when playerId is null. */
	public synchronized void addCoupon(String playerId, int couponId, String name, int money) {
		coupons.add(map("PlayerId", playerId, "CouponId", couponId, "CouponName", name, "Money", money));
	}

	/** Issues a WeChat access token and refresh token for the openid: {access, refresh}. */
	public synchronized String[] issueWeixinToken(String openid) {
		String refresh = "RT" + token();
		refreshTokens.put(refresh, openid);
		return new String[]{newAccessToken(openid), refresh};
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		String query = ex.getRequestURI().getRawQuery();
		Map<String, String> q = form(query);
		String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		synchronized (this) {
			if (path.equals("web_gameinit.asp")) {
				Map<String, String> f = form(form);
				String id = f.get("ID"), json = f.get("json");
				requests.put(id, json);
				if (down) {
					status = 500;
					body = "server down".getBytes(StandardCharsets.UTF_8);
				} else {
					JsonElement e = json == null || json.trim().isEmpty() ? null : JsonParser.parseString(json);
					body = gson.toJson(answer(id, e != null && e.isJsonObject() ? e.getAsJsonObject()
							: new JsonObject())).getBytes(StandardCharsets.UTF_8);
				}
			} else if (path.equals("update/game.apk")) {
				type = "application/vnd.android.package-archive";
				body = apk;
			} else if (path.equals("sns/auth")) {
				String openid = accessTokens.get(q.get("access_token"));
				body = json(openid != null && openid.equals(q.get("openid")) ? map("errcode", 0, "errmsg", "ok")
						: map("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest"));
			} else if (path.equals("sns/oauth2/refresh_token")) {
				// Only refresh_token is read from the query, and any appid or grant_type is
				// ignored, whereas WeChat's refresh endpoint requires appid and
				// grant_type=refresh_token alongside the refresh token.
				String openid = refreshTokens.get(q.get("refresh_token"));
				body = json(openid == null ? map("errcode", 40030, "errmsg", "invalid refresh_token")
						: map("access_token", newAccessToken(openid), "expires_in", 7200, "refresh_token",
						q.get("refresh_token"), "openid", openid, "scope", "snsapi_userinfo"));
			} else {
				type = "text/html; charset=utf-8";
				body = page(path, query, q).getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private String page(String path, String query, Map<String, String> q) {
		String text = "";
		if (path.equals("recharge.asp")) {
			Account a = sessions.get(q.get("SessionId"));
			String amount = q.containsKey("amount") ? q.get("amount") : q.get("Money");
			if (q.get("orderid") != null) orders.put(q.get("orderid"), new String[]{a == null ? null : a.id, amount});
			text = "<p>订单 " + esc(q.get("orderid")) + " 金额 " + esc(amount) + "：未支付</p>";
		}
		return "<html><head><meta charset=\"utf-8\"><title>" + esc(path) + "</title></head><body><h3>"
				+ esc(path) + "</h3><p>" + esc(query) + "</p>" + text + "</body></html>";
	}

	// ---- the SDK's calls ----

	private Object answer(String id, JsonObject j) {
		String sid = str(j, "SessionId");
		Account a = sessions.get(sid);
		switch (String.valueOf(id)) {
			case "1001":
				return init(j);
			case "1002":
				return phoneCode(j, a);
			case "1003":
				return register(j, sid, a);
			case "1004": {
				Account u = find(str(j, "UserName"));
				if (u == null || u.pass == null) return result(0, "账号不存在", null);
				if (!u.pass.equals(str(j, "UserPass"))) return result(0, "密码错误", null);
				login(sid, u);
				return result(1, "登录成功", user(u, false));
			}
			case "1005": {
				if (a == null) return result(0, "请先登录", null);
				if (a.mobile == null || !a.mobile.equals(str(j, "Mobile"))) return result(0, "手机号与账号绑定的手机号不一致", null);
				if (a.pass != null && !a.pass.equals(str(j, "OldPass"))) return result(0, "原密码错误", null);
				if (str(j, "NewPass").isEmpty()) return result(0, "请输入新密码", null);
				a.pass = str(j, "NewPass");
				return result(1, "密码修改成功", null);
			}
			case "1006": {
				if (a == null) return result(0, "请先登录", null);
				if (a.mobile == null || !a.mobile.equals(str(j, "OldMobile"))) return result(0, "原手机号不正确", null);
				String mobile = str(j, "NewMobile");
				if (find(mobile) != null) return result(0, "该手机号已被绑定", null);
				if (!useCode(mobile, str(j, "IDCode"))) return result(0, "验证码错误", null);
				a.mobile = mobile;
				return result(1, "手机绑定成功", null);
			}
			case "1007": {
				String mobile = str(j, "Mobile");
				Account u = mobile.isEmpty() ? null : byMobile(mobile);
				if (u == null) return result(0, "该手机号未注册", null);
				if (str(j, "NewPass").isEmpty()) return result(0, "请输入新密码", null);
				if (!useCode(mobile, str(j, "IDCode"))) return result(0, "验证码错误", null);
				u.pass = str(j, "NewPass");
				login(sid, u);
				return result(2, "密码重置成功", user(u, false));
			}
			case "1008":
				return heartBeat(sid, a);
			case "1009":
				return map("code", 1, "msg", "退出游戏", "notice", "true".equals(str(j, "showNotice")) ? exitNotice : null);
			case "1010": {
				if (a == null) return result(0, "请先登录", null);
				if (str(j, "MsgText").isEmpty()) return result(0, "消息内容不能为空", null);
				Map<String, Object> msg = message(a.id, 1, num(str(j, "MsgType")), str(j, "MsgText"));
				return result((Integer) msg.get("ID"), "发送成功", null);
			}
			case "1011":
				return a == null ? result(0, "请先登录", null) : msgList(a, num(str(j, "minId")), num(str(j, "total")));
			case "1012":
				return a == null ? result(0, "请先登录", null) : giftList(a, num(str(j, "page")));
			case "1013":
				return a == null ? result(0, "请先登录", null) : receiveGift(a, str(j, "GiftId"));
			case "1014": {
				if (a == null) return result(0, "请先登录", null);
				List<Object> list = new ArrayList<>();
				for (Map<String, Object> c : coupons) {
					if (c.get("PlayerId") == null || a.id.equals(c.get("PlayerId"))) list.add(c);
				}
				return result(1, "获取成功", map("coupons", list));
			}
			case "1015": {
				String openid = str(j, "openid");
				if (openid.isEmpty()) return result(0, "微信授权失败", null);
				Account u = byOpenid(openid);
				boolean first = u == null;
				if (first) {
					u = newAccount(null);
					u.name = "微信用户" + u.id;
					u.openid = openid;
				}
				login(sid, u);
				return result(1, "登录成功", user(u, first));
			}
			default:
				return result(0, "未知的接口 " + id, null);
		}
	}

	private Object init(JsonObject j) {
		String sid = md5(System.nanoTime() + token());
		String[] login = str(j, "LoginInfo").split("\\|", 3);
		String lffid = str(j, "lffid");
		Account a = null;
		boolean first = false;
		if (login[0].isEmpty()) {
			if (!lffid.isEmpty()) {
				a = accounts.get(tourists.get(lffid));
				if (a == null || !a.tourist) {
					a = newAccount(null);
					a.name = "游客" + a.id;
					a.tourist = true;
					tourists.put(lffid, a.id);
					first = true;
				}
			}
		} else if (login[0].equals("1") && login.length == 3) {
			a = find(login[1]);
			if (a != null && !login[2].equals(a.pass)) a = null;
		} else if (login[0].equals("2") && login.length >= 2) {
			a = byOpenid(login[1]);
		}
		sessions.put(sid, a);
		String box = str(j, "boxInfo");
		Map<String, Object> obj = map("SessionId", sid, "userInfo", a == null ? null : user(a, first),
				"notice", startNotice, "serverInfo", settings, "writeinfo", !box.isEmpty() && !box.equals("next"));
		if (num(str(j, "gameVersionCode")) < updateVersion) {
			obj.put("update", map("title", updateTitle, "text", updateText, "size", apk.length,
					"force", updateForce, "url", base + "update/game.apk"));
		}
		return result(1, "初始化成功", obj);
	}

	private Object phoneCode(JsonObject j, Account a) {
		String type = str(j, "SMSType"), mobile = str(j, "RCMobile");
		if (!mobile.matches("1\\d{10}")) return result(0, "请输入正确的手机号", null);
		Account owner = byMobile(mobile);
		if (type.equals("0") && owner != null) return result(0, "该手机号已注册", null);
		if (type.equals("1") && owner == null) return result(0, "该手机号未注册", null);
		if (type.equals("3")) {
			if (a == null || a.mobile == null || !a.mobile.equals(str(j, "OLDMobile"))) return result(0, "原手机号不正确", null);
			if (owner != null) return result(0, "该手机号已被绑定", null);
		}
		long wait = 60 - (System.currentTimeMillis() - sentAt.getOrDefault(mobile, 0L)) / 1000;
		if (wait > 0 && codes.containsKey(mobile)) return result((int) wait, "验证码已发送，请" + wait + "秒后再试", null);
		String code = String.format("%06d", rnd.nextInt(1000000));
		codes.put(mobile, code);
		sent.put(mobile, code);
		sentAt.put(mobile, System.currentTimeMillis());
		// No text message is sent: the code is only printed here and kept in sent, where lastCode
		// returns it, unlike the real service, which sends the code to the phone by SMS.
		System.out.println("[account-server] SMS code for " + mobile + ": " + code);
		return result(60, "验证码已发送至" + mobile, null);
	}

	private Object register(JsonObject j, String sid, Account a) {
		String mobile = str(j, "Mobile"), pass = str(j, "UserPass"), name = str(j, "UserName");
		boolean bind = j.has("isBind") && j.get("isBind").getAsBoolean();
		if (name.isEmpty()) name = mobile;
		if (pass.isEmpty()) return result(0, "请输入密码", null);
		if (byMobile(mobile) != null) return result(0, "该手机号已注册", null);
		if (bind && (a == null || !a.tourist)) return result(0, "当前不是游客账号", null);
		Account other = find(name);
		if (other != null && (!bind || other != a)) return result(0, "用户名已存在", null);
		if (!useCode(mobile, str(j, "IDCode"))) return result(0, "验证码错误", null);
		if (!bind) {
			a = newAccount(name);
			login(sid, a);
		}
		a.tourist = false;
		a.name = name;
		a.pass = pass;
		a.mobile = mobile;
		return result(1, "注册成功", user(a, true)); // a tourist turned account is a new registration too
	}

	private Object heartBeat(String sid, Account a) {
		if (!sessions.containsKey(sid)) return result(0, "登录已失效，请重新登录", null);
		Map<String, Object> obj = map("heartRate", num(settings.get("HeartRate")));
		if (a != null) {
			if (!a.msgs.isEmpty()) {
				obj.put("csmsg", new ArrayList<>(a.msgs));
				a.msgs.clear();
			}
			obj.put("notice", a.notices.poll());
			obj.put("scoreLevel", level(a.pass));
			obj.put("eventInfo", a.event);
			for (Iterator<Object[]> it = bills.iterator(); it.hasNext(); ) {
				Object[] bill = it.next();
				if (bill[0].equals(a.id)) {
					obj.put("billInfo", bill[1]);
					it.remove();
					break;
				}
			}
		}
		return result(1, "ok", obj);
	}

	private Object msgList(Account a, int minId, int total) {
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> m : messages) {
			if (a.id.equals(m.get("PlayerId")) && (minId <= 0 || (Integer) m.get("ID") < minId)) list.add(m);
		}
		if (total <= 0) total = 20;
		list = list.subList(Math.max(0, list.size() - total), list.size());
		return result(1, "获取成功", map("csmsg", list.isEmpty() ? null : list));
	}

	private Object giftList(Account a, int page) {
		List<Object> list = new ArrayList<>();
		for (Map.Entry<String, String> g : gifts.entrySet()) {
			list.add(map("GiftId", g.getKey(), "GiftName", g.getValue(), "giftcode", giftCodes.get(a.id + "|" + g.getKey())));
		}
		page = Math.max(1, page);
		List<Object> shown = list.subList(Math.min(list.size(), (page - 1) * 10), Math.min(list.size(), page * 10));
		return result(1, "获取成功", map("page", page, "total", list.size(), "gifts", shown));
	}

	private Object receiveGift(Account a, String giftId) {
		if (a.mobile == null) return result(-5, "领取礼包需要先绑定手机号", null);
		if (!gifts.containsKey(giftId)) return result(0, "礼包不存在", null);
		String code = giftCodes.get(a.id + "|" + giftId);
		if (code != null) return result(1, "您已领取过该礼包", map("giftcode", code));
		code = token().substring(0, 12).toUpperCase();
		giftCodes.put(a.id + "|" + giftId, code);
		return result(1, "领取成功", map("giftcode", code));
	}

	// ---- helpers ----

	private Account newAccount(String name) {
		Account a = new Account();
		a.id = String.valueOf(nextId++);
		a.name = name;
		accounts.put(a.id, a);
		return a;
	}

	private Account find(String nameOrMobile) {
		if (nameOrMobile == null || nameOrMobile.isEmpty()) return null;
		for (Account a : accounts.values()) {
			if (nameOrMobile.equals(a.name) || nameOrMobile.equals(a.mobile)) return a;
		}
		return null;
	}

	private Account byMobile(String mobile) {
		for (Account a : accounts.values()) {
			if (mobile.equals(a.mobile)) return a;
		}
		return null;
	}

	private Account byOpenid(String openid) {
		for (Account a : accounts.values()) {
			if (openid.equals(a.openid)) return a;
		}
		return null;
	}

	private void login(String sid, Account a) {
		if (sessions.containsKey(sid)) sessions.put(sid, a);
	}

	private boolean useCode(String mobile, String code) {
		if (code.isEmpty() || !code.equals(codes.get(mobile))) return false;
		codes.remove(mobile);
		return true;
	}

	private Map<String, Object> user(Account a, boolean first) {
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		return map("bindMobile", a.mobile != null, "isRegist", first, "UserName", a.name, "PlayerId", a.id,
				"sign", md5(a.id + time), "timestamp", time, "UserType", a.openid != null ? 2 : a.tourist ? 0 : 1,
				"scoreLevel", level(a.pass), "isVip", a.vip);
	}

	// 密码安全强度 1低 2中 3高
	private static int level(String pass) {
		if (pass == null || pass.length() < 6) return 1;
		int kinds = (pass.matches(".*\\d.*") ? 1 : 0) + (pass.matches(".*[A-Za-z].*") ? 1 : 0)
				+ (pass.matches(".*[^A-Za-z0-9].*") ? 1 : 0);
		return kinds >= 2 && pass.length() >= 8 ? 3 : kinds >= 2 || pass.length() >= 8 ? 2 : 1;
	}

	private Map<String, Object> message(String playerId, int sendType, int msgType, String text) {
		Map<String, Object> m = map("ID", nextMsg++, "PlayerId", playerId, "SendType", sendType, "MsgType", msgType,
				"MsgText", text, "msgTime", String.valueOf(System.currentTimeMillis() / 1000));
		messages.add(m);
		return m;
	}

	/**
	 * Tokens issued here never lapse on their own and stay valid until a newer access token for
	 * the same openid replaces them. WeChat's access tokens expire after the 7200 seconds that the
	 * refresh answer reports as expires_in.
	 */
	private String newAccessToken(String openid) {
		accessTokens.values().removeIf(openid::equals);
		String access = "AT" + token();
		accessTokens.put(access, openid);
		return access;
	}

	private String token() {
		return new BigInteger(128, rnd).toString(36);
	}

	private static Map<String, Object> result(int code, String msg, Object obj) {
		return map("code", code, "msg", msg, "obj", obj);
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private byte[] json(Object o) {
		return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
	}

	private static String str(JsonObject j, String key) {
		JsonElement e = j.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static Map<String, String> form(String raw) {
		Map<String, String> m = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		if (raw == null) return m;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;");
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
