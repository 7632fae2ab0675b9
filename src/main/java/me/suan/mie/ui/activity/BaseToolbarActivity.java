/*
 * Base for toolbar screens that makes the status bar translucent from KitKat on and pads the
 * content root below it.
 */
package me.suan.mie.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public abstract class BaseToolbarActivity extends BaseMieMieActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs ahead of super.onCreate, so a subclass override of initTranslucent applies before
        // the base setup.
        initTranslucent();
        super.onCreate(savedInstanceState);
    }

    /**
     * 状态栏透明，由 decor view 的背景色（见 acceptThemeStyles）衬在 toolbar 上方；
     * 全屏或需要 adjustResize 的页面覆盖为空
     */
    protected void initTranslucent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // The first child of the content frame is the layout root; fitsSystemWindows makes it pad
        // itself for the status bar, and the null check covers a frame with no child yet.
        View contentRoot = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (contentRoot != null) {
            contentRoot.setFitsSystemWindows(true);
        }
    }
}
