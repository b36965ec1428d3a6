/*
 * Serializable holder for a reply's status code and untyped payload, whose toString prints both
 * fields on one line.
 */
package com.rendara.keji.commonBean;

import java.io.Serializable;

/**
 * 异步请求返回的内容用此对象接收
 */
public class SucceedBean implements Serializable {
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
