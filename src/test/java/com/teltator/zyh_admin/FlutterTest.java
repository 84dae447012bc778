/*
 * Exercises the Java handlers behind the Flutter pages. Each test opens MainActivity and taps the
 * first row of the recruit or sign tab to reach MainFlutterActivity, then plays the Dart side
 * through DartSide on channel CH. post sends a JSON message naming a function and returns the
 * number the log gives it. reply waits for the app to go idle and searches the accumulated log for
 * that number's reply, and ask combines the two. Because the log is kept, a reply can be collected
 * after later messages have been sent. The tests cover data lookups, forwarded backend posts,
 * image upload, map pickers, native screen navigation, phone calls and sharing.
 */
package com.teltator.zyh_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.teltator.zyh_admin.activity.CommentActivity;
import com.teltator.zyh_admin.activity.CreditHours;
import com.teltator.zyh_admin.activity.recruit.RecruitOrgInfo;
import com.teltator.zyh_admin.activity.sign.PoiSearchNewSignActivity;
import com.teltator.zyh_admin.activity.sign.RelationActivityList;
import com.teltator.zyh_admin.activity.sign.SignActivityListActivity;
import com.teltator.zyh_admin.activity.sign.SignPersonList;
import com.teltator.zyh_admin.flutter.MainFlutterActivity;
import com.teltator.zyh_admin.map.PoiSearchDemo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;
import device.Device;
import device.Phone;
import io.flutter.DartSide;

/** The Java side of the Flutter pages: each message the Dart side sends to MainFlutterActivity, from the recruit and sign tabs. */
@RunWith(RobolectricTestRunner.class)
public class FlutterTest {
    /**
     * The channel name shared by the Flutter page and MainFlutterActivity.
     */
    static final String CH = "samples.flutter.io/flutter";
    Phone p;
    /**
     * Every log line taken so far in a test; reply searches all of it, so replies that arrived
     * while other messages were being sent are not lost.
     */
    List<String> log = new java.util.ArrayList<>();

    @Before
    public void setUp() {
        p = new Phone().logInAsAdmin().storeAreaData();
        // Drains log lines left by earlier setup, so the first post sees only its own traffic.
        DartSide.takeLog();
        com.teltator.zyh_admin.activity.sign.AddSign.mHandler = null; // an add-sign screen another test left open would take the picked point
    }

    /** Opens the Flutter page of the first row of the tab (recruit: /zm r12, sign: /qdinfo a12). */
    MainFlutterActivity page(String tab) {
        // null means no extras.
        p.open(MainActivity.class, null);
        // waitIdle lets the tab's list load before its first row is tapped, which opens the
        // Flutter page.
        p.tap(tab).waitIdle().item("listView", 0);
        return (MainFlutterActivity) p.current();
    }

    /** Dart sends {"function": f, ...fields} without waiting; gives the message's number. */
    int post(String f, String fields) throws Exception {
        // Adds a function key to the given fields; post("getDepList", "{}") sends
        // {"function":"getDepList"}.
        DartSide.sendJson(CH, new JSONObject(fields).put("function", f).toString());
        List<String> got = DartSide.takeLog();
        log.addAll(got);
        for (String line : got) {
            // A sent line looks like dart->java, then a channel, then #n. The first such line
            // gives the number; a post that produced none fails and shows the lines it got.
            Matcher m = Pattern.compile("^dart->java \\S+ #(\\d+) ").matcher(line);
            if (m.find()) return Integer.parseInt(m.group(1));
        }
        throw new AssertionError("not sent: " + got);
    }

    /** The reply to message n that came by now (null if none); the log keeps all that passed. */
    String reply(int n) {
        p.waitIdle();
        log.addAll(DartSide.takeLog());
        // Spaces on both sides make " reply #1 " miss a line holding reply #12; the text after the
        // tag is the reply body.
        String tag = " reply #" + n + " ";
        // The first matching line wins; null means no reply had arrived by the time the app went
        // idle.
        for (String s : log) if (s.contains(tag)) return s.substring(s.indexOf(tag) + tag.length());
        return null;
    }

    JSONObject ask(String f, String fields) throws Exception {
        String r = reply(post(f, fields));
        // A missing reply gives null rather than a parse error, which the share test relies on.
        return r == null ? null : new JSONObject(r);
    }

    JSONObject ask(String f) throws Exception {
        return ask(f, "{}");
    }

    @Test
    public void userOrgAndRecruitDataAlsoThroughThePlugin() throws Exception {
        MainFlutterActivity a = page("tab_recruit");
        assertEquals("/zm", a.getInitialRoute());
        JSONObject r = ask("getRecuitmentActivities").getJSONObject("data");
        assertEquals("r12", r.getString("recruitid"));
        assertEquals("0000", r.getJSONObject("activity").getString("errCode"));
        // getSignInId replies with a JSON string, so the raw body keeps its quotes.
        assertEquals("\"r12\"", reply(post("getSignInId", "{}")));
        JSONObject info = ask("getRecuitmentActivitiesInfo").getJSONObject("data");
        assertEquals("101", info.getString("deptID"));
        assertEquals("浙江省杭州市西湖区", info.getString("location"));
        assertEquals("陈晓明", info.getString("personName"));
        assertEquals("西湖区志愿者协会", ask("getDepList").getJSONArray("data").getJSONObject(0).getString("name"));

        // FlutterPlugin's method channel on the same name: it answers beside the screen's handler
        DartSide.invokeMethod(CH, "getDepList", null);
        assertTrue(DartSide.takeLog().get(1).matches("java->dart \\S+ invokeMethod getDepList .*陈晓明.*"));
        // The message handler still answers after the method call; replace strips the quotes of
        // the JSON string.
        assertEquals("r12", reply(post("getSignInId", "{}")).replace("\"", ""));
        DartSide.invokeMethod(CH, "goBack", null);
        // goBack through the method channel finishes the Flutter activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutTheUserOrAreaFileTheRepliesStayValid() throws Exception {
        page("tab_recruit");
        com.teltator.zyh_admin.bean.UserBean user = MainActivity.userBean;
        // With no user bean, getDepList answers with an empty array and
        // getRecuitmentActivitiesInfo sends no reply at all. The user is restored right after so
        // later asks work.
        MainActivity.userBean = null;
        assertEquals(0, ask("getDepList").getJSONArray("data").length());
        assertNull(reply(post("getRecuitmentActivitiesInfo", "{}")));
        MainActivity.userBean = user;
        // storeAreaData wrote an area file with three entries; after that file is deleted,
        // getAreaList still answers with code 0000.
        assertEquals(3, ask("getAreaList").getJSONArray("data").length());
        new File(VApp.me.getFilesDir(), "area.json").delete();
        assertEquals("0000", ask("getAreaList").getString("code"));
        // No log line may start with exception, so neither missing source made a handler throw.
        for (String s : log) assertFalse(s, s.startsWith("exception"));
    }

    @Test
    public void dictionariesAndRegistrationFields() throws Exception {
        page("tab_recruit");
        assertEquals("老年人", ask("getServiceObject").getJSONArray("data").getJSONObject(0).getString("name"));
        assertEquals("户外", ask("getServicePlace").getJSONArray("data").getJSONObject(1).getString("name"));
        // getRejectObject picks its reasons by param.type, recruitment or activity, and each type
        // gives a different first reason.
        assertEquals("活动信息不完整", ask("getRejectObject", "{\"param\":{\"type\":\"recruitment\"}}").getJSONArray("data").getJSONObject(0).getString("name"));
        assertEquals("签到信息不完整", ask("getRejectObject", "{\"param\":{\"type\":\"activity\"}}").getJSONArray("data").getJSONObject(0).getString("name"));
        // Four registration fields come back.
        assertEquals(4, ask("getRegistrationInformation").getJSONArray("data").length());
    }

    @Test
    public void forwardedPostsAnswerTheirOwnMessage() throws Exception {
        assertEquals("/qdinfo", page("tab_sign").getInitialRoute());
        // the page asks for the detail and, before it comes, for the areas: each answer goes to its own message
        int detail = post("post", "{\"url\":\"/appactivity/detail.do\",\"param\":{\"id\":\"a1\",\"userid\":\"1\"}}");
        JSONObject areas = ask("getAreaList");
        assertEquals(3, areas.getJSONArray("data").length());
        JSONObject d = new JSONObject(reply(detail)).getJSONObject("data");
        assertEquals("西湖志愿服务签到", d.getString("title"));
        assertEquals("300", d.getJSONArray("sign").getJSONObject(0).getString("rangetype"));

        JSONObject hours = ask("post", "{\"url\":\"/appactivity/activitylist.do\",\"param\":{\"activityid\":\"a1\",\"page\":\"1\",\"rows\":\"10\"}}");
        assertEquals("0000", hours.getString("errCode"));
        // The count field equals the length of the returned page.
        assertEquals(hours.getInt("count"), hours.getJSONArray("data").length());

        // An unknown id is forwarded like any other, the backend's 0001 comes back as the reply,
        // and the native side also shows a toast.
        assertEquals("0001", ask("post", "{\"url\":\"/appactivity/detail.do\",\"param\":{\"id\":\"nope\"}}").getString("errCode"));
        assertEquals("签到活动不存在", p.toast());
    }

    @Test
    public void headImageIsPickedUploadedAndItsAddressSent() throws Exception {
        page("tab_recruit");
        p.grant();
        // The reply to getHeadImage comes only after the camera option is tapped and an image is
        // picked.
        int n = post("getHeadImage", "{}");
        p.tap("photo_camera");
        File img = File.createTempFile("head", ".png");
        Files.write(img.toPath(), Backend.get().file("org.png"));
        p.pick(img);
        JSONObject d = new JSONObject(reply(n)).getJSONObject("data");
        String key = d.getString("picpath");
        // The reply carries both the stored key and the full address, which is VApp.BASE_IMG
        // followed by that key.
        assertEquals(VApp.BASE_IMG + key, d.getString("picurl"));
        // The backend now holds, byte for byte, the image that was picked.
        assertTrue(Arrays.equals(Backend.get().file("org.png"), p.backend.file(key)));
    }

    @Test
    public void mapPickersSendThePlaceBack() throws Exception {
        page("tab_sign");
        p.grant();
        Device.COMMANDS.get("locate").run(p, "30.2775 120.1305");
        post("getActivityArea", "{}"); // the first ask starts locating
        p.waitIdle();
        // Once a position is known, the second ask opens the place picker; submit sends the place
        // back as the reply to this message.
        int n = post("getActivityArea", "{}");
        p.waitIdle();
        assertTrue(p.current() instanceof PoiSearchDemo);
        p.tap("submit");
        JSONObject place = new JSONObject(reply(n));
        assertEquals("0000", place.getString("errcode"));
        assertFalse(place.getJSONObject("data").getString("address").isEmpty());

        ask("post", "{\"url\":\"/appactivity/detail.do\",\"param\":{\"id\":\"a1\"}}");
        // After detail a1 has loaded, getSignInArea opens on its sign point, with a 300-metre
        // radius and sign type 3.
        n = post("getSignInArea", "{}");
        p.waitIdle();
        assertEquals("300米 可签到/签退", p.text("tv_around_area"));
        p.tap("submit");
        JSONObject point = new JSONObject(reply(n));
        assertEquals("300", point.getString("signRadius"));
        assertEquals("3", point.getString("signType"));

        // an activity without sign points (made on the website): the picker opens at the phone's place
        Map<String, Object> a = p.backend.find("signacts", "_id", "a2");
        // Emptying the sign list of a2 in the backend makes the next detail load carry no points.
        a.put("sign", new java.util.ArrayList<>());
        ask("post", "{\"url\":\"/appactivity/detail.do\",\"param\":{\"id\":\"a2\"}}");
        post("getSignInArea", "{}");
        p.waitIdle();
        assertTrue(p.current() instanceof PoiSearchNewSignActivity);
        // The picker is centred on the located latitude 30.2775, passed as an intent extra.
        assertEquals(30.2775, p.current().getIntent().getDoubleExtra("latitude", 0), 1e-6);
    }

    @Test
    public void opensTheNativeScreensAndCalls() throws Exception {
        MainFlutterActivity a = page("tab_sign");
        // Each case holds the function, its param JSON, the expected screen, and an intent extra
        // with its expected value; null skips the extra check.
        Object[][] cases = {{"gotoDepartVC", "{\"id\":\"101\"}", RecruitOrgInfo.class, "deptid", "101"},
                {"gotoSignInTodayVC", "{\"id\":\"a1\"}", SignPersonList.class, "activityid", "a1"},
                {"gotoCreditNum", "{\"passVolunteerid\":\"v1\",\"activityId\":\"a1\"}", CreditHours.class, "volunteerid", "v1"},
                {"commentRecruitActivity", "{\"activityId\":\"r1\"}", CommentActivity.class, null, null}};
        for (Object[] c : cases) {
            // Each call is wrapped as {"param": ...}; back returns to the Flutter page before the
            // next case.
            ask((String) c[0], "{\"param\":" + c[1] + "}");
            assertEquals(c[2], p.current().getClass());
            if (c[3] != null) assertEquals(c[4], p.current().getIntent().getStringExtra((String) c[3]));
            p.back();
        }
        // getAbortActivty replies only once a row is picked in the list screen it opens, and the
        // reply carries that row's id.
        int n = post("getAbortActivty", "{}");
        p.waitIdle();
        assertTrue(p.current() instanceof RelationActivityList);
        p.item("listView", 0);
        assertEquals("r1", new JSONObject(reply(n)).getString("id"));

        p.grant();
        Device.COMMANDS.get("locate").run(p, "30.2775 120.1305");
        String points = "{\"param\":{\"data\":[[\"断桥残雪\",\"3\",\"300\",\"120.158025\",\"30.264604\"]]}}";
        // After the second of two identical calls, the point list screen is current and its param
        // extra carries the point's name.
        ask("showSignInAreaList", points);
        ask("showSignInAreaList", points);
        assertTrue(p.current() instanceof SignActivityListActivity);
        assertTrue(p.current().getIntent().getStringExtra("param").contains("断桥残雪"));
        p.back();

        // callPhone asks for confirmation first; only after dialog_ok does a dial intent leave the
        // app, with the number as a tel: URI.
        ask("callPhone", "{\"param\":{\"tel\":\"13800138000\"}}");
        p.tap("dialog_ok");
        assertEquals(Intent.ACTION_DIAL, p.outside.intent.getAction());
        assertEquals("tel:13800138000", String.valueOf(p.outside.intent.getData()));
        // back, like goBack, finishes the Flutter activity.
        ask("back");
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareShowsTheCardAndSavesIt() throws Exception {
        page("tab_recruit");
        p.grant();
        // A PNG data URL is passed as the scan-code image of the card.
        String qr = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
        // shareRecruitActivity sends no reply; instead it shows a popup card titled with the
        // activity title.
        assertNull(ask("shareRecruitActivity", new JSONObject().put("param", new JSONObject().put("title", "社区环保宣传").put("url", "http://localhost/r1")
                .put("shareImage", VApp.BASE_IMG + "org.png").put("describe", "环保").put("actTitle", "社区环保宣传").put("actDepart", "西湖区志愿者协会")
                .put("actArea", "杭州").put("actTime", "2026-12-01").put("scanCodeImage", qr)).toString()));
        assertNotNull(p.popup());
        assertEquals("社区环保宣传", p.text("txt_title"));
        // Choosing the save option through the share command saves the card image and closes the
        // popup.
        Device.COMMANDS.get("share").run(p, "保存图片");
        assertEquals("图片已保存", p.toast());
        assertNull(p.popup());
    }
}
