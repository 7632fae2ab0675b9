/*
 * Keeps two lists of MieModel, the newest and the hottest, in one SharedPreferences file, each
 * stored as a string made by ObjectSerializer under its own key. Each list has a save, a get, a
 * clear and an is-saved check, and all of them open the file through getAppStateSharepref. Getters
 * turn the stored string back into a list.
 */
package me.suan.mie.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.ArrayList;

import me.suan.mie.component.SApplication;
import me.suan.mie.ui.mvvm.model.MieModel;

/**
 * 本地数据存储的工具类
 */
public class LocalCacheUtils {

    //SharedPreferences的id。
    private static final String SAVE_MIE = "save_mie";

    //SharedPreferences打开的方式。
    private static final int SHAREDPREF_OPEN_MODE = Context.MODE_MULTI_PROCESS;

    //保存最新奇憾所用的Key
    private static final String SAVE_NEWMIE_ARRAYLIST = "save_newmie_arraylist";
    /**
     * Key for the hottest list; it shares the file with the newest list, so clearing one leaves
     * the other in place.
     */
    private static final String SAVE_HOTMIE_ARRAYLIST = "save_hotmie_arraylist";


    //获取SharedPreference，统一由此方法来获取
    private static SharedPreferences getAppStateSharepref() {
        // Every method opens the file here, so all of them read and write under the same name and
        // mode.
        return SApplication.getAppContext().getSharedPreferences(SAVE_MIE, SHAREDPREF_OPEN_MODE);
    }

    //将传入的最新奇憾存入SP。
    public static void saveNewMies(ArrayList<MieModel> newMies) {
        SharedPreferences mieSP = getAppStateSharepref();
        SharedPreferences.Editor editor = mieSP.edit();
        try {
            // commit() writes synchronously; if serialize throws, nothing is written and any
            // earlier list stays stored.
            editor.putString(SAVE_NEWMIE_ARRAYLIST, ObjectSerializer.serialize(newMies)).commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //将传入的最热奇憾存入SP。
    public static void saveHotMies(ArrayList<MieModel> hotMies) {
        SharedPreferences mieSP = getAppStateSharepref();
        SharedPreferences.Editor editor = mieSP.edit();
        try {
            editor.putString(SAVE_HOTMIE_ARRAYLIST, ObjectSerializer.serialize(hotMies)).commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void clearNewMies() {
        SharedPreferences mieSP = getAppStateSharepref();
        // Removing the key makes isNewMieSaved return false and getNewMies fall back to an empty
        // list.
        mieSP.edit().remove(SAVE_NEWMIE_ARRAYLIST).commit();
    }

    public static void clearHotMies() {
        SharedPreferences mieSP = getAppStateSharepref();
        mieSP.edit().remove(SAVE_HOTMIE_ARRAYLIST).commit();
    }

    //从SP中获取最新奇憾
    public static ArrayList<MieModel> getNewMies() {

        SharedPreferences mieSP = getAppStateSharepref();

        ArrayList<MieModel> mies = null;

        try {
            // The default is a serialized empty list, so a missing key gives an empty list; mies
            // stays null only when an IOException is caught.
            mies = (ArrayList<MieModel>) ObjectSerializer.deserialize(mieSP.getString(SAVE_NEWMIE_ARRAYLIST, ObjectSerializer.serialize(new ArrayList<MieModel>())));

        } catch (IOException e) {
            e.printStackTrace();
        }
        return mies;
    }

    //从SP中获取最热奇憾
    public static ArrayList<MieModel> getHotMies() {

        SharedPreferences mieSP = getAppStateSharepref();

        ArrayList<MieModel> mies = null;

        try {
            mies = (ArrayList<MieModel>) ObjectSerializer.deserialize(mieSP.getString(SAVE_HOTMIE_ARRAYLIST, ObjectSerializer.serialize(new ArrayList<MieModel>())));

        } catch (IOException e) {
            e.printStackTrace();
        }
        return mies;
    }

    //判断SP是否存有最新奇憾列表。
    public static Boolean isNewMieSaved() {

        SharedPreferences mieSP = getAppStateSharepref();
        // This checks only that the key exists, so it is true even when the saved list is empty.
        return mieSP.contains(SAVE_NEWMIE_ARRAYLIST);
    }

    //判断SP是否存有最热奇憾列表。
    public static Boolean isHotMieSaved() {

        SharedPreferences mieSP = getAppStateSharepref();
        return mieSP.contains(SAVE_HOTMIE_ARRAYLIST);
    }
}
