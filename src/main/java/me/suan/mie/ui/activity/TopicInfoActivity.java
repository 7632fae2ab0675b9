/*
 * Shows one topic's details and lets the user favourite or unfavourite it. The topic arrives as a
 * RoarModel intent extra. After view injection, afterInjected reads that model, sets the favourite
 * button from a locally stored topic key, and sends a request whose result fills in the icon,
 * title, description and the list of schools. The favourite and unfavourite requests change the
 * stored key and the button only when the server reports an OK status, and unfavouriting first
 * asks for confirmation in a dialog. Finishing posts an event on the bus, and while the share page
 * is visible the back key dismisses it instead of leaving the screen.
 */
package me.suan.mie.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.squareup.picasso.Picasso;

import java.util.List;

import me.suan.mie.R;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.FavOrUnFavTopicEvent;
import me.suan.mie.io.http.requests.FavTopicRequest;
import me.suan.mie.io.http.requests.GetTopicInfoRequest;
import me.suan.mie.io.http.requests.UnFavTopicRequest;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.model.RoarModel;
import me.suan.mie.ui.mvvm.model.SchoolModel;
import me.suan.mie.ui.widget.TipHolder;
import me.suan.mie.ui.widget.share.ShareHolder;
import me.suan.mie.util.DialogUtil;
import me.suan.mie.util.TextUtil;
import me.suan.mie.util.TipUtil;
import me.suan.mie.util.ViewUtil;
import me.suan.mie.util.helper.SharePreferenceUtil;
import me.garvinor.common.io.http.SpiceCommonListener;

public class TopicInfoActivity extends BaseToolbarActivity{

    /**
     * Set once from the intent in afterInjected, and its id keys every request and the stored
     * favourite flag.
     */
    private RoarModel mRoarModel;
    private MieModel hottestMie;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.layout_topic_info_detail_holder)
    View detailHolderView;

    @InjectView(R.id.layout_topic_info_body)
    ViewGroup body;

    @InjectView(R.id.icon_roar_toolbar_back)
    ImageView backBut;

    @InjectView(R.id.text_roar_toolbar_title)
    TextView titleText;

    @InjectView(R.id.icon_roar_toolbar_share)
    ImageView shareBut;

    @InjectView(R.id.text_item_topic_info)
    TextView topicInfo;

    @InjectView(R.id.text_item_topic_description)
    TextView topicDescription;

    @InjectView(R.id.item_topic_school_list_involved)
    LinearLayout schoolList;

    @InjectView(R.id.img_icon)
    ImageView topicIcon;

    @InjectView(R.id.btn_topic_fav)
    Button favBtn;

    @InjectView(R.id.but_topic_share)
    Button shareBtn;

    /**
     * Hidden only when a topic result with an OK status arrives, so it stays visible after a
     * failure or a bad status.
     */
    @InjectView(R.id.show_loading)
    TextView showLoadingText;

    private TipHolder mTipHolder;
    private ShareHolder mShareHolder;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_topic_info;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    /**
     * Uses the injected views throughout, so it must run only after they are bound.
     */
    @Override
    protected void afterInjected(Bundle savedInstanceState) {
        acceptThemeStyles();
        shareBut.setVisibility(View.GONE);
        mShareHolder = new ShareHolder(this);
        // The cast expects a RoarModel extra, and if the extra is absent, mRoarModel is null and
        // the next line throws on its id.
        mRoarModel = (RoarModel) getIntent().getSerializableExtra(RoarModel.SERIAL_KEY);
        // The button state follows one rule here and in both request handlers: activated with its
        // default text offers to favourite, while not activated with the unfav text means the
        // topic is stored as favourited.
        if (SharePreferenceUtil.containsTopicKey(mRoarModel.id) == true){
            favBtn.setActivated(false);
            favBtn.setText(R.string.topic_unfav);
        }else{
            favBtn.setActivated(true);
        }
        mTipHolder = new TipHolder(this);
        titleText.setText(R.string.topic_info);
        loadData();
        backBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each click re-checks the stored key rather than the button, so the action follows the
        // last request that succeeded.
        favBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharePreferenceUtil.containsTopicKey(mRoarModel.id)){
                    unFavTopic();
                }else{
                    favTopic();
                }
            }
        });
    }

    /**
     * Shares the topic together with hottestMie, which this class never assigns.
     */
    @OnClick (R.id.but_topic_share)
    void topicShare (){
        mShareHolder.shareTopicRichText(mRoarModel, hottestMie);
    }

    @Override
    protected void initTranslucent() {

    }

    // Notify listeners that the favourite state of the topic may have changed.
    @Override
    public void finish(){
        super.finish();
        // The event is built with no arguments, so it names neither the topic nor the direction of
        // the change, and it is posted on every finish, including the toolbar back icon.
        BusProvider.getInstance().post(new FavOrUnFavTopicEvent());
    }

    /**
     * Sends one request by topic id, and on success the topic fields are read from
     * result.content.topic.
     */
    private void loadData(){
        GetTopicInfoRequest request = new GetTopicInfoRequest(mRoarModel.id);
        executeRequest(request, new SpiceCommonListener<SchoolModel.SchoolList.FormResult>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                mTipHolder.showWarningTip(TipUtil.getExceptionContent(spiceException));
            }

            @Override
            public void onRequestSuccess(SchoolModel.SchoolList.FormResult result) {
                if (result.isStatusOK()){
                    setIcon(result.content.topic.iconUrl);
                    setData(result.content.topic.description, result.content.topic.title);
                    showLoadingText.setVisibility(View.GONE);
                    // Rows are only appended and schoolList is never cleared, so a second
                    // successful load would list every school twice.
                    setSchoolList(result.content.topic.areas);
                } else {
                    mTipHolder.showWarningTip(TipUtil.getStatusExceptionContent(result));
                }
            }
        });
    }

    private void unFavTopic(){
        Resources resources = getResources();
        // The unfavourite request is sent only from the confirm button of this dialog, and
        // cancelling sends nothing.
        DialogUtil.showDetailedEnsureDialog(this,resources.getString(R.string.hint),resources.getString(R.string.unfav_topic_ensure),resources.getString(R.string.unfav_topic_ok),resources.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnFavTopicRequest request = new UnFavTopicRequest(mRoarModel.id);
                executeRequest(request, new SpiceCommonListener<UnFavTopicRequest.FormResult>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        spiceException.printStackTrace();
                        mTipHolder.showWarningTip(TipUtil.getExceptionContent(spiceException));
                    }

                    @Override
                    public void onRequestSuccess(UnFavTopicRequest.FormResult result) {
                        if (result.isStatusOK()) {
                            // The local key is removed and the dialog dismissed only after an OK
                            // status, so on a failure or a bad status the dialog stays open and a
                            // warning tip is shown.
                            SharePreferenceUtil.removeTopicKey(mRoarModel.id);
                            favBtn.setText(R.string.topic_fav);
                            favBtn.setActivated(true);
                            Toast.makeText(TopicInfoActivity.this, R.string.unfav_topic_success, Toast.LENGTH_SHORT).show();
                            DialogUtil.dismissEnsureDialog();
                        } else {
                            mTipHolder.showWarningTip(TipUtil.getStatusExceptionContent(result));
                        }
                    }
                });
            }
        });
    }

    /**
     * Unlike unFavTopic, this asks for no confirmation, so a click sends the request at once.
     */
    private void favTopic(){
        FavTopicRequest request = new FavTopicRequest(mRoarModel.id);
        executeRequest(request, new SpiceCommonListener<FavTopicRequest.FormResult>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                spiceException.printStackTrace();
                mTipHolder.showWarningTip(TipUtil.getExceptionContent(spiceException));
            }

            @Override
            public void onRequestSuccess(FavTopicRequest.FormResult result) {
                if (result.isStatusOK()){
                    // Stores true under the topic id, and containsTopicKey then finds it on the
                    // next click or the next launch.
                    SharePreferenceUtil.putTopicKeyBoolean(mRoarModel.id, true);
                    Toast.makeText(TopicInfoActivity.this, R.string.fav_topic_success, Toast.LENGTH_SHORT).show();
                    favBtn.setText(R.string.topic_unfav);
                    favBtn.setActivated(false);
                } else {
                    mTipHolder.showWarningTip(TipUtil.getStatusExceptionContent(result));
                }
            }
        });
    }

    private void setData(String description, String topicTitle){
        topicDescription.setText(description);
        topicInfo.setText(topicTitle);
    }

    /**
     * An empty URL hides the icon view entirely, while a non-empty one is loaded by Picasso
     * without blocking this method.
     */
    private void setIcon(String imgUrl){
        if (TextUtil.isEmptyString(imgUrl) == false){
            Picasso.with(TopicInfoActivity.this).load(imgUrl).into(topicIcon);
        }else{
            topicIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Puts a divider before every school except the first, so three schools A, B and C give A,
     * divider, B, divider, C, which is five child views.
     */
    private void setSchoolList(SchoolModel.SchoolList lists){
        int index = 0;
        for (SchoolModel model:lists){
            if (index != 0){
                TextView dividerView = new TextView(this);
                // The height of 1 is in pixels, which makes a one-pixel line across the full
                // width.
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                dividerView.setLayoutParams(dividerParams);
                // These dividers carry no tag, so they get their style here rather than from the
                // tag search in acceptThemeStyles.
                ThemeManager.updateViewStyle(dividerView, "divider");
                schoolList.addView(dividerView);
            }
            index++;
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            textView.setText(model.name);
            textView.setTextSize(18);
            // The padding is 28 pixels above and below each name, and the text size of 18 is in
            // scaled pixels.
            textView.setPadding(0, 28, 0, 28);
            textView.setTextColor(getResources().getColor(R.color.gray_8b));
            schoolList.addView(textView);
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag = false;
        if(keyCode == KeyEvent.KEYCODE_BACK && mShareHolder.isSharePageVisible()) {
            mShareHolder.dismissShare();
            flag = true;
        } else {
            flag = super.onKeyUp(keyCode, event);
        }
        return flag;
    }

    @Override
    public boolean acceptThemeStyles() {
        // After the base styles, restyles the fixed views by named style, then every view under
        // body tagged with the divider tag string.
        super.acceptThemeStyles();
        ThemeManager.updateViewStyle(detailHolderView, "li");
        ThemeManager.updateViewStyle(body, "panel");
        ThemeManager.updateViewStyle(favBtn, "topic_info_fav_btn");
        ThemeManager.updateViewStyle(shareBtn, "btn_default");

        List<View> dividers = ViewUtil.getViewsByTag(body, getResources().getString(R.string.tag_divider));
        for (View view : dividers) {
            ThemeManager.updateViewStyle(view, "divider");
        }
        // Always returns true once every style call has been made.
        return true;
    }
}
