/*
 * Sends a post body holding only the inherited token fields to the service's readAllNotifications
 * call and returns the BaseFormResult it gives back.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.io.http.BaseTokenPostBody;

public class ReadAllNotificationsRequest extends AbstractTokenedRoboRequest<BaseFormResult> {
    PostBody body = new PostBody();

    public ReadAllNotificationsRequest() {
        super(BaseFormResult.class);
        pkgBody(body);
    }

    @Override
    public BaseFormResult loadDataFromNetwork() throws Exception {
        return getService().readAllNotifications(body);
    }

    /**
     * Adds no fields, so this request sends nothing beyond what BaseTokenPostBody defines.
     */
    public class PostBody extends BaseTokenPostBody {
    }
}
