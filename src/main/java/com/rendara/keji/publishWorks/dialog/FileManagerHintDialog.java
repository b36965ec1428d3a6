/*
 * Hint dialog built from dialog_file_manager_hint and sized to 82% of the screen width, with one
 * button handled here and one left to the caller. The tutorial button opens a web page through
 * IntentManager.commonWebViewActivity with "title" and "web_url" extras and then closes the
 * dialog. The other button receives the caller's listener through setClickListener.
 */
package com.rendara.keji.publishWorks.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.manager.IntentManager;

public class FileManagerHintDialog {
    Dialog dialog;
    Context context;
    TextView tv_i_learn,tv_look_tutorial;

    public FileManagerHintDialog(final Context context) {
        this.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        dialog = builder.create();
        View renview = LayoutInflater.from(context).inflate(R.layout.dialog_file_manager_hint, null);
        tv_i_learn = (TextView) renview.findViewById(R.id.tv_i_learn);
        tv_look_tutorial = (TextView) renview.findViewById(R.id.tv_look_tutorial);


        dialog = new Dialog(context, R.style.dialogNoBg);//显示一个悬浮窗，
        dialog.setContentView(renview);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int displayWidth = dm.widthPixels;
        int displayHeight = dm.heightPixels;
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        // For example, a screen 1080 pixels wide gives (int)(1080 * 0.82) = 885 pixels.
        p.width = (int) (displayWidth * 0.82);    //宽度为屏幕的0.82
        // Touching outside does not close the hint; only a button action or dismiss does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(p);     //设置生效


        tv_look_tutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//教程：如何找到歌曲？
                // This Intent only carries the extras; IntentManager receives it and opens the web
                // view with them.
                Intent intent=new Intent();
                intent.putExtra("title","如何找到歌曲？");
                intent.putExtra("web_url", "http://help.example/publish-tutorial.html");
                IntentManager.commonWebViewActivity(context,intent);
                // Dismisses after starting the web page so the hint is no longer shown on return.
                dismiss();
            }
        });
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        // Only tv_i_learn receives the caller's listener; the tutorial button keeps the listener
        // set in the constructor.
        tv_i_learn.setOnClickListener(onClickListener);
    }

    public void show() {
        dialog.show();
    }

    public void setCanelType() {
    }


    public void dismiss() {
        // The guard makes calls made before show, or repeated calls, do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
