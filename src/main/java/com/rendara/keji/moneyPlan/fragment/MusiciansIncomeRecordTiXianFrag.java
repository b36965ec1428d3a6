/*
 * Shows a paged list of the logged-in user's income records, with pull-to-refresh and load-more,
 * using the Type passed to newInstance. Row taps are received but do nothing. The refresh and
 * load-more listeners set the shared page and isLoadMore fields before each getRequestData call.
 * The success callback uses isLoadMore to clear or keep the existing rows, and the error callback
 * stops the indicator and steps page back.
 */
package com.rendara.keji.moneyPlan.fragment;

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
import com.rendara.keji.moneyPlan.adapter.MusiciansIncomeTiXIanAdapter;
import com.rendara.keji.moneyPlan.bean.MusiciansIncomeRecordBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 音乐人收入记录提现
 */

public class MusiciansIncomeRecordTiXianFrag extends Fragment implements MusiciansIncomeTiXIanAdapter.OnItemClickListener {

    private HomeNearbyBean.DataBean.UserInfoBean itemBean;
    private MusiciansIncomeTiXIanAdapter adapter;
    private LoginBean.DataBean bean;
    private XRecyclerView recyclerView;
    private int type = 2;
    private int count;
    String tag = null;
    private int page = 0;
    private boolean isLoadMore = true;//是否上拉加载(默认是)

    public static MusiciansIncomeRecordTiXianFrag newInstance(int type) {
        MusiciansIncomeRecordTiXianFrag pf = new MusiciansIncomeRecordTiXianFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        pf.setArguments(bundle);
        return pf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the default of 2 with the caller's value, which is then sent as Type on every
        // request.
        type = getArguments().getInt("type");
        tag = getClass().getSimpleName();
        bean = SpUtils.getLogin(getActivity(), "user");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_attention_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.attention_recyclerView);
        adapter = new MusiciansIncomeTiXIanAdapter(getActivity());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;//下拉刷新时设为false, 返回数据时会先清除旧数据,重新获取数据.
                page = 0;
                getRequestData();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // Raised before the request, for example from 1 to 2. Only onError lowers it
                // again.
                page++;
                getRequestData();
            }
        });
        getRequestData();
    }

    private void getRequestData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("UserNumber", bean.userNumber);
        map.put("UserPass", bean.userPass);
        map.put("Page", page);
        // The same income-record URL as the cash list is used here, and only the Type argument and
        // the adapter set the two apart.
        map.put("Type", type);
        HttpUtil.post(getActivity(), UrlConstants.getUserIncomeRecordUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                MusiciansIncomeRecordBean bean = JsonUtil.getEntry(result.toString(), MusiciansIncomeRecordBean.class);
                // When the code is not 200, nothing in this branch runs, so the rows, the page and
                // the loading indicator all stay as they were.
                if (bean.code == 200) {
                    if (!isLoadMore) {
                        // Dropping the old rows first keeps a refresh from stacking page 0 on top
                        // of the earlier list.
                        adapter.clearData();
                        recyclerView.refreshComplete();//recyclerView 下来刷新,调用完成刷新函数
                    } else {
                        recyclerView.loadMoreComplete();//关闭上拉加载
                    }
                    adapter.addAllData(bean.data);
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                System.out.println("热门失败" + error.getMessage());
                ToastUtil.shortShow(getActivity(), "获取失败");
                // onError picks the indicator by isLoadMore. For load-more it also undoes the page
                // step while keeping page at 0 or above: page 2 returns to 1, and page 0 stays 0.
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

    @Override
    public void onItemClick(int position, MusiciansIncomeRecordBean.DataBean bean) {
    }
}
