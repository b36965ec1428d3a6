// Part of the replacement for the app's server (music-api.example/DreamMusic), which can't be had.
package com.rendara.server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything the server holds, in memory. The server calls each endpoint while holding this object's lock, and the
 * methods a test calls on {@link MusicServer} take it too, so the app's several threads see one consistent store.
 * Areas add the records and fields their endpoints need.
 */
public final class Store {
    /** An account. Counts (fans, songs, likes ...) are not kept here but computed from the other records. */
    public static final class User {
        public int id;
        /** The account number the user signs in with (or with the phone number). */
        public String number;
        public String pass;
        public String phone;
        public String name;
        public String sex;
        public int age;
        public String introduction;
        /** Id of the uploaded head picture in {@link #files}, or null. */
        public String headFile;
        public String registerTime;
        public String lastLoginTime;
        /** Day (yyyy-MM-dd) of the last sign-in, to count consecutive days. */
        public String lastLoginDay;
        public int continuityLoginDay;
        /** Home town; province null means none was set. */
        public String province, city, region, addrInfo;
        /** Whether the user entered another user's invitation code. */
        public boolean invitationVerified;
        public int ticketNumber, freeTicketNumber;
        /** Membership: 0 = no permanent membership; the yyyy-MM-dd HH:mm:ss ends of the timed memberships, or null. */
        public int permanentVipId;
        public boolean vipFrozen;
        public String permanentVipTime;
        public String vip1Until, vip2Until, vip3Until;
    }

    /** A published song. */
    public static final class Song {
        public int id;
        public int userId;
        public String name, singer, original, story;
        /** Id of the music file in {@link #files}. */
        public String musicFile;
        public long millis;
        public String time;
        public double longitude, latitude;
        public final List<Image> images = new ArrayList<>();
        /** Style label ids the publisher chose. */
        public final List<Integer> labels = new ArrayList<>();
        /** The contest the song was entered in, or null. */
        public Integer contestId;
        public int playNumber;
        public int playCurrencyIncome, giveMoneyIncome;
        /** Hidden by its owner: left out of the feeds. */
        public boolean privateSong;
        /** Put by its owner into the "leading" (导唱) list. */
        public boolean leading;
    }

    public static final class Image {
        public int id;
        public String file;
        public int width, height;
    }

    /** An uploaded file, served under {@link MusicServer#FILES}. */
    public static final class StoredFile {
        public final String id;
        public final String contentType;
        public final byte[] data;

        StoredFile(String id, String contentType, byte[] data) {
            this.id = id;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** A limited invitation code handed to a user to give away; usedBy 0 while nobody used it. */
    public static final class Invitation {
        public int id;
        public int ownerId;
        public int usedBy;
        public String code;
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<Integer, Song> songs = new LinkedHashMap<>();
    public final Map<String, StoredFile> files = new HashMap<>();
    public final List<Invitation> invitations = new ArrayList<>();
    /** Follower id -> ids of the users they follow. */
    public final Map<Integer, Set<Integer>> follows = new HashMap<>();
    /** User id -> ids of the songs they like (收藏). */
    public final Map<Integer, Set<Integer>> likes = new HashMap<>();
    /** Phone number -> the last SMS code sent to it. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Token -> the code drawn on the picture served for it. */
    public final Map<String, String> pictureCodes = new HashMap<>();
    /** The code on the picture served last (what the user has on screen). */
    public String lastPictureCode;
    /** The day's release code (发布口令) and its day (yyyy-MM-dd): see {@link #releaseCode()}. */
    private String releaseCode, releaseCodeDay;
    /** Device IMEIs the app reported. */
    public final Set<String> devices = new LinkedHashSet<>();
    /** Error reports the app sent: time, type and text. */
    public final List<String> errorLogs = new ArrayList<>();

    /** A music certification (音乐人认证) application; flag 0 waiting, 1 under review, 2 passed, 3 refused. */
    public static final class Certification {
        public int id;
        public int userId;
        public String name, idNumber, description, email, time;
        public int identity, type, channel;
        /** Ids of the identity pictures in {@link #files}. */
        public String idCard0, idCard1, partBody;
        public int flag;
    }

    /** User id -> the user's certification application (the latest one). */
    public final Map<Integer, Certification> certifications = new LinkedHashMap<>();
    /** Search words the app sent -> how often, for the hot words. */
    public final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    /** User id -> ids of the music labels chosen as personal preferences. */
    public final Map<Integer, Set<Integer>> preferences = new HashMap<>();
    /** The music labels (styles) songs and preferences are tagged with: id -> name, in the operators' order. */
    public final Map<Integer, String> labelNames = new LinkedHashMap<>();

    /** Playing songs: comments, replies, plays, shares, reports, rewards and the like (PlayApi). */
    public static final class PlayRecord {
        public int id;
        /** The kind of record: see PlayApi (comment, reply, play, complete, share, report, reward, currency ...). */
        public String kind;
        public int userId;
        public int songId;
        /** For a reply the comment it answers, and the user it answers. */
        public int commentId, replyUserId;
        public String content, color;
        /** Money (yuan), coins or votes the record stands for. */
        public double amount;
        public long millis;
        public String time;
    }

    /** What users did with songs, oldest first (PlayApi). */
    public final List<PlayRecord> playRecords = new ArrayList<>();

    /** A league classification (联赛类型), set up by the server's operators; only isShow 1 ones are listed. */
    public static final class ContestClass {
        public int id;
        public String name, introduction, time;
        public int isShow = 1;
    }

    /** A contest of a classification; songs published with its id (ContestId) are its entries. */
    public static final class Contest {
        public int id;
        public int classId;
        public String theme, url, time;
        public int isShow = 1;
        /** Whether it takes entries (isSignUp) and votes (isVote). */
        public int isSignUp = 1, isVote = 1;
    }

    public final List<ContestClass> contestClasses = new ArrayList<>();
    public final List<Contest> contests = new ArrayList<>();

    private final Map<String, Integer> lastIds = new HashMap<>();
    private final String baseUrl;

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** The next id for records of one kind ("user", "song", "file" ...), starting at 1. */
    public int nextId(String kind) {
        Integer last = lastIds.get(kind);
        int next = last == null ? 1 : last + 1;
        lastIds.put(kind, next);
        return next;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * The release code (发布口令) of today, which the operators give out on the public account: six digits, made
     * on the day's first need and new every day.
     */
    public String releaseCode() {
        if (releaseCode == null || !today().equals(releaseCodeDay)) {
            releaseCode = String.valueOf(100000 + new SecureRandom().nextInt(900000));
            releaseCodeDay = today();
        }
        return releaseCode;
    }

    // ---- users

    public User user(int id) {
        return users.get(id);
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The user an account number or a phone number names, or null. */
    public User userByNumberOrPhone(String numberOrPhone) {
        for (User u : users.values()) {
            if (u.number.equals(numberOrPhone) || u.phone.equals(numberOrPhone)) {
                return u;
            }
        }
        return null;
    }

    /** The user whose UserNumber and UserPass the request carries; refuses the request otherwise. */
    public User signedIn(Request r) {
        User u = userByNumberOrPhone(r.text("UserNumber"));
        if (u == null || !u.pass.equals(r.text("UserPass"))) {
            throw new Refusal("账号或密码错误");
        }
        return u;
    }

    public Set<Integer> followedBy(int userId) {
        Set<Integer> s = follows.get(userId);
        if (s == null) {
            s = new LinkedHashSet<>();
            follows.put(userId, s);
        }
        return s;
    }

    public List<Integer> fansOf(int userId) {
        List<Integer> fans = new ArrayList<>();
        for (Map.Entry<Integer, Set<Integer>> e : follows.entrySet()) {
            if (e.getValue().contains(userId)) {
                fans.add(e.getKey());
            }
        }
        return fans;
    }

    public Set<Integer> likedBy(int userId) {
        Set<Integer> s = likes.get(userId);
        if (s == null) {
            s = new LinkedHashSet<>();
            likes.put(userId, s);
        }
        return s;
    }

    // ---- songs

    public List<Song> songsOf(int userId) {
        List<Song> list = new ArrayList<>();
        for (Song s : songs.values()) {
            if (s.userId == userId) {
                list.add(s);
            }
        }
        return list;
    }

    public List<Song> leadingSongsOf(int userId) {
        List<Song> list = new ArrayList<>();
        for (Song s : songsOf(userId)) {
            if (s.leading) {
                list.add(s);
            }
        }
        return list;
    }

    /** The songs everyone may see (not hidden by their owners), oldest first. */
    public List<Song> publicSongs() {
        List<Song> list = new ArrayList<>();
        for (Song s : songs.values()) {
            if (!s.privateSong) {
                list.add(s);
            }
        }
        return list;
    }

    /** How many users like the song. */
    public int likeCount(int songId) {
        int n = 0;
        for (Set<Integer> s : likes.values()) {
            if (s.contains(songId)) {
                n++;
            }
        }
        return n;
    }

    // ---- files

    /** Keeps an uploaded file and returns its id (a number plus the upload's file extension). */
    public String saveFile(Request.Upload upload) {
        String name = upload.fileName == null ? "" : upload.fileName;
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot).toLowerCase().replaceAll("[^a-z0-9.]", "");
        String id = nextId("file") + ext;
        String type = upload.contentType;
        if (type == null || type.isEmpty() || type.equals("application/octet-stream")) {
            type = typeOf(ext);
        }
        files.put(id, new StoredFile(id, type, upload.data));
        return id;
    }

    /** The URL the app loads a stored file from. */
    public String fileUrl(String fileId) {
        return baseUrl + "files/" + fileId;
    }

    private static String typeOf(String ext) {
        switch (ext) {
            case ".mp3": return "audio/mpeg";
            case ".m4a": return "audio/mp4";
            case ".aac": return "audio/aac";
            case ".wav": return "audio/wav";
            case ".png": return "image/png";
            case ".jpg":
            case ".jpeg": return "image/jpeg";
            case ".gif": return "image/gif";
            default: return "application/octet-stream";
        }
    }

    // ---- money (MoneyApi)

    /**
     * A movement of a user's money; the wallet's balances are sums of these. Kinds: "income" (earnings of a task, the
     * type says which), "recharge" (a paid recharge order), "consume" (paid out of the recharged balance),
     * "withdrawal" (income paid out to the Alipay account).
     */
    public static final class MoneyRecord {
        public int id;
        public int userId;
        public String kind;
        public int type;
        public int amount;
        public String time;
        public String alipay;
    }

    /** A recharge order handed to Alipay; paid only when Alipay tells the server so. */
    public static final class RechargeOrder {
        public String tradeNo;
        public int userId;
        public int money;
        public boolean paid;
    }

    /** The Alipay account a user bound for withdrawals. */
    public static final class AlipayAccount {
        public int id;
        public int userId;
        public String alipay;
        public String name;
        public String time;
    }

    public final List<MoneyRecord> moneyRecords = new ArrayList<>();
    public final List<RechargeOrder> rechargeOrders = new ArrayList<>();
    /** User id -> the Alipay account bound. */
    public final Map<Integer, AlipayAccount> alipayAccounts = new HashMap<>();

    // ---- users' pages, chat and messages (UsersApi)

    /** "followerId>followedId" -> when the follow was made, for the "related to me" list. */
    public final Map<String, String> followTimes = new HashMap<>();

    /** A private chat message, or a message of the assistant (系统消息) when fromId is 0. */
    public static final class Message {
        public int id;
        public int fromId, toId;
        public String title, text;
        public long millis;
        public String time;
        public boolean read;
        /** For an assistant's message: id of its picture in {@link #files}, or null. */
        public String imageFile;
    }

    /** Private chat messages, oldest first. */
    public final List<Message> messages = new ArrayList<>();
    /** The assistant's messages to users (reminders ...), oldest first. */
    public final List<Message> sysMessages = new ArrayList<>();
    /** Users' feedback replies to the assistant, oldest first. */
    public final List<Message> feedback = new ArrayList<>();
    /** Buyer id -> ids of the users whose contact number the buyer paid for. */
    public final Map<Integer, Set<Integer>> boughtContacts = new HashMap<>();

    // ---- music teams (TeamsApi)

    /** A music team; users join it with its secret signal (暗号). */
    public static final class Team {
        public int id;
        /** The founder. */
        public int userId;
        public String name, introduce, secretSignal;
        /** Id of the team picture in {@link #files}. */
        public String imageFile;
        public long millis;
        public String time;
    }

    /** A user's membership of a team, with the title (头衔) the founder gave. */
    public static final class TeamMember {
        public int id;
        public int teamId;
        public int userId;
        public String title;
        public String time;
    }

    /** A message on a team's message board (留言板). */
    public static final class TeamMessage {
        public int id;
        public int teamId;
        public int userId;
        public String message;
        public String time;
    }

    public final Map<Integer, Team> teams = new LinkedHashMap<>();
    /** Memberships, oldest first (a founder's first). */
    public final List<TeamMember> teamMembers = new ArrayList<>();
    /** Message board entries, oldest first. */
    public final List<TeamMessage> teamMessages = new ArrayList<>();

    // ---- power love (MoneyApi)

    /** Ids of the electricity records (PlayApi) the songs' owners have received into their power-love wallet. */
    public final Set<Integer> receivedElectricity = new LinkedHashSet<>();
}
