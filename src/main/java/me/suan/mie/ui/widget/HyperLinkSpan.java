/*
 * Clickable text span drawn underlined in a resource color; a tap starts the activity from the
 * browser intent built for its URL.
 */
package me.suan.mie.ui.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import me.suan.mie.R;
import me.suan.mie.component.MieMieApplication;
import me.suan.mie.util.BrowserUtil;

public class HyperLinkSpan extends ClickableSpan {

	/**
	 * Stays -1 until the first constructor loads the color, then all spans share it.
	 */
	private static int textColor = -1;

	private final String url;

	public HyperLinkSpan(String url) {
		this.url = url;
		if (textColor == -1) {
			textColor = MieMieApplication.getAppContext().getResources()
					.getColor(R.color.fade_red);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(textColor);
		ds.setUnderlineText(false);
		ds.setUnderlineText(true);
	}

	public String getUrl() {
		return url;
	}

	@Override
	public void onClick(View widget) {
		// The tapped view's context both builds and launches the intent.
		widget.getContext().startActivity(
				BrowserUtil.getLocalBrowserIntent(widget.getContext(), url));
	}
}
