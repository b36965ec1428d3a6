/*
 * Wraps a Dialog with a transparent background built from dialog_check_song; touching outside it
 * does not close it. Its two buttons share one caller-supplied click listener. Callers construct
 * it, call setClickListener and then show, and close it themselves with dismiss.
 */
package com.rendara.keji.publishWorks.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendara.R;

public class CheckSongDialog {
    Dialog dialog;
    Context context;
    TextView tv_no_apply, tv_apply;

    public CheckSongDialog(final Context context) {
        this.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        dialog = builder.create();
        View renview = LayoutInflater.from(context).inflate(R.layout.dialog_check_song, null);
        tv_no_apply = (TextView) renview.findViewById(R.id.tv_no_apply);
        tv_apply = (TextView) renview.findViewById(R.id.tv_apply);


        // This Dialog replaces the one from the builder; it is the one that show and dismiss act
        // on.
        dialog = new Dialog(context, R.style.dialogNoBg);//显示一个悬浮窗，
        dialog.setContentView(renview);
        // A transparent window background lets the layout's own background show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int displayWidth = dm.widthPixels;
        int displayHeight = dm.heightPixels;
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        // Touching outside does not close it, so the caller's button listener has to call dismiss.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(p);     //设置生效
    }

    public void show() {
        dialog.show();
    }

    /**
     * One listener serves both tv_apply and tv_no_apply, so it must tell them apart by view id.
     */
    public void setClickListener(View.OnClickListener onClickListener) {
        tv_apply.setOnClickListener(onClickListener);
        tv_no_apply.setOnClickListener(onClickListener);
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
