// Part of the replacement for the app's server (music-api.example/DreamMusic), which can't be had.
package com.rendara.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Music teams (set up with a picture and a secret signal, joined by the signal, their members, titles and message
 * board, the home tab's team lists) and the growth value (影响力): the votes a user's songs received, day by day,
 * and the vote records, both computed from the votes {@link PlayApi} stored (play records of kind "vote").
 */
final class TeamsApi {
    /** Records per page of a paged list; pages count from 0. */
    static final int PAGE_SIZE = 10;

    private final Store store;

    TeamsApi(MusicServer server) {
        store = server.store();
        server.api("AddMusicTeam", this::setUp);
        server.api("GetMusicTeam", this::myTeams);
        server.api("GetMusicTeamBySecretSignal", this::bySignal);
        server.api("AddMusicTeamUser", this::join);
        server.api("SetMusicTeam", this::edit);
        server.api("GetMusicTeamUser", this::members);
        server.api("DeleteMusicTeamUser", this::removeMember);
        server.api("SetMusicTeamUserTitle", this::setTitle);
        server.api("AddMusicTeamMessageBoard", this::addMessage);
        server.api("GetMusicTeamMessageBoard", this::messages);
        server.api("DeleteMusicTeamMessageBoard", this::deleteMessage);
        server.api("GetMusicTeamOrderBy", this::ordered);
        server.api("GetGrowthValue", this::growthValue);
        server.api("GetDayGrowthValue", this::dayGrowthValues);
        server.api("GetUserVoteRecord", this::voteRecords);
    }

    // ---- teams

    /**
     * Signed in; multipart Name, Introduce, SecretSignal and the picture (part TeamHeadFile): a new team with its
     * founder as the first member. A user belongs to one team at most; signals are unique.
     */
    private Reply setUp(Request r) {
        Store.User u = store.signedIn(r);
        Request.Upload picture = r.file("TeamHeadFile");
        if (r.text("Name").isEmpty()) {
            throw new Refusal("请输入团队名称");
        }
        if (r.text("SecretSignal").isEmpty()) {
            throw new Refusal("请输入团队暗号");
        }
        if (picture == null || picture.data.length == 0) {
            throw new Refusal("请选择头像");
        }
        if (teamOf(u.id) != null) {
            throw new Refusal("您已加入音乐团队");
        }
        if (teamBySignal(r.text("SecretSignal")) != null) {
            throw new Refusal("该暗号已被使用");
        }
        Store.Team t = new Store.Team();
        t.id = store.nextId("team");
        t.userId = u.id;
        t.name = r.text("Name");
        t.introduce = r.text("Introduce");
        t.secretSignal = r.text("SecretSignal");
        t.imageFile = store.saveFile(picture);
        t.millis = System.currentTimeMillis();
        t.time = Store.now();
        store.teams.put(t.id, t);
        addMember(t, u.id);
        return Reply.ok(t.id);
    }

    /** Signed in; Page: the teams the user belongs to (one at most), with their signals. */
    private Reply myTeams(Request r) {
        Store.User u = store.signedIn(r);
        List<Object> out = new ArrayList<>();
        Store.Team t = teamOf(u.id);
        if (t != null && r.number("Page", 0) == 0) {
            out.add(team(t));
        }
        return Reply.ok(out);
    }

    /** Signed in; SecretSignal: the team (no data when no team has it); msg "已加入" when the user belongs to it. */
    private Reply bySignal(Request r) {
        Store.User u = store.signedIn(r);
        Store.Team t = teamBySignal(r.text("SecretSignal"));
        if (t == null) {
            return Reply.ok();
        }
        return Reply.json(Json.obj("code", 200, "msg", member(t.id, u.id) != null ? "已加入" : "未加入",
                "data", team(t)));
    }

    /** Signed in; SecretSignal: the user joins that team. */
    private Reply join(Request r) {
        Store.User u = store.signedIn(r);
        Store.Team t = teamBySignal(r.text("SecretSignal"));
        if (t == null) {
            throw new Refusal("该暗号不存在");
        }
        Store.Team current = teamOf(u.id);
        if (current != null) {
            throw new Refusal(current == t ? "您已加入该团队" : "您已加入其他音乐团队");
        }
        addMember(t, u.id);
        return Reply.ok();
    }

    /** Signed in as the founder; MusicTeamId, and what changed of Name, Introduce, SecretSignal, TeamHeadFile. */
    private Reply edit(Request r) {
        Store.User u = store.signedIn(r);
        Store.Team t = team(r);
        if (t.userId != u.id) {
            throw new Refusal("只有创始人可以修改团队资料");
        }
        if (r.param("Name") != null && r.text("Name").isEmpty()) {
            throw new Refusal("请输入团队名称");
        }
        if (r.param("SecretSignal") != null) {
            Store.Team other = teamBySignal(r.text("SecretSignal"));
            if (r.text("SecretSignal").isEmpty()) {
                throw new Refusal("请输入团队暗号");
            }
            if (other != null && other != t) {
                throw new Refusal("该暗号已被使用");
            }
        }
        if (r.param("Name") != null) {
            t.name = r.text("Name");
        }
        if (r.param("Introduce") != null) {
            t.introduce = r.text("Introduce");
        }
        if (r.param("SecretSignal") != null) {
            t.secretSignal = r.text("SecretSignal");
        }
        Request.Upload picture = r.file("TeamHeadFile");
        if (picture != null && picture.data.length > 0) {
            t.imageFile = store.saveFile(picture);
        }
        return Reply.ok();
    }

    /** Signed in as a member; MusicTeamId + Page: the members, the earliest first. */
    private Reply members(Request r) {
        Store.User u = store.signedIn(r);
        Store.Team t = team(r);
        requireMember(t, u);
        List<Object> out = new ArrayList<>();
        for (Store.TeamMember m : page(r, membersOf(t.id))) {
            out.add(Json.obj("id", m.id, "musicTeamId", m.teamId, "userId", m.userId, "title", m.title,
                    "time", m.time, "userInfo", Json.publicUser(store, store.user(m.userId))));
        }
        return Reply.ok(out);
    }

    /** Signed in; MusicTeamId, UserId: a member leaves (UserId is the user), or the founder removes a member. */
    private Reply removeMember(Request r) {
        Store.User u = store.signedIn(r);
        Store.Team t = team(r);
        int userId = r.number("UserId", 0);
        if (userId != u.id && t.userId != u.id) {
            throw new Refusal("只有创始人可以移除成员");
        }
        if (userId == t.userId) {
            throw new Refusal("创始人不能退出团队");
        }
        Store.TeamMember m = member(t.id, userId);
        if (m == null) {
            throw new Refusal("该用户不是团队成员");
        }
        store.teamMembers.remove(m);
        return Reply.ok();
    }

    /** Signed in as the founder; MusicTeamId, UserId, Title: the member's title (头衔). */
    private Reply setTitle(Request r) {
        Store.User u = store.signedIn(r);
        Store.Team t = team(r);
        if (t.userId != u.id) {
            throw new Refusal("只有创始人可以设置头衔");
        }
        if (r.text("Title").isEmpty()) {
            throw new Refusal("请输入头衔信息");
        }
        Store.TeamMember m = member(t.id, r.number("UserId", 0));
        if (m == null) {
            throw new Refusal("该用户不是团队成员");
        }
        m.title = r.text("Title");
        return Reply.ok();
    }

    // ---- message board

    /** Signed in as a member; MusicTeamId, Message. */
    private Reply addMessage(Request r) {
        Store.User u = store.signedIn(r);
        Store.Team t = team(r);
        requireMember(t, u);
        if (r.text("Message").isEmpty()) {
            throw new Refusal("请输入留言信息");
        }
        Store.TeamMessage m = new Store.TeamMessage();
        m.id = store.nextId("teamMessage");
        m.teamId = t.id;
        m.userId = u.id;
        m.message = r.text("Message");
        m.time = Store.now();
        store.teamMessages.add(m);
        return Reply.ok(m.id);
    }

    /** Signed in as a member; MusicTeamId + Page: the board, newest first, each with its writer's membership. */
    private Reply messages(Request r) {
        Store.User u = store.signedIn(r);
        Store.Team t = team(r);
        requireMember(t, u);
        List<Store.TeamMessage> list = new ArrayList<>();
        for (Store.TeamMessage m : store.teamMessages) {
            if (m.teamId == t.id) {
                list.add(m);
            }
        }
        Collections.reverse(list);
        List<Object> out = new ArrayList<>();
        for (Store.TeamMessage m : page(r, list)) {
            Store.TeamMember writer = member(t.id, m.userId);
            out.add(Json.obj("id", m.id, "message", m.message, "musicTeamId", m.teamId, "userId", m.userId,
                    "time", m.time,
                    "musicTeamUser", writer == null ? null : Json.obj("id", writer.id, "musicTeamId", t.id,
                            "userId", writer.userId, "title", writer.title, "time", writer.time),
                    "userInfo", Json.publicUser(store, store.user(m.userId))));
        }
        return Reply.ok(out);
    }

    /** Signed in; MusicTeamId, Id: the writer or the founder deletes a message. */
    private Reply deleteMessage(Request r) {
        Store.User u = store.signedIn(r);
        Store.Team t = team(r);
        int id = r.number("Id", 0);
        for (Store.TeamMessage m : store.teamMessages) {
            if (m.id == id && m.teamId == t.id) {
                if (m.userId != u.id && t.userId != u.id) {
                    throw new Refusal("只能删除自己的留言");
                }
                store.teamMessages.remove(m);
                return Reply.ok();
            }
        }
        throw new Refusal("留言不存在");
    }

    /** Type (2: most members first, 1: newest first) + Page: the teams for the home tab. */
    private Reply ordered(Request r) {
        List<Store.Team> list = new ArrayList<>(store.teams.values());
        final boolean ranked = r.number("Type", 1) == 2;
        Collections.sort(list, new Comparator<Store.Team>() {
            @Override
            public int compare(Store.Team a, Store.Team b) {
                int ma = membersOf(a.id).size();
                int mb = membersOf(b.id).size();
                if (ranked && ma != mb) {
                    return Integer.compare(mb, ma);
                }
                return a.millis != b.millis ? Long.compare(b.millis, a.millis) : Integer.compare(b.id, a.id);
            }
        });
        List<Object> out = new ArrayList<>();
        for (Store.Team t : page(r, list)) {
            out.add(team(t));
        }
        return Reply.ok(out);
    }

    // ---- growth value: one point per vote the user's songs received

    /** Signed in: yesterday's and all growth (votes received) and plays of the user's songs. */
    private Reply growthValue(Request r) {
        Store.User u = store.signedIn(r);
        String yesterday = day(-1);
        int accumulated = 0, ofYesterday = 0, plays = 0, playsOfYesterday = 0;
        for (Store.PlayRecord p : store.playRecords) {
            Store.Song s = store.songs.get(p.songId);
            if (s == null || s.userId != u.id) {
                continue;
            }
            if (p.kind.equals(PlayApi.VOTE)) {
                accumulated += (int) p.amount;
                ofYesterday += p.time.startsWith(yesterday) ? (int) p.amount : 0;
            } else if (p.kind.equals(PlayApi.PLAY) && p.time.startsWith(yesterday)) {
                playsOfYesterday++;
            }
        }
        for (Store.Song s : store.songsOf(u.id)) {
            plays += s.playNumber;
        }
        String now = Store.now();
        return Reply.ok(Json.obj("id", u.id, "userId", u.id, "accumulated", accumulated, "residual", accumulated,
                "yesterday", ofYesterday, "accumulatedPlayNumber", plays, "yesterdayPlayNumber", playsOfYesterday,
                "time", u.registerTime, "updateTime", now, "updateYesterdayPlayNumberTime", now));
    }

    /** Signed in; Day: the growth of each of the last Day days, today first. */
    private Reply dayGrowthValues(Request r) {
        Store.User u = store.signedIn(r);
        int days = Math.max(1, Math.min(r.number("Day", 7), 90));
        List<Object> out = new ArrayList<>();
        for (int n = 0; n < days; n++) {
            String day = day(-n);
            int number = 0;
            for (Store.PlayRecord p : votesFor(u.id)) {
                number += p.time.startsWith(day) ? (int) p.amount : 0;
            }
            out.add(Json.obj("id", n + 1, "userId", u.id, "time", day, "number", number, "type", 1));
        }
        return Reply.ok(out);
    }

    /**
     * Signed in; Flag (0: the votes the user cast, one row per song; 1: the votes the user's songs received, one
     * row per voter and song) + Page, the latest first.
     */
    private Reply voteRecords(Request r) {
        Store.User u = store.signedIn(r);
        boolean toMe = r.number("Flag", 0) == 1;
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        List<Store.PlayRecord> votes = new ArrayList<>();
        if (toMe) {
            votes.addAll(votesFor(u.id));
        } else {
            for (Store.PlayRecord p : store.playRecords) {
                if (p.kind.equals(PlayApi.VOTE) && p.userId == u.id) {
                    votes.add(p);
                }
            }
        }
        Collections.reverse(votes);
        for (Store.PlayRecord p : votes) {
            String key = toMe ? p.userId + ">" + p.songId : String.valueOf(p.songId);
            Map<String, Object> row = rows.get(key);
            if (row == null) {
                row = Json.obj("voteNumber", 0, "time", p.time,
                        "musicInfo", Json.song(store, store.songs.get(p.songId)),
                        "userInfo", toMe ? Json.publicUser(store, store.user(p.userId)) : null);
                rows.put(key, row);
            }
            row.put("voteNumber", (Integer) row.get("voteNumber") + (int) p.amount);
        }
        return Reply.ok(new ArrayList<Object>(page(r, new ArrayList<Object>(rows.values()))));
    }

    // ---- helpers

    private List<Store.PlayRecord> votesFor(int ownerId) {
        List<Store.PlayRecord> list = new ArrayList<>();
        for (Store.PlayRecord p : store.playRecords) {
            Store.Song s = store.songs.get(p.songId);
            if (p.kind.equals(PlayApi.VOTE) && s != null && s.userId == ownerId) {
                list.add(p);
            }
        }
        return list;
    }

    /** yyyy-MM-dd of today plus the given days. */
    private static String day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plus);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** A team as MusicCommonBean, with its signal, which the team's home page shows to be copied. */
    private Map<String, Object> team(Store.Team t) {
        return Json.obj("id", t.id, "name", t.name, "introduce", t.introduce, "image", store.fileUrl(t.imageFile),
                "time", t.time, "musicTeamUserNumber", membersOf(t.id).size(), "userId", t.userId,
                "secretSignal", t.secretSignal,
                "userInfo", Json.publicUser(store, store.user(t.userId)));
    }

    private Store.Team team(Request r) {
        Store.Team t = store.teams.get(r.number("MusicTeamId", 0));
        if (t == null) {
            throw new Refusal("团队不存在");
        }
        return t;
    }

    private Store.Team teamBySignal(String signal) {
        for (Store.Team t : store.teams.values()) {
            if (t.secretSignal.equals(signal)) {
                return t;
            }
        }
        return null;
    }

    /** The team the user belongs to, or null. */
    private Store.Team teamOf(int userId) {
        for (Store.TeamMember m : store.teamMembers) {
            if (m.userId == userId) {
                return store.teams.get(m.teamId);
            }
        }
        return null;
    }

    private Store.TeamMember member(int teamId, int userId) {
        for (Store.TeamMember m : store.teamMembers) {
            if (m.teamId == teamId && m.userId == userId) {
                return m;
            }
        }
        return null;
    }

    private void requireMember(Store.Team t, Store.User u) {
        if (member(t.id, u.id) == null) {
            throw new Refusal("您不是该团队成员");
        }
    }

    private List<Store.TeamMember> membersOf(int teamId) {
        List<Store.TeamMember> list = new ArrayList<>();
        for (Store.TeamMember m : store.teamMembers) {
            if (m.teamId == teamId) {
                list.add(m);
            }
        }
        return list;
    }

    private void addMember(Store.Team t, int userId) {
        Store.TeamMember m = new Store.TeamMember();
        m.id = store.nextId("teamMember");
        m.teamId = t.id;
        m.userId = userId;
        m.time = Store.now();
        store.teamMembers.add(m);
    }

    private static <T> List<T> page(Request r, List<T> list) {
        int from = Math.max(r.number("Page", 0), 0) * PAGE_SIZE;
        return from >= list.size() ? Collections.<T>emptyList()
                : list.subList(from, Math.min(from + PAGE_SIZE, list.size()));
    }
}
