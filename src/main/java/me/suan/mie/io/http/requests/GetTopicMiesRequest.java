/*
 * Requests a page of mies within one topic, from startId, limited to length and ordered by rank.
 * Unlike the general mie list, this body has no type, spices or lastSeenMieId field. The
 * constructor builds the body, then packs it, and loadDataFromNetwork posts it to getTopicMies.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseTokenPostBody;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.model.RoarModel;

public class GetTopicMiesRequest extends AbstractTokenedRoboRequest<MieModel.MieList.FormResult> {
    public class PostBody extends BaseTokenPostBody {
        public PostBody(String topicId, String rank, String startId,
                        int length) {
            this.topicId = topicId;
            this.rank = rank;
            this.startId = startId;
            this.length = length;
        }

        public String topicId;
        public String rank;
        public String startId;
        public int length;
    }

    private PostBody body;

    public GetTopicMiesRequest(String topicId, RoarModel.Rank rank, String startId,
                               int length) {
        super(MieModel.MieList.FormResult.class);
        // A null rank is sent as an empty string instead of being dereferenced.
        this.body = new PostBody(topicId, rank == null ? "" : rank.content,
                startId, length);
        pkgBody(body);
    }

    @Override
    public MieModel.MieList.FormResult loadDataFromNetwork() throws Exception {
        return getService().getTopicMies(body);
    }

}
