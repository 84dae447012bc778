/*
 * Robolectric tests that drive the recruit screens through a Phone helper, tapping and typing into
 * views by their id names, then check both the screen and the backend's "recruits", "signups" and
 * "messages" records. Each test gets a new admin-logged-in Phone from setUp, so no state carries
 * between tests. Inside a test, p.backend.reset() comes before a record is reused after an earlier
 * step already changed its status. The open, recruit and title helpers cover the repeated steps:
 * launch a screen with one extra and wait, fetch a recruit by _id, and read a row's name.
 */
package com.teltator.zyh_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.netease.nimlib.sdk.NimServer;
import com.teltator.zyh_admin.activity.ChoiceVolunteerList;
import com.teltator.zyh_admin.activity.CommentActivity;
import com.teltator.zyh_admin.activity.recruit.AddRecruit;
import com.teltator.zyh_admin.activity.recruit.RecruitData;
import com.teltator.zyh_admin.activity.recruit.RecruitOrgInfo;
import com.teltator.zyh_admin.activity.recruit.RejectRecruit;
import com.teltator.zyh_admin.activity.recruit.SubRecruit;
import com.teltator.zyh_admin.activity.recruit.VolunteerRecruitData;
import com.teltator.zyh_admin.activity.recruit.VolunteerRecruitList;
import com.teltator.zyh_admin.bean.RecruitListBean;
import com.teltator.zyh_admin.flutter.MainFlutterActivity;
import com.teltator.zyh_admin.listviewdemo.SmoothListView;
import com.teltator.zyh_admin.map.PoiSearchDemo;
import com.teltator.zyh_admin.wangyiim.ui.P2PMessageActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import device.Device;
import device.Phone;

/** The recruit tab and the recruit screens, driven as a user would, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class RecruitTest {
    /**
     * Milliseconds passed to waitMs after each step that loads or saves, so the screen has its
     * reply before the asserts read it.
     */
    static final long WAIT = 800;
    /**
     * The phone under test, replaced before every test; every helper below reads through it.
     */
    Phone p;

    @Before
    public void setUp() {
        // Each test starts from a new phone, logged in as admin with the area data already stored.
        p = new Phone().logInAsAdmin().storeAreaData();
    }

    /**
     * The stored recruit with that _id as a field map, or null once it is deleted, as the draft
     * test's final assert expects.
     */
    Map<String, Object> recruit(String id) {
        return p.backend.find("recruits", "_id", id);
    }

    String title(int row) {
        // Casts the adapter item to RecruitListBean.DataBean, so this works only while the
        // "listView" on screen holds recruit rows.
        return ((RecruitListBean.DataBean) p.rows("listView").getItem(row)).getName();
    }

    Phone open(Class<? extends android.app.Activity> c, String key, String value) {
        // A single extra is enough for every screen opened here; the wait lets the screen's first
        // load finish, and the phone is returned for chaining.
        p.open(c, Collections.singletonMap(key, value));
        return p.waitMs(WAIT);
    }

    @Test
    public void tabListsPagesFiltersAndOpensTheFlutterPages() {
        p.open(MainActivity.class, null);
        p.tap("tab_recruit").waitMs(WAIT);
        // The first page holds 10 rows.
        assertEquals(10, p.rows("listView").getCount());
        assertEquals("文明交通劝导第6期", title(0));
        // Reads the status label in the second visible row, not the adapter, so this checks what
        // is drawn.
        assertEquals("已审核", ((android.widget.TextView) ((ListView) p.find("listView")).getChildAt(1).findViewById(R.id.status)).getText().toString());
        ((SmoothListView) p.find("listView")).startLoadMore();
        p.waitMs(WAIT);
        assertEquals(12, p.rows("listView").getCount());

        // The status filter narrows the list to the 2 recruits waiting for review.
        p.tap("serviceBtn").tapText("待审核").waitMs(WAIT);
        assertEquals(2, p.rows("listView").getCount());
        // Sorting oldest first puts the r2 recruit at the top, and the filter label follows the
        // choice.
        p.tap("filterBtn").tapText("最早发布").waitMs(WAIT);
        assertEquals("敬老院探访", title(0));
        assertEquals("最早发布", p.text("tvFilter"));

        // A row tap opens the Flutter page on route "/zm" and passes the row's _id, here r2 from
        // the filtered list.
        p.item("listView", 0);
        assertTrue(p.current() instanceof MainFlutterActivity);
        assertEquals("/zm", ((MainFlutterActivity) p.current()).getInitialRoute());
        assertEquals("r2", p.current().getIntent().getStringExtra("_id"));
        p.back().tap("iv_add_recruit");
        assertEquals("/RecruitmentActivitiesNew", ((MainFlutterActivity) p.current()).getInitialRoute());

        // The search takes its keyword from search_edit_text and runs on btnRight; "图书" leaves a
        // single row.
        p.back().tap("newpassword").type("search_edit_text", "图书").tap("btnRight").waitMs(WAIT);
        assertEquals(1, p.rows("listView").getCount());
        assertEquals("图书馆整理", title(0));
    }

    @Test
    public void reviewerApprovesOrRejectsAWaitingRecruit() {
        open(RecruitData.class, "_id", "r2");
        assertEquals("敬老院探访", p.text("recruit_name"));
        assertEquals("审核通过", p.text("submit"));
        // Approving needs the confirm dialog; afterwards the status is 2 and the reviewer's name
        // is stored on the recruit.
        p.tap("submit").tap("dialog_ok").waitMs(WAIT);
        assertEquals(2L, ((Number) recruit("r2").get("status")).longValue());
        assertEquals("陈晓明", recruit("r2").get("authorname"));
        // No current activity means the detail screen finished itself after the approval.
        assertNull(p.current());

        // r2 is already approved, so the backend is reset before the reject path is tried on it
        // again.
        p.backend.reset();
        open(RecruitData.class, "_id", "r2");
        // Rejecting goes through a reason picker; accepting it as shown stores status 4 with that
        // reason.
        p.tap("cance").tap("tv_confirm").waitMs(WAIT);
        assertEquals(4L, ((Number) recruit("r2").get("status")).longValue());
        assertEquals("活动信息不完整", recruit("r2").get("authreason"));
    }

    @Test
    public void publisherRevokesAWaitingRecruitAndEndsARunningOne() {
        open(RecruitData.class, "_id", "r3");
        assertEquals("撤销", p.text("reback"));
        // Revoking a waiting recruit returns it to status 0.
        p.tap("reback").tap("dialog_ok").waitMs(WAIT);
        assertEquals(0L, ((Number) recruit("r3").get("status")).longValue());

        open(RecruitData.class, "_id", "r1");
        assertEquals("结束活动", p.text("cance"));
        // Ending takes a confirm and then a reason picker; status becomes 3 and the chosen reason
        // is stored as endReason.
        p.tap("cance").tap("dialog_ok").tap("tv_confirm").waitMs(WAIT);
        assertEquals(3L, ((Number) recruit("r1").get("status")).longValue());
        assertEquals("天气原因", recruit("r1").get("endReason"));
        // an ended recruit shows its reason and can no longer be ended
        open(RecruitData.class, "_id", "r1");
        assertEquals("活动已结束", p.text("cance"));
        assertEquals("天气原因", p.text("endreason"));
    }

    @Test
    public void recruitDetailLeadsToCopySignOrgProfileCallAndMessages() {
        open(RecruitData.class, "_id", "r1");
        // The call needs a confirm; the dial intent leaves the app and is caught in p.outside with
        // a tel: URI.
        p.tap("re_phone").tap("dialog_ok");
        assertEquals("tel:13800138000", p.outside.intent.getData().toString());
        // Copying opens AddRecruit filled from r1; okIfAsked handles a question that may come up
        // first.
        p.tap("ll_copy").tap("dialog_ok").waitMs(WAIT);
        okIfAsked();
        assertTrue(p.current() instanceof AddRecruit);
        assertEquals("社区环保宣传", p.text("recruit_name"));
        assertEquals("环境保护", p.text("tv_campaign_type"));
        // Back from the copy form, the sign button opens AddSign after its own confirm.
        p.back().tap("ll_made_sign").tap("dialog_ok").waitMs(WAIT);
        assertTrue(p.current() instanceof com.teltator.zyh_admin.activity.sign.AddSign);
        p.back().back(); // the agreement, then the screen
        // The organisation row opens RecruitOrgInfo for the recruit's organisation.
        p.tap("lin_choice_org").waitMs(WAIT);
        assertTrue(p.current() instanceof RecruitOrgInfo);
        assertEquals("西湖区志愿者协会", p.text("org_name"));
        assertEquals("12", p.text("tv_person")); // the organisation's volunteers, as home counts them
        // The organisation name opens its description.
        p.tap("tv_orgname");
        assertTrue(p.text("xiangqing").startsWith("西湖区志愿者协会成立于2010年"));
        p.back().back();

        // Comments open with the 1 stored message; a second tap there opens an input dialog, and
        // sending adds a row, 1 + 1 = 2.
        p.tap("llComment").waitMs(WAIT);
        assertTrue(p.current() instanceof CommentActivity);
        assertEquals(1, p.rows("listView").getCount());
        p.tap("llComment").type("dialog_input", "不需要，现场提供").tap("dialog_ok").waitMs(WAIT);
        assertEquals(2, p.rows("listView").getCount());
        // The sent message is stored with zyz_type "department".
        assertEquals("department", p.backend.find("messages", "content", "不需要，现场提供").get("zyz_type"));
    }

    @Test
    public void detailChatsWithThePublisherAndSharesTheLink() throws Exception {
        p.open(MainActivity.class, null); // the main screen logs in to IM
        p.waitMs(WAIT);
        open(RecruitData.class, "_id", "r1");
        // The chat button opens the IM conversation with the publisher; a sent text shows as
        // sender id, colon, text.
        p.tap("llChat").waitMs(WAIT);
        assertTrue(p.current() instanceof P2PMessageActivity);
        p.type("editTextMessage", "你好").tap("buttonSendMessage").waitMs(WAIT);
        assertTrue(p.screen().contains("sys1: 你好"));
        p.back();
        // The share button opens the panel, and the device's "share" command picks WEIXIN; the
        // newest ShareAction entry is the share just made.
        p.tap("right_item_img");
        Device.COMMANDS.get("share").run(p, "WEIXIN");
        ShareAction shared = ShareAction.SHARES.get(ShareAction.SHARES.size() - 1);
        assertEquals("WEIXIN", String.valueOf(shared.platform));
        assertTrue(((UMWeb) shared.media).url.endsWith("?id=r1"));
    }

    @Test
    public void signupsAreFilteredApprovedAndRejectedWithAReason() {
        // r1 has 4 signups, 2 of them waiting.
        open(VolunteerRecruitList.class, "recruitid", "r1");
        assertEquals(4, p.rows("listView").getCount());
        p.tap("filterBtn").tapText("待审核").waitMs(WAIT);
        assertEquals(2, p.rows("listView").getCount());
        // the row's status button approves at once
        p.tap("status").waitMs(WAIT);
        // The first waiting row is s1, and its status button sets it to 1 at once.
        assertEquals(1L, ((Number) p.backend.find("signups", "_id", "s1").get("status")).longValue());

        // The second waiting row is s4, which opens in VolunteerRecruitData.
        p.item("listView", 1).waitMs(WAIT);
        assertTrue(p.current() instanceof VolunteerRecruitData);
        assertEquals("陈静", p.text("name"));
        p.tap("cance");
        // nothing is sent before a reason is chosen
        assertEquals(0L, ((Number) p.backend.find("signups", "_id", "s4").get("status")).longValue());
        p.tap("tv_confirm").waitMs(WAIT);
        // Accepting the reason picker rejects s4 with status 2 and stores the reason as remark.
        assertEquals(2L, ((Number) p.backend.find("signups", "_id", "s4").get("status")).longValue());
        assertEquals("报名人数已满", p.backend.find("signups", "_id", "s4").get("remark"));
        // After the rejection the detail closes and the list shows again.
        assertTrue(p.current() instanceof VolunteerRecruitList);

        // A volunteer opened by _id shows that volunteer's name.
        open(ChoiceVolunteerList.class, "_id", "v1");
        assertEquals("王芳", p.text("name"));
    }

    /** Confirms the question the app asks (the agreement, or a recruiting period already over), if it asks one. */
    void okIfAsked() {
        android.app.Dialog d = p.dialog();
        // Taps only when a dialog exists and its OK button is present and shown, so a test can
        // call this whether or not a question came up.
        if (d != null && d.findViewById(R.id.dialog_ok) != null && d.findViewById(R.id.dialog_ok).isShown()) p.tap("dialog_ok");
    }

    /** Fills the new-recruit form up to the details, with a picture and a place picked on the map. */
    void fillForm() throws Exception {
        okIfAsked();
        // Permissions are granted before the album is used; the picked drawable becomes the
        // recruit picture.
        p.grant().tap("ivtips").tap("photo_album").pick(new File("src/main/res/drawable/vol_head_icon.png")).waitMs(WAIT);
        p.type("recruit_name", "植树节义务植树").type("recruit_nub", "30");
        // The type grid's item 1 is the type later stored as acttype "t2".
        p.tap("campaign_type").item("image_gv", 1).tap("complete");
        // Each picker is accepted with the value it shows, which gives the organisation, place and
        // recruit mode checked below.
        p.tap("lin_choice_org").tap("tv_confirm").tap("choice_place").tap("tv_confirm").tap("recruit_open").tap("passport");
        assertEquals("西湖区志愿者协会", p.text("tv_choice_org"));
        assertEquals("浙江省杭州市西湖区", p.text("place_name"));
        assertEquals("按天招募", p.text("tv_open_registry"));
        // Puts the phone at fixed coordinates; detailed_address is tapped twice with a wait after
        // each, and the place search is open after the second.
        Device.COMMANDS.get("locate").run(p, "30.2775 120.1305");
        p.tap("detailed_address").waitMs(WAIT).tap("detailed_address").waitMs(WAIT);
        assertTrue(p.current() instanceof PoiSearchDemo);
        // The first nearby place is picked and submitted back to the form.
        p.item("listView", 0).tap("submit");
        for (String row : new String[]{"recruit_start", "recruit_end", "campaign_start", "campaign_end"}) {
            // Each date picker is accepted with the date it shows.
            p.tap(row).tap("tv_confirm");
        }
    }

    @Test
    public void publishingANewRecruitChecksItsFieldsAndSaves() throws Exception {
        // MainActivity is opened first; per the chat test, the main screen logs in to IM.
        p.open(MainActivity.class, null);
        p.waitMs(WAIT);
        // An empty recruitData opens a blank form.
        open(AddRecruit.class, "recruitData", "");
        okIfAsked();
        // Submitting the empty form stops at the first check, the missing picture.
        p.tap("submit");
        assertEquals("未上传活动图片", p.toast());
        fillForm();
        assertTrue(p.text("tv_detailed_address").length() > 0);
        // Details must be longer than 32 characters, so two characters are refused.
        p.type("et_info", "植树").tap("submit");
        assertEquals("招募活动详情必须大于32字", p.toast());
        p.type("et_info", "三月植树节，组织志愿者到西湖区绿道义务植树，请穿运动鞋，自带水杯，现场提供工具和午餐，欢迎报名。").tap("submit");
        okIfAsked();
        p.waitMs(WAIT);
        Map<String, Object> r = p.backend.find("recruits", "name", "植树节义务植树");
        // A submitted recruit has status 1; acttype and demandnum come from the grid choice and
        // the count typed in fillForm.
        assertEquals(1L, ((Number) r.get("status")).longValue());
        assertEquals("t2", r.get("acttype"));
        assertEquals(30L, ((Number) r.get("demandnum")).longValue());
        assertEquals(1L, ((Number) r.get("rectype")).longValue());
        assertEquals("330106", r.get("county"));
        // picpath names a file the backend received, so the picture was uploaded.
        assertTrue(p.backend.file(String.valueOf(r.get("picpath"))) != null);
        assertEquals("提交成功", p.toast());
    }

    @Test
    public void aNewRecruitShowsNoPlaceWhenTheOrganisationHasNoAreaNames() {
        // Logs in again with the three trailing arguments null; with that login the new form shows
        // an empty place.
        VApp.me.loginCenter.logIn("1", "101", "西湖区志愿者协会", "330000", "330100", "330106", null, null, null);
        open(AddRecruit.class, "recruitData", "");
        okIfAsked();
        assertEquals("", p.text("place_name"));
    }

    @Test
    public void aDraftIsEditedSavedAndSubmittedOrDeleted() {
        open(SubRecruit.class, "_id", "r4");
        assertEquals("周末义诊", p.text("recruit_name"));
        // The draft is renamed and saved with the cance button after group_chat_btn is tapped.
        p.type("recruit_name", "周末社区义诊").tap("group_chat_btn").tap("cance");
        // its recruiting period is over: the app asks before saving
        assertEquals("招募时间已过，确定新增活动吗?", p.text("dialog_message"));
        p.tap("dialog_ok").waitMs(WAIT);
        assertEquals("周末社区义诊", recruit("r4").get("name"));
        // A saved draft stays at status 0, and the IM team teamr4 then includes sys1.
        assertEquals(0L, ((Number) recruit("r4").get("status")).longValue());
        assertTrue(NimServer.getTeam("teamr4").hasMember("sys1"));

        open(SubRecruit.class, "_id", "r4");
        // Submitting applies the same 32-character rule to the details as a new recruit.
        p.type("et_info", "太短").tap("submit");
        assertEquals("招募活动详情必须大于32字", p.toast());
        // A long enough text plus the confirm submits the draft, giving status 1.
        p.type("et_info", "周末在社区卫生服务中心开展义诊，需要志愿者协助引导居民排队、登记信息、维持秩序，欢迎报名参加。").tap("submit").tap("dialog_ok").waitMs(WAIT);
        assertEquals(1L, ((Number) recruit("r4").get("status")).longValue());

        // r4 was submitted, so the backend is reset before the delete path uses it as a draft
        // again.
        p.backend.reset();
        open(SubRecruit.class, "_id", "r4");
        p.tap("delete").tap("dialog_ok").waitMs(WAIT);
        // Deleting removes the record entirely, so the lookup returns null.
        assertNull(recruit("r4"));
    }

    @Test
    public void aRejectedRecruitShowsWhyAndIsResubmitted() {
        open(RejectRecruit.class, "_id", "r5");
        // A rejected recruit first shows its rejection reason in a dialog; after OK the reason
        // stays on the form.
        assertEquals("活动信息不完整", p.text("dialog_message"));
        p.tap("dialog_ok");
        assertEquals("活动信息不完整", p.text("authreason"));
        // A count of 0 is refused as not a positive integer.
        p.type("recruit_nub", "0").tap("submit").waitMs(WAIT);
        assertEquals("招募人数须为正整数", p.toast());
        // With 25 the resubmit goes through, giving status 1 and demandnum 25.
        p.type("recruit_nub", "25").tap("submit").waitMs(WAIT);
        assertEquals(1L, ((Number) recruit("r5").get("status")).longValue());
        assertEquals(25L, ((Number) recruit("r5").get("demandnum")).longValue());
    }
}
