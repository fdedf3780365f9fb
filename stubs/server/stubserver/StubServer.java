/*
 * Stand-in for the app's API server (not the real backend). A small in-memory replacement, used by the
 * start command and the tests (stubs/server is a test source root, run in-process). It follows the API
 * contract read from the client code: every path takes GET and POST (query + urlencoded form, multipart
 * for uploads), answers
 * HTTP 200 application/json {"status":1,...} or {"status":0,"code":N,"msg":"..."}, times in epoch ms, and
 * computes each answer from its state and the request. It also serves the image bytes for every image URL it
 * hands out (with any _WxH.jpeg suffix), uploads (fid = URL path), captcha images, article pages, the card game
 * stand-in page and an APK download. Session keys ("_key") are derived from the user id, so they stay valid
 * across restarts. Errors: 101 not logged in, 102 bad parameter, 103 not found, 104 no permission,
 * 105 wrong e-mail/password or e-mail taken, 106 wrong captcha, 107 topic locked.
 *
 * Seed data:
 *  users (id e-mail / password, nick, role): 1 alice@example.com / alice123 Alice 0 (female);
 *   2 bob@example.com / bob123 Bob 0; 3 admin@example.com / admin123 Admin 1 (badge "管理员");
 *   4 carol@example.com / carol123 Carol 2 (badge "达人"). Bob follows Alice, Alice follows Admin.
 *  topic categories (categoryID title): 1 综合讨论 (isGood, moderator Bob, tags 11 闲聊 12 求助 13 分享),
 *   2 影视交流 (moderator Admin, tags 21..23), 3 游戏天地 (tags 31 32), 4 工具专区 (type 2 = tools board,
 *   tools 1..4 via /tools/list), 5 摄影爱好 (moderator Alice, not subscribed by default); every tag list starts
 *   with {ID 0 "全部"}. 1-4 are the default subscriptions. 6 动漫同好 and 7 数码科技 are candidates in
 *   /category/vote/list only (12 and 5 votes).
 *  topics 1..14: 1-8 in board 1 (1 notice by Admin, 2 pinned by Bob, 3 by Alice with 2 images and good,
 *   5 good), 9-11 in 2, 12-13 in 3, 14 in 5. Topic 3 has comments by Bob, Carol and Alice (reply to Bob),
 *   topic 4 (Bob) one by Alice. Comment floors (seq) start at 2 (the topic is floor 1).
 *  messages: each user has one unread system message (type 1); replies above give type-2 messages
 *   (Alice 2, Bob 2 unread).
 *  video categories 1..9 (1 电影: subs 11 动作片 12 喜剧片; 2 电视剧: 21 国产剧 22 海外剧; 3 综艺: 31 真人秀;
 *   4 动漫: 41 国产动漫 42 日本动漫; 5 高清 6 福利 7 音乐 8 微电影 9 女性), videos 1..36: 1-15 movies
 *   (1-13 动作片: more than one page of 12; 14-15 喜剧片), 16-23 TV, 24-27 variety, 28-31 anime, 32-36 one each in 5..9.
 *   Video 18 孤岛往事 (TV, 4 episodes) has one comment, by Bob.
 *  article categories 1 新闻资讯 2 游戏攻略 3 影视专题; articles 1..24 (cat = (id-1)%3+1; 13-24 "往期精选 N", a second page), article 1 has
 *   a bigImage (the pinned "articalTop").
 *  products (gifts) 1..3; tools 1..4 in board 4 (linkID "1" = topic 1, an http link, "5" = topic 5, none);
 *  activation codes CODE-0001..CODE-0003 (+100 credits); newest version "2.0" (setNewestVersion).
 * For tests: captchaFor(key) gives the expected captcha answer for a session key (or device code);
 * sendNotice(user, text) adds an unread system notice.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer implements HttpHandler {
	static final long HOUR = 3600000L, DAY = 24 * HOUR, YEAR = 365 * DAY;

	static class User { long id, birthday, exp, credits; String email, pw, nick, avatar, contact = "", title = "", city = ""; int gender, role, color; double lat, lng; }
	static class Cat { long id, views, votes; String title, desc; int good, type; boolean def, cand; long[] mods; String[] tags; }
	static class Post { long id, cat, tag, user, created, active; String title, detail; List<String> images; int good, notice, weight, state; }
	static class Cmt { long id, post, user, ref, seq, created; String text; List<String> images; int state; }
	static class Video { long id, cat, sub, hits, created; int score; String name, year, area, tname, note, actor, director, des, source; }
	static class VCat { long id, parent; String name; }
	static class Art { long id, cat, up, views, created; String title, big, desc; }
	static class Msg { long id, user, from, ref, created; int type; boolean read; String text; }
	static class Tool { long id, cat; String title, link, down; }
	static class Fail extends Exception { int code; Fail(int c, String m) { super(m); code = c; } }
	interface ToJson<T> { Object json(T t) throws Exception; }

	private HttpServer http;
	private String newest = "2.0";
	private long nextId = 1000;
	private final Random rnd = new Random();
	private final Map<Long, User> users = new LinkedHashMap<>();
	private final Map<Long, Cat> cats = new LinkedHashMap<>();
	private final Map<Long, Post> posts = new LinkedHashMap<>();
	private final Map<Long, Cmt> cmts = new LinkedHashMap<>(), vcmts = new LinkedHashMap<>();
	private final Map<Long, Video> videos = new LinkedHashMap<>();
	private final List<VCat> vcats = new ArrayList<>();
	private final Map<Long, Art> arts = new LinkedHashMap<>();
	private final List<JSONObject> artCats = new ArrayList<>();
	private final List<Msg> msgs = new ArrayList<>();
	private final List<Tool> tools = new ArrayList<>();
	private final JSONArray products = new JSONArray();
	private final Map<String, List<Long>> rel = new HashMap<>();
	private final Map<String, Long> codes = new HashMap<>();
	private final List<JSONObject> reports = new ArrayList<>();
	private final Map<String, String> answers = new HashMap<>(), captchaImgs = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	// per request
	private Map<String, String> p;
	private User me;
	private String key;

	public static StubServer start() {
		System.setProperty("java.awt.headless", "true");
		try {
			StubServer s = new StubServer();
			s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
			s.http.createContext("/", s);
			s.seed();
			s.http.start();
			return s;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

	public void stop() { http.stop(0); }

	public synchronized String captchaFor(String k) { return answers.computeIfAbsent(k, x -> digits()); }

	public synchronized void setNewestVersion(String v) { newest = v; }

	/** A new unread system notice (type 1) for a user, as the backend's notices arrive. */
	public synchronized void sendNotice(long user, String text) { sysMsg(user, text, now()); }

	// ---------------------------------------------------------------- plumbing

	public synchronized void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getRawPath();
			p = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery());
			byte[] body = readAll(ex.getRequestBody()), file = null;
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.toLowerCase().startsWith("multipart/")) file = multipart(body, ct);
			else parse(new String(body, StandardCharsets.ISO_8859_1));
			key = s("_key");
			me = userByKey(key);
			if (path.startsWith("/img/") || path.startsWith("/patcha/")) { image(ex, path); return; }
			if (path.startsWith("/view/")) { String h = page(path); send(ex, h == null ? 404 : 200, "text/html; charset=utf-8", (h == null ? "not found" : h).getBytes(StandardCharsets.UTF_8)); return; }
			// Every /download/ path gets the same 32 KB body: the two bytes that open a ZIP file,
			// then zeros. The client sees the content type and size of an APK download, but the
			// body is not a valid ZIP archive. A real APK is always a ZIP archive that holds a
			// manifest, so Android cannot open or install this one.
			if (path.startsWith("/download/")) { byte[] b = new byte[32768]; b[0] = 'P'; b[1] = 'K'; send(ex, 200, "application/vnd.android.package-archive", b); return; }
			JSONObject r;
			try {
				r = api(path, file);
			} catch (Fail f) {
				r = o("status", 0, "code", f.code, "msg", f.getMessage());
			}
			if (r == null) send(ex, 404, "text/plain", "not found".getBytes());
			else send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			try { send(ex, 500, "text/plain", String.valueOf(e).getBytes()); } catch (Exception ignored) { }
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] b) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
		return o.toByteArray();
	}

	/** Urlencoded pairs; lenient: raw (unencoded) UTF-8 bytes and stray '%' are kept. Earlier values win. */
	void parse(String q) {
		if (q == null) return;
		for (String kv : q.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			p.putIfAbsent(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
		}
	}

	static String dec(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '+') b.write(' ');
			else if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
				b.write(Character.digit(s.charAt(i + 1), 16) * 16 + Character.digit(s.charAt(i + 2), 16));
				i += 2;
			} else if (c < 256) b.write(c);
			else { byte[] u = String.valueOf(c).getBytes(StandardCharsets.UTF_8); b.write(u, 0, u.length); }
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Puts the text parts into p and returns the bytes of part "file". */
	byte[] multipart(byte[] body, String ct) {
		String bd = ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
		byte[] sep = ("--" + bd).getBytes(StandardCharsets.ISO_8859_1), file = null;
		Pattern np = Pattern.compile("name=\"([^\"]*)\"");
		for (int pos = indexOf(body, sep, 0); pos >= 0; ) {
			int hs = pos + sep.length + 2, he = indexOf(body, "\r\n\r\n".getBytes(), hs);
			int next = he < 0 ? -1 : indexOf(body, sep, he + 4);
			if (next < 0) break;
			String h = new String(body, hs, he - hs, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, he + 4, next - 2);
			Matcher m = np.matcher(h);
			if (m.find()) {
				if (m.group(1).equals("file")) file = data;
				else p.putIfAbsent(m.group(1), new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
		return file;
	}

	static int indexOf(byte[] a, byte[] n, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - n.length; i++) {
			for (int j = 0; j < n.length; j++) if (a[i + j] != n[j]) continue outer;
			return i;
		}
		return -1;
	}

	String s(String k) { String v = p.get(k); return v == null ? "" : v; }

	long l(String k) { try { return Long.parseLong(s(k).trim()); } catch (Exception e) { return 0; } }

	int n(String k) { return (int) l(k); }

	double d(String k) { try { return Double.parseDouble(s(k).trim()); } catch (Exception e) { return 0; } }

	static JSONObject o(Object... kv) throws Exception {
		JSONObject j = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
		return j;
	}

	static JSONObject ok(Object... kv) throws Exception { JSONObject j = o(kv); j.put("status", 1); return j; }

	static <T> JSONArray arr(Collection<T> c, ToJson<T> f) throws Exception {
		JSONArray a = new JSONArray();
		for (T t : c) a.put(f.json(t));
		return a;
	}

	/** Cursor paging: start = offset of the page, reply start = offset of the next page. */
	<T> JSONObject cursor(List<T> all, String name, ToJson<T> f) throws Exception {
		int start = (int) Math.max(0, l("start")), count = n("count") > 0 ? n("count") : 20, next = Math.min(all.size(), start + count);
		return ok("start", next, "more", next < all.size() ? 1 : 0, name, arr(all.subList(Math.min(start, next), next), f));
	}

	/** Page paging: page_no from 1, page_size 12 by default. */
	<T> JSONObject paged(List<T> all, String name, ToJson<T> f) throws Exception {
		int no = Math.max(1, n("page_no")), size = n("page_size") > 0 ? n("page_size") : 12;
		int from = Math.min(all.size(), (no - 1) * size), to = Math.min(all.size(), from + size);
		return ok("page_no", no, "page_size", size, "total", all.size(), "more", to < all.size() ? 1 : 0, name, arr(all.subList(from, to), f));
	}

	static <T> List<T> where(Collection<T> c, java.util.function.Predicate<T> f) { return c.stream().filter(f).collect(Collectors.toList()); }

	static long now() { return System.currentTimeMillis(); }

	String abs(String path) { return path == null ? "" : path.startsWith("/") ? url() + path : path; }

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static String keyFor(long id) { return "k" + id + "x" + md5("stubserver-secret:" + id).substring(0, 16); }

	User userByKey(String k) {
		Matcher m = Pattern.compile("k(\\d+)x.*").matcher(k);
		if (!m.matches()) return null;
		User u = users.get(Long.parseLong(m.group(1)));
		return u != null && keyFor(u.id).equals(k) ? u : null;
	}

	User need() throws Fail { if (me == null) throw new Fail(101, "请先登录"); return me; }

	static <T> T found(T t) throws Fail { if (t == null) throw new Fail(103, "内容不存在"); return t; }

	List<Long> rel(String k) { return rel.computeIfAbsent(k, x -> new ArrayList<>()); }

	/** Adds (newest first) or removes id under k; true when something changed. */
	boolean mark(String k, long id, boolean on) {
		List<Long> l = rel(k);
		if (on == l.contains(id)) return false;
		if (on) l.add(0, id); else l.remove(id);
		return true;
	}

	boolean has(String k, User u, long id) { return u != null && rel("" + k + u.id).contains(id); }

	Set<Long> subs() {
		List<Long> def = where(cats.values(), c -> c.def).stream().map(c -> c.id).collect(Collectors.toList());
		return new HashSet<>(me == null ? def : rel.computeIfAbsent("sub:" + me.id, x -> new ArrayList<>(def)));
	}

	List<String> images(String s) throws Exception {
		List<String> l = new ArrayList<>();
		for (String f : s.split(",")) if (!f.trim().isEmpty()) l.add(f.trim().startsWith("http") ? new java.net.URL(f.trim()).getPath() : f.trim());
		return l;
	}

	void captcha() throws Fail {
		String a = answers.get(keyFor(me.id));
		if (a == null || !a.equals(s("patcha").trim())) throw new Fail(106, "验证码错误");
	}

	String digits() { return String.format("%04d", rnd.nextInt(10000)); }

	// ---------------------------------------------------------------- JSON of the state

	JSONObject user(User u) throws Exception {
		return o("userID", u.id, "nick", u.nick, "avatar", abs(u.avatar), "gender", u.gender, "age", (int) ((now() - u.birthday) / (YEAR + DAY / 4)),
				"role", u.role, "identityColor", u.color, "identityTitle", u.title);
	}

	JSONObject profile(User u) throws Exception {
		int level = (int) (u.exp / 100) + 1;
		JSONObject j = user(u);
		for (Object[] kv : new Object[][] {{"level", level}, {"exp", u.exp}, {"nextExp", level * 100}, {"credits", u.credits},
				{"followingCount", rel("following:" + u.id).size()}, {"followerCount", rel("followers:" + u.id).size()}, {"birthday", u.birthday}, {"contact", u.contact}})
			j.put((String) kv[0], kv[1]);
		return j;
	}

	JSONObject cat(Cat c) throws Exception {
		JSONArray tags = new JSONArray().put(o("ID", 0, "name", "全部")), mods = new JSONArray();
		for (int i = 0; i < c.tags.length; i++) tags.put(o("ID", c.id * 10 + i + 1, "name", c.tags[i]));
		for (long m : c.mods) mods.put(user(users.get(m)));
		return o("categoryID", c.id, "title", c.title, "description", c.desc, "icon", abs("/img/cat/" + c.id + ".png"), "isGood", c.good, "type", c.type,
				"isSubscribe", me != null && subs().contains(c.id) ? 1 : 0, "isVoted", me != null && rel("vote:" + c.id).contains(me.id) ? 1 : 0,
				"voteCount", c.votes + rel("vote:" + c.id).size(), "viewCount", c.views, "postCount", where(posts.values(), t -> t.cat == c.id).size(),
				"moderator", mods, "tags", tags);
	}

	JSONObject post(Post t) throws Exception {
		return o("postID", t.id, "title", t.title, "detail", t.detail, "images", arr(t.images, this::abs), "user", user(users.get(t.user)),
				"commentCount", where(cmts.values(), c -> c.post == t.id).size(), "createTime", t.created, "activeTime", t.active, "isGood", t.good,
				"isNotice", t.notice, "isWeight", t.weight, "score", t.good * 5, "scoreTxt", t.good == 1 ? "精华" : "", "state", t.state, "tagID", t.tag,
				"category", cat(cats.get(t.cat)));
	}

	JSONObject cmt(Map<Long, Cmt> m, Cmt c, boolean full) throws Exception {
		Cmt r = m.get(c.ref);
		Post t = posts.get(c.post);
		return o("commentID", c.id, "text", c.text, "seq", c.seq, "createTime", c.created, "state", c.state, "score", 0, "scoreTxt", "",
				"images", arr(c.images, this::abs), "user", user(users.get(c.user)),
				"refComment", r == null ? null : o("commentID", r.id, "userID", r.user, "nick", users.get(r.user).nick, "text", r.text, "state", r.state),
				"post", full ? post(t) : null, "category", full ? cat(cats.get(t.cat)) : null);
	}

	JSONObject art(Art a) throws Exception {
		return o("ID", a.id, "title", a.title, "url", abs("/view/artical/" + a.id + ".html"), "icon", abs("/img/art/" + a.id + "/%E5%B0%81%E9%9D%A2.jpg"),
				"bigImage", abs(a.big), "desc", a.desc, "upCount", a.up + rel("praise:" + a.id).size());
	}

	JSONObject brief(Video v) throws Exception { return o("videoID", v.id, "name", v.name, "pic", abs("/img/video/" + v.id + ".jpg"), "note", v.note); }

	JSONObject msg(Msg m) throws Exception {
		return o("contentType", m.type, "createTime", m.created, "content", m.type == 2 ? cmt(cmts, cmts.get(m.ref), true)
				: o("user", user(users.get(m.from)), "text", m.text, "images", new JSONArray()));
	}

	int unread(int type) { return where(msgs, m -> m.user == me.id && m.type == type && !m.read && (type == 1 || cmts.containsKey(m.ref))).size(); }

	List<Video> vids(java.util.function.Predicate<Video> f, int sort) {
		List<Video> l = where(videos.values(), f);
		l.sort(Comparator.comparingLong(v -> sort == 2 ? -v.created : sort == 3 ? -v.score : -v.hits));
		return l;
	}

	// ---------------------------------------------------------------- endpoints

	JSONObject api(String path, byte[] file) throws Exception {
		switch (path) {
		case "/account/login": {
			User u = where(users.values(), x -> x.email.equalsIgnoreCase(s("email").trim())).stream().findFirst().orElse(null);
			if (u == null || !u.pw.equalsIgnoreCase(s("password").trim())) throw new Fail(105, "邮箱或密码错误");
			return ok("_key", keyFor(u.id), "user", user(u));
		}
		case "/account/register": {
			String e = s("email").trim();
			if (!e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(102, "邮箱格式不正确");
			if (s("password").trim().isEmpty()) throw new Fail(102, "密码不能为空");
			if (!where(users.values(), x -> x.email.equalsIgnoreCase(e)).isEmpty()) throw new Fail(105, "该邮箱已被注册");
			User u = addUser(nextId++, e, null, e.substring(0, e.indexOf('@')), 2, 0, 0, "");
			u.pw = s("password").trim();
			return ok("_key", keyFor(u.id), "user", user(u));
		}
		case "/password/reset": {
			User u = where(users.values(), x -> x.email.equalsIgnoreCase(s("email").trim())).stream().findFirst().orElse(null);
			if (u == null) throw new Fail(103, "该邮箱未注册");
			sysMsg(u.id, "已向 " + u.email + " 发送重置密码邮件，请查收", now());
			return ok("msg", "重置密码邮件已发送");
		}
		case "/version/check": {
			boolean same = newest.equals(s("app_version"));
			return ok("newVersion", same ? s("app_version") : newest, "message", same ? "已是最新版本" : "发现新版本 " + newest + "：修复问题，改进体验",
					"address", abs("/download/app-" + newest + ".apk"), "updateType", same ? 0 : 1);
		}
		case "/sys/code/activate": {
			need();
			Long used = codes.get(s("code").trim());
			if (used == null || used != 0) throw new Fail(102, "激活码无效或已被使用");
			codes.put(s("code").trim(), me.id);
			me.credits += 100;
			return ok("msg", "激活成功");
		}
		case "/complaint":
			need();
			reports.add(o("user", me.id, "type_id", n("type_id"), "file_id", l("file_id"), "complaint_type", n("complaint_type"), "time", now()));
			return ok("msg", "举报成功");
		case "/lbs/user/update":
			need().lat = d("lat");
			me.lng = d("lng");
			me.city = s("city");
			return ok();
		case "/patcha": {
			String a = digits(), tok = "" + nextId++;
			answers.put(me != null ? keyFor(me.id) : s("device_code"), a);
			captchaImgs.put(tok, a);
			return ok("url", abs("/patcha/" + tok + ".jpg"));
		}
		case "/feedback/create": {
			need();
			String t = s("text").trim();
			if (t.length() < 10 || t.length() > 200) throw new Fail(102, "反馈内容需要10到200个字");
			reports.add(o("user", me.id, "feedback", t, "time", now()));
			return ok("msg", "感谢你的反馈");
		}
		// ---- topic categories
		case "/category/list/all":
			return ok("start", 0, "more", 0, "categories", arr(where(cats.values(), c -> !c.cand), this::cat));
		case "/category/list": {
			Set<Long> sub = subs();
			return ok("start", 0, "more", 0, "categories", arr(where(cats.values(), c -> sub.contains(c.id)), this::cat));
		}
		case "/category/subscibe":
		case "/category/unsubscibe":
			need();
			subs();
			for (String id : s("cat_ids").split(",")) {
				Cat c = cats.get(Long.parseLong("0" + id.replaceAll("\\D", "")));
				if (c != null && !c.cand) mark("sub:" + me.id, c.id, path.endsWith("/subscibe"));
			}
			return ok();
		case "/category/vote/list":
			return ok("start", 0, "more", 0, "categories", arr(where(cats.values(), c -> c.cand), this::cat));
		case "/category/vote": {
			need();
			Cat c = found(cats.get(l("cat_id")));
			if (!mark("vote:" + c.id, me.id, true)) throw new Fail(102, "你已经投过票了");
			return ok("voteCount", c.votes + rel("vote:" + c.id).size());
		}
		case "/category/info": {
			return cat(found(cats.get(l("cat_id")))).put("status", 1);
		}
		// ---- topics and comments
		case "/post/list": {
			Cat c = cats.get(l("cat_id"));
			int sort = n("sort_by");
			long tag = l("tag_id");
			List<Post> list = where(posts.values(), t -> (c == null ? l("cat_id") == 0 : t.cat == c.id) && (tag == 0 || t.tag == tag) && (sort != 2 || t.good == 1));
			list.sort(Comparator.comparingLong((Post t) -> -(t.notice * 2 + t.weight)).thenComparingLong(t -> sort == 1 ? -t.created : -t.active));
			if (c != null && l("start") == 0) c.views++;
			JSONObject r = cursor(list, "posts", this::post);
			return c == null ? r : r.put("category", cat(c));
		}
		case "/post/detail": {
			Post t = found(posts.get(l("post_id")));
			List<Cmt> list = where(cmts.values(), c -> c.post == t.id);
			list.sort(Comparator.comparingLong(c -> c.seq));
			JSONObject r = paged(list, "comments", c -> cmt(cmts, c, false)).put("category", cat(cats.get(t.cat)));
			return n("page_no") <= 1 ? r.put("post", post(t)) : r;
		}
		case "/post/create": {
			need();
			Cat c = cats.get(l("cat_id"));
			if (c == null || c.cand) throw new Fail(103, "版块不存在");
			checkTopic(c);
			captcha();
			Post t = addPost(nextId++, c.id, l("tag_id"), me.id, now(), s("title").trim(), s("detail").trim(), images(s("images")), 0, 0, 0);
			me.exp += 10;
			me.credits += 5;
			return ok("msg", "发布成功", "postID", t.id);
		}
		case "/post/update": {
			Post t = editable();
			checkTopic(cats.get(t.cat));
			t.tag = l("tag_id");
			t.title = s("title").trim();
			t.detail = s("detail").trim();
			t.images = images(s("images"));
			return ok("msg", "修改成功");
		}
		case "/post/destroy": {
			Post t = editable();
			posts.remove(t.id);
			cmts.values().removeIf(c -> c.post == t.id);
			return ok("msg", "删除成功");
		}
		case "/post/lock":
			editable().state = 3;
			return ok("msg", "已锁定");
		case "/post/unlock":
			editable().state = 0;
			return ok("msg", "已解锁");
		case "/post/favorite/check":
			return ok("isFavorite", has("favpost:", me, l("post_id")) ? 1 : 0);
		case "/post/favorite/create":
		case "/post/favorite/destroy":
			mark("favpost:" + need().id, found(posts.get(l("post_id"))).id, path.endsWith("create"));
			return ok();
		case "/comment/create": {
			need();
			Post t = found(posts.get(l("post_id")));
			if (t.state == 3) throw new Fail(107, "该帖子已被锁定");
			List<String> imgs = images(s("images"));
			if (s("text").trim().isEmpty() && imgs.isEmpty()) throw new Fail(102, "回复内容不能为空");
			Cmt r = cmts.get(l("comment_id"));
			if (l("comment_id") != 0 && (r == null || r.post != t.id)) throw new Fail(103, "回复的评论不存在");
			captcha();
			Cmt c = addCmt(t, me.id, s("text").trim(), imgs, l("comment_id"), now());
			me.exp += 2;
			me.credits += 1;
			return ok("msg", "回复成功", "commentID", c.id);
		}
		case "/comment/destroy": {
			need();
			Cmt c = found(cmts.get(l("comment_id")));
			Post t = posts.get(c.post);
			if (c.user != me.id && t.user != me.id && !mayModerate(t)) throw new Fail(104, "没有权限");
			c.state = 2;
			return ok("msg", "删除成功");
		}
		// ---- profile and social
		case "/user/info": {
			return profile(found(users.get(l("user_id") == 0 && me != null ? me.id : l("user_id")))).put("status", 1);
		}
		case "/user/info/update":
			need();
			if (s("nick").trim().isEmpty()) throw new Fail(102, "昵称不能为空");
			me.nick = s("nick").trim();
			me.gender = n("gender");
			me.birthday = l("birthday");
			me.contact = s("contact");
			if (!s("avatar_fid").trim().isEmpty()) me.avatar = images(s("avatar_fid")).get(0);
			return ok("msg", "修改成功");
		case "/friendship/check":
			return ok("friendship", has("following:", me, l("user_id")) ? 1 : 0);
		case "/friendship/follow":
		case "/friendship/unfollow": {
			need();
			User u = found(users.get(l("user_id")));
			if (u == me) throw new Fail(102, "不能关注自己");
			boolean on = path.endsWith("/follow");
			mark("following:" + me.id, u.id, on);
			mark("followers:" + u.id, me.id, on);
			return ok("msg", on ? "关注成功" : "已取消关注");
		}
		case "/friendship/following/list":
		case "/friendship/follower/list":
			return cursor(where(rel((path.contains("following") ? "following:" : "followers:") + uid()), users::containsKey), "users", id -> profile(users.get(id)));
		case "/post/create/list": {
			List<Post> list = where(posts.values(), t -> t.user == uid());
			list.sort(Comparator.comparingLong(t -> -t.created));
			return cursor(list, "posts", this::post);
		}
		case "/post/favorite/list":
			return cursor(where(rel("favpost:" + uid()), posts::containsKey), "posts", id -> post(posts.get(id)));
		case "/comment/create/list": {
			List<Cmt> list = where(cmts.values(), c -> c.user == uid());
			list.sort(Comparator.comparingLong(c -> -c.created));
			return cursor(list, "comments", c -> cmt(cmts, c, true));
		}
		case "/artical/favorite/list":
			return cursor(where(rel("favart:" + uid()), arts::containsKey), "articals", id -> art(arts.get(id)));
		case "/product/list":
			return ok("ruleText", "发帖 +5 积分，回复 +1 积分；积分可兑换下列礼品。", "products", products,
					"user", me == null ? null : o("userID", me.id, "nick", me.nick, "credits", me.credits));
		// ---- messages
		case "/message/new/count": {
			need();
			int sys = unread(1), reply = unread(2);
			return ok("counts", o("0", sys + reply, "1", sys, "2", reply));
		}
		case "/message/list": {
			int type = n("type_id");
			List<Msg> list = me == null ? new ArrayList<>() : where(msgs, m -> m.user == me.id && m.type == type && (type == 1 || cmts.containsKey(m.ref)));
			list.sort(Comparator.comparingLong(m -> -m.created));
			JSONObject r = cursor(list, "messages", this::msg);
			for (Msg m : list) m.read = true;
			return r;
		}
		// ---- articles
		case "/artical/category/list":
			return cursor(artCats, "categories", c -> c);
		case "/artical/list": {
			long cid = l("cat_id");
			List<Art> list = where(arts.values(), a -> cid == 0 || a.cat == cid);
			list.sort(Comparator.comparingLong(a -> -a.created));
			Art top = list.stream().filter(a -> !a.big.isEmpty()).findFirst().orElse(null);
			list.remove(top);
			JSONObject r = cursor(list, "articals", this::art);
			return top != null && l("start") == 0 ? r.put("articalTop", art(top)) : r;
		}
		case "/artical/view/counter":
			return ok("views", ++found(arts.get(l("artical_id"))).views);
		case "/artical/praise/check":
			return ok("isPraise", me != null && rel("praise:" + l("artical_id")).contains(me.id) ? 1 : 0);
		case "/artical/praise": {
			need();
			Art a = found(arts.get(l("artical_id")));
			boolean on = !s("flag").trim().equals("0");
			if (!mark("praise:" + a.id, me.id, on)) throw new Fail(102, on ? "你已经赞过了" : "你还没有赞过");
			return ok("msg", on ? "点赞成功" : "已取消", "upCount", a.up + rel("praise:" + a.id).size());
		}
		case "/artical/favorite/check":
			return ok("isFavorite", has("favart:", me, l("artical_id")) ? 1 : 0);
		case "/artical/favorite/create":
		case "/artical/favorite/destroy":
			mark("favart:" + need().id, found(arts.get(l("artical_id"))).id, path.endsWith("create"));
			return ok();
		// ---- tools, video, home
		case "/tools/list":
			return cursor(where(tools, t -> l("cat_id") == 0 || t.cat == l("cat_id")), "tools",
					t -> o("ID", t.id, "title", t.title, "linkID", abs(t.link), "downloadUrl", abs(t.down)));
		case "/videox/category/list":
			return ok("datas", arr(where(vcats, g -> g.parent == 0), g -> o("id", g.id, "name", g.name, "count", vids(v -> v.cat == g.id, 1).size(),
					"subs", arr(where(vcats, x -> x.parent == g.id), x -> o("id", x.id, "name", x.name, "count", vids(v -> v.sub == x.id, 1).size())))));
		case "/videox/index": {
			JSONArray data = new JSONArray();
			for (VCat g : where(vcats, g -> g.parent == 0)) {
				List<Video> l = vids(v -> v.cat == g.id, 1);
				if (l.isEmpty()) continue;
				Set<String> areas = new TreeSet<>(), years = new TreeSet<>();
				for (Video v : l) { areas.add(v.area); years.add(v.year); }
				data.put(o("category", o("id", g.id, "name", g.name), "props", new JSONArray().put(o("name", "地区", "values", new JSONArray(areas)))
						.put(o("name", "年份", "values", new JSONArray(years))), "videos", arr(l.subList(0, Math.min(6, l.size())), this::brief)));
			}
			return ok("data", data);
		}
		case "/videox/list": {
			long c = l("cat_id");
			return paged(vids(v -> c == 0 || v.cat == c || v.sub == c, n("sort_by")), "videos", this::brief);
		}
		case "/videox/search": {
			String k = s("keyword").trim();
			return paged(vids(v -> !k.isEmpty() && (v.name.contains(k) || v.actor.contains(k) || v.director.contains(k)), 1), "videos", this::brief);
		}
		case "/videox/detail": {
			Video v = found(videos.get(l("video_id")));
			v.hits++;
			JSONObject j = brief(v);
			for (Object[] kv : new Object[][] {{"year", v.year}, {"area", v.area}, {"tname", v.tname}, {"hits", v.hits}, {"actor", v.actor},
					{"director", v.director}, {"des", v.des}, {"source", v.source}, {"status", 1}})
				j.put((String) kv[0], kv[1]);
			return j;
		}
		case "/video/comment/list": {
			List<Cmt> list = where(vcmts.values(), c -> c.post == l("video_id"));
			list.sort(Comparator.comparingLong(c -> c.seq));
			return cursor(list, "comments", c -> cmt(vcmts, c, false));
		}
		case "/video/comment/create": {
			need();
			Video v = found(videos.get(l("video_id")));
			if (s("text").trim().length() < 5) throw new Fail(102, "评论内容至少5个字");
			Cmt r = vcmts.get(l("comment_id"));
			if (l("comment_id") != 0 && (r == null || r.post != v.id)) throw new Fail(103, "回复的评论不存在");
			Cmt c = newCmt(vcmts, v.id, me.id, s("text").trim(), new ArrayList<>(), l("comment_id"), now());
			c.seq = where(vcmts.values(), x -> x.post == v.id).size();
			return ok("msg", "评论成功", "commentID", c.id);
		}
		case "/video/comment/destroy": {
			need();
			Cmt c = found(vcmts.get(l("comment_id")));
			if (c.user != me.id && me.role != 1) throw new Fail(104, "没有权限");
			c.state = 2;
			return ok("msg", "删除成功");
		}
		case "/index": {
			List<Post> list = new ArrayList<>(posts.values());
			list.sort(Comparator.comparingLong(t -> -t.active));
			List<JSONObject> items = new ArrayList<>();
			Iterator<VCat> groups = where(vcats, g -> g.parent == 0).iterator();
			for (int i = 0; i < list.size(); i++) {
				Post t = list.get(i);
				items.add(o("type", 1, "category", cat(cats.get(t.cat)), "info", post(t)));
				if (i % 2 == 1 && groups.hasNext()) {
					VCat g = groups.next();
					List<Video> vl = vids(v -> v.cat == g.id, 1);
					items.add(o("type", 2, "category", cat(cats.get(2L)), "info", arr(vl.subList(0, Math.min(6, vl.size())), this::brief)));
				}
			}
			return cursor(items, "items", x -> x);
		}
		case "/upload/image/avatar": {
			if (file == null || file.length == 0) throw new Fail(102, "没有收到文件");
			String fid = "/img/up/" + nextId++ + ".jpg";
			files.put(fid, file);
			return ok("fid", fid, "url", abs(fid));
		}
		}
		return null;
	}

	long uid() { return l("user_id") != 0 ? l("user_id") : me != null ? me.id : 0; }

	boolean mayModerate(Post t) {
		for (long m : cats.get(t.cat).mods) if (m == me.id) return true;
		return me.role == 1;
	}

	Post editable() throws Fail {
		need();
		Post t = found(posts.get(l("post_id")));
		if (t.user != me.id && !mayModerate(t)) throw new Fail(104, "没有权限");
		return t;
	}

	void checkTopic(Cat c) throws Fail {
		if (s("title").trim().length() < 5 || s("detail").trim().length() < 5) throw new Fail(102, "标题和内容都至少5个字");
		if (l("tag_id") != 0 && (l("tag_id") / 10 != c.id || l("tag_id") % 10 < 1 || l("tag_id") % 10 > c.tags.length)) throw new Fail(102, "标签不存在");
	}

	// ---------------------------------------------------------------- images and pages

	void image(HttpExchange ex, String path) throws Exception {
		Matcher m = Pattern.compile("(.*?)(?:_(\\d+)x(\\d+)\\.jpeg)?").matcher(path);
		m.matches();
		String base = m.group(1);
		int w = m.group(2) == null ? 200 : Integer.parseInt(m.group(2)), h = m.group(3) == null ? 200 : Integer.parseInt(m.group(3));
		byte[] b = files.get(base);
		if (b == null && path.startsWith("/patcha/")) {
			String a = captchaImgs.get(base.replaceAll("\\D", ""));
			if (a == null) { send(ex, 404, "text/plain", "not found".getBytes()); return; }
			b = jpeg(100, 40, 0xF0F0F0, a);
		}
		if (b == null) files.put(path, b = jpeg(Math.min(w, 800), Math.min(h, 800), base.hashCode() & 0x7F7F7F | 0x404040, null));
		send(ex, 200, "image/jpeg", b);
	}

	/** A JPEG filled with rgb; with digits, draws them as seven-segment figures (needs no fonts). */
	static byte[] jpeg(int w, int h, int rgb, String digits) throws Exception {
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, w, h);
		if (digits == null) {
			g.setColor(new Color(rgb).brighter());
			g.fillOval(w / 4, h / 4, w / 2, h / 2);
		} else {
			int[] seg = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
			int[][] r = {{0, 0, 16, 3}, {13, 0, 3, 14}, {13, 14, 3, 14}, {0, 25, 16, 3}, {0, 14, 3, 14}, {0, 0, 3, 14}, {0, 13, 16, 3}};
			g.setColor(new Color(0x334488));
			for (int i = 0; i < digits.length(); i++)
				for (int s = 0; s < 7; s++)
					if ((seg[digits.charAt(i) - '0'] >> s & 1) != 0) g.fillRect(12 + i * 21 + r[s][0], 6 + r[s][1], r[s][2], r[s][3]);
			g.setColor(new Color(0x999999));
			g.drawLine(4, 30, 96, 12);
		}
		g.dispose();
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(im, "jpg", o);
		return o.toByteArray();
	}

	static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

	String page(String path) {
		String head = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>";
		Matcher m = Pattern.compile("/view/artical/(\\d+)\\.html").matcher(path);
		if (m.matches()) {
			Art a = arts.get(Long.parseLong(m.group(1)));
			if (a == null) return null;
			return head + esc(a.title) + "</title></head><body><h2>" + esc(a.title) + "</h2><img src=\"/img/art/" + a.id + ".jpg\" width=\"100%\"><p>" + esc(a.desc)
					+ "</p><p>（示例正文）" + esc(a.desc) + "</p><p>阅读 " + a.views + " · 赞 " + (a.up + rel("praise:" + a.id).size()) + "</p></body></html>";
		}
		String k = esc(s("_key")), who = me == null ? "游客" : esc(me.nick);
		if (path.equals("/view/game/3card_index"))
			return head + "三张牌</title></head><body><p>此页面只是“三张牌”游戏的替身（stand-in），不是真正的游戏。</p><p>玩家：" + who
					+ "</p><p><a href=\"/view/game/3card_play?_key=" + k + "\">开始游戏</a></p><script>if(window.Android)window.Android.setIndex(\"true\");</script></body></html>";
		if (path.equals("/view/game/3card_play"))
			return head + "三张牌 - 牌桌</title></head><body><p>牌桌（替身页面）。玩家：" + who + "</p><p><a href=\"/view/game/3card_index?_key=" + k
					+ "\">返回大厅</a></p><script>if(window.Android)window.Android.setIndex(\"false\");</script></body></html>";
		return null;
	}

	// ---------------------------------------------------------------- seed

	User addUser(long id, String email, String plain, String nick, int gender, int role, int color, String title) {
		User u = new User();
		u.id = id;
		u.email = email;
		u.pw = plain == null ? "" : md5(plain);
		u.nick = nick;
		u.gender = gender;
		u.role = role;
		u.color = color;
		u.title = title;
		u.avatar = "/img/avatar/" + id + ".jpg";
		u.birthday = now() - (18 + id % 10) * (YEAR + DAY / 4) - 40 * DAY;
		users.put(id, u);
		return u;
	}

	void addCat(long id, String title, String desc, int good, int type, boolean def, boolean cand, long votes, long[] mods, String... tags) {
		Cat c = new Cat();
		c.id = id;
		c.title = title;
		c.desc = desc;
		c.good = good;
		c.type = type;
		c.def = def;
		c.cand = cand;
		c.votes = votes;
		c.mods = mods;
		c.tags = tags;
		cats.put(id, c);
	}

	Post addPost(long id, long cat, long tag, long user, long time, String title, String detail, List<String> images, int good, int notice, int weight) {
		Post t = new Post();
		t.id = id;
		t.cat = cat;
		t.tag = tag;
		t.user = user;
		t.created = t.active = time;
		t.title = title;
		t.detail = detail;
		t.images = images;
		t.good = good;
		t.notice = notice;
		t.weight = weight;
		posts.put(id, t);
		return t;
	}

	Cmt newCmt(Map<Long, Cmt> m, long post, long user, String text, List<String> images, long ref, long time) {
		Cmt c = new Cmt();
		c.id = nextId++;
		c.post = post;
		c.user = user;
		c.text = text;
		c.images = images;
		c.ref = ref;
		c.created = time;
		m.put(c.id, c);
		return c;
	}

	/** A topic comment: next floor, topic becomes active, and a reply message (type 2) for the topic or parent author. */
	Cmt addCmt(Post t, long user, String text, List<String> images, long ref, long time) {
		Cmt c = newCmt(cmts, t.id, user, text, images, ref, time);
		c.seq = where(cmts.values(), x -> x.post == t.id).size() + 1;
		t.active = time;
		long to = ref != 0 ? cmts.get(ref).user : t.user;
		if (to != user) addMsg(to, 2, user, c.id, null, time);
		return c;
	}

	void addMsg(long to, int type, long from, long ref, String text, long time) {
		Msg m = new Msg();
		m.id = nextId++;
		m.user = to;
		m.type = type;
		m.from = from;
		m.ref = ref;
		m.text = text;
		m.created = time;
		msgs.add(m);
	}

	void sysMsg(long to, String text, long time) { addMsg(to, 1, 3, 0, text, time); }

	void seed() throws Exception {
		long t0 = now();
		addUser(1, "alice@example.com", "alice123", "Alice", 1, 0, 0, "").exp = 150;
		addUser(2, "bob@example.com", "bob123", "Bob", 2, 0, 0, "").exp = 60;
		addUser(3, "admin@example.com", "admin123", "Admin", 2, 1, 0xFFFF6600, "管理员").exp = 900;
		addUser(4, "carol@example.com", "carol123", "Carol", 1, 2, 0xFF3399FF, "达人").exp = 320;
		for (User u : users.values()) {
			u.credits = u.exp * 2;
			sysMsg(u.id, "欢迎加入！发帖前请先阅读版规。", t0 - 2 * DAY);
		}
		mark("following:2", 1, true);
		mark("followers:1", 2, true);
		mark("following:1", 3, true);
		mark("followers:3", 1, true);

		addCat(1, "综合讨论", "大家一起聊聊天", 1, 1, true, false, 0, new long[] {2}, "闲聊", "求助", "分享");
		addCat(2, "影视交流", "电影、电视剧、动漫讨论", 0, 1, true, false, 0, new long[] {3}, "影评", "资源", "追剧");
		addCat(3, "游戏天地", "游戏攻略与活动", 0, 1, true, false, 0, new long[0], "攻略", "活动");
		addCat(4, "工具专区", "常用工具下载", 0, 2, true, false, 0, new long[] {3});
		addCat(5, "摄影爱好", "分享你的照片", 0, 1, false, false, 0, new long[] {1}, "风景", "人像");
		addCat(6, "动漫同好", "投票开通新版块", 0, 1, false, true, 12, new long[0]);
		addCat(7, "数码科技", "投票开通新版块", 0, 1, false, true, 5, new long[0]);
		Object[][] tp = {
				{1, 0, 3, "【公告】版块规则，发帖前请阅读", "请文明发言，禁止广告和人身攻击。", 0, 1, 0},
				{1, 11, 2, "置顶：新人报到帖，来打个招呼", "新来的朋友在这里回复介绍一下自己吧。", 0, 0, 1},
				{1, 13, 1, "今天天气真好，出去走走拍了几张照片", "公园里的花都开了，分享给大家看看。", 1, 0, 0},
				{1, 12, 2, "求助：手机存储空间不足怎么办", "清理了缓存还是不够用，有什么好办法吗？", 0, 0, 0},
				{1, 13, 4, "分享几个好用的手机小技巧", "一、长按返回键……二、下拉通知栏……", 1, 0, 0},
				{1, 11, 1, "周末大家都在做什么呢", "我准备去看电影，有推荐的吗？", 0, 0, 0},
				{1, 11, 2, "晚饭吃什么，每天的难题", "外卖吃腻了，想自己做点简单的。", 0, 0, 0},
				{1, 12, 4, "请问怎么修改头像和昵称", "在个人资料里没找到入口，求指点。", 0, 0, 0},
				{2, 21, 1, "最近看的一部电影，强烈推荐", "剧情紧凑，演员演技在线，结尾有彩蛋。", 1, 0, 0},
				{2, 22, 2, "有没有好看的海外剧推荐", "最好是已经完结的，方便一口气看完。", 0, 0, 0},
				{2, 23, 4, "追剧日记：第十集太精彩了", "没想到反派居然是他，编剧厉害。", 0, 0, 0},
				{3, 31, 2, "新手攻略：前十级怎么快速升级", "主线任务优先，每日任务别落下。", 1, 0, 0},
				{3, 32, 3, "【活动】周末双倍经验", "本周六日全天双倍经验，别错过。", 0, 0, 0},
				{5, 51, 1, "山间的日出", "凌晨四点起床爬山，终于等到了日出。", 0, 0, 0}};
		for (int i = 0; i < tp.length; i++) {
			Object[] r = tp[i];
			List<String> img = new ArrayList<>();
			if (i == 2 || i == 13) { img.add("/img/post/" + (i + 1) + "_1.jpg"); img.add("/img/post/" + (i + 1) + "_2.jpg"); }
			addPost(i + 1, (Integer) r[0], (Integer) r[1], (Integer) r[2], t0 - (30 - i) * HOUR, (String) r[3], (String) r[4], img, (Integer) r[5], (Integer) r[6], (Integer) r[7]);
		}
		Cmt c1 = addCmt(posts.get(3L), 2, "拍得真好看，赞一个！", new ArrayList<>(), 0, t0 - 5 * HOUR);
		addCmt(posts.get(3L), 4, "同感，这是哪个公园？", new ArrayList<>(), 0, t0 - 4 * HOUR);
		addCmt(posts.get(3L), 1, "谢谢！就在城东的滨河公园。", new ArrayList<>(), c1.id, t0 - 3 * HOUR);
		addCmt(posts.get(4L), 1, "可以把照片备份到电脑上再删掉。", new ArrayList<>(), 0, t0 - 2 * HOUR);

		String[][] vg = {{"电影", "动作片", "喜剧片"}, {"电视剧", "国产剧", "海外剧"}, {"综艺", "真人秀"}, {"动漫", "国产动漫", "日本动漫"}, {"高清"}, {"福利"}, {"音乐"}, {"微电影"}, {"女性"}};
		for (int g = 0; g < vg.length; g++)
			for (int s = 0; s < vg[g].length; s++) {
				VCat v = new VCat();
				v.id = s == 0 ? g + 1 : (g + 1) * 10 + s;
				v.parent = s == 0 ? 0 : g + 1;
				v.name = vg[g][s];
				vcats.add(v);
			}
		String[] a = {"长河", "星海", "山城", "迷雾", "风语", "孤岛", "夜航", "晨光", "雪原", "古道", "烟雨", "铁骑"}, b = {"往事", "远航", "传说", "之谜", "追踪", "青春"};
		String[] actors = {"张伟", "李娜", "王芳", "刘洋", "陈静", "杨帆", "赵磊", "孙丽"}, dirs = {"周一鸣", "吴晓", "郑远", "冯小宁"}, areas = {"大陆", "香港", "美国", "日本", "韩国"};
		for (int i = 0; i < 36; i++) {
			Video v = new Video();
			v.id = i + 1;
			v.cat = i < 15 ? 1 : i < 23 ? 2 : i < 27 ? 3 : i < 31 ? 4 : 5 + i - 31;
			long subs = where(vcats, x -> x.parent == v.cat).size();
			v.sub = subs == 0 ? 0 : v.cat * 10 + 1 + (v.cat == 1 ? i / 13 : i % subs);
			v.tname = where(vcats, x -> x.id == (v.sub == 0 ? v.cat : v.sub)).get(0).name;
			v.name = a[i % 12] + b[(i / 12 + i) % 6];
			v.actor = actors[i % 8] + "|" + actors[(i + 3) % 8];
			v.director = dirs[i % 4];
			v.year = "" + (2005 + i % 10);
			v.area = v.sub == 21 || v.sub == 41 ? "大陆" : v.sub == 42 ? "日本" : v.sub == 22 ? areas[2 + i % 3] : areas[i % 5];
			v.hits = 1000 + (i * 7919L) % 5000;
			v.score = (i * 37) % 100;
			v.created = t0 - i * DAY;
			int eps = v.cat == 2 || v.cat == 4 ? 3 + i % 4 : 1;
			v.note = eps > 1 ? "更新至第" + eps + "集" : "HD";
			v.des = v.name + "：一部" + v.area + v.tname + "，由" + v.director + "执导。";
			StringBuilder src = new StringBuilder();
			for (int e = 1; e <= eps; e++) src.append(e > 1 ? "#" : "").append("第").append(e).append("集$http://media.example/v/").append(v.id).append('/').append(e).append(".mp4");
			v.source = src.toString();
			videos.put(v.id, v);
		}
		newCmt(vcmts, 18, 2, "这部剧的结局很意外，推荐！", new ArrayList<>(), 0, t0 - 3 * HOUR).seq = 1;

		String[][] ac = {{"新闻资讯", "每日新鲜事"}, {"游戏攻略", "玩家心得与技巧"}, {"影视专题", "好片推荐与影评"}};
		for (int i = 0; i < ac.length; i++) artCats.add(o("ID", i + 1, "title", ac[i][0], "icon", abs("/img/acat/" + (i + 1) + ".png"), "desc", ac[i][1]));
		String[] at = {"本周热点回顾", "新版本上线说明", "城市夜景摄影技巧", "十大耐玩单机游戏", "副本通关全攻略", "年度口碑电影盘点", "追剧必备清单",
				"手机省电小窍门", "新手入门指南", "经典老片重温", "独立游戏推荐", "暑期档电影前瞻"};
		for (int i = 0; i < 24; i++) {
			Art r = new Art();
			r.id = i + 1;
			r.cat = i % 3 + 1;
			r.title = i < at.length ? at[i] : "往期精选 " + (i + 1);
			r.desc = r.title + "，精选内容，值得一读。";
			r.big = i == 0 ? "/img/art/big1.jpg" : "";
			r.up = i * 3;
			r.created = t0 - i * HOUR;
			arts.put(r.id, r);
		}

		Object[][] gifts = {{1, "10元话费", 1000}, {2, "VIP月卡", 500}, {3, "专属头像挂件", 200}};
		for (Object[] g : gifts) products.put(o("ID", g[0], "name", g[1], "icon", abs("/img/gift/" + g[0] + ".png"), "credits", g[2]));
		String[][] tl = {{"刷机助手", "1"}, {"清理大师", "/view/artical/8.html"}, {"截图工具", "5"}, {"录屏工具", ""}};
		for (int i = 0; i < tl.length; i++) {
			Tool t = new Tool();
			t.id = i + 1;
			t.cat = 4;
			t.title = tl[i][0];
			t.link = tl[i][1];
			t.down = "/download/tool-" + (i + 1) + ".apk";
			tools.add(t);
		}
		for (String c : new String[] {"CODE-0001", "CODE-0002", "CODE-0003"}) codes.put(c, 0L);
	}
}
