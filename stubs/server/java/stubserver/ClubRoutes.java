/*
 * Stand-in for the app's backend: the community ("club") routes of ApiService: notes (text,
 * photos, audio/video, place), note comments and replies, note likes and the likes received,
 * follows and fans, notifications, and the uploads (upimg, upfile) whose files this server
 * then serves.
 */
package stubserver;

import stubserver.StubServer.Req;
import stubserver.StubServer.Route;
import stubserver.StubServer.Shape;
import stubserver.Store.Fail;
import stubserver.Store.Follow;
import stubserver.Store.Like;
import stubserver.Store.Note;
import stubserver.Store.NoteComment;
import stubserver.Store.Notice;
import stubserver.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

final class ClubRoutes {

    private final StubServer server;
    private final Store store;

    ClubRoutes(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register(Map<String, Route> r) {
        r.put("club/note_list", new Route(Shape.LIST, this::noteList));
        r.put("club/user_note_list", new Route(Shape.LIST, this::userNoteList));
        r.put("club/myhome", new Route(Shape.LIST, this::myHome));
        r.put("club/add_note", new Route(Shape.ADV, this::addNote));
        r.put("club/delete_note", new Route(Shape.ADV, this::deleteNote));
        r.put("club/get_note_comment", new Route(Shape.NOTEDETAIL, this::noteDetail));
        r.put("club/add_note_comment", new Route(Shape.ADV, this::addComment));
        r.put("club/delete_note_comment", new Route(Shape.ADV, this::deleteComment));
        r.put("club/add_note_like", new Route(Shape.ADV, this::like));
        r.put("index.php?m=feed&a=del_like", new Route(Shape.ADV, this::unlike));
        r.put("index.php?m=club&a=my_likes", new Route(Shape.LIST, this::myLikes));
        r.put("index.php?m=club&a=message", new Route(Shape.INFORM, this::messages));
        r.put("index.php?m=club&a=check_follow", new Route(Shape.FOLLOW, this::checkFollow));
        r.put("club/add_follow", new Route(Shape.ADV, this::follow));
        r.put("club/delete_follow", new Route(Shape.ADV, this::unfollow));
        r.put("club/follow_list", new Route(Shape.LIST, req -> people(req, true)));
        r.put("club/fans_list", new Route(Shape.LIST, req -> people(req, false)));
        r.put("index.php?m=upload&a=upimg", new Route(Shape.UPIMG, this::upImage));
        r.put("index.php?m=upload&a=upfile", new Route(Shape.ADV, this::upFile));
    }

    private Map<String, Object> noteReply(List<Note> notes, Req r, User viewer) {
        notes.sort(Comparator.comparingLong((Note n) -> n.dateline).thenComparingInt(n -> n.id).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Note n : StubServer.page(notes, r.page(), r.pageSize("pagesize"))) {
            out.add(store.noteItem(n, viewer));
        }
        return map("content", out, "status", 0, "error", null);
    }

    private Object noteList(Req r) {
        return noteReply(new ArrayList<>(store.notes.values()), r, store.userByToken(r.token()));
    }

    private Object userNoteList(Req r) {
        User owner = store.user(r.f("uid"));
        if (owner == null) {
            throw new Fail(1, "用户不存在");
        }
        List<Note> list = store.notes.values().stream().filter(n -> n.uid == owner.uid).collect(Collectors.toList());
        return noteReply(list, r, store.userByToken(r.token()));
    }

    /** My home: my notes and the notes of everyone I follow. */
    private Object myHome(Req r) {
        User u = store.needUser(r.token());
        List<Note> list = store.notes.values().stream()
                .filter(n -> n.uid == u.uid || store.follow(u.uid, n.uid) != null).collect(Collectors.toList());
        return noteReply(list, r, u);
    }

    /** "null" is what the app sends when its place picker gave nothing back. */
    private static String field(Req r, String name) {
        String v = r.f(name).trim();
        return v.equals("null") ? "" : v;
    }

    /** Durations are kept as milliseconds; "mm:ss" or "hh:mm:ss" is turned into that. */
    static String duration(String t) {
        if (!t.matches("\\d{1,2}(:\\d{1,2}){1,2}")) {
            return t;
        }
        long s = 0;
        for (String part : t.split(":")) {
            s = s * 60 + Long.parseLong(part);
        }
        return String.valueOf(s * 1000);
    }

    private Object addNote(Req r) {
        User u = store.needUser(r.token());
        String text = r.f("content").trim();
        if (text.isEmpty()) {
            throw new Fail(1, "内容不能为空");
        }
        String type = field(r, "file_type");
        if (!type.isEmpty() && !type.equals("1") && !type.equals("2") && !type.equals("3")) {
            throw new Fail(1, "文件类型不正确");
        }
        if (!type.isEmpty() && field(r, "file_path").isEmpty()) {
            throw new Fail(1, "缺少文件");
        }
        Note n = new Note();
        n.id = store.newId();
        n.uid = u.uid;
        n.content = text;
        n.addr = field(r, "addr");
        n.company = field(r, "company");
        n.telephone = field(r, "telepone");
        n.fileType = type;
        n.filePath = field(r, "file_path");
        n.fileThumb = field(r, "file_image_thumb");
        n.fileTime = duration(field(r, "file_time"));
        n.fileTitle = field(r, "file_title");
        n.fileCover = field(r, "file_cover");
        n.dateline = Store.now();
        store.notes.put(n.id, n);
        return ok("发布成功");
    }

    private Note ownNote(Req r, User u) {
        Note n = store.note(r.f("id"));
        if (n == null) {
            throw new Fail(1, "笔记不存在");
        }
        if (n.uid != u.uid) {
            throw new Fail(1, "只能删除自己的笔记");
        }
        return n;
    }

    private Object deleteNote(Req r) {
        User u = store.needUser(r.token());
        store.removeNote(ownNote(r, u));
        return ok("删除成功");
    }

    private Object noteDetail(Req r) {
        Note n = store.note(r.f("note_id"));
        if (n == null) {
            throw new Fail(1, "笔记不存在");
        }
        User viewer = store.userByToken(r.token());
        n.reads++;
        List<Map<String, Object>> comments = new ArrayList<>();
        for (NoteComment c : store.noteComments.values()) {
            if (c.noteId != n.id) {
                continue;
            }
            boolean reply = c.replyUid != null;
            comments.add(map("addr", "", "article_comment_id", "", "avatar", store.avatarOf(c.uid),
                    "comment_id", String.valueOf(c.parentId), "content", c.content,
                    "dateline", String.valueOf(c.dateline), "feed_id", String.valueOf(n.id),
                    "id", String.valueOf(c.id), "likes", "0",
                    "replies", String.valueOf(store.noteComments.values().stream().filter(x -> x.parentId == c.id).count()),
                    "reply_content", reply ? c.replyContent : null,
                    "reply_dateline", reply ? String.valueOf(c.replyDateline) : null,
                    "reply_uid", reply ? String.valueOf(c.replyUid) : null,
                    "reply_username", reply ? store.nameOf(c.replyUid) : null,
                    "uid", String.valueOf(c.uid), "username", store.nameOf(c.uid)));
        }
        Map<String, Object> info = map("article", null, "avatar", store.avatarOf(n.uid), "content", Store.contentX(n),
                "dateline", String.valueOf(n.dateline), "id", n.id,
                "iszan", viewer != null && n.likes.containsKey(viewer.uid) ? 1 : 0,
                "likes", String.valueOf(n.likes.size()), "replies", String.valueOf(store.noteReplies(n.id)),
                "uid", String.valueOf(n.uid), "username", store.nameOf(n.uid));
        return map("content", comments, "info", info, "status", 0, "error", null);
    }

    private void notice(int to, User actor, Note n, NoteComment c, String kind) {
        if (to == actor.uid || !store.users.containsKey(to)) {
            return;
        }
        Notice x = new Notice();
        x.id = store.newId();
        x.to = to;
        x.actor = actor.uid;
        x.noteId = n.id;
        x.commentId = c.id;
        x.kind = kind;
        x.text = c.content;
        x.time = c.dateline;
        store.notices.add(x);
    }

    private Object addComment(Req r) {
        User u = store.needUser(r.token());
        Note n = store.note(r.f("note_id"));
        if (n == null) {
            throw new Fail(1, "笔记不存在");
        }
        String text = r.f("content").trim();
        if (text.isEmpty()) {
            throw new Fail(1, "评论内容不能为空");
        }
        String parentId = r.f("comment_id").trim();
        NoteComment parent = null;
        if (!parentId.isEmpty() && !parentId.equals("0") && !parentId.equals("null")) {
            parent = parentId.matches("\\d{1,9}") ? store.noteComments.get(Integer.parseInt(parentId)) : null;
            if (parent == null || parent.noteId != n.id) {
                throw new Fail(1, "评论不存在");
            }
        }
        NoteComment c = new NoteComment();
        c.id = store.newId();
        c.noteId = n.id;
        c.uid = u.uid;
        c.content = text;
        c.dateline = Store.now();
        if (parent != null) {
            c.parentId = parent.id;
            c.replyUid = parent.uid;
            c.replyContent = parent.content;
            c.replyDateline = parent.dateline;
        }
        store.noteComments.put(c.id, c);
        notice(n.uid, u, n, c, "comment");
        if (parent != null && parent.uid != n.uid) {
            notice(parent.uid, u, n, c, "reply");
        }
        return ok("评论成功");
    }

    private Object deleteComment(Req r) {
        User u = store.needUser(r.token());
        String id = r.f("id");
        NoteComment c = id.matches("\\d{1,9}") ? store.noteComments.get(Integer.parseInt(id)) : null;
        if (c == null) {
            throw new Fail(1, "评论不存在");
        }
        Note n = store.notes.get(c.noteId);
        if (c.uid != u.uid && (n == null || n.uid != u.uid)) {
            throw new Fail(1, "只能删除自己的评论");
        }
        store.removeNoteComment(c);
        return ok("删除成功");
    }

    private Object like(Req r) {
        User u = store.needUser(r.token());
        Note n = store.note(r.f("id"));
        if (n == null) {
            throw new Fail(1, "笔记不存在");
        }
        if (!n.likes.containsKey(u.uid)) {
            Like l = new Like();
            l.uid = u.uid;
            l.time = Store.now();
            l.seen = n.uid == u.uid;
            n.likes.put(u.uid, l);
        }
        return ok("点赞成功");
    }

    private Object unlike(Req r) {
        User u = store.needUser(r.token());
        Note n = store.note(r.f("id"));
        if (n == null) {
            throw new Fail(1, "笔记不存在");
        }
        n.likes.remove(u.uid);
        return ok("已取消点赞");
    }

    /** Likes others gave my notes, newest first; fetching them marks them seen. */
    private Object myLikes(Req r) {
        User u = store.needUser(r.token());
        List<Object[]> all = new ArrayList<>();
        for (Note n : store.notes.values()) {
            if (n.uid == u.uid) {
                n.likes.values().stream().filter(l -> l.uid != u.uid).forEach(l -> all.add(new Object[]{n, l}));
            }
        }
        all.sort(Comparator.comparingLong((Object[] x) -> ((Like) x[1]).time).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] x : all) {
            Note n = (Note) x[0];
            Like l = (Like) x[1];
            Map<String, Object> item = store.noteItem(n, u);
            item.put("avatar", store.avatarOf(l.uid));
            item.put("uid", String.valueOf(l.uid));
            item.put("username", store.nameOf(l.uid));
            item.put("postdate", String.valueOf(l.time));
            out.add(item);
            l.seen = true;
        }
        return map("content", out, "status", 0, "error", null);
    }

    private Object messages(Req r) {
        User u = store.needUser(r.token());
        long likes = store.notes.values().stream().filter(n -> n.uid == u.uid)
                .flatMap(n -> n.likes.values().stream()).filter(l -> !l.seen).count();
        long fans = store.follows.stream().filter(f -> f.followee == u.uid && !f.seen).count();
        List<Notice> mine = store.notices.stream().filter(x -> x.to == u.uid)
                .sorted(Comparator.comparingInt((Notice x) -> x.id).reversed()).collect(Collectors.toList());
        List<Map<String, Object>> feed = new ArrayList<>();
        for (Notice x : StubServer.page(mine, r.page(), r.pageSize("pagesize"))) {
            Note n = store.notes.get(x.noteId);
            Map<String, Object> item = store.noteItem(n, u);
            item.put("avatar", store.avatarOf(x.actor));
            item.put("uid", String.valueOf(x.actor));
            item.put("username", store.nameOf(x.actor));
            item.put("comment_id", String.valueOf(x.commentId));
            item.put("dateline", String.valueOf(x.time));
            item.put("reads", x.read ? "1" : "0");
            item.put("feed_str", store.nameOf(x.actor) + ("reply".equals(x.kind) ? " 回复了你的评论：" : " 评论了你的笔记：") + x.text);
            item.remove("article");
            item.remove("postdate");
            feed.add(item);
            x.read = true;
        }
        return map("content", map("feed_list", feed, "follows", String.valueOf(fans),
                "follows_str", fans > 0 ? "您有" + fans + "位新的关注者" : null,
                "likes", String.valueOf(likes), "likes_str", likes > 0 ? "您收到" + likes + "个新的点赞" : null),
                "status", 0, "error", null);
    }

    private Object checkFollow(Req r) {
        User other = store.user(r.f("follow_uid"));
        if (other == null) {
            throw new Fail(1, "用户不存在");
        }
        User viewer = store.userByToken(r.token());
        if (viewer == null) {
            viewer = store.user(r.f("uid"));
        }
        return map("content", map("follow_status", store.followStatus(viewer, other.uid)), "status", 0, "error", null);
    }

    private Object follow(Req r) {
        User u = store.needUser(r.token());
        User other = store.user(r.f("follow_uid"));
        if (other == null) {
            throw new Fail(1, "用户不存在");
        }
        if (other == u) {
            throw new Fail(1, "不能关注自己");
        }
        if (store.follow(u.uid, other.uid) == null) {
            Follow f = new Follow();
            f.follower = u.uid;
            f.followee = other.uid;
            f.time = Store.now();
            store.follows.add(f);
        }
        return ok("关注成功");
    }

    private Object unfollow(Req r) {
        User u = store.needUser(r.token());
        User other = store.user(r.f("follow_uid"));
        if (other == null) {
            throw new Fail(1, "用户不存在");
        }
        store.follows.removeIf(f -> f.follower == u.uid && f.followee == other.uid);
        return ok("取消关注成功");
    }

    /** Whom uid follows (following) or who follows uid; follow_status is the viewer's. */
    private Object people(Req r, boolean following) {
        User owner = store.user(r.f("uid"));
        if (owner == null) {
            throw new Fail(1, "用户不存在");
        }
        User viewer = store.userByToken(r.token());
        List<Follow> list = store.follows.stream()
                .filter(f -> following ? f.follower == owner.uid : f.followee == owner.uid)
                .sorted(Comparator.comparingLong((Follow f) -> f.time).reversed()).collect(Collectors.toList());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Follow f : StubServer.page(list, r.page(), r.pageSize("pagesize"))) {
            int uid = following ? f.followee : f.follower;
            out.add(map("avatar", store.avatarOf(uid), "follow_status", store.followStatus(viewer, uid),
                    "note_total", String.valueOf(store.noteTotal(uid)), "uid", String.valueOf(uid),
                    "username", store.nameOf(uid)));
        }
        if (!following && viewer == owner) {
            store.follows.stream().filter(f -> f.followee == owner.uid).forEach(f -> f.seen = true);
        }
        return map("content", out, "status", 0, "error", null);
    }

    private Object upImage(Req r) {
        User u = store.needUser(r.token());
        byte[] image = AccountRoutes.image(r.f("data"));
        String postfix = r.f("postfix").replaceAll("[^A-Za-z0-9]", "");
        String ext = AccountRoutes.extension(image);
        String url = server.saveUpload("u" + u.uid + (ext != null ? ext : "." + (postfix.isEmpty() ? "jpg" : postfix)), image);
        return map("status", 0, "content", map("image", url, "thumb", url), "error", null);
    }

    private Object upFile(Req r) {
        User u = store.needUser(r.token());
        if (r.fileBytes == null || r.fileBytes.length == 0) {
            throw new Fail(1, "上传失败：没有文件");
        }
        String name = r.fileName.substring(Math.max(r.fileName.lastIndexOf('/'), r.fileName.lastIndexOf('\\')) + 1);
        return ok(server.saveUpload("u" + u.uid + "-" + name, r.fileBytes));
    }
}
