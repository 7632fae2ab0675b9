/*
 * Loads the explore list by posting a bare token body, with no fields of its own, to
 * getExploreList. The constructor packs that body once, and each load reuses it.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseTokenPostBody;
import me.suan.mie.ui.mvvm.model.ExploreItemModel;

public class ExploreListRequest extends
        AbstractTokenedRoboRequest<ExploreItemModel.ExploreList.FormResult> {
    private BaseTokenPostBody mBody = new BaseTokenPostBody();

    public ExploreListRequest() {
        super(ExploreItemModel.ExploreList.FormResult.class);
        pkgBody(mBody);
    }

    @Override
    public ExploreItemModel.ExploreList.FormResult loadDataFromNetwork() throws Exception {
        return getService().getExploreList(mBody);
    }
}
