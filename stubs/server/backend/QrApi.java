// Part of the backend replacement: QR-code sign-in and sign-out of volunteers at a sign activity's points.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.*;

class QrApi {

    static void register(Backend b) {
        // The running sign activities of the user's organisations, to sign volunteers in to.
        b.api("appactivity/getMyActList", p -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : b.table("signacts")) {
                if (!eq(a.get("status"), 2) || !SignApi.reviewer(b, p, a)) continue;
                Map<String, Object> r = map("_id", a.get("_id"), "title", a.get("title"), "actcode", str(a.get("actcode")),
                        "createuser", str(a.get("createuserid")));
                for (String k : new String[]{"actaddress", "actstarttime", "actendtime", "signstarttime", "signendtime", "createusername"}) {
                    r.put(k, str(SignApi.f(b, a, k)));
                }
                rows.add(r);
            }
            return ok(map("data", page(rows, p)));
        });

        b.api("appactivity/getSignData", p -> {
            Map<String, Object> a = b.find("signacts", "_id", p.get("activityid"));
            if (a == null) return fail("0001", "活动不存在");
            if (b.find("volunteers", "_id", p.get("volunteerid")) == null) return fail("0001", "志愿者不存在");
            if (!SignApi.reviewer(b, p, a)) return fail("0001", "您不是该活动的管理员");
            return eq(a.get("status"), 2) ? ok() : fail("0001", "活动已关闭");
        });

        // The activity's points and today's sign window, and whether the volunteer is to sign in (1) or out (2).
        b.api("appactivity/QRCode_detail", p -> {
            Map<String, Object> a = b.find("signacts", "_id", p.get("card_activityid"));
            if (a == null) return fail("0001", "活动不存在");
            Map<String, Object> v = b.find("volunteers", "_id", p.get("zyzid"));
            if (v == null) return fail("0001", "志愿者不存在");
            long[] w = window(b, a);
            Map<String, Object> open = open(b, a, v);
            List<Map<String, Object>> position = new ArrayList<>();
            for (Map<String, Object> s : points(a)) {
                position.add(map("earth_lng", str(s.get("xcoordinate")), "earth_lat", str(s.get("ycoordinate")), "type", str(s.get("signtype")),
                        "range", str(s.get("rangetype")), "address", str(s.get("address"))));
            }
            String status = !eq(a.get("status"), 2) ? "0" : open == null ? "1" : "2";
            return ok(map("title", a.get("title"), "card_activityid", a.get("_id"), "sign_status", status,
                    "sign_message", "0".equals(status) ? "该活动未在进行中，无法签到" : "", "position", position,
                    "start_time", String.valueOf(w[0]), "finish_time", String.valueOf(w[1]),
                    "sign_start_time", open == null ? "" : str(open.get("signintime"))));
        });

        // type 1 signs in, 2 signs out; the phone must be inside a point of that kind, within the sign window.
        b.api("appactivity/QRCode_sign", p -> {
            Map<String, Object> a = b.find("signacts", "_id", p.get("card_activityid"));
            Map<String, Object> v = b.find("volunteers", "_id", p.get("zyzid"));
            if (a == null || v == null) return fail("0001", a == null ? "活动不存在" : "志愿者不存在");
            if (!eq(a.get("status"), 2)) return fail("0001", "活动已关闭");
            boolean in = "1".equals(p.get("type"));
            if (!in && !"2".equals(p.get("type"))) return fail("0001", "无效的扫码方式");
            String what = in ? "签到" : "签退";
            long now = System.currentTimeMillis();
            long[] w = window(b, a);
            if (now < w[0]) return fail("0001", "未到该活动" + what + "时间");
            if (now > w[1]) return fail("0001", what + "时间已过");
            if (!inRange(a, in ? "1" : "2", VolunteerApi.dbl(p.get("earth_lat")), VolunteerApi.dbl(p.get("earth_lng")))) {
                return fail("0001", "不在" + what + "范围内");
            }
            Map<String, Object> open = open(b, a, v);
            if (in) {
                if (open != null) return fail("0001", "该志愿者已签到");
                Map<String, Object> r = b.insert("signrecords", map("activityid", a.get("_id"), "volunteerid", v.get("_id"),
                        "signintime", now, "mobile_unique", str(p.get("mobile_unique"))));
                return ok(map("statu", true, "actname", a.get("title"), "name", v.get("name"), "sign_time", now, "evaluateid", r.get("_id")));
            }
            if (open == null) return fail("0001", "该志愿者尚未签到");
            long since = (long) VolunteerApi.dbl(open.get("signintime"));
            String hours = String.format("%.2f", (now - since) / 3600000.0);
            open.put("signouttime", String.valueOf(now));
            open.put("value", hours);
            return ok(map("statu", true, "actname", a.get("title"), "name", v.get("name"), "hours", hours, "points", hours,
                    "sign_time", since, "sign_out_time", now, "evaluateid", open.get("_id")));
        });
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> points(Map<String, Object> a) {
        Object s = a.get("sign");
        return s instanceof List ? (List<Map<String, Object>>) s : new ArrayList<>();
    }

    /** The volunteer's record at the activity still without a sign-out, or null. */
    static Map<String, Object> open(Backend b, Map<String, Object> a, Map<String, Object> v) {
        for (Map<String, Object> r : SignApi.records(b, a.get("_id"))) {
            if (eq(r.get("volunteerid"), v.get("_id")) && str(r.get("signouttime")).isEmpty()) return r;
        }
        return null;
    }

    /** Start and end (epoch ms) of the sign window on today's date, kept within the activity's days. */
    static long[] window(Backend b, Map<String, Object> a) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), at = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String d = day.format(System.currentTimeMillis());
        String first = str(SignApi.f(b, a, "actstarttime")), last = str(SignApi.f(b, a, "actendtime"));
        if (d.compareTo(first) < 0) d = first;
        if (d.compareTo(last) > 0) d = last;
        try {
            return new long[]{at.parse(d + " " + SignApi.f(b, a, "signstarttime")).getTime(),
                    at.parse(d + " " + SignApi.f(b, a, "signendtime")).getTime() + 59999};
        } catch (Exception e) {
            return new long[]{0, 0};
        }
    }

    /** Whether (lat, lng) lies inside a point of the activity that serves that kind (1 in, 2 out; 3 both). */
    static boolean inRange(Map<String, Object> a, String kind, double lat, double lng) {
        for (Map<String, Object> s : points(a)) {
            if (!kind.equals(str(s.get("signtype"))) && !"3".equals(str(s.get("signtype")))) continue;
            if (distance(lat, lng, VolunteerApi.dbl(s.get("ycoordinate")), VolunteerApi.dbl(s.get("xcoordinate"))) < VolunteerApi.dbl(s.get("rangetype"))) return true;
        }
        return false;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
