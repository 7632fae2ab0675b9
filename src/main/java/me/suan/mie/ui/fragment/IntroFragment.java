/*
 * Shows one intro page with a background image and, on the last page only, an enter button.
 * Clicking it clears the first-launch flag, then finishes the host activity after a short delay.
 * If location is not ready, it first shows a dialog whose listener starts locating before
 * finishing. init must run before afterInjected, which reads both stored values.
 */
package me.suan.mie.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import me.suan.mie.R;
import me.suan.mie.location.LocationManager;
import me.suan.mie.ui.activity.IntroActivity;
import me.suan.mie.util.DialogUtil;
import me.suan.mie.util.config.LocalConfigUtil;
import me.suan.mie.util.helper.ViewEventHelper;
import me.garvinor.common.ui.fragment.AbstractBaseFragment;

public class IntroFragment extends AbstractBaseFragment {

    @InjectView(R.id.but_enter)
    TextView enterBut;

    @InjectView(R.id.intro_bg)
    ImageView bgImg;

    private int backgroundId;
    private int pageNumber;

    /**
     * The stored values take effect only when the view is injected, so calling this afterwards
     * does not change an already built page.
     */
    public void init(int backgroundId, int pageNumber) {
        this.backgroundId = backgroundId;
        this.pageNumber = pageNumber;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_intro;
    }

    @Override
    public void afterInjected(View contentView, Bundle savedInstanceState) {
        bgImg.setImageResource(backgroundId);
        // The button is visible only when pageNumber equals PAGE_COUNT, e.g. page 3 of 3; every
        // other page hides it with GONE, so it takes no space.
        enterBut.setVisibility(pageNumber == IntroActivity.PAGE_COUNT ? View.VISIBLE : View.GONE);
        ViewEventHelper.changeAlphaWhenPressed(enterBut, 0.75f);
        enterBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before the location check, so it is cleared on either branch
                // below.
                if (LocalConfigUtil.isFirstLaunch()) {
                    LocalConfigUtil.setFirstLaunch(false);
                }
                if (LocationManager.isReady()) {
                    enterMieMie();
                } else {
                    // The passed listener dismisses the dialog, starts locating, then leaves
                    // without waiting for a location fix.
                    DialogUtil.showDetailedEnsureDialog(getActivity(), getString(R.string.hint), getString(R.string.intro_dialog_need_location), "愿意", "不愿意", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.dismissEnsureDialog();
                            LocationManager.getInstance(getActivity().getApplicationContext()).startLocating();
                            enterMieMie();
                        }
                    });
                }
            }
        });
    }

    private void enterMieMie() {
        // getActivity() is read only when the runnable runs, 200 ms after posting, not at click
        // time.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().finish();
            }
        }, 200);
    }

    /**
     * Both loading hooks are empty, so the page loads nothing beyond its layout and images.
     */
    @Override
    protected void onPrepareLoading() {

    }

    @Override
    protected void onStartLoading() {

    }
}
