/*
 * Lists private conversations stored locally with LitePal, one row per distinct PrimaryId, each
 * showing the last stored ReceiverBean with that id. setDataAdapter reads every row, collects the
 * PrimaryIds as strings and drops repeats, keeping first-seen order. It then queries the last row
 * for each id. It runs when the view is created and on pull-to-refresh, which clears the adapter
 * first. Load-more is disabled, and tapping a row opens the chat screen with that bean.
 */
package com.rendara.keji.home.musiccenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rendara.R;
import com.rendara.keji.auroraPush.bean.ReceiverBean;
import com.rendara.keji.home.musiccenter.adapter.PrivateChatFrgAdapter;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/***
 * 私信列表界面
 */
public class PrivateChatFragment extends Fragment implements PrivateChatFrgAdapter.OnItemClickListener {

    private LoginBean.DataBean bean;
    String tag = null;
    XRecyclerView relateRecyclerView;
    private PrivateChatFrgAdapter relateAdapter;//适配器
    private List<ReceiverBean> mChatContents = new ArrayList<>();
    private int page = 0;
    private boolean isLoadMore = true;
    private List<String> mPrimaryId = new ArrayList<>();

    public static PrivateChatFragment newInstance() {
        PrivateChatFragment pf = new PrivateChatFragment();
        Bundle bundle = new Bundle();
        pf.setArguments(bundle);
        return pf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getClass().getSimpleName();
        // Read once here and handed to the adapter on every load.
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
        relateRecyclerView = (XRecyclerView) view.findViewById(R.id.attention_recyclerView);
        //注册并绑定适配器
        relateAdapter = new PrivateChatFrgAdapter(getActivity());
        relateRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        relateRecyclerView.setAdapter(relateAdapter);
        //禁止加载更多
        relateRecyclerView.setPullRefreshEnabled(true);
        relateRecyclerView.setLoadingMoreEnabled(false);
        relateAdapter.setOnItemClickListener(this);//点击事件
        relateRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (relateAdapter != null) {
                    // Cleared first because setDataAdapter only adds; the load is synchronous, so
                    // refreshComplete can follow at once.
                    relateAdapter.clearData();
                    setDataAdapter();
                    relateRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {


            }
        });
        setDataAdapter();
    }

    private void setDataAdapter() {
        List<ReceiverBean> dataSupportAll = DataSupport.findAll(ReceiverBean.class);
        // Both lists are emptied on each call so repeated refreshes do not pile up entries.
        mPrimaryId.clear();
        mChatContents.clear();
        //记录PrimaryId
        for (int i = 0; i < dataSupportAll.size(); i++) {
            // Appending "" turns the id into a string for the equals checks and the query argument
            // below.
            mPrimaryId.add(dataSupportAll.get(i).PrimaryId + "");
        }
        //去重
        for (int i = 0; i < mPrimaryId.size() - 1; i++) {//外循环是循环的次数
            for (int j = mPrimaryId.size() - 1; j > i; j--) {//内循环是 外循环一次比较的次数
                if (mPrimaryId.get(j).equals(mPrimaryId.get(i))) {
                    mPrimaryId.remove(j);
                }
            }

        }

        //存储最新的数据
        for (int i = 0; i < mPrimaryId.size(); i++) {
            // Runs one query per distinct id; findLast takes the last matching row, the newest
            // stored message for that conversation.
            mChatContents.add(DataSupport.where("PrimaryId=?", mPrimaryId.get(i)).findLast(ReceiverBean.class));
        }
        // Login data is set before the rows are added.
        relateAdapter.setLoginData(bean);
        relateAdapter.addAllData(mChatContents);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position, ReceiverBean bean) {
        Intent intent=new Intent();
        // The bean travels as an Intent extra, so ReceiverBean must be Serializable or Parcelable.
        intent.putExtra("bean",bean);
        IntentManager.frgListPrivateChatActivity(getActivity(),intent);

    }
}
