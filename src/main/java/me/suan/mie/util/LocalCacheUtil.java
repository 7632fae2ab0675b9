/*
 * Caches the new and hot MieModel lists across launches. Each list is serialized to a string and
 * stored under its own key in one SharedPreferences file. Saves and clears use apply(), so they
 * return before the disk write finishes. Readers get a list back by deserializing, and the isSaved
 * checks tell whether a key exists at all.
 */
package me.suan.mie.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.ArrayList;

import me.suan.mie.component.MieMieApplication;
import me.suan.mie.ui.mvvm.model.MieModel;

public class LocalCacheUtil {
    /**
     * MODE_MULTI_PROCESS makes each getSharedPreferences call recheck the file for changes written
     * by another process.
     */
    private static final int SHAREDPREF_OPEN_MODE = Context.MODE_MULTI_PROCESS;
    private static final String SAVE_MIE = "save_mie";
    private static final String SAVE_NEW_MIE_LIST = "save_newmie_arraylist";
    private static final String SAVE_HOT_MIE_LIST = "save_hotmie_arraylist";

    private static SharedPreferences getAppStateSharepref() {
        return MieMieApplication.getAppContext().getSharedPreferences(SAVE_MIE, SHAREDPREF_OPEN_MODE);
    }

    /**
     * If serialization throws, nothing is written and any previously saved list stays in place.
     */
    public static void saveNewMies(ArrayList<MieModel> mies) {
        SharedPreferences.Editor edi = getAppStateSharepref().edit();
        try {
            edi.putString(SAVE_NEW_MIE_LIST, ObjectSerializer.serialize(mies)).apply();
        } catch (IOException e) {
            LogUtil.e("[ERROR] when save new mies", e.toString());
            e.printStackTrace();
        }
    }

    public static void saveHotMies(ArrayList<MieModel> mies) {
        SharedPreferences.Editor edi = getAppStateSharepref().edit();
        try {
            edi.putString(SAVE_HOT_MIE_LIST, ObjectSerializer.serialize(mies)).apply();
        } catch (IOException e) {
            LogUtil.e("[ERROR] when save hot mies", e.toString());
            e.printStackTrace();
        }
    }

    public static void clearNewMies(){
        SharedPreferences sp = getAppStateSharepref();
        sp.edit().remove(SAVE_NEW_MIE_LIST).apply();
    }

    public static void clearHotMies(){
        SharedPreferences sp = getAppStateSharepref();
        sp.edit().remove(SAVE_HOT_MIE_LIST).apply();
    }

    /**
     * A missing key falls back to a serialized empty list, so it yields an empty list rather than
     * null; null comes back only when an IOException is caught. The fallback is serialized on
     * every call, even when the key exists.
     */
    public static ArrayList<MieModel> getNewMies() {
        ArrayList<MieModel> mies = null;
        SharedPreferences sp = getAppStateSharepref();
        try {
            mies = (ArrayList<MieModel>) ObjectSerializer.deserialize(sp.getString(SAVE_NEW_MIE_LIST, ObjectSerializer.serialize(new ArrayList())));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mies;
    }

    public static ArrayList<MieModel> getHotMies() {
        ArrayList<MieModel> mies = null;
        SharedPreferences sp = getAppStateSharepref();
        try {
            mies = (ArrayList<MieModel>) ObjectSerializer.deserialize(sp.getString(SAVE_HOT_MIE_LIST, ObjectSerializer.serialize(new ArrayList())));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mies;
    }

    /**
     * A saved empty list still counts as saved; this returns false only if nothing was ever saved
     * or after clearNewMies.
     */
    public static Boolean isNewMieSaved() {
        return getAppStateSharepref().contains(SAVE_NEW_MIE_LIST);
    }

    public static Boolean isHotMieSaved() {
        return getAppStateSharepref().contains(SAVE_HOT_MIE_LIST);
    }
}
