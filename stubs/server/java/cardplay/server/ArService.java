/*
 * Part of the backend stand-in (see StandInServer): the AR side — the guide's place search over the
 * POIs held in the "ar" section of the data, and the guide's feedback, kept in memory. The videos a
 * pack's page asks for are plain files under files/ar/.
 */
package cardplay.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class ArService {
    private static final String SEARCH = StandInServer.ROOT
            + "recource/CardPlay_App_Recource_LBS_Interface.ashx/recommended/search";
    private static final String FEEDBACK = "/projects/home/wikitude_back-end_management/communication/"
            + "content_management/ar_content/ContentManagementHandler.ashx/commitcontent";
    private static final String[] FEEDBACK_FIELDS = {"content", "devicetype", "deviceversion", "postion", "email"};

    private final StandInServer server;

    ArService(StandInServer server) {
        this.server = server;
        server.route(SEARCH, this::search);
        server.route(FEEDBACK, this::feedback);
    }

    /** POIs whose name or type holds the keyword (all for none), nearest the given position first. */
    private Object search(StandInServer.Request request) {
        String keyword = request.params.containsKey("keyword") ? request.param("keyword").trim() : "";
        boolean located = request.params.containsKey("longitude") && request.params.containsKey("latitude");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonObject("ar").getAsJsonArray("pois")) {
            JsonObject poi = element.getAsJsonObject();
            if (poi.get("name").getAsString().contains(keyword) || poi.get("type").getAsString().contains(keyword)) {
                JsonObject hit = new JsonObject();
                for (String field : new String[]{"id", "name", "type", "address", "longitude", "latitude"}) {
                    hit.add(field, poi.get(field));
                }
                if (located) {
                    hit.addProperty("distance", Math.round(distance(number(request, "latitude"), number(request, "longitude"),
                            poi.get("latitude").getAsDouble(), poi.get("longitude").getAsDouble())));
                }
                found.add(hit);
            }
        }
        if (located) {
            found.sort(Comparator.comparingLong(hit -> hit.get("distance").getAsLong()));
        }
        JsonArray pois = new JsonArray();
        found.forEach(pois::add);
        JsonObject data = new JsonObject();
        data.add("POI_Info_data", pois);
        return data;
    }

    /** Keeps a report from the guide; it needs some text. */
    private Object feedback(StandInServer.Request request) {
        if (request.param("content").trim().isEmpty()) {
            throw new StandInServer.Refusal("反馈内容不能为空");
        }
        JsonObject report = new JsonObject();
        for (String field : FEEDBACK_FIELDS) {
            report.addProperty(field, request.params.get(field));
        }
        JsonArray all = feedback(server);
        synchronized (all) {
            report.addProperty("id", all.size() + 1);
            all.add(report);
        }
        JsonObject info = new JsonObject();
        info.add("id", report.get("id"));
        return info;
    }

    /** The guide feedback the server holds. */
    public static synchronized JsonArray feedback(StandInServer server) {
        JsonObject ar = server.data.getAsJsonObject("ar");
        if (!ar.has("feedback")) {
            ar.add("feedback", new JsonArray());
        }
        return ar.getAsJsonArray("feedback");
    }

    private static double number(StandInServer.Request request, String name) {
        try {
            return Double.parseDouble(request.param(name));
        } catch (NumberFormatException e) {
            throw new StandInServer.Refusal("参数" + name + "有误");
        }
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
