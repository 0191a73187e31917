/*
 * Part of the backend stand-in (see StandInServer): the user side — accounts (passwords kept as the
 * md5 the app sends), sign-in by phone or open id, bindings, profiles, settings and versions, and
 * the feedback the app submits; the help page and the splash image.
 */
package cardplay.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.JsonPrimitive;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

final class UserService {
    private static final String USER = StandInServer.ROOT + "user/";
    /** The open ids and the phone: each is bound to one account at most. */
    private static final String[] BINDINGS = {"phonenumber", "qqOpenId", "wechatOpenId", "weiboOpenId"};

    private final StandInServer server;
    private final JsonArray users;
    private final JsonArray feedback;
    private final Map<Integer, byte[]> avatars = new HashMap<>();

    UserService(StandInServer server) {
        this.server = server;
        users = server.data.getAsJsonArray("users");
        feedback = server.data.getAsJsonArray("feedback");
        server.route(USER + "SetHandler.ashx/setting/newversion", this::newVersion);
        server.route(USER + "LoginHandler.ashx/login", this::login);
        server.route(USER + "RegiserAndRePWHandler.ashx/regiser", this::register);
        server.route(USER + "RegiserAndRePWHandler.ashx/resetpassword", this::resetPassword);
        server.route(USER + "UserHandler.ashx/user/personal/show", this::profile);
        server.route(USER + "UserHandler.ashx/user/personal/update", this::update);
        server.route(USER + "UserHandler.ashx/user/personal/avatar", this::avatar);
        server.route(USER + "SetHandler.ashx/setting/accountbind/update", this::bind);
        server.route(USER + "SetHandler.ashx/setting/accountbind/delete", this::unbind);
        server.route(StandInServer.ROOT + "feedback/FeedbackHandler.ashx/submit", this::feedback);
        server.route("/projects/home/cardplay/help/index.html", r -> new StandInServer.Raw("text/html; charset=utf-8",
                Files.readAllBytes(new File(server.dataDir, "files/help/index.html").toPath())));
        server.route("/projects/home/cardplay/communication/loading/loadingpage.png", r -> new StandInServer.Raw("image/png",
                Files.readAllBytes(new File(server.dataDir, "files/loading/loadingpage.png").toPath())));
    }

    /** The latest version for the platform and its notes; isUpdate is 1 when it is newer than version_num. */
    private Object newVersion(StandInServer.Request request) {
        JsonObject latest = server.data.getAsJsonObject("versions").getAsJsonObject(request.param("system_type"));
        if (latest == null) {
            throw new StandInServer.Refusal("未知平台");
        }
        JsonObject version = new JsonObject();
        String newest = latest.get("server_versionNum").getAsString();
        version.addProperty("server_versionNum", newest);
        version.addProperty("isUpdate", compare(newest, request.param("version_num")) > 0 ? 1 : 0);
        version.addProperty("updateType", latest.get("updateType").getAsString());
        version.addProperty("channel_url", server.url() + latest.get("channel_url").getAsString());
        version.add("notes", latest.get("notes"));
        return version;
    }

    /** Compares dotted versions part by part as numbers. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** By phone and password; else by the one open id sent, making its account on first sign-in. */
    private synchronized Object login(StandInServer.Request request) {
        String phone = request.params.get("phonenumber");
        if (phone != null && !phone.isEmpty()) {
            JsonObject user = find("phonenumber", phone);
            JsonElement password = user == null ? null : user.get("password");
            if (password == null || !password.getAsString().equals(request.param("password"))) {
                throw new StandInServer.Refusal("账号或密码错误");
            }
            return show(user);
        }
        for (String key : BINDINGS) {
            String openId = request.params.get(key);
            if (openId != null && !openId.isEmpty()) {
                JsonObject user = find(key, openId);
                if (user == null) {
                    user = server.newUser();
                    user.addProperty(key, openId);
                }
                return show(user);
            }
        }
        throw new StandInServer.Refusal("缺少账号");
    }

    private synchronized Object register(StandInServer.Request request) {
        String phone = request.param("phonenumber");
        if (phone.isEmpty() || find("phonenumber", phone) != null) {
            throw new StandInServer.Refusal("该手机号已注册");
        }
        JsonObject user = server.newUser();
        user.addProperty("username", phone);
        user.addProperty("phonenumber", phone);
        user.addProperty("password", request.param("password"));
        return show(user);
    }

    private synchronized Object resetPassword(StandInServer.Request request) {
        JsonObject user = find("phonenumber", request.param("phonenumber"));
        if (user == null) {
            throw new StandInServer.Refusal("该手机号未注册");
        }
        user.addProperty("password", request.param("password"));
        return show(user);
    }

    private synchronized Object profile(StandInServer.Request request) {
        return show(user(request.intParam("id")));
    }

    /** Multipart: id, mobile_phone, nickname, signature and, when the picture changes, pictureFront. */
    private synchronized Object update(StandInServer.Request request) {
        JsonObject user = user(request.intParam("id"));
        String phone = request.param("mobile_phone");
        check(user, "phonenumber", phone);
        user.addProperty("phonenumber", phone);
        user.addProperty("username", request.param("nickname"));
        user.addProperty("signature", request.param("signature"));
        byte[] picture = request.files.get("pictureFront");
        if (picture != null) {
            int id = user.get("id").getAsInt();
            avatars.put(id, picture);
            user.addProperty("avatarimagePath", USER.substring(1)
                    + "UserHandler.ashx/user/personal/avatar?id=" + id + "&v=" + System.nanoTime());
        }
        return show(user);
    }

    private synchronized Object avatar(StandInServer.Request request) {
        byte[] picture = avatars.get(request.intParam("id"));
        if (picture == null) {
            throw new StandInServer.Refusal("没有头像");
        }
        return new StandInServer.Raw("application/octet-stream", picture);
    }

    /** Binds each non-empty id sent; one already bound to another account is refused. */
    private synchronized Object bind(StandInServer.Request request) {
        JsonObject user = user(request.intParam("id"));
        for (String key : BINDINGS) {
            check(user, key, request.params.get(key));
        }
        for (String key : BINDINGS) {
            String value = request.params.get(key);
            if (value != null && !value.isEmpty()) {
                user.addProperty(key, value);
            }
        }
        return show(user);
    }

    /** Unbinds each binding named in the request, whatever value it carries. */
    private synchronized Object unbind(StandInServer.Request request) {
        JsonObject user = user(request.intParam("id"));
        for (String key : BINDINGS) {
            if (request.params.containsKey(key)) {
                user.addProperty(key, "");
            }
        }
        return show(user);
    }

    private synchronized Object feedback(StandInServer.Request request) {
        JsonObject entry = new JsonObject();
        entry.addProperty("user_id", request.intParam("user_id"));
        entry.addProperty("feedback_content", request.param("feedback_content"));
        entry.addProperty("feedback_contact", request.param("feedback_contact"));
        feedback.add(entry);
        return entry;
    }

    /** Refuses a phone or open id that another account holds. */
    private void check(JsonObject user, String key, String value) {
        JsonObject owner = value == null || value.isEmpty() ? null : find(key, value);
        if (owner != null && owner != user) {
            throw new StandInServer.Refusal("该账号已被绑定");
        }
    }

    private JsonObject user(int id) {
        for (JsonElement user : users) {
            if (user.getAsJsonObject().get("id").getAsInt() == id) {
                return user.getAsJsonObject();
            }
        }
        throw new StandInServer.Refusal("用户不存在");
    }

    private JsonObject find(String key, String value) {
        for (JsonElement user : users) {
            JsonElement field = user.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user as the app reads it: without password or picture bytes. */
    private JsonObject show(JsonObject user) {
        JsonObject shown = new JsonObject();
        for (String key : new String[]{"id", "username", "avatarimagePath", "signature", "phonenumber", "qqOpenId",
                "wechatOpenId", "weiboOpenId"}) {
            shown.add(key, user.has(key) ? user.get(key) : new JsonPrimitive(""));
        }
        shown.addProperty("avatarimagePath", server.absolute(shown.get("avatarimagePath").getAsString()));
        return shown;
    }
}
