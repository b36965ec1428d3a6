/*
 * Shows the songs from getUserMusicUrl for the user id given to newInstance in a two-column grid,
 * with the same lazy first load, refresh and load-more paging, and tap-to-play flow as the
 * liked-songs list. The host OtherHomepageActivity sets the Flag filter via
 * onLatelyProductionClick, which reloads from page 0. initView also builds two chained
 * PromptCancelOkDialog instances; the first one's cancel button dismisses it and opens the second.
 * A failed load-more rolls page back so the same page is requested again.
 */
package com.rendara.keji.powerlove.fragment.otherHomepageFrg;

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
import com.rendara.keji.dialog.PromptCancelOkDialog;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.powerlove.view.OtherHomepageActivity;
import com.rendara.keji.usersVisual.Interface.OnLatelyProductionClickListener;
import com.rendara.keji.usersVisual.adapter.ProductionAdapter;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

//主打歌
public class OtherMusictFragment extends BaseLazyFragment implements ProductionAdapter.OnItemClickListener, OnLatelyProductionClickListener {

    private XRecyclerView recyclerView;
    private ProductionAdapter adapter;
    /**
     * True from onCreateView until lazyLoad's first fetch; it limits that fetch to once per
     * created view.
     */
    private boolean isPrepared;
    String tag = null;
    private int page = 0;
    private boolean isLoadMore = true;
    /**
     * Flag filter for the request; 0 until the host picks another value.
     */
    private int type = 0;
    /**
     * Viewed user's id from the arguments bundle, sent as UserId.
     */
    private String UserId;
    /**
     * Set in onAttach; the cast throws ClassCastException for any other host activity.
     */
    private OtherHomepageActivity activity;

    @Override
    protected void lazyLoad() {
        // Fetches only when the view is built and the base class's isVisible is set; clearing
        // isPrepared keeps later visibility changes from fetching again.
        if (isPrepared && isVisible) {
            getRequestData();
            isPrepared = false;
        }
    }

    public static OtherMusictFragment newInstance(String id) {
        OtherMusictFragment pf = new OtherMusictFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        pf.setArguments(bundle);
        return pf;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (OtherHomepageActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on the arguments set by newInstance; without them getArguments() returns null.
        UserId = getArguments().getString("id");
        tag = getClass().getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_attention_fragment, container, false);
        initView(view);
        // Registers this fragment with the host for filter clicks before the first fetch.
        activity.setUserProductionClickListener(this);
        isPrepared = true;
        // Loads immediately if the fragment is already visible.
        lazyLoad();

        return view;
    }

    private void initView(View view) {

        recyclerView = (XRecyclerView) view.findViewById(R.id.attention_recyclerView);
        adapter = new ProductionAdapter(getActivity(),true);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                page = 0;
                getRequestData();
            }

            @Override
            public void onLoadMore() {
                page++;
                isLoadMore = true;
                getRequestData();
            }
        });
        // Both dialogs are built once per view and kept in fields; the first dialog's cancel
        // button chains to the second, which is assigned below in the same setup call.
        fristDialog = new PromptCancelOkDialog(getActivity(), getResources().getString(R.string.user_music_dialog_1));
        fristDialog.setVisibilityTitle();
        fristDialog.setColorOk(getResources().getColor(R.color.color_E12244));
        fristDialog.setColorCanel(getResources().getColor(R.color.color_131313));
        // Cancel on the first dialog dismisses it and then shows the second if it exists; the
        // first dialog's OK button only dismisses.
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
        // The second dialog gets the same styling as the first, and its OK button dismisses it.
        secondDialog = new PromptCancelOkDialog(getActivity(), getResources().getString(R.string.user_music_dialog_2));
        secondDialog.setVisibilityTitle();

        secondDialog.setColorOk(getResources().getColor(R.color.color_E12244));
        secondDialog.setColorCanel(getResources().getColor(R.color.color_131313));
        secondDialog.setCanel("确定隐藏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        SpUtils.getLogin(getContext(), "user");
        Map<String, Object> map = new HashMap<>();
        // The request names the viewed user by id, with page and filter, and sends no stored
        // credentials.
        map.put("UserId", UserId);
        map.put("Page", page);
        map.put("Flag", type);
        HttpUtil.post(getActivity(), UrlConstants.getUserMusicUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                HomeNearbyBean bean = JsonUtil.getEntry(result.toString(), HomeNearbyBean.class);
                // On code 200 a refresh replaces the rows and toasts when the page is empty, while
                // a load-more appends and toasts when nothing more came back.
                if (bean.code == 200) {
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
                    // Other codes toast bean.msg and keep the current rows.
                    ToastUtil.shortShow(getActivity(), "" + bean.msg);
                }
                System.out.println("主打歌数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                System.out.println("主打歌失败" + error.getMessage());
                // A failed refresh only stops its indicator, since page is already 0.
                if (!isLoadMore) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                    // A failed load-more undoes its increment so the next pull retries the same
                    // page; for example, if page 2 fails, page returns to 1 and the next load-more
                    // asks for 2 again. The guard keeps page from going below 0.
                    if (page > 0) {
                        page--;
                    }
                }
                ToastUtil.shortShow(getActivity(), "主打歌获取失败");
            }
        });
    }


    @Override
    public void onItemClick(int view, HomeNearbyBean.DataBean bean) {
        // The tapped item and position go into the intent, and Global gets the adapter's full list
        // with that position before the play screen opens.
        Global.clearPlaySongActivity();
        Intent intent = new Intent();
        intent.putExtra("bean", bean);
        intent.putExtra("position", view);
        Bundle bundle = new Bundle();
        Global.mPlayBeanList =adapter.getData();
        Global.PlaySongPosition = view;
        intent.putExtras(bundle);
        IntentManager.playSongActivity(getActivity(), intent);
    }

    @Override
    public void onItemLongClick(int position, HomeNearbyBean.DataBean bean) {

    }

    @Override
    public void onLatelyProductionClick(int type) {
        // Any filter change restarts as a refresh, sending page 0 with the new Flag and replacing
        // earlier rows; for example, choosing type 2 after three pages sends Page 0, Flag 2.
        this.type = type;
        isLoadMore = false;
        page = 0;
        getRequestData();
    }

    /**
     * Declared here but built in initView, so each re-created view replaces both dialogs.
     */
    private PromptCancelOkDialog fristDialog;
    private PromptCancelOkDialog secondDialog;
}
