/*
 * Shows the signed-in user's invitation screen. It colours parts of an intro text, shows the
 * user's name and a QR code, fetches the invited and succeeded counts from the server, and wires
 * buttons that save the QR image, copy the invitation link, open the two counter lists and open
 * info web pages. onCreate runs init_View before initTitle. init_View reads the stored login
 * several times, so each user-dependent step sits behind a null check on it. The QR bitmap built
 * in init_View is the one the save button later writes out, so with no stored login it stays null.
 */
package com.rendara.keji.moneyPlan.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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

/**
 * 邀请赏金
 */
public class InviteBountyActivity extends TitleBarActivity implements View.OnClickListener{



    /**
     * Both storage permissions are requested together, with request code 0, when write access is
     * missing; the array is static and shared by all instances.
     */
    private static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    private LinearLayout layoutIng;
    private LinearLayout layoutSuccess;
    private TextView tv_success;
    private TextView tv_ing;
    private TextView tv_user;
    private TextView tvSaveErcode;
    private TextView tvCopyLink;
    private ImageView img_code;
    private TextView tv_carve_up;

    private PromptCancelOkDialog dialog;
    /**
     * Built once from the stored user's id; the save button passes this same bitmap to the gallery
     * helper.
     */
    private Bitmap QRCodeBitmap;
    /**
     * Shared by the save and copy actions, which each set their own text before showing it.
     */
    private InviteBountyDialog bountyDialog;

    private String newContent;
    TextView tv_content;
    private SpannableString spannableString;

    @Override
    protected int setContentView()
    {
        return R.layout.activity_invite_bounty;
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


        // The string resource is wrapped so two fixed character ranges, 23 to 39 and 91 to 108,
        // can be coloured; these offsets must follow the resource text, and a text shorter than
        // 108 characters makes setSpan throw IndexOutOfBoundsException.
        spannableString = new SpannableString(newContent);

        // Two separate span objects are needed because one span instance is attached to a
        // Spannable at only one range; setting the same object again would move it rather than add
        // a second range.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#007BDD"));
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#007BDD"));


        // INCLUSIVE_EXCLUSIVE means text inserted at the start of a range takes the colour but
        // text inserted at its end does not; the text is not edited afterward, so only the ranges
        // matter here.
        spannableString.setSpan(colorSpan,23,39, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan1,91,108, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tv_content.setText(spannableString);

        tvSaveErcode = (TextView) findViewById(R.id.tv_save_ercode);
        tvCopyLink = (TextView) findViewById(R.id.tv_copy_link);
        tv_ing = (TextView) findViewById(R.id.tv_ing);
        tv_success = (TextView) findViewById(R.id.tv_success);
        tv_user = (TextView) findViewById(R.id.tv_user);
        img_code = (ImageView) findViewById(R.id.img_code);
        tv_carve_up = (TextView) findViewById(R.id.tv_carve_up);

        layoutIng = (LinearLayout) findViewById(R.id.layout_ing);
        layoutSuccess = (LinearLayout) findViewById(R.id.layout_success);
        tvSaveErcode.setOnClickListener(this);
        tvCopyLink.setOnClickListener(this);
        layoutIng.setOnClickListener(this);
        layoutSuccess.setOnClickListener(this);
        tv_carve_up.setOnClickListener(this);
        // A single-button prompt: the cancel button is hidden and OK only dismisses it.
        dialog = new PromptCancelOkDialog(this, "大佬！遇梦的更多超能力正在渡劫中");
        dialog.setVisibilityCancal(View.GONE);
        dialog.setContentColor(getResources().getColor(R.color.color_E12244));
        dialog.setOk("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        // Starts with the first button text; onClick replaces it with setContent for each action
        // before showing.
        bountyDialog = new InviteBountyDialog(this,
                getResources().getString(R.string.invite_bounty_btn_1));
        bountyDialog.setOk("朕已阅");
        bountyDialog.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                bountyDialog.dismiss();
            }
        });

        //获取当前用户邀请数据
        getInvitationUserInfo();

        // Name, QR code and permission request all depend on a stored login; without one the name
        // and image keep their layout defaults.
        if (SpUtils.getLogin(this,"user") != null  )
        {
            tv_user.setText(SpUtils.getLogin(this,"user").userName);
            // The QR content is the invitation page address with the user's id appended as
            // InvitationUserId, so id 42 gives an address ending in InvitationUserId=42; the image
            // is 600 by 600 pixels. The copy action builds the same string, so both must change
            // together.
            QRCodeBitmap = QRCodeUtil.createQRcodeImage(String.format("http://invite.example/invite/InvitationUser.html?InvitationUserId=%s",""+SpUtils.getLogin(this,"user").id), 600, 600);
            img_code.setImageBitmap(QRCodeBitmap);


            // The runtime request is made only above API 21, and only when write access is not yet
            // granted.
            if (Build.VERSION.SDK_INT > 21) {

                int permission1 = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if(permission1 != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE , 0 );
                }
            }
        }
    }

    /**
     * Runs after init_View; the right title button opens the bounty rules page through the shared
     * web view launcher, passing title and web_url extras.
     */
    private void initTitle(){
        setTitle("邀请赏金");
        showLeft(true);addLeftTitleBack();
        showTitleRight(false);
        showRight(true);
        mRightButton.setText("赏金公约");
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent();
                intent.putExtra("title","赏金公约");
                intent.putExtra("web_url", "http://pages.example/bounty/shangjin.html");
                IntentManager.commonWebViewActivity(InviteBountyActivity.this,intent);


            }
        });
    }

    /**
     * 获取当前用户邀请数据
     **/
    private void getInvitationUserInfo() {
        // With no stored login the request is skipped entirely, so the two counters keep their
        // layout text.
        if (SpUtils.getLogin(InviteBountyActivity.this,"user") != null )
        {
            // Credentials are sent as the form fields UserNumber and UserPass, taken from the
            // stored login.
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(InviteBountyActivity.this,"user").userNumber);
            map.put("UserPass", SpUtils.getLogin(InviteBountyActivity.this,"user").userPass);
            HttpUtil.post(InviteBountyActivity.this, UrlConstants.getInvitationUserUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {


                    InviteBountyBean myFansBean = JsonUtil.getEntry(result.toString(), InviteBountyBean.class);
                    // A code of 200 means success, and the invitation and invitationSucceed values
                    // are turned into text by string concatenation; any other code shows the
                    // server message as a toast.
                    if (myFansBean.code == 200){
                        tv_ing.setText(""+myFansBean.data.invitation);
                        tv_success.setText(""+myFansBean.data.invitationSucceed);

                    } else {
                        ToastUtil.shortShow(InviteBountyActivity.this, "" + myFansBean.msg);
                    }

                }

                @Override
                public void onError(Exception e, String msg) {
                    // Network or parse errors reported by HttpUtil end here with a generic toast
                    // plus a console line.
                    ToastUtil.shortShow(InviteBountyActivity.this, "获取数据失败");
                    System.out.println("获取会员数据失败" + e.getMessage() + "----" + msg);
                }
            });
        }

    }



    @Override
    public void onClick(View view)
    {
        // A new empty intent is made for each click; only the carve-up branch adds extras to it.
        Intent intent = new Intent();

        switch (view.getId())
        {
            // Both counter blocks open the same list screen with an empty intent, so that screen
            // is not told which counter was tapped.
            case R.id.layout_ing:

                IntentManager.inviteFragementActivity(this,intent);
                break;
            case R.id.layout_success:

                IntentManager.inviteFragementActivity(this,intent);
                break;
            case R.id.tv_save_ercode:
                // Saves the QR bitmap under a name built from the displayed user name, then shows
                // the bounty dialog with the first message.
                SaveImageUtil.saveBmp2Gallery(InviteBountyActivity.this, QRCodeBitmap,tv_user.getText().toString()+"_遇梦专属邀请码");
                if (bountyDialog != null){

                    bountyDialog.setContent(getResources().getString(R.string.invite_bounty_btn_1));
                    bountyDialog.show();
                }

                break;
            case R.id.tv_copy_link:
                // Without a stored login the copy is skipped and no dialog shows.
                if (SpUtils.getLogin(InviteBountyActivity.this,"user") == null) {
                    break;
                }
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", String.format("http://invite.example/invite/InvitationUser.html?InvitationUserId=%s",""+SpUtils.getLogin(InviteBountyActivity.this,"user").id));
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);


                // Same dialog as the save action, now carrying the second message.
                if (bountyDialog != null){

                    bountyDialog.setContent(getResources().getString(R.string.invite_bounty_btn_2));
                    bountyDialog.show();
                }
                break;
            // Opens the partner info page through the shared web view launcher.
            case R.id.tv_carve_up:
                intent.putExtra("title","遇梦合伙人");
                intent.putExtra("web_url", "http://pages.example/bounty/hehuoren.html");
                IntentManager.commonWebViewActivity(InviteBountyActivity.this,intent);
                break;
        }
    }


    /**
     * Writes the bitmap as a JPEG at quality 90 to a fixed file name in the camera folder of
     * external storage, deleting any earlier file first so each save replaces the last. Both
     * failure paths only log, so no toast is shown then.
     */
    public void saveBitmap(Bitmap bitmap) {

        // The folder must exist before the stream opens, otherwise FileOutputStream throws
        // FileNotFoundException.
        FileUtil.makeRootDirectory(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/DCIM/Camera/");
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/DCIM/Camera/", "遇梦专属邀请码" + ".jpg");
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
