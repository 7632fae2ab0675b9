/*
 * Helpers that choose Camera parameters, plus a static field that hands one Bitmap from one caller
 * to another. Both size pickers compare sizes by area, width times height. Each cachePhotoImage
 * call replaces the previously held bitmap.
 */
package me.suan.mie.util;

import android.graphics.Bitmap;
import android.hardware.Camera;

import java.util.List;

/**
 * 相机参数的选取，以及拍照/选图到编辑页之间暂存的照片
 */
public class CameraUtil {

    // 照片最后会缩到900px，拍照尺寸不必超过这个边长，省内存
    private static final int LIMITED_PICTURE_SIDE = 2048;

    /**
     * Holds a single photo; it keeps its Bitmap until cachePhotoImage is called again, including
     * with null.
     */
    private static Bitmap cachedPhotoImage;

    private CameraUtil() {
    }

    public static void cachePhotoImage(Bitmap bitmap) {
        cachedPhotoImage = bitmap;
    }

    public static Bitmap getCachedPhotoImage() {
        return cachedPhotoImage;
    }

    /**
     * 给定的闪光模式是否都支持
     */
    public static boolean isFlashModeSupported(Camera.Parameters parameters, String... modes) {
        // getSupportedFlashModes gives null when the camera has no flash mode setting, and that
        // answers false.
        List<String> supported = parameters.getSupportedFlashModes();
        if (supported == null) {
            return false;
        }
        // Every requested mode must be listed; with no modes at all, the answer is true whenever
        // the list exists.
        for (String mode : modes) {
            if (!supported.contains(mode)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 面积最大的拍照尺寸；limited 为 true 时只在边长不超过 LIMITED_PICTURE_SIDE 的尺寸里选(都超过时仍取最大)
     */
    public static Camera.Size getLargestPictureSize(Camera.Parameters parameters, boolean limited) {
        Camera.Size largest = null;
        Camera.Size largestLimited = null;
        // One pass tracks two maxima: one over all sizes and one over sizes within 2048 on both
        // sides. For sizes 4160x3120 and 2048x1536, limited returns 2048x1536 and otherwise
        // 4160x3120.
        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            if (largest == null || area(size) > area(largest)) {
                largest = size;
            }
            if (size.width <= LIMITED_PICTURE_SIDE && size.height <= LIMITED_PICTURE_SIDE
                    && (largestLimited == null || area(size) > area(largestLimited))) {
                largestLimited = size;
            }
        }
        return limited && largestLimited != null ? largestLimited : largest;
    }

    /**
     * 宽高比最接近显示区域的预览尺寸，比例相同时取大的；比例差不超过 closeEnough 即可直接选用
     *
     * @param displayOrientation 预览旋转角度，90/270 时宽高对调
     */
    public static Camera.Size getBestAspectPreviewSize(int displayOrientation, int width, int height,
                                                       Camera.Parameters parameters, double closeEnough) {
        // At 90 or 270 degrees the preview is rotated, so the target uses height/width: a
        // 1080x1920 portrait view gives about 1.78, to compare with camera sizes such as
        // 1920x1080.
        double targetRatio = displayOrientation == 90 || displayOrientation == 270
                ? (double) height / width : (double) width / height;
        Camera.Size best = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            double diff = Math.abs((double) size.width / size.height - targetRatio);
            if (diff < minDiff || (diff == minDiff && area(size) > area(best))) {
                best = size;
                minDiff = diff;
            }
        }
        // If even the closest ratio misses closeEnough, that size is returned as is.
        if (minDiff > closeEnough) {
            return best;
        }
        // 足够接近的尺寸里取最大的
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // The second pass replaces best only with a bigger size whose ratio is within
            // closeEnough. With target 1.78 and closeEnough 0.1, a best of 1280x720 gives way to
            // 1920x1088 (1.76), while 1440x1080 (1.33) is skipped.
            double diff = Math.abs((double) size.width / size.height - targetRatio);
            if (diff <= closeEnough && area(size) > area(best)) {
                best = size;
            }
        }
        return best;
    }

    private static int area(Camera.Size size) {
        return size.width * size.height;
    }
}
