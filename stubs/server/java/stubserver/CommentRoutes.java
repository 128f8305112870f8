/*
 * Stand-in for the app's backend: the routes of ApiService about daily articles and magazine
 * issues as a user meets them: comments and threads (comment/*), comment likes, favourites,
 * plus reports (complaint) and feedback.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.StubServer.Req;
import stubserver.StubServer.Route;
import stubserver.StubServer.Shape;
import stubserver.Store.ArticleComment;
import stubserver.Store.Fail;
import stubserver.Store.Favorite;
import stubserver.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.Store.str;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

final class CommentRoutes {

    private final Store store;

    CommentRoutes(StubServer server) {
        this.store = server.store;
    }

    void register(Map<String, Route> r) {
        r.put("comment/list", new Route(Shape.LIST, this::list));
        r.put("comment/add", new Route(Shape.ADV, this::add));
        r.put("comment/delete", new Route(Shape.ADV, this::delete));
        r.put("comment/add_like", new Route(Shape.ADV, this::like));
        r.put("index.php?m=comment&a=del_like", new Route(Shape.ADV, this::unlike));
        r.put("favorite/add", new Route(Shape.ADV, this::addFavorite));
        r.put("favorite/delete", new Route(Shape.ADV, this::deleteFavorite));
        r.put("favorite/list", new Route(Shape.LIST, this::favorites));
        r.put("index.php?m=complaint&a=add", new Route(Shape.ADV, this::report));
        r.put("add_feedback", new Route(Shape.CONFIG, this::feedback));
    }

    private ArticleComment comment(String id) {
        return id != null && id.matches("\\d{1,9}") ? store.articleComments.get(Integer.parseInt(id)) : null;
    }

    private static boolean none(String id) {
        return id.isEmpty() || id.equals("0") || id.equals("null");
    }

    /** Without comment_id / top_id: an article's comments; with them: one thread. */
    private Object list(Req r) {
        if (!none(r.f("comment_id").trim()) || !none(r.f("top_id").trim())) {
            try {
                return thread(r);
            } catch (Fail f) {
                return StubServer.failReply(Shape.COMMENTDETAIL, f.status, f.getMessage());
            }
        }
        String category = r.f("category");
        String articleId = r.f("article_id");
        store.checkArticle(category, articleId);
        User viewer = store.userByToken(r.token());
        List<ArticleComment> heads = store.articleComments.values().stream()
                .filter(c -> c.parentId == 0 && c.category.equals(category) && c.articleId.equals(articleId))
                .sorted(Comparator.comparingInt((ArticleComment c) -> c.id).reversed()).collect(Collectors.toList());
        List<Map<String, Object>> out = new ArrayList<>();
        for (ArticleComment c : StubServer.page(heads, r.page(), r.pageSize("pagesize"))) {
            out.add(map("article_id", c.articleId, "avatar", store.avatarOf(c.uid), "category", c.category,
                    "comment_id", "0", "content", c.content, "dateline", String.valueOf(c.dateline),
                    "id", String.valueOf(c.id), "iszan", viewer != null && c.likes.containsKey(viewer.uid) ? 1 : 0,
                    "likes", String.valueOf(c.likes.size()), "page_id", "0",
                    "replies", String.valueOf(store.thread(c).size()), "reply_content", null,
                    "reply_dateline", null, "reply_uid", null, "reply_username", null,
                    "top_id", String.valueOf(c.topId), "uid", String.valueOf(c.uid),
                    "username", store.nameOf(c.uid), "zan", store.commentZan(c)));
        }
        return map("content", out, "status", 0, "error", null);
    }

    private Object thread(Req r) {
        ArticleComment head = comment(r.f("top_id").trim());
        if (head == null || head.topId != head.id) {
            ArticleComment c = comment(r.f("comment_id").trim());
            head = c == null ? null : store.articleComments.get(c.topId);
        }
        if (head == null) {
            throw new Fail(1, "评论不存在");
        }
        User viewer = store.userByToken(r.token());
        List<Map<String, Object>> out = new ArrayList<>();
        List<ArticleComment> thread = store.thread(head);
        for (ArticleComment c : thread) {
            out.add(map("article_id", c.articleId, "avatar", store.avatarOf(c.uid), "category", c.category,
                    "comment_id", String.valueOf(c.parentId), "content", c.content,
                    "dateline", String.valueOf(c.dateline), "id", String.valueOf(c.id),
                    "likes", String.valueOf(c.likes.size()), "page_id", String.valueOf(c.parentId),
                    "replies", String.valueOf(thread.stream().filter(x -> x.parentId == c.id).count()),
                    "top_id", String.valueOf(c.topId), "uid", String.valueOf(c.uid), "username", store.nameOf(c.uid),
                    "reply_username", c.replyUid == null ? null : store.nameOf(c.replyUid)));
        }
        Map<String, Object> info = map("avatar", store.avatarOf(head.uid), "content", head.content,
                "dateline", String.valueOf(head.dateline), "id", head.id,
                "iszan", viewer != null && head.likes.containsKey(viewer.uid) ? 1 : 0,
                "likes", String.valueOf(head.likes.size()), "replies", String.valueOf(thread.size()),
                "uid", String.valueOf(head.uid), "username", store.nameOf(head.uid), "page_id", "0");
        return map("content", out, "info", info, "status", 0, "error", null);
    }

    /** A new comment, or a reply whose category, article and thread come from the comment answered. */
    private Object add(Req r) {
        User u = store.needUser(r.token());
        String text = r.f("content").trim();
        if (text.isEmpty()) {
            throw new Fail(1, "评论内容不能为空");
        }
        String parentId = r.f("comment_id").trim();
        ArticleComment c = new ArticleComment();
        if (none(parentId)) {
            store.checkArticle(r.f("category"), r.f("article_id"));
            c.id = store.newId();
            c.category = r.f("category");
            c.articleId = r.f("article_id");
            c.topId = c.id;
        } else {
            ArticleComment parent = comment(parentId);
            if (parent == null) {
                throw new Fail(1, "评论不存在");
            }
            c.id = store.newId();
            c.category = parent.category;
            c.articleId = parent.articleId;
            c.parentId = parent.id;
            c.topId = parent.topId;
            if (parent.id != parent.topId) {
                c.replyUid = parent.uid;
                c.replyContent = parent.content;
                c.replyDateline = parent.dateline;
            }
        }
        c.uid = u.uid;
        c.content = text;
        c.dateline = Store.now();
        store.articleComments.put(c.id, c);
        return ok("评论成功");
    }

    private Object delete(Req r) {
        User u = store.needUser(r.token());
        ArticleComment c = comment(r.f("id"));
        if (c == null) {
            throw new Fail(1, "评论不存在");
        }
        if (c.uid != u.uid) {
            throw new Fail(1, "只能删除自己的评论");
        }
        store.removeArticleComment(c);
        return ok("删除成功");
    }

    private Object like(Req r) {
        User u = store.needUser(r.token());
        ArticleComment c = comment(r.f("id"));
        if (c == null) {
            throw new Fail(1, "评论不存在");
        }
        c.likes.putIfAbsent(u.uid, Store.now());
        return ok("点赞成功");
    }

    private Object unlike(Req r) {
        User u = store.needUser(r.token());
        ArticleComment c = comment(r.f("id"));
        if (c == null) {
            throw new Fail(1, "评论不存在");
        }
        c.likes.remove(u.uid);
        return ok("已取消点赞");
    }

    /** Daily favourites have no page; a magazine favourite is one page (1-based) of an issue. */
    private String favoritePage(Req r) {
        String category = r.f("category");
        String itemId = r.f("item_id");
        store.checkArticle(category, itemId);
        if (category.equals("daily")) {
            return "";
        }
        JsonArray pages = store.magazine(itemId).getAsJsonArray("pages");
        int page = StubServer.num(r.f("page"), 0);
        if (page < 1 || pages == null || page > pages.size()) {
            throw new Fail(1, "页码不正确");
        }
        return String.valueOf(page);
    }

    private Object addFavorite(Req r) {
        User u = store.needUser(r.token());
        String page = favoritePage(r);
        if (store.favorite(u.uid, r.f("category"), r.f("item_id"), page) == null) {
            Favorite f = new Favorite();
            f.id = store.newId();
            f.uid = u.uid;
            f.category = r.f("category");
            f.itemId = r.f("item_id");
            f.page = page;
            f.time = Store.now();
            store.favorites.add(f);
        }
        return ok("收藏成功");
    }

    private Object deleteFavorite(Req r) {
        User u = store.needUser(r.token());
        String page = favoritePage(r);
        store.favorites.removeIf(f -> f.uid == u.uid && f.category.equals(r.f("category"))
                && f.itemId.equals(r.f("item_id")) && f.page.equals(page));
        return ok("取消收藏成功");
    }

    private Object favorites(Req r) {
        User u = store.needUser(r.token());
        String category = r.f("category");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = store.favorites.size() - 1; i >= 0; i--) {
            Favorite f = store.favorites.get(i);
            if (f.uid != u.uid || !f.category.equals(category)) {
                continue;
            }
            if (category.equals("daily")) {
                JsonObject a = store.daily(f.itemId);
                if (a != null) {
                    rows.add(map("id", String.valueOf(f.id), "item_id", f.itemId, "title", str(a, "title"),
                            "cover", store.url(str(a, "cover")), "isfav", 1,
                            "link", store.baseUrl + "article/" + f.itemId, "page", ""));
                }
            } else {
                JsonObject m = store.magazine(f.itemId);
                JsonArray pages = m == null ? null : m.getAsJsonArray("pages");
                int p = Integer.parseInt(f.page);
                if (pages != null && p <= pages.size()) {
                    JsonObject page = pages.get(p - 1).getAsJsonObject();
                    rows.add(map("id", String.valueOf(f.id), "item_id", f.itemId,
                            "title", str(m, "title") + " 第" + p + "页 " + str(page, "title"),
                            "cover", store.url(str(page, "image")), "isfav", 1, "link", "", "page", f.page));
                }
            }
        }
        return map("status", 0, "content", StubServer.page(rows, r.page(), r.pageSize("pagesize")), "error", null);
    }

    private Object report(Req r) {
        User u = store.needUser(r.token());
        if (r.f("content").trim().isEmpty()) {
            throw new Fail(1, "请填写投诉内容");
        }
        if (r.f("type_name").trim().isEmpty()) {
            throw new Fail(1, "请选择投诉原因");
        }
        String resId = r.f("res_id");
        boolean found;
        switch (r.f("res_type")) {
            case "comment": found = comment(resId) != null; break;
            case "feed": found = store.note(resId) != null; break;
            case "feedcomment": found = resId.matches("\\d{1,9}") && store.noteComments.containsKey(Integer.parseInt(resId)); break;
            default: throw new Fail(1, "投诉对象类型不正确");
        }
        if (!found) {
            throw new Fail(1, "投诉对象不存在");
        }
        Map<String, String> report = new LinkedHashMap<>();
        report.put("uid", String.valueOf(u.uid));
        for (String k : new String[]{"pl_type", "content", "type_name", "res_id", "res_id_relation", "res_type", "res_relation_type"}) {
            report.put(k, r.f(k));
        }
        report.put("time", String.valueOf(Store.now()));
        store.reports.add(report);
        StubServer.log("report " + report);
        return ok("投诉成功");
    }

    private Object feedback(Req r) {
        if (r.f("content").trim().isEmpty()) {
            throw new Fail(1, "请填写反馈内容");
        }
        Map<String, String> f = new LinkedHashMap<>();
        f.put("contact", r.f("contact"));
        f.put("content", r.f("content"));
        f.put("time", String.valueOf(Store.now()));
        store.feedbacks.add(f);
        StubServer.log("feedback " + f);
        return StubServer.config("", 0, "感谢您的反馈", "");
    }
}
