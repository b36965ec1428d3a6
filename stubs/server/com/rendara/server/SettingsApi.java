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
 * Settings and the pages around them: song and user search with the hot words, personal music preferences, the
 * music certification (音乐人认证) applications, and the plain web pages (terms, help, about) the settings open.
 */
final class SettingsApi {
    /** Hot words shown on the search screen. */
    static final int HOT_WORDS = 10;
    /** Hosts of the web pages the settings, help and about screens open. */
    private static final String[] PAGE_HOSTS = {"www.web-pages.example", "www.app-terms.example",
            "www.help-desk.example", "www.help-center.example", "www.company.example", "www.music-club.example"};

    private final Store store;

    SettingsApi(MusicServer server) {
        store = server.store();
        String[] styles = {"喊麦", "国风", "流行", "二次元", "民谣", "说唱", "电子", "摇滚", "欧美日"};
        for (int i = 0; i < styles.length; i++) {
            store.labelNames.put(i + 1, styles[i]);
        }
        server.api("GetMusicLable", this::labels);
        server.api("SearchByMusicName", this::searchByMusicName);
        server.api("SearchBySingerName", this::searchBySingerName);
        server.api("SearchByOriginalName", this::searchByOriginalName);
        server.api("SearchByUserName", this::searchByUserName);
        server.api("GetHotWord", this::hotWords);
        server.api("GetPersonalPreference", this::preferences);
        server.api("AddPersonalPreference", this::addPreference);
        server.api("DeletePersonalPreference", this::deletePreference);
        server.api("AddAuthenticationInfo", this::applyCertification);
        server.api("GetAuthenticationInfo", this::certification);
        server.api("GetAuthenticationMusicInfo", this::certifiedSongs);
        for (String host : PAGE_HOSTS) {
            server.route("http://" + host + "/", this::page);
        }
    }

    // ---- search

    private Reply searchByMusicName(Request r) {
        return searchSongs(r, "MusicName", 0);
    }

    private Reply searchBySingerName(Request r) {
        return searchSongs(r, "SingerName", 1);
    }

    private Reply searchByOriginalName(Request r) {
        return searchSongs(r, "OriginalName", 2);
    }

    /** The public songs whose field (0 name, 1 singer, 2 original) holds the word; Flag 0 newest, 1 most played. */
    private Reply searchSongs(Request r, String param, int field) {
        String word = counted(r.text(param));
        List<Store.Song> found = new ArrayList<>();
        for (Store.Song s : store.publicSongs()) {
            String value = field == 0 ? s.name : field == 1 ? s.singer : s.original;
            if (value != null && value.toLowerCase().contains(word.toLowerCase())) {
                found.add(s);
            }
        }
        Collections.sort(found, new Comparator<Store.Song>() {
            @Override
            public int compare(Store.Song a, Store.Song b) {
                return r.number("Flag", 0) == 1 && a.playNumber != b.playNumber
                        ? b.playNumber - a.playNumber : Long.compare(b.millis, a.millis);
            }
        });
        return Reply.ok(Json.songs(store, pageOf(r, found)));
    }

    /** The users whose name holds the word; Flag 0 newest accounts first, 1 most fans first. */
    private Reply searchByUserName(Request r) {
        String word = counted(r.text("UserName")).toLowerCase();
        List<Store.User> found = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            if (u.name != null && u.name.toLowerCase().contains(word)) {
                found.add(u);
            }
        }
        Collections.sort(found, new Comparator<Store.User>() {
            @Override
            public int compare(Store.User a, Store.User b) {
                int fans = store.fansOf(b.id).size() - store.fansOf(a.id).size();
                return r.number("Flag", 0) == 1 && fans != 0 ? fans : b.id - a.id;
            }
        });
        List<Object> list = new ArrayList<>();
        for (Store.User u : pageOf(r, found)) {
            Map<String, Object> m = Json.publicUser(store, u);
            m.put("userId", u.id);
            list.add(m);
        }
        return Reply.ok(list);
    }

    /** Counts a non-empty search word for the hot words. */
    private String counted(String word) {
        if (!word.isEmpty()) {
            Integer n = store.searchCounts.get(word);
            store.searchCounts.put(word, n == null ? 1 : n + 1);
        }
        return word;
    }

    /** The words searched most often, most first (HotWordBean). */
    private Reply hotWords(Request r) {
        List<Map.Entry<String, Integer>> words = new ArrayList<>(store.searchCounts.entrySet());
        Collections.sort(words, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                return b.getValue() - a.getValue();
            }
        });
        List<String> order = new ArrayList<>(store.searchCounts.keySet());
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : words.subList(0, Math.min(HOT_WORDS, words.size()))) {
            list.add(Json.obj("id", order.indexOf(e.getKey()) + 1, "name", e.getKey()));
        }
        return Reply.ok(list);
    }

    private static <T> List<T> pageOf(Request r, List<T> all) {
        int from = Math.max(r.number("Page", 0), 0) * HomeApi.PAGE_SIZE;
        return from >= all.size() ? Collections.<T>emptyList()
                : all.subList(from, Math.min(from + HomeApi.PAGE_SIZE, all.size()));
    }

    // ---- personal preferences

    private Set<Integer> preferencesOf(int userId) {
        Set<Integer> s = store.preferences.get(userId);
        if (s == null) {
            s = new LinkedHashSet<>();
            store.preferences.put(userId, s);
        }
        return s;
    }

    /** Page: the music labels (SetUpLabelBean), all on page 0. */
    private Reply labels(Request r) {
        List<Object> list = new ArrayList<>();
        if (r.number("Page", 0) == 0) {
            for (Map.Entry<Integer, String> e : store.labelNames.entrySet()) {
                list.add(Json.obj("id", e.getKey(), "lableName", e.getValue()));
            }
        }
        return Reply.ok(list);
    }

    /** Signed in: the music labels the user prefers (PersonalLabelBean). */
    private Reply preferences(Request r) {
        Store.User u = store.signedIn(r);
        List<Object> list = new ArrayList<>();
        for (int labelId : preferencesOf(u.id)) {
            list.add(Json.obj("id", u.id * 1000 + labelId, "userId", u.id, "musicLableId", labelId,
                    "name", store.labelNames.get(labelId), "time", u.registerTime));
        }
        return Reply.ok(list);
    }

    /** Signed in; MusicLableId. */
    private Reply addPreference(Request r) {
        Store.User u = store.signedIn(r);
        int label = r.number("MusicLableId", 0);
        if (!store.labelNames.containsKey(label)) {
            throw new Refusal("标签不存在");
        }
        preferencesOf(u.id).add(label);
        return Reply.ok();
    }

    /** Signed in; MusicLableId. */
    private Reply deletePreference(Request r) {
        preferencesOf(store.signedIn(r).id).remove(r.number("MusicLableId", 0));
        return Reply.ok();
    }

    // ---- music certification

    /**
     * Signed in; Name, IdNumber, Identity, Type, Channel, Description, Email, pictures IdCard0, IdCard1, PartBody:
     * the application, under review at once (flag 1) until someone passes (2) or refuses (3) it.
     */
    private Reply applyCertification(Request r) {
        Store.User u = store.signedIn(r);
        Store.Certification old = store.certifications.get(u.id);
        if (old != null && (old.flag == 1 || old.flag == 2)) {
            throw new Refusal(old.flag == 1 ? "认证正在审核中" : "已通过认证");
        }
        if (r.text("Name").isEmpty() || !r.text("IdNumber").matches("\\d{17}[\\dXx]")) {
            throw new Refusal("请输入正确的姓名和身份证号");
        }
        Request.Upload[] pictures = {r.file("IdCard0"), r.file("IdCard1"), r.file("PartBody")};
        for (Request.Upload p : pictures) {
            if (p == null || p.data.length == 0) {
                throw new Refusal("请上传身份证正反面和上半身照片");
            }
        }
        Store.Certification c = new Store.Certification();
        c.id = store.nextId("certification");
        c.userId = u.id;
        c.name = r.text("Name");
        c.idNumber = r.text("IdNumber");
        c.identity = r.number("Identity", 0);
        c.type = r.number("Type", 0);
        c.channel = r.number("Channel", 0);
        c.description = r.text("Description");
        c.email = r.text("Email");
        c.idCard0 = store.saveFile(pictures[0]);
        c.idCard1 = store.saveFile(pictures[1]);
        c.partBody = store.saveFile(pictures[2]);
        c.time = Store.now();
        c.flag = 1;
        store.certifications.put(u.id, c);
        return Reply.ok();
    }

    /** UserId: the user's certification (AuthenticationInfoBean); refused when there is none. */
    private Reply certification(Request r) {
        Store.Certification c = store.certifications.get(r.number("UserId", 0));
        if (c == null) {
            throw new Refusal("未认证");
        }
        return Reply.ok(Json.obj("id", c.id, "userId", c.userId, "name", c.name, "type", c.type,
                "description", c.description, "idCard0", store.fileUrl(c.idCard0),
                "idCard1", store.fileUrl(c.idCard1), "partBody", store.fileUrl(c.partBody),
                "idNumber", c.idNumber, "time", c.time, "flag", c.flag));
    }

    /** Page, Type (6 newest, 3 most played): the public songs of certified users. */
    private Reply certifiedSongs(Request r) {
        List<Store.Song> found = new ArrayList<>();
        for (Store.Song s : store.publicSongs()) {
            Store.Certification c = store.certifications.get(s.userId);
            if (c != null && c.flag == 2) {
                found.add(s);
            }
        }
        final boolean byPlays = r.number("Type", 6) == 3;
        Collections.sort(found, new Comparator<Store.Song>() {
            @Override
            public int compare(Store.Song a, Store.Song b) {
                return byPlays && a.playNumber != b.playNumber ? b.playNumber - a.playNumber
                        : Long.compare(b.millis, a.millis);
            }
        });
        return Reply.ok(Json.songs(store, pageOf(r, found)));
    }

    // ---- web pages

    /** A plain page titled after the file asked for (tk1.html -> "tk1"). */
    private Reply page(Request r) {
        String name = r.target.substring(r.target.lastIndexOf('/') + 1).replaceFirst("\\.html?$", "");
        String html = "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
                + "</h1><p>" + r.target + "</p></body></html>";
        return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
