/*
 * Shows and dismisses app dialogs through static slots, one per dialog kind, so any screen can
 * later dismiss, or for the edit dialog change, the dialog it opened without holding a reference
 * to it. Each show method builds a dialog, stores it in its slot and shows it; the matching
 * dismiss method closes it and clears the slot. The ensure and message dialogs share one slot, so
 * opening one can close the other, and the message variants refuse to open while that slot is
 * taken.
 */
package me.suan.mie.util;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import me.suan.mie.ui.dialog.AreaSelectDialog;
import me.suan.mie.ui.dialog.EditEnsureDialog;
import me.suan.mie.ui.dialog.EnsureDialog;
import me.suan.mie.ui.dialog.VoteSchoolDialog;

public class DialogUtil {
    private DialogUtil() {
    }

    /**
     * A slot is non-null from its show call until a successful dismiss; the dismiss methods clear
     * it only after dismiss() returns, so a throwing dismiss leaves it set.
     */
    private static EnsureDialog ensureDialog;
    private static EditEnsureDialog editEnsureDialog;
    private static VoteSchoolDialog voteSchoolDialog;
    private static AreaSelectDialog areaSelectDialog;

    /**
     * The cancel button clears the slot through dismissVoteSchoolDialog; sureListener is passed
     * through unchanged.
     */
    public static void showVoteSchoolDialog(Context context, String schoolName, View.OnClickListener sureListener) {
        voteSchoolDialog = new VoteSchoolDialog(context, schoolName, sureListener, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissVoteSchoolDialog();
            }
        });
        voteSchoolDialog.show();
    }

    public static void dismissVoteSchoolDialog() {
        if (null != voteSchoolDialog) {
            try {
                voteSchoolDialog.dismiss();
                voteSchoolDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A still-open previous edit dialog is logged and dismissed before being replaced, so at most
     * one is tracked. Both listeners come from the caller.
     */
    public static void showEditEnsureDialog(Context context, String title, String content,
                                            View.OnClickListener sureClickListener,
                                            View.OnClickListener cancelClickListener) {
        if (editEnsureDialog != null) {
            LogUtil.e("Show new EnsureDialog while previous one not dismissed");
            editEnsureDialog.dismiss();
        }
        editEnsureDialog = new EditEnsureDialog(context, title, content, sureClickListener, cancelClickListener);
        editEnsureDialog.show();
    }

    /**
     * This method and the two setters below assume showEditEnsureDialog has already run, since
     * they call straight into editEnsureDialog. setDialogMove instead does nothing when no dialog
     * is held.
     */
    public static EditText getEditText() {
        return editEnsureDialog.getEditText();
    }

    public static void setTitleText(String string) {
        editEnsureDialog.setTitleText(string);
    }

    public static void setContentText(String string) {
        editEnsureDialog.setContentText(string);
    }

    public static void setDialogMove(int size) {
        if (editEnsureDialog != null) {
            editEnsureDialog.setDialogMoveUp(size);
        }
    }

    public static void dismissEditEnsureDialog() {
        if (null != editEnsureDialog) {
            try {
                editEnsureDialog.dismiss();
                editEnsureDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The cancel button runs dismissEnsureDialog, which also clears the shared slot; clickListener
     * is passed through unchanged.
     */
    public static void showEnsureDialog(Context context, String title, String content, View.OnClickListener clickListener) {
        if (ensureDialog != null) {
            LogUtil.e("Show new EnsureDialog while previous one not dismissed");
            ensureDialog.dismiss();
        }
        ensureDialog = new EnsureDialog(context, title, content, clickListener, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissEnsureDialog();
            }
        });
        ensureDialog.show();
    }

    /**
     * Same as showEnsureDialog, except the two button labels are set after construction and before
     * show().
     */
    public static void showDetailedEnsureDialog(Context context, String title, String content,
                                                String ensureTxt, String cancelTxt,
                                                View.OnClickListener clickListener) {
        if (ensureDialog != null) {
            LogUtil.e("Show new EnsureDialog while previous one not dismissed");
            ensureDialog.dismiss();
        }
        ensureDialog = new EnsureDialog(context, title, content, clickListener, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissEnsureDialog();
            }
        });
        ensureDialog.setEnsureText(ensureTxt);
        ensureDialog.setCancelText(cancelTxt);
        ensureDialog.show();
    }

    public static void dismissEnsureDialog() {
        if (null != ensureDialog) {
            try {
                ensureDialog.dismiss();
                ensureDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets callers run code after a message dialog's single button is pressed, with no View
     * argument.
     */
    public interface Callback {
        void run();
    }

    /**
     * Does nothing if the shared ensure slot already holds a dialog, so this message is dropped
     * rather than queued. The button dismisses the dialog and clears the slot before running
     * callback, so the callback may open another dialog into the empty slot. The cancel listener
     * is empty because that button is hidden.
     */
    public static void showMessageDialog(Context context, String title, String message, final Callback callback) {
        if (ensureDialog == null) {
            ensureDialog = new EnsureDialog(context, title, message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ensureDialog.dismiss();
                    ensureDialog = null;
                    if (callback != null) {
                        callback.run();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            ensureDialog.hideCancelBtn();
            ensureDialog.show();
        }
    }

    /**
     * Same flow as the other showMessageDialog, with the confirm button relabelled to button.
     */
    public static void showMessageDialog(Context context, String title, String message, String button, final Callback callback) {
        if (ensureDialog == null) {
            ensureDialog = new EnsureDialog(context, title, message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ensureDialog.dismiss();
                    ensureDialog = null;
                    if (callback != null) {
                        callback.run();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            ensureDialog.setEnsureText(button);
            ensureDialog.hideCancelBtn();
            ensureDialog.show();
        }
    }

    /**
     * If a dialog is already held for the same oldId and newId, it is kept and the call returns.
     * For example, with old "a" and new "b" open, a repeat call with "a" and "b" returns, but new
     * "c" replaces the dialog. The held dialog's ids must be non-null for the equals calls.
     */
    public static void showAreaSelectDialog(Context context, String initialMessage, String oldId, String oldName, String newId, String newName, AreaSelectDialog.OnAreaSelectedListener callback) {
        if (areaSelectDialog != null) {
            if (areaSelectDialog.oldAreaId.equals(oldId)) {
                if (areaSelectDialog.newAreaId.equals(newId)) {
                    return;
                }
            }
            areaSelectDialog.dismiss();
        }
        areaSelectDialog = new AreaSelectDialog(context, initialMessage, oldId, oldName, newId, newName, callback);
        areaSelectDialog.show();
    }

    /**
     * Assumes showAreaSelectDialog ran first, since the slot is used without a null check.
     */
    public static void dismissAreaSelectDialog() {
        areaSelectDialog.dismiss();
        areaSelectDialog = null;
    }
}
