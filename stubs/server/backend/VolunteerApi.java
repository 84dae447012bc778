// Part of the backend replacement: the organisation's volunteers, join requests, evaluations and dictionaries.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.*;

class VolunteerApi {

    static void register(Backend b) {
        // Dictionaries (political status, reasons, types): a bare array of {_id, code, name, ...}.
        b.api("comm/basicdataCombobox", p -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : b.where("dicts", "type", str(p.get("typecode")))) {
                Map<String, Object> m = new LinkedHashMap<>(r);
                m.remove("type");
                out.add(m);
            }
            return json(out);
        });

        b.api("appvolunteer/list", p -> {
            String title = str(p.get("title")).trim();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> v : b.table("volunteers")) {
                if (!member(v, p.get("deptid")) || !politicalIs(b, p.get("political"), v.get("political"))) continue;
                if (!title.isEmpty() && !(str(v.get("name")).contains(title) || str(v.get("idcard")).contains(title)
                        || str(v.get("mphone")).contains(title) || str(v.get("vcode")).contains(title))) continue;
                found.add(v);
            }
            String order = str(p.get("ordertype"));
            Comparator<Map<String, Object>> c = order.equals("1") || order.equals("2") ? Comparator.comparingDouble(v -> dbl(v.get("creditduration")))
                    : order.equals("3") ? Comparator.comparingDouble(v -> dbl(v.get("star"))) : Comparator.comparingDouble(v -> dbl(v.get("createtime")));
            found.sort(order.equals("2") ? c : c.reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> v : page(found, p)) {
                rows.add(map("_id", v.get("_id"), "name", v.get("name"), "political_name", politicalName(b, v.get("political")),
                        "idcard", v.get("idcard"), "idcardtype", str(v.get("idcardtype")), "mphone", v.get("mphone"),
                        "creditduration", v.get("creditduration"), "star", v.get("star")));
            }
            return ok(map("data", rows, "political", b.where("dicts", "type", "political"), "ordertype", b.table("ordertypes")));
        });

        b.api("appvolunteer/detail", p -> {
            Map<String, Object> v = b.find("volunteers", "_id", p.get("volunteerid"));
            if (v == null) return fail("0001", "志愿者不存在");
            Map<String, Object> m = new LinkedHashMap<>(v);
            m.remove("password");
            m.put("political_name", politicalName(b, v.get("political")));
            List<Map<String, Object>> depts = new ArrayList<>();
            for (Object id : (List<?>) v.get("depts")) {
                Map<String, Object> d = b.find("depts", "id", id);
                if (d != null) depts.add(map("_id", d.get("id"), "id", d.get("id"), "name", d.get("name"), "deptname", d.get("name")));
            }
            m.put("depts", depts);
            return ok(m);
        });

        // Real-name check before registering: status 0 = new (passes the check), 1 = exists (may join), 2 = see message, 9 = check failed.
        b.api("appvolunteer/savevalidate", p -> {
            String name = str(p.get("name")).trim();
            boolean byCode = p.containsKey("vcode");
            Map<String, Object> v = byCode ? b.find("volunteers", "vcode", str(p.get("vcode")).trim())
                    : b.find("volunteers", "idcard", str(p.get("idcard")).trim().toUpperCase());
            if (v == null) {
                if (byCode) return ok(map("status", "0"));
                Map<String, Object> real = b.find("realnames", "idcard", str(p.get("idcard")).trim().toUpperCase());
                boolean pass = !"1".equals(p.get("idcardtype")) || real != null && name.equals(real.get("name"));
                return ok(map("status", pass ? "0" : "9"));
            }
            if (!name.equals(v.get("name"))) return ok(map("status", "2", "message", byCode ? "姓名与志愿者编号不匹配" : "姓名与证件号码不匹配"));
            if (member(v, p.get("deptid"))) return ok(map("status", "2", "message", "该志愿者已在本组织中"));
            return ok(map("status", "1", "volunteerid", v.get("_id")));
        });

        b.api("appvolunteer/save", p -> {
            String idcard = str(p.get("idcard")).trim().toUpperCase(), type = str(p.get("idcardtype"));
            if (b.find("volunteers", "idcard", idcard) != null) return fail("0001", "该证件号码已注册");
            if ("1".equals(type)) {
                Map<String, Object> real = b.find("realnames", "idcard", idcard);
                if (real == null || !str(p.get("name")).trim().equals(real.get("name"))) return fail("0001", "实名认证不通过");
            }
            String err = checkForm(b, p, null);
            if (err != null) return fail("0001", err);
            if (b.find("depts", "id", p.get("deptid")) == null) return fail("0001", "请选择组织");
            Map<String, Object> v = new LinkedHashMap<>();
            String id = b.newId();
            v.put("_id", "v" + id);
            v.put("vcode", "ZY" + id);
            v.put("idcard", idcard);
            v.put("idcardtype", num(type, 1));
            v.put("sex", "1".equals(type) && idcard.length() == 18 ? ((idcard.charAt(16) - '0') % 2 == 1 ? "1" : "2") : str(p.get("sex")));
            fill(b, v, p);
            v.put("headimage", "");
            v.put("creditduration", 0.0);
            v.put("hisduration", 0.0);
            v.put("commonwealscore", 0);
            v.put("star", 0);
            v.put("iscertification", "1".equals(type) ? 1 : 0);
            v.put("isMobileBind", "0");
            v.put("depts", new ArrayList<>(Collections.singletonList(str(p.get("deptid")))));
            v.put("createtime", System.currentTimeMillis());
            b.insert("volunteers", v);
            return ok();
        });

        b.api("appvolunteer/savedept", p -> {
            Map<String, Object> v = b.find("volunteers", "_id", p.get("volunteerid"));
            if (v == null) return fail("0001", "志愿者不存在");
            if (b.find("depts", "id", p.get("deptid")) == null) return fail("0001", "组织不存在");
            if (member(v, p.get("deptid"))) return fail("0001", "该志愿者已在本组织中");
            ((List<Object>) v.get("depts")).add(str(p.get("deptid")));
            return ok();
        });

        b.api("appvolunteer/update", p -> {
            Map<String, Object> v = b.find("volunteers", "_id", p.get("volunteerid"));
            if (v == null) return fail("0001", "志愿者不存在");
            if (num(str(v.get("iscertification")), 0) == 1 && !str(p.get("name")).trim().equals(v.get("name"))) {
                return fail("0001", "已实名认证的志愿者不能修改姓名");
            }
            String err = checkForm(b, p, v);
            if (err != null) return fail("0001", err);
            fill(b, v, p);
            if (p.containsKey("sex")) v.put("sex", str(p.get("sex")));
            return ok();
        });

        // Removes the volunteer from the admin's organisations.
        b.api("appvolunteer/delete", p -> {
            Map<String, Object> v = b.find("volunteers", "_id", p.get("volunteerid"));
            Map<String, Object> user = b.find("users", "id", p.get("userid"));
            if (v == null || user == null) return fail("0001", "志愿者不存在");
            List<Object> depts = (List<Object>) v.get("depts");
            int before = depts.size();
            for (Object d : (List<?>) user.get("depts")) depts.remove(str(d));
            return depts.size() < before ? ok() : fail("0001", "该志愿者不在本组织中");
        });

        b.api("appvolunteer/resetpwd", p -> {
            Map<String, Object> v = b.find("volunteers", "_id", p.get("volunteerid"));
            if (v == null) return fail("0001", "志愿者不存在");
            String idcard = str(v.get("idcard"));
            v.put("password", idcard.substring(Math.max(0, idcard.length() - 8)));
            return ok();
        });

        b.api("appvolunteer/isMyDept", p -> {
            Map<String, Object> v = b.find("volunteers", "_id", p.get("volunteerid"));
            Map<String, Object> user = b.find("users", "id", p.get("userid"));
            if (v != null && user != null) {
                for (Object d : (List<?>) user.get("depts")) if (member(v, d)) return ok();
            }
            return fail("0001", "该志愿者不在本组织中");
        });

        b.api("volunteer/getvolunteerbyentity", p -> {
            Map<String, Object> v = b.find("volunteers", "idcard", str(p.get("idcard")).trim().toUpperCase());
            return v == null ? fail("0001", "未找到该志愿者") : ok(map("zyzid", v.get("_id")));
        });

        b.api("appvolunteer/joindeptlist", p -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> j : b.where("joindepts", "deptid", p.get("deptid"))) {
                Map<String, Object> v = b.find("volunteers", "_id", j.get("zyzid"));
                if (v == null || !str(p.get("status")).isEmpty() && !eq(p.get("status"), j.get("status"))
                        || !politicalIs(b, p.get("political"), v.get("political"))) continue;
                rows.add(map("_id", j.get("_id"), "zyzid", v.get("_id"), "status", j.get("status"), "name", v.get("name"),
                        "political_name", politicalName(b, v.get("political")), "idcard", v.get("idcard"), "mphone", v.get("mphone"),
                        "createtime", j.get("createtime")));
            }
            rows.sort(Comparator.comparingDouble((Map<String, Object> r) -> dbl(r.get("createtime"))).reversed());
            return ok(map("data", page(rows, p), "political", b.where("dicts", "type", "political"), "statuslist", list(
                    map("code", "", "name", "全部"), map("code", "0", "name", "待审核"), map("code", "1", "name", "已通过"), map("code", "2", "name", "已拒绝"))));
        });

        b.api("appvolunteer/joindeptpass", p -> {
            Map<String, Object> j = b.find("joindepts", "_id", p.get("joindeptid"));
            if (j == null || eq(j.get("status"), 1)) return fail("0001", "该申请已处理");
            Map<String, Object> v = b.find("volunteers", "_id", j.get("zyzid"));
            if (v != null && !member(v, j.get("deptid"))) ((List<Object>) v.get("depts")).add(str(j.get("deptid")));
            j.put("status", 1);
            return ok();
        });

        b.api("appvolunteer/joindeptnotpass", p -> {
            Map<String, Object> j = b.find("joindepts", "_id", p.get("joindeptid"));
            if (j == null || !eq(j.get("status"), 0)) return fail("0001", "该申请已处理");
            j.put("status", 2);
            return ok();
        });

        // The admin's organisations' passed sign records (table credithours, HoursApi) not evaluated yet.
        b.api("appevaluate/WaitEvaluateList", p -> {
            Map<String, Object> user = b.find("users", "id", p.get("userid"));
            if (user == null) return fail("0001", "请重新登录");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> h : b.table("credithours")) {
                if (!((List<?>) user.get("depts")).contains(str(h.get("deptid"))) || !eq(h.get("authstatus"), 1) || h.get("evalue_star") != null) continue;
                Map<String, Object> v = b.find("volunteers", "_id", h.get("zyzid"));
                rows.add(map("_id", h.get("_id"), "headImage", v == null ? "" : v.get("headimage"), "volunteername", v == null ? "" : v.get("name"),
                        "activityname", h.get("activityname"), "signintime", h.get("signintime"), "signouttime", h.get("signouttime"),
                        "authvalue", h.get("value")));
            }
            rows.sort(Comparator.comparingDouble((Map<String, Object> r) -> dbl(r.get("signintime"))).reversed());
            return ok(map("data", page(rows, p)));
        });
    }

    /** The checks of the registration and edit forms; null when the form is good. */
    static String checkForm(Backend b, Map<String, String> p, Map<String, Object> self) {
        String phone = str(p.get("mphone")).trim();
        if (str(p.get("name")).trim().isEmpty()) return "姓名不能为空";
        if (!phone.matches("1\\d{10}")) return "手机号码格式不正确";
        Map<String, Object> other = b.find("volunteers", "mphone", phone);
        if (other != null && other != self) return "该手机号码已被其他志愿者使用";
        if (b.where("dicts", "type", "political").stream().noneMatch(d -> eq(d.get("code"), p.get("political")))) return "未选择政治面貌";
        if (area(b.table("area"), str(p.get("county"))) == null) return "未选择省市区";
        return null;
    }

    /** Copies the form's name, phone, political status and region (with the residence text) into v. */
    static void fill(Backend b, Map<String, Object> v, Map<String, String> p) {
        v.put("name", str(p.get("name")).trim());
        v.put("mphone", str(p.get("mphone")).trim());
        v.put("political", str(p.get("political")));
        StringBuilder residence = new StringBuilder();
        for (String k : new String[]{"province", "city", "county"}) {
            v.put(k, str(p.get(k)));
            Map<String, Object> a = area(b.table("area"), str(p.get(k)));
            if (a != null) residence.append(a.get("name"));
        }
        v.put("residence", residence.toString());
    }

    /** The region with that code in the area tree, or null. */
    static Map<String, Object> area(List<?> nodes, String id) {
        if (nodes == null || id.isEmpty()) return null;
        for (Object o : nodes) {
            Map<String, Object> n = (Map<String, Object>) o;
            if (id.equals(str(n.get("id")))) return n;
            Map<String, Object> c = area((List<?>) n.get("children"), id);
            if (c != null) return c;
        }
        return null;
    }

    static boolean member(Map<String, Object> v, Object deptid) {
        return str(deptid).isEmpty() || ((List<?>) v.get("depts")).contains(str(deptid));
    }

    /** The filter value may be a political entry's _id or its code; empty means all. */
    static boolean politicalIs(Backend b, String filter, Object code) {
        if (str(filter).isEmpty() || eq(filter, code)) return true;
        Map<String, Object> d = b.find("dicts", "_id", filter);
        return d != null && eq(d.get("code"), code);
    }

    static String politicalName(Backend b, Object code) {
        for (Map<String, Object> d : b.where("dicts", "type", "political")) if (eq(d.get("code"), code)) return str(d.get("name"));
        return "";
    }

    static double dbl(Object o) {
        try {
            return Double.parseDouble(str(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<>();
        Collections.addAll(l, items);
        return l;
    }
}
