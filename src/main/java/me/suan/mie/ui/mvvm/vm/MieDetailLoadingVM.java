/*
 * Placeholder row for the comment list that starts its loading animation each time it is bound.
 * The model is only passed to the base bind. idleReload does nothing.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.view.ViewGroup;

import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.CommentModel;
import me.suan.mie.ui.mvvm.view.MieDetailLoadingItemVIEW;

public class MieDetailLoadingVM extends SVM<MieDetailLoadingItemVIEW, CommentModel> {
	public MieDetailLoadingVM(ViewGroup container, Context context, SUICallback uiCallback) {
		super(new MieDetailLoadingItemVIEW(context, container), context, uiCallback);
	}

	@Override
	public void bind(int index, CommentModel model, int scrollState, float scrollSpeed) {
		super.bind(index, model, scrollState, scrollSpeed);
		// This runs on every bind, so a recycled placeholder starts animating again when it comes
		// back into view.
		getItemView().startCircling();
	}

	@Override
	public void idleReload() {
		
	}
}
