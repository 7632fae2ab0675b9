package me.garvinor.common.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import me.garvinor.common.component.BaseApplication;

public class FileUtil {

    private FileUtil() {
    }

    /**
     * The app's folder of the given name on the external storage (in the app's files folder when no external
     * storage is mounted), made if missing.
     */
    public static File getAppRootDirectory(String dirName) {
        // When external storage isn't mounted, this falls back to the app's internal files folder.
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory()
                : BaseApplication.getAppContext().getFilesDir();
        File directory = new File(root, dirName);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    /**
     * Writes the text (UTF-8) to the file at the path, replacing it; makes the parent folders if missing.
     * Returns whether the whole text was written.
     */
    public static boolean saveTextFile(String path, String text) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Writer writer = null;
        boolean saved = false;
        try {
            // FileOutputStream truncates an existing file, so the old content is gone even if the
            // write then fails.
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            writer.write(text);
            saved = true;
        } catch (IOException e) {
            // Errors are printed, not thrown; the caller only sees false.
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed close can lose buffered text, so it counts as a failure even after
                    // write returned.
                    saved = false;
                }
            }
        }
        return saved;
    }
}
