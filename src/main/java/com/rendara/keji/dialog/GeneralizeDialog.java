/*
 * Builds a transparent-background dialog from dialog_generalize with a title, content text, OK and
 * cancel buttons and a copy link, sized to 80% of the screen width. The copy link's listener is
 * fixed in the constructor: a tap puts the nanfeng_qq string on the clipboard and shows a long
 * toast. The caller configures everything else through setters before show. setCancel makes the
 * cancel button close the dialog, while OK listeners must dismiss it themselves, and
 * setVisibilityCancal shows or hides the cancel button together with its divider.
 */
package com.rendara.keji.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.util.ToastUtil;

public class GeneralizeDialog {
    Dialog dialog;
    TextView btn_ok, tv_title, btn_canel, btnContent, tv_copy_qq;
    View view_line;
    Context context;
    LinearLayout buttonLayout;
    private SpannableString sStr;

    /**
     * context is final because the copy listener created here still uses it after the constructor
     * returns.
     */
    public GeneralizeDialog(final Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_generalize, null);
        btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        view_line = (View) view.findViewById(R.id.view_line);
        btn_canel = (TextView) view.findViewById(R.id.btn_cancel);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        btnContent = (TextView) view.findViewById(R.id.tv_content);
        tv_copy_qq = (TextView) view.findViewById(R.id.tv_copy_qq);
        // Replaces the AlertDialog made above; only this Dialog is sized and shown.
        dialog = new Dialog(context, R.style.dialogNoBg);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Example: on a 1080-pixel-wide screen the dialog is 864 pixels wide, and the cast drops
        // any fraction.
        p.width = (int) (screenWidth * 0.8); // 宽度设置为屏幕的0.8
        dialog.setCanceledOnTouchOutside(false);
        // Written back after the width change so that the new width takes effect on the window.
        dialog.getWindow().setAttributes(p);
        tv_copy_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //实现文本复制功能
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // "Label" only describes the clip; the text that gets pasted is the nanfeng_qq
                // resource string.
                ClipData mClipData = ClipData.newPlainText("Label", context.getResources().getString(R.string.nanfeng_qq));
                cm.setPrimaryClip(mClipData);
                ToastUtil.longShow(context, "已复制阿明哥哥的QQ");
            }
        });

    }

    public void show() {
        dialog.show();
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * 设置title颜色
     *
     * @param titleColor
     */
    public void setTitleColor(int titleColor) {
        tv_title.setTextColor(titleColor);
    }

    /**
     * 设置dialog的内容
     */
    public void setContent(String contentText) {
        btnContent.setText(contentText);
    }

    /**
     * 设置contentText颜色
     *
     * @param contentColor
     */
    public void setContentColor(int contentColor) {
        btnContent.setTextColor(contentColor);
    }

    public void setVisibilityTitle() {
        tv_title.setVisibility(View.GONE);
    }

    /**
     * This form sets both the label and the handler; the next form keeps the current label and
     * sets only the handler.
     */
    public void setOk(String str, View.OnClickListener onClickListener) {
        btn_ok.setText(str);
        btn_ok.setOnClickListener(onClickListener);
    }

    public void setOk(View.OnClickListener onClickListener) {
        btn_ok.setOnClickListener(onClickListener);
    }

    /**
     * Takes a View visibility constant such as View.GONE or View.VISIBLE and applies it to both
     * the cancel button and view_line, so the divider is hidden or shown along with the button.
     */
    public void setVisibilityCancal(int visibilityCancal) {
        btn_canel.setVisibility(visibilityCancal);
        view_line.setVisibility(visibilityCancal);
    }

    public void setColorOk(int color) {
        btn_ok.setTextColor(color);
    }

    public void setColorCanel(int color) {
        btn_canel.setTextColor(color);
    }

    /**
     * Changes only the label; any handler already set stays in place.
     */
    public void setCanelContent(String content) {
        btn_canel.setText(content);
    }

    public void setOkContent(String content) {
        btn_ok.setText(content);
    }

    /**
     * Sets the label and the handler together; the handler must dismiss the dialog itself if it
     * should close.
     */
    public void setCanel(String str, View.OnClickListener onClickListener) {
        btn_canel.setText(str);
        btn_canel.setOnClickListener(onClickListener);
    }

    /**
     * 设置点击取消按钮后dialog消失
     */
    public void setCancel() {
        // Replaces any handler set earlier by setCanel, because a view keeps only one click
        // listener.
        btn_canel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }


    /**
     * 取消按钮文字加粗
     */
    public void setCanelType() {
        // Fake bold makes the cancel label heavier without loading a bold typeface.
        btn_canel.getPaint().setFakeBoldText(true);
    }


    public void dismiss() {
        // Skips the call when the dialog was never shown or is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


}
