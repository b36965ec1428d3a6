/*
 * Shows the message board of the first music team the signed-in user has joined, and lets them
 * post messages, open the team's details, create or join a team, or open the song player. onCreate
 * binds the views and sets the list's refresh and load-more listener, then calls getTeamData. That
 * call stores the first team's id in MusicTeamId and loads its messages. The page and isLoadMore
 * fields are shared by the list listener, the post callback and the message callback: isLoadMore
 * decides whether a result replaces or extends the adapter's data, and page is rolled back when a
 * load-more fails.
 */
package com.rendara.keji.musicTeam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rendara.R;
import com.rendara.keji.base.util.ActivityCollector;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.dialog.PromptCancelOkDialog;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.OtherConstants;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.home.util.ImageAnimationUtil;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.musicTeam.adapter.MusicTeamAdapter;
import com.rendara.keji.musicTeam.bean.MusicCommonBean;
import com.rendara.keji.musicTeam.bean.MusicTeamBean;
import com.rendara.keji.musicTeam.bean.MusicTeamMessageBean;
import com.rendara.keji.playSong.PlaySongActivity;
import com.rendara.keji.usersVisual.VisitorVisualActivity;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 音乐团队的留言界面
 */
public class MusicTeamActivity extends AppCompatActivity implements MusicTeamAdapter.OnItemClickListener {

    @BindView(R.id.tv_main_right_menu)
    TextView tvMainRightMenu;
    @BindView(R.id.tv_main_right_issue)
    TextView tvMainRightIssue;
    @BindView(R.id.tv_main_right_play)
    TextView tvMainRightPlay;
    @BindView(R.id.team_recyclerView)
    XRecyclerView teamRecyclerView;
    @BindView(R.id.edt_send_comment)
    EditText edtSendComment;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_my_team)
    TextView tvMyTeam;
    @BindView(R.id.tv_set_up_team)
    TextView tvSetUpTeam;
    @BindView(R.id.tv_join_team)
    TextView tvJoinTeam;
    @BindView(R.id.tv_top_list)
    TextView tvTopList;
    @BindView(R.id.nodata_layout)
    LinearLayout nodataLayout;
    @BindView(R.id.data_layout)
    LinearLayout dataLayout;
    @BindView(R.id.tv_team_name)
    TextView tvTeamName;
    @BindView(R.id.tv_team_version)
    TextView tvTeamVersion;
    /**
     * Set at the end of onCreate. onDestroy clears it only while it still points to the screen
     * being destroyed, so destroying an older screen does not clear a newer one.
     */
    public static MusicTeamActivity instance = null;
    private MusicTeamAdapter musicTeamAdapter;
    /**
     * Zero-based page sent as "Page". It is reset to 0 on refresh and after a post, goes up by one
     * on load-more, and goes back down by one on a failed load-more, never below 0.
     */
    private int page = 0;
    /**
     * Starts true, so the first message load from getTeamData appends to the empty adapter and
     * ends with loadMoreComplete. False means the next result replaces the list.
     */
    private boolean isLoadMore = true;
    //团队id
    private int MusicTeamId;
    private PromptCancelOkDialog dialog;
    @BindView(R.id.team_name_layout)
    LinearLayout team_name_layout;
    /**
     * The first joined team. The team name row does nothing on click while this is null.
     */
    private MusicCommonBean musicCommonBean;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Window features must be requested before setContentView, so this call comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_music_team);
        // Binding must happen before initData, which uses the bound views straight away.
        ButterKnife.bind(this);
        ActivityCollector.addActivity(this);
        initData();
        // Shown by the top list button. The cancel button is hidden, so the only choice is the OK
        // button, which dismisses it.
        dialog = new PromptCancelOkDialog(this, "家族巅峰榜还在修炼渡劫更多超能力待解锁");
        dialog.setVisibilityCancal(View.GONE);
        dialog.setContentColor(getResources().getColor(R.color.color_E12244));
        dialog.setOk("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        instance = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the play button's animation each time the screen comes back to the front.
        if (tvMainRightPlay != null) {
            ImageAnimationUtil.animationTextView(this, tvMainRightPlay);
        }
    }

    private void initData() {
        tvMainRightIssue.setVisibility(View.GONE);
        musicTeamAdapter = new MusicTeamAdapter(this);
        teamRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        teamRecyclerView.setAdapter(musicTeamAdapter);
        musicTeamAdapter.setOnItemClickListener(this);
        // Refresh and load-more both call getMusicTeamMessageBoardUrl with the stored team id. The
        // flags set here tell its callback whether to clear or append.
        teamRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                page = 0;
                getMusicTeamMessageBoardUrl(MusicTeamId);
            }

            @Override
            public void onLoadMore() {
                page++;
                isLoadMore = true;
                getMusicTeamMessageBoardUrl(MusicTeamId);
            }
        });
        // Starts the load chain: first the teams, then, from that callback, the first team's
        // messages.
        getTeamData();
    }

    @OnClick({R.id.tv_main_right_menu, R.id.tv_main_right_play, R.id.tv_main_right_issue, R.id.tv_top_list, R.id.tv_set_up_team, R.id.tv_join_team, R.id.team_name_layout,R.id.tv_send})
    public void onViewClicked(View view) {
        // Shared by the create-team and join-team cases. The team detail case builds its own
        // intent.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_main_right_menu:
                finish();
                break;
            case R.id.tv_main_right_play:
                // Opens the player with isHomePlay only when the global media player exists and is
                // playing. Otherwise it shows a toast.
                if (Global.getMediaPlayer() != null && Global.getMediaPlayer().isPlaying()) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("isHomePlay", true);
                    intent1.setClass(this, PlaySongActivity.class);
                    startActivity(intent1);
                } else {
                    ToastUtil.shortShow(this, "当前暂无正在播放的歌曲");
                }
                break;
            case R.id.tv_main_right_issue:
                // The stored "isLogin" flag defaults to false, so a missing flag sends the user to
                // login.
                if (!SpUtils.getBoolean(this, "isLogin", false)) {
                    IntentManager.loginActivity(this, new Intent());
                } else {
                    IntentManager.musicPublishActivity(this, new Intent());
                }
                break;
            case R.id.tv_top_list:  //开通家族巅峰榜
                if (null!=dialog){
                    dialog.show();
                }
                break;
            case R.id.tv_set_up_team:  //创建团队
                IntentManager.setUpTeamActivity(this, intent);
                break;
            case R.id.tv_join_team:  //加入团队
                IntentManager.joinTeamActivity(this, intent);
                break;
            case R.id.team_name_layout:  //团队详情
                if (musicCommonBean != null) {
                    intent = new Intent();
                    intent.putExtra("teamInfo", musicCommonBean);
                    intent.putExtra("mag", "已加入");
                    IntentManager.teamHomePageActivity(this, intent);
                }
                break;
            case R.id.tv_send:  //留言
                // Text is trimmed first, so input of only spaces counts as empty and is not sent.
                String edtContent = edtSendComment.getText().toString().trim();
                if ("".equals(edtContent)) {
                    ToastUtil.shortShow(this, "请输入留言信息");
                } else {
                    addMusicTeamMessageBoardUrl(edtContent);
                }
                break;
        }
    }

    //获取已加入团队
    private void getTeamData() {
        Map<String, Object> map = new HashMap<>();
        // Credentials come from the stored login object "user", read once for each field.
        map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
        map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
        // Only page 0 of the team list is asked for, and only its first entry is used.
        map.put("Page", 0);
        HttpUtil.post(this, UrlConstants.getMusicTeamUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                MusicTeamBean bean = JsonUtil.getEntry(result.toString(), MusicTeamBean.class);
                // Code 200 means success. Any other code shows the server's msg as a toast and
                // leaves the layouts unchanged.
                if (bean.code == 200) {
                    if (bean.data != null && !"".equals(bean.data) && !"[]".equals(bean.data) && bean.data.size() != 0) {
                        nodataLayout.setVisibility(View.GONE);
                        dataLayout.setVisibility(View.VISIBLE);
                        if (bean.data.size() == 0) {
                            return;
                        }
                        // Only the first team is used. Its id keys every later message request and
                        // post.
                        MusicTeamId = bean.data.get(0).id;
                        getMusicTeamMessageBoardUrl(bean.data.get(0).id);
                        musicTeamAdapter.setSingTitle(bean.data.get(0).userId);
                        tvTeamName.setText(bean.data.get(0).name);
                        musicCommonBean = bean.data.get(0);
                        // Also publishes the team id through a shared static so code outside this
                        // screen can read it.
                        OtherConstants.isMusicTeamId = MusicTeamId;
                    } else {
                        nodataLayout.setVisibility(View.VISIBLE);
                        dataLayout.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.shortShow(MusicTeamActivity.this, "" + bean.msg);
                }
                System.out.println("获取已加入团队数据" + result.toString());
            }

            // Failures are ignored here, so both layouts keep the state from the inflated layout.
            @Override
            public void onError(Exception error, String msg) {
            }
        });
    }

    //添加团队留言
    private void addMusicTeamMessageBoardUrl(String edtContent) {
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
        map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
        map.put("MusicTeamId", MusicTeamId);
        map.put("Message", edtContent);
        HttpUtil.post(this, UrlConstants.addMusicTeamMessageBoardUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                if (bean.code == 200) {
                    // After a successful post the input is cleared, and page and isLoadMore are
                    // reset. The reload then replaces the list with page 0, which holds the new
                    // message.
                    edtSendComment.setText("");
                    ToastUtil.shortShow(MusicTeamActivity.this, "留言成功");
                    isLoadMore = false;
                    page = 0;
                    getMusicTeamMessageBoardUrl(MusicTeamId);
                } else {
                    ToastUtil.shortShow(MusicTeamActivity.this, "" + bean.msg);
                }
                System.out.println("添加团队留言数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                System.out.println("添加团队留言数据失败" + error.getMessage() + "---" + msg);
            }
        });
    }

    //获取团队留言
    private void getMusicTeamMessageBoardUrl(int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
        map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
        map.put("MusicTeamId", id);
        map.put("Page", page);
        HttpUtil.post(this, UrlConstants.getMusicTeamMessageBoardUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                MusicTeamMessageBean bean = JsonUtil.getEntry(result.toString(), MusicTeamMessageBean.class);
                if (bean.code == 200) {
                    // Example: after a refresh (isLoadMore false, page 0) the adapter is cleared
                    // and filled with page 0. After a load-more (page 1) the page 1 items are
                    // added after the existing ones.
                    if (!isLoadMore) {
                        musicTeamAdapter.clearData();
                        teamRecyclerView.refreshComplete();
                    } else {
                        teamRecyclerView.loadMoreComplete();
                    }
                    musicTeamAdapter.addAllData(bean.data);
                    // The list is made visible only once the adapter holds items. Nothing here
                    // hides it again.
                    if (musicTeamAdapter.getData().size() != 0) {
                        teamRecyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.shortShow(MusicTeamActivity.this, "" + bean.msg);
                }
                System.out.println("获取留言团队数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                // On a failed load-more the page counter is undone. For example, if page 2 fails,
                // page goes back to 1, so the next load-more asks for page 2 again.
                if (!isLoadMore) {
                    teamRecyclerView.refreshComplete();
                } else {
                    if (page > 0) {
                        page--;
                    }
                    teamRecyclerView.loadMoreComplete();
                }
                ToastUtil.shortShow(MusicTeamActivity.this, "获取留言信息失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    //点击留言item，打开留言用户的主页
    @Override
    public void onItemClick(int view, MusicTeamMessageBean.DataBean bean) {
        HomeNearbyBean.DataBean.UserInfoBean userInfoBean = new HomeNearbyBean.DataBean.UserInfoBean();
        userInfoBean.userTicket = bean.userInfo.userTicket;
        userInfoBean.userInfoEx = bean.userInfo.userInfoEx;
        userInfoBean.userName = bean.userInfo.userName;
        userInfoBean.userImageHead = bean.userInfo.userImageHead;
        userInfoBean.userImageHead = bean.userInfo.userImageHead;
        userInfoBean.id = bean.userInfo.id;
        userInfoBean.userIntroduction = bean.userInfo.userIntroduction;
        Intent intent = new Intent();
        intent.setClass(this, VisitorVisualActivity.class);
        intent.putExtra("bean", userInfoBean);
        intent.putExtra("userId", bean.userId);
        startActivity(intent);
    }

    @Override
    public void onItemDeleteLeaveWordClick(int position, MusicTeamMessageBean.DataBean bean) {
        musicTeamAdapter.reMoveData(position);
    }
}
