// Part of the backend replacement: sign-in activities (list, detail, save, review, codes, end, delete), today's sign-ins and hours.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.Backend.*;

class SignApi {
    /** Form fields that save/submit take over as sent. */
    static final String[] FIELDS = {"title", "deptid", "province", "city", "county", "actaddress", "opentype", "timetype",
            "actstarttime", "actendtime", "actweek", "actdate", "signstarttime", "signendtime", "content", "linkman", "tel", "acttype"};

    static void register(Backend b) {
        b.api("appactivity/list", p -> {
            String title = str(p.get("title")).trim();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> a : b.table("signacts")) {
                if (!eq(a.get("deptid"), p.get("deptid")) || !str(a.get("title")).contains(title)) continue;
                if (!str(p.get("status")).isEmpty() && !eq(a.get("status"), p.get("status"))) continue;
                found.add(a);
            }
            String order = str(p.get("ordertype"));
            Comparator<Map<String, Object>> c = order.equals("3") ? Comparator.comparing(a -> str(f(b, a, "actstarttime")))
                    : Comparator.comparingDouble(a -> VolunteerApi.dbl(a.get("createtime")));
            found.sort(order.equals("2") ? c : c.reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : page(found, p)) {
                rows.add(map("_id", a.get("_id"), "title", a.get("title"), "linkman", f(b, a, "linkman"), "tel", f(b, a, "tel"),
                        "deptname", RecruitApi.deptName(b, a.get("deptid")), "actcode", str(a.get("actcode")),
                        "createtime", a.get("createtime"), "status", str(a.get("status")),
                        "isfilter", !title.isEmpty(), "color", "#02DF7F", "isconfirm", ""));
            }
            return ok(map("data", rows, "statuslist", b.table("signStatuses"), "ordertype", b.table("signOrders")));
        });

        b.api("appactivity/detail", p -> {
            Map<String, Object> a = b.find("signacts", "_id", p.get("id"));
            if (a == null) return fail("0001", "签到活动不存在");
            return ok(map("owner", eq(a.get("createuserid"), p.get("userid")),
                    "normalAuth", RecruitApi.reviewer(b, p.get("userid"), a.get("deptid")), "data", detail(b, a)));
        });

        b.api("appactivity/save", p -> save(b, p, 0));
        b.api("appactivity/submit", p -> save(b, p, 10));

        b.api("appactivity/auth", p -> {
            Map<String, Object> a = act(b, p);
            String err = a == null ? "签到活动不存在" : !reviewer(b, p, a) ? "无审核权限"
                    : !eq(a.get("status"), 10) && !eq(a.get("status"), 2) ? "该活动不在待审核状态" : null;
            if (err != null) return fail("0001", err);
            if (eq(a.get("status"), 10)) a.put("actcode", code());
            return reviewed(b, p, a, 2);
        });
        b.api("appactivity/noauth", p -> {
            Map<String, Object> a = act(b, p);
            String err = a == null ? "签到活动不存在" : !reviewer(b, p, a) ? "无审核权限"
                    : !eq(a.get("status"), 10) ? "该活动不在待审核状态" : str(p.get("authReason")).trim().isEmpty() ? "请选择驳回原因" : null;
            return err != null ? fail("0001", err) : reviewed(b, p, a, 4);
        });
        b.api("appactivity/revoke", p -> {
            Map<String, Object> a = act(b, p);
            String err = a == null ? "签到活动不存在" : !eq(a.get("createuserid"), p.get("userid")) ? "只能撤销自己发布的活动"
                    : !eq(a.get("status"), 10) ? "该活动不在待审核状态" : null;
            if (err != null) return fail("0001", err);
            a.put("status", 0);
            return ok();
        });
        b.api("appactivity/end", p -> {
            Map<String, Object> a = act(b, p);
            String err = a == null ? "签到活动不存在" : !reviewer(b, p, a) ? "无操作权限" : !eq(a.get("status"), 2) ? "活动未在进行中"
                    : str(p.get("endReason")).trim().isEmpty() ? "请选择结束原因" : null;
            if (err != null) return fail("0001", err);
            a.put("status", 3);
            a.put("endReason", p.get("endReason"));
            a.put("endtime", String.valueOf(System.currentTimeMillis()));
            return ok();
        });
        b.api("appactivity/refreshcode", p -> {
            Map<String, Object> a = act(b, p);
            String err = a == null ? "签到活动不存在" : !reviewer(b, p, a) ? "无操作权限" : !eq(a.get("status"), 2) ? "活动未在进行中" : null;
            if (err != null) return fail("0001", err);
            a.put("actcode", code());
            return ok();
        });
        b.api("appactivity/delete", p -> {
            Map<String, Object> a = act(b, p);
            String err = a == null ? "签到活动不存在" : !reviewer(b, p, a) ? "无操作权限"
                    : !eq(a.get("status"), 0) && !eq(a.get("status"), 4) ? "只能删除待提交或已驳回的活动" : null;
            if (err != null) return fail("0001", err);
            b.delete("signacts", "_id", a.get("_id"));
            return ok();
        });

        // Approved recruits of the organisation, to tie a sign activity to.
        b.api("appactivity/recruitlist", p -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : b.where("recruits", "deptid", p.get("deptid"))) {
                if (eq(r.get("status"), 2)) rows.add(map("recruitid", r.get("_id"), "name", r.get("name")));
            }
            return ok(map("data", page(rows, p)));
        });

        // Running or ended sign activities of the user's organisations, to add honour hours to.
        b.api("appactivity/getMyList", p -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : b.table("signacts")) {
                if (reviewer(b, p, a) && (eq(a.get("status"), 2) || eq(a.get("status"), 3)) && str(a.get("title")).contains(str(p.get("name")))) {
                    rows.add(map("_id", a.get("_id"), "title", a.get("title"), "actstarttime", f(b, a, "actstarttime"), "actendtime", f(b, a, "actendtime")));
                }
            }
            return ok(map("data", page(rows, p)));
        });

        b.api("appactivity/todaylist", p -> {
            List<Map<String, Object>> today = today(b, p.get("activityid"));
            int open = 0;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : today) open += r.get("signouttime") == null ? 1 : 0;
            for (Map<String, Object> r : page(today, p)) {
                Map<String, Object> v = volunteer(b, r.get("volunteerid"));
                rows.add(map("_id", r.get("_id"), "volunteerid", r.get("volunteerid"), "volunteername", v.get("name"), "mphone", v.get("mphone"),
                        "signintime", r.get("signintime"), "signouttime", r.get("signouttime"), "value", r.get("value"),
                        "remind", r.get("remind") == null ? 0 : r.get("remind")));
            }
            return ok(map("totalcount", today.size(), "nosettledcount", open, "data", rows));
        });

        // Reminds today's volunteers still signed in ("all") or one of them ("one") to sign out.
        b.api("appcomm/sendRemindMessage", p -> {
            int n = 0;
            for (Map<String, Object> r : today(b, p.get("activityid"))) {
                if (r.get("signouttime") != null || "one".equals(p.get("type")) && !eq(r.get("volunteerid"), p.get("volunteerid"))) continue;
                r.put("remind", 1);
                Map<String, Object> v = volunteer(b, r.get("volunteerid"));
                sms(str(v.get("mphone")), "您参加的签到活动尚未签退，请及时签退。");
                n++;
            }
            return n == 0 ? fail("0001", "one".equals(p.get("type")) ? "该志愿者已签退" : "暂无需要提醒的志愿者") : ok();
        });

        // Hours per volunteer of one activity, from its signed-out records.
        b.api("appactivity/activitylist", p -> {
            Map<String, Map<String, Object>> per = new LinkedHashMap<>();
            double all = 0;
            for (Map<String, Object> r : records(b, p.get("activityid"))) {
                if (r.get("signouttime") == null) continue;
                Map<String, Object> v = volunteer(b, r.get("volunteerid"));
                Map<String, Object> row = per.get(str(r.get("volunteerid")));
                if (row == null) per.put(str(r.get("volunteerid")), row = map("volunteerid", r.get("volunteerid"), "volunteername", v.get("name"),
                        "idcard", v.get("idcard"), "mphone", v.get("mphone"), "value", 0.0));
                double h = VolunteerApi.dbl(r.get("value"));
                row.put("value", (double) row.get("value") + h);
                all += h;
            }
            return ok(map("count", per.size(), "allhours", all, "data", page(new ArrayList<>(per.values()), p)));
        });
    }

    /** save (status 0) or submit (status 10) of a new (id "") or saved/rejected activity. */
    static String save(Backend b, Map<String, String> p, int status) {
        String id = str(p.get("id"));
        Map<String, Object> old = id.isEmpty() ? null : b.find("signacts", "_id", id);
        if (!id.isEmpty() && old == null) return fail("0001", "签到活动不存在");
        if (old != null && !eq(old.get("status"), 0) && !eq(old.get("status"), 4)) return fail("0001", "该活动已提交，不能修改");
        List<Map<String, Object>> sign = new ArrayList<>();
        String err = str(p.get("title")).trim().isEmpty() ? "请填写签到活动名称"
                : b.find("depts", "id", p.get("deptid")) == null ? "请选择所属组织"
                : str(p.get("acttype")).replace(",", "").isEmpty() ? "未选择活动类型"
                : "3".equals(p.get("opentype")) && b.find("recruits", "_id", p.get("recruitid")) == null ? "未选择招募活动"
                : checkTimes(p);
        if (err == null) err = points(str(p.get("actsign")), sign);
        if (err != null) return fail("0001", err);
        Map<String, Object> a = old != null ? old : new LinkedHashMap<>();
        for (String k : FIELDS) a.put(k, str(p.get(k)));
        a.put("recruitid", "3".equals(p.get("opentype")) ? str(p.get("recruitid")) : "");
        if (p.containsKey("remark")) a.put("remark", p.get("remark"));
        a.put("sign", sign);
        a.put("status", status);
        a.put("isfromapp", "1");
        if (old == null) {
            Map<String, Object> user = b.find("users", "id", p.get("userid"));
            a.put("_id", "a" + b.newId());
            a.put("createuserid", str(p.get("userid")));
            a.put("createusername", user == null ? "" : user.get("name"));
            a.put("createtime", System.currentTimeMillis());
            b.insert("signacts", a);
        }
        return ok();
    }

    /** Activity dates yyyy-MM-dd in order, sign times HH:mm with the end after the start; null when fine. */
    static String checkTimes(Map<String, String> p) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), time = new SimpleDateFormat("HH:mm");
        day.setLenient(false);
        time.setLenient(false);
        try {
            if (day.parse(str(p.get("actstarttime"))).after(day.parse(str(p.get("actendtime"))))) return "活动开始时间不得大于活动结束时间";
        } catch (Exception e) {
            return "活动时间格式错误";
        }
        try {
            if (!time.parse(str(p.get("signendtime"))).after(time.parse(str(p.get("signstarttime"))))) return "签到结束时间必须晚于签到开始时间";
        } catch (Exception e) {
            return "签到时间格式错误";
        }
        if ("3".equals(p.get("timetype")) && str(p.get("actweek")).isEmpty() || "2".equals(p.get("timetype")) && str(p.get("actdate")).isEmpty()) {
            return "未选择具体活动时间";
        }
        return null;
    }

    /** Unpacks actsign: points joined by !@@!, each address!##!signtype!##!rangetype!##!longitude!##!latitude. */
    static String points(String actsign, List<Map<String, Object>> out) {
        for (String s : actsign.split("!@@!")) {
            String[] f = s.split("!##!", -1);
            try {
                if (f.length != 5 || f[0].trim().isEmpty() || !"123".contains(f[1]) || f[1].length() != 1 || Integer.parseInt(f[2]) <= 0) {
                    return "签到地点信息不完整";
                }
                out.add(map("address", f[0], "signtype", f[1], "rangetype", f[2],
                        "xcoordinate", Double.parseDouble(f[3]), "ycoordinate", Double.parseDouble(f[4])));
            } catch (NumberFormatException e) {
                return "签到地点信息不完整";
            }
        }
        return null;
    }

    /** The activity as appactivity/detail gives it. */
    static Map<String, Object> detail(Backend b, Map<String, Object> a) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : FIELDS) d.put(k, f(b, a, k));
        for (String k : new String[]{"recruitid", "remark", "isfromapp", "createusername"}) d.put(k, f(b, a, k));
        for (String k : new String[]{"province", "city", "county"}) d.put(k + "_name", RecruitApi.areaName(b.table("area"), str(f(b, a, k))));
        Map<String, Object> recruit = b.find("recruits", "_id", f(b, a, "recruitid"));
        d.put("recruitname", recruit == null ? "" : recruit.get("name"));
        List<Map<String, Object>> types = new ArrayList<>();
        for (String t : str(f(b, a, "acttype")).split(",")) {
            Map<String, Object> type = b.find("dicts", "_id", t);
            if (type != null) types.add(map("_id", t, "name", type.get("name")));
        }
        d.put("acttype", types);
        d.put("deptname", RecruitApi.deptName(b, a.get("deptid")));
        d.put("status", a.get("status"));
        d.put("actcode", str(a.get("actcode")));
        d.put("createtime", a.get("createtime"));
        d.put("authorname", str(a.get("authorname")));
        d.put("authtime", a.get("authtime") == null ? 0 : a.get("authtime"));
        d.put("authReason", str(a.get("authReason")));
        d.put("endReason", str(a.get("endReason")));
        d.put("endtime", str(a.get("endtime")));
        d.put("person", today(b, a.get("_id")).size());
        double hours = 0;
        for (Map<String, Object> r : records(b, a.get("_id"))) hours += VolunteerApi.dbl(r.get("value"));
        d.put("duration", hours);
        d.put("sign", a.get("sign"));
        return d;
    }

    static String reviewed(Backend b, Map<String, String> p, Map<String, Object> a, int status) {
        Map<String, Object> user = b.find("users", "id", p.get("userid"));
        a.put("status", status);
        a.put("authorname", user.get("name"));
        a.put("authtime", System.currentTimeMillis());
        a.put("authReason", str(p.get("authReason")));
        return ok();
    }

    static Map<String, Object> act(Backend b, Map<String, String> p) {
        return b.find("signacts", "_id", p.get("id"));
    }

    static boolean reviewer(Backend b, Map<String, String> p, Map<String, Object> a) {
        return RecruitApi.reviewer(b, p.get("userid"), a.get("deptid"));
    }

    static Object f(Backend b, Map<String, Object> a, String key) {
        Object v = a.get(key);
        return v != null ? v : ((Map<String, Object>) b.setting("signDefaults")).get(key);
    }

    static String code() {
        return String.valueOf(100000 + new Random().nextInt(900000));
    }

    static Map<String, Object> volunteer(Backend b, Object id) {
        Map<String, Object> v = b.find("volunteers", "_id", id);
        return v != null ? v : new LinkedHashMap<>();
    }

    /**
     * The sign records of an activity; seed times given in minutes before now ("signinago", "signoutago") become times.
     * Early in the day (before 3:01) those minutes shrink in proportion, so that the seeded records stay on today.
     */
    static List<Map<String, Object>> records(Backend b, Object activityid) {
        long now = System.currentTimeMillis();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        double minute = 60000 * Math.min(1, (now - day.getTimeInMillis()) / (181 * 60000.0));
        List<Map<String, Object>> list = b.where("signrecords", "activityid", activityid);
        for (Map<String, Object> r : list) {
            if (r.containsKey("signinago")) r.put("signintime", now - (long) (VolunteerApi.dbl(r.remove("signinago")) * minute));
            if (r.containsKey("signoutago")) r.put("signouttime", String.valueOf(now - (long) (VolunteerApi.dbl(r.remove("signoutago")) * minute)));
        }
        return list;
    }

    /** Today's sign records of an activity, latest first. */
    static List<Map<String, Object>> today(Backend b, Object activityid) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String now = day.format(System.currentTimeMillis());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : records(b, activityid)) {
            if (now.equals(day.format((long) VolunteerApi.dbl(r.get("signintime"))))) out.add(r);
        }
        out.sort(Comparator.comparingDouble((Map<String, Object> r) -> VolunteerApi.dbl(r.get("signintime"))).reversed());
        return out;
    }
}
