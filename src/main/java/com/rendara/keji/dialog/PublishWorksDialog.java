/*
 * Shows a dialog from dialog_publish_works with two option texts, tv_publish_phone and tv_link,
 * and a cancel text. The constructor inflates the layout and sets up a transparent window that
 * stays open when touched outside. Callers attach listeners, call show(), and close it with
 * dismiss().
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
import android.widget.TextView;

import com.rendara.R;

public class PublishWorksDialog {
	Context context;
	Dialog dialog;
	TextView tv_publish_phone, btn_ok, btn_canel, tv_link;
	public PublishWorksDialog(Context context) {
		this.context = context;
		dialog = new AlertDialog.Builder(this.context, R.style.dialogNoBg)
				.create();
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_publish_works, null);
		btn_canel = (TextView) view.findViewById(R.id.btn_cancel);
		tv_publish_phone=(TextView)view.findViewById(R.id.tv_publish_phone);
		tv_link=(TextView)view.findViewById(R.id.tv_link);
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
	
	/**
	 * One listener serves all three views, so it has to check v.getId() to know which one was
	 * clicked.
	 */
	public void setClickListener(OnClickListener listener){
		btn_canel.setOnClickListener(listener);
		tv_publish_phone.setOnClickListener(listener);
		tv_link.setOnClickListener(listener);
	}

	public void show() {
		dialog.show();
	}	
	/**
	 * Replaces any listener that setClickListener put on the cancel view, so whichever of the two
	 * is called last decides what cancel does.
	 */
	public void setCanel(String s,OnClickListener listener) {
		btn_canel.setText(s);
		btn_canel.setOnClickListener(listener);
	}
	public void setCanelType() {
		// Renders the cancel label in simulated bold through its paint.
		TextPaint tp = btn_canel.getPaint();  
		tp.setFakeBoldText(true);  
	}
	/**
	 * Only dismisses a showing dialog.
	 */
	public void dismiss(){
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}
}
