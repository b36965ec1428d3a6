/*
 * Builds a popup menu of song actions from a layout, sized to 90% of the screen width and closed
 * by a tap outside it. Callers pass one shared click listener for six of the entries through
 * setClickListener and must tell the clicked view apart themselves. The report entry is wired here
 * instead: it opens a ReportDialog carrying the id from setMusicId. Call setMusicId before the
 * user can tap report, because the id is copied into the report dialog at click time.
 */
package com.rendara.keji.playSong.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rendara.R;

public class MoreDialog {
    Dialog dialog;
    Context context;

    TextView tv_in_song, tv_next_song, tv_save_song, tv_save_picture, tv_work_report;
    public TextView tv_stop_play;
    public CheckBox tv_single_cycle;//单曲循环
    private ReportDialog reportDialog;//举报弹窗
    /**
     * Music id handed to the report dialog; it stays 0 until setMusicId is called.
     */
    private int MusicId;

    public MoreDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_more, null);//自定义布局
        tv_in_song = (TextView) view.findViewById(R.id.tv_in_song_more);
        tv_single_cycle = (CheckBox) view.findViewById(R.id.tv_single_cycle);
        tv_next_song = (TextView) view.findViewById(R.id.tv_next_song_more);
        tv_stop_play = (TextView) view.findViewById(R.id.tv_stop_play);
        tv_save_song = (TextView) view.findViewById(R.id.tv_save_song);
        tv_save_picture = (TextView) view.findViewById(R.id.tv_save_picture);
        tv_work_report = (TextView) view.findViewById(R.id.tv_work_report);

        // The content view, transparent background and width below are all applied to this Dialog,
        // and show and dismiss act on it.
        dialog = new Dialog(context, R.style.dialogNoBg);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();//获取屏幕分辨率
        int displayWidth = dm.widthPixels;
        int displayHeight = dm.heightPixels;
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // For example, a 1080-pixel-wide screen gives 972 pixels; the cast drops any fraction.
        p.width = (int) (displayWidth * 0.9);   //宽度占分辨率0.9
        dialog.setCanceledOnTouchOutside(true);
        // The attributes must be written back to the window for the new width to take effect.
        dialog.getWindow().setAttributes(p);
        initCliker();
    }

    private void initCliker() {

        tv_work_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report dialog is created on the first tap and reused, so later taps only
                // refresh its music id.
                if (reportDialog == null)
                    reportDialog = new ReportDialog(context);
                reportDialog.setMusicId(MusicId);
                reportDialog.show();
                // Closes this menu so that only the report dialog stays on screen.
                dismiss();
            }
        });
    }

    public void setMusicId(int MusicId) {
        this.MusicId = MusicId;
    }

    /**
     * One listener receives clicks from six views. The report entry is left out because it keeps
     * its own listener from initCliker. Calling this again replaces the earlier listener on each
     * of the six.
     */
    public void setClickListener(View.OnClickListener listener) {
        tv_in_song.setOnClickListener(listener);
        tv_single_cycle.setOnClickListener(listener);
        tv_next_song.setOnClickListener(listener);
        tv_stop_play.setOnClickListener(listener);
        tv_save_song.setOnClickListener(listener);
        tv_save_picture.setOnClickListener(listener);
    }


    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // The guard makes a call while the dialog is already hidden do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
