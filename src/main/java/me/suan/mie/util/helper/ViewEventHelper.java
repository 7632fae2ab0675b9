/*
 * Attaches touch listeners that give views press feedback, such as a tint, a text colour or lower
 * alpha while a finger is down, and undoes it on release or cancel. Every variant goes through
 * setOnPressedListener, which maps ACTION_DOWN to a start action and ACTION_UP or ACTION_CANCEL to
 * an end action. A view has one touch listener, so only the last helper applied to it stays
 * active.
 */
package me.suan.mie.util.helper;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import me.suan.mie.R;
import me.suan.mie.util.ViewUtil;

public class ViewEventHelper {
    public static void setOnPressedListener(View view, final Runnable onPressStart, final Runnable onPressEnd) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        onPressStart.run();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        onPressEnd.run();
                        break;
                }
                // Returning false leaves the events to the view's own handling, so clicks still
                // work. The end action only fires if the view consumes ACTION_DOWN itself, for
                // example by being clickable; otherwise no later events reach it.
                return false;
            }
        });
    }

    public static void changeColorWhenPressed(final ImageView imageView, final int color) {
        setOnPressedListener(imageView, new Runnable() {
                    @Override
                    public void run() {
                        if (imageView.getDrawable() != null) {
                            // mutate gives this drawable its own state, so the tint does not
                            // spread to other views sharing the same drawable resource.
                            imageView.getDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        if (imageView.getDrawable() != null) {
                            // Clearing sets the filter to null, which also drops any filter the
                            // drawable had before the press.
                            imageView.getDrawable().setColorFilter(null);
                        }
                    }
                });
    }

    /**
     * Tints every TextView and ImageView handed to act by ViewUtil.travelChild for this group,
     * covering both the image and the background of ImageViews.
     */
    public static void changeColorWhenPressed(final ViewGroup viewGroup, final int color) {
        setOnPressedListener(viewGroup,
                new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.travelChild(viewGroup, new ArrayList<View>(), new ViewUtil.TravelActionListener() {
                            @Override
                            public void act(View child) {
                                if (child instanceof TextView) {
                                    TextView textView = (TextView) child;
                                    // Saves the current text colour in the R.id.color_stored tag
                                    // so the release action can put it back.
                                    child.setTag(R.id.color_stored, textView.getCurrentTextColor());
                                    textView.setTextColor(color);
                                } else if (child instanceof ImageView) {
                                    ImageView imageView = (ImageView) child;
                                    if (imageView.getDrawable() != null) {
                                        imageView.getDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                                    }
                                    if (imageView.getBackground() != null) {
                                        imageView.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                                    }
                                }
                            }
                        });
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.travelChild(viewGroup, new ArrayList<View>(), new ViewUtil.TravelActionListener() {
                            @Override
                            public void act(View child) {
                                if (child instanceof TextView) {
                                    TextView textView = (TextView) child;
                                    // Reads the colour the press action stored on this same child,
                                    // so it depends on the press pass having visited it first.
                                    int color = (int) textView.getTag(R.id.color_stored);
                                    textView.setTextColor(color);
                                } else if (child instanceof ImageView) {
                                    ImageView imageView = (ImageView) child;
                                    if (imageView.getDrawable() != null) {
                                        imageView.getDrawable().setColorFilter(null);
                                    }
                                    if (imageView.getBackground() != null) {
                                        imageView.getBackground().setColorFilter(null);
                                    }
                                }
                            }
                        });
                    }
                });
    }

    public static void changeColorWhenPressed(ImageView imageView, String colorStr) {
        // Color.parseColor accepts forms like "#FF0000" and throws IllegalArgumentException on a
        // string it cannot parse.
        changeColorWhenPressed(imageView, Color.parseColor(colorStr));
    }

    public static void changeAlphaWhenPressed(final View view, final float alpha) {
        setOnPressedListener(view,
                new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(alpha);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        // Resets to full opacity, not to the earlier alpha. For example, a view at
                        // 0.5 that is pressed with alpha 0.3 ends at 1 after release.
                        view.setAlpha(1);
                    }
                });
    }

    public static void changeColorWhenPressed(final TextView view, final int color) {
        // The old colour is captured once, at setup. Any colour set between presses is replaced by
        // this value on release.
        final int oldColor = view.getCurrentTextColor();

        setOnPressedListener(view, new Runnable() {
                    @Override
                    public void run() {
                        view.setTextColor(color);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        view.setTextColor(oldColor);
                    }
                });
    }
}
