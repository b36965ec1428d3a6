/*
 * Invitation screen for the logged-in user. It draws a QR code of an invitation link that carries
 * the user's id, lets the user save that code to the gallery or copy the same link, and shows how
 * many invitations have succeeded. init_View binds the views and routes their clicks to onClick.
 * It also prepares the dialogs and, when a login is stored, builds the QR bitmap, asks for storage
 * permission and calls getInvitationUserInfo. onClick either opens other screens through
 * IntentManager or acts on QRCodeBitmap and then shows bountyDialog with text matching the action.
 */
package com.rendara.keji.powerlove.view;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.dialog.InviteBountyDialog;
import com.rendara.keji.dialog.PromptCancelOkDialog;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.moneyPlan.bean.InviteBountyBean;
import com.rendara.keji.util.FileUtil;
import com.rendara.keji.util.QRCodeUtil;
import com.rendara.keji.util.SaveImageUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class InviteFansActivity extends TitleBarActivity implements View.OnClickListener {


    TextView tv_content;
    private TextView tvLimitInvitationCode;
    private TextView tvSaveErcode;
    private TextView tvCopyLink;
    private TextView tv_user;
    private ImageView img_code;
    private TextView tv_invite;
    private TextView tv_carve_up;
    private LinearLayout layoutIng;
    private LinearLayout layoutSuccess;
    private PromptCancelOkDialog dialog;
    private String newContent;
    private SpannableString spannableString;
    /**
     * Built once in init_View from the stored user's id; the save action writes this same bitmap,
     * and it stays null when no login was stored.
     */
    private Bitmap QRCodeBitmap;
    TextView tv_receive_member;
    TextView tv_open_member;
    /**
     * One dialog shared by the save and copy actions; each sets its own text before showing it.
     */
    private InviteBountyDialog bountyDialog;

    @Override
    protected int setContentView() {
        return R.layout.activity_invite_fans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();
    }

    private void init_View() {
        newContent = getResources().getString(R.string.invite_bounty_new_content);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tvLimitInvitationCode = (TextView) findViewById(R.id.tv_limit_invitation_code);
        tvSaveErcode = (TextView) findViewById(R.id.tv_save_ercode);
        tvCopyLink = (TextView) findViewById(R.id.tv_copy_link);
        tv_user = (TextView) findViewById(R.id.tv_user);
        img_code = (ImageView) findViewById(R.id.img_code);
        tv_carve_up = (TextView) findViewById(R.id.tv_carve_up);
        layoutIng = (LinearLayout) findViewById(R.id.layout_ing);
        layoutSuccess = (LinearLayout) findViewById(R.id.layout_success);
        tv_invite = (TextView) findViewById(R.id.tv_invite);
        // All clickable views share this activity as their listener, and onClick tells them apart
        // by id.
        tv_invite.setOnClickListener(this);
        tvLimitInvitationCode.setOnClickListener(this);
        tvSaveErcode.setOnClickListener(this);
        tvCopyLink.setOnClickListener(this);
        layoutIng.setOnClickListener(this);
        layoutSuccess.setOnClickListener(this);
        tv_carve_up.setOnClickListener(this);

        // Set up with only the OK button visible, and OK just dismisses it.
        dialog = new PromptCancelOkDialog(this, "大佬！遇梦的更多超能力正在渡劫中");
        dialog.setVisibilityCancal(View.GONE);
        dialog.setContentColor(getResources().getColor(R.color.color_E12244));
        dialog.setOk("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bountyDialog = new InviteBountyDialog(this, getResources().getString(R.string.invite_bounty_btn_1));
        // setOk is used twice: first for the button text, then for the handler that dismisses the
        // dialog.
        bountyDialog.setOk("朕已阅");
        bountyDialog.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bountyDialog.dismiss();
            }
        });
        // The user's name, the QR code, the permission request and the invitation count are set up
        // only when a login is stored.
        if (SpUtils.getLogin(this, "user") != null) {
            tv_user.setText(SpUtils.getLogin(this, "user").userName);
            // The QR code encodes the invitation link with the user's id appended as the query
            // value, drawn at 600 by 600 pixels; the copy action in onClick builds the same
            // string.
            QRCodeBitmap = QRCodeUtil.createQRcodeImage(String.format("http://app.example/InvitationUser.html?InvitationUserId=%s", "" + SpUtils.getLogin(this, "user").id), 600, 600);
            img_code.setImageBitmap(QRCodeBitmap);
            // Storage permission is checked only on API levels above 21; if write access is
            // missing, both read and write are requested with request code 0.
            if (Build.VERSION.SDK_INT > 21) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 0);
                }
            }
            getInvitationUserInfo();
        }
    }

    private void initTitle() {
        setTitle("邀请粉丝发电");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }

    /**
     * Static, so it is initialized when the class loads, before init_View uses it, even though it
     * is declared further down.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Posts the stored credentials. Only code 200 updates the label, other codes leave it
     * unchanged, and a network failure shows a toast.
     */
    private void getInvitationUserInfo() {
        if (SpUtils.getLogin(this, "user") != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
            HttpUtil.post(this, UrlConstants.getInvitationUserUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    InviteBountyBean bean = JsonUtil.getEntry(result.toString(), InviteBountyBean.class);
                    if (bean.code == 200) {
                        // Shows the number of successful invitations that the server reports in
                        // data.invitation.
                        tv_invite.setText("成功分享：" + bean.data.invitation);
                    }
                }

                @Override
                public void onError(Exception error, String msg) {
                    ToastUtil.shortShow(InviteFansActivity.this, "获取数据失败");
                    System.out.println("获取会员数据失败" + error.getMessage() + "----" + msg);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // The two progress layouts and tv_invite all open the same invite screen with an empty
            // intent.
            case R.id.layout_ing:
                IntentManager.inviteFragementActivity(this, intent);
                break;
            case R.id.layout_success:
                IntentManager.inviteFragementActivity(this, intent);
                break;
            case R.id.tv_carve_up:
                // Passes the page title and address as extras to the shared web view screen.
                intent.putExtra("title", "遇梦合伙人");
                intent.putExtra("web_url", "http://partner.example/hehuoren.html");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.tv_save_ercode:
                // Saves the current QR bitmap to the gallery under a name built from the displayed
                // user name, then confirms with the first bounty message.
                SaveImageUtil.saveBmp2Gallery(this, QRCodeBitmap, tv_user.getText().toString() + "_遇梦专属邀请码");
                if (bountyDialog != null) {
                    bountyDialog.setContent(getResources().getString(R.string.invite_bounty_btn_1));
                    bountyDialog.show();
                }
                break;
            case R.id.tv_copy_link:
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", String.format("http://app.example/InvitationUser.html?InvitationUserId=%s", "" + SpUtils.getLogin(this, "user").id));
// 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                // The copied text matches the QR code's link; the dialog then shows the second
                // bounty message.
                if (bountyDialog != null) {
                    bountyDialog.setContent(getResources().getString(R.string.invite_bounty_btn_2));
                    bountyDialog.show();
                }
                break;
            case R.id.tv_limit_invitation_code:
                IntentManager.limitInvitationCodeActivity(this, intent);
                break;
            case R.id.tv_invite:
                IntentManager.inviteFragementActivity(this, intent);
                break;
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 to a fixed file name in the camera folder of
     * external storage, after making sure the folder exists.
     */
    public void saveBitmap(Bitmap bitmap) {
//        创建文件夹
        FileUtil.makeRootDirectory(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/DCIM/Camera/");
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/DCIM/Camera/", "遇梦专属邀请码.jpg");
//        判断文件是否已存在
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            ToastUtil.shortShow(this, "已经保存到/DCIM/Camera/文件夹下");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            System.out.println("保存图片失败---" + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("保存图片失败11---" + e.getMessage());
        }
    }

}
