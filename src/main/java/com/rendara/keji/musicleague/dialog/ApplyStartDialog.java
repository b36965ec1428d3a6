/*
 * Shows a dialog where the user picks one of two radio options and reports the pick as an int to
 * the IData callback. rb_yuanchuang gives 2, rb_fanchang gives 1, and neither checked gives 0. The
 * link button opens a fixed web page in the common web view. setData must be called before the
 * confirm button is tapped, because the default confirm handler calls mdata with no null check.
 */
package com.rendara.keji.musicleague.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.manager.IntentManager;

public class ApplyStartDialog {
    Context context;
    Dialog dialog;
    private IData mdata;
    TextView btn_sure, btn_link;
    TextView btn_canel;
    RadioButton rb_yuanchuang, rb_fanchang;

    public void setData(IData mdata) {
        this.mdata = mdata;
    }

    /**
     * Receives the code chosen by the confirm button: 2, 1 or 0.
     */
    public interface IData {
        void getData(int type);
    }

    public ApplyStartDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_apply_start, null);
        btn_sure = view.findViewById(R.id.btn_sure);
        btn_link = view.findViewById(R.id.btn_link);
        btn_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "首发待遇");
                intent.putExtra("web_url", "http://www.music-league.example/sf.html");
                IntentManager.commonWebViewActivity(context, intent);
            }
        });
        btn_canel = view.findViewById(R.id.btn_cancel);
        rb_yuanchuang = view.findViewById(R.id.rb_yuanchuang);
        rb_fanchang = view.findViewById(R.id.rb_fanchang);
        dialog = new Dialog(context, R.style.dialogNoBg);
        dialog.setContentView(view);
        // A transparent window background lets the inflated layout draw its own shape.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Touches outside the dialog do not close it; it closes through dismiss or the system back
        // action.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(p);
        // Radio buttons are checked in order, so if both report checked, rb_yuanchuang wins and 2
        // is sent.
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rb_yuanchuang.isChecked()) {
                    mdata.getData(2);
                } else if (rb_fanchang.isChecked()) {
                    mdata.getData(1);
                } else {
                    mdata.getData(0);
                }

            }
        });
    }

    public void show() {
        dialog.show();
    }

    /**
     * Replaces the default confirm handler, so the radio choice no longer reaches IData from this
     * button.
     */
    public void setOk(String s, View.OnClickListener onClickListener) {
        btn_sure.setText(s);
        btn_sure.setOnClickListener(onClickListener);
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setVisibilityCancal(int visibilityCancal) {
        btn_canel.setVisibility(visibilityCancal);
    }

    public void setColorOk(int colorOk) {
        btn_sure.setTextColor(colorOk);
    }

    public void setColorCanel(int colorCanel) {
        btn_canel.setTextColor(colorCanel);
    }

    /**
     * The cancel button has no handler until this is called.
     */
    public void setCanel(String s, View.OnClickListener onClickListener) {
        btn_canel.setText(s);
        btn_canel.setOnClickListener(onClickListener);
    }

    public void setCanelType() {
        btn_canel.getPaint().setFakeBoldText(true);
    }

    /**
     * Does nothing if the dialog was never shown or is already closed, so it can be called more
     * than once.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
