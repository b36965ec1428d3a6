/*
 * Single-method callback that hands an int type to whatever implements it.
 */
package com.rendara.keji.usersVisual.Interface;

public interface OnLatelyPopularUserMusicClickListener {
    void onLatelyPopularUserMusicClick(int type);
}
