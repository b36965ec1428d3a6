/*
 * Shows a dialog from dialog_login_verify_edit with a title, a text input, and OK and cancel
 * buttons, sized to 85% of the screen width. Callers set the title, hint and button actions, call
 * show(), and read the typed text with getEdtContent, usually from inside the OK listener. mTime
 * is a public field that this class only reads, in getLongTime; callers assign it themselves.
 */
package com.rendara.keji.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;

public class LoginVerifyEditDialog {
	LinearLayout buttonLayout;// 按钮选择布局
	Context context;
	public long mTime;
	Dialog dialog;
	TextView btn_ok, btn_canel,tv_title;
	EditText edt_content;
	public LoginVerifyEditDialog(Context context) {
		this.context = context;
		dialog = new AlertDialog.Builder(this.context, R.style.dialogNoBg)
				.create();
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_login_verify_edit, null);
		btn_ok = (TextView) view.findViewById(R.id.btn_ok);
		btn_canel = (TextView) view.findViewById(R.id.btn_cancel);
		tv_title=(TextView)view.findViewById(R.id.tv_title);
		edt_content=(EditText)view.findViewById(R.id.edt_content);
		dialog = new Dialog(this.context, R.style.dialogNoBg);
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		int displayWidth = dm.widthPixels;
		int displayHeight = dm.heightPixels;
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		// Width comes from current screen pixels. For example, a 1080-pixel-wide screen gives
		// (int)(1080 * 0.85) = 918. Height keeps the window's existing value.
		p.width = (int) (displayWidth * 0.85); // 宽度设置为屏幕的0.85
		dialog.setCanceledOnTouchOutside(false);
		// The changed width only takes effect once the params are written back here.
		dialog.getWindow().setAttributes(p); // 设置生效
	}

	/**
	 * Does nothing if the layout had no tv_title view.
	 */
	public void setCenterLocation() {
		if(tv_title!=null)
		tv_title.setGravity(Gravity.CENTER);
	}

	/**
	 * Trims leading and trailing whitespace, so input made only of spaces comes back as an empty
	 * string.
	 */
	public String getEdtContent(){
		return edt_content.getText().toString().trim();
	}

	public long getLongTime() {
		return mTime;
	}

	public void show() {
		dialog.show();
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	public void setHintEditText(String hintEditText) {
		// A null hint is ignored, and the hint from the layout stays.
		if(hintEditText!=null)
		edt_content.setHint(hintEditText);
	}

	public void setContent(String content) {

	}
	public void setVisibilityTitle() {
		tv_title.setVisibility(View.GONE);
	}
	public void setOk(String s,OnClickListener listener) {
		btn_ok.setText(s);
		btn_ok.setOnClickListener(listener);
	}
	
	public void setOk(OnClickListener listener){
		btn_ok.setOnClickListener(listener);
	}
	
	public void setColorOk(int color) {
		btn_ok.setTextColor(color);
	}
	
	public void setColorCanel(int color) {
		btn_canel.setTextColor(color);
	}
	
	/**
	 * Default cancel action: the button just closes the dialog. A later setCanel(String, listener)
	 * replaces this listener.
	 */
	public void setCanel() {		
		btn_canel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();				
			}
		});
	}
	
	public void setCanel(String s,OnClickListener listener) {
		btn_canel.setText(s);
		btn_canel.setOnClickListener(listener);
	}
	public void setCanelType() {		
		// Switches the cancel label to simulated bold through its paint; the typeface itself does
		// not change.
		TextPaint tp = btn_canel.getPaint();  
		tp.setFakeBoldText(true);  
	}
	
	/**
	 * Acts only while the dialog is showing, so it is a no-op before show() or after an earlier
	 * dismiss.
	 */
	public void dismiss(){
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}
}
