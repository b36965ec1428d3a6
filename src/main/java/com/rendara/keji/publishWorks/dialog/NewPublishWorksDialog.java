/*
 * Publish-works menu dialog built from dialog_new_publish_works at 80% of the screen width;
 * touching outside closes it. Four options (cancel, publish from phone, link, export song) share
 * one caller listener through setClickListener. The tv_xiezhu_load option is handled here: it
 * copies the langyangyan_qq string resource to the clipboard and shows a long toast. setCanel can
 * later replace the cancel button's text and listener.
 */
package com.rendara.keji.publishWorks.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.util.ToastUtil;

/*发布作品 dialog*/
public class NewPublishWorksDialog {
    TextView btn_ok;
    Dialog dialog;
    Context context;
    /**
     * The view ids differ from some field names: btn_canel is bound to R.id.btn_cancel.
     */
    TextView btn_canel,tv_publish_phone,tv_xiezhu_load,tv_link,tv_export_song;


    public NewPublishWorksDialog(final Context context) {
        this.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        dialog = builder.create();
        View renview = LayoutInflater.from(context).inflate(R.layout.dialog_new_publish_works, null);
        tv_export_song = (TextView) renview.findViewById(R.id.tv_export_song);
        btn_canel = (TextView) renview.findViewById(R.id.btn_cancel);
        tv_publish_phone = (TextView) renview.findViewById(R.id.tv_publish_phone);
        tv_link = (TextView) renview.findViewById(R.id.tv_link);
        tv_xiezhu_load = (TextView) renview.findViewById(R.id.tv_xiezhu_load);


        dialog = new Dialog(context, R.style.dialogNoBg);//显示一个悬浮窗，
        dialog.setContentView(renview);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int displayWidth = dm.widthPixels;
        int displayHeight = dm.heightPixels;
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        // For example, a screen 720 pixels wide gives 576 pixels.
        p.width = (int) (displayWidth * 0.8);    //宽度为屏幕的0.8
        // Unlike the other publish dialogs here, this one closes when touched outside.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setAttributes(p);     //设置生效

        tv_xiezhu_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the context passed to the constructor to reach the clipboard service.
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData mClipData = ClipData.newPlainText("Label", context.getResources().getString(R.string.langyangyan_qq));
                // Replaces whatever the clipboard held before. The dialog stays open after
                // copying.
                cm.setPrimaryClip(mClipData);

                ToastUtil .longShow(context,"已复制懒羊羊QQ 帮你下载");
            }
        });
    }

    /**
     * One listener serves four views and must branch on view id; tv_xiezhu_load is not among them.
     */
    public void setClickListener(View.OnClickListener onClickListener) {
        btn_canel.setOnClickListener(onClickListener);
        tv_publish_phone.setOnClickListener(onClickListener);
        tv_link.setOnClickListener(onClickListener);
        tv_export_song.setOnClickListener(onClickListener);
    }

    public void show() {
        dialog.show();
    }

    /**
     * A view holds only one click listener, so whichever of setCanel and setClickListener runs
     * last decides the cancel button's listener.
     */
    public void setCanel(String s, View.OnClickListener onClickListener) {
        btn_canel.setText(s);
        btn_canel.setOnClickListener(onClickListener);
    }

    public void setCanelType() {
        // Fake bold makes the Paint draw the cancel text thicker without switching to a bold
        // typeface.
        btn_canel.getPaint().setFakeBoldText(true);
    }


    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
