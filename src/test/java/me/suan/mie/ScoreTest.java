package me.suan.mie;

import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import me.suan.mie.ui.activity.ScoreNativeActivity;
import me.suan.mie.util.config.LocalConfigUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ScoreTest extends MieScreenTestBase {

    /** With frames waiting for the clock, one frame each time it moves on: the clock moves a frame at a time. */
    private static void frames(long millis) {
        // Steps of 16 ms, about one frame each at 60 per second, so 2000 ms gives 125 frames
        // rather than one jump of the clock that would draw a single frame.
        for (long t = 0; t < millis; t += 16) {
            idle(16);
        }
    }

    @After
    public void framesAsAskedForAgain() {
        // Paused frames would otherwise carry into the next test, whose animations would then wait
        // on a clock nothing moves.
        ShadowChoreographer.setPaused(false);
    }

    /** Adds the text the switcher shows if it is new since the last look. */
    private static void readNew(TextSwitcher switcher, List<String> seen) {
        String text = ((TextView) switcher.getCurrentView()).getText().toString();
        // An empty text is a switcher view not yet written. A number already seen is skipped, so a
        // value held over several looks counts once.
        if (!text.isEmpty() && !seen.contains(text)) {
            seen.add(text);
        }
    }

    @Test
    public void theScorePageCountsUpToTheUsersScoreAndTurnsTheBigImage() throws Exception {
        main = launch();
        final TextSwitcher toolbarScore = (TextSwitcher) main.findViewById(R.id.text_toolbar_score);
        // the score the server keeps for a new user (20) comes with the messages' status
        tap(main.findViewById(R.id.tab_main_message));
        waitUntil(() -> LocalConfigUtil.getUserScore() == 20);

        // the clouds of the score page wave for ever: with frames drawn as soon as they are asked for (each moving the
        // clock on) the main looper would never be idle, so here frames wait for the clock
        ShadowChoreographer.setPaused(true);
        tap(toolbarScore);
        ScoreNativeActivity score = open(ScoreNativeActivity.class);
        TextSwitcher scoreText = (TextSwitcher) score.findViewById(R.id.score_text);
        List<String> counted = new ArrayList<>();
        readNew(scoreText, counted);
        for (int i = 0; i < 5; i++) {
            // The first wait lets the count begin. After that a look every 40 ms catches each step
            // before the next one replaces it.
            idle(i == 0 ? 1200 : 40);
            readNew(scoreText, counted);
        }
        // steps of a twentieth of the score, at least 10, stopping at the score
        assertEquals("[0, 10, 20]", counted.toString());

        frames(2000);
        ViewGroup holder = (ViewGroup) score.findViewById(R.id.score_layout_holder);
        // The big image is the holder's last child.
        android.view.View bigImg = holder.getChildAt(holder.getChildCount() - 1);
        assertEquals(0f, bigImg.getRotation(), 0.01f);
        score.findViewById(R.id.score_arrow_left).performClick();
        // 400 ms of frames lets a turn finish before its angle is read. Left gives +90; each right
        // turns by -90, so two of them end at -90.
        frames(400);
        assertEquals(90f, bigImg.getRotation(), 0.01f);
        score.findViewById(R.id.score_arrow_right).performClick();
        frames(400);
        score.findViewById(R.id.score_arrow_right).performClick();
        frames(400);
        assertEquals(-90f, bigImg.getRotation(), 0.01f);

        score.findViewById(R.id.but_score_native_close).performClick();
        assertTrue(score.isFinishing());
    }
}
