/*
 * Draws the same share layout as a Drawable that can be shown at any width and exported at full
 * size. Every dimension is a base value from ConstantsHolder multiplied by scale, the ratio of the
 * requested width to 900, so a smaller view keeps the same proportions. setStyle decodes and
 * scales the style picture, and setShareMie measures the handle and wraps the content; both update
 * imageHeight, which draw and the intrinsic size read. generateBitmap switches to scale 1 for a
 * while, rebuilds all state, paints into a new full-size bitmap, then rebuilds everything at the
 * original width. Out-of-memory errors in init, setStyle and generateBitmap are shown in a dialog;
 * other exceptions are only printed.
 */
package me.suan.mie.ui.widget.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.ArrayList;

import me.suan.mie.R;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.util.DialogUtil;
import me.suan.mie.util.ShareUtil;
import me.suan.mie.util.TextUtil;

public class ShareTextDrawable extends AbstractShareDrawable {

    /**
     * Base layout in pixels for a 900-pixel-wide image. The instance fields with matching names
     * hold these values multiplied by scale.
     */
    class ConstantsHolder{
        public static final int imageWidth = 900;
        public static final int imageHeight = 700;

        public static final int contentTextSize = 40;
        public static final int textContentMarginTop = 150;
        public static final int textContentMarginHorizontal = 60;

        public static final int handleTextSize = 40;
        public static final int handleMarginTop = 120;
        public static final int handleMarginRight = 40;

        public static final int logoWidth = 120;
        public static final int logoHeight = 75;
        public static final int logoMarginTop = 24;
        public static final int logoMarginLeft = 24;

        public static final int imgContentMarginTop = 70;
        public static final int voteCountTextSize = 32;
        public static final int voteStringTextSize = 28;

        public static final int voteMarginTop = 60;
        public static final int voteMarginRight = 30;
    }

    private Context mContext;
    private int drawableWidth;
    private float imageWidth;
    private float imageHeight;

    private ShareUtil.ShareStyle style;
    private MieModel mieModel;
    /**
     * Sentinel vote count. When voteCount equals it, drawVote paints nothing.
     */
    public static final int VOTE_COUNT_NONE = -10000;
    private int voteCount;
    private String mHandle;
    private String mContent;

    private float contentTextSize;
    private float textContentMarginTop;
    private float textContentMarginHorizontal;
    private ArrayList<String> drawContent = new ArrayList<>();

    private float handleTextSize;
    private float handleMarginTop;
    private float handleMarginRight;
    private float handleWidth;

    private float logoWidth;
    private float logoHeight;
    private float logoMarginTop;
    private float logoMarginLeft;

    private float imgContentMarginTop;
    private float voteCountTextSize;
    private float voteStringTextSize;
    private float voteMarginTop;
    private float voteMarginRight;

    /**
     * Height of the wrapped text block, set by setShareContent. It is 0 before any content is set,
     * so the height sum then covers only the margins and the picture.
     */
    private float contentTextHeight;

    private Paint mPaint;

    private Bitmap logoBitmap;
    private Bitmap mieBitmap;

    /**
     * Ratio of drawableWidth to 900. It is 1.0 while generateBitmap draws at full size.
     */
    private float scale = 1.0f;

    /**
     * Order matters here. generateParams runs first so init can scale the logo to the scaled size,
     * and init creates the Paint that content measuring needs.
     */
    public ShareTextDrawable(Context context, int drawableWidth){
        mContext = context;
        this.drawableWidth = drawableWidth;
        generateParams();
        init();
        setStyle(ShareUtil.ShareStyle.B);
    }

    private void generateParams() {
        // A drawableWidth of 450 gives scale 0.5, so the content text becomes 20 pixels and every
        // margin is halved.
        scale = drawableWidth / (float)ConstantsHolder.imageWidth;
        imageWidth = ConstantsHolder.imageWidth * scale;

        contentTextSize = ConstantsHolder.contentTextSize * scale;
        textContentMarginTop = ConstantsHolder.textContentMarginTop * scale;
        textContentMarginHorizontal = ConstantsHolder.textContentMarginHorizontal * scale;

        handleTextSize = ConstantsHolder.handleTextSize * scale;
        handleMarginTop = ConstantsHolder.handleMarginTop * scale;
        handleMarginRight = ConstantsHolder.handleMarginRight * scale;

        logoWidth = ConstantsHolder.logoWidth * scale;
        logoHeight = ConstantsHolder.logoHeight * scale;
        logoMarginTop = ConstantsHolder.logoMarginTop * scale;
        logoMarginLeft = ConstantsHolder.logoMarginLeft * scale;

        imgContentMarginTop = ConstantsHolder.imgContentMarginTop * scale;
        voteCountTextSize = ConstantsHolder.voteCountTextSize * scale;
        voteStringTextSize = ConstantsHolder.voteStringTextSize * scale;

        voteMarginTop = ConstantsHolder.voteMarginTop * scale;
        voteMarginRight = ConstantsHolder.voteMarginRight * scale;
    }

    /**
     * Creates the shared Paint and scales the logo, truncating its float size. At scale 0.5 the
     * logo becomes 60 by 37 pixels.
     */
    private void init(){
        try {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);

            logoBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_logo);
            if (logoBitmap.getWidth() > 0) {
                logoBitmap = Bitmap.createScaledBitmap(logoBitmap, (int) logoWidth, (int) logoHeight, false);
            }
        } catch (OutOfMemoryError e) {
            DialogUtil.showMessageDialog(mContext, "错误", "系统内存不足，请重试QAQ", null);
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setStyle(ShareUtil.ShareStyle style) {
        try {
            this.style = style;
            // Scales the picture to the current image width and keeps its aspect ratio. At scale
            // 0.5, a 600 by 400 source becomes 450 by 300.
            mieBitmap = BitmapFactory.decodeResource(mContext.getResources(), style.contentId);
            if (mieBitmap.getWidth() > 0) {
                int width = (int) imageWidth;
                float hwRatio = mieBitmap.getHeight() / (float) mieBitmap.getWidth();
                int height = (int) (hwRatio * imageWidth);
                mieBitmap = Bitmap.createScaledBitmap(mieBitmap, width, height, false);
            }

            // Recomputes imageHeight so that it reflects the newly scaled picture.
            generateImageSize();
            generateParams();
        } catch (OutOfMemoryError e) {
            DialogUtil.showMessageDialog(mContext, "错误", "系统内存不足，请重试QAQ", null);
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean setShareMie(MieModel mMieModel) {
        // A null model leaves the previous content and vote count in place and returns false.
        if ( mMieModel != null ){
            mieModel = mMieModel;
            setShareContent(mMieModel.content, mMieModel.nickname, mMieModel.votes);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs the Paint created by init. It measures the handle at the scaled text size and wraps
     * the content to imageWidth minus both margins, which is 450 - 60 = 390 pixels at scale 0.5.
     */
    private void setShareContent(String content, String nickname, int votes){
        voteCount = votes;
        if ( !TextUtils.isEmpty(nickname) ){
            mHandle = String.format( mContext.getString(R.string.share_handle_text), nickname );
        } else {
            mHandle = "";
        }
        mContent = content;

        float handleWidth;
        float contentMaxWidth;
        if ( !TextUtils.isEmpty(mHandle) ) {
            float[] handleCharsWidth = new float[mHandle.length()];
            mPaint.setTextSize(handleTextSize);
            mPaint.getTextWidths(mHandle, 0, mHandle.length(), handleCharsWidth);
            float width = 0f;
            for (float charWidth : handleCharsWidth) {
                width += charWidth;
            }
            handleWidth = width;
        } else {
            handleWidth = 0f;
        }
        this.handleWidth = handleWidth;

        contentMaxWidth = imageWidth - textContentMarginHorizontal * 2;

        // break the content into lines that fit the width, also at newlines
        float currentLineWidth = 0f;
        String currentLineString = "";
        float[] textCharWidth = new float[mContent.length()];
        mPaint.setTextSize(contentTextSize);
        mPaint.getTextWidths(mContent, 0, mContent.length(), textCharWidth);
        drawContent = new ArrayList<>();
        for ( int i = 0 ; i < mContent.length() ; i++ ){
            // A character that would push the line past the limit starts the next line. A newline
            // ends the line and is dropped. Two newlines in a row store an empty line.
            if ( currentLineWidth + textCharWidth[i] > contentMaxWidth
                    || mContent.charAt(i) == '\n'
                    ){
                drawContent.add(currentLineString);
                currentLineString = mContent.charAt(i) == '\n' ? "" : ""+mContent.charAt(i);
                currentLineWidth = mContent.charAt(i) == '\n' ? 0f : textCharWidth[i];
            } else {
                currentLineString = currentLineString + mContent.charAt(i);
                currentLineWidth += textCharWidth[i];
            }
        }
        // A trailing newline adds no blank line, and empty content leaves the list empty.
        if ( !TextUtils.isEmpty(currentLineString) ){
            drawContent.add(currentLineString);
        }

        // Uses float division, so half a size is not truncated. Three lines at size 20 give 60 +
        // 20 = 80 pixels.
        contentTextHeight = (drawContent.size() * contentTextSize
                + (drawContent.size() - 1) * (contentTextSize / 2.0f));
        generateImageSize();
    }

    private void generateImageSize() {
        int mieHeight;
        // Reserves 50 pixels when no picture has been decoded.
        if ( mieBitmap != null ){
            mieHeight = mieBitmap.getHeight();
        } else {
            mieHeight = 50;
        }
        // At scale 1, three 40-pixel lines and a 600-pixel picture give 150 + 160 + 70 + 600 =
        // 980.
        imageHeight = textContentMarginTop + contentTextHeight
                + imgContentMarginTop + mieHeight;
    }

    @Override
    public MieModel getMieModel() {
        return mieModel;
    }

    @Override
    public Bitmap generateBitmap() {
        try {
            // Saves the view width, then uses 900 so that scale becomes 1 and every size matches
            // ConstantsHolder.
            int curDrawableWidth = drawableWidth;
            drawableWidth = ConstantsHolder.imageWidth;
            generateParams();
            init();
            // The picture and the content wrapping are rebuilt at full size, because sizes
            // measured earlier belong to the old scale.
            setStyle(style);
            setShareMie(mieModel);

            // The bitmap size is the float layout size truncated to whole pixels.
            Bitmap bitmap = Bitmap.createBitmap((int) imageWidth, (int) imageHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawBackground(canvas);
            drawHandle(canvas);
            drawContentText(canvas);
            drawVote(canvas);
            drawMie(canvas);
            drawLogo(canvas);
            canvas.save();

            // Restores the view width and rebuilds the logo, picture and wrapped lines at that
            // scale, so later draw calls match the host view again.
            drawableWidth = curDrawableWidth;
            generateParams();
            init();
            setStyle(style);
            setShareMie(mieModel);

            return bitmap;
        } catch (OutOfMemoryError e) {
            DialogUtil.showMessageDialog(mContext, "错误", "系统内存不足，请重试QAQ", null);
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a caught error, so the caller gets null.
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        drawBackground(canvas);
        drawHandle(canvas);
        drawContentText(canvas);
        drawVote(canvas);
        drawMie(canvas);
        drawLogo(canvas);
    }

    private void drawBackground(Canvas canvas) {
        mPaint.setColor(style.color);
        // Fills the whole scaled image area with the style color through the shared Paint.
        Rect rect = new Rect(0, 0, (int) imageWidth, (int) imageHeight);
        canvas.drawRect(rect,mPaint);
    }

    private void drawHandle(Canvas canvas) {
        if ( !TextUtils.isEmpty(mHandle) ) {
            float handleLeft = imageWidth - handleWidth - handleMarginRight;
            // Right-aligns the handle by the margin, on a baseline one handle margin below the end
            // of the text block.
            float handleBottom = textContentMarginTop + contentTextHeight + handleMarginTop;
            mPaint.setTextSize(handleTextSize);
            mPaint.setColor(Color.WHITE);
            canvas.drawText(mHandle, handleLeft, handleBottom, mPaint);
        }
    }

    private void drawContentText(Canvas canvas) {
        float currentBaseline = textContentMarginTop;
        mPaint.setTextSize(contentTextSize);
        mPaint.setColor(Color.WHITE);
        for ( int i = 0 ; i < drawContent.size() ; i++ ){
            String content = drawContent.get(i);
            float textWidth = TextUtil.getTextWidth(mPaint, content, contentTextSize);
            float left = (imageWidth - textWidth) / 2.0f;
            canvas.drawText(content, left, currentBaseline, mPaint);
            // Advances 1.5 text sizes per line, 30 pixels at size 20, matching a line plus half a
            // gap in contentTextHeight.
            currentBaseline += (contentTextSize/2)*3;
        }
    }

    private void drawVote(Canvas canvas){
        //////////// 下面是画赞
        if ( voteCount != VOTE_COUNT_NONE ) {
            mPaint.setColor(Color.WHITE);
            String voteCountString = "" + voteCount;
            String voteName = mContext.getString(R.string.vote_like);
            float voteCountWidth = TextUtil.getTextWidth(mPaint, voteCountString, voteCountTextSize);
            float voteNameWidth = TextUtil.getTextWidth(mPaint, voteName, voteStringTextSize);
            // Right-aligns the count by the scaled margin. The label below is centered on the
            // count at baseline 60 + 32 + 28 / 3, about 101.33 pixels at scale 1, because these
            // sizes are floats.
            float voteCountLeft = imageWidth - voteMarginRight - voteCountWidth;

            mPaint.setTextSize(voteCountTextSize);
            mPaint.setTypeface( Typeface.create(Typeface.DEFAULT, Typeface.BOLD) );
            canvas.drawText(voteCountString, voteCountLeft, voteMarginTop, mPaint);
            mPaint.setTextSize(voteStringTextSize);
            mPaint.setTypeface( Typeface.create(Typeface.DEFAULT, Typeface.NORMAL) );
            canvas.drawText(voteName,
                    voteCountLeft + voteCountWidth / 2 - voteNameWidth / 2,
                    voteMarginTop+voteCountTextSize+(voteStringTextSize/3),
                    mPaint);
        }
    }

    private void drawMie(Canvas canvas) {
        // Aligns the picture's bottom with the image's bottom edge.
        canvas.drawBitmap(mieBitmap, 0, imageHeight - mieBitmap.getHeight(), mPaint);
    }

    private void drawLogo(Canvas canvas) {
        // The logo is drawn last, in the top-left corner, so it sits above everything else.
        canvas.drawBitmap(logoBitmap, logoMarginLeft, logoMarginTop , mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public int getIntrinsicHeight() {
        // Returns the scaled image height truncated to whole pixels, so a host view sizes itself
        // to the current layout.
        return (int) imageHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        // Returns the scaled image width truncated to whole pixels, which is the width passed to
        // the constructor up to float rounding.
        return (int) imageWidth;
    }
}
