/*
 * Edits a music team's name, introduction, secret signal and avatar, then posts the changes. The
 * team arrives as a serialized MusicCommonBean under "teamInfo" and fills the fields. Tapping the
 * avatar opens PhotoPopupWindows, and its camera and album buttons come back through onClick. Both
 * picture sources go to the system crop activity. onActivityResult chains the request codes in
 * order: album or camera, then crop, then showing the bitmap. imageFile is the file sent with the
 * update, and on success the trimmed secret signal is returned to the caller before the screen
 * closes.
 */
package com.rendara.keji.musicTeam.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.customView.CircleImageView;
import com.rendara.keji.dialog.LoadingDialog;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.musicTeam.bean.MusicCommonBean;
import com.rendara.keji.setting.popwinow.PhotoPopupWindows;
import com.rendara.keji.setting.util.FilePhotoUtils;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;
import com.rendara.keji.utilHttp.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TeamEditActivity extends TitleBarActivity implements View.OnClickListener {
    CircleImageView imgHead;
    EditText edtTeamName;
    EditText edtTeamIntroduction;
    EditText tvTeamSign;
    TextView tvSave;

    private MusicCommonBean dataBean;
    private LoadingDialog loadingDialog;
    /**
     * File sent with the update. It is set from the album copy in readInputStream or to mTmpFile
     * after a camera shot, and stays null if no picture was chosen.
     */
    private File imageFile;
    //从相册获取
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    /**
     * Request codes for the album pick, the camera shot and the crop result. onActivityResult
     * tells them apart, so each must stay distinct.
     */
    private static final int CODE_RESULT_REQUEST = 0xa2;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    /**
     * Request code passed with the camera permission request.
     */
    private static final int RESULT_CODE_STARTCAMERA = 100;
    /**
     * File the camera writes into; a new one is created on each camera tap.
     */
    File mTmpFile;
    /**
     * Content URI for mTmpFile on API 24 and up, kept so the crop step can reopen the same image.
     */
    private Uri mCameraUri;
    // 裁剪后的图片像素// 裁剪大小可随意调整
    private static int output_X = 100;
    /**
     * Together with output_X, this is the crop output size in pixels, 100 × 100, sent as
     * outputX/outputY; with the 1:1 aspect the avatar comes out square.
     */
    private static int output_Y = 100;
    /**
     * Rebuilt on every avatar tap. The camera and album cases call isShowing on it, so they rely
     * on showPopMenu having run first.
     */
    private PhotoPopupWindows popMenus;

    @Override
    protected int setContentView() {
        return R.layout.activity_music_team_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();
    }

    private void init_View() {
        // Null if the caller sent no team; the fields then stay empty.
        dataBean = (MusicCommonBean) getIntent().getSerializableExtra("teamInfo");
        imgHead = (CircleImageView) findViewById(R.id.img_head);
        edtTeamName = (EditText) findViewById(R.id.edt_team_name);
        edtTeamIntroduction = (EditText) findViewById(R.id.edt_team_introduction);
        tvTeamSign = (EditText) findViewById(R.id.tv_team_sign);
        tvSave = (TextView) findViewById(R.id.tv_save);
        imgHead.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        if (dataBean!=null){
            GlideHelper.setImageViewCircle(this, dataBean.image, imgHead);
            edtTeamName.setText(dataBean.name);
            edtTeamIntroduction.setText(dataBean.introduce);
            tvTeamSign.setText(dataBean.secretSignal);
        }
    }

    private void initTitle() {
        setTitle("修改团队资料");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(true);
        mLeftButton.setText("返回");
        mLeftButton.setBackgroundResource(0);
        // The right button opens a help page in the shared web view activity.
        mRightButton.setText("说明");
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("title", "音乐团队说明");
                intent.putExtra("web_url", "http://www.teamapp.example/help/td.html");
                IntentManager.commonWebViewActivity(TeamEditActivity.this, intent);
            }
        });
    }

    /**
     * 设置团队团队信息
     */
    private void setUpdateTeam() throws Exception {
        // Each of the three text fields must be non-blank after trimming. The first empty one
        // shows a toast and nothing is sent.
        if ("".equals(edtTeamName.getText().toString().trim())) {
            ToastUtil.shortShow(TeamEditActivity.this, "请输入团队名称");
        } else if ("".equals(edtTeamIntroduction.getText().toString().trim())) {
            ToastUtil.shortShow(TeamEditActivity.this, "请输入团队介绍");
        } else if ("".equals(tvTeamSign.getText().toString().trim())) {
            ToastUtil.shortShow(TeamEditActivity.this, "请输入团队暗号");
        } else {
            Map<String, Object> map = new HashMap<>();
            // Credentials are read from the stored login each time, so a logged-in user must be
            // stored.
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
            // Only fields that differ from the loaded team are sent. For example, a name left as
            // "Band" is omitted, while "Band" changed to "Band2" adds Name. A field whose original
            // value is null is never sent.
            if (dataBean.name!=null&&!dataBean.name.equals(edtTeamName.getText().toString().trim())) {
                map.put("Name", edtTeamName.getText().toString().trim());
            }
            if (dataBean.introduce!=null&&!dataBean.introduce.equals(edtTeamIntroduction.getText().toString().trim())){
                map.put("Introduce", edtTeamIntroduction.getText().toString().trim());
            }
            if (dataBean.secretSignal!=null&&!dataBean.secretSignal.equals(tvTeamSign.getText().toString().trim())){
                map.put("SecretSignal", tvTeamSign.getText().toString().trim());
            }
            // MusicTeamId is always sent, so the request names the team even when no text field
            // changed.
            map.put("MusicTeamId", dataBean.id);
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setTvLoadDialog("更新资料中...");
            loadingDialog.showDialog();
            // imageFile goes with the form as whatever the last album copy or camera shot left,
            // and it may be null.
            HttpUtil.postSetUpTeamHeadFile(this, UrlConstants.setMusicTeamUrl, map, imageFile, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    if (loadingDialog!=null){
                        loadingDialog.dismissDialog();
                    }
                    // Code 200 means success; any other code shows the server's msg.
                    CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    if (bean.code == 200) {
                        ToastUtil.shortShow(TeamEditActivity.this, "更新资料成功");
                        Intent intent = new Intent();
                        intent.putExtra("SecretSignal", tvTeamSign.getText().toString().trim());
                        // Result code 0 equals RESULT_CANCELED. The caller checks for 0 and a
                        // non-null intent, and a plain back press returns null data.
                        setResult(0, intent);
                        finish();
                    } else {
                        ToastUtil.shortShow(TeamEditActivity.this, "" + bean.msg);
                    }
                    System.out.println("更新团队数据" + result.toString());
                }

                @Override
                public void onError(Exception error, String msg) {
                    if (loadingDialog!=null){
                        loadingDialog.dismissDialog();
                    }
                    ToastUtil.shortShow(TeamEditActivity.this, "更新团队资料失败");
                    System.out.println("更新团队数据失败" + error.getMessage() + "----" + msg);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_head:
                showPopMenu();
                break;
            case R.id.tv_save:
                try {
                    setUpdateTeam();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_alter_pic_camera:
                // Without camera permission, only the request is made and the case breaks early,
                // before the popup dismissal below.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    //判断否已获得权限
                    String[] perms = {Manifest.permission.CAMERA};
                    //没有则申请获得权限
                    ActivityCompat.requestPermissions(this, perms
                            , RESULT_CODE_STARTCAMERA);
                    break;
                } else {
                   /*
                    * 未设置uri，onActivityResult时data！=null,且data中有数据
                    * 使用uri时，data=null
                    */
                    Intent  takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Nothing is launched if no app can handle the capture intent.
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        try {
                            // On IOException mTmpFile keeps its previous value, so the exists
                            // check below guards the launch.
                            mTmpFile = FilePhotoUtils.createTmpFile(this);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (mTmpFile != null && mTmpFile.exists()) {
                            if (Build.VERSION.SDK_INT>=24){
                                ContentValues contentValues = new ContentValues(1);
                                contentValues.put(MediaStore.Images.Media.DATA, mTmpFile.getAbsolutePath());
                                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);
                                mCameraUri = uri;
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                startActivityForResult(takePictureIntent, CODE_CAMERA_REQUEST);
                            }else {
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                                startActivityForResult(takePictureIntent, CODE_CAMERA_REQUEST);
                            }
                        }
                    }
                }

                if (popMenus.isShowing()) {
                    popMenus.dismiss();
                }
                break;
            case R.id.btn_alter_pic_photo:

                // 从相册中选取
                Intent openAlbumIntent = new Intent(
                        Intent.ACTION_GET_CONTENT);
                openAlbumIntent.setType("image/*");
                openAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(openAlbumIntent, CODE_GALLERY_REQUEST);

                if (popMenus.isShowing()) {
                    popMenus.dismiss();
                }
                break;

            default:
                break;
        }

    }

    /**
     * 底部弹窗
     */
    private void showPopMenu() {
        // Passing this activity as the listener routes the popup's camera and album buttons to
        // onClick.
        popMenus = new PhotoPopupWindows(this, this);
        popMenus.showAtLocation(findViewById(R.id.ll_person_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, shots and crops are ignored; super is called only for other result
        // codes.
        if (resultCode != RESULT_CANCELED) { //resultcode !=0
            switch (requestCode) {
                // 如果是直接从相册获取
                case CODE_GALLERY_REQUEST:
                    // The album image is sent to crop for display and also copied to a file for
                    // upload. The copy is of the picked image, not the cropped one.
                    cropRawPhoto(data.getData());
                    readInputStream(data.getData());
                    break;
                // 调用相机拍照
                case CODE_CAMERA_REQUEST:
                    // The camera file is sent as taken. Crop gets a file URI below API 24 and the
                    // stored content URI from 24 on, matching how the shot was written.
                    imageFile = mTmpFile;
                    if (Build.VERSION.SDK_INT < 24) {
                        cropRawPhoto(Uri.fromFile(mTmpFile));
                    } else if (mCameraUri != null) {
                        cropRawPhoto(mCameraUri);
                    }
                    break;
                // 取得裁剪后的图片
                case CODE_RESULT_REQUEST:
                    // The crop returns its bitmap inside the extras because return-data is true.
                    if (data != null) {
                        setImageToHeadView(data);
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 裁剪原始的图片
     */
    public void cropRawPhoto(Uri uri) {
        // Uses the implicit crop action with a 1:1 aspect and the 100 × 100 output, and asks for
        // the result inline.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // 下面这个crop = true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是裁剪图片宽高
        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_Y);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    /**
     * 提取保存裁剪之后的图片数据，并设置头像部分的View
     */
    private void setImageToHeadView(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The inline bitmap from the crop only updates the view; imageFile is not changed
            // here.
            Bitmap photo =  extras.getParcelable("data");

            GlideHelper.setImageViewBitmap(this, photo, imgHead);
        }
    }

    private void readInputStream(Uri uri) {
        {
            // Copy target in the external cache. The same path is overwritten on every album pick.
            String fileName = getExternalCacheDir().toString() + File.separator + ".jpg";
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = getContentResolver().openInputStream(uri);
                fos = new FileOutputStream(fileName);
                byte[] buffer = new byte[1024];

                int len;
                // read returns -1 at end of stream, and each chunk of up to 1024 bytes is written
                // as read.
                while ((len = is.read(buffer)) != -1) {

                    fos.write(buffer, 0, len);

                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this,"异常",Toast.LENGTH_SHORT).show();

            } finally {
                // Set in finally, so imageFile is assigned whether or not the copy succeeded.
                imageFile = new File(fileName);

            }
        }
    }
}
