/*
 * Shows one contest from a contest classification as a paged song list with pull-to-refresh, a
 * theme header, a vote count and optional autoplay when scrolling stops. On lazy load it posts the
 * classification id to fetch contests and keeps the first one whose isShow is 1, storing its
 * theme, url and id. It then posts that contest id with a page number to fetch songs, which the
 * adapter shows. Refresh resets the page to 0 and replaces the list, while load-more increments
 * the page and appends. The MediaService binder, bound once storage permission is granted, lets
 * autoplay start playback from the shared Global play state.
 */
package com.rendara.keji.musicleague.fragment;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rendara.R;
import com.rendara.keji.Service.MediaService;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.base.fragment.BaseLazyFragment;
import com.rendara.keji.dialog.SharePopupWindow;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.musicleague.adapter.MusicLeagueTypeAdapter;
import com.rendara.keji.musicleague.bean.GetContestBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：原创赛事
 */
public class OriginalFragment extends BaseLazyFragment implements MusicLeagueTypeAdapter.OnItemClickListener, MusicLeagueTypeAdapter.ShareSong {

    /**
     * Contest classification id taken from the arguments and sent as ContestClassificationId when
     * fetching contests.
     */
    private int id;
    private String introduction;
    /**
     * True once the views exist; it is set again after a failed contest request so the next
     * lazyLoad retries.
     */
    private boolean isPrepared;
    /**
     * Decides whether a successful page replaces the list (false) or appends to it (true). It
     * starts true, so the first page requested from setInitData is appended and ends with
     * loadMoreComplete.
     */
    private boolean isLoadMore = true;
    private XRecyclerView recyclerView;
    private MusicLeagueTypeAdapter adapter;
    private TextView tvContent;
    String tag = null;
    /**
     * Zero-based page index sent as Page.
     */
    private int page = 0;
    /**
     * Adapter position last autoplayed. It starts at -1, which the clamped value compared against
     * it can never equal, so the first idle scroll with autoplay on always plays.
     */
    private int firstItemPosition = -1;
    private SharePopupWindow shareSong;
    Intent MediaServiceIntent;
    /**
     * Null until the service connects and again after onDestroy; autoplay checks it before calling
     * playMusic.
     */
    private MediaService.MyBinder mMyBinder;
    private LinearLayout ll_title;
    private TextView tv_title_1, tv_title_2, tv_title_3;
    /**
     * theme, Url and ContestId are filled by setInitData from the chosen contest and stay unset
     * until then.
     */
    private String theme;
    private String Url;
    private int ContestId;

    /**
     * Also called directly from onCreateView right after the views are built, so the request can
     * start as soon as both flags allow it.
     */
    @Override
    protected void lazyLoad() {
        //判断控件有没有初始化，并获取是否可见
        if (!isPrepared || !isVisible) {
            return;
        }

        getRequestIdData();
        // Cleared after the first call so this fragment requests its contest only once unless that
        // request fails; later visibility changes return early at the guard above.
        isPrepared = false;
    }


    /**
     * Storing id and introduction in the arguments bundle lets them survive fragment recreation,
     * and onCreate reads them back from there.
     */
    public static OriginalFragment newInstance(int id, String introduction) {
        OriginalFragment pf = new OriginalFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("introduction", introduction);
        pf.setArguments(bundle);
        return pf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created through newInstance, since getArguments is used without
        // a null check.
        id = getArguments().getInt("id");
        introduction = getArguments().getString("introduction");
        tag = this.getClass().getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be built before isPrepared is set and lazyLoad runs, because the request
        // callbacks write to the adapter and the text views.
        View view = inflater.inflate(R.layout.layout_original_fragment, container, false);
        initView(view);
        //初始化服务
        initService();
        isPrepared = true;
        //懒加载
        lazyLoad();


        return view;
    }


    private void initView(View view) {
        tvContent = (TextView) view.findViewById(R.id.tv_content);

        recyclerView = (XRecyclerView) view.findViewById(R.id.attention_recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.setmHeaderViewsRefreshStyle(4);

        adapter = new MusicLeagueTypeAdapter(getActivity());
        adapter.setPort(this);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 0 and, through isLoadMore false, clears the old
                // items before the new page is added.
                isLoadMore = false;
                page = 0;
                getRequestData();
            }

            @Override
            public void onLoadMore() {
                // The page is incremented before the request; onError steps it back if that page
                // fails.
                page++;
                isLoadMore = true;
                getRequestData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Autoplay runs only when scrolling stops and the MusicLeagueAutoplay preference
                // is on.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //判断是当前layoutManager是否为LinearLayoutManager
                    // 只有LinearLayoutManager才有查找第一个和最后一个可见view位置的方法
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                        System.out.println("获取可见的位置--第一个" + firstItemPosition);
                        if (SpUtils.getBoolean(getActivity(), "MusicLeagueAutoplay", false)) {
                            if (adapter.getData() != null
                                    && firstItemPosition != Math.max(linearManager.findFirstVisibleItemPosition() - 1, 0)) {
                                // The target is the first visible position minus one, clamped at
                                // zero: positions 0 and 1 give 0, and 5 gives 4. If that equals
                                // the last autoplayed position, nothing happens, so stopping on
                                // the same item does not restart it.
                                firstItemPosition = linearManager.findFirstVisibleItemPosition() - 1 >= 0 ?
                                        linearManager.findFirstVisibleItemPosition() - 1 : 0;
                                // Guards against a computed position beyond the loaded data.
                                if (firstItemPosition < adapter.getData().size()) {
                                    Global.PlayBean = adapter.getData().get(firstItemPosition);
                                    Global.mPlayBeanList = adapter.getData();
                                    Global.PlaySongPosition = firstItemPosition;
                                    // The globals are set first, then the shared player is reset;
                                    // playMusic is called only if the service is bound, so with no
                                    // binder the globals change but nothing plays.
                                    Global.player.reset();
                                    if (null != mMyBinder) {
                                        mMyBinder.playMusic();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });


        shareSong = new SharePopupWindow(getActivity());
        ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        tv_title_1 = (TextView) view.findViewById(R.id.tv_title_1);
        tv_title_2 = (TextView) view.findViewById(R.id.tv_title_2);
        tv_title_3 = (TextView) view.findViewById(R.id.tv_title_3);
        // Opens the theme link screen with the contest theme, or an empty string if it is null,
        // and its url.
        ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", theme == null ? "" : theme);
                intent.putExtra("web_url", Url);
                IntentManager.MusicLeagueTitleLinkAct(getActivity(), intent);
            }
        });
    }

    /**
     * Builds 100 resource ids that alternate between the launcher icon at even indices and the
     * loading drawable at odd ones.
     */
    private List<Integer> createData() {
        List<Integer> data = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            if (i % 2 == 0) {
                data.add(R.mipmap.ic_launcher);
            } else {
                data.add(R.drawable.loading_dialog);
            }
        }
        return data;
    }

    /**
     * Publishes the adapter's current list and the tapped position to Global before opening the
     * player screen, which also receives the bean and position as extras.
     */
    @Override
    public void onItemClick(int position, HomeNearbyBean.DataBean bean) {
        Intent intent = new Intent();
        intent.putExtra("bean", bean);
        intent.putExtra("position", position);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        Global.mPlayBeanList = adapter.getData();
        Global.PlaySongPosition = position;
        IntentManager.playSongActivity(getActivity(), intent);
    }


    /*请求数据*/
    private void getRequestData() {
        // Requests one page of songs for the contest chosen in setInitData.
        Map<String, Object> map = new HashMap<>();
        map.put("ContestId", ContestId);
        map.put("Page", page);
        HttpUtil.post(getActivity(), UrlConstants.getContestMusicInfoUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                HomeNearbyBean bean = JsonUtil.getEntry(result.toString(), HomeNearbyBean.class);
                if (bean.code == 200) {
                    // Clearing only on refresh keeps earlier pages when loading more.
                    if (!isLoadMore) {
                        adapter.clearData();
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                    adapter.addAllData(bean.data);
                    adapter.setThemeUrl(theme, Url);
                    // After adding, an empty list hides the recycler and shows the introduction
                    // text instead.
                    if (adapter.getData().size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        tvContent.setVisibility(View.VISIBLE);
                        tvContent.setText(introduction);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        tvContent.setVisibility(View.GONE);
                    }

                    // The vote count comes from the contest attached to the first song of the
                    // returned page. The theme header is set only when that page has items.
                    if (bean.data != null && bean.data.size() > 0) {
                        HomeNearbyBean.DataBean bean1 = bean.data.get(0);
                        if (bean1 != null && bean1.contestMusicInfo.contest != null) {
                            tv_title_2.setText("此赛事已有" + bean1.contestMusicInfo.contest.voteUserNumber + "人投票");
                        } else {
                            tv_title_2.setText("");
                        }

                        tv_title_1.setText(theme);
                    }

                }
                System.out.println("热门数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                System.out.println("热门失败" + error.getMessage());
                ToastUtil.shortShow(getActivity(), "热门数据失败");
                // A failed load-more steps the page back so the next attempt asks for the same
                // page, for example page 3 fails, page becomes 2, and the next onLoadMore requests
                // 3 again.
                if (!isLoadMore) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                    if (page > 0) {
                        page--;
                    }
                }
            }
        });
    }


    /**
     * 初始化服务
     **/
    private void initService() {
        // The intent is kept in a field because onRequestPermissionsResult binds with it later if
        // permission is granted.
        MediaServiceIntent = new Intent(getActivity(), MediaService.class);
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is the case handled in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            //活动与服务进行绑定
            getActivity().bindService(MediaServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 用于Activity和Service进行绑定的ServiceConnection实例，并获得Service的实例
     **/
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        // Keeps the binder for autoplay and sets the service's play mode as soon as it connects.
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            //获取Service的实例
            mMyBinder = (MediaService.MyBinder) iBinder;
            mMyBinder.changeMode(4);
            Log.d("PlaySongActivity", "Service与Activity已连接");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };


    /**
     * Fetches the contests of this classification. On success the list goes to setInitData; on
     * failure isPrepared is restored so a later lazyLoad can retry.
     */
    private void getRequestIdData() {
        Map<String, Object> map = new HashMap<>();
        map.put("ContestClassificationId", id);
        HttpUtil.post(getActivity(), UrlConstants.getContestUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                GetContestBean bean = JsonUtil.getEntry(result.toString(), GetContestBean.class);
                if (bean.code == 200) {
                    setInitData(bean.data);
                } else {
                    ToastUtil.shortShow(getActivity(), bean.msg + "");
                }
                System.out.println("类型数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                System.out.println("类型数据失败---" + error.getMessage() + "===" + msg);
                ToastUtil.shortShow(getActivity(), "类型数据失败");
                isPrepared = true;
            }
        });
    }

    /**
     * Keeps only contests with isShow 1 and uses the first of them. For isShow values 0, 1, 1 the
     * second contest is chosen. If no contest qualifies, no song request is made and the fields
     * stay unset.
     */
    private void setInitData(List<GetContestBean.DataBean> mData) {
        if (mData == null || mData.size() == 0) {
            return;
        }
        List<GetContestBean.DataBean> mdata = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isShow == 1) {
                mdata.add(mData.get(i));
            }
        }
        if (mdata.size() != 0) {
            theme = mdata.get(0).theme;
            Url = mdata.get(0).url;
            ContestId = mdata.get(0).id;
            getRequestData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unbindService(mServiceConnection);
        } catch (IllegalArgumentException e) {
            // Not bound, for example when the storage permission was refused.
        }
        // Dropping the binder stops the scroll listener from calling into a service this fragment
        // no longer holds.
        mMyBinder = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1, sent by initService, is handled. Binding happens only when the
        // first result is a grant; otherwise a toast says the program cannot be used.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getActivity().bindService(MediaServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
                } else {
                    Toast.makeText(getActivity(), "拒绝权限，将无法使用程序。", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setShare(HomeNearbyBean.DataBean bean) {
        // Sharing requires a logged-in user. The popup gets the song name, the singer name joined
        // with the play count, the id, the music url and the first image or null. Users who are
        // not logged in are sent to the login screen instead.
        if (SpUtils.getBoolean(getActivity(), "isLogin", false)) {
            shareSong.show(bean.musicName, bean.singerName + bean.musicInfoEx.playNumber + "次播放", bean.id + "", bean.musicUrl,
                    bean.musicInfoImages == null || bean.musicInfoImages.isEmpty() ? null : bean.musicInfoImages.get(0).image);
            shareSong.setCopyOnClick();
        } else {
            IntentManager.loginActivity(getActivity(), new Intent());
        }
    }
}
