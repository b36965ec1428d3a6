/*
 * Creates a new music team from a name, introduction, secret signal and avatar image, and uploads
 * them together. The avatar comes from a bottom popup offering camera or gallery. Either path
 * returns through onActivityResult, which sets imageFile to the file that will be uploaded and
 * starts a 1:1 crop whose returned bitmap is only shown in the head view. Tapping create checks
 * the agreement box and each text field in order, then setUpTeam requires imageFile before posting
 * with a loading dialog. On a 200 reply it finishes the live team list screen and this one, then
 * reopens the team list.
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
import android.widget.CheckBox;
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
import com.rendara.keji.musicTeam.MusicTeamActivity;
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

/**
 * 创建新的音乐团队
 */
public class SetUpTeamActivity extends TitleBarActivity implements View.OnClickListener {


    CircleImageView imgHead;
    EditText edtTeamName;
    EditText edtTeamIntroduction;
    EditText tvTeamSign;
    TextView tvSetUp;
    CheckBox cbArgement;
    TextView tvMusicArgment;
    /**
     * File sent as the avatar, taken from the camera temp file or the gallery copy; it stays null
     * until one of those paths runs, which blocks creation.
     */
    private File imageFile;
    /**
     * Created anew on each avatar tap; the camera and gallery cases dismiss it, so they rely on it
     * having been shown.
     */
    private PhotoPopupWindows popMenus;
    public static SetUpTeamActivity instance=null;

    /**
     * Camera output file, created before the camera is launched and read back when the camera
     * returns.
     */
    File mTmpFile;
    /**
     * MediaStore entry for mTmpFile, used only on Android N and later, where the camera is given a
     * content URI instead of a file URI.
     */
    private Uri mCameraUri;
    private LoadingDialog loadingDialog;
    /**
     * Request code passed with the runtime camera permission request.
     */
    private  static final int RESULT_CODE_STARTCAMERA = 100;
    /**
     * onActivityResult dispatches on these three request codes, so they must stay distinct from
     * each other.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * Size requested from the crop activity, giving a 100 by 100 pixel preview bitmap.
     */
    private static int outputX = 100;
    private static int outputY = 100;

    @Override
    protected int setContentView() {
        return R.layout.activity_setup_team;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();
        instance=this;
    }
    private void init_View() {
        imgHead= (CircleImageView) findViewById(R.id.img_head);
        edtTeamName= (EditText) findViewById(R.id.edt_team_name);
        edtTeamIntroduction= (EditText) findViewById(R.id.edt_team_introduction);
        tvTeamSign= (EditText) findViewById(R.id.tv_team_sign);
        tvSetUp= (TextView) findViewById(R.id.tv_set_up);
        cbArgement= (CheckBox) findViewById(R.id.cb_argement);
        tvMusicArgment= (TextView) findViewById(R.id.tv_music_argment);

        imgHead.setOnClickListener(this);
        tvSetUp.setOnClickListener(this);
        tvMusicArgment.setOnClickListener(this);
    }

    private void initTitle() {
        setTitle("创建音乐团队");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(true);
        mLeftButton.setText("返回");
        mLeftButton.setBackgroundResource(0);
        mRightButton.setText("说明");
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("title","音乐团队说明");
                intent.putExtra("web_url","http://www.music-team.example/pages/td.html");
                IntentManager.commonWebViewActivity(SetUpTeamActivity.this,intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // One intent shared by all cases; only the agreement-page and gallery cases fill it and
        // launch it.
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.img_head:
                showPopMenu();

                break;
            case R.id.tv_set_up:
                // Checks run in order and stop at the first failure, e.g. an unchecked agreement
                // box is reported even when every field is blank.
                if(!cbArgement.isChecked()){
                    ToastUtil.shortShow(this,"请确认是否同意《音乐团队条款》");
                }else if("".equals(edtTeamName.getText().toString().trim())){
                    ToastUtil.shortShow(this,"请输入团队名称");
                }else if("".equals(edtTeamIntroduction.getText().toString().trim())){
                    ToastUtil.shortShow(this,"请输入团队介绍");
                }else if("".equals(tvTeamSign.getText().toString().trim())){
                    ToastUtil.shortShow(this,"请输入团队暗号");
                }else {
                    // Any exception thrown while building or sending the request is only printed,
                    // so the user sees no toast for it.
                    try {
                        setUpTeam();
                    }catch (Exception e){
                        e.printStackTrace();
                        System.out.println("创建团队数据异常"+e.getMessage());
                    }
                }
                break;
            case R.id.tv_music_argment:
                   intent.putExtra("title","音乐团队条款");
                   intent.putExtra("web_url","http://www.music-team.example/pages/tk6.html");
                   IntentManager.commonWebViewActivity(SetUpTeamActivity.this,intent);
                break;

            case R.id.btn_alter_pic_camera:
                // Without camera permission this tap only requests it; the camera opens on a later
                // tap once permission is granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    String[] perms = {"android.permission.CAMERA"};
                    ActivityCompat.requestPermissions(this, perms, RESULT_CODE_STARTCAMERA);
                } else {

                    Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // resolveActivity returns null when no app handles image capture; then nothing
                    // is launched, but the popup is still dismissed.
                    if (imageCaptureIntent.resolveActivity(getPackageManager()) != null) {// 使用intent调用系统提供的相机
                        try {
                            mTmpFile = FilePhotoUtils.createTmpFile(this);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // If creating the temp file threw, the exception was printed and the
                        // camera launch is skipped.
                        if (mTmpFile != null && mTmpFile.exists()) {
                            // Before N a file URI can be handed to the camera app; from N on,
                            // exposing file URIs to other apps throws, so a MediaStore content URI
                            // for the same path is inserted and passed instead.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imageCaptureIntent.putExtra(
                                        MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(mTmpFile));
                                startActivityForResult(imageCaptureIntent,
                                        CODE_CAMERA_REQUEST);

                            } else {
                                ContentValues contentValues = new ContentValues(1);
                                contentValues.put(MediaStore.Images.Media.DATA, mTmpFile.getAbsolutePath());
                                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                                // Kept so the crop step can read the captured image back through
                                // the same URI.
                                mCameraUri = uri;
                                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                startActivityForResult(imageCaptureIntent, CODE_CAMERA_REQUEST);
                            }
                        }
                    }
                    if (popMenus.isShowing()) {
                        popMenus.dismiss();
                    }
                }
                break;
            case R.id.btn_alter_pic_photo:
                // Lets any app that can supply an image answer; its result comes back under the
                // gallery request code.
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, CODE_GALLERY_REQUEST);
                if (popMenus.isShowing()) {
                    popMenus.dismiss();
                }
                break;
        }
    }
//    创建音乐团队
    private void setUpTeam() throws Exception{
        // The avatar is checked only here, after every field check in onClick has passed.
        if(imageFile==null){
            ToastUtil.shortShow(this,"请选择头像");
        }else{
            Map<String,Object> map=new HashMap<>();
            map.put("UserNumber",SpUtils.getLogin(this,"user").userNumber);
            map.put("UserPass",SpUtils.getLogin(this,"user").userPass);
            map.put("Name",edtTeamName.getText().toString().trim());
            map.put("Introduce",edtTeamIntroduction.getText().toString().trim());
            map.put("SecretSignal",tvTeamSign.getText().toString().trim());
            // A fresh dialog is made on each call, and both callbacks dismiss it before handling
            // the reply.
            loadingDialog=new LoadingDialog(this);
            loadingDialog.setTvLoadDialog("正在创建中...");
            loadingDialog.showDialog();
            HttpUtil.postSetUpTeamHeadFile(this, UrlConstants.addMusicTeamUrl, map,imageFile, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    if(loadingDialog!=null)
                        loadingDialog.dismissDialog();
                    CommonBean checkPermissionBean= JsonUtil.getEntry(result.toString(), CommonBean.class);
                    // 200 is the only success code; any other code shows the server's message.
                    if(checkPermissionBean.code==200) {
                        ToastUtil.shortShow(SetUpTeamActivity.this,"创建成功");
                        // Finishes the existing team list, if it is still alive, so reopening it
                        // below does not leave an old copy behind.
                        if(MusicTeamActivity.instance!=null){
                            MusicTeamActivity.instance.finish();
                        }
                        // finish only schedules this activity to close, so it can still start the
                        // next activity on the following line.
                        SetUpTeamActivity.this.finish();
                        IntentManager.musicTeamActivity(SetUpTeamActivity.this,new Intent());
                    }else {
                        ToastUtil.shortShow(SetUpTeamActivity.this,""+checkPermissionBean.msg);
                    }
                    System.out.println("创建团队数据"+result.toString());
                }

                @Override
                public void onError(Exception ex, String msg) {
                    if(loadingDialog!=null)
                        loadingDialog.dismissDialog();
                    ToastUtil.shortShow(SetUpTeamActivity.this, "创建团队失败");
                }
            });
        }

    }
    private void showPopMenu() {
        // Passing this activity as the popup's click listener is how the camera and gallery
        // buttons reach onClick.
        popMenus = new PhotoPopupWindows(this, this);
        popMenus.showAtLocation(findViewById(R.id.ll_person_info),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results are skipped entirely, so imageFile keeps its previous value.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // The gallery image goes to the crop screen for the preview, while
                    // readInputStream copies the uncropped original, which becomes the upload
                    // file.
                    cropRawPhoto(data.getData());
                    readInputStream(data.getData());

                    break;

                case CODE_CAMERA_REQUEST:
                    // The uncropped camera file becomes the upload file; the crop result only
                    // feeds the preview.
                    imageFile = mTmpFile;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        cropRawPhoto(Uri.fromFile(mTmpFile));
                    } else {
                        cropRawPhoto(mCameraUri);
                    }
                    break;

                case CODE_RESULT_REQUEST:
                    // The crop returns its bitmap inside the intent because return-data was set to
                    // true.
                    if (data != null) {
                        setImageToHeadView(data);
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }
    /**
     * Starts the platform crop action with a 1:1 frame; its result comes back under the crop
     * request code.
     */
    public void cropRawPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框宽高比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }
    private void setImageToHeadView(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The "data" extra holds the cropped bitmap returned inline.
            Bitmap photo = extras.getParcelable("data");
            GlideHelper.setImageViewBitmap(this, photo, imgHead);

        }
    }

    private void readInputStream(Uri uri) {
        InputStream is = null;
        FileOutputStream fileOutputStream = null;
        // Every gallery pick writes to the same fixed name in the external cache, so a later pick
        // overwrites the earlier copy.
        String str = this.getExternalCacheDir().toString() + File.separator + ".jpg";
        try {
            is = this.getContentResolver().openInputStream(uri);
            fileOutputStream = new FileOutputStream(str);
            // Copies in 1024-byte chunks until read returns -1 at end of stream; len limits each
            // write, so a short final chunk of, e.g., 300 bytes writes only those 300.
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "异常", Toast.LENGTH_SHORT).show();
        } finally {
            closeQuietly(is);
            closeQuietly(fileOutputStream);
            // This runs in finally, so imageFile points at the cache path even when the copy
            // threw.
            imageFile = new File(str);
        }
    }

    /**
     * Close failures are printed and swallowed, so a failed first close does not prevent the
     * second.
     */
    private void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
