/*
 * Keeps one cached explore result as a JSON string in LocalConfigUtil. saveExploreCache serializes
 * it with the shared Gson, and getExploreCache parses it back, or returns null when the stored
 * string is null or empty.
 */
package me.suan.mie.util.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import me.suan.mie.ui.mvvm.model.ExploreItemModel;
import me.suan.mie.util.config.LocalConfigUtil;

public class CacheHelper {
    private static Gson mGson = new Gson();

    private CacheHelper() {
    }

    public static ExploreItemModel.ExploreList.ResultHolder getExploreCache() {
        String cacheString = LocalConfigUtil.getExploreCache();
        return !TextUtils.isEmpty(cacheString) ? mGson.fromJson(cacheString, new TypeToken<ExploreItemModel.ExploreList.ResultHolder>() {
        }.getType()) : null;
    }

    public static void saveExploreCache(ExploreItemModel.ExploreList.ResultHolder newResult) {
        LocalConfigUtil.putExploreCache(mGson.toJson(newResult));
    }
}
