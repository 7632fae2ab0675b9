/*
 * A Robolectric test of the me tab: the map centred on the user's place, the counters of the
 * user's own activity, and the score the server keeps. Another user posts a mie, and the app's
 * user comments on it from MieActivity, which the me tab must then count. A third user votes that
 * comment up, and the new score reaches the toolbar through the messages tab and survives a fresh
 * MainActivity. text reads a TextView of the main screen by id.
 */
package me.suan.mie;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;

import org.junit.Test;
import org.robolectric.Robolectric;

import me.suan.mie.ui.activity.MainActivity;
import me.suan.mie.ui.activity.MieActivity;
import me.suan.mie.ui.activity.RoarActivity;
import me.suan.mie.ui.mvvm.model.RoarModel;
import me.suan.mie.util.MieUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MeTest extends AppTestBase {
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsTheMapOfTheUsersPlaceItsStatisticsAndTheScoreTheServerKeeps() throws Exception {
        ServerUser b = new ServerUser(), c = new ServerUser();
        String mie = b.postMie("自习室有空位", null);
        MainActivity main = launch();
        main.findViewById(R.id.tab_main_me).performClick();
        MapView map = (MapView) main.findViewById(R.id.me_map);
        // Waits for the map and its zoom of 18, and only then compares the camera target with the
        // user's place to within 1e-4 degrees.
        waitUntil(() -> map.getMap() != null && map.getMap().getCameraPosition().zoom == 18);
        CameraPosition camera = map.getMap().getCameraPosition();
        assertEquals(40.0003, camera.target.latitude, 1e-4);
        assertEquals(116.3265, camera.target.longitude, 1e-4);

        MieActivity page = Robolectric.buildActivity(MieActivity.class, MieUtil.getMieIntentFromId(main, mie)).setup().get();
        waitUntil(() -> texts(page.getWindow().getDecorView()).contains("自习室有空位"));
        ((EditText) page.findViewById(R.id.edit_mie_detail)).setText("三楼靠窗");
        page.findViewById(R.id.btn_send_comment).performClick();
        // The comment raises only the my-comments count to 1; my mies and my favourites stay at 0.
        waitUntil(() -> text(main, R.id.number_my_comment_mies).equals("1"));
        assertEquals("0", text(main, R.id.number_my_mies));
        assertEquals("0", text(main, R.id.number_my_fav_mies));

        main.findViewById(R.id.btn_my_comment_mies).performClick();
        Intent mine = shadowOf(main).getNextStartedActivity();
        // The my-comments button opens a RoarActivity of MY_COMMENT type, which lists the
        // commented mie.
        assertEquals(RoarModel.Type.MY_COMMENT, ((RoarModel) mine.getSerializableExtra("roarModel")).type);
        RoarActivity list = Robolectric.buildActivity(RoarActivity.class, mine).setup().get();
        waitUntil(() -> texts(list.getWindow().getDecorView()).contains("自习室有空位"));

        String comment = b.mie(mie).getAsJsonArray("comments").get(0).getAsJsonObject().get("id").getAsString();
        // User c votes up the app user's comment, found as the mie's first comment.
        c.call("/comment/vote", "id", comment, "action", "up");
        main.findViewById(R.id.tab_main_message).performClick(); // the messages' status brings the score
        TextSwitcher score = (TextSwitcher) main.findViewById(R.id.text_toolbar_score);
        // The score arrives with the message status, so the messages tab is opened to fetch it,
        // and the toolbar switcher must show 21.
        waitUntil(() -> ((TextView) score.getCurrentView()).getText().toString().equals("21"));

        // A fresh MainActivity must load the same score and comment count again, which shows both
        // come from the server.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> text(again, R.id.number_my_score).equals("21") && text(again, R.id.number_my_comment_mies).equals("1"));
    }
}
