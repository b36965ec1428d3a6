/*
 * Shows a borderless payment dialog with a content line, a balance-payment option, an
 * insufficient-funds notice and a cancel entry. The constructor inflates the layout and resolves
 * every view, so callers can fill in text, visibility and listeners through the setters either
 * before or after show(). A click only runs the listener the caller attached, and the dialog stays
 * open until dismiss() is called.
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

public class RendaRaMemberDialog_2 {
    Dialog dialog;
    Context context;
    TextView tv_content;
    TextView tv_balance_pay; //余额支付
    TextView tv_not_sufficient_funds; //您的余额不足字段
    TextView tv_cancel;

    public RendaRaMemberDialog_2(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rendara_member_dialog_2, null);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_balance_pay = (TextView) view.findViewById(R.id.tv_balance_pay);
        tv_not_sufficient_funds = (TextView) view.findViewById(R.id.tv_not_sufficient_funds);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        // This style, together with the transparent window background, leaves only the layout's
        // own drawing on screen.
        dialog = new Dialog(context, R.style.dialogNoBg); // 创建自定义样式
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // The back key can still cancel the dialog, since only touches outside it are disabled.
        dialog.setCanceledOnTouchOutside(false);// 点击外部不允许关闭
        dialog.getWindow().setAttributes(p);
    }

    /**
     * 用于设置用户数据
     *
     * @param stringContent
     */
    public void setContent(String stringContent) {
        tv_content.setText(stringContent);
    }

    /**
     * 设置余额不足提示是否可见
     */
    public void setVisibility(int visibility) {
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE; GONE also removes the notice's space
        // from the layout, while INVISIBLE keeps that space.
        tv_not_sufficient_funds.setVisibility(visibility);
    }


    public void show() {
        dialog.show();
    }


    /**
     * 监听余额支付
     *
     * @param listener
     */
    public void setBalancePay(View.OnClickListener listener) {
        // Replaces any listener set earlier on the balance-pay view.
        tv_balance_pay.setOnClickListener(listener);
    }

    public void setCancel(String okContent) {
        tv_cancel.setText(okContent);
    }

    public void setCancel(View.OnClickListener listener) {
        tv_cancel.setOnClickListener(listener);
    }

    public void setCanelType() {

    }

    public void dismiss() {
        // A call made while the dialog is not showing is ignored, so repeated calls are harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
