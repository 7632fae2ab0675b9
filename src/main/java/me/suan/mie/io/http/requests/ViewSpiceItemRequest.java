/*
 * Records a view of one item: the constructor fills the body with the item type and id, then
 * loadDataFromNetwork sends it through viewSpiceItem.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.io.http.BaseTokenPostBody;

public class ViewSpiceItemRequest extends AbstractTokenedRoboRequest<BaseFormResult> {

    PostBody body = new PostBody();
    public ViewSpiceItemRequest(int itemType, String spiceId) {
        super(BaseFormResult.class);
        // Here the fields are filled before pkgBody is called; either order leaves the same body
        // object for viewSpiceItem.
        body.itemType = itemType;
        body.id = spiceId;
        pkgBody(body);
    }

    @Override
    public BaseFormResult loadDataFromNetwork() throws Exception {
        return getService().viewSpiceItem(body);
    }

    public class PostBody extends BaseTokenPostBody {
        public String id;
        public int itemType;
    }
}
