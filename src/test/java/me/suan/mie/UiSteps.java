package me.suan.mie;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import me.suan.mie.data.event.BusProvider;
import me.suan.mie.data.event.location.CheckAreaEvent;
import me.suan.mie.location.LocationManager;
import me.suan.mie.ui.activity.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps on the screen that several tests take. */
class UiSteps {
    /**
     * Starts the app as a new user does, lets the location stand-in report the place found (which LocationManager
     * does after a POI search), waits until the server knows the user's area and lets the tabs refresh, as the app
     * does every 30 s. (LocationManager's static state outlives a test: in a later test the app already knows its
     * place, fills its tabs at once and, its place unchanged, never checks the new user's area.)
     */
    static MainActivity launchInArea() throws Exception {
        MainActivity main = AppTestBase.launch();
        BusProvider.getInstance().post(new CheckAreaEvent(LocationManager.getCurrentLocation()));
        AppTestBase.waitUntil(() -> !ServerUser.app().call("/explore/list").get("area").toString().contains("清华大学"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        return main;
    }

    /** The shown row of a list that holds this text, or null. */
    static View rowWith(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppTestBase.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The text of the tips under a view (a tip slides in from a random side, one at a side puts a character a line). */
    static String tips(View view) {
        String text = "";
        for (int id : new int[]{R.id.text_weird_tip_top, R.id.text_weird_tip_bottom, R.id.text_weird_tip_left, R.id.text_weird_tip_right}) {
            text += ((TextView) view.findViewById(id)).getText().toString().replace("\n", "");
        }
        return text;
    }

    /** The items of the menu the app has just opened (a context menu shows as a list dialog). */
    static List<String> menu() {
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            items.add(String.valueOf(menu.getAdapter().getItem(i)));
        }
        return items;
    }

    /** Picks an item of the menu the app has just opened. */
    static void choose(String item) {
        int index = menu().indexOf(item);
        if (index < 0) {
            throw new AssertionError("no menu item " + item + " in " + menu());
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, 0);
    }
}
