/*
 * Hosts a live preview from the legacy android.hardware.Camera API inside a SurfaceView and draws
 * focus and framing overlays over it. initCamera opens the camera on a worker thread and reports
 * through CamOpenOverCallback. startPreview then posts runnableUi to the handler, which calls
 * surfaceCreated and surfaceChanged by hand to attach the surface, pick sizes, resize the view and
 * start the preview. Taps go through a gesture detector into a one-shot auto-focus on the touched
 * area, with a circle drawn until focusing ends. takePicture applies the flash setting and blocks
 * repeat captures until the JPEG arrives.
 */
package me.suan.mie.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.suan.mie.R;
import me.suan.mie.util.CameraUtil;
import me.suan.mie.util.LogUtil;
import me.garvinor.common.util.helper.SystemHelper;

public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder mSurfaceHolder;
    private Camera mCamera;

    /**
     * Preview sizes reported by the camera. surfaceChanged removes each size whose preview fails
     * to start, so this list shrinks across retries.
     */
    private List<Camera.Size> mSupportedPreviewSizes;
    protected Camera.Size mPreviewSize;
    protected Camera.Size mPictureSize;
    protected List<Camera.Size> mPictureSizeList;
    private int displayOrientation;

    private boolean flashSupported = false;
    private boolean flashModeOn = false;

    private boolean isTakingPicture = false;
    private static final String LOG_TAG = "SUAN";
    private int cameraFocusRadius = 0;

    private GestureDetectorCompat mGestureDetector;

    /**
     * View coordinates of the last tap, where onDraw centers the focus circle while focusing is
     * true.
     */
    private float focusX;
    private float focusY;
    private boolean focusing = false;
    private Paint mPaint;
    private Path path = new Path();
    private boolean gridOnShow = false;

    /**
     * Side of the focus rectangle in the camera's -1000..1000 area space: 100 of the 2000-unit
     * span, i.e. 5% on each axis.
     */
    private static int FOCUS_AREA_SIZE = 100;
    /**
     * Makes cameraOpenFailed fire at most once for this view, however often initCamera fails.
     */
    private boolean initFailDialogShown = false;
    private boolean previewStarted = false;

    /**
     * Becomes true once a startPreview call succeeds. It is set false by either stop method or by
     * surface destruction.
     */
    public boolean isPreviewStarted() {
        return previewStarted;
    }

    /**
     * Both methods are invoked from the worker thread started by initCamera, not from the UI
     * thread.
     */
    public interface CamOpenOverCallback {
        public void cameraHasOpened();
        public void cameraOpenFailed();
    }

    private Handler handler = null;

    /**
     * Drives the surface setup by hand with the view's current size. surfaceChanged does not read
     * the format argument 0.
     */
    Runnable runnableUi = new Runnable() {
        public void run() {
            CameraPreviewView.this.surfaceCreated(CameraPreviewView.this.getHolder());
            CameraPreviewView.this.surfaceChanged(CameraPreviewView.this.getHolder(), 0, CameraPreviewView.this.getWidth(), CameraPreviewView.this.getHeight());
        }
    };

    public CameraPreviewView(Context context) {
        super(context);
        init();
    }

    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraPreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The no-argument Handler binds to the looper of the thread constructing the view, so
        // runnableUi later runs on that thread.
        handler = new Handler();
        // SurfaceView skips onDraw by default; clearing this flag lets the focus circle and the
        // overlay be painted.
        setWillNotDraw(false);

        cameraFocusRadius = getResources().getDimensionPixelSize(R.dimen.camera_focus_circle_radius);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mGestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                //触屏聚焦
                if (mCamera != null) {
                    mCamera.cancelAutoFocus();
                    Rect rect = calculateFocusArea(event.getX(), event.getY());    // 计算聚焦的矩形
                    Camera.Parameters parameters = mCamera.getParameters();
                    // 切换到自动聚焦模式
                    if (parameters.getFocusMode() != Camera.Parameters.FOCUS_MODE_AUTO) {
                        // Auto mode honors the focus area set below. It replaces the continuous
                        // mode that configureCameraParameters sets on each surface change.
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    }
                    List<Camera.Area> mylist = new ArrayList<Camera.Area>();
                    // Weight 1000 is the highest value a Camera.Area accepts; with a single area
                    // any valid weight behaves the same.
                    mylist.add(new Camera.Area(rect, 1000));
                    parameters.setFocusAreas(mylist);
                    try {
                        mCamera.cancelAutoFocus();
                        mCamera.setParameters(parameters);
                        // The preview is restarted before autoFocus, because auto-focus needs a
                        // running preview.
                        mCamera.startPreview();
                        previewStarted = true;
                        focusX = event.getX();
                        focusY = event.getY();
                        // Set before autoFocus so the circle appears at once. The callback clears
                        // the flag and invalidates to erase the circle.
                        focusing = true;
                        invalidate();
                        mCamera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                final Camera.Area area;
                                focusing = false;
                                invalidate();
                                if (camera.getParameters().getFocusAreas() != null
                                        && camera.getParameters().getFocusAreas().size() > 0) {
                                    area = camera.getParameters().getFocusAreas().get(0);
                                    LogUtil.e("focus area  ", area.rect.left, area.rect.top, mPreviewSize.width, mPreviewSize.height);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reports the tap as handled even when no camera is open.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        // Camera preview needed the push-buffer type on old platform versions; newer versions set
        // it automatically and ignore this call.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Maps a touch point into the camera's focus-area space, which spans -1000..1000 on both axes.
     * x and y are swapped and the new y is inverted to match a sensor turned 90 degrees from the
     * portrait view. On a 1080x1920 view, a tap at (540, 960) gives fractions 0.5 and 0.5 and the
     * rect (-50, -50, 50, 50). A tap at (0, 0) gives fractions 0 and 1: left -1050 clamps to
     * -1000, top is 950, right is -900, and bottom 1050 clamps to 1000.
     */
    private Rect calculateFocusArea(float x, float y) {
        float fxprc = y / getHeight();
        float fyprc = 1 - x / getWidth();
        LogUtil.e("focus fraction ", x, y, fxprc, fyprc);
        int left = (int)(fxprc * 2000 - 1000) - FOCUS_AREA_SIZE / 2;
        int top = (int)(fyprc * 2000 - 1000) - FOCUS_AREA_SIZE / 2;
        if (left < -1000) {
            left = -1000;
        }
        if (top < -1000) {
            top = -1000;
        }
        // Low edges are clamped before right and bottom are derived, so the rect keeps its full
        // 100 units there, while at the high edges it shrinks.
        int right = left + FOCUS_AREA_SIZE, bottom = top + FOCUS_AREA_SIZE;
        if (right > 1000) {
            right = 1000;
        }
        if (bottom > 1000) {
            bottom = 1000;
        }
        return new Rect(left, top, right, bottom);
    }

    /**
     * Each call opens the camera on a new thread, so the callback methods run off the UI thread.
     * cameraHasOpened fires only after the supported sizes and flash support have been cached.
     */
    public void initCamera(final CamOpenOverCallback callback) {
        new Thread() {
            public void run() {
                LogUtil.e("fuck");
                Camera camera = null;
                try {
                    camera = Camera.open();
                    // Returns without any callback when the opened instance is the one already
                    // held.
                    if (mCamera == camera) {
                        return;
                    }
                } catch (Exception e) {
                    // Camera.open throws when the camera cannot be opened. camera then stays null,
                    // and the failure branch below handles it.
                    e.printStackTrace();
                }
                mCamera = camera;
                if (mCamera != null) {
                    LogUtil.e("fuck!!");
                    // get Camera parameters
                    mSupportedPreviewSizes = mCamera.getParameters().getSupportedPreviewSizes();
                    mPictureSizeList = mCamera.getParameters().getSupportedPictureSizes();
                    for(Camera.Size s:mSupportedPreviewSizes) {
                        LogUtil.e("supported preview size:", s.width, s.height);
                    }
                    // Flash support comes from CameraUtil, checked against the off, auto and on
                    // modes. takePicture changes the flash mode only when this is true.
                    flashSupported = CameraUtil.isFlashModeSupported(mCamera.getParameters(), Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON);
                } else {
                    if (!initFailDialogShown) {
                        callback.cameraOpenFailed();
                        initFailDialogShown = true;
                    }
                    return;
                }
                callback.cameraHasOpened();
            }
        }.start();
    }

    /**
     * True while a camera is held. initCamera sets it, and only stopPreviewAndFreeCamera clears
     * it.
     */
    public boolean cameraon() {
        return mCamera != null;
    }
    
    /**
     * Toggle grid visibility, default visibility is off
     * @return current visibility
     */
    public boolean toggleGridVisibility() {
        gridOnShow = !gridOnShow;
        invalidate();
        return gridOnShow;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the move and up events of each gesture coming to this view, and the
        // detector needs them to recognize a tap.
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is drawn only between a tap and its auto-focus callback. mPaint is shared
        // with drawGrid, so each sets its own style, width and color.
        if (focusing) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2);
            mPaint.setColor(Color.parseColor("#cccccc"));
            canvas.drawCircle(focusX, focusY, cameraFocusRadius, mPaint);
        }
        drawGrid(canvas);
        super.onDraw(canvas);
    }

    /**
     * Draws the same overlay as CameraGridView, but here every vertical offset also comes from the
     * width. For w = 1080, L = 108, the corners sit at 86 and 993 on both axes, and the grid's
     * horizontal lines fall at 360 and 720, whatever the height.
     */
    private void drawGrid(Canvas canvas) {
        mPaint.setColor(Color.parseColor("#cccccc"));
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);
        int w = getMeasuredWidth(), h = getMeasuredHeight(), L = (int)(w * 0.1);
        float l = 0.08f;

        path.reset();
        int a,b;
        a = (int) (w * l );
        b = (int) (w * l );
        path.moveTo(a + L, b);
        path.lineTo(a, b);
        path.lineTo(a, b + L);
        a = (int) (w * (1 - l) );
        b = (int) (w * l );
        path.moveTo(a - L, b);
        path.lineTo(a, b);
        path.lineTo(a, b + L);
        a = (int) (w * l );
        b = (int) (w * (1- l) );
        path.moveTo(a + L, b);
        path.lineTo(a, b);
        path.lineTo(a, b - L);
        a = (int) (w * (1-l) );
        b = (int) (w * (1 - l) );
        path.moveTo(a - L, b);
        path.lineTo(a, b);
        path.lineTo(a, b - L);
        canvas.drawPath(path, mPaint);

        if (gridOnShow) {
            path.reset();
            float one_third = w /3;
            path.moveTo(0, (int)one_third);
            path.lineTo(w, (int)one_third);
            path.moveTo(0, (int)(one_third * 2));
            path.lineTo(w, (int)(one_third * 2));
            path.moveTo((int)one_third, 0);
            path.lineTo((int)one_third, h);
            path.moveTo((int)(one_third * 2), 0);
            path.lineTo((int)(one_third * 2), h);
            canvas.drawPath(path, mPaint);
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, tell the camera where to draw.
        if (mCamera != null) {
            try {
                // This only binds the surface; the preview is started in surfaceChanged.
                mCamera.setPreviewDisplay(holder);
            } catch (IOException e) {
                Log.d(LOG_TAG, "Error setting camera preview: " + e.getMessage());
            }
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Now that the size is known, set up the camera parameters and begin the preview.
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            // Sizes are chosen again on every call, including retries: the largest picture size,
            // and a preview size that CameraUtil computes from the screen dimensions.
            mPictureSize = CameraUtil.getLargestPictureSize(parameters, true);
            mPreviewSize = CameraUtil.getBestAspectPreviewSize(90, SystemHelper.getScreenWidth(), SystemHelper.getScreenHeight(), parameters, 0.0d);
            // After a failing size has been removed below, the helper may return it again; the
            // first size still in the list is used instead. Camera.Size equality compares width
            // and height.
            if (mPreviewSize != null && mSupportedPreviewSizes != null && !mSupportedPreviewSizes.contains(mPreviewSize)) {
                mPreviewSize = mSupportedPreviewSizes.get(0); // the best size failed before: try one that is left
            }
            if (mPreviewSize != null) {
                determineViewSize(mPreviewSize.height, mPreviewSize.width); // we need to swap width and height, because in portrait mode, the picture should be rotated 90 degrees.

                // Apply orientation, sizes and focus mode.
                configureCameraParameters(parameters, true);
            }
            requestLayout();

            try {
                mCamera.startPreview();
                previewStarted = true;
            } catch (Exception e) {
                Log.w(LOG_TAG, "Failed to start preview: " + e.getMessage());

                // Remove failed size
                mSupportedPreviewSizes.remove(mPreviewSize);
                mPreviewSize = null;
                mPictureSize = null;

                // Reconfigure
                if (mSupportedPreviewSizes.size() > 0) {
                    surfaceChanged(null, 0, w, h);
                } else {
                    Log.w(LOG_TAG, "Gave up starting preview");
                }
            }
        }

    }

    /**
     * Restarts the preview on the already configured camera without touching its parameters, e.g.
     * after a capture, which stops the legacy preview.
     */
    public void restartCameraAndStartPreview() {
        if (mCamera != null) {
            try {
                mCamera.startPreview();
                previewStarted = true;
            } catch (Exception e) {
                Log.w(LOG_TAG, "Failed to start preview: " + e.getMessage());
            }
        }
    }

    /**
     * Keeps the measured width and sets the layout height to match the aspect ratio of the given
     * size. It is called with the preview's height and width swapped, so a 1920x1080 preview gives
     * cr = 1080 / 1920 = 0.5625, and a 1080-wide view gets height 1920. The view needs layout
     * params, so it must be attached. Before the first measure the width is 0, and so is the
     * resulting height.
     */
    private void determineViewSize(int width, int height) {
        float cr = (float)width / height;
        int vw = getMeasuredWidth(), vh = getMeasuredHeight();
        vh = (int)((float)vw / cr);
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = vw;
        lp.height=vh;
        setLayoutParams(lp);
        invalidate();
        requestLayout();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Surface will be destroyed when we return, so stop the preview.
        // Camera must still be released.
        if (mCamera != null) {
            mCamera.stopPreview();
            // The camera stays held, so surfaceCreated and surfaceChanged can resume the same
            // instance.
            previewStarted = false;
        }
    }

    public void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
            previewStarted = false;
        }
    }

    public void stopPreviewAndFreeCamera() {
        if (mCamera != null) {
            // Call stopPreview() to stop updating the preview surface.
            mCamera.stopPreview();
            previewStarted = false;

            // Important: Call release() to release the camera for use by other
            // applications. Applications should release the camera immediately
            // during onPause() and re-open() it during onResume()).
            mCamera.release();

            // Nulling the field makes cameraon() return false and lets initCamera store a fresh
            // instance.
            mCamera = null;
        }
    }

    /**
     * Requires mPreviewSize and mPictureSize to be set, which surfaceChanged does first. The
     * switch equals (90 - rotation degrees) mod 360: rotation 0 gives 90, 90 gives 0, 180 gives
     * 270, and 270 gives 180.
     */
    protected void configureCameraParameters(Camera.Parameters cameraParams, boolean portrait) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int angle;
        switch (display.getRotation()) {
            case Surface.ROTATION_0: // This is display orientation
                angle = 90; // This is camera orientation
                break;
            case Surface.ROTATION_90:
                angle = 0;
                break;
            case Surface.ROTATION_180:
                angle = 270;
                break;
            case Surface.ROTATION_270:
                angle = 180;
                break;
            default:
                angle = 90;
                break;
        }
        Log.v(LOG_TAG, "angle: " + angle);
        mCamera.setDisplayOrientation(angle);
        // Cached for getDisplayOrientation, which reports 0 before the first configuration.
        displayOrientation = angle;
        cameraParams.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
        cameraParams.setPictureSize(mPictureSize.width, mPictureSize.height);
        cameraParams.setPictureFormat(ImageFormat.JPEG);

        // Continuous-picture focus is restored on every configuration; a tap switches to auto mode
        // for its own focus cycle.
        if (cameraParams.getFocusMode() != Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) {
            cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        Log.v(LOG_TAG, "Preview Actual Size - w: " + mPreviewSize.width + ", h: " + mPreviewSize.height);
        Log.v(LOG_TAG, "Picture Actual Size - w: " + mPictureSize.width + ", h: " + mPictureSize.height);

        // All the parameter changes above reach the camera in this one call; the display
        // orientation was applied directly earlier.
        mCamera.setParameters(cameraParams);
    }

    /**
     * Posting lets this be called from the worker thread that delivers cameraHasOpened. The setup
     * then runs on the thread that built the view.
     */
    public void startPreview() {
        handler.post(runnableUi);
    }

    /**
     * Does nothing when no camera is held or a capture is still pending. When flash is supported,
     * the flash mode is written from flashModeOn just before the capture. No raw callback is
     * passed, and the JPEG callback is wrapped so isTakingPicture clears after the caller's
     * callback returns.
     */
    public void takePicture(Camera.ShutterCallback shutterCallback, final Camera.PictureCallback jpegPictureCallback) {
        if (mCamera != null && !isTakingPicture) {
            if (flashSupported) {
                Camera.Parameters parameters = mCamera.getParameters();
                LogUtil.e("flashModeOn?", flashModeOn);
                if (flashModeOn) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                } else {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                mCamera.setParameters(parameters);
            }
            isTakingPicture = true;
            mCamera.takePicture(shutterCallback, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    jpegPictureCallback.onPictureTaken(data, camera);
                    isTakingPicture = false;
                }
            });
        }
    }

    public Camera.Size getPictureSize()
    {
        return mPictureSize;
    }

    public Camera.Size getPreviewSize()
    {
        return mPreviewSize;
    }

    public int getDisplayOrientation()
    {
        return displayOrientation;
    }

    public boolean isFlashModeOn() {
        return flashModeOn;
    }

    public boolean isFlashSupported() {
        return flashSupported;
    }

    /**
     * Only stores the flag; it takes effect on the next takePicture.
     */
    public void setFlashModeOn(boolean flashModeOn) {
        this.flashModeOn = flashModeOn;
    }
}
