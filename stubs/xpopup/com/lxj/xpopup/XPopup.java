// Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves. Popups are shown in
// an android.app.Dialog window.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class XPopup {
    private static int primaryColor = Color.parseColor("#282828");

    /** Colour of the confirm button of the confirm popups built from now on. */
    public static void setPrimaryColor(int color) {
        primaryColor = color;
    }

    public static int getPrimaryColor() {
        return primaryColor;
    }

    /** Popup options. The popup that asCustom, asConfirm or asLoading returns reads them when shown. */
    public static class Builder {
        private final Context context;
        public boolean dismissOnBackPressed = true;
        public boolean dismissOnTouchOutside = true;
        public boolean hasShadowBg = true;
        public boolean isClickThrough;
        public PopupAnimation popupAnimation;
        public SimpleCallback popupCallback;
        public View atView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder hasShadowBg(boolean hasShadow) {
            hasShadowBg = hasShadow;
            return this;
        }

        /** Each show builds a fresh window, so nothing outlives a dismissal anyway. */
        public Builder isDestroyOnDismiss(boolean destroy) {
            return this;
        }

        public Builder popupAnimation(PopupAnimation animation) {
            popupAnimation = animation;
            return this;
        }

        public Builder setPopupCallback(SimpleCallback callback) {
            popupCallback = callback;
            return this;
        }

        /** Places the popup right under this view. */
        public Builder atView(View view) {
            atView = view;
            return this;
        }

        /** Touches outside the popup reach the screen behind it. */
        public Builder isClickThrough(boolean clickThrough) {
            isClickThrough = clickThrough;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setBuilder(this);
            return popupView;
        }

        /**
         * A popup with a title, a content text, a cancel and a confirm button. Either button closes
         * it after calling its listener. isHideCancel hides the cancel button.
         */
        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelText,
                                          CharSequence confirmText, OnConfirmListener confirmListener,
                                          OnCancelListener cancelListener, boolean isHideCancel) {
            ConfirmPopupView popupView = new ConfirmPopupView(context, title, content, cancelText, confirmText,
                    confirmListener, cancelListener, isHideCancel);
            asCustom(popupView);
            return popupView;
        }

        public LoadingPopupView asLoading(CharSequence title) {
            LoadingPopupView popupView = new LoadingPopupView(context, title);
            asCustom(popupView);
            return popupView;
        }

        public LoadingPopupView asLoading() {
            return asLoading(null);
        }
    }
}
