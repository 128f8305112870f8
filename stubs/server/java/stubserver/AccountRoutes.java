/*
 * Stand-in for the app's backend: the account routes of ApiService (login, register by phone +
 * SMS code or by e-mail, third-party register, codes, password reset and change, nickname,
 * avatar, bind info, account cancellation). Codes are random and go to the server log in place
 * of SMS and e-mail.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.StubServer.Req;
import stubserver.StubServer.Route;
import stubserver.StubServer.Shape;
import stubserver.Store.Fail;
import stubserver.Store.User;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

/**
 * register binds each path the app calls to a Route that pairs a reply Shape with a handler. The
 * handlers read form fields with Req.f and reject bad input by throwing Store.Fail with code 1 and
 * a message; otherwise they return maps built with map or ok. Users, sessions and one-time codes
 * live in the Store shared through the server: newCode issues a code under a purpose such as
 * register, reset, bind or cancel, and takeCode later checks the code sent back. Login,
 * third-party and registration replies carry a fresh token from newSession, while mobile reset
 * ends the user's sessions and replies with an empty token. Third-party sign-in reuses a user
 * matched first by platform and openid, then by platform and nickname, and creates one only when
 * both fail, which sets is_reg to 1. Uploaded avatars are Base64-decoded by image, typed from
 * their first bytes by extension and saved through saveUpload.
 */
final class AccountRoutes {

    private final StubServer server;
    private final Store store;

    AccountRoutes(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register(Map<String, Route> r) {
        r.put("login", new Route(Shape.LOGIN, this::login));
        r.put("index.php?m=user&a=register_third", new Route(Shape.LOGIN, this::registerThird));
        r.put("register", new Route(Shape.REGISTER, this::emailRegister));
        r.put("index.php?m=user&a=send_sms", new Route(Shape.ADV, this::sendSms));
        r.put("index.php?m=user&a=register_from_mobile", new Route(Shape.REGISTER, this::phoneRegister));
        r.put("index.php?m=user&a=mobile_reset_password", new Route(Shape.LOGIN, this::mobileReset));
        r.put("forgot_password", new Route(Shape.ADV, this::forgotPassword));
        r.put("edit_password", new Route(Shape.ADV, this::editPassword));
        r.put("edit_avatar", new Route(Shape.ADV, this::editAvatar));
        r.put("index.php?m=user&a=edit_userinfo", new Route(Shape.USERINFO, this::editUserInfo));
        r.put("index.php?m=user&a=needBindInfo", new Route(Shape.CONFIG, this::needBindInfo));
        r.put("index.php?m=user&a=sendBindCode", new Route(Shape.CONFIG, this::sendBindCode));
        r.put("index.php?m=user&a=bindInfo", new Route(Shape.CONFIG, this::bindInfo));
        r.put("index.php?m=user&a=sendcanceluserinfocode", new Route(Shape.CONFIG, this::sendCancelCode));
        r.put("index.php?m=user&a=cancelUserInfo", new Route(Shape.CONFIG, this::cancelUser));
        r.put("club/get_user_info", new Route(Shape.USERINFO, this::userInfo));
    }

    private Map<String, Object> loginContent(User u, boolean isReg) {
        Map<String, Object> m = store.userInfo(u, true);
        m.put("is_reg", isReg ? "1" : "0");
        return m;
    }

    private Map<String, Object> loginReply(User u, String token, boolean isReg) {
        return map("content", loginContent(u, isReg), "status", 0, "token", token, "error", null);
    }

    private Map<String, Object> registerReply(User u) {
        return map("content", map("avatar", u.avatar, "fans", store.fansOf(u.uid), "follows", store.followsOf(u.uid),
                "gender", StubServer.num(u.gender, 0), "mobile", u.mobile, "uid", String.valueOf(u.uid),
                "username", u.username, "app_openid", u.appOpenid, "is_reg", "1"),
                "status", 0, "token", store.newSession(u), "error", null);
    }

    private static String need(Req r, String field, String message) {
        String v = r.f(field).trim();
        if (v.isEmpty()) {
            throw new Fail(1, message);
        }
        return v;
    }

    private Object login(Req r) {
        String name = need(r, "username", "请输入用户名");
        User u = store.findLogin(name);
        if (u == null || !store.checkPassword(u, Store.passwordKey(r.f("password"), r.f("enhance")))) {
            throw new Fail(1, "用户名或密码错误");
        }
        return loginReply(u, store.newSession(u), false);
    }

    private Object registerThird(Req r) throws Exception {
        String str = need(r, "str", "缺少参数");
        String json;
        try {
            json = "1".equals(r.f("rsa")) ? server.privateDecrypt(str) : str;
        } catch (Exception e) {
            throw new Fail(1, "数据无法解密");
        }
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        String site = Store.str(o, "from_site");
        String openid = Store.str(o, "openid");
        String nickname = Store.str(o, "nickname").isEmpty() ? Store.str(o, "username") : Store.str(o, "nickname");
        if (openid.isEmpty()) {
            throw new Fail(1, "第三方账号信息不完整");
        }
        // The app sends the platform's access token as openid; it changes per sign-in, so the
        // platform name is matched too.
        User u = store.users.values().stream().filter(x -> !x.thirdName.isEmpty() && x.fromSite.equals(site)
                && x.appOpenid.equals(openid)).findFirst().orElse(null);
        if (u == null) {
            u = store.users.values().stream().filter(x -> !x.thirdName.isEmpty() && x.fromSite.equals(site)
                    && x.thirdName.equals(nickname)).findFirst().orElse(null);
        }
        boolean created = u == null;
        if (created) {
            u = store.newUser(nickname);
            u.fromSite = site;
            u.thirdName = nickname.isEmpty() ? u.username : nickname;
            String avatar = Store.str(o, "avatar").isEmpty() ? Store.str(o, "profileImage") : Store.str(o, "avatar");
            if (!avatar.isEmpty()) {
                u.avatar = avatar;
            }
            store.applyRole(u);
        }
        u.appOpenid = openid;
        return loginReply(u, store.newSession(u), created);
    }

    private Object emailRegister(Req r) {
        String email = need(r, "email", "请输入邮箱");
        if (!Store.isEmail(email)) {
            throw new Fail(1, "邮箱格式不正确");
        }
        if (store.byEmail(email) != null) {
            throw new Fail(1, "该邮箱已注册");
        }
        String password = need(r, "password", "请输入密码");
        User u = store.newUser(email.substring(0, email.indexOf('@')));
        u.email = email;
        u.gender = r.f("gender").isEmpty() ? "1" : r.f("gender");
        store.setPassword(u, Store.passwordKey(password, r.f("enhance")));
        store.applyRole(u);
        return registerReply(u);
    }

    private Object sendSms(Req r) {
        String mobile = need(r, "mobile", "请输入手机号");
        if (!Store.isMobile(mobile)) {
            throw new Fail(1, "手机号格式不正确");
        }
        String type = r.f("type").isEmpty() ? "1" : r.f("type");
        if (type.equals("1")) {
            if (store.byMobile(mobile) != null) {
                throw new Fail(1, "该手机号已注册");
            }
            store.newCode("register", mobile, 0, "");
        } else if (type.equals("3")) {
            if (store.byMobile(mobile) == null) {
                throw new Fail(1, "该手机号未注册");
            }
            store.newCode("reset", mobile, 0, "");
        } else {
            throw new Fail(1, "验证码类型不正确");
        }
        return ok("发送成功");
    }

    private Object phoneRegister(Req r) {
        String mobile = need(r, "mobile", "请输入手机号");
        String password = need(r, "password", "请输入密码");
        if (store.byMobile(mobile) != null) {
            throw new Fail(1, "该手机号已注册");
        }
        if (!store.takeCode("register", mobile, 0, r.f("mobile_sms"))) {
            throw new Fail(1, "验证码错误或已过期");
        }
        User u = store.newUser(mobile);
        u.mobile = mobile;
        u.vipid = r.f("vipid");
        u.gender = r.f("gender").isEmpty() ? "1" : r.f("gender");
        store.setPassword(u, Store.passwordKey(password, r.f("enhance")));
        store.applyRole(u);
        return registerReply(u);
    }

    private Object mobileReset(Req r) {
        String mobile = need(r, "mobile", "请输入手机号");
        String password = need(r, "password", "请输入新密码");
        User u = store.byMobile(mobile);
        if (u == null) {
            throw new Fail(1, "该手机号未注册");
        }
        if (!store.takeCode("reset", mobile, 0, r.f("mobile_sms"))) {
            throw new Fail(1, "验证码错误或已过期");
        }
        store.setPassword(u, Store.passwordKey(password, r.f("enhance")));
        store.endSessions(u);
        return loginReply(u, "", false);
    }

    private Object forgotPassword(Req r) {
        String email = need(r, "email", "请输入邮箱");
        User u = store.byEmail(email);
        if (u == null) {
            throw new Fail(1, "该邮箱未注册");
        }
        String code = store.newCode("reset-mail", u.email, 0, "");
        StubServer.log("reset link for " + u.email + ": " + store.baseUrl + "reset_password?email="
                + URLEncoder.encode(u.email, StandardCharsets.UTF_8) + "&code=" + code);
        return ok("重置密码的邮件已发送");
    }

    private Object editPassword(Req r) {
        User u = store.needUser(r.token());
        String enhance = r.f("enhance");
        if (!store.checkPassword(u, Store.passwordKey(r.f("oldpassword"), enhance))) {
            throw new Fail(1, "原密码错误");
        }
        String password = need(r, "newpassword", "请输入新密码");
        store.setPassword(u, Store.passwordKey(password, enhance));
        return ok("修改成功");
    }

    private Object editAvatar(Req r) {
        User u = store.needUser(r.token());
        byte[] image = image(r.f("avatar_image"));
        String ext = extension(image);
        u.avatar = server.saveUpload("avatar-" + u.uid + (ext == null ? ".jpg" : ext), image);
        return ok("头像修改成功");
    }

    /** Decodes a Base64 picture sent in a form field. */
    static byte[] image(String base64) {
        byte[] bytes;
        try {
            bytes = base64.isBlank() ? new byte[0] : StubServer.decodeBase64(base64);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) {
            throw new Fail(1, "图片数据无效");
        }
        return bytes;
    }

    /** The picture type read from its first bytes (null if unknown). */
    static String extension(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return ".png";
        }
        if (b.length > 5 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return ".gif";
        }
        if (b.length > 11 && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return ".webp";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) {
            return ".jpg";
        }
        return null;
    }

    private Object editUserInfo(Req r) {
        User u = store.needUser(r.token());
        String name = need(r, "nickname", "昵称不能为空");
        if (name.length() > 20) {
            throw new Fail(1, "昵称太长");
        }
        if (store.nameTaken(name, u)) {
            throw new Fail(1, "该昵称已被使用");
        }
        u.username = name;
        return map("content", store.userInfo(u, true), "status", 0, "error", null);
    }

    private static String contact(User u) {
        return !u.mobile.isEmpty() ? u.mobile : u.email;
    }

    private Object needBindInfo(Req r) {
        User u = store.needUser(r.token());
        String c = contact(u);
        return StubServer.config("", c.isEmpty() ? 0 : 1, c.isEmpty() ? "未绑定手机号或邮箱" : "已绑定",
                c.isEmpty() ? "" : Store.mask(c));
    }

    private String bindTarget(Req r, User u) {
        String info = need(r, "bindinfo", "请输入手机号或邮箱");
        if (!Store.isMobile(info) && !Store.isEmail(info)) {
            throw new Fail(1, "手机号或邮箱格式不正确");
        }
        User other = info.contains("@") ? store.byEmail(info) : store.byMobile(info);
        if (other != null && other != u) {
            throw new Fail(1, "已被其他账号绑定");
        }
        return info;
    }

    private Object sendBindCode(Req r) {
        User u = store.needUser(r.token());
        String info = bindTarget(r, u);
        store.newCode("bind", info, u.uid, "");
        return StubServer.config("", contact(u).isEmpty() ? 0 : 1, "验证码已发送", Store.mask(info));
    }

    private Object bindInfo(Req r) {
        User u = store.needUser(r.token());
        String info = bindTarget(r, u);
        if (!store.takeCode("bind", info, u.uid, r.f("yzm"))) {
            throw new Fail(1, "验证码错误或已过期");
        }
        if (info.contains("@")) {
            u.email = info;
        } else {
            u.mobile = info;
        }
        store.applyRole(u);
        return StubServer.config("", 1, "绑定成功", Store.mask(info));
    }

    private Object sendCancelCode(Req r) {
        User u = store.needUser(r.token());
        String c = contact(u);
        if (c.isEmpty()) {
            throw new Fail(1, "请先绑定手机号或邮箱");
        }
        store.newCode("cancel", c, u.uid, "");
        return StubServer.config("", 1, "验证码已发送", Store.mask(c));
    }

    private Object cancelUser(Req r) {
        User u = store.needUser(r.token());
        if (!store.takeCode("cancel", null, u.uid, r.f("code"))) {
            throw new Fail(1, "验证码错误或已过期");
        }
        store.removeUser(u);
        return StubServer.config("", 0, "账号已注销", "");
    }

    private Object userInfo(Req r) {
        User u = store.user(r.f("uid"));
        if (u == null) {
            throw new Fail(1, "用户不存在");
        }
        return map("content", store.userInfo(u, false), "status", 0, "error", null);
    }
}
