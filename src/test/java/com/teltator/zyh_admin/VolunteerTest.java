/*
 * Drives the admin app's volunteer screens under Robolectric through a Phone, which starts
 * activities, taps views by id or text and lets simulated time pass. Each test checks both what
 * the screens show and the rows the backend holds afterwards. setUp makes a fresh Phone for every
 * test, and its constructor resets the backend, so one test's changes never reach another. The
 * helpers read the volunteers and joindepts tables or the list adapter, and bundle the steps
 * several tests repeat. Most steps end with waitMs(WAIT) so that network answers arrive before the
 * next assertion.
 */
package com.teltator.zyh_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.teltator.zyh_admin.activity.VolunteerSignDetails;
import com.teltator.zyh_admin.activity.sea.DatabaseImpl;
import com.teltator.zyh_admin.activity.sea.SearchHisActivity;
import com.teltator.zyh_admin.activity.volunteer.AddVolunteer;
import com.teltator.zyh_admin.activity.volunteer.EditVolunteer;
import com.teltator.zyh_admin.activity.volunteer.VolunteerAuditingData;
import com.teltator.zyh_admin.activity.volunteer.VolunteerAuditingList;
import com.teltator.zyh_admin.activity.volunteer.VolunteerData;
import com.teltator.zyh_admin.activity.volunteer.VolunteerEvaluateList;
import com.teltator.zyh_admin.activity.volunteer.VolunteerList;
import com.teltator.zyh_admin.listviewdemo.SmoothListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.Backend;
import device.Phone;

/** The volunteers tab and the volunteer screens, driven as a user would, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class VolunteerTest {
    /**
     * waitMs advances in 50 ms steps, so 800 ms is 16 steps. While an OkHttp call is out, each
     * step also waits up to 3 s of real time, so a slow answer still lands within one wait.
     */
    static final long WAIT = 800;
    Phone p;

    @Before
    public void setUp() {
        // The constructor starts and resets the backend. It also rewrites the app's base URLs when
        // the backend's port is not 8808.
        p = new Phone();
        // logged in as the login screen does, and the region list the launch screen stores
        p.logInAsAdmin();
        // Writes area.json from the backend's area table, so screens that read the region list
        // find it without the launch screen having run.
        p.storeAreaData();
    }

    /**
     * Reads the backend row directly, so it shows what a screen's request changed, not what the
     * screen displays.
     */
    Map<String, Object> vol(String id) {
        return p.backend.find("volunteers", "_id", id);
    }

    /**
     * True when depts holds "101", the organisation logInAsAdmin logs in to; the join, delete and
     * audit tests use it to check membership.
     */
    boolean inOrg(String id) {
        return ((List<?>) vol(id).get("depts")).contains("101");
    }

    /**
     * Status as a string: the audit test expects "1" after passing a request and "2" after
     * refusing one.
     */
    String join(String id) {
        return Backend.str(p.backend.find("joindepts", "_id", id).get("status"));
    }

    /**
     * rows() unwraps the HeaderViewListAdapter, so row 0 is the first volunteer and not a header
     * view.
     */
    String name(int row) {
        return ((com.teltator.zyh_admin.bean.VolunteerListBean.DataBean) p.rows("listView").getItem(row)).getName();
    }

    /**
     * Opens a new MainActivity on top of the stack, switches to the volunteers tab and waits for
     * the first page.
     */
    Phone openTab() {
        p.open(MainActivity.class, null);
        return p.tap("tab_volunteer").waitMs(WAIT);
    }

    /**
     * Ticks the notice box first, because submit without it only toasts 请勾选须知.
     */
    Phone openAdd() {
        p.open(AddVolunteer.class, null);
        return p.waitMs(WAIT).tap("cbx_agree");
    }

    /**
     * edtYzm takes the name and card_number the ID or volunteer number; submit runs the check,
     * whose answer is a toast, a dialog or the unlocked rest of the form.
     */
    Phone check(String name, String card) {
        return p.type("edtYzm", name).type("card_number", card).tap("submit").waitMs(WAIT);
    }

    @Test
    public void tabListsPagesFiltersAndSortsTheOrganisationsVolunteers() {
        openTab();
        // Page one holds 10 rows; loading more adds the remaining 2 of the organisation's 12.
        assertEquals(10, p.rows("listView").getCount());
        assertEquals("孙浩", name(0));
        ((SmoothListView) p.find("listView")).startLoadMore();
        p.waitMs(WAIT);
        assertEquals(12, p.rows("listView").getCount());

        p.tap("serviceBtn").tapText("团员").waitMs(WAIT);
        assertEquals("团员", p.text("tvService"));
        assertEquals(4, p.rows("listView").getCount());
        p.tap("filterBtn").tapText("信用时数从高到低").waitMs(WAIT);
        assertEquals("李娜", name(0));
        assertEquals("周婷", name(2));

        // The sort chosen above still applies after going back to all volunteers, so row 0 is 王芳,
        // where the unsorted list began with 孙浩.
        p.tap("serviceBtn").tapText("全部").waitMs(WAIT);
        assertEquals(10, p.rows("listView").getCount());
        assertEquals("王芳", name(0));

        p.item("listView", 0).waitMs(WAIT);
        assertTrue(p.current() instanceof VolunteerData);
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() {
        openTab();
        // BASE_RUL is a static field shared by all tests, so it is saved here and restored in
        // finally even when the load throws.
        String api = VApp.BASE_RUL;
        // the network drops while the next page loads
        VApp.BASE_RUL = "http://localhost:1/api/";
        try {
            ((SmoothListView) p.find("listView")).startLoadMore();
            p.waitMs(WAIT);
        } finally {
            VApp.BASE_RUL = api;
        }
        // The failed page adds no rows, and the next load asks for that same page again, reaching
        // 12 instead of skipping it.
        assertEquals(10, p.rows("listView").getCount());
        ((SmoothListView) p.find("listView")).startLoadMore();
        p.waitMs(WAIT);
        assertEquals(12, p.rows("listView").getCount());
    }

    @Test
    public void searchIsKeptPerScreenHandedBackAndCleared() {
        openTab();
        p.tap("newpassword");
        assertTrue(p.current() instanceof SearchHisActivity);
        p.tap("btnRight");
        // An empty keyword stays on the search screen and shows a toast.
        assertEquals("请输入搜索关键字", p.toast());
        p.type("search_edit_text", "3301").tap("btnRight").waitMs(WAIT);
        assertTrue(p.current() instanceof MainActivity);
        // The keyword comes back into the tab's field, and the result is paged like the full list:
        // loading more reaches 12.
        assertEquals("3301", p.text("newpassword"));
        ((SmoothListView) p.find("listView")).startLoadMore();
        p.waitMs(WAIT);
        assertEquals(12, p.rows("listView").getCount());
        // the clear icon starts over from page 1 with no search text
        p.tap("iv_del").waitMs(WAIT);
        assertEquals(10, p.rows("listView").getCount());
        p.tap("newpassword").type("search_edit_text", "周").tap("btnRight").waitMs(WAIT);
        assertEquals(1, p.rows("listView").getCount());
        assertEquals("周婷", name(0));

        // the history shows again, newest first, only on the screen it was made on
        p.tap("newpassword").type("search_edit_text", "王").tap("btnRight").waitMs(WAIT);
        p.tap("newpassword");
        // Three searches were made here (3301, 周, 王); newest first puts 周 at row 1, and tapping
        // that row runs the search again.
        assertEquals(3, p.rows("myList").getCount());
        p.item("myList", 1).waitMs(WAIT);
        assertEquals("周", p.text("newpassword"));
        // The second argument selects whose history is returned: 1 holds the three searches and 4
        // holds none.
        assertEquals(3, new DatabaseImpl(VApp.me).getAllHistory("", 1).size());
        assertEquals(0, new DatabaseImpl(VApp.me).getAllHistory("", 4).size());

        p.tap("newpassword").tap("tvClearAll");
        assertEquals(0, p.rows("myList").getCount());
        assertEquals(0, new DatabaseImpl(VApp.me).getAllHistory("", 1).size());
    }

    @Test
    public void pickerListSearchesAndHandsBackTheVolunteer() {
        p.open(VolunteerList.class, null);
        p.waitMs(WAIT).tap("newpassword").type("search_edit_text", "杨").tap("btnRight").waitMs(WAIT);
        // Unlike the tab, this picker shows the result in VolunteerList itself.
        assertTrue(p.current() instanceof VolunteerList);
        assertEquals(1, p.rows("listView").getCount());
        assertEquals("杨磊", name(0));
    }

    @Test
    public void profileShowsTheVolunteerAndDialsThem() {
        p.open(VolunteerData.class, Collections.singletonMap("_id", "v1"));
        p.waitMs(WAIT);
        assertEquals("王芳", p.text("name"));
        assertEquals("居民身份证", p.text("id_type"));
        assertEquals("330106199001101000", p.text("id_number"));
        assertEquals("ZY330101", p.text("volunteer_id"));
        assertEquals("中国共产党党员", p.text("political_status"));
        assertEquals("40.0", p.text("tv_credit_hours"));
        assertEquals(5, ((android.view.ViewGroup) p.find("ll_group")).getChildCount());
        assertEquals(View.GONE, p.current().findViewById(R.id.lin_sex).getVisibility());

        // The dial intent names no activity of the app, so Phone records it in outside instead of
        // starting a screen.
        p.tap("phone_number").tap("dialog_ok");
        assertEquals(Intent.ACTION_DIAL, p.outside.intent.getAction());
        assertEquals("tel:13900000001", p.outside.intent.getDataString());
    }

    @Test
    public void addsANewVolunteerAfterTheRealNameCheck() {
        openTab();
        p.tap("iv_add_volunteer").waitMs(WAIT);
        assertTrue(p.current() instanceof AddVolunteer);
        // The checks run in this order: notice, name, ID number, its format (a 10-digit number
        // fails), then the real-name match (林小 with a valid number fails).
        p.tap("submit");
        assertEquals("请勾选须知", p.toast());
        p.tap("cbx_agree").tap("submit");
        assertEquals("未填写姓名", p.toast());
        p.type("edtYzm", "林晓").tap("submit");
        assertEquals("未填写证件号", p.toast());
        check("林晓", "3301061995");
        assertEquals("证件号码格式不正确", p.toast());
        check("林小", "330106199507070011");
        assertEquals("实名认证不通过", p.toast());

        check("林晓", "330106199507070011");
        // Once the check passes, the name is locked and the phone, political status and region
        // checks follow in turn.
        assertEquals("提交", p.text("submit"));
        assertFalse(p.find("edtYzm").isEnabled());
        p.tap("submit");
        assertEquals("未填写手机号", p.toast());
        p.type("phone_number", "13912345678").tap("submit");
        assertEquals("未选择政治面貌", p.toast());
        p.tap("lin_political_outlook").tapText("中国共产主义青年团团员").tap("tv_confirm");
        assertEquals("中国共产主义青年团团员", p.text("political_outlook"));
        // the region picker opens on the stored region, so confirming keeps it
        p.tap("region_selection").tap("tv_confirm");
        assertEquals("浙江省杭州市西湖区", p.text("tv_region_selection"));
        p.tap("submit").waitMs(WAIT);
        assertEquals("提交成功", p.toast());
        p.waitMs(WAIT);

        // the tab was told and shows the new volunteer first
        assertTrue(p.current() instanceof MainActivity);
        assertEquals("林晓", name(0));
        Map<String, Object> v = p.backend.find("volunteers", "idcard", "330106199507070011");
        // 中国共产主义青年团团员 is saved as code "03"; the edit test saves 中国共产党党员 as "01".
        assertEquals("03", v.get("political"));
        assertEquals("13912345678", v.get("mphone"));
        // The county is the stored 西湖区 code, and depts holds only the admin's organisation.
        assertEquals("330106", v.get("county"));
        assertEquals(Collections.singletonList("101"), v.get("depts"));
    }

    @Test
    public void newVolunteerRegionAndPhoneAreCheckedByTheServer() {
        openAdd();
        check("何雪", "330106199808080026");
        p.type("phone_number", "13900000001");
        p.tap("lin_political_outlook").tapText("群众").tap("tv_confirm");
        p.tap("region_selection").tapText("江苏省").tapText("常州市").tapText("钟楼区").tap("tv_confirm");
        assertEquals("江苏省常州市钟楼区", p.text("tv_region_selection"));
        p.tap("submit").waitMs(WAIT);
        // 13900000001 is v1's number (dialled in the profile test), so the server refuses it; a
        // 7-digit number then fails the server's format check.
        assertEquals("该手机号码已被其他志愿者使用", p.toast());
        p.type("phone_number", "1391234").tap("submit").waitMs(WAIT);
        assertEquals("手机号码格式不正确", p.toast());
        p.type("phone_number", "13912340000").tap("submit").waitMs(WAIT);
        // With a free number the save goes through, and the county is the picked 钟楼区's code rather
        // than the admin's 330106.
        assertEquals("320404", p.backend.find("volunteers", "idcard", "330106199808080026").get("county"));
    }

    @Test
    public void addsAnExistingVolunteerByIdNumberOrVolunteerNumber() {
        openAdd();
        // 王芳 (v1) is already in organisation 101, so only a toast comes back.
        check("王芳", "330106199001101000");
        assertEquals("该志愿者已在本组织中", p.toast());
        // 郑凯 (v20) exists outside this organisation, so a dialog offers to add him, and ok adds
        // 101 to his depts.
        check("郑凯", "330203198805050518");
        assertEquals("志愿者已存在，是否加入当前组织", p.text("dialog_message"));
        p.tap("dialog_ok").waitMs(WAIT);
        assertEquals("加入成功", p.toast());
        assertTrue(inOrg("v20"));

        openAdd();
        // add_as_vid switches the second field from ID number to volunteer number.
        p.tap("add_as_vid");
        assertEquals("请输入志愿者编号", ((android.widget.TextView) p.find("card_number")).getHint().toString());
        check("Anna Smith", "ZY999999");
        assertEquals("志愿者不存在", p.toast());
        check("Anna", "ZY330201");
        assertEquals("姓名与志愿者编号不匹配", p.toast());
        // A matching name and number bring up the join dialog; cancel leaves v21 out and ok puts
        // v21 in.
        check("Anna Smith", "ZY330201").tap("dialog_cancel");
        assertFalse(inOrg("v21"));
        check("Anna Smith", "ZY330201").tap("dialog_ok").waitMs(WAIT);
        assertTrue(inOrg("v21"));
    }

    @Test
    public void editsAVolunteerFromTheProfile() {
        p.open(VolunteerData.class, Collections.singletonMap("_id", "v2"));
        p.waitMs(WAIT).tap("edit").waitMs(WAIT);
        assertTrue(p.current() instanceof EditVolunteer);
        // On edit the name stays locked, but v2's phone can be changed.
        assertFalse(p.find("edtYzm").isEnabled());
        assertTrue(p.find("phone_number").isEnabled());
        p.type("phone_number", "").tap("submit");
        assertEquals("未填写手机号", p.toast());
        p.type("phone_number", "13911112222");
        p.tap("lin_political_outlook").tapText("中国共产党党员").tap("tv_confirm");
        p.tap("submit").waitMs(WAIT);
        assertEquals("提交成功", p.toast());
        p.waitMs(WAIT);
        assertTrue(p.current() instanceof VolunteerData);
        assertEquals("13911112222", p.text("phone_number"));
        assertEquals("中国共产党党员", p.text("political_status"));
        assertEquals("01", vol("v2").get("political"));
    }

    @Test
    public void phoneOfABoundAccountIsLocked() {
        p.open(VolunteerData.class, Collections.singletonMap("_id", "v1"));
        p.waitMs(WAIT).tap("edit").waitMs(WAIT);
        // v1's phone field is locked, whereas v2's was editable in the test above.
        assertFalse(p.find("phone_number").isEnabled());
    }

    @Test
    public void deletesAVolunteerFromTheOrganisationAfterConfirming() {
        p.open(VolunteerData.class, Collections.singletonMap("_id", "v3"));
        p.waitMs(WAIT).tap("edit").waitMs(WAIT).tap("volunteer_del");
        assertEquals("确定删除志愿者？", p.text("dialog_message"));
        p.tap("dialog_cancel").waitMs(WAIT);
        assertTrue(inOrg("v3"));
        p.tap("volunteer_del").tap("dialog_ok").waitMs(WAIT);
        assertEquals("提交成功", p.toast());
        assertFalse(inOrg("v3"));
        // Confirming the delete also finishes the edit screen.
        assertFalse(p.current() instanceof EditVolunteer);
    }

    @Test
    public void joinRequestsArePassedOrRefused() {
        p.open(VolunteerAuditingList.class, null);
        p.waitMs(WAIT);
        assertEquals("待审核", p.text("tvFilter"));
        assertEquals(2, p.rows("listView").getCount());
        // tapText clicks the first shown 通过 found depth-first; that passes j2, v21's request, and
        // adds v21 to 101.
        p.tapText("通过").waitMs(WAIT);
        assertEquals("已通过", p.text("status"));
        assertEquals("1", join("j2"));
        assertTrue(inOrg("v21"));

        p.tapText("郑凯").waitMs(WAIT);
        assertTrue(p.current() instanceof VolunteerAuditingData);
        assertEquals("郑凯", p.text("name"));
        // cance refuses the request from the detail page and returns to the list; with both
        // requests handled, the pending list shows its empty view.
        p.tap("cance").waitMs(WAIT);
        assertTrue(p.current() instanceof VolunteerAuditingList);
        assertEquals("2", join("j1"));
        assertFalse(inOrg("v20"));
        assertEquals(View.VISIBLE, p.find("lin_nodata").getVisibility());

        // a refused request can still be passed from its page
        p.tap("filterBtn").tapText("已拒绝").waitMs(WAIT);
        assertEquals(2, p.rows("listView").getCount());
        p.tapText("郑凯").waitMs(WAIT);
        // Submit on a refused request's page passes it and puts v20 into 101.
        p.tap("submit").waitMs(WAIT);
        assertTrue(inOrg("v20"));
    }

    @Test
    public void volunteersAwaitingEvaluationOpenTheirSignInRecord() {
        p.open(VolunteerEvaluateList.class, null);
        p.waitMs(WAIT);
        assertEquals(3, p.rows("listView").getCount());
        assertEquals("社区敬老院探访", p.text("activity_name"));
        p.tapText("王芳").waitMs(WAIT);
        assertTrue(p.current() instanceof VolunteerSignDetails);
        // The tapped row hands its record id, df1, to the sign-in details screen as the
        // durationflowid extra.
        assertEquals("df1", p.current().getIntent().getStringExtra("durationflowid"));
    }
}
