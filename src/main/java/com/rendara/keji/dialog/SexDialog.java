/*
 * Builds a transparent-background sex-selection dialog from the dialog_sex layout and reports the
 * tapped choice through SexInfo. Callers construct it, optionally attach a content-button handler,
 * then call show and later dismiss.
 */
package com.rendara.keji.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;

public class SexDialog {
	Context context;
	Dialog dialog;
	TextView tvMan, tvWoMan;
	TextView btnContent;
	LinearLayout buttonLayout;
	View view_line;

	private SexInfo sexInfo;

	/**
	 * Receives the literal string fixed in the tapped view's listener; tapping does not close the
	 * dialog.
	 */
	public interface SexInfo {
		void getSexInfo(String sexInfo);
	}

	public SexDialog(Context context, SexInfo sexInfo) {
		this.context = context;
		this.sexInfo = sexInfo;
		dialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_sex,
				null);
		tvMan = (TextView) view.findViewById(R.id.tv_man);
		tvWoMan = (TextView) view.findViewById(R.id.tv_woman);
		btnContent = (TextView) view.findViewById(R.id.btn_content);

		dialog = new Dialog(context, R.style.dialogNoBg);
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int mScreenWidth = dm.widthPixels;
		int mScreenHeight = dm.heightPixels;
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// Outside touches never cancel the dialog, so it stays until dismiss is called.
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setAttributes(p);

		tvMan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A null callback turns the tap into a no-op.
				if (SexDialog.this.sexInfo != null) {
					SexDialog.this.sexInfo.getSexInfo("男");
				}
			}
		});

		tvWoMan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (SexDialog.this.sexInfo != null) {
					SexDialog.this.sexInfo.getSexInfo("女");
				}
			}
		});

	}

	public void show() {
		dialog.show();
	}

	/**
	 * Each call replaces the content button's previous listener.
	 */
	public void setBtnContent(View.OnClickListener click) {
		btnContent.setOnClickListener(click);

	}

	public void setCanelType() {

	}

	public void dismiss() {
		// The isShowing guard makes calling dismiss before show, or twice, do nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
