/*
 * Posts a mie with a 64×48 PNG through the app's own request, then opens the app again until its
 * timeline lists it. A tap on that row's image then opens the photo viewer, which must show the
 * bitmap at its full size and save it from the download button. Back must then close only the
 * viewer and leave the activity running.
 */
package me.suan.mie;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import me.suan.mie.ui.activity.MainActivity;
import me.suan.mie.ui.widget.PhotoViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PhotoViewerTest extends MieScreenTestBase {

    /** A photo of this size, as the camera screen leaves it. */
    public static File photo(int width, int height) throws Exception {
        // The image's content does not matter here, only its width and height, which the viewer
        // test reads back from the shown bitmap.
        File file = File.createTempFile("mie", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void aTapOnAMiesPhotoShowsItFullInTheViewer() throws Exception {
        // launch comes first so that postMie goes out as the signed-in user; it also sets the
        // inherited main field.
        main = launch();
        String content = "操场的晚霞";
        postMie(content, photo(64, 48));
        // A fresh MainActivity lists the new mie; reopen polls until a view with this content text
        // is found.
        MainActivity again = reopen(content);

        tap(row(again.getWindow().getDecorView(), content).findViewById(R.id.img_item_mie_content));
        PhotoViewer viewer = again.getPicViewer();
        assertTrue(viewer.isVisible());
        final ImageView picture = (ImageView) again.findViewById(R.id.picture);
        // The picture arrives asynchronously, so the test waits until the ImageView holds a
        // BitmapDrawable before reading its size.
        waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable);
        // 64 and 48 are the sizes the photo was made with, so the viewer shows it without scaling
        // it down.
        assertEquals(64, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        assertEquals(48, ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight());

        tap(again.findViewById(R.id.btn_download));
        assertEquals("图片已保存到相册和咪咪根目录中", ShadowToast.getTextOfLatestToast());

        // back closes the viewer, not the app
        again.onBackPressed();
        assertFalse(viewer.isVisible());
        assertFalse(again.isFinishing());
        // Running 400 ms of looper time lets the viewer's posted closing steps finish before its
        // container is checked to be GONE.
        idle(400);
        assertEquals(View.GONE, ((View) picture.getParent()).getVisibility());
    }
}
