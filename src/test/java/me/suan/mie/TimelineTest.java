/*
 * Tests the nearby timeline fragment against the server. Pulling refreshes the latest list,
 * scrolling loads further pages until a no-more item ends it, and the hot rank puts voted mies
 * first. Spice items must open their topic and be replaced once seen. Both pager indicators are
 * drawn from unusual starting states. The static helpers at the end find the timeline in the main
 * pager, pull and scroll its lists, and collect mie ids from the list or straight from the server,
 * so both orders can be compared.
 */
package me.suan.mie;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.midaza.pagerIndicator.BottomLinePagerIndicator;
import com.midaza.pagerIndicator.CirclePageIndicator;

import com.google.gson.JsonElement;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.garvinor.ptrlistview.PTRListView;
import me.suan.mie.ui.activity.MainActivity;
import me.suan.mie.ui.activity.RoarActivity;
import me.suan.mie.ui.adapter.pager.FragmentPagerAdapter;
import me.suan.mie.ui.fragment.MieListFragment;
import me.suan.mie.ui.fragment.TimelineFragment;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.model.RoarModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The nearby timeline's two ranks, pull to refresh, load more and its spice items. */
public class TimelineTest extends AppTestBase {
    @Test
    public void pullingShowsTheNewestPageAndScrollingLoadsTheNextPagesUntilNoMore() throws Exception {
        TimelineFragment timeline = timeline(launch());
        MieListFragment latest = timeline.latestMiesFragment;
        // Posts 25 mies as the app's own user.
        for (int i = 1; i <= 25; i++) {
            ServerUser.app().postMie("mie " + i, null);
        }
        pull(latest);
        assertEquals("mie 25", latest.getListAdapter().getData().get(0).content);
        assertTrue(texts(latest.getView()).contains("mie 25"));
        // The first page holds 20 mies, fewer than the 25 posted, so the rest must come from
        // scrolling.
        assertEquals(20, ids(latest).size());
        // Each pass scrolls to the end and waits until the count has changed and loading has
        // stopped; the loop ends once the last item is the no-more marker.
        while (last(latest).getViewType() != MieModel.VIEW_TYPE_NO_MORE) {
            // The count is taken before the scroll so the wait sees the change that scroll caused.
            int before = latest.getListAdapter().getCount();
            scrollToEnd(latest);
            waitUntil(() -> latest.getListAdapter().getCount() != before && !latest.getMainList().isLoading());
        }
        // every mie of the area once, newest first, as the server orders them
        assertEquals(serverIds("new"), ids(latest));
        // at "no more" a new scroll to the end asks for nothing
        PTRListView list = latest.getMainList();
        // Scrolling up a screen and back down reaches the end again; at no more this starts no
        // load.
        list.scrollListBy(-list.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollListBy(list.getHeight());
        assertFalse(list.isLoading());
    }

    @Test
    public void theHotRankPutsTheMostVotedMieFirst() throws Exception {
        TimelineFragment timeline = timeline(launch());
        ServerUser me = ServerUser.app();
        String older = me.postMie("older mie", null);
        String newer = me.postMie("newer mie", null);
        // Only the older mie gets an up vote.
        me.call("/mie/vote", "id", older, "action", "up");
        pull(timeline.latestMiesFragment);
        // The latest rank still shows the newer mie first, so votes don't change that order.
        assertEquals("newer mie", timeline.latestMiesFragment.getListAdapter().getData().get(0).content);

        ViewGroup tabs = (ViewGroup) timeline.getView().findViewById(R.id.indicator_roar);
        // The indicator's second tab switches the timeline to the hot rank.
        tabs.getChildAt(1).performClick();
        MieListFragment hottest = timeline.hottestMiesFragment;
        waitUntil(() -> !ids(hottest).isEmpty());
        // The voted older mie is ahead of the newer one.
        assertEquals(Arrays.asList(older, newer), ids(hottest).subList(0, 2));
    }

    @Test
    public void aSpiceItemOpensItsTopicAndOnceViewedMakesWayForTheNext() throws Exception {
        MainActivity main = launch();
        MieListFragment latest = timeline(main).latestMiesFragment;
        waitUntil(() -> texts(latest.getView()).contains("用户反馈"));

        // The spice item's ensure button starts RoarActivity with the topic's model as the
        // roarModel extra.
        findShown(latest.getView(), R.id.btn_ensure).performClick();
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(RoarActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("3yxe6vld", ((RoarModel) topic.getSerializableExtra("roarModel")).id);
        // Once viewed, the item leaves the list without a refresh.
        waitUntil(() -> !texts(latest.getView()).contains("用户反馈"));

        // the server keeps that it was seen: the next refresh brings the next topic instead
        pull(latest);
        assertFalse(texts(latest.getView()).contains("用户反馈"));
        assertTrue(texts(latest.getView()).contains("晒图"));
        // The quit button also dismisses an item, and the next refresh brings the next topic.
        findShown(latest.getView(), R.id.btn_quit).performClick();
        waitUntil(() -> !texts(latest.getView()).contains("晒图"));
        pull(latest);
        assertTrue(texts(latest.getView()).contains("每周精选"));
    }

    @Test
    public void theIndicatorsStartAtAnyPageAndEndOnTheChosenItem() throws Exception {
        MainActivity main = launch();
        BottomLinePagerIndicator tabs = (BottomLinePagerIndicator) timeline(main).getView().findViewById(R.id.indicator_roar);
        ColorDrawable line = new ColorDrawable();
        tabs.setBottomLineDrawable(line);
        // Moves to page 1 and back to 0, idling a second after each change so it settles before
        // drawing.
        tabs.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tabs.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tabs.draw(new Canvas());
        // Back on the first tab, the bottom line ends within that tab's right edge.
        assertTrue(line.getBounds().right <= tabs.getChildAt(0).getRight());
        tabs.offsetLeftAndRight(100); // away from its parent's left edge: the first tab's line needs no scroll
        tabs.draw(new Canvas());
        // Drawing after the offset leaves the strip unscrolled.
        assertEquals(0, tabs.getScrollX());

        // a pager not laid out yet has no page views: the initial page is still one of its adapter's
        ViewPager pager = new ViewPager(main);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // The initial page 2 is set on the pager even before any layout.
        new BottomLinePagerIndicator(main).setViewPager(pager, 2);
        assertEquals(2, pager.getCurrentItem());
        CirclePageIndicator dots = new CirclePageIndicator(main);
        dots.setViewPager(new ViewPager(main));
        dots.draw(new Canvas()); // a pager without its adapter yet: no dots
        // Setting initial page 1 on the same pager moves it to 1.
        dots.setViewPager(pager, 1);
        assertEquals(1, pager.getCurrentItem());
        dots.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ColorDrawable selected = new ColorDrawable(), last = new ColorDrawable();
        dots.setSelectedCircleDrawable(selected);
        dots.setUnselectedCircleDrawable(last);
        dots.draw(new Canvas());
        // After page 2 of 3 is chosen, the selected dot shares its centre with the last unselected
        // drawable's bounds, the end dot.
        assertEquals(last.getBounds().centerX(), selected.getBounds().centerX());
    }

    static TimelineFragment timeline(MainActivity main) {
        // The timeline is item 0 of the main pager's adapter; the casts fail if that layout
        // changes.
        return (TimelineFragment) ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewpager_main)).getAdapter()).getItem(0);
    }

    /** Pulls the list to refresh it; waits for the refreshed list. */
    static void pull(MieListFragment fragment) throws Exception {
        // The old list object is kept; the wait ends when the adapter holds a different one, so a
        // refresh that edits the old list in place would never end it.
        List<MieModel> before = fragment.getListAdapter().getData();
        pull(fragment.getMainList());
        waitUntil(() -> fragment.getListAdapter().getData() != before);
    }

    /** Scrolls the list down, a screen at a time, until its end shows. */
    static void scrollToEnd(MieListFragment fragment) {
        PTRListView list = fragment.getMainList();
        // Stops once the last row is visible; a list shorter than a screen isn't scrolled.
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            list.scrollListBy(list.getHeight());
            // Idling after each scroll lets the list lay out new rows before the position is read
            // again.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static MieModel last(MieListFragment fragment) {
        List<MieModel> data = fragment.getListAdapter().getData();
        // Throws on an empty list, so it is only used after data has loaded.
        return data.get(data.size() - 1);
    }

    /** The ids of the mies (not spice or placeholder items) in the list, in order. */
    static List<String> ids(MieListFragment fragment) {
        List<String> ids = new ArrayList<>();
        for (MieModel m : fragment.getListAdapter().getData()) {
            // Only items that aren't ghosts and have itemType 0 count as mies.
            if (!m.ghost && m.itemType == 0) {
                ids.add(m.id);
            }
        }
        return ids;
    }

    static List<String> serverIds(String rank) throws Exception {
        List<String> ids = new ArrayList<>();
        // Asks the server for the timeline in the given rank with length 1000, so the whole list
        // comes in one answer.
        for (JsonElement m : ServerUser.app().call("/mie/list", "type", "timeline", "rank", rank, "length", 1000)
                .getAsJsonArray("mies")) {
            ids.add(m.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }
}
