/*
 * Allows a message to be sent only when a team has been set and its isMyTeam is true. Until
 * setTeam is called the team is null, so every message is refused with a short toast.
 */
package com.teltator.zyh_admin.wangyiim.fragment;

import android.widget.Toast;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.teltator.zyh_admin.R;

public class TeamMessageFragment extends MessageFragment {
	
	private Team team;

	@Override
	public boolean isAllowSendMessage(final IMMessage message) {
		if (team != null && team.isMyTeam()) {
			return true;
		}
		
		Toast.makeText(getActivity(), R.string.team_send_message_not_allow, Toast.LENGTH_SHORT).show();
		return false;
	}
	
	public void setTeam(Team team) {
		this.team = team;
	}
}
