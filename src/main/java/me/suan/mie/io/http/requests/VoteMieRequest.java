/*
 * Votes on an item the same way: the id and the vote's content string go into a token post body
 * sent through voteMie, with the reply typed as MieModel.FormResult.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseTokenPostBody;
import me.suan.mie.io.http.VoteAction;
import me.suan.mie.ui.mvvm.model.MieModel;

/**
 * 投票的数据请求
 */
public class VoteMieRequest extends AbstractTokenedRoboRequest<MieModel.FormResult> {
    private PostBody mBody = new PostBody();

    public VoteMieRequest(String id, VoteAction voteAction) {
        super(MieModel.FormResult.class);
        pkgBody(mBody);
        mBody.id = id;
        mBody.action = voteAction.content;
    }

    @Override
    public MieModel.FormResult loadDataFromNetwork() throws Exception {
        return getService().voteMie(mBody);
    }

    public class PostBody extends BaseTokenPostBody {
        public String id;
        /**
         * Holds voteAction.content, the string form of the vote that voteMie receives.
         */
        public String action;
    }
}
