// Part of the backend replacement: push client ids, IM accounts (registered with the IM stand-in), the organisation group's members, system messages and a day's sign-in records.
package backend;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.team.model.Team;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.Backend.*;

class ChatApi {

    static void register(Backend b) {
        b.api("im/isNeedLogin", p -> {
            Map<String, Object> user = b.find("users", "id", p.get("userid"));
            if (user == null) return fail("0001", "用户不存在");
            String imid = "sys" + user.get("id");
            String token = UUID.randomUUID().toString().replace("-", "");
            NimServer.register(imid, token);
            for (Map<String, Object> t : b.table("imteams")) {
                if (NimServer.getTeam(str(t.get("_id"))) == null) {
                    NimServer.createTeam(str(t.get("_id")), str(t.get("name")), ((List<?>) t.get("members")).toArray(new String[0]));
                }
            }
            return ok(map("isNeedLoginIM", true, "imid", imid, "impwd", token, "message", "im账号密码已生成完毕,请登录IM账号"));
        });

        b.xp("getui/bind_client", p -> {
            Map<String, Object> user = b.find("users", "id", p.get("userid"));
            if (user == null) return xpFail("用户不存在");
            if (str(p.get("clientid")).isEmpty()) return xpFail("clientid不能为空");
            user.put("clientid", p.get("clientid"));
            return xpOk(null);
        });

        b.api("im/addGroupUser", p -> {
            Map<String, Object> user = b.find("users", "id", p.get("userid"));
            if (user == null || !((List<?>) user.get("depts")).contains(p.get("groupid"))) return fail("0001", "组织不存在");
            String teamId = str(HomeApi.dept(b, p.get("groupid")).get("groupid"));
            if (teamId.isEmpty()) return fail("0002", "组织尚未创建群聊");
            Map<String, Object> v = b.find("volunteers", "_id", p.get("volunteerid"));
            if (v == null) return fail("0003", "志愿者不存在");
            Team team = NimServer.getTeam(teamId);
            if (team == null) team = NimServer.createTeam(teamId, str(b.find("depts", "id", p.get("groupid")).get("name")), "sys" + user.get("id"));
            if (!team.addMembers(Collections.singletonList("zyz" + v.get("_id"))).isEmpty()) return fail("0004", "该志愿者已在群聊中");
            return ok();
        });

        b.api("im/getSysMessageTip", p -> {
            List<Map<String, Object>> list = messages(b, p.get("userid"));
            Map<String, Object> last = list.isEmpty() ? map("createtime", "", "activityname", "") : list.get(0);
            return ok(map("sysmessage", map("activityid", last.get("activityid"), "activityname", last.get("activityname"),
                    "createtime", str(last.get("createtime")))));
        });

        b.api("im/getSysMessageList", p -> ok(map("data", page(messages(b, p.get("userid")), p))));

        b.api("appeasemob/getImHoursList", p -> {
            Map<String, Object> act = b.find("signacts", "_id", p.get("activityid"));
            Map<String, Object> user = b.find("users", "id", p.get("userid"));
            if (act == null || user == null || !((List<?>) user.get("depts")).contains(str(act.get("deptid")))) return fail("0001", "活动不存在");
            if (!str(p.get("time")).matches("\\d{4}-\\d{2}-\\d{2}")) return fail("0002", "日期格式不正确");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : day(b, act.get("_id")).getOrDefault(p.get("time"), new ArrayList<>())) {
                Map<String, Object> v = SignApi.volunteer(b, r.get("volunteerid"));
                rows.add(map("volunteername", v.get("name"), "mphone", v.get("mphone"), "signintime", r.get("signintime"),
                        "signouttime", str(r.get("signouttime")).isEmpty() ? null : Long.valueOf(str(r.get("signouttime"))), "value", r.get("value")));
            }
            return ok(map("data", page(rows, p)));
        });
    }

    /** The sign records of an activity by day (yyyy-MM-dd), each day's latest first. */
    static Map<String, List<Map<String, Object>>> day(Backend b, Object activityid) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        List<Map<String, Object>> records = new ArrayList<>(SignApi.records(b, activityid));
        records.sort(Comparator.comparingDouble((Map<String, Object> r) -> VolunteerApi.dbl(r.get("signintime"))).reversed());
        Map<String, List<Map<String, Object>>> out = new LinkedHashMap<>();
        for (Map<String, Object> r : records) {
            out.computeIfAbsent(day.format((long) VolunteerApi.dbl(r.get("signintime"))), k -> new ArrayList<>()).add(r);
        }
        return out;
    }

    /** System messages of the user's organisations: one per activity and day with sign-ins (count, hours), latest first. */
    static List<Map<String, Object>> messages(Backend b, String userid) {
        Map<String, Object> user = b.find("users", "id", userid);
        List<Map<String, Object>> out = new ArrayList<>();
        if (user == null) return out;
        for (Map<String, Object> act : b.table("signacts")) {
            if (!((List<?>) user.get("depts")).contains(str(act.get("deptid")))) continue;
            for (List<Map<String, Object>> rs : day(b, act.get("_id")).values()) {
                double hours = 0;
                for (Map<String, Object> r : rs) hours += VolunteerApi.dbl(r.get("value"));
                out.add(map("activityid", act.get("_id"), "activityname", act.get("title"), "count", String.valueOf(rs.size()),
                        "createtime", (long) VolunteerApi.dbl(rs.get(0).get("signintime")), "value", String.valueOf(hours)));
            }
        }
        out.sort(Comparator.comparingDouble((Map<String, Object> m) -> VolunteerApi.dbl(m.get("createtime"))).reversed());
        return out;
    }
}
