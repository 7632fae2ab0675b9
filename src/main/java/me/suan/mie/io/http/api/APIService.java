/*
 * Declares the server's endpoints as blocking Retrofit POST calls, each naming its path.
 * Body-based methods send their argument as JSON through the Gson converter of MieRequestService,
 * which registers this interface, and return the parsed reply type. Only postImgMie sends a
 * multipart form instead, so it can carry a file. Requests reach these methods through the
 * Retrofit interface that BaseRoboRequest's getService() returns.
 */
package me.suan.mie.io.http.api;

import me.suan.mie.io.http.BaseFormResult;
import me.suan.mie.io.http.BaseTokenPostBody;
import me.suan.mie.io.http.UploadTypeFile;
import me.suan.mie.io.http.requests.AuthenticationRequest;
import me.suan.mie.io.http.requests.CheckAreaRequest;
import me.suan.mie.io.http.requests.ChooseAreaRequest;
import me.suan.mie.io.http.requests.CommentConversationRequest;
import me.suan.mie.io.http.requests.CommentListRequest;
import me.suan.mie.io.http.requests.CommentMyConversationRequest;
import me.suan.mie.io.http.requests.DeleteCommentRequest;
import me.suan.mie.io.http.requests.DeleteMieRequest;
import me.suan.mie.io.http.requests.FavMieRequest;
import me.suan.mie.io.http.requests.FavTopicRequest;
import me.suan.mie.io.http.requests.GetAuthSecretRequest;
import me.suan.mie.io.http.requests.GetIpRequest;
import me.suan.mie.io.http.requests.GetMieListRequest;
import me.suan.mie.io.http.requests.GetMieRequest;
import me.suan.mie.io.http.requests.GetTopicInfoRequest;
import me.suan.mie.io.http.requests.GetTopicMiesRequest;
import me.suan.mie.io.http.requests.InitialiseClientRequest;
import me.suan.mie.io.http.requests.MieListRequest;
import me.suan.mie.io.http.requests.NewCommentAvatarRequest;
import me.suan.mie.io.http.requests.PostCommentRequest;
import me.suan.mie.io.http.requests.PostMieRequest;
import me.suan.mie.io.http.requests.ReadAllNotificationsRequest;
import me.suan.mie.io.http.requests.ReportCommentRequest;
import me.suan.mie.io.http.requests.ReportMieRequest;
import me.suan.mie.io.http.requests.UnFavMieRequest;
import me.suan.mie.io.http.requests.UnFavTopicRequest;
import me.suan.mie.io.http.requests.UnlockMieRequest;
import me.suan.mie.io.http.requests.UserStatisticsRequest;
import me.suan.mie.io.http.requests.ViewSpiceItemRequest;
import me.suan.mie.io.http.requests.VoteCommentRequest;
import me.suan.mie.io.http.requests.VoteMieRequest;
import me.suan.mie.ui.mvvm.model.CommentModel;
import me.suan.mie.ui.mvvm.model.ExploreItemModel;
import me.suan.mie.ui.mvvm.model.MieModel;
import me.suan.mie.ui.mvvm.model.NotificationStatusModel;
import me.suan.mie.ui.mvvm.model.SchoolModel;
import me.suan.mie.ui.mvvm.model.StatusModel;
import me.suan.mie.ui.mvvm.model.UserAccountModel;
import retrofit.http.Body;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedString;

/**
 * 咩咩服务器的全部接口，请求体都以JSON发送
 */
public interface APIService {

    @POST("/auth/secret")
    GetAuthSecretRequest.FormResult getAuthSecret(@Body GetAuthSecretRequest.PostBody body);

    @POST("/auth/authenticate")
    UserAccountModel.FormResult authenticate(@Body AuthenticationRequest.PostBody body);

    /**
     * Reply is only the base status and description, with no payload.
     */
    @POST("/client/initialise")
    BaseFormResult initialiseClient(@Body InitialiseClientRequest.PostBody body);

    @POST("/ip")
    GetIpRequest.FormResult getIp(@Body GetIpRequest.PostBody body);

    @POST("/area/check")
    CheckAreaRequest.FormResult checkArea(@Body CheckAreaRequest.PostBody body);

    @POST("/area/choose")
    ChooseAreaRequest.FormResult chooseArea(@Body ChooseAreaRequest.PostBody body);

    /**
     * Two overloads share /mie/list; Java picks one by the body's static type, and both parse the
     * same list reply.
     */
    @POST("/mie/list")
    MieModel.MieList.FormResult getMieList(@Body GetMieListRequest.PostBody body);

    @POST("/mie/list")
    MieModel.MieList.FormResult getMieList(@Body MieListRequest.PostBody body);

    @POST("/mie/get")
    MieModel.FormResult getMie(@Body GetMieRequest.PostBody body);

    @POST("/mie/post")
    MieModel.FormResult postMie(@Body PostMieRequest.PostBody body);

    /**
     * Multipart form: each text field goes as its own TypedString part, including pois, which the
     * caller must already have encoded as a string. The image goes as UploadTypeFile so upload
     * progress reaches its listener. The first five parts mirror BaseTokenPostBody's fields,
     * followed by the post's own fields.
     */
    @Multipart
    @POST("/mie/postImg")
    MieModel.FormResult postImgMie(@Part("latitude") TypedString latitude,
                                   @Part("longitude") TypedString longitude,
                                   @Part("pois") TypedString pois,
                                   @Part("versionCode") TypedString versionCode,
                                   @Part("token") TypedString token,
                                   @Part("content") TypedString content,
                                   @Part("nickname") TypedString nickname,
                                   @Part("type") TypedString type,
                                   @Part("id") TypedString id,
                                   @Part("image") UploadTypeFile image);

    /**
     * Voting returns the updated mie, unlike the fav, unlock, report and delete calls below.
     */
    @POST("/mie/vote")
    MieModel.FormResult voteMie(@Body VoteMieRequest.PostBody body);

    /**
     * These five mie actions return only the base status and description, so callers learn success
     * or failure but get no updated mie.
     */
    @POST("/mie/fav")
    BaseFormResult favMie(@Body FavMieRequest.PostBody body);

    @POST("/mie/unfav")
    BaseFormResult unFavMie(@Body UnFavMieRequest.PostBody body);

    @POST("/mie/unlock")
    BaseFormResult unLockMie(@Body UnlockMieRequest.PostBody body);

    @POST("/mie/report")
    BaseFormResult reportMie(@Body ReportMieRequest.PostBody body);

    @POST("/mie/delete")
    BaseFormResult deleteMie(@Body DeleteMieRequest.PostBody body);

    @POST("/comment/list")
    CommentModel.CommentList.FormResult getCommentList(@Body CommentListRequest.PostBody body);

    @POST("/comment/post")
    CommentModel.FormResult postComment(@Body PostCommentRequest.PostBody body);

    /**
     * Comment votes likewise return the updated comment.
     */
    @POST("/comment/vote")
    CommentModel.FormResult voteComment(@Body VoteCommentRequest.PostBody body);

    /**
     * Reporting and deleting a comment return only status and description.
     */
    @POST("/comment/report")
    BaseFormResult reportComment(@Body ReportCommentRequest.PostBody body);

    @POST("/comment/delete")
    BaseFormResult deleteComment(@Body DeleteCommentRequest.PostBody body);

    /**
     * Both conversation calls parse the same Conversation reply; they differ only in path and body
     * type.
     */
    @POST("/comment/conversation")
    CommentModel.Conversation.FormResult getCommentConversation(@Body CommentConversationRequest.PostBody body);

    @POST("/comment/myConversation")
    CommentModel.Conversation.FormResult getCommentMyConversation(@Body CommentMyConversationRequest.PostBody body);

    @POST("/comment/newAvatar")
    NewCommentAvatarRequest.FormResult newCommentAvatar(@Body NewCommentAvatarRequest.PostBody body);

    /**
     * Takes the plain BaseTokenPostBody directly, with no request-specific body class.
     */
    @POST("/explore/list")
    ExploreItemModel.ExploreList.FormResult getExploreList(@Body BaseTokenPostBody body);

    /**
     * Topic info parses into a school list reply.
     */
    @POST("/topic/info")
    SchoolModel.SchoolList.FormResult getTopicInfo(@Body GetTopicInfoRequest.PostBody body);

    @POST("/topic/mies")
    MieModel.MieList.FormResult getTopicMies(@Body GetTopicMiesRequest.PostBody body);

    /**
     * Topic fav and unfav have their own reply types, unlike the mie fav pair, which returns only
     * the base result.
     */
    @POST("/topic/fav")
    FavTopicRequest.FormResult favTopicRequest(@Body FavTopicRequest.PostBody body);

    @POST("/topic/unfav")
    UnFavTopicRequest.FormResult unfavTopicRequest(@Body UnFavTopicRequest.PostBody body);

    /**
     * Both notification reads take the plain token body; status and messages parse into different
     * models.
     */
    @POST("/notification/status")
    NotificationStatusModel.FormResult getNotifications(@Body BaseTokenPostBody body);

    @POST("/notification/messages")
    StatusModel.FormResult getMessages(@Body BaseTokenPostBody body);

    @POST("/notification/readAll")
    BaseFormResult readAllNotifications(@Body ReadAllNotificationsRequest.PostBody body);

    @POST("/user/statistics")
    UserStatisticsRequest.FormResult userStatisticsRequest(@Body UserStatisticsRequest.PostBody body);

    /**
     * Returns only the base status and description.
     */
    @POST("/spice/view")
    BaseFormResult viewSpiceItem(@Body ViewSpiceItemRequest.PostBody body);
}
