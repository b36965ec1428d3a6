package com.ok.Okmengxiazai;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window helpers of the download screen: the system version, a see-through status bar the page
 * draws under, and the height of that bar.
 */
public class Okgongjv{
	Activity activity;

	public Okgongjv(Activity activity){
		this.activity = activity;
	}

	public int 取SDK版本(){
		return Build.VERSION.SDK_INT;
	}

	/** Lets the page draw under the status bar, which takes the given colour, e.g. "#00ffffff". */
	public void 开启沉浸模式(String 颜色){
		Window window = activity.getWindow();
		// Setting the status bar colour needs API 21. Older systems only get a translucent bar,
		// and the colour is not used.
		if(Build.VERSION.SDK_INT>=21){
			// The translucent flag has to be cleared, or it keeps the bar translucent over the
			// colour set below.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			// parseColor throws IllegalArgumentException on text it cannot read.
			window.setStatusBarColor(Color.parseColor(颜色));
		}else{
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/** The status bar height in pixels, 0 when the system does not say. */
	public int 取状态栏高度(){
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id>0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}
}
