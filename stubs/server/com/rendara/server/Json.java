// Part of the replacement for the app's server (music-api.example/DreamMusic), which can't be had.
package com.rendara.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The JSON shapes the app's beans read (field names as the beans declare them), built from the store's records.
 * Shared by all areas: a user as LoginBean.DataBean / HomeNearbyBean.DataBean.UserInfoBean, a song as
 * HomeNearbyBean.DataBean.
 */
public final class Json {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** An object from name/value pairs; null values are left out (the bean's field then stays null). */
    public static Map<String, Object> obj(Object... namesAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) {
                m.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        }
        return m;
    }

    /** The signed-in user's own record (LoginBean.DataBean), with the password and phone the app keeps. */
    public static Map<String, Object> ownUser(Store store, Store.User u) {
        Map<String, Object> m = publicUser(store, u);
        m.put("userPass", u.pass);
        m.put("phoneNumber", u.phone);
        return m;
    }

    /**
     * A user as others see them (song owners, other people's pages): no password, and no phone number, which the
     * app only reveals to those who bought it.
     */
    public static Map<String, Object> publicUser(Store store, Store.User u) {
        return obj("id", u.id,
                "userNumber", u.number,
                "userName", u.name,
                "userSex", u.sex,
                "userAge", u.age,
                "userImageHead", u.headFile == null ? null : store.fileUrl(u.headFile),
                "userIntroduction", u.introduction,
                "registerTime", u.registerTime,
                "lastLoginTime", u.lastLoginTime,
                "userAddress", u.province == null ? null : obj("id", u.id, "userId", u.id,
                        "province", u.province, "city", u.city, "region", u.region, "addrInfo", u.addrInfo),
                "userInfoEx", obj("id", u.id, "userId", u.id,
                        "fansNumber", store.fansOf(u.id).size(),
                        "followNumber", store.followedBy(u.id).size(),
                        "musicNumber", store.songsOf(u.id).size(),
                        "likeMusicNumber", store.likedBy(u.id).size(),
                        "leadingMusicNumber", store.leadingSongsOf(u.id).size(),
                        "continuityLoginDay", u.continuityLoginDay),
                "userTicket", obj("id", u.id, "userId", u.id, "ticketNumber", u.ticketNumber,
                        "freeTicketNumber", u.freeTicketNumber, "time", u.registerTime),
                "userVip", u.vip1Until == null && u.vip2Until == null && u.vip3Until == null ? null
                        : obj("userId", u.id, "lastVip1Time", u.vip1Until, "lastVip2Time", u.vip2Until,
                        "lastVip3Time", u.vip3Until),
                "permanentVip", u.permanentVipId == 0 ? null : obj("id", u.permanentVipId, "userId", u.id,
                        "isFrozen", u.vipFrozen ? 1 : 0, "time", u.permanentVipTime));
    }

    /** A song as the feeds, the player and the song lists read it (HomeNearbyBean.DataBean). */
    public static Map<String, Object> song(Store store, Store.Song s) {
        List<Object> images = new ArrayList<>();
        for (Store.Image i : s.images) {
            images.add(obj("id", i.id, "musicId", s.id, "image", store.fileUrl(i.file),
                    "width", i.width, "height", i.height, "time", s.time));
        }
        List<Object> labels = new ArrayList<>();
        for (int i = 0; i < s.labels.size(); i++) {
            labels.add(obj("id", s.id * 100 + i, "musicId", s.id, "musicLableId", s.labels.get(i), "time", s.time));
        }
        return obj("id", s.id,
                "musicName", s.name,
                "singerName", s.singer,
                "originalName", s.original,
                "story", s.story,
                "musicUrl", store.fileUrl(s.musicFile),
                "userId", s.userId,
                "time", s.time,
                "musicInfoLocation", obj("id", s.id, "musicId", s.id, "longitude", s.longitude, "latitude", s.latitude),
                "userInfo", publicUser(store, store.user(s.userId)),
                "musicInfoImages", images,
                "musicInfoEx", obj("id", s.id, "musicId", s.id, "playNumber", s.playNumber,
                        "playCurrencyIncome", s.playCurrencyIncome, "giveMoneyIncome", s.giveMoneyIncome),
                "musicInfoLables", labels,
                "contestMusicInfo", PublishApi.entry(store, s));
    }

    public static List<Object> songs(Store store, List<Store.Song> songs) {
        List<Object> out = new ArrayList<>();
        for (Store.Song s : songs) {
            out.add(song(store, s));
        }
        return out;
    }
}
