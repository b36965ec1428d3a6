/*
 * Shows a visited user's music as a two-column staggered grid, fetched page by page from the
 * user-music endpoint. The host VisitorVisualActivity is captured on attach and given this
 * fragment as its production-click listener, so a choice there sets the Flag filter and reloads
 * from page 0. Pull-to-refresh, load-more and that callback all go through getRequestData. The
 * page, isLoadMore and type fields decide what is requested and whether results replace or extend
 * the adapter's items. Tapping an item publishes the adapter's list and the position to Global
 * before opening the player screen.
 */
package com.rendara.keji.usersVisual.VisitorVisualFrag;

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
import com.rendara.keji.usersVisual.Interface.OnLatelyProductionClickListener;
import com.rendara.keji.usersVisual.VisitorVisualActivity;
import com.rendara.keji.usersVisual.adapter.ProductionAdapter;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class GetVisitorMusictFragment extends BaseLazyFragment implements ProductionAdapter.OnItemClickListener, OnLatelyProductionClickListener {
    private XRecyclerView recyclerView;
    private ProductionAdapter adapter;
    /**
     * Set once the view is built and cleared after the first lazy load, so later visibility
     * changes do not fetch again.
     */
    private boolean isPrepared;
    String tag = null;
    private PromptCancelOkDialog fristDialog,secondDialog;
    private int page = 0;
    /**
     * Chooses how a reply is applied: false clears the adapter and ends the refresh spinner, true
     * appends and ends the load-more footer.
     */
    private boolean isLoadMore = true;
    /**
     * Sent as Flag; stays 0 until the activity reports another type.
     */
    private int type=0;
    private String UserId;
    private int index;



    /**
     * isVisible comes from the base class. A fetch happens only when the view exists and the
     * fragment is visible, and clearing isPrepared limits this to one initial fetch per created
     * view.
     */
    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        getRequestData();
        isPrepared = false;
    }

    /**
     * Stores the visited user's id under "id"; onCreate reads it back into UserId and relies on
     * the argument being present.
     */
    public static GetVisitorMusictFragment newInstance(String id) {
        GetVisitorMusictFragment pf = new GetVisitorMusictFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        pf.setArguments(bundle);
        return pf;
    }

    private VisitorVisualActivity activity;

    /**
     * The cast throws ClassCastException under any other host activity; onCreateView needs this
     * reference to register the listener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (VisitorVisualActivity) context;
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
        // Registered after initView, so a production click arriving later finds the adapter and
        // recycler view already set up.
        activity.setUserProductionClickListener(this);
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.attention_recyclerView);
        adapter = new ProductionAdapter(getActivity(),true);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 0 and marks the reply to replace the current items.
                isLoadMore = false;
                page = 0;
                getRequestData();
            }

            @Override
            public void onLoadMore() {
                // Page is raised before the request and lowered again if the request fails, so
                // the next load-more asks for the same page.
                page += 1;
                isLoadMore = true;
                getRequestData();

            }
        });
        // Two-step prompt: the first dialog's cancel button dismisses it and opens the second one,
        // while its ok button only dismisses it.
        fristDialog=new PromptCancelOkDialog(getActivity(),getResources().getString(R.string.user_music_dialog_1));
        fristDialog.setVisibilityTitle();
        fristDialog.setColorOk(getResources().getColor(R.color.color_E12244));
        fristDialog.setColorCanel(getResources().getColor(R.color.color_131313));
        fristDialog.setCanel("先隐藏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fristDialog.dismiss();
                // secondDialog is assigned further down in initView, so by the time a button can
                // be clicked it is already set.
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
        secondDialog=new PromptCancelOkDialog(getActivity(),getResources().getString(R.string.user_music_dialog_2));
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

    /**
     * Builds the request from the current fields, so callers must set page, isLoadMore and type
     * before calling. For example, after one refresh and two load-mores the request carries Page 2
     * with the current Flag.
     */
    private void getRequestData() {

        SpUtils.getLogin(getContext(), "user");
        Map<String,Object> map=new HashMap<>();
        map.put("UserId", UserId);
        map.put("Page",page);
        map.put("Flag",type);

        HttpUtil.post(getActivity(), UrlConstants.getUserMusicUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // The whole reply is parsed as HomeNearbyBean, and code 200 counts as success.
                HomeNearbyBean bean = JsonUtil.getEntry(result.toString(), HomeNearbyBean.class);
                if (bean.code==200){
                    // On a refresh or type change the list is emptied first. If data is then null
                    // or empty, the grid stays empty and a no-data toast appears.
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
                        // Runs for both refresh and load-more, after the branch above has either
                        // cleared or kept the existing items.
                        adapter.addAllData(bean.data);
                }else {
                    // Appending "" turns a null msg into the text "null" instead of passing null
                    // to the toast.
                    ToastUtil.shortShow(getActivity(),bean.msg+"");
                }


                System.out.println("主打歌数据"+result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {

                System.out.println("主打歌失败"+error.getMessage());
                // Undoes the increment made in onLoadMore. For example, a failed request for page
                // 3 drops page back to 2, so the next load-more asks for 3 again. The page > 0
                // test keeps page from going below 0.
                if (isLoadMore) {
                    if (page > 0) {
                        page -= 1;
                    }
                    recyclerView.loadMoreComplete();
                } else {
                    recyclerView.refreshComplete();
                }
                ToastUtil.shortShow(getActivity(),"主打歌获取失败");
            }
        });

    }

    /**
     * view is the clicked position. Global.clearPlaySongActivity runs first, then Global receives
     * the adapter's full list and the position before the player activity is opened with the
     * intent.
     */
    @Override
    public void onItemClick(int view, HomeNearbyBean.DataBean bean) {
        Global.clearPlaySongActivity();
        Intent intent = new Intent();
        intent.putExtra("bean", bean);
        intent.putExtra("position", view);
        Bundle bundle = new Bundle();
        Global.mPlayBeanList=adapter.getData();
        Global.PlaySongPosition=view;
        intent.putExtras(bundle);
        IntentManager.playSongActivity(getActivity(), intent);
    }



    @Override
    public void onItemLongClick(int position, HomeNearbyBean.DataBean bean) {

    }

    /**
     * Called through the activity's production listener. It stores the new Flag and reloads page
     * 0, so the reply replaces the current items.
     */
    @Override
    public void onLatelyProductionClick(int type) {
        this.type=type;
        isLoadMore=false;
        page=0;
        getRequestData();
    }
}
