/*
 * Opens a team chat the same way as the one-to-one screen, but with a TeamMessageFragment and
 * SessionTypeEnum.Team. The fragment is handed the team found by a blocking queryTeamBlock lookup
 * on the id. The team id travels in the intent under the same key that carries a peer account.
 */
package com.teltator.zyh_admin.wangyiim.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.wangyiim.fragment.MessageFragment;
import com.teltator.zyh_admin.wangyiim.fragment.TeamMessageFragment;

/**
 * 群聊界面：群的消息；只有群成员能发消息
 */
public class TeamMessageActivity extends BaseActivity {

    public static void start(Context context, String teamId, SessionCustomization customization,
                             Class<? extends Activity> backToClass, IMMessage anchor) {
        Intent intent = new Intent(context, TeamMessageActivity.class);
        // Stored under MessageFragment.EXTRA_ACCOUNT, which onCreate reads back as the team id.
        intent.putExtra(MessageFragment.EXTRA_ACCOUNT, teamId);
        intent.putExtra("customization", customization);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        String teamId = getIntent().getStringExtra(MessageFragment.EXTRA_ACCOUNT);
        TeamMessageFragment fragment = new TeamMessageFragment();
        // setTeam runs before showSession, whose commitNow creates the fragment's view
        // immediately.
        fragment.setTeam(NIMClient.getService(TeamService.class).queryTeamBlock(teamId));
        P2PMessageActivity.showSession(this, teamId, SessionTypeEnum.Team, fragment);
    }
}
