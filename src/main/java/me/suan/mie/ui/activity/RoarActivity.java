/*
 * Shows one list screen for a model that RoarUtil reads for this activity. The model sets the
 * toolbar title and whether the share and new-post buttons show. The list itself lives in a
 * RoarFragment placed in the holder layout. The fragment's loaded callback sets
 * roarFragmentCreated, and until then acceptThemeStyles themes only the activity and not the
 * fragment. Back first closes the lazily made photo viewer if it is showing, and posting is gated
 * on the stored rule agreement.
 */
package me.suan.mie.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import me.suan.mie.R;
import me.suan.mie.ui.fragment.RoarFragment;
import me.suan.mie.ui.mvvm.model.RoarModel;
import me.suan.mie.ui.widget.PhotoViewer;
import me.suan.mie.util.RoarUtil;
import me.suan.mie.util.config.LocalConfigUtil;

/**
 * 一个话题、别校或"我的"列表的 mie 列表页，列表由 RoarFragment 承载
 */
public class RoarActivity extends BaseToolbarActivity {

    @InjectView(R.id.text_roar_toolbar_title) TextView titleText;
    @InjectView(R.id.icon_roar_toolbar_share) View shareBut;
    @InjectView(R.id.btn_roar_new_post) View newPostBut;

    protected RoarModel roarModel;
    protected RoarFragment roarFragment;

    /**
     * Stays false until the fragment's loaded callback runs; acceptThemeStyles reads it so the
     * fragment's list is never themed before it exists.
     */
    private boolean roarFragmentCreated = false;

    /**
     * Made on first use by getPicViewer; null means no viewer was ever made, which onBackPressed
     * relies on.
     */
    private PhotoViewer picViewer;

    @Override
    protected void afterInjected(Bundle savedInstanceState) {
        roarModel = RoarUtil.getData(this);

        titleText.setText(roarModel.title);
        // Share follows the canShare() check while posting follows the plain canPost field; a
        // hidden button takes no layout space (GONE).
        shareBut.setVisibility(roarModel.canShare() ? View.VISIBLE : View.GONE);
        newPostBut.setVisibility(roarModel.canPost ? View.VISIBLE : View.GONE);

        roarFragment = RoarFragment.getInstance(roarModel);
        // Registered before the transaction is committed, so the callback is in place before the
        // fragment is attached.
        roarFragment.setOnMieListLoadedCallback(new Runnable() {
            @Override
            public void run() {
                onRoarFragmentCreated();
            }
        });
        // replace swaps out whatever fragment the holder already holds, leaving this one as its
        // only fragment.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layout_roar_fragment_holder, roarFragment)
                .commit();
    }

    /**
     * RoarFragment 的列表建好之后调用，此后才能给它套主题
     */
    protected void onRoarFragmentCreated() {
        roarFragmentCreated = true;
        acceptThemeStyles();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_roar;
    }

    @OnClick(R.id.icon_roar_toolbar_back)
    void goBack() {
        finish();
    }

    @OnClick(R.id.icon_roar_toolbar_share)
    void showTopicInfo() {
        Intent intent = new Intent(this, TopicInfoActivity.class);
        intent.putExtra(RoarModel.SERIAL_KEY, roarModel);
        startActivity(intent);
    }

    @OnClick(R.id.btn_roar_new_post)
    void postNewMie() {
        // Until LocalConfigUtil reports agreement, each tap leads to RuleActivity and the post
        // screen is not opened.
        if (LocalConfigUtil.getAgreeRule()) {
            Intent intent = new Intent(this, PostMieActivity.class);
            // Topic id, title and type go along so the post screen targets this list's topic.
            intent.putExtra(PostMieActivity.KEY_TOPIC_ID, roarModel.id);
            intent.putExtra(PostMieActivity.KEY_TOPIC_TITLE, roarModel.title);
            intent.putExtra(PostMieActivity.KEY_TOPIC_TYPE, roarModel.topicType);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, RuleActivity.class));
        }
    }

    public PhotoViewer getPicViewer() {
        if (picViewer == null) {
            picViewer = new PhotoViewer(this);
        }
        return picViewer;
    }

    @Override
    public void onBackPressed() {
        // While the viewer is visible, back only hides it and the activity stays; otherwise
        // default back handling runs.
        if (picViewer != null && picViewer.isVisible()) {
            picViewer.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean acceptThemeStyles() {
        // The activity's own views are themed first; the result of super is ignored and true is
        // always returned.
        super.acceptThemeStyles();
        if (roarFragmentCreated) {
            roarFragment.acceptThemeStyles();
        }
        return true;
    }
}
