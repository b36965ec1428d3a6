/*
 * Shows an input dialog built from dialog_image_prompt_cancelok with its image hidden, a title, an
 * edit field with a fixed hint, and OK and cancel buttons. The caller sets each button's label and
 * handler with setOk and setCanel, calls show, and reads the trimmed input through getEdtContent
 * in its handler. Neither button closes the dialog by itself, so the handlers call dismiss;
 * touches outside the dialog are ignored.
 */
package com.rendara.keji.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;

public class EditContentDialog {
    Dialog dialog;
    TextView btn_ok, tv_title, btn_canel;
    ImageView imageContent;
    EditText edt_content;
    Context context;
    LinearLayout buttonLayout;
    /**
     * Public and not assigned in this class, so getLongTime returns whatever a caller stored, or 0
     * by default.
     */
    public long mTime;

    public EditContentDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_image_prompt_cancelok, null);
        btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        btn_canel = (TextView) view.findViewById(R.id.btn_cancel);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        imageContent = (ImageView) view.findViewById(R.id.image_content);
        // The shared layout contains an image; hiding it leaves only the title, the input and the
        // buttons.
        imageContent.setVisibility(View.GONE);
        edt_content = (EditText) view.findViewById(R.id.edt_content);
        edt_content.setHint("输入TA团队头衔");
        // Replaces the AlertDialog made above; this Dialog is the one shown.
        dialog = new Dialog(context, R.style.dialogNoBg);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(p);
    }

    public String getEdtContent() {
        // Leading and trailing spaces are removed, so input made only of spaces gives an empty
        // string.
        return edt_content.getText().toString().trim();
    }

    public long getLongTime() {
        return mTime;
    }

    public void show() {
        dialog.show();
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setContent(String contentText) {
    }

    public void setVisibilityTitle() {
        tv_title.setVisibility(View.GONE);
    }


    /**
     * Sets the label and the handler in one call; the handler does not dismiss the dialog by
     * itself.
     */
    public void setOk(String str, View.OnClickListener onClickListener) {
        btn_ok.setText(str);
        btn_ok.setOnClickListener(onClickListener);
    }


    public void setColorOk(int color) {
        btn_ok.setTextColor(color);
    }

    public void setColorCanel(int color) {
        btn_canel.setTextColor(color);
    }

    public void setCanel(String str, View.OnClickListener onClickListener) {
        btn_canel.setText(str);
        btn_canel.setOnClickListener(onClickListener);
    }


    /**
     * 取消按钮文字加粗
     */
    public void setCanelType() {
        // Fake bold makes the label heavier without loading a bold typeface.
        btn_canel.getPaint().setFakeBoldText(true);
    }


    public void dismiss() {
        // Skips the call when the dialog was never shown or is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
