/*
 * Shows a withdrawal dialog where the user enters an Alipay account twice and a verification code,
 * next to a label that names the bound phone in masked form. Callers attach listeners to the
 * code-request view, the account-commit view and the confirm and cancel buttons, and read the
 * checked account through verifyAlipayAccount(). The code-request view's text can be changed
 * through setTextViewAlipayCode or through the public field, for example to show a countdown. No
 * click closes the dialog; dismiss() has to be called.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.util.VerifyPhoneUtil;

public class WithdrawalDialog {
    Dialog dialog;
    Context context;
    TextView btn_ok;
    TextView btn_cancel;
    EditText edt_alipay_account_1;  //输入的第一次支付宝账户
    EditText edt_alipay_account_2;  //输入的第二次支付宝账户
    TextView tv_rendara_member; //绑定的手机号码
    EditText edt_alipay_code; //支付宝的验证码
    /**
     * Public, so callers can reach this view directly as well as through setTextViewAlipayCode and
     * getAlipay_code.
     */
    public TextView tv_set_alipay_code; //用于倒计时的控件
    TextView tv_set_alipay_commit; //用于提交提现
    LinearLayout buttonLayout;
    View view_line;

    public WithdrawalDialog(Context context, String mobiles) {
        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_withdrawal, null);
        edt_alipay_account_1 = (EditText) view.findViewById(R.id.edt_alipay_account_1);
        edt_alipay_account_2 = (EditText) view.findViewById(R.id.edt_alipay_account_2);
        tv_rendara_member = (TextView) view.findViewById(R.id.tv_rendara_member);
        edt_alipay_code = (EditText) view.findViewById(R.id.edt_alipay_code);
        tv_set_alipay_code = (TextView) view.findViewById(R.id.tv_set_alipay_code);
        tv_set_alipay_commit = (TextView) view.findViewById(R.id.tv_set_alipay_commit);
        // btn_ok is bound to tv_alipay_ok and btn_cancel to tv_alipay_cancel; both differ from the
        // commit view tv_set_alipay_commit.
        btn_ok = (TextView) view.findViewById(R.id.tv_alipay_ok);
        btn_cancel = (TextView) view.findViewById(R.id.tv_alipay_cancel);
        // The phone number follows a fixed prefix text, and VerifyPhoneUtil.setMobileSetAsterisk
        // decides how it is masked.
        tv_rendara_member.setText("会发送到绑定手机"+VerifyPhoneUtil.setMobileSetAsterisk(mobiles));
        dialog = new Dialog(context, R.style.dialogNoBg); // 创建自定义样式
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Outside touches cannot close the dialog, but the back key still can.
        dialog.setCanceledOnTouchOutside(false);// 点击外部不允许关闭
        dialog.getWindow().setAttributes(p);
    }

    public void show() {
        dialog.show();
    }

    /**
     * 用于监听设置用于提现的支付宝账户，两次输入的支付宝账户必须一致
     */
    public void setAlipayACCount(View.OnClickListener listener) {
        // This only attaches the listener; the equality check is done by verifyAlipayAccount(),
        // which the listener has to call.
        tv_set_alipay_commit.setOnClickListener(listener);
    }

    /**
     * 验证两次输入的支付宝账户：一致时返回账户，不一致时返回提示，有空输入时返回null
     *
     * @return
     */
    public String verifyAlipayAccount() {
        // Both entries are trimmed before the emptiness check, so input made only of spaces counts
        // as empty and gives null.
        if (!"".equals(edt_alipay_account_1.getText().toString().trim()) && !"".equals(edt_alipay_account_2.getText().toString().trim())) {
            // Example: " abc " and "abc" match after trimming and return "abc", while "abc" and
            // "abd" return the mismatch message. A caller can tell that message apart from an
            // account only by comparing against its text.
            if (edt_alipay_account_1.getText().toString().trim().equals(edt_alipay_account_2.getText().toString().trim())) {
                return edt_alipay_account_1.getText().toString().trim();
            } else {
                return "输入的两次的支付宝账号不一致";
            }
        } else {
            return null;
        }
    }

    /**
     * 用于获取获取当获取验证码时，进行监听
     *
     * @param listener
     */
    public void getAlipay_code(View.OnClickListener listener) {
        // Attaches the click listener for the code-request view and returns nothing.
        tv_set_alipay_code.setOnClickListener(listener);
    }

    /**
     * 设置用于获取验证码的显示结果
     *
     * @param stringContent
     */
    public void setTextViewAlipayCode(String stringContent) {
        tv_set_alipay_code.setText(stringContent);
    }

    /**
     * 设置确定按钮内容与监听
     *
     * @param okContent 确定按钮内容
     * @param listener  确定按钮点击事件
     */
    public void setOk(String okContent, View.OnClickListener listener) {
        // Sets the label and the listener together; each call replaces the listener set before.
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

    public void setCancel(View.OnClickListener listener) {
        btn_cancel.setOnClickListener(listener);
    }

    /**
     * 设置确定按钮内容
     *
     * @param okContent 确定按钮内容
     */
    public void setOk(String okContent) {
        // Changes only the text and keeps whatever listener is already attached.
        btn_ok.setText(okContent);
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
        // Calls made while the dialog is hidden are ignored.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
