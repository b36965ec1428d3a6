/*
 * Binds nearby-music items to list rows, sizing each row's cover image from half the screen width
 * and the image's stored dimensions. Callers fill the list through clearData, addAllData and
 * addData, and each of them sends a full data-change notice. A row click goes to the listener set
 * by setOnItemClickListener. A click on the uploader's name opens that user's visitor page.
 * getCity sends a reverse-geocoding request and writes the raw reply into a text view.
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

public class NearbyRecyclerViewAdapter extends RecyclerView.Adapter<NearbyRecyclerViewAdapter.MyViewHolder> {
    /**
     * Backing list. The two-argument constructor replaces it with the caller's own list, so later
     * clears and adds change that list too.
     */
    private  List<HomeNearbyBean.DataBean> data=new ArrayList<>();
    private Context context;
    /**
     * Half the screen width in pixels, rounded down by the int division before it is stored. For
     * example, 1080 px gives 540.0. It is the target width of every cover.
     */
    private double width;
    private OnItemClickListener mOnItemClickListener;

    public NearbyRecyclerViewAdapter(Context context) {
        this.context = context;
        width= context.getResources().getDisplayMetrics().widthPixels/2;
    }
    public NearbyRecyclerViewAdapter(Context context,List<HomeNearbyBean.DataBean> data) {
        this.context = context;
        this.data=data;
        width= context.getResources().getDisplayMetrics().widthPixels/2;
    }
    public List<HomeNearbyBean.DataBean> getData(){
        return  data;
    }
    public void  clearData(){
        data.clear();
        notifyDataSetChanged();
    }
    /**
     * A null list adds nothing but still triggers the full change notice.
     */
    public void  addAllData( List<HomeNearbyBean.DataBean>  mdata){
        if(mdata!=null) {
            data.addAll(mdata);
        }
        notifyDataSetChanged();
    }
    public void  addData( HomeNearbyBean.DataBean  mdata){
        if(mdata!=null) {
            data.add(mdata);
        }
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder=new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_attention_recyclerview,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        double m_height;
        // With at least one image, the row height keeps the first image's aspect ratio at the
        // fixed width. A 720x1280 image at width 540 gives 540 / 720 * 1280 = 960 px. Because
        // width is a double, the division is not truncated.
        if(data.get(position).musicInfoImages!=null && data.get(position).musicInfoImages.size()>0){
            m_height= width/ data.get(position).musicInfoImages.get(0).width* data.get(position).musicInfoImages.get(0).height;
            GlideHelper.setImageViewUrl(context, data.get(position).musicInfoImages.get(0).image, holder.imgHead, (int) width, (int) m_height);
            holder.imgHead.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) m_height));
        }else {
             // With no image, the row keeps a 142:270 ratio and shows a launch drawable, e.g. 540
             // / 142 * 270 ≈ 1026.8, cast to 1026 px. The drawable is cleared first so a recycled
             // row does not show an earlier cover over the background.
             m_height= width/142f*270f;
            holder.imgHead.setImageDrawable(null);
            holder.imgHead.setBackgroundResource(R.drawable.icon_launch_1);
            holder.imgHead.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) m_height));
        }
        holder.tvTitle.setText(data.get(position).musicName);
        holder.tvNumber.setVisibility(View.GONE);
       // The click handler is attached only if a listener is already set when the row binds, so
       // setOnItemClickListener must be called before rows are bound. It reports the position
       // captured at bind time.
       if(mOnItemClickListener!=null) {
           holder.itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   mOnItemClickListener.onItemClick(position, data.get(position));
               }
           });
       }
        if (data.get(position).userInfo != null) {
            // The name colour depends on userSex: color_00FFED for the value "男", color_FDEC48 for
            // anything else, including null.
            if ("男".equals(this.data.get(position).userInfo.userSex)) {
                holder.tvName.setTextColor(context.getResources().getColor(R.color.color_00FFED));
            } else {
                holder.tvName.setTextColor(context.getResources().getColor(R.color.color_FDEC48));
            }
            holder.tvName.setText(data.get(position).userInfo.userName);
            // Opens the visitor page with the serializable user info as "bean", the item's userId,
            // and isAttentionUser set to false.
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, VisitorVisualActivity.class);
                    intent.putExtra("bean", data.get(position).userInfo);
                    intent.putExtra("userId", data.get(position).userId);
                    intent.putExtra("isAttentionUser", false);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the child views of item_attention_recyclerview, looked up once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundCornerImageView imgHead;
        private ImageView imgSex;
        private TextView tvTitle, tvNumber, tvLocation, tvName;
        public MyViewHolder(View itemView) {
            super(itemView);
            imgHead = (RoundCornerImageView) itemView.findViewById(R.id.img_head);
            imgSex = (ImageView) itemView.findViewById(R.id.img_sex);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, HomeNearbyBean.DataBean bean);
    }



    /**
     * Latitude goes before longitude in the location parameter. On success the whole response text
     * is shown, not a parsed city. On error the view is left as it was.
     */
    private void getCity(final TextView textView, double longitude, double latitude) {
        HttpUtil.get(context,
                "http://api.map.baidu.com/geocoder?output=json" + "&location=" + latitude + "," + longitude + "&ak=YOUR_BAIDU_AK",
                new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        textView.setText(result);
                    }

                    @Override
                    public void onError(Exception error, String msg) {
                    }
                });
    }
}
