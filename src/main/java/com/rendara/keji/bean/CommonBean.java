/*
 * Serializable response envelope pairing a status code and message with an untyped payload.
 */
package com.rendara.keji.bean;

import java.io.Serializable;

public class CommonBean implements Serializable{
    public int code;
    public String msg;
    public Object data;
}
