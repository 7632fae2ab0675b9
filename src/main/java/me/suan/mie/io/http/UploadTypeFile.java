/*
 * A TypedFile that, while Retrofit writes the request body, copies the file in 4096-byte chunks
 * and reports the running byte total to a listener.
 */
package me.suan.mie.io.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit.mime.TypedFile;

/**
 * 上传时回报进度的TypedFile
 */
public class UploadTypeFile extends TypedFile {
    private static final int BUFFER_SIZE = 4096;

    private final ProgressListener listener;

    public UploadTypeFile(String mimeType, File file, ProgressListener listener) {
        super(mimeType, file);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        InputStream in = new FileInputStream(file());
        long total = 0;
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                total += read;
                // Reports the cumulative count, not the chunk size: a 10000-byte file gives 4096,
                // 8192, then 10000. The listener must not be null.
                listener.transferred(total);
            }
        } finally {
            // The file stream is closed even when a write throws.
            in.close();
        }
    }

    public interface ProgressListener {
        void transferred(long num);
    }
}
