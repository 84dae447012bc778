// Part of the backend replacement: credit hours (sign records, deductions, review) and honour hours (add, review).
package backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.*;

/**
 * Table credithours: one sign record each (zyzid, deptid, activityid/activityname, signintime/signouttime,
 * value, authstatus 0 pending / 1 passed / 2 rejected, offsetstate 0 none / 2 deducted / 4 recovery asked,
 * offsets, authlogs). Table honorhours: status 0 pending / 1 passed / 2 refused / 9 withdrawn.
 */
class HoursApi {

    static void register(Backend b) {
        // ---- a volunteer's credit hours ----
        b.api("appcreditduration/hourslist", p -> {
            String year = str(p.get("year")), act = str(p.get("activityid"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> h : sorted(records(b, p.get("volunteerid")), "signintime")) {
                if (!eq(h.get("authstatus"), 1) || !act.isEmpty() && !eq(act, h.get("activityid"))
                        || !year.isEmpty() && !year.equals(String.valueOf(yearOf(h.get("signintime"))))) continue;
                rows.add(map("_id", h.get("_id"), "start_time", h.get("signintime"), "finish_time", h.get("signouttime"),
                        "title", h.get("activityname"), "volunteername", volunteer(b, h).get("name"), "deptname", deptName(b, h.get("deptid")),
                        "hours", deducted(h) ? 0.0 : h.get("value")));
            }
            return ok(map("data", page(rows, p)));
        });

        b.api("appcreditduration/hoursdetail", p -> {
            Map<String, Object> h = record(b, p.get("durationflowid"));
            if (h == null) return fail("0001", "记录不存在");
            int state = num(str(h.get("offsetstate")), 0);
            double value = VolunteerApi.dbl(h.get("value"));
            Object star = h.get("evalue_star");
            return ok(map("_id", h.get("_id"), "title", h.get("activityname"), "volunteername", volunteer(b, h).get("name"),
                    "deptname", deptName(b, h.get("deptid")), "zyzid", h.get("zyzid"), "start_time", h.get("signintime"),
                    "finish_time", h.get("signouttime"), "value", value, "hours", value, "offsettotal", deducted(h) ? value : 0,
                    "isoffset", state == 0 ? (eq(h.get("authstatus"), 1) && value > 0 ? 1 : 0) : state,
                    "offsetlist", list(h, "offsets"), "suspect", list(h, "suspect"), "signtype", h.get("signtype"),
                    "is_evalue", star == null ? "0" : "1", "evalue_star", star == null ? "" : str(star), "evaluate_id", str(h.get("evaluate_id"))));
        });

        // offsettype 1: deduct the record's hours (reason from the "hoursdown" list); 2: ask for them back.
        b.api("appcreditduration/hourschange", p -> {
            Map<String, Object> h = record(b, p.get("durationflowid"));
            Map<String, Object> user = b.find("users", "id", p.get("userid"));
            if (h == null || user == null) return fail("0001", "记录不存在");
            if (!inDepts(user, h.get("deptid"))) return fail("0002", "无权操作该记录");
            String remark = str(p.get("durationremark")).trim();
            int state = num(str(h.get("offsetstate")), 0);
            double value = VolunteerApi.dbl(h.get("value"));
            if ("1".equals(p.get("offsettype"))) {
                if (state != 0 || !eq(h.get("authstatus"), 1) || value <= 0) return fail("0003", "该记录不能扣减");
                if (b.where("dicts", "type", "hoursdown").stream().noneMatch(d -> remark.equals(d.get("name")))) return fail("0004", "请选择扣减原因");
                list(h, "offsets").add(map("_id", b.newId(), "value", -value, "remark", remark, "createusername", user.get("name"),
                        "createtime", System.currentTimeMillis(), "activityname", h.get("activityname")));
                h.put("offsetstate", 2);
                addTo(volunteer(b, h), "creditduration", -value);
            } else if ("2".equals(p.get("offsettype"))) {
                if (state != 2) return fail("0003", "该记录不能申请恢复");
                if (remark.isEmpty()) return fail("0004", "请输入恢复理由");
                h.put("offsetstate", 4);
                h.put("recoveryreason", remark);
            } else {
                return fail("0005", "操作类型错误");
            }
            return ok();
        });

        // ---- credit hours review by activity ----
        b.api("credit/hour_aclist", p -> {
            Map<String, Object> user = b.find("users", "id", p.get("userid"));
            if (user == null) return fail("0002", "请重新登录");
            Map<String, Map<String, Object>> acts = new LinkedHashMap<>();
            for (Map<String, Object> h : sorted(b.table("credithours"), "signintime")) {
                if (!inDepts(user, h.get("deptid")) || !eq(h.get("authstatus"), p.get("status"))) continue;
                Map<String, Object> a = acts.get(str(h.get("activityid")));
                if (a == null) acts.put(str(h.get("activityid")), a = map("_id", h.get("activityid"), "title", h.get("activityname"),
                        "createUserName", h.get("actcreator"), "createTime", str(h.get("actcreatetime")), "num", 0.0));
                a.put("num", (double) a.get("num") + VolunteerApi.dbl(h.get("value")));
            }
            return ok(map("data", page(new ArrayList<>(acts.values()), p)));
        });

        b.api("credit/hour_hourlist", p -> {
            Map<String, Object> user = b.find("users", "id", p.get("userid"));
            if (user == null) return fail("0002", "请重新登录");
            String act = str(p.get("activityId"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> h : sorted(b.table("credithours"), "signintime")) {
                if (!inDepts(user, h.get("deptid")) || !eq(h.get("authstatus"), p.get("status"))
                        || !act.isEmpty() && !eq(act, h.get("activityid"))) continue;
                Map<String, Object> v = volunteer(b, h);
                rows.add(map("_id", h.get("_id"), "volunteerid", h.get("zyzid"), "activityname", h.get("activityname"),
                        "volunteername", v.get("name"), "mobile", v.get("mphone"), "signtype", h.get("signtype"),
                        "authstatus", h.get("authstatus"), "signintime", h.get("signintime"), "signouttime", h.get("signouttime"),
                        "authvalue", str(h.get("value")), "source", h.get("source")));
            }
            return ok(map("data", page(rows, p)));
        });

        // status 1 pass / 2 reject (from pending), 0 withdraw a rejection.
        b.api("credit/hour_verify", p -> {
            Map<String, Object> user = b.find("users", "id", p.get("userid"));
            if (user == null) return fail("0002", "请重新登录");
            int status = num(str(p.get("status")), -1);
            String reason = str(p.get("reason")).trim();
            if (status < 0 || status > 2) return fail("0003", "审核状态错误");
            if (status != 1 && (reason.isEmpty() || reason.equals("null"))) return fail("0004", status == 2 ? "请选择驳回原因" : "请选择撤回原因");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String id : str(p.get("_ids")).split(",")) {
                Map<String, Object> h = b.find("credithours", "_id", id.trim());
                if (h == null || !inDepts(user, h.get("deptid"))) return fail("0001", "时数记录不存在");
                if (!eq(h.get("authstatus"), status == 0 ? 2 : 0)) return fail("0005", "所选时数已被处理，请刷新后重试");
                rows.add(h);
            }
            for (Map<String, Object> h : rows) {
                h.put("authstatus", status);
                list(h, "authlogs").add(map("authorname", user.get("name"), "authstatus", status,
                        "authreason", status == 1 ? "" : reason, "authtime", System.currentTimeMillis()));
                if (status == 1) addTo(volunteer(b, h), "creditduration", VolunteerApi.dbl(h.get("value")));
            }
            return ok();
        });

        b.api("credit/hour_verify_detail", p -> {
            Map<String, Object> h = b.find("credithours", "_id", p.get("_id"));
            Map<String, Object> user = b.find("users", "id", p.get("userid"));
            if (h == null || user == null || !inDepts(user, h.get("deptid"))) return fail("0001", "时数记录不存在");
            Map<String, Object> v = volunteer(b, h);
            return ok(map("data", map("_id", h.get("_id"), "activityname", h.get("activityname"), "authvalue", VolunteerApi.dbl(h.get("value")),
                    "volunteername", v.get("name"), "idcard", v.get("idcard"), "signintime", h.get("signintime"),
                    "signouttime", h.get("signouttime"), "authlogs", list(h, "authlogs"))));
        });

        // ---- honour hours ----
        b.api("apphisduration/addhishours", p -> {
            Map<String, Object> user = b.find("users", "id", p.get("userid"));
            if (user == null) return fail("0002", "请重新登录");
            if (!inDepts(user, p.get("deptid"))) return fail("0002", "请选择组织");
            String vid = str(p.get("volunteerid")), idcard = str(p.get("idcard")).trim().toUpperCase();
            Map<String, Object> v = vid.isEmpty() ? b.find("volunteers", "idcard", idcard) : b.find("volunteers", "_id", vid);
            if (v == null) return fail("0003", "未找到该志愿者，请核对证件号码");
            if (!str(p.get("name")).trim().equals(v.get("name"))) return fail("0003", "姓名与证件号码不匹配");
            double value;
            try {
                value = Double.parseDouble(str(p.get("hisvalue")).trim());
            } catch (NumberFormatException e) {
                value = -1;
            }
            if (value <= 0 || value > 1000) return fail("0004", "荣誉时数应大于0且不超过1000");
            if (str(p.get("hisremark")).trim().isEmpty()) return fail("0004", "请输入添加荣誉时数原因");
            String act = str(p.get("activityid")), img = str(p.get("imgurl")), time = str(p.get("time"));
            Object actName = "";
            if (!act.isEmpty()) {
                if (time.isEmpty()) return fail("0005", "请选择活动时间");
                Map<String, Object> a = b.find("signacts", "_id", act);
                if (a != null) actName = a.get("title");
                for (Map<String, Object> o : b.where("honorhours", "zyzid", v.get("_id"))) {
                    if (eq(o.get("activityid"), act) && num(str(o.get("status")), 0) <= 1) return fail("0006", "该志愿者已添加过该活动的荣誉时数");
                }
            } else if (img.isEmpty() || !img.startsWith(IMG) || b.file(img.substring(IMG.length())) == null) {
                return fail("0005", "请上传组织担保书");
            }
            b.insert("honorhours", map("zyzid", v.get("_id"), "deptid", str(p.get("deptid")), "value", value,
                    "remark", str(p.get("hisremark")).trim(), "activityid", act, "activityname", actName, "time", time,
                    "picpath", act.isEmpty() ? img : "", "createusername", user.get("name"), "createtime", System.currentTimeMillis(), "status", 0));
            return ok();
        });

        b.api("apphisduration/hishourslist", p -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> h : sorted(b.where("honorhours", "zyzid", p.get("volunteerid")), "createtime")) {
                if (!eq(h.get("status"), 1) && !eq(h.get("status"), 9)) continue;
                rows.add(map("_id", h.get("_id"), "title", h.get("remark"), "activityId", h.get("activityid"), "activityName", h.get("activityname"),
                        "hours", fmt(h.get("value")), "status", h.get("status"), "create_time", str(h.get("createtime")), "createUser", h.get("createusername")));
            }
            return ok(map("data", page(rows, p)));
        });

        b.api("apphisduration/hisdetail", p -> {
            Map<String, Object> h = b.find("honorhours", "_id", p.get("id"));
            if (h == null) return fail("0001", "记录不存在");
            Map<String, Object> v = b.find("volunteers", "_id", h.get("zyzid"));
            return ok(map("data", map("volunteerid", h.get("zyzid"), "deptid", h.get("deptid"), "picpath", h.get("picpath"),
                    "value", fmt(h.get("value")), "name", v.get("name"), "idcard", v.get("idcard"), "createusername", h.get("createusername"),
                    "deptname", deptName(b, h.get("deptid")), "remark", h.get("remark"), "createtime", str(h.get("createtime")))));
        });

        b.api("volunteer/hours_detail", p -> {
            Map<String, Object> h = "hisduration".equals(p.get("type")) ? b.find("honorhours", "_id", p.get("id")) : null;
            if (h == null) return fail("0001", "记录不存在");
            Map<String, Object> v = b.find("volunteers", "_id", h.get("zyzid"));
            return ok(map("data", map("createtime", h.get("createtime"), "volunteername", v.get("name"), "createUserName", h.get("createusername"),
                    "deptname", deptName(b, h.get("deptid")), "reason", h.get("remark"), "activityid", h.get("activityid"),
                    "activityname", h.get("activityname"), "value", fmt(h.get("value")), "status", h.get("status"), "picpath", h.get("picpath"))));
        });

        b.api("apphisduration/hisauthlist", p -> {
            Map<String, Object> user = b.find("users", "id", p.get("userid"));
            if (user == null) return fail("0002", "请重新登录");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> h : sorted(b.where("honorhours", "status", 0), "createtime")) {
                if (!inDepts(user, h.get("deptid"))) continue;
                Map<String, Object> v = b.find("volunteers", "_id", h.get("zyzid"));
                rows.add(map("_id", h.get("_id"), "volunteername", v.get("name"), "idcard", v.get("idcard"), "value", fmt(h.get("value")),
                        "remark", h.get("remark"), "activityname", h.get("activityname"), "picpath", h.get("picpath"),
                        "createusername", h.get("createusername"), "createtime", h.get("createtime")));
            }
            return ok(map("data", page(rows, p)));
        });

        // Pass (status 1: the volunteer's honour hours grow) or refuse (2) a pending record.
        b.api("apphisduration/hisauth", p -> {
            Map<String, Object> h = b.find("honorhours", "_id", p.get("id"));
            Map<String, Object> user = b.find("users", "id", p.get("userid"));
            if (h == null || user == null || !inDepts(user, h.get("deptid"))) return fail("0001", "记录不存在");
            if (!eq(h.get("status"), 0)) return fail("0003", "该记录已审核");
            String status = str(p.get("status"));
            if (!status.equals("1") && !status.equals("2")) return fail("0004", "审核状态错误");
            h.put("status", Integer.parseInt(status));
            h.put("authusername", user.get("name"));
            h.put("authtime", System.currentTimeMillis());
            if (status.equals("1")) addTo(b.find("volunteers", "_id", h.get("zyzid")), "hisduration", VolunteerApi.dbl(h.get("value")));
            return ok();
        });
    }

    /** A sign record by id: a row of credithours, or one of the sign area's signrecords (seen as passed credit hours). */
    static Map<String, Object> record(Backend b, Object id) {
        Map<String, Object> h = b.find("credithours", "_id", id);
        if (h != null) return h;
        Map<String, Object> r = b.find("signrecords", "_id", id);
        if (r == null) return null;
        SignApi.records(b, r.get("activityid"));
        Map<String, Object> a = b.find("signacts", "_id", r.get("activityid"));
        r.putIfAbsent("zyzid", r.get("volunteerid"));
        r.putIfAbsent("deptid", a == null ? "" : a.get("deptid"));
        r.putIfAbsent("activityname", a == null ? "" : a.get("title"));
        r.putIfAbsent("authstatus", 1);
        r.putIfAbsent("signtype", r.get("signouttime") == null ? 1 : 2);
        return r;
    }

    /** A volunteer's sign records of both tables. */
    static List<Map<String, Object>> records(Backend b, Object volunteerid) {
        List<Map<String, Object>> out = new ArrayList<>(b.where("credithours", "zyzid", volunteerid));
        for (Map<String, Object> r : b.where("signrecords", "volunteerid", volunteerid)) out.add(record(b, r.get("_id")));
        return out;
    }

    static boolean inDepts(Map<String, Object> user, Object deptid) {
        return ((List<?>) user.get("depts")).contains(str(deptid));
    }

    static boolean deducted(Map<String, Object> h) {
        return num(str(h.get("offsetstate")), 0) != 0;
    }

    static Map<String, Object> volunteer(Backend b, Map<String, Object> h) {
        Map<String, Object> v = b.find("volunteers", "_id", h.get("zyzid"));
        return v == null ? map() : v;
    }

    static String deptName(Backend b, Object id) {
        Map<String, Object> d = b.find("depts", "id", id);
        return d == null ? "" : str(d.get("name"));
    }

    /** The row's list field (created empty when absent). */
    static List<Object> list(Map<String, Object> row, String field) {
        if (!(row.get(field) instanceof List)) row.put(field, new ArrayList<>());
        return (List<Object>) row.get(field);
    }

    static void addTo(Map<String, Object> row, String field, double d) {
        if (row != null) row.put(field, Math.round((VolunteerApi.dbl(row.get(field)) + d) * 100) / 100.0);
    }

    /** A number as the app shows it: 2.0 → "2", 1.5 → "1.5". */
    static String fmt(Object o) {
        double d = VolunteerApi.dbl(o);
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    static int yearOf(Object millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis((long) VolunteerApi.dbl(millis));
        return c.get(Calendar.YEAR);
    }

    /** Newest first by a millisecond field. */
    static List<Map<String, Object>> sorted(List<Map<String, Object>> rows, String field) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingDouble((Map<String, Object> r) -> VolunteerApi.dbl(r.get(field))).reversed());
        return out;
    }
}
