/*
 * Builds a confirm-style dialog from dialog_prompt_cancelok with a title, a content text, and OK
 * and cancel buttons separated by a divider line. The constructor fills the content from its
 * argument and sets up a transparent window that touches outside cannot close. Callers set texts,
 * colors, visibility and listeners through the setters, then call show() and dismiss(). Neither
 * button closes the dialog by itself, so each listener has to call dismiss().
 */
package com.rendara.keji.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;

public class PromptCancelOkDialog {
	LinearLayout buttonLayout;// 按钮选择布局
	Context context;
	Dialog dialog;
	TextView btn_ok, btn_canel, tv_title, btnContent;
	View view_line;
	public PromptCancelOkDialog(Context context,String content) {
		this.context = context;
		dialog = new AlertDialog.Builder(this.context, R.style.dialogNoBg)
				.create();
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_prompt_cancelok, null);
		btn_ok = (TextView) view.findViewById(R.id.btn_ok);
		view_line = (View) view.findViewById(R.id.view_line);
		btn_canel = (TextView) view.findViewById(R.id.btn_cancel);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		btnContent=(TextView)view.findViewById(R.id.btn_content);
		// The constructor text fills the content now; setContent can overwrite it later.
		btnContent.setText(content);
		dialog = new Dialog(this.context, R.style.dialogNoBg);
		dialog.setContentView(view);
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

	public void setTitle(String title) {
		tv_title.setText(title);
	}
	
	public void setTitleColor(int titleColor) {
		tv_title.setTextColor(titleColor);
	}

	public void setContent(String content) {
		btnContent.setText(content);
	}
	public void setContentColor(int contentColor) {
		btnContent.setTextColor(contentColor);
	}
	public void setVisibilityTitle() {
		// Uses GONE instead of INVISIBLE, so the title also stops taking space in the layout.
		tv_title.setVisibility(View.GONE);
	}
	
	
	/**
	 * Sets the OK label and listener together; setOkContent changes only the label.
	 */
	public void setOk(String s,OnClickListener listener) {
		btn_ok.setText(s);
		btn_ok.setOnClickListener(listener);
	}
	
	
	/**
	 * Cancel button and divider take the same visibility. For example, View.GONE hides both so OK
	 * stands alone, and View.VISIBLE restores both.
	 */
	public void setVisibilityCancal(int visibility) {
		btn_canel.setVisibility(visibility);
		view_line.setVisibility(visibility);
	}
	
	public void setColorOk(int color) {
		btn_ok.setTextColor(color);
	}
	
	public void setColorCanel(int color) {
		btn_canel.setTextColor(color);
	}
	public void setCanelContent(String content){
		btn_canel.setText(content);
	}
	
	public void setOkContent(String content){
		btn_ok.setText(content);
	}
	/**
	 * Label and listener together; setCanelContent changes only the label.
	 */
	public void setCanel(String s,OnClickListener listener) {
		btn_canel.setText(s);
		btn_canel.setOnClickListener(listener);
	}
	public void setCanelType() {
		// Draws the cancel label in simulated bold through its paint.
		TextPaint tp = btn_canel.getPaint();  
		tp.setFakeBoldText(true);  
	}
	
	/**
	 * Dismisses only while the dialog is showing.
	 */
	public void dismiss(){
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}
}
