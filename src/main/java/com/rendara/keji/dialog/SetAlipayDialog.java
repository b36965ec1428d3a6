/*
 * Builds a borderless dialog for entering an Alipay payee name, an account typed twice, and a
 * verification code that goes to a masked phone number. Callers attach their own click listeners
 * for commit, code request, ok and cancel, then call show() and read the public EditText fields or
 * call verifyAlipayAccount() to get the confirmed account.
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
import com.rendara.keji.util.EditTextInputUtil;
import com.rendara.keji.util.EditTextUtil;
import com.rendara.keji.util.VerifyPhoneUtil;

public class SetAlipayDialog {
	Context context;
	Dialog dialog;
	public EditText edt_alipay_name;
	EditText edt_alipay_account_1, edt_alipay_account_2;

	TextView tv_rendara_member;
	public EditText edt_alipay_code;
	public TextView tv_set_alipay_code;
	TextView tv_set_alipay_commit;
	TextView btn_ok;
	TextView btn_cancel;
	LinearLayout buttonLayout;
	View view_line;

	public EditText edt_code;
	public ImageView iv_code;

	/**
	 * mobiles goes through VerifyPhoneUtil.setMobileSetAsterisk and the result is appended to the
	 * member label, and the payee name field gets an input limit of 15 through EditTextInputUtil.
	 */
	public SetAlipayDialog(Context context, String mobiles) {
		this.context = context;
		dialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_set_alipay, null);
		edt_alipay_name = (EditText) view.findViewById(R.id.edt_alipay_name);
		EditTextInputUtil.limitEditInputChina(context, edt_alipay_name, 15);
		edt_alipay_account_1 = (EditText) view
				.findViewById(R.id.edt_alipay_account_1);
		edt_alipay_account_2 = (EditText) view
				.findViewById(R.id.edt_alipay_account_2);
		tv_rendara_member = (TextView) view.findViewById(R.id.tv_rendara_member);
		edt_alipay_code = (EditText) view.findViewById(R.id.edt_alipay_code);
		tv_set_alipay_code = (TextView) view
				.findViewById(R.id.tv_set_alipay_code);

		tv_set_alipay_commit = (TextView) view
				.findViewById(R.id.tv_set_alipay_commit);

		btn_ok = (TextView) view.findViewById(R.id.tv_alipay_ok);
		btn_cancel = (TextView) view.findViewById(R.id.tv_alipay_cancel);
		tv_rendara_member.setText("会发送到绑定手机"
				+ VerifyPhoneUtil.setMobileSetAsterisk(mobiles));

		edt_code = (EditText) view.findViewById(R.id.edt_code);
		iv_code = (ImageView) view.findViewById(R.id.iv_code);

		// This Dialog is assigned after the Builder-made one, so it is the instance that gets the
		// content view and that show() and dismiss() act on. The transparent window background
		// lets the inflated layout define the visible shape.
		dialog = new Dialog(context, R.style.dialogNoBg);
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int mScreenWidth = dm.widthPixels;
		int mScreenHeight = dm.heightPixels;
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// Touches outside the window do not close the dialog, so it closes through dismiss() or
		// the listeners the caller attaches.
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setAttributes(p);
	}

	public void show() {
		dialog.show();
	}

	public boolean isAlipayName() {
		return !EditTextUtil.isEditTextEmpty(edt_alipay_name);
	}

	public void setAlipayACCount(View.OnClickListener click) {
		tv_set_alipay_commit.setOnClickListener(click);

	}

	/**
	 * Returns one of three results in a single String: null when either trimmed field is empty, a
	 * fixed mismatch message when the entries differ, or otherwise the trimmed account. Callers
	 * must check for that message to tell an error from an account. For example, " abc" and "abc "
	 * both trim to "abc", so "abc" is returned.
	 */
	public String verifyAlipayAccount() {
		if ("".equals(edt_alipay_account_1.getText().toString().trim())
				|| "".equals(edt_alipay_account_2.getText().toString().trim())) {
			return null;
		} else if (!edt_alipay_account_1.getText().toString().trim()
				.equals(edt_alipay_account_2.getText().toString().trim())) {
			return "输入的两次的支付宝账号不一致";
		} else {
			return edt_alipay_account_1.getText().toString().trim();
		}
	}

	/**
	 * The same listener is set on both the code text and the code image, so a handler can tell
	 * them apart only by the View it receives.
	 */
	public void getAlipay_code(View.OnClickListener click) {
		tv_set_alipay_code.setOnClickListener(click);
		iv_code.setOnClickListener(click);
	}

	public void setTextViewAlipayCode(String content) {
		tv_set_alipay_code.setText(content);

	}

	/**
	 * Three setOk overloads set the label, the listener, or both. Each call replaces the previous
	 * listener on the ok button.
	 */
	public void setOk(String s, View.OnClickListener click) {
		btn_ok.setText(s);
		btn_ok.setOnClickListener(click);
	}

	public void setOk(View.OnClickListener click) {
		btn_ok.setOnClickListener(click);

	}

	public void setCancel(View.OnClickListener click) {
		btn_cancel.setOnClickListener(click);

	}

	public void setOk(String okContent) {
		btn_ok.setText(okContent);
	}

	public void setColorOk(int color) {
		btn_ok.setTextColor(color);
	}

	public void setCanelType() {

	}

	/**
	 * Does nothing when the dialog is not showing, so repeated calls are harmless.
	 */
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
