/*
 * Handles the result that the WeChat SDK delivers in an intent, both on creation and, when the
 * activity is reused, through onNewIntent. A successful pay response is posted as a sticky event,
 * so a screen that subscribes later still receives it, while a failed one shows a toast. Every
 * response ends the activity.
 */
package com.rendara.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rendara.keji.ToastUtil;
import com.rendara.keji.eventbus.EventBusUtils;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.veteranUser.eventbean.PaySuccessBean;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调的Activity：支付成功时发出PaySuccessBean
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxAPI = WXAPIFactory.createWXAPI(this, Global.WeiXin_APP_ID);
        wxAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery.
        setIntent(intent);
        wxAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other command type skip both branches but still finish the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBusUtils.postSticky(new PaySuccessBean());
            } else {
                ToastUtil.shortShow(this, "支付失败");
            }
        }
        finish();
    }
}
