/*
 * Generic reply with a status code and an untyped datas payload; toString prints both.
 */
package com.rendara.keji.home.bean;

import java.io.Serializable;

public class HomeBean implements Serializable{
    public int code;
    public Object datas;


    @Override
    public String toString() {
        return "SucceedBean{" +
                "code=" + code +
                ", datas=" + datas +
                '}';
    }
}
