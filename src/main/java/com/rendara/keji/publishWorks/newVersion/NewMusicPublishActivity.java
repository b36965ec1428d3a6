/*
 * Collects a song file, cover pictures and text fields for a music upload, previews the chosen
 * audio, and posts everything in one multipart request. Audio arrives three ways: a path or data
 * URI on the launching intent (getInitData), a Song returned by the local picker, or a document
 * URI copied into the external cache as mc.mp3. Each of these sets MusicFile and hands the path to
 * setPlayAddMuisc. Child screens started with startActivityForResult send back text, labels and a
 * contest id through onActivityResult. Playback uses a static MediaPlayer, polled every 80 ms by a
 * background loop that posts positions to a Handler; onDestroy stops that loop and releases the
 * player.
 */
package com.rendara.keji.publishWorks.newVersion;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.SeekBar;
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
import com.rendara.keji.localAudio.bean.Song;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.musicleague.activity.MusicRegistLeagueActivity;
import com.rendara.keji.musicleague.activity.PublishLocalMusicActivity;
import com.rendara.keji.musicleague.dialog.ApplyStartDialog;
import com.rendara.keji.publishWorks.activity.ExportPeopleSingActivity;
import com.rendara.keji.publishWorks.activity.InputSongsActivity;
import com.rendara.keji.publishWorks.activity.SetUpLabelActivity;
import com.rendara.keji.publishWorks.dialog.PublishWorkIngDialog;
import com.rendara.keji.util.FileUtil;
import com.rendara.keji.util.MusicUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;
import com.rendara.keji.utilHttp.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every clickable view bound in initView reports to the single onClick switch below, keyed by view
 * id, and onCreate also gives both dialogs this activity as their click listener.
 */
public class NewMusicPublishActivity extends BaseColorActivity implements View.OnClickListener {

    HorizontalScrollView addpic_h;
    LinearLayout img;
    private EditText edt_wenjian_name, edt_yanchangzhe, edt_zuozhe;
    private TextView tv_back, tv_webpage_upload, tv_set_biaoqian, tv_input_zuopinglingan, tv_input_geci, tv_progress,
            tv_liansai, tv_fabu, tv_changba, tv_shuoming, tv_add_muiscname, tv_muiscpath, tv_title_center, tv_publish_commits,
            tv_play_state;
    private CheckBox cb_yanchangzhe, cb_zuozhe, cb_shuoming;
    private SeekBar seekbar1;
    private TextView tv_choice_mp3, tv_gequ_tupian, tv_liansai_logo;
    private LinearLayout lb, ll_add_muisc;
    private LoginBean.DataBean bean;
    private SpannableString sStr;
    /**
     * GuShi starts empty, is overwritten by both text screens and is sent as "Story". A non-null
     * contestClassificationId adds ContestId to the upload and prefixes the title.
     */
    private String GuShi = "", contestClassificationId;//是否报名联赛；
    /**
     * Request codes for the text and label child screens. The first branches of onActivityResult
     * also expect the child to reply with a matching number as resultCode.
     */
    private static final int Gu_Shi = 100, Ge_Ci = 101, Biao_Qian = 110;
    private ProgressDialog pDialog;
    private ApplyStartDialog applyStartDialog;
    private MusicPublishDialog musicPublishDialog;
    private PublishWorkIngDialog publishWorkIngDialog;
    /**
     * width is the scroll strip's measured width, known only after the first layout pass. Each
     * picture tile is width / 3 wide, so three tiles fill the visible strip.
     */
    private int width = 0, type = 1;
    private String BiaoQian_Id = "";
    private File MusicFile;
    private Location location;
    /**
     * Holds the id returned by the apply dialog and is sent unchanged as FirstRelease. A value of
     * 0 leaves the button label as it was.
     */
    private int FirstRelease = 0;//是否申请了首发
    /**
     * This is the list sent with the upload. add_img replaces its contents wholesale on each
     * refresh.
     */
    List<PhotoInfo> r_List = new ArrayList<>();//选中的更多图片
    private boolean isNewExportPeopleSing = false;

    /**
     * Because the field is static it is not tied to one activity instance. onDestroy releases it
     * and sets it to null, and iniMediaPlayerFile creates a new one when it finds null.
     */
    public static MediaPlayer player = new MediaPlayer();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_publish_works;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // sStr must exist before initView runs, since initView attaches the link and colour spans
        // to it.
        super.onCreate(savedInstanceState);
        sStr = new SpannableString("作品的所有权归原作者所有,若涉及侵权,发布者自行承担责任;我已阅读并同意《遇梦知识产权声明》");
        initView();
        // bean is read only by the singer checkbox and by subimmt, which both run after user
        // input, so loading it after initView is early enough.
        bean = SpUtils.getLogin(this, "user");
        applyStartDialog = new ApplyStartDialog(this);
        musicPublishDialog = new MusicPublishDialog(this);
        musicPublishDialog.setClickListener(this);
        publishWorkIngDialog = new PublishWorkIngDialog(this);
        publishWorkIngDialog.setClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initView() {

        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        tv_webpage_upload = (TextView) findViewById(R.id.tv_webpage_upload);

        tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        tv_title_center.setText("上传/分享歌曲");

        ll_add_muisc = (LinearLayout) findViewById(R.id.ll_add_muisc);
        tv_add_muiscname = (TextView) findViewById(R.id.tv_add_muiscname);
        tv_muiscpath = (TextView) findViewById(R.id.tv_muiscpath);
        tv_play_state = (TextView) findViewById(R.id.tv_play_state);
        seekbar1 = (SeekBar) findViewById(R.id.seekbar1);
        tv_play_state.setOnClickListener(this);

        tv_progress.setVisibility(View.GONE);
        tv_webpage_upload.setText("发布遇到问题？");

        tv_liansai_logo = (TextView) findViewById(R.id.tv_liansai_logo);//是否报名联赛；
        tv_choice_mp3 = (TextView) findViewById(R.id.tv_choice_mp3);
        tv_gequ_tupian = (TextView) findViewById(R.id.tv_gequ_tupian);
        img = (LinearLayout) findViewById(R.id.addpic);
        addpic_h = (HorizontalScrollView) findViewById(R.id.addpic_h);
        //添加更多图片功能
        ViewTreeObserver vto = addpic_h.getViewTreeObserver();
        // The listener removes itself on its first call, so the strip is sized and the add tile
        // built exactly once, after the view has a real width.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                addpic_h.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //这里可以获得控件的真实大小了 然后在设置 view 大小
                width = addpic_h.getWidth();
                img.removeAllViews();
                // lb is the add tile, and add_img re-appends this same view after rebuilding the
                // strip. It therefore exists before any picture is added, because pictures are
                // only added from lb's own click handler.
                lb = (LinearLayout) LayoutInflater.from(NewMusicPublishActivity.this).inflate(R.layout.item_create_add, null);
                lb.setLayoutParams(new ViewGroup.LayoutParams(width / 3, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView add = (ImageView) lb.findViewById(R.id.add);
                //添加图片点击事件
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Limits the picker to the remaining slots, never passing a negative
                        // count. With num at 20 and 5 pictures already chosen, it allows 15 more.
                        GalleryFinal.openGalleryMuti("com.rendara", 0, num - r_List.size() < 0 ? 0 : num - r_List.size(), new GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                                if (resultList != null) {
                                    for (int i = 0; i < resultList.size(); i++) {
                                        r_List.add(resultList.get(i));
                                    }
                                    // A copy is passed because add_img clears r_List before
                                    // refilling it from its argument. Passing r_List itself would
                                    // empty the very list it is about to copy.
                                    List<PhotoInfo> r_Lists = new ArrayList<PhotoInfo>();
                                    r_Lists.addAll(r_List);
                                    //刷新图片列表
                                    add_img(r_Lists);
                                }
                            }

                            @Override
                            public void onHanlderFailure(int requestCode, String errorMsg) {
                                Toast.makeText(NewMusicPublishActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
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
                // Checking locks the field and fills it with the logged-in user's name. Unchecking
                // unlocks and clears it, so subimmt will then demand a typed singer.
                if (isChecked) {
                    edt_yanchangzhe.setEnabled(false);
                    String name = bean.userName;
                    edt_yanchangzhe.setText(name);
                } else {
                    edt_yanchangzhe.setEnabled(true);
                    edt_yanchangzhe.setText("");
                }
            }
        });
        edt_zuozhe = (EditText) findViewById(R.id.edt_zuozhe);
        cb_zuozhe = (CheckBox) findViewById(R.id.cb_zuozhe);
        // The author field starts locked and empty, and only toggling the checkbox fills or
        // unlocks it. Until the box has been toggled, subimmt rejects the empty author.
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

        //设置标签
        tv_set_biaoqian = (TextView) findViewById(R.id.tv_set_biaoqian);
        //原作灵感
        tv_input_zuopinglingan = (TextView) findViewById(R.id.tv_input_zuopinglingan);
        //输入歌词
        tv_input_geci = (TextView) findViewById(R.id.tv_input_geci);
        //发布首发
        tv_fabu = (TextView) findViewById(R.id.tv_fabu);
        //报名联赛
        tv_liansai = (TextView) findViewById(R.id.tv_liansai);
        tv_liansai.setGravity(Gravity.LEFT);
        //申请弹唱
        tv_changba = (TextView) findViewById(R.id.tv_changba);
        //原作者负责
        cb_shuoming = (CheckBox) findViewById(R.id.cb_shuoming);
        tv_shuoming = (TextView) findViewById(R.id.tv_shuoming);
        //提交原创作品
        tv_publish_commits = (TextView) findViewById(R.id.tv_publish_commits);

        // The trailing 10 characters are the bracketed notice title: eight characters plus the two
        // book-title marks. So only that title becomes a tappable link, and the colour span below
        // covers the same range.
        sStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View arg0) {
                // 打开声明网页
                Intent intent = new Intent();
                intent.putExtra("title", "遇梦知识产权声明");
                intent.putExtra("web_url", "http://www.musicapp.example/tk2.html");
                IntentManager.commonWebViewActivity(NewMusicPublishActivity.this, intent);
            }
        }, sStr.length() - 10, sStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 改变超链接字体颜色
        sStr.setSpan(new ForegroundColorSpan(Color.parseColor("#E12244")), sStr.length() - 10, sStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_shuoming.setText(sStr);
        // LinkMovementMethod is what lets taps reach the ClickableSpan's onClick. Without it the
        // title would only be coloured.
        tv_shuoming.setMovementMethod(LinkMovementMethod.getInstance());

        tv_back.setOnClickListener(this);//返回
        tv_progress.setOnClickListener(this);//查看上传进度
        tv_webpage_upload.setOnClickListener(this);//发布遇到问题
        tv_set_biaoqian.setOnClickListener(this);//设置标签
        tv_input_zuopinglingan.setOnClickListener(this);//输入原创灵感
        tv_input_geci.setOnClickListener(this);//输入歌词
        tv_fabu.setOnClickListener(this);//申请首发
        tv_liansai.setOnClickListener(this);//报名联赛
        tv_changba.setOnClickListener(this);//申请弹唱会
        tv_publish_commits.setOnClickListener(this);//发布按钮
        //获取定位
        location = MyGPS.getInstance(this).showLocation();

        // The location read just above is taken once; subimmt sends whatever it returned.
        // Permission request code 1 is answered by onRequestPermissionsResult, which only shows a
        // toast on denial and does not retry.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
        // getInitData runs last because it writes into views bound above, such as tv_liansai,
        // tv_choice_mp3 and the player row.
        getInitData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty grantResults array, as when the request is interrupted, is treated as a
                // denial here.
                if (!(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    ToastUtil.shortShow(NewMusicPublishActivity.this, "权限申请失败");
                }
                break;
            default:
                break;
        }
    }

    //最多添加的图片数量
    private int num = 20;

    //刷新图片列表
    private void add_img(List<PhotoInfo> resultList) {
        // Rebuilds the picture strip from resultList and makes r_List equal to it. At most num
        // tiles are drawn, while r_List keeps every entry.
        img.removeAllViews();
        //先清空所有图片再加上去
        r_List.clear();
        r_List.addAll(resultList);
        int count;
        if (resultList.size() > num) {
            //不能超过num张图片，否则只显示前num张
            count = num;
        } else {
            count = resultList.size();
        }

        //存放绝对路径的图片
        final ArrayList<String> picList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String filePath = resultList.get(i).getPhotoPath();

            // Entries with no photo path get no tile.
            if (TextUtils.isEmpty(filePath)) {
                continue;
            }
            // y captures this tile's index for the delete and preview closures, which run later.
            final int y = i;
            picList.add(filePath);
            final RelativeLayout l = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_create, null);
            l.setLayoutParams(new ViewGroup.LayoutParams(width / 3, ViewGroup.LayoutParams.MATCH_PARENT));
            //加载图片
            ImageView imgs = (ImageView) l.findViewById(R.id.customer_pic);
            //加载删除图片
            final ImageView close = (ImageView) l.findViewById(R.id.delete_img);

            //图片删除功能
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion removes by index from the same list and redraws everything. Every
                    // remaining tile then gets a fresh index, and the old closures are discarded
                    // with their views.
                    resultList.remove(y);
                    add_img(resultList);
                }
            });

            //加载图片
            Glide.with(this).load(filePath)
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imgs);
            //点击查看大图
            imgs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看大图
                    Global.picwindpow(NewMusicPublishActivity.this, picList, y);
                }
            });
            img.addView(l);
        }
        // The add tile is appended only while fewer than num pictures are held. At exactly 20 it
        // disappears until one is deleted.
        if ((num - r_List.size()) > 0) {
            img.addView(lb);
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is created up front and reused by the cases that only need extras or a target
        // class.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_liansai://报名联赛
                // Request code 111 matches the first branch of onActivityResult, which reads the
                // chosen contest id.
                startActivityForResult(new Intent(NewMusicPublishActivity.this, MusicRegistLeagueActivity.class), 111);
                break;
            case R.id.tv_changba://申请弹唱会
                // No branch of onActivityResult tests request code 10. Whatever this screen
                // returns is routed by its resultCode in the final else branch.
                startActivityForResult(new Intent(NewMusicPublishActivity.this, ExportPeopleSingActivity.class), 10);
                break;
            case R.id.tv_choice_mp3:
                // isGrantExternalRW returns false right after launching a permission prompt, so
                // the user must tap again once access is granted.
                if (isGrantExternalRW(NewMusicPublishActivity.this)) {
                    if (musicPublishDialog != null) {
                        musicPublishDialog.show();
                    }
                } else {
                    ToastUtil.shortShow(NewMusicPublishActivity.this, "请检查是否开启读写权限");
                }
                break;
            case R.id.tv_set_biaoqian://标签选择
                intent.setClass(this, SetUpLabelActivity.class);
                startActivityForResult(intent, Biao_Qian);
                break;
            case R.id.tv_input_zuopinglingan://歌曲简介与歌词
                intent.putExtra("title", "歌曲简介与歌词");
                intent.putExtra("hint", "写下关于这首歌背后的音乐故事、简介和歌词。最多1024字。");
                // Both text screens receive the current GuShi as starting content, so text entered
                // in one appears when the other is opened.
                intent.putExtra("content", GuShi);
                intent.setClass(NewMusicPublishActivity.this, InputSongsActivity.class);
                startActivityForResult(intent, Gu_Shi);
                break;
            case R.id.tv_input_geci://输入歌词
                intent.putExtra("title", "歌曲歌词");
                intent.putExtra("content", GuShi);
                intent.putExtra("hint", "请输入歌曲歌词，建议提前复制好到此粘贴即可。");
                intent.setClass(NewMusicPublishActivity.this, InputSongsActivity.class);
                startActivityForResult(intent, Ge_Ci);
                break;
            case R.id.tv_fabu://申请首发
                applyStartDialog.setCanel("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyStartDialog.dismiss();
                    }
                });
                // The callback stores the chosen id even when it is 0. Only a non-zero id changes
                // the button label.
                applyStartDialog.setData(new ApplyStartDialog.IData() {
                    @Override
                    public void getData(int id) {
                        applyStartDialog.dismiss();
                        FirstRelease = id;
                        if (id != 0) {
                            tv_fabu.setText("已申请首发");
                        }
                    }
                });
                applyStartDialog.show();
                break;
            case R.id.tv_publish_commits://发布按钮
                try {
                    // The agreement checkbox is tested before any field check. Exceptions thrown
                    // from subimmt are caught and only printed here.
                    if (!cb_shuoming.isChecked()) {
                        ToastUtil.shortShow(NewMusicPublishActivity.this, "请确定是否已阅读并同意《遇梦知识产权申请》");
                    } else {
                        subimmt();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // These ids are not bound in initView. They arrive through the listener that onCreate
            // registers on the dialogs.
            case R.id.btn_cancel:
                if (musicPublishDialog != null) {
                    musicPublishDialog.dismiss();
                }
                break;
            case R.id.tv_built_selector:
                if (musicPublishDialog != null) {
                    musicPublishDialog.dismiss();
                }
                intent.setClass(NewMusicPublishActivity.this, PublishLocalMusicActivity.class);
                // Request code 1 is shared with chooseVideo. onActivityResult tells the replies
                // apart by resultCode, where 10 carries a Song and -1 a document URI.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_file_management:
                if (musicPublishDialog != null) {
                    musicPublishDialog.dismiss();
                }
                chooseVideo();
                break;
            case R.id.tv_play_state:
                // Start and pause act on whatever source iniMediaPlayerFile last prepared, and the
                // label is switched to match each tap.
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                        tv_play_state.setText("播放试听");
                    } else {
                        player.start();
                        tv_play_state.setText("暂停试听");
                    }
                }
                break;
            case R.id.tv_progress://查看上传进度
                IntentManager.progressActivity(NewMusicPublishActivity.this, intent);
                break;

            case R.id.tv_webpage_upload://发布遇到问题
                intent.putExtra("title", "发布遇到问题");
                intent.putExtra("web_url", "http://www.musicapp.example/fabu.html");
                IntentManager.commonWebViewActivity(NewMusicPublishActivity.this, intent);
                break;
            default:

                break;
        }
    }

    /**
     * Checks run in this order: audio chosen (detected by the chooser label still showing its
     * placeholder), at least one picture, then author, title and singer. The first failure shows a
     * toast and stops. Only when all pass does it apply the membership gate and post the upload.
     */
    private void subimmt() throws Exception {
        if ("选择要发布的音乐文件".equals(tv_choice_mp3.getText().toString().trim())) {
            ToastUtil.shortShow(NewMusicPublishActivity.this, "请选择歌曲文件！");
        } else if (r_List != null && r_List.size() == 0) {
            ToastUtil.shortShow(NewMusicPublishActivity.this, "请选择歌曲图片！");
        } else {
            //未填写简介时使用默认简介
            if ("歌曲简介与歌词".equals(tv_input_zuopinglingan.getText().toString())) {
                // An untouched story label is taken to mean no story was entered, so this default
                // text is sent instead.
                GuShi = "😐+🎤=😎😆😇记录我的音乐喜好，见证我的心路历程。把喜欢的歌唱给可爱的人，爱音乐爱遇梦！从此发布歌曲躺着赚钱~";
            }
            if ("".equals(edt_zuozhe.getText().toString().trim())) {
                ToastUtil.shortShow(NewMusicPublishActivity.this, "请输入原创！");
            } else if ("".equals(edt_wenjian_name.getText().toString().trim())) {
                ToastUtil.shortShow(NewMusicPublishActivity.this, "请输入歌曲名称！");
            } else if ("".equals(edt_yanchangzhe.getText().toString().trim())) {
                ToastUtil.shortShow(NewMusicPublishActivity.this, "请输入演唱者！");
            } else {

                BiaoQian_Id = "1,2";
                // Users without permanentVip who already have more than 2 songs are sent to
                // another screen. A count of 3 redirects, while a count of 2 still uploads.
                if (bean.permanentVip == null && bean.userInfoEx.musicNumber > 2) {
                    ToastUtil.shortShow(NewMusicPublishActivity.this, "开通会员之后,则可进行操作");
                    //直接跳转到老用户上传作品界面
                    IntentManager.veteranUserNoActivity(NewMusicPublishActivity.this, new Intent());
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("UserNumber", bean.userNumber);
                    map.put("UserPass", bean.userPass);
                    map.put("Story", GuShi);
                    map.put("OriginalName", edt_zuozhe.getText().toString().trim());
                    map.put("SingerName", edt_yanchangzhe.getText().toString().trim());
                    map.put("MusicLable", BiaoQian_Id);
                    map.put("MusicName", edt_wenjian_name.getText().toString().trim());
                    // Coordinates are sent as doubles when a fix exists, and as the string "0.0"
                    // otherwise.
                    if (location != null) {
                        map.put("Longitude", location.getLongitude());
                        map.put("Latitude", location.getLatitude());
                    } else {
                        map.put("Longitude", "0.0");
                        map.put("Latitude", "0.0");
                    }
                    if (contestClassificationId != null) {//是否报名联赛，为了给联赛投票
                        map.put("ContestId", contestClassificationId);
                        // For a contest entry the title gets a prefix, overwriting the MusicName
                        // put a few lines above.
                        map.put("MusicName", "【联赛】" + edt_wenjian_name.getText().toString().trim());
                    }
                    map.put("FirstRelease", FirstRelease);//是否申请了首发
                    //上传进度提示框
                    publishWorkIngDialog.setTitle("《" + edt_wenjian_name.getText().toString().trim() + "》");
                    publishWorkIngDialog.show();
                    // The button loses focus while the request runs, and onError restores it. On
                    // success the activity finishes instead.
                    tv_publish_commits.setFocusable(false);
                    // Sends the form map together with MusicFile and every picture in r_List to
                    // AddMusicInfoUrl. The listener below receives the response string.
                    HttpUtil.postUpFile(NewMusicPublishActivity.this, UrlConstants.AddMusicInfoUrl, map, MusicFile, r_List, new HttpUtil.OnResultListener() {
                        @Override
                        public void onSuccess(String result) {
                            if (publishWorkIngDialog != null) {
                                publishWorkIngDialog.dismiss();
                            }
                            // The local bean hides the login field inside this callback. Only code
                            // 200 counts as success; any other code shows the server's msg.
                            CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                            if (bean.code == 200) {
                                ToastUtil.shortShow(NewMusicPublishActivity.this, "歌曲上传成功");
                                finish();
                                // After success, other upload-flow screens still held in static
                                // fields are finished too, so the user returns past the whole
                                // flow.
                                if (ApplyLeagueWebActivity.leagueWebActivity != null) {
                                    ApplyLeagueWebActivity.leagueWebActivity.finish();
                                }

                                //结束申请弹唱会
                                if (NewExportPeopleSingActivity.exportPeopleSingActivity != null) {
                                    NewExportPeopleSingActivity.exportPeopleSingActivity.finish();
                                }
                                //结束报名联赛
                                if (NewMusicRegistLeagueActivity.registLeagueActivity != null) {
                                    NewMusicRegistLeagueActivity.registLeagueActivity.finish();
                                }
                                //结束文件选择上传界面
                                if (NewPublishLocalMusicActivity.localMusicActivity != null) {
                                    NewPublishLocalMusicActivity.localMusicActivity.finish();
                                }
                            } else {
                                ToastUtil.shortShow(NewMusicPublishActivity.this, bean.msg);
                            }
                            System.out.println("上传数据" + result.toString());
                        }

                        @Override
                        public void onError(Exception error, String msg) {
                            tv_publish_commits.setFocusable(true);
                            if (publishWorkIngDialog != null) {
                                publishWorkIngDialog.dismiss();
                            }
                            System.out.println("上传数据失败" + error.getMessage());
                            ToastUtil.shortShow(NewMusicPublishActivity.this, "上传数据失败");
                        }
                    });
                }
            }
        }
    }

    /*
     * 打开系统文件选择器选择音频
     */
    private void chooseVideo() {
        Intent intent = new Intent();
        // Below KitKat the older GET_CONTENT picker is used instead. Both are limited to openable
        // audio, and the reply arrives as resultCode -1 in the copy branch of onActivityResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setDataAndType(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/*");
        startActivityForResult(intent, 1);
    }

    /*
    6.0后使用检查
     */
    public static boolean isGrantExternalRW(Activity activity) {
        // Only write access is checked, though read and write are both requested. Returning false
        // tells the caller to stop for this tap.
        if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            activity.requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);
            return false;
        }
        return true;
    }

    //获取初始数据
    private void getInitData() {
        //是否报名联赛，为了给联赛投票
        contestClassificationId = getIntent().getStringExtra("id");
        // An empty id extra is treated like a missing one, so only a non-empty id marks the song
        // as a contest entry and shows the contest logo.
        if ("".equals(contestClassificationId)) {
            contestClassificationId = null;
        }
        String idName = getIntent().getStringExtra("idName");
        if (contestClassificationId != null) {
            tv_liansai.setText("已选择：" + idName);
            tv_liansai_logo.setVisibility(View.VISIBLE);
        } else {
            tv_liansai_logo.setVisibility(View.GONE);
        }


        //获取是否是弹唱会传过来的
        isNewExportPeopleSing = getIntent().getBooleanExtra("isNewExportPeopleSing", false);
        // An explicit file path extra wins over the intent's data URI. A URI is instead copied
        // byte by byte into the cache file mc.mp3, overwriting any earlier copy.
        if (getIntent().getStringExtra("file") != null || getIntent().getData() != null) {
            Uri uri = null;
            try {
                String createFilePath = getExternalCacheDir().toString() + File.separator + "mc.mp3";
                if (getIntent().getStringExtra("file") != null) {
                    createFilePath = getIntent().getStringExtra("file");
                    uri = Uri.fromFile(new File(getIntent().getStringExtra("file")));
                } else {
                    if (getIntent().getData() != null) {
                        uri = getIntent().getData();
                    }
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {

                        is = getContentResolver().openInputStream(uri);

                        fos = new FileOutputStream(createFilePath);
                        // Copies in 1 KB chunks, writing only the len bytes actually read. The
                        // loop ends when read returns -1 at end of stream.
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "异常", Toast.LENGTH_SHORT).show();
                    } finally {
                        fos.flush();
                        fos.close();
                        is.close();
                    }
                }
                // MusicFile is set before the format check; the else branch below resets it to
                // null for an unsupported type.
                MusicFile = new File(createFilePath);
                String tempname = FileUtil.getFileName(this, uri);
                System.out.println("name--string--------" + tempname.toString() + "---" + createFilePath.toString());
                // Only mp3 and m4a extensions are accepted. With no dot, lastIndexOf gives -1, so
                // the whole name is compared and rejected. Copied content is checked by the name
                // its provider gives, not the copy's mc.mp3.
                if (tempname.substring(tempname.lastIndexOf(".") + 1).toLowerCase().equals("mp3") ||
                        tempname.substring(tempname.lastIndexOf(".") + 1).toLowerCase().equals("m4a")) {
                    if (getIntent().getStringExtra("name") != null) {
                        tv_choice_mp3.setText("已选歌曲：" + getIntent().getStringExtra("name"));
                    } else {
                        tv_choice_mp3.setText("已添加歌曲文件");
                    }

                    // setPlayAddMuisc shows the player row and prepares the file, which starts
                    // playing once prepared.
                    setPlayAddMuisc(true, createFilePath);
                    tv_add_muiscname.setText("已添加：" + getIntent().getStringExtra("name"));
                    tv_muiscpath.setText("时长：" + MusicUtil.timeParse(MusicUtil.getAudioFileVoiceTime(createFilePath)) + " " + createFilePath);

                    if (createFilePath != null) {
                        // Only a copied URI lands in mc.mp3, and only then does the provider query
                        // replace the labels with the provider's name and path.
                        if (createFilePath.contains("mc.mp3")) {
                            setSelectLocalSongs(uri,MusicUtil.timeParse(MusicUtil.getAudioFileVoiceTime(createFilePath)));
                        }
                    }

                } else {
                    MusicFile = null;
                    Toast.makeText(this, "文件格式不支持", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println(resultCode);
        // Each child screen replies with a resultCode equal to the request code it was started
        // with, except InputSongsActivity, which answers the lyrics request with 100 (Gu_Shi) too.
        if (requestCode == 111 && resultCode == 111) {
            tv_liansai.setText("已报名联赛");
            // data.getExtras() is read here and in the next three branches, so these replies are
            // expected to carry extras.
            contestClassificationId = data.getExtras().getString("id");
            tv_liansai_logo.setVisibility(View.VISIBLE);
        } else if (requestCode == Biao_Qian && resultCode == Biao_Qian) {
            tv_set_biaoqian.setText(data.getExtras().getString("name"));
            BiaoQian_Id = data.getExtras().getString("id");
        } else if (requestCode == Gu_Shi && resultCode == Gu_Shi) {
            GuShi = data.getExtras().getString("result");
            tv_input_zuopinglingan.setText("已填写了作品灵感");
        } else if (requestCode == Ge_Ci && resultCode == Gu_Shi) {
            GuShi = data.getExtras().getString("result");
            tv_input_geci.setText("已填写了歌词");
        }  else {
            System.out.println("调用文件选择器返回------n1=" + requestCode + "---n2---=" + resultCode);
            // Replies not matched above are routed by resultCode alone. A value of 10 carries a
            // Song, and anything else with data goes to the URI branch.
            switch (resultCode) {
                case 10:
                    if (data != null) {
                        Song bean = (Song) data.getSerializableExtra("bean");
                        if (bean != null) {
                            tv_choice_mp3.setText("已选择：" + bean.song);
                            // A Song already has a file path, so it is used in place with no copy.
                            MusicFile = new File(bean.path);

                            setPlayAddMuisc(true, bean.path);
                            tv_add_muiscname.setText("已添加：" + bean.song);
                            tv_muiscpath.setText("时长：" + MusicUtil.timeParse(MusicUtil.getAudioFileVoiceTime(bean.path)) + " " + bean.path);

                        }
                    }
                    break;
                default:
                    if (data != null) {
                        try {
                            Uri uri = null;
                            String createFilePath = getExternalCacheDir().toString() + File.separator + "mc.mp3";
                            boolean isLocalMusic = false;
                            Song bean = null;
                            switch (resultCode) {
                                // -1 is Activity.RESULT_OK, the reply from the system picker
                                // opened by chooseVideo. Its URI is copied into mc.mp3 the same
                                // way as in getInitData.
                                case -1:
                                    uri = data.getData();
                                    InputStream is = null;
                                    FileOutputStream fos = null;
                                    try {
                                        is = getContentResolver().openInputStream(uri);
                                        fos = new FileOutputStream(createFilePath);
                                        byte[] buffer = new byte[1024];
                                        int len = 0;
                                        while ((len = is.read(buffer)) != -1) {
                                            fos.write(buffer, 0, len);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(this, "异常", Toast.LENGTH_SHORT).show();
                                    } finally {
                                        fos.flush();
                                        fos.close();
                                        is.close();
                                    }
                                    break;
                                case 10:
                                    uri = Uri.fromFile(new File(data.getStringExtra("file")));
                                    break;
                                default:
                                    break;
                            }
                            String tempname = "";

                            if (isLocalMusic) {
                                createFilePath = bean.path;
                                tempname = bean.song;
                            } else {
                                // The label name here is the cache file's own name.
                                // setSelectLocalSongs then replaces the labels if the URI query
                                // returns a row.
                                tempname = new File(createFilePath).getName();
                            }
                            MusicFile = new File(createFilePath);

                            tv_choice_mp3.setText("已添加歌曲文件");
                            setPlayAddMuisc(true, createFilePath);
                            tv_add_muiscname.setText("已添加：" + tempname);
                            tv_muiscpath.setText("时长：" + MusicUtil.timeParse(MusicUtil.getAudioFileVoiceTime(createFilePath)) + " " + createFilePath);

                            setSelectLocalSongs(uri,MusicUtil.timeParse(MusicUtil.getAudioFileVoiceTime(createFilePath)));
                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println("选择文件的----异常=" + e.getMessage());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Queries the URI with the default projection and reads the first row's second and third
     * columns as path and display name. nameLength is shown as given, already formatted by
     * MusicUtil.timeParse.
     */
    private void setSelectLocalSongs(Uri uri,String nameLength){
        if (uri != null) {
                                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                                cursor.moveToFirst();
                                String v_path = cursor.getString(1);
                                String v_name = cursor.getString(2);
                                cursor.getString(3);
                                //显示选择的文件信息
                                tv_choice_mp3.setText("已选择：" + v_name);
                                tv_add_muiscname.setText("已添加：" + v_name);
                                tv_muiscpath.setText("时长：" + nameLength + " " + v_path);
                            }
    }

    /**
     * Showing the row with a non-null path also reprepares the player with that file. Hiding the
     * row leaves the player untouched.
     */
    private void setPlayAddMuisc(boolean isVisiby, String path) {
        if (isVisiby) {
            ll_add_muisc.setVisibility(View.VISIBLE);
            if (path != null) {
                iniMediaPlayerFile(path);
            }
        } else {
            ll_add_muisc.setVisibility(View.GONE);
        }
    }

    /**
     * seekBarThread is created at most once per activity, and its loop runs until isPaly is
     * cleared in onDestroy. playerDuration holds the duration in milliseconds.
     */
    private SeekBarThread seekBarThread;
    private int playerDuration = 0;
    private boolean isPaly = true;

    /**
     * 初始化播放器并更新播放进度条
     */
    private void iniMediaPlayerFile(String path) {
        // Recreates the shared player if an earlier onDestroy released it.
        if (player == null) {
            player = new MediaPlayer();
        }
        seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags seek the player. Progress set by the handler arrives with
                    // fromUser false, so it does not feed back into seekTo.
                    player.seekTo(progress);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        try {
            // reset returns the player to idle, so a new data source can be set even if an earlier
            // file was loaded or playing.
            player.reset();
            //设置要播放的文件
            player.setDataSource(path);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    // The bar's max is the duration in milliseconds, matching the positions posted
                    // later. For a 3-minute track the max is 180000, and a position of 90000 puts
                    // the thumb halfway.
                    playerDuration = player.getDuration();
                    if (seekbar1 != null)
                        seekbar1.setMax(playerDuration);
                    player.start();
                    System.out.println("播放lian" + player.getDuration());

                }
            });
            // Preparation is asynchronous, so playback starts in onPrepared rather than here.
            player.prepareAsync();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Reset after completion leaves the player idle. A new source must be prepared
                    // before it can play again.
                    player.reset();
                }
            });
            // The null check makes repeated file choices reuse the single polling loop instead of
            // starting another thread.
            if (seekBarThread == null) {
                seekBarThread = new SeekBarThread();
                new Thread(seekBarThread).start();//开启线程
            }

        } catch (IOException e) {
            e.printStackTrace();//在控制台打印出错信息
        }
    }

    /**
     * 使用handler与线程来更新进度条
     */
    class SeekBarThread implements Runnable {
        @Override
        public void run() {
            // Polls every 80 ms while the player is playing. The position travels as msg.what,
            // since sendEmptyMessage carries only an int, which is enough for millisecond
            // positions.
            while (isPaly) {
                if (player != null && player.isPlaying()) {//获取当前播放到的位置
                    handler.sendEmptyMessage(player.getCurrentPosition());//发送消息
                }
                try {
                    Thread.sleep(80);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            System.out.println("msg.what" + msg.what);
            // The Handler is created during activity construction on the main thread, so this runs
            // on the main looper, where seekbar1 may be updated.
            seekbar1.setProgress(msg.what);//更新进度条
        }
    };

    @Override
    protected void onDestroy() {
        System.out.println("我的个哥哥哥---onDestroy");
        super.onDestroy();

        // Clearing isPaly ends the polling loop at its next check, at most about 80 ms later.
        isPaly = false;
        if (handler != null) {
            handler.removeCallbacks(seekBarThread);
        }
        if (player != null) {
            // release frees the native player. Setting the static field to null makes the play
            // toggle skip it and lets a later instance create a new one.
            player.release();
            player = null;
        }
        // Unregisters the MyGPS location listener used for the upload coordinates.
        MyGPS.getInstance(this).removeLocationUpdatesListener();
    }
}
