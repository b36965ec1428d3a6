package com.rendara.keji.veteranUser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rendara.R;

/**
 * Choice of payment (WeChat / Alipay) for thawing a frozen permanent VIP. The two pay buttons
 * (tv_weixin_1, tv_zhifuba_1) go to the listener given in setClickListener, which also closes
 * the dialog; cancel just closes it.
 */
public class ThawPermanentDialog {
    Context context;
    Dialog dialog;
    TextView tv_weixin_1, tv_zhifuba_1, tv_cancel;

    public ThawPermanentDialog(Context context) {
        this.context = context;
        // Inflated without a parent, so layout params on the layout's root are not applied. The
        // dialog's window sizes the view.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_thaw_permanent, null);
        tv_weixin_1 = view.findViewById(R.id.tv_weixin_1);
        tv_zhifuba_1 = view.findViewById(R.id.tv_zhifuba_1);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog = new Dialog(context, R.style.dialogNoBg);
        dialog.setContentView(view);
        // The window background is made transparent so that only the layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Tapping outside closes the dialog just as cancel does, and no listener is told.
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * The listener gets the clicked pay view; it tells them apart by id.
     */
    public void setClickListener(View.OnClickListener onClickListener) {
        // Both pay views share one listener. Calling this again replaces the listener on both.
        tv_weixin_1.setOnClickListener(onClickListener);
        tv_zhifuba_1.setOnClickListener(onClickListener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // The isShowing check makes a second call, or a call after an outside tap, do nothing.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
