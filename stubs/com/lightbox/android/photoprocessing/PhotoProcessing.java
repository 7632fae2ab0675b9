// Stand-in for lightbox's PhotoProcessing (native filters): the same filter ids done in Java with getPixels/setPixels.
package com.lightbox.android.photoprocessing;

import android.graphics.Bitmap;
import android.graphics.Color;

public class PhotoProcessing {

    private static final int FILTER_BRIGHT = 1;
    private static final int FILTER_FILM = 2;
    private static final int FILTER_SHARPEN = 3;
    private static final int FILTER_JAPANESE = 9;
    private static final int FILTER_WARM = 10;

    /**
     * 返回滤镜处理后的新图，原图不变；不认识的id返回原样的副本
     */
    public static Bitmap filterPhoto(Bitmap bitmap, int filterId) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        switch (filterId) {
            case FILTER_BRIGHT:
                bright(pixels);
                break;
            case FILTER_FILM:
                film(pixels);
                break;
            case FILTER_SHARPEN:
                pixels = sharpen(pixels, width, height);
                break;
            case FILTER_JAPANESE:
                japanese(pixels);
                break;
            case FILTER_WARM:
                warm(pixels);
                break;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    // 明亮：gamma提亮
    private static void bright(int[] pixels) {
        int[] curve = new int[256];
        for (int i = 0; i < 256; i++) {
            curve[i] = clamp(255 * Math.pow(i / 255.0, 0.75));
        }
        applyCurves(pixels, curve, curve, curve, 1);
    }

    // 胶片：S形对比、黑位发灰、略偏黄绿、饱和度降低
    private static void film(int[] pixels) {
        int[] red = new int[256];
        int[] green = new int[256];
        int[] blue = new int[256];
        for (int i = 0; i < 256; i++) {
            double x = i / 255.0;
            double s = 0.4 * x + 0.6 * x * x * (3 - 2 * x);
            double base = 20 + s * 225;
            red[i] = clamp(base + 6);
            green[i] = clamp(base + 4);
            blue[i] = clamp(base - 8);
        }
        applyCurves(pixels, red, green, blue, 0.85);
    }

    // 日系：低对比、提亮暗部、偏青、淡色
    private static void japanese(int[] pixels) {
        int[] red = new int[256];
        int[] green = new int[256];
        int[] blue = new int[256];
        for (int i = 0; i < 256; i++) {
            double base = 255 * Math.pow((30 + i * 225 / 255.0) / 255.0, 0.85);
            red[i] = clamp(base - 8);
            green[i] = clamp(base);
            blue[i] = clamp(base + 12);
        }
        applyCurves(pixels, red, green, blue, 0.75);
    }

    // 暖暖：红黄加强、蓝减弱
    private static void warm(int[] pixels) {
        int[] red = new int[256];
        int[] green = new int[256];
        int[] blue = new int[256];
        for (int i = 0; i < 256; i++) {
            red[i] = clamp(255 * Math.pow(i / 255.0, 0.8));
            green[i] = clamp(255 * Math.pow(i / 255.0, 0.93));
            blue[i] = clamp(i * 0.85);
        }
        applyCurves(pixels, red, green, blue, 1.1);
    }

    // 锐化：3x3拉普拉斯核，边缘一圈保持不变
    private static int[] sharpen(int[] pixels, int width, int height) {
        int[] result = pixels.clone();
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int i = y * width + x;
                int center = pixels[i];
                int up = pixels[i - width];
                int down = pixels[i + width];
                int left = pixels[i - 1];
                int right = pixels[i + 1];
                int r = 5 * Color.red(center) - Color.red(up) - Color.red(down) - Color.red(left) - Color.red(right);
                int g = 5 * Color.green(center) - Color.green(up) - Color.green(down) - Color.green(left) - Color.green(right);
                int b = 5 * Color.blue(center) - Color.blue(up) - Color.blue(down) - Color.blue(left) - Color.blue(right);
                result[i] = Color.argb(Color.alpha(center), clamp(r), clamp(g), clamp(b));
            }
        }
        return result;
    }

    // 先按saturation调饱和度（1为不变），再过各通道的曲线
    private static void applyCurves(int[] pixels, int[] red, int[] green, int[] blue, double saturation) {
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            if (saturation != 1) {
                double luminance = 0.299 * r + 0.587 * g + 0.114 * b;
                r = clamp(luminance + (r - luminance) * saturation);
                g = clamp(luminance + (g - luminance) * saturation);
                b = clamp(luminance + (b - luminance) * saturation);
            }
            pixels[i] = Color.argb(Color.alpha(color), red[r], green[g], blue[b]);
        }
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }
}
