/*
 * Drives a slide-up share page and the ShareSDK one-key share panel. Text posts are drawn into a
 * styled preview whose color and template the user picks, or that a long press re-rolls. Image
 * posts skip the editor. Either kind is rendered to a bitmap, saved as a PNG off the main thread,
 * then handed to OnekeyShare. Other entry points share an invite, a post link, a topic or any URL
 * straight through OnekeyShare, each with a ShareContentCustomizeCallback that rewrites title,
 * text and URL per platform. A constructor must inflate the page before any show or share call,
 * and showOKSSharePanel needs the context to be a BaseMieMieActivity.
 */
package me.suan.mie.ui.widget.share;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.suan.mie.R;
import me.suan.mie.component.MieMieApplication;
import me.suan.mie.data.event.log.EventLogUtil;
import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.theme.Themeable;
import me.suan.mie.ui.activity.BaseMieMieActivity;
import me.suan.mie.ui.adapter.listview.ShareImgListAdapter;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.model.RoarModel;
import me.suan.mie.ui.mvvm.model.ShareEmojiRowModel;
import me.suan.mie.ui.mvvm.model.ShareImageModel;
import me.suan.mie.ui.mvvm.vm.ShareEmojiRowVM;
import me.suan.mie.ui.widget.ProcessingCover;
import me.suan.mie.util.DialogUtil;
import me.suan.mie.util.ShareUtil;
import me.suan.mie.util.helper.FileHelper;
import me.garvinor.common.util.helper.SystemHelper;

/**
 * Implements Themeable so the theme manager can restyle the toolbar; only the Activity constructor
 * applies the styles at creation.
 */
public class ShareHolder implements Themeable {

	/**
	 * Landing page used as the title URL and link by the invite share; the Weibo invite text
	 * embeds the address inline rather than reading this constant.
	 */
	public static final String SETTING_SHARE_URL = "http://share-home.example";

	/**
	 * Length in milliseconds of both the slide-in and the slide-out translation animations.
	 */
	private static final long SHOW_DURATION = 500;

	public ShareImgListAdapter adapter;

	public ListView imgPicList;

	public TextView titleText;

	public LinearLayout colorHolder;

	private FrameLayout imagePreviewView;

	private ViewGroup toolbar;

	private ProcessingCover processingCover;

	private View shareEnsureButton;

	private View shareCancelButton;

	// 是否在显示分享页
	private boolean sharePageVisible = false;

	/**
	 * Palette built lazily by randomStyle through initColor; it stays null until the first text
	 * share, and its positions match the swatch views in colorHolder one to one.
	 */
	private List<Integer> colorList;

	/**
	 * Template list, null until randomStyle loads it; the current pick is tracked by the selected
	 * flag on each model.
	 */
	private List<ShareImageModel> imageModelList;

	/**
	 * Template re-applied by each showShare; it is assigned only in randomStyle, to the first
	 * template, when the list is first loaded.
	 */
	private ShareImageModel selectedImageModel;

	/**
	 * Preview renderer for the current share: a ShareTextDrawable for text posts or a
	 * ShareImgDrawable for image posts; refreshImage dereferences it without a null check.
	 */
	private AbstractShareDrawable mShareDrawable;

	/**
	 * Style object mutated in place by selectColor and selectImageModel and pushed to the drawable
	 * by refreshImage.
	 */
	private ShareUtil.ShareStyle currentStyle = ShareUtil.ShareStyle.BLUE;

	/**
	 * Position in colorList chosen by randomStyle; -1 means none yet, which makes showShare skip
	 * re-selecting a color.
	 */
	private int colorIndex = -1;

	private Context mContext;

	ViewStub shareStub;

	/**
	 * True while the editor shows a text post; the ensure button then requires a drawable before
	 * it opens the panel.
	 */
	private boolean sharingTextMie;

	private RelativeLayout rootLayout;

	/**
	 * Post whose text and link the bitmap share panel uses; only shareMieAsImage assigns it.
	 */
	private MieModel mieModel;

	private ImageView imageHolder;

	/**
	 * Inflates the share stub found in the activity layout, so that layout must contain a ViewStub
	 * with id stub_share. After inflation the stub leaves the hierarchy, so a second holder on the
	 * same layout finds no stub.
	 */
	public ShareHolder(Activity activity) {
		mContext = activity;
		shareStub = (ViewStub) activity.findViewById(R.id.stub_share);
		if (rootLayout == null) {
			rootLayout = (RelativeLayout)shareStub.inflate();
		}
		init();
		acceptThemeStyles();
	}

	/**
	 * Variant for an already inflated content view, with the same stub lookup and setup but
	 * without applying theme styles.
	 */
	public ShareHolder(View contentView) {
		mContext = contentView.getContext();
		shareStub = (ViewStub) contentView.findViewById(R.id.stub_share);
		if (rootLayout == null) {
			rootLayout = (RelativeLayout)shareStub.inflate();
		}
		init();
	}

	/**
	 * findView must run first because ProcessingCover wraps a view looked up inside rootLayout;
	 * the SDK is initialised here and again before every share call.
	 */
	private void init() {
		findView();
		processingCover = new ProcessingCover(
				(LinearLayout) rootLayout.findViewById(R.id.processing_cover));
		initShareSDK();
	}

	private void initShareSDK() {
		ShareSDK.initSDK(mContext);
	}

	/**
	 * Looks up every child of the inflated page and wires its listeners. The page starts
	 * INVISIBLE, so nothing shows until showShare.
	 */
	private void findView() {
		if (rootLayout != null) {
			rootLayout.setVisibility(View.INVISIBLE);
			imgPicList = (ListView) rootLayout
					.findViewById(R.id.list_share_pic);
			colorHolder = (LinearLayout) rootLayout
					.findViewById(R.id.layout_color_holder);
			imagePreviewView = (FrameLayout) rootLayout
					.findViewById(R.id.share_img_preview);
			adapter = new ShareImgListAdapter(mContext);
			adapter.setUICallback(callback);
			imgPicList.setAdapter(adapter);
			toolbar = (ViewGroup) rootLayout
					.findViewById(R.id.toolbar_pic_share);
			imageHolder = (ImageView) rootLayout
					.findViewById(R.id.image_share_holder);
			shareEnsureButton = rootLayout
					.findViewById(R.id.icon_share_toolbar_ensure);
			shareCancelButton = rootLayout
					.findViewById(R.id.icon_share_toolbar_cancel);
			titleText = (TextView) rootLayout
					.findViewById(R.id.text_share_toolbar_title);
			titleText.setText(mContext.getString(R.string.share_holder_title));
			shareCancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissShare();
				}
			});
			// A long press re-rolls the color position and applies it. Templates load only on the
			// first roll, so the chosen template is kept.
			imageHolder.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (mShareDrawable != null) {
						randomStyle();
						selectColor(colorIndex);
					}
					return true;
				}
			});
			// Both branches open the panel and dismiss the page once the PNG is saved; for a text
			// post the panel opens only when a drawable exists.
			shareEnsureButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (sharingTextMie) {
						if (mShareDrawable != null)
							showOKSSharePanel(new Runnable() {
								@Override
								public void run() {
									dismissShare();
								}
							});
					} else {
						showOKSSharePanel(new Runnable() {
							@Override
							public void run() {
								dismissShare();
							}
						});
					}
				}
			});
		}
	}

	/**
	 * Adapter callback; only template taps are handled, and the three notification hooks do
	 * nothing.
	 */
	private ShareEmojiRowVM.ShareImgPicCallback callback = new ShareEmojiRowVM.ShareImgPicCallback() {
		@Override
		public void onImagePic(ShareImageModel model) {
			selectImageModel(model);
		}

		@Override
		public void notifyUIChange() {
		}

		@Override
		public void notifyException(Exception e) {
		}

		@Override
		public void notifyErrorDescription(BaseFormResult baseFormResult) {
		}
	};

	/**
	 * Marks the tapped template by reference identity, so model must be one of the instances in
	 * imageModelList, which must already be loaded. The method then copies the content and header
	 * ids into the shared style, redraws the preview and refreshes the rows so the highlight
	 * moves.
	 */
	private void selectImageModel(ShareImageModel model) {
		for (int i = 0; i < imageModelList.size(); i++) {
			ShareImageModel currentModel = imageModelList.get(i);
			if (model == currentModel) {
				currentModel.selected = true;
			} else {
				currentModel.selected = false;
			}
		}
		currentStyle.contentId = model.contentId;
		currentStyle.headerId = model.headerId;
		refreshImage();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Loads the seven palette colors and builds one swatch per color; old swatches are cleared
	 * first, so repeated calls do not duplicate them.
	 */
	private void initColor() {
		colorList = mockupColor();
		colorHolder.removeAllViews();
		for (int i = 0; i < colorList.size(); i++) {
			addColorItem(i);
		}
	}

	// 添加颜色到Holder里面
	private void addColorItem(final int index) {
		// Each swatch uses the color as its background, with the indicator icon drawn inside the
		// padding, a square size and equal margins taken from dimension resources; the click
		// captures index, so the swatch stays matched to colorList.
		final int color = colorList.get(index);
		final ImageView imageView = new ImageView(mContext);
		final int itemSize = mContext.getResources().getDimensionPixelSize(
				R.dimen.share_color_item_size);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				itemSize, itemSize);
		imageView.setLayoutParams(layoutParams);
		imageView.setBackground(new ColorDrawable(color));
		imageView.setImageResource(R.drawable.icon_color_select_indicator);
		final int margin = mContext.getResources().getDimensionPixelSize(
				R.dimen.share_color_item_margin);
		layoutParams.leftMargin = margin;
		layoutParams.topMargin = margin;
		layoutParams.rightMargin = margin;
		layoutParams.bottomMargin = margin;
		final int padding = mContext.getResources().getDimensionPixelSize(
				R.dimen.share_color_indicator_padding);
		imageView.setPadding(padding, padding, padding, padding);
		imageView.setLayoutParams(layoutParams);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectColor(index);
			}
		});
		colorHolder.addView(imageView, layoutParams);
	}

	/**
	 * index must lie between 0 and colorList.size()-1, because colorList.get(index) is unguarded;
	 * the child-count check only protects the highlight loop when there are fewer swatches than
	 * colors. Example: index 2 with seven swatches selects the third swatch, deselects the other
	 * six and sets that color on the style.
	 */
	private void selectColor(int index) {
		for (int i = 0; i < colorList.size(); i++) {
			if (colorHolder.getChildCount() > i) {
				if (i == index) {
					colorHolder.getChildAt(i).setSelected(true);
				} else {
					colorHolder.getChildAt(i).setSelected(false);
				}
			}
		}
		currentStyle.color = colorList.get(index);
		refreshImage();
	}

	/**
	 * Pushes the current style into the drawable, sets the drawable on the ImageView again and
	 * forces a redraw; callers must have set mShareDrawable first.
	 */
	private void refreshImage() {
		mShareDrawable.setStyle(currentStyle);
		imageHolder.setImageDrawable(mShareDrawable);
		imageHolder.invalidate();
	}

	/**
	 * Groups templates into rows of three for the adapter. With 13 templates the loop emits full
	 * rows after items 3, 6, 9 and 12, and the one leftover template becomes a fifth row after the
	 * loop.
	 */
	private void initImgData() {
		imageModelList = mockupImage();
		List<ShareImageModel> currentRow = new ArrayList<>();
		List<ShareEmojiRowModel> imageRowModels = new ArrayList<>();
		for (int i = 0; i < imageModelList.size(); i++) {
			ShareImageModel model = imageModelList.get(i);
			currentRow.add(model);
			// three images per row
			if (currentRow.size() == 3) {
				imageRowModels.add(new ShareEmojiRowModel(currentRow));
				currentRow.clear();
			}
		}
		if (currentRow.size() > 0) {
			imageRowModels.add(new ShareEmojiRowModel(currentRow));
		}
		adapter.setData(imageRowModels);
	}

	/**
	 * Slides the page down by its measured height over SHOW_DURATION and sets it to GONE when the
	 * animation ends; the visibility flag is cleared at once, before the slide finishes.
	 */
	public void dismissShare() {
		ObjectAnimator animator = ObjectAnimator
				.ofFloat(rootLayout, "translationY",
						new float[] { 0, rootLayout.getMeasuredHeight() })
				.setDuration(SHOW_DURATION);
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				rootLayout.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		animator.start();
		sharePageVisible = false;
	}

	/**
	 * Makes the page visible and re-applies the remembered color and template before it appears.
	 * With animation the page slides up from its measured height to zero; before the first layout
	 * pass the measured height is 0, so the slide covers no distance. Without animation the offset
	 * is reset directly, which undoes an earlier dismiss.
	 */
	public void showShare(boolean useAnimate) {
		EventLogUtil.log("click_share_button", "fuck", true);

		rootLayout.setVisibility(View.VISIBLE);
		if (colorIndex != -1) {
			selectColor(colorIndex);
		}
		if (selectedImageModel != null) {
			selectImageModel(selectedImageModel);
		}
		if (useAnimate) {
			ObjectAnimator animator = ObjectAnimator
					.ofFloat(rootLayout, "translationY",
							new float[] { rootLayout.getMeasuredHeight(), 0 })
					.setDuration(SHOW_DURATION);
			animator.start();
		} else {
			rootLayout.setTranslationY(0);
		}
		sharePageVisible = true;
	}

	/**
	 * Builds thirteen templates, each pairing the content, header and thumbnail drawables that
	 * share one number.
	 */
	private List<ShareImageModel> mockupImage() {
		List<ShareImageModel> result = new ArrayList<>();
		result.add(new ShareImageModel(R.drawable.share_content_1,
				R.drawable.share_header_1, R.drawable.share_thumbnail_1));
		result.add(new ShareImageModel(R.drawable.share_content_2,
				R.drawable.share_header_2, R.drawable.share_thumbnail_2));
		result.add(new ShareImageModel(R.drawable.share_content_3,
				R.drawable.share_header_3, R.drawable.share_thumbnail_3));
		result.add(new ShareImageModel(R.drawable.share_content_4,
				R.drawable.share_header_4, R.drawable.share_thumbnail_4));
		result.add(new ShareImageModel(R.drawable.share_content_5,
				R.drawable.share_header_5, R.drawable.share_thumbnail_5));
		result.add(new ShareImageModel(R.drawable.share_content_6,
				R.drawable.share_header_6, R.drawable.share_thumbnail_6));
		result.add(new ShareImageModel(R.drawable.share_content_7,
				R.drawable.share_header_7, R.drawable.share_thumbnail_7));
		result.add(new ShareImageModel(R.drawable.share_content_8,
				R.drawable.share_header_8, R.drawable.share_thumbnail_8));
		result.add(new ShareImageModel(R.drawable.share_content_9,
				R.drawable.share_header_9, R.drawable.share_thumbnail_9));
		result.add(new ShareImageModel(R.drawable.share_content_10,
				R.drawable.share_header_10, R.drawable.share_thumbnail_10));
		result.add(new ShareImageModel(R.drawable.share_content_11,
				R.drawable.share_header_11, R.drawable.share_thumbnail_11));
		result.add(new ShareImageModel(R.drawable.share_content_12,
				R.drawable.share_header_12, R.drawable.share_thumbnail_12));
		result.add(new ShareImageModel(R.drawable.share_content_13,
				R.drawable.share_header_13, R.drawable.share_thumbnail_13));
		return result;
	}

	/**
	 * Fixed palette of seven colors parsed from hex strings; order matters, because swatch
	 * positions and colorIndex refer to places in this list.
	 */
	private List<Integer> mockupColor() {
		List<Integer> colorList = new ArrayList<>();
		colorList.add(Color.parseColor("#f6683d"));
		colorList.add(Color.parseColor("#e25a78"));
		colorList.add(Color.parseColor("#ff7878"));
		colorList.add(Color.parseColor("#ff6458"));
		colorList.add(Color.parseColor("#a662b4"));
		colorList.add(Color.parseColor("#92DAFC"));
		colorList.add(Color.parseColor("#5185BB"));
		return colorList;
	}

	/**
	 * Reflects the last show or dismiss call, not the state of the animation.
	 */
	public boolean isSharePageVisible() {
		return sharePageVisible;
	}

	/**
	 * Opens the panel for an invite with fixed text and link; the customize callback then sets the
	 * title, text and image for each platform.
	 */
	public void shareWithFriend() {
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		oks.setTitleUrl(SETTING_SHARE_URL);
		oks.setText("咪咪是一款有爱的校内社区。没有注册，没有头像，没有昵称，你便能够与同校同学没有负担地讨论任何你感兴趣的话题。");
		oks.setSilent(true);
		oks.setShareContentCustomizeCallback(new ShareWithFriendCustomize());
		oks.show(mContext);
	}

	/**
	 * Shares a post as a link card. The icon arrives through the callback, so the panel is built
	 * only once the bitmap is ready and saved as shareIcon.png; if saving returns null, the panel
	 * opens without an image path.
	 */
	public void shareMieAsWeb(final MieModel model) {
		ShareSDK.initSDK(mContext);
		ShareUtil.getMieShareImageIcon(mContext, model,
				new ShareUtil.GetShareImageCallback() {
					@Override
					public void run(Bitmap bitmap) {
						Uri contentUri = FileHelper
								.saveImageToPNGFile(bitmap,
										"shareIcon.png");
						OnekeyShare oks = new OnekeyShare();
						oks.setTitleUrl(ShareUtil.getMieShareUrl(model));
						oks.setText(ShareUtil.getMieWeiboShareContent(model));
						oks.setSilent(true);
						if (contentUri != null) {
							oks.setImagePath(contentUri.getPath());
						}
						oks.setShareContentCustomizeCallback(new MieRichTextCustomize(
								model));
						oks.show(mContext);
					}
				});
	}

	/**
	 * Same link-card flow, but with the default icon saved synchronously under the same
	 * shareIcon.png name the other link shares use.
	 */
	public void shareUrl(String url, String title, String content) {
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		oks.setTitleUrl(url);
		oks.setText(content);
		oks.setSilent(true);
		Uri contentUri = FileHelper.saveImageToPNGFile(
				ShareUtil.getDefaultShareImageIcon(), "shareIcon.png");
		if (contentUri != null) {
			oks.setImagePath(contentUri.getPath());
		}
		oks.setShareContentCustomizeCallback(new URLCustomize(url, title,
				content));
		oks.show(mContext);
	}

	/**
	 * Shares a topic: the URL and title come from the topic and the default text from its hottest
	 * post; the customize callback then builds the Weibo text from both.
	 */
	public void shareTopicRichText(RoarModel model, MieModel hottestMie) {
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		oks.setTitleUrl(ShareUtil.getTopicShareUrl(model));
		oks.setText(ShareUtil.getTopicShareContent(hottestMie));
		oks.setTitle(ShareUtil.getTopicWechatMomentTitle(model));
		oks.setSilent(true);
		Uri contentUri = FileHelper.saveImageToPNGFile(
				ShareUtil.getDefaultShareImageIcon(), "shareIcon.png");
		if (contentUri != null) {
			oks.setImagePath(contentUri.getPath());
		}
		oks.setShareContentCustomizeCallback(new TopicRichTextCustomize(model, hottestMie));
		oks.show(mContext);
	}

	/**
	 * Picks a path from the post. With no imageUrl it opens the editor for a text card; with an
	 * imageUrl but no loaded bitmap it only shows a hint dialog; otherwise it renders the image
	 * card and opens the panel without showing the editor. A null model does nothing.
	 */
	public void shareMieAsImage(MieModel mMieModel, Bitmap mieImage) {
		if (mMieModel != null) {
			mieModel = mMieModel;
			// On the text path the editor controls show on a white page and the drawable is sized
			// to the screen width. If setShareMie returns false the page is never shown, though
			// the drawable and flags have already been replaced.
			if (TextUtils.isEmpty(mMieModel.imageUrl)) {
				sharingTextMie = true;
				imagePreviewView.setVisibility(View.INVISIBLE);
				mShareDrawable = new ShareTextDrawable(mContext,
						SystemHelper.getScreenWidth());
				colorHolder.setVisibility(View.VISIBLE);
				imgPicList.setVisibility(View.VISIBLE);
				toolbar.setVisibility(View.VISIBLE);
				rootLayout.setBackgroundColor(Color.WHITE);
				boolean success = mShareDrawable.setShareMie(mMieModel);
				if (success) {
					imageHolder.invalidate();
					// randomStyle must run before showShare so that colorIndex and the templates
					// exist; showShare then applies them, which first draws the preview.
					randomStyle();
					showShare(true);
				}
			} else if (mieImage == null) {
				Resources resources = mContext.getResources();
				DialogUtil.showMessageDialog(mContext,
						resources.getString(R.string.hint), mContext.getString(
								R.string.share_mie_to_img_photo_not_ready), null);
			} else {
				// On the image path the editor controls and the preview frame are hidden and the
				// page is transparent.
				sharingTextMie = false;
				mShareDrawable = new ShareImgDrawable(mMieModel, imagePreviewView, mieImage);
				imagePreviewView.setVisibility(View.INVISIBLE);
				toolbar.setVisibility(View.INVISIBLE);
				imgPicList.setVisibility(View.INVISIBLE);
				colorHolder.setVisibility(View.INVISIBLE);
				rootLayout.setBackgroundColor(Color.TRANSPARENT);

				showShare(false);

				// The panel opens 30 ms later through a Handler on the calling thread's looper,
				// after the page is visible; once the PNG is saved, the page is dismissed.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						showOKSSharePanel(new Runnable() {
							@Override
							public void run() {
								dismissShare();
							}
						});
					}
				}, 30);
			}
		}
	}

	/**
	 * Loads the palette and templates on first use, then picks a random color. Math.random() lies
	 * in [0,1), so with seven colors 0.5 gives 3.5, which truncates to position 3, and the result
	 * never reaches 7. The template list loads only when it is empty, which is also the only time
	 * the selection resets to the first template.
	 */
	private void randomStyle() {
		if (colorList == null) {
			initColor();
		}
		colorIndex = (int) (Math.random() * colorList.size());
		if (imageModelList == null || imageModelList.size() == 0) {
			initImgData();
			selectedImageModel = imageModelList.get(0);
		}
	}

	/**
	 * Renders the current drawable to a bitmap on the calling thread and saves it as a PNG in an
	 * AsyncTask. Back on the main thread, it restores the activity background, runs callback and
	 * opens the panel with the saved image and with mieModel's text and link. The cast throws
	 * unless the context is a BaseMieMieActivity.
	 */
	private void showOKSSharePanel(final Runnable callback) {
		processingCover.show();
		final BaseMieMieActivity activity = (BaseMieMieActivity) mContext;
		activity.setBackgroundColor(Color.BLACK);
		Bitmap content = mShareDrawable.generateBitmap();
		if (content != null) {
			AsyncTask<Bitmap, Object, Object> task = new AsyncTask<Bitmap, Object, Object>() {
				// Written in doInBackground and read in onPostExecute, which AsyncTask runs
				// afterwards; null if saving failed, in which case the panel opens without an
				// image.
				Uri contentUri;
				@Override
				protected Object doInBackground(Bitmap... params) {
					Bitmap content = params[0];
					String shareFileName = "MieMie-share-img";
					contentUri = FileHelper.saveImageToPNGFile(content,
							shareFileName);
					// The bitmap is recycled once it is saved, so the drawable's generated bitmap
					// must not be drawn again.
					content.recycle();
					return null;
				}
				@Override
				protected void onPostExecute(Object o) {
					processingCover.hide();
					activity.setBackgroundColor(activity.getResources()
							.getColor(R.color.base_red));
					if (callback != null) {
						callback.run();
					}
					ShareSDK.initSDK(mContext);
					OnekeyShare oks = new OnekeyShare();
					oks.setText(ShareUtil.getMieWeiboShareContent(mieModel));
					if (contentUri != null) {
						oks.setImagePath(contentUri.getPath());
					}
					oks.setTitleUrl(ShareUtil.getMieShareUrl(mieModel));
					oks.setSilent(true);
					oks.setTheme(OnekeyShareTheme.CLASSIC);
					oks.setShareContentCustomizeCallback(new ImageShareContentCustomize(
							mieModel));
					oks.show(mContext);
				}
			};
			task.execute(content);
		} else {
			// When no bitmap is produced, the cover is hidden and the background restored without
			// opening any panel.
			processingCover.hide();
			activity.setBackgroundColor(activity.getResources()
					.getColor(R.color.base_red));
		}
	}

	/**
	 * Restyles only the toolbar, under the toolbar style key, and always reports success.
	 */
	@Override
	public boolean acceptThemeStyles() {
		ThemeManager.updateViewStyle(toolbar, "toolbar");
		return true;
	}

	/**
	 * 微博分享成功回调
	 */
	private void setWeiboActionListener(Platform platform) {
		// Replaces any listener already on the platform. The success toast is posted to the main
		// looper so it can show whatever thread the SDK calls back on.
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
				new Handler(Looper.getMainLooper())
						.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(
										MieMieApplication.getAppContext(),
										mContext.getString(R.string.share_weibo_success),
										Toast.LENGTH_LONG).show();
							}
						});
			}
			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
			}
			@Override
			public void onCancel(Platform platform, int i) {
			}
		});
	}

	/**
	 * OnekeyShare calls this with the platform the user picked. It fills the URL, title and text
	 * for QZone, SinaWeibo, Wechat and WechatMoments, and other platforms keep the values set on
	 * the OnekeyShare. Every platform gets the same share type.
	 */
	public class MieRichTextCustomize implements ShareContentCustomizeCallback {

		private MieModel shareModel;

		public MieRichTextCustomize(MieModel model) {
			shareModel = model;
		}

		@Override
		public void onShare(Platform platform,
				Platform.ShareParams contentToShare) {
			contentToShare.setShareType(4);
			if (QZone.NAME.equals(platform.getName())) {
				contentToShare.setUrl(ShareUtil.getMieShareUrl(shareModel));
				contentToShare.setTitle(ShareUtil
						.getMieShareMomentTitle(shareModel));
				contentToShare.setText(ShareUtil
						.getMieShareMomentTitle(shareModel));
			} else if (SinaWeibo.NAME.equals(platform.getName())) {
				contentToShare.setUrl(ShareUtil.getMieShareUrl(shareModel));
				contentToShare.setTitle(ShareUtil
						.getMieShareMomentTitle(shareModel));
				contentToShare.setText(ShareUtil
						.getMieWeiboShareContent(shareModel));
				// For Weibo the success listener is attached and a completion toast shows
				// immediately, before the share itself finishes; the listener adds a second toast
				// on success.
				setWeiboActionListener(platform);
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								R.string.share_completed), Toast.LENGTH_SHORT)
						.show();
			} else if (Wechat.NAME.equals(platform.getName())) {
				contentToShare.setUrl(ShareUtil.getMieShareUrl(shareModel));
				contentToShare.setTitle(ShareUtil
						.getMieShareFriendsTitle(shareModel));
				contentToShare.setText(shareModel.content);
			} else if (WechatMoments.NAME.equals(platform.getName())) {
				contentToShare.setUrl(ShareUtil.getMieShareUrl(shareModel));
				contentToShare.setTitle(ShareUtil
						.getMieShareMomentTitle(shareModel));
				contentToShare.setText(ShareUtil
						.getMieShareMomentTitle(shareModel));
			}
		}
	}

	/**
	 * Same split by platform for a topic; only the Weibo text combines the topic and the hottest
	 * post, while the other platforms use the hottest post alone.
	 */
	public class TopicRichTextCustomize implements ShareContentCustomizeCallback {

		private RoarModel model;
		private MieModel hottestMie;

		public TopicRichTextCustomize(RoarModel model, MieModel hottestMie) {
			this.model = model;
			this.hottestMie = hottestMie;
		}

		@Override
		public void onShare(Platform platform,
				Platform.ShareParams contentToShare) {
			contentToShare.setShareType(4);
			if (QZone.NAME.equals(platform.getName())) {
				contentToShare.setUrl(ShareUtil.getTopicShareUrl(model));
				contentToShare.setTitle(ShareUtil.getTopicWechatMomentTitle(model));
				contentToShare.setText(ShareUtil.getTopicShareContent(hottestMie));
			} else if (SinaWeibo.NAME.equals(platform.getName())) {
				contentToShare.setUrl(ShareUtil.getTopicShareUrl(model));
				contentToShare.setTitle(ShareUtil.getTopicWechatMomentTitle(model));
				contentToShare.setText(ShareUtil.getTopicWeiboShareContent(model, hottestMie));
				setWeiboActionListener(platform);
				Toast.makeText(mContext, mContext.getResources().getString(R.string.share_completed),
					Toast.LENGTH_SHORT).show();
			} else if (Wechat.NAME.equals(platform.getName())) {
				contentToShare.setUrl(ShareUtil.getTopicShareUrl(model));
				contentToShare.setTitle(ShareUtil.getTopicWechatMomentTitle(model));
				contentToShare.setText(ShareUtil.getTopicShareContent(hottestMie));
			} else if (WechatMoments.NAME.equals(platform.getName())) {
				contentToShare.setUrl(ShareUtil.getTopicShareUrl(model));
				contentToShare.setTitle(ShareUtil.getTopicWechatMomentTitle(model));
				contentToShare.setText(ShareUtil.getTopicShareContent(hottestMie));
			}
		}
	}

	/**
	 * Every platform gets the landing URL and the default icon as image data. Titles and texts are
	 * fixed strings, and WechatMoments receives only a title on top of the OnekeyShare text.
	 */
	public class ShareWithFriendCustomize implements
		ShareContentCustomizeCallback {

		public ShareWithFriendCustomize() {

		}

		@Override
		public void onShare(Platform platform,
			Platform.ShareParams contentToShare) {
			contentToShare.setShareType(4);
			contentToShare.setUrl(SETTING_SHARE_URL);
			contentToShare.setImageData(ShareUtil.getDefaultShareImageIcon());
			if (QZone.NAME.equals(platform.getName())) {
				contentToShare.setTitle("加入「咪咪」，发现我们身边的世界");
				contentToShare
					.setText("咪咪是一款有爱的校内社区。没有注册，没有头像，没有昵称，你便能够与同校同学没有负担地讨论任何你感兴趣的话题。");
			} else if (SinaWeibo.NAME.equals(platform.getName())) {
				// Weibo gets one longer text that carries the link itself, and no title.
				contentToShare
					.setText("加入「咪咪」，发现我们身边的世界。咪咪是一个有爱的校内社区。没有注册，没有头像，没有昵称，你便能够与同校同学没有负担地讨论任何你感兴趣的话题。http://share-home.example 分享自@ExampleApp");
				setWeiboActionListener(platform);
				Toast.makeText(
					mContext,
					mContext.getResources().getString(
						R.string.share_completed), Toast.LENGTH_SHORT)
					.show();
			} else if (Wechat.NAME.equals(platform.getName())) {
				contentToShare.setTitle("加入「咪咪」，发现我们身边的世界");
				contentToShare
					.setText("咪咪是一款有爱的校内社区。没有注册，没有头像，没有昵称，你便能够与同校同学没有负担地讨论任何你感兴趣的话题。");
			} else if (WechatMoments.NAME.equals(platform.getName())) {
				contentToShare.setTitle("加入「咪咪」，发现我们身边的世界");
			}
		}
	}

	/**
	 * Link-card content for any URL. QZone gets only the title, so its text stays the content
	 * given to OnekeyShare, while the Weibo text is built from the title and the URL.
	 */
	public class URLCustomize implements ShareContentCustomizeCallback {

		private String url;
		private String title;
		private String content;

		public URLCustomize(String url, String title, String content) {
			this.url = url;
			this.title = title;
			this.content = content;
		}

		@Override
		public void onShare(Platform platform,
				Platform.ShareParams contentToShare) {
			contentToShare.setShareType(4);
			contentToShare.setUrl(url);
			contentToShare.setImageData(ShareUtil.getDefaultShareImageIcon());
			if (QZone.NAME.equals(platform.getName())) {
				contentToShare.setTitle(title);
			} else if (SinaWeibo.NAME.equals(platform.getName())) {
				contentToShare.setTitle(title);
				contentToShare.setText(ShareUtil.getUrlWeiboShareContent(title,
						url));
				setWeiboActionListener(platform);
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								R.string.share_completed), Toast.LENGTH_SHORT)
						.show();
			} else if (Wechat.NAME.equals(platform.getName())) {
				contentToShare.setTitle(title);
				contentToShare.setText(content);
			} else if (WechatMoments.NAME.equals(platform.getName())) {
				contentToShare.setTitle(title);
				contentToShare.setText(content);
			}
		}
	}

	/**
	 * Used for the rendered-image share. It sets a different share type from the link callbacks
	 * and adds at most one caption field per platform, leaving the image path set on OnekeyShare
	 * in place.
	 */
	public class ImageShareContentCustomize implements
			ShareContentCustomizeCallback {

		private MieModel shareModel;

		public ImageShareContentCustomize(MieModel model) {
			shareModel = model;
		}

		@Override
		public void onShare(Platform platform,
				Platform.ShareParams contentToShare) {
			contentToShare.setShareType(2);
			contentToShare.setUrl(ShareUtil.getMieShareUrl(shareModel));
			if (QZone.NAME.equals(platform.getName())) {
				contentToShare.setTitle(ShareUtil
						.getMieShareMomentTitle(shareModel));
			} else if (SinaWeibo.NAME.equals(platform.getName())) {
				contentToShare.setText(ShareUtil
						.getMieShareMomentTitle(shareModel));
				setWeiboActionListener(platform);
			} else if (Wechat.NAME.equals(platform.getName())) {
				contentToShare.setText(shareModel.content);
			} else if (WechatMoments.NAME.equals(platform.getName())) {
				contentToShare.setTitle(ShareUtil
						.getMieShareMomentTitle(shareModel));
			}
		}
	}
}
