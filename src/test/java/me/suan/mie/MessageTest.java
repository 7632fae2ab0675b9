/*
 * Tests of how messages are merged and shown. The first drives the messages tab against the
 * server: replies to the app user's comment fold into one row, the tab badge counts it, opening it
 * clears the badge, and read-all reaches the server. The second calls
 * NotificationHelper.mergeNotifications directly on notices built by notice, and messages reduces
 * its output to the text of each row. NotificationHelper keeps state between calls, so
 * readAllMessages and the order of the merge calls shape later results.
 */
package me.suan.mie;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.suan.mie.ui.activity.MainActivity;
import me.suan.mie.ui.activity.MieActivity;
import me.suan.mie.ui.mvvm.model.MessageModel;
import me.suan.mie.ui.mvvm.model.NotificationModel;
import me.suan.mie.util.MieUtil;
import me.suan.mie.util.helper.NotificationHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends AppTestBase {
    @Test
    public void repliesToMyCommentMergeIntoOneMessageWithATabBadgeAndReadAllReachesTheServer() throws Exception {
        ServerUser b = new ServerUser(), c = new ServerUser();
        String mie = b.postMie("食堂新菜", null);
        MainActivity main = launch();
        View tab = main.findViewById(R.id.tab_main_message);
        tab.performClick();
        ListView list = (ListView) main.findViewById(R.id.list);
        // The tab first shows the empty text, before any notice exists.
        waitUntil(() -> row(list, "还没有收到消息~") != null);

        MieActivity page = Robolectric.buildActivity(MieActivity.class, MieUtil.getMieIntentFromId(main, mie)).setup().get();
        waitUntil(() -> texts(page.getWindow().getDecorView()).contains("食堂新菜"));
        ((EditText) page.findViewById(R.id.edit_mie_detail)).setText("麻婆豆腐不错");
        page.findViewById(R.id.btn_send_comment).performClick();
        // Waits until the server counts the comment, so its id can be read as the first comment.
        waitUntil(() -> b.mie(mie).get("commentsCount").getAsInt() == 1);
        String mine = b.mie(mie).getAsJsonArray("comments").get(0).getAsJsonObject().get("id").getAsString();
        // Two replies to that comment, from c and from b, and one plain comment from c on the same
        // mie.
        c.comment(mie, "同意", mine);
        b.comment(mie, "明天去试试", mine);
        c.comment(mie, "楼上说得对", null);

        tab.performClick(); // a second tap on the shown tab refreshes it
        // The two replies merge into one row that quotes the app user's comment. c's plain comment
        // gives a separate row with an update count of +1.
        waitUntil(() -> row(list, "你的评论收到了2条回复：麻婆豆腐不错") != null);
        assertEquals("+1", ((TextView) row(list, "你评论过的mie有新评论").findViewById(R.id.text_message_updated_count)).getText().toString());
        TextView badge = (TextView) main.findViewById(R.id.dot_tab_message);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        // Opening the merged row starts MieActivity with the mie id in "miemie". The large badge
        // hides and the small dot shows.
        row(list, "你的评论收到了2条回复：麻婆豆腐不错").performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MieActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(mie, opened.getStringExtra("miemie"));
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.dot_tab_message_small).getVisibility());

        c.comment(mie, "再来一条", mine);
        main.findViewById(R.id.but_read_all_messages).performClick();
        int rows = list.getAdapter().getCount();
        choose("确定");
        // Right after confirming, the list shrinks to the local messages, all read. Once the
        // server answers, it has the earlier row count again.
        assertTrue(list.getAdapter().getCount() < rows); // the local messages, all read, until the server answers
        waitUntil(() -> list.getAdapter().getCount() == rows && row(list, "你评论过的mie有新评论") != null);
        // The reply sent before read-all does not show.
        assertFalse(String.join("|", texts(list)).contains("再来一条"));
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    private static NotificationModel notice(int type, String message, String mergeId, String mieId, long time) {
        NotificationModel n = new NotificationModel(false);
        n.notificationType = type;
        n.message = message;
        n.mergeId = mergeId;
        n.mieHashId = mieId;
        // Only types 3 and 4 are notices about the user's own mie.
        n.myPostMie = type == 3 || type == 4;
        // Every notice quotes "原文", which is how the merged texts below contain 「原文」.
        n.originalContent = "原文";
        n.time = time;
        return n;
    }

    private static List<String> messages(List<MessageModel> merged) {
        List<String> result = new ArrayList<>();
        for (MessageModel m : merged) {
            result.add(m.message);
        }
        return result;
    }

    @Test
    public void notificationsMergePerCommentAndPerMyMieSystemOnesStayApartAndReadOnesGoPastThirty() {
        List<NotificationModel> system = new ArrayList<>();
        // Thirty-one system notices of type 10 never merge, so each stays its own row.
        for (int i = 0; i < 31; i++) {
            system.add(notice(10, "系统消息" + i, null, null, i));
        }
        assertEquals(31, NotificationHelper.mergeNotifications(system).size());
        // An empty input still gives 31 rows, so the result also includes notices merged by
        // earlier calls.
        assertEquals(31, NotificationHelper.mergeNotifications(new ArrayList<NotificationModel>()).size());

        NotificationHelper.readAllMessages();
        // Traced newest first. m3 has one comment (105), so its text stays as is. m2 has one
        // comment and a 5-vote notice, which merge into "1条评论和5个赞". c1 has two replies and a
        // 5-vote notice, which merge into "2条回复和5个赞".
        assertEquals(Arrays.asList("有人评论了你的咩：赞", "你的咩「原文」收到了1条评论和5个赞", "你的评论「原文」收到了2条回复和5个赞"),
                messages(NotificationHelper.mergeNotifications(Arrays.asList(
                        notice(2, "有人回复了你的评论：同意", "c1", "m1", 100),
                        notice(1, "你的评论已经有5个赞了", "c1", "m1", 101),
                        notice(2, "有人回复了你的评论：对", "c1", "m1", 102),
                        notice(4, "有人评论了你的咩：好", "m2|myMie", "m2", 103),
                        notice(3, "你的咩已经有5个赞了", "m2|myMie", "m2", 104),
                        notice(4, "有人评论了你的咩：赞", "m3|myMie", "m3", 105)))));

        NotificationHelper.readAllMessages();
        // After reading all, one new system notice gives only 4 rows.
        assertEquals(4, NotificationHelper.mergeNotifications(Arrays.asList(notice(10, "欢迎", null, null, 200))).size());

        List<NotificationModel> sameSecond = new ArrayList<>(); // many share a time: the sorts keep to their contract
        for (int i = 0; i < 40; i++) {
            // The times cycle through 300, 301 and 302, so about 13 notices share each time. The
            // result must still be 41 rows.
            sameSecond.add(notice(10, "同一秒" + i, null, null, 300 + i % 3));
        }
        assertEquals(41, NotificationHelper.mergeNotifications(sameSecond).size());
    }
}
