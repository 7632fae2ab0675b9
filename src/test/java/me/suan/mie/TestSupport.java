package me.suan.mie;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import butterknife.internal.DebouncingOnClickListener;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import me.suan.mie.component.MieMieApplication;
import me.suan.mie.location.LocationManager;
import me.suan.mie.util.helper.UserHelper;

final class TestSupport {
    private TestSupport() {
    }

    /**
     * Clears the static state that a former test leaves and a new process starts without: its location (the tabs
     * would fill before the area check), its LocationManager, still "ready" and running, and its activities, still
     * registered (a new launch would never locate again nor check its area), its user's cached token, and
     * ButterKnife's click switch, off when the test ended before a click's re-enabling ran.
     */
    static void freshProcess() throws Exception {
        UserHelper.cachedUser = null;
        LocationManager.setCurrentLocation(null);
        set(LocationManager.class, "mInstance", null);
        set(LocationManager.class, "ready", false);
        ((List<?>) get(MieMieApplication.class, "components")).clear();
        set(DebouncingOnClickListener.class, "enabled", true);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static Object get(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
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
