/*
 * Builds an action dialog from the dialog_user_music layout with two entries, "add track" and
 * "hidden song", separated by a divider view. Callers set each entry's text, listener and
 * visibility, then call show. The entry listeners do not close the dialog by themselves, so
 * callers close it with dismiss.
 */
package com.rendara.keji.usersVisual.dialog;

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

/**
 * 添加歌曲与隐藏歌曲的Dialog
 */

public class UserMusicDialog {

    Dialog dialog;
    Context context;
    TextView tv_add_track;
    TextView tv_hidden_song;
    LinearLayout buttonLayout;
    TextView btnContent;
    /**
     * The divider between the two entries; hide it together with either entry so that no stray
     * line remains.
     */
    View view_line;

    public UserMusicDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_music, null);
        tv_add_track = (TextView) view.findViewById(R.id.tv_add_track);
        tv_hidden_song = (TextView) view.findViewById(R.id.tv_hidden_song);
        view_line = view.findViewById(R.id.view_line);

        dialog = new Dialog(context, R.style.dialogNoBg);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //获取屏幕的宽高
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        //获取对话框当前的参值
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Outside taps do not close this dialog; setCancelable is left at its default, so the back
        // key still can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(params);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Replaces the add-track tap handler; the handler must call dismiss itself if the dialog
     * should close.
     */
    public void setAddTrack(View.OnClickListener onClickListener) {
        tv_add_track.setOnClickListener(onClickListener);
    }

    /**
     * Replaces the hidden-song tap handler; the dialog is not closed by this tap.
     */
    public void setHiddenSong(View.OnClickListener onClickListener) {
        tv_hidden_song.setOnClickListener(onClickListener);
    }

    /**
     * Only the add-track entry's text can be changed; the hidden-song text comes from the layout.
     */
    public void setAddTrackContent(String mContent) {
        tv_add_track.setText(mContent);
    }

    /**
     * Takes a View visibility constant. For example, passing View.GONE here and to
     * setViewLineVisibility leaves the add-track entry alone, with no divider.
     */
    public void setHiddenSongVisibility(int visibility) {
        tv_hidden_song.setVisibility(visibility);
    }

    public void setAddTrackVisibility(int visibility) {
        tv_add_track.setVisibility(visibility);
    }

    /**
     * Needed whenever one entry is hidden; otherwise the divider stays visible next to the
     * remaining entry.
     */
    public void setViewLineVisibility(int visibility) {
        view_line.setVisibility(visibility);
    }

    /**
     * Does nothing when the dialog is not showing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
