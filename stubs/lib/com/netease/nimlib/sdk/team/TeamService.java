// Stand-in for the NetEase IM SDK's TeamService: the teams kept by NimServer.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.Call;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

public class TeamService {
    public Team queryTeamBlock(String teamId) {
        return NimServer.getTeam(teamId);
    }

    /** The teams of the logged-in account. */
    public List<Team> queryTeamListBlock() {
        String me = NIMClient.getAccount();
        return me == null ? new ArrayList<Team>() : NimServer.getTeams(me);
    }

    /** A member adds accounts; the answer lists those already in the team. 803: no such team, 802: caller not a member. */
    public AbortableFuture<List<String>> addMembers(String teamId, List<String> accounts) {
        Team team = NimServer.getTeam(teamId);
        if (team == null) {
            return new Call<List<String>>().answer(803, null);
        }
        if (!team.isMyTeam()) {
            return new Call<List<String>>().answer(802, null);
        }
        synchronized (NimServer.class) {
            return new Call<List<String>>().answer(200, team.addMembers(accounts));
        }
    }
}
