/*
 * Declares an empty class with no fields or methods.
 */
package com.rendara.keji.playSong.bean;

public class SongBean {

}
