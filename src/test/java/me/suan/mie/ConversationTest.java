/*
 * Tests the conversation screen reached from a comment's menu on a mie page. Before each test a
 * separate server user posts a fresh mie. thread() builds a chain of replies, and openMie launches
 * the app and then opens the mie from its id. tapComment waits for the row to arrive before
 * clicking it to bring up the menu. The tests check thread order, floor labels, the exclusion of
 * unrelated comments and which side each author appears on. They also check that the menu option
 * is absent for a lone comment and what shows when the mie is gone.
 */
package me.suan.mie;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import me.suan.mie.ui.activity.ConversationActivity;
import me.suan.mie.ui.activity.MieActivity;
import me.suan.mie.util.MieUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConversationTest extends AppTestBase {
    /**
     * Two users acting on the server directly, apart from the user the app signs in as.
     */
    private ServerUser b, c;
    private String mie;

    @Before
    public void aMieOfAnotherUser() throws Exception {
        b = new ServerUser();
        c = new ServerUser();
        mie = b.postMie("谁在图书馆", null);
    }

    /** b comments, c replies to it; returns the reply's id. */
    private String thread() throws Exception {
        // The inner call runs first, so b's comment exists and its id becomes the parent of c's
        // reply.
        return c.comment(mie, "我在二楼", b.comment(mie, "我在三楼", null));
    }

    /** Opens the mie's page as the app does. */
    private MieActivity openMie() throws Exception {
        // launch() runs first, so the app is signed in before the mie page opens.
        return Robolectric.buildActivity(MieActivity.class, MieUtil.getMieIntentFromId(launch(), mie)).setup().get();
    }

    /** Taps the comment with this text, which opens the comment's menu. */
    private static void tapComment(MieActivity page, String text) throws Exception {
        ListView list = (ListView) page.findViewById(R.id.list_mie_main_list);
        // Rows arrive only after the server answers; row returns null until then.
        waitUntil(() -> row(list, text) != null);
        row(list, text).performClick();
    }

    private static boolean onTheLeft(View row) {
        // A row counts as left when its avatar starts before half the row's width, e.g. avatar at
        // 16 in a 720-wide row.
        return row.findViewById(R.id.layout_conversation_item_avatar).getLeft() < row.getWidth() / 2;
    }

    @Test
    public void aCommentsConversationShowsItsThreadWithTheFirstUserOnTheLeft() throws Exception {
        // b answers c's reply, making a three-deep chain; c's separate top-level comment is the
        // one that must be left out.
        b.comment(mie, "下来找我", thread());
        c.comment(mie, "有人借充电宝吗", null);
        MieActivity page = openMie();
        tapComment(page, "我在三楼");
        choose("查看对话");
        Intent next = shadowOf(page).getNextStartedActivity();
        ListView list = (ListView) Robolectric.buildActivity(ConversationActivity.class, next).setup().get().findViewById(R.id.list_conversation);
        // Waiting for the third floor makes sure the whole thread is shown before reading it.
        waitUntil(() -> row(list, "3楼") != null);

        String shown = String.join("|", texts(list));
        assertTrue(shown, shown.contains("以下是与这条评论相关的对话|1楼|我在三楼|2楼|回复1楼：我在二楼|3楼|回复2楼：下来找我"));
        assertFalse(shown.contains("有人借充电宝吗"));
        // b, who started the thread, sits on the left at floors 1 and 3, and c on the right at
        // floor 2.
        assertTrue(onTheLeft(row(list, "1楼")));
        assertFalse(onTheLeft(row(list, "2楼")));
        assertTrue(onTheLeft(row(list, "3楼")));
    }

    @Test
    public void aConversationWhoseMieIsGoneShowsTheServersWordAndALoneCommentHasNone() throws Exception {
        c.comment(mie, "有人借充电宝吗", null);
        thread();
        MieActivity page = openMie();
        tapComment(page, "有人借充电宝吗");
        // A comment with no parent or replies offers no conversation option; closing the dialog
        // makes the next menu the latest dialog.
        assertFalse(menu().contains("查看对话"));
        ShadowDialog.getLatestDialog().dismiss();
        tapComment(page, "我在三楼");
        // The mie is deleted after the menu opens but before choosing, so the conversation's
        // request finds it gone.
        b.call("/mie/delete", "id", mie);
        choose("查看对话");
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        waitUntil(() -> tips(conversation).contains("这条评论已经不见了"));
        // None of the thread's comments is listed.
        assertEquals(null, row((ListView) conversation.findViewById(R.id.list_conversation), "我在三楼"));
    }
}
