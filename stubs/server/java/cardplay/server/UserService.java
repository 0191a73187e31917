/*
 * Part of the backend stand-in (see StandInServer): the user side — settings and versions.
 */
package cardplay.server;

import com.google.gson.JsonObject;

final class UserService {
    private static final String USER = StandInServer.ROOT + "user/";

    private final StandInServer server;

    UserService(StandInServer server) {
        this.server = server;
        server.route(USER + "SetHandler.ashx/setting/newversion", this::newVersion);
    }

    /** The latest version for the platform; isUpdate is 1 when it is newer than version_num. */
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
}
