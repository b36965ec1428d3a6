/*
 * Shows another user's profile as read-only text from the UserInfoBean passed in the launching
 * intent, then asks the server for that user's preference labels to fill the work-preferences
 * field. The screen also carries an avatar flow. A popup's camera or gallery button starts an
 * activity for result, and onActivityResult sends the image to a square crop. The cropped bitmap
 * is shown, a copied image file is uploaded with the user's number and password, and a fresh login
 * follows whose data is stored through SpUtils. Request codes link each startActivityForResult
 * call to its branch in onActivityResult, and imageFile and mTmpFile carry files between those
 * steps.
 */
package com.rendara.keji.usersVisual.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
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
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.setting.activity.PersonalLabelActivity;
import com.rendara.keji.setting.bean.PersonalLabelBean;
import com.rendara.keji.setting.popwinow.PhotoPopupWindows;
import com.rendara.keji.setting.util.FilePhotoUtils;
import com.rendara.keji.util.EditTextUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;
import com.rendara.keji.utilHttp.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherUserInfoDataActivity extends TitleBarActivity implements View.OnClickListener {
    /**
     * 拍照请求
     */
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    /**
     * 图库请求
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    /**
     * 最终请求
     */
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * 所在城市的最终返回-城市选择
     */
    private static final int SETHOME_CODE_RESULT_REQUEST = 0xa3;
    /**
     * 喜欢工作人员最终返回
     */
    private static final int LABEL_CODE_RESULT_REQUEST = 0xa4;

    //裁剪头的全局变量——宽
    private static int output_X = 100;
    //裁剪头的全局变量——高
    private static int output_Y = 100;
    /**
     * Request code for the CAMERA permission request; onRequestPermissionsResult matches it only
     * to show a toast on denial.
     */
    private static final int RESULT_CODE_STARTCAMERA = 100;
    private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
    /**
     * Assigned only by readInputStream, that is, on the gallery path; UpUserHead returns without
     * uploading while it is null.
     */
    private File imageFile;
    /**
     * Created by showPopMenu; the camera and gallery branches of onClick dismiss it, so they
     * depend on showPopMenu having run first.
     */
    private PhotoPopupWindows popMenus;
    /**
     * 相册文件夹
     */
    public static String SDCARD_PIC_PATH = "/Eallcn/fumeilai/Msg/.Picture/";
    private static String path = "/sdcard/DemoHead/";
    //照片的路径
    File mTmpFile;
    private Bitmap head;
    private String theLarge;
    private CircleImageView img_person_head;

    private TextView tv_rendara_hao;
    private EditText tv_stage_name;
    private EditText edt_sex;
    private EditText edt_age;
    private TextView edt_home;
    private EditText edt_be_fond_of;
    private TextView edt_work_preferences;
    private EditText edt_introduce;
    private TextView tv_introduce_nubmer;

    private ProgressDialog pDialog; //上传数据的加载

    /**
     * Read from the "UserInfoBean" intent extra; init_View reads its fields without a null check,
     * so callers must supply it.
     */
    private HomeNearbyBean.DataBean.UserInfoBean bean;
    /**
     * Starts empty so onClick can pass a non-null list to the label screen before the server reply
     * arrives; replaced by the reply's data on code 200.
     */
    private List<PersonalLabelBean.DataBean> setUpLabelBeanList;
    /**
     * Label names joined with a trailing space each, e.g. labels "A" and "B" give "A B ".
     */
    private String workPreferences = "";

    @Override
    protected int setContentView() {
        return R.layout.activity_other_userinfo_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before init_View, which immediately reads this bean.
        bean = (HomeNearbyBean.DataBean.UserInfoBean) getIntent().getSerializableExtra("UserInfoBean");
        setUpLabelBeanList = new ArrayList<>();
        init_View();
        initTitle();
    }

    private void init_View() {
        img_person_head = findViewById(R.id.img_person_head);
        tv_rendara_hao = findViewById(R.id.tv_rendara_hao);
        tv_stage_name = findViewById(R.id.tv_stage_name);
        edt_sex = findViewById(R.id.edt_other_sex);
        edt_age = findViewById(R.id.edt_age);
        edt_home = findViewById(R.id.edt_home);
        edt_work_preferences = findViewById(R.id.edt_work_preferences);
        edt_be_fond_of = findViewById(R.id.edt_be_fond_of);
        edt_introduce = findViewById(R.id.edt_introduce);
        tv_introduce_nubmer = findViewById(R.id.tv_introduce_nubmer);

        // Non-focusable fields show the values but cannot take focus, so the user cannot type into
        // them.
        tv_stage_name.setFocusable(false);
        edt_sex.setFocusable(false);
        edt_age.setFocusable(false);
        edt_home.setFocusable(false);
        edt_work_preferences.setFocusable(false);
        edt_be_fond_of.setFocusable(false);

        GlideHelper.setImageViewCircleDefaultHead(this, bean.userImageHead, img_person_head);
        tv_rendara_hao.setText(bean.userNumber);//遇梦号
        tv_stage_name.setText(bean.userName);//昵称
        edt_sex.setText(bean.userSex);//性别
        edt_age.setText("" + bean.userAge);//年龄

        // A null or empty introduction, or one containing the given default phrase, is replaced by
        // a fixed placeholder; any other text is shown as is.
        if (null != bean.userIntroduction && !"".equals(bean.userIntroduction)) {//简介
            if (("" + bean.userIntroduction).contains("这位大佬很忙不介绍呢")) {
                edt_introduce.setText("😐+🎤=😎😆😇把喜欢的歌唱给可爱的人");
            } else {
                edt_introduce.setText("" + bean.userIntroduction);
            }
        } else {
            edt_introduce.setText("😐+🎤=😎😆😇把喜欢的歌唱给可爱的人");
        }

        // Counter computed once from the text just set, e.g. 12 characters shows "12/500".
        tv_introduce_nubmer.setText(EditTextUtil.getEditTxtContent(edt_introduce).length() + "/500");
        // Province, city and region are joined with two spaces; a null address falls back to a
        // fixed location string.
        if (bean.userAddress != null) {//地址
            edt_home.setText(bean.userAddress.province + "  " + bean.userAddress.city + "  " + bean.userAddress.region);
        } else {
            edt_home.setText("江西省 南昌市");
        }
        // Placeholder shown until getPersonalPreference gets a code 200 reply.
        edt_work_preferences.setText("未知");

        edt_be_fond_of.setText("暂未开放");
        // Disabled as well as non-focusable, leaving the fixed "not yet open" text.
        edt_be_fond_of.setEnabled(false);

        getPersonalPreference();
    }

    private void initTitle() {
        setTitle("个人资料");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }

    /**
     * 获取个人喜好-标签-
     */
    private void getPersonalPreference() {
        // Sends the viewed user's number and password as the request parameters.
        if (bean != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", bean.userNumber);
            map.put("UserPass", bean.userPass);
            HttpUtil.post(this, UrlConstants.getPersonalPreferenceUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    // The parsed bean is used directly; only code 200 updates the list and field,
                    // and other codes leave the placeholder.
                    PersonalLabelBean UpLabelBean = JsonUtil.getEntry(result.toString(), PersonalLabelBean.class);
                    if (UpLabelBean.code == 200) {
                        setUpLabelBeanList = UpLabelBean.data;
                        // Reset before rebuilding so a refetch after returning from the label
                        // screen does not append to the old names.
                        workPreferences = "";
                        for (int i = 0; i < setUpLabelBeanList.size(); i++) {
                            workPreferences = workPreferences + setUpLabelBeanList.get(i).name + " ";
                        }
                        edt_work_preferences.setText(workPreferences);
                    }
                    System.out.println("标签成功" + result.toString());
                }

                @Override
                public void onError(Exception error, String msg) {
                    System.out.println("标签失败" + error.getMessage());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // One fresh Intent per click; each branch either sets its target class, adds web extras,
        // or replaces it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.edt_work_preferences:
                intent.setClass(OtherUserInfoDataActivity.this, PersonalLabelActivity.class);
                // The current label list goes to the label screen, whose result comes back under
                // LABEL_CODE_RESULT_REQUEST.
                intent.putExtra("label_list", (java.io.Serializable) setUpLabelBeanList);
                startActivityForResult(intent, LABEL_CODE_RESULT_REQUEST);
                break;
            case R.id.tv_contact_customer_service://联系客服
                intent.putExtra("title", "遇梦小助理");
                intent.putExtra("web_url", "http://www.service-desk.example/kf.html");
                IntentManager.commonWebViewActivity(OtherUserInfoDataActivity.this, intent);
                break;
            case R.id.tv_common_problem://常见问题
                intent.putExtra("title", "常见问题");
                intent.putExtra("web_url", "");
                IntentManager.commonWebViewActivity(OtherUserInfoDataActivity.this, intent);
                break;
            case R.id.tv_function_introduction://功能介绍
                intent.putExtra("title", "功能介绍");
                intent.putExtra("web_url", "");
                IntentManager.commonWebViewActivity(OtherUserInfoDataActivity.this, intent);
                break;
            case R.id.tv_clause://条款
                IntentManager.clauseActivity(OtherUserInfoDataActivity.this, intent);
                break;
            case R.id.btn_alter_pic_camera:
                // Without CAMERA permission the branch only requests it and stops, so the user has
                // to tap again after granting.
                int checkCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                if (checkCameraPermission != PackageManager.PERMISSION_GRANTED) {
                    String[] perms = {"android.permission.CAMERA"};
                    ActivityCompat.requestPermissions(this, perms, RESULT_CODE_STARTCAMERA);
                } else {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 判断是否有可用的相机应用
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        try {
                            // On IOException mTmpFile keeps its earlier value, and the exists()
                            // check decides whether capture starts.
                            mTmpFile = FilePhotoUtils.createTmpFile(this);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (mTmpFile != null && mTmpFile.exists()) {
                            // Below N a plain file Uri is passed. From N on, a MediaStore row
                            // whose DATA column is the temp path is inserted, and its content Uri
                            // is handed to the camera instead, since file Uris given to other apps
                            // are rejected there.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                                startActivityForResult(intent, CODE_CAMERA_REQUEST);
                            } else {
                                ContentValues contentValues = new ContentValues(1);
                                contentValues.put(MediaStore.Images.Media.DATA,
                                        mTmpFile.getAbsolutePath());
                                Uri uri = getContentResolver().insert(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                startActivityForResult(intent, CODE_CAMERA_REQUEST);
                            }
                        }
                    }
                    if (popMenus.isShowing()) {
                        popMenus.dismiss();
                    }
                }
                break;
            case R.id.btn_alter_pic_photo:
                // Opens any app that returns an image through ACTION_GET_CONTENT; the chosen Uri
                // arrives in onActivityResult.
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, CODE_GALLERY_REQUEST);
                if (popMenus.isShowing()) {
                    popMenus.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // RESULT_CANCELED is 0, so any other code, including the custom 0xa3 and 0xa4 returns, is
        // handled; super runs only in that case.
        if (resultCode != RESULT_CANCELED) { // 当 resultCode = 0 返回，可以说明 没有选择图片
            switch (requestCode) {

                // Starts the crop on the picked Uri and copies the same Uri into the cache file
                // that UpUserHead uploads.
                case CODE_GALLERY_REQUEST: {// 图库选择
                    cropRawPhoto(intent.getData());//设置裁剪
                    readInputStream(intent.getData());
                    break;
                }
                case CODE_CAMERA_REQUEST: { //拍照选择
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        cropRawPhoto(Uri.fromFile(mTmpFile));//设置裁剪
                    }
                    cropRawPhoto(intent.getData());//设置裁剪
                    break;
                }
                // The crop returns the bitmap in its extras because cropRawPhoto sets return-data.
                case CODE_RESULT_REQUEST: {
                    if (intent != null) {
                        setImageToHeadView(intent);
                    }
                    break;
                }
                // The child screen must finish with resultCode equal to this request code and put
                // the text under "city_info".
                case SETHOME_CODE_RESULT_REQUEST://所在地选择完返回
                    if (resultCode == SETHOME_CODE_RESULT_REQUEST) {
                        if (intent != null) {
                            edt_home.setText(intent.getStringExtra("city_info"));
                        }
                    }
                    break;
                case LABEL_CODE_RESULT_REQUEST://标签编辑完返回
                    // The label screen must finish with resultCode 0xa4 and a non-null intent; the
                    // labels are then fetched again from the server instead of being read from the
                    // intent.
                    if (resultCode == LABEL_CODE_RESULT_REQUEST) {
                        if (intent != null) {
                            getPersonalPreference();
                        }
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * 裁剪原始的图片
     */
    public void cropRawPhoto(Uri uri) {

        // Asks a crop activity for a 1:1 area scaled to output_X by output_Y (100 by 100) and
        // returns the bitmap itself under "data", which setImageToHeadView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY : 裁剪图片宽高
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
            // The bitmap is displayed, while the upload below sends imageFile rather than this
            // bitmap.
            Bitmap photo = extras.getParcelable("data");
            GlideHelper.setImageViewBitmap(this, photo, img_person_head);
            try {
                // Upload errors are only printed, and the displayed avatar stays as set.
                UpUserHead();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when the external storage state equals MEDIA_MOUNTED.
     */
    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * From API 24 a FileProvider Uri with authority "com.rendara.fileProvider" is built, which
     * must match a provider declared in the manifest; below that a plain file Uri is returned.
     */
    private static Uri getFileUri(Context context, String file_path) {
        Uri imageUri;
        File file = new File(file_path);
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(context,
                    "com.rendara.fileProvider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    private void showPopMenu() {
        // The activity is passed as the popup's click listener, so its camera and gallery buttons
        // arrive in onClick.
        popMenus = new PhotoPopupWindows(this, OtherUserInfoDataActivity.this);
        popMenus.showAtLocation(this.findViewById(R.id.ll_person_info),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        boolean cameraAccepted;
        switch (permsRequestCode) {
            case RESULT_CODE_STARTCAMERA:
                // An empty grantResults array, as after an interrupted request, counts as denied.
                cameraAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!cameraAccepted) {
                    ToastUtil.shortShow(this, "请开启应用拍照权限");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上传头像
     *
     * @throws Exception
     */
    private void UpUserHead() throws Exception {
        // Does nothing while imageFile is null, so no dialog or request is made.
        if (imageFile != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", bean.userNumber);
            map.put("UserPass", bean.userPass);

            // Not cancelable, so it stays until one of the two callbacks dismisses it.
            pDialog = new ProgressDialog(this);
            pDialog.setTitle("提示");
            pDialog.setMessage("正在上传中……");
            pDialog.setCancelable(false);
            pDialog.show();

            HttpUtil.postUpUserHeadFile(this, UrlConstants.setImageUrl, map, imageFile, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                    // This local bean hides the user field within the callback.
                    CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    if (bean.code == 200) {
                        ToastUtil.shortShow(OtherUserInfoDataActivity.this, "上传成功");
                        // A code 200 upload triggers a fresh login so the stored user data
                        // reflects the new avatar.
                        passwordLogin();
                    } else {
                        ToastUtil.shortShow(OtherUserInfoDataActivity.this, bean.msg);
                    }
                    System.out.println("上传数据" + result.toString());
                }

                @Override
                public void onError(Exception error, String msg) {
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                    System.out.println("上传数据失败" + error.getMessage());
                    ToastUtil.shortShow(OtherUserInfoDataActivity.this, "上传图片失败");
                }
            });

        }
    }

    /**
     * 将选中图片复制到缓存文件并赋值给对象
     */
    private void readInputStream(Uri data) {
        // The cache file name is always ".jpg", so each gallery pick overwrites the previous copy.
        String filePath = getExternalCacheDir().toString() + File.separator + ".jpg";
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = getContentResolver().openInputStream(data);
            fos = new FileOutputStream(filePath);
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            byte[] b = new byte[1024];
            int len;
            while ((len = is.read(b)) != -1) {
                fos.write(b, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "异常", Toast.LENGTH_SHORT).show();
        } finally {
            // Assigned in finally, so imageFile points at this path whether or not the copy
            // succeeded.
            imageFile = new File(filePath);
        }
    }

    /**
     * 重新登录并保存最新的用户信息
     */
    private void passwordLogin() {
        // Logs in again with the profile's stored number and password; only a code 200 reply saves
        // logbean.data through SpUtils under "user", and errors are ignored.
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", bean.userNumber);
        map.put("UserPass", bean.userPass);
        System.out.println("账号登录---" + UrlConstants.passwordLoginUrl + "?UserNumber=" + bean.userNumber);

        // Uses the HttpUtil from the httputil package, not the utilHttp one used elsewhere in this
        // class.
        com.rendara.keji.httputil.HttpUtil.post(this, UrlConstants.passwordLoginUrl, map, new com.rendara.keji.httputil.HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {

                LoginBean logbean = JsonUtil.getEntry(result.toString(), LoginBean.class);
                if (logbean.code == 200) {
                    // 登录成功
                    try {
                        SpUtils.saveLoginBean(OtherUserInfoDataActivity.this, "user", logbean.data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("账号登录异常---" + e.getMessage());
                    }
                }

            }

            @Override
            public void onError(Exception error, String msg) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Always returns result code 100 to the caller before finishing, whatever happened on this
        // screen.
        setResult(100);
        finish();
    }
}
