/*
 * Empty class with no fields or methods, so only its type distinguishes it.
 */
package com.rendara.keji.eventbus.bean;

public class PlaySongEvent {


}
