/*
 * Shows one user's music as a paged two-column grid inside UserVisualActivity, and lets the viewer
 * play, promote or hide items. Pull-to-refresh, load-more, the first lazy load and the activity's
 * tab callback all go through getRequestData, which posts UserId, Page and Flag. Depending on
 * isLoadMore, that request either clears the adapter or appends to it. A tap copies the loaded
 * list and the tapped index into Global before opening the player. A long press stores the item's
 * index and id, then opens a menu whose actions add it as a title track or, after two
 * confirmations, hide it.
 */
package com.rendara.keji.usersVisual.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.base.fragment.BaseLazyFragment;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.dialog.LoadingDialog;
import com.rendara.keji.dialog.PromptCancelOkDialog;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.usersVisual.Interface.OnLatelyProductionClickListener;
import com.rendara.keji.usersVisual.UserVisualActivity;
import com.rendara.keji.usersVisual.adapter.ProductionAdapter;
import com.rendara.keji.usersVisual.dialog.UserMusicDialog;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives item taps and long presses from ProductionAdapter, and receives tab changes from the
 * host activity once onCreateView has registered it.
 */
public class GetUserMusictFragment extends BaseLazyFragment implements ProductionAdapter.OnItemClickListener, OnLatelyProductionClickListener {

    String tag = null;
    /**
     * Set true only when the view exists, and cleared after the first fetch, so lazyLoad requests
     * data at most once per view creation.
     */
    private boolean isPrepared;
    private String UserId;
    private XRecyclerView recyclerView;
    /**
     * Zero-based page index sent as "Page". It is incremented before a load-more request and
     * rolled back if that request fails.
     */
    private int page = 0;
    private ProductionAdapter adapter;
    /**
     * Starts true, so the first lazy load takes the append branch and calls loadMoreComplete on
     * the still-empty adapter instead of clearing it.
     */
    private boolean isLoadMore = true;
    /**
     * List filter sent as "Flag". Only onLatelyProductionClick changes it.
     */
    private int type = 0;
    /**
     * Set by a cast in onAttach, so attaching this fragment to any other activity type throws
     * ClassCastException.
     */
    private UserVisualActivity activity;
    private UserMusicDialog userMusicDialog;
    /**
     * MusicId and position are captured on long press and read later, when a menu or dialog button
     * is clicked.
     */
    private int MusicId;
    private int tabIndex;
    private int position = 0; //下标
    private LoadingDialog loadingDialog;

    @Override
    protected void lazyLoad() {
        // isVisible comes from the base class. If either condition is false the method returns,
        // and a later call with both true performs the fetch.
        if (!isPrepared || !isVisible) {
            return;
        } else {
            getRequestData();
            // Clearing the flag after the request stops later visibility changes from fetching the
            // list again.
            isPrepared = false;
        }
    }


    /**
     * The id goes into the arguments Bundle, which onCreate reads back as UserId.
     */
    public static GetUserMusictFragment newInstance(String id) {
        GetUserMusictFragment pf = new GetUserMusictFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        pf.setArguments(bundle);
        return pf;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (UserVisualActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserId = getArguments().getString("id");
        tag = getClass().getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_attention_fragment, container, false);

        initView(view);
        // Registers this fragment so the activity's tab selections reach onLatelyProductionClick.
        activity.setUserProductionClickListener(this);
        isPrepared = true;
        // Covers the case where the fragment is already visible when its view is created.
        // Otherwise lazyLoad returns and waits to be called again.
        lazyLoad();
        return view;
    }

    private PromptCancelOkDialog fristDialog;
    private PromptCancelOkDialog secondDialog;

    private void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.attention_recyclerView);
        adapter = new ProductionAdapter(getActivity(), true);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 with isLoadMore false makes a successful response replace
                // the list instead of extending it.
                isLoadMore = false;
                page = 0;
                getRequestData();
            }

            @Override
            public void onLoadMore() {
                // The page number is advanced before the request. onError decrements it so the
                // same page is retried next time.
                page++;
                isLoadMore = true;
                getRequestData();
            }
        });

        userMusicDialog = new UserMusicDialog(getActivity());
        userMusicDialog.setAddTrack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userMusicDialog.dismiss();
                AddTrackSong(); //添加主打歌
            }
        });

        userMusicDialog.setHiddenSong(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userMusicDialog.dismiss();
                // The hide path needs two confirmations: this dialog leads to secondDialog, and
                // only secondDialog sends the request.
                if (fristDialog != null) {
                    fristDialog.show();
                }
            }
        });

        //第一弹窗
        fristDialog = new PromptCancelOkDialog(getActivity(),
                getResources().getString(R.string.user_music_dialog_1));
        fristDialog.setVisibilityTitle();//显示标题
        fristDialog.setColorOk(getResources().getColor(R.color.color_E12244));
        fristDialog.setColorCanel(getResources().getColor(R.color.color_131313));
        // The cancel-styled button is the one that proceeds to the next step, while the ok-styled
        // button only closes the dialog.
        fristDialog.setCanel("先隐藏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fristDialog.dismiss();
                if (secondDialog != null) {
                    secondDialog.show();
                }
            }
        });

        fristDialog.setOk("点错了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fristDialog.dismiss();
            }
        });


        //第二弹窗
        secondDialog = new PromptCancelOkDialog(getActivity(),
                getResources().getString(R.string.user_music_dialog_2));
        secondDialog.setVisibilityTitle();//显示标题
        secondDialog.setColorOk(getResources().getColor(R.color.color_E12244));
        secondDialog.setColorCanel(getResources().getColor(R.color.color_131313));
        secondDialog.setCanel("确定隐藏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hide request is asynchronous, so the dialog closes right away and the
                // response is handled later in SetPrivateMusicInfo.
                SetPrivateMusicInfo();
                if (secondDialog != null)
                    secondDialog.dismiss();
            }
        });

        secondDialog.setOk("考虑下", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondDialog.dismiss();
            }
        });
    }


    private void getRequestData() {
        LoginBean.DataBean loginMessage = SpUtils.getLogin(getContext(), "user");
        Map<String, Object> map = new HashMap<>();
        map.put("UserId", UserId);
        map.put("Page", page);
        map.put("Flag", type);

        HttpUtil.post(getActivity(), UrlConstants.getUserMusicUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                HomeNearbyBean bean = JsonUtil.getEntry(result.toString(), HomeNearbyBean.class);
                // Only code 200 updates the list. Any other code shows the server's msg, and the
                // adapter and the refresh or load indicators are left untouched.
                if (bean.code == 200) {
                    // A refresh or tab change clears the old items first. A load-more keeps them,
                    // and in either case an empty page only shows a notice.
                    if (!isLoadMore) {
                        adapter.clearData();
                        recyclerView.refreshComplete();
                        if (bean.data == null || bean.data.size() == 0) {
                            ToastUtil.shortShow(getActivity(), "暂无数据");
                        }

                    } else {
                        recyclerView.loadMoreComplete();
                        if (bean.data == null || bean.data.size() == 0) {
                            ToastUtil.shortShow(getActivity(), "暂无更多数据");
                        }
                    }
                    adapter.addAllData(bean.data);
                } else {
                    ToastUtil.shortShow(getActivity(), "" + bean.msg);
                }
                System.out.println("主打歌数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                System.out.println("主打歌失败" + error.getMessage());
                // Rollback example: page 2 loaded, load-more sets page to 3, the request fails,
                // and page returns to 2. The page > 0 guard keeps it from going negative.
                if (isLoadMore) {
                    if (page > 0) {
                        page--;
                    }
                    recyclerView.loadMoreComplete();
                } else {
                    recyclerView.refreshComplete();
                }
                ToastUtil.shortShow(getActivity(), "主打歌获取失败");
            }
        });


    }

    @Override
    public void onItemClick(int view, HomeNearbyBean.DataBean bean) {

        // The player reads its queue from Global, so the play state is reset and refilled before
        // the activity starts.
        Global.clearPlaySongActivity();
        Intent intent = new Intent();
        intent.putExtra("bean", bean);
        // The adapter passes the item index in the parameter named view, and that index is sent as
        // "position".
        intent.putExtra("position", view);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);

        //添加进列表
        Global.mPlayBeanList = adapter.getData();
        Global.PlaySongPosition = view;

        IntentManager.playSongActivity(getActivity(), intent);
    }

    @Override
    public void onItemLongClick(int position, HomeNearbyBean.DataBean bean) {
        // The dialog only shows here, and its buttons run later on click, so position and MusicId
        // are set by the time AddTrackSong or SetPrivateMusicInfo reads them.
        if (userMusicDialog != null) {
            userMusicDialog.show();
        }

        this.position = position;
        MusicId = bean.id;
    }

    @Override
    public void onLatelyProductionClick(int type) {
        // A tab change restarts paging at page 0 with the new filter and replaces the current
        // list.
        this.type = type;
        isLoadMore = false;
        page = 0;
        getRequestData();
    }

    /**
     * 设置主打歌隐藏
     */
    private void SetPrivateMusicInfo() {
        LoginBean.DataBean loginMessage = SpUtils.getLogin(getContext(), "user");

        Map<String, Object> map = new HashMap<>();
        // Credentials come from the stored login. Flag 1 is sent together with the MusicId chosen
        // by the last long press.
        map.put("UserNumber", loginMessage.userNumber);
        map.put("UserPass", loginMessage.userPass);
        map.put("Flag", 1);
        map.put("MusicId", MusicId);
        HttpUtil.post(getActivity(), UrlConstants.setPrivateMusicInfoUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                if (bean.code == 200) {
                    // The index is checked against the adapter's current size before the row is
                    // removed locally, since the list may have shrunk after a refresh. Non-200
                    // responses show nothing.
                    if (adapter != null && position < adapter.getData().size()) {
                        adapter.clearPositionData(position);
                    }
                    ToastUtil.shortShow(getActivity(), "已经隐藏完成，刷新下就穿越了");
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                ToastUtil.shortShow(getActivity(),"隐藏失败");
            }
        });
    }


    //添加主打歌
    private void AddTrackSong() {
        // A new LoadingDialog is created for each request and dismissed in both callbacks.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setTvLoadDialog("正在添加");
        loadingDialog.showDialog();

        LoginBean.DataBean loginMessage = SpUtils.getLogin(getContext(), "user");
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", loginMessage.userNumber);
        map.put("UserPass", loginMessage.userPass);
        map.put("MusicId", MusicId);

        HttpUtil.post(getActivity(), UrlConstants.addLeadingMusicInfoUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog();
                }
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                if (bean.code == 200) {
                    // The host activity's counter and label are updated locally, with no reload;
                    // for example a count of 4 becomes the label "5\n主打歌".
                    activity.titleTrackNubmer++;
                    activity.rb_league.setText(activity.titleTrackNubmer + "\n主打歌");
                    ToastUtil.shortShow(getActivity(), "主打歌添加成功");
                } else {
                    ToastUtil.shortShow(getActivity(), bean.msg);
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog();
                }

                ToastUtil.shortShow(getActivity(), "添加主打歌失败,请稍后再试!");
            }
        });

    }


}
