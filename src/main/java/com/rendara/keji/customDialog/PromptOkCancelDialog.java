/*
 * Wraps an AlertDialog, built with a background-less style, around an inflated OK/cancel layout
 * whose title is set at construction. Callers set each button's text and click listener through
 * setOk and setCanel, then call show. The listeners are plain view clicks, so closing the dialog
 * is left to them, for example by calling dismiss.
 */
package com.rendara.keji.customDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;

public class PromptOkCancelDialog {

    TextView btn_canel;
    TextView btn_ok;
    TextView tv_title;
    AlertDialog dialog;
    Context context;

    LinearLayout buttonLayout;



    public PromptOkCancelDialog(Context context, String title) {
        this.context = context;
        // create() builds the dialog without showing it, so the custom view can be attached before
        // show is called.
        dialog = new AlertDialog.Builder(context,R.style.dialogNoBg).create();

        LayoutInflater inflater = LayoutInflater.from(context);
        View  view = inflater.inflate(R.layout.dialog_ok_cancel, null);


        dialog.setView(view);

        btn_ok =  view.findViewById(R.id.btn_ok);
        btn_canel =  view.findViewById(R.id.btn_cancel);


        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(title);

    }

    public void show() {
        dialog.show();
    }


    /**
     * Replaces any earlier listener on the OK button.
     */
    public void setOk(String staus, View.OnClickListener onClickListener) {

        btn_ok.setText(staus);
        btn_ok.setOnClickListener(onClickListener);
    }

    public void setColorOk(int color) {
        btn_ok.setTextColor(color);

    }

    public void setCanel(String status, View.OnClickListener onClickListener) {
        btn_canel.setText(status);
        btn_canel.setOnClickListener(onClickListener);
    }

    public void dismiss(){
        // Makes dismiss a no-op before show or after the dialog has already closed, since
        // isShowing is false in both cases.
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

}
