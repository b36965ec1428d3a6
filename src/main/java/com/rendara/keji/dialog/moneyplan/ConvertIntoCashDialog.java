/*
 * Shows a borderless confirm/cancel dialog whose message is passed at construction, with two
 * buttons separated by a divider line. Setters change the message and each button's text and
 * color, attach listeners, make the cancel label bold, and can hide the cancel button together
 * with the divider to leave a single-button dialog. Clicks only run the caller's listeners, so
 * closing the dialog requires dismiss(), which does nothing if the dialog is not showing.
 */
package com.rendara.keji.dialog.moneyplan;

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

public class ConvertIntoCashDialog {

    Dialog dialog;
    Context context;
    TextView btn_ok;
    TextView btn_canel;
    TextView btnContent;

    LinearLayout buttonLayout;
    View view_line;

    public ConvertIntoCashDialog(Context context,String content) {
        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_convert_into_cash, null);
        btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        view_line = view.findViewById(R.id.view_line);
        btn_canel = (TextView) view.findViewById(R.id.btn_cancel);
        btnContent = (TextView) view.findViewById(R.id.btn_content);
        // Only the message is filled in here; both button labels keep whatever the layout gives
        // them until setOk/setOkContent or setCanel/setCanelContent is called.
        btnContent.setText(content);
        dialog = new Dialog(context, R.style.dialogNoBg); // 创建自定义样式
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // The back key still cancels the dialog; only outside touches are blocked.
        dialog.setCanceledOnTouchOutside(false);// 点击外部不允许关闭
        dialog.getWindow().setAttributes(p);
    }

    public void show() {
        dialog.show();
    }
    /**
     * 设置Title 可显示，不可点击
     *
     * @param content
     */
    public void setContent(String content) {
        btnContent.setText(content);
    }

    /**
     * Expects a resolved color value, not an R.color resource id.
     */
    public void setContentColor(int color){   //文本的颜色
        btnContent.setTextColor(color);
    }

    /**
     * 设置确定按钮的监听事件
     *
     * @param listener
     */
    public void setOk(View.OnClickListener listener) {
        btn_ok.setOnClickListener(listener);
    }

    /**
     * 设置取消按钮与分割线是否可见
     *
     * @param type
     */
    public void setVisibilityCancal(int type) {
        // The cancel button and the divider always get the same visibility: View.GONE removes both
        // so the confirm button stands alone, and View.VISIBLE restores both.
        btn_canel.setVisibility(type);
        view_line.setVisibility(type);
    }


    /**
     * 确定按钮文本颜色
     *
     * @param color
     */
    public void setColorOk(int color) {
        btn_ok.setTextColor(color);
    }

    /**
     * 取消按钮文本颜色
     *
     * @param color
     */
    public void setColorCanel(int color) {
        btn_canel.setTextColor(color);
    }


    /**
     * 取消按钮的文本内容
     *
     * @param content
     */
    public void setCanelContent(String content) {
        btn_canel.setText(content);
    }

    /**
     * 确定按钮的文本内容
     *
     * @param content
     */
    public void setOkContent(String content) {
        // Has the same effect as setOk(String); either one can label the confirm button.
        btn_ok.setText(content);
    }


    public void setOk(String okText) {
        btn_ok.setText(okText);
    }

    /**
     * The overload taking a listener handles clicks; the String overload below only sets the
     * label.
     */
    public void setCanel(View.OnClickListener listener) {
        btn_canel.setOnClickListener(listener);
    }
    public void setCanel(String cancelText) {
        btn_canel.setText(cancelText);
    }

    /**
     * 取消按钮文本加粗
     */
    public void setCanelType() {
        // The paint draws the bold effect, so it works with any typeface, and nothing here turns
        // it off again.
        btn_canel.getPaint().setFakeBoldText(true);
    }

    public void dismiss() {
        // The isShowing guard makes repeated calls safe to issue.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
