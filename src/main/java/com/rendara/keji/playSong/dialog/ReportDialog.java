/*
 * Shows a form for reporting a piece of music. A radio group picks a type from 1 to 4, and an edit
 * text holds the explanation. On confirm, an empty explanation only shows a hint. Otherwise, if
 * the stored login flag is set, the saved credentials, music id, type and text are posted, and the
 * server reply decides whether the dialog closes. The dialog takes 70% of the screen width and
 * ignores touches outside it.
 */
package com.rendara.keji.playSong.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.util.EditTextUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class ReportDialog {
    Dialog dialog;
    Context context;

    RadioGroup radio_gp;
    TextView tv_sure;//确定提交
    /**
     * Set through setMusicId before the dialog is shown, and sent unchanged as MusicId.
     */
    private int MusicId;
    /**
     * Starts at 1, so a report submitted without changing the selection is sent as type 1.
     */
    private int type = 1;//默认举报类型
    RadioButton rb_gqxxcw, rb_rnlrfg, rb_cjrshj, rb_cjqq;
    EditText et_explain;//举报说明

    public ReportDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_report, null);//自定义布局
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        radio_gp = (RadioGroup) view.findViewById(R.id.radio_gp);
        rb_gqxxcw = (RadioButton) view.findViewById(R.id.rb_gqxxcw);
        rb_rnlrfg = (RadioButton) view.findViewById(R.id.rb_rnlrfg);
        rb_cjrshj = (RadioButton) view.findViewById(R.id.rb_cjrshj);
        rb_cjqq = (RadioButton) view.findViewById(R.id.rb_cjqq);
        et_explain = (EditText) view.findViewById(R.id.et_explain);

        dialog = new Dialog(context, R.style.dialogNoBg);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();//获取屏幕分辨率
        int displayWidth = dm.widthPixels;
        int displayHeight = dm.heightPixels;
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // For example, a 1080-pixel-wide screen gives 756 pixels.
        p.width = (int) (displayWidth * 0.7);   //宽度占分辨率0.7
        // Touching outside does not close it; in this class only a request result or a dismiss
        // call closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(p);
        initCliker();
    }

    private void initCliker() {
        radio_gp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Maps each button id to the type code sent to the server; an id not listed leaves
                // type unchanged.
                switch (checkedId) {
                    case R.id.rb_gqxxcw:
                        type = 1;
                        break;
                    case R.id.rb_rnlrfg:
                        type = 2;
                        break;
                    case R.id.rb_cjrshj:
                        type = 3;
                        break;
                    case R.id.rb_cjqq:
                        type = 4;
                        break;
                }
            }
        });


        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty explanation blocks submission and shows a prompt instead of sending a
                // request.
                if (EditTextUtil.isEditTextEmpty(et_explain))
                    ToastUtil.shortShow(context, "请描述具体错误同时提供正确信息，或其他举报原因");
                else
                    reportRequest(EditTextUtil.getEditTxtContent(et_explain));
            }
        });
    }

    public void setMusicId(int MusicId) {
        this.MusicId = MusicId;
    }

    private void reportRequest(String Content) {
        // When the login flag is false or missing, nothing is sent and no message is shown.
        if (SpUtils.getBoolean(context, "isLogin", false)) {
            LoginBean.DataBean bean = SpUtils.getLogin(context, "user");
            Map<String, Object> map = new HashMap<>();
            // Credentials come from the stored login bean and go with every report.
            map.put("UserNumber", bean.userNumber);
            map.put("UserPass", bean.userPass);
            map.put("MusicId", MusicId);
            map.put("Type", type);
            map.put("Content", Content);
            HttpUtil.post(context, UrlConstants.addAccusationMusicUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("举-----返回=" + result.toString());
                    CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    // Only code 200 closes the dialog. Any other code keeps it open with the typed
                    // text and shows the server message, so the user can edit and send again.
                    if (bean.code == 200) {
                        dismiss();
                        ToastUtil.shortShow(context, "举报成功");
                    } else {
                        // Appending an empty string works for any msg value; a null msg shows as
                        // the text null.
                        ToastUtil.shortShow(context, bean.msg + "");
                    }
                }

                @Override
                public void onError(Exception error, String msg) {
                    // A request error closes the dialog after the toast, unlike a non-200 reply,
                    // which keeps it open.
                    ToastUtil.shortShow(context, "举报失败,请稍后再试！");
                    dismiss();
                }
            });
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
