/*
 * Stand-in for the app's backend: the small web pages the app opens in its WebViews (privacy,
 * terms, community, about, account cancellation, shop, daily article pages) built from
 * stubs/server/data.json, and the password-reset page that the e-mail link of forgot_password
 * leads to.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Req;
import stubserver.Store.User;

import java.time.Instant;
import java.time.ZoneId;

import static stubserver.Store.str;

final class Pages {

    private final Store store;

    Pages(StubServer server) {
        this.store = server.store;
    }

    /** The HTML of the page at r.path, or null if there is none. */
    String page(Req r) {
        if (r.path.startsWith("article/")) {
            return article(r.path.substring("article/".length()));
        }
        if (r.path.equals("reset_password")) {
            return resetPassword(r);
        }
        JsonObject pages = store.obj("pages");
        if (!r.path.isEmpty() && pages.has(r.path) && pages.get(r.path).isJsonObject()) {
            JsonObject p = pages.getAsJsonObject(r.path);
            return html(str(p, "title"), paragraphs(p));
        }
        return null;
    }

    private String article(String id) {
        JsonObject a = store.daily(id);
        if (a == null) {
            return null;
        }
        store.articleHits.merge(id, 1, Integer::sum);
        String date = Instant.ofEpochSecond(Store.dateOf(a)).atZone(ZoneId.systemDefault()).toLocalDate().toString();
        return html(str(a, "title"), "<p class=\"date\">" + esc(date) + "</p>\n<img src=\""
                + esc(store.url(str(a, "cover"))) + "\" alt=\"\">\n" + paragraphs(a));
    }

    private String resetPassword(Req r) {
        String email = r.f("email");
        String code = r.f("code");
        if ("POST".equals(r.method)) {
            User u = store.byEmail(email);
            String password = r.f("password");
            String message;
            if (u == null) {
                message = "该邮箱未注册";
            } else if (password.isEmpty()) {
                message = "请输入新密码";
            } else if (!store.takeCode("reset-mail", u.email, 0, code)) {
                message = "链接已失效，请重新申请";
            } else {
                store.setPassword(u, Store.passwordKey(password, "1"));
                store.endSessions(u);
                return html("重置密码", "<p>密码已重置，请用新密码登录。</p>");
            }
            return html("重置密码", "<p>" + esc(message) + "</p>");
        }
        return html("重置密码", "<form method=\"post\" action=\"reset_password\">\n"
                + "<input type=\"hidden\" name=\"email\" value=\"" + esc(email) + "\">\n"
                + "<input type=\"hidden\" name=\"code\" value=\"" + esc(code) + "\">\n"
                + "<p>" + esc(email) + "</p>\n"
                + "<p><input type=\"password\" name=\"password\" placeholder=\"新密码\"></p>\n"
                + "<p><button type=\"submit\">重置密码</button></p>\n</form>");
    }

    private static String paragraphs(JsonObject o) {
        StringBuilder sb = new StringBuilder();
        JsonElement text = o.get("text");
        if (text != null && text.isJsonArray()) {
            text.getAsJsonArray().forEach(e -> sb.append("<p>").append(esc(e.getAsString())).append("</p>\n"));
        } else if (text != null) {
            sb.append("<p>").append(esc(text.getAsString())).append("</p>\n");
        }
        return sb.toString();
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px;line-height:1.6}img{max-width:100%}"
                + ".date{color:#888}</style></head>\n<body>\n<h1>" + esc(title) + "</h1>\n" + body + "</body></html>\n";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
