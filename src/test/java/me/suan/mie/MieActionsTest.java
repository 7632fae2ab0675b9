/*
 * Tests of the actions on a mie's page: favouriting, unlocking by vote, reporting and deleting,
 * for both the mie and a comment. Each test has another ServerUser, or the device's own id, post
 * first, then opens the page with open(launch(), id). It acts through the toolbar popup
 * (popupItems, pickPopup) or a comment's menu (tap, menu, choose) and confirms with ensure. Each
 * result is checked twice: in the UI, as a toast, a tip or a visibility, and on the server through
 * ServerUser.app().
 */
package me.suan.mie;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import me.garvinor.common.util.helper.SystemHelper;
import me.suan.mie.ui.activity.MainActivity;
import me.suan.mie.ui.activity.MieActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Favourite, unlock, report and delete a mie or a comment from its page. */
public class MieActionsTest extends MieTestBase {

    @Test
    public void aMieIsFavouredAndUnfavouredFromTheMoreMenu() throws Exception {
        String mieId = new ServerUser().postMie("周末去爬香山吗", null);
        MieActivity mie = open(launch(), mieId);
        ServerUser me = ServerUser.app();

        mie.findViewById(R.id.icon_mie_detail_toolbar_more).performClick();
        // The popup offers 收藏 only while the mie is not favoured, and 取消收藏 only while it is.
        assertFalse(popupItems().contains("取消收藏"));
        pickPopup("收藏");
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // favs reads the first ten of the user's myFav list, so this is the one favoured mie.
        assertEquals(List.of(mieId), favs(me));

        mie.findViewById(R.id.icon_mie_detail_toolbar_more).performClick();
        assertFalse(popupItems().contains("收藏"));
        pickPopup("取消收藏");
        waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(), favs(me));
    }

    @Test
    public void votingALockedMieOffersToUnlockItForTenPoints() throws Exception {
        String mieId = new ServerUser("39.9869", "116.3059").postMie("北大的银杏黄了", null);
        MainActivity main = launch();
        // The score is loaded before the page opens, so the unlock dialog can quote 20 points.
        learnScore(20);
        MieActivity mie = open(main, mieId);
        // A mie posted at another place opens locked: the locked hint shows and the unlock layout
        // is hidden.
        assertEquals(View.VISIBLE, mie.findViewById(R.id.layout_detail_comment_locked_hint).getVisibility());
        assertEquals(View.GONE, mie.findViewById(R.id.layout_detail_comment_unlock).getVisibility());
        ListView list = mie.findViewById(R.id.list_mie_main_list);

        // A vote on a locked mie asks to unlock it first. Confirming costs 10 points, so 20
        // becomes 10 and the server drops readOnly.
        row(list, "北大的银杏黄了").findViewById(R.id.btn_vote_up).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("解锁这条咩需要10点马力值，你当前有20点，确定解锁吗？"));
        ensure();
        waitUntil(() -> mie.findViewById(R.id.layout_detail_comment_unlock).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mie.findViewById(R.id.layout_detail_comment_locked_hint).getVisibility());
        ServerUser me = ServerUser.app();
        assertFalse(me.mie(mieId).get("readOnly").getAsBoolean());
        assertEquals(10, me.call("/notification/status").get("score").getAsInt());

        // Once unlocked, the same button records an ordinary vote.
        row(list, "北大的银杏黄了").findViewById(R.id.btn_vote_up).performClick();
        waitUntil(() -> me.mie(mieId).get("votes").getAsInt() == 1);
    }

    @Test
    public void othersMieAndCommentAreReportedNotDeletedAndAReportTwiceShowsItsTip() throws Exception {
        ServerUser author = new ServerUser();
        String mieId = author.postMie("出二手自行车", null);
        author.comment(mieId, "加微信详聊", null);
        MieActivity mie = open(launch(), mieId);
        ServerUser me = ServerUser.app();

        mie.findViewById(R.id.icon_mie_detail_toolbar_more).performClick();
        assertFalse(popupItems().contains("删除"));
        pickPopup("举报");
        waitUntil(() -> "举报成功，感谢你的反馈".equals(ShadowToast.getTextOfLatestToast()));
        // A second report of the mie, sent straight to the server, is answered with the
        // already-reported description.
        assertEquals("你已经举报过了", me.answer("/mie/report", "id", mieId).get("description").getAsString());

        ListView list = mie.findViewById(R.id.list_mie_main_list);
        // The first report of the comment shows the thanks tip and the second the already-reported
        // tip. Another user's comment never offers delete.
        for (String tip : new String[]{"举报成功，感谢你的反馈", "你已经举报过了"}) {
            tap(list, "加微信详聊");
            assertFalse(menu().contains("删除"));
            choose("举报");
            ensure();
            waitUntil(() -> tips(mie).contains(tip));
        }
    }

    @Test
    public void ownCommentAndMieAreDeletedAndTheMieLeavesTheTimeline() throws Exception {
        // Posted with this device's id at the configured location, so the mie belongs to the app's
        // user and shows in its timeline.
        new ServerUser(System.getProperty("mie.location.lat"), System.getProperty("mie.location.lng"), SystemHelper.getDeviceId())
                .postMie("我先发一条", null);
        MainActivity main = launch();
        waitUntil(() -> find(main.getWindow().getDecorView(), "我先发一条") != null);
        ServerUser me = ServerUser.app();
        // The newest of the user's own posts (length 1) gives the id of the mie just posted.
        String mieId = me.call("/mie/list", "type", "myPost", "startId", "", "length", 1)
                .getAsJsonArray("mies").get(0).getAsJsonObject().get("id").getAsString();
        MieActivity mie = open(main, mieId);
        ListView list = mie.findViewById(R.id.list_mie_main_list);
        mie.<EditText>findViewById(R.id.edit_mie_detail).setText("自己顶一下");
        mie.findViewById(R.id.btn_send_comment).performClick();
        waitUntil(() -> find(list, "自己顶一下") != null);

        tap(list, "自己顶一下");
        // The user's own comment offers delete and not report.
        assertFalse(menu().contains("举报"));
        choose("删除");
        ensure();
        waitUntil(() -> find(list, "自己顶一下") == null);
        assertEquals(0, me.mie(mieId).get("commentsCount").getAsInt());

        mie.findViewById(R.id.icon_mie_detail_toolbar_more).performClick();
        assertFalse(popupItems().contains("举报"));
        pickPopup("删除");
        ensure();
        // Deleting the mie finishes its page, the server returns null for it, and its row leaves
        // the timeline.
        waitUntil(mie::isFinishing);
        assertNull(me.mie(mieId));
        waitUntil(() -> find(main.getWindow().getDecorView(), "我先发一条") == null);
    }

    /**
     * Lists the ids of up to ten of the user's favoured mies, starting from the newest (empty
     * startId).
     */
    private static List<String> favs(ServerUser user) throws Exception {
        List<String> ids = new ArrayList<>();
        for (JsonElement m : user.call("/mie/list", "type", "myFav", "startId", "", "length", 10)
                .getAsJsonArray("mies")) {
            ids.add(m.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }
}
