// Part of the replacement for the app's server (music-api.example/DreamMusic), which can't be had.
package com.rendara.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Publishing works (AddMusicInfo itself is in HomeApi) and the outside singing site (changba.com) that the export
 * screen imports songs from: the site's share page of a song names its recording in a script, as the app's page
 * reader expects. The site's songs are the stored songs, the only recordings this replacement has. Leagues: the
 * classifications and contests the operators set up, and the songs entered in them with the votes they got (PlayApi's
 * vote records); every song JSON carries its entry (contestMusicInfo). The day's release code (发布口令) that lets a
 * user publish from the league screen.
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
        server.api("VerifyReleaseCode", this::verifyReleaseCode);
    }

    /** Code: passes when it is today's release code (发布口令); any other is refused. */
    private Reply verifyReleaseCode(Request r) {
        if (!r.text("Code").equals(store.releaseCode())) {
            throw new Refusal("发布口令错误");
        }
        return Reply.ok();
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
                out.add(contest(store, c));
            }
        }
        return Reply.ok(out);
    }

    /** ContestId + Page: the songs entered in the contest, most voted (then most played) first. */
    private Reply contestSongs(Request r) {
        Store.Contest contest = contest(store, r.number("ContestId", 0));
        if (contest == null) {
            throw new Refusal("赛事不存在");
        }
        List<Store.Song> entries = entries(store, contest);
        int from = Math.max(r.number("Page", 0), 0) * HomeApi.PAGE_SIZE;
        List<Object> page = new ArrayList<>();
        for (int n = from; n < entries.size() && n < from + HomeApi.PAGE_SIZE; n++) {
            page.add(Json.song(store, entries.get(n)));
        }
        return Reply.ok(page);
    }

    /**
     * A song's entry in its contest (HomeNearbyBean.DataBean.ContestMusicInfo), null for songs in none: its votes
     * (ticketNumber), the users who gave them, its place among the entries and the contest as anyone sees it.
     */
    static Map<String, Object> entry(Store store, Store.Song s) {
        Store.Contest contest = s.contestId == null ? null : contest(store, s.contestId);
        if (contest == null) {
            return null;
        }
        return Json.obj("id", s.id, "contestId", contest.id, "musicId", s.id, "ticketNumber", votes(store, s.id),
                "rank", entries(store, contest).indexOf(s) + 1, "time", s.time,
                "voteUserNumber", voters(store, Collections.singletonList(s)).size(),
                "contest", contest(store, contest));
    }

    private static Store.Contest contest(Store store, int id) {
        for (Store.Contest c : store.contests) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** The public songs entered in the contest, most voted first, then most played, then oldest. */
    private static List<Store.Song> entries(final Store store, Store.Contest contest) {
        List<Store.Song> entries = new ArrayList<>();
        for (Store.Song s : store.publicSongs()) {
            if (s.contestId != null && s.contestId == contest.id) {
                entries.add(s);
            }
        }
        Collections.sort(entries, new Comparator<Store.Song>() {
            @Override
            public int compare(Store.Song a, Store.Song b) {
                int votes = Integer.compare(votes(store, b.id), votes(store, a.id));
                return votes != 0 ? votes : a.playNumber != b.playNumber ? Integer.compare(b.playNumber, a.playNumber)
                        : Integer.compare(a.id, b.id);
            }
        });
        return entries;
    }

    /** The tickets given to the song (PlayApi's vote records). */
    private static int votes(Store store, int songId) {
        int votes = 0;
        for (Store.PlayRecord p : store.playRecords) {
            if (p.kind.equals(PlayApi.VOTE) && p.songId == songId) {
                votes += (int) p.amount;
            }
        }
        return votes;
    }

    /** The ids of the users who voted for any of the songs. */
    private static Set<Integer> voters(Store store, List<Store.Song> songs) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (Store.PlayRecord p : store.playRecords) {
            for (Store.Song s : songs) {
                if (p.kind.equals(PlayApi.VOTE) && p.songId == s.id) {
                    ids.add(p.userId);
                }
            }
        }
        return ids;
    }

    /** A contest as ContestBean reads it, with the number of users who voted for its songs. */
    private static Map<String, Object> contest(Store store, Store.Contest c) {
        return Json.obj("id", c.id, "contestClassificationId", c.classId, "url", c.url, "theme", c.theme,
                "time", c.time, "voteUserNumber", voters(store, entries(store, c)).size(), "isVote", c.isVote,
                "isShow", c.isShow, "isSignUp", c.isSignUp);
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
