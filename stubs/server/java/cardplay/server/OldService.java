/*
 * Part of the backend stand-in (see StandInServer): the app's older version — its accounts (sign-in,
 * register, password reset, bindings, profile with video counts), feedback, the news cards (the news
 * articles with their 6-digit codes and each user's likes), and the videos: uploads with their
 * thumbnails, my videos and my collection (paged, memo, delete), AR videos uploaded for sharing.
 */
package cardplay.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class OldService {
    private static final String OLD = "/Communication/CardPlay/";
    private static final String[] BINDINGS = {"phonenumber", "weiboOpenId", "wechatOpenId"};

    private final StandInServer server;
    private final JsonObject old;
    /** Uploaded files by path (relative to the server root). */
    private final Map<String, byte[]> uploads = new HashMap<>();

    OldService(StandInServer server) {
        this.server = server;
        old = server.data.getAsJsonObject("old");
        server.route(OLD + "user/login", this::login);
        server.route(OLD + "user/regist", this::register);
        server.route(OLD + "user/restorepass", this::restorePassword);
        server.route(OLD + "user/show", this::show);
        server.route(OLD + "setting/bind/update", this::bind);
        server.route(OLD + "setting/bind/delete", this::unbind);
        server.route(OLD + "setting/feedback", this::feedback);
        server.route(OLD + "news/all", this::news);
        server.route(OLD + "news/thumbsup", this::thumbsUp);
        server.route(OLD + "video/all", this::videos);
        server.route(OLD + "video/delete", this::delete);
        server.route(OLD + "video/memo", this::memo);
        server.route(OLD + "video/increase", this::upload);
        server.route(OLD + "video/arshare", this::arShare);
        server.route(OLD + "video/file", this::file);
    }

    /** By phone and password; else by the one open id sent, making its account on first sign-in. */
    private synchronized Object login(StandInServer.Request request) {
        String phone = request.params.get("phonenumber");
        JsonObject user;
        if (phone != null) {
            user = find("phonenumber", phone);
            if (user == null || !user.get("password").getAsString().equals(request.param("password"))) {
                throw new StandInServer.Refusal("账号或密码错误");
            }
        } else {
            String field = request.params.containsKey("wechatOpenId") ? "wechatOpenId" : "weiboOpenId";
            String openId = request.param(field);
            if (openId.isEmpty()) {
                throw new StandInServer.Refusal("授权失败");
            }
            user = find(field, openId);
            if (user == null) {
                user = server.newUser();
                user.addProperty(field, openId);
            }
        }
        return profile(user);
    }

    private synchronized Object register(StandInServer.Request request) {
        String phone = request.param("phonenumber");
        if (phone.isEmpty() || find("phonenumber", phone) != null) {
            throw new StandInServer.Refusal(phone.isEmpty() ? "请输入手机号" : "该手机号已注册");
        }
        JsonObject user = server.newUser();
        user.addProperty("phonenumber", phone);
        user.addProperty("password", request.param("password"));
        return "注册成功";
    }

    private synchronized Object restorePassword(StandInServer.Request request) {
        JsonObject user = find("phonenumber", request.param("phonenumber"));
        if (user == null) {
            throw new StandInServer.Refusal("该手机号未注册");
        }
        user.addProperty("password", request.param("password"));
        return "重置成功";
    }

    /** The profile with the counts of the user's videos and collected videos; no message. */
    private synchronized Object show(StandInServer.Request request) {
        if (request.param("id").isEmpty()) {
            throw new StandInServer.Refusal("未登录");
        }
        JsonObject user = user(request.intParam("id"));
        JsonObject data = profile(user);
        data.addProperty("bvideoNum", mine(user.get("id").getAsInt(), 0).size());
        data.addProperty("cvideoNum", mine(user.get("id").getAsInt(), 1).size());
        return reply(null, data);
    }

    /** Binds the one phone or open id sent, unless another account holds it. */
    private synchronized Object bind(StandInServer.Request request) {
        JsonObject user = user(request.intParam("id"));
        String field = binding(request);
        String value = request.param(field);
        JsonObject holder = find(field, value);
        if (value.isEmpty() || holder != null && holder != user) {
            throw new StandInServer.Refusal(value.isEmpty() ? "绑定失败" : "该账号已绑定其他用户");
        }
        user.addProperty(field, value);
        return reply("绑定成功", "");
    }

    /** Unbinds the phone or open id sent when it is the one bound: data true. */
    private synchronized Object unbind(StandInServer.Request request) {
        JsonObject user = user(request.intParam("id"));
        String field = binding(request);
        String value = request.param(field);
        if (value.isEmpty() || !value.equals(user.get(field).getAsString())) {
            throw new StandInServer.Refusal("解绑失败");
        }
        user.addProperty(field, "");
        return reply("解绑成功", true);
    }

    private synchronized Object feedback(StandInServer.Request request) {
        String message = request.param("message").trim(), contacts = request.param("contacts").trim();
        if (message.isEmpty() || contacts.isEmpty()) {
            throw new StandInServer.Refusal("请填写完整信息");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("userId", request.param("userId"));
        entry.addProperty("contacts", contacts);
        entry.addProperty("message", message);
        entry.addProperty("time", now());
        old.getAsJsonArray("feedback").add(entry);
        return reply("感谢您的反馈", "");
    }

    /** Page p of the news cards: the articles with their codes, likes counted with the news. */
    private synchronized Object news(StandInServer.Request request) {
        int userId = request.intParam("userId");
        List<JsonObject> cards = new ArrayList<>();
        for (JsonElement element : old.getAsJsonArray("cards")) {
            JsonObject card = element.getAsJsonObject(), article = article(card.get("news_id").getAsInt());
            JsonObject reply = new JsonObject();
            reply.add("id", article.get("news_id"));
            reply.add("coverimagePath", article.get("image"));
            reply.add("contentimagePath", article.get("page"));
            reply.add("password", card.get("password"));
            reply.add("pushTime", article.get("news_date"));
            reply.add("promulgator", article.get("news_author"));
            reply.add("readedVolume", card.get("readedVolume"));
            reply.add("lovesVolume", article.get("news_like_number"));
            reply.add("mainType", card.get("mainType"));
            reply.add("allow", card.get("allow"));
            reply.addProperty("isCollect", liked(userId, article.get("news_id").getAsInt()) == null ? 0 : 1);
            cards.add(reply);
        }
        return page(cards, request);
    }

    /** Likes the article for the user, or takes the like back: the count kept with the news. */
    private synchronized Object thumbsUp(StandInServer.Request request) {
        int userId = request.intParam("userId");
        JsonObject article = article(request.intParam("newsId"));
        if (userId < 1) {
            throw new StandInServer.Refusal("请先登录");
        }
        int newsId = article.get("news_id").getAsInt();
        JsonElement like = liked(userId, newsId);
        int count = article.get("news_like_number").getAsInt();
        if (like == null) {
            JsonObject entry = new JsonObject();
            entry.addProperty("userId", userId);
            entry.addProperty("newsId", newsId);
            old.getAsJsonArray("likes").add(entry);
            count++;
        } else {
            old.getAsJsonArray("likes").remove(like);
            count = Math.max(0, count - 1);
        }
        article.addProperty("news_like_number", count);
        return reply("", count);
    }

    /** Page p of the user's videos (type 0) or collected videos (type 1, with the video's code). */
    private synchronized Object videos(StandInServer.Request request) {
        int type = request.intParam("type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : mine(user(request.intParam("userId")).get("id").getAsInt(), type)) {
            JsonObject video = type == 0 ? record : video(record.get("videoId").getAsInt());
            JsonObject reply = new JsonObject();
            reply.add("id", record.get("id"));
            if (type != 0) {
                reply.addProperty("bvideoId", code(video.get("id").getAsInt()));
            }
            reply.add("memo", record.get("memo"));
            reply.add("createTime", record.get("createTime"));
            reply.add("videoPath", video.get("video"));
            reply.add("imagePath", video.get("image"));
            reply.add("userId", record.get("userId"));
            list.add(reply);
        }
        return page(list, request);
    }

    private synchronized Object delete(StandInServer.Request request) {
        JsonObject record = record(request.intParam("userId"), request.intParam("id"), request.intParam("type"));
        old.getAsJsonArray(request.intParam("type") == 0 ? "videos" : "collections").remove(record);
        return reply("删除成功", "");
    }

    private synchronized Object memo(StandInServer.Request request) {
        String memo = request.param("memo").trim();
        JsonObject record = record(0, request.intParam("id"), request.intParam("type"));
        if (memo.isEmpty() || memo.length() > 20) {
            throw new StandInServer.Refusal("备注为1到20个字");
        }
        record.addProperty("memo", memo);
        return reply("保存成功", "");
    }

    /** A recorded video (file1) and its thumbnail (file2) become the user's video: data {id}. */
    private synchronized Object upload(StandInServer.Request request) {
        int userId = user(request.intParam("userId")).get("id").getAsInt();
        byte[] video = request.files.get("file1"), image = request.files.get("file2");
        if (video == null || image == null || video.length == 0 || image.length == 0) {
            throw new StandInServer.Refusal("上传失败");
        }
        int id = nextId(old.getAsJsonArray("videos"));
        JsonObject record = new JsonObject();
        record.addProperty("id", id);
        record.addProperty("userId", userId);
        record.addProperty("memo", request.params.containsKey("memo") ? request.params.get("memo") : "");
        record.addProperty("createTime", now());
        record.addProperty("video", store("video" + id + ".m4v", video));
        record.addProperty("image", store("video" + id + ".png", image));
        old.getAsJsonArray("videos").add(record);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        return data;
    }

    /** An AR video (file1) kept for sharing: data is its address. */
    private synchronized Object arShare(StandInServer.Request request) {
        byte[] video = request.files.get("file1");
        if (video == null || video.length == 0) {
            throw new StandInServer.Refusal("上传失败");
        }
        return server.url() + store("share" + (uploads.size() + 1) + ".mp4", video);
    }

    private synchronized Object file(StandInServer.Request request) {
        String name = request.param("name");
        byte[] body = uploads.get(name);
        if (body == null) {
            throw new StandInServer.Refusal("文件不存在");
        }
        return new StandInServer.Raw(name.endsWith(".png") ? "image/png" : "video/mp4", body);
    }

    private String store(String name, byte[] body) {
        uploads.put(name, body);
        return OLD.substring(1) + "video/file?name=" + name;
    }

    /**
     * The 6-digit code of a video id, as the app shows it: the digits of id + 62341 in the order
     * hundred-thousands, tens, ten-thousands, hundreds, thousands, units.
     */
    static String code(int id) {
        int m = id + 62341;
        return "" + m / 100000 % 10 + m / 10 % 10 + m / 10000 % 10 + m / 100 % 10 + m / 1000 % 10 + m % 10;
    }

    /** The user's videos (type 0) or collections of videos that still exist (type 1), newest first. */
    private List<JsonObject> mine(int userId, int type) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray records = old.getAsJsonArray(type == 0 ? "videos" : "collections");
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject record = records.get(i).getAsJsonObject();
            if (record.get("userId").getAsInt() == userId && (type == 0 || video(record.get("videoId").getAsInt()) != null)) {
                list.add(record);
            }
        }
        return list;
    }

    /** The user's record (any user's when userId is 0) of that type. */
    private JsonObject record(int userId, int id, int type) {
        for (JsonElement element : old.getAsJsonArray(type == 0 ? "videos" : "collections")) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("id").getAsInt() == id && (userId == 0 || record.get("userId").getAsInt() == userId)) {
                return record;
            }
        }
        throw new StandInServer.Refusal("记录不存在");
    }

    private JsonObject video(int id) {
        for (JsonElement element : old.getAsJsonArray("videos")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement liked(int userId, int newsId) {
        for (JsonElement like : old.getAsJsonArray("likes")) {
            JsonObject entry = like.getAsJsonObject();
            if (entry.get("userId").getAsInt() == userId && entry.get("newsId").getAsInt() == newsId) {
                return like;
            }
        }
        return null;
    }

    private JsonObject article(int newsId) {
        for (JsonElement article : server.data.getAsJsonObject("news").getAsJsonArray("articles")) {
            if (article.getAsJsonObject().get("news_id").getAsInt() == newsId) {
                return article.getAsJsonObject();
            }
        }
        throw new StandInServer.Refusal("文章不存在");
    }

    private static String binding(StandInServer.Request request) {
        for (String field : BINDINGS) {
            if (request.params.containsKey(field)) {
                return field;
            }
        }
        throw new StandInServer.Refusal("缺少绑定账号");
    }

    private JsonObject find(String field, String value) {
        for (JsonElement element : server.data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (!value.isEmpty() && user.has(field) && value.equals(user.get(field).getAsString())) {
                return user;
            }
        }
        return null;
    }

    private JsonObject user(int id) {
        for (JsonElement element : server.data.getAsJsonArray("users")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new StandInServer.Refusal("用户不存在");
    }

    /**
     * The user as the app reads it: everything but the password, the avatar's address in full (the
     * newer version keeps it too, and loads it as it is).
     */
    private JsonObject profile(JsonObject user) {
        JsonObject profile = new JsonObject();
        for (Map.Entry<String, JsonElement> field : user.entrySet()) {
            if (!field.getKey().equals("password")) {
                profile.add(field.getKey(), field.getValue());
            }
        }
        profile.addProperty("avatarimagePath", server.absolute(user.get("avatarimagePath").getAsString()));
        return profile;
    }

    private static int nextId(JsonArray records) {
        int id = 0;
        for (JsonElement record : records) {
            id = Math.max(id, record.getAsJsonObject().get("id").getAsInt());
        }
        return id + 1;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** The envelope with the old screens' own message (none when null), as they show it. */
    private static StandInServer.Raw reply(String message, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        if (message != null) {
            reply.addProperty("message", message);
        }
        reply.add("data", StandInServer.GSON.toJsonTree(data));
        return new StandInServer.Raw("application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Page p (from 1) of pSize items; past the end, an empty page. */
    private static <T> List<T> page(List<T> all, StandInServer.Request request) {
        int p = request.intParam("p"), size = request.intParam("pSize");
        if (p < 1 || size < 1) {
            throw new StandInServer.Refusal("参数有误");
        }
        long from = (long) (p - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }
}
