/*
 * Wraps an Android Dialog built from the dialog_my layout and set to 80% of the screen width, with
 * setters for the title, message, confirm text and which buttons show. A tap on either button goes
 * to the listener when one is set, and the dialog then stays open until the listener calls
 * dismiss. With no listener, the button just closes it. Set the texts and the listener before
 * show().
 */
package com.rendara.keji.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendara.R;

/**
 * Message dialog with a title, a message and two buttons (确定 / 取消) that report to an
 * OnMyDialogClickListener. An empty title hides the title line; either button can be hidden, so
 * with both hidden it serves as a progress message that only code dismisses.
 */
public class MyDialog {
    private Dialog dialog;
    private TextView tvTitle, tvMessage, btnTrue, btnFalse;
    private OnMyDialogClickListener onMyDialogClickListener;

    public interface OnMyDialogClickListener {
        void onTrueClick(MyDialog dialog);

        /**
         * Called when the cancel button is tapped; like onTrueClick it leaves closing the dialog
         * to the listener.
         */
        void onFlaseClick(MyDialog dialog);
    }

    public MyDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_my, null);
        tvTitle = (TextView) view.findViewById(R.id.my_dialog_title);
        tvMessage = (TextView) view.findViewById(R.id.my_dialog_message);
        btnTrue = (TextView) view.findViewById(R.id.my_dialog_true);
        btnFalse = (TextView) view.findViewById(R.id.my_dialog_false);
        dialog = new Dialog(context, R.style.dialogNoBg);
        dialog.setContentView(view);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Example: on a 1080-pixel-wide screen the dialog is 864 pixels wide; the int cast drops
        // any fraction.
        p.width = (int) (dm.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        dialog.getWindow().setAttributes(p);
        // Without a listener a button just closes the dialog.
        btnTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMyDialogClickListener != null) {
                    onMyDialogClickListener.onTrueClick(MyDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        btnFalse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMyDialogClickListener != null) {
                    onMyDialogClickListener.onFlaseClick(MyDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setOnMyDialogClickListener(OnMyDialogClickListener onMyDialogClickListener) {
        this.onMyDialogClickListener = onMyDialogClickListener;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
        // An empty or null title hides the title line instead of leaving a blank row.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    /**
     * 设置确定按钮的文字
     */
    public void setTuerText(String text) {
        btnTrue.setText(text);
    }

    public void showTrue(boolean show) {
        btnTrue.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showFalse(boolean show) {
        btnFalse.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * @param cancel 能否用返回键或点外面关闭
     */
    public void setCancel(boolean cancel) {
        // The back key and taps outside follow the same flag; with false, the dialog closes only
        // through dismiss(), either directly or from a button handler.
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // Checking isShowing first means repeated calls do nothing, for example after a button
        // handler has already closed the dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
