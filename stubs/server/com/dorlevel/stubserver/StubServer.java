/*
 * Stand-in for the job-site server of MyJob (the unreachable host of Const.DOMAIN), for tests.
 * It answers the 31 paths of com.dorlevel.util.Const as POST /api/<X>.aspx, parameters taken from
 * the query string and from an x-www-form-urlencoded body alike, with the envelope
 * {"errorCode","info","errorMsg"} ("0" = success; Resume.aspx adds a top-level "resumeId"). It
 * also serves the advert pictures (GET /pic/<file>, files beside the seed) and the career-news
 * pages (GET /news/<id>.html) whose URLs it hands out, built from the Host header.
 * State (accounts, résumés, favourites, applications, résumé views, blocked companies, password
 * codes) lives in memory, seeded at start from seed.json; its ids of places, industries,
 * professions and the other pick lists are those of the app's bundled database res/raw/myjob.
 * No mail server can be had here: GetCode "sends" its code by printing one line to standard output,
 * "StubServer mail to <address>: 验证码 <code>".
 * Only the JDK's com.sun.net.httpserver and Gson.
 */
package com.dorlevel.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class StubServer {

	static final int PAGE_SIZE = 20;

	static final String MAIL = "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+";

	/** Every field of ShowResume (sex is a boolean, the rest Strings). */
	static final String[] RESUME_FIELDS = { "name", "sex", "birthday", "mobile", "email", "height", "qqNumber",
			"liveAdd", "hukouAdd", "educationLevel", "MaxCollage", "StartWorkDate", "workStartTime", "workEndTime",
			"companyName", "department", "positionName", "companyAdd", "leavingReason", "industry", "companyNature",
			"workDes", "studyStartTime", "studyEndTime", "school", "professionalDes", "Major", "SalaryMonth",
			"expectAdd", "expectIndustry", "expectPosition", "expectJobNature", "employmentType", "selfAssessment",
			"startWorkTime", "workExperience" };
	static final String[] BASIC = { "name", "sex", "birthday", "liveAdd", "hukouAdd", "mobile", "email", "workExperience",
			"height", "qqNumber", "StartWorkDate", "MaxCollage" };
	static final String[] EDUCATE = { "school", "studyStartTime", "studyEndTime", "Major", "professionalDes",
			"educationLevel" };
	static final String[] WORK = { "companyName", "workStartTime", "workEndTime", "positionName", "workDes",
			"companyNature", "department", "industry", "companyAdd", "leavingReason" };
	static final String[] CAREER = { "expectPosition", "expectAdd", "expectJobNature", "startWorkTime",
			"expectIndustry", "selfAssessment", "SalaryMonth" };

	/** Holders filled by Gson from the seed; field names are the seed's keys. */
	static class Named {
		String id, name, parent;
	}

	static class Company {
		String id, name, area, industry, nature, scale, address, introduce;
	}

	static class Position {
		String id, company, name, occupation, degree, workYears, jobType, wage, jobNum, sex, date, natureDes,
				qualifications;
		boolean urgent, student;
	}

	static class View {
		String company, lookTime;
	}

	static class User {
		/** email: the account's e-mail, null for none; an e-mail account's userName is its e-mail. */
		String id, userName, email, password, englishName, gender, TEL, refreshTime;
		boolean resumePublic;
		/** Newest first. */
		List<String> favorites = new ArrayList<String>(), applied = new ArrayList<String>();
		/** Names of the blocked companies, each once. */
		List<String> screened = new ArrayList<String>();
		List<View> views = new ArrayList<View>();
		/** ShowResume fields plus "id"; null without a résumé. */
		JsonObject resume;
	}

	static class Seed {
		List<Named> places, professions, industries, degrees, workYears, employerTypes;
		List<Company> companies;
		List<Position> positions;
		List<User> users;
		JsonArray adverts, news;
	}

	/** A refused request: errorCode "1" with this text as errorMsg. */
	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Fail(String msg) {
			super(msg);
		}
	}

	interface Api {
		JsonObject call(Map<String, String> p, String base);
	}

	private final HttpServer m_server;
	private final ExecutorService m_executor;
	private final Path m_dir;
	private final Seed m_seed;
	private final Map<String, String> m_placeParent = new HashMap<String, String>();
	private final Map<String, String> m_professionParent = new HashMap<String, String>();
	private final Map<String, String> m_professionName = new HashMap<String, String>();
	private final Map<String, String> m_industryName = new HashMap<String, String>();
	private final Map<String, String> m_degreeName = new HashMap<String, String>();
	private final Map<String, String> m_workYearsName = new HashMap<String, String>();
	private final Map<String, String> m_employerTypeName = new HashMap<String, String>();
	private final Map<String, Company> m_companies = new LinkedHashMap<String, Company>();
	private final List<Position> m_positions = new ArrayList<Position>();
	private final Map<String, Position> m_positionById = new HashMap<String, Position>();
	private final Map<String, User> m_users = new LinkedHashMap<String, User>();
	private final Set<String> m_pictures = new HashSet<String>();
	private final Map<String, JsonObject> m_newsById = new HashMap<String, JsonObject>();
	private final Map<String, Api> m_apis = new HashMap<String, Api>();
	/** The password code sent last, by user id; used up by ForgetPassword. */
	private final Map<String, String> m_codes = new HashMap<String, String>();
	/** Paths (lower case, after /api/) whose next request gets an HTML error page; see errorPageNext. */
	private final Set<String> m_errorPages = new HashSet<String>();
	private final Random m_random = new Random();
	private int m_nextUser = 100, m_nextResume = 100;

	public static StubServer start(int port) throws IOException {
		return start(port, Paths.get("stubs/server/seed.json"));
	}

	public static StubServer start(int port, Path seed) throws IOException {
		StubServer l_server = new StubServer(port, seed);
		// started from a daemon thread, so its dispatcher thread is a daemon too and never holds a test JVM
		Thread l_starter = new Thread(l_server.m_server::start);
		l_starter.setDaemon(true);
		l_starter.start();
		try {
			l_starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return l_server;
	}

	/** args: [port [seed path]]; serves until killed. */
	public static void main(String[] args) throws Exception {
		int l_port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		Path l_seed = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json");
		System.out.println("StubServer serving " + start(l_port, l_seed).baseUrl());
		Thread.currentThread().join();
	}

	/** "http://127.0.0.1:<port>/" */
	public String baseUrl() {
		return "http://127.0.0.1:" + m_server.getAddress().getPort() + "/";
	}

	/**
	 * For tests: the next request for this API path (e.g. "JoinFavorite.aspx") is answered with an
	 * HTML error page, status 200, in place of its JSON, as a failing site's server may send.
	 */
	public synchronized void errorPageNext(String api) {
		m_errorPages.add(api.toLowerCase());
	}

	private StubServer(int port, Path seed) throws IOException {
		m_dir = seed.toAbsolutePath().getParent();
		m_seed = new Gson().fromJson(Files.readString(seed, StandardCharsets.UTF_8), Seed.class);
		for (Named n : m_seed.places) {
			m_placeParent.put(n.id, n.parent == null ? "" : n.parent);
		}
		for (Named n : m_seed.professions) {
			m_professionParent.put(n.id, n.parent == null ? "" : n.parent);
			m_professionName.put(n.id, n.name);
		}
		names(m_seed.industries, m_industryName);
		names(m_seed.degrees, m_degreeName);
		names(m_seed.workYears, m_workYearsName);
		names(m_seed.employerTypes, m_employerTypeName);
		for (Company c : m_seed.companies) {
			m_companies.put(c.id, c);
		}
		// latest first
		m_positions.addAll(m_seed.positions);
		m_positions.sort((a, b) -> b.date.compareTo(a.date));
		for (Position pos : m_positions) {
			m_positionById.put(pos.id, pos);
		}
		for (User u : m_seed.users) {
			m_users.put(u.id, u);
		}
		for (JsonElement row : m_seed.adverts) {
			for (JsonElement pic : row.getAsJsonObject().getAsJsonArray("pictures")) {
				m_pictures.add(pic.getAsJsonObject().get("file").getAsString());
			}
		}
		for (JsonElement kind : m_seed.news) {
			for (JsonElement item : kind.getAsJsonObject().getAsJsonArray("items")) {
				m_newsById.put(item.getAsJsonObject().get("id").getAsString(), item.getAsJsonObject());
			}
		}
		apis();
		m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		m_executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "StubServer");
			t.setDaemon(true);
			return t;
		});
		m_server.setExecutor(m_executor);
		m_server.createContext("/", this::handle);
	}

	private static void names(List<Named> list, Map<String, String> map) {
		for (Named n : list) {
			map.put(n.id, n.name);
		}
	}

	// ------------------------------------------------------------------ HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String l_path = ex.getRequestURI().getPath();
			String l_host = ex.getRequestHeaders().getFirst("Host");
			String l_base = l_host == null ? baseUrl() : "http://" + l_host + "/";
			if (l_path.startsWith("/api/")) {
				String l_name = l_path.substring(5).toLowerCase();
				Api l_api = m_apis.get(l_name);
				boolean l_errorPage;
				synchronized (this) {
					l_errorPage = m_errorPages.remove(l_name);
				}
				if (l_errorPage) {
					send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>Server Error</h1></body></html>");
				} else if (l_api == null) {
					send(ex, 404, "text/plain; charset=utf-8", "404 Not Found");
				} else if (!"POST".equals(ex.getRequestMethod())) {
					send(ex, 405, "text/plain; charset=utf-8", "405 Method Not Allowed");
				} else {
					Map<String, String> l_params = params(ex);
					JsonObject l_answer;
					synchronized (this) {
						try {
							l_answer = l_api.call(l_params, l_base);
						} catch (Fail f) {
							l_answer = answer("1", JsonNull.INSTANCE, f.getMessage());
						} catch (RuntimeException e) {
							l_answer = answer("2", JsonNull.INSTANCE, "服务器内部错误");
						}
					}
					send(ex, 200, "application/json; charset=utf-8", l_answer.toString());
				}
			} else if (l_path.startsWith("/pic/") && m_pictures.contains(l_path.substring(5))
					&& Files.isRegularFile(m_dir.resolve(l_path.substring(5)))) {
				String l_name = l_path.substring(5);
				send(ex, 200, l_name.endsWith(".gif") ? "image/gif" : "image/png", Files.readAllBytes(m_dir.resolve(l_name)));
			} else if (l_path.startsWith("/news/") && l_path.endsWith(".html")
					&& m_newsById.containsKey(l_path.substring(6, l_path.length() - 5))) {
				send(ex, 200, "text/html; charset=utf-8", newsPage(m_newsById.get(l_path.substring(6, l_path.length() - 5))));
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "404 Not Found");
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream l_os = ex.getResponseBody()) {
			l_os.write(body);
		}
	}

	/** Query string and form body together; the body wins on a repeated name. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> l_params = new HashMap<String, String>();
		decode(ex.getRequestURI().getRawQuery(), l_params);
		String l_type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] l_body = ex.getRequestBody().readAllBytes();
		if (l_body.length > 0 && (l_type == null || l_type.toLowerCase().startsWith("application/x-www-form-urlencoded"))) {
			decode(new String(l_body, StandardCharsets.UTF_8), l_params);
		}
		return l_params;
	}

	private static void decode(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			try {
				into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				into.put(k, v);
			}
		}
	}

	private String newsPage(JsonObject item) {
		StringBuilder l_sb = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>");
		String l_title = html(item.get("title").getAsString());
		l_sb.append(l_title).append("</title></head>\n<body><h3>").append(l_title).append("</h3>\n<p><small>")
				.append(html(item.get("date").getAsString())).append("</small></p>\n");
		for (JsonElement para : item.getAsJsonArray("paragraphs")) {
			l_sb.append("<p>").append(html(para.getAsString())).append("</p>\n");
		}
		return l_sb.append("</body></html>\n").toString();
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ------------------------------------------------------------------ answers

	static JsonObject answer(String code, JsonElement info, String msg) {
		JsonObject l_o = new JsonObject();
		l_o.addProperty("errorCode", code);
		l_o.add("info", info);
		l_o.addProperty("errorMsg", msg);
		return l_o;
	}

	static JsonObject ok(JsonElement info) {
		return answer("0", info, "");
	}

	static JsonObject ok() {
		return ok(JsonNull.INSTANCE);
	}

	static JsonObject data(String key, JsonArray list) {
		JsonObject l_o = new JsonObject();
		l_o.add(key, list);
		return l_o;
	}

	static String param(Map<String, String> p, String name) {
		String v = p.get(name);
		return v == null ? "" : v.trim();
	}

	static List<String> ids(String list) {
		List<String> l_ids = new ArrayList<String>();
		for (String s : list.split(",")) {
			if (!s.trim().isEmpty()) {
				l_ids.add(s.trim());
			}
		}
		return l_ids;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private User user(Map<String, String> p) {
		String l_id = param(p, "userId");
		if (l_id.isEmpty()) {
			throw new Fail("请先登录");
		}
		User u = m_users.get(l_id);
		if (u == null) {
			throw new Fail("用户不存在");
		}
		return u;
	}

	/** The account that logs in with this name: its userName or its e-mail. */
	private User userByName(String name) {
		for (User u : m_users.values()) {
			if (u.userName.equalsIgnoreCase(name) || name.equalsIgnoreCase(u.email)) {
				return u;
			}
		}
		return null;
	}

	/** The account whose e-mail this is. */
	private User userByMail(String mail) {
		User u = userByName(mail);
		if (u == null || !mail.equalsIgnoreCase(u.email)) {
			throw new Fail("该邮箱未注册");
		}
		return u;
	}

	/** The user's résumé when its id is the one sent. */
	private static JsonObject resume(User u, String resumeId) {
		if (u.resume == null) {
			throw new Fail("您还没有简历，请先创建简历");
		}
		if (!u.resume.get("id").getAsString().equals(resumeId)) {
			throw new Fail("简历不存在");
		}
		return u.resume;
	}

	private Position position(String id) {
		Position pos = m_positionById.get(id);
		if (pos == null) {
			throw new Fail("该职位不存在或已下线");
		}
		return pos;
	}

	private static String resumeId(User u) {
		return u.resume == null ? "" : u.resume.get("id").getAsString();
	}

	private static String gender(User u) {
		return u.resume == null ? u.gender : u.resume.get("sex").getAsBoolean() ? "男" : "女";
	}

	/** pojo.User of login and register. */
	private static JsonObject userJson(User u) {
		JsonObject l_o = new JsonObject();
		l_o.addProperty("userId", u.id);
		l_o.addProperty("name", u.userName);
		l_o.addProperty("gender", gender(u));
		l_o.addProperty("briefState", u.resume == null ? "0" : "1");
		l_o.addProperty("resumeid", resumeId(u));
		l_o.addProperty("TEL", u.TEL);
		return l_o;
	}

	private JsonObject simple(Position pos) {
		JsonObject l_o = new JsonObject();
		l_o.addProperty("positionName", pos.name);
		l_o.addProperty("positionID", pos.id);
		l_o.addProperty("companyID", pos.company);
		l_o.addProperty("companyName", m_companies.get(pos.company).name);
		l_o.addProperty("wage", pos.wage);
		return l_o;
	}

	private JsonArray simples(List<String> positionIds) {
		JsonArray l_a = new JsonArray();
		for (String id : positionIds) {
			if (m_positionById.containsKey(id)) {
				l_a.add(simple(m_positionById.get(id)));
			}
		}
		return l_a;
	}

	/** One page of the matching positions, latest first, with pageCount = all matches. */
	private JsonObject page(Map<String, String> p, Predicate<Position> filter) {
		int l_pageNo;
		try {
			l_pageNo = param(p, "pageNo").isEmpty() ? 0 : Integer.parseInt(param(p, "pageNo"));
		} catch (NumberFormatException e) {
			l_pageNo = -1;
		}
		if (l_pageNo < 0) {
			throw new Fail("页码错误");
		}
		JsonArray l_data = new JsonArray();
		int l_count = 0;
		for (Position pos : m_positions) {
			if (filter.test(pos)) {
				if (l_count >= l_pageNo * PAGE_SIZE && l_count < (l_pageNo + 1) * PAGE_SIZE) {
					l_data.add(simple(pos));
				}
				l_count++;
			}
		}
		JsonObject l_info = data("data", l_data);
		l_info.addProperty("pageCount", String.valueOf(l_count));
		return ok(l_info);
	}

	/** A place matches itself and every place under it; "" and "0" match everything. */
	private boolean inArea(String area, Position pos) {
		if (area.isEmpty() || "0".equals(area)) {
			return true;
		}
		for (String a = m_companies.get(pos.company).area; a != null && !a.isEmpty(); a = m_placeParent.get(a)) {
			if (a.equals(area)) {
				return true;
			}
		}
		return false;
	}

	private boolean inOccupations(List<String> occupations, Position pos) {
		return occupations.isEmpty() || occupations.contains(pos.occupation)
				|| occupations.contains(m_professionParent.get(pos.occupation));
	}

	/** Latest and urgent lists: the host code is a city id plus "08"/"07"; any other code means all cities. */
	private Predicate<Position> host(Map<String, String> p) {
		String l_host = param(p, "host");
		String l_area = l_host.length() > 2 ? l_host.substring(0, l_host.length() - 2) : "";
		String l_city = m_placeParent.containsKey(l_area) ? l_area : "";
		return pos -> inArea(l_city, pos);
	}

	/** Copies the sent fields of a section into the résumé. */
	private static void edit(JsonObject resume, Map<String, String> p, String[] fields) {
		for (String f : fields) {
			if (!p.containsKey(f)) {
				continue;
			}
			String v = param(p, f);
			if ("sex".equals(f)) {
				resume.addProperty(f, "true".equals(v));
			} else if ("SalaryMonth".equals(f)) {
				// ModifyResumeCareer sends salary code 1 as "01"
				resume.addProperty(f, v.replaceFirst("^0+(?=[0-9])", ""));
			} else {
				resume.addProperty(f, v);
			}
		}
	}

	// ------------------------------------------------------------------ the 31 paths

	private void apis() {
		m_apis.put("api.aspx", (p, base) -> {
			if (param(p, "userName").isEmpty() || param(p, "password").isEmpty()) {
				throw new Fail("请输入用户名和密码");
			}
			User u = userByName(param(p, "userName"));
			if (u == null) {
				throw new Fail("用户不存在");
			}
			if (!u.password.equalsIgnoreCase(param(p, "password"))) {
				throw new Fail("密码错误");
			}
			return ok(userJson(u));
		});
		m_apis.put("register.aspx", (p, base) -> {
			String l_name = param(p, "userName");
			boolean l_mobile = l_name.matches("1[0-9]{10}");
			if (!l_mobile && !l_name.matches(MAIL)) {
				throw new Fail("用户名必须是邮箱或手机号码");
			}
			if (param(p, "password").isEmpty()) {
				throw new Fail("密码不能为空");
			}
			if (userByName(l_name) != null) {
				throw new Fail("该用户名已被注册");
			}
			User u = new User();
			u.id = "u" + m_nextUser++;
			u.userName = l_name;
			u.email = l_mobile ? null : l_name;
			u.password = param(p, "password");
			u.englishName = param(p, "EnglishName").isEmpty() ? "1000" : param(p, "EnglishName");
			u.gender = "";
			u.TEL = l_mobile ? l_name : "";
			u.refreshTime = "";
			u.resumePublic = true;
			m_users.put(u.id, u);
			return ok(userJson(u));
		});
		m_apis.put("changepassword.aspx", (p, base) -> {
			User u = user(p);
			if (!u.password.equalsIgnoreCase(param(p, "oldPassword"))) {
				throw new Fail("原密码错误");
			}
			if (param(p, "newPassword").isEmpty()) {
				throw new Fail("新密码不能为空");
			}
			u.password = param(p, "newPassword");
			return ok();
		});
		m_apis.put("getcode.aspx", (p, base) -> {
			User u = userByMail(param(p, "email"));
			String l_code = String.format("%06d", m_random.nextInt(1000000));
			m_codes.put(u.id, l_code);
			System.out.println("StubServer mail to " + u.email + ": 验证码 " + l_code);
			return ok();
		});
		m_apis.put("forgetpassword.aspx", (p, base) -> {
			User u = userByMail(param(p, "email"));
			if (!param(p, "code").equals(m_codes.get(u.id))) {
				throw new Fail("验证码错误");
			}
			if (param(p, "newPassword").isEmpty()) {
				throw new Fail("新密码不能为空");
			}
			u.password = param(p, "newPassword");
			m_codes.remove(u.id);
			return ok();
		});
		m_apis.put("changeemail.aspx", (p, base) -> {
			User u = user(p);
			String l_mail = param(p, "email");
			if (!l_mail.matches(MAIL)) {
				throw new Fail("邮箱格式不正确");
			}
			User l_other = userByName(l_mail);
			if (l_other != null && l_other != u) {
				throw new Fail("该邮箱已被其他账号使用");
			}
			// an e-mail account logs in with its e-mail, a mobile account with its number
			if (u.userName.equalsIgnoreCase(u.email)) {
				u.userName = l_mail;
			}
			u.email = l_mail;
			return ok();
		});
		m_apis.put("screencompany.aspx", (p, base) -> {
			User u = user(p);
			String l_name = param(p, "companyName");
			if (l_name.isEmpty()) {
				throw new Fail("企业名称不能为空");
			}
			if (!u.screened.contains(l_name)) {
				u.screened.add(l_name);
			}
			return ok();
		});
		m_apis.put("screenedcompany.aspx", (p, base) -> {
			JsonArray l_names = new JsonArray();
			for (String name : user(p).screened) {
				l_names.add(name);
			}
			return ok(data("data", l_names));
		});
		m_apis.put("userinfo.aspx", (p, base) -> {
			User u = user(p);
			JsonObject l_o = new JsonObject();
			String l_name = u.resume == null ? "" : u.resume.get("name").getAsString();
			l_o.addProperty("userName", l_name.isEmpty() ? u.userName : l_name);
			l_o.addProperty("sex", "男".equals(gender(u)));
			l_o.addProperty("TEL", u.TEL);
			l_o.addProperty("briefState", u.resume != null);
			l_o.addProperty("resumeState", u.resumePublic);
			return ok(l_o);
		});
		m_apis.put("changeresumestate.aspx", (p, base) -> {
			String l_id = param(p, "resumeId");
			User l_owner = null;
			for (User u : m_users.values()) {
				if (!l_id.isEmpty() && l_id.equals(resumeId(u))) {
					l_owner = u;
				}
			}
			if (l_owner == null) {
				throw new Fail("简历不存在");
			}
			if (!"1".equals(param(p, "briefState")) && !"2".equals(param(p, "briefState"))) {
				throw new Fail("简历状态只能是公开或保密");
			}
			l_owner.resumePublic = "1".equals(param(p, "briefState"));
			return ok();
		});
		m_apis.put("refurbishresume.aspx", (p, base) -> {
			User u = user(p);
			resume(u, param(p, "resumeId"));
			u.refreshTime = now();
			return ok();
		});
		m_apis.put("advert.aspx", (p, base) -> {
			JsonArray l_rows = new JsonArray();
			for (JsonElement e : m_seed.adverts) {
				JsonObject l_row = new JsonObject();
				l_row.addProperty("size", e.getAsJsonObject().get("size").getAsInt());
				JsonArray l_pics = new JsonArray();
				for (JsonElement pic : e.getAsJsonObject().getAsJsonArray("pictures")) {
					JsonObject l_pic = new JsonObject();
					l_pic.addProperty("adUrl", base + "pic/" + pic.getAsJsonObject().get("file").getAsString());
					l_pic.addProperty("companyId", pic.getAsJsonObject().get("company").getAsString());
					l_pics.add(l_pic);
				}
				l_row.add("pictures", l_pics);
				l_rows.add(l_row);
			}
			return ok(data("data", l_rows));
		});
		m_apis.put("jobinformation.aspx", (p, base) -> {
			JsonArray l_kinds = new JsonArray();
			for (JsonElement e : m_seed.news) {
				JsonObject l_kind = new JsonObject();
				l_kind.addProperty("kindName", e.getAsJsonObject().get("kind").getAsString());
				JsonArray l_items = new JsonArray();
				for (JsonElement item : e.getAsJsonObject().getAsJsonArray("items")) {
					JsonObject l_item = new JsonObject();
					l_item.addProperty("infomationTitle", item.getAsJsonObject().get("title").getAsString());
					l_item.addProperty("informationUrl", base + "news/" + item.getAsJsonObject().get("id").getAsString() + ".html");
					l_items.add(l_item);
				}
				l_kind.add("kindContent", l_items);
				l_kinds.add(l_kind);
			}
			return ok(data("data", l_kinds));
		});
		m_apis.put("searchposition.aspx", (p, base) -> {
			String l_key = param(p, "crucialStr").toLowerCase();
			String l_area = param(p, "area");
			List<String> l_industries = ids(param(p, "industry"));
			List<String> l_occupations = ids(param(p, "occupation"));
			return page(p, pos -> {
				Company c = m_companies.get(pos.company);
				return (pos.name.toLowerCase().contains(l_key) || c.name.toLowerCase().contains(l_key))
						&& inArea(l_area, pos)
						&& (l_industries.isEmpty() || l_industries.contains(c.industry))
						&& inOccupations(l_occupations, pos);
			});
		});
		m_apis.put("searchstudent.aspx", (p, base) -> {
			String l_area = m_placeParent.containsKey(param(p, "area")) ? param(p, "area") : "";
			return page(p, pos -> pos.student && inArea(l_area, pos));
		});
		m_apis.put("newenterprise.aspx", (p, base) -> page(p, host(p)));
		m_apis.put("emerenterprise.aspx", (p, base) -> {
			Predicate<Position> l_host = host(p);
			return page(p, pos -> pos.urgent && l_host.test(pos));
		});
		m_apis.put("positiondetail.aspx", (p, base) -> {
			Position pos = position(p.containsKey("positionId") ? param(p, "positionId") : param(p, "positionID"));
			Company c = m_companies.get(pos.company);
			JsonObject l_o = new JsonObject();
			l_o.addProperty("companyName", c.name);
			l_o.addProperty("positionName", pos.name);
			l_o.addProperty("academic", m_degreeName.getOrDefault(pos.degree, "不限"));
			l_o.addProperty("workExperience", m_workYearsName.getOrDefault(pos.workYears, "不限"));
			l_o.addProperty("companyNature", m_employerTypeName.getOrDefault(c.nature, ""));
			l_o.addProperty("natureDes", pos.natureDes);
			l_o.addProperty("wage", pos.wage);
			l_o.addProperty("date", pos.date);
			l_o.addProperty("address", c.address);
			l_o.addProperty("jobNum", pos.jobNum);
			l_o.addProperty("companyScale", c.scale);
			l_o.addProperty("PositionCategory", m_professionName.getOrDefault(pos.occupation, ""));
			l_o.addProperty("qualifications", pos.qualifications);
			l_o.addProperty("sex", pos.sex);
			return ok(l_o);
		});
		m_apis.put("enterprisedetail.aspx", (p, base) -> {
			Company c = m_companies.get(p.containsKey("companyID") ? param(p, "companyID") : param(p, "companyId"));
			if (c == null) {
				throw new Fail("该企业不存在");
			}
			JsonObject l_o = new JsonObject();
			l_o.addProperty("companyName", c.name);
			l_o.addProperty("companyType", m_industryName.getOrDefault(c.industry, ""));
			l_o.addProperty("companyNature", m_employerTypeName.getOrDefault(c.nature, ""));
			l_o.addProperty("address", c.address);
			l_o.addProperty("companyScale", c.scale);
			l_o.addProperty("introduce", c.introduce);
			JsonArray l_jobs = new JsonArray();
			for (Position pos : m_positions) {
				if (pos.company.equals(c.id)) {
					l_jobs.add(simple(pos));
				}
			}
			l_o.add("otherWoke", l_jobs);
			return ok(l_o);
		});
		m_apis.put("joinfavorite.aspx", (p, base) -> {
			User u = user(p);
			List<String> l_ids = ids(param(p, "positionID"));
			if (l_ids.isEmpty()) {
				throw new Fail("请选择要收藏的职位");
			}
			for (String id : l_ids) {
				position(id);
			}
			for (String id : l_ids) {
				if (!u.favorites.contains(id)) {
					u.favorites.add(0, id);
				}
			}
			return ok();
		});
		m_apis.put("favoriteposition.aspx", (p, base) -> ok(data("data", simples(user(p).favorites))));
		m_apis.put("deletefavoriteposition.aspx", (p, base) -> {
			User u = user(p);
			if (!u.favorites.remove(param(p, "positionID"))) {
				throw new Fail("该职位不在收藏夹中");
			}
			return ok();
		});
		m_apis.put("applejob.aspx", (p, base) -> {
			User u = user(p);
			resume(u, param(p, "resumeId"));
			List<String> l_ids = ids(param(p, "positionID"));
			if (l_ids.isEmpty()) {
				throw new Fail("请选择要申请的职位");
			}
			for (String id : l_ids) {
				position(id);
			}
			if (u.applied.containsAll(l_ids)) {
				throw new Fail("您已申请过该职位");
			}
			for (String id : l_ids) {
				if (!u.applied.contains(id)) {
					u.applied.add(0, id);
				}
			}
			return ok();
		});
		m_apis.put("applyposition.aspx", (p, base) -> ok(data("data", simples(user(p).applied))));
		m_apis.put("resumebrowse.aspx", (p, base) -> {
			User u = user(p);
			resume(u, param(p, "resumeid"));
			JsonArray l_a = new JsonArray();
			for (View v : u.views) {
				Company c = m_companies.get(v.company);
				if (c != null) {
					JsonObject l_o = new JsonObject();
					l_o.addProperty("companyName", c.name);
					l_o.addProperty("companyID", c.id);
					l_o.addProperty("lookTime", v.lookTime);
					l_a.add(l_o);
				}
			}
			return ok(data("companyData", l_a));
		});
		m_apis.put("showresume.aspx", (p, base) -> {
			User u = user(p);
			if (u.resume == null) {
				throw new Fail("简历已删除");
			}
			JsonObject l_o = resume(u, param(p, "ResumeId")).deepCopy();
			l_o.remove("id");
			return ok(l_o);
		});
		m_apis.put("resume.aspx", (p, base) -> {
			User u = user(p);
			if (u.resume != null) {
				throw new Fail("您已经创建过简历");
			}
			if (param(p, "name").isEmpty()) {
				throw new Fail("请填写姓名");
			}
			JsonObject l_r = new JsonObject();
			l_r.addProperty("id", "r" + m_nextResume++);
			for (String f : RESUME_FIELDS) {
				l_r.addProperty(f, "");
			}
			l_r.addProperty("sex", false);
			edit(l_r, p, RESUME_FIELDS);
			u.resume = l_r;
			u.resumePublic = true;
			u.refreshTime = now();
			if (u.TEL.isEmpty()) {
				u.TEL = param(p, "mobile");
			}
			JsonObject l_o = ok();
			l_o.addProperty("resumeId", resumeId(u));
			return l_o;
		});
		for (Map.Entry<String, String[]> e : Map.of("modifyresumebasic.aspx", BASIC, "modifyresumeeducate.aspx",
				EDUCATE, "modifyresumeworkexperience.aspx", WORK, "modifyresumecareer.aspx", CAREER).entrySet()) {
			String[] l_fields = e.getValue();
			m_apis.put(e.getKey(), (p, base) -> {
				edit(resume(user(p), param(p, "ResumeId")), p, l_fields);
				return ok();
			});
		}
	}
}
