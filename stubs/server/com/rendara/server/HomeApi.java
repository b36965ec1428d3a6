// Part of the replacement for the app's server (music-api.example/DreamMusic), which can't be had.
package com.rendara.server;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The start and the main screen: publishing a song, the song feeds of the home tabs (each computed from the stored
 * songs, plays, likes, follows and locations), the advert slot, and the device and crash reports the app sends.
 */
final class HomeApi {
    /** Songs per page of a paged feed; pages count from 0 (the app's "Page"). */
    static final int PAGE_SIZE = 10;
    /** Songs in the hot list, which the app asks for without a page. */
    static final int HOT_SIZE = 20;

    private final Store store;

    HomeApi(MusicServer server) {
        store = server.store();
        server.api("AddMusicInfo", this::publish);
        server.api("GetMainMusic", this::hot);
        server.api("GetNewestMusicInfo", this::newest);
        server.api("GetRecommendMusicInfo", this::recommended);
        server.api("GetMusicInfoOrderByPlayNumber", this::mostPlayed);
        server.api("GetDayMusicInfo", this::ofLastDays);
        server.api("GetRecentOnlineMusicInfo", this::ofRecentlyOnline);
        server.api("GetNearMusic", this::nearby);
        server.api("GetFollowMusic", this::followed);
        server.api("GetAdvertisement", this::advert);
        server.api("AddDeviceImeiInfo", this::addDevice);
        server.api("AddErrorLogInfo", this::addErrorLog);
    }

    // ---- publishing

    /**
     * Signed in; multipart with the music file (part MusicFile), pictures (parts ImageFile), MusicName, SingerName,
     * OriginalName, Story, MusicLable ("1,2"), Longitude/Latitude, ContestId: a new song, shown in the feeds.
     */
    private Reply publish(Request r) throws IOException {
        Store.User u = store.signedIn(r);
        Request.Upload music = r.file("MusicFile");
        if (music == null || music.data.length == 0) {
            throw new Refusal("请选择歌曲文件");
        }
        if (r.text("MusicName").isEmpty()) {
            throw new Refusal("请输入歌曲名称");
        }
        Store.Song s = new Store.Song();
        s.id = store.nextId("song");
        s.userId = u.id;
        s.name = r.text("MusicName");
        s.singer = r.text("SingerName");
        s.original = r.text("OriginalName");
        s.story = r.param("Story");
        s.longitude = r.decimal("Longitude", 0);
        s.latitude = r.decimal("Latitude", 0);
        for (String label : r.text("MusicLable").split(",")) {
            if (label.trim().matches("\\d+")) {
                s.labels.add(Integer.parseInt(label.trim()));
            }
        }
        if (r.text("ContestId").matches("\\d+")) {
            s.contestId = Integer.parseInt(r.text("ContestId"));
        }
        // The feeds size each picture by its width and height, so they come from the picture itself.
        List<BufferedImage> pictures = new ArrayList<>();
        for (Request.Upload picture : r.files("ImageFile")) {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(picture.data));
            if (img == null) {
                throw new Refusal("图片格式不支持");
            }
            pictures.add(img);
        }
        s.musicFile = store.saveFile(music);
        for (int n = 0; n < pictures.size(); n++) {
            Store.Image i = new Store.Image();
            i.id = store.nextId("image");
            i.file = store.saveFile(r.files("ImageFile").get(n));
            i.width = pictures.get(n).getWidth();
            i.height = pictures.get(n).getHeight();
            s.images.add(i);
        }
        s.millis = System.currentTimeMillis();
        s.time = Store.now();
        store.songs.put(s.id, s);
        return Reply.ok(s.id);
    }

    // ---- feeds

    /** Newest first (ids grow with time, so they settle songs of the same millisecond). */
    private static final Comparator<Store.Song> NEWEST = new Comparator<Store.Song>() {
        @Override
        public int compare(Store.Song a, Store.Song b) {
            return a.millis != b.millis ? Long.compare(b.millis, a.millis) : Integer.compare(b.id, a.id);
        }
    };

    private static final Comparator<Store.Song> MOST_PLAYED = new Comparator<Store.Song>() {
        @Override
        public int compare(Store.Song a, Store.Song b) {
            return a.playNumber != b.playNumber ? Integer.compare(b.playNumber, a.playNumber) : NEWEST.compare(a, b);
        }
    };

    /** GetMainMusic (the hot tab): the most played songs, no paging. */
    private Reply hot(Request r) {
        List<Store.Song> songs = sorted(store.publicSongs(), MOST_PLAYED);
        return Reply.ok(Json.songs(store, songs.subList(0, Math.min(HOT_SIZE, songs.size()))));
    }

    /** Page: newest songs. */
    private Reply newest(Request r) {
        return page(r, sorted(store.publicSongs(), NEWEST));
    }

    /** Page: most played songs. */
    private Reply mostPlayed(Request r) {
        return page(r, sorted(store.publicSongs(), MOST_PLAYED));
    }

    /** Page ("guess you like"): songs that the most listeners liked and played first, then newest. */
    private Reply recommended(Request r) {
        return page(r, sorted(store.publicSongs(), new Comparator<Store.Song>() {
            @Override
            public int compare(Store.Song a, Store.Song b) {
                int sa = store.likeCount(a.id) + a.playNumber;
                int sb = store.likeCount(b.id) + b.playNumber;
                return sa != sb ? Integer.compare(sb, sa) : NEWEST.compare(a, b);
            }
        }));
    }

    /** Day (1, 7, 30) + Page: songs published in the last Day days, most played first. */
    private Reply ofLastDays(Request r) {
        long since = System.currentTimeMillis() - r.number("Day", 1) * 86400000L;
        List<Store.Song> songs = new ArrayList<>();
        for (Store.Song s : store.publicSongs()) {
            if (s.millis >= since) {
                songs.add(s);
            }
        }
        return page(r, sorted(songs, MOST_PLAYED));
    }

    /** UserSex + Page: songs by users of that sex, those whose owners signed in most recently first. */
    private Reply ofRecentlyOnline(Request r) {
        String sex = r.text("UserSex");
        List<Store.Song> songs = new ArrayList<>();
        for (Store.Song s : store.publicSongs()) {
            if (sex.equals(store.user(s.userId).sex)) {
                songs.add(s);
            }
        }
        return page(r, sorted(songs, new Comparator<Store.Song>() {
            @Override
            public int compare(Store.Song a, Store.Song b) {
                String la = String.valueOf(store.user(a.userId).lastLoginTime);
                String lb = String.valueOf(store.user(b.userId).lastLoginTime);
                return !la.equals(lb) ? lb.compareTo(la) : NEWEST.compare(a, b);
            }
        }));
    }

    /** Longitude + Latitude + Page: songs by their distance from there, nearest first. */
    private Reply nearby(Request r) {
        final double lon = r.decimal("Longitude", 0);
        final double lat = r.decimal("Latitude", 0);
        return page(r, sorted(store.publicSongs(), new Comparator<Store.Song>() {
            @Override
            public int compare(Store.Song a, Store.Song b) {
                int c = Double.compare(distance(lat, lon, a.latitude, a.longitude), distance(lat, lon, b.latitude, b.longitude));
                return c != 0 ? c : NEWEST.compare(a, b);
            }
        }));
    }

    /** Signed in; Page: songs of the users this user follows, newest first. */
    private Reply followed(Request r) {
        Store.User u = store.signedIn(r);
        List<Store.Song> songs = new ArrayList<>();
        for (Store.Song s : store.publicSongs()) {
            if (store.followedBy(u.id).contains(s.userId)) {
                songs.add(s);
            }
        }
        return page(r, sorted(songs, NEWEST));
    }

    /**
     * Type: the advert of a slot (a song, HomeAdvertisementBean). The real server's adverts were placed by its
     * operators; nothing places one here, so every slot answers 200 with no advert, which the app skips.
     */
    private Reply advert(Request r) {
        return Reply.ok();
    }

    private static List<Store.Song> sorted(List<Store.Song> songs, Comparator<Store.Song> order) {
        List<Store.Song> list = new ArrayList<>(songs);
        Collections.sort(list, order);
        return list;
    }

    private Reply page(Request r, List<Store.Song> songs) {
        int from = Math.max(r.number("Page", 0), 0) * PAGE_SIZE;
        List<Store.Song> page = from >= songs.size() ? Collections.<Store.Song>emptyList()
                : songs.subList(from, Math.min(from + PAGE_SIZE, songs.size()));
        return Reply.ok(Json.songs(store, page));
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- reports

    /** IMEI: remembers the device. */
    private Reply addDevice(Request r) {
        String imei = r.text("IMEI");
        if (imei.isEmpty() || imei.equals("null")) {
            throw new Refusal("设备号为空");
        }
        store.devices.add(imei);
        return Reply.ok();
    }

    /** ErrorInfo + Type: keeps the app's crash report. */
    private Reply addErrorLog(Request r) {
        store.errorLogs.add(Store.now() + " [" + r.text("Type") + "] " + r.param("ErrorInfo"));
        return Reply.ok();
    }
}
