/*
 * Builds a one-button message dialog from the dialog_once layout, sized to 80% of the screen
 * width. It can be closed neither by the back key nor by an outside tap. The caller sets the text
 * and the button's listener, then calls show. The listener, or other caller code, must call
 * dismiss to close it.
 */
package com.rendara.keji.usersVisual.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendara.R;

/**
 * 一个按钮的Dialog
 */

public class OnceDialog {

    Dialog dialog;
    Context context;
    TextView tv_content;
    TextView btn_canel;

    public OnceDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_once, null);
        btn_canel = (TextView) view.findViewById(R.id.btn_cancel);
        tv_content = (TextView) view.findViewById(R.id.tv_content);

        dialog = new Dialog(context, R.style.dialogNoBg);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //获取屏幕的宽高
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        //获取对话框当前的参值
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        //宽度为屏幕宽度80%，高度自适应
        params.width = (int) (width * 0.8);
        //设置dialog宽高
        dialog.setCanceledOnTouchOutside(false);
        // With both cancel flags off, only an explicit dismiss closes this dialog.
        dialog.setCancelable(false);
        // Writes back the 80% width. For example, a 1080-pixel-wide screen gives (int)(1080 × 0.8)
        // = 864 pixels; the height follows the content.
        dialog.getWindow().setAttributes(params);
    }

    /**
     * A null text is ignored, and the earlier text stays on screen.
     */
    public void setContent(String content) {
        if (content != null && tv_content != null) {
            tv_content.setText(content);
        }
    }

    /**
     * Sets the same button's listener as setCanel; whichever of the two is called last wins.
     */
    public void setClickListener(View.OnClickListener onClickListener) {
        btn_canel.setOnClickListener(onClickListener);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Enables or disables the button. While disabled, taps are ignored, and with cancelling off
     * the dialog cannot then be closed by the user.
     */
    public void setClickListener(boolean isListener) {
        btn_canel.setEnabled(isListener);
    }

    public void setCanel(View.OnClickListener onClickListener) {
        btn_canel.setOnClickListener(onClickListener);
    }

    public void setCanelType() {
        // Bolds the button text through its paint rather than a typeface; the change applies to
        // the existing text at once.
        btn_canel.getPaint().setFakeBoldText(true);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
