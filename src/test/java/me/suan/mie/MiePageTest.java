/*
 * Tests of a mie's page: the header row, the order and avatar colours of the comment rows, posting
 * comments and a reply's scroll. Authors post through ServerUser before launch. The tests open the
 * page through a timeline row or through open, act on views of MieActivity, and compare the list's
 * texts with what the server holds. Two checks reach into Android view internals through
 * ReflectionHelpers to count scroll and pre-draw listeners.
 */
package me.suan.mie;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import me.suan.mie.ui.activity.MainActivity;
import me.suan.mie.ui.activity.MieActivity;
import me.suan.mie.ui.mvvm.vm.MieDetailItemVM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A mie's page with its header and comment rows, and commenting there. */
public class MiePageTest extends MieTestBase {

    @Test
    public void aTimelineRowOpensTheMieWithItsHeaderAndCommentRowsOldestOrNewestFirst() throws Exception {
        ServerUser author = new ServerUser();
        String mieId = author.postMie("图书馆三楼的猫又来了", null);
        author.comment(mieId, "它在晒太阳", null);
        new ServerUser().comment(mieId, "我也看到了", null);
        MainActivity main = launch();
        waitUntil(() -> find(main.getWindow().getDecorView(), "图书馆三楼的猫又来了") != null);

        tap(main.getWindow().getDecorView(), "图书馆三楼的猫又来了");
        MieActivity mie = Robolectric.buildActivity(MieActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = mie.findViewById(R.id.list_mie_main_list);
        waitUntilLoaded(mie);
        List<String> shown = texts(list);
        // The header counts " • 2条评论", the default order is 最早, and the list ends with the no-more
        // marker.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.endsWith(" • 2条评论")) && shown.contains("最早") && shown.contains("没有更多评论惹"));
        // Oldest first: the header, then floor 1 with the first comment, then floor 2 with the
        // second.
        assertTrue(shown.toString(), shown.indexOf("图书馆三楼的猫又来了") < shown.indexOf("1楼")
                && shown.indexOf("1楼") < shown.indexOf("它在晒太阳") && shown.indexOf("它在晒太阳") < shown.indexOf("2楼")
                && shown.indexOf("2楼") < shown.indexOf("我也看到了"));
        // Each commenter gets a fixed colour: the first FF6F6F, the second 77BCD5.
        assertEquals(0xFFFF6F6F, avatarColor(row(list, "它在晒太阳")));
        assertEquals(0xFF77BCD5, avatarColor(row(list, "我也看到了")));

        // The rank switch in the header reloads the list as 最新, which puts the later comment
        // first.
        row(list, "图书馆三楼的猫又来了").findViewById(R.id.layout_mie_header_rank).performClick();
        waitUntil(() -> texts(list).contains("最新") && texts(list).contains("它在晒太阳"));
        shown = texts(list);
        assertTrue(shown.toString(), shown.indexOf("我也看到了") < shown.indexOf("它在晒太阳"));
        // the header row, bound again on each load, watches its panel once
        List<?> watchers = ReflectionHelpers.getField(ReflectionHelpers.getField(list.getViewTreeObserver(), "mOnPreDrawListeners"), "mData");
        assertEquals(1, watchers.stream().filter(w -> w.getClass().getEnclosingClass() == MieDetailItemVM.class).count());
    }

    @Test
    public void aCommentIsPostedWithTheAvatarBoughtForItAndAnEmptyOneIsRefused() throws Exception {
        ServerUser author = new ServerUser();
        String mieId = author.postMie("食堂的新菜好吃吗", null);
        MainActivity main = launch();
        learnScore(20);
        MieActivity mie = open(main, mieId);
        ListView list = mie.findViewById(R.id.list_mie_main_list);
        assertTrue(texts(list).contains("还没有评论，快来抢沙发吧~"));
        EditText input = mie.findViewById(R.id.edit_mie_detail);
        View send = mie.findViewById(R.id.btn_send_comment);

        // An empty send toasts the empty message. A 141-character text toasts the overflow
        // message. Neither reaches the server, which still counts 0 comments.
        send.performClick();
        assertEquals(mie.getString(R.string.post_mie_toast_empty), ShadowToast.getTextOfLatestToast());
        // Builds a string of 141 '咸', one over the length the send accepts.
        input.setText(new String(new char[141]).replace('\0', '咸'));
        send.performClick();
        assertEquals(mie.getString(R.string.post_mie_toast_overflow), ShadowToast.getTextOfLatestToast());
        assertEquals(0, author.mie(mieId).get("commentsCount").getAsInt());

        input.setText("还不错");
        send.performClick();
        // A sent comment shows in the list and clears the input.
        waitUntil(() -> texts(list).contains("还不错") && input.length() == 0);

        // Opening the avatar selector and confirming the purchase adds a second avatar to the
        // list.
        mie.findViewById(R.id.avatar_selector_switch_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        mie.findViewById(R.id.btn_add_avatar).performClick();
        ensure();
        LinearLayout avatars = mie.findViewById(R.id.avail_avatar_list);
        waitUntil(() -> avatars.getChildCount() == 2);
        input.setText("就是有点咸");
        send.performClick();
        waitUntil(() -> texts(list).contains("就是有点咸"));

        JsonArray comments = author.mie(mieId).getAsJsonArray("comments");
        assertEquals(2, comments.size());
        assertEquals("77BCD5", comments.get(0).getAsJsonObject().get("avatarColor").getAsString());
        assertEquals("F5C26B", comments.get(1).getAsJsonObject().get("avatarColor").getAsString());
        // The bought avatar colours the second comment F5C26B. The purchase cost 10 points,
        // leaving 10 of the 20.
        assertEquals(10, ServerUser.app().call("/notification/status").get("score").getAsInt());

        // With the mie deleted on the server, sending shows the gone tip and keeps the typed text
        // in the input.
        author.call("/mie/delete", "id", mieId);
        input.setText("还在吗");
        send.performClick();
        waitUntil(() -> tips(mie).contains("这条咩已经不见了"));
        assertEquals("还在吗", input.getText().toString());
    }

    @Test
    public void replyingToACommentScrollsToItAndTheRowsStillHearOfScrolling() throws Exception {
        ServerUser author = new ServerUser();
        String mieId = author.postMie("周五晚上谁去看电影", null);
        // Thirty comments make the list long enough that it has to scroll to reach a row.
        for (int i = 1; i <= 30; i++) {
            author.comment(mieId, "第" + i + "条", null);
        }
        MieActivity mie = open(launch(), mieId);
        ListView list = mie.findViewById(R.id.list_mie_main_list);

        row(list, "第3条").performLongClick();
        // The relayout and the two-second idle let the list scroll to the comment being replied
        // to, and the hint names its floor.
        mie.getWindow().getDecorView().requestLayout(); // as the keyboard coming up does
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(list.getFirstVisiblePosition() > 0);
        assertEquals("回复3楼：", ((EditText) mie.findViewById(R.id.edit_mie_detail)).getHint().toString());
        // The list's scroll listener is the adapter wrapped inside its header adapter, so the rows
        // still hear of scrolling after the reply.
        assertSame(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter(), ReflectionHelpers.getField(list, "onScrollListener"));
    }

    /**
     * Reads the colour drawn behind a comment row's avatar.
     */
    private static int avatarColor(View row) {
        return ((ColorDrawable) ((ImageView) row.findViewById(R.id.comment_item_avatar_background)).getDrawable()).getColor();
    }
}
