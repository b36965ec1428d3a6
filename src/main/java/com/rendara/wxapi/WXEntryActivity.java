/*
 * Receives results from the WeChat SDK: it registers with the app id, passes each incoming intent
 * to the SDK, and in onResp either toasts the share outcome or stores a login code in Global, then
 * finishes.
 */
package com.rendara.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.rendara.R;
import com.rendara.keji.globalConstant.Global;

import org.json.JSONObject;

/**
 * 微信登录回调的Activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxAPI;

	public static WXEntryActivity activity;
	private Context mContext;
	private Handler mHandler;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent, since a reused instance gets
		// it here rather than in onCreate.
		this.setIntent(intent);
		wxAPI.handleIntent(intent, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		activity = this;
		setContentView(R.layout.activity_wx_entry);
		wxAPI = WXAPIFactory.createWXAPI(this,
				Global.WeiXin_APP_ID, true);
		wxAPI.registerApp(Global.WeiXin_APP_ID);
		wxAPI.handleIntent(getIntent(), this);
		mHandler = new Handler();

	}

	private JSONObject objs;
	private ProgressDialog alertDialog;

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// Share results arrive with the send-message type; every other type falls to the login
		// branch.
		if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:

				Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();

				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(mContext, "取消分享", Toast.LENGTH_SHORT).show();
				// On cancel or denial, Global.MusicId and Global.lingjiang_type are reset to 0 and
				// -1; a successful share leaves them as they were.
				Global.MusicId = 0;
				Global.lingjiang_type = -1;
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
				Global.MusicId = 0;
				Global.lingjiang_type = -1;
				break;
			default:
				break;
			}

			finish();
		} else {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// 获得code
				if (Global.isWXLogin) {
					// The cast to SendAuth.Resp runs only when Global.isWXLogin is set, and a null
					// code leaves Global.WX_CODE unchanged.
					String code = ((SendAuth.Resp) resp).code;
					System.out.println("获取code成功：" + code);
					if (code != null) {
						Global.WX_CODE = code;
					}
				}
				break;
			}
			// Both branches finish the activity, so it handles one SDK response and closes.
			finish();
		}

	}

}
