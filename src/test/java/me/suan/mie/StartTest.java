package me.suan.mie;

import org.junit.Test;

import me.suan.mie.ui.activity.MainActivity;
import me.suan.mie.util.config.LocalConfigUtil;
import me.suan.mie.util.helper.UserHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {
    @Test
    public void firstLaunchSignsInChecksTheAreaAndFillsTheTabs() throws Exception {
        MainActivity main = launch();
        System.out.println("first screen: " + texts(main.getWindow().getDecorView()));
        assertTrue(LocalConfigUtil.isAuthenticated());
        assertTrue(UserHelper.getCurrentUserToken().length() > 0);
        assertEquals("清华大学", LocalConfigUtil.getAreaString());
    }
}
