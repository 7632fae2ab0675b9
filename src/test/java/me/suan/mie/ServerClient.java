package me.suan.mie;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import me.suan.mie.stub.server.MieServer;
import me.suan.mie.util.helper.UserHelper;

/** A user talking to the stand-in server over its HTTP API: to set up data and to read what the server holds. */
class ServerClient {
    static final String TSINGHUA_LAT = "40.0003", TSINGHUA_LNG = "116.3265", PKU_LAT = "39.9869", PKU_LNG = "116.3059";
    private static final Gson GSON = new Gson();
    private final String url, latitude, longitude;
    private String token;

    private ServerClient(MieServer server, String latitude, String longitude, String token) {
        this.url = server.getUrl();
        this.latitude = latitude;
        this.longitude = longitude;
        this.token = token;
    }

    /** The app's own user as signed in now. */
    static ServerClient app(MieServer server) {
        return new ServerClient(server, TSINGHUA_LAT, TSINGHUA_LNG, UserHelper.getCurrentUserToken());
    }

    /** Signs a new device in at this place and lets the server find its area. */
    static ServerClient signIn(MieServer server, String latitude, String longitude) throws Exception {
        return signIn(server, latitude, longitude, UUID.randomUUID().toString());
    }

    /** Signs this device in (deriving the key as the app does) at this place and lets the server find its area. */
    static ServerClient signIn(MieServer server, String latitude, String longitude, String device) throws Exception {
        ServerClient u = new ServerClient(server, latitude, longitude, null);
        String secret = u.call("/auth/secret", "deviceId", device).getAsJsonObject("content").get("secret").getAsString();
        String m = hex("MD5", secret + "billy"), s = hex("SHA-1", "van" + secret);
        int[] pick = {'m', 1, 'm', 15, 'm', 20, 's', 4, 's', 16, 's', 25, 'm', 2, 'm', 7, 'm', 24, 'm', 19, 's', 15, 's', 27,
                's', 8, 's', 30, 'm', 11, 's', 12};
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < pick.length; i += 2) key.append((pick[i] == 'm' ? m : s).charAt(pick[i + 1]));
        u.token = u.call("/auth/authenticate", "deviceId", device, "key", key.toString())
                .getAsJsonObject("content").get("token").getAsString();
        u.call("/area/check");
        return u;
    }

    /** Posts to an API with this user's token and place; returns the whole answer (status, description, content). */
    JsonObject call(String path, Object... keyValues) throws Exception {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("token", token);
        body.put("latitude", latitude);
        body.put("longitude", longitude);
        for (int i = 0; i < keyValues.length; i += 2) body.put((String) keyValues[i], keyValues[i + 1]);
        HttpURLConnection c = (HttpURLConnection) new URL(url + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return GSON.fromJson(sc.next(), JsonObject.class);
        }
    }

    /** Posts a text mie in this user's area and returns its id. */
    String postMie(String content) throws Exception {
        return call("/mie/post", "content", content, "nickname", "", "type", "area")
                .getAsJsonObject("content").getAsJsonObject("mie").get("id").getAsString();
    }

    /** Comments on a mie and returns the comment's id. */
    String comment(String mieId, String content) throws Exception {
        return call("/comment/post", "mieId", mieId, "content", content, "toCommentId", "", "avatarIndex", 0)
                .getAsJsonObject("content").getAsJsonObject("comment").get("id").getAsString();
    }

    /** The mie with its comments as this user sees it, or null once it is gone. */
    JsonObject mie(String mieId) throws Exception {
        JsonObject answer = call("/mie/get", "id", mieId, "commentLength", 40);
        return answer.get("status").getAsInt() != 0 ? null : answer.getAsJsonObject("content").getAsJsonObject("mie");
    }

    private static String hex(String algorithm, String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
