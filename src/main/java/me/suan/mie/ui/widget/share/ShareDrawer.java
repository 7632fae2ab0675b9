/*
 * Renders a shareable post image onto a bitmap that is always 900 pixels wide. prepareShare stores
 * the vote count, formats the nickname into a handle string and wraps the content into lines,
 * measuring both with the shared Paint. createImage must run after it, because it reads those
 * lines to size the bitmap. It then decodes the style's picture, adds up the heights, and paints
 * in this order: background, handle, centered text, vote count with its label, the picture along
 * the bottom edge, and the logo in the top-left corner. Each later layer covers the earlier ones.
 */
package me.suan.mie.ui.widget.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.ArrayList;

import me.suan.mie.R;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.util.ShareUtil;
import me.suan.mie.util.TextUtil;

public class ShareDrawer {
    private Context mContext;
    private int imageWidth = 900;
    private int imageHeight;

    private MieModel mieModel;

    /**
     * Sentinel vote count. When voteCount equals it, drawVote paints nothing.
     */
    public static final int VOTE_COUNT_NONE = -10000;
    private int voteCount;
    private String mHandle;
    private String mContent;

    private int contentTextSize = 40;
    /**
     * Baseline of the first content line, in pixels from the top. It is also the space above the
     * text block in the height sum.
     */
    private int contentMarginTop = 150;
    private int contentMarginHorizontal = 60;
    private ArrayList<String> drawContent;

    private int handleTextSize = 40;
    private int handleMarginTop = 120;
    private int handleMarginRight = 40;
    /**
     * Pixel width of the formatted handle at handleTextSize. prepareData sets it, and drawHandle
     * uses it to right-align the handle.
     */
    private float handleWidth;

    private int logoWidth = 120;
    private int logoHeight = 75;
    private int logoMarginTop = 24;
    private int logoMarginLeft = 24;

    private int mieWidth = 900;
    /**
     * Height of the scaled style picture. It stays 0 until createImage decodes a picture whose
     * width is nonzero.
     */
    private int mieHeight = 0;
    private int mieMarginTop = 70;

    private int voteCountTextSize = 32;
    private int voteStringTextSize = 28;
    private int voteMarginTop = 60;
    private int voteMarginRight = 30;

    private Paint mPaint;

    private Bitmap logoBitmap;
    private Bitmap mieBitmap;

    /**
     * Decodes the logo once and scales it to 120 by 75 pixels. Every measuring and drawing step
     * shares the Paint created here, so each step sets its own size and color before using it.
     */
    public ShareDrawer(Context context){
        mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo );
        if ( logoBitmap.getWidth() > 0 ){
            logoBitmap = Bitmap.createScaledBitmap(logoBitmap, logoWidth, logoHeight, false);
        }
    }

    /**
     * Keeps the model for getMieModel, then lays out its content, nickname and votes.
     */
    public void prepareShare( MieModel mMieModel ){
        mieModel = mMieModel;
        prepareShare( mMieModel.content, mMieModel.nickname, mMieModel.votes);
    }

    public void prepareShare(String content, String nickname, int votes){
        voteCount = votes;
        // A null or empty nickname gives an empty handle, and drawHandle then skips it.
        if ( !TextUtils.isEmpty(nickname) ){
            mHandle = String.format( mContext.getString(R.string.share_handle_text), nickname );
        } else {
            mHandle = "";
        }
        mContent = content;
        prepareData();
    }

    public MieModel getMieModel(){
        return mieModel;
    }

    private void prepareData(){
        float handleWidth;
        float contentMaxWidth;
        if ( !TextUtils.isEmpty(mHandle) ) {
            // Adds up the per-character widths at the handle's text size to get the full drawn
            // width.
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

        // With the defaults this is 900 - 2 * 60 = 780 pixels of usable line width.
        contentMaxWidth = imageWidth - contentMarginHorizontal * 2;

        // break the content into lines that fit the width, also at newlines
        float currentLineWidth = 0f;
        String currentLineString = "";
        float[] textCharWidth = new float[mContent.length()];
        mPaint.setTextSize(contentTextSize);
        mPaint.getTextWidths(mContent, 0, mContent.length(), textCharWidth);
        drawContent = new ArrayList<>();
        for ( int i = 0 ; i < mContent.length() ; i++ ){
            // A character that would push the line past the limit starts the next line. A newline
            // ends the line and is itself dropped. With 40-pixel characters, 19 fit (760 pixels),
            // and the 20th (800 > 780) opens a new line. Two newlines in a row store an empty
            // line.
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
        // The last partial line is added only if it is nonempty. A trailing newline therefore adds
        // no blank line, and empty content yields no lines.
        if ( !TextUtils.isEmpty(currentLineString) ){
            drawContent.add(currentLineString);
        }
    }

    public Bitmap createImage(ShareUtil.ShareStyle style){
        // Scales the picture to 900 pixels wide and keeps its aspect ratio. A 450 by 300 source
        // becomes 900 by 600.
        mieBitmap = BitmapFactory.decodeResource(mContext.getResources(), style.contentId);
        if ( mieBitmap.getWidth() > 0 ){
            int width = mieWidth;
            float hwRatio = mieBitmap.getHeight() / (float) mieBitmap.getWidth();
            int height = (int) (hwRatio * width);
            mieBitmap = Bitmap.createScaledBitmap(mieBitmap, width, height, false);
            mieHeight = height;
        }

        // Each line takes one text size of height, plus half a size between lines. Three lines
        // give 3 * 40 + 2 * 20 = 160. With no lines the sum is -20, which is clamped to 0.
        int contentHeight = Math.max(0, drawContent.size() * contentTextSize + ( drawContent.size() - 1) * (contentTextSize/2));
        // Three lines and a 600-pixel picture give 150 + 160 + 70 + 600 = 980 pixels.
        int totalHeight = contentMarginTop + contentHeight
                + mieMarginTop + mieHeight;

        Bitmap shareImage = Bitmap.createBitmap(imageWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas drawCanvas = new Canvas( shareImage );
        drawBackground( drawCanvas, style.color );
        drawHandle(drawCanvas, contentHeight );
        drawContentText(drawCanvas);
        drawVote(drawCanvas);
        drawMie(drawCanvas,totalHeight);
        drawLogo(drawCanvas);
        drawCanvas.save();
        return shareImage;
    }

    private void drawHandle(Canvas canvas, float contentHeight) {
        if ( !TextUtils.isEmpty(mHandle) ) {
            // Right-aligns the handle 40 pixels from the right edge. Its baseline sits 120 pixels
            // below the end of the text block.
            float handleLeft = imageWidth - handleWidth - handleMarginRight;
            float handleBottom = contentMarginTop + contentHeight + handleMarginTop;
            mPaint.setTextSize(handleTextSize);
            mPaint.setColor(Color.WHITE);
            canvas.drawText(mHandle, handleLeft, handleBottom, mPaint);
        }
    }

    private void drawContentText(Canvas canvas) {
        float currentBaseline = contentMarginTop;
        mPaint.setTextSize(contentTextSize);
        mPaint.setColor(Color.WHITE);
        for ( int i = 0 ; i < drawContent.size() ; i++ ){
            String content = drawContent.get(i);
            float textWidth = TextUtil.getTextWidth(mPaint, content, contentTextSize);
            float left = (imageWidth - textWidth) / 2.0f;
            canvas.drawText(content, left, currentBaseline, mPaint);
            // Advances (40 / 2) * 3 = 60 pixels per line, which matches the 40 + 20 per line used
            // in the height sum.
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
            // Right-aligns the count 30 pixels from the right edge, on a baseline 60 pixels from
            // the top.
            float voteCountLeft = imageWidth - voteMarginRight - voteCountWidth;

            mPaint.setTextSize(voteCountTextSize);
            // The count is drawn bold, then the normal typeface is restored before the label, so
            // the shared Paint does not carry bold into later text.
            mPaint.setTypeface( Typeface.create(Typeface.DEFAULT, Typeface.BOLD) );
            canvas.drawText(voteCountString, voteCountLeft, voteMarginTop, mPaint);
            mPaint.setTextSize(voteStringTextSize);
            mPaint.setTypeface( Typeface.create(Typeface.DEFAULT, Typeface.NORMAL) );
            // Centers the label under the count on baseline 60 + 32 + 28 / 3 = 101, since integer
            // division gives 9.
            canvas.drawText(voteName,
                    voteCountLeft + voteCountWidth / 2 - voteNameWidth / 2,
                    voteMarginTop+voteCountTextSize+(voteStringTextSize/3),
                    mPaint);
        }
    }

    private void drawBackground(Canvas drawCanvas, int shareBackground) {
        drawCanvas.drawColor( shareBackground );
    }

    private void drawMie(Canvas drawCanvas, int totalHeight) {
        // Aligns the picture's bottom with the image's bottom edge, below the margin that follows
        // the text block.
        drawCanvas.drawBitmap(mieBitmap, 0, totalHeight - mieBitmap.getHeight(), mPaint);
    }

    private void drawLogo(Canvas drawCanvas) {
        // Places the logo at (24, 24). It is drawn last, so it sits above the background and
        // picture.
        drawCanvas.drawBitmap(logoBitmap, logoMarginLeft, logoMarginTop , mPaint);
    }
}
