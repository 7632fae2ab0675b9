/*
 * Base for the app's list adapters. It counts placeholder rows so callers can ask how many real
 * data rows exist, and it rebuilds that count on every refresh, including the refresh after a
 * single insert or removal.
 */
package me.suan.mie.ui.adapter.listview;

import android.content.Context;

import me.suan.mie.ui.mvvm.SUICallback;
import me.suan.mie.ui.mvvm.model.BaseRichModel;
import me.garvinor.common.ui.adapter.listview.BaseListAdapter;

public abstract class BaseRichListAdapter<T extends BaseRichModel> extends BaseListAdapter<T> {

    public BaseRichListAdapter(Context context) {
        super(context);
    }

    /**
     * Recomputed only inside notifyDataSetChanged, so it goes stale if dataList is changed without
     * that call.
     */
    private int emptyViewCount = 0;

    public int getDataCount() {
        // Example: five models, two of them placeholders, gives 3.
        return dataList == null ? 0 : (dataList.size() - emptyViewCount);
    }

    @Override
    public void insertData(int index, T model){
        dataList.add(index, model);
        notifyDataSetChanged();
    }

    @Override
    public void removeData(int index) {
        dataList.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if(dataList != null) {
            // Reset before counting so repeated refreshes don't pile up.
            emptyViewCount = 0;
            // view types of 16 and above are placeholder rows, not data
            for(T model : dataList) {
                if(model.getViewType() >= BaseRichModel.VIEW_TYPE_EMPTY) {
                    emptyViewCount ++;
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the model's own view type unchanged, so every model must report a value below
        // getViewTypeCount, as Android adapters require.
        return dataList == null ? 0 : dataList.get(position).getViewType();
    }

    @Override
    public SUICallback getUICallback() {
        // Assumes the callback held by the base is an SUICallback; any other type throws
        // ClassCastException here.
        return (SUICallback) super.getUICallback();
    }
}
