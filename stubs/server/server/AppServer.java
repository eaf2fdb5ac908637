/*
 * Stand-in for the app's own server, which can't be had: a small working replacement that answers
 * every URL of util.Constant from in-memory data seeded from stubs/server/data.json. It also keeps
 * picture uploads (POST of raw bytes to Constant.IMG_PREFIX + name) and serves them, with the seed
 * pictures of stubs/server/upload/, under that prefix; answers the update check and the apk
 * download; and stands in for QQ's user-info answer (GET SERVER + "user/get_simple_userinfo").
 *
 * API (tests and the start command run it in-process):
 *   AppServer.start()                 starts it on loopback, on the port of Constant.SERVER; a
 *                                     second call in the same JVM returns the running one.
 *   setNewestVersion(code, name)      changes the newest app version that checkUpdate reports.
 *   reset()                           puts the data back as the data file seeds it.
 *   sentCode(mobile)                  the last SMS code sent to that number (what its phone shows).
 * Requests are GETs with query parameters, all taken as strings; unknown ones are ignored.
 * Replies are HTTP 200 with one JSON object. [LQZW] escapes are decoded on the way in.
 * Paths are relative to the working directory, which must be the repo root.
 */
package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Constant;

public final class AppServer implements HttpHandler {

	private static final String DIR = "stubs/server/";
	private static final String APK = Constant.SERVER + "download/supernanny.apk";
	private static final Pattern ESCAPE = Pattern.compile("\\[LQZW\\]u([0-9a-fA-F]{4})");
	private static AppServer running;

	private interface Api {
		JSONObject call(Map<String, String> p) throws JSONException;
	}

	private final Map<String, Api> routes = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final Map<String, JSONObject> orders = new LinkedHashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Random random = new Random();
	private final String base;
	private List<JSONObject> users, companies, nannies, comments, addresses, coupons, qq, scores;
	private int versionCode, orderSeq;
	private String versionName;

	public static synchronized AppServer start() throws IOException {
		if (running == null) {
			running = new AppServer();
		}
		return running;
	}

	public synchronized void setNewestVersion(int code, String name) {
		versionCode = code;
		versionName = name;
	}

	public synchronized String sentCode(String mobile) {
		return codes.get(mobile);
	}

	/** Puts the data back as the data file seeds it (tests call it before each test). */
	public synchronized void reset() throws IOException {
		orders.clear();
		uploads.clear();
		codes.clear();
		try {
			load(new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "data.json")), UTF_8)));
		} catch (JSONException e) {
			throw new IOException(DIR + "data.json: " + e.getMessage(), e);
		}
	}

	private AppServer() throws IOException {
		URI uri = URI.create(Constant.SERVER);
		base = uri.getPath().isEmpty() ? "/" : uri.getPath();
		reset();
		routes.put(Constant.LOGIN, this::login);
		routes.put(Constant.REGISTER, this::register);
		routes.put(Constant.LOAD_MOBILE_CODE, p -> {
			String mobile = p.getOrDefault("code.mobileNubmer", ""), code = String.format("%06d", random.nextInt(1000000));
			codes.put(mobile, code);
			return new JSONObject().put("code", new JSONObject().put("mobileNubmer", mobile).put("mobileCode", code));
		});
		routes.put(Constant.SAVE_USER_FIG, saveUser("fig_url"));
		routes.put(Constant.SAVE_USER_MOBILE, saveUser("mobileNumber"));
		routes.put(Constant.SAVE_USER_NICKNAME, saveUser("nickName"));
		routes.put(Constant.SAVE_USER_PWD, saveUser("pwd"));
		routes.put(Constant.SAVE_USER_ADDRESS, saveUser("userAddress"));
		routes.put(Constant.LOAD_USER_GRADE, p -> {
			JSONObject u = user(p.get("user.userId"));
			return new JSONObject().put("user", new JSONObject().put("user_grade", u == null ? 0 : u.optInt("user_grade")));
		});
		routes.put(Constant.LOAD_SCORE_LIST, p -> new JSONObject().put("scoreList", new JSONArray(scores)));
		routes.put(Constant.LOAD_NANNY, this::nannyPage);
		routes.put(Constant.SELECTOR_NANNY, this::nannyPage);
		routes.put(Constant.LOAD_SEARCH_NANNY, this::search);
		routes.put(Constant.LOAD_RECOMMEND_NANNY, this::recommend);
		routes.put(Constant.LOAD_STORE_NANNY, this::store);
		routes.put(Constant.LOAD_COMPANY_LIST, this::companyList);
		routes.put(Constant.LOAD_COMPANY_RECOMMEND_NANNY, this::companyPage);
		routes.put(Constant.LOAD_COMMENT, this::loadComment);
		routes.put(Constant.INSERT_NANNY_COMMENT, this::insertComment);
		routes.put(Constant.LOAD_COMMENT_RESULT, p -> {
			int n = 0;
			for (JSONObject c : comments)
				if (c.optString("super_Nanny_Id").equals(p.get("comment.super_Nanny_Id"))
						&& c.optString("userId").equals(p.get("comment.userId"))
						&& c.optString("orderId").equals(p.get("comment.orderId")))
					n++;
			return new JSONObject().put("commentNannyResult", n);
		});
		routes.put(Constant.LOAD_ALL_ADDRESS, p -> addressList(p.get("address.user_Id")));
		routes.put(Constant.ADD_ADDRESS, this::addAddress);
		routes.put(Constant.UPDATE_ADDRESS, p -> {
			JSONObject chosen = find(addresses, "address_Id", p.get("address.address_Id"));
			if (chosen != null && chosen.optString("user_Id").equals(p.get("address.user_Id")))
				for (JSONObject a : addresses)
					if (a.optString("user_Id").equals(chosen.optString("user_Id")))
						a.put("is_Default", a == chosen ? "1" : "0");
			return addressList(p.get("address.user_Id"));
		});
		routes.put(Constant.DELETE_ADDRESS, p -> {
			addresses.removeIf(a -> a.optString("user_Id").equals(p.get("address.user_Id"))
					&& a.optString("address_Id").equals(p.get("address.address_Id")));
			return addressList(p.get("address.user_Id"));
		});
		routes.put(Constant.SAVE_ORDER_RESULT, this::saveOrder);
		routes.put(Constant.LOAD_NANNY_ORDER, this::nannyOrders);
		routes.put(Constant.LOAD_ORDER, this::loadOrder);
		routes.put(Constant.LOAD_ORDER_INFO, this::orderInfo);
		routes.put(Constant.UPDATE_ORDER_STATE, this::updateOrderState);
		routes.put(Constant.LOAD_USER_COUPON, p -> {
			JSONArray a = new JSONArray();
			for (JSONObject c : coupons)
				if (c.optString("super_nanny_user_id").equals(p.get("userCoupon.super_nanny_user_id"))
						&& is(p, "userCoupon.coupon_state", c.optString("coupon_state")))
					a.put(c);
			return new JSONObject().put("couponList", a);
		});
		routes.put(Constant.CHECK_UPDATE, p -> new JSONObject().put("versionCode", versionCode)
				.put("versionName", versionName).put("apkUrl", APK));
		// Only openid is matched here, so any access token or app key in the query is ignored,
		// whereas QQ's real user-info call rejects a request without a valid token; the reply here
		// also carries just nickname, figureurl_qq_2 and gender.
		routes.put(Constant.SERVER + "user/get_simple_userinfo", p -> {
			for (JSONObject q : qq)
				if (q.optString("openid").equals(p.get("openid")))
					return new JSONObject().put("ret", 0).put("nickname", q.optString("nickname"))
							.put("figureurl_qq_2", q.optString("figureurl_qq_2")).put("gender", q.optString("gender"));
			return new JSONObject().put("ret", -1).put("msg", "unknown openid");
		});
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
				uri.getPort() < 0 ? 80 : uri.getPort()), 0);
		http.createContext(base, this);
		http.start();
	}

	// 种子数据：图片名换成完整地址，订单补全字段
	private void load(JSONObject d) throws JSONException {
		versionCode = d.getJSONObject("version").getInt("versionCode");
		versionName = d.getJSONObject("version").getString("versionName");
		users = list(d, "users", "fig_url");
		companies = list(d, "companies", "company_Icon", "p1", "p2", "p3");
		nannies = list(d, "nannies", "fig", "p1", "p2", "p3");
		comments = list(d, "comments", "comment_pic");
		addresses = list(d, "addresses");
		coupons = list(d, "coupons");
		qq = list(d, "qq", "figureurl_qq_2");
		scores = list(d, "scores");
		for (JSONObject o : list(d, "orders"))
			addOrder(o);
	}

	private static List<JSONObject> list(JSONObject d, String name, String... pictures) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = d.getJSONArray(name);
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			for (String key : pictures) {
				List<String> urls = new ArrayList<>();
				for (String pic : o.optString(key).split(","))
					if (!pic.isEmpty())
						urls.add(pic.contains("://") ? pic : Constant.IMG_PREFIX + pic);
				o.put(key, String.join(",", urls));
			}
			l.add(o);
		}
		return l;
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String url = Constant.SERVER + URLDecoder.decode(ex.getRequestURI().getRawPath().substring(base.length()), UTF_8);
		String type = "application/json; charset=utf-8";
		byte[] body = "{}".getBytes(UTF_8);
		int status = 200;
		try {
			if (url.startsWith(Constant.IMG_PREFIX)) {
				String name = url.substring(Constant.IMG_PREFIX.length());
				Path file = Paths.get(DIR + "upload", name);
				if ("POST".equals(ex.getRequestMethod())) {
					uploads.put(name, ex.getRequestBody().readAllBytes());
				} else if (uploads.containsKey(name)) {
					body = uploads.get(name);
				} else if (name.matches("[\\w-]+\\.png") && Files.isRegularFile(file)) {
					body = Files.readAllBytes(file);
				} else {
					status = 404;
				}
				if (!"POST".equals(ex.getRequestMethod()))
					type = name.endsWith(".png") ? "image/png" : "image/jpeg";
			} else if (url.equals(APK)) {
				body = Files.readAllBytes(Paths.get(DIR + "supernanny.apk"));
				type = "application/vnd.android.package-archive";
			} else if (routes.containsKey(url)) {
				body = routes.get(url).call(params(ex.getRequestURI().getRawQuery())).toString().getBytes(UTF_8);
			} else {
				status = 404;
			}
		} catch (JSONException | RuntimeException e) {
			status = 500;
			body = String.valueOf(e).getBytes(UTF_8);
		}
		if (status != 200)
			type = "text/plain; charset=utf-8";
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private static Map<String, String> params(String query) {
		Map<String, String> p = new HashMap<>();
		if (query != null)
			for (String kv : query.split("&")) {
				int i = kv.indexOf('=');
				String key = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8);
				p.put(key, unescape(i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8)));
			}
		return p;
	}

	/** [LQZW]uXXXX 还原成字符，其余的 [LQZW] 是空格；未转义的文本原样返回 */
	private static String unescape(String s) {
		Matcher m = ESCAPE.matcher(s);
		StringBuilder b = new StringBuilder();
		while (m.find())
			m.appendReplacement(b, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
		m.appendTail(b);
		return b.toString().replace("[LQZW]", " ");
	}

	/** 参数缺省或为空时不限，否则去掉首尾空格后相等 */
	private static boolean is(Map<String, String> p, String key, String value) {
		String v = p.get(key);
		return v == null || v.trim().isEmpty() || v.trim().equals(value);
	}

	private static int num(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static String now(String pattern) {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
	}

	private static void fill(JSONObject o, String key, Object value) throws JSONException {
		if (o.optString(key).isEmpty())
			o.put(key, value);
	}

	private static JSONObject find(List<JSONObject> l, String key, String id) {
		for (JSONObject o : l)
			if (o.optString(key).equals(id))
				return o;
		return null;
	}

	private JSONObject user(String id) {
		return find(users, "userId", id == null ? null : id.trim());
	}

	// ---------------- 用户 ----------------

	private JSONObject login(Map<String, String> p) throws JSONException {
		String mobile = p.getOrDefault("user.mobileNumber", "");
		for (JSONObject u : users)
			if (!mobile.isEmpty() && u.optString("mobileNumber").equals(mobile) && u.optString("pwd").equals(p.get("user.pwd")))
				return new JSONObject().put("user", u);
		return new JSONObject().put("user", new JSONObject().put("userId", 0));
	}

	/** flag 0 手机注册（号码已注册时不回 user）；1 微博、2 QQ 按 uid 找到或新建 */
	private JSONObject register(Map<String, String> p) throws JSONException {
		int flag = num(p.getOrDefault("user.flag", ""), 0);
		String uid = flag == 0 ? "" : p.getOrDefault("user.uid", "");
		String mobile = p.getOrDefault("user.mobileNumber", "");
		for (JSONObject u : users) {
			if (flag == 0 && u.optString("mobileNumber").equals(mobile))
				return new JSONObject().put("msg", "mobile already registered");
			if (flag != 0 && u.optInt("flag") == flag && u.optString("uid").equals(uid))
				return new JSONObject().put("user", u);
		}
		int id = 0;
		for (JSONObject u : users)
			id = Math.max(id, u.optInt("userId"));
		JSONObject u = new JSONObject().put("userId", id + 1).put("nickName", p.getOrDefault("user.nickName", ""))
				.put("uid", uid).put("gender", num(p.getOrDefault("user.gender", ""), 0)).put("flag", flag)
				.put("pwd", p.getOrDefault("user.pwd", "")).put("mobileNumber", mobile)
				.put("fig_url", p.getOrDefault("user.fig_url", "")).put("user_grade", 0);
		users.add(u);
		return new JSONObject().put("user", u);
	}

	private Api saveUser(String key) {
		return p -> {
			JSONObject u = user(p.get("user.userId"));
			if (u == null)
				return new JSONObject();
			u.put(key, p.getOrDefault("user." + key, ""));
			return new JSONObject().put("user", u);
		};
	}

	// ---------------- 家政员、公司 ----------------

	private int commentCount(String nannyId, String type) {
		int n = 0;
		for (JSONObject c : comments)
			if (c.optString("super_Nanny_Id").equals(nannyId) && (type == null || c.optString("comment_Type").equals(type)))
				n++;
		return n;
	}

	/** 家政员的全部字段：公司的图标、名称、年限、等级、认证、保证金，以及评价数 */
	private JSONObject nanny(JSONObject n) throws JSONException {
		JSONObject c = find(companies, "super_Nanny_Company_Id", n.optString("supernanny_Company_Id"));
		JSONObject o = new JSONObject(n.toString());
		o.put("company_icon", c.optString("company_Icon")).put("company_Name", c.optString("company_Name"))
				.put("year_", c.optString("year_")).put("grade", c.optString("grade"))
				.put("renzheng", c.optString("renzheng")).put("bao", c.optString("bao"))
				.put("comment_Number", String.valueOf(commentCount(n.optString("supernanny_Id"), null)));
		fill(o, "order_State", "0");
		return o;
	}

	/**
	 * 区域：参数里点到的区（Constant.locations 第一项是整个杭州市）与家政员的服务区域相交；
	 * 没有点到任何区时不限。
	 */
	private static boolean inArea(String area, JSONObject n) {
		boolean named = false;
		for (int i = 1; i < Constant.locations.length; i++)
			if (area != null && area.contains(Constant.locations[i])) {
				named = true;
				if (n.optString("service_area").contains(Constant.locations[i]))
					return true;
			}
		return !named;
	}

	/**
	 * LOAD_NANNY 与 SELECTOR_NANNY：按类型、公司、区域及筛选面板的条件过滤，按 nanny.fee 排序
	 * （0 价格从高到低，1 从低到高，3 评价数，其余为综合：好评数），再按 rows/page 分页，total 为页数。
	 */
	private JSONObject nannyPage(Map<String, String> p) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject n : nannies)
			if (is(p, "nanny.type", n.optString("type"))
					&& is(p, "nanny.supernanny_Company_Id", n.optString("supernanny_Company_Id"))
					&& inArea(p.get("nanny.service_area"), n)
					&& (is(p, "nanny.skill", "") || n.optString("skill").contains(p.get("nanny.skill")))
					&& is(p, "nanny.is_in_home", n.optString("is_in_home"))
					&& is(p, "nanny.experience", n.optString("experience"))
					&& n.optInt("age") >= num(p.getOrDefault("nanny.minAge", ""), 0)
					&& n.optInt("age") <= num(p.getOrDefault("nanny.maxAge", ""), Integer.MAX_VALUE)
					&& n.optInt("fee") >= num(p.getOrDefault("nanny.minPrice", ""), 0)
					&& n.optInt("fee") <= num(p.getOrDefault("nanny.maxPrice", ""), Integer.MAX_VALUE))
				l.add(n);
		String by = p.getOrDefault("nanny.fee", "2");
		ToIntFunction<JSONObject> key = by.equals("0") ? n -> -n.optInt("fee")
				: by.equals("1") ? n -> n.optInt("fee")
				: by.equals("3") ? n -> -commentCount(n.optString("supernanny_Id"), null)
				: n -> -commentCount(n.optString("supernanny_Id"), "0");
		l.sort(Comparator.comparingInt(key));
		int rows = Math.max(1, num(p.getOrDefault("rows", ""), 6));
		int page = Math.max(1, num(p.getOrDefault("page", ""), 1));
		JSONArray a = new JSONArray();
		for (int i = (page - 1) * rows; i < Math.min(l.size(), page * rows); i++)
			a.put(nanny(l.get(i)));
		return new JSONObject().put("json", new JSONObject().put("rows", a)
				.put("total", Math.max(1, (l.size() + rows - 1) / rows)).put("page", page));
	}

	private JSONObject search(Map<String, String> p) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject n : nannies)
			if (inArea(p.get("serachNanny.service_area"), n)
					&& n.optString("name").contains(p.getOrDefault("serachNanny.name", "").trim()))
				a.put(nanny(n));
		return new JSONObject().put("listNanny", a);
	}

	/** 同一公司的其他家政员，最多 6 位 */
	private JSONObject recommend(Map<String, String> p) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject n : nannies)
			if (a.length() < 6 && n.optString("supernanny_Company_Id").equals(p.get("nanny.supernanny_Company_Id"))
					&& !n.optString("supernanny_Id").equals(p.get("nanny.supernanny_Id")))
				a.put(nanny(n));
		return new JSONObject().put("listNanny", a);
	}

	private JSONObject store(Map<String, String> p) throws JSONException {
		JSONArray a = new JSONArray();
		for (String id : p.getOrDefault("storeNannyId", "").split(",")) {
			JSONObject n = find(nannies, "supernanny_Id", id.trim());
			if (n != null)
				a.put(nanny(n));
		}
		return new JSONObject().put("listNanny", a);
	}

	private List<JSONObject> nanniesOf(String companyId) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject n : nannies)
			if (n.optString("supernanny_Company_Id").equals(companyId))
				l.add(n);
		return l;
	}

	private JSONObject company(JSONObject c) throws JSONException {
		return new JSONObject(c.toString()).put("employee_number",
				String.valueOf(nanniesOf(c.optString("super_Nanny_Company_Id")).size()));
	}

	/** 全部公司，每家带最多三张家政员照片 */
	private JSONObject companyList(Map<String, String> p) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject c : companies) {
			JSONArray figs = new JSONArray();
			for (JSONObject n : nanniesOf(c.optString("super_Nanny_Company_Id")))
				if (figs.length() < 3)
					figs.put(new JSONObject().put("fig", n.optString("fig")));
			a.put(company(c).put("nannyList", figs));
		}
		return new JSONObject().put("companyList", a);
	}

	/** 公司、它的家政员、各类型的人数 */
	private JSONObject companyPage(Map<String, String> p) throws JSONException {
		JSONObject c = find(companies, "super_Nanny_Company_Id", p.get("company.super_Nanny_Company_Id"));
		if (c == null)
			return new JSONObject();
		JSONArray list = new JSONArray(), counts = new JSONArray();
		int[] count = new int[5];
		for (JSONObject n : nanniesOf(c.optString("super_Nanny_Company_Id"))) {
			list.put(nanny(n));
			count[num(n.optString("type"), 0)]++;
		}
		for (int t = 0; t < count.length; t++)
			counts.put(new JSONObject().put("count", count[t]).put("type", String.valueOf(t)));
		return new JSONObject().put("company", company(c)).put("list", list).put("nannyCount", counts);
	}

	// ---------------- 评价 ----------------

	/** 各类型的评价数（不受筛选影响）和评价列表（可按类型），新的在前 */
	private JSONObject loadComment(Map<String, String> p) throws JSONException {
		String nannyId = p.get("comment.super_Nanny_Id");
		JSONArray result = new JSONArray(), list = new JSONArray();
		for (int t = 0; t < 3; t++)
			result.put(new JSONObject().put("COMMENT_TYPE", String.valueOf(t))
					.put("COUNT", String.valueOf(commentCount(nannyId, String.valueOf(t)))));
		List<JSONObject> l = new ArrayList<>(comments);
		l.sort(Comparator.comparing((JSONObject c) -> c.optString("comment_date")).reversed());
		for (JSONObject c : l)
			if (c.optString("super_Nanny_Id").equals(nannyId) && is(p, "comment.comment_Type", c.optString("comment_Type"))) {
				JSONObject u = user(c.optString("userId"));
				list.put(new JSONObject().put("fig_url", u == null ? "" : u.optString("fig_url"))
						.put("nickName", u == null ? "" : u.optString("nickName"))
						.put("comment_Content", c.optString("comment_Content"))
						.put("comment_pic", c.optString("comment_pic").isEmpty() ? "null" : c.optString("comment_pic"))
						.put("comment_date", c.optString("comment_date")));
			}
		return new JSONObject().put("result", result).put("list", list);
	}

	/**
	 * 没有内容的请求不记录；四项评分都记下（家政员的星级为 score）；
	 * 评价过的服务完成订单（"8"）转为完成（"5"）；评价一次用户积分加 5
	 */
	private JSONObject insertComment(Map<String, String> p) throws JSONException {
		String content = p.getOrDefault("comment.comment_Content", "").trim();
		if (content.isEmpty())
			return new JSONObject();
		JSONObject c = new JSONObject()
				.put("super_Nanny_Comment_Id", p.getOrDefault("comment.super_Nanny_Comment_Id", UUID.randomUUID().toString()))
				.put("super_Nanny_Id", p.getOrDefault("comment.super_Nanny_Id", ""))
				.put("userId", p.getOrDefault("comment.userId", "")).put("orderId", p.getOrDefault("comment.orderId", ""))
				.put("comment_Type", p.getOrDefault("comment.comment_Type", "0")).put("comment_Content", content)
				.put("comment_pic", p.getOrDefault("comment.comment_pic", ""))
				.put("score", p.getOrDefault("comment.comment_score", p.getOrDefault("comment.order_Score", "")))
				.put("comment_date", now("yyyy-MM-dd HH:mm"));
		for (String key : new String[] { "sta_score", "com_score", "ontime_score" })
			c.put(key, p.getOrDefault("comment." + key, ""));
		comments.add(c);
		JSONObject o = orders.get(c.optString("orderId"));
		if (o != null && o.optString("order_State").equals("8"))
			o.put("order_State", "5");
		JSONObject u = user(c.optString("userId"));
		if (u != null)
			u.put("user_grade", u.optInt("user_grade") + 5);
		return new JSONObject().put("comment", c);
	}

	// ---------------- 地址 ----------------

	private JSONObject addressList(String userId) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject o : addresses)
			if (o.optString("user_Id").equals(userId))
				a.put(o);
		return new JSONObject().put("list", a);
	}

	/** 用户的第一个地址为默认地址 */
	private JSONObject addAddress(Map<String, String> p) throws JSONException {
		String userId = p.getOrDefault("address.user_Id", "");
		addresses.add(new JSONObject()
				.put("address_Id", p.getOrDefault("address.address_Id", UUID.randomUUID().toString()))
				.put("user_Id", userId).put("address", p.getOrDefault("address.address", ""))
				.put("is_Default", addressList(userId).getJSONArray("list").length() == 0 ? "1" : "0"));
		return addressList(userId);
	}

	// ---------------- 订单 ----------------

	/** 新订单：缺的字段取自家政员，pay_way/pay_state 默认 "0"，没有 total_Fee 时为单价 × 时长 */
	private void addOrder(JSONObject o) throws JSONException {
		JSONObject n = find(nannies, "supernanny_Id", o.optString("nanny_Id"));
		JSONObject c = n == null ? null : find(companies, "super_Nanny_Company_Id", n.optString("supernanny_Company_Id"));
		fill(o, "order_Id", UUID.randomUUID().toString());
		fill(o, "name", n == null ? "" : n.optString("name"));
		fill(o, "fig", n == null ? "" : n.optString("fig"));
		fill(o, "order_type", n == null ? "" : n.optString("type"));
		fill(o, "service_area", n == null ? "" : n.optString("service_area"));
		fill(o, "company_Id", n == null ? "" : n.optString("supernanny_Company_Id"));
		fill(o, "company_Name", c == null ? "" : c.optString("company_Name"));
		fill(o, "total_Hours", "1");
		fill(o, "total_Fee", String.valueOf((n == null ? 0 : n.optInt("fee")) * num(o.optString("total_Hours"), 1)));
		for (String key : new String[] { "order_State", "pay_state", "pay_way" })
			fill(o, key, "0");
		for (String key : new String[] { "appointment_time", "nanny_tast", "order_Address", "mobile_Number", "user_Name" })
			fill(o, key, "");
		fill(o, "create_Date", now("yyyy-MM-dd HH:mm:ss"));
		fill(o, "order_Code", now("yyyyMMddHHmmss") + String.format("%03d", ++orderSeq % 1000));
		o.put("user_Id", num(o.optString("user_Id"), 0));
		orders.put(o.getString("order_Id"), o);
	}

	private JSONObject saveOrder(Map<String, String> p) throws JSONException {
		JSONObject o = new JSONObject();
		for (Map.Entry<String, String> e : p.entrySet())
			if (e.getKey().startsWith("order."))
				o.put(e.getKey().substring("order.".length()), e.getValue());
		addOrder(o);
		return new JSONObject().put("order", o);
	}

	/** 家政员已约的时段（状态 0、1 且有钟点的订单）和服务器当前的小时 */
	private JSONObject nannyOrders(Map<String, String> p) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject o : orders.values())
			if (o.optString("nanny_Id").equals(p.get("order.nanny_Id"))
					&& (o.optString("order_State").equals("0") || o.optString("order_State").equals("1"))
					&& o.optString("appointment_time").matches(".+ \\d{1,2}:.*"))
				a.put(new JSONObject().put("appointment_time", o.optString("appointment_time"))
						.put("total_Hours", o.optString("total_Hours")));
		return new JSONObject().put("h", LocalDateTime.now().getHour()).put("orderList", a);
	}

	private JSONObject loadOrder(Map<String, String> p) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : orders.values())
			if (o.optString("user_Id").equals(p.get("order.user_Id")) && is(p, "order.order_State", o.optString("order_State")))
				l.add(o);
		l.sort(Comparator.comparing((JSONObject o) -> o.optString("create_Date")).reversed());
		return new JSONObject().put("orderList", new JSONArray(l));
	}

	/** 在线支付、未付款且下单超过 24 小时的新订单先标为过期（"4"） */
	private JSONObject orderInfo(Map<String, String> p) throws JSONException {
		JSONObject o = orders.get(p.get("order.order_Id"));
		if (o == null)
			return new JSONObject();
		if (o.optString("order_State").equals("0") && o.optString("pay_state").equals("0") && o.optString("pay_way").equals("0")
				&& o.optString("create_Date").compareTo(LocalDateTime.now().minusHours(24)
						.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))) < 0)
			o.put("order_State", "4");
		return new JSONObject().put("order", o);
	}

	/** 只有新订单（"0"）可以取消（"7"）或申请退款（"2"）；没有订单号时什么也不改 */
	private JSONObject updateOrderState(Map<String, String> p) throws JSONException {
		JSONObject o = orders.get(p.get("order.order_Id"));
		if (o == null)
			return new JSONObject();
		String state = p.getOrDefault("order.order_State", "");
		if (o.optString("order_State").equals("0") && (state.equals("7") || state.equals("2")))
			o.put("order_State", state);
		return new JSONObject().put("order", o);
	}
}
