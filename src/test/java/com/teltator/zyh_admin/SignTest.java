/*
 * Robolectric tests that drive the sign-activity screens through the Phone helper and check the
 * screen and the backend's "signacts" and "signrecords" records. Status values the tests expect
 * are 0 after a save or revoke, 10 after a submit, 2 after approval, 4 after rejection and 3 once
 * ended. setUp gives each test a new admin-logged-in phone; reset() comes before a record changed
 * earlier in the same test is reused. Besides open, act, status and title, locate and openMap set
 * up a GPS position and open the point picker, which the form tests build on.
 */
package com.teltator.zyh_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.teltator.zyh_admin.activity.sign.AddSign;
import com.teltator.zyh_admin.activity.sign.ExaSign;
import com.teltator.zyh_admin.activity.sign.PoiSearchNewSignActivity;
import com.teltator.zyh_admin.activity.sign.RejectSign;
import com.teltator.zyh_admin.activity.sign.RelationSignActivityList;
import com.teltator.zyh_admin.activity.sign.SignActivityListActivity;
import com.teltator.zyh_admin.activity.sign.SignData;
import com.teltator.zyh_admin.activity.sign.SignHoursList;
import com.teltator.zyh_admin.activity.sign.SignPersonList;
import com.teltator.zyh_admin.activity.sign.SubSign;
import com.teltator.zyh_admin.bean.SignListBean;
import com.teltator.zyh_admin.flutter.MainFlutterActivity;
import com.teltator.zyh_admin.listviewdemo.SmoothListView;
import com.baidu.mapapi.map.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import device.Device;
import device.Phone;

/** The sign tab and the sign-activity screens, driven as a user would, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SignTest {
    /**
     * Milliseconds passed to waitMs after each step that loads or saves.
     */
    static final long WAIT = 800;
    Phone p;

    @Before
    public void setUp() {
        p = new Phone().logInAsAdmin().storeAreaData();
    }

    Map<String, Object> act(String id) {
        // The stored sign activity with that _id, or null once deleted.
        return p.backend.find("signacts", "_id", id);
    }

    long status(String id) {
        // The status may be stored as any Number type, so it is read through Number and compared
        // as a long.
        return ((Number) act(id).get("status")).longValue();
    }

    String title(int row) {
        // Only valid while the "listView" on screen holds SignListBean rows.
        return ((SignListBean.DataBean) p.rows("listView").getItem(row)).getTitle();
    }

    Phone open(Class<? extends android.app.Activity> c, String key, String value) {
        // Launches with one extra, then waits for the first load and returns the phone for
        // chaining.
        p.open(c, Collections.singletonMap(key, value));
        return p.waitMs(WAIT);
    }

    @Test
    public void tabListsPagesFiltersAndOpensTheFlutterPages() {
        p.open(MainActivity.class, null);
        p.tap("tab_sign").waitMs(WAIT);
        // The first page holds 10 rows; paging is triggered directly and adds 2, so 10 + 2 = 12.
        assertEquals(10, p.rows("listView").getCount());
        assertEquals("文明交通签到第6期", title(0));
        ((SmoothListView) p.find("listView")).startLoadMore();
        p.waitMs(WAIT);
        assertEquals(12, p.rows("listView").getCount());

        p.tap("serviceBtn").tapText("待审核").waitMs(WAIT);
        assertEquals(2, p.rows("listView").getCount());
        // The status label shows the filter chosen.
        assertEquals("待审核", p.text("tvService"));
        p.tap("filterBtn").tapText("最早发布").waitMs(WAIT);
        assertEquals("社区环保签到", title(0));
        // The status filter is set back to all first, so the keyword "交通" matches across every
        // state, 6 rows.
        p.tap("serviceBtn").tapText("全部状态").waitMs(WAIT);
        p.tap("newpassword").type("search_edit_text", "交通").tap("btnRight").waitMs(WAIT);
        assertEquals(6, p.rows("listView").getCount());

        // a row's contact is called after a confirm
        p.tap("ll_phone").tap("dialog_ok");
        // The call goes out after the confirm as a tel: intent caught in p.outside.
        assertEquals("tel:13800138000", String.valueOf(p.outside.intent.getData()));
        // The first row after the search is a7, whose detail opens on the Flutter route "/qdinfo".
        p.item("listView", 0);
        assertEquals("/qdinfo", ((MainFlutterActivity) p.current()).getInitialRoute());
        assertEquals("a7", p.current().getIntent().getStringExtra("_id"));
        p.back().tap("iv_add_sign");
        assertEquals("/SignInNew", ((MainFlutterActivity) p.current()).getInitialRoute());
    }

    /** GPS on and the phone at (lat, lng), as the device's locate command sets it. */
    void locate(String latLng) throws Exception {
        // Permission is granted before the position is set, so the app can read it.
        p.grant();
        Device.COMMANDS.get("locate").run(p, latLng);
    }

    /** Opens the map for the first sign point of the form shown (the first tap starts locating). */
    void openMap() throws Exception {
        // Fixed coordinates; the nearest place around them heads the list on the map screen.
        locate("30.2646 120.1580");
        p.tap("sign_point_no1").waitMs(WAIT);
        // The second tap happens only when the first did not open the map.
        if (!(p.current() instanceof PoiSearchNewSignActivity)) p.tap("sign_point_no1").waitMs(WAIT);
        assertTrue(p.current() instanceof PoiSearchNewSignActivity);
    }

    @Test
    public void aPointAndItsRangeArePickedOnTheMap() throws Exception {
        p.open(MainActivity.class, null);
        open(AddSign.class, "recruitData", "");
        // Closes the agreement dialog if it is showing.
        if (p.dialog() != null) p.tap("dialog_ok");
        openMap();
        assertEquals("杭州市", p.text("city_name"));
        // The map opens with a 300 m range that allows both sign-in and sign-out.
        assertEquals("300米 可签到/签退", p.text("tv_around_area"));
        // the places around the point, nearest first, and a search by keyword
        assertTrue(p.text("typ").startsWith("断桥残雪"));
        p.type("searchkey", "图书馆").waitMs(WAIT);
        p.item("listView", 0);
        // In the range picker, item 3 of the first wheel and item 1 of the second give "500米
        // 只能签到".
        p.tap("around_area").item("id_province", 3).item("id_city", 1).tap("tv_confirm");
        assertEquals("500米 只能签到", p.text("tv_around_area"));
        p.tap("submit");
        assertTrue(p.current() instanceof AddSign);
        // The form shows the point as name(address), and the range gets "范围内" added.
        assertEquals("杭州图书馆(杭州市上城区解放东路58号)", p.text("tv_sign_point_no1"));
        assertEquals("500米 范围内 只能签到", p.text("tv_sign_range"));

        // an extra point is added at the phone's place and then placed on the map
        p.tap("iv_add_sign").tap("detailed_address").waitMs(WAIT);
        // The second nearby place is picked for the extra point.
        p.item("listView", 1).tap("submit");
        assertTrue(p.text("detailed_address").startsWith("杭州市第一人民医院"));
        // a second one, still without a place, is left blank when the first is removed
        p.tap("iv_add_sign").tap("iv_reduce");
        assertEquals("", p.text("detailed_address"));
        assertEquals("", p.text("range"));
    }

    @Test
    public void aNewActivityIsCheckedAndSubmittedWithItsPoints() throws Exception {
        p.open(MainActivity.class, null);
        open(AddSign.class, "recruitData", "");
        // the integrity agreement opens when the screen first gets focus
        assertEquals("志愿组织管理诚信协议", p.text("dialog_title"));
        p.tap("dialog_ok");
        p.tap("submit");
        // The name is the first check, then the activity type.
        assertEquals("请填写签到活动名称", p.toast());
        p.type("edtYzm", "植树节签到");
        p.tap("submit");
        assertEquals("未选择活动类型", p.toast());
        // Grid item 1 is the type stored as "t2".
        p.tap("campaign_type").item("image_gv", 1).tap("complete");
        p.type("tv_detailed_address", "杭州市西湖区北山街1号");
        p.tap("campaign_start").tap("tv_confirm").tap("campaign_end").tap("tv_confirm");
        // The time wheels hold the hour and the minute, so 23/0 is 23:00 for the start and 8/0 is
        // 08:00 for the end, and the end is earlier.
        p.tap("lin_sign_start_time").item("id_province", 23).item("id_city", 0).tap("tv_confirm");
        p.tap("lin_sign_end_time").item("id_province", 8).item("id_city", 0).tap("tv_confirm");
        p.tap("submit");
        assertEquals("签到结束时间必须晚于签到开始时间", p.toast());
        // Only the hour is changed, so the minute stays 0: start 08:00; the end becomes 23/59, or
        // 23:59.
        p.tap("lin_sign_start_time").item("id_province", 8).tap("tv_confirm");
        p.tap("lin_sign_end_time").item("id_province", 23).item("id_city", 59).tap("tv_confirm");
        p.tap("submit");
        // Both times pass, so the missing point is the next check.
        assertEquals("请选择签到地点", p.toast());
        openMap();
        // The map is submitted with the nearest place and default range, stored as 断桥残雪 with
        // rangetype "300".
        p.tap("submit");
        p.tap("iv_add_sign").tap("detailed_address").waitMs(WAIT);
        p.item("listView", 1).tap("submit");
        // The content must be at least 30 characters.
        p.type("et_content", "植树").tap("submit");
        assertEquals("活动内容长度不小于30", p.toast());
        p.type("et_content", "三月植树节，组织志愿者到西湖边义务植树，请按时到达签到地点完成签到，结束后签退，时长按记录计算。").tap("submit").waitMs(WAIT);

        Map<String, Object> a = p.backend.find("signacts", "title", "植树节签到");
        // The new activity is stored with status 10, both points and the times as HH:mm.
        assertEquals(10L, ((Number) a.get("status")).longValue());
        assertEquals("t2", a.get("acttype"));
        assertEquals("08:00", a.get("signstarttime"));
        assertEquals("23:59", a.get("signendtime"));
        List<?> sign = (List<?>) a.get("sign");
        assertEquals(2, sign.size());
        assertEquals("断桥残雪(杭州市西湖区北山街1号)", ((Map<?, ?>) sign.get(0)).get("address"));
        assertEquals("300", ((Map<?, ?>) sign.get(0)).get("rangetype"));
        assertTrue(String.valueOf(((Map<?, ?>) sign.get(1)).get("address")).startsWith("杭州市第一人民医院"));
        assertEquals("提交成功", p.toast());
        // A successful submit closes the form.
        assertTrue(!(p.current() instanceof AddSign));
    }

    @Test
    public void aReviewerPassesOrRejectsAndThePublisherRevokes() {
        open(ExaSign.class, "_id", "a2");
        assertEquals("社区环保签到", p.text("edtYzm"));
        p.tap("pass").tap("dialog_ok").waitMs(WAIT);
        assertEquals(2L, status("a2"));
        // Approval sets status 2 and gives the activity a six-character code.
        assertEquals(6, String.valueOf(act("a2").get("actcode")).length());

        // a2 is approved now, so the backend is reset before the rejection is tried.
        p.backend.reset();
        open(ExaSign.class, "_id", "a2");
        // The cancel button opens a reason picker; accepting it gives status 4 and stores the
        // reason as authReason.
        p.tap("cancel").tap("tv_confirm").waitMs(WAIT);
        assertEquals(4L, status("a2"));
        assertEquals("签到信息不完整", act("a2").get("authReason"));

        open(ExaSign.class, "_id", "a3");
        p.tap("reback").tap("dialog_ok").waitMs(WAIT);
        // Revoking a3 returns it to status 0.
        assertEquals(0L, status("a3"));
        // the body of a reviewed activity stays as it was
        assertTrue(String.valueOf(act("a3").get("title")).length() > 0);
        assertNull(act("a3").get("content"));
    }

    @Test
    public void aSavedOneIsEditedAndSubmittedARejectedOneResubmittedOrDeleted() throws Exception {
        open(SubSign.class, "_id", "a4");
        assertEquals("图书馆整理签到", p.text("edtYzm"));
        // Saving keeps the activity at status 0 with the new title.
        p.type("edtYzm", "图书馆整理志愿签到").tap("save").waitMs(WAIT);
        assertEquals("图书馆整理志愿签到", act("a4").get("title"));
        assertEquals(0L, status("a4"));
        open(SubSign.class, "_id", "a4");
        // Submitting the saved one moves it to status 10.
        p.tap("submit").waitMs(WAIT);
        assertEquals(10L, status("a4"));
        // Address, signtype and rangetype of the first point are joined with "!##!" so a single
        // assert checks all three: place, 3 and 300.
        assertEquals("杭州图书馆(杭州市上城区解放东路58号)!##!3!##!300", String.valueOf(((Map<?, ?>) ((List<?>) act("a4").get("sign")).get(0)).get("address"))
                + "!##!" + ((Map<?, ?>) ((List<?>) act("a4").get("sign")).get(0)).get("signtype") + "!##!" + ((Map<?, ?>) ((List<?>) act("a4").get("sign")).get(0)).get("rangetype"));

        open(RejectSign.class, "_id", "a5");
        // A rejected activity first shows its reason in a dialog.
        assertEquals("签到范围设置有误", p.text("dialog_message"));
        p.tap("dialog_ok");
        // its first point is moved on the map (without a range picker)
        locate("30.2646 120.1580");
        p.tap("sign_point_no1").waitMs(WAIT);
        // The third nearby place is picked; the form is then submitted, giving status 10 with the
        // point moved.
        p.item("listView", 2).tap("submit");
        p.tap("submit").waitMs(WAIT);
        assertEquals(10L, status("a5"));
        assertTrue(String.valueOf(((Map<?, ?>) ((List<?>) act("a5").get("sign")).get(0)).get("address")).startsWith("武林广场"));

        // a4 was submitted above, so the backend is reset before it is deleted.
        p.backend.reset();
        open(SubSign.class, "_id", "a4");
        p.tap("delete").tap("dialog_ok").waitMs(WAIT);
        assertNull(act("a4"));
        assertEquals("删除成功", p.toast());
    }

    @Test
    public void theEndDatePickerOpensAtTheSavedEnd() {
        open(SubSign.class, "_id", "a4");
        // Accepting the end picker without moving it keeps the saved date, so the picker must open
        // on it.
        p.tap("campaign_end").tap("tv_confirm");
        assertEquals("2027年12月31日 结束活动", p.text("tv_campaign_end"));
        p.tap("save").waitMs(WAIT);
        // The label reads as a written date with a suffix, while the stored value is yyyy-MM-dd.
        assertEquals("2027-12-31", act("a4").get("actendtime"));
    }

    @Test
    public void aRunningOneGetsANewCodeAndIsEnded() {
        open(SignData.class, "_id", "a1");
        assertEquals("482913", p.text("actcode"));
        assertEquals("3", p.text("tv_person"));
        // A confirm replaces the code; the new one must differ from the old one and show on
        // screen.
        p.tap("lin_actcode").tap("dialog_ok").waitMs(WAIT);
        String code = String.valueOf(act("a1").get("actcode"));
        assertTrue(!"482913".equals(code));
        assertEquals(code, p.text("actcode"));
        // approving again records the opinion typed
        p.tap("submit").type("dialog_input", "签到点设置合理").tap("dialog_ok").waitMs(WAIT);
        assertEquals("签到点设置合理", act("a1").get("authReason"));

        open(SignData.class, "_id", "a1");
        // Here the save button ends the activity: confirm, then a reason picker; status becomes 3
        // with endReason stored.
        p.tap("save").tap("dialog_ok").tap("tv_confirm").waitMs(WAIT);
        assertEquals(3L, status("a1"));
        assertEquals("天气原因", act("a1").get("endReason"));
        open(SignData.class, "_id", "a1");
        // Once ended, the button shows that state and the reason is displayed.
        assertEquals("活动已结束", p.text("save"));
        assertEquals("天气原因", p.text("end_reason"));
    }

    @Test
    public void todaysSignInsAreRemindedAndHoursListed() {
        open(SignPersonList.class, "activityid", "a1");
        assertEquals(3, p.rows("listView").getCount());
        assertEquals("2", p.text("sign_hours"));
        // Reminding one row marks that single record with remind 1.
        p.tapText("提醒Ta签退").waitMs(WAIT);
        assertEquals(1, p.backend.where("signrecords", "remind", 1).size());
        // all_volun reminds the rest, making 2 records with remind 1.
        p.tap("all_volun").waitMs(WAIT);
        assertEquals(2, p.backend.where("signrecords", "remind", 1).size());
        // the reloaded rows show the reminder sent, and tapping it sends nothing more
        p.tapText("已提醒").waitMs(WAIT);
        assertEquals(2, p.backend.where("signrecords", "remind", 1).size());

        open(SignHoursList.class, "activityid", "a1");
        // The hours list for a1 holds 2 rows with the totals shown.
        assertEquals(2, p.rows("listView").getCount());
        assertEquals("6.75", p.text("sign_hours"));
        assertEquals("+5.50", p.text("credit_hours"));
    }

    @Test
    public void aCopyIsTiedToARecruitAndTheLinkListsAndAreasShow() throws Exception {
        p.open(MainActivity.class, null);
        open(SignData.class, "_id", "a1");
        // Copying needs a confirm and may be followed by the agreement dialog.
        p.tap("ll_copy").tap("dialog_ok").waitMs(WAIT);
        if (p.dialog() != null) p.tap("dialog_ok");
        // The copy keeps the title and the range text of a1.
        assertEquals("西湖志愿服务签到", p.text("edtYzm"));
        assertEquals("300米 范围内 可签到/签退", p.text("tv_sign_range"));
        p.tap("lin_opentype").item("id_province", 2).tap("tv_confirm");
        p.tap("submit");
        // The copy cannot be submitted until a recruit is linked.
        assertEquals("未选择招募活动", p.toast());
        p.tap("lin_related_activity").waitMs(WAIT);
        // The link list shows 7 recruits; picking row 0 links r1.
        assertEquals(7, p.rows("listView").getCount());
        p.item("listView", 0);
        assertEquals("社区环保宣传", p.text("tv_related_activity"));
        p.tap("submit").waitMs(WAIT);
        // Both a1 and the copy carry this title; the test takes the second match as the copy.
        Map<String, Object> copy = p.backend.where("signacts", "title", "西湖志愿服务签到").get(1);
        assertEquals("r1", copy.get("recruitid"));
        assertEquals(((Map<?, ?>) p.backend.setting("signDefaults")).get("content"), copy.get("content")); // the content copied, not escaped
        // Both of a1's points are copied.
        assertEquals(2, ((List<?>) copy.get("sign")).size());

        // the sign activities that honour hours can be tied to
        open(RelationSignActivityList.class, "deptid", "101");
        // Department 101 has 8 such activities.
        assertEquals(8, p.rows("listView").getCount());
        // the sign areas of an activity on a map
        open(SignActivityListActivity.class, "param", "{\"data\":[[\"a\",\"3\",\"300\",\"120.158025\",\"30.264604\"],[\"b\",\"1\",\"200\",\"120.171425\",\"30.277308\"]]}");
        assertEquals(4, ((MapView) p.find("map")).getMap().getOverlays().size());
    }

    @Test
    public void theServerRefusesAWrongStepAndStaleListMessagesReloadTheList() {
        // a running activity can't be revoked: the server's reason is shown and nothing changes
        open(ExaSign.class, "_id", "a1");
        p.tap("reback").tap("dialog_ok").waitMs(WAIT);
        // The server's refusal message is shown as a toast, and the status stays 2.
        assertEquals("该活动不在待审核状态", p.toast());
        assertEquals(2L, status("a1"));
        // a detail screen opened from elsewhere reports a change: the tab reloads, the row last tapped stays
        p.backend.reset();
        p.open(MainActivity.class, null);
        p.tap("tab_sign").waitMs(WAIT);
        // A row is opened and closed, so the tab has a last-tapped row.
        p.item("listView", 0).back();
        open(SubSign.class, "_id", "a4");
        // Deleting a4 from a separately opened screen makes the tab reload.
        p.tap("delete").tap("dialog_ok").waitMs(WAIT);
        // After the reload the tab shows 10 rows with the same first row, while 11 activities of
        // department 101 remain.
        assertEquals(10, p.rows("listView").getCount());
        assertEquals("文明交通签到第6期", title(0));
        assertEquals(11, p.backend.where("signacts", "deptid", "101").size());
    }
}
