/*
 * Lets the logged-in user view and edit their profile, using the login data cached by SpUtils
 * under the key "user" as the source of every field and of the UserNumber/UserPass pair sent with
 * each request. The Save button posts only the text fields that changed, then updates and
 * re-caches that bean. The avatar is taken with the camera or picked through FolderListActivity,
 * compressed, uploaded, and followed by a fresh password login so the cached bean picks up server
 * changes. The hometown comes from a three-level picker whose lists a background thread builds
 * from province.json, and a successful pick is posted at once. Work-preference labels are fetched
 * on start and fetched again when PersonalLabelActivity returns.
 */
package com.rendara.keji.setting;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.rendara.R;
import com.rendara.keji.LogUtil;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.adapterutil.FileProvider7;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.bean.Global;
import com.rendara.keji.bean.RetData;
import com.rendara.keji.customView.CircleImageView;
import com.rendara.keji.dialog.LoadingDialog;
import com.rendara.keji.dialog.SexDialog;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.monitoredit.MaxLengthWatcher;
import com.rendara.keji.selectorimage.activity.FolderListActivity;
import com.rendara.keji.selectorimage.bean.ImageFolderBean;
import com.rendara.keji.setting.activity.PersonalLabelActivity;
import com.rendara.keji.setting.bean.JsonBean;
import com.rendara.keji.setting.bean.PersonalLabelBean;
import com.rendara.keji.setting.popwinow.PhotoPopupWindows;
import com.rendara.keji.setting.util.GetJsonDataUtil;
import com.rendara.keji.util.BitmapUtil;
import com.rendara.keji.util.BitmapYaSuoUtil;
import com.rendara.keji.util.EditTextUtil;
import com.rendara.keji.util.MPermissionHelper;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;
import com.rendara.keji.utilHttp.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 修改个人资料
 */
public class PersonalDataActivity extends TitleBarActivity implements View.OnClickListener, SexDialog.SexInfo {

    private String theLarge;
    /**
     * Request codes for startActivityForResult. The SETHOME and LABEL codes are also matched as
     * result codes in onActivityResult, so the child activities are expected to return these same
     * values.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    private static final int SETHOME_CODE_RESULT_REQUEST = 0xa3;
    private static final int resultCode_startCamera = 100;
    /**
     * Width and height in pixels that cropRawPhoto asks the crop activity to output.
     */
    private static int output_X = 100;
    private static int output_Y = 100;

    public static String SDCARD_PIC_PATH = "/Eallcn/fumeilai/Msg/.Picture/";
    private static String path = "/sdcard/DemoHead/";
    private String mTempPhotoPath;
    private Bitmap head; // 头像Bitmap

    /**
     * Cached login data. Every request reads its UserNumber and UserPass from here, and
     * passwordLogin replaces it with the server's copy after an avatar upload.
     */
    private LoginBean.DataBean bean;

    /**
     * 头像名称
     */
    private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
    private CircleImageView img_person_head;// 头像
    private TextView tv_rendara_hao;
    private EditText tv_stage_name;
    private TextView edt_sex;
    private EditText edt_age;
    private TextView edt_home;
    private TextView edt_work_preferences;
    private EditText edt_be_fond_of;
    private EditText edt_introduce;
    private TextView tv_introduce_nubmer;
    private SexDialog sexDialog;
    private LoadingDialog loadingDialog;
    private static final int LABEL_CODE_RESULT_REQUEST = 0xa4;
    /**
     * Labels from the last successful preference fetch, passed to PersonalLabelActivity as a
     * Serializable extra.
     */
    private List<PersonalLabelBean.DataBean> setUpLabelBeanList;
    private String workPreferences = "";
    private PhotoPopupWindows popMenus;
    /**
     * Passed to FolderListActivity along with a count of 1.
     */
    private ArrayList<ImageFolderBean> mUpLoadList = new ArrayList<>();
    private ProgressDialog pDialog;
    /**
     * Last compressed upload file, or the copy written by readInputStream.
     */
    private File imageFile;

    @Override
    protected int setContentView() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = SpUtils.getLogin(this, "user");
        setUpLabelBeanList = new ArrayList<>();
        permissionHelper = new MPermissionHelper(this);
        init_View();
        initTitle();
    }

    private void init_View() {
        img_person_head = (CircleImageView) findViewById(R.id.img_person_head);
        tv_rendara_hao = (TextView) findViewById(R.id.tv_rendara_hao);
        tv_stage_name = (EditText) findViewById(R.id.tv_stage_name);
        edt_sex = (TextView) findViewById(R.id.edt_sex);
        edt_age = (EditText) findViewById(R.id.edt_age);
        edt_home = (TextView) findViewById(R.id.edt_home);
        edt_work_preferences = (TextView) findViewById(R.id.edt_work_preferences);
        edt_be_fond_of = (EditText) findViewById(R.id.edt_be_fond_of);
        edt_introduce = (EditText) findViewById(R.id.edt_introduce);
        tv_introduce_nubmer = (TextView) findViewById(R.id.tv_introduce_nubmer);

        // Loads the stored avatar URL into the circular view, with GlideHelper supplying the
        // default head image.
        GlideHelper.setImageViewCircleDefaultHead(this, bean.userImageHead, img_person_head);

        tv_rendara_hao.setText(bean.userNumber);
        tv_stage_name.setText(bean.userName);
        edt_sex.setText(bean.userSex);
        // userAge is numeric here, so the empty-string concatenation turns it into text. The Save
        // handler compares against the same form.
        edt_age.setText(bean.userAge + "");
        // A null or empty introduction, or one containing the fixed phrase checked here, is
        // replaced by the placeholder text. Because that text differs from the stored value,
        // saving without touching the field sends the placeholder as UserIntroduction.
        if (bean.userIntroduction != null && !"".equals(bean.userIntroduction)) {
            if (bean.userIntroduction.contains("这位大佬很忙不介绍呢")) {
                edt_introduce.setText("😐+🎤=😎😆😇把喜欢的歌唱给可爱的人");
            } else {
                edt_introduce.setText(bean.userIntroduction);
            }
        } else {
            edt_introduce.setText("😐+🎤=😎😆😇把喜欢的歌唱给可爱的人");
        }
        // Seeds the counter as "current length/500". From then on MaxLengthWatcher keeps it
        // current and enforces the same 500 limit.
        tv_introduce_nubmer.setText(EditTextUtil.getEditTxtContent(edt_introduce).length() + "/" + 500);
        edt_introduce.addTextChangedListener(new MaxLengthWatcher(500, edt_introduce, tv_introduce_nubmer));
        img_person_head.setOnClickListener(this);//选择图片



        if (bean.userAddress != null) {
            // Shows the three address parts separated by two spaces, the same format
            // setUserHomeTown writes after a successful change.
            edt_home.setText(bean.userAddress.province + "  " + bean.userAddress.city + "  " + bean.userAddress.region);
        } else {
            edt_home.setText("江西省 南昌市");
        }
        edt_home.setOnClickListener(this);//家乡

        // Placeholder text that getPersonalPreference overwrites once labels load.
        edt_work_preferences.setText("暂未开放");
        edt_work_preferences.setOnClickListener(this);//作品偏好
        edt_be_fond_of.setText("暂未开放");
        edt_be_fond_of.setEnabled(false);//喜欢的异性


        // Both calls start asynchronous work: a network fetch of the labels and the background
        // thread that builds the picker data.
        getPersonalPreference();
        setPickerView();
        edt_sex.setOnClickListener(this);//性别
        // The activity is passed as the SexInfo callback, so a selection comes back through
        // getSexInfo.
        sexDialog = new SexDialog(this, this);
    }

    /**
     * 自定义样式标题
     */
    private void initTitle() {
        setTitle("个人资料");
        showLeft(true);
        // Leaves without saving, but still returns the same result code that a successful save
        // returns.
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(resultCode_startCamera);
                finish();
            }
        });
        showTitleRight(false);

        showRight(true);
        mRightButton.setText("保存");
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a request from only the fields that differ from bean and are not empty.
                // For example, if only the age changes from 20 to "21", the map holds UserAge "21"
                // plus the credentials added below.
                final Map<String, Object> map = new HashMap<>();
                String mtv_stage_name = tv_stage_name.getText().toString();
                // An empty branch means the field is unchanged, so it is left out of the request.
                if (mtv_stage_name.equals(bean.userName)) {
                } else if (!mtv_stage_name.equals("")) {
                    map.put("UserName", mtv_stage_name);
                }

                String medt_sex = edt_sex.getText().toString();
                if (medt_sex.equals(bean.userSex)) {
                } else if (!medt_sex.equals("")) {
                    map.put("UserSex", medt_sex);
                }

                String medt_age = edt_age.getText().toString();
                if (medt_age.equals(bean.userAge + "")) {
                } else if (!medt_age.equals("")) {
                    map.put("UserAge", medt_age);
                }

                String medt_introduce = edt_introduce.getText().toString();
                if (medt_introduce.equals(bean.userIntroduction)) {
                } else if (!medt_introduce.equals("")) {
                    map.put("UserIntroduction", medt_introduce);
                }
                // When nothing has changed, no request is sent and the activity stays open.
                if (map.size() != 0) {
                    map.put("UserNumber", bean.userNumber);
                    map.put("UserPass", bean.userPass);
                    HttpUtil.post(PersonalDataActivity.this, UrlConstants.setUserInfo, map, new HttpUtil.OnResultListener() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtil.d("网络返回", result);
                            // Success is judged by RetData's code matching Global.CODE_OK. Any
                            // other code shows the server's message.
                            RetData retData = new Gson().fromJson(result, RetData.class);
                            if (retData.getCode() == Global.CODE_OK) {
                                ToastUtil.shortShow(PersonalDataActivity.this, "保存成功");
                                try {
                                    // Copies the sent values back into bean so the cache matches
                                    // the server without a new fetch.
                                    if (map.containsKey("UserName")) bean.userName = (String) map.get("UserName");
                                    if (map.containsKey("UserSex")) bean.userSex = (String) map.get("UserSex");
                                    // Age is parsed from the entered text. If parsing throws, the
                                    // catch below prints it, and the bean is neither saved nor is
                                    // the activity finished.
                                    if (map.containsKey("UserAge")) bean.userAge = new Integer((String) map.get("UserAge"));
                                    if (map.containsKey("UserIntroduction")) bean.userIntroduction = (String) map.get("UserIntroduction");
                                    SpUtils.saveLoginBean(PersonalDataActivity.this, "user", bean);
                                    setResult(resultCode_startCamera);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                ToastUtil.shortShow(PersonalDataActivity.this, "保存失败" + retData.getMsg());
                            }
                        }

                        @Override
                        public void onError(Exception error, String msg) {
                            LogUtil.d("网络", "请求错误");
                        }
                    });
                }
            }
        });
    }

    private void getPersonalPreference() {
        // 标签
        if (bean != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", bean.userNumber);//UserNumber
            map.put("UserPass", bean.userPass);//UserPass
            HttpUtil.post(this, UrlConstants.getPersonalPreferenceUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    PersonalLabelBean UpLabelBean = JsonUtil.getEntry(result.toString(), PersonalLabelBean.class);
                    // Only code 200 replaces the cached list and the display. Names are joined
                    // with a trailing space each, so labels "a" and "b" show as "a b ".
                    if (UpLabelBean.code == 200) {
                        setUpLabelBeanList = UpLabelBean.data;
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
    public void getSexInfo(String sex) {
        if (sexDialog != null) {
            sexDialog.dismiss();
        }
        edt_sex.setText(sex);
    }

    private Uri imageUri;
    private Thread thread;

    @Override
    public void onClick(View view) {
        // One shared intent that each case fills with its own extras and target before starting
        // the next screen.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_contact_customer_service://联系客服
                intent.putExtra("title", "遇梦小助理");
                intent.putExtra("web_url", "http://www.help-desk.example/kf.html");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.tv_common_problem:// 常见问题
                intent.putExtra("title", "常见问题");
                intent.putExtra("web_url", "");
                IntentManager.commonWebViewActivity(this, intent);

                break;
            case R.id.tv_function_introduction://功能介绍
                intent.putExtra("title", "功能介绍");
                intent.putExtra("web_url", "");
                IntentManager.commonWebViewActivity(this, intent);

                break;
            case R.id.tv_clause://用户条款
                IntentManager.clauseActivity(this, intent);
                break;
            // Avatar flow: the popup created in showPopMenu routes its camera and album buttons
            // back into this same listener.
            case R.id.img_person_head://选择图片
                showPopMenu();
                break;
            case R.id.edt_home://家乡
                showPickerView();
                break;

            case R.id.edt_work_preferences://作品偏好
                // Sends the current labels so the label screen starts from them. Its result is
                // handled under LABEL_CODE_RESULT_REQUEST.
                intent.setClass(this, PersonalLabelActivity.class);
                intent.putExtra("label_list", (Serializable) setUpLabelBeanList);
                startActivityForResult(intent, LABEL_CODE_RESULT_REQUEST);
                break;
            case R.id.edt_sex://性别
                if (sexDialog != null) {
                    sexDialog.show();
                }
                break;


            case R.id.btn_alter_pic_camera:
                // The camera opens only after both camera and storage permissions are granted. A
                // refusal does nothing here.
                permissionHelper.requestPermission(new MPermissionHelper.PermissionCallBack() {
                    @Override
                    public void permissionRegisterSuccess(String... permission) {
                        takePhoto();
                    }

                    @Override
                    public void permissionRegisterError(String... permission) {

                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // The popup is dismissed straight after the permission request starts, whatever
                // its outcome.
                if (popMenus.isShowing()) {
                    popMenus.dismiss();
                }
                break;
            case R.id.btn_alter_pic_photo:
                permissionHelper.requestPermission(new MPermissionHelper.PermissionCallBack() {
                    @Override
                    public void permissionRegisterSuccess(String... permission) {
                        // Opens the folder picker with request code 101. onActivityResult reads
                        // its "list" extra.
                        FolderListActivity.startFolderListActivity(PersonalDataActivity.this, 101, mUpLoadList, 1);
                    }

                    @Override
                    public void permissionRegisterError(String... permission) {

                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE);

                if (popMenus.isShowing()) {
                    popMenus.dismiss();
                }
                break;

            default:
                break;
        }
    }

    //启动相机
    private void takePhoto() {
        Intent intentToTakePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture goes to a fixed file in a takePhoto directory on external storage, which is
        // created when it does not exist.
        File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "takePhoto" + File.separator);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        File photoFile = new File(filePath, "photo_persion_info.jpg");
        System.out.println("图片存在？===" + photoFile.exists());
        // An older capture is deleted so the camera writes a fresh file at the same path.
        if (photoFile.exists()) {
            photoFile.delete();
        }
        // Kept in a field because the camera returns no path. onActivityResult and the upload
        // success handler both read it.
        mTempPhotoPath = photoFile.getAbsolutePath();
        System.out.println("图片路劲====" + mTempPhotoPath);

        // FileProvider7 builds the Uri handed to the camera as EXTRA_OUTPUT. The request code is
        // resultCode_startCamera, which the first branch of onActivityResult matches.
        imageUri = FileProvider7.getUriForFile(this, photoFile);
        intentToTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intentToTakePhoto, resultCode_startCamera);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful camera result uploads the file that takePhoto pointed the camera at.
        if (resultCode == RESULT_OK && requestCode == resultCode_startCamera) {
            try {
                UpUserHead(mTempPhotoPath);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (resultCode == RESULT_OK && requestCode == 101) {
            try {
                // The picker's selection comes back as a serialized list. Only the first entry is
                // uploaded, and its path is stored so the success handler can display it.
                List<ImageFolderBean> list = (List<ImageFolderBean>) data.getSerializableExtra("list");
                if (list != null && list.size() > 0) {
                    mTempPhotoPath = list.get(0).path;
                    UpUserHead(list.get(0).path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (resultCode == RESULT_CANCELED) {

        } else {
            // Reached for results other than RESULT_OK from the camera or from request 101, and
            // other than RESULT_CANCELED. super.onActivityResult is called only on this path.
            switch (requestCode) {
                case CODE_GALLERY_REQUEST://获取相册图片返回
                    cropRawPhoto(data.getData());
                    readInputStream(data.getData());
                    break;
                case CODE_CAMERA_REQUEST://启动拍照返回的
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        cropRawPhoto(Uri.fromFile(mTmpFile));
                    }
                    cropRawPhoto(data.getData());

                    break;
                case CODE_RESULT_REQUEST:
                    if (data != null) {
                        setImageToHeadView(data);
                    }
                    break;
                case SETHOME_CODE_RESULT_REQUEST:
                    // The hometown and label cases also require the result code to equal their
                    // request code, so a plain RESULT_OK is ignored here.
                    if (resultCode == SETHOME_CODE_RESULT_REQUEST && data != null) {
                        edt_home.setText(data.getStringExtra("city_info"));
                    }
                    break;
                case LABEL_CODE_RESULT_REQUEST:
                    if (resultCode == LABEL_CODE_RESULT_REQUEST && data != null) {
                        // A label change is not read from the returned intent. The labels are
                        // fetched again from the server.
                        getPersonalPreference();
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Asks a crop activity for a 1:1 image of output_X by output_Y pixels returned inline
     * ("return-data"), with the result coming back under CODE_RESULT_REQUEST.
     */
    public void cropRawPhoto(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪切的大小
        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_Y);
        intent.putExtra("return-data", true);
        intent.putExtra("scale", true);

        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    private void setImageToHeadView(Intent intent) {

    }

    /**
     * True only when external storage reports MEDIA_MOUNTED.
     */
    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * From Android N onward a file path is turned into a content Uri through FileProvider with the
     * "com.rendara.fileProvider" authority. On older versions it becomes a plain file Uri.
     */
    private static Uri getFileUri(Context context, String filePath) {
        File mFile = new File(filePath);
        Uri mUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUri = FileProvider.getUriForFile(context, "com.rendara.fileProvider", mFile);
        } else {
            mUri = Uri.fromFile(mFile);
        }
        return mUri;
    }

    private MPermissionHelper permissionHelper;

    /**
     * popwindow 选择图片
     */
    private void showPopMenu() {
        // A new popup is built on each tap and stored in popMenus, which the photo buttons use to
        // dismiss it. Its button clicks arrive in onClick.
        popMenus = new PhotoPopupWindows(this, this);
        popMenus.showAtLocation(findViewById(R.id.ll_person_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        // Only resultCode_startCamera is handled, and only the first grant result is checked. A
        // denial shows a prompt to enable the camera permission.
        switch (permsRequestCode) {
            case resultCode_startCamera:
                boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!cameraAccepted) {//未获得权限
                    ToastUtil.shortShow(this, "请开启应用拍照权限");
                }
                break;
        }
    }

    File mTmpFile;

    private void UpUserHead(String filePath) throws Exception {
        // The image is compressed before upload. A null result skips the upload, and no message is
        // shown.
        imageFile = BitmapYaSuoUtil.compressImage(filePath, "chat_imag");
        if (imageFile != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", bean.userNumber);
            map.put("UserPass", bean.userPass);

            // A non-cancelable progress dialog blocks input until one of the two callbacks
            // dismisses it.
            pDialog = new ProgressDialog(this);
            pDialog.setTitle("提示");
            pDialog.setMessage("正在上传中……");
            pDialog.setCancelable(false);
            pDialog.show();

            HttpUtil.postUpUserHeadFile(this, UrlConstants.setImageUrl, map,
                    imageFile, new HttpUtil.OnResultListener() {
                        @Override
                        public void onSuccess(String result) {
                            if (pDialog != null) {
                                pDialog.dismiss();
                            }
                            // This local bean shadows the field. The cached login data is
                            // refreshed only by passwordLogin below.
                            CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                            if (bean.code == 200) {
                                // On success the avatar view shows the local file at
                                // mTempPhotoPath wrapped in a file scheme, so the image appears
                                // without downloading it again.
                                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(mTempPhotoPath), img_person_head);
                                ToastUtil.shortShow(PersonalDataActivity.this, "上传成功");
                                passwordLogin();
                            } else {
                                ToastUtil.shortShow(PersonalDataActivity.this, bean.msg);
                            }
                            System.out.println("上传数据" + result.toString());
                        }

                        @Override
                        public void onError(Exception error, String msg) {
                            if (pDialog != null) {
                                pDialog.dismiss();
                            }
                            System.out.println("上传数据失败" + error.getMessage());
                            ToastUtil.shortShow(PersonalDataActivity.this, "上传图片失败");
                        }
                    });
        }
    }

    /**
     * Copies the content at uri in 1024-byte chunks into a cache file named ".jpg", then passes
     * that path to BitmapUtil.getimage. Any failure is printed and shown as a toast.
     */
    private void readInputStream(Uri uri) {

        String fpath = getExternalCacheDir().toString() + File.separator + ".jpg";
        try {
            InputStream is = getContentResolver().openInputStream(uri);
            FileOutputStream fos = new FileOutputStream(fpath);

            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

            BitmapUtil.getimage(fpath);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("ssssss----" + e.getMessage());
            Toast.makeText(this, "异常", Toast.LENGTH_SHORT).show();
        } finally {
            // Runs even when the copy fails, so imageFile then points at whatever was written,
            // possibly nothing.
            imageFile = new File(fpath);
        }
    }

    /**
     * Logs in again with the cached credentials after an avatar upload, so the stored bean picks
     * up the new avatar URL. This uses the httputil client, not the utilHttp one used elsewhere.
     */
    private void passwordLogin() {
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", bean.userNumber);
        map.put("UserPass", bean.userPass);
        System.out.println("账号登录---" + UrlConstants.passwordLoginUrl + "?UserNumber=" + bean.userNumber);
        com.rendara.keji.httputil.HttpUtil.post(this, UrlConstants.passwordLoginUrl, map, new com.rendara.keji.httputil.HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LoginBean logbean = JsonUtil.getEntry(result.toString(), LoginBean.class);
                if (logbean.code == 200) {
                    try {
                        // The assignment inside the argument replaces the field bean before it is
                        // cached, so later requests use the server's data. Failures and non-200
                        // codes leave the old bean in place.
                        SpUtils.saveLoginBean(PersonalDataActivity.this, "user", bean = logbean.data);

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
        setResult(resultCode_startCamera);
        finish();
    }

    private void setPickerView() {
        // The thread field makes the picker data load at most once per activity instance, even if
        // showPickerView calls this again.
        if (thread == null) {//如果已创建就不再创建了
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    initJsonData();
                }
            });
            thread.start();
        }
    }

    private String options1City;
    private String options2City;
    private String options3City;
    //省
    private List<JsonBean> options1Items = new ArrayList<>();
    //市
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    //地区
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private void initJsonData() {//解析数据
        //获取json数据
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");
        ArrayList<JsonBean> jsonBean = parseData(JsonData);
        //添加省份数据
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) //遍历省
        {
            ArrayList<String> cityList = new ArrayList<>();                //该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();    //该省的所有地区列表（第二级）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++)//遍历该省份的所有城市
            {
                String cityName = jsonBean.get(i).getCityList().get(c).getName();
                cityList.add(cityName);//添加城市

                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表
                city_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());

                //添加地区列表
                province_AreaList.add(city_AreaList);
            }

            options2Items.add(cityList);
            options3Items.add(province_AreaList);
        }
    }

    private void showPickerView() {// 弹出选择器

        // While the data is not loaded, the tap only calls setPickerView, which does nothing once
        // the thread exists. The user has to tap again after loading finishes.
        if (options1Items.size() == 0) {
            setPickerView();
            return;
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String opt1tx = options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "";

                String opt2tx = options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(options2) : "";

                String opt3tx = options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0 ?
                        options3Items.get(options1).get(options2).get(options3) : "";

                options1City = opt1tx;
                options2City = opt2tx;
                options3City = opt3tx;
                // The choice is stored in fields and posted at once. The displayed hometown
                // changes only when the server accepts it.
                setUserHomeTown();
            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // The three lists must be index-aligned as built in initJsonData for the cascading wheels
        // to match.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    private void setUserHomeTown() {
        if (bean != null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setTvLoadDialog("正在设置");
            loadingDialog.showDialog();
            // AddrInfo joins the three parts with no separator, so "A", "B", "C" becomes "ABC".
            // The parts are also sent separately.
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", bean.userNumber);
            map.put("UserPass", bean.userPass);
            map.put("Province", options1City);
            map.put("City", options2City);
            map.put("Region", options3City);
            map.put("AddrInfo", options1City + options2City + options3City);
            HttpUtil.post(this, UrlConstants.setUserAddressUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    if (loadingDialog != null) {
                        loadingDialog.dismissDialog();
                    }
                    CommonBean commonBean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    // Only code 200 updates the display. The cached bean's address is not changed
                    // here.
                    if (commonBean.code == 200) {
                        edt_home.setText(options1City + "  " + options2City + "  " + options3City);
                        ToastUtil.shortShow(PersonalDataActivity.this, "设置成功！");
                    } else {
                        ToastUtil.shortShow(PersonalDataActivity.this, commonBean.msg);
                    }
                }

                @Override
                public void onError(Exception error, String msg) {
                    if (loadingDialog != null) {
                        loadingDialog.dismissDialog();
                    }
                    ToastUtil.shortShow(PersonalDataActivity.this, "设置家乡失败,请稍后再试！");
                }
            });
        }
    }

    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        // Each array element is parsed with Gson on its own. If an exception occurs, the entries
        // parsed so far are returned, possibly none, which keeps showPickerView returning early.
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }
}
