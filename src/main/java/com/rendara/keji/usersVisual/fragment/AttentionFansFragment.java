/*
 * Shows either the users the signed-in user follows or that user's fans in a pull-to-refresh list,
 * chosen once by the isGuan argument passed to newInstance. onCreate reads that flag and the
 * stored login, and initView wires the list and fires the first request. getRequestData posts the
 * credentials and the current page to one of two URLs. The shared page and isLoadMore fields tell
 * each response whether to replace or append rows and which loading indicator to finish. Tapping a
 * row copies it into a HomeNearbyBean user and opens VisitorVisualActivity.
 */
package com.rendara.keji.usersVisual.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.musicTeam.bean.UserInfoExBean;
import com.rendara.keji.usersVisual.VisitorVisualActivity;
import com.rendara.keji.usersVisual.adapter.AttentionFansAdapter;
import com.rendara.keji.usersVisual.bean.getFollowUserInfoBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class AttentionFansFragment extends Fragment implements AttentionFansAdapter.OnItemClickListener {
    private XRecyclerView recyclerView;
    private AttentionFansAdapter adapter;
    /**
     * Picks the endpoint: true means followed users and false means fans. onCreate overwrites it
     * from the arguments, so this default only holds until then.
     */
    private boolean isGuanZhuan = true;
    String tag = null;
    private int page = 0;
    /**
     * Starts true, so the first request from initView runs in append mode: it adds to the still
     * empty adapter and finishes the load-more indicator rather than the refresh one.
     */
    private boolean isLoadMore = true;
    /**
     * Login read once in onCreate. Its user number and password go into every request.
     */
    private LoginBean.DataBean bean;
    private HomeNearbyBean.DataBean.UserInfoBean itemBean;

    /**
     * Use this factory instead of the constructor, because onCreate reads the isGuan entry from
     * the arguments, and getArguments returns null when no arguments were set.
     */
    public static AttentionFansFragment newInstance(Boolean isGuan) {
        AttentionFansFragment pf = new AttentionFansFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGuan",isGuan);
        pf.setArguments(bundle);
        return pf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isGuanZhuan  = getArguments().getBoolean("isGuan");
        tag = this.getClass().getSimpleName();
        bean = SpUtils.getLogin(getActivity(), "user");
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_attention_fragment,container, false);
        initView(view);

        return view;
    }

    private void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.attention_recyclerView);
        adapter = new AttentionFansAdapter(getActivity());
        // One span with orientation 1 (vertical) gives a single-column list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh means page 0 in replace mode, so the success handler clears the adapter
                // before adding the new rows.
                isLoadMore = false;
                page = 0;
                getRequestData();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // Advances before the request is sent. For example, the first scroll to the end
                // asks for page 1 after page 0.
                page++;
                getRequestData();
            }
        });
        getRequestData();
    }

    private void getRequestData() {
        String s = isGuanZhuan ? UrlConstants.getFollowUserInfoUrl:UrlConstants.getFansUserInfoUrl;
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", bean.userNumber);
        map.put("UserPass", bean.userPass);
        // Pages count from 0 and the value is sent as is.
        map.put("Page", page);
        HttpUtil.post(getActivity(), s, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // This local shadows the login field bean for the rest of the callback.
                getFollowUserInfoBean bean = JsonUtil.getEntry(result.toString(), getFollowUserInfoBean.class);
                // Any code other than 200 leaves the rows untouched and only completes the
                // loading indicator.
                if (bean.code == 200)
                {
                    // isLoadMore is read when the response arrives, not when the request was sent.
                    // A refresh or load-more started in between decides how this response is
                    // applied.
                    if (!isLoadMore)
                    {
                        adapter.clearData();
                        recyclerView.refreshComplete();
                    }else {
                        recyclerView.loadMoreComplete();
                    }
                    adapter.addAllData(bean.data);
                } else if (!isLoadMore) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                System.out.println("热门数据"+result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                System.out.println("热门失败"+error.getMessage());
                // On failure the rows stay as they were. Only the indicator matching the current
                // mode is finished and a toast is shown.
                if (!isLoadMore) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                ToastUtil.shortShow(getActivity(),"获取失败");
            }
        });
    }

    @Override
    public void onItemClick(int position, getFollowUserInfoBean.DataBean bean) {
        // itemBean is rebuilt on each tap from the adapter row, because VisitorVisualActivity
        // expects a HomeNearbyBean user under the "bean" extra.
        itemBean = new HomeNearbyBean.DataBean.UserInfoBean();
        itemBean.userImageHead = bean.userImageHead;
        itemBean.userName = bean.userName;
        itemBean.userInfoEx = new UserInfoExBean();
        itemBean.userInfoEx.followNumber = bean.userInfoEx.followNumber;
        itemBean.userInfoEx.fansNumber = bean.userInfoEx.fansNumber;
        itemBean.userInfoEx.leadingMusicNumber = bean.userInfoEx.leadingMusicNumber;
        itemBean.userInfoEx.musicNumber = bean.userInfoEx.musicNumber;
        itemBean.userInfoEx.likeMusicNumber = bean.userInfoEx.likeMusicNumber;
        itemBean.id = bean.id;
        itemBean.registerTime = bean.registerTime;
        itemBean.userNumber = bean.userNumber;
        itemBean.userInfoEx = new UserInfoExBean();
        itemBean.userIntroduction = bean.userIntroduction;
        itemBean.userInfoEx.continuityLoginDay = bean.userInfoEx.continuityLoginDay;
        // From here itemBean holds the clicked row's own UserInfoExBean instance, and that
        // instance is what goes into the intent.
        itemBean.userInfoEx = bean.userInfoEx;
        Intent intent = new Intent();
        intent.setClass(getActivity(), VisitorVisualActivity.class);
        intent.putExtra("bean", itemBean);
        // userId is passed as a separate extra beside the bean.
        intent.putExtra("userId",bean.userId);
        startActivity(intent);
    }
}
