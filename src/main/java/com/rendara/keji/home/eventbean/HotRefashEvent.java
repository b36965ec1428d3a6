/*
 * Event object carrying a single int, isHomeHot, set by its constructor.
 */
package com.rendara.keji.home.eventbean;

public class HotRefashEvent {
    public int isHomeHot;
    public HotRefashEvent(int  isHomeHot) {
        this.isHomeHot = isHomeHot;
    }
}
