/*
 * Saves Bitmaps as JPEG or PNG files in a miemie folder under the app's external files directory,
 * falling back to internal storage when that is unavailable, and returns file Uris. Each save
 * resolves the root directory afresh, creating it if needed, then compresses the bitmap straight
 * into the file.
 */
package me.suan.mie.util.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import me.suan.mie.component.MieMieApplication;
import me.suan.mie.util.LogUtil;

/**
 * 应用根目录下的文件：编辑后的照片、分享图、保存的图片等
 */
public class FileHelper {

    private static final String ROOT_DIRECTORY_NAME = "miemie";

    private FileHelper() {
    }

    /**
     * @return 以 / 结尾的应用根目录路径
     */
    public static String getAppRootDirectory() {
        Context context = MieMieApplication.getAppContext();
        // getExternalFilesDir gives null when shared storage is unavailable.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File root = new File(base, ROOT_DIRECTORY_NAME);
        // The result of mkdirs is not checked; it is also false when the folder already exists.
        root.mkdirs();
        return root.getAbsolutePath() + File.separator;
    }

    public static Uri saveImageToJPGFile(Bitmap bitmap, String name, int quality) {
        return saveImage(bitmap, withExtension(name, ".jpg"), Bitmap.CompressFormat.JPEG, quality);
    }

    public static Uri saveImageToPNGFile(Bitmap bitmap, String name) {
        return saveImage(bitmap, withExtension(name, ".png"), Bitmap.CompressFormat.PNG, 100);
    }

    private static String withExtension(String name, String extension) {
        // The extension test ignores case, so photo.JPG stays as it is while photo becomes
        // photo.jpg.
        return name.toLowerCase().endsWith(extension) ? name : name + extension;
    }

    /**
     * @return 保存后的文件Uri，失败时为null
     */
    private static Uri saveImage(Bitmap bitmap, String fileName, Bitmap.CompressFormat format, int quality) {
        // An existing file with the same name is overwritten.
        File file = new File(getAppRootDirectory() + fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            // A false result from compress also gives null; try-with-resources closes the stream
            // either way.
            return bitmap.compress(format, quality, out) ? Uri.fromFile(file) : null;
        } catch (IOException e) {
            LogUtil.e("save image failed", fileName, e);
            return null;
        }
    }
}
