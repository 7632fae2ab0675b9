/*
 * Requests a page of mies for an id, type and rank, from startId and limited to length. The
 * constructor turns the type and rank enums into their content strings, builds the body, then
 * packs it. setLastSeenMieId may add one more field before loadDataFromNetwork posts the body to
 * getMieList.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseTokenPostBody;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.model.RoarModel;

public class GetMieListRequest extends AbstractTokenedRoboRequest<MieModel.MieList.FormResult> {

    public class PostBody extends BaseTokenPostBody {
        public PostBody(String id, String rank, String type, String startId, int length) {
            this.id = id;
            this.rank = rank;
            this.startId = startId;
            this.length = length;
            this.type = type;

            // spices is true only for the exact, case-sensitive type "timeline". A null type
            // arrives here as "" from the constructor, so this comparison does not see null from
            // that path.
            if (type.equals("timeline")) {
                spices = true;
            } else {
                spices = false;
            }
        }

        public String id;
        public String rank;
        public String startId;
        public int length;
        public String type;
        public boolean spices;
        public String lastSeenMieId;
    }

    private PostBody body;

    public GetMieListRequest(String id, RoarModel.Type type, RoarModel.Rank rank,
                             String startId, int length) {
        super(MieModel.MieList.FormResult.class);
        // A null rank or null type is sent as an empty string rather than read through, so either
        // enum may be left out.
        this.body = new PostBody(id, rank == null ? "" : rank.content,
                type == null ? "" : type.content, startId, length);
        pkgBody(body);
    }

    /**
     * Takes effect only if called before the request runs, since the body is sent in
     * loadDataFromNetwork; if never called, the field stays null.
     */
    public void setLastSeenMieId(String lastSeenMieId) {
        body.lastSeenMieId = lastSeenMieId;
    }

    @Override
    public MieModel.MieList.FormResult loadDataFromNetwork() throws Exception {
        return getService().getMieList(body);
    }

}
