package me.suan.mie;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextSwitcher;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.suan.mie.ui.mvvm.model.BaseRichModel;
import me.suan.mie.ui.activity.MieActivity;
import me.suan.mie.util.MieUtil;
import me.suan.mie.util.config.LocalConfigUtil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on a mie's page, for the tests of that page; on a tall screen, so a page's rows are all shown. */
@Config(qualifiers = "w360dp-h1600dp")
abstract class MieTestBase extends AppTestBase {

    /** Lets the 30 s pass after which the app asks for its status, and waits until it knows the user's score. */
    static void learnScore(int score) throws Exception {
        // The status request is scheduled 30 seconds on; idling that long makes it go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitUntil(() -> LocalConfigUtil.getUserScore() == score);
    }

    /** Opens a mie's page the way a push does, once its header and all its comments came back. */
    static MieActivity open(Activity from, String mieId) throws Exception {
        // The Intent is built by the same utility a push uses, so the page starts with the same
        // extras.
        MieActivity mie = Robolectric.buildActivity(MieActivity.class, MieUtil.getMieIntentFromId(from, mieId)).setup().get();
        waitUntilLoaded(mie);
        return mie;
    }

    /**
     * Waits until the comment list ends in its last row, pulling it again while it doesn't: the page asks for the mie
     * (with its first comments) and for the comment list at once, and the list has its last row only when the
     * comment list came back last.
     */
    static void waitUntilLoaded(MieActivity mie) throws Exception {
        ListView list = mie.findViewById(R.id.list_mie_main_list);
        waitUntil(() -> {
            // The list has header views, so its adapter is a wrapper; the wrapped adapter holds
            // only the comment rows.
            ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            // The header content is checked first; once it is shown, the row list is read from its
            // end.
            if (findShown(list, R.id.text_item_mie_header_content) != null
                    && ((BaseRichModel) rows.getItem(rows.getCount() - 1)).getViewType() == BaseRichModel.VIEW_TYPE_EMPTY) {
                return true;
            }
            // Pulls to reload and answers false so waitUntil asks again.
            pull(list);
            return false;
        });
    }

    /** Taps the text where it reacts (the row or button around it). */
    static void tap(View root, String text) {
        View v = find(root, text);
        // Walks up from the text to the nearest view with a click listener; the text must exist
        // and some ancestor must react.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The vote count a row shows. */
    static String votes(View row) {
        // A TextSwitcher holds two TextViews; only the current one shows the count.
        return ((TextView) ((TextSwitcher) row.findViewById(R.id.text_vote_count)).getCurrentView()).getText().toString();
    }

    /** The titles of the items of the popup menu shown last. */
    static List<String> popupItems() {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            titles.add(popup.getMenu().getItem(i).getTitle().toString());
        }
        return titles;
    }

    /** Picks an item of the popup menu shown last. */
    static void pickPopup(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title)) {
                // Calls the menu's listener directly with the matching item, as a tap on it would.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
                return;
            }
        }
        // The message lists the titles that were there.
        throw new AssertionError("no " + title + " in " + popupItems());
    }

    /** Taps "ensure" on the ensure dialog shown last. */
    static void ensure() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checked first so a dialog dismissed earlier is never tapped by mistake.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_dialog_ensure_ensure).performClick();
    }
}
