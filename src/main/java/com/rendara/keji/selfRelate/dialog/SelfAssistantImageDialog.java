/*
 * A bottom-sheet dialog with save and cancel choices, built once in the constructor and shown on
 * demand. Its window is transparent, pinned to the bottom and stretched to full width, so the
 * layout's own background forms the sheet. Cancel closes it. The save action is whatever listener
 * setSave installs, and nothing here closes the dialog after that listener runs.
 */
package com.rendara.keji.selfRelate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.R;

/**
 * 长按消息图片弹出的底部选择：保存图片、取消
 * 保存的点击由调用者设置（setSave），取消关闭对话框
 */
public class SelfAssistantImageDialog {
    private Dialog dialog;
    private TextView tv_save, tv_cancel;

    public SelfAssistantImageDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_self_assistant_image, null);
        tv_save = (TextView) view.findViewById(R.id.tv_save);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        dialog = new Dialog(context, R.style.dialogNoBg);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void setSave(View.OnClickListener listener) {
        tv_save.setOnClickListener(listener);
    }

    /**
     * Does nothing if the dialog is not showing, so repeated calls are harmless.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
