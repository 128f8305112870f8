/*
 * Stand-in for the app's backend: the in-memory state of the stub server that replaces the
 * app's HTTP API (ApiService.kt). It keeps users, sessions, codes, notes, comments, likes,
 * favourites, follows, notifications, reports, feedback and uploads, and reads the editorial
 * content (articles, banners, magazines, pages, footer ...) from stubs/server/data.json.
 * Counts and flags are always computed from what is stored here.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

final class Store {

    /** A failed call: the route turns it into a 200 reply with this status and error text. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final class User {
        int uid;
        String username;
        String salt;
        String passHash = "";
        String mobile = "";
        String email = "";
        String avatar = "";
        String gender = "1";
        String roleid = "0";
        String vipid = "";
        String appOpenid = "";
        String fromSite = "";
        String thirdName = "";
        long created;
    }

    static final class Note {
        int id;
        int uid;
        String content;
        String addr;
        String company;
        String telephone;
        String fileType;
        String filePath;
        String fileThumb;
        String fileTime;
        String fileTitle;
        String fileCover;
        long dateline;
        int reads;
        /** uid -> like (insertion order = like order) */
        final LinkedHashMap<Integer, Like> likes = new LinkedHashMap<>();
    }

    static final class Like {
        int uid;
        long time;
        boolean seen;
    }

    /** A comment on a note (club/add_note_comment). */
    static final class NoteComment {
        int id;
        int noteId;
        int uid;
        int parentId;
        String content;
        long dateline;
        /** the comment answered, as it was when answered (null when not a reply) */
        Integer replyUid;
        String replyContent;
        long replyDateline;
    }

    /** A comment on a daily article or a magazine issue (comment/add). */
    static final class ArticleComment {
        int id;
        String category;
        String articleId;
        int uid;
        int parentId;
        int topId;
        String content;
        long dateline;
        Integer replyUid;
        String replyContent;
        long replyDateline;
        /** uid -> like time */
        final LinkedHashMap<Integer, Long> likes = new LinkedHashMap<>();
    }

    static final class Favorite {
        int id;
        int uid;
        String category;
        String itemId;
        String page;
        long time;
    }

    static final class Follow {
        int follower;
        int followee;
        long time;
        boolean seen;
    }

    /** Something happened to one of the user's notes or note comments. */
    static final class Notice {
        int id;
        int to;
        int actor;
        int noteId;
        int commentId;
        /** "comment" (on my note) or "reply" (to my comment) */
        String kind;
        String text;
        long time;
        boolean read;
    }

    static final class Code {
        String purpose;
        String target;
        int uid;
        String code;
        long expires;
        boolean used;
    }

    static final class Upload {
        final byte[] bytes;
        final String contentType;

        Upload(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    static final long CODE_LIFETIME = 10 * 60;

    final String baseUrl;
    final JsonObject data;
    final long dataTime;
    final SecureRandom random = new SecureRandom();

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final List<Code> codes = new ArrayList<>();
    final Map<Integer, Note> notes = new LinkedHashMap<>();
    final Map<Integer, NoteComment> noteComments = new LinkedHashMap<>();
    final Map<Integer, ArticleComment> articleComments = new LinkedHashMap<>();
    final List<Favorite> favorites = new ArrayList<>();
    final List<Follow> follows = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Map<String, String>> reports = new ArrayList<>();
    final List<Map<String, String>> feedbacks = new ArrayList<>();
    final Map<String, Upload> uploads = new HashMap<>();
    /** article id -> times its page was opened */
    final Map<String, Integer> articleHits = new HashMap<>();
    private int nextId = 1;

    Store(String baseUrl, Path dataFile) throws IOException {
        this.baseUrl = baseUrl;
        this.data = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
        this.dataTime = Files.getLastModifiedTime(dataFile).toMillis() / 1000;
    }

    int newId() {
        return nextId++;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---------------------------------------------------------------- data file

    JsonObject obj(String key) {
        JsonElement e = data.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    JsonArray arr(String key) {
        JsonElement e = data.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A path from the data file becomes a URL on this server; full http(s) URLs stay as they are. */
    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path == null ? "" : path;
        }
        return baseUrl + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** "date" (yyyy-MM-dd, midnight in the default zone, which the app formats in) or "dateline" (Unix seconds) of a data-file entry, as Unix seconds. */
    static long dateOf(JsonObject o) {
        String s = str(o, "dateline");
        if (s.matches("\\d+")) {
            return Long.parseLong(s);
        }
        s = str(o, "date");
        if (s.isEmpty()) {
            return 0;
        }
        return LocalDate.parse(s).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    JsonObject daily(String id) {
        for (JsonElement e : arr("daily")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject magazine(String id) {
        for (JsonElement e : arr("magazines")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The thing a favourite or an article comment is about must exist. */
    void checkArticle(String category, String articleId) {
        if ("daily".equals(category)) {
            if (daily(articleId) == null) {
                throw new Fail(1, "文章不存在");
            }
        } else if ("magazine".equals(category)) {
            if (magazine(articleId) == null) {
                throw new Fail(1, "杂志不存在");
            }
        } else {
            throw new Fail(1, "未知分类");
        }
    }

    // ---------------------------------------------------------------- users and sessions

    User userByToken(String token) {
        Integer uid = token == null || token.isEmpty() ? null : sessions.get(token);
        return uid == null ? null : users.get(uid);
    }

    /** For calls that need a login: -1 tells the app the token is missing or no longer valid. */
    User needUser(String token) {
        User u = userByToken(token);
        if (u == null) {
            throw new Fail(-1, "请先登录");
        }
        return u;
    }

    User user(String uid) {
        return uid != null && uid.matches("\\d{1,9}") ? users.get(Integer.parseInt(uid)) : null;
    }

    User findLogin(String name) {
        for (User u : users.values()) {
            if (u.username.equals(name) || (!u.mobile.isEmpty() && u.mobile.equals(name))
                    || (!u.email.isEmpty() && u.email.equalsIgnoreCase(name))) {
                return u;
            }
        }
        return null;
    }

    User byMobile(String mobile) {
        return users.values().stream().filter(u -> u.mobile.equals(mobile)).findFirst().orElse(null);
    }

    User byEmail(String email) {
        return users.values().stream().filter(u -> u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    boolean nameTaken(String name, User except) {
        return users.values().stream().anyMatch(u -> u != except && u.username.equalsIgnoreCase(name));
    }

    String freeName(String wanted) {
        String base = wanted == null || wanted.isBlank() ? "用户" : wanted.trim();
        String name = base;
        for (int i = 2; nameTaken(name, null); i++) {
            name = base + "_" + i;
        }
        return name;
    }

    User newUser(String wantedName) {
        User u = new User();
        u.uid = newId();
        u.username = freeName(wantedName);
        u.salt = hex(randomBytes(8));
        u.avatar = url(str(obj("defaults"), "avatar"));
        u.created = now();
        users.put(u.uid, u);
        return u;
    }

    /** Accounts named under "staff" in the data file get roleid 1 (audio and video notes). */
    void applyRole(User u) {
        for (JsonElement e : arr("staff")) {
            String s = e.getAsString();
            if (s.equalsIgnoreCase(u.mobile) || s.equalsIgnoreCase(u.email) || s.equals(u.username)) {
                u.roleid = "1";
                return;
            }
        }
    }

    String newSession(User u) {
        String token = hex(randomBytes(16));
        sessions.put(token, u.uid);
        return token;
    }

    void endSessions(User u) {
        sessions.values().removeIf(uid -> uid == u.uid);
    }

    /** enhance=1: the field is the plain password, hashed the way older clients sent it. */
    static String passwordKey(String field, String enhance) {
        return "1".equals(enhance) ? md5(field) : field;
    }

    void setPassword(User u, String key) {
        u.passHash = sha256(u.salt + key);
    }

    boolean checkPassword(User u, String key) {
        return !u.passHash.isEmpty() && u.passHash.equals(sha256(u.salt + key));
    }

    static boolean isMobile(String s) {
        return s != null && s.matches("\\+?\\d{6,15}");
    }

    static boolean isEmail(String s) {
        return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    static String mask(String contact) {
        if (contact.contains("@")) {
            int at = contact.indexOf('@');
            return contact.charAt(0) + "***" + contact.substring(at);
        }
        if (contact.length() > 7) {
            return contact.substring(0, 3) + "****" + contact.substring(contact.length() - 4);
        }
        return contact;
    }

    int noteTotal(int uid) {
        return (int) notes.values().stream().filter(n -> n.uid == uid).count();
    }

    int followsOf(int uid) {
        return (int) follows.stream().filter(f -> f.follower == uid).count();
    }

    int fansOf(int uid) {
        return (int) follows.stream().filter(f -> f.followee == uid).count();
    }

    Follow follow(int follower, int followee) {
        return follows.stream().filter(f -> f.follower == follower && f.followee == followee).findFirst().orElse(null);
    }

    /** 0 = viewer does not follow, 1 = viewer follows, 2 = both follow each other. */
    int followStatus(User viewer, int other) {
        if (viewer == null || viewer.uid == other || follow(viewer.uid, other) == null) {
            return 0;
        }
        return follow(other, viewer.uid) != null ? 2 : 1;
    }

    String nameOf(Integer uid) {
        User u = uid == null ? null : users.get(uid);
        return u == null ? "已注销用户" : u.username;
    }

    String avatarOf(int uid) {
        User u = users.get(uid);
        return u == null ? url(str(obj("defaults"), "avatar")) : u.avatar;
    }

    /** Removes an account and everything it made or joined (account cancellation). */
    void removeUser(User u) {
        endSessions(u);
        for (Note n : new ArrayList<>(notes.values())) {
            if (n.uid == u.uid) {
                removeNote(n);
            }
        }
        for (NoteComment c : new ArrayList<>(noteComments.values())) {
            if (c.uid == u.uid) {
                removeNoteComment(c);
            }
        }
        for (ArticleComment c : new ArrayList<>(articleComments.values())) {
            if (c.uid == u.uid && articleComments.containsKey(c.id)) {
                removeArticleComment(c);
            }
        }
        notes.values().forEach(n -> n.likes.remove(u.uid));
        articleComments.values().forEach(c -> c.likes.remove(u.uid));
        favorites.removeIf(f -> f.uid == u.uid);
        follows.removeIf(f -> f.follower == u.uid || f.followee == u.uid);
        notices.removeIf(n -> n.to == u.uid || n.actor == u.uid);
        codes.removeIf(c -> c.uid == u.uid);
        users.remove(u.uid);
    }

    // ---------------------------------------------------------------- codes

    /** Makes a random code and writes it to the log in place of an SMS or e-mail. */
    String newCode(String purpose, String target, int uid, String how) {
        Code c = new Code();
        c.purpose = purpose;
        c.target = target;
        c.uid = uid;
        c.code = String.format("%06d", random.nextInt(1_000_000));
        c.expires = now() + CODE_LIFETIME;
        codes.add(c);
        StubServer.log("code for " + target + " (" + purpose + "): " + c.code + how);
        return c.code;
    }

    /** True (and the code is used up) when code is the live code for this purpose and target. */
    boolean takeCode(String purpose, String target, int uid, String code) {
        for (int i = codes.size() - 1; i >= 0; i--) {
            Code c = codes.get(i);
            if (c.purpose.equals(purpose) && (target == null || c.target.equalsIgnoreCase(target))
                    && c.uid == uid && !c.used && c.expires >= now() && c.code.equals(code == null ? "" : code.trim())) {
                c.used = true;
                return true;
            }
        }
        return false;
    }

    String lastCode(String target) {
        for (int i = codes.size() - 1; i >= 0; i--) {
            if (codes.get(i).target.equalsIgnoreCase(target)) {
                return codes.get(i).code;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- notes and comments

    Note note(String id) {
        return id != null && id.matches("\\d{1,9}") ? notes.get(Integer.parseInt(id)) : null;
    }

    void removeNote(Note n) {
        notes.remove(n.id);
        noteComments.values().removeIf(c -> c.noteId == n.id);
        notices.removeIf(x -> x.noteId == n.id);
    }

    void removeNoteComment(NoteComment c) {
        noteComments.remove(c.id);
        notices.removeIf(x -> x.commentId == c.id);
    }

    /** Removes a comment; a thread's head takes its whole thread with it. */
    void removeArticleComment(ArticleComment c) {
        if (c.topId == c.id) {
            articleComments.values().removeIf(x -> x.topId == c.id);
        }
        articleComments.remove(c.id);
    }

    int noteReplies(int noteId) {
        return (int) noteComments.values().stream().filter(c -> c.noteId == noteId).count();
    }

    List<ArticleComment> thread(ArticleComment head) {
        return articleComments.values().stream().filter(c -> c.topId == head.id && c.id != head.id)
                .sorted(Comparator.comparingInt(c -> c.id)).collect(Collectors.toList());
    }

    int articleReplies(String category, String articleId) {
        return (int) articleComments.values().stream()
                .filter(c -> c.category.equals(category) && c.articleId.equals(articleId)).count();
    }

    int favoriteCount(String category, String itemId) {
        return (int) favorites.stream().filter(f -> f.category.equals(category) && f.itemId.equals(itemId)).count();
    }

    Favorite favorite(int uid, String category, String itemId, String page) {
        return favorites.stream().filter(f -> f.uid == uid && f.category.equals(category)
                && f.itemId.equals(itemId) && (page == null || f.page.equals(page))).findFirst().orElse(null);
    }

    // ---------------------------------------------------------------- reply pieces shared by routes

    /** ContentX of a note. */
    static Map<String, Object> contentX(Note n) {
        return StubServer.map("content", n.content, "file_type", n.fileType, "file_path", n.filePath,
                "file_image_thumb", n.fileThumb, "file_time", n.fileTime, "file_title", n.fileTitle,
                "file_cover", n.fileCover);
    }

    List<Map<String, Object>> noteZan(Note n) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<Like> likes = new ArrayList<>(n.likes.values());
        for (int i = likes.size() - 1; i >= 0; i--) {
            list.add(StubServer.map("avatar", avatarOf(likes.get(i).uid), "uid", String.valueOf(likes.get(i).uid)));
        }
        return list;
    }

    List<Map<String, Object>> commentZan(ArticleComment c) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<Integer> uids = new ArrayList<>(c.likes.keySet());
        for (int i = uids.size() - 1; i >= 0; i--) {
            list.add(StubServer.map("avatar", avatarOf(uids.get(i)), "uid", String.valueOf(uids.get(i))));
        }
        return list;
    }

    /** One row of a note list (UserNoteContent). */
    Map<String, Object> noteItem(Note n, User viewer) {
        return StubServer.map("addr", n.addr, "article", null, "avatar", avatarOf(n.uid), "comment_id", "",
                "company", n.company, "content", contentX(n), "dateline", String.valueOf(n.dateline),
                "postdate", String.valueOf(n.dateline), "feed_type", "note", "id", String.valueOf(n.id),
                "item_id", "", "likes", String.valueOf(n.likes.size()), "page_id", "",
                "reads", String.valueOf(n.reads), "replies", String.valueOf(noteReplies(n.id)),
                "telephone", n.telephone, "uid", String.valueOf(n.uid), "username", nameOf(n.uid),
                "zan", noteZan(n), "iszan", viewer != null && n.likes.containsKey(viewer.uid) ? 1 : 0);
    }

    /** Public profile (UserInfoContent); the e-mail only goes to its owner. */
    Map<String, Object> userInfo(User u, boolean own) {
        return StubServer.map("app_openid", u.appOpenid, "avatar", u.avatar, "email", own ? u.email : "",
                "fans", String.valueOf(fansOf(u.uid)), "follows", String.valueOf(followsOf(u.uid)),
                "gender", u.gender, "note_total", String.valueOf(noteTotal(u.uid)), "roleid", u.roleid,
                "uid", String.valueOf(u.uid), "username", u.username, "vipid", u.vipid);
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    static String md5(String s) {
        return digest("MD5", s);
    }

    static String sha256(String s) {
        return digest("SHA-256", s);
    }

    private static String digest(String alg, String s) {
        try {
            return hex(MessageDigest.getInstance(alg).digest(Objects.requireNonNull(s).getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
