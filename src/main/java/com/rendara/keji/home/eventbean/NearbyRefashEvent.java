/*
 * Event object with two constructors. Each sets only its own field and leaves the other at its
 * default of false or 0.
 */
package com.rendara.keji.home.eventbean;

public class NearbyRefashEvent {
    public boolean  isNearby;
    public int  isNearbyIndex;
    public NearbyRefashEvent(boolean  isNearby) {
        this.isNearby = isNearby;
    }
    public NearbyRefashEvent(int isIndex) {
        this.isNearbyIndex = isIndex;
    }
}
