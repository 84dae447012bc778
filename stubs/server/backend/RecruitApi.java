// Part of the backend replacement: recruit activities (list, detail, save, review, end, delete), their sign-ups and message boards.
package backend;

import com.netease.nimlib.sdk.NimServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.*;

class RecruitApi {

    static void register(Backend b) {
        b.api("apprecruit/list", p -> {
            String title = str(p.get("title")).trim();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> r : b.table("recruits")) {
                if (!eq(f(b, r, "deptid"), p.get("deptid")) || !str(r.get("name")).contains(title)) continue;
                if (!str(p.get("status")).isEmpty() && !eq(r.get("status"), p.get("status"))) continue;
                found.add(r);
            }
            String order = str(p.get("ordertype"));
            Comparator<Map<String, Object>> c = order.equals("3") ? Comparator.comparingInt(r -> joined(b, r))
                    : Comparator.comparingLong(r -> (long) VolunteerApi.dbl(r.get("createtime")));
            found.sort(order.equals("2") ? c : c.reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : page(found, p)) {
                rows.add(map("_id", r.get("_id"), "name", r.get("name"), "status", str(r.get("status")),
                        "userName", f(b, r, "createusername"), "deptName", deptName(b, f(b, r, "deptid")),
                        "releasetime", r.get("createtime"), "demandnum", str(f(b, r, "demandnum")),
                        "join_num", String.valueOf(joined(b, r)), "isconfirm", str(r.get("isconfirm")),
                        "isfilter", false, "color", ""));
            }
            return ok(map("data", rows, "statuslist", b.table("recruitStatuses"), "ordertype", b.table("recruitOrders")));
        });

        b.api("apprecruit/detail", p -> {
            Map<String, Object> r = b.find("recruits", "_id", p.get("recruitid"));
            if (r == null) return fail("0001", "招募活动不存在");
            Map<String, Object> out = map("recruitid", r.get("_id"), "name", r.get("name"), "status", num(str(r.get("status")), 0),
                    "picurl", f(b, r, "picurl"), "content", f(b, r, "content"), "linkman", f(b, r, "linkman"), "tel", f(b, r, "tel"),
                    "demandnum", num(str(f(b, r, "demandnum")), 0), "rectype", num(str(f(b, r, "rectype")), 0),
                    "departmentid", f(b, r, "deptid"), "department_name", deptName(b, f(b, r, "deptid")),
                    "categoryid", f(b, r, "acttype"), "category", typeNames(b, str(f(b, r, "acttype"))),
                    "detailaddress", f(b, r, "detailaddress"), "xCoordinate", f(b, r, "xCoordinate"), "yCoordinate", f(b, r, "yCoordinate"),
                    "recruit_start_time", f(b, r, "recstarttime"), "recruit_finish_time", f(b, r, "recendtime"),
                    "act_start_time", f(b, r, "actstarttime"), "act_finish_time", f(b, r, "actendtime"),
                    "isConsult", f(b, r, "isConsult"), "isGroup", f(b, r, "isGroup"), "isfromapp", f(b, r, "isfromapp"),
                    "createusername", f(b, r, "createusername"), "createtime", r.get("createtime"),
                    "authorname", str(r.get("authorname")), "authtime", r.get("authtime") == null ? 0 : r.get("authtime"),
                    "authreason", str(r.get("authreason")), "endReason", str(r.get("endReason")),
                    "owner", eq(f(b, r, "createuserid"), p.get("userid")), "normalAuth", reviewer(b, p.get("userid"), f(b, r, "deptid")));
            // the chat: "1" the publisher's IM account (one to one), "2" the activity's group, "0" none
            boolean group = "1".equals(f(b, r, "isGroup"));
            out.put("is_consult", group ? "2" : "1".equals(f(b, r, "isConsult")) ? "1" : "0");
            out.put("consult_id", group ? "team" + r.get("_id") : "sys" + f(b, r, "createuserid"));
            String[] codes = {str(f(b, r, "province")), str(f(b, r, "city")), str(f(b, r, "county"))};
            String[] keys = {"province", "city", "county"};
            for (int i = 0; i < 3; i++) {
                out.put(keys[i], codes[i]);
                out.put(keys[i] + "Name", areaName(b.table("area"), codes[i]));
            }
            return ok(out);
        });

        b.api("apprecruit/save", p -> {
            String id = str(p.get("id"));
            Map<String, Object> old = id.isEmpty() ? null : b.find("recruits", "_id", id);
            if (!id.isEmpty() && old == null) return fail("0001", "招募活动不存在");
            if (old != null && num(str(old.get("status")), 0) == 3) return fail("0002", "活动已结束，不能修改");
            if (str(p.get("name")).trim().isEmpty()) return fail("0003", "未填写活动名称");
            if (num(p.get("demandnum"), 0) <= 0) return fail("0003", "招募人数须为正整数");
            String status = str(p.get("status"));
            if (!status.equals("0") && !status.equals("1")) return fail("0003", "状态无效");
            Map<String, Object> m = map("name", p.get("name").trim(), "demandnum", num(p.get("demandnum"), 0), "deptid", p.get("deptid"),
                    "province", p.get("province"), "city", p.get("city"), "county", p.get("county"), "detailaddress", p.get("detailaddress"),
                    "xCoordinate", p.get("xCoordinate"), "yCoordinate", p.get("yCoordinate"), "linkman", p.get("linkman"), "tel", p.get("tel"),
                    "rectype", num(p.get("rectype"), 0), "content", p.get("remark"), "picpath", p.get("picpath"), "picurl", p.get("picurl"),
                    "isConsult", str(p.get("isConsult")).equals("1") ? "1" : "0", "isGroup", str(p.get("isGroup")).equals("1") ? "1" : "0",
                    "status", num(status, 0), "isfromapp", "1");
            String[] times = {"recstarttime", "recendtime", "actstarttime", "actendtime"};
            long[] t = new long[4];
            for (int i = 0; i < 4; i++) {
                try {
                    t[i] = new SimpleDateFormat("yyyy-MM-dd").parse(str(p.get(times[i]))).getTime();
                } catch (Exception e) {
                    return fail("0003", "时间格式不正确");
                }
                m.put(times[i], t[i]);
            }
            if (t[0] > t[1] || t[2] > t[3]) return fail("0003", "开始时间不得大于结束时间");
            StringBuilder types = new StringBuilder();
            for (String code : str(p.get("acttype")).split(",")) {
                if (b.find("dicts", "_id", code) == null) continue;
                types.append(types.length() > 0 ? "," : "").append(code);
            }
            m.put("acttype", types.toString());
            if (status.equals("1")) {
                if (types.length() == 0) return fail("0003", "未选择活动类型");
                if (areaName(b.table("area"), str(p.get("county"))).isEmpty()) return fail("0003", "未选择活动地区");
            }
            if (old == null) {
                Map<String, Object> user = b.find("users", "id", p.get("userid"));
                m.put("createuserid", p.get("userid"));
                m.put("createusername", user == null ? "" : user.get("name"));
                m.put("createtime", System.currentTimeMillis());
                old = b.insert("recruits", m);
            } else {
                old.putAll(m);
            }
            // group chat on: the recruit's team, the publisher its member (as the organisation's group)
            String team = "team" + old.get("_id");
            if ("1".equals(m.get("isGroup")) && NimServer.getTeam(team) == null) {
                NimServer.createTeam(team, str(old.get("name")), "sys" + f(b, old, "createuserid"));
            }
            return ok(map("id", old.get("_id")));
        });

        // Review: 2 approves, 4 rejects with a reason; only a waiting recruit, by a reviewer who did not publish it.
        b.api("apprecruit/auth", p -> {
            Map<String, Object> r = b.find("recruits", "_id", p.get("id"));
            if (r == null) return fail("0001", "招募活动不存在");
            if (!eq(r.get("status"), 1)) return fail("0002", "该活动不是待审核状态");
            if (!reviewer(b, p.get("userid"), f(b, r, "deptid")) || eq(f(b, r, "createuserid"), p.get("userid"))) return fail("0004", "无审核权限");
            String status = str(p.get("status"));
            if (!status.equals("2") && !status.equals("4")) return fail("0003", "审核状态无效");
            if (status.equals("4") && str(p.get("authreason")).trim().isEmpty()) return fail("0003", "请选择驳回理由");
            Map<String, Object> user = b.find("users", "id", p.get("userid"));
            r.putAll(map("status", num(status, 0), "authreason", str(p.get("authreason")), "authtime", System.currentTimeMillis(),
                    "authorname", user == null ? "" : user.get("name")));
            return ok();
        });

        // Revoke: the publisher takes a waiting recruit back to draft (the status sent is not used).
        b.api("apprecruit/revoke", p -> {
            Map<String, Object> r = b.find("recruits", "_id", p.get("id"));
            if (r == null) return fail("0001", "招募活动不存在");
            if (!eq(r.get("status"), 1)) return fail("0002", "该活动不是待审核状态");
            if (!eq(f(b, r, "createuserid"), p.get("userid"))) return fail("0004", "只能撤销自己发布的活动");
            r.put("status", 0);
            return ok();
        });

        b.api("apprecruit/end", p -> {
            Map<String, Object> r = b.find("recruits", "_id", p.get("id"));
            if (r == null) return fail("0001", "招募活动不存在");
            if (!eq(r.get("status"), 2)) return fail("0002", "只能结束进行中的活动");
            if (str(p.get("endReason")).trim().isEmpty()) return fail("0003", "请选择结束理由");
            r.putAll(map("status", 3, "endReason", p.get("endReason")));
            return ok();
        });

        b.api("apprecruit/delete", p -> {
            Map<String, Object> r = b.find("recruits", "_id", p.get("id"));
            if (r == null) return fail("0001", "招募活动不存在");
            if (!eq(r.get("status"), 0) && !eq(r.get("status"), 4)) return fail("0002", "只能删除待提交或已驳回的活动");
            if (!eq(f(b, r, "createuserid"), p.get("userid"))) return fail("0004", "只能删除自己发布的活动");
            b.delete("recruits", "_id", p.get("id"));
            b.delete("signups", "recruitid", p.get("id"));
            return ok();
        });

        b.api("apprecruit/recruitsignuplist", p -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> s : b.where("signups", "recruitid", p.get("recruitid"))) {
                Map<String, Object> v = b.find("volunteers", "_id", s.get("volunteerid"));
                if (v == null || !VolunteerApi.politicalIs(b, p.get("political"), v.get("political"))) continue;
                if (!str(p.get("status")).isEmpty() && !eq(s.get("status"), p.get("status"))) continue;
                found.add(map("signupid", s.get("_id"), "volunteerid", v.get("_id"), "status", num(str(s.get("status")), 0),
                        "name", v.get("name"), "political_name", VolunteerApi.politicalName(b, v.get("political")),
                        "idcard", v.get("idcard"), "mphone", v.get("mphone")));
            }
            List<Map<String, Object>> political = new ArrayList<>();
            political.add(map("code", "", "shortName", "全部"));
            political.addAll(b.where("dicts", "type", "political"));
            return ok(map("data", page(found, p), "political", political, "statuslist", b.table("signupStatuses")));
        });

        // A sign-up: 1 approves, 2 rejects with a reason; only a waiting one.
        b.api("apprecruit/recruitsignchange", p -> {
            Map<String, Object> s = b.find("signups", "_id", p.get("signupid"));
            if (s == null) return fail("0001", "报名记录不存在");
            if (!eq(s.get("status"), 0)) return fail("0002", "该报名已审核");
            String status = str(p.get("status"));
            if (!status.equals("1") && !status.equals("2")) return fail("0003", "审核状态无效");
            if (status.equals("2") && str(p.get("recruitremark")).trim().isEmpty()) return fail("0003", "请选择驳回理由");
            s.putAll(map("status", num(status, 0), "remark", str(p.get("recruitremark"))));
            return ok();
        });

        b.api("apprecruit/signinfolist", p -> ok(map("data", b.table("signinfos"))));

        // Message boards (BASE_RUL_XIAOPANG): one per (type, type_id); a reply joins its top message's "sub".
        b.xp("message/list", p -> {
            List<Map<String, Object>> top = new ArrayList<>();
            for (Map<String, Object> m : b.where("messages", "type_id", p.get("type_id"))) {
                if (eq(m.get("type"), p.get("type")) && str(m.get("pid")).isEmpty()) top.add(m);
            }
            top.sort(Comparator.comparingLong((Map<String, Object> m) -> (long) VolunteerApi.dbl(m.get("createtime"))).reversed());
            Map<String, String> paging = map2("page", p.get("page"), "rows", p.get("pagesize"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : page(top, paging)) {
                Map<String, Object> row = message(b, m);
                List<Map<String, Object>> sub = new ArrayList<>();
                for (Map<String, Object> r : b.where("messages", "top", m.get("_id"))) {
                    Map<String, Object> reply = message(b, r);
                    Map<String, Object> to = b.find("messages", "_id", r.get("pid"));
                    reply.putAll(map("pid_zyzid", to.get("zyzid"), "pid_zyz_type", to.get("zyz_type"), "pid_zyz_name", message(b, to).get("zyz_name")));
                    sub.add(reply);
                }
                row.put("sub", sub);
                rows.add(row);
            }
            return xpOk(rows);
        });

        b.xp("message/insert", p -> {
            String content = str(p.get("content")).trim();
            if (content.isEmpty()) return xpFail("请输入留言内容");
            Map<String, Object> to = str(p.get("pid")).isEmpty() ? null : b.find("messages", "_id", p.get("pid"));
            if (!str(p.get("pid")).isEmpty() && to == null) return xpFail("回复的留言不存在");
            b.insert("messages", map("type", p.get("type"), "type_id", p.get("type_id"), "zyzid", p.get("depid"), "zyz_type", "department",
                    "content", content, "pid", to == null ? "" : to.get("_id"),
                    "top", to == null ? "" : str(to.get("top")).isEmpty() ? to.get("_id") : to.get("top"), "createtime", System.currentTimeMillis()));
            return json(map("status", true, "message", "留言成功"));
        });

        b.xp("message/delete", p -> {
            if (b.find("messages", "_id", p.get("messageid")) == null) return fail("0001", "留言不存在");
            b.delete("messages", "_id", p.get("messageid"));
            b.delete("messages", "top", p.get("messageid"));
            return json(map("errCode", "0000", "status", "true", "message", "删除成功"));
        });
    }

    /** A field of a recruit row, else the seed's recruitDefaults. */
    static Object f(Backend b, Map<String, Object> r, String key) {
        Object v = r.get(key);
        return v != null ? v : ((Map<String, Object>) b.setting("recruitDefaults")).get(key);
    }

    /** How many sign-ups of the recruit were approved (status 1 or 3). */
    static int joined(Backend b, Map<String, Object> r) {
        int n = 0;
        for (Map<String, Object> s : b.where("signups", "recruitid", r.get("_id"))) n += eq(s.get("status"), 1) || eq(s.get("status"), 3) ? 1 : 0;
        return n;
    }

    static String deptName(Backend b, Object id) {
        Map<String, Object> d = b.find("depts", "id", id);
        return d == null ? "" : str(d.get("name"));
    }

    /** A user reviews the recruits of the organisations they manage. */
    static boolean reviewer(Backend b, String userid, Object deptid) {
        Map<String, Object> u = b.find("users", "id", userid);
        return u != null && ((List<?>) u.get("depts")).contains(str(deptid));
    }

    static String typeNames(Backend b, String ids) {
        StringBuilder s = new StringBuilder();
        for (String id : ids.split(",")) {
            Map<String, Object> t = b.find("dicts", "_id", id);
            if (t != null) s.append(s.length() > 0 ? "," : "").append(t.get("name"));
        }
        return s.toString();
    }

    /** The name of an area code anywhere in the province/city/county tree, or "". */
    static String areaName(List<?> areas, String code) {
        if (areas == null) return "";
        for (Object o : areas) {
            Map<String, Object> a = (Map<String, Object>) o;
            if (eq(a.get("id"), code)) return str(a.get("name"));
            String n = areaName((List<?>) a.get("children"), code);
            if (!n.isEmpty()) return n;
        }
        return "";
    }

    /** A message as the board shows it: its writer (a volunteer or the organisation), text and time in seconds. */
    static Map<String, Object> message(Backend b, Map<String, Object> m) {
        boolean zyz = eq(m.get("zyz_type"), "zyz");
        Map<String, Object> v = zyz ? b.find("volunteers", "_id", m.get("zyzid")) : null;
        Map<String, Object> u = zyz ? null : b.find("users", "id", m.get("zyzid"));
        String name = v != null ? str(v.get("name")) : u != null ? deptName(b, ((List<?>) u.get("depts")).get(0)) : "";
        return map("messageid", m.get("_id"), "zyzid", m.get("zyzid"), "zyz_type", m.get("zyz_type"), "zyz_name", name,
                "zyz_avatar", v != null ? v.get("headimage") : "", "zyz_star", v != null ? str(v.get("star")) : "",
                "content", m.get("content"), "create_time", String.valueOf((long) VolunteerApi.dbl(m.get("createtime")) / 1000));
    }

    static Map<String, String> map2(String k1, String v1, String k2, String v2) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put(k1, v1);
        m.put(k2, v2);
        return m;
    }
}
