/*
 * Static helpers for view trees and rich list adapters. getViewsByTag builds on the depth-first
 * travelChild walk. getViewByPosition returns a list row whether it is on screen or not.
 * insertGhostItem and clipEmptyData add and strip placeholder items. The last three public methods
 * share one private builder for TextViews used in TextSwitchers.
 */
package me.suan.mie.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.suan.mie.R;
import me.suan.mie.ui.adapter.listview.BaseRichListAdapter;
import me.suan.mie.ui.mvvm.model.BaseRichModel;
import me.suan.mie.ui.mvvm.model.MieModel;

public class ViewUtil {

    private ViewUtil() {
    }

    /**
     * Called once per visited descendant, in the same order the descendants are added to the
     * travelled list.
     */
    public interface TravelActionListener {
        void act(View view);
    }

    /**
     * 深度优先遍历 group 的所有子孙View，依次放进 travelled 并交给 listener
     */
    public static void travelChild(ViewGroup group, List<View> travelled, TravelActionListener listener) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Each child is recorded and handed to the listener before its own children, giving
            // pre-order: for children A (holding A1) and B the order is A, A1, B. The group itself
            // is never included.
            travelled.add(child);
            listener.act(child);
            if (child instanceof ViewGroup) {
                travelChild((ViewGroup) child, travelled, listener);
            }
        }
    }

    /**
     * root 及其子孙中 tag 等于给定字符串的View
     */
    public static List<View> getViewsByTag(View root, final String tag) {
        final List<View> result = new ArrayList<>();
        // The root is checked here because travelChild visits only descendants; a view with a null
        // tag never matches.
        if (tag.equals(root.getTag())) {
            result.add(root);
        }
        if (root instanceof ViewGroup) {
            // The travelled list is thrown away; matches are collected only through the listener.
            travelChild((ViewGroup) root, new ArrayList<View>(), new TravelActionListener() {
                @Override
                public void act(View view) {
                    if (tag.equals(view.getTag())) {
                        result.add(view);
                    }
                }
            });
        }
        return result;
    }

    /**
     * 列表中 position(含header)位置的View：可见时取屏幕上的，否则由adapter生成
     */
    public static View getViewByPosition(int position, ListView listView) {
        int first = listView.getFirstVisiblePosition();
        // Index of the last attached row: with first = 5 and 4 children, last = 8, and position 7
        // maps to getChildAt(2).
        int last = first + listView.getChildCount() - 1;
        if (position < first || position > last) {
            // Off screen, the adapter builds a fresh view with no view to reuse; it is not
            // attached to the list.
            return listView.getAdapter().getView(position, null, listView);
        }
        return listView.getChildAt(position - first);
    }

    /**
     * 在列表末尾放一个占位项(空列表、没有更多、加载中等)
     */
    public static <T extends BaseRichModel> void insertGhostItem(BaseRichListAdapter<T> adapter, T model) {
        // A null data list is replaced by an empty one, so size() below is 0 and the item goes in
        // at index 0.
        if (adapter.getData() == null) {
            adapter.setData(new ArrayList<T>());
        }
        // Only MieModel carries the ghost flag; models of other types are appended unchanged.
        if (model instanceof MieModel) {
            ((MieModel) model).ghost = true;
        }
        adapter.insertData(adapter.getData().size(), model);
    }

    /**
     * 去掉列表里的占位项(view type 16 及以上)
     */
    public static <T extends BaseRichModel> void clipEmptyData(BaseRichListAdapter<T> adapter) {
        List<T> data = adapter.getData();
        if (data == null) {
            return;
        }
        // Walks backward so removing index i doesn't shift the entries still to be checked;
        // placeholders are removed wherever they sit, not only at the end.
        for (int i = data.size() - 1; i >= 0; i--) {
            if (data.get(i).getViewType() >= BaseRichModel.VIEW_TYPE_EMPTY) {
                adapter.removeData(i);
            }
        }
    }

    public static TextView createVoteTextView(Context context, int textSizeDp) {
        // Same as the score view except for the gray text, replacing the builder's white.
        TextView textView = createSwitcherTextView(context, textSizeDp, false);
        textView.setTextColor(context.getResources().getColor(R.color.gray_87)); // rows are white
        return textView;
    }

    public static TextView createScoreTextView(Context context, int textSizeDp) {
        return createSwitcherTextView(context, textSizeDp, false);
    }

    public static TextView createScorePageTextView(Context context, int textSizeDp) {
        return createSwitcherTextView(context, textSizeDp, true);
    }

    /**
     * TextSwitcher 里切换数字用的 TextView
     */
    private static TextView createSwitcherTextView(Context context, int textSizeDp, boolean bold) {
        TextView textView = new TextView(context);
        // Size is in dip, so the given number scales with screen density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(1);
        textView.setTextColor(Color.WHITE);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Fills its FrameLayout parent, and the centred gravity keeps the digits in the middle.
        textView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return textView;
    }
}
