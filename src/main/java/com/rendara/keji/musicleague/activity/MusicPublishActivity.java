/*
 * Screen that gathers a song file, up to twenty cover pictures and the song's details, then
 * uploads them in one multipart request. onCreate builds the views and dialogs. Buttons start
 * picker or editor activities through startActivityForResult, and onActivityResult writes what
 * comes back into fields: the audio copy, the label id, the story text and the league id. The
 * picture list r_List and the add tile lb are shared between the layout listener, the gallery
 * callback and add_img, which rebuilds the picture strip after every change. subimmt checks those
 * fields in a fixed order and posts them through HttpUtil.postUpFile, closing the screen on a code
 * 200 reply.
 */
package com.rendara.keji.musicleague.activity;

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
import android.view.Gravity;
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
import com.rendara.keji.dialog.MusicPublishDialog;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.musicleague.dialog.ApplyStartDialog;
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
 * The activity is its own click listener, both for its own views and for the buttons inside
 * MusicPublishDialog (btn_cancel, tv_built_selector, tv_file_management), so every click lands in
 * one switch on the view id.
 */
public class MusicPublishActivity extends BaseColorActivity implements View.OnClickListener {

    private TextView tv_liansai, tv_fabu, tv_changba, tv_choice_mp3, tv_gequ_tupian;
    private TextView tv_set_biaoqian, tv_input_geci, tv_input_zuopinglingan, tv_publish_commits, tv_shuoming;
    private TextView tv_title_center, tv_back, tv_progress, tv_webpage_upload;
    HorizontalScrollView addpic_h;
    LinearLayout img;
    private EditText edt_zuozhe, edt_wenjian_name, edt_yanchangzhe;
    private CheckBox cb_shuoming, cb_yanchangzhe, cb_zuozhe;
    /**
     * Local copy of the chosen audio, always the file mc.mp3 in the external cache directory; set
     * after a copy whose name ends in mp3, cleared when the suffix is wrong, and sent as the file
     * part of the upload.
     */
    private File MusicFile;

    /**
     * Request codes for InputSongsActivity; onActivityResult accepts either one only together with
     * result code 100.
     */
    private static final int Gu_Shi = 100;
    private static final int Ge_Ci = 101;
    /**
     * Same value as the literal 110 used to start SetUpLabelActivity and matched in
     * onActivityResult.
     */
    private static final int Biao_Qian = 110;
    /**
     * Text returned by InputSongsActivity from both the story entry and the lyrics entry, so the
     * later of the two overwrites the earlier; submit refuses while it is empty.
     */
    private String GuShi = "";
    /**
     * Agreement text; its last ten characters, the bracketed statement title, are made tappable
     * and coloured in initView.
     */
    private SpannableString sStr;
    private MusicPublishDialog musicPublishDialog;
    private ApplyStartDialog applyStartDialog;
    private LoginBean.DataBean bean;
    /**
     * Label id from SetUpLabelActivity; the empty default blocks submit.
     */
    private String BiaoQian_Id = "";
    /**
     * Stays null until a league is picked, and ContestId is sent only when it is set.
     */
    private String contestClassificationId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_publish_works;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before initView runs, because initView puts spans on it.
        sStr = new SpannableString(
                "作品的所有权归原作者所有,若涉及侵权,发布者自行承担责任;我已阅读并同意《遇梦知识产权声明》");
        initView();
        // The logged-in user supplies the credentials for the upload and the name that the singer
        // checkbox fills in.
        bean = SpUtils.getLogin(this, "user");
        applyStartDialog = new ApplyStartDialog(this);
        musicPublishDialog = new MusicPublishDialog(this);
        // Routes the dialog's button clicks to this activity's onClick.
        musicPublishDialog.setClickListener(this);
    }

    /**
     * Width of the picture strip, known only after layout; each tile gets a third of it, so a 900
     * px strip gives 300 px tiles. It stays 0 until the first layout pass.
     */
    private int width = 0;

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        tv_webpage_upload = (TextView) findViewById(R.id.tv_webpage_upload);
        tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        tv_title_center.setText("发布分享音乐");
        tv_progress.setVisibility(View.GONE);
        tv_webpage_upload.setText("发布遇到问题？");

        tv_choice_mp3 = (TextView) findViewById(R.id.tv_choice_mp3);// 已添加歌曲文件

        tv_gequ_tupian = (TextView) findViewById(R.id.tv_gequ_tupian);
        // 多图片
        img = (LinearLayout) findViewById(R.id.addpic);
        addpic_h = (HorizontalScrollView) findViewById(R.id.addpic_h);
        // The strip's width is unknown until layout, so the add tile is built in the first global
        // layout callback.
        ViewTreeObserver vto = addpic_h.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener at once keeps later layout passes from clearing the strip
                // and rebuilding the add tile.
                addpic_h.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width = addpic_h.getWidth();
                img.removeAllViews();// 先清空内部的view
                // lb is created only here; add_img reuses this same view as the trailing add tile,
                // and add_img can only be reached after this has run.
                lb = (LinearLayout) LayoutInflater.from(MusicPublishActivity.this)
                        .inflate(R.layout.item_create_add, null);
                lb.setLayoutParams(new ViewGroup.LayoutParams(width / 3, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView add = (ImageView) lb.findViewById(R.id.add);
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Gallery limit is the room left under num, clamped at 0; with num 20 and
                        // 7 pictures held, at most 13 more can be chosen.
                        GalleryFinal.openGalleryMuti("com.rendara", 0,
                                num - r_List.size() < 0 ? 0 : num - r_List.size(),
                                new GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                                if (resultList != null) {
                                    for (int i = 0; i < resultList.size(); i++) {
                                        r_List.add(resultList.get(i));
                                    }
                                    // add_img clears r_List and then refills it from its argument,
                                    // so it gets a copy; passing r_List itself would empty the
                                    // list before it was copied back.
                                    List<PhotoInfo> r_Lists = new ArrayList<>();
                                    r_Lists.addAll(r_List);
                                    add_img(r_Lists);
                                }
                            }

                            @Override
                            public void onHanlderFailure(int requestCode, String errorMsg) {
                                // A gallery failure only shows the library's message; the list is
                                // left as it was.
                                Toast.makeText(MusicPublishActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                img.addView(lb);
            }
        }); // 图片加载监听结束
        // 选择音乐文
        tv_choice_mp3.setOnClickListener(this);
        edt_wenjian_name = (EditText) findViewById(R.id.edt_wenjian_name);
        edt_yanchangzhe = (EditText) findViewById(R.id.edt_yanchangzhe);
        cb_yanchangzhe = (CheckBox) findViewById(R.id.cb_yanchangzhe);
        // Checking fills the singer with the logged-in user's name and locks the field; unchecking
        // unlocks it and empties it.
        cb_yanchangzhe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
        // The author field starts locked and empty, so it only gets a value once cb_zuozhe is
        // toggled: checked writes a fixed unknown-author text, unchecked unlocks it empty for
        // typing.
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
        tv_liansai = (TextView) findViewById(R.id.tv_liansai);
        tv_liansai.setGravity(Gravity.CENTER);
        tv_changba = (TextView) findViewById(R.id.tv_changba);
        cb_shuoming = (CheckBox) findViewById(R.id.cb_shuoming);
        tv_shuoming = (TextView) findViewById(R.id.tv_shuoming);
        tv_publish_commits = (TextView) findViewById(R.id.tv_publish_commits);

        // Tapping the last ten characters opens the statement page in the shared web view
        // activity, with the statement title passed as the title extra.
        sStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent();
                intent.putExtra("title", "遇梦知识产权声明");
                intent.putExtra("web_url", "http://www.site.example/tk2.html");
                IntentManager.commonWebViewActivity(MusicPublishActivity.this, intent);
            }
        }, sStr.length() - 10, sStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Colours the same ten characters as the clickable span so the tappable part stands out.
        sStr.setSpan(new ForegroundColorSpan(Color.parseColor("#E12244")), sStr.length() - 10, sStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_shuoming.setText(sStr);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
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

        // Location is read once here and reused by subimmt; when it is null the upload sends "0.0"
        // for both coordinates.
        location = MyGPS.getInstance(this).showLocation();
        // Request code 1 is answered in onRequestPermissionsResult; isGrantExternalRW asks again
        // with the same code.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // A grant needs no action; only a refusal or an empty result shows the failure
                // toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    ToastUtil.shortShow(MusicPublishActivity.this, "权限申请失败");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Picture cap: it bounds the gallery count, the thumbnails add_img draws and whether the add
     * tile is shown.
     */
    private int num = 20;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with MyGPS.getInstance(this).showLocation() in initView, taking the activity's
        // location listener off the shared MyGPS instance.
        MyGPS.getInstance(this).removeLocationUpdatesListener();
    }

    /**
     * Rebuilds the whole strip from the given list: it makes r_List equal to it, draws up to num
     * thumbnails, and adds the add tile only while fewer than num pictures are held. With 20
     * pictures no add tile appears.
     */
    private void add_img(List<PhotoInfo> resultList) {
        img.removeAllViews();// 先清空内部的view
        r_List.clear();
        r_List.addAll(resultList);
        int count = 0;
        if (resultList.size() > num) {
            count = num;
        } else {
            count = resultList.size();
        }
        final ArrayList<String> picList = new ArrayList<>();
        for (int j = 0; j < count; j++) {
            final int position = j;
            String filePath = resultList.get(j).getPhotoPath();
            // An entry with an empty path gets no thumbnail but stays in r_List, and so it is
            // still passed to the upload.
            if (!TextUtils.isEmpty(filePath)) {
                picList.add(filePath);

                RelativeLayout l = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_create, null);
                l.setLayoutParams(new ViewGroup.LayoutParams(width / 3, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView imgs = (ImageView) l.findViewById(R.id.customer_pic);
                ImageView close = (ImageView) l.findViewById(R.id.delete_img);
                // Each close button captures its own index; the removal rebuilds the strip, so
                // every new button gets a fresh index that matches the shortened list.
                close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // resultList is the list handed in (a copy on the first call); add_img
                        // then copies the shortened list back into r_List.
                        resultList.remove(position);
                        add_img(resultList);
                    }
                });
                // Both memory and disk caching are turned off, so every rebuild reloads each
                // picture from its file path.
                Glide.with(this).load(filePath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imgs);
                imgs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the picture viewer over all shown paths, starting at the tapped
                        // one.
                        Global.picwindpow(MusicPublishActivity.this, picList, position);
                    }
                });
                img.addView(l);
            }
        }
        if (num - r_List.size() > 0) {
            img.addView(lb);
        }
    }

    List<PhotoInfo> r_List = new ArrayList<>();
    private LinearLayout lb;
    private int type = 1;
    /**
     * 0 unless the first-release dialog returns another id; it is sent as FirstRelease.
     */
    private int FirstRelease = 0;

    @Override
    public void onClick(View v) {
        // A fresh Intent is made for every click and only some branches fill it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_liansai:
                // onActivityResult acts on this only if the league screen also returns result code
                // 111.
                startActivityForResult(new Intent(this, MusicRegistLeagueActivity.class), 111);
                break;
            case R.id.tv_changba:
                // The returned song comes back through the audio branch of onActivityResult, keyed
                // on result code 10 and a "file" extra rather than on this request code.
                startActivityForResult(new Intent(this, ExportPeopleSingActivity.class), 10);
                break;
            case R.id.tv_choice_mp3: {
                // When the permission is missing, the check sends a request and returns false, so
                // the picker dialog only opens on a later tap after the grant.
                if (isGrantExternalRW(this)) {
                    if (musicPublishDialog != null) {
                        musicPublishDialog.show();
                    }
                } else {
                    ToastUtil.shortShow(this, "请检查是否开启读写权限");
                }
            }
            break;
            case R.id.tv_set_biaoqian: {
                intent.setClass(MusicPublishActivity.this, SetUpLabelActivity.class);
                startActivityForResult(intent, 110);
            }
            break;
            // Starts with the current GuShi text so earlier input can be edited.
            case R.id.tv_input_zuopinglingan: {
                intent.putExtra("title", "歌曲简介与歌词");
                intent.putExtra("hint", "写下关于这首歌背后的音乐故事、简介和歌词。最多1000字。");
                intent.putExtra("content", GuShi);
                intent.setClass(MusicPublishActivity.this, InputSongsActivity.class);
                startActivityForResult(intent, Gu_Shi);
            }
            break;

            case R.id.tv_input_geci: {
                intent.putExtra("title", "歌曲歌词");
                // The lyrics entry also edits and writes GuShi, and its result relabels the story
                // row.
                intent.putExtra("content", GuShi);
                intent.putExtra("hint", "请输入歌曲歌词，建议提前复制好到此粘贴即可。");
                intent.setClass(MusicPublishActivity.this, InputSongsActivity.class);
                startActivityForResult(intent, Ge_Ci);
            }
            break;

            case R.id.tv_fabu:
                applyStartDialog.setCanel("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyStartDialog.dismiss();
                    }
                });
                applyStartDialog.setData(new ApplyStartDialog.IData() {
                    @Override
                    public void getData(int id) {
                        applyStartDialog.dismiss();
                        // Id 0 keeps the default; any other id is stored and changes the button
                        // label.
                        FirstRelease = id;
                        if (id == 0) {

                        } else {
                            tv_fabu.setText("已申请首发");
                        }
                    }
                });
                applyStartDialog.show();
                break;

            case R.id.tv_publish_commits:
                try {
                    // Agreement must be checked before any field is validated.
                    if (!cb_shuoming.isChecked()) {
                        ToastUtil.shortShow(this, "请确定是否已阅读并同意《遇梦知识产权申请》");
                        return;
                    }

                    // Exceptions thrown while building or sending the request are only printed.
                    subimmt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btn_cancel: {
                if (musicPublishDialog != null) {
                    musicPublishDialog.dismiss();
                }
            }
            break;

            case R.id.tv_built_selector: {
                if (musicPublishDialog != null) {
                    musicPublishDialog.dismiss();
                }
                intent.setClass(MusicPublishActivity.this, PublishLocalMusicActivity.class);
                // Shares request code 1 with the file-manager picker; onActivityResult tells them
                // apart only by result code.
                startActivityForResult(intent, 1);
            }
            break;

            case R.id.tv_file_management: {
                if (musicPublishDialog != null) {
                    musicPublishDialog.dismiss();
                }
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                // System picker for audio; its RESULT_OK (-1) reply carries the content Uri in
                // getData.
                intent.setDataAndType(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/*");
                startActivityForResult(intent, 1);
            }
            break;
            case R.id.tv_progress:
                IntentManager.progressActivity(this, intent);
                break;
            case R.id.tv_webpage_upload: {
                intent.putExtra("title", "发布遇到问题");
                intent.putExtra("web_url", "http://www.site.example/fabu.html");
                IntentManager.commonWebViewActivity(this, intent);
            }
            break;
            default:
                break;

        }
    }

    private ProgressDialog pDialog;

    /**
     * Checks run in a fixed order and the first one that fails shows its toast and stops the
     * submit.
     */
    private void subimmt() throws Exception {

        // Song presence is judged by the picker row's label, which onActivityResult sets only
        // after an mp3 copy, so the two label texts must stay identical.
        if (!"已添加歌曲文件".equals(tv_choice_mp3.getText().toString().trim())) {
            ToastUtil.shortShow(this, "请选择歌曲文件！");
            return;
        }
        // r_List is created with the field and never reassigned, so only the empty check matters
        // here.
        if (r_List != null && r_List.size() == 0) {
            ToastUtil.shortShow(this, "请选择歌曲图片！");
            return;
        }

        if ("".equals(GuShi)) {
            ToastUtil.shortShow(this, "请输入歌曲故事！");
            return;
        }
        if ("".equals(edt_zuozhe.getText().toString().trim())) {
            ToastUtil.shortShow(this, "请输入原创！");
            return;
        }
        if ("".equals(edt_wenjian_name.getText().toString().trim())) {
            ToastUtil.shortShow(this, "请输入歌曲名称！");
            return;
        }
        if ("".equals(edt_yanchangzhe.getText().toString().trim())) {
            ToastUtil.shortShow(this, "请输入演唱者！");
            return;
        }
        if ("".equals(BiaoQian_Id)) {
            ToastUtil.shortShow(this, "请设置音乐标签！");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", bean.userNumber);
        map.put("UserPass", bean.userPass);
        map.put("Story", GuShi);
        map.put("OriginalName", edt_zuozhe.getText().toString().trim());// 原唱姓名
        map.put("SingerName", edt_yanchangzhe.getText().toString().trim());
        map.put("MusicLable", BiaoQian_Id);// 音乐标签
        map.put("MusicName", edt_wenjian_name.getText().toString().trim());// 歌曲名称
        // Real coordinates go in as doubles; the missing-location case sends the string "0.0" for
        // both.
        if (location != null) {
            map.put("Longitude", location.getLongitude());// 经度
            map.put("Latitude", location.getLatitude());// 纬度
        } else {
            map.put("Longitude", "0.0");// 经度
            map.put("Latitude", "0.0");// 纬度
        }
        if (contestClassificationId != null) {
            map.put("ContestId", contestClassificationId);// 联赛报名分类
        }
        map.put("FirstRelease", FirstRelease);// 是否首发

        // The progress dialog can't be cancelled and is closed in both callbacks.
        pDialog = new ProgressDialog(this);
        pDialog.setTitle("提示");
        pDialog.setMessage("正在上传中……");
        pDialog.setCancelable(false);
        pDialog.show();
        // The submit button loses focus during the upload and gets it back only in onError, since
        // a success closes the screen.
        tv_publish_commits.setFocusable(false);
        HttpUtil.postUpFile(this, UrlConstants.AddMusicInfoUrl, map, MusicFile, r_List, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String t) {
                if (pDialog != null) {
                    pDialog.dismiss();
                }
                // A reply with code 200 counts as success; any other code shows the server's msg
                // and leaves the screen open.
                CommonBean bean = JsonUtil.getEntry(t.toString(), CommonBean.class);
                if (bean.code == 200) {
                    ToastUtil.shortShow(MusicPublishActivity.this, "歌曲上传成功");
                    MusicPublishActivity.this.finish();
                } else {
                    ToastUtil.shortShow(MusicPublishActivity.this, bean.msg);
                }
                System.out.println("上传数据" + t.toString());
            }

            @Override
            public void onError(Exception ex, String t) {
                tv_publish_commits.setFocusable(true);
                if (pDialog != null) {
                    pDialog.dismiss();
                }
                System.out.println("上传数据失败" + ex.getMessage());
                ToastUtil.shortShow(MusicPublishActivity.this, "上传数据失败");
            }
        });
    }

    /**
     * Opens the same kind of audio picker with request code 1, so its result takes the same audio
     * branch.
     */
    private void chooseVideo() {
        Intent intent = new Intent();
        intent.setType("audio/*");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1);
    }

    /**
     * Below API 23 this always returns true. Otherwise only WRITE_EXTERNAL_STORAGE is checked; if
     * it is missing, READ and WRITE are both requested under code 1 and false is returned without
     * waiting for the answer.
     */
    public static boolean isGrantExternalRW(Activity activity) {

        if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        return true;
    }

    /**
     * Matched request and result pairs are handled first: league 111/111, label 110/110, and text
     * 100 or 101 with 100. Every other result reaches the audio branch, keyed only on resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println(resultCode);
        if (requestCode == 111 && resultCode == 111) {
            tv_liansai.setText("已报名联赛");
            contestClassificationId = data.getExtras().getString("id");
        } else if (requestCode == 110 && resultCode == 110) {
            tv_set_biaoqian.setText(data.getExtras().getString("name"));
            BiaoQian_Id = data.getExtras().getString("id");
        } else if ((requestCode == Gu_Shi || requestCode == Ge_Ci) && resultCode == 100) {
            GuShi = data.getExtras().getString("result");
            tv_input_zuopinglingan.setText("已填写了作品灵感");
        } else {
            switch (resultCode) {
                // Result code 2 is ignored with no change.
                case 2:
                    break;
                default:
                    if (data != null) {
                        try {
                            Uri audioUri = null;
                            // 所选音频复制到缓存目录下的 mc.mp3
                            String outpath = this.getExternalCacheDir().toString() + File.separator + "mc.mp3";
                            switch (resultCode) {
                                // -1 is Activity.RESULT_OK from the system picker, which gives a
                                // content Uri; code 10 carries a plain path in the "file" extra,
                                // turned into a file Uri.
                                case -1:
                                    audioUri = data.getData();
                                    break;
                                case 10: // 文件返回
                                    String path = data.getStringExtra("file");
                                    audioUri = Uri.fromFile(new File(path));
                                    break;

                            }
                            InputStream audioPath = null;
                            FileOutputStream fos = null;

                            try {
                                audioPath = this.getContentResolver().openInputStream(audioUri);
                                fos = new FileOutputStream(outpath);
                                // Copies in 1024-byte chunks until read returns -1 at end of
                                // stream.
                                byte[] buffer = new byte[1024];
                                while (true) {
                                    int read = audioPath.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    fos.write(buffer, 0, read);
                                }
                            } catch (Exception eItem) {
                                eItem.printStackTrace();
                                // A failed open or copy shows a generic toast and leaves MusicFile
                                // and the label as they were.
                                Toast.makeText(this, "异常", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            MusicFile = new File(outpath);
                            // A picked file is checked by its own name, not the copy's; a song
                            // exported from the singing site (10) keeps the copy's name.
                            String fileName = resultCode == 10 ? MusicFile.getName() : FileUtil.getFileName(this, audioUri);
                            // The suffix is the text after the last dot of the name. A name with
                            // no dot yields the whole name.
                            String suffixName = fileName.substring(fileName.lastIndexOf(".") + 1);
                            // Comparison ignores case: "Song.MP3" gives "MP3", which lower-cases
                            // to "mp3" and is accepted.
                            if (suffixName.toLowerCase().equals("mp3")) {
                                tv_choice_mp3.setText("已添加歌曲文件");
                            } else {
                                // A rejected file clears MusicFile, and the toast shows the
                                // returned Intent.
                                MusicFile = null;
                                Toast.makeText(this, "文件格式不支持" + data, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Streams are flushed and closed here, after the suffix check passes.
                            fos.flush();
                            fos.close();
                            audioPath.close();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 地理位置信息
     */
    private Location location;
}
