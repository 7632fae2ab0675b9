/*
 * Thin view model that places a conversation entry in a right-side row view; all binding comes
 * from AbsConversationItemVM.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.view.ViewGroup;

import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.view.AbsConversationItemVM;
import me.suan.mie.ui.mvvm.view.ConversationRightItemVIEW;

/**
 * Conversation item in right side.
 */
public class ConversationRightItemVM extends AbsConversationItemVM<ConversationRightItemVIEW> {

	/**
	 * Only the view class is chosen here; the shared base does the rest.
	 */
	public ConversationRightItemVM(ViewGroup container, Context context, SUICallback uiCallback) {
		super(new ConversationRightItemVIEW(context, container), context, uiCallback);
	}

}
