/*
 * Builds and shows a profile-card dialog from the dialog_edit_user_info layout, in three forms.
 * One is the signed-in user's own card, read from the stored "user" login. The other two show
 * another user's card, built from a nearby-list record or from a login-style record. Each
 * constructor sets up the copy-number button. The two visitor forms also wire the "个人资料" entry to
 * open that user's data screen, and the reminder row to onlinePulish. onlinePulish posts a
 * reminder request and closes this same dialog when the server answers 200.
 */
package com.rendara.keji.usersVisual.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.util.CalendarUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑个人信息的Dialog
 */

public class EditUserInfoDialog {

    /**
     * The dialog that show and dismiss act on. The success callback in onlinePulish also dismisses
     * it, so it must be assigned before any reminder tap can fire.
     */
    Dialog dialog;
    Context context;
    TextView tv_edit_user_info;
    TextView tv_continuous_login;
    LinearLayout buttonLayout;
    TextView tv_copy_info;
    LinearLayout ll_tishi;
    TextView tv_tishi;

    /**
     * Own-profile card. The edit entry gets no listener here; the caller must supply one through
     * setEditUserInfo.
     */
    public EditUserInfoDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_user_info, null);
        tv_continuous_login = (TextView) view.findViewById(R.id.tv_continuous_login);
        tv_edit_user_info = (TextView) view.findViewById(R.id.tv_edit_user_info);
        tv_copy_info = (TextView) view.findViewById(R.id.tv_copy_info);

        dialog = new Dialog(context, R.style.dialogNoBg);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //获取屏幕的宽高
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        //获取对话框当前的参值
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setAttributes(params);
        // Without a stored login, the copy text, the copy listener and the days line all keep
        // their layout defaults.
        LoginBean.DataBean bean = SpUtils.getLogin(context, "user");
        if (bean != null) {
            tv_copy_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies only the user number as plain text; "Label" is just the clip's
                    // description.
                    ClipData mClipData = ClipData.newPlainText("Label", bean.userNumber);
                    clipboard.setPrimaryClip(mClipData);
                    ToastUtil.longShow(context, "已复制完成");
                }
            });
            tv_copy_info.setText("复制遇梦号：" + bean.userNumber);
            if (bean.userInfoEx != null) {
                // Shown only when userInfoEx exists. For example, 30 days since registerTime and a
                // continuityLoginDay of 5 give "加入遇梦30天，连续听歌5天".
                tv_continuous_login.setText("加入遇梦" + CalendarUtil.differentDaysByMillisecond(bean.registerTime) + "天，连续听歌" + bean.userInfoEx.continuityLoginDay + "天");
            }
        }
    }

    public void show() {
        dialog.show();
    }

    /**
     * Replaces any listener already on the edit entry, including the one the visitor constructors
     * set.
     */
    public void setEditUserInfo(View.OnClickListener onClickListener) {
        tv_edit_user_info.setOnClickListener(onClickListener);
    }

    /**
     * Does nothing when the dialog is not showing, so it can be called more than once.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * 根据nearybean
     *
     * @param context
     * @param VisitorVisual 访问个人信息
     */
    public EditUserInfoDialog(final Context context, final HomeNearbyBean.DataBean.UserInfoBean VisitorVisual) {
        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_user_info, null);
        tv_continuous_login = (TextView) view.findViewById(R.id.tv_continuous_login);
        tv_edit_user_info = (TextView) view.findViewById(R.id.tv_edit_user_info);
        tv_edit_user_info.setText("个人资料");
        ImageView iv_continuous_login = (ImageView) view.findViewById(R.id.iv_continuous_login);
        iv_continuous_login.setVisibility(View.GONE);
        ll_tishi = (LinearLayout) view.findViewById(R.id.ll_tishi);
        tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
        ll_tishi.setVisibility(View.VISIBLE);
        LoginBean.DataBean bean = SpUtils.getLogin(context, "user");
        if (bean != null) {
            // When the stored user's id equals the visited id (say 12 and 12), the card is the
            // viewer's own, so the reminder row is hidden.
            if (bean.id == VisitorVisual.id) {
                ll_tishi.setVisibility(View.GONE);
            }
        }
        tv_copy_info = (TextView) view.findViewById(R.id.tv_copy_info);

        dialog = new Dialog(context, R.style.dialogNoBg);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //获取屏幕的宽高
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        //获取对话框当前的参值
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setAttributes(params);
        if (VisitorVisual != null) {
            tv_copy_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", VisitorVisual.userNumber);
                    clipboard.setPrimaryClip(mClipData);
                    ToastUtil.longShow(context, "已复制完成");
                }
            });
            tv_copy_info.setText("复制遇梦号：" + VisitorVisual.userNumber);
            // Both tap actions are attached only when userInfoEx is present; otherwise "个人资料" and
            // the reminder text do nothing when tapped.
            if (VisitorVisual.userInfoEx != null) {
                // The join/listening line is hidden for this form, so it never shows another
                // user's day counts.
                tv_continuous_login.setVisibility(View.GONE);
                tv_edit_user_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent userInfoDataIntent = new Intent();
                        // The data screen receives the record under the extra key "UserInfoBean",
                        // the same key the login-record constructor uses.
                        userInfoDataIntent.putExtra("UserInfoBean", VisitorVisual);
                        IntentManager.otherUserInfoDataActivity(context, userInfoDataIntent);
                    }
                });

                tv_tishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requests an online reminder for the visited user's id; the dialog closes
                        // only if the server accepts it.
                        onlinePulish(context, VisitorVisual.id);
                    }
                });
            }

        }
    }

    /**
     * 根据logbean
     *
     * @param context
     * @param VisitorVisual 访问个人信息
     */
    public EditUserInfoDialog(final Context context, final LoginBean.DataBean VisitorVisual) {
        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_user_info, null);
        tv_continuous_login = (TextView) view.findViewById(R.id.tv_continuous_login);
        tv_edit_user_info = (TextView) view.findViewById(R.id.tv_edit_user_info);
        tv_edit_user_info.setText("个人资料");
        ll_tishi = (LinearLayout) view.findViewById(R.id.ll_tishi);
        tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
        ll_tishi.setVisibility(View.VISIBLE);
        tv_copy_info = (TextView) view.findViewById(R.id.tv_copy_info);

        dialog = new Dialog(context, R.style.dialogNoBg);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //获取屏幕的宽高
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        //获取对话框当前的参值
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setAttributes(params);
        if (VisitorVisual != null) {
            tv_copy_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", VisitorVisual.userNumber);
                    clipboard.setPrimaryClip(mClipData);
                    ToastUtil.longShow(context, "已复制完成");
                }
            });
            tv_copy_info.setText("复制遇梦号：" + VisitorVisual.userNumber);
            if (VisitorVisual.userInfoEx != null) {
                // The day counts are computed the same way as in the own-profile constructor.
                tv_continuous_login.setText("加入遇梦" + CalendarUtil.differentDaysByMillisecond(VisitorVisual.registerTime) + "天，连续听歌" + VisitorVisual.userInfoEx.continuityLoginDay + "天");
                tv_edit_user_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the data screen reads a UserInfoBean: hand it the user's record as one
                        HomeNearbyBean.DataBean.UserInfoBean info = new HomeNearbyBean.DataBean.UserInfoBean();
                        // Only these nine values are copied across into the record handed to the
                        // data screen.
                        info.id = VisitorVisual.id;
                        info.userNumber = VisitorVisual.userNumber;
                        info.userName = VisitorVisual.userName;
                        info.userAge = VisitorVisual.userAge;
                        info.userSex = VisitorVisual.userSex;
                        info.userImageHead = VisitorVisual.userImageHead;
                        info.userIntroduction = VisitorVisual.userIntroduction;
                        info.userAddress = VisitorVisual.userAddress;
                        info.userInfoEx = VisitorVisual.userInfoEx;
                        Intent userInfoDataIntent = new Intent();
                        userInfoDataIntent.putExtra("UserInfoBean", info);
                        IntentManager.otherUserInfoDataActivity(context, userInfoDataIntent);
                    }
                });

                tv_tishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onlinePulish(context, VisitorVisual.id);
                    }
                });
            }

        }
    }

    /**
     * 在线提示
     */
    private void onlinePulish(final Context mContext, int UserId) {
        LoginBean.DataBean loginBean = SpUtils.getLogin(mContext, "user");
        if (loginBean != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("UserNumber", loginBean.userNumber);
            params.put("UserPass", loginBean.userPass);
            params.put("UserId", UserId);
            HttpUtil.post(mContext, UrlConstants.addRemindUserOnlineUrl, params, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String body) {
                    // The body is already a String, so toString returns the same text; it is then
                    // parsed as a CommonBean.
                    CommonBean commonBean = JsonUtil.getEntry(body.toString(), CommonBean.class);
                    if (commonBean.code == 200) {
                        ToastUtil.shortShow(mContext, "提示成功");
                        // The dialog is closed only on code 200; on any other code it stays open,
                        // so the user can tap again after reading the message.
                        if (dialog != null)
                            dialog.dismiss();
                    } else {
                        // Shows the server's msg using the ToastUtil from the com.rendara.keji
                        // package, not the util one imported above.
                        com.rendara.keji.ToastUtil.shortShow(mContext, "" + commonBean.msg);
                    }
                    System.out.println("提示数据" + body.toString());
                }

                @Override
                public void onError(Exception ex, String error) {
                    // A network failure is only printed: there is no toast, and the dialog stays
                    // open.
                    System.out.println("提示失败" + ex.getMessage());
                }
            });

        }
    }
}
