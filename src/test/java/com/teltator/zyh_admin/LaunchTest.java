/*
 * Drives the app's launch screen on a simulated Phone under Robolectric and checks where each kind
 * of start leads. A first start shows the consent prompt and the guide pages. Later starts show
 * the advert countdown, run the version check and write the regions to area.json. Consent is kept
 * by SharedPreferencesUtils under "isReadConceal", and whether it is set decides which branch the
 * launch takes.
 */
package com.teltator.zyh_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teltator.zyh_admin.activity.login.MVPLoginActivity;
import com.teltator.zyh_admin.view.region_selection.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import device.Phone;

/** The launch: consent and guide on the first start; advert, update check, area data and countdown later. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Assigned anew in setUp, so every test starts from its own Phone.
     */
    Phone p;

    @Before
    public void setUp() {
        p = new Phone();
    }

    /** A start after the consent was given once. */
    void consented() {
        // Stores the same value that tapping the confirm button stores, so the next launch takes
        // the later-start branch.
        SharedPreferencesUtils.putShareData("isReadConceal", "yes");
    }

    @Test
    public void firstLaunchAsksConsentThenGuidesToLogin() {
        p.launch();
        assertTrue(p.screen().contains("同意"));
        p.tap("tvConfirm");
        assertEquals("yes", SharedPreferencesUtils.getShareData("isReadConceal"));
        // Choosing item 2 of the guide pager leads on to the login screen.
        p.item("viewpager", 2);
        assertTrue(p.current() instanceof MVPLoginActivity);
    }

    @Test
    public void refusedConsentStillGuidesAndLaterStartsGoStraightOnAfterTheAreaData() {
        p.launch();
        // Refusing consent still stores an answer, "no", and the guide follows just the same.
        p.tap("tv_cancel");
        assertEquals("no", SharedPreferencesUtils.getShareData("isReadConceal"));
        p.item("viewpager", 2);
        assertTrue(p.current() instanceof MVPLoginActivity);

        // This time an answer is stored, so no prompt or guide appears, and after the wait the
        // login screen is up and area.json holds the regions.
        p.launch();
        p.waitMs(1500);
        assertTrue(p.current() instanceof MVPLoginActivity);
        assertTrue(FileUtils.readFileData(VApp.me, "area.json").contains("浙江省"));
    }

    @Test
    public void laterLaunchShowsAdvertAndCountdownAndOpensMainWhenLoggedIn() {
        consented();
        // Logged in, so skipping the countdown leads to MainActivity rather than to login.
        p.logInAsAdmin();
        p.launch();
        p.waitMs(1500);
        assertTrue(p.text("return_time").endsWith("s 跳过"));
        assertTrue(FileUtils.readFileData(VApp.me, "area.json").contains("西湖区"));
        p.tap("return_time");
        assertTrue(p.current() instanceof MainActivity);
    }

    @Test
    public void newerServerVersionOffersTheUpdateAndMandatoryOneHasNoWayOn() {
        consented();
        // The test edits the backend's "app" setting map in place, and the next launch's version
        // check reads the changed values.
        Map<String, Object> app = (Map<String, Object>) p.backend.setting("app");
        app.put("version", "9.0.0");
        p.launch();
        p.waitMs(1000);
        assertTrue(p.screen().contains("公益通有新的版本发布啦"));
        // Declining the optional update closes the dialog, and the launch goes on to fetch the
        // area data.
        p.tapText("以后再说").waitMs(1000);
        assertNull(p.dialog());
        assertTrue(FileUtils.readFileData(VApp.me, "area.json").contains("浙江省"));

        // With is_update "1" the update is mandatory, so the dialog offers only the confirm
        // button.
        app.put("is_update", "1");
        p.launch();
        p.waitMs(1000);
        assertTrue(p.screen().contains("确定"));
        assertFalse(p.screen().contains("以后再说"));
        // the countdown stops: the launch screen does not move on under the dialog
        android.app.Activity launch = p.current();
        // isFinishing stays false only if nothing called finish() on the launch activity during
        // the long wait.
        p.waitMs(6500);
        assertFalse(launch.isFinishing());
    }

    @Test
    public void unreachableServerOffersRetryOrExit() {
        consented();
        // Kept so that the reachable address can be put back before the retry.
        String base = VApp.BASE_RUL;
        // Nothing is expected to accept connections on port 1 of localhost, so the launch request
        // fails and the error dialog appears.
        VApp.BASE_RUL = "http://localhost:1/api/";
        p.launch();
        p.waitMs(1000);
        assertTrue(p.screen().contains("服务器连接失败"));
        // Restored before the retry, so the second attempt reaches the backend and the error
        // dialog does not come back.
        VApp.BASE_RUL = base;
        p.tapText("再次连接").waitMs(1000);
        assertFalse(p.screen().contains("服务器连接失败"));
        p.tap("return_time");
        // No one is logged in here, so skipping the countdown leads to login.
        assertTrue(p.current() instanceof MVPLoginActivity);
    }
}
