// Part of the replacement for the app's server (music-api.example/DreamMusic), which can't be had.
package com.rendara.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Publishing works (AddMusicInfo itself is in HomeApi) and the outside singing site (changba.com) that the export
 * screen imports songs from: the site's share page of a song names its recording in a script, as the app's page
 * reader expects. The site's songs are the stored songs, the only recordings this replacement has. Leagues: the
 * classifications and contests the operators set up, and the songs entered in them.
 */
final class PublishApi {
    /** Share pages are SONG_SITE + song id; the recording is the same plus ".mp3". */
    static final String SONG_SITE = "http://changba.com/s/";

    private final Store store;

    PublishApi(MusicServer server) {
        store = server.store();
        server.route(SONG_SITE, this::songSite);
        server.api("GetContestClassification", this::contestClasses);
        server.api("GetContest", this::contests);
        server.api("GetContestMusicInfo", this::contestSongs);
    }

    // ---- leagues

    /** The league classifications (MusicLeagueTypeBean.DataBean). */
    private Reply contestClasses(Request r) {
        List<Object> out = new ArrayList<>();
        for (Store.ContestClass c : store.contestClasses) {
            out.add(Json.obj("id", c.id, "name", c.name, "time", c.time, "introduction", c.introduction,
                    "isShow", c.isShow));
        }
        return Reply.ok(out);
    }

    /** ContestClassificationId: its contests, newest first (GetContestBean.DataBean). */
    private Reply contests(Request r) {
        int classId = r.number("ContestClassificationId", 0);
        List<Object> out = new ArrayList<>();
        for (int i = store.contests.size() - 1; i >= 0; i--) {
            Store.Contest c = store.contests.get(i);
            if (c.classId == classId) {
                out.add(contest(c, r));
            }
        }
        return Reply.ok(out);
    }

    /** ContestId + Page: the songs entered in the contest, most played first, each with its contest entry. */
    private Reply contestSongs(Request r) {
        Store.Contest contest = null;
        for (Store.Contest c : store.contests) {
            if (c.id == r.number("ContestId", 0)) {
                contest = c;
            }
        }
        if (contest == null) {
            throw new Refusal("赛事不存在");
        }
        List<Store.Song> entries = new ArrayList<>();
        for (Store.Song s : store.publicSongs()) {
            if (s.contestId != null && s.contestId == contest.id) {
                entries.add(s);
            }
        }
        Collections.sort(entries, new Comparator<Store.Song>() {
            @Override
            public int compare(Store.Song a, Store.Song b) {
                return a.playNumber != b.playNumber ? Integer.compare(b.playNumber, a.playNumber)
                        : Integer.compare(a.id, b.id);
            }
        });
        int from = Math.max(r.number("Page", 0), 0) * HomeApi.PAGE_SIZE;
        List<Object> page = new ArrayList<>();
        for (int n = from; n < entries.size() && n < from + HomeApi.PAGE_SIZE; n++) {
            Store.Song s = entries.get(n);
            Map<String, Object> song = Json.song(store, s);
            song.put("contestMusicInfo", Json.obj("id", s.id, "contestId", contest.id, "musicId", s.id,
                    "rank", n + 1, "time", s.time, "voteUserNumber", contest.voters.size(),
                    "contest", contest(contest, r)));
            page.add(song);
        }
        return Reply.ok(page);
    }

    /** A contest as ContestBean reads it; isSignUp: whether the signed-in user (if any) entered a song. */
    private Map<String, Object> contest(Store.Contest c, Request r) {
        Store.User u = store.userByNumberOrPhone(r.text("UserNumber"));
        boolean signedUp = false;
        boolean voted = false;
        if (u != null && u.pass.equals(r.text("UserPass"))) {
            for (Store.Song s : store.songsOf(u.id)) {
                signedUp |= s.contestId != null && s.contestId == c.id;
            }
            voted = c.voters.contains(u.id);
        }
        return Json.obj("id", c.id, "contestClassificationId", c.classId, "url", c.url, "theme", c.theme,
                "time", c.time, "voteUserNumber", c.voters.size(), "isVote", voted ? 1 : 0, "isShow", c.isShow,
                "isSignUp", signedUp ? 1 : 0);
    }

    /** GET /s/ID: the song's share page; GET /s/ID.mp3: its recording. Hidden or unknown songs: 404. */
    private Reply songSite(Request r) {
        String path = r.target.substring(SONG_SITE.length() - "http://".length());
        boolean recording = path.endsWith(".mp3");
        String id = recording ? path.substring(0, path.length() - 4) : path;
        Store.Song s = id.matches("\\d+") ? store.songs.get(Integer.parseInt(id)) : null;
        if (s == null || s.privateSong) {
            return Reply.status(404, "text/html; charset=utf-8",
                    "<html><body>歌曲不存在</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        if (recording) {
            return Reply.bytes("audio/mpeg", store.files.get(s.musicFile).data);
        }
        String html = "<html><head><title>" + escape(s.name) + " - " + escape(s.singer) + "</title></head><body>"
                + "<h1>" + escape(s.name) + "</h1><p>" + escape(s.singer) + "</p>"
                + "<script>var song = {\"title\": \"" + escape(s.name) + "\", \"src\": \"" + SONG_SITE + s.id
                + ".mp3\"};</script></body></html>";
        return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
