/*
 * Full-screen image viewer layered over a BaseMieMieActivity. The constructor inflates a ViewStub
 * into an overlay and wires its buttons. showPicture displays either a ready BitmapDrawable or an
 * image fetched by URL through Universal Image Loader, and hide fades the overlay out. show and
 * hide fade the overlay's alpha over 300 ms and keep viewerIsVisible in step, which isVisible
 * exposes. currentPicDrawable and imageSaveName are set by showPicture and read by saveImage when
 * the download button is tapped, so saving only works once an image has been assigned.
 */
package me.suan.mie.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import me.suan.mie.R;
import me.suan.mie.ui.activity.BaseMieMieActivity;
import me.suan.mie.util.LogUtil;
import me.suan.mie.util.helper.FileHelper;
import me.suan.mie.util.helper.ViewEventHelper;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewer {

    private static final int SHOW_DURATION = 300;
    /**
     * Minimum zoom handed to PhotoViewAttacher; every new image is also reset to this scale, so it
     * opens at the smallest zoom the user can pinch to.
     */
    private static final float DEFAULT_SCALE = 0.98f;

    private BaseMieMieActivity activity;
    private ViewStub viewerStub;
    private RelativeLayout rootLayout;
    private int defaultBgColor;
    /**
     * Flips to true as the fade-in starts and to false as the fade-out starts, not when either
     * finishes, so isVisible reports the target state.
     */
    private boolean viewerIsVisible = false;

    private ImageView imageView;
    private View backBtn;
    private WaterWaveProgress loadingLayout;
    private View loadingCover;
    private View downloadBtn;

    private PhotoViewAttacher picAttacher;
    /**
     * Image that saveImage writes out; it is null while a URL load is pending, in which case
     * getBitmap throws and saving reports failure.
     */
    private BitmapDrawable currentPicDrawable;
    private String imageSaveName;


    public PhotoViewer(BaseMieMieActivity activity) {
        this.activity = activity;
        defaultBgColor = activity.getResources().getColor(R.color.base_red);
        // A ViewStub inflates only once and is then removed from the hierarchy, so a second
        // PhotoViewer on the same activity would find no stub here; create one per activity.
        viewerStub = (ViewStub) activity.findViewById(R.id.stub_photo_viewer);
        if(rootLayout == null) {
            rootLayout = (RelativeLayout) viewerStub.inflate();
            initViews();
        }
    }

    public PhotoViewer(BaseMieMieActivity activity, int defaultBgColor) {
        this.activity = activity;
        this.defaultBgColor = defaultBgColor;
        viewerStub = (ViewStub) activity.findViewById(R.id.stub_photo_viewer);
        if(rootLayout == null) {
            rootLayout = (RelativeLayout) viewerStub.inflate();
            initViews();
        }
    }

    private void initViews() {
        imageView = (ImageView) rootLayout.findViewById(R.id.picture);
        backBtn = rootLayout.findViewById(R.id.btn_back);
        downloadBtn = rootLayout.findViewById(R.id.btn_download);
        loadingCover = rootLayout.findViewById(R.id.loading_cover);
        loadingLayout = (WaterWaveProgress) rootLayout.findViewById(R.id.layout_loading);


        // One full turn about the spinner's own center every 500 ms, at constant speed and
        // repeated forever.
        Animation circleAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        circleAnimation.setInterpolator(new LinearInterpolator());
        circleAnimation.setDuration(500);
        circleAnimation.setRepeatCount(Animation.INFINITE);

        rootLayout.findViewById(R.id.spinner).setAnimation(circleAnimation);

        // Wraps imageView for pinch and drag zoom; showPicture calls update() after every drawable
        // change so the zoom matrix is rebuilt for the new bitmap's size.
        picAttacher = new PhotoViewAttacher(imageView);
        picAttacher.setMinimumScale(DEFAULT_SCALE);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // Pressed feedback: the first Runnable paints the button background while it is pressed,
        // and the second clears it to transparent on release.
        ViewEventHelper.setOnPressedListener(backBtn, new Runnable() {
            @Override
            public void run() {
                backBtn.setBackgroundColor(Color.parseColor("#333333"));
            }
        }, new Runnable() {
            @Override
            public void run() {
                backBtn.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        ViewEventHelper.setOnPressedListener(downloadBtn, new Runnable() {
            @Override
            public void run() {
                downloadBtn.setBackgroundColor(Color.parseColor("#333333"));
            }
        }, new Runnable() {
            @Override
            public void run() {
                downloadBtn.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });

        // Swallows clicks so they don't reach the views beneath the viewer
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    public void hide() {
        if(viewerIsVisible) {
            // Fades alpha from 1 to 0; visibility becomes GONE only in onAnimationEnd, so the
            // overlay stays drawn during the fade.
            ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(rootLayout, "alpha", 1f, 0f).setDuration(SHOW_DURATION);
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    rootLayout.setVisibility(View.GONE);
                    activity.setBackgroundColor(Color.BLACK);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            hideAnimator.start();
            viewerIsVisible = false;
        }
    }

    private void saveImage() {
        try {
            // Two copies are written: one is inserted into the MediaStore image collection under
            // imageSaveName, and one is a JPEG at quality 80 written through FileHelper, whose Uri
            // is then broadcast to the media scanner so galleries index it.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                    currentPicDrawable.getBitmap(), imageSaveName, "咪咪图片");
            Uri savedImageUri = FileHelper.saveImageToJPGFile(currentPicDrawable.getBitmap(),
                    imageSaveName, 80);
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(savedImageUri);
            activity.sendBroadcast(scanIntent);
            Toast.makeText(activity, "图片已保存到相册和咪咪根目录中", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(activity, "图片保存失败QvQ", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Shows an already decoded image, so there is no loading step and the loading cover is hidden
     * at once. If the viewer is already open, show() only logs, and the new image replaces the old
     * one without a fade.
     */
    public void showPicture(BitmapDrawable drawable, String imageSaveName) {
        this.imageSaveName = imageSaveName;
        show();
        currentPicDrawable = drawable;
        imageView.setImageDrawable(drawable);
        // Rebuilds the attacher's matrix for the new drawable first, so that setScale applies to
        // the new image's bounds.
        picAttacher.update();
        picAttacher.setScale(DEFAULT_SCALE);
        loadingCover.setVisibility(View.GONE);
    }

    /**
     * Fades alpha from 0 to 1 over SHOW_DURATION, making the overlay VISIBLE at animation start so
     * the first frame is drawn. A call while the viewer is already visible only logs.
     */
    private void show() {
        if(viewerIsVisible) {
            LogUtil.e("Try to show new picture while old one exists");
        } else {
            ObjectAnimator showAnimator = ObjectAnimator.ofFloat(rootLayout, "alpha", 0f, 1f).setDuration(SHOW_DURATION);
            showAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    rootLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            showAnimator.start();
            viewerIsVisible = true;
            activity.setBackgroundColor(Color.parseColor("#000000"));
        }
    }

    /**
     * Clears the previous image and drawable first, so no stale picture is shown and saveImage
     * cannot write it while the new one loads.
     */
    public void showPicture(String url, String imageSaveName) {
        this.imageSaveName = imageSaveName;
        imageView.setImageDrawable(null);
        currentPicDrawable = null;
        show();
        // Caches in memory and on disk, so reopening the same URL avoids another download.
        DisplayImageOptions options = new DisplayImageOptions.Builder().
                cacheInMemory(true).cacheOnDisc(true).build();
        ImageLoader.getInstance().displayImage(url, imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(activity, "图片加载失败QvQ", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                loadingLayout.setVisibility(View.GONE);
                // Reads the drawable that ImageLoader just set on the view, so saving uses exactly
                // what is displayed.
                currentPicDrawable = (BitmapDrawable) imageView.getDrawable();
                picAttacher.update();
                picAttacher.setScale(DEFAULT_SCALE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String s, View view, int count, int total) {
                loadingLayout.setVisibility(View.VISIBLE);
                // The loading view appears only once a progress callback arrives. The percentage
                // is count over total; for example, 512 of 2048 gives 25.
                loadingLayout.setProgress((int) (count * 100.0 / total));
            }
        });
    }

    public boolean isVisible() {
        return viewerIsVisible;
    }
}
