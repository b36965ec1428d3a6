/*
 * Shows a modal loading indicator built from dialog_loading, with a tip text and an image that
 * runs loading_animation. The constructor prepares everything, including starting the animation,
 * so callers only set the tip, call showDialog(), and later call dismissDialog().
 */
package com.rendara.keji.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;

public class LoadingDialog {
	private Dialog dialog;
	private Context context;
	private ImageView imageView;// 加载图片
    private LinearLayout llDialog;//整个对话框主体
    private TextView tipTextView;// 提示文字
    public LoadingDialog(Context context){
    	this.context = context;  
        dialog = new Dialog(context, R.style.loading_dialog_style); 
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        tipTextView = (TextView) view.findViewById(R.id.loading_tip_txt);
        llDialog = (LinearLayout) view.findViewById(R.id.loading_dialog_layout);
        //设置背景的透明度
        Drawable background = llDialog.getBackground();
        // Drawable alpha runs from 0 to 255, so 80 leaves the dialog body's background about 31%
        // opaque (80 / 255).
        background.setAlpha(80);
        imageView = (ImageView) view.findViewById(R.id.loading_img);
        //加载动画
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.loading_animation);
        // 使用ImageView显示动画
        imageView.startAnimation(animation);
        // The animation was started before the view is attached, so it is already running when the
        // dialog first appears.
        dialog.setContentView(view);
    }
    /**
     * 设置提示文字
     * @param Title
     */
    public void setTvLoadDialog(String Title) {
    	// Replaces the text under the spinner and can be called while the dialog is showing.
    	tipTextView.setText(Title);
    }
    
    public void showDialog(){
    	dialog.show();
    }
    
    public void dismissDialog(){
		// Only dismisses a dialog that is showing, so calling this twice or before showDialog does
		// nothing.
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}
    /**
     * After this call the back key no longer closes the dialog, so only dismissDialog can hide it.
     */
    public void NoCancelable(){
		if(dialog!=null){
			dialog.setCancelable(false);
		}
	}
}
