// Part of the backend replacement: the personal centre (password, feedback, account deletion), the organisation profile, its IM group, message count and authentication.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.*;

class OrgApi {

    /** Classification names that are registered with civil affairs (their authentication asks for the certificate). */
    static final List<String> REGISTERED = Arrays.asList("社会团体", "基金会", "社会服务机构");
    /** appdept/save: the fields an organisation may change. */
    static final String[] DEPT_FIELDS = {"name", "registerstatus", "depttype", "openregistry", "openShow", "declaration",
            "province", "provinceName", "city", "cityName", "county", "countyName", "introduction", "locationaddress",
            "xCoordinate", "yCoordinate", "detailaddress", "headImage", "headImageUrl"};
    /** appdeptconfirm/save: the fields of an authentication request. */
    static final String[] CONFIRM_FIELDS = {"serviceContent", "activityArea", "registerCertificate", "creditCode",
            "contactPerson", "contactPhone", "unitCreateTime", "unitName"};

    static void register(Backend b) {
        b.api("appuser/resetpwd", p -> {
            Map<String, Object> user = b.find("users", "id", p.get("id"));
            if (user == null) return fail("0001", "用户不存在");
            if (!str(user.get("password")).equals(p.get("oldpwd"))) return fail("0002", "原密码错误");
            String pwd = str(p.get("newpwd"));
            if (pwd.length() < 8 || pwd.length() > 16 || pwd.matches("[0-9]+")) return fail("0003", "密码格式不正确");
            user.put("password", pwd);
            return ok(map("message", "密码修改成功"));
        });

        b.api("appuser/feedback", p -> {
            if (str(p.get("content")).trim().isEmpty()) return fail("0001", "请填写反馈内容");
            b.insert("feedbacks", new LinkedHashMap<>(p));
            return ok();
        });

        b.api("volunteer/delete", p -> {
            if (b.delete("users", "id", p.get("userid")) == 0) return fail("0001", "用户不存在");
            return ok(map("message", "账号已注销"));
        });

        b.api("appdept/save", p -> {
            Map<String, Object> dept = member(b, p);
            if (dept == null) return fail("0001", "组织不存在或无权修改");
            if (p.containsKey("name") && str(p.get("name")).trim().isEmpty()) return fail("0002", "组织名称不能为空");
            if (p.containsKey("registerstatus") && !p.get("registerstatus").matches("[01]")) return fail("0003", "登记状态错误");
            if (p.containsKey("name") && Arrays.asList("1", "2").contains(str(HomeApi.dept(b, p.get("id")).get("isconfirm")))
                    && !p.get("name").equals(dept.get("name"))) return fail("0004", "组织信息已完善，不能修改名称");
            for (String f : DEPT_FIELDS) {
                if (p.containsKey(f)) dept.put(f, p.get(f));
            }
            if (p.containsKey("depttype")) {
                Map<String, Object> type = str(p.get("depttype")).isEmpty() ? null : b.find("dicts", "_id", p.get("depttype"));
                if (!str(p.get("depttype")).isEmpty() && type == null) return fail("0005", "组织分类不存在");
                dept.put("depttypeName", type == null ? "" : type.get("name"));
            }
            for (String f : new String[]{"province", "city", "county"}) {
                if (p.containsKey(f + "Name")) dept.put(f + "_name", p.get(f + "Name"));
            }
            return ok();
        });

        b.api("im/addDeptGroup", p -> {
            Map<String, Object> dept = b.find("depts", "id", p.get("groupid"));
            if (dept == null || !((List<?>) b.find("users", "id", p.get("userid")).get("depts")).contains(p.get("groupid"))) {
                return fail("0001", "组织不存在");
            }
            if (!str(HomeApi.dept(b, p.get("groupid")).get("groupid")).isEmpty()) return fail("0002", "群聊已存在");
            dept.put("groupid", "team" + p.get("groupid"));
            return ok();
        });

        b.api("im/removeGroup", p -> {
            Map<String, Object> dept = b.find("depts", "id", p.get("groupid"));
            if (dept == null || str(HomeApi.dept(b, p.get("groupid")).get("groupid")).isEmpty()) return fail("0001", "群聊不存在");
            dept.put("groupid", "");
            return ok();
        });

        // The organisation's message board total (messages and replies), for the red dot.
        b.xp("message/status", p -> {
            int total = 0;
            for (Map<String, Object> m : b.where("messages", "type_id", p.get("departmentid"))) {
                if (eq(m.get("type"), "department")) total++;
            }
            return json(map("errCode", "0000", "message", "", "data", map("total", total)));
        });

        b.api("appdeptconfirm/detail", p -> {
            if (HomeApi.dept(b, p.get("deptId")) == null) return fail("0001", "组织不存在");
            Map<String, Object> row = b.find("deptconfirms", "deptId", p.get("deptId"));
            return ok(row == null ? null : map("data", row));
        });

        b.api("appdeptconfirm/save", p -> {
            Map<String, Object> dept = HomeApi.dept(b, p.get("deptId"));
            Map<String, Object> user = b.find("users", "id", p.get("userid"));
            if (dept == null || user == null) return fail("0001", "组织不存在");
            Map<String, Object> row = b.find("deptconfirms", "deptId", p.get("deptId"));
            if (row != null && eq(row.get("status"), "1")) return fail("0002", "信息审核中，请勿重复提交");
            boolean submit = eq(p.get("savetype"), "1");
            List<String> certificates = list(p.get("certificates"));
            if (submit) {
                boolean registered = REGISTERED.contains(str(dept.get("depttypeName")));
                String missing = certificates.isEmpty() ? "证明材料" : null;
                for (String f : registered ? new String[]{"registerCertificate", "creditCode", "serviceContent"}
                        : new String[]{"contactPerson", "unitName"}) {
                    if (missing == null && str(p.get(f)).trim().isEmpty()) missing = f;
                }
                if (missing != null) return fail("0003", "资料不完整：" + missing);
            }
            if (row == null) row = b.insert("deptconfirms", map("deptId", p.get("deptId")));
            for (String f : CONFIRM_FIELDS) row.put(f, str(p.get(f)));
            row.put("certificates", certificates);
            List<String> money = list(p.get("financeSource")), names = new ArrayList<>();
            for (String id : money) {
                Map<String, Object> d = b.find("dicts", "_id", id);
                if (d != null) names.add(str(d.get("name")));
            }
            row.put("financeSource", money);
            row.put("financeSourceText", String.join(",", names));
            row.put("status", submit ? "1" : "0");
            if (submit) {
                row.putAll(map("submitTime", String.valueOf(System.currentTimeMillis()), "submitUserName", user.get("name"),
                        "authTime", "", "authReason", "", "authUserName", ""));
                b.find("depts", "id", p.get("deptId")).put("isconfirm", "1");
            }
            return ok();
        });

        b.api("appdeptconfirm/reauth", p -> {
            Map<String, Object> dept = b.find("depts", "id", p.get("deptId"));
            if (dept == null || !eq(HomeApi.dept(b, p.get("deptId")).get("isconfirm"), "2")) return fail("0001", "当前状态不能重新完善");
            dept.put("isconfirm", "0");
            Map<String, Object> row = b.find("deptconfirms", "deptId", p.get("deptId"));
            if (row != null) row.put("status", "0");
            return ok();
        });
    }

    /** The organisation row (p.id) if the user (p.userid) belongs to it, else null. */
    static Map<String, Object> member(Backend b, Map<String, String> p) {
        Map<String, Object> user = b.find("users", "id", p.get("userid"));
        if (user == null || !((List<?>) user.get("depts")).contains(p.get("id"))) return null;
        return b.find("depts", "id", p.get("id"));
    }

    /** "a,b" as [a, b]; empty for blank. */
    static List<String> list(String s) {
        List<String> out = new ArrayList<>();
        for (String x : str(s).split(",")) {
            if (!x.trim().isEmpty()) out.add(x.trim());
        }
        return out;
    }
}
