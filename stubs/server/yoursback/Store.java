// Stand-in for the YoursBack server: the in-memory data and the views the app's models read.
package yoursback;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.zalvivel.youzi.model.global.Country;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Everything the server keeps, in one place. Records are Gson objects whose keys are the app's
 * model fields (a getter's name without "get", first letter lower-cased), so views copy keys.
 * Every id is a numeric string from one counter (the app parses several with parseInt).
 */
final class Store {

	static final String TIME = "yyyy-MM-dd HH:mm:ss", DAY = "yyyy-MM-dd";
	static final int PAGE = 10;
	static final long DAY_MS = 24L * 3600 * 1000;

	final JsonObject data, dictionary;
	/** users by mUserId: job seekers carry their resume; HR users point at their company */
	final Map<String, JsonObject> users = new LinkedHashMap<>(), companies = new LinkedHashMap<>(),
			positions = new LinkedHashMap<>(), targetJobs = new LinkedHashMap<>(),
			folders = new LinkedHashMap<>(), collects = new LinkedHashMap<>();
	/** md5 of each user's password, by mUserId */
	final Map<String, String> pwds = new HashMap<>();
	final Map<String, byte[]> images = new HashMap<>();
	/** favourite positions per user, newest first */
	final Map<String, List<String>> focus = new HashMap<>();
	/** HR views of resumes: {resumeId, companyId, viewNum, createTime, updateTime} */
	final List<JsonObject> views = new ArrayList<>();
	/** searched keywords per hot-word type ("1" positions, "2" resumes) */
	final Map<String, Map<String, Integer>> hot = new HashMap<>();
	/** feedback, QR scans and e-mail shares, as received */
	final List<JsonObject> records = new CopyOnWriteArrayList<>();
	private int seq = 100;

	private Store(JsonObject data) {
		this.data = data;
		dictionary = obj("quarterCache", tree(data.getAsJsonObject("quarters")),
				"constantCache", constants(data.getAsJsonObject("constants")),
				"normalDiplomaCache", tree(data.getAsJsonObject("normalDiplomas")),
				"proDiplomaCache", tree(data.getAsJsonObject("proDiplomas")));
	}

	static Store load(String path) throws IOException {
		try (Reader in = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
			return new Store(JsonParser.parseReader(in).getAsJsonObject());
		}
	}

	String id() {
		return String.valueOf(++seq);
	}

	// ---- the dictionary from data.json

	/** {category: [names]} -> [{id, typeName, name, subType: [{id, name, parentId, pId, typeName}]}] */
	private JsonArray tree(JsonObject src) {
		JsonArray out = new JsonArray();
		for (Map.Entry<String, JsonElement> e : src.entrySet()) {
			String pid = id();
			JsonArray subs = new JsonArray();
			for (JsonElement n : e.getValue().getAsJsonArray()) {
				subs.add(obj("id", id(), "name", n.getAsString(), "parentId", pid, "pId", pid, "typeName", e.getKey()));
			}
			out.add(obj("id", pid, "typeName", e.getKey(), "name", e.getKey(), "subType", subs));
		}
		return out;
	}

	/** {type: {name, items: [[key, value]...]}} -> {type: [StaticDictionary...]} */
	private JsonObject constants(JsonObject src) {
		JsonObject out = new JsonObject();
		for (Map.Entry<String, JsonElement> e : src.entrySet()) {
			JsonObject type = e.getValue().getAsJsonObject();
			String typeId = id();
			JsonArray list = new JsonArray();
			for (JsonElement item : type.getAsJsonArray("items")) {
				JsonArray kv = item.getAsJsonArray();
				list.add(obj("dataDicId", id(), "dicKey", kv.get(0).getAsString(), "dicValue", kv.get(1).getAsString(),
						"description", "", "seq", list.size() + 1, "dicTypeId", typeId, "typeKey", e.getKey(),
						"typeValue", s(type, "name")));
			}
			out.add(e.getKey(), list);
		}
		return out;
	}

	/** The cities of a province in the app's own table (empty for a city or an unknown name). */
	List<String> cities(String province) {
		String[] a = Country.getInstance().get(province);
		return a == null ? List.of() : Arrays.asList(a).subList(1, a.length);
	}

	// ---- users

	static boolean isSeeker(JsonObject u) {
		return "jobseeker".equals(s(u, "idType"));
	}

	JsonObject newUser(String idType, String username, String pwdMd5, String mobile) {
		JsonObject u = obj("mUserId", id(), "idType", idType, "username", username, "mobileNo", mobile,
				"IMUuid", UUID.randomUUID().toString(), "email", "", "nickName", "", "realName", "", "sex", "",
				"portrait", "", "currentPosition", "", "createTime", now());
		if ("jobseeker".equals(idType)) {
			for (String k : new String[] {"livingPlace", "workStatus", "birthday", "educationBackground", "workYear",
					"nativePlace", "selfEvaluation"}) {
				put(u, k, "");
			}
			put(u, "resumeId", id());
			put(u, "refreshTime", now());
			u.add("preferenceList", obj("preferenceId", "", "preferenceSalary", "", "preferenceCity", "",
					"preferenceCompany", "", "preferencePosition", ""));
			u.add("privacyList", obj("displayContact", "all", "isPublicResume", "Y", "maskCompanyMark", "N",
					"maskCompanyList", ""));
			for (String k : new String[] {"workList", "educationList", "labelList", "diplomaList", "proDiplomaList"}) {
				u.add(k, new JsonArray());
			}
		}
		users.put(s(u, "mUserId"), u);
		pwds.put(s(u, "mUserId"), pwdMd5);
		return u;
	}

	/** The account of a login name: its username, else its mobile number. */
	JsonObject byLogin(String name) {
		for (JsonObject u : users.values()) {
			if (s(u, "username").equalsIgnoreCase(name)) {
				return u;
			}
		}
		return users.values().stream().filter(u -> s(u, "mobileNo").equals(name)).findFirst().orElse(null);
	}

	JsonObject resume(String resumeId) {
		return users.values().stream().filter(u -> isSeeker(u) && s(u, "resumeId").equals(resumeId)).findFirst()
				.orElse(null);
	}

	JsonObject companyOf(JsonObject u) {
		return companies.get(s(u, "companyId"));
	}

	/** User, as userLoginInfo!getLoginInfo answers it. */
	JsonObject userInfo(JsonObject u) {
		JsonObject o = pick(u, "mUserId", "idType", "email", "realName", "nickName", "portrait", "IMUuid", "mobileNo",
				"sex", "livingPlace", "currentPosition", "resumeId", "workStatus", "companyId");
		if (isSeeker(u)) {
			o.add("preferenceList", u.get("preferenceList").deepCopy());
			put(o, "perfectDegree", perfectDegree(u));
		} else {
			JsonObject c = companyOf(u);
			put(o, "perfectDegree", "0");
			put(o, "name", s(c, "name"));
			put(o, "currentCompany", s(c, "name"));
			put(o, "logo", s(c, "logo"));
			put(o, "tel", s(c, "tel"));
			put(o, "address", s(c, "address"));
			put(o, "property", s(c, "property"));
		}
		return o;
	}

	/** How much of the resume the job seeker has filled in, 0..100. */
	static String perfectDegree(JsonObject u) {
		int d = 0;
		for (String k : new String[] {"mobileNo", "nickName", "sex", "birthday", "email", "livingPlace",
				"educationBackground", "workYear", "portrait", "workStatus"}) {
			d += s(u, k).isEmpty() ? 0 : 5;
		}
		d += s(u.getAsJsonObject("expectPositionList"), "expectPosition").isEmpty() ? 0 : 15;
		d += u.getAsJsonArray("workList").size() > 0 ? 10 : 0;
		d += u.getAsJsonArray("educationList").size() > 0 ? 10 : 0;
		d += s(u, "selfEvaluation").isEmpty() ? 0 : 5;
		d += u.getAsJsonArray("labelList").size() > 0 ? 5 : 0;
		d += u.getAsJsonArray("diplomaList").size() + u.getAsJsonArray("proDiplomaList").size() > 0 ? 5 : 0;
		return String.valueOf(d);
	}

	static JsonObject expect(JsonObject u) {
		JsonObject e = u.getAsJsonObject("expectPositionList");
		return e == null ? new JsonObject() : e;
	}

	static void touch(JsonObject u) {
		put(u, "refreshTime", now());
	}

	/** Resume, as the resume detail answers it to its owner or to an HR viewer. */
	JsonObject resumeView(JsonObject u, JsonObject viewer) {
		JsonObject o = pick(u, "resumeId", "nickName", "realName", "portrait", "sex", "currentPosition", "workStatus",
				"livingPlace", "mobileNo", "birthday", "educationBackground", "workYear", "email", "nativePlace",
				"selfEvaluation", "IMUuid", "workList", "educationList", "labelList", "diplomaList", "proDiplomaList");
		put(o, "userId", s(u, "mUserId"));
		put(o, "perfectDegree", perfectDegree(u));
		put(o, "monthlySalary", s(expect(u), "monthlySalary"));
		if (u.has("expectPositionList")) {
			o.add("expectPositionList", u.get("expectPositionList").deepCopy());
		}
		put(o, "isFocus", "0");
		put(o, "companyId", "");
		if (viewer != u && "no".equals(s(u.getAsJsonObject("privacyList"), "displayContact"))) {
			put(o, "mobileNo", "保密");
			put(o, "email", "保密");
		}
		return o;
	}

	/** A resume list row (ResumeForSearch; ResumeEntity adds its ids and createTime). */
	JsonObject resumeRow(JsonObject u) {
		JsonObject e = expect(u);
		JsonObject o = pick(u, "resumeId", "nickName", "sex", "livingPlace", "workYear", "currentPosition",
				"educationBackground", "workStatus", "portrait", "refreshTime");
		put(o, "userId", s(u, "mUserId"));
		put(o, "realName", s(u, "nickName"));
		put(o, "currentCompany", currentCompany(u));
		for (String k : new String[] {"workCity", "manufacturerType", "networkType", "monthlySalary", "expectPosition"}) {
			put(o, k, s(e, k));
		}
		return o;
	}

	/** The company of the job seeker's last work record. */
	static String currentCompany(JsonObject u) {
		JsonArray work = u.getAsJsonArray("workList");
		return work.size() == 0 ? "" : s(work.get(work.size() - 1).getAsJsonObject(), "companyName");
	}

	/** Whether the job seeker's resume passes the filters of a resume search. */
	boolean resumeFilter(JsonObject u, StandInServer.Req r) {
		JsonObject e = expect(u);
		return inCity(r.s("workCity"), s(e, "workCity") + "," + s(u, "livingPlace"))
				&& inList(r.s("quarters"), s(e, "expectQuarters"))
				&& inList(r.s("manufacturerType"), s(e, "manufacturerType"))
				&& inList(r.s("networkType"), s(e, "networkType"))
				&& inSalary(r.s("monthlySalary"), s(e, "monthlySalary"))
				&& mentions(r.s("name"), s(u, "nickName"), s(u, "currentPosition"), s(e, "expectPosition"),
						s(e, "expectQuarters"), currentCompany(u));
	}

	/** Whether a position suits what the job seeker expects and prefers. */
	boolean matches(JsonObject p, JsonObject u) {
		JsonObject e = expect(u), f = u.getAsJsonObject("preferenceList");
		String cities = s(e, "workCity") + "," + s(f, "preferenceCity");
		return !csv(s(p, "quarters")).isEmpty() && inList(s(p, "quarters"), s(e, "expectQuarters"))
				&& !csv(s(e, "expectQuarters")).isEmpty()
				|| !csv(cities).isEmpty() && inCity(cities, s(p, "workCity"))
				|| named(s(p, "name"), s(e, "expectPosition") + "," + s(f, "preferencePosition"))
				|| named(s(companies.get(s(p, "companyId")), "name"), s(f, "preferenceCompany"));
	}

	// ---- positions, applications, views

	List<JsonObject> published() {
		String now = now();
		return newest(positions.values().stream()
				.filter(p -> "public".equals(s(p, "positionStatus")) && s(p, "validTime").compareTo(now) >= 0), "releaseTime");
	}

	/** Position, as the lists show it. */
	JsonObject positionRow(JsonObject p) {
		JsonObject o = pick(p, "positionId", "name", "monthlySalary", "workYear", "workCity", "releaseTime", "reward",
				"hasReward", "educationBackground", "networkType", "manufacturerType", "createTime", "validTime");
		JsonObject c = companies.get(s(p, "companyId"));
		put(o, "companyName", s(c, "name"));
		put(o, "logo", s(c, "logo"));
		return o;
	}

	/** PositionDetail, with the company, the publishing HR and whether the viewer keeps it. */
	JsonObject positionDetail(JsonObject p, JsonObject viewer) {
		JsonObject o = p.deepCopy(), c = companies.get(s(p, "companyId")), hr = users.get(s(p, "hrId"));
		o.remove("hrId");
		String name = s(c, "name");
		put(o, "companyName", name);
		put(o, "abbreviation", name.isEmpty() ? "" : name.substring(0, 1));
		put(o, "logo", s(c, "logo"));
		put(o, "tel", s(c, "tel"));
		if (s(o, "companyAddress").isEmpty()) {
			put(o, "companyAddress", s(c, "address"));
		}
		put(o, "hrUUID", s(hr, "IMUuid"));
		put(o, "IMUuid", s(hr, "IMUuid"));
		put(o, "nickName", s(hr, "nickName"));
		put(o, "portrait", s(c, "logo"));
		put(o, "isFocus", focus.getOrDefault(s(viewer, "mUserId"), List.of()).contains(s(p, "positionId")) ? "1" : "0");
		return o;
	}

	/** Applications received by the HR's company, newest first. */
	List<JsonObject> received(JsonObject hr) {
		return newest(targetJobs.values().stream()
				.filter(t -> s(t, "companyId").equals(s(hr, "companyId")) && !"1".equals(s(t, "hrDeleted"))), "createTime");
	}

	/** TargetJobEntity: an application with the applicant's resume summary. */
	JsonObject targetJobRow(JsonObject t) {
		JsonObject u = users.get(s(t, "jobseekerId"));
		JsonObject o = pick(u, "portrait", "workYear", "livingPlace", "sex", "currentPosition", "resumeId");
		put(o, "realName", s(u, "nickName"));
		for (String k : new String[] {"targetJobId", "jobseekerId", "positionId", "createTime", "readCount"}) {
			put(o, k, s(t, k));
		}
		put(o, "positionName", s(positions.get(s(t, "positionId")), "name"));
		return o;
	}

	/** Counts an HR viewing a resume, for the job seeker's "who viewed" list. */
	void viewed(JsonObject u, JsonObject hr) {
		String rid = s(u, "resumeId"), cid = s(hr, "companyId");
		JsonObject v = views.stream().filter(x -> s(x, "resumeId").equals(rid) && s(x, "companyId").equals(cid))
				.findFirst().orElse(null);
		if (v == null) {
			views.add(v = obj("resumeId", rid, "companyId", cid, "viewNum", "0", "createTime", now()));
		}
		put(v, "viewNum", Integer.parseInt(s(v, "viewNum")) + 1);
		put(v, "updateTime", now());
	}

	/** The collect of an HR for a resume ("resume", resumeId) or an application ("target", targetJobId). */
	JsonObject collected(JsonObject hr, String kind, String ref) {
		return collects.values().stream().filter(c -> s(c, "hrId").equals(s(hr, "mUserId"))
				&& s(c, "kind").equals(kind) && s(c, "ref").equals(ref)).findFirst().orElse(null);
	}

	/** The job seeker behind a collect. */
	JsonObject collectedSeeker(JsonObject c) {
		return "resume".equals(s(c, "kind")) ? resume(s(c, "ref"))
				: users.get(s(targetJobs.get(s(c, "ref")), "jobseekerId"));
	}

	void hot(String type, String word) {
		if (!word.trim().isEmpty()) {
			hot.computeIfAbsent(type, k -> new HashMap<>()).merge(word.trim(), 1, Integer::sum);
		}
	}

	/** What the app sent that has no other use than being kept (feedback, QR scans, e-mails). */
	void record(String kind, JsonObject o) {
		put(o, "kind", kind);
		put(o, "createTime", now());
		records.add(o);
		System.out.println("[" + kind + "] " + o);
	}

	/** There is no mail server: an e-mail share is checked, kept and logged. */
	JsonObject mail(StandInServer.Req r, String subject, String... keys) {
		if (!r.s("toMail").trim().matches("[^@\\s]+@[^@\\s]+")) {
			throw new StandInServer.Fail("0", "请输入正确的邮箱地址");
		}
		JsonObject o = obj("toMail", r.s("toMail").trim(), "subject", subject, "userId", s(r.user(), "mUserId"));
		for (String k : keys) {
			put(o, k, r.s(k));
		}
		record("mail", o);
		return new JsonObject();
	}

	// ---- filters

	static List<String> csv(String v) {
		return Arrays.stream(v == null ? new String[0] : v.split("[,，]")).map(String::trim)
				.filter(x -> !x.isEmpty()).collect(Collectors.toList());
	}

	static boolean none(String filter) {
		return filter == null || filter.trim().isEmpty() || "不限".equals(filter.trim());
	}

	/** Any of the filter's comma-separated values is one of the stored ones. */
	static boolean inList(String filter, String stored) {
		if (none(filter)) {
			return true;
		}
		List<String> have = csv(stored);
		return csv(filter).stream().anyMatch(f -> have.stream().anyMatch(f::equalsIgnoreCase));
	}

	/** Like inList; a province in the filter also takes its cities. */
	boolean inCity(String filter, String stored) {
		if (none(filter) || csv(filter).contains("不限")) {
			return true;
		}
		List<String> have = csv(stored);
		for (String f : csv(filter)) {
			if (have.contains(f) || cities(f).stream().anyMatch(have::contains)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A salary band is kept as a-b, as the monthlySalary dictionary's keys are (the screens show it as
	 * aK-bK); the pickers send 8-10K or 10K-15K.
	 */
	static String salary(String v) {
		return v.matches("\\d+K?-\\d+K?") ? v.replace("K", "") : v;
	}

	static boolean inSalary(String filter, String stored) {
		if (none(filter)) {
			return true;
		}
		if (filter.contains("面议")) {
			return stored == null || stored.isEmpty() || stored.contains("面议");
		}
		double[] a = band(filter), b = band(stored);
		return a != null && b != null && (a[0] < b[1] && b[0] < a[1] || Arrays.equals(a, b));
	}

	private static double[] band(String v) {
		String t = v == null ? "" : v.replaceAll("[Kk]", "").trim();
		try {
			if (t.endsWith("以下")) {
				return new double[] {0, Double.parseDouble(t.substring(0, t.length() - 2))};
			}
			if (t.endsWith("以上")) {
				return new double[] {Double.parseDouble(t.substring(0, t.length() - 2)), 1e9};
			}
			String[] ab = t.split("-");
			return new double[] {Double.parseDouble(ab[0]), Double.parseDouble(ab[ab.length - 1])};
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The time is inside the period named by the label (一周, 一个月, 三个月, 半年/六个月). */
	static boolean within(String label, String time) {
		int days = label == null ? 0 : label.contains("周") ? 7 : label.contains("三个月") ? 90
				: label.contains("半年") || label.contains("六个月") ? 180 : label.contains("一个月") ? 30 : 0;
		return days == 0 || millis(time) >= System.currentTimeMillis() - days * DAY_MS;
	}

	/** The keyword is empty or found in one of the texts. */
	static boolean mentions(String keyword, String... texts) {
		String k = keyword == null ? "" : keyword.trim().toLowerCase();
		return k.isEmpty() || Arrays.stream(texts).anyMatch(t -> t != null && t.toLowerCase().contains(k));
	}

	/** One of the comma-separated words names the text (either contains the other). */
	static boolean named(String text, String words) {
		return !text.isEmpty() && csv(words).stream().anyMatch(w -> text.contains(w) || w.contains(text));
	}

	// ---- small helpers

	/** Latest first by the time key; records of the same second: the one added last first. */
	static List<JsonObject> newest(Stream<JsonObject> rows, String timeKey) {
		List<JsonObject> out = rows.collect(Collectors.toList());
		Collections.reverse(out);
		out.sort(Comparator.comparing((JsonObject o) -> s(o, timeKey)).reversed());
		return out;
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			put(o, (String) kv[i], kv[i + 1]);
		}
		return o;
	}

	/** Values are kept as strings, as the app's models declare them. */
	static void put(JsonObject o, String k, Object v) {
		o.add(k, v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE : new JsonPrimitive(v.toString()));
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static JsonObject pick(JsonObject src, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			o.add(k, src != null && src.has(k) ? src.get(k).deepCopy() : new JsonPrimitive(""));
		}
		return o;
	}

	static JsonArray arr(Collection<JsonObject> rows) {
		JsonArray a = new JsonArray();
		rows.forEach(a::add);
		return a;
	}

	static JsonArray strings(Collection<String> values) {
		JsonArray a = new JsonArray();
		values.forEach(a::add);
		return a;
	}

	static List<String> strings(JsonArray a) {
		List<String> out = new ArrayList<>();
		a.forEach(e -> out.add(e.getAsString()));
		return out;
	}

	static List<JsonObject> objects(JsonArray a) {
		List<JsonObject> out = new ArrayList<>();
		a.forEach(e -> out.add(e.getAsJsonObject()));
		return out;
	}

	static String now() {
		return new SimpleDateFormat(TIME).format(new Date());
	}

	static String later(int days) {
		return new SimpleDateFormat(TIME).format(new Date(System.currentTimeMillis() + days * DAY_MS));
	}

	static long millis(String time) {
		try {
			return new SimpleDateFormat(TIME).parse(time).getTime();
		} catch (ParseException | NullPointerException e) {
			return 0;
		}
	}

	/** A date as the app sends it ("1990-1-2", "1990-01-02 ...") in the given pattern; else as sent. */
	static String date(String v, String pattern) {
		try {
			return new SimpleDateFormat(pattern).format(new SimpleDateFormat("yyyy-M-d").parse(v.trim()));
		} catch (ParseException e) {
			return v;
		}
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String contentType(String name) {
		String n = name.toLowerCase();
		return n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif"
				: n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
	}
}
