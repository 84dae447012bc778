// Part of the backend replacement: launch (advert, version, areas), login and user detail.
package backend;

import com.teltator.zyh_admin.APIValidateUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.*;

class CoreApi {

    /** The key the app checks the login signature with. */
    static final String API_KEY = "YOUR_API_KEY";

    static void register(Backend b) {
        b.api("appmain/startpage", p -> {
            Map<String, Object> s = (Map<String, Object>) b.setting("startpage");
            return ok(map("pic", IMG + s.get("pic"), "href", s.get("href"), "title", s.get("title")));
        });

        b.api("appcomm/appversion", p -> {
            Map<String, Object> app = (Map<String, Object>) b.setting("app");
            if (compareVersions(p.get("version"), str(app.get("version"))) >= 0) {
                return ok(map("message", "已是最新版本"));
            }
            return json(map("errCode", "0001", "message", app.get("message"), "url", app.get("url"),
                    "is_update", str(app.get("is_update"))));
        });

        b.xp("other/area", p -> {
            String version = str(b.setting("areaVersion"));
            if (num(p.get("version"), 0) >= num(version, 0)) {
                // status false: the app keeps its cached list
                return json(map("status", false, "message", "地区数据已是最新", "version", version));
            }
            return json(map("status", true, "message", "", "version", version, "area", b.table("area")));
        });

        b.api("appuser/login", p -> {
            String username = str(p.get("username")).trim();
            Map<String, Object> user = null;
            for (String field : new String[]{"username", "idcard", "mobile"}) {
                user = username.isEmpty() ? null : b.find("users", field, username);
                if (user != null) break;
            }
            if (user == null || !str(user.get("password")).equals(p.get("password"))) {
                return fail("0001", "用户名或密码错误");
            }
            Map<String, String> signed = new LinkedHashMap<>();
            signed.put("errCode", "0000");
            signed.put("message", "登录成功");
            for (String f : new String[]{"id", "name", "mobile", "idcard", "headimgUrl"}) {
                signed.put(f, str(user.get(f)));
            }
            Map<String, Object> reply = new LinkedHashMap<String, Object>(signed);
            reply.put("signature", new APIValidateUtil().computeSignature(signed, API_KEY));
            reply.put("depts", depts(b, user));
            return json(reply);
        });

        b.api("appuser/detail", p -> {
            String id = p.get("id") != null && !p.get("id").isEmpty() ? p.get("id") : p.get("userid");
            Map<String, Object> user = b.find("users", "id", id);
            if (user == null) {
                return fail("0001", "用户不存在");
            }
            Map<String, Object> fields = new LinkedHashMap<>();
            for (String f : new String[]{"id", "name", "mobile", "idcard", "headimgUrl"}) {
                fields.put(f, str(user.get(f)));
            }
            fields.put("depts", depts(b, user));
            return ok(fields);
        });
    }

    /** The user's organisations (rows of table depts named by the user's list depts). */
    static List<Map<String, Object>> depts(Backend b, Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : (List<?>) user.get("depts")) {
            Map<String, Object> d = b.find("depts", "id", id);
            if (d != null) out.add(d);
        }
        return out;
    }

    /** Compares dotted versions numerically ("1.0.10" > "1.0.9"); missing parts count as 0. */
    static int compareVersions(String a, String c) {
        String[] x = str(a).split("\\."), y = c.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(i < x.length ? x[i] : "0", 0) - num(i < y.length ? y[i] : "0", 0);
            if (d != 0) return d;
        }
        return 0;
    }
}
