/*
 * Dialog contract: cancel and drag flags, show and dismiss animations, then show or dismiss.
 */
package me.garvinor.common.ui.dialog;

import me.garvinor.common.ui.dialog.animation.BaseEffect;

public interface IDialog {

    void setCancelable(boolean cancelable);

    void setMoveAble(boolean moveAble);

    void setShowEffect(BaseEffect effect);

    void setDismissEffect(BaseEffect effect);

    void show();

    void dismiss();
}
