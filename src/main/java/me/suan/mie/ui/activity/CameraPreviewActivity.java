/*
 * Shows a full-screen screen that holds either a photo-edit fragment or the camera preview
 * fragment in one holder layout, chosen once from a boolean intent extra when afterInjected runs.
 * The activity is on the event bus from onCreate until onDestroy and closes itself when a
 * PostMieActionEvent arrives. finish always plays the back transition animations.
 */
package me.suan.mie.ui.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.squareup.otto.Subscribe;

import me.suan.mie.R;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.postMie.PostMieActionEvent;
import me.suan.mie.ui.fragment.CameraPreviewFragment;
import me.suan.mie.ui.fragment.PhotoEditFragment;

public class CameraPreviewActivity extends BaseToolbarActivity {


    /**
     * Taken from a static getInstance when the activity is built; it is placed in the holder
     * whenever the edit extra is absent or false.
     */
    CameraPreviewFragment cameraPreviewFragment = CameraPreviewFragment.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The full-screen flags are set before super.onCreate, so they are already on the window
        // when the base class runs its setup.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy; onPostMieAction is only called while this
        // registration is active.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void initTranslucent() {
        // Empty override, so the base class's translucent handling is not applied to this screen.
        return;
    }

    @Override
    protected void afterInjected(Bundle savedInstanceState) {

        setFragment();

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_camera;
    }

    @Subscribe
    public void onPostMieAction(PostMieActionEvent event){
        // Any PostMieActionEvent posted while this activity is registered closes it through the
        // overridden finish below.
        finish();
    }

    public void showPreviewFragment() {

        // The preview's bitmaps are released before the fragment back stack is popped.
        cameraPreviewFragment.recycleAllBitmap();

        // The pop runs synchronously, and returns false with no effect if the back stack is empty.
        getSupportFragmentManager().popBackStackImmediate();    // back

    }

    public void showEditFragment() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so these back animations replace the default exit transition.
        overridePendingTransition(R.anim.activity_back_show_anim, R.anim.activity_back_dismiss_anim);
    }

    private void setFragment(){
        // The default is false, so an intent without this extra shows the camera preview.
        if(getIntent().getBooleanExtra(CameraActivity.ACTION_EDIT,false)){
            PhotoEditFragment photoEdit = new PhotoEditFragment();

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_preview_holder,photoEdit)
                    .commit();
        }else{
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_preview_holder, cameraPreviewFragment)
                    .commit();
        }

    }

    /**
     * Bus event that carries a photo path, set once in the constructor and only read through the
     * getter.
     */
    public static class PhotoEditResultEvent{

        String photoPath;

        public PhotoEditResultEvent(String path){
            super();
            photoPath = path;
        }

        public String getPhotoPath() {
            return photoPath;
        }
    }

}
