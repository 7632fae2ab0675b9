/*
 * Pull-to-refresh header that adds nothing of its own; it only forwards the context to
 * DefaultPTRHeader.
 */
package me.suan.mie.ui.widget;

import android.content.Context;

import me.garvinor.ptrlistview.header.DefaultPTRHeader;

/**
 * 列表下拉刷新的头部：箭头随下拉转向，松手后转圈
 */
public class MiePTRHeader extends DefaultPTRHeader {

    public MiePTRHeader(Context context) {
        super(context);
    }
}
