/*
 * Text helpers: a blank check, clipboard copy, width measurement at a given size, and display of
 * text in a TextView with web addresses turned into HyperLinkSpan links. The link path builds a
 * SpannableString, marks every Patterns.WEB_URL match and sets the text. It attaches a shared
 * touch listener only when at least one link was found. That listener maps a touch to a character
 * offset and fires the link under it.
 */
package me.suan.mie.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;

import me.suan.mie.ui.widget.HyperLinkSpan;

public class TextUtil {

    private TextUtil() {
    }

    /**
     * null、空串或只有空白都算空
     */
    public static boolean isEmptyString(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static void copyToClipboard(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    public static float getTextWidth(Paint paint, String text, float textSize) {
        // The paint's old size is restored afterwards, so a shared Paint is left as it was.
        float oldSize = paint.getTextSize();
        paint.setTextSize(textSize);
        float width = paint.measureText(text);
        paint.setTextSize(oldSize);
        return width;
    }

    /**
     * 显示文字，其中的网址变成可点的链接(打开应用内浏览器)
     */
    public static void setLinkText(TextView textView, String text) {
        // Null shows as empty text.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        setText(textView, spannable, addLinks(spannable));
    }

    /**
     * 显示文字，[start, end) 用 color 高亮，其中的网址变成链接
     */
    public static void setHighlightAndLinkText(TextView textView, String text, int start, int end, int color) {
        SpannableString spannable = new SpannableString(text);
        // start and end must lie within the text, or setSpan throws.
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(textView, spannable, addLinks(spannable));
    }

    private static boolean addLinks(SpannableString spannable) {
        boolean found = false;
        Matcher matcher = Patterns.WEB_URL.matcher(spannable);
        while (matcher.find()) {
            String url = matcher.group();
            if (!url.contains("://")) {
                url = "http://" + url;
            }
            spannable.setSpan(new HyperLinkSpan(url), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = true;
        }
        return found;
    }

    private static void setText(TextView textView, SpannableString spannable, boolean hasLinks) {
        // Setting null when there are no links also removes a listener left on this view by an
        // earlier call.
        textView.setText(spannable);
        // 只有点在链接上才拦截触摸，其它位置仍交给列表项自己的点击
        textView.setOnTouchListener(hasLinks ? LINK_TOUCH_LISTENER : null);
    }

    /**
     * One static listener serves every TextView; it keeps no per-view state and reads everything
     * from v.
     */
    private static final View.OnTouchListener LINK_TOUCH_LISTENER = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView textView = (TextView) v;
            Layout layout = textView.getLayout();
            if (layout == null || !(textView.getText() instanceof Spanned)) {
                return false;
            }
            // The touch is turned into layout coordinates by removing padding and adding scroll,
            // then the line and the character offset under it are found.
            int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
            int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] links = ((Spanned) textView.getText()).getSpans(offset, offset, ClickableSpan.class);
            if (links.length == 0) {
                // A touch outside any link returns false and falls through to the view's normal
                // handling.
                return false;
            }
            // The link fires only on ACTION_UP, but the method returns true for every event over a
            // link, so the TextView's own click handling never runs for it.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                links[0].onClick(textView);
            }
            return true;
        }
    };
}
