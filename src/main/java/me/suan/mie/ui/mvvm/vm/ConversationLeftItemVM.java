/*
 * Thin view model that places a conversation entry in a left-side row view; all binding comes from
 * AbsConversationItemVM.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.view.ViewGroup;

import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.view.AbsConversationItemVM;
import me.suan.mie.ui.mvvm.view.ConversationLeftItemVIEW;

/**
 * Conversation item in left side.
 */
public class ConversationLeftItemVM extends AbsConversationItemVM<ConversationLeftItemVIEW> {

	/**
	 * Only the view class is chosen here; the shared base does the rest.
	 */
	public ConversationLeftItemVM(ViewGroup container, Context context, SUICallback uiCallback) {
		super(new ConversationLeftItemVIEW(context, container), context, uiCallback);
	}

}
