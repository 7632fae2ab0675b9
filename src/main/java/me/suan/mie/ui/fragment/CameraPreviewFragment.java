/*
 * Drives a square-photo camera screen. When the fragment starts it opens the camera through the
 * preview view; once the camera reports it is open, the preview starts and an orientation sensor
 * begins updating the static screenOrientation. A shutter press decodes the JPEG bytes into a
 * 900-pixel square cropped to the preview's ratio. The photo is rotated by the last sensed
 * orientation, cached through CameraUtil, and the edit fragment is opened on top. The result and
 * rotatedBitmap fields carry the photo between these steps until recycleAllBitmap frees them.
 */
package me.suan.mie.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import me.suan.mie.R;
import me.suan.mie.ui.activity.CameraActivity;
import me.suan.mie.ui.widget.CameraPreviewView;
import me.suan.mie.util.CameraUtil;
import me.suan.mie.util.DialogUtil;
import me.suan.mie.util.LogUtil;
import me.suan.mie.util.helper.ViewEventHelper;
import me.garvinor.common.ui.fragment.AbstractBaseFragment;
import me.garvinor.common.util.helper.SystemHelper;

public class CameraPreviewFragment extends AbstractBaseFragment implements CameraPreviewView.CamOpenOverCallback {

    @InjectView(R.id.layout_camera_root)
    View rootView;

    @InjectView(R.id.layout_camera_panel)
    LinearLayout panelLayout;

    @InjectView(R.id.camera_preview)
    public CameraPreviewView mPreviewView;

    @InjectView(R.id.camera_go_back)
    ImageView buttonGoBack;

    @InjectView(R.id.camera_tool_grid)
    ImageView buttonGridTool;

    @InjectView(R.id.camera_tool_flashlight)
    ImageView buttonFlashlight;

    @InjectView(R.id.camera_take_picture)
    ImageView buttonTakePicture;

    /**
     * Set on the first global layout pass that sizes the panel, so later layout passes leave the
     * panel alone.
     */
    boolean sizeInitialized = false;

    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_AUTO = 2;
    /**
     * The shown code only moves this between FLASH_OFF and FLASH_ON; FLASH_AUTO is never assigned
     * here.
     */
    int flashLightStatus = FLASH_OFF;


    /**
     * Edge length in pixels of the square photo from decodePhoto, also used as the target when
     * choosing the sample size.
     */
    public static final int PHOTO_SIZE = 900;

    /**
     * Static, so every instance shares it and the last value survives across fragments. It starts
     * at 0, which matches no case in the picture callback, so the photo is then cached unrotated.
     */
    private static int screenOrientation;
    private static final int BOTTOM_UP = 4;
    private static final int TOP_UP = 5;
    private static final int LEFT_UP = 6;
    private static final int RIGHT_UP = 7;
    private Bitmap result;
    private Bitmap rotatedBitmap;

    /**
     * Captures only once the camera is open; while it is still opening the user gets a toast
     * instead.
     */
    @OnClick(R.id.camera_take_picture)
    void takePicture() {

        if (mPreviewView.cameraon()) {
            mPreviewView.takePicture(new Camera.ShutterCallback() {
                @Override
                public void onShutter() {
                }
            }, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {

                    // Stopping the preview first keeps the captured frame on screen during
                    // processing. When data is null nothing further happens and the preview stays
                    // stopped.
                    mPreviewView.stopPreview();
                    if (data != null) {
                        // decodePhoto returns null when decoding runs out of memory.
                        result = decodePhoto(data);
                        if (result != null) {
                            LogUtil.e(screenOrientation+"");
                            // Each rotation case caches a rotated copy through rotateBitmap.
                            // TOP_UP and any unmatched value cache result as decoded.
                            switch (screenOrientation){
                                case BOTTOM_UP:
                                    rotateBitmap(180);
                                    break;
                                case TOP_UP:
                                    CameraUtil.cachePhotoImage(result);
                                    break;
                                case LEFT_UP:
                                    rotateBitmap(90);
                                    break;
                                case RIGHT_UP:
                                    rotateBitmap(-90);
                                    break;
                                default:
                                    CameraUtil.cachePhotoImage(result);

                            }
                            // Reached only after the photo has been cached.
                            jumpToEditFragment();
                        } else {
                            // Decoding failed, so the camera is restarted and the preview resumes
                            // for another try.
                            mPreviewView.restartCameraAndStartPreview();
                        }
                    }
                }
            });
        }else {
            Toast.makeText(getActivity(), R.string.camera_still_opening, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.camera_go_back)
    void goBack() {
        getActivity().finish();
    }

    @OnClick(R.id.camera_tool_grid)
    void toggleGridTool() {
        // toggleGridVisibility returns the new visibility. A shown grid tints the icon orange; a
        // hidden grid drops the tint.
        if (mPreviewView.toggleGridVisibility()) {
            int colorFilter = getResources().getColor(R.color.orange_light);
            buttonGridTool.getDrawable().setColorFilter(colorFilter, PorterDuff.Mode.SRC_IN);
        } else {
            buttonGridTool.getDrawable().setColorFilter(null);
        }
    }

    public static CameraPreviewFragment getInstance() {
        return new CameraPreviewFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_camera_preview;
    }

    @Override
    protected void onPrepareLoading() {

    }

    @Override
    protected void onStartLoading() {

    }

    /**
     * Called by the preview view once the camera is open. The orientation sensor is registered
     * here, so screenOrientation is tracked only from this point on.
     */
    @Override
    public void cameraHasOpened() {
        mPreviewView.startPreview();
        initOrientationListener();
    }

    @Override
    public void cameraOpenFailed() {
        // Posted to the UI thread so the dialog can be shown whichever thread reports the failure.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.showMessageDialog(getActivity(), getResources().getString(R.string.error_message_title), getResources().getString(R.string.camera_init_fail_hint), null);
            }
        });
    }

    @Override
    public void onStart() {
        // Opens the camera only if it is not already on. This fragment is passed as the callback
        // that later receives cameraHasOpened or cameraOpenFailed.
        if (!mPreviewView.cameraon()) {
            mPreviewView.initCamera(this);
        }
        super.onStart();
    }

    @Override
    public void afterInjected(View contentView, Bundle savedInstanceState) {

        // The root height is only known after layout. This listener stays registered and fires on
        // every layout pass, so sizeInitialized limits the sizing to the first pass.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!sizeInitialized) {
                    sizeInitialized = true;
                    initPreviewSize();
                }
            }
        });

        initButtonsOnPressed();

        // The flash button responds to clicks only when flash is supported. Each click flips
        // between on and off and updates the icon and the camera to match.
        if (mPreviewView.isFlashSupported()) {
            buttonFlashlight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (flashLightStatus == FLASH_OFF) {
                        flashLightStatus = FLASH_ON;
                        buttonFlashlight.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_flashlight_on));
                        mPreviewView.setFlashModeOn(true);
                    } else {
                        flashLightStatus = FLASH_OFF;
                        buttonFlashlight.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_flashlight_off));
                        mPreviewView.setFlashModeOn(false);
                    }
                }
            });
        }
        // Runs whether or not flash is supported, bringing the icon and flashLightStatus in line
        // with a flash mode that is already on.
        if (mPreviewView.isFlashModeOn()) {
            flashLightStatus = FLASH_ON;
            buttonFlashlight.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_flashlight_on));
        }

    }


    /**
     * Adds the edit fragment on top of this one rather than replacing it. The transaction goes on
     * the back stack so Back returns here. The cast below requires the host activity to be a
     * CameraActivity.
     */
    public void jumpToEditFragment() {

        PhotoEditFragment fragment = PhotoEditFragment.getInstance();

        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.activity_show_anim, R.anim.activity_dismiss_anim)
                .add(R.id.layout_camera_fragment_holder, fragment, "camera")
                .addToBackStack(null)
                .commit();
        ((CameraActivity) getActivity()).setCurrentFragmentType(CameraActivity.CURRENT_FRAGMENT_EDIT);
    }

    /**
     * Gives each button a pressed look by dropping its alpha to 0.6. The flashlight joins only
     * when flash is supported, matching its click wiring.
     */
    private void initButtonsOnPressed() {
        List<View> buttons = new ArrayList<View>();
        buttons.add(buttonTakePicture);
        buttons.add(buttonGoBack);
        buttons.add(buttonGridTool);
        if (mPreviewView.isFlashSupported()) {
            buttons.add(buttonFlashlight);
        }
        for (View v : buttons) {
            ViewEventHelper.changeAlphaWhenPressed(v, 0.6f);
        }
    }

    /**
     * Gives the bottom panel whatever height the square preview leaves. width / 4.0f * 4.0f equals
     * the screen width, so the preview is square: a 1080-wide screen with a 1920 root gives
     * previewHeight 1080 and a panel of 840.
     */
    private void initPreviewSize() {

        int width = SystemHelper.getScreenWidth();
        int previewHeight = (int) (width / 4.0f * 4.0f);
        int rootHeight = rootView.getMeasuredHeight();
        int panelHeight = rootHeight - previewHeight;

        ViewGroup.LayoutParams layoutParams = panelLayout.getLayoutParams();
        layoutParams.height = panelHeight;
        panelLayout.setLayoutParams(layoutParams);
    }


    /**
     * Decodes in two passes, bounds first and then pixels. It then crops to the preview's aspect
     * ratio, takes a square from the top-left corner, rotates it by the display orientation and
     * scales it to PHOTO_SIZE. Returns null only if the full decode runs out of memory.
     */
    private Bitmap decodePhoto(byte[] data) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // realHeight holds the decoded width and realWidth the height; below, only their minimum
        // and realHeight are used.
        int realHeight = options.outWidth;
        int realWidth = options.outHeight;

        int inSampleSize = 2;
        int origin = Math.min(realHeight, realWidth);
        int destination = PHOTO_SIZE;

        // A 3264 x 2448 photo gives origin 2448, and 2448 / 900 = 2, so the sample size stays 2. A
        // 4000 x 3000 photo gives 3000 / 900 = 3, so the sample size becomes 4000 / 900 = 4.
        if ((origin / destination) > 2) {
            inSampleSize = realHeight / destination;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;

        Bitmap mBitmap = null;
        try {
            mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            LogUtil.e(mBitmap.getByteCount());
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            return null;
        }

        // Example: a 1632 x 1224 bitmap and a 1920 x 1080 preview give ratios of 1.33 and 1.78.
        // Since 1.33 < 1.78, cropHeight = 1632 / 1920 * 1080 = 918 and cropY = (1224 - 918) / 2 =
        // 153, which cuts a centred band of the preview's ratio. A bitmap at least as wide as the
        // preview ratio is left uncut.
        if (mPreviewView.getPreviewSize() != null) {
            int previewWidth = mPreviewView.getPreviewSize().width;
            int previewHeight = mPreviewView.getPreviewSize().height;

            float bitmapRatio = ((float) mBitmap.getWidth()) / mBitmap.getHeight();
            float realRatio = ((float) previewWidth) / previewHeight;

            if (bitmapRatio < realRatio) {
                float cropHeight = ((float) mBitmap.getWidth()) / previewWidth * previewHeight;

                int cropY = (int) ((mBitmap.getHeight() - cropHeight) / 2);
                mBitmap = Bitmap.createBitmap(mBitmap, 0, cropY, mBitmap.getWidth(), (int) cropHeight);
            }
        }

        // Continuing that example, squareSize is 918 and scale is 900 / 918, giving a 900 x 900
        // square.
        int squareSize;
        squareSize = Math.min(mBitmap.getWidth(), mBitmap.getHeight());

        Matrix matrix = new Matrix();
        matrix.postRotate(mPreviewView.getDisplayOrientation());
        float scale = ((float) destination) / squareSize;
        matrix.postScale(scale, scale);

        return Bitmap.createBitmap(mBitmap, 0, 0, squareSize, squareSize, matrix, false);
    }


    /**
     * Skips null; recycling frees the bitmap's pixel memory.
     */
    void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Restarts the preview when the view exists, then recycles both photo bitmaps and clears the
     * references so the next capture starts fresh.
     */
    public void recycleAllBitmap() {
        if (mPreviewView != null) {
            mPreviewView.restartCameraAndStartPreview();
        }

        recycleBitmap(result);
        recycleBitmap(rotatedBitmap);

        result = null;
        rotatedBitmap = null;
    }

    private SensorEventListener orientationListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // values[DATA_Y] is pitch and values[DATA_Z] is roll, in degrees. Pitch between -45
            // and -135 means TOP_UP and pitch between 45 and 135 means BOTTOM_UP. Failing those,
            // roll above 45 means RIGHT_UP and roll below -45 means LEFT_UP. A reading in none of
            // these ranges leaves screenOrientation unchanged.
            if (event.sensor.getType()==Sensor.TYPE_ORIENTATION) {
                float x = event.values[SensorManager.DATA_X];
                float y =event.values[SensorManager.DATA_Y];
                float z =event.values[SensorManager.DATA_Z];
                if (y < -45 && y > -135){
                    screenOrientation = TOP_UP;
                }else if (y > 45 && y < 135){
                    screenOrientation = BOTTOM_UP;
                }else if (z > 45 ){
                    screenOrientation = RIGHT_UP;
                }else if (z < -45){
                    screenOrientation = LEFT_UP;
                }
            }
        }
    };


    /**
     * Registers with the first orientation sensor at the fastest rate. On a device with no such
     * sensor, screenOrientation is never updated.
     */
    private void initOrientationListener() {
        SensorManager manager = (SensorManager)getActivity().getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = manager.getSensorList(Sensor.TYPE_ORIENTATION);
        if (sensors.size()>0){
            Sensor orientationSensor = sensors.get(0);
            manager.registerListener(orientationListener,orientationSensor, SensorManager.SENSOR_DELAY_FASTEST,null);
        }
    }

    /**
     * Makes a rotated, filtered copy of result, caches it, then recycles result. The result field
     * still points at that recycled bitmap until recycleAllBitmap clears it.
     */
    private void rotateBitmap(int degrees) {
        Matrix mMatrix = new Matrix();
        float mScaleX = 1.0f, mScaleY =1.0f;
        mMatrix.postScale(mScaleX, mScaleY);
        mMatrix.postRotate(degrees);
        rotatedBitmap = Bitmap.createBitmap(result,0, 0, result.getWidth(),result.getHeight(), mMatrix, true);
        CameraUtil.cachePhotoImage(rotatedBitmap);
        result.recycle();
    }

    @Override
    public void onStop() {

        // Only the preview stops here; the camera itself is freed in onDestroy.
        mPreviewView.stopPreview();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // After the base teardown, this ends the sensor updates begun in cameraHasOpened and
        // releases the camera opened in onStart.
        super.onDestroy();
        ((SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE)).unregisterListener(orientationListener);
        mPreviewView.stopPreviewAndFreeCamera();
    }

}
