/*
 * Adds to SUICallback a click notice for commented-mie update items.
 */
package me.suan.mie.ui.mvvm;

public interface MessageUICallback extends SUICallback {
    public void notifyCommentedMieUpdatedItemClicked();
}
