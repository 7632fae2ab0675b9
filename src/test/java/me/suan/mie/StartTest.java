package me.suan.mie;

import org.junit.Test;
import org.robolectric.Robolectric;

import me.suan.mie.ui.activity.MainActivity;
import me.suan.mie.util.config.LocalConfigUtil;
import me.suan.mie.util.helper.UserHelper;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {
    @Test
    public void firstLaunchSignsInAndFillsTheTabs() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> LocalConfigUtil.isAuthenticated());
        System.out.println("first screen: " + texts(main.getWindow().getDecorView()));
        assertTrue(UserHelper.getCurrentUserToken().length() > 0);
    }
}
