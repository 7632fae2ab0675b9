/*
 * Wraps one photo filter in an inflated item view that shows the filter's name, a preview
 * thumbnail and a mark switched by activate and deactivate. The constructor inflates the layout
 * and binds its child views, and initPreview runs the filter on a background thread and shows the
 * result when it finishes.
 */
package me.suan.mie.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.suan.mie.R;
import me.suan.mie.util.image.AbstractPhotoFilter;

public class PhotoFilterItem {

    public AbstractPhotoFilter filter;
    public RelativeLayout rootView;
    TextView filterNameTextView;
    ImageView filterPreviewImageView;
    View activeMark;

    public PhotoFilterItem(Context context, ViewGroup parent, AbstractPhotoFilter filter) {
        this.filter = filter;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing false leaves the view unattached, so the parent only supplies layout params and
        // callers must add rootView themselves.
        this.rootView = (RelativeLayout) layoutInflater.inflate(R.layout.item_photo_filter, parent, false);
        Log.i("debug", rootView + "");
        filterNameTextView = (TextView) this.rootView.findViewById(R.id.filter_name);
        filterPreviewImageView = (ImageView) this.rootView.findViewById(R.id.filter_preview);
        activeMark = this.rootView.findViewById(R.id.filter_active_mark);
        filterNameTextView.setText(filter.name);
    }

    public void activate() {
        activeMark.setVisibility(View.VISIBLE);
    }

    public void deactivate() {
        // GONE rather than INVISIBLE also frees the mark's space in the layout.
        activeMark.setVisibility(View.GONE);
    }

    public void initPreview(final Bitmap originalBitmap) {
        // A null source clears the preview without starting any background work.
        if (originalBitmap == null) {
            filterPreviewImageView.setImageBitmap(null);
        } else {
            AsyncTask task = new AsyncTask() {
                Bitmap resultBitmap;

                @Override
                protected Object doInBackground(Object[] params) {
                    // This runs on a worker thread, and the field carries the result to
                    // onPostExecute, which runs on the UI thread afterwards.
                    resultBitmap = PhotoFilterItem.this.filter.processPhoto(originalBitmap);
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    filterPreviewImageView.setImageBitmap(resultBitmap);
                    filterPreviewImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            };
            task.execute(null, null, null);
        }
    }
}
