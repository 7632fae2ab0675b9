/*
 * 3x3 pattern lock drawn as rings in a square area. Touch events go through handleMove, which
 * hit-tests each point against the nine cell centers and appends new cells to mPattern, with
 * mSelected marking which cells are taken. A straight jump over an unselected middle cell adds
 * that cell first. onDraw reads the same state to draw the rings, the dots on selected cells and a
 * path through the cells in order. The listener gets copies of the pattern when the pattern
 * starts, when a cell is added, and when the finger lifts or the touch is cancelled.
 */
package me.suan.mie.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.suan.mie.R;

/**
 * 3x3 手势密码盘：手指划过的点按顺序连成图案，抬起时交给 OnPatternListener
 */
public class LockPatternView extends View {

    private static final int SIZE = 3;
    // 手指离圆心多近算命中(相对单元格边长)
    private static final float HIT_FACTOR = 0.35f;
    /**
     * Ring radius as a fraction of the smaller cell side. For 100px cells the ring radius is 30px.
     */
    private static final float CIRCLE_FACTOR = 0.3f;
    /**
     * Dot radius for selected cells, in the same units. For 100px cells it is 10px.
     */
    private static final float DOT_FACTOR = 0.1f;

    public static class Cell {
        /**
         * A cell is identified by its row and column, each in the range 0 to 2.
         */
        private final int row;
        private final int column;

        /**
         * The private constructor means cells are only made in the view's constructor, one per
         * grid position. The same cell objects are reused for every pattern.
         */
        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }
    }

    public enum DisplayMode {
        Correct, Wrong
    }

    /**
     * Callbacks for the life of one gesture. The lists passed in are copies, so a listener may
     * keep them.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * The grid is indexed as [row][column], and mSelected uses the same indexing.
     */
    private final Cell[][] mCells = new Cell[SIZE][SIZE];
    private final boolean[][] mSelected = new boolean[SIZE][SIZE];
    /**
     * Cells in the order they were selected. Each cell appears at most once because mSelected is
     * checked before any cell is appended.
     */
    private final ArrayList<Cell> mPattern = new ArrayList<>(SIZE * SIZE);

    private OnPatternListener mListener;
    private DisplayMode mDisplayMode = DisplayMode.Correct;
    /**
     * True from ACTION_DOWN until the finger lifts or the touch is cancelled. It makes onDraw
     * extend the path to the finger, and it makes move and up events take effect.
     */
    private boolean mPatternInProgress = false;
    /**
     * The last touch position, where the trailing line ends while the pattern is in progress.
     */
    private float mTouchX;
    private float mTouchY;

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                mCells[i][j] = new Cell(i, j);
            }
        }
        // Stroke widths are given in dp and scaled by density. At density 2 the ring is 4px and
        // the path is 8px.
        float density = getResources().getDisplayMetrics().density;
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(2 * density);
        mDotPaint.setStyle(Paint.Style.FILL);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeWidth(4 * density);
        // Round caps and joins smooth the corners where path segments meet at cell centers.
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    /**
     * The mode only changes the drawing color. It stays in force until resetPattern, which a new
     * touch-down also calls.
     */
    public void setDisplayMode(DisplayMode displayMode) {
        mDisplayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        resetPattern();
    }

    private void resetPattern() {
        // The list and the selection grid are cleared together so they stay consistent, and the
        // mode goes back to Correct.
        mPattern.clear();
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                mSelected[i][j] = false;
            }
        }
        mDisplayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view is forced to a square using the smaller measured side. If that side is 0, the
        // larger side is used, so a 600x0 measure gives 600x600.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    private float cellWidth() {
        // Each cell is a third of the space left inside the padding. A 300px wide view with no
        // padding gives cells 100px wide.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
    }

    private float centerX(int column) {
        // The center sits half a cell into its column. With 100px cells, column 0 is centered at
        // x=50 and column 2 at x=250.
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    private Cell hitCell(float x, float y) {
        // With 100px cells the hit radius is 35px, smaller than the 50px half-cell. The circles
        // never overlap, so a point can hit at most one cell. For example, (70,70) is 20px from
        // (50,50) on each axis, and 20²+20²=800 is within 35²=1225, so it hits cell (0,0).
        float radius = Math.min(cellWidth(), cellHeight()) * HIT_FACTOR;
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                float dx = x - centerX(j);
                float dy = y - centerY(i);
                if (dx * dx + dy * dy <= radius * radius) {
                    return mCells[i][j];
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        if (!mPattern.isEmpty()) {
            // 直线跳过的中间点也算划过
            Cell last = mPattern.get(mPattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            // A middle cell exists only when neither offset is ±1, that is, when each offset is 0
            // or ±2. From (0,0) to (0,2) the middle is (0,1), and from (0,0) to (2,2) it is (1,1).
            // From (0,0) to (2,1) no cell is added.
            if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
                Cell middle = mCells[last.row + dRow / 2][last.column + dColumn / 2];
                if (!mSelected[middle.row][middle.column]) {
                    // The middle cell is appended before the target cell so the pattern keeps the
                    // order in which the line crossed them.
                    appendCell(middle);
                }
            }
        }
        appendCell(cell);
    }

    private void appendCell(Cell cell) {
        // The cell is marked selected before it is added to the list, so both stay in step. The
        // listener then gets a copy of the whole pattern so far.
        mSelected[cell.row][cell.column] = true;
        mPattern.add(cell);
        if (mListener != null) {
            mListener.onPatternCellAdded(new ArrayList<>(mPattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled leaves the touch events unconsumed.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch starts from an empty pattern and the Correct mode. The listener
                // hears the start before the first point is hit-tested.
                resetPattern();
                mPatternInProgress = true;
                if (mListener != null) {
                    mListener.onPatternStart();
                }
                handleMove(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPatternInProgress) {
                    // Move events can batch several points. Handling the historical points first
                    // means a fast swipe still passes through the cells it crossed.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        handleMove(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    handleMove(x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mPatternInProgress) {
                    mPatternInProgress = false;
                    // On lift the pattern stays on screen and only the trailing line to the finger
                    // goes away. An empty pattern is reported as cleared, and any other pattern as
                    // detected, with a copy.
                    invalidate();
                    if (mPattern.isEmpty()) {
                        if (mListener != null) {
                            mListener.onPatternCleared();
                        }
                    } else if (mListener != null) {
                        mListener.onPatternDetected(new ArrayList<>(mPattern));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mPatternInProgress) {
                    mPatternInProgress = false;
                    // A cancelled gesture drops the pattern completely and reports it as cleared.
                    resetPattern();
                    if (mListener != null) {
                        mListener.onPatternCleared();
                    }
                }
                return true;
        }
        return false;
    }

    private void handleMove(float x, float y) {
        // The touch position is stored on every move, even without a hit, so the trailing line
        // follows the finger.
        mTouchX = x;
        mTouchY = y;
        Cell cell = hitCell(x, y);
        // Cells already in the pattern are ignored, which keeps each cell in it only once.
        if (cell != null && !mSelected[cell.row][cell.column]) {
            addCell(cell);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The same color goes on all three paints. setColor also sets alpha, so the setAlpha calls
        // below must come after it.
        int color = mDisplayMode == DisplayMode.Wrong
                ? getResources().getColor(R.color.base_red) : Color.WHITE;
        mCirclePaint.setColor(color);
        mDotPaint.setColor(color);
        mPathPaint.setColor(color);

        float size = Math.min(cellWidth(), cellHeight());
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                float cx = centerX(j);
                float cy = centerY(i);
                // Unselected rings are drawn at alpha 120, and selected rings are fully opaque and
                // get a filled dot.
                mCirclePaint.setAlpha(mSelected[i][j] ? 255 : 120);
                canvas.drawCircle(cx, cy, size * CIRCLE_FACTOR, mCirclePaint);
                if (mSelected[i][j]) {
                    canvas.drawCircle(cx, cy, size * DOT_FACTOR, mDotPaint);
                }
            }
        }

        if (!mPattern.isEmpty()) {
            // rewind clears the path but keeps its storage for reuse on the next frame.
            mPath.rewind();
            for (int i = 0; i < mPattern.size(); i++) {
                Cell cell = mPattern.get(i);
                if (i == 0) {
                    mPath.moveTo(centerX(cell.column), centerY(cell.row));
                } else {
                    mPath.lineTo(centerX(cell.column), centerY(cell.row));
                }
            }
            // While the finger is down, the path goes on from the last cell to the touch point.
            if (mPatternInProgress) {
                mPath.lineTo(mTouchX, mTouchY);
            }
            mPathPaint.setAlpha(160);
            canvas.drawPath(mPath, mPathPaint);
        }
    }
}
