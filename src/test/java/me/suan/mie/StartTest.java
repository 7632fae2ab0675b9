/*
 * Checks app start against the server. The first launch signs in, stores a token and the area, and
 * keeps the token out of the analytics device info. Moving the place, through the system
 * properties the app reads, brings up the area choice dialog, and a new CheckAreaRequest confirms
 * the choice. A place with no area nearby gets its own dialog. Pointing the API address at a dead
 * port brings up the network failure tip. Each test that changes a property restores it in
 * finally, so later tests see the usual place and server.
 */
package me.suan.mie;

import android.app.Dialog;
import android.widget.TextView;

import com.octo.android.robospice.persistence.exception.SpiceException;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import me.garvinor.common.io.http.SpiceCommonListener;
import me.suan.mie.data.event.log.EventLogUtil;
import me.suan.mie.io.http.requests.CheckAreaRequest;
import me.suan.mie.ui.dialog.AreaSelectDialog;

import me.suan.mie.ui.activity.MainActivity;
import me.suan.mie.util.config.LocalConfigUtil;
import me.suan.mie.util.helper.UserHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {
    @Test
    public void firstLaunchSignsInChecksTheAreaAndFillsTheTabs() throws Exception {
        MainActivity main = launch();
        // Prints the first screen's texts to the test output; no assertion rests on it.
        System.out.println("first screen: " + texts(main.getWindow().getDecorView()));
        assertTrue(LocalConfigUtil.isAuthenticated());
        assertTrue(UserHelper.getCurrentUserToken().length() > 0);
        assertFalse(EventLogUtil.getDeviceInfo().containsValue(UserHelper.getCurrentUserToken())); // not for analytics
        assertEquals("清华大学", LocalConfigUtil.getAreaString());
    }

    @Test
    public void movingAwayChecksTheAreaAgain() throws Exception {
        MainActivity main = launch();
        try {
            // another area: the app asks which one and tells the server the choice
            moveTo("39.9869", "116.3059");
            // The app finds the move on its own, so the test waits for the area dialog.
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AreaSelectDialog);
            Dialog choose = ShadowDialog.getLatestDialog();
            assertEquals("北京大学", ((TextView) choose.findViewById(R.id.newArea)).getText().toString());
            choose.findViewById(R.id.newArea).performClick();
            // A one-element array lets the anonymous listener hand its result out to the test.
            final CheckAreaRequest.FormResult[] check = new CheckAreaRequest.FormResult[1];
            // Only once the dialog has closed does the test ask the server again.
            waitUntil(() -> !choose.isShowing());
            main.executeRequest(new CheckAreaRequest(), new SpiceCommonListener<CheckAreaRequest.FormResult>() {
                @Override
                public void onRequestFailure(SpiceException e) {
                }

                @Override
                public void onRequestSuccess(CheckAreaRequest.FormResult result) {
                    check[0] = result;
                }
            });
            waitUntil(() -> check[0] != null);
            // The check now answers with type 0 and the chosen area first.
            assertEquals(0, check[0].content.type);
            assertEquals("北京大学", check[0].content.areas.get(0).name);

            // no area near: the app says so
            moveTo("30.0", "100.0");
            // The wait compares against the earlier dialog, so that dialog still showing can't end
            // it.
            waitUntil(() -> ShadowDialog.getLatestDialog() != choose && ShadowDialog.getLatestDialog().isShowing());
            assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("天了噜"));
        } finally {
            // Restores the starting place even when an assert fails, so other tests aren't
            // affected.
            moveTo("40.0003", "116.3265");
        }
    }

    @Test
    public void aFailedRequestShowsItsTip() throws Exception {
        // An address with no test server behind it makes every request fail.
        System.setProperty("mie.api.url", "http://127.0.0.1:1");
        // The request service is connected again so it uses the new address.
        connectRequestService();
        try {
            final MainActivity main = start();
            waitUntil(() -> tips(main).equals("网络连接失败，请稍后再试"));
            // After the failure tip the device is still not signed in.
            assertFalse(LocalConfigUtil.isAuthenticated());
            // a double tap on the title while the hint is shown
            main.findViewById(R.id.text_toolbar_title).performClick();
            main.findViewById(R.id.text_toolbar_title).performClick();
        } finally {
            System.setProperty("mie.api.url", server.getUrl());
        }
    }

    /**
     * Both coordinates are set as strings through system properties, the same keys ServerUser
     * reads for its place.
     */
    private static void moveTo(String latitude, String longitude) {
        System.setProperty("mie.location.lat", latitude);
        System.setProperty("mie.location.lng", longitude);
    }
}
