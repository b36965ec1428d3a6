/*
 * Shows a share sheet for one song and sends it to QQ or QZone through the Tencent SDK, to WeChat
 * chat or Moments through WechatShareManager, or to the clipboard as text with a link. The
 * five-argument show() fills title, summary, songId, song URL and image URL, and builds shareUrl
 * from songId; the share paths read these fields when a button is clicked. Each QQ or WeChat share
 * also posts a share record when the user is logged in, and a recommend button opens
 * GeneralizeDialog, which posts a recommendation. Share results arrive through iUiListener for QQ
 * or onResp for WeChat. On success both turn off auto-comment for the song, and a QQ cancel or
 * error resets Global.MusicId and Global.lingjiang_type.
 */
package com.rendara.keji.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.WechatShare.WechatShareManager;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.playSong.playRequset.PlayRequsetUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class SharePopupWindow implements IWXAPIEventHandler {
	private Activity context;
	LinearLayout qq, qzone, weixin1, weixin2, copy;
	TextView tvCopy;
	LinearLayout ll_tuiguang;

	private WechatShareManager mShareManager;
	private Dialog dialog;

	/**
	 * Filled by the five-argument show(); before that call these are null, and so are the values
	 * passed to QQ and WeChat.
	 */
	private String title;
	private String summary;
	private String songId;
	private String shareUrl;
	private String songUrl;
	private String imageUrl;

	/**
	 * Chooses req.scene in share(): a chat session or the timeline.
	 */
	enum SHARE_TYPE {
		Type_WXSceneSession, Type_WXSceneTimeline
	}

	/**
	 * 推荐歌曲Dialog
	 */
	private GeneralizeDialog generalizeDialog;

	/**
	 * Every share button dismisses the sheet before starting its share, so the sheet is gone when
	 * the QQ or WeChat screen opens.
	 */
	public SharePopupWindow(Activity context) {
		this.context = context;

		dialog = new Dialog(context, R.style.loading_dialog_style_1);
		View localView = LayoutInflater.from(context).inflate(
				R.layout.dialog_share, null);
		qq = (LinearLayout) localView.findViewById(R.id.qq);
		qzone = (LinearLayout) localView.findViewById(R.id.qzone);
		LinearLayout dongtai = (LinearLayout) localView
				.findViewById(R.id.dongtai);
		LinearLayout share = (LinearLayout) localView.findViewById(R.id.share);
		weixin1 = (LinearLayout) localView.findViewById(R.id.weixin1);
		weixin2 = (LinearLayout) localView.findViewById(R.id.weixin2);
		copy = (LinearLayout) localView.findViewById(R.id.copy);
		tvCopy = (TextView) localView.findViewById(R.id.tv_copy);
		ll_tuiguang = (LinearLayout) localView.findViewById(R.id.ll_tuiguang);

		dialog.setContentView(localView);
		qq.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				dismiss();
				onClickShare(false);
			}
		});

		qzone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				dismiss();
				onClickShare(true);
			}
		});

		// songId is read when the button is clicked, not when the listener is built, so a later
		// show() changes the copied link.
		copy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				ClipboardManager cm = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData mClipData = ClipData
						.newPlainText(
								"Label",
								"发现一首好歌，希望你能听听@乐享APP：发布歌曲躺着赚钱100播放=10元"
										+ "http://www.music-share.example/html/sharedmusic.html?id="
										+ songId);
				cm.setPrimaryClip(mClipData);
				ToastUtil.longShow(context, "已复制分享，请粘贴到QQ微信");
			}
		});

		// The WeChat share methods fetch the manager again before each use, so this first lookup
		// is only an initial value.
		mShareManager = WechatShareManager.getInstance(context);

		weixin1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				dismiss();

				shareWXSceneSession();
			}

		});

		weixin2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				dismiss();
				shareWXSceneTimeline();

			}

		});

		// The recommend dialog is created on the first click and then reused. Each click sets its
		// ok listener again, replacing the earlier one.
		ll_tuiguang.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (generalizeDialog == null)
					generalizeDialog = new GeneralizeDialog(context);

				generalizeDialog.setCancel();
				generalizeDialog.setOk(new View.OnClickListener() {

					public void onClick(View arg0) {
						setRecommend();
					}
				});
				generalizeDialog.show();

			}
		});
	}

	/**
	 * 推荐歌曲
	 */
	private void setRecommend() {
		// Both guards return without any message: with no activity or no stored login user, no
		// request is sent.
		if (context == null) {
			return;
		}

		if (SpUtils.getLogin(context, "user") == null) {
			return;
		}

		Map<String, Object> map = new HashMap<String, Object>();
		// The login record is fetched from SpUtils again for each value put in the map.
		map.put("UserNumber", SpUtils.getLogin(context, "user").userNumber);
		map.put("UserPass", SpUtils.getLogin(context, "user").userPass);
		map.put("MusicId", songId);
		HttpUtil.post(context, UrlConstants.RecommendMusicUrl, map,
				new HttpUtil.OnResultListener() {

					@Override
					public void onSuccess(String result) {
						// A code of 200 shows the success toast; any other code shows the server's
						// msg. The recommend dialog is dismissed after either answer, but it stays
						// open when the request fails, so the user can try again.
						CommonBean mBean = JsonUtil.getEntry(result.toString(),
								CommonBean.class);
						if (mBean.code == 200) {
							ToastUtil.shortShow(context, "推荐歌曲成功！");
						} else {
							ToastUtil.shortShow(context, "" + mBean.msg);
						}

						if (generalizeDialog != null) {
							generalizeDialog.dismiss();
						}

					}

					@Override
					public void onError(Exception error, String msg) {
						ToastUtil.shortShow(context, "推荐歌曲失败！");
					}
				});
	}

	/**
	 * getPackageInfo throws when the WeChat package is absent. The generic catch turns that, or
	 * any other failure, into false.
	 */
	private boolean isWebchatAvaliable(Context mContext) {
		boolean isAvailable = true;
		try {
			// 判断是否安装了微信客户端
			mContext.getPackageManager().getPackageInfo("com.tencent.mm",
					PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
			isAvailable = false;
		}
		return isAvailable;
	}

	/**
	 * Replaces the copy listener set in the constructor. The copied text is the same and only the
	 * toast wording differs.
	 */
	public void setCopyOnClick() {
		copy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				ClipboardManager cm = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData mClipData = ClipData
						.newPlainText(
								"Label",
								"发现一首好歌，希望你能听听@乐享APP：发布歌曲躺着赚钱100播放=10元"
										+ "http://www.music-share.example/html/sharedmusic.html?id="
										+ songId);
				cm.setPrimaryClip(mClipData);
				ToastUtil.longShow(context, "已复制分享，请粘贴到QQ或微信");
			}
		});
	}

	/**
	 * 记录分享次数
	 */
	private void addharedMusicRecord() {
		// Sent only when the isLogin flag is set. Both callbacks are empty, so the result never
		// reaches the user.
		if (SpUtils.getBoolean(context, "isLogin", false)) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("UserNumber",
					SpUtils.getLogin(context, "user").userNumber);
			map.put("UserPass", SpUtils.getLogin(context, "user").userPass);
			map.put("MusicId", songId);
			HttpUtil.post(context, UrlConstants.addSharedMusicRecordUrl, map,
					new HttpUtil.OnResultListener() {

						@Override
						public void onSuccess(String result) {

						}

						@Override
						public void onError(Exception error, String msg) {

						}
					});
		}
	}

	public void weixin1(View.OnClickListener click) {

	}

	public void weixin2(View.OnClickListener click) {

	}

	/**
	 * Does nothing when the sheet is not showing.
	 */
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void setimageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void show(String title, String summary, String songId, String url,
			String imageUrl) {
		this.title = title;
		this.summary = summary;
		this.songId = songId;
		this.songUrl = url;
		// shareUrl takes songId as its id query value; songId "42" gives a link ending in
		// "?id=42".
		this.shareUrl = String
				.format("http://www.music-share.example/html/sharedmusic.html?id=%s",
						songId);
		this.imageUrl = imageUrl;

		dialog.show();
	}

	public void show() {
		dialog.show();
	}

	/**
	 * Inflates item_fenxiang into a wrap-content PopupWindow that takes focus and accepts outside
	 * touches. The window is held only in a local variable.
	 */
	public void showPopupWindow(Context mContext, int clickView) {

		View localView = LayoutInflater.from(mContext).inflate(
				R.layout.item_fenxiang, null);
		LinearLayout ll_qq = (LinearLayout) localView.findViewById(R.id.qq);

		LinearLayout ll_qzone = (LinearLayout) localView
				.findViewById(R.id.qzone);

		LinearLayout ll_dongtai = (LinearLayout) localView
				.findViewById(R.id.dongtai);
		LinearLayout share = (LinearLayout) localView.findViewById(R.id.share);
		LinearLayout weixin1 = (LinearLayout) localView
				.findViewById(R.id.weixin1);
		LinearLayout weixin2 = (LinearLayout) localView
				.findViewById(R.id.weixin2);
		LinearLayout ll_copy = (LinearLayout) localView.findViewById(R.id.copy);

		PopupWindow mPopWindows = new PopupWindow(localView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);

		mPopWindows.setContentView(localView);
		mPopWindows.setFocusable(true);
		mPopWindows.setTouchable(true);
		mPopWindows.setOutsideTouchable(true);
	}

	/**
	 * Receives QQ share results. The Tencent SDK calls it back with the outcome of shareToQQ in
	 * onClickShare.
	 */
	IUiListener iUiListener = new IUiListener() {

		@Override
		public void onCancel() {
			Global.MusicId = 0;
			ToastUtil.shortShow(context, "取消分享");
			Global.lingjiang_type = -1;
		}

		@Override
		public void onComplete(Object arg0) {
			ToastUtil.shortShow(context, "分享成功");
			// 取消自动评论
			try {
				// songId is parsed as an int; a null or non-numeric id throws here, and the empty
				// catch keeps the success toast from being affected.
				PlayRequsetUtil.setAutomaticComment(context,
						Integer.parseInt(songId), false);
			} catch (Exception e) {
			}
		}

		@Override
		public void onError(UiError arg0) {
			ToastUtil.shortShow(context, "分享失败\n" + arg0.errorMessage);
			Global.MusicId = 0;
			Global.lingjiang_type = -1;
		}
	};

	/**
	 * The QQ button passes false and the QZone button passes true, which adds cflag 1 to the
	 * bundle. The Tencent instance is created on first use and kept in Global.mTencent, so later
	 * shares reuse it.
	 */
	public void onClickShare(boolean flag) {
		Bundle localBundle = new Bundle();

		localBundle.putInt("req_type", 2);// 分享音频
		localBundle.putString("title", this.title);// 标题
		localBundle.putString("summary", this.summary);// 摘要
		localBundle.putString("targetUrl", this.shareUrl);// 跳转的目标Url
		localBundle.putString("imageUrl", this.imageUrl);// 图片链接
		localBundle.putString("audio_url", songUrl);// 歌曲的链接
		localBundle.putString("appName", "HiTips");// 应用名称
		if (flag) {
			localBundle.putInt("cflag", 1);
		}

		if (Global.mTencent == null) {
			Global.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		}
		Global.mTencent.shareToQQ(context, localBundle, iUiListener);

		// The record is posted as soon as the share screen is launched, before iUiListener reports
		// any result, so a cancelled share is counted too.
		addharedMusicRecord();
	}

	private void shareWeiXin() {

	}

	/**
	 * Changes the alpha of the host activity's window, for example 0.5f for partly transparent and
	 * 1f for opaque, and adds FLAG_DIM_BEHIND on every call.
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}

	/**
	 * Sends webpage content built from title, summary, shareUrl and imageUrl with the argument 3.
	 * Target 0 means WeChat friends, and the share record is posted right after.
	 */
	public void shareWXSceneSession() {
		if (!isWebchatAvaliable(context)) {
			Toast.makeText(context, "请先安装微信", Toast.LENGTH_LONG).show();
		} else {
			mShareManager = WechatShareManager.getInstance(context);

			WechatShareManager.ShareContentWebpage mShareContentText = (WechatShareManager.ShareContentWebpage) mShareManager
					.getShareContentWebpag(title, summary, shareUrl, imageUrl,
							3);
			// 0：微信好友
			mShareManager.shareByWebchat(mShareContentText, 0);
			addharedMusicRecord();
		}
	}

	/**
	 * Sends music content, with songUrl as the audio and shareUrl as the page, built with the
	 * argument 5. Target 1 means Moments; like the chat path, it shows a toast and stops when
	 * WeChat is missing.
	 */
	public void shareWXSceneTimeline() {
		if (!isWebchatAvaliable(context)) {
			Toast.makeText(context, "请先安装微信", Toast.LENGTH_LONG).show();
		} else {
			mShareManager = WechatShareManager.getInstance(context);

			WechatShareManager.ShareContentMuisc mShareContentText = (WechatShareManager.ShareContentMuisc) mShareManager
					.getShareContentMinuc(title, summary, songUrl, shareUrl,
							imageUrl, 5);

			// 1：微信朋友圈
			mShareManager.shareByWebchat(mShareContentText, 1);
			addharedMusicRecord();
		}
	}

	/**
	 * Builds a fixed webpage message with the launcher icon as its thumbnail and sends it through
	 * Global.api. The switch sets req.scene from type, and the default branch leaves it unchanged.
	 */
	private void share(SHARE_TYPE type) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.app-home.example/";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "Hi,Tips";
		msg.description = "这是一个校园应用";
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_launch_1);

		msg.thumbData = bmpToByteArray(thumb, true); // 设置缩略图

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Each transaction id is "Req" followed by the current milliseconds, so separate sends get
		// different ids.
		req.transaction = buildTransaction("Req");
		req.message = msg;
		switch (type) {
		case Type_WXSceneSession:
			req.scene = SendMessageToWX.Req.WXSceneSession;
			break;
		case Type_WXSceneTimeline:
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			break;
		default:
			break;
		}
		Global.api.sendReq(req);
	}

	@Override
	public void onReq(BaseReq arg0) {
	}

	/**
	 * Maps the WeChat errCode to a toast. ERR_OK also turns off auto-comment for the song, as the
	 * QQ onComplete does, and any unlisted code gets a generic message.
	 */
	@Override
	public void onResp(BaseResp resp) {
		String result = null;
		// 分享结果类型
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "分享成功";
			// 取消自动评论
			try {
				PlayRequsetUtil.setAutomaticComment(context,
						Integer.parseInt(songId), false);
			} catch (Exception e) {
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "取消分享";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "分享被拒绝";
			break;
		default:
			result = "发送返回";
			break;
		}
		Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A null prefix yields only the milliseconds. Prefix "Req" at 1000 ms gives "Req1000".
	 */
	private String buildTransaction(String str) {
		if (str == null) {
			return String.valueOf(System.currentTimeMillis());
		} else {
			return str + System.currentTimeMillis();
		}
	}

	/**
	 * Compresses the bitmap as PNG, where the quality of 100 has no effect because PNG is
	 * lossless. It recycles the bitmap only after compression has written the bytes, so a recycled
	 * bitmap must not be used again. A failure to close the stream is only printed.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
