/*
 * Wraps an Android Dialog built from dialog_invite_bounty that shows a content text and an OK
 * button. The constructor inflates the layout, puts the given text into the content view, and sets
 * up a transparent window that stays open when the user touches outside it. Callers then set
 * button text, colors and listeners through the setters, call show(), and close it with dismiss().
 */
package com.rendara.keji.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;

public class InviteBountyDialog {
	LinearLayout buttonLayout;// 按钮选择布局
	Context context;
	Dialog dialog;
	TextView btn_ok, btnContent;
	View view_line;
	public InviteBountyDialog(Context context,String content) {
		this.context = context;
		dialog = new AlertDialog.Builder(this.context, R.style.dialogNoBg)
				.create();
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_invite_bounty, null);
		btn_ok = (TextView) view.findViewById(R.id.btn_ok);
		view_line = (View) view.findViewById(R.id.view_line);
		btnContent=(TextView)view.findViewById(R.id.btn_content);
		// The constructor argument fills the content right away; setContent replaces it later.
		btnContent.setText(content);
		dialog = new Dialog(this.context, R.style.dialogNoBg);
		dialog.setContentView(view);
		// With a transparent window background, only the inflated layout's own background is
		// visible.
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		int displayWidth = dm.widthPixels;
		int displayHeight = dm.heightPixels;
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setAttributes(p); // 设置生效
	}

	public void show() {
		dialog.show();
	}

	public void setContent(String content) {
		btnContent.setText(content);
	}
	
	public void setContentColor(int contentColor) {
		btnContent.setTextColor(contentColor);
	}
		
	/**
	 * Makes the content text clickable on its own, separately from the OK button.
	 */
	public void setBtnContent(OnClickListener listener){
		btnContent.setOnClickListener(listener);
	}
	
	public void setOk(String s,OnClickListener listener) {
		btn_ok.setText(s);
		btn_ok.setOnClickListener(listener);
	}
	
	/**
	 * OK label and listener can be set together or separately through these three overloads.
	 */
	public void setOk(OnClickListener listener){
		btn_ok.setOnClickListener(listener);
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
	 * Does nothing unless the dialog is currently showing, so repeated calls are harmless.
	 */
	public void dismiss(){
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}
}
