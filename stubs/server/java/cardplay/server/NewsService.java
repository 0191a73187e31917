/*
 * Part of the backend stand-in (see StandInServer): news — the carousel, the paged articles, their
 * likes (the server keeps the count) and their comments (newest first).
 */
package cardplay.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class NewsService {
    private static final String NEWS = StandInServer.ROOT + "news/NewsHandler.ashx/";

    private final StandInServer server;
    private final JsonObject news;

    NewsService(StandInServer server) {
        this.server = server;
        news = server.data.getAsJsonObject("news");
        server.route(NEWS + "news/carouse", this::carouse);
        server.route(NEWS + "news/all", request -> page(articles(), request));
        server.route(NEWS + "news/like", request -> like(request, 1));
        server.route(NEWS + "news/likedelete", request -> like(request, -1));
        server.route(NEWS + "comment/all", this::comments);
        server.route(NEWS + "comment/increase", this::comment);
    }

    private synchronized Object carouse(StandInServer.Request request) {
        List<JsonObject> banners = new ArrayList<>();
        for (JsonElement id : news.getAsJsonArray("carouse")) {
            banners.add(reply(article(id.getAsInt())));
        }
        return banners;
    }

    private synchronized List<JsonObject> articles() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement article : news.getAsJsonArray("articles")) {
            all.add(reply(article.getAsJsonObject()));
        }
        return all;
    }

    private synchronized Object like(StandInServer.Request request, int change) {
        JsonObject article = article(request.intParam("news_id"));
        int count = Math.max(0, article.get("news_like_number").getAsInt() + change);
        article.addProperty("news_like_number", count);
        return String.valueOf(count);
    }

    private synchronized Object comments(StandInServer.Request request) {
        int newsId = article(request.intParam("news_id")).get("news_id").getAsInt();
        List<JsonObject> list = new ArrayList<>();
        JsonArray comments = news.getAsJsonArray("comments");
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject comment = comments.get(i).getAsJsonObject();
            if (comment.get("news_id").getAsInt() == newsId) {
                list.add(comment);
            }
        }
        return page(list, request);
    }

    private synchronized Object comment(StandInServer.Request request) {
        JsonObject article = article(request.intParam("news_id"));
        int userId = request.intParam("user_id");
        String text = request.param("comment_text").trim();
        if (userId < 1) {
            throw new StandInServer.Refusal("请先登录");
        }
        if (text.isEmpty()) {
            throw new StandInServer.Refusal("评论内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.add("news_id", article.get("news_id"));
        comment.addProperty("user_name", userName(userId));
        comment.addProperty("comment_text", text);
        comment.addProperty("comment_date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        news.getAsJsonArray("comments").add(comment);
        return "评论成功";
    }

    /** The user's name from the users the server keeps (id, username), else a name made of the id. */
    private String userName(int userId) {
        JsonElement users = server.data.get("users");
        if (users != null && users.isJsonArray()) {
            for (JsonElement user : users.getAsJsonArray()) {
                JsonObject u = user.getAsJsonObject();
                if (u.has("id") && u.get("id").getAsInt() == userId && u.has("username")) {
                    return u.get("username").getAsString();
                }
            }
        }
        return "用户" + userId;
    }

    private JsonObject article(int newsId) {
        for (JsonElement article : news.getAsJsonArray("articles")) {
            if (article.getAsJsonObject().get("news_id").getAsInt() == newsId) {
                return article.getAsJsonObject();
            }
        }
        throw new StandInServer.Refusal("文章不存在");
    }

    /** The article as the app reads it (NewsFind), with its comment count and absolute URLs. */
    private JsonObject reply(JsonObject article) {
        JsonObject reply = new JsonObject();
        for (String field : new String[]{"news_id", "news_title", "news_author", "news_date", "news_like_number"}) {
            reply.add(field, article.get(field));
        }
        int comments = 0;
        for (JsonElement comment : news.getAsJsonArray("comments")) {
            if (comment.getAsJsonObject().get("news_id").equals(article.get("news_id"))) {
                comments++;
            }
        }
        reply.addProperty("news_comment_number", comments);
        reply.addProperty("news_image_path", server.url() + article.get("image").getAsString());
        reply.addProperty("news_text_path", server.url() + article.get("page").getAsString());
        return reply;
    }

    /** Page p (from 1) of pSize items; past the end, an empty page. */
    private static <T> List<T> page(List<T> all, StandInServer.Request request) {
        int p = request.intParam("p"), size = request.intParam("pSize");
        if (p < 1 || size < 1) {
            throw new StandInServer.Refusal("参数有误");
        }
        long from = (long) (p - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : all.subList((int) from, (int) Math.min(all.size(), from + size));
    }
}
