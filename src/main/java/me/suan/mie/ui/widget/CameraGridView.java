/*
 * Draws a light gray overlay on top of whatever lies beneath it: four L-shaped corner brackets
 * always, and a rule-of-thirds grid when switched on. The Path and Paint fields are reused on
 * every draw. toggleGridVisibility flips the flag and invalidates, so onDraw repaints with the new
 * state.
 */
package me.suan.mie.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CameraGridView extends View {
    Path path = new Path();
    Paint paint = new Paint();

    boolean gridOnShow = false;

    public CameraGridView(Context context) {
        super(context);
    }

    public CameraGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Toggle grid visibility, default visibility is off
     * @return current visibility
     */
    public boolean toggleGridVisibility() {
        gridOnShow = !gridOnShow;
        invalidate();
        return gridOnShow;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#cccccc"));
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        // Bracket arm length L is 10% of the width, and each corner is inset by l = 8%. For w =
        // 1000 the top-left bracket runs from (180, 80) to (80, 80) to (80, 180). The top insets
        // come from the width and the bottom ones from the height.
        int w = getMeasuredWidth(), h = getMeasuredHeight(), L = (int)(w * 0.1);
        float l = 0.08f;

        path.reset();
        int a,b;
        a = (int) (w * l );
        b = (int) (w * l );
        path.moveTo(a + L, b);
        path.lineTo(a, b);
        path.lineTo(a, b + L);
        a = (int) (w * (1 - l) );
        b = (int) (w * l );
        path.moveTo(a - L, b);
        path.lineTo(a, b);
        path.lineTo(a, b + L);
        a = (int) (w * l );
        b = (int) (h * (1- l) );
        path.moveTo(a + L, b);
        path.lineTo(a, b);
        path.lineTo(a, b - L);
        a = (int) (w * (1-l) );
        b = (int) (h * (1 - l) );
        path.moveTo(a - L, b);
        path.lineTo(a, b);
        path.lineTo(a, b - L);
        canvas.drawPath(path, paint);

        if (gridOnShow) {
            path.reset();
            // w / 3 is integer division before widening to float, so for w = 1000 the vertical
            // lines fall at 333 and 666. The horizontal lines use h / 3 and h * 2 / 3, which are
            // truncated the same way.
            float one_third = w /3;
            path.moveTo(0, h / 3);
            path.lineTo(w, h / 3);
            path.moveTo(0, h * 2 / 3);
            path.lineTo(w, h * 2 / 3);
            path.moveTo((int)one_third, 0);
            path.lineTo((int)one_third, h);
            path.moveTo((int)(one_third * 2), 0);
            path.lineTo((int)(one_third * 2), h);
            canvas.drawPath(path, paint);
        }
    }
}
