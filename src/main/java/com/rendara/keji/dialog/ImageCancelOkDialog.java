/*
 * Shows an image-code prompt built from dialog_image_prompt_cancelok: an image loaded from
 * UrlConstants.YanZhengCode plus a timestamp, an input field, and OK and cancel buttons. The
 * timestamp is kept in mTime and replaced with the current time whenever the image is tapped,
 * which loads a new image URL. getLongTime returns the timestamp of the image requested most
 * recently, and a caller can read it alongside the trimmed text from getEdtContent. Neither button
 * dismisses the dialog on its own.
 */
package com.rendara.keji.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.globalConstant.UrlConstants;

public class ImageCancelOkDialog {
    Dialog dialog;
    TextView btn_ok, tv_title, btn_canel;
    ImageView imageContent;
    EditText edt_content;
    Context context;
    LinearLayout buttonLayout;
    /**
     * Holds the timestamp in the current image URL; the constructor sets it, and each tap on the
     * image resets it.
     */
    public long mTime;

    /**
     * time becomes the first mTime and is appended to the image URL.
     */
    public ImageCancelOkDialog(Context context, final long time) {
        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_image_prompt_cancelok, null);
        btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        btn_canel = (TextView) view.findViewById(R.id.btn_cancel);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        imageContent = (ImageView) view.findViewById(R.id.image_content);
        edt_content = (EditText) view.findViewById(R.id.edt_content);
        mTime = time;
        // Example: with time 42 the URL is YanZhengCode followed by "42"; a different number gives
        // a different URL, so each new timestamp requests a new image.
        GlideHelper.setImageViewUrl(context, UrlConstants.YanZhengCode + mTime, imageContent);
        dialog = new Dialog(context, R.style.dialogNoBg);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(p);
        // 点击图片刷新验证码
        imageContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mTime is updated before the reload, so getLongTime matches the image that was
                // requested last.
                mTime = System.currentTimeMillis();
                GlideHelper.setImageViewUrl(context, UrlConstants.YanZhengCode + mTime, imageContent);
            }
        });
    }

    public String getEdtContent() {
        // Leading and trailing spaces are removed, so input made only of spaces gives an empty
        // string.
        return edt_content.getText().toString().trim();
    }

    public long getLongTime() {
        return mTime;
    }

    public void show() {
        dialog.show();
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setContent(String contentText) {
    }

    public void setVisibilityTitle() {
        tv_title.setVisibility(View.GONE);
    }


    /**
     * Sets the label and the handler together; the handler must call dismiss if the dialog should
     * close.
     */
    public void setOk(String str, View.OnClickListener onClickListener) {
        btn_ok.setText(str);
        btn_ok.setOnClickListener(onClickListener);
    }


    public void setColorOk(int color) {
        btn_ok.setTextColor(color);
    }

    public void setColorCanel(int color) {
        btn_canel.setTextColor(color);
    }

    public void setCanel(String str, View.OnClickListener onClickListener) {
        btn_canel.setText(str);
        btn_canel.setOnClickListener(onClickListener);
    }


    /**
     * 取消按钮文字加粗
     */
    public void setCanelType() {
        // Fake bold makes the cancel label heavier without loading a bold typeface.
        btn_canel.getPaint().setFakeBoldText(true);
    }


    public void dismiss() {
        // Skips the call when the dialog was never shown or is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
