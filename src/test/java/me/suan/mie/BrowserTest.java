/*
 * Runs the in-app browser through links in a posted mie. The test posts text holding a page on the
 * test server and a scheme-less address, taps each link in the shown text, and checks the loaded
 * address. It also checks that only the server's page gets the JavaScript bridge and how each page
 * routes further links. The toolbar menu, handing the page to the system browser and exiting are
 * checked too. tap turns a character offset into the point a finger would touch.
 */
package me.suan.mie;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

import me.suan.mie.ui.activity.BrowserActivity;
import me.suan.mie.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text layout (where a tap lands in a text) needs the native graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserTest extends MieScreenTestBase {

    /** A finger taps the text at this character. */
    private static void tap(TextView text, int offset) {
        // The text's layout gives the line of the offset and its horizontal position within that
        // line.
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(offset);
        // One pixel right of the character's left edge lands inside it, and layout coordinates
        // exclude padding, so padding is added; e.g. a line spanning 0 to 40 with top padding 8
        // gives y = 28.
        float x = layout.getPrimaryHorizontal(offset) + 1 + text.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + text.getTotalPaddingTop();
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point and time count as a tap rather than a drag, so the link
        // under the finger is clicked.
        text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aLinkInAMieOpensTheInAppBrowser() throws Exception {
        main = launch();
        // Served by the test server, this counts as the app's own page.
        String page = server.getUrl() + "/page/k1";
        String content = "守则在这里 " + page + " 也可以看 m.weibo.cn 那边";
        postMie(content, null);
        MainActivity again = reopen(content);

        // Eight characters into the address falls well inside the link rather than on its
        // boundary.
        tap(find(again.getWindow().getDecorView(), content), content.indexOf(page) + 8);
        BrowserActivity browser = open(BrowserActivity.class);
        WebView web = browser.findViewById(R.id.web_web);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // the app's own page has the bridge; an outside link from it opens in a browser of its own
        assertNotNull(shadowOf(web).getJavascriptInterface("MieMieAndroidBridge"));
        // True means the client takes the outside link over from this WebView; the next line finds
        // it loaded in a new browser.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.weibo.cn"));
        assertEquals("http://m.weibo.cn", shadowOf((WebView) open(BrowserActivity.class).findViewById(R.id.web_web)).getLastLoadedUrl());

        tap(browser.findViewById(R.id.icon_browser_toolbar_more));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(menu.getMenu().findItem(R.id.menu_browser_action_refresh));
        // This page's menu offers refresh but no share.
        assertNull(menu.getMenu().findItem(R.id.menu_browser_action_share));
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_browser_action_open_in_browser));
        Intent system = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, system.getAction());
        assertEquals(page, system.getDataString());
        tap(browser.findViewById(R.id.icon_browser_toolbar_exit));
        assertTrue(browser.isFinishing());

        // an address without its scheme opens as http
        tap(find(again.getWindow().getDecorView(), content), content.indexOf("weibo"));
        // The address was written without a scheme; the browser must load it with http added.
        browser = open(BrowserActivity.class);
        web = browser.findViewById(R.id.web_web);
        assertEquals("http://m.weibo.cn", shadowOf(web).getLastLoadedUrl());
        // an outside page can't call the app's bridge, and browses on in place
        assertNull(shadowOf(web).getJavascriptInterface("MieMieAndroidBridge"));
        // False lets the WebView keep loading the next page of an outside site in place.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.weibo.cn/u/1"));

        // opened without a page, the browser shows nothing
        Robolectric.buildActivity(BrowserActivity.class).setup();
    }
}
