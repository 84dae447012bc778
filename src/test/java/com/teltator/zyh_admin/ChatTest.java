/*
 * Drives the chat features end to end under Robolectric, using the NimServer and backend test
 * hooks and a Phone helper that opens screens, taps views by id, types text and reads toasts. Each
 * test starts from a reset NimServer and a freshly logged-in admin. The tests check login, the
 * unread badge and logout, the system-message tab and its per-day sign-in records, and adding a
 * volunteer to the organisation's group by id number or from a list. They also check team chat
 * with member-only sending and locations, and binding the push client id on launch. Pauses of WAIT
 * milliseconds let asynchronous loading settle between steps.
 */
package com.teltator.zyh_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.igexin.sdk.PushManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.teltator.zyh_admin.activity.chat.ChatAddVolunteer;
import com.teltator.zyh_admin.activity.chat.ChatVolunteerData;
import com.teltator.zyh_admin.activity.chat.ChatVolunteerList;
import com.teltator.zyh_admin.activity.chat.HXSystemMessageAcitivity;
import com.teltator.zyh_admin.activity.chat.ImHoursListActivity;
import com.teltator.zyh_admin.wangyiim.location.activity.LocationAmapActivity;
import com.teltator.zyh_admin.wangyiim.location.activity.NavigationAmapActivity;
import com.teltator.zyh_admin.wangyiim.ui.TeamMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import device.Device;
import device.Phone;

/** The messages tab, the organisation's IM group, team chat and locations, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Milliseconds allowed for asynchronous loading after each screen change.
     */
    static final long WAIT = 800;
    Phone p;

    @Before
    public void setUp() {
        NimServer.reset();
        p = new Phone().logInAsAdmin();
    }

    /**
     * kv must hold an even number of strings read as key, value pairs: open(X, "a", "1", "b", "2")
     * puts a to 1 and b to 2 before opening X.
     */
    Phone open(Class<? extends android.app.Activity> c, String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        p.open(c, m);
        return p.waitMs(WAIT);
    }

    /**
     * The team101 history as seen by sys1, the IM account the admin logs in with here.
     */
    List<IMMessage> team101() {
        return NimServer.messages("sys1", "team101", SessionTypeEnum.Team);
    }

    @Test
    public void imLoginShowsTheUnreadCountAndLogsOut() {
        NimServer.register("sys1", "old");
        // Two P2P messages from different senders are waiting before login, so the badge should
        // read 2 once MainActivity has logged in.
        NimServer.receive("zyzv1", "sys1", SessionTypeEnum.P2P, "你好");
        NimServer.receive("zyzv2", "sys1", SessionTypeEnum.P2P, "在吗");
        open(MainActivity.class);
        assertEquals("sys1", NIMClient.getAccount());
        assertEquals("2", p.text("tv_message_num"));
        assertEquals(View.VISIBLE, p.find("tv_message_num").getVisibility());
        // Logging out through the personal tab has to leave the SDK with no account.
        p.tap("main_personal").waitMs(WAIT).tap("exit_login").tap("dialog_ok");
        assertNull(NIMClient.getAccount());
    }

    @Test
    public void messagesTabShowsTheSystemBadgeTheListAndADaysRecords() {
        open(MainActivity.class);
        p.tap("tab_message").waitMs(WAIT);
        assertEquals("西湖志愿服务签到", p.text("message"));
        assertEquals(View.VISIBLE, p.find("new_system").getVisibility());
        p.tap("list_itease_layout").waitMs(WAIT);
        assertTrue(p.current() instanceof HXSystemMessageAcitivity);
        assertEquals("系统消息", p.text("tv_message_title"));
        // Two days of records; the summary shows 3 sign-ins and 2.50 hours not yet audited.
        assertEquals(2, p.rows("listView").getCount());
        assertEquals("3", p.text("sign_num"));
        assertEquals("2.50", p.text("no_auditing_hours"));
        // the older day: two volunteers signed in and out
        p.item("listView", 1).waitMs(WAIT);
        assertTrue(p.current() instanceof ImHoursListActivity);
        assertTrue(p.text("timeandname").endsWith("|西湖志愿服务签到"));
        assertEquals(2, p.rows("listView").getCount());
        assertEquals("王芳", p.text("name"));
        assertEquals("3.0小时", p.text("credit_hours"));
        p.back().back();
        // the message was seen: the badge is gone
        p.waitMs(WAIT);
        assertEquals(View.INVISIBLE, p.current().findViewById(R.id.new_system).getVisibility());
    }

    @Test
    public void aDaysRecordsOfAnotherOrganisationsActivityAreRefused() {
        // Activity a13 belongs to another organisation, so the screen refuses it with a toast and
        // lists no rows.
        open(ImHoursListActivity.class, "activityid", "a13", "time", "2026-01-01", "activityname", "x");
        assertEquals("活动不存在", p.toast());
        assertEquals(0, p.rows("listView").getCount());
    }

    @Test
    public void aVolunteerFoundByIdNumberJoinsTheGroup() {
        // Gives organisation 101 a group id in the backend, so the add flow has a team to join.
        p.backend.find("depts", "id", "101").put("groupid", "team101");
        open(ChatAddVolunteer.class, "groupId", "101");
        // Submit is refused first for the unticked agreement, then for a 14-character id number,
        // and a full 18-character one passes.
        p.type("edtYzm", "王芳").type("card_number", "330106199001101000").tap("submit");
        assertEquals("请勾选须知", p.toast());
        p.tap("cbx_agree").type("card_number", "33010619900110").tap("submit");
        assertEquals("证件号码格式不正确", p.toast());
        p.type("card_number", "330106199001101000").tap("submit").waitMs(WAIT);
        assertTrue(p.current() instanceof ChatVolunteerData);
        assertEquals("王芳", p.text("name"));
        p.tap("add_volunteer_tv").waitMs(WAIT);
        assertEquals("添加成功", p.toast());
        assertTrue(p.current() instanceof ChatAddVolunteer);
        // Adding the volunteer also puts the admin's own account into the team, next to the
        // volunteer's zyz-prefixed account.
        assertTrue(NimServer.getTeam("team101").hasMember("zyzv1"));
        assertTrue(NimServer.getTeam("team101").hasMember("sys1"));
        // a second time: refused
        p.tap("submit").waitMs(WAIT).tap("add_volunteer_tv").waitMs(WAIT);
        assertEquals("该志愿者已在群聊中", p.toast());
    }

    @Test
    public void aVolunteerPickedFromTheListJoinsTheGroupOnlyOnceTheGroupExists() {
        open(ChatAddVolunteer.class, "groupId", "101");
        p.tap("add_volun").waitMs(WAIT);
        assertTrue(p.current() instanceof ChatVolunteerList);
        // The second row's name and id are read from the adapter before tapping it, so the checks
        // do not depend on fixed list contents.
        String name = ((com.teltator.zyh_admin.bean.VolunteerListBean.DataBean) p.rows("listView").getItem(1)).getName();
        String id = ((com.teltator.zyh_admin.bean.VolunteerListBean.DataBean) p.rows("listView").getItem(1)).get_id();
        p.item("listView", 1).waitMs(WAIT);
        assertEquals(name, p.text("name"));
        p.tap("add_volunteer_tv").waitMs(WAIT);
        // Without a group id the add is refused; once the backend has one, the same tap succeeds
        // on the same screen without reopening it.
        assertEquals("组织尚未创建群聊", p.toast());
        p.backend.find("depts", "id", "101").put("groupid", "team101");
        p.tap("add_volunteer_tv").waitMs(WAIT);
        assertEquals("添加成功", p.toast());
        assertTrue(NimServer.getTeam("team101").hasMember("zyz" + id));
    }

    @Test
    public void teamChatSendsOnlyForMembersAndCarriesLocations() throws Exception {
        open(MainActivity.class);
        // team101 exists with sys1 and zyzv1 as members, while team102 is not created, so the
        // admin cannot send there.
        NimServer.createTeam("team101", "西湖区志愿者协会", "sys1", "zyzv1");
        open(TeamMessageActivity.class, "account", "team102");
        p.type("editTextMessage", "大家好").tap("buttonSendMessage");
        assertEquals(VApp.me.getString(R.string.team_send_message_not_allow), p.toast());
        // An empty team102 history confirms that the refused text never went out.
        assertTrue(NimServer.messages("zyzv5", "team102", SessionTypeEnum.Team).isEmpty());
        p.back();
        open(TeamMessageActivity.class, "account", "team101");
        p.type("editTextMessage", "大家好").tap("buttonSendMessage").waitMs(WAIT);
        assertEquals("大家好", team101().get(0).getContent());
        // Sent text appears as a row of account, colon and content.
        p.tapText("sys1: 大家好");

        // my place, picked on the map, is sent
        Device.COMMANDS.get("locate").run(p, "30.2646 120.1580");
        p.tap("actions_location").waitMs(WAIT);
        assertTrue(p.current() instanceof LocationAmapActivity);
        String address = p.text("address_name");
        p.tap("btn_right").waitMs(WAIT);
        assertTrue(p.current() instanceof TeamMessageActivity);
        IMMessage sent = team101().get(1);
        assertEquals(address, sent.getAttachment().getAddress());
        // Converting the stored longitude and latitude with BaiduAndGPS.getBaiLat has to give back
        // the located latitude 30.2646 within 1e-5, so the picked point and the sent point agree.
        assertEquals(30.2646, com.teltator.zyh_admin.util.BaiduAndGPS.getBaiLat(sent.getAttachment().getLongitude(), sent.getAttachment().getLatitude()), 1e-5);

        // a member's place is received and shown on the map
        NimServer.deliver("zyzv1", MessageBuilder.createLocationMessage("team101", SessionTypeEnum.Team, 30.2773, 120.1714, "武林广场"));
        // The delivery fires the fragment's observer; the new row shows the address after the
        // location tag, and tapping it opens the map screen.
        p.waitMs(WAIT).tapText("zyzv1: [位置] 武林广场").waitMs(WAIT);
        assertTrue(p.current() instanceof NavigationAmapActivity);
        com.baidu.mapapi.map.BaiduMap map = ((MapView) p.find("autonavi_mapView")).getMap();
        // A non-empty overlay list shows that the received point was drawn on the map.
        assertFalse(map.getOverlays().isEmpty());
    }

    @Test
    public void theLaunchBindsThePushClientIdOfALoggedInUser() {
        SharedPreferencesUtils.putShareData("isReadConceal", "yes");
        p.launch();
        p.tap("return_time").waitMs(WAIT);
        assertTrue(p.current() instanceof MainActivity);
        // The backend's record for user 1 has to hold the same client id the push SDK reports for
        // the app.
        assertEquals(PushManager.getInstance().getClientid(VApp.me), p.backend.find("users", "id", "1").get("clientid"));
    }
}
