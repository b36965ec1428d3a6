package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's reply base (com.tencent.mm.sdk.modelbase.BaseResp): the result code of
 * a request and its type.
 */
public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
