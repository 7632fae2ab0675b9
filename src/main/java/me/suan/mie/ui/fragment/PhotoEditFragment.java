/*
 * Shows the cached camera photo for editing, lets the user pick a filter and a mosaic, sticker or
 * eraser tool on a canvas view, and saves the combined picture before moving on to the posting
 * screen. Setup waits for the canvas's first global layout. Then init loads the cached photo,
 * sizes the holder, wires the toolbar and tool buttons, and builds the filter items once the
 * filter row has been laid out. Picking a filter runs it on background copies of the displayed
 * photo and the canvas's mosaic source, then swaps both results in on the UI thread. The three
 * bitmap fields start as the same cached instance, and recycling skips that instance so a restart
 * in onStart can reload it.
 */
package me.suan.mie.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.lightbox.android.photoprocessing.PhotoProcessing;

import java.util.ArrayList;
import java.util.List;

import me.suan.mie.R;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.ui.activity.CameraActivity;
import me.suan.mie.ui.activity.PostMieActivity;
import me.suan.mie.ui.widget.PhotoCanvasView;
import me.suan.mie.ui.widget.PhotoFilterItem;
import me.suan.mie.ui.widget.ProcessingCover;
import me.suan.mie.util.CameraUtil;
import me.suan.mie.util.helper.FileHelper;
import me.suan.mie.util.helper.ViewEventHelper;
import me.suan.mie.util.image.AbstractPhotoFilter;
import me.garvinor.common.ui.fragment.AbstractBaseFragment;
import me.garvinor.common.util.helper.SystemHelper;

public class PhotoEditFragment extends AbstractBaseFragment {
    @InjectView(R.id.bg_category_page_toolbar)
    View toolbarBackground;
    @InjectView(R.id.text_base_toolbar_title)
    TextView titleText;
    @InjectView(R.id.icon_base_toolbar_back)
    View backButton;
    @InjectView(R.id.text_base_toolbar_right_button)
    TextView confirmButton;

    @InjectView(R.id.layout_photo_holder)
    View photoHolder;
    @InjectView(R.id.view_image_photo)
    ImageView imagePhotoView;
    @InjectView(R.id.layout_filter_holder)
    LinearLayout filterHolder;
    @InjectView(R.id.view_mosaic_canvas)
    PhotoCanvasView canvasView;

    @InjectView(R.id.button_mosaic_tool)
    ImageView mosaicToolButton;
    @InjectView(R.id.button_sticker_tool)
    ImageView stickerToolButton;
    @InjectView(R.id.button_eraser_tool)
    ImageView eraserToolButton;

    /**
     * The tool button now tinted as active, or null when no tool is on; only the tool button click
     * listeners change it.
     */
    ImageView lastActiveToolButton;

    @InjectView(R.id.processing_cover)
    LinearLayout processingCoverView;

    /**
     * Created in init only after a cached photo is found; filter clicks show it and the filter
     * task's completion hides it.
     */
    private ProcessingCover processingCover;


    /**
     * Non-null only after init has loaded a photo, which lets onStart tell a restart from the
     * first start.
     */
    Bitmap originalPhotoBitmap;
    /**
     * Despite its name, init sets this to the cached photo itself, not a scaled copy; it is the
     * input for every filter and for the previews.
     */
    Bitmap resizedPhotoBitmap;
    /**
     * The bitmap that getResultImageUri hands to the canvas for the saved result; it is replaced
     * after each filter run.
     */
    Bitmap filteredPhotoBitmap;

    /**
     * Kept in the order the filters were added, so index 0 is the pass-through filter that is
     * activated by default.
     */
    List<PhotoFilterItem> filterItems;


    public static PhotoEditFragment getInstance() {
        return new PhotoEditFragment();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo_edit;
    }

    @Override
    protected void onPrepareLoading() {

    }

    @Override
    protected void onStartLoading() {

    }

    @Override
    public void afterInjected(View contentView, Bundle savedInstanceState) {
        // Waiting for a global layout gives the canvas its size before init runs. Removing the
        // listener makes init run once, and while the fragment is not added the listener stays
        // registered for a later pass.
        canvasView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isAdded()) {
                    canvasView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    init(false);
                }
            }
        });
    }

    /**
     * With reloadSourceBitmap true, everything but the cached photo is recycled and refetched from
     * CameraUtil; with false and a photo already present, only the filter row is rebuilt. If
     * CameraUtil returns null, nothing is set up and the photo fields stay null.
     */
    private void init(final boolean reloadSourceBitmap) {
        if (reloadSourceBitmap) {
            recycle();
            System.gc();
        }
        if (originalPhotoBitmap != null && !reloadSourceBitmap) {
            initFilters();
        } else {
            originalPhotoBitmap = CameraUtil.getCachedPhotoImage();
            if (originalPhotoBitmap != null) {
                // All three fields share one instance at first, so the unfiltered state needs no
                // copy.
                resizedPhotoBitmap = originalPhotoBitmap;
                filteredPhotoBitmap = resizedPhotoBitmap;
                imagePhotoView.setImageBitmap(resizedPhotoBitmap);
                canvasView.setSourcePhoto(resizedPhotoBitmap);

                ViewGroup.LayoutParams params = photoHolder.getLayoutParams();
                // Makes the photo holder as tall as the screen is wide.
                params.height = SystemHelper.getScreenWidth();
                photoHolder.setLayoutParams(params);

                initToolButtons();
                initFilters();

                processingCover = new ProcessingCover(processingCoverView);
            }
        }
    }

    /**
     * The image view is cleared first so it does not keep drawing a bitmap that is about to be
     * recycled; recycleBitmap skips nulls and the cached photo.
     */
    public void recycleAllBitmaps() {
        imagePhotoView.setImageBitmap(null);
        recycleBitmap(originalPhotoBitmap);
        recycleBitmap(resizedPhotoBitmap);
        recycleBitmap(filteredPhotoBitmap);
        originalPhotoBitmap = null;
        resizedPhotoBitmap = null;
        filteredPhotoBitmap = null;
    }

    /**
     * Scales by the longer side against the view's matching dimension, keeping the aspect ratio;
     * e.g. a 2000x1000 bitmap in a 500-wide view gives scale 0.25 and 500x250. Square bitmaps take
     * the height branch.
     */
    private Bitmap resizeBitmap(Bitmap bitmap) {
        float scale;
        if (bitmap.getWidth() > bitmap.getHeight()) {
            scale = (float) imagePhotoView.getWidth() / bitmap.getWidth();
        } else {
            scale = (float) imagePhotoView.getHeight() / bitmap.getHeight();
        }
        int newWidth = (int) (bitmap.getWidth() * scale);
        int newHeight = (int) (bitmap.getHeight() * scale);
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
    }

    private void initToolButtons() {
        titleText.setText(getString(R.string.photo_edit_title));
        titleText.setTextColor(getResources().getColor(R.color.white_ff_75));
        toolbarBackground.setBackgroundColor(getResources().getColor(R.color.gray_14));
        confirmButton.setText("继续");
        confirmButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the host is CameraActivity. If editing was opened directly,
                // back finishes the activity; otherwise it returns to the preview fragment.
                CameraActivity activity = (CameraActivity) getActivity();
                if (activity.isDirectJumpToEdit()) {
                    activity.finish();
                } else {
                    activity.backToPreviewFragment();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is saved on the UI thread before its path is posted on the bus.
                // REORDER_TO_FRONT brings an existing PostMieActivity in the task forward instead
                // of stacking a new one.
                Uri resultUri = getResultImageUri();
                BusProvider.getInstance().post(new CameraActivity.PhotoEditResultEvent(resultUri.getPath()));

                Intent jumpIntent = new Intent(getActivity(), PostMieActivity.class);
                jumpIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(jumpIntent);
                getActivity().overridePendingTransition(R.anim.activity_show_anim, R.anim.activity_dismiss_anim);
            }
        });

        // Pairs a canvas tool constant with its button so one listener body serves all three
        // tools.
        class Button {
            public int toolType;
            public ImageView buttonView;

            public Button(int toolType, ImageView buttonView) {
                this.toolType = toolType;
                this.buttonView = buttonView;
            }

            public void bindOnclickListener() {
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The canvas decides the new state. Untinting the previous button before
                        // tinting this one keeps at most one button tinted.
                        if (canvasView.switchToolType(toolType)) {
                            // tool activate
                            deactivateToolButton(lastActiveToolButton);
                            activateToolButton(buttonView);
                            lastActiveToolButton = buttonView;
                        } else {
                            // tool deactivate
                            deactivateToolButton(buttonView);
                            lastActiveToolButton = null;
                        }
                    }
                });
            }

        }

        List<Button> buttons = new ArrayList<Button>();
        buttons.add(new Button(PhotoCanvasView.TOOL_MOSAIC, mosaicToolButton));
        buttons.add(new Button(PhotoCanvasView.TOOL_STICKER, stickerToolButton));
        buttons.add(new Button(PhotoCanvasView.TOOL_ERASER, eraserToolButton));

        for (Button button : buttons) {
            button.bindOnclickListener();
            ViewEventHelper.changeAlphaWhenPressed(button.buttonView, 0.6f);
        }
    }

    private void deactivateToolButton(ImageView toolButton) {
        if (toolButton != null) {
            toolButton.getDrawable().setColorFilter(null);
        }
    }

    private void activateToolButton(ImageView toolButton) {
        if (toolButton != null) {
            // SRC_IN replaces the drawable's colors with orange while keeping its alpha shape;
            // setColorFilter(null) in deactivateToolButton removes it.
            toolButton.getDrawable().setColorFilter(getResources().getColor(R.color.orange_light), PorterDuff.Mode.SRC_IN);
        }
    }

    private void initFilters() {
        final List<AbstractPhotoFilter> filters = new ArrayList<AbstractPhotoFilter>();


        // One shared preview, scaled to 160 by 160 whatever the photo's aspect ratio, is passed to
        // every filter item.
        final Bitmap filterPreviewBitmap = Bitmap.createScaledBitmap(resizedPhotoBitmap, 160, 160, false);

        // The order of these adds sets the display order. This first filter returns its input
        // unchanged and is the default.
        filters.add(new AbstractPhotoFilter("无滤镜") {
            @Override
            public Bitmap processPhoto(Bitmap photo) {
                return photo;
            }
        });
        filters.add(new AbstractPhotoFilter("明亮") {
            @Override
            public Bitmap processPhoto(Bitmap photo) {
                return PhotoProcessing.filterPhoto(photo, 1);
            }
        });
        filters.add(new AbstractPhotoFilter("日系") {
            @Override
            public Bitmap processPhoto(Bitmap photo) {
                return PhotoProcessing.filterPhoto(photo, 9);
            }
        });
        filters.add(new AbstractPhotoFilter("暖暖") {
            @Override
            public Bitmap processPhoto(Bitmap photo) {
                return PhotoProcessing.filterPhoto(photo, 10);
            }
        });
        filters.add(new AbstractPhotoFilter("胶片") {
            @Override
            public Bitmap processPhoto(Bitmap photo) {
                return PhotoProcessing.filterPhoto(photo, 2);
            }
        });
        filters.add(new AbstractPhotoFilter("锋锐") {
            @Override
            public Bitmap processPhoto(Bitmap photo) {
                return PhotoProcessing.filterPhoto(photo, 3);
            }
        });


        // Emptying the holder sets its child count to zero, which is what lets the listener below
        // build the items.
        filterHolder.removeAllViews();
        filterItems = new ArrayList<PhotoFilterItem>();
        filterHolder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Lets ensure that the filter holder layout attached before add filter items
                if (filterHolder.getChildCount() == 0) {
                    for (AbstractPhotoFilter filter : filters) {
                        PhotoFilterItem filterItem = new PhotoFilterItem(getActivity(), filterHolder, filter);
                        filterItems.add(filterItem);
                        filterHolder.addView(filterItem.rootView);
                        filterItem.initPreview(filterPreviewBitmap);

                        initFilterItemInteraction(filterItem);
                    }
                    filters.clear(); // release the abstract filter instance
                    // The pass-through filter is shown as selected, matching the unfiltered bitmap
                    // that init displays.
                    filterItems.get(0).activate();
                    filterHolder.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    private void initFilterItemInteraction(final PhotoFilterItem filterItem) {
        filterItem.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover stays up until onPostExecute, and it is hidden only when the photo
                // fields are still set.
                processingCover.show();
                AsyncTask<Bitmap, Object, Object> filterPhotoTask = new AsyncTask<Bitmap, Object, Object>() {
                    Bitmap filteredPhoto;
                    Bitmap filteredMosaicPhoto;

                    @Override
                    protected Object doInBackground(Bitmap... bitmaps) {
                        // The index order matches the execute call: [1] is the copy of the
                        // displayed photo, [0] the copy of the mosaic source. With the
                        // pass-through filter, the copies themselves become the results.
                        filteredPhoto = filterItem.filter.processPhoto(bitmaps[1]);
                        filteredMosaicPhoto = filterItem.filter.processPhoto(bitmaps[0]);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        // Skips the update when recycleAllBitmaps has cleared the fields while the
                        // task ran.
                        if (resizedPhotoBitmap != null) {
                            filteredPhotoBitmap = filteredPhoto;
                            processingCover.hide();
                            activateFilterItem(filterItem);
                            imagePhotoView.setImageBitmap(filteredPhotoBitmap);
                            canvasView.setMosaicPhotoBitmap(filteredMosaicPhoto);
                            // Drops the task's reference once the canvas holds the mosaic bitmap.
                            filteredMosaicPhoto = null;
                            canvasView.invalidate();
                        }
                    }
                };
                // the task filters copies: a restart or the end of the screen recycles the shown bitmaps meanwhile
                filterPhotoTask.execute(canvasView.getOriginalMosaicPhotoBitmap().copy(Bitmap.Config.ARGB_8888, false),
                        resizedPhotoBitmap.copy(Bitmap.Config.ARGB_8888, false));
            }
        });
        // Shows a dark background while the item is pressed and clears it on release.
        ViewEventHelper.setOnPressedListener(filterItem.rootView, new Runnable() {
            @Override
            public void run() {
                filterItem.rootView.setBackgroundColor(Color.parseColor("#181818"));
            }
        }, new Runnable() {
            @Override
            public void run() {
                filterItem.rootView.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    /**
     * Leaves exactly the given item active, as long as it is in filterItems.
     */
    private void activateFilterItem(PhotoFilterItem filterItem) {
        for (PhotoFilterItem f : filterItems) {
            if (f != filterItem) {
                f.deactivate();
            } else {
                f.activate();
            }
        }
    }


    void recycleBitmap(Bitmap bitmap) {
        // the cached photo stays: a restart reloads it
        if (bitmap != null && bitmap != CameraUtil.getCachedPhotoImage()) {
            bitmap.recycle();
        }
    }


    /**
     * The canvas combines its edits with filteredPhotoBitmap, and FileHelper writes the result on
     * the calling thread.
     */
    public Uri getResultImageUri() {
        return FileHelper.saveImageToJPGFile(canvasView.getResultBitmap(filteredPhotoBitmap), "editedPhoto", 80);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped on the first start because the photo is still null; afterInjected's layout
        // listener handles that case.
        if (originalPhotoBitmap != null) {
            // reload the photo when started again
            init(true);

            ((CameraActivity) getActivity()).setDirectJumpToEdit(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears this fragment's bitmaps and previews, then the canvas's own bitmaps.
        recycle();
        canvasView.recycle();
        System.gc();
    }

    /**
     * Item previews are detached before the bitmaps are recycled. Clearing the list afterwards
     * leaves activateFilterItem with nothing to iterate.
     */
    private void recycle() {
        if (filterItems != null) {
            for (PhotoFilterItem item : filterItems) {
                item.initPreview(null);
            }
        }
        recycleAllBitmaps();
        if (filterItems != null) {
            filterItems.clear();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;
        // While the activity's static flag is set, every transition uses the dismiss animation,
        // whether entering or exiting.
        if (CameraActivity.sDisableFragmentAnimations) {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fragment_dismiss_anim);
        } else {
            animation = super.onCreateAnimation(transit, enter, nextAnim);
        }
        return animation;
    }
}
