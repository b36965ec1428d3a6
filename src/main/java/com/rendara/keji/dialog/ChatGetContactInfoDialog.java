/*
 * Wraps a transparent-background Dialog built from dialog_chat_get_contact_info, which has a
 * content text, an OK button and a cancel button, and exposes setters for their text, color and
 * click handlers. The caller builds it, wires handlers with setOk and setCancel, then calls show.
 * A touch outside does not cancel it, and dismiss acts only while it is showing.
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
import com.rendara.keji.util.EditTextUtil;

public class ChatGetContactInfoDialog {
    Dialog dialog;
    TextView btn_ok, tv_cancel, btnContent;
    View view_line;
    Context context;
    LinearLayout buttonLayout;

    public ChatGetContactInfoDialog(Context context) {
        this.context = context;
        // This AlertDialog is replaced a few lines below by a plain Dialog with the same style,
        // and only that later Dialog is shown.
        dialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_chat_get_contact_info, null);
        btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        view_line = (View) view.findViewById(R.id.view_line);
        btnContent = (TextView) view.findViewById(R.id.btn_content);
        dialog = new Dialog(context, R.style.dialogNoBg);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        dialog.setCanceledOnTouchOutside(false);
        // The attributes are written back unchanged, so the window keeps the size that the style
        // and layout give it.
        dialog.getWindow().setAttributes(p);
    }

    public void show() {
        dialog.show();
    }


    /**
     * 设置点击取消按钮后dialog消失
     */
    public void setCancel() {
        // Until this is called the cancel button has no listener; afterwards a tap closes the
        // dialog through dismiss.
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
     * 获取ok按钮的文案
     */
    public String getOkTextViewContent() {
        // Returns the OK button's current label, such as a string set earlier with setOk(String).
        return EditTextUtil.getTextViewContent(btn_ok);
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
     * 设置确认OK按钮
     */
    public void setOk(View.OnClickListener listener) {
        // This overload sets the handler and the String overload sets the label; neither closes
        // the dialog, so the listener must call dismiss if the dialog should close.
        btn_ok.setOnClickListener(listener);
    }


    /**
     * 设置OK按钮文案
     */
    public void setOk(String okStr) {
        btn_ok.setText(okStr);
    }

    /**
     * 设置OK按钮按钮的颜色
     */
    public void setColorOk(int color) {
        btn_ok.setTextColor(color);
    }


    public void dismiss() {
        // Guards against a dialog that was never shown or is already closed, so a second dismiss
        // call has no effect.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
