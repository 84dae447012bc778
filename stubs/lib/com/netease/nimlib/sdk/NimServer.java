// Stand-in for the NetEase IM server: accounts and tokens (registered by the backend replacement), teams, messages and unread counts, in memory.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NimServer {
    private static final Map<String, String> TOKENS = new HashMap<>();
    private static final Map<String, Team> TEAMS = new LinkedHashMap<>();
    /**
     * Accounts, teams, messages and unread counts live only in these static fields of this
     * process, unlike the hosted service, so they are lost when the process ends or reset() runs.
     */
    private static final List<IMMessage> MESSAGES = new ArrayList<>();
    /** account -> (session key -> unread count) */
    private static final Map<String, Map<String, Integer>> UNREAD = new HashMap<>();

    /** Backend hook: the IM account exists with this token. */
    public static synchronized void register(String account, String token) {
        TOKENS.put(account, token);
    }

    public static synchronized boolean checkToken(String account, String token) {
        return account != null && token != null && token.equals(TOKENS.get(account));
    }

    /** Backend hook: a team (group chat) with its owner and members. */
    public static synchronized Team createTeam(String teamId, String name, String... members) {
        Team team = new Team(teamId, name, Arrays.asList(members));
        TEAMS.put(teamId, team);
        return team;
    }

    public static synchronized Team getTeam(String teamId) {
        return TEAMS.get(teamId);
    }

    public static synchronized List<Team> getTeams(String account) {
        List<Team> list = new ArrayList<>();
        for (Team t : TEAMS.values()) {
            if (t.hasMember(account)) {
                list.add(t);
            }
        }
        return list;
    }

    /** Device hook: another account sends a text message; returns it, or null when the server refuses it. */
    public static IMMessage receive(String from, String sessionId, SessionTypeEnum type, String text) {
        IMMessage m = MessageBuilder.createTextMessage(sessionId, type, text);
        return deliver(from, m) == 200 ? m : null;
    }

    /** Stores a message sent by from: 200, 404 (unknown account), 803 (no such team), 802 (not a member). */
    public static int deliver(String from, IMMessage m) {
        List<String> to = new ArrayList<>();
        synchronized (NimServer.class) {
            if (m.getSessionType() == SessionTypeEnum.Team) {
                Team team = TEAMS.get(m.getSessionId());
                if (team == null) {
                    return 803;
                }
                if (!team.hasMember(from)) {
                    return 802;
                }
                to.addAll(team.getMembers());
            } else {
                if (!TOKENS.containsKey(m.getSessionId())) {
                    return 404;
                }
                to.add(m.getSessionId());
            }
            to.remove(from);
            m.sent(from, System.currentTimeMillis());
            MESSAGES.add(m);
            for (String account : to) {
                String key = sessionKey(m, account);
                Map<String, Integer> counts = UNREAD.get(account);
                if (counts == null) {
                    counts = new HashMap<>();
                    UNREAD.put(account, counts);
                }
                Integer n = counts.get(key);
                counts.put(key, n == null ? 1 : n + 1);
            }
        }
        if (to.contains(NIMClient.getAccount())) {
            NIMClient.getService(MsgServiceObserve.class).received(Collections.singletonList(m));
        }
        return 200;
    }

    /** The session in which account sees m: the team, or the other party of a P2P chat. */
    private static String sessionKey(IMMessage m, String account) {
        if (m.getSessionType() == SessionTypeEnum.Team) {
            return "team:" + m.getSessionId();
        }
        return "p2p:" + (account.equals(m.getFromAccount()) ? m.getSessionId() : m.getFromAccount());
    }

    public static synchronized List<IMMessage> messages(String account, String sessionId, SessionTypeEnum type) {
        String key = (type == SessionTypeEnum.Team ? "team:" : "p2p:") + sessionId;
        List<IMMessage> list = new ArrayList<>();
        for (IMMessage m : MESSAGES) {
            boolean visible = m.getSessionType() == SessionTypeEnum.Team ? TEAMS.get(m.getSessionId()).hasMember(account)
                    : account.equals(m.getFromAccount()) || account.equals(m.getSessionId());
            if (visible && key.equals(sessionKey(m, account))) {
                list.add(m);
            }
        }
        return list;
    }

    public static synchronized int unread(String account) {
        int total = 0;
        Map<String, Integer> counts = UNREAD.get(account);
        if (counts != null) {
            for (int n : counts.values()) {
                total += n;
            }
        }
        return total;
    }

    public static synchronized void clearUnread(String account, String sessionId, SessionTypeEnum type) {
        Map<String, Integer> counts = UNREAD.get(account);
        if (counts != null) {
            counts.remove((type == SessionTypeEnum.Team ? "team:" : "p2p:") + sessionId);
        }
    }

    /** Test hook: forget everything. */
    public static synchronized void reset() {
        TOKENS.clear();
        TEAMS.clear();
        MESSAGES.clear();
        UNREAD.clear();
        NIMClient.setLogin(null, StatusCode.UNLOGIN);
    }
}
