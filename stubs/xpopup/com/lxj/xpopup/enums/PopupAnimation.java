// Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves.
package com.lxj.xpopup.enums;

/**
 * Where a popup comes in from. A popup that comes from the top is placed at the top of the screen.
 */
public enum PopupAnimation {
    TranslateFromTop
}
