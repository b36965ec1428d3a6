/*
 * Binds nearby-item beans into cards. Each card shows the first image scaled to half the screen
 * width, the item name, a sex icon and the user number, and taps can be reported to an optional
 * listener. The two-argument constructor adopts the caller's list, so clearData and addAllData
 * change that list too. A private helper can fill a TextView from a Baidu reverse-geocoding
 * request.
 */
package com.rendara.keji.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class AttentionRecyclerViewAdapter extends RecyclerView.Adapter<AttentionRecyclerViewAdapter.MyViewHolder> {
    private List<HomeNearbyBean.DataBean> data = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private double height;
    private double width;

    public AttentionRecyclerViewAdapter(Context context){
        this.context = context;
        // widthPixels/2 is integer division done before widening to double, so a 1081 px screen
        // gives 540.
        width = context.getResources().getDisplayMetrics().widthPixels/2;
    }

    public AttentionRecyclerViewAdapter(Context context, List<HomeNearbyBean.DataBean> data){
        this.context = context;
        this.data = data;
        width = context.getResources().getDisplayMetrics().widthPixels/2;
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * A null list adds nothing but still triggers a refresh.
     */
    public void addAllData(List<HomeNearbyBean.DataBean> data){
        if (data!=null){
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_attention_recyclerview, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Setting the launcher icon first keeps a recycled holder from showing the previous item's
        // image.
        holder.imgHead.setImageResource(R.mipmap.ic_launcher);
        if (data.get(position).musicInfoImages!=null && data.get(position).musicInfoImages.size()>0){
            // Height is column width / image width * image height. For example, a 1080×720 image
            // in a 540 px column gives 360 px.
            holder.imgHead.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (width / data.get(position).musicInfoImages.get(0).width * data.get(position).musicInfoImages.get(0).height)));

            System.out.println("宽---"+width);
            System.out.println("高度---"+(width / data.get(position).musicInfoImages.get(0).width * data.get(position).musicInfoImages.get(0).height));

        }
        holder.tvTitle.setText(data.get(position).musicName);
        // The location text is a fixed string, not taken from the item.
        holder.tvLocation.setText("南昌");

        // Comparing from the literal tolerates a null userSex, which gets the woman icon; userInfo
        // itself must not be null.
        if ("男".equals(data.get(position).userInfo.userSex)){
            holder.imgSex.setBackgroundResource(R.drawable.icon_man);
        }else{
            holder.imgSex.setBackgroundResource(R.drawable.icon_woman);
        }

        holder.tvNumber.setText(data.get(position).userInfo.userNumber);
        // The listener is attached only if it was set before this bind, and the position is
        // captured at bind time.
        if (mOnItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(position,data.get(position));
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    class MyViewHolder extends RecyclerView.ViewHolder{

        private ImageView imgHead ;
        private ImageView imgSex;
        private TextView tvTitle ;
        private TextView tvNumber ;
        private TextView tvLocation ;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgHead = (ImageView) itemView.findViewById(R.id.img_head);
            imgSex = (ImageView) itemView.findViewById(R.id.img_sex);
            tvTitle= (TextView) itemView.findViewById(R.id.tv_title);
            tvNumber= (TextView) itemView.findViewById(R.id.tv_number);
            tvLocation= (TextView) itemView.findViewById(R.id.tv_location);
        }
    }

    /**
     * Sends latitude before longitude in the location parameter and puts the raw response text
     * into the view; errors are ignored.
     */
    private void getCity(final TextView textView,double longitude,double latitude){
        // 百度逆地理编码

        HttpUtil.get(context, "http://api.map.baidu.com/geocoder?output=json&location="+latitude+","+longitude+"" +
                "&ak=YOUR_BAIDU_AK"
        , new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                textView.setText(result);
            }
            @Override
            public void onError(Exception error, String msg) {
            }
        });
    }

    public interface OnItemClickListener{
        /**
         * Receives the position the row was bound at and the bean at that position.
         */
        public void onItemClick(int position,HomeNearbyBean.DataBean bean);
    }

}
