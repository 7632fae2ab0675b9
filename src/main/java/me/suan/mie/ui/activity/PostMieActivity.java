/*
 * Lets the user compose a short text post with an optional handle and photo, then hands it to
 * SendMieService in the background. afterInjected reads the launch extras, restores a saved draft
 * and the remembered handle, and wires the text watchers. A photo comes either from CameraActivity
 * through a bus event or from the album crop result, and both routes go through prepareImg, which
 * sets currentImgPath. The ensure button validates the input and calls sendMie, which saves the
 * draft, starts the service and finishes. The handleOff flag is shared by the toggle, the handle
 * watcher and the send step, and it decides whether the handle is sent.
 */
package me.suan.mie.ui.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;

import me.suan.mie.R;
import me.suan.mie.component.service.SendMieService;
import me.suan.mie.data.PostMieModel;
import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.PostMieActionEvent;
import me.suan.mie.data.event.log.EventLogUtil;
import me.suan.mie.theme.ThemeManager;
import me.suan.mie.ui.mvvm.model.RoarModel;
import me.suan.mie.ui.widget.TipHolder;
import me.suan.mie.util.CameraUtil;
import me.suan.mie.util.DialogUtil;
import me.suan.mie.util.LogUtil;
import me.suan.mie.util.TextUtil;
import me.suan.mie.util.config.LocalConfigUtil;
import me.suan.mie.util.helper.FileHelper;

import org.apache.commons.lang3.StringUtils;

public class PostMieActivity extends BaseToolbarActivity {

    /**
     * Request code for the album picker, matched in onActivityResult.
     */
    private static final int ACTION_SELECT_PHOTO_FROM_ALBUM = 1;
    /**
     * Intent extra keys read in afterInjected. When KEY_CAMERA_SHORTCUT is true, the camera opens
     * at once instead of focusing the text field.
     */
    public static final String KEY_TOPIC_ID = "topicId";
    public static final String KEY_TOPIC_TITLE = "topicTitle";
    public static final String KEY_TOPIC_TYPE = "topicType";
    public static final String ALLOW_ALBUM_PHOTO = "allowAlbumPhoto";
    public static final String KEY_CAMERA_SHORTCUT = "cameraShortcut";

    @InjectView(R.id.layout_post_mie_body) View bodyView;
    @InjectView(R.id.layout_post_mie_handle_input) View handleInputLayout;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.icon_post_mie_toolbar_cancel)
    View cancelBut;
    @InjectView(R.id.icon_post_mie_toolbar_ensure )
    View ensureBut;
    @InjectView(R.id.text_post_mie_toolbar_title)
    TextView titleText;
    @InjectView(R.id.edit_post_mie_content)
    EditText contentEdit;
    @InjectView(R.id.edit_post_mie_handle)
    EditText handleEdit;

    @InjectView(R.id.text_post_mie_size)
    TextView textCount;

    @InjectView(R.id.img_post_mie_current_photo)
    ImageView currentPhoto;

    @InjectView(R.id.icon_post_mie_add_photo)
    View addPhotoButton;

    @InjectView(R.id.icon_post_mie_add_nickname)
    View addNicknameButton;

    @InjectView(R.id.button_post_img_close)
    View closePhotoButton;

    private TipHolder mTipHolder;

    /**
     * Path of the attached photo; an empty string means no photo. prepareImg sets it, clearImg
     * resets it, and sendMie passes it on.
     */
    private String currentImgPath = "";
    /**
     * Content limit. Longer text can still be typed: the counter goes negative and turns red, and
     * onEnsureClicked refuses to send.
     */
    private static final int MAX_TEXT_COUNT = 140;
    /**
     * Handle limit, checked only when sending.
     */
    private static final int MAX_HANDLE_COUNT = 10;
    /**
     * True after the user switches the handle off. The field keeps its text but is dimmed, and
     * sendMie gets an empty handle.
     */
    private boolean handleOff=false;

    private String topicId = "";
    private String topicTitle = "";
    /**
     * TOPIC_TYPE_PIC makes a photo mandatory before sending.
     */
    private int topicType = RoarModel.TOPIC_TYPE_NORMAL;
    /**
     * When false, the add-photo button goes straight to the camera instead of opening the source
     * menu.
     */
    private boolean allowAlbumPhoto = false;

    /**
     * Fixed file the album crop writes into. It is overwritten on every pick and read back in
     * onActivityResult.
     */
    final String ALBUM_PHOTO_CACHE_PATH = FileHelper.getAppRootDirectory() + "selectedPhoto.jpg";

    @OnClick(R.id.icon_post_mie_toolbar_cancel)
    void onCancel(){

        if (contentEdit != null && contentEdit.getText().length() > 0 ){
            DialogUtil.showEnsureDialog(this, getString(R.string.post_exit_title), getString(R.string.post_exit_content), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalConfigUtil.putLastEditContent("");
                    PostMieActivity.this.finish();
                    DialogUtil.dismissEnsureDialog();
                }
            });
        }else{
            finish();
        }
    }

    @OnClick(R.id.icon_post_mie_add_photo)
    void onAddPhoto(){
        // The selected state is set by prepareImg once a photo is attached, so tapping does
        // nothing until the photo is closed.
        if (!addPhotoButton.isSelected()){
            if ( allowAlbumPhoto ){
                openContextMenu(addPhotoButton);
            }else{
                jumpToCamera();
            }
        }
    }

    @OnClick(R.id.icon_post_mie_add_nickname)
    void onAddNickname(){
        // Switching the handle back on works only while a remembered handle exists; otherwise a
        // tap in the off state changes nothing. Switching it off dims the field to half alpha.
        if (handleOff){
            if (LocalConfigUtil.checkLastHandleContent()){
                handleEdit.setAlpha(1);
                addNicknameButton.setBackgroundResource(R.drawable.ic_post_mie_handle_check);
                handleOff=false;
            }
        }else {
            handleEdit.setAlpha(0.5f);
            handleOff=true;
            addNicknameButton.setBackgroundResource(R.drawable.ic_post_mie_handle);
        }
    }

    @OnClick(R.id.img_post_mie_current_photo)
    void onCurrentPhotoClicked(){
        // Reopens CameraActivity in edit mode. REORDER_TO_FRONT brings an existing instance
        // forward rather than stacking a new one, and the edited photo comes back through
        // onEditResult.
        Intent jumpIntent = new Intent(this, CameraActivity.class);
        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putBoolean(CameraActivity.ACTION_EDIT, true);
        jumpIntent.putExtras(bundle);
        startActivity(jumpIntent);
    }

    @OnClick(R.id.button_post_img_close)
    void onCloseClicked(){
        clearImg();
    }

    @OnClick(R.id.icon_post_mie_toolbar_ensure)
    void  onEnsureClicked(){

        if (ensureBut.isEnabled()) {

            String content;
            String handle;

            // topic posts require a photo
            if (topicType == RoarModel.TOPIC_TYPE_PIC) {
                if (StringUtils.isEmpty(currentImgPath)) {
                    Toast.makeText(PostMieActivity.this, getString(R.string.post_mie_toast_need_pic_for_topic), Toast.LENGTH_LONG).show();
                    return ;
                }
            }

            content = contentEdit.getText().toString();
            handle = handleEdit.getText().toString();

            if (TextUtil.isEmptyString(content)) {
                Toast.makeText(PostMieActivity.this, getString(R.string.post_mie_toast_empty), Toast.LENGTH_SHORT).show();
            } else if (content.length() > MAX_TEXT_COUNT) {
                // 长度超限
                Toast.makeText(PostMieActivity.this, getString(R.string.post_mie_toast_overflow), Toast.LENGTH_SHORT).show();
            }else if (!TextUtils.isEmpty(handle) && handle.length() > MAX_HANDLE_COUNT){
                Toast.makeText(PostMieActivity.this, getString(R.string.post_mie_toast_handle_overflow), Toast.LENGTH_SHORT).show();
            } else {
                if (!handleOff) {
                    // An empty handle while the handle is on clears the remembered handle but
                    // still sends. Either way the stored preference records whether the handle was
                    // on, and afterInjected reads it on the next launch.
                    if (TextUtil.isEmptyString(handle)) {
                        LocalConfigUtil.removeLastHandleContent();
                    }
                    sendMie(content, handle);
                    LocalConfigUtil.putPostLastHandleContent(true);
                } else {
                    sendMie(content, "");
                    LocalConfigUtil.putPostLastHandleContent(false);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEditResult receive camera results; it is undone in onDestroy.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_post_mie;
    }

    private InputMethodManager mInputMethodManager;

    @Override
    protected void afterInjected(Bundle savedInstanceState) {

        // Order matters here: launch extras first, then the draft (only when no topic id arrived),
        // then the remembered handle, which overwrites the draft's nickname.
        acceptThemeStyles();

        mTipHolder = new TipHolder(this);
        registerForContextMenu(addPhotoButton);

        Intent intent = getIntent();
        if (intent != null){
            // Missing string extras return null, so topicId can become null; the TextUtils.isEmpty
            // checks below accept null.
            topicId = intent.getStringExtra(KEY_TOPIC_ID);
            topicTitle = intent.getStringExtra(KEY_TOPIC_TITLE);
            topicType = intent.getIntExtra(KEY_TOPIC_TYPE, RoarModel.TOPIC_TYPE_NORMAL);
            allowAlbumPhoto = intent.getBooleanExtra(ALLOW_ALBUM_PHOTO, false);

            boolean autoOpenCamera = intent.getBooleanExtra(KEY_CAMERA_SHORTCUT, false);
            if ( autoOpenCamera ){
                // A zero delay still posts the launch to the message queue, so the camera starts
                // after this setup pass completes.
                addPhotoButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(PostMieActivity.this, CameraActivity.class));
                    }
                }, 0);
            }else{
                contentEdit.requestFocus();
            }
        }

        // A saved draft is restored only when the activity was not opened for a specific topic.
        // The draft's own topicId is then adopted, and a toast hints that it belongs to a topic.
        if (TextUtils.isEmpty(topicId)){
            PostMieModel postMieModel = PostMieModel.getSavedModel();
            if (postMieModel != null){
                handleEdit.setText(postMieModel.nickname);
                contentEdit.setText(postMieModel.content);
                topicId = postMieModel.topicId;

                if ( !TextUtils.isEmpty(topicId) ){
                    Toast.makeText(this, getString(R.string.topic_post_hint), Toast.LENGTH_LONG).show();
                }

                if ( !TextUtils.isEmpty(postMieModel.imagePath) ){
                    currentImgPath = postMieModel.imagePath;
                    prepareImg(currentImgPath,null);
                }
            }
        }

        LogUtil.e(LocalConfigUtil.checkLastHandleContent());
        // The last send's on/off preference decides whether the restored handle shows the check
        // icon or comes back dimmed and switched off.
        if (LocalConfigUtil.checkLastHandleContent()){
            handleEdit.setText(LocalConfigUtil.getLastHandleContent());
            if (LocalConfigUtil.checkPostLastHandleContent()){
                addNicknameButton.setBackgroundResource(R.drawable.ic_post_mie_handle_check);
            }else {
                handleEdit.setAlpha(0.5f);
                handleOff=true;
            }
        }

        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.showSoftInput(contentEdit, 0);

        titleText.setText(getString(R.string.post_mie_title));

        // The content watcher is added after the draft text is set, so the counter starts at the
        // full 140 until the next edit.
        setTextCount(0);
        // The handle is set above before this watcher exists, so restoring it fires nothing. Any
        // later edit re-checks and brightens the field; a non-empty result also clears handleOff
        // and stores the text as the remembered handle.
        handleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                addNicknameButton.setBackgroundResource(R.drawable.ic_post_mie_handle_check);
                handleEdit.setAlpha(1);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the field only swaps the icon; handleOff stays as it was.
                if (handleEdit.getText().toString().equals("")){
                    addNicknameButton.setBackgroundResource(R.drawable.ic_post_mie_handle);
                } else{
                    handleOff=false;
                    LocalConfigUtil.putLastHandleContent(handleEdit.getText().toString());
                }
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the remaining count on every content change, e.g. 150 chars shows -10.
                setTextCount(s.length());
            }
        });

        EventLogUtil.log("check_discover", "fuck", true);
    }

    @Override
    protected void initTranslucent() {

    }

    private void sendMie(String content, String handle) {
        // An empty handle is normalized to "" before use. The same values go both to the stored
        // draft and to the service request.
        Toast.makeText(PostMieActivity.this, getString(R.string.posting_mie), Toast.LENGTH_SHORT).show();
        if (TextUtil.isEmptyString(handle)) {
            handle = "";
        }

        EventLogUtil.log("post_mie", "fuck", true);

        PostMieModel.saveEditContent(content, handle, topicId, currentImgPath, topicTitle);

        startService(SendMieService.newIntent(new PostMieModel(content, handle, topicId, currentImgPath, topicTitle)));

        // Clearing the handle fires its watcher with empty text, so only the icon changes and no
        // remembered handle is written.
        contentEdit.setText("");
        handleEdit.setText("");
        finish();
    }



    private void setTextCount(int currentLength){
        // Red marks overflow; for example, 141 chars gives a count of -1, shown in red.
        if (currentLength > MAX_TEXT_COUNT){
            textCount.setTextColor(getResources().getColor(R.color.base_red));
        }else{
            textCount.setTextColor(getResources().getColor(R.color.gray_87));
        }
        textCount.setText(""+(MAX_TEXT_COUNT-currentLength));
    }

    @Override
    public void finish() {
        super.finish();
        BusProvider.getInstance().post(new PostMieActionEvent());

        // Flush cached events
        ZhugeSDK.getInstance().flush(getApplicationContext());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){

        // Returning true while content exists stops the default back handling from finishing the
        // activity until the dialog is confirmed; with empty content, back behaves normally.
        if (keyCode == KeyEvent.KEYCODE_BACK){

            if (contentEdit != null && contentEdit.getText().length() > 0 ){
                DialogUtil.showEnsureDialog(this, getString(R.string.post_exit_title), getString(R.string.post_exit_content), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalConfigUtil.putLastEditContent("");
                        DialogUtil.dismissEnsureDialog();
                        PostMieActivity.this.finish();
                    }
                });

                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onStart() {
        // The analytics SDK is initialized on each start, and finish flushes it.
        super.onStart();

        // Initialize the analytics SDK
        ZhugeSDK.getInstance().init(getApplicationContext());
    }

    @Subscribe
    public void onEditResult(CameraActivity.PhotoEditResultEvent event){
        prepareImg(event.getPhotoPath(), null);
    }


    private void prepareImg(String currentImgPath ,Bitmap bitmap) {

        // The path is stored even when decoding fails, so a path can be set while no preview is
        // shown.
        this.currentImgPath = currentImgPath;
        LogUtil.e("prepareImg", currentImgPath);

        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(currentImgPath);
        }

        if (bitmap != null) {
            currentPhoto.setImageBitmap(bitmap);
            currentPhoto.setVisibility(View.VISIBLE);
            closePhotoButton.setVisibility(View.VISIBLE);
            addPhotoButton.setSelected(true);
        } else {
            LogUtil.e("unable to load photo");
        }
    }

    private void clearImg(){

        this.currentImgPath = "";
        currentPhoto.setVisibility(View.GONE);
        closePhotoButton.setVisibility(View.GONE);
        addPhotoButton.setSelected(false);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(Menu.NONE, R.id.menu_select_photo_source_camera, Menu.NONE, R.string.select_photo_source_camera);
        menu.add(Menu.NONE, R.id.menu_select_photo_source_album, Menu.NONE, R.string.select_photo_source_album);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The camera item is consumed here; the album item launches the picker and then returns
        // the superclass result.
        switch (item.getItemId()){
            case R.id.menu_select_photo_source_camera:
                jumpToCamera();
                return true;
            case R.id.menu_select_photo_source_album:
                jumpToAlbum();
                // falls through to the default handling
            default:
                return super.onContextItemSelected(item);
        }
    }

    private void jumpToCamera(){
        startActivity( new Intent(this, CameraActivity.class));
    }

    private void jumpToAlbum() {

        // Requests a square 900x900 JPEG crop written to ALBUM_PHOTO_CACHE_PATH, so the result is
        // read from that file rather than from the returned intent.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");

        photoPickerIntent.putExtra("crop", "true");
        photoPickerIntent.putExtra("outputX", 900);
        photoPickerIntent.putExtra("outputY", 900);
        photoPickerIntent.putExtra("aspectX", 1);
        photoPickerIntent.putExtra("aspectY", 1);
        photoPickerIntent.putExtra("scale", true);
        photoPickerIntent.putExtra("output", Uri.fromFile(new File(ALBUM_PHOTO_CACHE_PATH)));
        photoPickerIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(photoPickerIntent, ACTION_SELECT_PHOTO_FROM_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode){
            case ACTION_SELECT_PHOTO_FROM_ALBUM:
                // Any other result code, such as a cancelled pick, leaves the current photo
                // unchanged.
                if (resultCode == RESULT_OK) {

                    Uri imageUri;

                    final File file = new File(ALBUM_PHOTO_CACHE_PATH);
                    imageUri = Uri.fromFile(file);

                    try {
                        imageUri.getPath();
                        ContentResolver contentResolver = getContentResolver();
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri);

                        // createScaledBitmap can return the same instance when the size already
                        // matches. Recycling only a different source avoids recycling the bitmap
                        // still in use.
                        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 900, 900, false);
                        if ( bitmap != scaledBitmap ){
                            bitmap.recycle();
                        }

                        // Re-encodes at quality 80. The scaled bitmap is passed along so
                        // prepareImg skips decoding, and a null Uri leaves nothing attached.
                        Uri scaledImageUri = FileHelper.saveImageToJPGFile(scaledBitmap, "editedPhoto", 80);
                        if ( scaledImageUri != null ){

                            CameraUtil.cachePhotoImage(scaledBitmap);
                            prepareImg(scaledImageUri.getPath(), scaledBitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Returns the DATA column of the first row for a MediaStore content Uri; the cursor is closed
     * on every path.
     */
    public String getPathFromMediaUri(Uri contentUri){
        String filePath = null;

        Cursor cursor = null;
        try{
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getContentResolver().query(contentUri, proj, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            filePath = cursor.getString(columnIndex);
        }finally {
            if ( cursor != null ){
                cursor.close();
            }
        }

        return filePath;
    }

    @Override
    public boolean acceptThemeStyles() {
        // Returns false when the views are not yet injected. afterInjected calls it first, once
        // the views exist.
        super.acceptThemeStyles();

        if ( bodyView == null ){
            return false; // views not injected yet
        }

        ThemeManager.updateViewStyle(bodyView, "panel");
        ThemeManager.updateViewStyle(contentEdit, "text");
        ThemeManager.updateViewStyle(handleInputLayout, "input");

        return true;
    }
}
