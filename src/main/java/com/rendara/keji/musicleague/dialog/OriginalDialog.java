/*
 * Builds the dialog once in the constructor and shows it with show. It closes when the button is
 * tapped, when the user taps outside it, or when they press back.
 */
package com.rendara.keji.musicleague.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rendara.R;

/**
 * 颁奖 notice of the music league, opened from the title bar of MusicLeagueTitleLinkAct.
 * The button only closes it.
 */
public class OriginalDialog {
    Context context;
    Dialog dialog;
    TextView btn_sure;

    public OriginalDialog(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_original, null);
        btn_sure = view.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The dialogNoBg style and the transparent window background mean only the inflated layout
        // is drawn.
        dialog = new Dialog(context, R.style.dialogNoBg);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Private because the button and outside taps are the only ways meant to close it; the
     * isShowing check makes a second call do nothing.
     */
    private void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
