/*
 * Paged list request. The constructor packs the model id, rank, type, start id and page length
 * into a PostBody. loadDataFromNetwork then sends that same body through the service's getMieList
 * call and parses the reply as MieModel.MieList.FormResult.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseTokenPostBody;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.model.RoarModel;

public class MieListRequest extends AbstractTokenedRoboRequest<MieModel.MieList.FormResult> {

    private PostBody body;

    public MieListRequest(final String modelId, final RoarModel.Type type, final RoarModel.Rank rank, final String startId,int length) {
        super(MieModel.MieList.FormResult.class);
        // A null rank or type is sent as an empty string, not null. For example, with type null
        // and rank set, the body gets type "" and rank.content.
        body = new PostBody(modelId,rank == null?"":rank.content,type == null?"":type.content,startId,length);
        pkgBody(body);
    }

    @Override
    public MieModel.MieList.FormResult loadDataFromNetwork() throws Exception {
        return getService().getMieList(body);
    }

    /**
     * Inner class that holds the request fields on top of the token fields inherited from
     * BaseTokenPostBody.
     */
    public class PostBody extends BaseTokenPostBody{

        public String id;
        public String rank;
        public String startId;
        public int length;
        public String type;

        public PostBody(final String id, final String rank, final String type, final String startId, final int length){
            super();
            this.id = id;
            this.rank = rank;
            this.startId = startId;
            this.length = length;
            this.type = type;
        }
    }
}
