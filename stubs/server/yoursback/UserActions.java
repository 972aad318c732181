// Stand-in for the YoursBack server: accounts, SMS codes, login, personal info, dictionary and app-wide actions.
package yoursback;

import static yoursback.Store.obj;
import static yoursback.Store.put;
import static yoursback.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import yoursback.StandInServer.Fail;
import yoursback.StandInServer.Req;

import java.util.Comparator;
import java.util.Map;

final class UserActions {

	private final Store st;

	UserActions(StandInServer server) {
		st = server.store;
		Map<String, StandInServer.Action> a = server.actions;
		a.put("sms!sendVerification.action", this::sendVerification);
		a.put("login!validateUsername.action", this::validateUsername);
		a.put("login!register.action", this::register);
		a.put("login!retrievePassword.action", this::retrievePassword);
		a.put("login!registerHR.action", this::registerHR);
		a.put("login!login.action", this::login);
		a.put("userLoginInfo!getLoginInfo.action", r -> st.userInfo(r.user()));
		a.put("userQuarterCache!getQuarterCache.action", r -> st.dictionary);
		a.put("user!modifyPersonalInfo.action", this::modifyPersonalInfo);
		a.put("user!modifyPreference.action", this::modifyPreference);
		a.put("userUpload!modifyPortrait.action", this::modifyPortrait);
		a.put("companyFront!uploadCompanyImg.action", r -> obj("pic", r.upload()));
		a.put("feedback!addFeedback.action", this::addFeedback);
		a.put("qr!operStatus.action", this::operStatus);
		a.put("versionManage!querylatestVersion.action", r -> st.data.getAsJsonObject("version"));
		a.put("user!queryKf.action", r -> obj("kfList", st.data.get("kf")));
		a.put("user!queryPortraitByUUID.action", this::queryPortraitByUUID);
		a.put("message!getMessageDetail.action", this::getMessageDetail);
		a.put("hot!queryName.action", this::queryHotName);
	}

	/** Answers result.status 1 when a code was made and logged, 0 for a malformed number. */
	private JsonObject sendVerification(Req r) {
		String mobile = r.s("mobile").trim();
		if (!mobile.matches("1\\d{10}")) {
			return obj("status", 0, "message", "手机号码格式不正确");
		}
		StandInServer.sendCode(mobile);
		return obj("status", 1, "message", "验证码已发送");
	}

	private JsonObject validateUsername(Req r) {
		String name = r.p("username") != null ? r.s("username") : r.s("mobile");
		return obj("exist", st.byLogin(name.trim()) == null ? "0" : "1");
	}

	/** Failures answer result.status 0 and result.message, which the screen shows. */
	private JsonObject register(Req r) {
		String phone = r.s("username").trim();
		if (st.byLogin(phone) != null) {
			return obj("status", 0, "message", "该手机号已注册");
		}
		if (!StandInServer.takeCode(phone, r.s("verification"))) {
			return obj("status", 0, "message", "验证码错误");
		}
		st.newUser("jobseeker", phone, r.s("pwd"), phone);
		return obj("status", 1, "message", "注册成功");
	}

	private JsonObject retrievePassword(Req r) {
		String phone = r.s("username").trim();
		JsonObject u = st.byLogin(phone);
		if (u == null) {
			return obj("status", 0, "message", "该手机号还没有注册");
		}
		if (!StandInServer.takeCode(phone, r.s("verification"))) {
			return obj("status", 0, "message", "验证码错误");
		}
		st.pwds.put(s(u, "mUserId"), r.s("pwd"));
		return obj("status", 1, "message", "设置密码成功");
	}

	/** A new company and its master account, which can log in at once. */
	private JsonObject registerHR(Req r) {
		String username = r.s("username").trim(), mobile = r.s("mobile").trim();
		if (username.isEmpty() || st.byLogin(username) != null) {
			throw new Fail("0", "该账号已存在");
		}
		if (!StandInServer.takeCode(mobile, r.s("verification"))) {
			return obj("status", 0, "message", "验证码错误");
		}
		JsonObject c = obj("companyId", st.id(), "name", r.s("companyName"), "address", r.s("companyAddress"),
				"tel", r.s("companyTel"), "zipCode", r.s("companyZipCode"), "url", r.s("companyURL"),
				"fax", r.s("companyFax"), "legalPerson", r.s("companyLegalPerson"),
				"cardNumber", r.s("companyCardNumber"), "imageLink", r.s("companyImageLink"),
				"email", r.s("companyEmail"), "logo", "", "property", "", "scale", "", "brief", "");
		st.companies.put(s(c, "companyId"), c);
		JsonObject u = st.newUser("hr-admin", username, r.s("pwd"), mobile);
		put(u, "nickName", r.s("nickName"));
		put(u, "email", r.s("companyEmail"));
		put(u, "companyId", s(c, "companyId"));
		return obj("status", 1, "message", "注册成功");
	}

	/** A sub-account logs in by its account name only (the app tells it by the "HR" in the name). */
	private JsonObject login(Req r) {
		String name = r.s("username").trim();
		JsonObject u = st.byLogin(name);
		if (u != null && "hr-nomal".equals(s(u, "idType")) && !s(u, "username").equalsIgnoreCase(name)) {
			u = null;
		}
		if (u == null || !st.pwds.get(s(u, "mUserId")).equalsIgnoreCase(r.s("pwd"))) {
			throw new Fail("0", "用户名或密码错误");
		}
		r.login(s(u, "mUserId"));
		return obj("mUserId", s(u, "mUserId"), "idType", s(u, "idType"));
	}

	/** Keeps the fields sent; the nickname is also the real name. Dates keep the server's form. */
	private JsonObject modifyPersonalInfo(Req r) {
		JsonObject u = r.user();
		for (String k : new String[] {"nickName", "realName", "sex", "livingPlace", "currentPosition", "email",
				"educationBackground", "workYear", "nativePlace", "workStatus", "selfEvaluation"}) {
			if (r.p(k) != null) {
				put(u, k, r.p(k));
			}
		}
		if (r.p("nickName") != null && r.p("realName") == null) {
			put(u, "realName", r.p("nickName"));
		}
		String birthday = r.p("birthDay") != null ? r.p("birthDay") : r.p("birthday");
		if (birthday != null) {
			put(u, "birthday", Store.date(birthday, Store.TIME));
		}
		Store.touch(u);
		return new JsonObject();
	}

	/** Creates the preference on its first save; answers its preferenceId. */
	private JsonObject modifyPreference(Req r) {
		JsonObject u = r.seeker(), pref = u.getAsJsonObject("preferenceList");
		if (s(pref, "preferenceId").isEmpty()) {
			put(pref, "preferenceId", st.id());
		}
		for (String k : new String[] {"preferenceSalary", "preferenceCity", "preferenceCompany", "preferencePosition"}) {
			if (r.p(k) != null) {
				put(pref, k, r.p(k));
			}
		}
		return obj("preferenceId", s(pref, "preferenceId"));
	}

	private JsonObject modifyPortrait(Req r) {
		JsonObject u = r.user();
		String pic = r.upload();
		put(u, "portrait", pic);
		return obj("pic", pic);
	}

	private JsonObject addFeedback(Req r) {
		if (r.s("content").trim().isEmpty()) {
			throw new Fail("0", "反馈意见不能为空");
		}
		st.record("feedback", obj("content", r.s("content"), "appVersion", r.s("appVersion"),
				"platformVersion", r.s("platformVersion"), "userId", r.loggedIn() ? s(r.user(), "mUserId") : ""));
		return new JsonObject();
	}

	private JsonObject operStatus(Req r) {
		st.record("qr", obj("qrCode", r.s("qrCode"), "status", r.s("status"), "userId", s(r.user(), "mUserId")));
		return new JsonObject();
	}

	/** IM names and pictures (NickHeadimg: uuid, nickName, portrait) of users and service accounts. */
	private JsonObject queryPortraitByUUID(Req r) {
		JsonArray list = new JsonArray();
		for (String uuid : r.all("uuids")) {
			for (JsonObject u : st.users.values()) {
				if (s(u, "IMUuid").equals(uuid)) {
					boolean seeker = Store.isSeeker(u);
					list.add(obj("uuid", uuid, "nickName", seeker ? s(u, "nickName") : s(st.companyOf(u), "name"),
							"portrait", seeker ? s(u, "portrait") : s(st.companyOf(u), "logo")));
				}
			}
			for (JsonElement kf : st.data.getAsJsonArray("kf")) {
				if (s(kf.getAsJsonObject(), "uuid").equals(uuid)) {
					list.add(kf);
				}
			}
		}
		return obj("listUser", list);
	}

	private JsonObject getMessageDetail(Req r) {
		for (JsonElement n : st.data.getAsJsonArray("notices")) {
			if (s(n.getAsJsonObject(), "id").equals(r.s("messageId"))) {
				return obj("message", n);
			}
		}
		throw new Fail("0", "该消息不存在");
	}

	/** The words searched most, most frequent first (type 1 positions, 2 resumes). */
	private JsonObject queryHotName(Req r) {
		JsonArray list = new JsonArray();
		st.hot.getOrDefault(r.s("type"), Map.of()).entrySet().stream()
				.sorted(Map.Entry.<String, Integer>comparingByValue(Comparator.reverseOrder()).thenComparing(Map.Entry.comparingByKey()))
				.limit(10).forEach(e -> list.add(obj("name", e.getKey())));
		return obj("list", list);
	}
}
