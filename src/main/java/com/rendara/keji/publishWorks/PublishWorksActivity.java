/*
 * Lets the user publish a song: they pick an audio file, which is copied into the app's external
 * cache, add up to num cover images, fill in names, a tag and a story text, tick the agreement box
 * and submit. The picked images live in r_List, and add_img redraws them as a row of thumbnails
 * followed by the add tile lb, whose size comes from the scroll view's measured width. Results
 * from the tag, story/lyrics, export and audio-picker screens return through onActivityResult,
 * which stores them in BiaoQian_Id, GuShi and MusicFile. subimmt checks those fields in a fixed
 * order, then posts them with the files through HttpUtil.postUpFile and closes the screen when the
 * server answers with code 200.
 */
package com.rendara.keji.publishWorks;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rendara.R;
import com.rendara.keji.GPS.MyGPS;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.base.view.BaseColorActivity;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.publishWorks.activity.ExportPeopleSingActivity;
import com.rendara.keji.publishWorks.activity.InputSongsActivity;
import com.rendara.keji.publishWorks.activity.SetUpLabelActivity;
import com.rendara.keji.util.FileUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;
import com.rendara.keji.utilHttp.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for most of its own views, so onClick dispatches on the view id.
 */
public class PublishWorksActivity extends BaseColorActivity implements View.OnClickListener {
    private EditText edt_yanchangzhe, edt_zuozhe, edt_wenjian_name;
    private TextView tv_back, tv_progress, tv_webpage_upload, tv_title_center, tv_choice_mp3, tv_set_biaoqian,
            tv_input_zuopinglingan, tv_input_geci, tv_fabu, tv_liansai, tv_changba, tv_shuoming, tv_publish_commits, tv_gequ_tupian;
    LinearLayout img;
    HorizontalScrollView addpic_h;
    private LinearLayout lb;
    private CheckBox cb_shuoming, cb_yanchangzhe, cb_zuozhe;
    /**
     * Agreement text; initView makes its last ten characters clickable and coloured.
     */
    private SpannableString sStr;

    /**
     * Cache copy of the chosen audio. It is set after a successful copy, and cleared again when
     * the copy fails or the name's extension is not mp3.
     */
    private File MusicFile;
    /**
     * Logged-in user, loaded in onCreate; supplies the singer name for the checkbox and the
     * credentials sent with the upload.
     */
    private LoginBean.DataBean bean;
    private ProgressDialog pDialog;
    /**
     * Location read once in initView; it may be null, in which case subimmt sends "0.0" for both
     * coordinates.
     */
    private Location location;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_publish_works;
    }

    /**
     * Request codes; for the tag and story screens, onActivityResult also requires the child to
     * return the same number as its result code.
     */
    private static final int Gu_Shi = 100, Ge_Ci = 101, Biao_Qian = 110;
    /**
     * Text returned by InputSongsActivity; the story and lyrics entries both read and write this
     * one field, and while it is empty submission is refused.
     */
    private String GuShi = "";
    /**
     * num caps the number of images; width is the scroll view's width, 0 until the first layout
     * pass, and each tile takes a third of it.
     */
    private int num = 20, width = 0;
    private int type = 1;

    @RequiresApi(api = 23)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before initView because initView attaches its spans to this string.
        sStr = new SpannableString("作品的所有权归原作者所有,若涉及侵权,发布者自行承担责任;我已阅读并同意《星河知识产权声明》");
        initView();
        // The checkbox listener reads bean only when the user toggles it, by which time this
        // assignment has run.
        bean = SpUtils.getLogin(this, "user");
    }

    @RequiresApi(api = 23)
    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        tv_webpage_upload = (TextView) findViewById(R.id.tv_webpage_upload);
        tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        tv_title_center.setText("发布分享音乐");
        tv_progress.setVisibility(View.GONE);
        tv_webpage_upload.setVisibility(View.VISIBLE);
        tv_webpage_upload.setText("发布遇到问题？");
        tv_choice_mp3 = (TextView) findViewById(R.id.tv_choice_mp3);
        tv_gequ_tupian = (TextView) findViewById(R.id.tv_gequ_tupian);
        img = (LinearLayout) findViewById(R.id.addpic);
        addpic_h = (HorizontalScrollView) findViewById(R.id.addpic_h);
        //得到控件大小
        ViewTreeObserver vto = addpic_h.getViewTreeObserver();
        // The add tile is built in a global layout listener because the view's width is still 0
        // before layout; removing the listener first keeps later layouts from emptying the row and
        // losing picked thumbnails.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                addpic_h.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width = addpic_h.getWidth();
                img.removeAllViews();
                lb = (LinearLayout) LayoutInflater.from(PublishWorksActivity.this).inflate(R.layout.item_create_add, null);
                // Third-width tile: for example, a 900 px scroll view gives 300 px tiles, so three
                // fit on screen.
                lb.setLayoutParams(new ViewGroup.LayoutParams(width / 3, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView add = (ImageView) lb.findViewById(R.id.add);
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for at most the remaining slots, clamped at 0; for example, with
                        // num 20 and 7 already picked, up to 13 more can be chosen.
                        GalleryFinal.openGalleryMuti("com.rendara", 0, num - r_List.size() < 0 ? 0 : num - r_List.size(), new GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                                if (resultList != null) {
                                    for (int i = 0; i < resultList.size(); i++) {
                                        r_List.add(resultList.get(i));
                                    }
                                    // A copy is passed because add_img clears r_List before
                                    // re-adding from its argument; passing r_List itself would
                                    // empty the list it is about to read.
                                    List<PhotoInfo> r_Lists = new ArrayList<>();
                                    r_Lists.addAll(r_List);
                                    add_img(r_Lists);
                                }
                            }

                            @Override
                            public void onHanlderFailure(int requestCode, String errorMsg) {
                                Toast.makeText(PublishWorksActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                img.addView(lb);
            }
        });

        tv_choice_mp3.setOnClickListener(this);
        edt_wenjian_name = (EditText) findViewById(R.id.edt_wenjian_name);
        edt_yanchangzhe = (EditText) findViewById(R.id.edt_yanchangzhe);
        cb_yanchangzhe = (CheckBox) findViewById(R.id.cb_yanchangzhe);
        cb_yanchangzhe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When checked, the singer field is locked and filled with the user's name;
                // unchecking unlocks it and clears it.
                if (isChecked) {
                    edt_yanchangzhe.setEnabled(false);
                    edt_yanchangzhe.setText(bean.userName);
                } else {
                    edt_yanchangzhe.setEnabled(true);
                    edt_yanchangzhe.setText("");
                }
            }
        });

        edt_zuozhe = (EditText) findViewById(R.id.edt_zuozhe);
        cb_zuozhe = (CheckBox) findViewById(R.id.cb_zuozhe);
        // Starts disabled; it only becomes editable once the checkbox listener runs with false.
        edt_zuozhe.setEnabled(false);
        cb_zuozhe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edt_zuozhe.setEnabled(false);
                    edt_zuozhe.setText("作者未知");
                } else {
                    edt_zuozhe.setEnabled(true);
                    edt_zuozhe.setText("");
                }
            }
        });

        tv_set_biaoqian = (TextView) findViewById(R.id.tv_set_biaoqian);
        tv_input_zuopinglingan = (TextView) findViewById(R.id.tv_input_zuopinglingan);
        tv_input_geci = (TextView) findViewById(R.id.tv_input_geci);
        tv_fabu = (TextView) findViewById(R.id.tv_fabu);
        tv_fabu.setVisibility(View.GONE);
        tv_liansai = (TextView) findViewById(R.id.tv_liansai);
        tv_changba = (TextView) findViewById(R.id.tv_changba);
        cb_shuoming = (CheckBox) findViewById(R.id.cb_shuoming);
        tv_shuoming = (TextView) findViewById(R.id.tv_shuoming);
        tv_publish_commits = (TextView) findViewById(R.id.tv_publish_commits);

        // Only the last ten characters, the bracketed statement title, open the web view with its
        // title and page address.
        sStr.setSpan(new ClickableSpan() {
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putExtra("title", "星河知识产权声明");
                intent.putExtra("web_url", "http://www.musicapp.example/site/tk2.html");
                IntentManager.commonWebViewActivity(PublishWorksActivity.this, intent);
            }
        }, sStr.length() - 10, sStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colours the same ten-character range as the clickable span.
        sStr.setSpan(new ForegroundColorSpan(Color.parseColor("#E12244")), sStr.length() - 10, sStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_shuoming.setText(sStr);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        tv_shuoming.setMovementMethod(LinkMovementMethod.getInstance());

        tv_back.setOnClickListener(this);
        tv_progress.setOnClickListener(this);
        tv_webpage_upload.setOnClickListener(this);

        tv_set_biaoqian.setOnClickListener(this);
        tv_input_zuopinglingan.setOnClickListener(this);
        tv_input_geci.setOnClickListener(this);
        tv_fabu.setOnClickListener(this);
        tv_liansai.setOnClickListener(this);
        tv_changba.setOnClickListener(this);
        tv_publish_commits.setOnClickListener(this);

        location = MyGPS.getInstance(this).showLocation();

        // Asks for write permission up front with request code 1; onRequestPermissionsResult only
        // reports a denial.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    //权限申请回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // A grant needs no action here; a denial or an empty result array shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    ToastUtil.shortShow(this, "权限申请失败");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location updates that MyGPS delivers, so it does not keep reporting to a
        // destroyed screen.
        MyGPS.getInstance(this).removeLocationUpdatesListener();
    }

    /**
     * Selected images, shared by the add-tile callback, add_img, the thumbnail delete buttons and
     * the upload in subimmt.
     */
    List<PhotoInfo> r_List = new ArrayList<>();

    /**
     * Rebuilds the whole image row from resultList. It replaces r_List with that list, draws at
     * most num thumbnails while skipping entries with an empty path, and appends the add tile only
     * if slots remain.
     */
    private void add_img(List<PhotoInfo> resultList) {
        img.removeAllViews();
        r_List.clear();
        r_List.addAll(resultList);
        int count;
        // Clamp: 25 entries with num 20 draw only the first 20.
        if (resultList.size() > num) {
            count = num;
        } else {
            count = resultList.size();
        }
        ArrayList<String> picList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            final String filePath = resultList.get(i).getPhotoPath();
            if (!TextUtils.isEmpty(filePath)) {
                picList.add(filePath);
                // Position within resultList; a delete removes that entry and rebuilds the row, so
                // the remaining thumbnails get fresh indices.
                final int index = i;

                RelativeLayout item = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_create, null);
                item.setLayoutParams(new ViewGroup.LayoutParams(width / 3, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView imgs = (ImageView) item.findViewById(R.id.customer_pic);
                ImageView close = (ImageView) item.findViewById(R.id.delete_img);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resultList.remove(index);
                        add_img(resultList);
                    }
                });

                // Skipping the memory and disk caches makes Glide load the file from its path
                // every time the row is rebuilt.
                Glide.with(this).load(filePath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imgs);
                imgs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the full-size viewer over picList starting at this thumbnail's
                        // index; the lambda sees picList after the loop has filled it.
                        Global.picwindpow(PublishWorksActivity.this, picList, index); //查看大图
                    }
                });
                img.addView(item);
            }
        }
        // The add tile is left out once the cap is reached: 20 images with num 20 leave no add
        // tile.
        if (num - r_List.size() > 0) {
            img.addView(lb);
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared across the branches; the audio-picker branch replaces it with its
        // own.
        Intent intent = new Intent();
        switch (v.getId()) {
            default:
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_liansai: //注册赛事
                IntentManager.registrationLeagueActivity(this, intent);
                break;
            case R.id.tv_changba: //创建作品
                // Request code 10; a returned song arrives in onActivityResult's default branch,
                // with result code 10 and its path in the "file" extra.
                startActivityForResult(new Intent(this, ExportPeopleSingActivity.class), 10);
                break;
            case R.id.tv_choice_mp3: // 选择音乐文件
                // If permission is missing, isGrantExternalRW has just requested it and the user
                // has to tap again once it is granted.
                if (isGrantExternalRW(this)) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    // Request code 1; the chosen Uri returns with RESULT_OK and is handled by the
                    // copy code in onActivityResult.
                    intent.setDataAndType(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/*");
                    startActivityForResult(intent, 1);
                } else {
                    ToastUtil.shortShow(this, "请检查是否开启读写权限");
                }
                break;
            case R.id.tv_set_biaoqian: //设置标签
                intent.setClass(this, SetUpLabelActivity.class);
                startActivityForResult(intent, Biao_Qian);
                break;
            case R.id.tv_input_zuopinglingan: //输入作品灵感
                intent.putExtra("title", "歌曲简介与歌词");
                intent.putExtra("hint", "写下关于这首歌背后的音乐故事、简介和歌词。最多1000字。");
                // Passes the current GuShi so the input screen opens pre-filled with what was
                // entered before.
                intent.putExtra("content", GuShi);
                intent.setClass(this, InputSongsActivity.class);
                startActivityForResult(intent, Gu_Shi);
                break;
            case R.id.tv_input_geci: //输入歌词
                intent.putExtra("title", "歌曲歌词");
                // Also sends GuShi, so the lyrics screen shows the same text as the story screen.
                intent.putExtra("content", GuShi);
                intent.putExtra("hint", "请输入歌曲歌词，建议提前复制好到此粘贴即可。");
                intent.setClass(this, InputSongsActivity.class);
                startActivityForResult(intent, Ge_Ci);
                break;
            case R.id.tv_fabu: //申请发布
                IntentManager.applyStartActivity(this, intent);
                break;
            case R.id.tv_publish_commits: //提交歌曲
                try {
                    // Submission requires the agreement checkbox; an exception thrown by subimmt
                    // is only printed.
                    if (cb_shuoming.isChecked()) {
                        subimmt();
                    } else {
                        ToastUtil.shortShow(this, "请确定是否已阅读并同意《星河知识产权申请》");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_progress: //打开进度页面
                IntentManager.progressActivity(this, intent);
                break;
            case R.id.tv_webpage_upload: //有问题网页
                intent.putExtra("title", "发布遇到问题");
                intent.putExtra("web_url", "http://www.musicapp.example/site/fabu.html");
                IntentManager.commonWebViewActivity(PublishWorksActivity.this, intent);
                break;
        }
    }

    private void subimmt() throws Exception {
        // The audio check compares against the exact label onActivityResult sets after an accepted
        // mp3, so changing that text in one place but not the other blocks every submission.
        if (!"已添加歌曲文件".equals(tv_choice_mp3.getText().toString().trim())) {
            ToastUtil.shortShow(this, "请选择歌曲文件！");
        } else if (r_List != null && r_List.size() == 0) {
            ToastUtil.shortShow(this, "请选择歌曲图片！");
        } else if ("".equals(GuShi)) {
            ToastUtil.shortShow(this, "请输入歌曲故事！");
        } else if ("".equals(edt_zuozhe.getText().toString().trim())) {
            ToastUtil.shortShow(this, "请输入原创！");
        } else if ("".equals(edt_wenjian_name.getText().toString().trim())) {
            ToastUtil.shortShow(this, "请输入歌曲名称！");
        } else if ("".equals(edt_yanchangzhe.getText().toString().trim())) {
            ToastUtil.shortShow(this, "请输入演唱者！");
        } else if ("".equals(BiaoQian_Id)) {
            ToastUtil.shortShow(this, "请设置音乐标签！");
        } else {

            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", bean.userNumber);
            map.put("UserPass", bean.userPass);
            map.put("Story", GuShi);
            map.put("OriginalName", edt_zuozhe.getText().toString().trim());
            map.put("SingerName", edt_yanchangzhe.getText().toString().trim());
            map.put("MusicLable", BiaoQian_Id);
            map.put("MusicName", edt_wenjian_name.getText().toString().trim());
            // A known location is sent as double values; without one, both coordinates are sent as
            // the string "0.0".
            if (location != null) {
                map.put("Longitude", location.getLongitude());
                map.put("Latitude", location.getLatitude());
            } else {
                map.put("Longitude", "0.0");
                map.put("Latitude", "0.0");
            }
            // The non-cancelable dialog blocks further taps until one of the upload callbacks
            // dismisses it.
            pDialog = new ProgressDialog(this);
            pDialog.setTitle("提示");
            pDialog.setMessage("正在上传中……");//设置信息
            pDialog.setCancelable(false);
            pDialog.show();
            tv_publish_commits.setFocusable(false);

            // The form fields go as the map, and the audio copy and the selected images are passed
            // as files.
            HttpUtil.postUpFile(this, UrlConstants.AddMusicInfoUrl, map, MusicFile, r_List, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                    // This local bean shadows the user field; code 200 closes the screen, and any
                    // other code shows the server's msg.
                    CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    if (bean.code == 200) {
                        ToastUtil.shortShow(PublishWorksActivity.this, "歌曲上传成功");
                        finish();
                    } else {
                        ToastUtil.shortShow(PublishWorksActivity.this, bean.msg);
                    }
                    System.out.println("上传数据" + result.toString());
                }

                @Override
                public void onError(Exception error, String msg) {
                    // Focus on the submit button comes back only on this error path; on success
                    // the screen finishes instead.
                    tv_publish_commits.setFocusable(true);
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                    System.out.println("上传数据失败" + error.getMessage());
                    ToastUtil.shortShow(PublishWorksActivity.this, "上传数据失败");
                }
            });

        }
    }

    /**
     * 选择音频文件
     */
    private void chooseVideo() {
        // Uses the same request code 1 as the picker branch in onClick, so its result would go
        // through the same copy path in onActivityResult.
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1);
    }

    /**
     * 文件读写权限申请
     */
    public static boolean isGrantExternalRW(Activity activity) {
        // Returns true below API 23 or when write access is granted; otherwise it requests read
        // and write with code 1 and returns false at once, and the answer arrives later in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        System.out.println(resultCode);
        // The tag screen must return result code 110 together with "name" and "id" extras; the
        // name is shown and the id is kept for upload.
        if (requestCode == Biao_Qian && resultCode == Biao_Qian) {
            tv_set_biaoqian.setText(intent.getExtras().getString("name"));
            BiaoQian_Id = intent.getExtras().getString("id");
        } else if (requestCode == Gu_Shi && resultCode == Gu_Shi) {
            GuShi = intent.getExtras().getString("result");
            tv_input_zuopinglingan.setText("已填写了作品灵感");
        } else if (requestCode == Ge_Ci) {
            if (intent != null && intent.getExtras() != null && intent.getExtras().getString("result") != null) {
                GuShi = intent.getExtras().getString("result");
                tv_input_geci.setText("已填写了歌曲歌词");
            }
        } else {
            // Any other request lands here: result code 2 is ignored, and any other code with a
            // non-null intent is treated as an audio source to copy.
            switch (resultCode) {
                case 2:
                    break;
                default:
                    if (intent != null) {
                        try {
                            // Every pick is copied over the same cache file, so only the latest
                            // audio is kept.
                            String filename = getExternalCacheDir().toString() + File.separator + "mc.mp3";
                            Uri data = null;
                            // RESULT_OK carries the picker's content Uri; code 10 carries a file
                            // path from the export screen, wrapped as a file Uri; other codes
                            // leave data null.
                            switch (resultCode) {
                                case RESULT_OK:
                                    //文件管理选择文件
                                    data = intent.getData();
                                    break;
                                case 10:
                                    String path = intent.getStringExtra("file");
                                    data = Uri.fromFile(new File(path));
                                    break;
                            }
                            InputStream inStream = null;
                            FileOutputStream outStream = null;
                            try {
                                inStream = getContentResolver().openInputStream(data);
                                outStream = new FileOutputStream(filename);
                                // Copies the source in 1 KB chunks until read returns -1.
                                byte[] buffer = new byte[1024];
                                int len;
                                while ((len = inStream.read(buffer)) != -1)
                                    outStream.write(buffer, 0, len);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(PublishWorksActivity.this, "异常", Toast.LENGTH_SHORT).show();
                                // On a failed copy, MusicFile is cleared and the label reset, so
                                // the audio check in subimmt fails until a new file is chosen.
                                MusicFile = null;
                                tv_choice_mp3.setText("请选择歌曲文件");
                                return;
                            }
                            MusicFile = new File(filename);
                            // A picked file is checked by its own name, not the cache copy's
                            // "mc.mp3"; a song exported from the singing site (10) keeps the copy's.
                            String name = resultCode == 10 ? MusicFile.getName() : FileUtil.getFileName(this, data);
                            // Takes the text after the last dot; a name without a dot gives
                            // lastIndexOf -1, so the whole name is compared. "song.MP3" yields
                            // "MP3", which matches after toLowerCase.
                            String ppp = name.substring(name.lastIndexOf(".") + 1);
                            if (ppp.toLowerCase().equals("mp3")) {
                                // subimmt's audio check looks for exactly this label.
                                tv_choice_mp3.setText("已添加歌曲文件");
                                outStream.flush();
                                outStream.close();
                                inStream.close();
                            } else {
                                // Any extension other than mp3 clears MusicFile and shows a toast.
                                MusicFile = null;
                                Toast.makeText(PublishWorksActivity.this, "文件格式不支持" + intent, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Tag id from SetUpLabelActivity; while it is empty submission is refused, and otherwise it is
     * sent as MusicLable.
     */
    private String BiaoQian_Id = "";
}
