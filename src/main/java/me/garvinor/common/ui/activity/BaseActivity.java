/*
 * Base for activities: onCreate sets the layout from getContentViewId, injects the annotated
 * views, then calls afterInjected. Requests started through executeRequest are tagged with the
 * activity itself, so onDestroy can stop their listeners from running once the activity is gone.
 */
package me.garvinor.common.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import butterknife.ButterKnife;

import me.garvinor.common.component.BaseApplication;

/**
 * Sets {@link #getContentViewId()} as the content, injects the annotated views, then calls
 * {@link #afterInjected(Bundle)}.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        ButterKnife.inject(this);
        afterInjected(savedInstanceState);
    }

    protected abstract int getContentViewId();

    protected abstract void afterInjected(Bundle savedInstanceState);

    public <T> void executeRequest(SpiceRequest<T> request, RequestListener<? super T> listener) {
        BaseApplication.getRequestManager().executeRequest(request, listener, this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy keeps listeners of this activity's unfinished requests
        // from being notified.
        BaseApplication.getRequestManager().cancelRequests(this);
        super.onDestroy();
    }
}
