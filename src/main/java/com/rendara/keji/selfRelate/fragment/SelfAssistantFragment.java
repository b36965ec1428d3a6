/*
 * Shows a paged list of assistant messages and lets the user post a feedback message. onCreate
 * reads the login record from SpUtils before onCreateView runs, because every request sends its
 * UserNumber and UserPass. initView wires the list and starts the first load. Pull-to-refresh sets
 * page to 0 and replaces the list on success, while load-more increments page and appends. page
 * and isLoadMore are shared by the loading listener, the request callback and finishLoading, which
 * rolls page back after a failed load-more. A sent message is added to the list from local data
 * rather than by reloading.
 */
package com.rendara.keji.selfRelate.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.selfRelate.adapter.SelfAssistantAdapter;
import com.rendara.keji.selfRelate.bean.SelfAssistantBean;
import com.rendara.keji.util.EditTextUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.TemporalComparisonUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class SelfAssistantFragment extends Fragment implements SelfAssistantAdapter.OnItemClickListener, View.OnClickListener{


    private XRecyclerView recyclerView;
    private SelfAssistantAdapter adapter;

    private int a;
    private HomeNearbyBean.DataBean.UserInfoBean itemBean;
    private boolean isGuanZhuan = true;
    String tag = null;
    private LoginBean.DataBean bean;

    /**
     * Flag travels through the arguments Bundle; onCreate reads it back and hands it to the
     * adapter.
     */
    public static SelfAssistantFragment newInstance(int Flag) {
        SelfAssistantFragment pf = new SelfAssistantFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("Flag", Flag);
        pf.setArguments(bundle);
        return pf;
    }
    /**
     * Zero-based page index, sent as "Page"; refresh resets it to 0 and load-more increments it
     * before requesting.
     */
    private int page = 0;
    /**
     * Starts true, so the first load from initView takes the load-more branch: nothing is cleared
     * and loadMoreComplete is called.
     */
    private boolean  isLoadMore = true;
    private int Flag = 0;
    private EditText edt_comment;
    private TextView tv_send;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was created through newInstance or given
        // arguments another way.
        Flag = getArguments().getInt("Flag");
        tag = getClass().getSimpleName();
        bean = SpUtils.getLogin(getActivity(), "user");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.self_assistant_fragment, container, false);
        initView(v);
        return v;
    }

    private void initView(View view){
        edt_comment = (EditText) view.findViewById(R.id.edt_comment);
        tv_send = (TextView) view.findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        recyclerView = (XRecyclerView) view.findViewById(R.id.attention_recyclerView);
        adapter = new SelfAssistantAdapter(getActivity(),Flag,bean);
        // A single-column staggered grid, which lays the items out as one vertical list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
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
                isLoadMore = true;
                ++page;
                getRequestData();

            }
        });
        getRequestData();
    }

    /**
     * Posts the credentials and the current page. On code 200 it ends the matching spinner and
     * appends the data, clearing first when refreshing; any other code or an error goes through
     * finishLoading.
     */
    private void getRequestData(){
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", bean.userNumber);
        map.put("UserPass",bean.userPass);

        map.put("Page", page);
        HttpUtil.post(getActivity(), UrlConstants.getSysMessageUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                // Shadows the login field; inside this callback bean means the parsed response.
                System.out.println("我的音乐人助理"+response.toString());
                SelfAssistantBean bean = JsonUtil.getEntry(response.toString(), SelfAssistantBean.class);
                if(bean.code == 200){
                    if (!isLoadMore) {
                        adapter.clearData();
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                    adapter.addAllData(bean.data);

                } else {
                    finishLoading();
                }
            }

            @Override
            public void onError(Exception e, String result) {
                ToastUtil.shortShow(getActivity(), "获取失败");
                finishLoading();
            }
        });
    }
    /**
     * Ends whichever spinner is active. After a failed load-more it steps page back, so the same
     * page is requested again: if page 2 fails, page returns to 1 and the next onLoadMore asks for
     * 2 again. The page > 0 guard keeps the first load (page 0 with isLoadMore true) from dropping
     * to -1.
     */
    private void finishLoading() {
        if (isLoadMore) {
            recyclerView.loadMoreComplete();
            if (page > 0) {
                page--;
            }
        } else {
            recyclerView.refreshComplete();
        }
    }

    @Override
    public void onItemClick(int position, SelfAssistantBean.DataBean dataBean) {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.tv_send:
                // Empty input only shows a prompt; no request is sent.
                if(EditTextUtil.isEditTextEmpty(edt_comment)){
                    ToastUtil.shortShow(getActivity(),"请输入内容！");
                }else{//发送留言
                    sendNews(EditTextUtil.getEditTxtContent(edt_comment));
                }
                break;

        }
    }
    /*
    发送留言
     */
    private void sendNews(final String Content){
        Map<String, Object> map = new HashMap<>();

        map.put("UserNumber", bean.userNumber);
        map.put("UserPass",bean.userPass);
        // The same bracketed title is rebuilt in onSuccess for the local entry, so the two strings
        // must stay in step.
        map.put("Title","【"+bean.userName+"】"+"的反馈");
        map.put("Content",Content);
        HttpUtil.post(getActivity(), UrlConstants.replySysMessageUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                CommonBean beanSus = JsonUtil.getEntry(response.toString(), CommonBean.class);
                if(beanSus.code == 200){
                    ToastUtil.shortShow(getActivity(),"发送成功！");
                    edt_comment.setText("");
                    // Built locally so the message appears without a reload. Fields not set here,
                    // such as image, buttonName and buttonUrl, keep their defaults (null or 0).
                    SelfAssistantBean.DataBean dataBean = new SelfAssistantBean.DataBean();
                    dataBean.content = Content;
                    dataBean.title = "【"+SelfAssistantFragment.this.bean.userName+"】"+"的反馈";
                    // Uses the id from the login record's userInfoEx rather than an id returned by
                    // the server.
                    dataBean.id = SelfAssistantFragment.this.bean.userInfoEx.id;
                    dataBean.time = TemporalComparisonUtil.getCurrentTime();
                    adapter.addData(dataBean);
                }else{
                    // For a non-200 code the server's message is shown and the input text is left
                    // in place.
                    ToastUtil.shortShow(getActivity(),beanSus.msg);
                }
            }

            @Override
            public void onError(Exception e, String result) {
                ToastUtil.shortShow(getActivity(), "发送失败");
            }
        });
    }


}
