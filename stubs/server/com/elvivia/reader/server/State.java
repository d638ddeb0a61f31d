// Part of the backend stand-in (see StubServer): what it keeps while it runs.
package com.elvivia.reader.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class State {
    public final Data data;
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byDevice = new HashMap<>();
    private final Map<String, User> byEmail = new HashMap<>();
    private long nextUid = 10001;

    public static class User {
        public long uid;
        public String token;
        public String nickname;
        public String email;
        public boolean visitor = true;
        public long coins;
        public long vouchers;
        /** On for a new account, as the app counts it until the server has answered. */
        public boolean autoBuy = true;
        public final List<Long> shelf = new ArrayList<>();
        /** book id -> last chapter id read, most recent last. */
        public final LinkedHashMap<Long, Long> readLog = new LinkedHashMap<>();
        public final Map<Long, List<Long>> boughtChapters = new HashMap<>();
        public int gender;
        public String avatar = "";
        public String penname = "";
        public String lang = "en";
        public String deviceId = "";
        /** The push registration id (/user/sync-device) and the device fingerprint (setUserDeviceFinger). */
        public String pushToken = "";
        public String fingerprint = "";
        public String googleId;
        public String facebookId;
        public String lineId;
        public boolean isNew = true;
        /** Seconds since the epoch until which VIP runs; 0 for none. */
        public long vipUntil;
        /** push_type -> 1 on, 0 off, as the user set it (not set: on). */
        public final Map<String, Integer> pushTypes = new HashMap<>();
        /** 0 normal, 1 asked to be deleted (can be recalled). */
        public int cancelStatus;
        public long readSeconds;
        /** Days (yyyy-MM-dd) on which the user signed in at the task center. */
        public final List<String> signDays = new ArrayList<>();
        /** Task ids whose reward was taken, with the day they were taken. */
        public final Map<String, String> rewardedTasks = new HashMap<>();
        /** Coin history, newest last: {article, detail, date, remain, icon_type}. */
        public final List<Map<String, Object>> coinLog = new ArrayList<>();
        public final List<Map<String, Object>> messages = new ArrayList<>();
        public final List<Map<String, Object>> feedbacks = new ArrayList<>();
        public final List<String> orders = new ArrayList<>();
        /** Orders paid through the web gateway: {orderId, price}. */
        public final List<Map<String, Object>> webOrders = new ArrayList<>();

        public boolean isVip() {
            return vipUntil > System.currentTimeMillis() / 1000;
        }

        public boolean bought(long bookId, long chapterId) {
            List<Long> list = boughtChapters.get(bookId);
            return list != null && list.contains(chapterId);
        }
    }

    /** A comment on a book (chapterId 0) or on a chapter; replyTo is the comment it answers (0 none). */
    public static class Comment {
        public int id;
        public long bookId;
        public long chapterId;
        public int replyTo;
        public long uid;
        public String content;
        public float rate;
        public long time;
        public final java.util.Set<Long> likes = new java.util.HashSet<>();
        public final java.util.Set<Long> reportedBy = new java.util.HashSet<>();
    }

    public final List<Comment> comments = new ArrayList<>();
    public int nextCommentId = 1;
    public int nextFeedbackId = 1;
    public long nextOrderId = 900001;
    /** email -> the last code sent to it. */
    public final Map<String, String> emailCodes = new HashMap<>();
    /** Every analytics batch taken in, decoded. */
    public final List<String> reportBatches = new ArrayList<>();
    /** book id -> times its details were opened; keyword -> times searched. */
    public final Map<Long, Integer> bookViews = new HashMap<>();
    public final Map<String, Integer> searches = new HashMap<>();
    /** Uploaded images: name -> bytes. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** Book reports and comment reports kept as sent. */
    public final List<Map<String, Object>> reports = new ArrayList<>();
    /** Gifts sent: book id -> total gift coins. */
    public final Map<Long, Long> gifts = new HashMap<>();

    public User userByUid(long uid) {
        for (User u : byToken.values()) {
            if (u.uid == uid) {
                return u;
            }
        }
        return null;
    }

    public User userByThirdParty(String kind, String id) {
        for (User u : byToken.values()) {
            String v = "google".equals(kind) ? u.googleId : "facebook".equals(kind) ? u.facebookId : u.lineId;
            if (id.equals(v)) {
                return u;
            }
        }
        User user = newUser(kind + "-" + id.substring(0, Math.min(6, id.length())));
        user.visitor = false;
        if ("google".equals(kind)) user.googleId = id;
        else if ("facebook".equals(kind)) user.facebookId = id;
        else user.lineId = id;
        return user;
    }

    /** Links a Google, Facebook or Line account to the user; false when another account already has it. */
    public boolean bindThirdParty(User user, String kind, String id) {
        for (User u : byToken.values()) {
            String v = "google".equals(kind) ? u.googleId : "facebook".equals(kind) ? u.facebookId : u.lineId;
            if (u != user && id.equals(v)) {
                return false;
            }
        }
        if ("google".equals(kind)) user.googleId = id;
        else if ("facebook".equals(kind)) user.facebookId = id;
        else user.lineId = id;
        user.visitor = false;
        return true;
    }

    /** Links an email to the user; false when another account already has it. */
    public boolean bindEmail(User user, String email) {
        User other = byEmail.get(email);
        if (other != null && other != user) {
            return false;
        }
        user.email = email;
        user.visitor = false;
        byEmail.put(email, user);
        return true;
    }

    /** The app versions the update check compares against (from the data set; tests may change them). */
    public String latestVersion = "";
    public String minVersion = "";
    public String updateNotes = "";
    /** Web-to-app links waiting for a device: user agent or device id -> the goto JSON. */
    public final Map<String, String> pendingAppLinks = new HashMap<>();

    public State(Data data) {
        this.data = data;
        com.google.gson.JsonObject v = data.root.getAsJsonObject("app_version");
        if (v != null) {
            latestVersion = v.get("latest").getAsString();
            minVersion = v.get("min_supported").getAsString();
            updateNotes = v.get("notes").getAsString();
        }
    }

    public User userByToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    /** The guest account of a device, made on its first login. */
    public User deviceUser(String deviceId) {
        User user = byDevice.get(deviceId);
        if (user == null) {
            user = newUser("Guest" + nextUid);
            user.deviceId = deviceId;
            byDevice.put(deviceId, user);
        }
        return user;
    }

    public User emailUser(String email) {
        User user = byEmail.get(email);
        if (user == null) {
            user = newUser(email.substring(0, email.indexOf('@') > 0 ? email.indexOf('@') : email.length()));
            user.email = email;
            user.visitor = false;
            byEmail.put(email, user);
        }
        return user;
    }

    private User newUser(String nickname) {
        User user = new User();
        user.uid = nextUid++;
        user.nickname = nickname;
        user.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(user.token, user);
        return user;
    }
}
