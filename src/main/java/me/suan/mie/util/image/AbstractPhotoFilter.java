/*
 * Base class for a photo filter: a public display name, plus processPhoto, which each subclass
 * implements to return the filtered Bitmap.
 */
package me.suan.mie.util.image;

import android.graphics.Bitmap;

/**
 * 编辑照片时可选的一种滤镜：显示名和对照片的处理
 */
public abstract class AbstractPhotoFilter {

    public String name;

    public AbstractPhotoFilter(String name) {
        this.name = name;
    }

    public abstract Bitmap processPhoto(Bitmap photo);
}
