/*
 * Removes one item from favourites: the id given to the constructor goes into a token post body
 * that loadDataFromNetwork hands to unFavMie.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.io.http.BaseTokenPostBody;

/**
 * 取消收藏的数据请求
 */
public class UnFavMieRequest extends AbstractTokenedRoboRequest<BaseFormResult> {
    private PostBody mBody = new PostBody();

    public UnFavMieRequest(String id) {
        super(BaseFormResult.class);
        pkgBody(mBody);
        mBody.id = id;
    }

    @Override
    public BaseFormResult loadDataFromNetwork() throws Exception {
        return getService().unFavMie(mBody);
    }

    public class PostBody extends BaseTokenPostBody {
        /**
         * Holds the item id from the constructor; a null id is stored as it is, with no check
         * here.
         */
        public String id;
    }
}
