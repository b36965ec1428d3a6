/*
 * Shows a borderless dialog with one content line and one confirm button, both given their text at
 * construction. Setters can later replace that text, change colors and attach click listeners to
 * either the content line or the button. No click closes the dialog on its own; it stays open
 * until dismiss() is called, for example from the listener passed to setOk.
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

public class TitleSureDialog {
    Dialog dialog;
    Context context;
    TextView btn_ok;
    TextView btnContent;

    LinearLayout buttonLayout;
    View view_line;

    public TitleSureDialog(Context context, String content, String okContent) {
        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_title_sure, null);
        btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        view_line = view.findViewById(R.id.view_line);
        btnContent = (TextView) view.findViewById(R.id.btn_content);
        // Both texts are set right after inflation, so show() already displays the constructor's
        // strings even if no other setter is called.
        btnContent.setText(content);
        btn_ok.setText(okContent);
        dialog = new Dialog(context, R.style.dialogNoBg); // 创建自定义样式
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // The back key still cancels the dialog; only outside touches are blocked.
        dialog.setCanceledOnTouchOutside(false);// 点击外部不允许关闭
        dialog.getWindow().setAttributes(p);
    }


    public void show() {
        dialog.show();
    }

    /**
     * 设置Title 内容
     *
     * @param content
     */
    public void setContent(String content) {
        btnContent.setText(content);
    }

    /**
     * Takes a resolved color value such as 0xFF333333, not a resource id; an R.color id must be
     * turned into its color value first.
     */
    public void setContentColor(int color) { //文本的颜色
        btnContent.setTextColor(color);
    }

    /**
     * Makes the content line itself clickable, separately from the confirm button's listener.
     */
    public void setBtnContent(View.OnClickListener listener) {
        btnContent.setOnClickListener(listener);
    }

    /**
     * 设置确定按钮内容与监听
     *
     * @param okContent           确定按钮内容
     * @param listener            确定按钮点击事件
     */
    public void setOk(String okContent, View.OnClickListener listener) {
        // This overload sets the label and the listener in one call; the one-argument version
        // below keeps the current label.
        btn_ok.setText(okContent);
        btn_ok.setOnClickListener(listener);
    }

    /**
     * 设置确定按钮的监听事件
     *
     * @param listener
     */
    public void setOk(View.OnClickListener listener) {
        btn_ok.setOnClickListener(listener);
    }


    /**
     * 确定按钮文本颜色
     *
     * @param color
     */
    public void setColorOk(int color) {
        btn_ok.setTextColor(color);
    }

    public void setCanelType() {
    }

    public void dismiss() {
        // This check turns a call made when the dialog is not showing into a no-op.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
