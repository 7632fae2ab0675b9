package me.suan.mie;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets ViewAnimator's own code run, as on a device. Robolectric's ShadowViewAnimator keeps the displayed child in a
 * field of its own, which ViewSwitcher.getNextView doesn't read: TextSwitcher.setText then writes into the shown
 * view and shows the other one, so a vote count switches to the old number.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimatorShadow extends ShadowViewGroup {
}
