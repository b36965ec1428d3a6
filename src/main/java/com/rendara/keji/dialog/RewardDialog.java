/*
 * Lets the user pick a reward amount from dialog_reward, either by ticking one of six fixed-amount
 * checkboxes or by typing an amount. The class listens to its own checkboxes to keep at most one
 * ticked, and a text watcher clears them all once typed text appears, so the checkboxes and the
 * typed field exclude each other. Callers attach OK and cancel listeners, call show(), and read
 * the chosen amount with getMoney, which gives a fixed box priority over typed text.
 */
package com.rendara.keji.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.util.CheckBoxUtil;

public class RewardDialog implements OnClickListener{
	LinearLayout buttonLayout;// 按钮选择布局
	Context context;
	Dialog dialog;
	TextView btn_ok, btn_cancel, btnContent;
	View view_line;
    /**
     * Public so callers can read or reset the boxes and the typed field directly.
     */
    public CheckBox cb_5_yuan,cb_10_yuan,cb_50_yuan,cb_100_yuan,cb_500_yuan,cb_1000_yuan;
    public EditText edt_other_money;
	public RewardDialog(Context context) {
		this.context = context;
		dialog = new AlertDialog.Builder(this.context, R.style.dialogNoBg)
				.create();
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_reward, null);
		btnContent = (TextView) view.findViewById(R.id.btn_content);
		btn_ok = (TextView) view.findViewById(R.id.btn_ok);
	
		btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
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
		
		cb_5_yuan=(CheckBox)view.findViewById(R.id.cb_5_yuan);
		cb_10_yuan=(CheckBox)view.findViewById(R.id.cb_10_yuan);
		cb_50_yuan=(CheckBox)view.findViewById(R.id.cb_50_yuan);
		cb_100_yuan=(CheckBox)view.findViewById(R.id.cb_100_yuan);
		cb_500_yuan=(CheckBox)view.findViewById(R.id.cb_500_yuan);
		cb_1000_yuan=(CheckBox)view.findViewById(R.id.cb_1000_yuan);		
		edt_other_money=(EditText)view.findViewById(R.id.edt_other_money);
		// This object is each box's click listener; see onClick for how the other boxes are
		// cleared.
		cb_5_yuan.setOnClickListener(this);
		cb_10_yuan.setOnClickListener(this);
		cb_50_yuan.setOnClickListener(this);
		cb_100_yuan.setOnClickListener(this);
		cb_500_yuan.setOnClickListener(this);
		cb_1000_yuan.setOnClickListener(this);
		edt_other_money.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {								
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {				
				
			}
			/**
			 * 输入自定义金额时，取消所有固定金额选项。
			 */
			@Override
			public void afterTextChanged(Editable s) {
				// Only non-empty text clears the boxes. So when onClick empties the field with
				// setText(""), this watcher runs but leaves the box just clicked alone.
				if(!"".equals(edt_other_money.getText().toString())){
					CheckBoxUtil.SetAllCheckBoxByFalse(cb_5_yuan, cb_10_yuan, cb_50_yuan, cb_100_yuan, cb_500_yuan, cb_1000_yuan);
				}				
			}
		});
	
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
		
	public void setBtnContent(OnClickListener listener){
		btnContent.setOnClickListener(listener);
	}
	
	public void setOk(String s,OnClickListener listener) {
		btn_ok.setText(s);
		btn_ok.setOnClickListener(listener);
	}
	
	public void setOk(OnClickListener listener){
		btn_ok.setOnClickListener(listener);
	}
	
	/**
	 * The cancel button has no default action here, so the given listener must close the dialog
	 * itself.
	 */
	public void setCancel(OnClickListener listener){
		btn_cancel.setOnClickListener(listener);
	}
	
	public void setOk(String okContent) {
		btn_ok.setText(okContent);
	}
	
	
	public void setColorOk(int color) {
		btn_ok.setTextColor(color);
	}
	
	public void setCanelType() {
	}
	
	public void dismiss(){
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	/**
	 * Checks boxes in the fixed order 5, 10, 50, 100, 500, 1000 and returns the first ticked one;
	 * typed text is used only when no box is ticked. For example, with no box ticked and " 20 "
	 * typed, it returns "20".
	 */
	public String getMoney(){
		String textMoneyStr = null;
		if (cb_5_yuan.isChecked())
			textMoneyStr = "5"; 			
		else if (cb_10_yuan.isChecked()) 
			textMoneyStr = "10"; 			
		else if (cb_50_yuan.isChecked()) 
			textMoneyStr = "50"; 			
		else if (cb_100_yuan.isChecked()) 
			textMoneyStr = "100"; 			
		else if (cb_500_yuan.isChecked()) 
			textMoneyStr = "500"; 			
		else if (cb_1000_yuan.isChecked()) 
			textMoneyStr = "1000"; 		
		else if(!"".equals(edt_other_money.getText().toString().trim())){
			// The trimmed text is returned as typed; it is not parsed or checked as a number here.
			textMoneyStr =  edt_other_money.getText().toString().trim();		
		}			
		else {			
			// With no box ticked and a blank field the result is "0", never null.
			textMoneyStr="0";
		}
		return textMoneyStr;
	}

	@Override
	public void onClick(View v) {
		// Typing and ticking exclude each other, so any box click first empties the typed amount.
		edt_other_money.setText("");
		
		// CheckBox toggles itself before this listener runs. Each case therefore passes only the
		// other five boxes to CheckBoxUtil.SetAllCheckBoxByFalse and leaves the clicked box in its
		// new state. Clicking a ticked box again leaves no box ticked, and getMoney then returns
		// "0".
		switch (v.getId()) {
		case R.id.cb_5_yuan:
			CheckBoxUtil.SetAllCheckBoxByFalse(cb_10_yuan, cb_50_yuan, cb_100_yuan, cb_500_yuan, cb_1000_yuan);
			break;
		case R.id.cb_10_yuan:
			CheckBoxUtil.SetAllCheckBoxByFalse(cb_5_yuan, cb_50_yuan, cb_100_yuan, cb_500_yuan, cb_1000_yuan);
			break;
		case R.id.cb_50_yuan:
			CheckBoxUtil.SetAllCheckBoxByFalse(cb_10_yuan, cb_5_yuan, cb_100_yuan, cb_500_yuan, cb_1000_yuan);
			break;
		case R.id.cb_100_yuan:
			CheckBoxUtil.SetAllCheckBoxByFalse(cb_10_yuan, cb_50_yuan, cb_5_yuan, cb_500_yuan, cb_1000_yuan);
			break;
		case R.id.cb_500_yuan:
			CheckBoxUtil.SetAllCheckBoxByFalse(cb_10_yuan, cb_50_yuan, cb_100_yuan, cb_5_yuan, cb_1000_yuan);
			break;
		case R.id.cb_1000_yuan:
			CheckBoxUtil.SetAllCheckBoxByFalse(cb_10_yuan, cb_50_yuan, cb_100_yuan, cb_500_yuan, cb_5_yuan);
			break;
		}
	}

}
