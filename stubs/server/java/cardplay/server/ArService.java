/*
 * Part of the backend stand-in (see StandInServer): the AR side — the guide's place search over the
 * POIs held in the "ar" section of the data, the guide's feedback, kept in memory, and the scan packs:
 * their list with each pack's update state against the versions the app holds, and each pack as a zip
 * built from its folder under files/ar/packs/. Pack videos and cover images are plain files under files/ar/.
 */
package cardplay.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ArService {
    private static final String SEARCH = StandInServer.ROOT
            + "recource/CardPlay_App_Recource_LBS_Interface.ashx/recommended/search";
    private static final String FEEDBACK = "/projects/home/wikitude_back-end_management/communication/"
            + "content_management/ar_content/ContentManagementHandler.ashx/commitcontent";
    private static final String PACKS = "recource/CardPlay_App_Recource_Zip_Interface.ashx/";
    private static final String[] FEEDBACK_FIELDS = {"content", "devicetype", "deviceversion", "postion", "email"};

    private final StandInServer server;

    ArService(StandInServer server) {
        this.server = server;
        server.route(SEARCH, this::search);
        server.route(FEEDBACK, this::feedback);
        server.route(StandInServer.ROOT + PACKS + "showall", this::packs);
        server.route(StandInServer.ROOT + PACKS + "download", this::zip);
    }

    /**
     * All packs, each with isUpdate 0 when resource_info ([{"type":t,"version_num":v}]) holds its
     * type at its version, else 1.
     */
    private Object packs(StandInServer.Request request) {
        Map<Integer, String> held = new HashMap<>();
        try {
            for (JsonElement element : new JsonParser().parse(request.param("resource_info")).getAsJsonArray()) {
                JsonObject version = element.getAsJsonObject();
                held.put(version.get("type").getAsInt(), version.get("version_num").getAsString());
            }
        } catch (RuntimeException e) {
            if (e instanceof StandInServer.Refusal) throw e;
            throw new StandInServer.Refusal("参数resource_info有误");
        }
        String files = server.url() + "files/ar/";
        JsonArray packs = new JsonArray();
        for (JsonElement element : server.data.getAsJsonObject("ar").getAsJsonArray("packs")) {
            JsonObject seed = element.getAsJsonObject();
            String folder = seed.get("folderName").getAsString();
            JsonObject pack = new JsonObject();
            for (String field : new String[]{"packId", "type", "name", "descript", "version_num", "folderName"}) {
                pack.add(field, seed.get(field));
            }
            pack.addProperty("isUpdate", seed.get("version_num").getAsString().equals(held.get(seed.get("type").getAsInt())) ? 0 : 1);
            pack.addProperty("packImagePath", files + folder + ".png");
            pack.addProperty("downloadPath", StandInServer.ROOT.substring(1) + PACKS + "download?packId=" + seed.get("packId"));
            JsonArray helps = new JsonArray();
            for (JsonElement help : seed.getAsJsonArray("helps")) {
                JsonObject image = new JsonObject();
                image.add("image_name", help.getAsJsonObject().get("name"));
                image.addProperty("image_downloadPath", files + "packs/" + folder + "/" + help.getAsJsonObject().get("file").getAsString());
                helps.add(image);
            }
            pack.add("scanner_image_set", helps);
            JsonArray videos = new JsonArray();
            for (JsonElement seedVideo : seed.getAsJsonArray("videos")) {
                JsonObject video = new JsonObject();
                for (String field : new String[]{"object_id", "object_name", "object_alias"}) {
                    video.add(field, seedVideo.getAsJsonObject().get(field));
                }
                String file = seedVideo.getAsJsonObject().get("file").getAsString();
                video.addProperty("object_type", "mp4");
                video.addProperty("object_size", new File(server.dataDir, "files/ar/" + file).length());
                video.addProperty("object_download_path", files + file);
                videos.add(video);
            }
            JsonObject list = new JsonObject();
            list.addProperty("for_resource_package", folder);
            list.addProperty("objects_num", videos.size());
            list.add("objects_data", videos);
            pack.add("scanner_objectInfo_List", list);
            packs.add(pack);
        }
        return packs;
    }

    /** The pack as a zip of its folder, the entries under the folder's name. */
    private Object zip(StandInServer.Request request) throws IOException {
        int id = request.intParam("packId");
        for (JsonElement element : server.data.getAsJsonObject("ar").getAsJsonArray("packs")) {
            String folder = element.getAsJsonObject().get("folderName").getAsString();
            if (element.getAsJsonObject().get("packId").getAsInt() == id) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    add(zip, new File(server.dataDir, "files/ar/packs/" + folder), folder + "/");
                }
                return new StandInServer.Raw("application/zip", bytes.toByteArray());
            }
        }
        throw new StandInServer.Refusal("资源包不存在");
    }

    private static void add(ZipOutputStream zip, File dir, String prefix) throws IOException {
        zip.putNextEntry(new ZipEntry(prefix));
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                add(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
            }
        }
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
