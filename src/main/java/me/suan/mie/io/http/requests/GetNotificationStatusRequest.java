/*
 * Loads the notification status by posting a bare token body, packed once in the constructor, to
 * the service's getNotifications call and returns the notification status result.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseTokenPostBody;
import me.suan.mie.ui.mvvm.model.NotificationStatusModel;

public class GetNotificationStatusRequest extends AbstractTokenedRoboRequest<NotificationStatusModel.FormResult> {
    private BaseTokenPostBody mBody = new BaseTokenPostBody();

    public GetNotificationStatusRequest() {
        super(NotificationStatusModel.FormResult.class);
        pkgBody(mBody);
    }

    @Override
    public NotificationStatusModel.FormResult loadDataFromNetwork() throws Exception {
        return getService().getNotifications(mBody);
    }

}
