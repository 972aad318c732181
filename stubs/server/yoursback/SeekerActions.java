// Stand-in for the YoursBack server: the job seeker's resume (work, education, expectation, privacy, certificates, labels) and lists.
package yoursback;

import static yoursback.Store.obj;
import static yoursback.Store.put;
import static yoursback.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import yoursback.StandInServer.Fail;
import yoursback.StandInServer.Req;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class SeekerActions {

	private static final String[] WORK = {"companyName", "positionName", "projectName", "projectCity", "startDate",
			"endDate", "description"};
	private static final String[] EDUCATION = {"school", "educationBackground", "professional", "startTime",
			"endTime", "introduce"};
	private static final String[] PRO_DIPLOMA = {"vendor", "operator", "monitor", "level", "standard"};
	private static final String[] EXPECT = {"workCity", "expectQuarters", "monthlySalary", "expectPosition",
			"networkType", "manufacturerType", "vocationalGoal"};

	private final Store st;

	SeekerActions(StandInServer server) {
		st = server.store;
		Map<String, StandInServer.Action> a = server.actions;
		a.put("resume!queryResumeDetail.action", this::queryResumeDetail);
		a.put("userWork!queryWork.action", r -> obj("workList", r.seeker().get("workList")));
		a.put("userWork!addWork.action", r -> add(r, "workList", "workId", WORK));
		a.put("userWork!updateWork.action", r -> update(r, "workList", "workId", WORK));
		a.put("userWork!delWork.action", r -> delete(r, "workList", "workId"));
		a.put("userEducation!queryEducation.action", r -> obj("educationList", r.seeker().get("educationList")));
		a.put("userEducation!addEducation.action", r -> add(r, "educationList", "educationId", EDUCATION));
		a.put("userEducation!updateEducation.action", r -> update(r, "educationList", "educationId", EDUCATION));
		a.put("userEducation!delEducation.action", r -> delete(r, "educationList", "educationId"));
		a.put("userDiploma!queryDiplomaAll.action", r -> Store.pick(r.seeker(), "diplomaList", "proDiplomaList"));
		a.put("userDiploma!addDiploma.action", this::addDiploma);
		a.put("userDiploma!delDiploma.action", r -> delete(r, "diplomaList", "diplomaId"));
		a.put("userProDiploma!addProDiploma.action", r -> add(r, "proDiplomaList", "proDiplomaId", PRO_DIPLOMA));
		a.put("userProDiploma!delProDiploma.action", r -> delete(r, "proDiplomaList", "proDiplomaId"));
		a.put("userLabel!addLabel.action", this::addLabel);
		a.put("userExpectPosition!updateExpectPosition.action", this::updateExpectPosition);
		a.put("resumePrivacy!queryResumePrivacy.action", r -> obj("privacyList", r.seeker().get("privacyList")));
		a.put("resumePrivacy!editResumePrivacy.action", this::editResumePrivacy);
		a.put("userTargetJob!queryMyTargetJobList.action", this::queryMyTargetJobList);
		a.put("position!queryMyFocusPosition.action", this::queryMyFocusPosition);
		a.put("resume!queryResumeView.action", this::queryResumeView);
		a.put("resume!queryFocusResume.action", this::queryFocusResume);
	}

	/** The owner sees the resume as kept; an HR viewer is counted and told whether it keeps it. */
	private JsonObject queryResumeDetail(Req r) {
		JsonObject viewer = r.user(), u = st.resume(r.s("resumeId"));
		if (u == null && Store.isSeeker(st.users.get(r.s("userId")))) {
			u = st.users.get(r.s("userId"));
		}
		if (u == null && Store.isSeeker(viewer)) {
			u = viewer;
		}
		if (u == null) {
			throw new Fail("0", "该简历不存在");
		}
		JsonObject o = st.resumeView(u, viewer);
		if (!Store.isSeeker(viewer)) {
			st.viewed(u, viewer);
			put(o, "isFocus", st.collected(viewer, "resume", s(u, "resumeId")) == null ? "0" : "1");
		}
		return o;
	}

	/** Adds a record to one of the resume's lists; dates take the form yyyy-MM-dd. */
	private JsonObject add(Req r, String list, String idKey, String... keys) {
		JsonObject u = r.seeker(), item = obj(idKey, st.id(), "resumeId", s(u, "resumeId"));
		for (String k : keys) {
			put(item, k, "");
		}
		fill(item, r, keys);
		u.getAsJsonArray(list).add(item);
		Store.touch(u);
		return obj(idKey, s(item, idKey));
	}

	private JsonObject update(Req r, String list, String idKey, String... keys) {
		fill(item(r.seeker(), list, idKey, r.s(idKey)), r, keys);
		Store.touch(r.seeker());
		return new JsonObject();
	}

	private JsonObject delete(Req r, String list, String idKey) {
		r.seeker().getAsJsonArray(list).remove(item(r.seeker(), list, idKey, r.s(idKey)));
		Store.touch(r.seeker());
		return new JsonObject();
	}

	private static JsonObject item(JsonObject u, String list, String idKey, String id) {
		for (JsonElement e : u.getAsJsonArray(list)) {
			if (s(e.getAsJsonObject(), idKey).equals(id)) {
				return e.getAsJsonObject();
			}
		}
		throw new Fail("0", "该记录不存在");
	}

	private static void fill(JsonObject item, Req r, String... keys) {
		for (String k : keys) {
			if (r.p(k) != null) {
				put(item, k, k.endsWith("Date") || k.endsWith("Time") ? Store.date(r.p(k), Store.DAY) : r.p(k));
			}
		}
	}

	/** One general certificate per "name" value sent. */
	private JsonObject addDiploma(Req r) {
		JsonObject u = r.seeker();
		if (r.all("name").isEmpty()) {
			throw new Fail("0", "请选择证书");
		}
		for (String name : r.all("name")) {
			u.getAsJsonArray("diplomaList").add(obj("diplomaId", st.id(), "name", name, "score", "",
					"resumeId", s(u, "resumeId")));
		}
		Store.touch(u);
		return new JsonObject();
	}

	/** The "labelName" values sent become the resume's labels (kept ones keep their ids and counts). */
	private JsonObject addLabel(Req r) {
		JsonObject u = r.seeker();
		Map<String, JsonObject> old = new LinkedHashMap<>();
		Store.objects(u.getAsJsonArray("labelList")).forEach(l -> old.put(s(l, "labelName"), l));
		JsonArray labels = new JsonArray();
		for (String name : new LinkedHashSet<>(r.all("labelName"))) {
			labels.add(old.containsKey(name) ? old.get(name) : obj("labelName", name, "goodCount", "0",
					"personalLabelId", st.id(), "jobseekerId", s(u, "mUserId")));
		}
		u.add("labelList", labels);
		Store.touch(u);
		return obj("labelList", labels);
	}

	/**
	 * Creates the expected position on its first save (no expectPositionId sent). A salary range is
	 * kept as "a-b" (thousands), which the screens show as "aK-bK": "4-6K" and "4K-6K" keep "4-6".
	 */
	private JsonObject updateExpectPosition(Req r) {
		JsonObject u = r.seeker(), e = u.getAsJsonObject("expectPositionList");
		if (e == null) {
			e = obj("expectPositionId", st.id(), "jobseekerId", s(u, "mUserId"));
			for (String k : EXPECT) {
				put(e, k, "");
			}
			u.add("expectPositionList", e);
		}
		for (String k : EXPECT) {
			String v = r.p(k);
			if (v != null) {
				put(e, k, k.equals("monthlySalary") ? Store.salary(v) : v);
			}
		}
		Store.touch(u);
		return obj("expectPositionId", s(e, "expectPositionId"));
	}

	/** Each save is the whole form: masks left out of it are cleared. */
	private JsonObject editResumePrivacy(Req r) {
		JsonObject p = r.seeker().getAsJsonObject("privacyList");
		put(p, "displayContact", r.s("displayContact"));
		put(p, "isPublicResume", r.p("isPublicResume") != null ? r.p("isPublicResume") : "Y");
		put(p, "maskCompanyList", r.s("maskCompanyList"));
		put(p, "maskCompanyMark", r.p("maskCompanyMark") != null ? r.p("maskCompanyMark") : "N");
		return new JsonObject();
	}

	/** The positions applied for, newest application first; createTime is when it was sent. */
	private JsonObject queryMyTargetJobList(Req r) {
		String me = s(r.seeker(), "mUserId");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject t : st.targetJobs.values()) {
			if (s(t, "jobseekerId").equals(me)) {
				JsonObject row = st.positionRow(st.positions.get(s(t, "positionId")));
				put(row, "createTime", s(t, "createTime"));
				rows.add(0, row);
			}
		}
		return obj("positionList", Store.arr(r.page(rows)));
	}

	/** The whole list: the screen has no paging. */
	private JsonObject queryMyFocusPosition(Req r) {
		List<JsonObject> rows = st.focus.getOrDefault(s(r.seeker(), "mUserId"), List.of()).stream()
				.map(st.positions::get).filter(p -> !"delete".equals(s(p, "positionStatus")))
				.map(st::positionRow).collect(Collectors.toList());
		return obj("positionList", Store.arr(rows));
	}

	/** Companies whose HR viewed the resume (ResumeBereadOrBeCollect), latest view first. */
	private JsonObject queryResumeView(Req r) {
		String rid = s(r.seeker(), "resumeId");
		List<JsonObject> rows = Store.newest(st.views.stream().filter(v -> s(v, "resumeId").equals(rid)), "updateTime")
				.stream().map(v -> obj("companyId", s(v, "companyId"), "name", s(st.companies.get(s(v, "companyId")), "name"),
						"viewNum", s(v, "viewNum"), "createTime", s(v, "createTime"), "updateTime", s(v, "updateTime")))
				.collect(Collectors.toList());
		return obj("viewList", Store.arr(rows));
	}

	/** Companies whose HR keeps the resume or one of its applications in a folder, latest first. */
	private JsonObject queryFocusResume(Req r) {
		JsonObject me = r.seeker();
		Map<String, JsonObject> byCompany = new LinkedHashMap<>();
		for (JsonObject c : st.collects.values()) {
			if (st.collectedSeeker(c) == me) {
				String cid = s(st.users.get(s(c, "hrId")), "companyId");
				byCompany.put(cid, obj("companyId", cid, "name", s(st.companies.get(cid), "name"),
						"createTime", s(c, "createTime"), "updateTime", s(c, "createTime"), "viewNum", ""));
			}
		}
		return obj("focusList", Store.arr(Store.newest(byCompany.values().stream(), "createTime")));
	}
}
