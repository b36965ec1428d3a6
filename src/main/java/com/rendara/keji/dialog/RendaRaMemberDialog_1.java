/*
 * Builds a borderless dialog offering one-, three- and six-month choices plus a cancel entry, and
 * exposes setters that attach click listeners or text to those views. The constructor inflates the
 * layout and looks up every view, so each setter can be called before or after show(). No view
 * closes the dialog by itself; a caller's listener has to call dismiss().
 */
package com.rendara.keji.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendara.R;

public class RendaRaMemberDialog_1 {
    Dialog dialog;
    Context context;
    TextView tv_one_month;
    TextView tv_three_month;
    TextView tv_six_month;
    TextView tv_cancel;

    public RendaRaMemberDialog_1(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rendara_member_dialog_1, null);
        tv_one_month = (TextView) view.findViewById(R.id.tv_one_month);
        tv_three_month = (TextView) view.findViewById(R.id.tv_three_month);
        tv_six_month = (TextView) view.findViewById(R.id.tv_six_month);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        // The dialogNoBg style and the transparent window background set below leave only the
        // inflated layout's own drawing visible.
        dialog = new Dialog(context, R.style.dialogNoBg); // 创建自定义样式
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Only outside touches are blocked; the back key still cancels the dialog, because
        // setCancelable(false) is never called.
        dialog.setCanceledOnTouchOutside(false);// 点击外部不允许关闭
        dialog.getWindow().setAttributes(p);
    }

    public void show() {
        dialog.show();
    }


    /**
     * 监听设置的是1个月会员
     *
     * @param listener
     */
    public void setOneMonth(View.OnClickListener listener) {
        // Each call replaces whatever listener the one-month view had before.
        tv_one_month.setOnClickListener(listener);
    }

    /**
     * 监听设置的是3个月会员
     *
     * @param listener
     */
    public void setThreeMonth(View.OnClickListener listener) {
        tv_three_month.setOnClickListener(listener);
    }

    /**
     * 监听设置的是6个月会员
     *
     * @param listener
     */
    public void setSixMonth(View.OnClickListener listener) {
        tv_six_month.setOnClickListener(listener);
    }

    /**
     * This overload only changes the cancel label's text; the listener overload below handles
     * clicks.
     */
    public void setCancel(String okContent) {
        tv_cancel.setText(okContent);
    }

    public void setCancel(View.OnClickListener listener) {
        tv_cancel.setOnClickListener(listener);
    }

    public void setCanelType() {

    }

    public void dismiss() {
        // The isShowing check makes a second call, or a call made before show(), do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
