/*
 * View model for the hint row in a conversation list; it binds a CommentModel through SVM using
 * its own ConversationHintItemVIEW.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.view.ViewGroup;

import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.CommentModel;
import me.suan.mie.ui.mvvm.view.ConversationHintItemVIEW;

public class ConversationHintVM extends SVM<ConversationHintItemVIEW, CommentModel> {

	/**
	 * Builds the hint view inside the given container.
	 */
	public ConversationHintVM(ViewGroup container, Context context, SUICallback callback) {
		super(new ConversationHintItemVIEW(context, container), context, callback);
	}

	@Override
	public void idleReload() {
		// do nothing.
	}
}
