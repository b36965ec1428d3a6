package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's sign-in messages (com.tencent.mm.sdk.modelmsg.SendAuth): the reply that
 * carries the sign-in code.
 */
public final class SendAuth {

    private SendAuth() {
    }

    public static class Resp extends BaseResp {

        public String code;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }
    }
}
