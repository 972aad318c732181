// Stand-in for the YoursBack server: positions (search, detail, favourites, applying) and the HR's own positions.
package yoursback;

import static yoursback.Store.obj;
import static yoursback.Store.put;
import static yoursback.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import yoursback.StandInServer.Fail;
import yoursback.StandInServer.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class PositionActions {

	private static final String[] FILTERS = {"workCity", "quarters", "manufacturerType", "networkType", "monthlySalary",
			"releaseTime", "companyName"};
	private static final String[] FIELDS = {"name", "property", "quarters", "workCity", "needCount", "monthlySalary",
			"reward", "educationBackground", "networkType", "manufacturerType", "workYear", "acceptGraduate", "email",
			"companyAddress", "description"};
	private static final Map<String, Integer> VALID_DAYS = Map.of("week", 7, "month", 30, "three_month", 90,
			"six_month", 180);

	private final Store st;

	PositionActions(StandInServer server) {
		st = server.store;
		Map<String, StandInServer.Action> a = server.actions;
		a.put("position!searchPosition.action", this::searchPosition);
		a.put("position!searchNewPosition.action", r -> obj("positionList", rows(r.page(published(r))), "matching", "1"));
		a.put("position!searchCompanyPosition.action", r -> obj("positionList", rows(r.page(published(r).stream()
				.filter(p -> s(p, "companyId").equals(r.s("companyId"))).collect(Collectors.toList())))));
		a.put("position!queryPositionDetail.action", r -> st.positionDetail(position(r.s("positionId")), r.user()));
		a.put("position!focusPosition.action", r -> focus(r, true));
		a.put("position!cancelFocusPosition.action", r -> focus(r, false));
		a.put("userTargetJob!addTargetJob.action", this::addTargetJob);
		a.put("share!shareToEmail.action", r -> st.mail(r, "职位推荐：" + s(position(r.s("positionId")), "name"), "positionId"));
		a.put("position!queryManagePosition.action", this::queryManagePosition);
		a.put("position!addPosition.action", this::addPosition);
		a.put("position!updatePosition.action", r -> edit(own(r, r.s("positionId")), r));
		a.put("position!updatePositionStatus.action", this::updatePositionStatus);
		a.put("position!refreshPosition.action", this::refreshPosition);
	}

	private List<JsonObject> published(Req r) {
		r.user();
		return st.published();
	}

	private JsonArray rows(List<JsonObject> positions) {
		return Store.arr(positions.stream().map(st::positionRow).collect(Collectors.toList()));
	}

	/**
	 * Filters and keyword (sent as companyName; matches company, position name or function).
	 * Without any of them a job seeker gets the positions that match his expectation and
	 * preference (matching "1"), or all of them when none does (matching "0").
	 * The company page sends companyName without startCount: that company's positions only.
	 */
	private JsonObject searchPosition(Req r) {
		JsonObject viewer = r.user();
		String keyword = r.s("companyName");
		boolean paged = r.p("startCount") != null;
		if (paged) {
			st.hot("1", keyword);
		}
		List<JsonObject> rows = st.published().stream()
				.filter(p -> (paged ? Store.mentions(keyword, s(p, "name"), s(st.companies.get(s(p, "companyId")), "name"),
						s(p, "quarters")) : keyword.equals(s(st.companies.get(s(p, "companyId")), "name")))
						&& st.inCity(r.s("workCity"), s(p, "workCity"))
						&& Store.inList(r.s("quarters"), s(p, "quarters"))
						&& Store.inList(r.s("manufacturerType"), s(p, "manufacturerType"))
						&& Store.inList(r.s("networkType"), s(p, "networkType"))
						&& Store.inSalary(r.s("monthlySalary"), s(p, "monthlySalary"))
						&& Store.within(r.s("releaseTime"), s(p, "releaseTime")))
				.collect(Collectors.toList());
		String matching = "1";
		if (Store.isSeeker(viewer) && Arrays.stream(FILTERS).noneMatch(k -> r.p(k) != null)) {
			List<JsonObject> mine = rows.stream().filter(p -> st.matches(p, viewer)).collect(Collectors.toList());
			if (mine.isEmpty()) {
				matching = "0";
			} else {
				rows = mine;
			}
		}
		return obj("positionList", rows(r.page(rows)), "matching", matching);
	}

	private JsonObject position(String id) {
		JsonObject p = st.positions.get(id);
		if (p == null || "delete".equals(s(p, "positionStatus"))) {
			throw new Fail("0", "该职位不存在");
		}
		return p;
	}

	private JsonObject focus(Req r, boolean on) {
		String id = s(position(r.s("positionId")), "positionId");
		List<String> mine = st.focus.computeIfAbsent(s(r.user(), "mUserId"), k -> new ArrayList<>());
		mine.remove(id);
		if (on) {
			mine.add(0, id);
		}
		return new JsonObject();
	}

	/** A resume sent to a position: the HR sees it as a target job. */
	private JsonObject addTargetJob(Req r) {
		JsonObject u = r.seeker(), p = position(r.s("positionId"));
		if (!"public".equals(s(p, "positionStatus"))) {
			throw new Fail("0", "该职位已下线");
		}
		for (JsonObject t : st.targetJobs.values()) {
			if (s(t, "jobseekerId").equals(s(u, "mUserId")) && s(t, "positionId").equals(s(p, "positionId"))) {
				throw new Fail("0", "您已经申请过该职位");
			}
		}
		JsonObject t = obj("targetJobId", st.id(), "positionId", s(p, "positionId"), "jobseekerId", s(u, "mUserId"),
				"companyId", s(p, "companyId"), "createTime", Store.now(), "readCount", "0", "hrDeleted", "0");
		st.targetJobs.put(s(t, "targetJobId"), t);
		return obj("targetJobId", s(t, "targetJobId"));
	}

	/** The company's positions in one status (public, private), with the applications each has. */
	private JsonObject queryManagePosition(Req r) {
		JsonObject hr = r.hr();
		List<JsonObject> received = st.received(hr);
		List<JsonObject> rows = Store.newest(st.positions.values().stream()
				.filter(p -> s(p, "companyId").equals(s(hr, "companyId")) && s(p, "positionStatus").equals(r.s("positionStatus"))),
				"releaseTime").stream().map(p -> {
					JsonObject row = st.positionRow(p);
					long n = received.stream().filter(t -> s(t, "positionId").equals(s(p, "positionId"))).count();
					put(row, "sumNum", n);
					put(row, "jobseekerCount", n);
					return row;
				}).collect(Collectors.toList());
		return obj("positionList", Store.arr(rows));
	}

	/** Publishes a position at once (status public, valid for validStr, a month by default). */
	private JsonObject addPosition(Req r) {
		JsonObject hr = r.hr();
		if (r.s("name").trim().isEmpty()) {
			throw new Fail("0", "职位名称不能为空");
		}
		JsonObject p = obj("positionId", st.id(), "companyId", s(hr, "companyId"), "hrId", s(hr, "mUserId"),
				"positionStatus", "public", "createTime", Store.now(), "releaseTime", Store.now(), "validStr", "month");
		for (String k : FIELDS) {
			put(p, k, "");
		}
		st.positions.put(s(p, "positionId"), p);
		edit(p, r);
		return obj("positionId", s(p, "positionId"));
	}

	/** Keeps the fields sent; "lable" (repeated) replaces the labels. */
	private JsonObject edit(JsonObject p, Req r) {
		for (String k : FIELDS) {
			if (r.p(k) != null) {
				put(p, k, k.equals("monthlySalary") ? Store.salary(r.p(k)) : r.p(k));
			}
		}
		if (r.p("lable") != null || !p.has("lable")) {
			p.add("lable", Store.strings(r.all("lable")));
		}
		if (r.p("validStr") != null || !p.has("validTime")) {
			put(p, "validStr", r.p("validStr") != null ? r.p("validStr") : s(p, "validStr"));
			put(p, "validTime", Store.later(VALID_DAYS.getOrDefault(s(p, "validStr"), 30)));
		}
		if (s(p, "reward").trim().isEmpty()) {
			put(p, "reward", "0");
		}
		put(p, "hasReward", "0".equals(s(p, "reward")) ? "0" : "1");
		return new JsonObject();
	}

	private JsonObject own(Req r, String positionId) {
		JsonObject p = position(positionId);
		if (!s(p, "companyId").equals(s(r.hr(), "companyId"))) {
			throw new Fail("0", "该职位不存在");
		}
		return p;
	}

	/** public (published again from now), private (offline) or delete. */
	private JsonObject updatePositionStatus(Req r) {
		JsonObject p = own(r, r.s("positionId"));
		String status = r.s("positionStatus");
		if (!Arrays.asList("public", "private", "delete").contains(status)) {
			throw new Fail("0", "职位状态不正确");
		}
		put(p, "positionStatus", status);
		if ("public".equals(status)) {
			put(p, "releaseTime", Store.now());
			if (s(p, "validTime").compareTo(Store.now()) < 0) {
				put(p, "validTime", Store.later(VALID_DAYS.getOrDefault(s(p, "validStr"), 30)));
			}
		}
		return new JsonObject();
	}

	private JsonObject refreshPosition(Req r) {
		for (String id : r.all("positionIds")) {
			put(own(r, id), "releaseTime", Store.now());
		}
		return new JsonObject();
	}
}
