/*
 * Shows a dialog from dialog_music_publish with two option texts, tv_built_selector and
 * tv_file_management, plus a cancel text. The constructor inflates the layout and sets up a
 * transparent window that stays open when touched outside. Callers register one listener for all
 * three views, call show(), and close it with dismiss().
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

public class MusicPublishDialog {
	LinearLayout buttonLayout;// 按钮选择布局
	Context context;
	Dialog dialog;
	TextView tv_file_management, btn_cancel, tv_built_selector;
	View view_line;
	public MusicPublishDialog(Context context) {
		this.context = context;
		dialog = new AlertDialog.Builder(this.context, R.style.dialogNoBg)
				.create();
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_music_publish, null);
		btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
		tv_built_selector=(TextView)view.findViewById(R.id.tv_built_selector);
		tv_file_management=(TextView)view.findViewById(R.id.tv_file_management);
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
		
	/**
	 * All three views share one listener, so it must tell them apart, for example by comparing
	 * v.getId() with R.id.btn_cancel, R.id.tv_built_selector and R.id.tv_file_management. The
	 * dialog does not close itself on these clicks.
	 */
	public void setClickListener(OnClickListener listener){
		btn_cancel.setOnClickListener(listener);
		tv_built_selector.setOnClickListener(listener);
		tv_file_management.setOnClickListener(listener);
	}
		
	public void setCanelType() {
	}
	
	/**
	 * Closes the dialog only if it is showing, so it is a no-op before show() or after an earlier
	 * dismiss.
	 */
	public void dismiss(){
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}
}
