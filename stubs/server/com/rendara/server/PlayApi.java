// Part of the replacement for the app's server (music-api.example/DreamMusic), which can't be had.
package com.rendara.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Playing songs: comments and their replies, collecting, votes, rewards, play-currency coins, the reports the player
 * sends when a song was heard to the end, shares, recommendations and reports of songs, and the lists the music
 * centre reads back from them. Every record is a {@link Store.PlayRecord} of one kind.
 */
final class PlayApi {
    static final String COMMENT = "comment", REPLY = "reply", PLAY = "play", COMPLETE = "complete",
            ELECTRICITY = "electricity", SHARE = "share", RECOMMEND = "recommend", REPORT = "report",
            REWARD = "reward", VOTE = "vote";
    /** The payment type of a reward among the payments out of the recharged balance (3 is a membership). */
    static final int REWARD_PAYMENT = 2;
    /** Records per page of a paged list; pages count from 0. */
    static final int PAGE_SIZE = 10;

    private final Store store;

    PlayApi(MusicServer server) {
        store = server.store();
        server.api("GetMusicComment", this::comments);
        server.api("AddMusicComment", this::addComment);
        server.api("DeleteMusicComment", this::deleteComment);
        server.api("GetMusicReply", this::replies);
        server.api("AddMusicReply", this::addReply);
        server.api("IsLikeMusic", this::isLiked);
        server.api("AddLikeMusic", this::like);
        server.api("DeleteLikeMusic", this::unlike);
        server.api("MusicVote", this::vote);
        server.api("GiveMoney", this::giveMoney);
        server.api("GetMusicGiveMoneyRecord", this::rewardRecords);
        server.api("GivePlayCurrency", this::played);
        server.api("GetMusicPlayCurrencyRecord", this::coinRecords);
        server.api("AddPlayMusicCompleteRecord", this::heardToTheEnd);
        server.api("UserWallet/AddElectricityGeneration", this::electricity);
        server.api("GetPlayMusicRecord", this::playList);
        server.api("AddSharedMusicRecord", this::shared);
        server.api("GetSharedMusicRecord", this::shareList);
        server.api("RecommendMusic", this::recommend);
        server.api("AddAccusationMusic", this::report);
    }

    // ---- comments

    /** MusicId + Page: the song's comments, newest first, each with its number of replies (size). */
    private Reply comments(Request r) {
        int songId = r.number("MusicId", 0);
        List<Store.PlayRecord> list = records(COMMENT, 0, songId);
        Collections.reverse(list);
        List<Object> out = new ArrayList<>();
        for (Store.PlayRecord c : page(r, list)) {
            Map<String, Object> m = comment(c);
            m.put("size", replies(c.id).size());
            out.add(m);
        }
        return Reply.ok(out);
    }

    /** Signed in; MusicId, Color, Content: a comment under the song. */
    private Reply addComment(Request r) {
        Store.User u = store.signedIn(r);
        Store.Song s = song(r);
        if (r.text("Content").isEmpty()) {
            throw new Refusal("请输入评论内容");
        }
        Store.PlayRecord c = add(COMMENT, u, s.id);
        c.content = r.param("Content");
        c.color = r.text("Color");
        return Reply.ok(c.id);
    }

    /** Signed in; MusicCommentId: the comment and its replies go, for its writer or the song's owner. */
    private Reply deleteComment(Request r) {
        Store.User u = store.signedIn(r);
        Store.PlayRecord c = record(COMMENT, r.number("MusicCommentId", 0));
        if (c == null) {
            throw new Refusal("评论不存在");
        }
        if (c.userId != u.id && store.songs.get(c.songId).userId != u.id) {
            throw new Refusal("只能删除自己的评论或自己歌曲下的评论");
        }
        store.playRecords.removeAll(replies(c.id));
        store.playRecords.remove(c);
        return Reply.ok();
    }

    /** MusicCommentId + Page: the replies to a comment, oldest first. */
    private Reply replies(Request r) {
        List<Object> out = new ArrayList<>();
        for (Store.PlayRecord c : page(r, replies(r.number("MusicCommentId", 0)))) {
            out.add(comment(c));
        }
        return Reply.ok(out);
    }

    /** Signed in; MusicCommentId, ReplyUserId, Color, Content: a reply to a comment. */
    private Reply addReply(Request r) {
        Store.User u = store.signedIn(r);
        Store.PlayRecord comment = record(COMMENT, r.number("MusicCommentId", 0));
        if (comment == null) {
            throw new Refusal("评论不存在");
        }
        if (r.text("Content").isEmpty()) {
            throw new Refusal("请输入回复内容");
        }
        Store.PlayRecord c = add(REPLY, u, comment.songId);
        c.commentId = comment.id;
        c.replyUserId = r.number("ReplyUserId", comment.userId);
        c.content = r.param("Content");
        c.color = r.text("Color");
        return Reply.ok(c.id);
    }

    private Map<String, Object> comment(Store.PlayRecord c) {
        return Json.obj("id", c.id, "musicId", c.songId, "userId", c.userId, "content", c.content, "time", c.time,
                "color", c.color, "userInfo", Json.publicUser(store, store.user(c.userId)));
    }

    private List<Store.PlayRecord> replies(int commentId) {
        List<Store.PlayRecord> list = new ArrayList<>();
        for (Store.PlayRecord c : store.playRecords) {
            if (c.kind.equals(REPLY) && c.commentId == commentId) {
                list.add(c);
            }
        }
        return list;
    }

    // ---- collecting (收藏)

    /** Signed in; MusicId: data is the like record when the user collected the song, else none. */
    private Reply isLiked(Request r) {
        Store.User u = store.signedIn(r);
        int songId = r.number("MusicId", 0);
        return Reply.ok(store.likedBy(u.id).contains(songId) ? Json.obj("userId", u.id, "musicId", songId) : null);
    }

    private Reply like(Request r) {
        Store.User u = store.signedIn(r);
        if (!store.likedBy(u.id).add(song(r).id)) {
            throw new Refusal("已经收藏过这首歌");
        }
        return Reply.ok();
    }

    private Reply unlike(Request r) {
        Store.User u = store.signedIn(r);
        if (!store.likedBy(u.id).remove(song(r).id)) {
            throw new Refusal("没有收藏这首歌");
        }
        return Reply.ok();
    }

    // ---- votes, rewards and coins

    /** Signed in; MusicId of a song in a contest: one of the user's tickets (free ones first) goes to it. */
    private Reply vote(Request r) {
        Store.User u = store.signedIn(r);
        Store.Song s = song(r);
        if (s.contestId == null) {
            throw new Refusal("这首歌没有参加联赛");
        }
        if (u.freeTicketNumber > 0) {
            u.freeTicketNumber--;
        } else if (u.ticketNumber > 0) {
            u.ticketNumber--;
        } else {
            throw new Refusal("您的票数不足");
        }
        add(VOTE, u, s.id).amount = 1;
        return Reply.ok();
    }

    /**
     * Signed in; MusicId, Money (yuan): paid out of the user's recharged balance (MoneyApi's records: recharges
     * less payments) to the song, whose owner's income counts the song's rewards.
     */
    private Reply giveMoney(Request r) {
        Store.User u = store.signedIn(r);
        Store.Song s = song(r);
        int money = r.number("Money", 0);
        if (money <= 0) {
            throw new Refusal("请选择打赏金额");
        }
        if (s.userId == u.id) {
            throw new Refusal("不能打赏自己的歌曲");
        }
        int balance = 0;
        for (Store.MoneyRecord m : store.moneyRecords) {
            if (m.userId == u.id && (m.kind.equals("recharge") || m.kind.equals("consume"))) {
                balance += m.kind.equals("recharge") ? m.amount : -m.amount;
            }
        }
        if (balance < money) {
            throw new Refusal("余额不足，请先充值");
        }
        Store.MoneyRecord paid = new Store.MoneyRecord();
        paid.id = store.nextId("money");
        paid.userId = u.id;
        paid.kind = "consume";
        paid.type = REWARD_PAYMENT;
        paid.amount = money;
        paid.time = Store.now();
        store.moneyRecords.add(paid);
        s.giveMoneyIncome += money;
        add(REWARD, u, s.id).amount = money;
        return Reply.ok();
    }

    /** MusicId + Page: who rewarded the song how much, newest first. */
    private Reply rewardRecords(Request r) {
        return amounts(r, REWARD);
    }

    /**
     * Signed in; MusicId: the player reports a song heard: a play of it (its play count and the user's play
     * list) and a play-currency coin for its owner.
     */
    private Reply played(Request r) {
        Store.User u = store.signedIn(r);
        Store.Song s = song(r);
        s.playNumber++;
        if (s.userId != u.id) {
            s.playCurrencyIncome++;
        }
        add(PLAY, u, s.id).amount = s.userId != u.id ? 1 : 0;
        return Reply.ok();
    }

    /** MusicId + Page: the coins listeners gave the song, newest first. */
    private Reply coinRecords(Request r) {
        return amounts(r, PLAY);
    }

    private Reply heardToTheEnd(Request r) {
        add(COMPLETE, store.signedIn(r), song(r).id);
        return Reply.ok();
    }

    /** Listening makes "electricity" for the listener: one unit per song heard to the end. */
    private Reply electricity(Request r) {
        add(ELECTRICITY, store.signedIn(r), song(r).id).amount = 1;
        return Reply.ok();
    }

    /** Signed in; Page: the songs the user played, the last played first, with how often (number). */
    private Reply playList(Request r) {
        return songList(r, PLAY);
    }

    // ---- shares and reports

    private Reply shared(Request r) {
        add(SHARE, store.signedIn(r), song(r).id);
        return Reply.ok();
    }

    /** Signed in; Page: the songs the user shared, the last shared first. */
    private Reply shareList(Request r) {
        return songList(r, SHARE);
    }

    /** Signed in; MusicId: recommends a song once. */
    private Reply recommend(Request r) {
        Store.User u = store.signedIn(r);
        Store.Song s = song(r);
        if (!records(RECOMMEND, u.id, s.id).isEmpty()) {
            throw new Refusal("您已经推荐过这首歌");
        }
        add(RECOMMEND, u, s.id);
        return Reply.ok();
    }

    /** Signed in; MusicId, Type, Content: a report of the song for the administrators. */
    private Reply report(Request r) {
        Store.User u = store.signedIn(r);
        Store.Song s = song(r);
        if (r.text("Type").isEmpty()) {
            throw new Refusal("请选择举报类型");
        }
        Store.PlayRecord p = add(REPORT, u, s.id);
        p.color = r.text("Type");
        p.content = r.param("Content");
        return Reply.ok();
    }

    // ---- helpers

    private Store.Song song(Request r) {
        Store.Song s = store.songs.get(r.number("MusicId", 0));
        if (s == null) {
            throw new Refusal("歌曲不存在");
        }
        return s;
    }

    private Store.PlayRecord add(String kind, Store.User u, int songId) {
        Store.PlayRecord p = new Store.PlayRecord();
        p.id = store.nextId(kind);
        p.kind = kind;
        p.userId = u.id;
        p.songId = songId;
        p.millis = System.currentTimeMillis();
        p.time = Store.now();
        store.playRecords.add(p);
        return p;
    }

    private Store.PlayRecord record(String kind, int id) {
        for (Store.PlayRecord p : store.playRecords) {
            if (p.kind.equals(kind) && p.id == id) {
                return p;
            }
        }
        return null;
    }

    /** Records of a kind, oldest first; userId or songId 0 match any. */
    private List<Store.PlayRecord> records(String kind, int userId, int songId) {
        List<Store.PlayRecord> list = new ArrayList<>();
        for (Store.PlayRecord p : store.playRecords) {
            if (p.kind.equals(kind) && (userId == 0 || p.userId == userId) && (songId == 0 || p.songId == songId)) {
                list.add(p);
            }
        }
        return list;
    }

    private static <T> List<T> page(Request r, List<T> list) {
        int from = Math.max(r.number("Page", 0), 0) * PAGE_SIZE;
        return from >= list.size() ? Collections.<T>emptyList()
                : list.subList(from, Math.min(from + PAGE_SIZE, list.size()));
    }

    /** SongRewardMoneyBean: the song's records of a kind with an amount, newest first. */
    private Reply amounts(Request r, String kind) {
        List<Store.PlayRecord> list = new ArrayList<>();
        for (Store.PlayRecord p : records(kind, 0, r.number("MusicId", 0))) {
            if (p.amount > 0) {
                list.add(p);
            }
        }
        Collections.reverse(list);
        List<Object> out = new ArrayList<>();
        for (Store.PlayRecord p : page(r, list)) {
            out.add(Json.obj("userInfo", Json.publicUser(store, store.user(p.userId)), "number", (int) p.amount,
                    "time", p.time));
        }
        return Reply.ok(out);
    }

    /** PlayRecordBean: one entry per song the signed-in user has records of this kind for, the latest first. */
    private Reply songList(Request r, String kind) {
        Store.User u = store.signedIn(r);
        Map<Integer, List<Store.PlayRecord>> bySong = new LinkedHashMap<>();
        List<Store.PlayRecord> mine = records(kind, u.id, 0);
        Collections.reverse(mine);
        for (Store.PlayRecord p : mine) {
            if (store.songs.containsKey(p.songId)) {
                if (!bySong.containsKey(p.songId)) {
                    bySong.put(p.songId, new ArrayList<Store.PlayRecord>());
                }
                bySong.get(p.songId).add(p);
            }
        }
        List<Object> out = new ArrayList<>();
        for (List<Store.PlayRecord> records : page(r, new ArrayList<>(bySong.values()))) {
            Store.PlayRecord last = records.get(0);
            out.add(Json.obj("id", last.id, "musicId", last.songId, "userId", u.id, "number", records.size(),
                    "time", last.time, "musicInfo", Json.song(store, store.songs.get(last.songId))));
        }
        return Reply.ok(out);
    }
}
