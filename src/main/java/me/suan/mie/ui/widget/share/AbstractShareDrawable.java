/*
 * Declares what a share drawable must support: taking a style, accepting a model with a boolean
 * result, exposing that model, and rendering a Bitmap.
 */
package me.suan.mie.ui.widget.share;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.util.ShareUtil;

public abstract class AbstractShareDrawable extends Drawable{
    public abstract void setStyle(ShareUtil.ShareStyle style);
    public abstract boolean setShareMie(MieModel mieModel);
    public abstract Bitmap generateBitmap();
    public abstract MieModel getMieModel();
}
