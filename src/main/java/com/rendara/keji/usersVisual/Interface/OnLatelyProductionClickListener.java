/*
 * Callback receiving an int type; the visitor music fragment reloads with it as its Flag.
 */
package com.rendara.keji.usersVisual.Interface;

public interface OnLatelyProductionClickListener {
    void onLatelyProductionClick(int type);
}
