/*
 * Static status codes 200 and 201 and a debug flag, none of them declared final.
 */
package com.rendara.keji.bean;

public class Global {
    public static int CODE_OK = 200;
    public static int CODE_NO = 201;
    public static boolean isDebug = true;
}
