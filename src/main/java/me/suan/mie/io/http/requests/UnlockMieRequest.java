/*
 * Unlocks one item: the constructor puts the id into the body's mieId field, and
 * loadDataFromNetwork passes that body to unLockMie.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.io.http.BaseTokenPostBody;

/**
 * 取消锁定的数据请求
 */
public class UnlockMieRequest extends AbstractTokenedRoboRequest<BaseFormResult> {
    private PostBody mBody = new PostBody();

    public UnlockMieRequest(String id) {
        super(BaseFormResult.class);
        pkgBody(mBody);
        // The constructor parameter is named id, but it is stored in mieId, the field this body
        // sends.
        mBody.mieId = id;
    }

    @Override
    public BaseFormResult loadDataFromNetwork() throws Exception {
        return getService().unLockMie(mBody);
    }

    public class PostBody extends BaseTokenPostBody {
        public String mieId;
    }
}
