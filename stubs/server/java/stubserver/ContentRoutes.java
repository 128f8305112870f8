/*
 * Stand-in for the app's backend: the content routes of ApiService (opening ad, URL config,
 * welcome page, banners, daily articles, magazine years / issues / pages / catalogue, copyright
 * footer, report types, shop link). Content comes from stubs/server/data.json; favourite and
 * comment counts and the isfav flags come from the stored state.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Req;
import stubserver.StubServer.Route;
import stubserver.StubServer.Shape;
import stubserver.Store.Fail;
import stubserver.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Store.str;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

final class ContentRoutes {

    private final StubServer server;
    private final Store store;

    ContentRoutes(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register(Map<String, Route> r) {
        r.put("opening", new Route(Shape.ADV, this::opening));
        r.put("index.php?m=apiconfig&a=index", new Route(Shape.CONFIG, this::apiConfig));
        r.put("index.php?m=main&a=welcoming", new Route(Shape.PLAIN, this::welcome));
        r.put("banner_list", new Route(Shape.LIST, this::banners));
        r.put("daily", new Route(Shape.PAGED, this::daily));
        r.put("index.php?m=magazine&a=get_year", new Route(Shape.LIST, this::years));
        r.put("magazine", new Route(Shape.PAGED, this::magazines));
        r.put("magazine/{id}", new Route(Shape.MAGITEM, this::magazineItem));
        r.put("config/index", new Route(Shape.PLAIN, this::copyright));
        r.put("index.php?m=complaint&a=typelist", new Route(Shape.LIST, this::reportTypes));
        r.put("taobao_link", new Route(Shape.ADV, req -> ok(store.url(str(store.data, "shop")))));
    }

    private Object opening(Req r) {
        JsonObject o = store.obj("opening");
        Map<String, Object> m = ok(store.url(str(o, "image")));
        m.put("jumpUrl", store.url(str(o, "jumpUrl")));
        return m;
    }

    private Object apiConfig(Req r) throws Exception {
        if (!store.data.has("urls")) {
            throw new Store.Fail(1, "没有配置");
        }
        JsonObject urls = store.obj("urls");
        Map<String, Object> plain = map("url", map("cancellation_user", store.url(str(urls, "cancellation_user")),
                "club_website", store.url(str(urls, "club_website")), "about", store.url(str(urls, "about"))));
        return StubServer.config(server.privateEncrypt(StubServer.GSON.toJson(plain)), 0, "", "");
    }

    private Object welcome(Req r) {
        JsonObject o = store.obj("welcome");
        return map("status", 0, "title", str(o, "title"), "content", store.url(str(o, "image")));
    }

    private Object banners(Req r) {
        List<JsonObject> list = objects(store.arr("banners"));
        list.sort(Comparator.comparingInt(o -> StubServer.num(str(o, "ord"), 0)));
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject o : list) {
            out.add(map("content", str(o, "content"), "id", str(o, "id"), "image", store.url(str(o, "image")),
                    "main_image", store.url(str(o, "image")), "ord", str(o, "ord"), "platform", "1",
                    "title", str(o, "title"), "type", str(o, "type"), "url", store.url(str(o, "url")),
                    "link", store.url(str(o, "url"))));
        }
        return map("content", out, "status", 0);
    }

    private Object daily(Req r) {
        User viewer = store.userByToken(r.token());
        if (viewer == null && !r.token().isEmpty()) {
            throw new Fail(-1, "登录已失效，请重新登录");
        }
        List<JsonObject> list = objects(store.arr("daily"));
        list.sort(Comparator.comparingLong(Store::dateOf).reversed());
        int size = r.pageSize(r.form.containsKey("size") ? "size" : "pagesize");
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject o : StubServer.page(list, r.page(), size)) {
            String id = str(o, "id");
            String cover = store.url(str(o, "cover"));
            out.add(map("app_cover", cover, "cover", cover, "cover_small", cover,
                    "dateline", String.valueOf(Store.dateOf(o)),
                    "favorites", String.valueOf(store.favoriteCount("daily", id)),
                    "hits", String.valueOf(store.articleHits.getOrDefault(id, 0)), "id", id, "image", cover,
                    // no route likes an article itself
                    "likes", "0", "link", store.baseUrl + "article/" + id,
                    "replies", String.valueOf(store.articleReplies("daily", id)),
                    "seo_description", str(o, "description"), "seo_keywords", str(o, "keywords"),
                    "title", str(o, "title"),
                    "isfav", viewer != null && store.favorite(viewer.uid, "daily", id, null) != null ? 1 : 0));
        }
        return map("content", out, "page", r.page(), "pagesize", size, "status", 0, "error", null);
    }

    private Object years(Req r) {
        Set<String> names = new LinkedHashSet<>();
        List<JsonObject> list = objects(store.arr("magazines"));
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "year")).reversed());
        list.forEach(o -> names.add(str(o, "year")));
        if (names.isEmpty()) {
            throw new Fail(1, "暂无杂志");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        int i = 1;
        for (String name : names) {
            out.add(map("id", String.valueOf(i), "name", name, "sort", String.valueOf(i)));
            i++;
        }
        return map("status", 0, "error", null, "content", out);
    }

    private Map<String, Object> issue(JsonObject o) {
        String id = str(o, "id");
        return map("cover", store.url(str(o, "cover")), "dateline", String.valueOf(Store.dateOf(o)),
                "favorites", String.valueOf(store.favoriteCount("magazine", id)), "id", id,
                "intro", str(o, "intro"), "likes", "0", "platform", "1", "pub_date", str(o, "pub_date"),
                "recomment", str(o, "recomment"), "replies", String.valueOf(store.articleReplies("magazine", id)),
                "title", str(o, "title"), "typeid", str(o, "typeid"), "year", str(o, "year"));
    }

    private Object magazines(Req r) {
        String year = r.f("year");
        String typeid = r.f("typeid");
        List<JsonObject> list = objects(store.arr("magazines"));
        list.removeIf(o -> (!year.isEmpty() && !year.equals(str(o, "year")))
                || (!typeid.isEmpty() && !typeid.equals(str(o, "typeid"))));
        list.sort(Comparator.comparingLong(Store::dateOf).reversed());
        int size = r.pageSize("pagesize");
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject o : StubServer.page(list, r.page(), size)) {
            out.add(issue(o));
        }
        return map("content", out, "page", r.page(), "pagesize", size, "status", 0, "error", null);
    }

    private Object magazineItem(Req r) {
        String id = r.path.substring("magazine/".length());
        JsonObject o = store.magazine(id);
        if (o == null) {
            throw new Fail(1, "杂志不存在");
        }
        User viewer = store.userByToken(r.token());
        List<Map<String, Object>> catalog = new ArrayList<>();
        int n = 1;
        for (JsonObject c : objects(o.has("catalog") ? o.getAsJsonArray("catalog") : new JsonArray())) {
            catalog.add(map("id", String.valueOf(n++), "magazine_id", id, "icon", store.url(str(c, "icon")),
                    "title", str(c, "title"), "page", str(c, "page")));
        }
        List<Map<String, Object>> images = new ArrayList<>();
        int page = 1;
        for (JsonObject p : objects(o.has("pages") ? o.getAsJsonArray("pages") : new JsonArray())) {
            String pageNo = String.valueOf(page++);
            images.add(map("title", str(p, "title"), "path", store.url(str(p, "image")),
                    "isfav", viewer != null && store.favorite(viewer.uid, "magazine", id, pageNo) != null ? 1 : 0));
        }
        Map<String, Object> content = map("catalog", catalog);
        content.putAll(issue(o));
        content.put("image", images);
        return map("content", content, "status", 0, "error", null);
    }

    private Object copyright(Req r) {
        JsonArray footer = new JsonArray();
        for (JsonElement e : store.arr("footer")) {
            if (e.isJsonArray()) {
                JsonArray line = new JsonArray();
                e.getAsJsonArray().forEach(x -> line.add(footerItem(x.getAsJsonObject())));
                footer.add(line);
            } else {
                footer.add(footerItem(e.getAsJsonObject()));
            }
        }
        return map("error", map("code", 0, "msg", ""),
                "data", map("updatetime", (int) store.dataTime, "list", new ArrayList<>(),
                        "setting", map("footer", footer)));
    }

    private JsonObject footerItem(JsonObject o) {
        JsonObject item = new JsonObject();
        item.addProperty("title", str(o, "title"));
        item.addProperty("image", store.url(str(o, "image")));
        item.addProperty("url", store.url(str(o, "url")));
        return item;
    }

    private Object reportTypes(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject o : objects(store.arr("reportTypes"))) {
            out.add(map("id", str(o, "id"), "name", str(o, "name"), "isCheck", false));
        }
        return map("status", 0, "typelist", out);
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        a.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }
}
