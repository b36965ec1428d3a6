/*
 * Shows the members of one music team, passed in as the "teamInfo" extra, in a pull-to-refresh,
 * load-more list fetched page by page from the server. A long press on a member opens a menu to
 * set that member's title or remove them. The title-bar button lets a user other than the team's
 * userId leave the team. Both actions first store the target in memberUserId, which the shared
 * confirm dialog or title dialog then reads. After either succeeds, the list reloads from page 0.
 */
package com.rendara.keji.musicTeam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.dialog.EditContentDialog;
import com.rendara.keji.dialog.LoadingDialog;
import com.rendara.keji.dialog.PromptCancelOkDialog;
import com.rendara.keji.dialog.TitleSureDialog;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.musicTeam.adapter.TeamMemberListAdapter;
import com.rendara.keji.musicTeam.bean.MusicCommonBean;
import com.rendara.keji.musicTeam.bean.TeamMemberListBean;
import com.rendara.keji.usersVisual.VisitorVisualActivity;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 团队成员列表
 */

public class TeamMemberListActivity extends TitleBarActivity implements TeamMemberListAdapter.OnItemClickListener {
    XRecyclerView teamRecyclerView;
    /**
     * Zero-based page index sent as "Page": refresh resets it to 0 and load-more adds 1.
     */
    private int page = 0;
    /**
     * Decides how a fetched page is applied: false clears the adapter and ends the refresh
     * spinner, true appends and ends the load-more footer.
     */
    private boolean isLoadMore = true;
    private MusicCommonBean dataBean;
    private TeamMemberListAdapter memberListAdapter;
    //删除
    private PromptCancelOkDialog promptCancelOkDialog;
    private PromptCancelOkDialog moveDialog;
    private TitleSureDialog sureDialog;
    private EditContentDialog editContentDialog;
    /**
     * User id that the next delete or title request acts on: the logged-in user's own id when
     * leaving, or the long-pressed member's id.
     */
    private int memberUserId;
    /**
     * Replaced with a new instance for each delete or title request; the network callbacks dismiss
     * whichever one is current.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int setContentView() {
        return R.layout.activity_team_member_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();
    }

    private void init_View() {
        // Every request and the title-bar check read dataBean.id and dataBean.userId, so it must
        // be set before anything else runs here.
        dataBean = (MusicCommonBean) getIntent().getSerializableExtra("teamInfo");
        teamRecyclerView = (XRecyclerView) findViewById(R.id.team_recyclerView);
        memberListAdapter = new TeamMemberListAdapter(this);
        teamRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        teamRecyclerView.setAdapter(memberListAdapter);
        // One confirm dialog serves both leaving and removing a member; callers rewrite its text
        // and the destructive button label before each show().
        promptCancelOkDialog = new PromptCancelOkDialog(this, "请确认是否退出团队");
        promptCancelOkDialog.setVisibilityTitle();
        // The "Ok" slot only dismisses; the destructive action is bound to the setCanel button
        // below.
        promptCancelOkDialog.setOk("手抖了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptCancelOkDialog.dismiss();
            }
        });
        promptCancelOkDialog.setColorOk(getResources().getColor(R.color.color_E12244));
        // Runs the delete with whatever memberUserId holds when pressed, so the leave and remove
        // paths differ only in the id stored beforehand.
        promptCancelOkDialog.setCanel("我要退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptCancelOkDialog.dismiss();
                deleteMusicTeamUser();
            }
        });
        promptCancelOkDialog.setColorCanel(getResources().getColor(R.color.three_68));
        sureDialog = new TitleSureDialog(this, "编辑团队职务头衔", "移除此成员");
        sureDialog.setColorOk(getResources().getColor(R.color.color_E12244));
        // Edit-title path: closes the menu and opens the text dialog, whose confirm sends the
        // title for memberUserId.
        sureDialog.setBtnContent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sureDialog.dismiss();
                editContentDialog.show();
            }
        });
        // Remove path: reuses the confirm dialog with removal wording instead of opening a
        // separate one.
        sureDialog.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sureDialog.dismiss();
                promptCancelOkDialog.setContent("请确认是否移除该成员");
                promptCancelOkDialog.setCanelContent("移除");
                promptCancelOkDialog.show();
            }
        });
        editContentDialog = new EditContentDialog(this);
        editContentDialog.setCanel("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editContentDialog.dismiss();
            }
        });
        editContentDialog.setOk("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty entry shows a toast and leaves the dialog open; any other text closes
                // it and is sent as the new title.
                if ("".equals(editContentDialog.getEdtContent())) {
                    ToastUtil.shortShow(TeamMemberListActivity.this, "请输入头衔信息");
                } else {
                    editContentDialog.dismiss();
                    setMusicTeamUserTitle(editContentDialog.getEdtContent());
                }

            }
        });

        // Loads the first page at once with page 0; isLoadMore is still true, so this result is
        // appended without a clear.
        getMusicTeamUserUrl();
        memberListAdapter = new TeamMemberListAdapter(this);
        teamRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        teamRecyclerView.setAdapter(memberListAdapter);
        memberListAdapter.setOnItemClickListener(this);
        // Pull-down restarts at page 0 and replaces the list; scrolling to the end requests the
        // next page and appends it.
        teamRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                page = 0;
                getMusicTeamUserUrl();
            }

            @Override
            public void onLoadMore() {
                page += 1;
                isLoadMore = true;
                getMusicTeamUserUrl();
            }
        });
    }

    private void initTitle() {
        setTitle("团队成员");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(true);
        mLeftButton.setText("返回");
        mLeftButton.setBackgroundResource(0);
        // Hides the "退出" button when the logged-in user's id matches the team's userId, so only
        // other users can leave from here.
        if (SpUtils.getLogin(this, "user").id == dataBean.userId) {
            mRightButton.setVisibility(View.GONE);
        } else {
            mRightButton.setVisibility(View.VISIBLE);
        }
        mRightButton.setText("退出");
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Targets the current user, so the confirmed delete removes them from the team.
                memberUserId = SpUtils.getLogin(TeamMemberListActivity.this, "user").id;
                promptCancelOkDialog.setContent("请确认是否退出团队");
                promptCancelOkDialog.setCanelContent("我要退出");
                promptCancelOkDialog.show();
            }
        });
    }

    private void getMusicTeamUserUrl() {
        Map<String, Object> map = new HashMap<>();
        // Credentials are read from the stored login on every request rather than being cached in
        // a field.
        map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
        map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
        map.put("MusicTeamId", dataBean.id);
        map.put("Page", page);
        HttpUtil.post(this, UrlConstants.getMusicTeamUserUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                TeamMemberListBean bean = JsonUtil.getEntry(result.toString(), TeamMemberListBean.class);
                // On any code other than 200, only the server message is toasted; the list and the
                // page counter are left as they were.
                if (bean.code == 200) {
                    //不是加载更多即为下拉刷新，先清空旧数据
                    if (!isLoadMore) {
                        memberListAdapter.clearData();
                        teamRecyclerView.refreshComplete();
                    } else {
                        teamRecyclerView.loadMoreComplete();
                    }
                    // Null data returns only after the spinner is stopped, so a refresh that gets
                    // no data leaves the list empty.
                    if (bean.data == null) {
                        return;
                    }
                    //先添加团队创建者的信息
                    for (int i = 0; i < bean.data.size(); i++) {
                        // Entries whose userId equals the team's userId are added before the rest
                        // of the page, which puts them first in what this page adds.
                        if (dataBean.userId == bean.data.get(i).userId) {
                            memberListAdapter.addBeanData(bean.data.get(i));
                        }
                    }
                    // Adds the whole page and passes the team's userId along with it to the
                    // adapter.
                    memberListAdapter.addAllData(bean.data, dataBean.userId);
                } else {
                    ToastUtil.shortShow(TeamMemberListActivity.this, "" + bean.msg);
                }
                System.out.println("获取已加入团队成员数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                // A failed load-more steps page back so the next attempt asks for the same page;
                // for example, if page 2 fails, page goes to 1 and the next scroll requests 2
                // again.
                if (isLoadMore) {
                    teamRecyclerView.loadMoreComplete();
                    // The guard keeps page from going below 0.
                    if (page > 0) {
                        page -= 1;
                    }
                } else {
                    teamRecyclerView.refreshComplete();
                }
                ToastUtil.shortShow(TeamMemberListActivity.this, "网络请求失败");
            }
        });
    }

    @Override
    public void onItemClick(int view, TeamMemberListBean.DataBean bean) {
        // Copies the fields VisitorVisualActivity reads into the bean type it expects, since the
        // list bean is a different class.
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
        // The member's userId is passed separately from the copied user info bean.
        intent.putExtra("userId", bean.userId);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(int postion, TeamMemberListBean.DataBean bean) {
        //长按
        memberUserId = bean.userId;
        // Stores the pressed member's id before showing the menu, because both the title and
        // remove actions read memberUserId later.
        sureDialog.show();
    }

    /**
     * 团队设置成员职务头衔
     */
    private void setMusicTeamUserTitle(String Title) {
        // Shows a blocking loading dialog until the response arrives; both callbacks dismiss it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setTvLoadDialog("设置头衔中...");
        loadingDialog.showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
        map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
        map.put("MusicTeamId", dataBean.id);
        map.put("UserId", memberUserId);//被设置的人
        map.put("Title", Title);
        // On success the list reloads from page 0 as a refresh, so the new title shows without
        // keeping stale pages.
        HttpUtil.post(this, UrlConstants.setMusicTeamUserTitleUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog();
                }
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                if (bean.code == 200) {
                    isLoadMore = false;
                    page = 0;
                    getMusicTeamUserUrl();
                } else {
                    ToastUtil.shortShow(TeamMemberListActivity.this, "" + bean.msg);
                }
                System.out.println("设置成员头衔数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                // A network failure only closes the loading dialog; no toast is shown and the list
                // is not reloaded.
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog();
                }
            }
        });
    }

    private void deleteMusicTeamUser() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setTvLoadDialog("正在删除");
        loadingDialog.showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
        map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
        map.put("MusicTeamId", dataBean.id);
        map.put("UserId", memberUserId);//被移除的人
        // Used both for removing a member and for leaving; the server request differs only in the
        // UserId value.
        HttpUtil.post(this, UrlConstants.deleteMusicTeamUserUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog();
                }
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                // Success reloads page 0 in refresh mode, so the removed member drops out of the
                // list that is shown.
                if (bean.code == 200) {
                    isLoadMore = false;
                    page = 0;
                    getMusicTeamUserUrl();
                } else {
                    ToastUtil.shortShow(TeamMemberListActivity.this, "" + bean.msg);
                }
                System.out.println("删除成员数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                // A failed request only closes the loading dialog; the list and memberUserId are
                // left as they were.
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog();
                }
            }
        });
    }
}
