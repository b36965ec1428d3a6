/*
 * Pages through the list returned by GetElectricityGeneration1Url for the stored login and shows
 * it in one column. The view setup sends the first request. The refresh and load-more listeners
 * adjust page and isLoadMore and call getRequestData again. Its callback reads both fields to
 * choose between replacing and appending rows and to pick the matching XRecyclerView completion
 * call.
 */
package com.rendara.keji.powerlove.fragment;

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
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.powerlove.adapter.ForOtherElectricityAdapter;
import com.rendara.keji.powerlove.bean.ForOtherElectricityBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class ForOtherElectricityFragment extends Fragment{
    private XRecyclerView recyclerView;
    private ForOtherElectricityAdapter adapter;
    private boolean isGuanZhuan = true;
    /**
     * Page index sent with each request: a refresh sets it to 0 and each load-more adds one, so a
     * refresh followed by two load-mores sends 0, 1, 2.
     */
    private int page = 0;
    /**
     * True by default, so the first automatic request appends to the empty adapter and ends with
     * loadMoreComplete; only onRefresh sets it to false.
     */
    private boolean isLoadMore = true;

    public static ForOtherElectricityFragment newInstance(Boolean isGuan){
        ForOtherElectricityFragment pf = new ForOtherElectricityFragment();
        return pf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_attention_fragment,container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.attention_recyclerView);
        adapter = new ForOtherElectricityAdapter(getActivity());
        // A span count of 1 makes the staggered layout a single vertical column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                page = 0;
                getRequestData();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                page++;
                getRequestData();
            }
        });
        getRequestData();
    }

    private void getRequestData() {
        // Returns early when no login is stored, because the request is built from its userNumber
        // and userPass.
        if(SpUtils.getLogin(getActivity(),"user") == null){
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", SpUtils.getLogin(getActivity(),"user").userNumber);
        map.put("UserPass", SpUtils.getLogin(getActivity(),"user").userPass);
        map.put("Page", page);
        HttpUtil.post(getActivity(), UrlConstants.GetElectricityGeneration1Url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                ForOtherElectricityBean bean = JsonUtil.getEntry(result.toString(), ForOtherElectricityBean.class);
                // Success path: a refresh clears the old rows before bean.data is added, while a
                // load-more keeps them; each stops its own indicator before the append.
                if (bean.code == 200) {
                    if(!isLoadMore){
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
            }

            @Override
            public void onError(Exception error, String msg) {
                // On a transport failure a short toast appears and the indicator for the current
                // mode is stopped.
                ToastUtil.shortShow(getActivity(),"获取失败");
                if (!isLoadMore) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }
}
