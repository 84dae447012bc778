/*
 * Drives the admin app's main screen under Robolectric with native graphics, through a `Phone`
 * that opens activities, taps views by id or text, waits, and reads or edits an in-memory backend.
 * `setUp` builds a fresh `Phone` and logs in as admin before every test, so each test starts from
 * the same session and seed data. Home figures are recomputed from backend tables and compared
 * with the text that `label` and `figure` find by walking the shown view tree. Later tests open
 * the web page activities directly with intent extras and fire their JavaScript commands, sharing,
 * clipboard copy, image saving and dialling through `Device.COMMANDS`, then check the report
 * form's stored row.
 */
package com.teltator.zyh_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.teltator.zyh_admin.activity.HomePageIndex;
import com.teltator.zyh_admin.activity.ReportShowActivity;
import com.teltator.zyh_admin.activity.ScanWebActivity;
import com.teltator.zyh_admin.activity.WebActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import device.Device;
import device.Phone;

/** The main screen and its home tab, custom figures, web pages with sharing, and reports, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    /**
     * Milliseconds handed to `p.waitMs` after opening the main screen or tapping, so the backend
     * answers have arrived before anything is asserted.
     */
    static final long WAIT = 800;
    /**
     * Replaced in `setUp` before every test, so no test sees another's screens or backend edits.
     */
    Phone p;

    @Before
    public void setUp() {
        p = new Phone();
        // the session the login screen leaves
        p.logInAsAdmin();
    }

    /**
     * Opens `MainActivity` without extras and returns the static `MainActivity.instance` rather
     * than `p.current()`; `tabsSwitchAndLockFiguresOpenTheirTab` keeps this handle to query the
     * fragment manager after its taps.
     */
    MainActivity main() {
        p.open(MainActivity.class, null);
        p.waitMs(WAIT);
        return MainActivity.instance;
    }

    /** The shown TextView with exactly that text, or null. */
    TextView label(View v, String text) {
        // A hidden view ends the search for its whole subtree, so a label inside a gone container
        // counts as missing; `customFiguresAreSavedAndShown` relies on this to assert a removed
        // figure returns null.
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        // Depth-first in child order, and the loop condition re-checks `instanceof` so a plain
        // view skips it; with duplicate labels the first one in layout order is returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = label(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** The number shown above a figure's name on the home tab. */
    String figure(String name) {
        TextView t = label(p.current().getWindow().getDecorView(), name);
        assertNotNull("no figure " + name, t);
        // The number is read as child 0 of the label's parent; if a figure were laid out otherwise
        // the cast would throw instead of failing an assertion.
        return ((TextView) ((ViewGroup) t.getParent()).getChildAt(0)).getText().toString();
    }

    @Test
    public void homeShowsTheOrganisationFiguresAndUser() {
        main();
        assertEquals("西湖区志愿者协会", p.text("name"));
        assertEquals(View.VISIBLE, p.find("auth_success").getVisibility());
        int pending = 0, members = 0;
        // Counts join requests to organisation 101 whose status, passed through `Backend.str`,
        // equals "0"; the 待审核志愿者 figure must match this count.
        for (Map<String, Object> j : p.backend.where("joindepts", "deptid", "101")) pending += "0".equals(Backend.str(j.get("status"))) ? 1 : 0;
        assertEquals(String.valueOf(pending), figure("待审核志愿者"));
        // A volunteer counts once if its `depts` list contains "101", whatever other organisations
        // it also belongs to.
        for (Map<String, Object> v : p.backend.table("volunteers")) members += ((List<?>) v.get("depts")).contains("101") ? 1 : 0;
        assertEquals(String.valueOf(members), figure("志愿者人数"));
        assertEquals("公告：关于开展“学雷锋志愿服务月”活动的通知", p.text("tv_banner_notice"));
        assertEquals("陈晓明", MainActivity.UserName);
        assertEquals("101", MainActivity.list.get(0).getId());
        assertEquals("true", VApp.me.mSharedPreferences.getString("QRPOWER", null));
        assertNotNull(VApp.me.mSharedPreferences.getString("ZyzHelpUrl", null));

        // The banner shows the notice with a "公告：" prefix, while the page it opens is titled
        // without it.
        p.tap("tv_banner_notice");
        assertTrue(p.current() instanceof WebActivity);
        assertEquals("关于开展“学雷锋志愿服务月”活动的通知", p.text("title_textView"));
    }

    @Test
    public void tabsSwitchAndLockFiguresOpenTheirTab() {
        MainActivity m = main();
        p.tap("tab_sign");
        // Tabs are shown and hidden by tag, and the home fragment stays in the manager after the
        // switch, or the next lookup would throw on null.
        assertTrue(m.getSupportFragmentManager().findFragmentByTag("sign").isVisible());
        assertFalse(m.getSupportFragmentManager().findFragmentByTag("home").isVisible());
        assertEquals(View.GONE, m.findViewById(R.id.main_header).getVisibility());
        p.tap("tab_volunteer").tap("tab_message");
        assertTrue(m.getSupportFragmentManager().findFragmentByTag("message").isVisible());
        // The 待审核招募 figure jumps to the recruit tab and leaves `HomeViewController.recruitFlag` at
        // "1".
        p.tap("tab_home").tapText("待审核招募").waitMs(WAIT);
        assertTrue(m.getSupportFragmentManager().findFragmentByTag("recruit").isVisible());
        assertEquals("1", com.teltator.zyh_admin.fragment.HomeViewController.recruitFlag);
    }

    @Test
    public void channelTilesAndHeaderButtonsOpenTheirScreens() throws Exception {
        main();
        // Channel tiles are reached by position: 2 opens the add-volunteer screen, 0 the Flutter
        // screen. Classes are compared by simple name, so no import is needed.
        p.item("gv_channel", 2);
        assertEquals("AddVolunteer", p.current().getClass().getSimpleName());
        p.back().waitMs(WAIT).item("gv_channel", 0);
        assertEquals("MainFlutterActivity", p.current().getClass().getSimpleName());
        p.back().waitMs(WAIT).tap("main_personal");
        assertEquals("PersonalCenter", p.current().getClass().getSimpleName());
        // Without the permission, the scan menu's volunteer entry gives a dialog; after back and
        // `grant`, the same path opens the QR screen.
        p.back().waitMs(WAIT).tap("main_scan");
        assertNotNull(p.popup());
        p.tap("sao_volunteer");
        assertNotNull(p.dialog());
        p.back().grant().tap("main_scan").tap("sao_volunteer");
        assertEquals("VolunteerQrc", p.current().getClass().getSimpleName());
    }

    @Test
    public void creditHoursOverdueLimitsNewActivities() {
        // 8 × 24 × 3600 × 1000 = 691,200,000 ms, so this unreviewed record (authstatus 0) was
        // signed out eight days ago.
        p.backend.insert("credithours", Backend.map("deptid", "101", "authstatus", 0,
                "signouttime", System.currentTimeMillis() - 8L * 24 * 3600 * 1000));
        main();
        assertNotNull(p.dialog());
        // With `createLimit` at 1, channel tile 0, which opened the Flutter screen in the previous
        // test, now leaves the main screen in place.
        assertEquals(1, VApp.me.mSharedPreferences.getInt("createLimit", 0));
        p.back().item("gv_channel", 0);
        assertTrue(p.current() instanceof MainActivity);
        p.tapText("去审核");
        assertEquals("CreditHoursVerifingStartActivity", p.current().getClass().getSimpleName());
    }

    @Test
    public void popupNoticeShowsAtMostFiveTimes() {
        Map<String, Object> n = new HashMap<>();
        n.put("id", "pop1");
        n.put("type", "popup");
        n.put("title", "新春活动");
        n.put("pic", "http://localhost:8808/img/org.png");
        n.put("href", "http://localhost:8808/img/pop.html");
        p.backend.insert("notices", n);
        // The stored notice id matches the new notice and its count is already 4: one showing
        // lifts it to 5, and the second `main()` must then show no dialog.
        VApp.me.mSharedPreferences.edit().putString("KEY_NOTICE_ID", "pop1").putInt("POPTIMES", 4).commit();
        main();
        assertEquals(5, VApp.me.mSharedPreferences.getInt("POPTIMES", 0));
        p.tap("start_img");
        assertTrue(p.current() instanceof WebActivity);
        assertEquals("新春活动", p.text("title_textView"));
        p.back().back(); // the notice over the home tab, then the page
        main();
        assertNull(p.dialog());
    }

    @Test
    public void singleLockFigureShowsAndMissingOrgDetailsAskToFillThem() {
        // Drops every lock-kind home model except Evaluate, so the home tab shows a single lock
        // figure.
        p.backend.table("homeModels").removeIf(m -> "lock".equals(m.get("kind")) && !"Evaluate".equals(m.get("key")));
        main();
        assertEquals("3", figure("待评价")); // the passed records not yet evaluated, as the 待评价 list shows them
        // Blanking the organisation's `depttype` is enough for `main()` to send the user to the
        // fill-details screen.
        p.backend.update("deptProfiles", "id", "101", Backend.map("depttype", ""));
        main();
        assertEquals("FillDetailActivity", p.current().getClass().getSimpleName());
    }

    @Test
    public void customFiguresAreSavedAndShown() {
        main();
        p.tapText("自定义").waitMs(WAIT);
        assertTrue(p.current() instanceof HomePageIndex);
        // On the custom page, item 0 of `gr2` adds `HisDuration` to user 1's stored keys, and item
        // 0 of `gr1` then removes `VolunteerNum`.
        p.item("gr2", 0).waitMs(WAIT);
        List<?> keys = (List<?>) p.backend.find("userCustomModels", "userid", "1").get("keys");
        assertTrue(keys.contains("HisDuration"));
        p.item("gr1", 0).waitMs(WAIT);
        assertFalse(((List<?>) p.backend.find("userCustomModels", "userid", "1").get("keys")).contains("VolunteerNum"));
        p.back().waitMs(WAIT);
        assertTrue(p.current() instanceof MainActivity);
        assertNotNull(label(p.current().getWindow().getDecorView(), "荣誉时数"));
        assertNull(label(p.current().getWindow().getDecorView(), "志愿者人数"));

        // `btn_right` on the custom page deletes user 1's `userCustomModels` row altogether.
        p.tapText("自定义").waitMs(WAIT).tap("btn_right").waitMs(WAIT);
        assertNull(p.backend.find("userCustomModels", "userid", "1"));
    }

    @Test
    public void webPageShowsTitleAndUrlAndShares() throws Exception {
        Map<String, String> extras = new HashMap<>();
        extras.put("title", "志愿服务月");
        extras.put("url", "http://localhost:8808/img/advert.html");
        p.open(WebActivity.class, extras);
        assertEquals("志愿服务月", p.text("title_textView"));
        WebView web = (WebView) p.find("webview");
        // The page URL gets the session appended: user 1, organisation 101, android, admin and a
        // version. Only the prefix is checked, so the version value is left open.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(
                "http://localhost:8808/img/advert.html?appuserid=1&appdeptid=101&app_id=android&apptype=admin&version="));

        // Arguments are space separated: title, description, link and image. The share then goes
        // to WEIXIN, and the last entry of `ShareAction.SHARES` holds the media it carried.
        Device.COMMANDS.get("js").run(p, "JSshareUtil 标题 描述 http://localhost:8808/img/a.html http://localhost:8808/img/org.png");
        Device.COMMANDS.get("share").run(p, "WEIXIN");
        UMWeb shared = (UMWeb) ShareAction.SHARES.get(ShareAction.SHARES.size() - 1).media;
        assertEquals("http://localhost:8808/img/a.html", shared.url);
        assertEquals("描述", shared.description);
        assertEquals("标题", shared.title);
        Device.COMMANDS.get("share").run(p, "复制链接");
        assertEquals("复制成功", p.toast());
        ClipboardManager clip = (ClipboardManager) p.current().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://localhost:8808/img/a.html", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // A base64 PNG data URL for the page's image-saving command.
        String png = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";
        Device.COMMANDS.get("js").run(p, "downloadImageWithBase64 " + png);
        assertEquals("权限申请", p.text("dialog_title")); // asks for storage first
        p.tapText("确定"); // the system is asked for the permission the page lacks
        // The rationale dialog's confirm asks the system for `WRITE_EXTERNAL_STORAGE`. Once it is
        // granted, a second call goes through the confirm and saves the image.
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(p.current()).getLastRequestedPermission().requestedPermissions[0]);
        p.grant(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Device.COMMANDS.get("js").run(p, "downloadImageWithBase64 " + png);
        p.tapText("确定");
        assertEquals("图片已保存", p.toast());

        p.tap("btn_return");
        // The page was opened on its own, so returning leaves no activity. Opened as
        // `ScanWebActivity` with `weblaunch` set to "1", the same button lands on the main screen
        // instead.
        assertNull(p.current());
        extras.put("weblaunch", "1");
        p.open(ScanWebActivity.class, extras);
        assertEquals("志愿服务月", p.text("title_textView"));
        p.tap("btn_return");
        assertTrue(p.current() instanceof MainActivity);
    }

    @Test
    public void reportNeedsAChoiceAndIsStored() {
        Map<String, String> extras = new HashMap<>();
        extras.put("type", "activity");
        extras.put("type_id", "a1");
        p.open(ReportShowActivity.class, extras);
        p.waitMs(WAIT);
        // Submitting without a ticked choice only gives a toast. With the first choice ticked, a
        // `reports` row is stored with zyzid "1", and the screen finishes.
        p.tap("do_report");
        assertEquals("请选择举报内容！", p.toast());
        p.tap("cb_report").tap("do_report").waitMs(WAIT);
        Map<String, Object> r = p.backend.find("reports", "type_id", "a1");
        assertEquals("色情低俗", r.get("content"));
        assertEquals("1", r.get("zyzid"));
        assertEquals("举报提交成功", p.toast());
        assertNull(p.current());
    }

    @Test
    public void pageCallOpensTheDialer() throws Exception {
        Map<String, String> extras = new HashMap<>();
        extras.put("title", "志愿服务月");
        extras.put("url", "http://localhost:8808/img/advert.html");
        p.open(WebActivity.class, extras);
        // `mcall` yields an `ACTION_DIAL` intent with a `tel:` URI, caught in `p.outside` rather
        // than started.
        Device.COMMANDS.get("js").run(p, "mcall 13800138000");
        assertEquals(Intent.ACTION_DIAL, p.outside.intent.getAction());
        assertEquals("tel:13800138000", String.valueOf(p.outside.intent.getData()));
    }
}
