// Part of the backend replacement: the home tab (figures, notices, custom figures), organisation detail, help links, static values, report.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.*;

class HomeApi {

    /** Pending credit hours older than this are overdue: tips turn into a limit on new activities. */
    static final long VERIFY_DAYS = 7L * 24 * 3600 * 1000;

    static void register(Backend b) {
        b.api("appmain/main", p -> {
            Map<String, Object> dept = dept(b, p.get("deptid"));
            if (b.find("users", "id", p.get("userid")) == null || dept == null) return fail("0001", "用户或组织不存在");
            List<Map<String, Object>> custom = new ArrayList<>(), lock = new ArrayList<>();
            List<String> chosen = chosen(b, p.get("userid"));
            for (String key : chosen) custom.add(figure(b, b.find("homeModels", "key", key), p));
            for (Map<String, Object> m : b.where("homeModels", "kind", "lock")) lock.add(figure(b, m, p));
            return ok(map("qrpower", str(dept.get("qrpower")),
                    "deptName", dept.get("name"), "deptHeadImageUrl", str(dept.get("headImageUrl")),
                    "safedomains", b.table("safedomains"), "customModels", custom, "lockModels", lock,
                    "rollNotice", b.where("notices", "type", "roll"), "popupNotice", b.where("notices", "type", "popup")));
        });

        b.api("appcomm/getHelpUrl", p -> ok((Map<String, Object>) b.setting("helpUrls")));

        b.api("appcustommodel/getUserCustomModelConfig", p -> {
            if (b.find("users", "id", p.get("userid")) == null) return fail("0001", "用户不存在");
            List<String> chosen = chosen(b, p.get("userid"));
            List<Map<String, Object>> config = new ArrayList<>();
            for (Map<String, Object> m : b.where("homeModels", "kind", "custom")) {
                Map<String, Object> c = figure(b, m, p);
                c.put("flag", chosen.contains(str(m.get("key"))));
                config.add(c);
            }
            return ok(map("config", config));
        });

        b.api("appcustommodel/saveCustomModel", p -> {
            String user = p.get("userid"), key = str(p.get("key")), type = str(p.get("type"));
            if (b.find("users", "id", user) == null) return fail("0001", "用户不存在");
            if (type.equals("3")) {
                b.delete("userCustomModels", "userid", user);
                return ok();
            }
            Map<String, Object> model = b.find("homeModels", "key", key);
            if (model == null || !"custom".equals(model.get("kind"))) return fail("0002", "指标不存在");
            List<String> chosen = chosen(b, user);
            if (type.equals("1")) {
                if (!chosen.contains(key)) chosen.add(key);
            } else if (type.equals("2")) {
                chosen.remove(key);
            } else {
                return fail("0003", "操作类型错误");
            }
            b.delete("userCustomModels", "userid", user);
            b.insert("userCustomModels", map("userid", user, "keys", chosen));
            return ok();
        });

        b.api("appdept/detail", p -> {
            Map<String, Object> out = dept(b, p.get("id"));
            if (out == null) return fail("0001", "组织不存在");
            int person = 0;
            for (Map<String, Object> v : b.table("volunteers")) person += VolunteerApi.member(v, p.get("id")) ? 1 : 0;
            out.put("person", String.valueOf(person));
            return ok(out);
        });

        b.api("get/basic_static_value", p -> {
            Map<String, Object> v = b.find("staticValues", "code", p.get("code"));
            return v == null ? fail("0001", "参数不存在") : ok(map("value", v.get("value")));
        });

        b.api("credit/hours_verify_tips", p -> {
            Map<String, Object> user = b.find("users", "id", p.get("userid"));
            if (user == null) return fail("0001", "用户不存在");
            long oldest = Long.MAX_VALUE;
            for (Object dept : (List<?>) user.get("depts")) {
                for (Map<String, Object> h : b.where("credithours", "deptid", dept)) {
                    if (num(str(h.get("authstatus")), -1) == 0) oldest = Math.min(oldest, (long) Double.parseDouble(str(h.get("signouttime"))));
                }
            }
            boolean show = oldest != Long.MAX_VALUE;
            long deadline = show ? oldest + VERIFY_DAYS : 0;
            return ok(map("data", map("showTips", show, "limit", show && System.currentTimeMillis() > deadline, "tipsTime", deadline)));
        });

        b.xp("other/dict", p -> {
            List<Map<String, Object>> rows = b.where("dicts", "type", p.get("val"));
            return rows.isEmpty() ? xpFail("字典不存在") : xpOk(rows);
        });

        b.api("report", p -> {
            String content = str(p.get("content"));
            if (content.isEmpty()) return fail("0001", "请选择举报内容");
            if (str(p.get("type")).isEmpty() || str(p.get("type_id")).isEmpty()) return fail("0002", "举报对象不存在");
            boolean known = false;
            for (Map<String, Object> d : b.where("dicts", "type", "report-subject")) known |= content.equals(d.get("name"));
            if (!known) return fail("0003", "举报内容无效");
            b.insert("reports", map("type", p.get("type"), "type_id", p.get("type_id"), "zyzid", p.get("zyzid"),
                    "content", content, "createtime", System.currentTimeMillis()));
            return ok();
        });
    }

    /** The organisation row (table depts) over its profile defaults (table deptProfiles), with provinceName etc.; null if none. */
    static Map<String, Object> dept(Backend b, String id) {
        Map<String, Object> dept = b.find("depts", "id", id);
        if (dept == null) return null;
        Map<String, Object> out = new LinkedHashMap<>();
        Map<String, Object> profile = b.find("deptProfiles", "id", id);
        if (profile != null) out.putAll(profile);
        out.putAll(dept);
        for (String f : new String[]{"province", "city", "county"}) {
            if (out.get(f + "Name") == null) out.put(f + "Name", str(dept.get(f + "_name")));
        }
        return out;
    }

    /** The custom figure keys the user shows on the home tab: their saved choice, else the defaults. */
    static List<String> chosen(Backend b, String user) {
        List<String> keys = new ArrayList<>();
        Map<String, Object> row = b.find("userCustomModels", "userid", user);
        if (row != null) {
            for (Object k : (List<?>) row.get("keys")) keys.add(str(k));
        } else {
            for (Map<String, Object> m : b.where("homeModels", "kind", "custom")) {
                if (Boolean.TRUE.equals(m.get("default"))) keys.add(str(m.get("key")));
            }
        }
        return keys;
    }

    /** {key, name, value}: value counts (or sums "sum" over) the rows of the model's table matching its "where" ($dept, $user; null: the field is absent). */
    static Map<String, Object> figure(Backend b, Map<String, Object> model, Map<String, String> p) {
        double total = 0;
        Map<String, Object> where = (Map<String, Object>) model.get("where");
        for (Map<String, Object> row : b.table(str(model.get("table")))) {
            boolean match = true;
            for (Map.Entry<String, Object> w : where.entrySet()) {
                Object want = "$dept".equals(w.getValue()) ? p.get("deptid") : "$user".equals(w.getValue()) ? p.get("userid") : w.getValue();
                Object have = row.get(w.getKey());
                match &= want == null ? have == null : have instanceof List ? ((List<?>) have).stream().anyMatch(x -> eq(x, want)) : eq(have, want);
            }
            if (match) total += model.get("sum") == null ? 1 : Double.parseDouble("0" + str(row.get(model.get("sum"))));
        }
        String value = total == Math.rint(total) ? String.valueOf((long) total) : String.format("%.1f", total);
        return map("key", model.get("key"), "name", model.get("name"), "value", value);
    }
}
