/*
 * Builds a photo-editing view that reveals a pixelated copy of a photo wherever the user brushes,
 * stamps a repeating trail of stickers, and can erase both. onMeasure must run before
 * setSourcePhoto, because the view-sized layers and the blend bitmap take the measured size.
 * setSourcePhoto starts a background task that pixelates the photo. Each touch gesture collects
 * points into pathPoints, and the current tool redraws into the mask layer or the sticker layer.
 * onDraw then scales the mosaic image, cuts it by the mask and lays the stickers over it, and
 * recycle frees every bitmap once the view is done.
 */
package me.suan.mie.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.suan.mie.R;
import me.suan.mie.util.LogUtil;

public class PhotoCanvasView extends View {

    /**
     * Tool ids used by switchToolType and onTouchEvent; TOOL_NONE means touches are not consumed.
     */
    public static final short TOOL_NONE = 0;
    public static final short TOOL_MOSAIC = 1;
    public static final short TOOL_STICKER = 2;
    public static final short TOOL_ERASER = 10;

    @ToolType
    private int toolType = TOOL_NONE;

    /**
     * Points of the current gesture in view pixels, restarted on each ACTION_DOWN; every move
     * redraws the whole stroke from these points.
     */
    List<PositionPoint> pathPoints;
    /**
     * Strokes are drawn with width twice this value, so each brush band is 90 px wide.
     */
    static final int BRUSH_RADIUS = 45;

    /**
     * View-sized layer whose alpha marks where the mosaic shows; strokes paint it opaque and the
     * eraser clears it.
     */
    Bitmap maskBitmap;
    Canvas maskCanvas;

    /**
     * Image that onDraw scales into the view; it is the unpixelated source photo until the mosaic
     * task finishes.
     */
    Bitmap mosaicPhotoBitmap;

    Bitmap originalMosaicPhotoBitmap;
    /**
     * View-sized scratch bitmap where the scaled mosaic image is cut by the mask on each draw.
     */
    Bitmap mosaicBlendedBitmap;
    Canvas mosaicBlendedCanvas;

    Paint paint;

    int sourceWidth;
    int sourceHeight;
    int viewWidth;
    int viewHeight;

    /**
     * View-sized transparent layer that collects the stamped stickers and is drawn over the
     * mosaic.
     */
    Bitmap stickersBitmap;
    Canvas stickersCanvas;
    PositionPoint lastStickerPosition = new PositionPoint(-10, -10); // indicates last sticker drawing position
    int lastStickerSequenceIndex; // indicates current sticker
    List<Sticker> stickersSequence;
    Bitmap stickerImageBitmap;

    AsyncTask mosaicTask;

    public PhotoCanvasView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PhotoCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoCanvasView(Context context) {
        super(context);
    }

    public Bitmap getOriginalMosaicPhotoBitmap() {
        return originalMosaicPhotoBitmap;
    }

    public void setMosaicPhotoBitmap(Bitmap mosaicPhotoBitmap) {
        this.mosaicPhotoBitmap = mosaicPhotoBitmap;
    }

    /**
     * Picking the active tool again turns tools off and returns false; true comes back only when a
     * different tool becomes active, and unknown values change nothing. For example, passing
     * MOSAIC twice leaves TOOL_NONE and returns false the second time.
     */
    public boolean switchToolType(@ToolType int toolType) {
        boolean switched = false;
        switch (toolType) {
            case TOOL_ERASER:
            case TOOL_MOSAIC:
            case TOOL_STICKER:
                if (this.toolType == toolType) {
                    this.toolType = TOOL_NONE;
                } else {
                    this.toolType = toolType;
                    switched = true;
                }
                break;
            default:
                break;
        }
        return switched;
    }

    @IntDef({TOOL_MOSAIC, TOOL_STICKER, TOOL_ERASER, TOOL_NONE})
    public @interface ToolType {
    }

    /**
     * The layers are sized by the first measure only, because the null checks inside initMask and
     * initStickers skip later passes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        initMask();
        initStickers();
    }

    /**
     * Sets up four sticker variants from one image, each with a pixel offset, rotation in degrees
     * and scale; drawStickers steps through them in order.
     */
    private void initStickers() {
        if (stickersBitmap == null) {
            stickerImageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_alpaca_head);
            stickersBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            stickersCanvas = new Canvas(stickersBitmap);

            stickersSequence = new ArrayList<Sticker>();
            stickersSequence.add(new Sticker(stickerImageBitmap, 0, 0, 0, 1f));
            stickersSequence.add(new Sticker(stickerImageBitmap, -10, 12, 20, 0.95f));
            stickersSequence.add(new Sticker(stickerImageBitmap, 8, -15, -15, 0.9f));
            stickersSequence.add(new Sticker(stickerImageBitmap, 0, 5, 8, 0.93f));
        }
    }

    private void initMask() {
        // initMask mask canvas
        if (maskBitmap == null) {
            maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
        }
    }

    /**
     * Needs a measured, non-zero view size, since createBitmap throws for zero width or height.
     * The photo is shown as it is until the background pixelation replaces it.
     */
    public void setSourcePhoto(Bitmap bitmap) {
        sourceWidth = bitmap.getWidth();
        sourceHeight = bitmap.getHeight();
        originalMosaicPhotoBitmap = bitmap;
        mosaicPhotoBitmap = bitmap;

        mosaicBlendedBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        mosaicBlendedCanvas = new Canvas(mosaicBlendedBitmap);

        renderMosaicImage(bitmap);
    }

    /**
     * Only ACTION_DOWN and ACTION_MOVE lead to drawing, and other actions are consumed without
     * redrawing. With TOOL_NONE the method returns false, so Android stops sending the rest of
     * that gesture.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pathPoints = new ArrayList<PositionPoint>();
                pathPoints.add(new PositionPoint(eventX, eventY));
                // Each stroke starts again from the first sticker variant.
                lastStickerSequenceIndex = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                pathPoints.add(new PositionPoint(eventX, eventY));
                break;
            default:
                Log.i("debug", event.getAction() + "");
                return true; // only handles two actions above.
        }

        switch (toolType) {
            case TOOL_MOSAIC:
                drawMosaicMask();
                break;
            case TOOL_STICKER:
                drawStickers();
                break;
            case TOOL_ERASER:
                eraseCanvas();
                break;
            case TOOL_NONE:
                super.onTouchEvent(event);
                return false;
        }
        invalidate();

        super.onTouchEvent(event);
        return true;
    }

    /**
     * Stamps the next variant when the newest point is more than 100 px in straight-line distance
     * from the last stamp. From (0,0), the point (60,80) is exactly 100 px away and draws nothing,
     * while (61,80) is about 100.6 px away and draws a sticker.
     */
    private void drawStickers() {
        PositionPoint currentPoint = pathPoints.get(pathPoints.size() - 1);
        double distance = pathPoints.size() == 0 ? 101 : Math.sqrt(Math.pow(Math.abs(currentPoint.x - lastStickerPosition.x), 2) + Math.pow(Math.abs(currentPoint.y - lastStickerPosition.y), 2));
        if (distance > 100) { // draw stickers every 100px
            // Wraps the variant index after the fourth sticker.
            if (lastStickerSequenceIndex > stickersSequence.size() - 1) lastStickerSequenceIndex = 0;
            stickersSequence.get(lastStickerSequenceIndex).drawToPosition(stickersCanvas, currentPoint);
            lastStickerSequenceIndex++;
            lastStickerPosition = currentPoint;
        }
    }

    /**
     * Builds the stroke from pairs of points: each even index after the first is the control point
     * and the next point is the end. For p0..p4 this gives moveTo p0, then quadTo(p2, p3); p4 is
     * skipped until a later point arrives. Redrawing the same opaque black path leaves the mask
     * unchanged.
     */
    private void drawMosaicMask() {
        Path path = new Path();
        for (int i = 0; i < pathPoints.size(); i = i + 2) {
            PositionPoint point = pathPoints.get(i);
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else if (i < pathPoints.size() - 1) {
                PositionPoint next = pathPoints.get(i + 1);
                path.quadTo(point.x, point.y, next.x, next.y);
            }
        }
        Paint pathPaint = new Paint();
        pathPaint.setColor(Color.BLACK);
        pathPaint.setStrokeWidth(BRUSH_RADIUS * 2);
        pathPaint.setStyle(Paint.Style.STROKE);
        maskCanvas.drawPath(path, pathPaint);
    }

    /**
     * Uses the same curve as the mask stroke, but CLEAR makes the swept pixels fully transparent
     * in both the mask and the sticker layer.
     */
    private void eraseCanvas() {
        Path path = new Path();
        for (int i = 0; i < pathPoints.size(); i = i + 2) {
            PositionPoint point = pathPoints.get(i);
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else if (i < pathPoints.size() - 1) {
                PositionPoint next = pathPoints.get(i + 1);
                path.quadTo(point.x, point.y, next.x, next.y);
            }
        }
        Paint erasePaint = new Paint();
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStrokeWidth(BRUSH_RADIUS * 2);
        erasePaint.setStyle(Paint.Style.STROKE);
        maskCanvas.drawPath(path, erasePaint);
        stickersCanvas.drawPath(path, erasePaint);
    }

    /**
     * Draws the scaled photo into the blend bitmap, then DST_IN keeps each of its pixels only as
     * far as the mask alpha there. Nothing is drawn until a mosaic image exists.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mosaicPhotoBitmap != null) {
            if (paint == null) {
                paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            }

            Matrix matrix = getBitmapScaleMatrix();

            // render combined bitmap
            mosaicBlendedCanvas.drawBitmap(mosaicPhotoBitmap, matrix, null);
            mosaicBlendedCanvas.drawBitmap(maskBitmap, 0, 0, paint);
            canvas.drawBitmap(mosaicBlendedBitmap, 0, 0, null);
            canvas.drawBitmap(stickersBitmap, 0, 0, null);
        }
    }

    /**
     * Fits the source's longer side to the matching view side and centers along the other axis.
     * For a 1200x800 source in a 600x800 view, scale is 0.5 and dy = (800 - 400) * 0.5 = 200.
     */
    private Matrix getBitmapScaleMatrix() {
        float scale;
        float dx;
        float dy;

        if (sourceWidth > sourceHeight) {
            scale = (float) viewWidth / (float) sourceWidth;
            dx = 0;
            dy = (viewHeight - sourceHeight * scale) * 0.5f;
        } else {
            scale = (float) viewHeight / (float) sourceHeight;
            dx = (viewWidth - sourceWidth * scale) * 0.5f;
            dy = 0;
        }

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale, 0, 0);
        matrix.postTranslate(dx, dy);
        return matrix;

    }

    /**
     * Pixelates in 30 px blocks off the UI thread. It reads from the source and writes into a
     * mutable RGB_565 copy, which drops alpha. Each block is filled with the average of five
     * samples placed in a plus shape.
     */
    private void renderMosaicImage(Bitmap sourceBitmap) {
        AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                Bitmap bitmap = sourceBitmap.copy(Bitmap.Config.RGB_565, true);
                int step = 30;
                int redSum;
                int greenSum;
                int blueSum;
                int[] plist = new int[5];  //五个点
                for (int i = 0; i < sourceWidth; i = i + step) {
                    for (int j = 0; j < sourceHeight; j = j + step) {
                        redSum = 0;
                        greenSum = 0;
                        blueSum = 0;
                        int count = 0;  //统计颜色个数

                        // Blocks at the right and bottom edges shrink to fit the image. With a
                        // width of 1000, the last block runs from 990 to 1000.
                        int right = i + step;
                        int bottom = j + step;
                        // prevent overflow
                        if (right > sourceWidth) {
                            right = sourceWidth;
                        }
                        if (bottom > sourceHeight) {
                            bottom = sourceHeight;
                        }

                        //右下减左上
                        int dx = (right - 1) - i;
                        int dy = (bottom - 1) - j;

                        try {

                            // Offsets use integer division: for a full block dx = 29, so the
                            // samples are at offsets (7,14), (14,7), (14,14), (21,14) and (14,21).
                            plist[0] = sourceBitmap.getPixel(i + dx / 4, j + dy / 2);
                            plist[1] = sourceBitmap.getPixel(i + dx / 2, j + dy / 4);
                            plist[2] = sourceBitmap.getPixel(i + dx / 2, j + dy / 2);
                            plist[3] = sourceBitmap.getPixel(i + dx / 4 * 3, j + dy / 2);
                            plist[4] = sourceBitmap.getPixel(i + dx / 2, j + dy / 4 * 3);
                            for (int p : plist) {
                                //取出红色、绿色、蓝色
                                redSum += Color.red(p);
                                greenSum += Color.green(p);
                                blueSum += Color.blue(p);
                                count++;
                            }

                            //求出平均颜色
                            int color = Color.rgb(redSum / count, greenSum / count, blueSum / count);
                            //循环赋值
                            for (int p = i; p < right; p++) {
                                for (int q = j; q < bottom; q++) {
                                    bitmap.setPixel(p, q, color);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                return bitmap;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Runs on the UI thread. The pixelated result becomes the original, and the
                // displayed image is an immutable copy of it.
                originalMosaicPhotoBitmap = (Bitmap) o;
                mosaicPhotoBitmap = originalMosaicPhotoBitmap.copy(Bitmap.Config.RGB_565, false);
                invalidate();
            }

            @Override
            protected void onCancelled(Object o) {
                // Frees a result that arrives after the task was cancelled.
                recycleBitmap((Bitmap) o);
            }
        };

        // Kept so that recycle can cancel a task that is still running.
        mosaicTask = task;
        task.execute(null, null, null);
    }

    /**
     * Produces an output at view size, not at source size: the given photo is scaled the same way,
     * with the masked mosaic and the stickers drawn over it.
     */
    public Bitmap getResultBitmap(Bitmap sourceBitmap) {
        Matrix matrix = getBitmapScaleMatrix();
        Bitmap resultBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas resultBitmapCanvas = new Canvas(resultBitmap);

        resultBitmapCanvas.drawBitmap(sourceBitmap, matrix, null);
        resultBitmapCanvas.drawBitmap(mosaicBlendedBitmap, 0, 0, null);
        resultBitmapCanvas.drawBitmap(stickersBitmap, 0, 0, null);
        return resultBitmap;
    }

    void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    public void recycle() {
        LogUtil.e("called canvas view on destroy");
        // cancel(false) lets a running doInBackground finish, and onCancelled then frees its
        // result.
        if (mosaicTask.cancel(false)) {
            // the mosaic task still reads the source photo, which isn't this view's own
            originalMosaicPhotoBitmap = null;
            mosaicPhotoBitmap = null;
        }
        // Detaches the canvases before their bitmaps are recycled.
        maskCanvas.setBitmap(null);
        mosaicBlendedCanvas.setBitmap(null);
        stickersCanvas.setBitmap(null);
        recycleBitmap(originalMosaicPhotoBitmap);
        recycleBitmap(mosaicPhotoBitmap);
        recycleBitmap(stickersBitmap);
        recycleBitmap(mosaicBlendedBitmap);
        recycleBitmap(maskBitmap);
        recycleBitmap(stickerImageBitmap);
        originalMosaicPhotoBitmap = null;
        mosaicPhotoBitmap = null;
        stickersBitmap = null;
        mosaicBlendedBitmap = null;
        maskBitmap = null;
        stickerImageBitmap = null;
    }

    /**
     * A touch position in view pixel coordinates.
     */
    class PositionPoint {
        float x;
        float y;

        public PositionPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * One placement variant of the sticker image: its offset from the touch point, rotation in
     * degrees and scale.
     */
    class Sticker {
        Bitmap bitmap;
        float offsetX;
        float offsetY;
        float rotate;
        float scale;
        /**
         * Pivot inside the sticker bitmap, in its pixels, used for rotation, scaling and
         * placement.
         */
        static final int CENTER_OFFSET_X = 39; // rotating center of sticker
        static final int CENTER_OFFSET_Y = 52;

        public Sticker(Bitmap bitmap, float offsetX, float offsetY, float rotate, float scale) {
            this.bitmap = bitmap;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.rotate = rotate;
            this.scale = scale;
        }

        /**
         * Rotation and scaling both keep the pivot fixed, and the translation then moves the pivot
         * onto pos plus offset. At pos (200,300) with offset (-10,12), the pivot lands at
         * (190,312).
         */
        public void drawToPosition(Canvas canvas, PositionPoint pos) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate, CENTER_OFFSET_X, CENTER_OFFSET_Y);
            matrix.postScale(scale, scale, CENTER_OFFSET_X, CENTER_OFFSET_Y);
            matrix.postTranslate(pos.x + offsetX - CENTER_OFFSET_X, pos.y + offsetY - CENTER_OFFSET_Y);
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }
}
