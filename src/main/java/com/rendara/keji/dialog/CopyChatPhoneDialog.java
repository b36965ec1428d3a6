/*
 * Builds a transparent-background Dialog from dialog_copy_chat_phone_nubmer with a content text, a
 * copy button and a cancel button, and lets the caller set their text, color and click handlers
 * before calling show. The content text and the copy button can each take their own listener, so
 * either one can trigger an action. A touch outside does not cancel it, and dismiss acts only
 * while it is showing.
 */
package com.rendara.keji.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;

public class CopyChatPhoneDialog {
    Dialog dialog;
    TextView btn_ok, tv_cancel, btnContent;
    View view_line;
    Context context;
    LinearLayout buttonLayout;

    public CopyChatPhoneDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_copy_chat_phone_nubmer, null);
        btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        view_line = view.findViewById(R.id.view_line);
        btnContent = (TextView) view.findViewById(R.id.btn_content);
        // Replaces the AlertDialog created above; this Dialog is the one that is shown and
        // dismissed.
        dialog = new Dialog(context, R.style.dialogNoBg);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(p);
    }

    public void show() {
        dialog.show();
    }

    /**
     * 设置dialog的内容
     */
    public void setContent(String contentText) {
        btnContent.setText(contentText);
    }

    /**
     * 设置dialog的颜色
     */
    public void setContentColor(int color) {
        btnContent.setTextColor(color);
    }

    /**
     * 设置Dialog的点击事件
     */
    public void setBtnContent(View.OnClickListener onClickListener) {
        // Makes the content text itself respond to taps, separately from the copy button.
        btnContent.setOnClickListener(onClickListener);
    }

    /**
     * 设置点击取消按钮后dialog消失
     */
    public void setCancel() {
        // Until this is called the cancel button has no handler; afterwards a tap closes the
        // dialog.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });

    }

    public void setCanelType() {
    }

    /**
     * 设置复制按钮的响应func
     */
    public void setCopy(View.OnClickListener listener) {
        // The listener runs on a tap, but the dialog stays open unless the listener dismisses it.
        btn_ok.setOnClickListener(listener);
    }


    /**
     * 设置复制按钮文案
     */
    public void setCopy(String okStr) {
        btn_ok.setText(okStr);
    }

    /**
     * 设置OK按钮按钮的颜色
     */
    public void setColorOk(int color) {
        btn_ok.setTextColor(color);
    }


    public void dismiss() {
        // Skips the call when the dialog was never shown or is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
