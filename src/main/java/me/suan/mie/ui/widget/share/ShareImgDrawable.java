/*
 * Fills a share layout with a post's nickname, content, vote count, area name and photo, then
 * renders that view group to a Bitmap when asked. All view binding happens in the constructor, so
 * generateBitmap captures whatever the layout shows at call time. The first rendered bitmap is
 * stored and handed back on later calls while caching is enabled, and setCacheEnabled switches
 * that reuse off or on.
 */
package me.suan.mie.ui.widget.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.suan.mie.R;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.util.ShareUtil;
import me.suan.mie.util.config.LocalConfigUtil;

import org.apache.commons.lang3.StringUtils;

public class ShareImgDrawable extends AbstractShareDrawable {

    private MieModel mieModel;
    private ViewGroup previewView;
    private Bitmap outputBitmap;
    private boolean cacheEnabled = true;

    /**
     * Looks up each child by id inside the given view group, so the layout passed in must contain
     * all five ids used below.
     */
    public ShareImgDrawable(MieModel mieModel, ViewGroup view, Bitmap mieBitmap){
        // A null model returns early, leaving every field unset and the layout untouched.
        if ( mieModel == null ){
            return;
        }

        previewView = view;
        this.mieModel = mieModel;

        TextView handleText = (TextView) view.findViewById(R.id.share_to_img_handle);
        // With no nickname, the handle view is hidden rather than shown empty.
        if ( !StringUtils.isEmpty(mieModel.nickname) ) {
            handleText.setText(mieModel.nickname);
        } else {
            handleText.setVisibility(View.GONE);
        }

        TextView contentText = (TextView) view.findViewById(R.id.share_to_img_content);
        contentText.setText(mieModel.content);

        TextView votesText = (TextView) view.findViewById(R.id.share_to_img_votes);
        votesText.setText(""+mieModel.votes);

        // The area label is only set when the configured area string is non-empty; otherwise it
        // keeps the layout's own text.
        String areaString = LocalConfigUtil.getAreaString();
        if ( !StringUtils.isEmpty(areaString) ){
            TextView areaText = (TextView) view.findViewById(R.id.share_to_img_area_name);
            areaText.setText(LocalConfigUtil.getAreaString());
        }

        ImageView mieContentView = (ImageView) view.findViewById(R.id.share_to_img_photo);
        mieContentView.setImageBitmap( mieBitmap );
    }

    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setStyle(ShareUtil.ShareStyle style) {

    }

    @Override
    public boolean setShareMie(MieModel mMieModel) {
        return false;
    }

    @Override
    public Bitmap generateBitmap() {
        // Once a bitmap exists and caching is on, the same instance comes back without
        // re-rendering, so later changes to the view are not reflected.
        if ( cacheEnabled  && outputBitmap!=null ){
            return outputBitmap;
        }
        // Enabling, invalidating and then building the drawing cache makes getDrawingCache reflect
        // the current view; createBitmap turns that cache into the stored result.
        previewView.setDrawingCacheEnabled(true);
        previewView.invalidate();
        previewView.buildDrawingCache(true);
        outputBitmap = Bitmap.createBitmap(previewView.getDrawingCache(true));
        return outputBitmap;
    }

    @Override
    public MieModel getMieModel() {
        return null;
    }

    /**
     * With caching off, every generateBitmap call renders the view again and replaces the stored
     * bitmap.
     */
    public void setCacheEnabled(boolean enable) {
        cacheEnabled = enable;
    }
}
