/*
 * View model for an empty placeholder row bound to a BaseRichModel, with no idle reload work.
 */
package me.suan.mie.ui.mvvm.vm;

import android.content.Context;
import android.view.ViewGroup;

import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.BaseRichModel;
import me.suan.mie.ui.mvvm.view.EmptyMieItemVIEW;

public class EmptyMieItemVM extends SVM<EmptyMieItemVIEW, BaseRichModel>{

	/**
	 * Takes the context before the container, unlike the other view models here.
	 */
	public EmptyMieItemVM(Context context, ViewGroup container, SUICallback uiCallback) {
		super(new EmptyMieItemVIEW(context, container), context, uiCallback);
	}

	@Override
	public void idleReload() {

	}
}
