/*
 * Read-only holder of a reply's code and message; nothing in this class sets either field.
 */
package com.rendara.keji.bean;

/**
 * 只有状态码和提示信息的返回结果
 */
public class RetData {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
