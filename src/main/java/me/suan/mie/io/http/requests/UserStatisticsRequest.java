/*
 * Fetches per-user counts: a token-only body goes to userStatisticsRequest, and the reply is typed
 * as FormResult, whose content holds three integer counts.
 */
package me.suan.mie.io.http.requests;

import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.io.http.BaseTokenPostBody;

public class UserStatisticsRequest extends AbstractTokenedRoboRequest<UserStatisticsRequest.FormResult> {

    PostBody body = new PostBody();
    public UserStatisticsRequest() {
        super(FormResult.class);
        pkgBody(body);
    }

    @Override
    public FormResult loadDataFromNetwork() throws Exception {
        return getService().userStatisticsRequest(body);
    }

    public class PostBody extends BaseTokenPostBody {
    }

    public class FormResult extends BaseFormResult {



        /**
         * Null unless the service reply sets it, so read the counts only after checking it.
         */
        public Content content;

        /**
         * Each count is an int, so a count the reply never fills in reads as 0.
         */
        public class Content {
            public int commentMiesCount;
            public int favMiesCount;
            public int postMiesCount;
        }
    }
}
