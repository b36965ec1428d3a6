/*
 * Runs the screen where a user publishes a song: choosing an audio file, up to num cover images,
 * name, singer, author, tag, story text, an optional league entry and a first-release choice, then
 * sending them together through HttpUtil.postUpFile. initView wires the views and listeners. Child
 * screens return through onActivityResult, which stores their results in fields (GuShi,
 * BiaoQian_Id, contestClassificationId, MusicFile) that subimmt later checks and sends. Chosen
 * images live in r_List and are drawn by add_img, which shares the single add tile lb built once
 * the scroll view has its width.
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

//发布作品
public class MusicPublishActivity_Test extends BaseColorActivity implements View.OnClickListener {
    private TextView tv_back;
    private TextView tv_progress;
    private TextView tv_webpage_upload;
    private TextView tv_title_center;
    //    上传歌曲
    private TextView tv_choice_mp3;
    private TextView tv_gequ_tupian;
    private EditText edt_wenjian_name;
    private EditText edt_yanchangzhe;
    private CheckBox cb_yanchangzhe;
    private EditText edt_zuozhe;
    private CheckBox cb_zuozhe;
    private TextView tv_set_biaoqian;
    private TextView tv_input_zuopinglingan;
    private TextView tv_input_geci;
    private TextView tv_fabu;
    private TextView tv_liansai;
    private TextView tv_changba;
    private CheckBox cb_shuoming;
    private TextView tv_shuoming;
    private TextView tv_publish_commits;
    private Location location;

    /**
     * Text returned by InputSongsActivity from both the story entry and the lyrics entry; an empty
     * string means nothing was entered, and subimmt refuses to submit.
     */
    private String GuShi = "";
    LinearLayout img;
    HorizontalScrollView addpic_h;
    /**
     * Upper limit on images: the gallery is asked for num minus those already chosen, add_img
     * draws at most num tiles, and the add tile disappears once num is reached.
     */
    private int num = 20;
    private LoginBean.DataBean bean;
    /**
     * Request codes for the story and lyrics editors and the tag screen; the story and tag
     * branches of onActivityResult also require the child to reply with the same value as its
     * result code.
     */
    private final static int Gu_Shi = 100;
    private final static int Ge_Ci = 101;
    private final static int Biao_Qian = 110;
    private SpannableString sStr;
    /**
     * Scroll view width, read in the global layout callback; every tile is width / 3 wide so three
     * fit across, and it stays 0 until that callback runs.
     */
    private int width = 0;
    private ProgressDialog pDialog;
    /**
     * Cached copy of the chosen audio; it is set to null when the picked file fails the mp3 check.
     */
    private File MusicFile;
    private int type = 1;
    /**
     * Tag id returned by SetUpLabelActivity; while it is empty subimmt stops with a prompt to set
     * a tag.
     */
    private String BiaoQian_Id = "";
    /**
     * Set only after league registration returns; subimmt sends it as ContestId only when it is
     * non-null.
     */
    private String contestClassificationId;
    private ApplyStartDialog applyStartDialog;
    /**
     * Value chosen in ApplyStartDialog, 0 until chosen, and sent unchanged as FirstRelease.
     */
    private int FirstRelease = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_publish_works;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // sStr must exist before initView, because initView attaches the link and colour spans to
        // it.
        sStr = new SpannableString("作品的所有权归原作者所有,若涉及侵权,发布者自行承担责任;我已阅读并同意《星音知识产权声明》");
        initView();
        // The singer checkbox reads bean.userName only when toggled, which happens after onCreate
        // has returned, so loading bean after initView is enough.
        bean = SpUtils.getLogin(this, "user");
        applyStartDialog = new ApplyStartDialog(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initView() {
        tv_back = ((TextView) findViewById(R.id.tv_back));
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        tv_webpage_upload = (TextView) findViewById(R.id.tv_webpage_upload);
        tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        tv_title_center.setText("发布分享音乐");
        tv_progress.setVisibility(View.GONE);
        tv_webpage_upload.setText("发布遇到问题？");
        tv_choice_mp3 = (TextView) findViewById(R.id.tv_choice_mp3);
        tv_gequ_tupian = (TextView) findViewById(R.id.tv_gequ_tupian);
        img = (LinearLayout) findViewById(R.id.addpic);
        addpic_h = (HorizontalScrollView) findViewById(R.id.addpic_h);
        // The scroll view's width is unknown until layout, so the add tile is built inside a
        // global layout listener.
        ViewTreeObserver vto = addpic_h.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The listener removes itself first so it runs once, and later layouts do not wipe
                // the chosen images.
                addpic_h.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width = addpic_h.getWidth();
                img.removeAllViews();
                lb = (LinearLayout) LayoutInflater.from(MusicPublishActivity_Test.this).inflate(R.layout.item_create_add, null);
                lb.setLayoutParams(new ViewGroup.LayoutParams(width / 3, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView add = (ImageView) lb.findViewById(R.id.add);
                add.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Asks only for the images still allowed; with 7 chosen and num 20 the
                        // limit is 13, and the ternary clamps the limit to 0 if the count ever
                        // exceeds num.
                        GalleryFinal.openGalleryMuti("com.rendara", 0, num - r_List.size() < 0 ? 0 : (num - r_List.size()), new GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {

                                if (resultList != null) {
                                    for (int i = 0; i < resultList.size(); i++) {
                                        r_List.add(resultList.get(i));
                                    }
                                    // add_img clears r_List and then refills it from its argument,
                                    // so it is given a copy; passing r_List itself would leave it
                                    // empty.
                                    List<PhotoInfo> r_Lists = new ArrayList<>();
                                    r_Lists.addAll(r_List);
                                    add_img(r_Lists);
                                }
                            }

                            @Override
                            public void onHanlderFailure(int requestCode, String errorMsg) {
                                Toast.makeText(MusicPublishActivity_Test.this, errorMsg, Toast.LENGTH_SHORT).show();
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
                // Checking fills the singer with the logged-in user's name and locks the field;
                // unchecking clears it for typing.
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
        // The author field starts locked and opens only when cb_zuozhe reports an unchecked state.
        edt_zuozhe.setEnabled(false);


        cb_zuozhe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The fixed unknown-author text is non-empty, so it passes the author check in
                // subimmt.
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
        // 末尾 10 个字符为可点击的声明链接
        sStr.setSpan(new ClickableSpan() {
                         @Override
                         public void onClick(View widget) {
                             Intent intent = new Intent();
                             intent.putExtra("title", "星音知识产权声明");
                             intent.putExtra("web_url", "http://www.musicsite.example/site/tk2.html");
                             IntentManager.commonWebViewActivity(MusicPublishActivity_Test.this, intent);
                         }
                     }
                , sStr.length() - 10, sStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colours the same ten-character range as the link.
        sStr.setSpan(new ForegroundColorSpan(Color.parseColor("#E12244")), sStr.length() - 10, sStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_shuoming.setText(sStr);
        // LinkMovementMethod is what lets the ClickableSpan receive taps inside the TextView.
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
        //定位
        location = MyGPS.getInstance(this).showLocation();
        // Write storage permission is requested on API 23+ with request code 1; the answer arrives
        // in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Only a denial gives feedback; a grant needs no action here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    ToastUtil.shortShow(this, "权限申请失败");
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the showLocation call in initView, detaching location updates when the screen
        // is destroyed.
        MyGPS.getInstance(this).removeLocationUpdatesListener();
    }

    /**
     * Images currently chosen; source of the thumbnail strip and of the upload.
     */
    List<PhotoInfo> r_List = new ArrayList<>();

    /**
     * Rebuilds the whole strip from resultList: clears views, copies the list into r_List, adds
     * one tile per non-empty path up to num, then re-adds the add tile if there is room.
     */
    private void add_img(final List<PhotoInfo> resultList) {
        img.removeAllViews();
        r_List.clear();
        r_List.addAll(resultList);
        int count;
        // count is the smaller of the list size and num; with 25 entries only the first 20 are
        // drawn.
        if (resultList.size() > num) {
            count = num;
        } else {
            count = resultList.size();
        }
        final ArrayList<String> picList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String filePath = resultList.get(i).getPhotoPath();

            // Entries with an empty path get no tile and are left out of picList.
            if (TextUtils.isEmpty(filePath)) {

                continue;
            }
            picList.add(filePath);
            // Captured index used by the delete and preview callbacks of this tile.
            final int finalI = i;
            RelativeLayout item = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_create, null);
            item.setLayoutParams(new ViewGroup.LayoutParams(width / 3, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView img_iv = (ImageView) item.findViewById(R.id.customer_pic);
            ImageView delete_img = (ImageView) item.findViewById(R.id.delete_img);
            delete_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry from the list passed in, then calls add_img again so all
                    // tiles and indexes are rebuilt from it.
                    resultList.remove(finalI);
                    add_img(resultList);
                }
            });

            // Memory and disk caching are off, so each thumbnail is decoded from its file path
            // every time.
            Glide.with(this).load(filePath)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(img_iv);


            img_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the preview over picList, starting at this tile's index.
                    Global.picwindpow(MusicPublishActivity_Test.this, picList, finalI);
                }
            });
            img.addView(item);


        }
        // lb is one reused view; it can be re-added only because removeAllViews at the top
        // detached it, since Android lets a view have one parent.
        if (num - r_List.size() > 0) {
            img.addView(lb);
        }
    }


    /**
     * The add tile, created in the layout callback and null before it runs.
     */
    private LinearLayout lb;

    @Override
    public void onClick(View v) {
        // Shared intent for cases that only add extras or set a target class.
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_liansai:
                intent = new Intent(this, MusicRegistLeagueActivity.class);
                // League registration uses request 111, and onActivityResult also expects result
                // code 111.
                startActivityForResult(intent, 111);

                break;
            case R.id.tv_changba:
                intent = new Intent(this, ExportPeopleSingActivity.class);
                // Request 10 falls through to the audio branch of onActivityResult, which reads
                // the "file" extra when the result code is 10.
                startActivityForResult(intent, 10);
                break;

            case R.id.tv_choice_mp3:
                // If permission is missing, isGrantExternalRW starts the request and returns
                // false, so this tap only prompts and the user taps again after granting.
                if (isGrantExternalRW(this)) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    // The system picker replies with request code 1 and RESULT_OK, handled by the
                    // audio-copy branch.
                    intent.setDataAndType(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/*");
                    startActivityForResult(intent, 1);
                } else {
                    ToastUtil.shortShow(this, "请检查是否开启读写权限");

                }
                break;
            case R.id.tv_set_biaoqian:
                intent.setClass(this, SetUpLabelActivity.class);
                startActivityForResult(intent, Biao_Qian);
                break;
            case R.id.tv_input_zuopinglingan:
                intent.putExtra("title", "歌曲简介与歌词");
                intent.putExtra("hint", "写下关于这首歌背后的音乐故事、简介和歌词。最多1000字。");
                // Both editors are seeded with GuShi, so each opens on whatever either of them
                // last saved.
                intent.putExtra("content", GuShi);
                intent.setClass(this, InputSongsActivity.class);// 输入歌词
                startActivityForResult(intent, Gu_Shi);
                break;
            case R.id.tv_input_geci:
                intent.putExtra("title", "歌曲歌词");
                intent.putExtra("content", GuShi);
                intent.putExtra("hint", "请输入歌曲歌词，建议提前复制好到此粘贴即可。");
                intent.setClass(this, InputSongsActivity.class);// 输入歌词
                startActivityForResult(intent, Ge_Ci);
                break;
            case R.id.tv_fabu:
                // Dialog callbacks are set again on every tap, just before show.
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
                        // FirstRelease takes any id, but the label changes only for non-zero ids.
                        FirstRelease = id;
                        if (id != 0) {
                            tv_fabu.setText("已申请首发");
                        }
                    }
                });
                applyStartDialog.show();
                break;

            case R.id.tv_publish_commits:
                try {
                    // Submission needs the declaration box checked; any exception thrown by
                    // subimmt is caught here.
                    if (!cb_shuoming.isChecked()) {
                        ToastUtil.shortShow(this, "请确定是否已阅读并同意《星音知识产权申请》");
                    } else {
                        subimmt();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.tv_progress:
                // Passes the shared intent with no extras.
                IntentManager.progressActivity(this, intent);
                break;
            case R.id.tv_webpage_upload:
                intent.putExtra("title", "发布遇到问题");
                intent.putExtra("web_url", "http://www.musicsite.example/site/fabu.html");
                IntentManager.commonWebViewActivity(this, intent);
                break;
        }
    }

    /**
     * Checks the inputs in a fixed order, and the first failure shows a prompt and returns; the
     * song check relies on the label text that onActivityResult sets only after a copy passes the
     * mp3 check.
     */
    private void subimmt() throws Exception {
        if ((!"已添加歌曲文件".equals(tv_choice_mp3.getText().toString().trim()))) {
            ToastUtil.shortShow(this, "请选择歌曲文件！");
            return;
        }
        if (r_List != null) {
            if (r_List.size() == 0) {
                ToastUtil.shortShow(this, "请选择歌曲图片！");
                return;
            }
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
        map.put("OriginalName", edt_zuozhe.getText().toString().trim());
        map.put("SingerName", edt_yanchangzhe.getText().toString().trim());
        map.put("MusicLable", BiaoQian_Id);
        map.put("MusicName", edt_wenjian_name.getText().toString().trim());
        // With a location the coordinates go in as doubles; without one they go in as "0.0"
        // strings.
        if (location != null) {
            map.put("Longitude", location.getLongitude());
            map.put("Latitude", location.getLatitude());
        } else {
            map.put("Longitude", "0.0");
            map.put("Latitude", "0.0");
        }
        if (contestClassificationId != null) {
            map.put("ContestId", contestClassificationId);
        }
        map.put("FirstRelease", FirstRelease);
        // A non-cancelable dialog stays up until one of the upload callbacks dismisses it.
        pDialog = new ProgressDialog(this);
        pDialog.setTitle("提示");
        pDialog.setMessage("正在上传中……");
        pDialog.setCancelable(false);
        pDialog.show();
        // Focus is given back only in onError; on success with code 200 the activity finishes
        // instead.
        tv_publish_commits.setFocusable(false);

        HttpUtil.postUpFile(this, UrlConstants.AddMusicInfoUrl, map, MusicFile,
                r_List,
                new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {

                        if (pDialog != null) pDialog.dismiss();
                        // Code 200 means success and closes the screen; any other code shows the
                        // server's msg.
                        CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                        if (bean.code == 200) {
                            ToastUtil.shortShow(MusicPublishActivity_Test.this, "歌曲上传成功");
                            finish();
                        } else {
                            ToastUtil.shortShow(MusicPublishActivity_Test.this, bean.msg);
                        }
                        System.out.println("上传数据" + result.toString());
                    }

                    @Override
                    public void onError(Exception error, String msg) {

                        tv_publish_commits.setFocusable(true);
                        if (pDialog != null) pDialog.dismiss();
                        System.out.println("上传数据失败" + error.getMessage());
                        ToastUtil.shortShow(MusicPublishActivity_Test.this, "上传数据失败");
                    }
                });


    }

    private void chooseVideo() {
        Intent intent = new Intent();
        intent.setType("audio/*"); // 选择音频
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1);
    }

    /**
     * Returns true below API 23 or when write access is held; otherwise it requests read and write
     * with code 1 and returns false at once, without waiting for the answer.
     */
    public static boolean isGrantExternalRW(Activity activity) {
        boolean status = true;
        if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            status = false;
        }
        return status;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        System.out.println(resultCode);
        // The request-specific branches come first; any other request reaches the audio-copy
        // branch unless the result code is 2.
        if (requestCode == 111 && resultCode == 111) {
            tv_liansai.setText("已报名联赛");
            contestClassificationId = intent.getExtras().getString("id");
        } else if (requestCode == Biao_Qian && resultCode == Biao_Qian) {
            tv_set_biaoqian.setText(intent.getExtras().getString("name"));
            BiaoQian_Id = intent.getExtras().getString("id");
        } else if (requestCode == Gu_Shi && resultCode == Gu_Shi) {//歌曲故事
            GuShi = intent.getExtras().getString("result");
            tv_input_zuopinglingan.setText("已填写了作品灵感");
        } else if (requestCode == Ge_Ci) {//歌曲歌词
            if (intent != null && intent.getStringExtra("result") != null) {
                GuShi = intent.getStringExtra("result");
            }
        }
        else if (resultCode == 2) {
        } else {
            // Covers the picker (request 1) and the export screen (request 10); a null intent does
            // nothing.
            if (intent != null) {
                try {
                    Uri url = null;
                    // Every pick is copied to the same mc.mp3 in the external cache, replacing the
                    // previous copy.
                    String cacheAudioPath = getExternalCacheDir().toString() + File.separator + "mc.mp3";
                    // RESULT_OK carries the content URI from the picker; code 10 carries a file
                    // path, wrapped here as a file URI.
                    switch (resultCode) {
                        case RESULT_OK:
                            url = intent.getData();
                            break;
                        case 10:
                            url = Uri.fromFile(new File(intent.getStringExtra("file")));
                            break;
                    }

                    InputStream inputStream = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        inputStream = getContentResolver().openInputStream(url);
                        fileOutputStream = new FileOutputStream(cacheAudioPath);
                        byte[] buf = new byte[1024];
                        int i = 0;
                        // Copies in 1 KB chunks until read returns -1 at end of stream.
                        while ((i = inputStream.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, i);
                        }
                    } catch (Exception e) {
                        // On a copy failure it shows a toast and returns, leaving MusicFile and
                        // the song label as they were.
                        e.printStackTrace();
                        Toast.makeText(this, "异常", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    MusicFile = new File(cacheAudioPath);
                    // A picked file is checked by its own name; an export (10) keeps the copy's.
                    String fileName = resultCode == 10 ? MusicFile.getName() : FileUtil.getFileName(this, url);
                    //判断文件格式 mp3
                    if (!fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase().equals("mp3")) {
                        // The text after the last dot is compared to mp3 ignoring case: "song.MP3"
                        // passes and "song.m4a" clears MusicFile; a name with no dot is compared
                        // whole.
                        MusicFile = null;
                        Toast.makeText(this, "文件格式不支持" + intent, Toast.LENGTH_SHORT).show();
                    } else {
                        // subimmt checks for this exact label text.
                        tv_choice_mp3.setText("已添加歌曲文件");
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        inputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
