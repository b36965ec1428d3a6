/*
 * Dialog shown while a song is being published, built from dialog_publish_song_ing. It is sized to
 * 80% of the screen width and 85% of the height, and touching outside does not close it. The back
 * and tequan buttons only show a toast asking the user to wait until publishing finishes. The
 * caller sets the song title with setTitle, supplies tv_cancel's listener with setClickListener,
 * and closes the dialog with dismiss.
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
import com.rendara.keji.util.ToastUtil;

public class PublishWorkIngDialog {
    Dialog dialog;
    Context context;
    TextView tv_cancel,tv_song_title,tv_back,tv_tequan;


    public PublishWorkIngDialog(final Context context) {
        this.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        dialog = builder.create();
        View renview = LayoutInflater.from(context).inflate(R.layout.dialog_publish_song_ing, null);

        tv_cancel = (TextView) renview.findViewById(R.id.tv_cancel);
        tv_song_title = (TextView) renview.findViewById(R.id.tv_song_title);

        dialog = new Dialog(context, R.style.dialogNoBg);//显示一个悬浮窗，
        dialog.setContentView(renview);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int displayWidth = dm.widthPixels;
        int displayHeight = dm.heightPixels;
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        // Both sizes scale with the screen; for example, a 1080 x 1920 screen gives 864 x 1632
        // pixels.
        p.width = (int) (displayWidth * 0.8);        p.height = (int) (displayHeight * 0.85);

        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(p);     //设置生效

        // These views are found after setAttributes; the order has no effect because they come
        // from renview, which is already inflated.
        tv_back=(TextView) renview.findViewById(R.id.tv_back);
        tv_tequan=(TextView) renview.findViewById(R.id.tv_tequan);

        // Back and tequan both only show the same wait toast and leave the dialog open.
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.shortShow(context,"请等待发布完成");
            }
        });
        tv_tequan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.shortShow(context,"请等待发布完成");
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        // Only tv_cancel receives the caller's listener.
        tv_cancel.setOnClickListener(onClickListener);
    }

    /**
     * Sets the TextView directly, so it works before or after show.
     */
    public void setTitle(String title) {
        tv_song_title.setText(title);
    }

    public void setCanelType() {
    }


    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
