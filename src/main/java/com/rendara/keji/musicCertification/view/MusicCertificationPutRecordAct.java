/*
 * Collects a musician registration (name, ID number, three photos, a type selection, a description
 * and an email) and uploads it as one multipart post. Tapping a photo slot sets imageType and
 * opens a popup whose buttons come back to onClick, which starts either the camera (request 102)
 * or the folder picker (request 101). onActivityResult puts the resulting path in mTempPhotoPath,
 * and setImageBackGg copies it into the field for the current imageType and shows it. The type
 * picker (request 100) returns three beans. subimt validates the form, compresses the images and
 * posts them; on success it opens the in-progress screen and finishes.
 */
package com.rendara.keji.musicCertification.view;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.adapterutil.FileProvider7;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.dialog.LoadingDialog;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.musicCertification.bean.PutRecordTypeBean;
import com.rendara.keji.musicCertification.data.PicwindpowImageUtil;
import com.rendara.keji.musicCertification.popwinow.PhotoPopupLookWindows;
import com.rendara.keji.selectorimage.activity.FolderListActivity;
import com.rendara.keji.selectorimage.bean.ImageFolderBean;
import com.rendara.keji.util.BitmapYaSuoUtil;
import com.rendara.keji.util.EditTextInputUtil;
import com.rendara.keji.util.EditTextUtil;
import com.rendara.keji.util.JudgeCharacterTypeUtil;
import com.rendara.keji.util.MPermissionHelper;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;
import com.rendara.keji.utilHttp.HttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicCertificationPutRecordAct extends TitleBarActivity implements View.OnClickListener {

    private EditText et_xingming;
    private EditText et_shifan_hao;
    private TextView tv_shifan;
    private TextView tv_leixing;
    private ImageView iv_sfz_zhengmian;
    private ImageView iv_sfz_fanmian;
    private ImageView iv_sbs_zhao;
    private TextView tv_subimt;
    /**
     * Holds the latest captured or picked path until setImageBackGg copies it into a slot field;
     * it is overwritten by every capture or pick.
     */
    private String mTempPhotoPath;   //图片路径
    private Uri imageUri;
    private PhotoPopupLookWindows popMenus;
    /**
     * Passed to the folder picker as its list argument together with a limit of 1.
     */
    private ArrayList<ImageFolderBean> mUpLoadList = new ArrayList<>();//上传的(list中的第一个元素)
    /**
     * These three beans are set only from the request-100 result, and are null until the type
     * picker returns.
     */
    private PutRecordTypeBean IdentityBean;
    private PutRecordTypeBean TypeBean;
    private PutRecordTypeBean ChannelBean;
    private EditText et_miaosu;
    private EditText et_email;
    /**
     * 0 is the ID front, 1 the ID back and 2 the upper-body photo. It is set on tap and read again
     * when the result arrives, so the slot is the one last tapped before the popup opened.
     */
    private int imageType = 0;
    private String imageFileZhengmianPath;//,图片文件地址
    private String imageFileFanmianPath;//,图片文件地址
    private String imageFileShangShengPath;//,图片文件地址

    /**
     * Login data read in onCreate; subimt sends its userNumber and userPass with the form.
     */
    private LoginBean.DataBean bean;
    private LoadingDialog dialog;

    private MPermissionHelper permissionHelper;  //权限

    @Override
    protected int setContentView() {
        return R.layout.activity_music_certification_putrecord;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bean = SpUtils.getLogin(this, "user");
        init_View();
        initTitle();
        permissionHelper=new MPermissionHelper(this);
    }

    private void init_View() {
        et_xingming = findViewById(R.id.et_xingming);
        // Applies the input-limit helper with a limit of 10 to the name field.
        EditTextInputUtil.limitEditInputChina(this, et_xingming, 10);
        et_shifan_hao = findViewById(R.id.et_shifan_hao);
        tv_shifan = findViewById(R.id.tv_shifan);
        iv_sfz_zhengmian = findViewById(R.id.iv_sfz_zhengmian);
        iv_sfz_fanmian = findViewById(R.id.iv_sfz_fanmian);
        iv_sbs_zhao = findViewById(R.id.iv_sbs_zhao);
        iv_sfz_zhengmian.setOnClickListener(this);
        iv_sfz_fanmian.setOnClickListener(this);
        iv_sbs_zhao.setOnClickListener(this);
        tv_leixing = findViewById(R.id.tv_leixing);
        et_miaosu = findViewById(R.id.et_miaosu);
        et_email = findViewById(R.id.et_email);
        tv_subimt = findViewById(R.id.tv_subimt);

        tv_shifan.setOnClickListener(this);
        tv_leixing.setOnClickListener(this);
        tv_subimt.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // A new Intent for each click; only the demo-link and type-picker branches fill and use
        // it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_shifan:    //示范图片
                intent.putExtra("title", "示范格式");
                intent.putExtra("web_url", UrlConstants.gyyyrsfzUrl);
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.iv_sfz_zhengmian://身份证正面
                imageType = 0;
                showPopMenu();
                break;
            case R.id.iv_sfz_fanmian://身份证反面
                imageType = 1;
                showPopMenu();
                break;
            case R.id.iv_sbs_zhao://上身照
                imageType = 2;
                showPopMenu();
                break;
            case R.id.tv_leixing: //选择

                intent.setClass(this, CertificationPutRecordTypeAct.class);
                // The current selections are sent so the picker can start from them; on the first
                // open they are null.
                intent.putExtra("Identity", IdentityBean);
                intent.putExtra("Type", TypeBean);
                intent.putExtra("Channel", ChannelBean);
                // The result branch for request 100 also requires resultCode 100, not RESULT_OK,
                // so the picker must return with that code.
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_subimt://提交
                try {
                    subimt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // These three ids are not bound in init_View. showPopMenu passes this activity to the
            // popup as its listener, so the popup's buttons arrive here, and popMenus is already
            // set.
            case R.id.btn_look://查看图片

                // imageType picks the slot to preview; a null path means nothing has been captured
                // or picked for that slot yet.
                if (imageType == 0) {
                    if (imageFileZhengmianPath == null) {
                        ToastUtil.shortShow(MusicCertificationPutRecordAct.this, "没有选择图片可查看");
                        return;
                    }
                    PicwindpowImageUtil.picwindpow(this, imageFileZhengmianPath);
                } else if (imageType == 1) {
                    if (imageFileFanmianPath == null) {
                        ToastUtil.shortShow(MusicCertificationPutRecordAct.this, "没有选择图片可查看");
                        return;
                    }
                    PicwindpowImageUtil.picwindpow(this, imageFileFanmianPath);
                } else if (imageType == 2) {
                    if (imageFileShangShengPath == null) {
                        ToastUtil.shortShow(MusicCertificationPutRecordAct.this, "没有选择图片可查看");
                        return;
                    }
                    PicwindpowImageUtil.picwindpow(this, imageFileShangShengPath);
                }
                break;
            case R.id.btn_alter_pic_camera: //拍照
                // takePhoto runs only if both permissions are granted; a refusal does nothing.
                permissionHelper
                        .requestPermission(new MPermissionHelper.PermissionCallBack() {
                                               @Override
                                               public void permissionRegisterSuccess(String... permission) {
                                                   takePhoto();
                                               }

                                               @Override
                                               public void permissionRegisterError(String... permissionsNeverAsked) {

                                               }
                                           }, Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // The popup is dismissed right after permission is requested, not after the grant
                // callback.
                if (popMenus.isShowing()) {
                    popMenus.dismiss();
                }
                break;
            case R.id.btn_alter_pic_photo:
                permissionHelper
                        .requestPermission(new MPermissionHelper.PermissionCallBack() {
                                               @Override
                                               public void permissionRegisterSuccess(String... permission) {
                                                   // Request 101 is handled in onActivityResult, which
                                                   // reads only the first returned path.
                                                   FolderListActivity.startFolderListActivity(MusicCertificationPutRecordAct.this, 101, mUpLoadList, 1);
                                               }

                                               @Override
                                               public void permissionRegisterError(String... permissionsNeverAsked) {

                                               }
                                           }, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (popMenus.isShowing()) {
                    popMenus.dismiss();
                }
                break;
        }
    }

    //拍照
    private void takePhoto() {
        Intent intentToTakePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A folder named takePhoto at the root of external storage; mkdirs also creates any
        // missing parents.
        File fileDir = new File(Environment.getExternalStorageDirectory()
                + File.separator + "takePhoto" + File.separator);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // Each slot uses its own fixed file name, so an earlier photo for the same slot is deleted
        // first. Each slot only stores the path, so a new capture replaces only that slot's file.
        File file = new File(fileDir, "photo_persion_info_" + imageType + ".jpg");

        System.out.println("图片存在？===" + file.exists());
        if (file.exists()) {
            file.delete();

        }
        // The camera writes to EXTRA_OUTPUT and returns no path, so the path is stored before
        // launch; setImageBackGg reads it when request 102 returns.
        mTempPhotoPath = file.getAbsolutePath();
        System.out.println("图片路劲====" + mTempPhotoPath);
        // The helper turns the file into a URI that the camera app is given to write to.
        imageUri = FileProvider7.getUriForFile(this, file);
        intentToTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intentToTakePhoto, 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A null data returns early. That is harmless because request 100 matches none of the
        // later branches.
        if (requestCode == 100 && resultCode == 100) {
            if (data == null) {
                return;
            }
            IdentityBean = (PutRecordTypeBean) data.getSerializableExtra("Identity");
            TypeBean = (PutRecordTypeBean) data.getSerializableExtra("Type");
            ChannelBean = (PutRecordTypeBean) data.getSerializableExtra("Channel");

            // Uses the name of all three returned beans, so the picker is expected to return all
            // three together.
            tv_leixing.setText("已选：身份：" + IdentityBean.name + " 类型：" + TypeBean.name + " 频道：" + ChannelBean.name);

        }
        // For a camera result the path was already placed in mTempPhotoPath by takePhoto.
        if (resultCode == RESULT_OK && requestCode == 102) {
            try {
                setImageBackGg();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == RESULT_OK && requestCode == 101) {
            try {
                List<ImageFolderBean> dataBean = (List<ImageFolderBean>) data.getSerializableExtra("list");
                if (dataBean == null) {
                    return;
                }
                if (dataBean.size() > 0) {
                    mTempPhotoPath = dataBean.get(0).path;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // finally also runs after the return on a null list or after a cast failure. In
                // that case setImageBackGg assigns whatever mTempPhotoPath still holds from an
                // earlier capture or pick to the current slot.
                setImageBackGg();
            }

        } else {
            // RESULT_OK is -1, so a request-100 result with code 100 also reaches this branch and
            // is passed to super as well.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 选择图片
     */
    private void setImageBackGg() {

        if (imageType == 0) { //身份证正面
            imageFileZhengmianPath = mTempPhotoPath;
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(mTempPhotoPath), iv_sfz_zhengmian);
        } else if (imageType == 1) {//身份证反面
            imageFileFanmianPath = mTempPhotoPath;
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(mTempPhotoPath), iv_sfz_fanmian);
        } else if (imageType == 2) { //上身照
            imageFileShangShengPath = mTempPhotoPath;
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(mTempPhotoPath), iv_sbs_zhao);
        }


    }

    /***
     * 提交
     */
    private void subimt() throws Exception {
        // The checks run in order and the first failure shows its toast and returns. For example,
        // an empty name stops the check before the ID number is looked at.
        if (EditTextUtil.isEditTextEmpty(et_xingming)) {
            ToastUtil.shortShow(MusicCertificationPutRecordAct.this, "请输入姓名");
            return;
        } else if (EditTextUtil.isEditTextEmpty(et_shifan_hao)) {
            ToastUtil.shortShow(MusicCertificationPutRecordAct.this, "请输入身份证号");
            return;
        } else if (EditTextUtil.getEditTxtContent(et_shifan_hao).length() < 18) {
            ToastUtil.shortShow(MusicCertificationPutRecordAct.this, "请输入18位的身份证号");
            return;
        } else if (imageFileZhengmianPath == null || "".equals(imageFileZhengmianPath)) {
            ToastUtil.shortShow(MusicCertificationPutRecordAct.this, "请输入身份证正面照");
            return;
        } else if (imageFileFanmianPath == null || "".equals(imageFileFanmianPath)) {
            ToastUtil.shortShow(MusicCertificationPutRecordAct.this, "请输入身份证反面照");
            return;
        } else if (imageFileShangShengPath == null || "".equals(imageFileShangShengPath)) {
            ToastUtil.shortShow(MusicCertificationPutRecordAct.this, "请输入上半身照片照");
            return;
        } else if (IdentityBean == null) {
            ToastUtil.shortShow(MusicCertificationPutRecordAct.this, "请选择认证类型");
            return;
        } else if (EditTextUtil.isEditTextEmpty(et_miaosu)) {
            ToastUtil.shortShow(MusicCertificationPutRecordAct.this, "请输入认证描述");
            return;
        } else if (EditTextUtil.isEditTextEmpty(et_email)) {
            ToastUtil.shortShow(MusicCertificationPutRecordAct.this, "请输入邮箱");
            return;
        } else if (!JudgeCharacterTypeUtil.isEmail(EditTextUtil.getEditTxtContent(et_email))) {
            ToastUtil.shortShow(MusicCertificationPutRecordAct.this, "请输入正确的邮箱格式");
            return;
        } else if (EditTextUtil.getTextViewContent(tv_subimt).contains("提交")) {
            tv_subimt.setText("好的");
        }

        Map<String, Object> map = new HashMap<>();
        Map<String, File> fileMap = new HashMap<>();

        // Each selected path is compressed under its own tag, and the returned files are sent in
        // place of the originals.
        File imageFile_SFZ1=  BitmapYaSuoUtil.compressImage(imageFileZhengmianPath,"sf_1");
        File imageFile_SFZ2=  BitmapYaSuoUtil.compressImage(imageFileFanmianPath,"sf_2");
        File imageFile_SBS=  BitmapYaSuoUtil.compressImage(imageFileShangShengPath,"sf_3");
        // The map keys are the server's multipart field names for the three photos.
        fileMap.put("IdCard0", imageFile_SFZ1); //身份证正面照
        fileMap.put("IdCard1", imageFile_SFZ2); //身份证反面照
        fileMap.put("PartBody", imageFile_SBS); //上半身照片

        // Credentials from the stored login travel with the form fields.
        map.put("UserNumber", bean.userNumber);
        map.put("UserPass", bean.userPass);
       /*姓名*/
        map.put("Name", EditTextUtil.getEditTxtContent(et_xingming));
       /*身份证号码*/
        map.put("IdNumber", EditTextUtil.getEditTxtContent(et_shifan_hao));
       /*认证类型*/
        map.put("Identity", IdentityBean.id);
       /*作品类别*/
        map.put("Type", TypeBean.id);
       /*音乐发布频道*/
        map.put("Channel", ChannelBean.id);
       /*认证描述*/
        map.put("Description", EditTextUtil.getEditTxtContent(et_miaosu));
       /*邮箱*/
        map.put("Email", EditTextUtil.getEditTxtContent(et_email));

        // The dialog is shown before the request starts and is dismissed in both callbacks.
        dialog = new LoadingDialog(this);
        dialog.setTvLoadDialog("正在提交");
        dialog.showDialog();
        HttpUtil.postUploadFile(this, UrlConstants.AddAuthenticationInfoUrl, map, fileMap, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                if (dialog != null) dialog.dismissDialog();
                // The response is parsed as a CommonBean, and only code 200 counts as success.
                CommonBean bean = JsonUtil.getEntry(data.toString(), CommonBean.class);

                if (bean.code == 200) {
                    ToastUtil.shortShow(MusicCertificationPutRecordAct.this, "上传成功");
                    // Finishing after opening the in-progress screen removes this form from the
                    // back stack.
                    IntentManager.musicCertificationGoing(MusicCertificationPutRecordAct.this, new Intent());
                    finish();

                } else {
                    ToastUtil.shortShow(MusicCertificationPutRecordAct.this, bean.msg + "");
                }

                System.out.println("上传数据" + data.toString());
            }

            @Override
            public void onError(Exception ex, String error) {
                // On error the dialog closes and the message is only logged; the user sees no
                // toast, and the form stays filled so it can be sent again.
                if (dialog != null) dialog.dismissDialog();
                System.out.println("上传数据失败" + ex.getMessage());
            }
        });

    }

    /***
     * 选择图片 （单选择）
     **/

    private void showPopMenu() {
        // A new popup is built on every tap with this activity as its click listener, and it is
        // anchored at the bottom center of the root layout.
        popMenus = new PhotoPopupLookWindows(this, this);
        popMenus.showAtLocation(findViewById(R.id.ll_certification_putrecord), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initTitle() {
        setTitle("音乐人备案");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }
}
