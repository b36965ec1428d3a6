// Part of the replacement for the app's server (music-api.example/DreamMusic), which can't be had.
package com.rendara.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Users' pages and what links users: follows and fans, a user's songs, leading (主打) songs and liked songs, private
 * chat with the paid-for contact number, the "related to me" list and the assistant's messages.
 */
final class UsersApi {
    /** Records per page of a paged list; pages count from 0. */
    static final int PAGE_SIZE = 10;
    /** What the contact number of another user costs (yuan), paid from the recharged balance. */
    static final int CONTACT_PRICE = 1;
    /** The refusal text the chat screens answer with the payment dialog. */
    static final String NOT_BOUGHT = "您没有获取过此手机号";

    private final Store store;

    UsersApi(MusicServer server) {
        store = server.store();
        server.api("AddFollowUserInfo", this::follow);
        server.api("DeleteFollowUserInfo", this::unfollow);
        server.api("IsFollowUserInfo", this::isFollowing);
        server.api("GetFollowUserInfo", this::followed);
        server.api("GetFansUserInfo", this::fans);
        server.api("GetUserMusic", this::userSongs);
        server.api("GetLeadingMusicInfo", this::leadingSongs);
        server.api("GetLikeMusic", this::likedSongs);
        server.api("AddLeadingMusicInfo", this::addLeading);
        server.api("DeleteLeadingMusicInfo", this::removeLeading);
        server.api("SetPrivateMusicInfo", this::setPrivate);
        server.api("AddUserMessage", this::sendMessage);
        server.api("CheckBuyUserPhoneNumber", this::boughtContact);
        server.api("BuyUserPhoneNumber", this::buyContact);
        server.api("AddRemindUserOnline", this::remindOnline);
        server.api("GetRelatedToMe", this::relatedToMe);
        server.api("GetSysMessage", this::sysMessages);
        server.api("ReplySysMessage", this::replySysMessage);
        server.api("ReadIt", this::readIt);
    }

    // ---- follows

    private Store.User other(Request r, String param) {
        Store.User u = store.user(r.number(param, 0));
        if (u == null) {
            throw new Refusal("用户不存在");
        }
        return u;
    }

    /** Signed in; UserId: follows that user. */
    private Reply follow(Request r) {
        Store.User u = store.signedIn(r);
        Store.User followed = other(r, "UserId");
        if (followed.id == u.id) {
            throw new Refusal("不能关注自己");
        }
        if (!store.followedBy(u.id).add(followed.id)) {
            throw new Refusal("已关注该用户");
        }
        store.followTimes.put(u.id + ">" + followed.id, Store.now());
        return Reply.ok();
    }

    /** Signed in; UserId: no longer follows that user. */
    private Reply unfollow(Request r) {
        Store.User u = store.signedIn(r);
        if (!store.followedBy(u.id).remove(r.number("UserId", 0))) {
            throw new Refusal("未关注该用户");
        }
        store.followTimes.remove(u.id + ">" + r.number("UserId", 0));
        return Reply.ok();
    }

    /** Signed in; UserId: data is the follow (who, whom, since) if there is one, else none. */
    private Reply isFollowing(Request r) {
        Store.User u = store.signedIn(r);
        int id = r.number("UserId", 0);
        if (!store.followedBy(u.id).contains(id)) {
            return Reply.ok();
        }
        return Reply.ok(Json.obj("userId", u.id, "followUserId", id, "time", store.followTimes.get(u.id + ">" + id)));
    }

    /** Signed in; Page: the users this user follows (getFollowUserInfoBean). */
    private Reply followed(Request r) {
        Store.User u = store.signedIn(r);
        return Reply.ok(users(page(r, new ArrayList<>(store.followedBy(u.id)))));
    }

    /** Signed in; Page: the users following this user. */
    private Reply fans(Request r) {
        Store.User u = store.signedIn(r);
        return Reply.ok(users(page(r, store.fansOf(u.id))));
    }

    private List<Object> users(List<Integer> ids) {
        List<Object> out = new ArrayList<>();
        for (int id : ids) {
            Map<String, Object> m = Json.publicUser(store, store.user(id));
            m.put("userId", id);
            out.add(m);
        }
        return out;
    }

    // ---- a user's songs

    /** Flag 0: newest first; Flag 1: most played first. */
    private static Comparator<Store.Song> order(Request r) {
        final boolean popular = r.number("Flag", 0) == 1;
        return new Comparator<Store.Song>() {
            @Override
            public int compare(Store.Song a, Store.Song b) {
                if (popular && a.playNumber != b.playNumber) {
                    return Integer.compare(b.playNumber, a.playNumber);
                }
                return a.millis != b.millis ? Long.compare(b.millis, a.millis) : Integer.compare(b.id, a.id);
            }
        };
    }

    private Reply songs(Request r, List<Store.Song> songs) {
        List<Store.Song> shown = new ArrayList<>();
        for (Store.Song s : songs) {
            if (!s.privateSong) {
                shown.add(s);
            }
        }
        Collections.sort(shown, order(r));
        return Reply.ok(Json.songs(store, page(r, shown)));
    }

    /** UserId, Page, Flag: the user's published songs that are not hidden. */
    private Reply userSongs(Request r) {
        return songs(r, store.songsOf(r.number("UserId", 0)));
    }

    /** UserId, Page, Flag: the user's leading songs. */
    private Reply leadingSongs(Request r) {
        return songs(r, store.leadingSongsOf(r.number("UserId", 0)));
    }

    /** UserId, Page, Flag: the songs the user likes. */
    private Reply likedSongs(Request r) {
        List<Store.Song> songs = new ArrayList<>();
        for (int id : store.likedBy(r.number("UserId", 0))) {
            if (store.songs.containsKey(id)) {
                songs.add(store.songs.get(id));
            }
        }
        return songs(r, songs);
    }

    /** Signed in; MusicId: one of the user's own songs. */
    private Store.Song ownSong(Request r, Store.User u) {
        Store.Song s = store.songs.get(r.number("MusicId", 0));
        if (s == null) {
            throw new Refusal("歌曲不存在");
        }
        if (s.userId != u.id) {
            throw new Refusal("不是您的歌曲");
        }
        return s;
    }

    /** Signed in; MusicId: puts the own song into the leading songs. */
    private Reply addLeading(Request r) {
        Store.Song s = ownSong(r, store.signedIn(r));
        if (s.leading) {
            throw new Refusal("已是主打歌");
        }
        s.leading = true;
        return Reply.ok();
    }

    /** Signed in; MusicId: takes the own song out of the leading songs. */
    private Reply removeLeading(Request r) {
        Store.Song s = ownSong(r, store.signedIn(r));
        if (!s.leading) {
            throw new Refusal("不是主打歌");
        }
        s.leading = false;
        return Reply.ok();
    }

    /** Signed in; MusicId, Flag 1 hides the own song from everyone, 0 shows it again. */
    private Reply setPrivate(Request r) {
        Store.Song s = ownSong(r, store.signedIn(r));
        s.privateSong = r.number("Flag", 0) == 1;
        return Reply.ok();
    }

    // ---- private chat

    /** Signed in; RecvUserId, Msg: a chat message to that user. */
    private Reply sendMessage(Request r) {
        Store.User u = store.signedIn(r);
        Store.User to = other(r, "RecvUserId");
        if (r.text("Msg").isEmpty()) {
            throw new Refusal("请输入内容");
        }
        if (to.id == u.id) {
            throw new Refusal("不能给自己发消息");
        }
        Store.Message m = message(u.id, to.id, null, r.param("Msg"));
        store.messages.add(m);
        return Reply.ok(m.id);
    }

    private Store.Message message(int from, int to, String title, String text) {
        Store.Message m = new Store.Message();
        m.id = store.nextId("message");
        m.fromId = from;
        m.toId = to;
        m.title = title;
        m.text = text;
        m.millis = System.currentTimeMillis();
        m.time = Store.now();
        return m;
    }

    /** Signed in; UserId1: data is that user's phone number if this user paid for it; refused otherwise. */
    private Reply boughtContact(Request r) {
        Store.User u = store.signedIn(r);
        Store.User other = other(r, "UserId1");
        Set<Integer> bought = store.boughtContacts.get(u.id);
        if (bought == null || !bought.contains(other.id)) {
            throw new Refusal(NOT_BOUGHT);
        }
        return Reply.ok(other.phone);
    }

    /** Signed in; UserId1: pays {@link #CONTACT_PRICE} from the recharged balance; data is the phone number. */
    private Reply buyContact(Request r) {
        Store.User u = store.signedIn(r);
        Store.User other = other(r, "UserId1");
        Set<Integer> bought = store.boughtContacts.get(u.id);
        if (bought != null && bought.contains(other.id)) {
            return Reply.ok(other.phone);
        }
        int balance = 0;
        for (Store.MoneyRecord m : store.moneyRecords) {
            if (m.userId == u.id && m.kind.equals("recharge")) {
                balance += m.amount;
            } else if (m.userId == u.id && m.kind.equals("consume")) {
                balance -= m.amount;
            }
        }
        if (balance < CONTACT_PRICE) {
            throw new Refusal("余额不足，请充值");
        }
        Store.MoneyRecord m = new Store.MoneyRecord();
        m.id = store.nextId("money");
        m.userId = u.id;
        m.kind = "consume";
        m.amount = CONTACT_PRICE;
        m.time = Store.now();
        store.moneyRecords.add(m);
        if (bought == null) {
            bought = new java.util.LinkedHashSet<>();
            store.boughtContacts.put(u.id, bought);
        }
        bought.add(other.id);
        return Reply.ok(other.phone);
    }

    // ---- messages

    /** Signed in; UserId: the assistant tells that user someone wants them to come online. */
    private Reply remindOnline(Request r) {
        Store.User u = store.signedIn(r);
        Store.User other = other(r, "UserId");
        if (other.id == u.id) {
            throw new Refusal("不能提醒自己");
        }
        store.sysMessages.add(message(0, other.id, "上线提醒", "【" + u.name + "】提醒你上线啦，快去看看吧"));
        return Reply.ok();
    }

    /**
     * Signed in; Page: what others did that concerns this user, newest first (NewSelfRelateBean): listened to (type 0)
     * or commented on (type 1) one of the user's songs, or followed the user (type 3). Likes keep no time, so the
     * "liked" kind (type 2) has nothing to list.
     */
    private Reply relatedToMe(Request r) {
        Store.User u = store.signedIn(r);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Store.PlayRecord p : store.playRecords) {
            Store.Song s = store.songs.get(p.songId);
            boolean kind = p.kind.equals(PlayApi.PLAY) || p.kind.equals(PlayApi.COMMENT);
            if (kind && s != null && s.userId == u.id && p.userId != u.id) {
                items.add(Json.obj("id", items.size() + 1, "type", p.kind.equals(PlayApi.PLAY) ? 0 : 1,
                        "userId", p.userId, "userId0", u.id, "musicId", s.id, "time", p.time,
                        "userInfo", Json.publicUser(store, store.user(p.userId)), "musicInfo", Json.song(store, s)));
            }
        }
        for (int fan : store.fansOf(u.id)) {
            items.add(Json.obj("id", items.size() + 1, "type", 3, "userId", fan, "userId0", u.id,
                    "time", store.followTimes.get(fan + ">" + u.id),
                    "userInfo", Json.publicUser(store, store.user(fan))));
        }
        Collections.sort(items, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return String.valueOf(b.get("time")).compareTo(String.valueOf(a.get("time")));
            }
        });
        return Reply.ok(page(r, items));
    }

    /** Signed in; Page: the assistant's messages to this user, newest first (SelfAssistantBean). */
    private Reply sysMessages(Request r) {
        Store.User u = store.signedIn(r);
        List<Object> mine = new ArrayList<>();
        for (int i = store.sysMessages.size() - 1; i >= 0; i--) {
            Store.Message m = store.sysMessages.get(i);
            if (m.toId == u.id) {
                mine.add(Json.obj("id", m.id, "userId", m.toId, "title", m.title, "content", m.text, "time", m.time,
                        "image", m.imageFile == null ? null : store.fileUrl(m.imageFile)));
            }
        }
        return Reply.ok(page(r, mine));
    }

    /** Signed in; Title, Content: the user's feedback to the assistant. */
    private Reply replySysMessage(Request r) {
        Store.User u = store.signedIn(r);
        if (r.text("Content").isEmpty()) {
            throw new Refusal("请输入内容");
        }
        store.feedback.add(message(u.id, 0, r.param("Title"), r.param("Content")));
        return Reply.ok();
    }

    /** Id: marks the assistant's message read. */
    private Reply readIt(Request r) {
        for (Store.Message m : store.sysMessages) {
            if (m.id == r.number("Id", 0)) {
                m.read = true;
                return Reply.ok();
            }
        }
        throw new Refusal("消息不存在");
    }

    private static <T> List<T> page(Request r, List<T> all) {
        int from = Math.max(r.number("Page", 0), 0) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<T>()
                : new ArrayList<>(all.subList(from, Math.min(from + PAGE_SIZE, all.size())));
    }
}
