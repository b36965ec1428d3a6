/*
 * Lists items that each show a music name and a user head image, with a state view that lets the
 * user claim the item from its row. onBindViewHolder reads each item's flag: 0 shows the claim
 * background and wires a click to getRequestData, and 1 shows the claimed label. getRequestData
 * posts the claim. On a 200 code it sets flag to 1 on matching items in the shared data list and
 * restyles the clicked TextView directly. The list is managed through clearData, addAllData and
 * addData, each followed by notifyDataSetChanged, and tapping a row opens that item user's
 * homepage.
 */
package com.rendara.keji.powerlove.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.customView.CircleImageView;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.adapter.HotDoorRecyclerViewAdapter;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.powerlove.bean.ForMeElectricityBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForMeElectricityAdapter extends RecyclerView.Adapter<ForMeElectricityAdapter.MyViewHolder> {

    private Context context;
    private double height;
    //设置一个空的集合存储数据
    private List<ForMeElectricityBean.ForMeElectricityItem> data = new ArrayList<>();

    public ForMeElectricityAdapter(Context context) {
        this.context = context;
    }

    //构造函数
    public ForMeElectricityAdapter(Context context, List<ForMeElectricityBean.ForMeElectricityItem> data) {
        this.context = context;
        // The given list is kept by reference, so later clears and adds change the caller's list
        // too.
        this.data = data;
    }

    public List<ForMeElectricityBean.ForMeElectricityItem> getData() {
        return data;
    }

    /**
     * 清除全部
     */
    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * 添加多条数据
     */
    public void addAllData(List<ForMeElectricityBean.ForMeElectricityItem> data) {
        if (data != null) {
            this.data.addAll(data);
        }
        // notifyDataSetChanged runs even when null is passed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    //添加一条数据
    public void addData(ForMeElectricityBean.ForMeElectricityItem data) {
        if (data != null) {
            this.data.add(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建ViewHolder
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_forme_electricity_recyclerview, parent, false));
        return holder;
    }

    //根据item获得对应的id
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Concatenating with an empty string turns any value, null included, into display text.
        holder.tv_guqu.setText("" + data.get(position).musicName);
        GlideHelper.setImageViewElectricity(context, data.get(position).userImageHead, holder.iv_head);
        //状态 0=领取 1=已领取
        if (data.get(position).flag == 0) {
            holder.tv_state.setText("");
            holder.tv_state.setBackgroundResource(R.drawable.icon_liquhongbao);
            holder.tv_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The holder's own TextView and the item's id are passed so the response can
                    // restyle exactly that view and mark the matching records.
                    getRequestData(holder.tv_state, data.get(position).id);
                }
            });
        } else if (data.get(position).flag == 1) {
            holder.tv_state.setText("已领取");
            holder.tv_state.setVisibility(View.VISIBLE);
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.all_0));
            holder.tv_state.setBackgroundResource(0);
        }
        //设置Item点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The row's userId travels as the userId extra to the screen that IntentManager
                // opens.
                intent.putExtra("userId", data.get(position).userId);
                IntentManager.otherHomepageActivityAct(context, intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    //一个列表需要一个ViewHolder 这里为了方便 搞成了内部类
    //ViewHolder在这里只是做一些初始化工作：通过findViewById将布局中的元素找出来赋给对应的对象，之后会在onBindViewHolder中使用到
    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per inflated row; tv_state doubles as the claim button while flag is 0.
         */
        private TextView tv_guqu, tv_state;
        private CircleImageView iv_head;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_guqu = (TextView) itemView.findViewById(R.id.tv_guqu);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            iv_head = (CircleImageView) itemView.findViewById(R.id.iv_head);
        }
    }

    //请求数据
    private void getRequestData(final TextView mTextView, final int id) {
        // Nothing is sent, and no message is shown, when SpUtils has no stored user under the key
        // user.
        if (SpUtils.getLogin(context, "user") != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(context, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(context, "user").userPass);
            // The stored user number and password go with the item id to
            // ReceiveElectricityGenerationUrl.
            map.put("ElectricityGenerationId", id);
            HttpUtil.post(context, UrlConstants.ReceiveElectricityGenerationUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    ForMeElectricityBean bean = JsonUtil.getEntry(result.toString(), ForMeElectricityBean.class);
                    // A 200 code means the claim succeeded. Any other code shows the server's msg
                    // in a toast instead.
                    if (bean.code == 200) {
                        // Setting flag to 1 on every item with this id makes later binds of those
                        // rows show the claimed state, since onBindViewHolder reads flag.
                        for (ForMeElectricityBean.ForMeElectricityItem item : data) {
                            if (item.id == id) {
                                item.flag = 1;
                            }
                        }
                        // The clicked view is restyled at once without notifyDataSetChanged, and
                        // setBackgroundColor(0) makes its background transparent.
                        mTextView.setText("已领取");
                        mTextView.setVisibility(View.VISIBLE);
                        mTextView.setTextColor(context.getResources().getColor(R.color.all_0));
                        mTextView.setBackgroundColor(0);
                    } else {
                        ToastUtil.shortShow(context, "" + bean.msg);
                    }
                }

                @Override
                public void onError(Exception error, String msg) {
                    // A request failure only shows a generic claim-failed toast, and the item
                    // keeps flag 0.
                    ToastUtil.shortShow(context, "领取失败");
                }
            });
        }
    }

    //此接口用于回调，让Activity可以知道是哪个item被点击了
    public interface OnItemClickListener {

        public void onItemClick(int position, HomeNearbyBean.DataBean item);

    }

    private HotDoorRecyclerViewAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(HotDoorRecyclerViewAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
