/*
 * Shows a music team's profile from a MusicCommonBean passed as "teamInfo" and offers joining, the
 * message board, the member list and editing. The action button's label is chosen from the "mag"
 * and "isHomeJumpage" extras. onClick then compares that label to decide what a tap does, so the
 * label acts as state. Edit is shown only to the team's founder and starts TeamEditActivity with
 * request code 0. When it returns a secret signal, the team is fetched again by that signal and
 * the page redrawn. Joining posts to the server, then closes related team screens and opens
 * MusicTeamActivity.
 */
package com.rendara.keji.musicTeam.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.customView.CircleImageView;
import com.rendara.keji.dialog.LoadingDialog;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.globalConstant.OtherConstants;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.musicTeam.MusicTeamActivity;
import com.rendara.keji.musicTeam.bean.MusicCommonBean;
import com.rendara.keji.musicTeam.bean.TeamInfoBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 团队主页
 */

public class TeamHomePageActivity extends TitleBarActivity implements View.OnClickListener {

    CircleImageView imgHead;
    TextView tvTeamName;
    TextView tvOriginator;
    TextView tvTeamSign;
    TextView tvTeamIntroduce;
    TextView tvTeamMembers;
    TextView tvBtn;
    LinearLayout team_members_layout;

    /**
     * Team shown on the page; it is replaced by the server copy after an edit.
     */
    private MusicCommonBean dataBean;
    /**
     * Join status from the caller; only the value 已加入 switches the button to the board label.
     */
    private String mag;
    /**
     * True when opened from the home screen. It forces the board label and may hide the button.
     */
    private boolean isHomeJumpage;
    private LoadingDialog loadingDialog;


    @Override
    protected int setContentView() {
        return R.layout.activity_team_home_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
    }

    private void init_View() {
        imgHead = (CircleImageView) findViewById(R.id.img_head);
        tvTeamName = (TextView) findViewById(R.id.tv_team_name);
        tvOriginator = (TextView) findViewById(R.id.tv_originator);
        tvTeamSign = (TextView) findViewById(R.id.tv_team_sign);
        tvTeamIntroduce = (TextView) findViewById(R.id.tv_team_introduce);
        tvTeamMembers = (TextView) findViewById(R.id.tv_team_members);
        tvBtn = (TextView) findViewById(R.id.tv_btn);
        tvBtn.setOnClickListener(this);
        team_members_layout = (LinearLayout) findViewById(R.id.team_members_layout);
        team_members_layout.setOnClickListener(this);
        dataBean = (MusicCommonBean) getIntent().getSerializableExtra("teamInfo");
        mag = getIntent().getStringExtra("mag");
        isHomeJumpage = getIntent().getBooleanExtra("isHomeJumpage", false);
        // onClick compares the button text against these two labels to choose between joining and
        // opening the board, so the labels must match exactly.
        if ("已加入".equals(mag)) {
            tvBtn.setText("进入团队留言板");
        } else {
            tvBtn.setText("加入音乐团队");
        }
        if (isHomeJumpage) {
            tvBtn.setText("进入团队留言板");
            // Opened from home, the button stays only for the team whose id matches
            // OtherConstants.isMusicTeamId. For example, a stored id of 5 with team 7 hides it.
            if (OtherConstants.isMusicTeamId!=dataBean.id){
                tvBtn.setVisibility(View.GONE);
            }
        }
        // initTitle reads dataBean.userInfo, so it runs after dataBean is loaded.
        initTitle();
        setInitData();
    }

    /**
     * 添加页面数据
     */
    private void setInitData() {
        if (dataBean != null) {
            GlideHelper.setImageViewCircle(this, dataBean.image, imgHead);
            tvTeamName.setText(dataBean.name);
            tvTeamIntroduce.setText(dataBean.introduce);
            // userInfo must be non-null whenever dataBean is set; its userName labels the founder.
            tvOriginator.setText("创始人：" + dataBean.userInfo.userName);
            tvTeamSign.setText("复制团队暗号：" + dataBean.secretSignal);
            tvTeamMembers.setText("团队成员 " + dataBean.musicTeamUserNumber);
            // The listener reads the dataBean field at tap time, so after a refresh it copies the
            // new signal.
            tvTeamSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("Label", dataBean.secretSignal);
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    ToastUtil.longShow(TeamHomePageActivity.this, "已复制暗号");
                }
            });
        }
    }

    private void initTitle() {
        setTitle("");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(true);
        mLeftButton.setText("返回");
        mLeftButton.setBackgroundResource(0);
        mRightButton.setText("编辑");
        // Edit starts TeamEditActivity with request code 0, which onActivityResult matches.
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("teamInfo", dataBean);
                intent.setClass(TeamHomePageActivity.this, TeamEditActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        // The edit button is shown only when a user is logged in and their id equals the founder's
        // id.
        if (SpUtils.getLogin(this, "user")!=null){
            if (dataBean.userInfo.id==SpUtils.getLogin(this, "user").id){
                mRightButton.setVisibility(View.VISIBLE);
            }else {
                mRightButton.setVisibility(View.GONE);
            }
        }else {
            mRightButton.setVisibility(View.GONE);
        }
    }

    /**
     * 回调更新团队暗号 然后重新请求数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TeamEditActivity returns result code 0 with the new signal. A back press also gives 0
        // but with null data, hence the null check.
        if (requestCode == 0 && resultCode == 0) {
            if (data != null) {
               // The team is fetched again by secret signal, because the edit may have changed it
               // and the signal is the lookup key.
               getTeamData(data.getStringExtra("SecretSignal"));
            }
        }

    }

    @Override
    public void onClick(View v) {
        // One empty intent serves both branches; only the member-list case fills it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.team_members_layout:
                // The member list is blocked until the user has joined.
                if ("加入音乐团队".equals(tvBtn.getText().toString())) {
                    ToastUtil.shortShow(TeamHomePageActivity.this, "你当前还没加入团队");
                    return;
                }
                intent.putExtra("teamInfo", dataBean);
                IntentManager.teamMemberListActivity(this, intent);
                break;
            case R.id.tv_btn:
                if ("加入音乐团队".equals(tvBtn.getText().toString())) {
                    joinTeam();
                } else if ("进入团队留言板".equals(tvBtn.getText().toString())) {
                    // Finishes this page and any live MusicTeamActivity and JoinTeamActivity
                    // before opening the team screen, so they are not left beneath it.
                    finish();
                    if (MusicTeamActivity.instance!=null){
                        MusicTeamActivity.instance.finish();
                    }
                    if (JoinTeamActivity.instance!=null){
                        JoinTeamActivity.instance.finish();
                    }
                    IntentManager.musicTeamActivity(this,intent);
                }
                break;
            default:
                break;

        }
    }


    /**
     * 获取团队详情数据
     */
    private void getTeamData(String SecretSignal) {
        Map<String, Object> map = new HashMap<>();
        map.put("SecretSignal", SecretSignal);
        // Needs a stored login; the edit button that leads here is visible only when one exists.
        map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
        map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
        // Uses httputil.HttpUtil, while joinTeam names utilHttp.HttpUtil in full.
        HttpUtil.post(this, UrlConstants.getMusicTeamBySecretSignalUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                TeamInfoBean bean = JsonUtil.getEntry(result.toString(), TeamInfoBean.class);
                // Only code 200 replaces dataBean and redraws the page; other results are just
                // logged.
                if (bean.code == 200) {
                    dataBean = bean.data;
                    setInitData();
                }

                System.out.println("获取团队数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {

                System.out.println("获取团队数据失败" + error.getMessage() + "----" + msg);
            }
        });
    }

    /**
     * 加入团队
     */
    private void joinTeam() {
        // Without a stored login, the tap does nothing.
        if (SpUtils.getLogin(this, "user") == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
        map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
        // The join request identifies the team by its secret signal, not its id.
        map.put("SecretSignal", dataBean.secretSignal);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setTvLoadDialog("正在加入...");
        loadingDialog.showDialog();
        com.rendara.keji.utilHttp.HttpUtil.post(this, UrlConstants.addMusicTeamUserUrl, map, new com.rendara.keji.utilHttp.HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                if (loadingDialog!=null){
                    loadingDialog.dismissDialog();
                }
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                // On success it closes the team screens, including this one, and opens
                // MusicTeamActivity with an empty intent.
                if (bean.code == 200) {
                    ToastUtil.shortShow(TeamHomePageActivity.this, "成功加入");
                    if (MusicTeamActivity.instance!=null){
                        MusicTeamActivity.instance.finish();
                    }
                    if (JoinTeamActivity.instance!=null){
                        JoinTeamActivity.instance.finish();
                    }
                    finish();
                    IntentManager.musicTeamActivity(TeamHomePageActivity.this, new Intent());

                } else {
                    // Any code other than 200 shows the server's msg, and the page stays open.
                    ToastUtil.shortShow(TeamHomePageActivity.this, "" + bean.msg);
                }

                System.out.println("加入团队数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                if (loadingDialog!=null){
                    loadingDialog.dismissDialog();
                }
                ToastUtil.shortShow(TeamHomePageActivity.this, "加入团队资料失败");

            }
        });
    }

}
