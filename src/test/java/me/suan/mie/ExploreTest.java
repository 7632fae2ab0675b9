/*
 * Robolectric tests of the explore tab and the topic screens, driven by real clicks against the
 * test server, where ServerUser posts before the app is launched. openExplore must run first in
 * each test, because it sets main and explore, which tap, openAllTopics and the asserts read. Each
 * tap or click yields the Intent the screen started, and the test builds the next activity from
 * that Intent, so the chain of screens follows the app's own navigation. isFav then checks each
 * favour change on the server, not only in the UI.
 */
package me.suan.mie;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import me.suan.mie.ui.activity.AllTopicsActivity;
import me.suan.mie.ui.activity.BrowserActivity;
import me.suan.mie.ui.activity.FeaturedTopicActivity;
import me.suan.mie.ui.activity.MainActivity;
import me.suan.mie.ui.activity.PicTopicActivity;
import me.suan.mie.ui.activity.RoarActivity;
import me.suan.mie.ui.activity.TopicInfoActivity;
import me.suan.mie.ui.mvvm.model.RoarModel;
import me.suan.mie.util.BrowserModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The explore tab and the topics. */
public class ExploreTest extends AppTestBase {
    /**
     * Set by openExplore: the launched main screen and its explore list, which later steps tap and
     * read.
     */
    private MainActivity main;
    private ListView explore;

    private void openExplore() throws Exception {
        main = launch();
        main.findViewById(R.id.tab_main_explore).performClick();
        explore = (ListView) main.findViewById(R.id.list_explore);
        // The condition needs 复旦大学 present and 清华大学 absent, so a list still showing 清华大学 does not
        // yet count as the explore list.
        waitUntil(() -> row(explore, "复旦大学") != null && row(explore, "清华大学") == null);
    }

    /** Taps the item of an explore-styled row with this text; returns the screen the app starts. */
    private static Intent tap(Activity screen, ListView list, String text) {
        // The click goes to the content layout inside the row, not to the row itself. If no row
        // has this text, row gives null and this line throws, so the text must already be on
        // screen.
        row(list, text).findViewById(R.id.layout_explore_li_content).performClick();
        // getNextStartedActivity takes the next intent the screen started off its queue, so each
        // tap's intent is read once.
        return shadowOf(screen).getNextStartedActivity();
    }

    private AllTopicsActivity openAllTopics() {
        // The "查看全部话题" row has its own more-topic text view, and AllTopicsActivity is built from
        // the intent that click started, then set up (created, started, resumed).
        row(explore, "查看全部话题").findViewById(R.id.text_explore_more_topic).performClick();
        return Robolectric.buildActivity(AllTopicsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static boolean isFav(String topicId) throws Exception {
        // Reads the server's explore list as the app's user and scans its topic array for the id.
        for (JsonElement topic : ServerUser.app().call("/explore/list").getAsJsonArray("topic")) {
            if (topic.getAsJsonObject().get("id").getAsString().equals(topicId)) {
                return topic.getAsJsonObject().get("isFav").getAsBoolean();
            }
        }
        // Thrown when no topic has the id, so a missing topic fails the test instead of reading as
        // not favoured.
        throw new AssertionError("no topic " + topicId);
    }

    @Test
    public void exploreListsActivitiesOtherPlacesWithTheirNewMiesAndTopics() throws Exception {
        // A user at these coordinates posts before launch, so the place list has a new mie to
        // count (+1) and the peek screen has a mie to show.
        new ServerUser("39.9869", "116.3059").postMie("未名湖结冰了", null);
        openExplore();
        // The joined texts must hold this exact run in this order, which covers both the section
        // order and the empty-topics hint.
        assertTrue(String.join("|", texts(explore)).contains(
                "活动|咩咩守则|看看别处|+1|北京大学|复旦大学|话题|你当前没有关注任何话题哦~|快去“全部话题”里看看吧~|查看全部话题"));

        Intent peek = tap(main, explore, "北京大学");
        // Tapping the place clears its +1 row.
        assertEquals(null, row(explore, "+1"));
        RoarModel place = (RoarModel) peek.getSerializableExtra("roarModel");
        assertEquals(RoarModel.Type.PEEK, place.type);
        RoarActivity roar = Robolectric.buildActivity(RoarActivity.class, peek).setup().get();
        waitUntil(() -> texts(roar.getWindow().getDecorView()).contains("未名湖结冰了"));

        Intent page = tap(main, explore, "咩咩守则");
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        // The rules page opens in BrowserActivity at the server's /page/k1 url.
        assertEquals(server.getUrl() + "/page/k1", ((BrowserModel) page.getSerializableExtra("url_data")).url);
        assertEquals(AllTopicsActivity.class.getName(), tap(main, explore, "你当前没有关注任何话题哦~").getComponent().getClassName());
    }

    @Test
    public void aTopicFavouredInAllTopicsShowsInExploreWithItsBadgeAndOpensItsPictures() throws Exception {
        // Posted into topic t2, so the topic's picture wall opened below has this mie to show.
        new ServerUser().postMie("操场的晚霞", "t2");
        openExplore();
        ListView topics = (ListView) openAllTopics().findViewById(R.id.list_topic);
        assertTrue(String.join("|", texts(topics)).contains("更多话题|用户反馈|有什么想对咩咩说的，都发在这里吧|关注|晒图|拍下你身边的风景|关注"));
        // Favouring 晒图 adds a "已关注的话题" row holding the topic and 已关注, and the server's explore
        // list marks t2 as favoured.
        row(topics, "晒图").findViewById(R.id.btn_fav).performClick();
        waitUntil(() -> row(topics, "已关注的话题") != null);
        assertTrue(texts(row(topics, "已关注的话题")).containsAll(Arrays.asList("晒图", "已关注")));
        assertTrue(isFav("t2"));

        // The explore list picks up the newly favoured topic and the tab badge reads 1; tapping
        // the topic hides the badge and starts the picture wall.
        waitUntil(() -> row(explore, "晒图") != null);
        View badge = main.findViewById(R.id.dot_tab_explore);
        assertEquals("1", ((TextView) badge).getText().toString());
        Intent pictures = tap(main, explore, "晒图");
        assertEquals(View.INVISIBLE, badge.getVisibility());
        PicTopicActivity wall = Robolectric.buildActivity(PicTopicActivity.class, pictures).setup().get();
        waitUntil(() -> texts(wall.getWindow().getDecorView()).contains("操场的晚霞"));
    }

    @Test
    public void aFeaturedTopicsInfoFavouritesItAndUnfavouritesItAfterAsking() throws Exception {
        new ServerUser().postMie("本周最佳", "t3");
        openExplore();
        AllTopicsActivity all = openAllTopics();
        // 每周精选 is found in the all-topics list, and its tap starts FeaturedTopicActivity.
        Intent featured = tap(all, (ListView) all.findViewById(R.id.list_topic), "每周精选");
        FeaturedTopicActivity topic = Robolectric.buildActivity(FeaturedTopicActivity.class, featured).setup().get();
        waitUntil(() -> texts(topic.getWindow().getDecorView()).contains("本周最佳"));

        // The toolbar share icon opens TopicInfoActivity for the topic, whose text run lists the
        // schools taking part.
        topic.findViewById(R.id.icon_roar_toolbar_share).performClick();
        TopicInfoActivity info = Robolectric.buildActivity(TopicInfoActivity.class, shadowOf(topic).getNextStartedActivity()).setup().get();
        waitUntil(() -> texts(info.getWindow().getDecorView()).contains("复旦大学"));
        assertTrue(String.join("|", texts(info.getWindow().getDecorView())).contains(
                "每周精选|一周里最有意思的咩|参与的学校|清华大学|北京大学|复旦大学|关注话题"));
        TextView fav = (TextView) info.findViewById(R.id.btn_topic_fav);
        // One tap favours the topic and the button turns to 取消关注.
        fav.performClick();
        waitUntil(() -> fav.getText().toString().equals("取消关注"));
        assertTrue(isFav("t3"));

        // Unfavouring asks first: only after the dialog's ensure button does the label go back and
        // the server drop the favour.
        fav.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_ensure_ensure).performClick();
        waitUntil(() -> fav.getText().toString().equals("关注话题"));
        assertEquals(false, isFav("t3"));
    }
}
