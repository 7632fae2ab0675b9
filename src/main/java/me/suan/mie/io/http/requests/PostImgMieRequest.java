/*
 * Uploads a mie with an image. Instead of one body object, each shared value (location, POIs,
 * version code, token) and each of the post's own text fields becomes its own TypedString part.
 * loadDataFromNetwork then hands the parts one by one to postImgMie together with the image file
 * part.
 */
package me.suan.mie.io.http.requests;

import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;

import me.suan.mie.BuildConfig;
import me.suan.mie.io.http.UploadTypeFile;
import me.suan.mie.ui.mvvm.model.MieModel;

import retrofit.mime.TypedString;

public class PostImgMieRequest extends
        AbstractTokenedRoboRequest<MieModel.FormResult> implements Serializable {

    public class PostBody {
        public TypedString latitude;
        public TypedString longitude;
        public TypedString pois;
        public TypedString versionCode;
        public TypedString token;
        public TypedString content;
        public TypedString nickname;
        public TypedString type;
        public TypedString id;
        public UploadTypeFile imageFile;
    }

    private PostBody mBody = new PostBody();

    public PostImgMieRequest(String content, String nickname,
                             String id, String type, File imageFile,
                             UploadTypeFile.ProgressListener progressListener) {
        super(MieModel.FormResult.class);
        mBody.latitude = new TypedString(getLatitude());
        mBody.longitude = new TypedString(getLongitude());
        // The POI list cannot go out as a plain text part, so it is serialised to JSON text; for
        // example, an empty list becomes "[]".
        mBody.pois = new TypedString(new Gson().toJson(getPois()));
        mBody.versionCode = new TypedString("" + BuildConfig.VERSION_CODE);
        mBody.token = new TypedString(getToken());
        mBody.content = new TypedString(content);
        mBody.nickname = new TypedString(nickname);
        // A null id is sent as an empty string rather than passed to TypedString, so the id part
        // is always present.
        mBody.id = new TypedString(id == null ? "" : id);
        mBody.type = new TypedString(type);
        // The file part uses a wildcard image MIME type, and progressListener is passed to
        // UploadTypeFile along with it.
        mBody.imageFile = new UploadTypeFile("image/*", imageFile, progressListener);
    }

    @Override
    public MieModel.FormResult loadDataFromNetwork() throws Exception {
        // The argument order must match postImgMie's parameters. type is passed before id here,
        // although PostBody declares them the other way round.
        return getService().postImgMie(mBody.latitude,
                mBody.longitude, mBody.pois, mBody.versionCode, mBody.token,
                mBody.content, mBody.nickname, mBody.type, mBody.id,
                mBody.imageFile);
    }
}
