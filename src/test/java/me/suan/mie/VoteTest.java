/*
 * Checks voting on the mie page against the server that ServerUser calls. A post with one comment
 * is opened in MieActivity, the vote buttons in its header row and comment row are clicked, and
 * assertShows checks the count text and the selected state of both buttons. settle waits until no
 * model in the list's wrapped adapter has voting set, so each server read sees a finished request.
 * The second test records the bitmaps that the header's fancy layout draws right after a fifth up
 * vote, and again two seconds later.
 */
package me.suan.mie;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.suan.mie.ui.activity.MieActivity;
import me.suan.mie.ui.mvvm.model.BaseMieModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Voting a mie and a comment up and down (VoteUtil, VoteMieRequest, VoteCommentRequest). */
public class VoteTest extends MieTestBase {

    @Test
    public void votesOnAMieAndACommentFollowTheServerAndARefusedOneIsTakenBackWithItsTip() throws Exception {
        ServerUser author = new ServerUser();
        String mieId = author.postMie("期末考试延期了", null);
        author.comment(mieId, "真的假的", null);
        MieActivity mie = open(launch(), mieId);
        ListView list = mie.findViewById(R.id.list_mie_main_list);
        View header = row(list, "期末考试延期了");

        // Both taps come before settle. The first shows 1 and selects up before any answer, and
        // the second leaves that as it is instead of clearing it.
        click(header, R.id.btn_vote_up);
        click(header, R.id.btn_vote_up); // the first vote is still in flight: this tap is not sent
        assertShows(header, "1", true, false);
        settle(list);
        assertShows(header, "1", true, false);
        assertEquals(1, author.mie(mieId).get("votes").getAsInt());

        click(header, R.id.btn_vote_up); // up again clears the vote
        assertShows(header, "0", false, false);
        settle(list);
        assertEquals(0, author.mie(mieId).get("votes").getAsInt());

        // From +1, a down tap goes straight to -1, a change of two, with only down selected.
        click(header, R.id.btn_vote_up);
        settle(list);
        click(header, R.id.btn_vote_down); // down after up switches
        assertShows(header, "-1", false, true);
        settle(list);
        assertEquals(-1, author.mie(mieId).get("votes").getAsInt());
        assertEquals(-1, ServerUser.app().mie(mieId).get("declare").getAsInt());

        // The comment goes from 0 to -1 with down, then from -1 to +1 with up, and the server's
        // first comment ends at 1.
        View comment = row(list, "真的假的");
        click(comment, R.id.btn_vote_down);
        assertShows(comment, "-1", false, true);
        settle(list);
        click(comment, R.id.btn_vote_up);
        assertShows(comment, "1", true, false);
        settle(list);
        assertEquals(1, author.mie(mieId).getAsJsonArray("comments").get(0).getAsJsonObject().get("votes").getAsInt());

        NetworkInfo network = ((ConnectivityManager) mie.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED); // offline: the taps are taken back
        try {
            click(header, R.id.btn_vote_up);
            click(comment, R.id.btn_vote_down);
            settle(list);
        } finally {
            // This sits in finally, so a failing step does not leave the network down.
            shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
        }
        // Both rows are back to the state they had before going offline.
        assertShows(header, "-1", false, true);
        assertShows(comment, "1", true, false);

        // The comment is already up, so this tap clears it at once. Once the server refuses, with
        // the mie deleted, the tip shows and +1 with up selected comes back.
        author.call("/mie/delete", "id", mieId);
        click(comment, R.id.btn_vote_up);
        assertFalse(comment.findViewById(R.id.btn_vote_up).isSelected());
        waitUntil(() -> tips(mie).contains("这条评论已经不见了"));
        assertShows(comment, "1", true, false);
    }

    @Test
    public void theFifthUpVoteThrowsAlpacasThatAreGoneAndFreedOnceTheyHaveFallen() throws Exception {
        // Four other users vote up first, so this tap is the fifth up vote.
        String mieId = new ServerUser().postMie("第五票有羊驼", null);
        for (int i = 0; i < 4; i++) {
            new ServerUser().call("/mie/vote", "id", mieId, "action", "up");
        }
        MieActivity mie = open(launch(), mieId);
        View header = row(mie.findViewById(R.id.list_mie_main_list), "第五票有羊驼");
        View fancy = header.findViewById(R.id.layout_mie_header_fancy);
        List<Bitmap> drawn = new ArrayList<>();
        // Records only what goes through the Matrix-and-Paint overload of drawBitmap.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                drawn.add(bitmap);
            }
        };
        click(header, R.id.btn_vote_up);
        fancy.draw(canvas);
        List<Bitmap> flying = new ArrayList<>(drawn);
        assertFalse(flying.isEmpty());
        // After two seconds of main-looper time, a draw passes no bitmap, and each bitmap drawn
        // before must be recycled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        drawn.clear();
        fancy.draw(canvas);
        assertTrue(drawn.isEmpty());
        for (Bitmap alpaca : flying) {
            assertTrue(alpaca.isRecycled());
        }
    }

    private static void click(View row, int button) {
        row.findViewById(button).performClick();
    }

    private static void assertShows(View row, String votes, boolean up, boolean down) {
        assertEquals(votes, votes(row));
        assertEquals(up, row.findViewById(R.id.btn_vote_up).isSelected());
        assertEquals(down, row.findViewById(R.id.btn_vote_down).isSelected());
    }

    /** Waits until no vote of the page's rows is in flight. */
    private static void settle(ListView list) throws Exception {
        // The cast holds only while the ListView has header or footer views, which make it wrap
        // its adapter. Each item is cast to BaseMieModel to read voting.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitUntil(() -> {
            for (int i = 0; i < rows.getCount(); i++) {
                if (((BaseMieModel) rows.getItem(i)).voting) {
                    return false;
                }
            }
            return true;
        });
    }
}
