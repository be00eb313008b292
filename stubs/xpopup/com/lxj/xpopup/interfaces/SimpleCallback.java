// Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/** Popup life-cycle callback set with XPopup.Builder.setPopupCallback. */
public class SimpleCallback {
    /** Called once the popup has closed, whichever way it was closed. */
    public void onDismiss(BasePopupView popupView) {
    }
}
