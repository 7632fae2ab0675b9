package me.suan.mie;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Scanner;
import java.util.UUID;

import me.suan.mie.util.helper.UserHelper;

/** Another user of the stand-in server (its own device id), signed in and placed through the server's HTTP API. */
class ServerUser {
    final String token;
    private final String lat, lng;

    ServerUser(String lat, String lng) throws Exception {
        this.lat = lat;
        this.lng = lng;
        String device = UUID.randomUUID().toString(), secret = call("/auth/secret", "deviceId", device).get("secret").getAsString();
        String m = hex("MD5", secret + "billy"), s = hex("SHA-1", "van" + secret);
        String key = "" + m.charAt(1) + m.charAt(15) + m.charAt(20) + s.charAt(4) + s.charAt(16) + s.charAt(25) + m.charAt(2)
                + m.charAt(7) + m.charAt(24) + m.charAt(19) + s.charAt(15) + s.charAt(27) + s.charAt(8) + s.charAt(30)
                + m.charAt(11) + s.charAt(12);
        token = call("/auth/authenticate", "deviceId", device, "key", key).get("token").getAsString();
        call("/area/check");
    }

    private ServerUser(String token, String lat, String lng) {
        this.token = token;
        this.lat = lat;
        this.lng = lng;
    }

    /** The app's own user, to read what the server holds for it. */
    static ServerUser app() {
        return new ServerUser(UserHelper.getCurrentUserToken(), System.getProperty("mie.location.lat"), System.getProperty("mie.location.lng"));
    }

    /** A user in the app user's area (清华大学). */
    ServerUser() throws Exception {
        this(System.getProperty("mie.location.lat"), System.getProperty("mie.location.lng"));
    }

    /** Calls an API as this user; returns the answer's content, or fails with the server's description. */
    JsonObject call(String path, Object... keyValues) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("latitude", lat);
        body.addProperty("longitude", lng);
        for (int i = 0; i < keyValues.length; i += 2) {
            body.addProperty((String) keyValues[i], String.valueOf(keyValues[i + 1]));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppTestBase.server.getUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject answer = new Gson().fromJson(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), JsonObject.class);
            if (answer.get("status").getAsInt() != 0) {
                throw new AssertionError(path + ": " + answer.get("description").getAsString());
            }
            return answer.get("content") instanceof JsonObject ? answer.getAsJsonObject("content") : new JsonObject();
        }
    }

    /** Posts a text mie (into a topic when topicId isn't null) and returns its id. */
    String postMie(String content, String topicId) throws Exception {
        return call("/mie/post", "content", content, "type", topicId == null ? "area" : "topic", "topicId", topicId == null ? "" : topicId)
                .getAsJsonObject("mie").get("id").getAsString();
    }

    /** Comments on a mie (as a reply when toCommentId isn't null) and returns the comment's id. */
    String comment(String mieId, String content, String toCommentId) throws Exception {
        return call("/comment/post", "mieId", mieId, "content", content, "toCommentId", toCommentId == null ? "" : toCommentId)
                .getAsJsonObject("comment").get("id").getAsString();
    }

    private static String hex(String algorithm, String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
