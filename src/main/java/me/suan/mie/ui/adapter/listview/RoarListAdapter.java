/*
 * Drives mie feed lists, where each row's view type picks one of nine view models and unknown
 * types are logged and shown as empty rows. The adapter registers with the event bus when it is
 * constructed. When a mie state change event arrives, it patches matching models in place and
 * refreshes only if something changed or a forced layout update was requested. It keeps its own
 * count of empty and ghost rows, so getDataCount and getLastDataModel skip them. Scroll callbacks
 * are relayed to registered observers on a later pass of the view's queue. onDestroy must be
 * called to unregister from the bus.
 */
package me.suan.mie.ui.adapter.listview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.mie.MieStateChangeEvent;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.model.RoarModel;
import me.suan.mie.ui.mvvm.vm.EmptyMieItemVM;
import me.suan.mie.ui.mvvm.vm.FeaturedTopicMieItemVM;
import me.suan.mie.ui.mvvm.vm.ImgMieItemVM;
import me.suan.mie.ui.mvvm.vm.InactivatedMieItemVM;
import me.suan.mie.ui.mvvm.vm.NoMoreMieItemVM;
import me.suan.mie.ui.mvvm.vm.NormalMieItemVM;
import me.suan.mie.ui.mvvm.vm.PicTopicGridMieItemVM;
import me.suan.mie.ui.mvvm.vm.PicTopicNormalMieItemVM;
import me.suan.mie.ui.mvvm.vm.SVM;
import me.suan.mie.ui.mvvm.vm.SpiceItemVM;
import me.suan.mie.util.LogUtil;
import me.garvinor.common.mvvm.viewmodel.BaseViewModel;

public class RoarListAdapter extends BaseRichListAdapter<MieModel> {

    private ListView listView;
    /**
     * Passed only to the normal and image row view models.
     */
    private RoarModel.Type type;

    public RoarListAdapter(Context context) {
        super(context);
        // Without an explicit type, the feed is treated as the timeline.
        type = RoarModel.Type.TIMELINE;
        init();
    }

    public RoarListAdapter(Context context, RoarModel.Type type) {
        super(context);
        this.type = type;
        init();
    }

    private void init() {
        // Otto delivers @Subscribe events only while registered. Pair this call with onDestroy.
        BusProvider.getInstance().register(this);
    }

    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public BaseViewModel newViewModel(int position, ViewGroup parent) {
        // Assumes the parent is a ListView; any other AbsListView would throw ClassCastException.
        listView = (ListView) parent;
        SVM vm;
        switch (getItem(position).getViewType()) {
            case MieModel.VIEW_TYPE_NORMAL:
                vm = new NormalMieItemVM(getContext(), type, parent, getUICallback());
                break;
            case MieModel.VIEW_TYPE_IMG:
                // Only the image row view model receives the adapter itself.
                vm = new ImgMieItemVM(getContext(), type, parent, getUICallback(), this);
                break;
            case MieModel.VIEW_TYPE_SPICE:
                vm = new SpiceItemVM(getContext(), parent, getUICallback());
                break;
            case MieModel.VIEW_TYPE_PIC_TOPIC_MIE: {
                vm = new PicTopicNormalMieItemVM(getContext(), parent, getUICallback());
                break;
            }
            case MieModel.VIEW_TYPE_PIC_TOPIC_MIE_GRID_LIST_ITEM: {
                vm = new PicTopicGridMieItemVM(getContext(), parent, getUICallback());
                break;
            }
            case MieModel.VIEW_TYPE_FEATURED_MIE: {
                vm = new FeaturedTopicMieItemVM(getContext(), parent, getUICallback());
                break;
            }
            case MieModel.VIEW_TYPE_EMPTY:
                vm = new EmptyMieItemVM(getContext(), parent, getUICallback());
                break;
            case MieModel.VIEW_TYPE_INACTIVATED:
                vm = new InactivatedMieItemVM(getContext(), parent, getUICallback());
                break;
            case MieModel.VIEW_TYPE_NO_MORE:
                vm = new NoMoreMieItemVM(getContext(), parent, getUICallback());
                break;
            default:
                // Unknown view types are logged and shown as empty rows, so the list keeps
                // rendering.
                LogUtil.e("invalid view type", getItem(position).getViewType());
                vm = new EmptyMieItemVM(getContext(), parent, getUICallback());
                break;
        }
        return vm;
    }

    @Override
    public int getViewTypeCount() {
        return 20;
    }

    @Subscribe
    public void onMieStateChange(MieStateChangeEvent event) {
        // There is nothing to patch before data has been set.
        if(event == null || getData() == null) {
            return;
        }
        boolean notify = false;
        for(MieModel model : getData()) {
            // isSame picks out the models the event refers to, and the equals check skips copying
            // when their content already matches, so a repeated event causes no refresh. The loop
            // visits every row, so each matching copy is updated.
            if(event.isSame(model)) {
                if(!model.equals(event.getModel())) {
                    model.copyToMe(event.getModel());
                    notify = true;
                }
            }
        }
        // A forced layout update refreshes even when no model changed.
        if(notify || event.isForceUpdateLayout()) {
            notifyDataSetChanged();
        }
    }

    /**
     * Separate from the base class's private counter of the same name. This one counts ghost rows
     * and only the exact empty type.
     */
    private int emptyViewCount = 0;

    @Override
    public void notifyDataSetChanged() {
        // The base refresh still runs its own placeholder count, but getDataCount here reads only
        // this class's field.
        super.notifyDataSetChanged();
        if(dataList != null) {
            emptyViewCount = 0;
            for(MieModel model : dataList) {
                if(model.getViewType() == MieModel.VIEW_TYPE_EMPTY || model.ghost) {
                    emptyViewCount ++;
                }
            }
        }
    }

    @Override
    public int getDataCount() {
        // Example: ten models with one empty row and two ghosts gives 7.
        return dataList == null ? 0 : dataList.size() - emptyViewCount;
    }

    public MieModel getLastDataModel() {
        MieModel lastModel = null;
        // Walks every row and keeps the last one that is neither empty nor ghost, so it returns
        // null when there is no such row.
        for(MieModel model : dataList) {
            if(model.getViewType() == MieModel.VIEW_TYPE_EMPTY || model.ghost) {
                continue;
            }
            lastModel = model;
        }
        return lastModel;
    }

    /**
     * Notified in registration order on each scroll.
     */
    List<ListOnScrollObserver> observers = new ArrayList<>();

    public interface ListOnScrollObserver {
        void listOnScroll(AbsListView listView);
    }

    public void registerObserver(ListOnScrollObserver listener) {
        observers.add(listener);
    }

    @Override
    public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Posting defers the observers until after onScroll has returned, onto the view's message
        // queue.
        view.post(new Runnable() {
            @Override
            public void run() {
                // Each scroll event posts one runnable, which calls every observer with the same
                // view.
                for(ListOnScrollObserver observer : observers) {
                    observer.listOnScroll(view);
                }
            }
        });
    }

}
