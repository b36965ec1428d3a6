/*
 * Callback receiving an int type; the liked-music fragment reloads with it as its Flag.
 */
package com.rendara.keji.usersVisual.Interface;

public interface OnLatelyPopularUserLikeClickListener {
    void onLatelyPopularUserLikeClick(int type);
}
