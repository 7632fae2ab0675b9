/*
 * Draws a horizontal progress strip: a colored child bar whose width is the stored percentage of
 * this view's width plus 30 pixels. setProgress resizes the bar at once, and onLayout repeats the
 * same calculation so the bar follows size changes.
 */
package me.suan.mie.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import me.suan.mie.R;

public class BrowserLoading extends LinearLayout{
    private LinearLayout loadingLayout;
    /**
     * Starts at 1, so the first layout already shows a narrow bar.
     */
    private int progress = 1;

    public BrowserLoading(Context context) {
        super(context);
        init(context);
    }

    public BrowserLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context){
        loadingLayout = new LinearLayout(context);
        // This 20-pixel width lasts only until the first onLayout replaces it.
        LayoutParams params = new LayoutParams(20, LayoutParams.MATCH_PARENT);
        loadingLayout.setBackgroundColor(getResources().getColor(R.color.webview_loading_color));
        loadingLayout.setLayoutParams(params);
        addView(loadingLayout);
    }

    public void setProgress(int progress){
        this.progress = progress;
        int viewWidth = getWidth();
        // For example, progress 50 on a 600-pixel view gives 0.5 * 600 + 30 = 330 pixels; before
        // layout getWidth() is 0, so the bar is 30 pixels.
        int w = (int)(progress / 100.0 * viewWidth + 30);
        LayoutParams params = new LayoutParams(w, LayoutParams.MATCH_PARENT);
        loadingLayout.setLayoutParams(params);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int viewWidth = getWidth();
        int w = (int)(progress / 100.0 * viewWidth + 30);
        LayoutParams params = new LayoutParams(w, LayoutParams.MATCH_PARENT);
        loadingLayout.setLayoutParams(params);
        super.onLayout(changed, l, t, r, b);
    }
}
