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

/** A user talking to the stand-in server over its HTTP API: to set up data and to read what the server holds. */
class ServerUser {
    private static final Gson GSON = new Gson();
    final String token;
    private final String lat, lng;

    /** Signs this device in (deriving the key as the app does) at this place and lets the server find its area. */
    ServerUser(String lat, String lng, String device) throws Exception {
        // These are set before any call because every request carries the latitude and longitude.
        this.lat = lat;
        this.lng = lng;
        // The first two calls go out with a null token, because the field is not set until the
        // authenticate answer arrives.
        String secret = call("/auth/secret", "deviceId", device).get("secret").getAsString();
        String m = hex("MD5", secret + "billy"), s = hex("SHA-1", "van" + secret);
        // The key is 16 hex characters taken at fixed positions from the two digests. Any change
        // to a position, to the order or to the added text gives a key unlike the app's.
        String key = "" + m.charAt(1) + m.charAt(15) + m.charAt(20) + s.charAt(4) + s.charAt(16) + s.charAt(25) + m.charAt(2)
                + m.charAt(7) + m.charAt(24) + m.charAt(19) + s.charAt(15) + s.charAt(27) + s.charAt(8) + s.charAt(30)
                + m.charAt(11) + s.charAt(12);
        token = call("/auth/authenticate", "deviceId", device, "key", key).get("token").getAsString();
        // This is the first call that carries the new token.
        call("/area/check");
    }

    /** Another device, signed in at this place. */
    ServerUser(String lat, String lng) throws Exception {
        // A random device id makes a new, separate user each time.
        this(lat, lng, UUID.randomUUID().toString());
    }

    /** Another device, signed in in the app user's area (清华大学). */
    ServerUser() throws Exception {
        this(System.getProperty("mie.location.lat"), System.getProperty("mie.location.lng"));
    }

    /**
     * Wraps a token already held: there is no sign-in and no call. The place comes from the same
     * properties the app's location reads.
     */
    private ServerUser(String token) {
        this.token = token;
        this.lat = System.getProperty("mie.location.lat");
        this.lng = System.getProperty("mie.location.lng");
    }

    /** The app's own user as signed in now. */
    static ServerUser app() {
        // The token is read when this is called, so after the app signs in again the test needs a
        // fresh app().
        return new ServerUser(UserHelper.getCurrentUserToken());
    }

    /** Posts to an API with this user's token and place; returns the whole answer (status, description, content). */
    JsonObject answer(String path, Object... keyValues) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("latitude", lat);
        body.addProperty("longitude", lng);
        // Arguments come in key/value pairs. With an odd count the last key has no value and
        // indexing past the end throws. Gson turns each value into JSON, so numbers stay numbers
        // and null becomes JSON null.
        for (int i = 0; i < keyValues.length; i += 2) {
            body.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppTestBase.server.getUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an HTTP error status, so only a 2xx answer reaches the status
        // check. The "\\A" delimiter reads the whole body as one token; an empty body throws.
        try (InputStream in = c.getInputStream()) {
            return GSON.fromJson(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), JsonObject.class);
        }
    }

    /** Calls an API as this user; returns the answer's content, or fails with the server's description. */
    JsonObject call(String path, Object... keyValues) throws Exception {
        JsonObject answer = answer(path, keyValues);
        if (answer.get("status").getAsInt() != 0) {
            throw new AssertionError(path + ": " + answer.get("description").getAsString());
        }
        // A missing or non-object content becomes an empty object rather than a cast failure.
        return answer.get("content") instanceof JsonObject ? answer.getAsJsonObject("content") : new JsonObject();
    }

    /** Posts a text mie (into a topic when topicId isn't null) and returns its id. */
    String postMie(String content, String topicId) throws Exception {
        // An area post sends an empty topicId, never null.
        return call("/mie/post", "content", content, "type", topicId == null ? "area" : "topic", "topicId", topicId == null ? "" : topicId)
                .getAsJsonObject("mie").get("id").getAsString();
    }

    /** Comments on a mie (as a reply when toCommentId isn't null) and returns the comment's id. */
    String comment(String mieId, String content, String toCommentId) throws Exception {
        return call("/comment/post", "mieId", mieId, "content", content, "toCommentId", toCommentId == null ? "" : toCommentId)
                .getAsJsonObject("comment").get("id").getAsString();
    }

    /** The mie with its comments as this user sees it, or null once it is gone. */
    JsonObject mie(String mieId) throws Exception {
        JsonObject answer = answer("/mie/get", "id", mieId, "commentLength", 40);
        // Any non-zero status is taken as the mie being gone, whatever the description says.
        return answer.get("status").getAsInt() != 0 ? null : answer.getAsJsonObject("content").getAsJsonObject("mie");
    }

    private static String hex(String algorithm, String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
            // Masking to 0..255 stops negative bytes from printing as ffffff..; %02x pads to two
            // digits, so 0x0a gives "0a" and each byte adds exactly two characters.
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
