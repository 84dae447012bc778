/*
 * Exercises the login screen and three ways to recover a password: by phone with a picture code
 * and an SMS code, by name, id number and a face check, and by uploading an id photo. Each test
 * starts on MVPLoginActivity with a fresh Phone. It types into views by id, taps, and waits a
 * fixed WAIT for replies. It then checks the toast, the current activity, and the backend's
 * "users" row with id 1. A recovery counts as done once the changed row allows a login or the app
 * is already logged in.
 */
package com.teltator.zyh_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.teltator.zyh_admin.activity.login.MVPLoginActivity;
import com.teltator.zyh_admin.activity.login.PassportBackActivity;
import com.teltator.zyh_admin.activity.login.PassportSuccessActivity;
import com.teltator.zyh_admin.activity.login.RetrievePasswordActivityStep2;
import com.teltator.zyh_admin.activity.login.RetrievePasswordActivityStep3;
import com.teltator.zyh_admin.activity.login.RetrievePasswordActivityStep4;
import com.teltator.zyh_admin.activity.login.RetrievePasswordActivityStep5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import device.Phone;

/** Login and the three password recoveries, from the login screen, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The id number of the user row with id 1; the phone route looks the account up by it, and
     * after a reset the tests log in with it in place of the user name.
     */
    static final String IDCARD = "330106198001011235";
    /** Lets the replies come (waitIdle would also wait for the SMS countdown timers). */
    static final long WAIT = 800;
    Phone p;

    @Before
    public void setUp() {
        p = new Phone();
        p.open(MVPLoginActivity.class, null);
    }

    /**
     * Fills both fields, taps login and waits, then returns the Phone so that callers can keep
     * chaining.
     */
    Phone login(String user, String pwd) {
        return p.type("username", user).type("password", pwd).tap("login").waitMs(WAIT);
    }

    /**
     * The backend's row for user 1, the account behind "admin"; tests read its password and mobile
     * after a recovery and replace its depts to set up a case.
     */
    Map<String, Object> admin() {
        return p.backend.find("users", "id", "1");
    }

    /** Types the picture code shown into the open captcha dialog and confirms it. */
    void solveCaptcha() {
        p.captcha("pic_code").tap("dialog_ok").waitMs(WAIT);
    }

    @Test
    public void loginOpensMainAndKeepsTheSession() {
        login("admin", "123456");
        assertTrue(p.current() instanceof MainActivity);
        SharedPreferences sp = VApp.me.mSharedPreferences;
        // The session lives in the app's shared preferences: user id, organisation id, county name
        // and user name.
        assertEquals("1", sp.getString("KEY_LOGIN_INFO", null));
        assertEquals("101", sp.getString("KEY_ORG", null));
        assertEquals("西湖区", sp.getString("KEY_COUNTYNAME", null));
        assertEquals("admin", sp.getString("USER_NAME", null));
        assertTrue(VApp.me.loginCenter.isLoggedin());
    }

    @Test
    public void loginChecksFieldsAndShowsTheServersMessage() {
        // The empty-field checks run before any request, first the account and then the password,
        // so no wait is needed.
        p.tap("login");
        assertEquals("请输入账号", p.toast());
        p.type("username", "admin").tap("login");
        assertEquals("请输入密码", p.toast());
        // A wrong password reaches the server, its message is shown as the toast, and the screen
        // stays on login.
        login("admin", "wrong");
        assertEquals("用户名或密码错误", p.toast());
        assertTrue(p.current() instanceof MVPLoginActivity);
        assertTrue(!VApp.me.loginCenter.isLoggedin());
    }

    @Test
    public void recoverByPhoneThenLogIn() {
        p.tap("forget_password").tap("phoneRetrieve");
        // An unregistered id number is refused by the server and the screen stays on the first
        // step.
        p.type("register_name", "110101199001011234").tap("submit").waitMs(WAIT);
        assertEquals("该证件号未注册", p.toast());
        p.type("register_name", IDCARD).tap("submit").waitMs(WAIT);
        assertTrue(p.current() instanceof RetrievePasswordActivityStep2);
        // Step 2 shows the account's mobile with its middle digits masked.
        assertEquals("138****8000", p.text("idcard_phone"));
        p.tap("tvGetYzm").waitMs(WAIT);
        // A wrong picture code leaves the captcha dialog open, which is why solveCaptcha can type
        // into it next.
        p.type("pic_code", "0000").tap("dialog_ok").waitMs(WAIT);
        assertEquals("图片验证码错误", p.toast());
        solveCaptcha();
        assertNull(p.dialog());
        // A wrong SMS code is refused, while the code filled in by p.sms is accepted and leads on
        // to step 3.
        p.type("edtYzm", "000000").tap("submit").waitMs(WAIT);
        assertEquals("验证码错误或已失效", p.toast());
        p.sms("edtYzm").tap("submit").waitMs(WAIT);
        assertTrue(p.current() instanceof RetrievePasswordActivityStep3);
        // An all-digit password is refused on the phone before any request, hence no wait.
        p.type("password", "12345678").tap("submit");
        assertEquals("密码不能为纯数字", p.toast());
        p.type("password", "abc12345").tap("submit").waitMs(WAIT);
        assertEquals("密码重置成功", p.toast());
        assertTrue(p.current() instanceof MVPLoginActivity);
        // The backend keeps the password exactly as typed, so the row compares directly with the
        // input.
        assertEquals("abc12345", admin().get("password"));
        login(IDCARD, "abc12345");
        assertTrue(p.current() instanceof MainActivity);
    }

    @Test
    public void recoverByFaceThenLogIn() {
        p.tap("forget_password").tap("idcardRetrieve");
        assertTrue(p.current() instanceof RetrievePasswordActivityStep4);
        // The certificate picker changes the label; the form is then set back to the mainland id
        // card before it is filled in.
        p.tap("ll_certificates").tap("passport");
        assertEquals("护照", p.text("tv_certificates"));
        p.tap("ll_certificates").tap("main_idcard");
        // This number differs from IDCARD only in its last digit and is refused on the phone, with
        // no wait; cbx_agree is ticked once here and stays ticked for the later submits.
        p.type("name", "陈晓明").type("card_nub", "330106198001011234").tap("cbx_agree").tap("submit");
        assertEquals("身份证无效，不是合法的身份证号码", p.toast());
        // A name that does not match the right number is refused by the server.
        p.type("name", "王小明").type("card_nub", IDCARD).tap("submit").waitMs(WAIT);
        assertEquals("姓名与证件号不一致", p.toast());
        p.type("name", "陈晓明").tap("submit").waitMs(WAIT);
        // The face result 6001 ends in the cancelled toast, after which submit can start the check
        // again; 9000 leads on to step 5.
        p.face("6001").waitMs(WAIT);
        assertEquals("您取消了人脸识别验证。", p.toast());
        p.tap("submit").waitMs(WAIT);
        p.face("9000").waitMs(WAIT);
        assertTrue(p.current() instanceof RetrievePasswordActivityStep5);
        p.type("phone", "13900139000").tap("verification_Code").waitMs(WAIT);
        solveCaptcha();
        // The password and its confirmation differ, so the form is refused before any request.
        p.sms("phone_code").type("password", "abc12345").type("new_password", "abc12346").tap("submit");
        assertEquals("密码设置不一致", p.toast());
        p.type("new_password", "abc12345").tap("submit").waitMs(WAIT);
        // A success logs the user straight in: main opens, the session id is stored, and the row
        // gets both the new password and the new mobile.
        assertTrue(p.current() instanceof MainActivity);
        assertEquals("abc12345", admin().get("password"));
        assertEquals("13900139000", admin().get("mobile"));
        assertEquals("1", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
    }

    @Test
    public void recoverByFaceWithoutAnOrganisationSaysSo() {
        // With an empty depts list the user has no organisation, so the final submit is refused
        // and the screen stays on step 5.
        admin().put("depts", new ArrayList<Object>());
        p.tap("forget_password").tap("idcardRetrieve");
        p.type("name", "陈晓明").type("card_nub", IDCARD).tap("cbx_agree").tap("submit").waitMs(WAIT);
        p.face("9000").waitMs(WAIT);
        p.type("phone", "13900139000").tap("verification_Code").waitMs(WAIT);
        solveCaptcha();
        p.sms("phone_code").type("password", "abc12345").type("new_password", "abc12345").tap("submit").waitMs(WAIT);
        assertEquals("没有组织", p.toast());
        assertTrue(p.current() instanceof RetrievePasswordActivityStep5);
    }

    @Test
    public void recoverByIdPhoto() throws Exception {
        // Opens the id photo screen directly with type_up "9"; the row it writes is checked below
        // to have type "5".
        p.open(PassportBackActivity.class, Collections.singletonMap("type_up", "9"));
        p.type("register_name", "陈晓明").type("register_idcard", IDCARD).type("phone_code", "13800138000");
        p.tap("tvGetYzm").waitMs(WAIT);
        solveCaptcha();
        p.sms("edtYzm").tap("submit");
        // Every code is done but no photo is chosen yet, so submit is refused on the phone.
        assertEquals("请上传你的手持证件照", p.toast());
        // Permissions are granted first, then the album choice picks an image from the app's
        // resources as the photo, and the wait lets the upload finish.
        p.grant().tap("id_card_iv").tap("photo_album").pick(new File("src/main/res/drawable/vol_head_icon.png")).waitMs(WAIT);
        p.tap("submit").waitMs(WAIT);
        assertTrue(p.current() instanceof PassportSuccessActivity);
        assertEquals("姓名：陈晓明", p.text("name"));
        Map<String, Object> row = p.backend.find("idphotos", "idcard", IDCARD);
        assertEquals("5", row.get("type"));
        String pic = (String) row.get("picpath");
        // picpath ends with the uploaded file's name, and the backend holds that file with a
        // non-empty body.
        assertTrue(p.backend.file(pic.substring(pic.lastIndexOf('/') + 1)).length > 0);
    }
}
