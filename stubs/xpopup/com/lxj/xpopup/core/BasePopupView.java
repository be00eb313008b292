// Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves. A popup view is
// shown in an android.app.Dialog window built on each show.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

/**
 * The layout of getImplLayoutId() is inflated into this view. initPopupContent() and then
 * onCreate() run once, before the first show.
 */
public abstract class BasePopupView extends FrameLayout {
    private XPopup.Builder builder;
    private Dialog dialog;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getImplLayoutId(), this, true);
    }

    protected abstract int getImplLayoutId();

    protected void initPopupContent() {
    }

    protected void onCreate() {
    }

    /** Highest height of the popup in pixels, 0 for no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Window width in pixels or a ViewGroup.LayoutParams constant. */
    protected int getPopupWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /** Gravity of the window on the screen. */
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    public void setBuilder(XPopup.Builder builder) {
        this.builder = builder;
    }

    public BasePopupView show() {
        if (isShow()) {
            return this;
        }
        if (builder == null) {
            builder = new XPopup.Builder(getContext());
        }
        if (!created) {
            created = true;
            initPopupContent();
            onCreate();
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this);
        // Set before setCancelable: a true here would turn cancelable on.
        dialog.setCanceledOnTouchOutside(builder.dismissOnTouchOutside);
        dialog.setCancelable(builder.dismissOnBackPressed);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (builder.popupCallback != null) {
                    builder.popupCallback.onDismiss(BasePopupView.this);
                }
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!builder.hasShadowBg) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (builder.isClickThrough) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }
        window.setLayout(getPopupWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        if (builder.atView != null) {
            int[] location = new int[2];
            builder.atView.getLocationOnScreen(location);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.setGravity(Gravity.TOP | Gravity.START);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = location[1] + builder.atView.getHeight();
            window.setAttributes(params);
        } else {
            // Only TranslateFromTop affects placement in this stub, and it just pins the window to
            // the top of the screen; no enter or exit animation is played, unlike the XPopup
            // library, which animates popups in and out.
            window.setGravity(builder.popupAnimation == PopupAnimation.TranslateFromTop ? Gravity.TOP : getPopupGravity());
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public boolean isDismiss() {
        return !isShow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = getMaxHeight();
        if (maxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec)), MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
