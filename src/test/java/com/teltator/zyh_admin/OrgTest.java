/*
 * Checks the personal centre, which covers password and mobile changes, the avatar, cache
 * clearing, logout and account deletion. It then checks the organisation profile: its field
 * editors and pickers, the first fill shown while basic details are missing, group chat, messages,
 * and the authentication form. setUp logs in as admin, stores the user name and writes the area
 * data, so screens open as they would after a normal launch. Tests change the backend's user row 1
 * and department row 101 directly. They do this either to set up a case before a screen opens or
 * to check what a screen has saved.
 */
package com.teltator.zyh_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;

import com.teltator.zyh_admin.activity.AboutOrganization;
import com.teltator.zyh_admin.activity.DeleteAccountConfirmActivity;
import com.teltator.zyh_admin.activity.FillDetailActivity;
import com.teltator.zyh_admin.activity.PersonalCenter;
import com.teltator.zyh_admin.activity.WebActivity;
import com.teltator.zyh_admin.activity.WebPreActivity;
import com.teltator.zyh_admin.activity.authentication.OrganAuthentication;
import com.teltator.zyh_admin.activity.authentication.OrganSubmissionSuccess;
import com.teltator.zyh_admin.activity.login.MVPLoginActivity;
import com.teltator.zyh_admin.activity.sign.PoiSearchSignActivity;
import com.teltator.zyh_admin.view.EaseSwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.Map;

import backend.Backend;
import device.Device;
import device.Phone;

/** The personal centre, account deletion, the organisation profile, its first fill and its authentication, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class OrgTest {
    /**
     * Fixed wait for backend replies after a tap.
     */
    static final long WAIT = 800;
    /**
     * An image from the app's resources, used wherever a test picks a photo from the album.
     */
    static final File PHOTO = new File("src/main/res/drawable/vol_head_icon.png");
    Phone p;

    @Before
    public void setUp() {
        p = new Phone();
        // the session the login screen leaves
        p.logInAsAdmin();
        // commit writes at once, so the name is in place before any screen reads it.
        VApp.me.mSharedPreferences.edit().putString("USER_NAME", "admin").commit();
        // The region pickers read area.json, which on a real start the launch screen writes.
        p.storeAreaData();
    }

    /**
     * Tests both read and change this map, and the backend serves the changed values on the next
     * request.
     */
    Map<String, Object> user() {
        return p.backend.find("users", "id", "1");
    }

    Map<String, Object> dept() {
        return p.backend.find("depts", "id", "101");
    }

    void personal() {
        p.open(MainActivity.class, null);
        // The first wait lets MainActivity load before its tab is tapped; the second lets the
        // personal centre load the account.
        p.waitMs(WAIT).tap("main_personal").waitMs(WAIT);
        assertTrue(p.current() instanceof PersonalCenter);
    }

    /** The organisation profile, opened from the home tab's header; isconfirm set first when given. */
    void about(String isconfirm) {
        // With null the stored value stays, which shows the profile as completed and locked; with
        // "0" the fields can be edited.
        if (isconfirm != null) dept().put("isconfirm", isconfirm);
        p.open(MainActivity.class, null);
        p.waitMs(WAIT).tap("head_portrait").waitMs(WAIT);
        assertTrue(p.current() instanceof AboutOrganization);
    }

    @Test
    public void personalCentreShowsTheOwnAccount() {
        personal();
        assertEquals("陈晓明", p.text("name"));
        assertEquals("330106198001011235", p.text("tv_idcard"));
        assertEquals("13800138000", p.text("tv_phone"));
        p.tap("leave_word");
        assertTrue(p.current() instanceof WebActivity);
        assertEquals("帮助中心", p.text("title_textView"));
        // back returns the Phone, so returning to the personal centre and the next tap chain
        // together.
        p.back().tap("service_protocol");
        assertTrue(p.current() instanceof WebPreActivity);
    }

    @Test
    public void passwordChangeChecksTheNewAndOldPassword() {
        personal();
        // "abc1" fails the format check and "12345678" fails the all-digit check, both on the
        // phone before any request.
        p.tap("modify_password").type("oldpassword", "123456").type("newpassword", "abc1").tap("submit");
        assertEquals("请按正确格式输入密码", p.toast());
        p.type("newpassword", "12345678").tap("submit");
        assertEquals("密码不能为纯数字", p.toast());
        // A wrong old password is refused by the server, and the dialog stays open for another
        // try.
        p.type("oldpassword", "654321").type("newpassword", "abc12345").tap("submit").waitMs(WAIT);
        assertEquals("原密码错误", p.toast());
        assertNotNull(p.dialog());
        p.type("oldpassword", "123456").tap("submit").waitMs(WAIT);
        // Success closes the dialog, and the backend now holds the new password.
        assertNull(p.dialog());
        assertEquals("abc12345", user().get("password"));
    }

    @Test
    public void mobileChangeNeedsThePictureAndSmsCodes() {
        personal();
        // This ten-digit number is refused on the phone before any picture code is asked for.
        p.tap("modify_phone").type("et_mobile", "2391234567").tap("tvGetYzm");
        assertEquals("请输入正确的手机号码", p.toast());
        p.type("et_mobile", "13912345678").tap("tvGetYzm").waitMs(WAIT);
        // A wrong picture code leaves the dialog open for the right one.
        p.type("pic_code", "0000x").tap("dialog_ok").waitMs(WAIT);
        assertEquals("图片验证码错误", p.toast());
        p.captcha("pic_code").tap("dialog_ok").waitMs(WAIT);
        // Backend.lastSms holds the text of the last SMS the backend sent.
        assertTrue(Backend.lastSms.contains("验证码"));
        p.type("et_yzm", "000000x").tap("submit").waitMs(WAIT);
        assertEquals("验证码错误或已失效", p.toast());
        p.sms("et_yzm").tap("submit").waitMs(WAIT);
        assertEquals("13912345678", p.text("tv_phone"));
        assertEquals("13912345678", user().get("mobile"));
    }

    @Test
    public void avatarIsUploadedAndSaved() throws Exception {
        personal();
        // Permissions are granted first so the album can open; the pick uploads the image and
        // saves it as the avatar.
        p.grant().tap("llHead").tap("photo_album").pick(PHOTO).waitMs(WAIT);
        String head = (String) user().get("headimgUrl");
        // headImgUrl is Backend.IMG followed by a file name that starts with "u", and the
        // substring after IMG names a file the backend holds.
        assertTrue(head, head.startsWith(Backend.IMG + "u"));
        assertNotNull(p.backend.file(head.substring(Backend.IMG.length())));
    }

    @Test
    public void cacheIsClearedAndLogOutReturnsToLogin() {
        personal();
        p.tap("clear_cache").tap("dialog_ok");
        // Once cleared, the cache label reads zero bytes.
        assertEquals("0.0Byte", p.text("cache"));
        p.tap("exit_login").tap("dialog_ok");
        assertTrue(p.current() instanceof MVPLoginActivity);
        assertFalse(VApp.me.loginCenter.isLoggedin());
    }

    @Test
    public void accountIsDeletedAfterThePasswordCheck() {
        personal();
        p.tap("account_manager");
        assertTrue(p.current() instanceof DeleteAccountConfirmActivity);
        // Delete and its confirmation open a password prompt; a wrong password is refused by the
        // server and the user row remains.
        p.tap("do_delete").tap("dialog_ok").type("dialog_input", "wrong").tap("dialog_ok").waitMs(WAIT);
        assertEquals("登录密码错误", p.toast());
        assertNotNull(user());
        p.type("dialog_input", "123456").tap("dialog_ok").waitMs(WAIT);
        // With the right password the row is removed, the session ends and the app returns to
        // login.
        assertNull(user());
        assertTrue(p.current() instanceof MVPLoginActivity);
        assertFalse(VApp.me.loginCenter.isLoggedin());
    }

    @Test
    public void organisationProfileIsShownAndLockedWhenCompleted() {
        about(null);
        assertEquals("西湖区志愿者协会", p.text("tv_orgname"));
        assertEquals("民政部门登记注册", p.text("tv_registerstatus"));
        assertEquals("社会团体", p.text("tv_orgclassification"));
        assertEquals("已完善", p.text("statusCertification"));
        assertEquals("浙江省杭州市西湖区", p.text("tv_region_selection"));
        assertEquals("是", p.text("tv_open_registry"));
        assertEquals("ZZ330106001", p.text("tv_org_code"));
        // completed: the name is locked
        p.tap("lin_orgname");
        assertNull(p.dialog());
    }

    @Test
    public void organisationFieldsAreEditedAndSaved() throws Exception {
        about("0");
        // Typing "" empties the name field, and the empty name is refused on the phone.
        p.tap("lin_orgname").type("text_content", "").tap("submit");
        assertEquals("组织名称不能为空", p.toast());
        p.type("text_content", "西湖志愿者联合会").tap("submit").waitMs(WAIT);
        // Each field edit is saved at once: after the wait both the row and the label show the new
        // value.
        assertEquals("西湖志愿者联合会", dept().get("name"));
        assertEquals("西湖志愿者联合会", p.text("tv_orgname"));
        p.tap("declaration").type("text_content", "奉献友爱").tap("submit").waitMs(WAIT);
        assertEquals("奉献友爱", dept().get("declaration"));
        // Answering no stores openShow "0" and the label shows the negative answer.
        p.tap("open_show").tap("dialog_no").waitMs(WAIT);
        assertEquals("0", dept().get("openShow"));
        assertEquals("否", p.text("tv_open_show"));
        // before the launch screen has fetched the regions, confirming the empty picker keeps the region
        new File(VApp.me.getFilesDir(), "area.json").delete();
        p.tap("region_selection").tap("tv_confirm").waitMs(WAIT);
        assertEquals("浙江省杭州市西湖区", p.text("tv_region_selection"));
        // With the regions restored, only a province is chosen here; the city and district in the
        // label come with it, and the province is stored as its code.
        p.storeAreaData();
        p.tap("region_selection").tapText("江苏省").tap("tv_confirm").waitMs(WAIT);
        assertEquals("320000", dept().get("province"));
        assertEquals("江苏省南京市玄武区", p.text("tv_region_selection"));
        p.tap("org_detail_address").type("text_content", "5楼").tap("submit").waitMs(WAIT);
        assertEquals("5楼", dept().get("detailaddress"));

        p.grant();
        // Sets the device position before the map picker opens, so it has a place to search
        // around.
        Device.COMMANDS.get("locate").run(p, "30.2646 120.1580");
        p.tap("org_address").waitMs(WAIT);
        assertTrue(p.current() instanceof PoiSearchSignActivity);
        // The first search result is taken, and its address becomes both the label and
        // locationaddress.
        p.item("listView", 0).tap("submit").waitMs(WAIT);
        assertTrue(p.current() instanceof AboutOrganization);
        assertEquals(p.text("tv_org_address"), dept().get("locationaddress"));
        assertTrue(p.text("tv_org_address").length() > 0);

        p.tap("llHead").tap("photo_album").pick(PHOTO).waitMs(WAIT);
        // headImageUrl is stored as Backend.IMG joined to headImage.
        assertEquals(Backend.IMG + dept().get("headImage"), dept().get("headImageUrl"));
    }

    @Test
    public void registrationStatusAndClassificationArePicked() {
        about("0");
        // Picking a classification stores its code in depttype.
        p.tap("lin_orgclassification").tapText("基金会").tap("tv_confirm").waitMs(WAIT);
        assertEquals("d14", dept().get("depttype"));
        assertEquals("基金会", p.text("tv_orgclassification"));
        // Switching to unregistered clears depttype, so the classification label falls back to its
        // not-chosen text.
        p.tap("rl_registerstatus").tapText("未在民政部门登记注册").tap("tv_confirm").waitMs(WAIT);
        assertEquals("0", dept().get("registerstatus"));
        assertEquals("", dept().get("depttype"));
        assertEquals("未选择", p.text("tv_orgclassification"));
        // The classification picker still saves afterwards, here checked through depttypeName.
        p.tap("lin_orgclassification").tapText("企业").tap("tv_confirm").waitMs(WAIT);
        assertEquals("企业", dept().get("depttypeName"));
    }

    @Test
    public void aRefusedNameIsNotSentWithTheNextEdit() {
        about("0");
        // A name made only of spaces is refused like an empty one.
        p.tap("lin_orgname").type("text_content", "  ").tap("submit").waitMs(WAIT);
        assertEquals("组织名称不能为空", p.toast());
        // The refused name must not ride along with the next save: the status changes while the
        // name stays as it was.
        p.tap("rl_registerstatus").tapText("未在民政部门登记注册").tap("tv_confirm").waitMs(WAIT);
        assertEquals("0", dept().get("registerstatus"));
        assertEquals("西湖区志愿者协会", dept().get("name"));
    }

    @Test
    public void aProfileLeftIncompleteOpensTheFirstFillOnce() {
        about("0");
        // Unregistered status clears the classification, so leaving the profile with tv_return
        // opens the first fill.
        p.tap("rl_registerstatus").tapText("未在民政部门登记注册").tap("tv_confirm").waitMs(WAIT);
        p.tap("tv_return").waitMs(WAIT);
        assertTrue(p.current() instanceof FillDetailActivity);
        // Choosing a classification and submitting completes the details and leads to main.
        p.tap("lin_orgclassification").tapText("企业").tap("tv_confirm").tap("submit").waitMs(WAIT);
        assertTrue(p.current() instanceof MainActivity);
    }

    @Test
    public void groupChatIsOpenedAndDissolved() {
        about(null);
        // The switch's state is read straight from the view, before and after each tap.
        EaseSwitchButton sw = (EaseSwitchButton) p.find("group_chat_btn");
        assertFalse(sw.isSwitchOpen());
        p.tap("group_chat_btn").waitMs(WAIT);
        // Opening the group stores an id made of "team" and the department id 101.
        assertEquals("team101", dept().get("groupid"));
        assertTrue(sw.isSwitchOpen());
        // Closing the group asks for confirmation, then sets groupid to "".
        p.tap("group_chat_btn").tap("dialog_ok").waitMs(WAIT);
        assertEquals("", dept().get("groupid"));
        assertFalse(sw.isSwitchOpen());
    }

    @Test
    public void newMessagesShowTheRedDot() {
        // An unread message for department 101 is put in before the profile opens, so the red dot
        // shows.
        p.backend.insert("messages", Backend.map("type", "department", "type_id", "101", "zyzid", "v1", "zyz_type", "zyz",
                "content", "请问怎么加入？", "pid", "", "top", "", "createtime", System.currentTimeMillis()));
        about(null);
        assertEquals(View.VISIBLE, p.find("little_tip").getVisibility());
        // Opening the messages and coming back marks them read: the count shows one and the dot
        // hides.
        p.tap("leaving_message").back().waitMs(WAIT);
        assertEquals("1", p.text("message_count"));
        assertEquals(View.GONE, p.current().findViewById(R.id.little_tip).getVisibility());
    }

    @Test
    public void ownReplyIsDeletedFromItsMenu() {
        about(null);
        p.tap("leaving_message").waitMs(WAIT);
        // Posts a top-level comment and then a reply to it, each through the input dialog.
        p.tap("llComment").type("dialog_input", "欢迎大家报名本周六的护绿活动").tapText("发送").waitMs(WAIT);
        p.tap("tvReply").type("dialog_input", "已满员，感谢关注").tapText("发送").waitMs(WAIT);
        p.tap("img_p_action").tapText("删除").tap("dialog_ok").waitMs(WAIT); // the menu drops from the row's right end
        // The deleted reply is gone from the backend and from the screen.
        assertNull(p.backend.find("messages", "content", "已满员，感谢关注"));
        assertFalse(p.screen().contains("已满员"));
    }

    @Test
    public void firstFillChecksAndSavesTheBasicDetails() {
        // Empty classification and status together with isconfirm "0" make MainActivity open the
        // first fill at once.
        dept().put("depttype", "");
        dept().put("registerstatus", "");
        dept().put("isconfirm", "0");
        p.open(MainActivity.class, null);
        p.waitMs(WAIT);
        assertTrue(p.current() instanceof FillDetailActivity);
        // Submit checks the registration status first, then the classification, each with its own
        // toast and no request.
        p.tap("submit");
        assertEquals("请完善组织登记状态", p.toast());
        p.tap("rl_registerstatus").tapText("未在民政部门登记注册").tap("tv_confirm").waitMs(WAIT);
        p.tap("submit");
        assertEquals("请完善组织类型", p.toast());
        p.tap("lin_orgclassification").tapText("企业").tap("tv_confirm");
        // The name edit only stays on the form: the row keeps the old name until the final submit
        // saves everything together.
        p.tap("lin_orgname").type("text_content", "西湖企业志愿队").tap("submit");
        assertEquals("西湖区志愿者协会", dept().get("name"));
        p.tap("submit").waitMs(WAIT);
        assertTrue(p.current() instanceof MainActivity);
        assertEquals("0", dept().get("registerstatus"));
        assertEquals("d02", dept().get("depttype"));
        assertEquals("西湖企业志愿队", dept().get("name"));
        // After the fill, MainActivity shows a dialog.
        assertNotNull(p.dialog());
    }

    @Test
    public void firstFillCanBeLeftByLoggingOut() {
        // Emptying only depttype is enough to open the first fill.
        dept().put("depttype", "");
        p.open(MainActivity.class, null);
        p.waitMs(WAIT).tap("lin_orgname").type("text_content", "临时名称").tap("submit");
        // cancel and its confirmation log the user out of the first fill.
        p.tap("cancel").tap("dialog_ok").waitMs(WAIT);
        assertEquals("已退出登录", p.toast()); // nothing reloads the logged-out user
        assertTrue(p.current() instanceof MVPLoginActivity);
        assertFalse(VApp.me.loginCenter.isLoggedin());
        // logged in again, the earlier unsent edit is not sent with the next fill
        p.type("username", "admin").type("password", "123456").tap("login").waitMs(WAIT);
        assertTrue(p.current() instanceof FillDetailActivity);
        // Only the classification is chosen this time, so the row gets the type and keeps its
        // name.
        p.tap("lin_orgclassification").tapText("社会组织").tap("tv_confirm").tap("submit").waitMs(WAIT);
        assertEquals("d11", dept().get("depttype"));
        assertEquals("西湖区志愿者协会", dept().get("name"));
    }

    @Test
    public void authenticationIsCheckedAndSubmitted() throws Exception {
        // Removes any earlier authentication record so the form starts blank.
        p.backend.delete("deptconfirms", "deptId", "101");
        // The form's required fields follow the classification; with this one the form goes
        // through below without a business scope.
        dept().put("depttype", "d11");
        dept().put("depttypeName", "社会组织");
        about("0");
        // the phone finds itself (the organisation's map picker starts locating)
        p.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        Device.COMMANDS.get("locate").run(p, "30.2646 120.1580");
        p.tap("org_address").waitMs(WAIT).back().waitMs(WAIT);
        p.tap("organ_authen_state");
        assertTrue(p.current() instanceof OrganAuthentication);
        // On an empty form the first check asks for the letter photo.
        p.tap("submit_org");
        assertEquals("请选择挂靠函或证明函", p.toast());
        // the camera is asked for first; once allowed, the photo goes to the slot tapped
        p.tap("prove_photo_two").grant();
        // Delivers the permission result by hand: request code 0 with CAMERA granted, where 0 is
        // PackageManager.PERMISSION_GRANTED.
        p.current().onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        p.follow().tap("photo_album").pick(PHOTO).waitMs(WAIT);
        // The photo went only into the second proof slot: its close icon shows, while the org-code
        // slot's icon stays hidden.
        assertEquals(View.VISIBLE, p.find("prove_close_two").getVisibility());
        assertEquals(View.GONE, p.current().findViewById(R.id.orgcode_photo_close).getVisibility());
        p.tap("submit_org");
        assertEquals("请输入负责人姓名", p.toast());
        p.tap("rl_contacts_name").type("text_content", "王芳").tap("submit");
        p.tap("school_name").type("text_content", "西湖区文化馆").tap("submit");
        // an activity address row, placed on the map
        p.tap("add_address").tap("detailed_address").waitMs(WAIT).item("listView", 0).tap("submit");
        // The address label must start with a non-digit and end with a part in parentheses.
        assertTrue(p.text("detailed_address"), p.text("detailed_address").matches("\\D.*\\(.*\\)"));
        p.tap("submit_org").waitMs(WAIT);
        assertTrue(p.current() instanceof OrganSubmissionSuccess);
        Map<String, Object> c = p.backend.find("deptconfirms", "deptId", "101");
        // status "1" on the record together with isconfirm "1" on the department mark the
        // submission; the first certificate URL sits under Backend.IMG.
        assertEquals("1", c.get("status"));
        assertEquals("王芳", c.get("contactPerson"));
        assertTrue(((List<?>) c.get("certificates")).get(0).toString().startsWith(Backend.IMG));
        assertEquals("1", dept().get("isconfirm"));
        // pending: the form opens read-only with the submission
        p.waitMs(WAIT).tap("imageViewOwner").waitMs(WAIT);
        assertEquals("提交人：陈晓明", p.text("submission_men"));
        assertEquals(View.GONE, p.current().findViewById(R.id.submit_bottom).getVisibility());
    }

    @Test
    public void completedAuthenticationIsReopenedForEditing() {
        about(null);
        p.tap("organ_authen_state").waitMs(WAIT);
        // A completed record opens with its values shown and a reopen button; confirming sets
        // isconfirm back to "0" and turns the button into submit.
        assertEquals("重新完善信息", p.text("submit_org"));
        assertEquals("52330106MJ0000001X", p.text("tv_xingyong_code"));
        p.tap("submit_org").tap("dialog_ok").waitMs(WAIT);
        assertEquals("0", dept().get("isconfirm"));
        assertTrue(p.current() instanceof OrganAuthentication);
        assertEquals("提交", p.text("submit_org"));
        // the sample images are still at hand
        p.tap("look_org_code_photo");
        assertNotNull(p.dialog());
    }

    @Test
    public void registeredTypesNeedTheBusinessScope() {
        p.backend.delete("deptconfirms", "deptId", "101");
        about("0");
        p.tap("organ_authen_state");
        // With the department's stored classification the form asks for a business scope, which is
        // required both in its editor and on submit.
        assertEquals(" 业务范围", p.text("title_service_content"));
        p.tap("rl_service_content").type("text_content", "").tap("submit");
        assertEquals("业务范围不能为空", p.toast());
        p.back().tap("submit_org");
        assertEquals("业务范围不能为空", p.toast());
    }
}
