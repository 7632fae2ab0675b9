package me.suan.mie;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import me.suan.mie.util.helper.UserHelper;

final class TestSupport {
    private TestSupport() {
    }

    /**
     * Calls the stand-in server's own HTTP API as the signed-in user, to set up and read its state: posts the body
     * (key, value pairs) with the user's token and returns the answer's "content".
     */
    static JsonObject api(String path, Object... keyValues) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("token", UserHelper.getCurrentUserToken());
        for (int i = 0; i < keyValues.length; i += 2) {
            body.add((String) keyValues[i], new Gson().toJsonTree(keyValues[i + 1]));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppTestBase.server.getUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer = new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        if (answer.get("status").getAsInt() != 0) {
            throw new AssertionError(path + ": " + answer.get("description"));
        }
        return answer.get("content").isJsonObject() ? answer.getAsJsonObject("content") : null;
    }
}
