package com.rendara.keji.veteranUser.pop;

import android.widget.PopupWindow;

/**
 * Pop-up variant of the thaw-permanent payment choice. VeteranUserYesActivity only declares a
 * field of this type (popMenus) and shows ThawPermanentDialog instead, so no member is needed.
 */
public class ThawPermanentPopWindows extends PopupWindow {
}
