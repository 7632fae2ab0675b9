/*
 * Request for status messages. It sends a body that holds only the token fields of
 * BaseTokenPostBody. The same mBody instance is passed to pkgBody and then sent by
 * loadDataFromNetwork.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseTokenPostBody;
import me.suan.mie.ui.mvvm.model.StatusModel;

public class GetMessagesRequest extends AbstractTokenedRoboRequest<StatusModel.FormResult> {

    private BaseTokenPostBody mBody = new BaseTokenPostBody();

    public GetMessagesRequest(){
        super(StatusModel.FormResult.class);
        pkgBody(mBody);
    }

    @Override
    public StatusModel.FormResult loadDataFromNetwork() throws Exception {
        return getService().getMessages(mBody);
    }
}
