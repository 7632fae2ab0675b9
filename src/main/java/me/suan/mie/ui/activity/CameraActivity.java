/*
 * Hosts the camera flow in one fragment container, showing either the camera preview or the photo
 * editor. The intent's boolean "camera" extra decides which fragment afterInjected places first.
 * currentFragmentType and directJumpToEdit together decide what the back key does. The activity
 * stays registered on the event bus while it lives and closes whenever a PostMieActionEvent
 * arrives.
 */
package me.suan.mie.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.WindowManager;

import com.squareup.otto.Subscribe;

import me.suan.mie.R;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.PostMieActionEvent;
import me.suan.mie.ui.fragment.CameraPreviewFragment;
import me.suan.mie.ui.fragment.PhotoEditFragment;

public class CameraActivity extends BaseToolbarActivity {

    public static final String ACTION_EDIT = "camera";
    /**
     * Raised only while backToPreviewFragment pops the back stack, so code that reads it during
     * the pop sees true.
     */
    public static boolean sDisableFragmentAnimations = false;

    public static final int
            CURRENT_FRAGMENT_PREVIEW = 1,
            CURRENT_FRAGMENT_EDIT = 2;

    /**
     * Created along with the activity and reused for every return to preview, which is why
     * backToPreviewFragment can recycle its bitmaps afterwards.
     */
    CameraPreviewFragment cameraPreviewFragment = CameraPreviewFragment.getInstance();

    /**
     * True when the editor was opened straight from the intent, meaning there is no preview to go
     * back to.
     */
    private boolean directJumpToEdit = false;

    public boolean isDirectJumpToEdit() {
        return directJumpToEdit;
    }

    public void setDirectJumpToEdit(boolean directJumpToEdit) {
        this.directJumpToEdit = directJumpToEdit;
    }

    private int currentFragmentType;

    public void setCurrentFragmentType(int type) {
        currentFragmentType = type;
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is applied to the window before super.onCreate runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        BusProvider.getInstance().register(this);
    }

    /**
     * The empty body keeps the base class's translucent setup from running for this activity.
     */
    @Override protected void initTranslucent() {

    }

    @Override protected void afterInjected(Bundle savedInstanceState) {
        // When the extra is missing it defaults to false, so the preview is shown.
        if (getIntent().getBooleanExtra(ACTION_EDIT, false)) {
            directJumpToEdit = true;
            PhotoEditFragment photoEditFragment = new PhotoEditFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.layout_camera_fragment_holder, photoEditFragment)
                    .commit();
            setCurrentFragmentType(CURRENT_FRAGMENT_EDIT);
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.layout_camera_fragment_holder, cameraPreviewFragment)
                    .commit();
            setCurrentFragmentType(CURRENT_FRAGMENT_PREVIEW);
        }
    }

    @Override protected int getContentViewId() {
        return R.layout.activity_camera;
    }

    @Subscribe
    public void onPostMieAction(PostMieActionEvent event) {
        finish();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Carries the edited photo's file path; the constructor stores it and the getter returns it
     * unchanged.
     */
    public static class PhotoEditResultEvent {
        String photoPath;

        public PhotoEditResultEvent(String photoPath) {
            this.photoPath = photoPath;
        }

        public String getPhotoPath() {
            return photoPath;
        }
    }

    /**
     * 将后退事件交给Activity管理，在返回时移除当前的Fragment，然后重用同一个Fragment
     */
    public void backToPreviewFragment() {
        CameraActivity.sDisableFragmentAnimations = true;
        // Pops every back stack entry at once and synchronously, so the flag is reset only after
        // the pop has fully finished.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        CameraActivity.sDisableFragmentAnimations = false;
        cameraPreviewFragment.recycleAllBitmap();
        setCurrentFragmentType(CURRENT_FRAGMENT_PREVIEW);
    }

    @Override
    public void onBackPressed() {
        // While editing, the back key either leaves the activity, when the editor was opened
        // directly, or returns to the preview. Any other state falls through to the default back
        // behaviour.
        switch (currentFragmentType) {
            case CURRENT_FRAGMENT_EDIT:
                if (directJumpToEdit) {
                    finish();
                } else {
                    backToPreviewFragment();
                }
                break;
            default:
                super.onBackPressed();
                break;
        }
    }
}
