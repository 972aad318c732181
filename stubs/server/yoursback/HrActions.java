// Stand-in for the YoursBack server: the HR side (company, resume search, received resumes, folders, sub-accounts).
package yoursback;

import static yoursback.Store.obj;
import static yoursback.Store.put;
import static yoursback.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import yoursback.StandInServer.Fail;
import yoursback.StandInServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class HrActions {

	private final Store st;

	HrActions(StandInServer server) {
		st = server.store;
		Map<String, StandInServer.Action> a = server.actions;
		a.put("companyFront!queryCompany.action", this::queryCompany);
		a.put("companyFront!updateCompany.action", this::updateCompany);
		a.put("companyFront!uploadCompanyLogo.action", r -> {
			String pic = r.upload();
			put(company(r), "logo", pic);
			return obj("pic", pic);
		});
		a.put("resume!searchResume.action", this::searchResume);
		a.put("companyTargetJob!queryTargetJobDetail.action", this::queryTargetJobDetail);
		a.put("companyTargetJob!queryTargetJob.action", r -> targetJobs(r, false));
		a.put("companyTargetJob!queryMatchingTargetJob.action", r -> targetJobs(r, true));
		a.put("companyTargetJob!queryCompanyTargetJob.action", this::queryCompanyTargetJob);
		a.put("companyTargetJob!delTargetJob.action", this::delTargetJob);
		a.put("userResumeDictory!queryResumeDictory.action", this::queryResumeDictory);
		a.put("userResumeDictory!addResumeDictory.action", this::addResumeDictory);
		a.put("userResumeDictory!delResumeDictory.action", this::delResumeDictory);
		a.put("companyCollectResume!addCollectResume.action", r -> collect(r, "resume", "resumeId"));
		a.put("companyCollectTargetJob!addCollectTargetJob.action", r -> collect(r, "target", "targetJobId"));
		a.put("companyCollectResume!delCollectResume.action", r -> uncollect(r, "resume", "resumeId"));
		a.put("companyCollectTargetJob!delCollectTargetJob.action", r -> uncollect(r, "target", "targetJobId"));
		a.put("companyCollectResume!queryCollectResume.action", this::queryCollectResume);
		a.put("share!sendResumeToEmail.action", r -> st.mail(r, "简历推荐：" + s(st.resume(r.s("resumeId")), "nickName"),
				"resumeId", "resumeUserId"));
		// the folder screen sends kept resumes here too (a resume id as targetJobId): the mail names the jobseekerId sent
		a.put("share!sendTargetJobToEmail.action", r -> st.mail(r, "求职简历：" + s(st.users.get(r.s("jobseekerId")),
				"nickName"), "targetJobId", "jobseekerId"));
		a.put("login!manageSecondHR.action", this::manageSecondHR);
		a.put("login!registerSecondHR.action", this::registerSecondHR);
		a.put("login!noticeSecondHR.action", r -> {
			JsonObject u = second(r);
			StandInServer.sendPassword(s(u, "mobileNo"), s(u, "username"), StandInServer.lastPassword(s(u, "mobileNo")));
			return new JsonObject();
		});
		a.put("login!updatePasswordSecondHR.action", r -> {
			JsonObject u = second(r);
			st.pwds.put(s(u, "mUserId"), Store.md5(StandInServer.sendPassword(s(u, "mobileNo"), s(u, "username"), null)));
			return new JsonObject();
		});
		a.put("login!delSecondHR.action", r -> {
			String id = s(second(r), "mUserId");
			st.users.remove(id);
			st.pwds.remove(id);
			return new JsonObject();
		});
	}

	private JsonObject company(Req r) {
		JsonObject c = st.companyOf(r.hr());
		if (c == null) {
			throw new Fail("0", "没有找到公司档案");
		}
		return c;
	}

	/** The company asked for, or the HR's own when no companyId is sent. */
	private JsonObject queryCompany(Req r) {
		JsonObject u = r.user();
		JsonObject c = st.companies.get(r.s("companyId").isEmpty() ? s(u, "companyId") : r.s("companyId"));
		return obj("companyList", c == null ? new JsonArray() : Store.arr(List.of(Store.pick(c, "companyId", "name",
				"logo", "property", "scale", "address", "url", "brief", "tel", "email"))));
	}

	/** The name is not changed here (the screen shows it as fixed). */
	private JsonObject updateCompany(Req r) {
		JsonObject c = company(r);
		for (String k : new String[] {"property", "scale", "address", "url", "brief"}) {
			if (r.p(k) != null) {
				put(c, k, r.p(k));
			}
		}
		return new JsonObject();
	}

	/** Public resumes with a name, not masked for this company, filtered, latest refreshed first. */
	private JsonObject searchResume(Req r) {
		String company = s(st.companyOf(r.hr()), "name");
		if (r.p("startCount") != null) {
			st.hot("2", r.s("name"));
		}
		List<JsonObject> rows = Store.newest(st.users.values().stream().filter(u -> Store.isSeeker(u)
				&& !s(u, "nickName").isEmpty() && !"N".equals(s(u.getAsJsonObject("privacyList"), "isPublicResume"))
				&& !masked(u, company) && st.resumeFilter(u, r)), "refreshTime")
				.stream().map(st::resumeRow).collect(Collectors.toList());
		return obj("resumeList", Store.arr(r.page(rows)));
	}

	private static boolean masked(JsonObject u, String company) {
		JsonObject p = u.getAsJsonObject("privacyList");
		return "Y".equals(s(p, "maskCompanyMark")) && !company.isEmpty()
				&& Store.csv(s(p, "maskCompanyList")).stream().anyMatch(m -> company.contains(m) || m.contains(company));
	}

	private JsonObject targetJob(JsonObject hr, String id) {
		JsonObject t = st.targetJobs.get(id);
		if (t == null || !s(t, "companyId").equals(s(hr, "companyId"))) {
			throw new Fail("0", "该简历不存在");
		}
		return t;
	}

	/** The resume sent with an application; opening it marks the application read. */
	private JsonObject queryTargetJobDetail(Req r) {
		JsonObject hr = r.hr(), t = targetJob(hr, r.s("targetJobId")), u = st.users.get(s(t, "jobseekerId"));
		put(t, "readCount", "1");
		st.viewed(u, hr);
		JsonObject o = st.resumeView(u, hr);
		put(o, "isFocus", st.collected(hr, "target", s(t, "targetJobId")) == null ? "0" : "1");
		put(o, "companyId", s(t, "companyId"));
		put(o, "targetJobId", s(t, "targetJobId"));
		return o;
	}

	/** Applications to one position (or those matching it), with sumNum, viewNum (read) and matchNum. */
	private JsonObject targetJobs(Req r, boolean matchingOnly) {
		JsonObject p = st.positions.get(r.s("positionId"));
		List<JsonObject> all = st.received(r.hr()).stream().filter(t -> s(t, "positionId").equals(r.s("positionId")))
				.collect(Collectors.toList());
		List<JsonObject> matched = all.stream().filter(t -> st.matches(p, st.users.get(s(t, "jobseekerId"))))
				.collect(Collectors.toList());
		return obj("targetJobList", rows(matchingOnly ? matched : all), "sumNum", all.size(),
				"viewNum", all.stream().filter(t -> "1".equals(s(t, "readCount"))).count(), "matchNum", matched.size());
	}

	private JsonArray rows(List<JsonObject> targetJobs) {
		return Store.arr(targetJobs.stream().map(st::targetJobRow).collect(Collectors.toList()));
	}

	/** All applications to the company, filtered by the applicant's resume and the sending time. */
	private JsonObject queryCompanyTargetJob(Req r) {
		List<JsonObject> rows = st.received(r.hr()).stream().filter(t -> {
			JsonObject u = st.users.get(s(t, "jobseekerId")), e = Store.expect(u);
			return Store.inList(r.s("networkType"), s(e, "networkType"))
					&& Store.inList(r.s("manufacturerType"), s(e, "manufacturerType"))
					&& Store.inList(r.s("workYear"), s(u, "workYear"))
					&& st.inCity(r.s("workCity"), s(e, "workCity") + "," + s(u, "livingPlace"))
					&& Store.inList(r.s("educationBackground"), s(u, "educationBackground"))
					&& Store.within(r.s("releaseTime"), s(t, "createTime"));
		}).collect(Collectors.toList());
		return obj("targetJobList", rows(rows));
	}

	/** Removes applications from the HR's lists (the job seeker still sees them as sent). */
	private JsonObject delTargetJob(Req r) {
		JsonObject hr = r.hr();
		for (String id : r.all("targetJobIds")) {
			put(targetJob(hr, id), "hrDeleted", "1");
		}
		return new JsonObject();
	}

	private JsonObject folder(JsonObject hr, String id) {
		JsonObject f = st.folders.get(id);
		if (f == null || !s(f, "hrId").equals(s(hr, "mUserId"))) {
			throw new Fail("0", "该文件夹不存在");
		}
		return f;
	}

	private JsonObject queryResumeDictory(Req r) {
		String me = s(r.hr(), "mUserId");
		return obj("resumeDictoryList", Store.arr(st.folders.values().stream().filter(f -> s(f, "hrId").equals(me))
				.map(f -> Store.pick(f, "resumeDicId", "name")).collect(Collectors.toList())));
	}

	private JsonObject addResumeDictory(Req r) {
		if (r.s("name").trim().isEmpty()) {
			throw new Fail("0", "文件夹名称不能为空");
		}
		JsonObject f = obj("resumeDicId", st.id(), "name", r.s("name").trim(), "hrId", s(r.hr(), "mUserId"));
		st.folders.put(s(f, "resumeDicId"), f);
		return Store.pick(f, "resumeDicId", "name");
	}

	private JsonObject delResumeDictory(Req r) {
		String id = s(folder(r.hr(), r.s("resumeDicId")), "resumeDicId");
		st.folders.remove(id);
		st.collects.values().removeIf(c -> s(c, "resumeDicId").equals(id));
		return new JsonObject();
	}

	/** Keeps a resume or an application in one folder (moving it if it was in another). */
	private JsonObject collect(Req r, String kind, String idKey) {
		JsonObject hr = r.hr(), f = folder(hr, r.s("resumeDicId"));
		String ref = r.s(idKey);
		if ("resume".equals(kind) ? st.resume(ref) == null : targetJob(hr, ref) == null) {
			throw new Fail("0", "该简历不存在");
		}
		JsonObject old = st.collected(hr, kind, ref);
		if (old != null) {
			st.collects.remove(s(old, "collectId"));
		}
		JsonObject c = obj("collectId", st.id(), "kind", kind, "ref", ref, "hrId", s(hr, "mUserId"),
				"resumeDicId", s(f, "resumeDicId"), "createTime", Store.now());
		st.collects.put(s(c, "collectId"), c);
		return obj("collectId", s(c, "collectId"));
	}

	private JsonObject uncollect(Req r, String kind, String idKey) {
		JsonObject c = st.collected(r.hr(), kind, r.s(idKey));
		if (c == null) {
			throw new Fail("0", "该简历没有被收藏");
		}
		st.collects.remove(s(c, "collectId"));
		return new JsonObject();
	}

	/**
	 * ResumeEntity rows of one folder, newest first. A kept resume has focusTargetJobId "0" and
	 * focusResumeId = its collect id; a kept application has focusResumeId "0" and both
	 * focusTargetJobId and resumeId = its targetJobId (the id the folder screen sends back).
	 */
	private JsonObject queryCollectResume(Req r) {
		JsonObject f = folder(r.hr(), r.s("resumeDicId"));
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject c : st.collects.values()) {
			JsonObject u = st.collectedSeeker(c);
			if (!s(c, "resumeDicId").equals(s(f, "resumeDicId")) || u == null || !st.resumeFilter(u, r)) {
				continue;
			}
			JsonObject row = st.resumeRow(u);
			put(row, "createTime", s(c, "createTime"));
			boolean resume = "resume".equals(s(c, "kind"));
			put(row, "focusResumeId", resume ? s(c, "collectId") : "0");
			put(row, "focusTargetJobId", resume ? "0" : s(c, "ref"));
			if (!resume) {
				put(row, "resumeId", s(c, "ref"));
			}
			rows.add(0, row);
		}
		return obj("collectResumeList", Store.arr(rows));
	}

	/** SecondHr rows: mUserId, nickName (and what else was given at creation). */
	private JsonObject manageSecondHR(Req r) {
		String me = s(r.hr(), "mUserId");
		return obj("secondHR", Store.arr(st.users.values().stream().filter(u -> s(u, "parentId").equals(me))
				.map(u -> Store.pick(u, "mUserId", "nickName", "currentPosition", "mobileNo", "username"))
				.collect(Collectors.toList())));
	}

	/** A sub-account of the master HR; its password is sent by SMS (to the log). */
	private JsonObject registerSecondHR(Req r) {
		JsonObject admin = r.hr();
		String username = r.s("username").trim(), mobile = r.s("mobile").trim();
		if (!"hr-admin".equals(s(admin, "idType"))) {
			throw new Fail("0", "只有主账号可以创建子账号");
		}
		if (!mobile.matches("1\\d{10}")) {
			throw new Fail("0", "手机号码格式不正确");
		}
		if (username.isEmpty() || st.byLogin(username) != null) {
			throw new Fail("0", "该手机号已开通子账号");
		}
		String pwd = StandInServer.sendPassword(mobile, username, null);
		JsonObject u = st.newUser("hr-nomal", username, Store.md5(pwd), mobile);
		put(u, "nickName", r.s("nickName"));
		put(u, "currentPosition", r.s("currentPosition"));
		put(u, "email", s(admin, "email"));
		put(u, "companyId", s(admin, "companyId"));
		put(u, "parentId", s(admin, "mUserId"));
		return obj("mUserId", s(u, "mUserId"));
	}

	private JsonObject second(Req r) {
		JsonObject u = st.users.get(r.s("userId"));
		if (u == null || !s(u, "parentId").equals(s(r.hr(), "mUserId"))) {
			throw new Fail("0", "该子账号不存在");
		}
		return u;
	}
}
