/*
 * Covers credit-hour and honour-hour screens, each opened directly with the intent extras it
 * reads, built as key-value pairs by `extras`. Every test starts from a fresh admin `Phone` and
 * its seeded backend, acts on the screen, then checks both the view text and the backend rows the
 * action wrote. `row` finds a row by `_id`, and `lastHonour` takes the newest honour row by table
 * order. `rows` counts either a list or a recycler, so one assertion style serves both. The tests
 * follow the screens' order of checks: each submit is tried with one missing input at a time, and
 * its toast is expected before the next input is filled.
 */
package com.teltator.zyh_admin;

import static backend.Backend.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teltator.zyh_admin.activity.AddHonor;
import com.teltator.zyh_admin.activity.CreditHours;
import com.teltator.zyh_admin.activity.ExamineHonorHoursList;
import com.teltator.zyh_admin.activity.HonorHours;
import com.teltator.zyh_admin.activity.ImageActivity;
import com.teltator.zyh_admin.activity.VolunteerHonor2Details;
import com.teltator.zyh_admin.activity.VolunteerHonorDetails;
import com.teltator.zyh_admin.activity.VolunteerSignDetails;
import com.teltator.zyh_admin.activity.WebActivity;
import com.teltator.zyh_admin.activity.home.CreditHoursVerifingStartActivity;
import com.teltator.zyh_admin.activity.home.CreditHoursVerifyActivity;
import com.teltator.zyh_admin.activity.home.CreditHoursVerifyRejectActivity;
import com.teltator.zyh_admin.activity.volunteer.AddHonorVolunteer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import device.Phone;

/** Credit hours (by year, a record's deductions, review) and honour hours (list, add, review), against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HoursTest {
    /**
     * A relative path, resolved against the test run's working directory, to an image from the
     * app's resources used as the picked photo.
     */
    static final File PHOTO = new File("src/main/res/drawable/vol_head_icon.png");
    Phone p;

    @Before
    public void setUp() {
        p = new Phone();
        // the session the login screen leaves
        p.logInAsAdmin();
    }

    /**
     * Reads the arguments as key, value pairs, so `extras("year", "2024")` gives {year=2024}. An
     * odd count throws on the last key.
     */
    static Map<String, String> extras(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    Map<String, Object> row(String table, String id) {
        return p.backend.find(table, "_id", id);
    }

    /**
     * Relies on inserts appending to the table, and throws on an empty table.
     */
    Map<String, Object> lastHonour() {
        List<Map<String, Object>> t = p.backend.table("honorhours");
        return t.get(t.size() - 1);
    }

    /** Rows of a list (without its header and footer) or of a recycler. */
    int rows(String id) {
        View v = p.find(id);
        // A recycler is counted through its adapter. Any other list goes through
        // `p.rows(...).getCount()`, which per the comment above leaves out header and footer.
        if (v instanceof RecyclerView) return ((RecyclerView) v).getAdapter().getItemCount();
        return p.rows(id).getCount();
    }

    /**
     * Throws if the current screen has no view with that id.
     */
    boolean gone(int id) {
        return p.current().findViewById(id).getVisibility() == View.GONE;
    }

    @Test
    public void creditHoursByYearOpenTheSignRecord() {
        p.open(CreditHours.class, extras("volunteerid", "v1"));
        p.waitIdle();
        // The screen opens on the clock's current year, so this expectation is computed and not
        // fixed.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), p.text("tv_year"));
        // The year list is picked by index: 2024 − 2014 = 10. The assertion that `tv_year` then
        // reads 2024 shows the list starts at 2014, and 2023 is index 9.
        p.tap("serviceBtn").item("year_list", 2024 - 2014).waitIdle();
        assertEquals("2024", p.text("tv_year"));
        assertEquals(2, rows("listView"));
        assertEquals("社区敬老院探访", p.text("activity_name"));
        assertEquals("+3.00", p.text("credit_hours_num"));

        p.tap("serviceBtn").item("year_list", 2023 - 2014).waitIdle();
        assertEquals(1, rows("listView"));
        // The single 2023 record shows +0.00 and its details read 已扣减, which makes it a deducted
        // record.
        assertEquals("+0.00", p.text("credit_hours_num"));
        p.item("listView", 0).waitIdle();
        assertTrue(p.current() instanceof VolunteerSignDetails);
        assertEquals("西湖景区文明引导", p.text("activity_name"));
        assertEquals("已扣减", p.text("credit_data"));
        assertEquals("服务时长虚报", p.text("reason"));
        assertEquals("签到位置异常", p.text("labels"));
    }

    @Test
    public void deductsASignRecordAsksForItBackAndOpensTheEvaluation() {
        p.open(VolunteerSignDetails.class, extras("durationflowid", "df1", "year", "2024"));
        p.waitIdle();
        assertEquals("+4.0", p.text("credit_time"));
        assertEquals("信用总时数", p.text("credit_data"));
        // Deducting sets the record's offsetstate to "2", lowers the volunteer's credit total to
        // 36.0, and hides the deduct button.
        p.tap("delete_hours").tap("tv_confirm").waitIdle();
        assertEquals("2", str(row("credithours", "df1").get("offsetstate")));
        assertEquals("36.0", str(row("volunteers", "v1").get("creditduration")));
        assertEquals("已扣减", p.text("credit_data"));
        assertEquals("未实际参加服务", p.text("reason"));
        assertTrue(gone(R.id.delete_hours));

        // An empty recovery reason is refused with a toast. A typed one is stored on the record,
        // moves offsetstate to "4", and relabels the button 等待撤销审核.
        p.tap("recovery_reason").tap("dialog_ok");
        assertEquals("请输入恢复理由", p.toast());
        p.type("dialog_input", "志愿者补交了签到照片").tap("dialog_ok").waitIdle();
        assertEquals("等待撤销审核", p.text("recovery_reason"));
        assertEquals("志愿者补交了签到照片", row("credithours", "df1").get("recoveryreason"));
        assertEquals("4", str(row("credithours", "df1").get("offsetstate")));

        p.tap("ll_evaluate");
        assertTrue(p.current() instanceof WebActivity);
        assertEquals("志愿者评价", p.current().getIntent().getExtras().getString("title"));
        // The evaluation page's URL ends with the admin id and the record id df1.
        assertTrue(p.current().getIntent().getExtras().getString("url").endsWith("?app_zyzid=1&id=df1"));
    }

    @Test
    public void honourHoursListAndRecordDetails() {
        p.open(HonorHours.class, extras("volunteerid", "v2", "idcard", "330106199002111011", "idcardtype", "1", "volunteerName", "李娜"));
        p.waitIdle();
        assertEquals(2, rows("listView"));
        // The first `tvNum` belongs to a withdrawn record, drawn with the strike-through paint
        // flag.
        TextView withdrawn = (TextView) p.find("tvNum");
        assertEquals("+1.5", withdrawn.getText().toString());
        assertTrue((withdrawn.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // Row 1 is a guarantee-letter import, which opens the second details screen rather than
        // the first.
        p.item("listView", 1).waitIdle();
        assertTrue(p.current() instanceof VolunteerHonor2Details);
        assertEquals("李娜", p.text("v_name"));
        assertEquals("担保书导入", p.text("c_type"));
        assertEquals("+2.0", p.text("credit_time"));
        assertEquals("查看组织担保书", p.text("name_activity"));

        p.open(VolunteerHonorDetails.class, extras("durationflowid", "h1"));
        p.waitIdle();
        // The volunteer's name and id number are joined with "|".
        assertEquals("李娜|330106199002111011", p.text("tv_user"));
        assertEquals("陈晓明|西湖区志愿者协会", p.text("tv_admin"));
        p.tap("guarantee");
        assertTrue(p.current() instanceof ImageActivity);
        assertEquals("组织担保书", p.text("title_textView"));
    }

    @Test
    public void addsHonourHoursForTheVolunteerWithAGuaranteeLetter() throws Exception {
        p.open(HonorHours.class, extras("volunteerid", "v1", "idcard", "330106199001101000", "idcardtype", "1", "volunteerName", "王芳"));
        p.waitIdle().tap("tv_add");
        assertTrue(p.current() instanceof AddHonorVolunteer);
        assertEquals("王芳", p.text("et_name"));
        // The form checks in a fixed order: agreement, then hours, then a linked activity or
        // letter. Each submit reports only the first gap.
        p.tap("submit");
        assertEquals("请勾选须知", p.toast());
        p.tap("cbx_agree").tap("submit");
        assertEquals("请输入荣誉时数", p.toast());
        p.type("et_honor_hours", "3").type("reason", "社区义诊服务").tap("submit");
        assertEquals("请选择关联活动或上传组织担保书", p.toast());

        // "no linked activity": the guarantee letter is asked for instead
        p.tap("lin_relation_activity").waitIdle().tap("lin_relation_activity").tap("dialog_ok");
        // Choosing no linked activity keeps the form open and hides the activity date.
        assertTrue(p.current() instanceof AddHonorVolunteer);
        assertTrue(gone(R.id.activity_time));
        // The upload path needs the permission granted first.
        p.grant().tap("updata_photo").tap("photo_album").pick(PHOTO).waitIdle();
        p.tap("submit").waitIdle();
        assertEquals("提交成功", p.toast());
        assertTrue(p.current() instanceof HonorHours);
        Map<String, Object> h = lastHonour();
        assertEquals("v1", h.get("zyzid"));
        assertEquals("3.0", str(h.get("value")));
        assertEquals("0", str(h.get("status")));
        String pic = str(h.get("picpath"));
        // The stored picture path is `Backend.IMG` followed by a name the backend holds a file
        // for, so the upload really reached it.
        assertTrue(pic.startsWith(Backend.IMG) && p.backend.file(pic.substring(Backend.IMG.length())) != null);
    }

    /** The volunteer form with a linked sign activity (the first in the list) and its date. */
    void addLinkedToTheFirstActivity() {
        p.open(AddHonorVolunteer.class, extras("volunteerid", "v1", "idcard", "330106199001101000", "idcardtype", "1", "volunteerName", "王芳"));
        p.type("et_honor_hours", "2").type("reason", "活动补录").tap("cbx_agree");
        // Linking an activity hides the photo upload, and submitting then asks for the activity
        // date.
        p.tap("lin_relation_activity").waitIdle().item("listView", 0);
        assertTrue(gone(R.id.updata_photo));
        p.tap("submit");
        assertEquals("请选择活动时间", p.toast());
        p.tap("activity_time").tap("tv_confirm").tap("submit").waitIdle();
    }

    @Test
    public void honourHoursOfASignActivityNeedItsDateAndAreAddedOnce() {
        addLinkedToTheFirstActivity();
        assertEquals("提交成功", p.toast());
        Map<String, Object> h = lastHonour();
        // The activity's title is copied into `activityname`. The date matches year-month-day with
        // one or two digits each, for example 2024-5-1 or 2024-05-01.
        assertEquals(p.backend.find("signacts", "_id", h.get("activityid")).get("title"), h.get("activityname"));
        assertTrue(str(h.get("time")).matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
        // Adding the same activity a second time is refused with a toast, and the table keeps its
        // size.
        int count = p.backend.table("honorhours").size();
        addLinkedToTheFirstActivity();
        assertEquals("该志愿者已添加过该活动的荣誉时数", p.toast());
        assertEquals(count, p.backend.table("honorhours").size());
    }

    @Test
    public void addHonourFormChecksTheCardAndDropsAPickWhenTheNumberChanges() throws Exception {
        p.open(AddHonor.class, null);
        // "12345" fails the id-number check for the default card type. After switching to the Hong
        // Kong card, the same number passes, and the next missing input is reported.
        p.tap("cbx_agree").type("et_name", "陈静").type("card_number", "12345")
                .type("et_honor_hours", "2").type("reason", "补录敬老服务").tap("submit");
        assertEquals("证件号码格式不正确", p.toast());
        p.tap("lin_idcard").tap("hk_idcard");
        assertEquals("香港居民身份证", p.text("idcard"));
        p.tap("submit");
        assertEquals("请选择关联活动或上传组织担保书", p.toast());

        // a picked volunteer's id type is named as it is
        p.backend.insert("volunteers", Backend.map("_id", "v30", "name", "何嘉欣", "idcard", "H1234567", "idcardtype", 3,
                "political", "13", "depts", java.util.Arrays.asList("101"), "createtime", System.currentTimeMillis()));
        p.tap("add_volun").waitIdle().item("listView", 0);
        assertEquals("H1234567", p.text("card_number"));
        assertEquals("香港居民身份证", p.text("idcard"));
        // `newpassword` opens the name search. The first result fills an ordinary resident id
        // number and type.
        p.tap("add_volun").waitIdle().tap("newpassword").type("search_edit_text", "陈静").tap("btnRight").waitIdle();
        p.item("listView", 0);
        assertTrue(p.current() instanceof AddHonor);
        assertEquals("330106199005141044", p.text("card_number"));
        assertEquals("居民身份证", p.text("idcard"));
        p.tap("lin_relation_activity").waitIdle().tap("lin_relation_activity").tap("dialog_ok");
        p.grant().tap("updata_photo").tap("photo_album").pick(PHOTO).waitIdle();
        assertEquals("图片上传成功", p.toast());

        // another volunteer's number: the picked volunteer is not sent, and the server matches the name to the number
        p.type("card_number", "330106199006151055").tap("submit").waitIdle();
        // The server refuses a name and number that belong to different volunteers. With the
        // matching number one row is added, tied to v5 with the typed remark.
        assertEquals("姓名与证件号码不匹配", p.toast());
        int before = p.backend.table("honorhours").size();
        p.type("card_number", "330106199005141044").tap("submit").waitIdle();
        assertEquals("提交成功", p.toast());
        assertEquals(before + 1, p.backend.table("honorhours").size());
        assertEquals("v5", lastHonour().get("zyzid"));
        assertEquals("补录敬老服务", lastHonour().get("remark"));
    }

    @Test
    public void anotherLinkedActivityAsksForItsOwnDate() {
        // Gives activity a6 a May 2024 range before the form lists it.
        p.backend.update("signacts", "_id", "a6", Backend.map("actstarttime", "2024-05-01", "actendtime", "2024-05-31"));
        p.open(AddHonor.class, null);
        p.tap("cbx_agree").type("et_name", "陈静").type("card_number", "330106199005141044")
                .type("et_honor_hours", "2").type("reason", "补录敬老服务");
        p.tap("lin_relation_activity").waitIdle().item("listView", 0);
        p.tap("activity_time").tap("tv_confirm");
        // the second activity ran in May 2024: the first one's date is not kept for it
        p.tap("lin_relation_activity").waitIdle().item("listView", 1);
        // Picking a second activity clears the date chosen for the first, so submitting asks for a
        // date again.
        assertEquals("", p.text("tv_activity_time"));
        p.tap("submit");
        assertEquals("请选择活动时间", p.toast());
        p.tap("activity_time").tap("tv_confirm").tap("submit").waitIdle();
        assertEquals("提交成功", p.toast());
        assertEquals("a6", lastHonour().get("activityid"));
        // The date confirmed without changes falls in May 2024, inside a6's range.
        assertTrue(str(lastHonour().get("time")).startsWith("2024-05-"));
    }

    @Test
    public void passesAndRefusesPendingHonourHours() {
        p.open(ExamineHonorHoursList.class, null);
        p.waitIdle();
        assertEquals(2, rows("listView"));
        assertEquals("陈静  |  330106199005141044", p.text("name"));
        // Passing the first pending entry sets `h4` to status "1", leaves v5's honour total at
        // 2.5, and removes the row from the list.
        p.tap("pass").waitIdle();
        assertEquals("1", str(row("honorhours", "h4").get("status")));
        assertEquals("2.5", str(row("volunteers", "v5").get("hisduration")));
        assertEquals(1, rows("listView"));

        // Refusing through the dialog sets `h3` to status "2" and leaves v1's total at 0.0. The
        // emptied list then shows `lin_nodata`.
        p.tap("refuse").tap("dialog_ok").waitIdle();
        assertEquals("2", str(row("honorhours", "h3").get("status")));
        assertEquals("0.0", str(row("volunteers", "v1").get("hisduration")));
        assertTrue(p.find("lin_nodata").isShown());
    }

    @Test
    public void rejectedCreditHoursShowTheAuditAndAreWithdrawn() {
        p.open(CreditHoursVerifingStartActivity.class, null);
        p.waitIdle();
        // With the seed data nothing awaits review, while `btn_right` lists three rejected
        // records.
        assertTrue(p.find("no_data_view").isShown());
        p.tap("btn_right").waitIdle();
        assertTrue(p.current() instanceof CreditHoursVerifyRejectActivity);
        assertEquals(3, rows("rv_reject_activity"));
        p.tap("retreat");
        assertEquals("请勾选需要撤回的信用时数", p.toast());
        p.tap("detail").waitIdle();
        // The audit dialog holds a 驳回 line and the rejection reason.
        assertTrue(p.text("dialog_message").contains("驳回\n"));
        assertTrue(p.text("dialog_message").contains("原因：签到时间异常"));
        p.back();

        // Withdrawing `r1` returns it to authstatus "0", drops it from the rejected list, and
        // resets the selection count. Back on the start screen, its activity then appears.
        p.item("rv_reject_activity", 0);
        assertEquals("已选择1条", p.text("num_all_selected"));
        p.tap("retreat").tap("tv_confirm").waitIdle();
        assertEquals("0", str(row("credithours", "r1").get("authstatus")));
        assertEquals(2, rows("rv_reject_activity"));
        assertEquals("已选择0条", p.text("num_all_selected"));

        p.back().waitIdle();
        assertEquals("垃圾分类宣传", p.text("ac_name"));
        assertEquals("2", p.text("verify_value"));
    }

    @Test
    public void passesAndRejectsTheCreditHoursOfAnActivity() {
        // Returns `r1` and `r2` to unreviewed so the activity's review list holds both.
        for (String id : new String[]{"r1", "r2"}) p.backend.update("credithours", "_id", id, Backend.map("authstatus", 0));
        p.open(CreditHoursVerifingStartActivity.class, null);
        p.waitIdle().item("rv_finished_activity", 0).waitIdle();
        assertTrue(p.current() instanceof CreditHoursVerifyActivity);
        assertEquals(2, rows("rv_finished_activity"));
        p.tap("pass");
        assertEquals("请勾选需要审核的信用时数", p.toast());

        // Passing `r1` sets authstatus "1" and brings v7's credit total to 21.0. Select-all then
        // covers only the one remaining row, and rejecting it gives `r2` authstatus "2" and v8
        // 15.5.
        p.item("rv_finished_activity", 0).tap("pass").tap("dialog_ok").waitIdle();
        assertEquals("1", str(row("credithours", "r1").get("authstatus")));
        assertEquals("21.0", str(row("volunteers", "v7").get("creditduration")));
        assertEquals(1, rows("rv_finished_activity"));
        assertEquals("已选择0条", p.text("num_all_selected"));

        p.tap("ll_all_select");
        assertEquals("已选择1条", p.text("num_all_selected"));
        p.tap("reject").tap("tv_confirm").waitIdle();
        assertEquals("2", str(row("credithours", "r2").get("authstatus")));
        assertEquals("15.5", str(row("volunteers", "v8").get("creditduration")));
        assertTrue(p.find("no_data_view").isShown());
    }

    @Test
    public void aPulledRefreshOfTheReviewListClearsTheSelection() {
        for (String id : new String[]{"r1", "r2"}) p.backend.update("credithours", "_id", id, Backend.map("authstatus", 0));
        p.open(CreditHoursVerifingStartActivity.class, null);
        p.waitIdle().item("rv_finished_activity", 0).waitIdle();
        p.tap("ll_all_select");
        assertEquals("已选择2条", p.text("num_all_selected"));
        ((SmartRefreshLayout) p.find("smart_refresh")).autoRefresh();
        p.waitIdle();
        assertEquals(2, rows("rv_finished_activity"));
        assertEquals("已选择0条", p.text("num_all_selected"));
        p.tap("ll_all_select");
        assertEquals("已选择2条", p.text("num_all_selected"));
    }
}
