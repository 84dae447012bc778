// Stand-in for the NetEase IM SDK's Team (a group chat and its members).
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.NIMClient;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Team {
    private final String id;
    private final String name;
    private final Set<String> members = new LinkedHashSet<>();

    public Team(String id, String name, List<String> members) {
        this.id = id;
        this.name = name;
        this.members.addAll(members);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMemberCount() {
        return members.size();
    }

    /** Whether the logged-in account belongs to the team. */
    public boolean isMyTeam() {
        return hasMember(NIMClient.getAccount());
    }

    public boolean hasMember(String account) {
        return account != null && members.contains(account);
    }

    public List<String> getMembers() {
        return new ArrayList<>(members);
    }

    /** Adds the accounts; returns those that were already members. */
    public List<String> addMembers(List<String> accounts) {
        List<String> already = new ArrayList<>();
        for (String a : accounts) {
            if (!members.add(a)) {
                already.add(a);
            }
        }
        return already;
    }
}
