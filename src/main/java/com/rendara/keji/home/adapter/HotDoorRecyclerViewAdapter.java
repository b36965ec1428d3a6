/*
 * Binds nearby-item beans into cards that reuse the attention card layout but show the uploader's
 * name instead of a number. Each image is sized to half the screen width, either keeping the first
 * image's aspect ratio or falling back to a fixed 142:270 shape with a local drawable. Items can
 * be appended one at a time or in bulk, and item ids are positions. Card taps go to an optional
 * listener; name taps open the user's visitor page.
 */
package com.rendara.keji.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.customView.RoundCornerImageView;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.usersVisual.VisitorVisualActivity;

import java.util.ArrayList;
import java.util.List;

public class HotDoorRecyclerViewAdapter extends RecyclerView.Adapter<HotDoorRecyclerViewAdapter.MyViewHolder> {
    private List<HomeNearbyBean.DataBean> data = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private double height;
    private double width;

    public HotDoorRecyclerViewAdapter(Context context){
        this.context = context;
        // Integer half of widthPixels, so on a 1080 px screen each column is 540.
        width = context.getResources().getDisplayMetrics().widthPixels/2;
    }

    public HotDoorRecyclerViewAdapter(Context context, List<HomeNearbyBean.DataBean> data){
        this.context = context;
        this.data = data;
        width = context.getResources().getDisplayMetrics().widthPixels/2;
    }

    /**
     * Returns the live list; the two-argument constructor likewise keeps the caller's list rather
     * than copying it.
     */
    public List<HomeNearbyBean.DataBean> getData(){
        return data;
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addAllData(List<HomeNearbyBean.DataBean> data){
        if (data!=null){
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * A null item adds nothing but still triggers a refresh.
     */
    public void addData(HomeNearbyBean.DataBean data){
        if (data!=null){
            this.data.add(data);
        }
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_attention_recyclerview, parent, false));
        return holder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        double m_height;
        if (data.get(position).musicInfoImages!=null && data.get(position).musicInfoImages.size()>0){
            // A 720×1280 image in a 540 px column gives 540 / 720 × 1280 = 960 px.
            m_height =(width / data.get(position).musicInfoImages.get(0).width * data.get(position).musicInfoImages.get(0).height);

            // The computed column width and height are passed along with the image URL.
            GlideHelper.setImageViewUrl(context,data.get(position).musicInfoImages.get(0).image,holder.imgHead,(int)width,(int)m_height);
            holder.imgHead.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)m_height));
        }else{
            // Without images the height is width / 142 × 270, so a 540 px column gives 1026 after
            // the int cast.
            m_height = ((width/142) * 270);
            // Clearing the drawable lets the background resource set next show in the view.
            holder.imgHead.setImageDrawable(null);
            holder.imgHead.setBackgroundResource(R.drawable.icon_launch_1);
            holder.imgHead.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)m_height));
        }
        // Prints the column width and a derived value to standard output; the layout does not
        // depend on either.
        if (data.get(position).musicInfoImages!=null && data.get(position).musicInfoImages.size()>0){
            System.out.println("宽---"+width);
            System.out.println("高度---"+((data.get(position).musicInfoImages.get(0).width / width * data.get(position).musicInfoImages.get(0).height)/2));
        }

        holder.tvTitle.setText(data.get(position).musicName);

        // The number view is hidden on every bind.
        holder.tvNumber.setVisibility(View.GONE);
        // The card listener is attached only if one was set before this bind.
        if (mOnItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(position,data.get(position));
                }
            });
        }

        // Without userInfo, the name view keeps the recycled holder's text, color and click
        // listener.
        if (data.get(position).userInfo!=null){
            // The literal comparison tolerates a null userSex, which gets the second color.
            if ("男".equals(data.get(position).userInfo.userSex)){
                holder.tvName.setTextColor(context.getResources().getColor(R.color.color_00FFED));
            }else{
                holder.tvName.setTextColor(context.getResources().getColor(R.color.color_FDEC48));
            }
            holder.tvName.setText(data.get(position).userInfo.userName);

            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, VisitorVisualActivity.class);
                    intent.putExtra("bean", data.get(position).userInfo);
                    intent.putExtra("userId", data.get(position).userId);
                    intent.putExtra("isAttentionUser",false);
                    context.startActivity(intent);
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

        private RoundCornerImageView  imgHead ;
        private ImageView imgSex;
        private TextView tvTitle ;
        private TextView tvNumber ;
        private TextView tvLocation ;
        private TextView tvName ;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgHead = (RoundCornerImageView) itemView.findViewById(R.id.img_head);
            imgSex = (ImageView) itemView.findViewById(R.id.img_sex);
            tvTitle= (TextView) itemView.findViewById(R.id.tv_title);
            tvNumber= (TextView) itemView.findViewById(R.id.tv_number);
            tvLocation= (TextView) itemView.findViewById(R.id.tv_location);
            tvName= (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Same reverse-geocoding helper as in the attention adapter: latitude goes first, the raw
     * response goes into the view, and errors are ignored.
     */
    private void getCity(final TextView textView, double longitude, double latitude){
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
        public void onItemClick(int position,HomeNearbyBean.DataBean bean);
    }

}
