/*
 * Shows a two-choice dialog offering an old and a new area, each button labelled with its area
 * name. The constructor keeps both ids and the listener. A click reports the matching id with a
 * flag telling whether it was the new one, then closes the dialog through DialogUtil.
 */
package me.suan.mie.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import me.suan.mie.R;
import me.suan.mie.util.DialogUtil;

public class AreaSelectDialog extends MieMieDialog {
    @InjectView(R.id.oldArea)
    TextView oldAreaButton;
    @InjectView(R.id.newArea)
    TextView newAreaButton;

    public String oldAreaId;
    public String newAreaId;

    private OnAreaSelectedListener callback;

    public AreaSelectDialog(Context context,
                            String content,
                            String oldAreaId, String oldAreaName,
                            String newAreaId, String newAreaName,
                            OnAreaSelectedListener callback) {
        super(context);
        this.oldAreaId = oldAreaId;
        this.newAreaId = newAreaId;
        this.callback = callback;

        // The buttons are already bound here because the base constructor inflates the layout and
        // injects the views before this body runs.
        this.oldAreaButton.setText(oldAreaName);
        this.newAreaButton.setText(newAreaName);
        this.contentText.setText(content);
        this.titleText.setText("地区选择");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_area_select;
    }

    @OnClick(R.id.oldArea)
    void useOldArea() {
        // callback is used without a null check, so the constructor must receive a non-null
        // listener.
        callback.onAreaSelected(oldAreaId, false);
        DialogUtil.dismissAreaSelectDialog();
    }

    @OnClick(R.id.newArea)
    void useNewArea() {
        callback.onAreaSelected(newAreaId, true);
        DialogUtil.dismissAreaSelectDialog();
    }


    public interface OnAreaSelectedListener{
        void onAreaSelected(String area, Boolean isNewArea);
    }
}
