/*
 * Shows a withdrawal confirmation dialog built from the dialog_wallet_with_drawal layout. The
 * constructor inflates the view, binds its text views and places the view in a Dialog with a
 * transparent background that a touch outside does not close. Callers fill in the text with
 * setAilpayOrMoney, attach one listener to the three action views with setDialogOnClickListener,
 * and then call show and later dismiss. Because one listener serves all three views, it must tell
 * them apart by view id.
 */
package com.rendara.keji.moneyPlan.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;

public class WithDrawalDialog {

    TextView tv_money;
    TextView tv_alpay_nubmer;

    EditText edt_alipay_account;
    LinearLayout buttonLayout;
    TextView  tv_dialog_withdrawal;
    TextView   tv_amend_alipay;
    TextView btn_cancel;
    Context context;
    Dialog dialog;

    public WithDrawalDialog(Context context) {

        dialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wallet_with_drawal, null);

        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_alpay_nubmer = (TextView) view.findViewById(R.id.tv_alpay_nubmer);
        edt_alipay_account = (EditText) view.findViewById(R.id.edt_alipay_account);

        tv_dialog_withdrawal = (TextView) view.findViewById(R.id.tv_dialog_withdrawal);
        tv_amend_alipay = (TextView) view.findViewById(R.id.tv_amend_alipay);
        btn_cancel= (TextView) view.findViewById(R.id.tv_alipay_cancel);



        // This plain Dialog with the no-background style is the instance that show and dismiss act
        // on. The inflated view becomes its whole content.
        dialog = new Dialog(context, R.style.dialogNoBg); // 内容布局
        dialog.setContentView(view);
        // A transparent window background lets the layout draw its own shape without the default
        // dialog frame behind it.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics d = context.getResources().getDisplayMetrics(); //获取屏幕尺寸
        int width = d.widthPixels; //宽度
        int height = d.heightPixels;//高度

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值

        // 设置点击外部不能被关闭
        dialog.setCanceledOnTouchOutside(false);

        // 将属性设置给窗体

        dialog.getWindow().setAttributes(p);
        // The account input is hidden, so the account appears only through tv_alpay_nubmer.
        edt_alipay_account.setVisibility(View.GONE);
    }

    /**
     * The account text is set as given. The amount is wrapped as "提现{money}元", so "10" shows
     * "提现10元"; the amount is not formatted or checked.
     */
    public void setAilpayOrMoney(String alpay_nubmer, String money) {
        tv_alpay_nubmer.setText(alpay_nubmer);
        tv_money.setText("提现" + money + "元");
    }

    public   void show() {

        dialog.show();
    }
    /**
     * The same listener goes on the withdraw, amend and cancel views.
     */
    public void setDialogOnClickListener(View.OnClickListener mOnClickListener) {
        tv_dialog_withdrawal.setOnClickListener(mOnClickListener);
        tv_amend_alipay.setOnClickListener(mOnClickListener);
        btn_cancel.setOnClickListener(mOnClickListener);
    }
    /**
     * Returns the account input's text with the outer whitespace removed, so " abc " gives "abc".
     */
    public String getAliapyNubmer(){
        return  edt_alipay_account.getText().toString().trim();
    }

    public void getAlipay_code(View.OnClickListener mOnClickListener) {

    }

    public void setTextViewAlipayCode(String s) {
    }

    public void setOk(String s, View.OnClickListener onClickListener2) {
    }

    /**
     * Sets only the cancel view's listener. If this is called after setDialogOnClickListener, it
     * replaces the shared listener on that view.
     */
    public void setCancel(View.OnClickListener onClickListener3) {
        btn_cancel.setOnClickListener(onClickListener3);

    }

    public void setCanelType() {


    }

    /**
     * The isShowing guard makes a call on a dialog that is already closed, or a second call, do
     * nothing.
     */
    public    void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();

        }
    }
}
