package me.garvinor.common.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import me.garvinor.common.ui.dialog.animation.BaseEffect;

/**
 * A dialog without title or frame: the layout set as content is the whole dialog. It can play effects on
 * show and dismiss, and move up out of the soft keyboard's way.
 */
public class BaseDialog extends Dialog implements IDialog {

    private View contentView;
    private BaseEffect showEffect;
    private BaseEffect dismissEffect;
    private boolean moveAble = true;
    private boolean dismissing = false;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Whether the back key and a touch outside cancel the dialog.
     */
    public void setCancelAble(boolean cancelAble) {
        setCancelable(cancelAble);
        setCanceledOnTouchOutside(cancelAble);
    }

    /**
     * Whether the dialog moves up when the soft keyboard covers it, see {@link #initInputDetector()}.
     */
    @Override
    public void setMoveAble(boolean moveAble) {
        this.moveAble = moveAble;
    }

    @Override
    public void setShowEffect(BaseEffect effect) {
        showEffect = effect;
    }

    @Override
    public void setDismissEffect(BaseEffect effect) {
        dismissEffect = effect;
    }

    /**
     * Watches the window's visible frame, so that the dialog moves up by half of what the soft keyboard covers
     * and stays centred in the space left.
     */
    protected void initInputDetector() {
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (moveAble) {
                    Rect visibleFrame = new Rect();
                    decorView.getWindowVisibleDisplayFrame(visibleFrame);
                    int covered = decorView.getRootView().getHeight() - visibleFrame.bottom;
                    setDialogMoveUp(covered > 0 ? covered / 2 : 0);
                }
            }
        });
    }

    public void setDialogMoveUp(int size) {
        contentView.setTranslationY(-size);
    }

    @Override
    public void show() {
        super.show();
        AnimatorSet animation = showEffect == null ? null : showEffect.setupAnimation(contentView);
        if (animation != null) {
            animation.start();
        }
    }

    @Override
    public void dismiss() {
        AnimatorSet animation = dismissEffect == null || !isShowing() ? null : dismissEffect.setupAnimation(contentView);
        if (animation == null) {
            super.dismiss();
        } else if (!dismissing) {
            dismissing = true;
            animation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    dismissing = false;
                    BaseDialog.super.dismiss();
                }
            });
            animation.start();
        }
    }
}
