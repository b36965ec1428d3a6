/*
 * Shows music-team beans as cards with image, name, founder and an age and member-count line,
 * optionally prefixed by rank. Tapping the founder opens that user's visitor page. Tapping the
 * card hands the team bean to IntentManager's team page. rankType, set through setRankType,
 * decides whether the rank appears and is read on each bind.
 */
package com.rendara.keji.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.customView.RoundCornerImageView;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.musicTeam.bean.MusicCommonBean;
import com.rendara.keji.usersVisual.VisitorVisualActivity;
import com.rendara.keji.util.CalendarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeTeamRecyclerAdapter extends RecyclerView.Adapter<HomeTeamRecyclerAdapter.MyViewHolder> {
    private List<MusicCommonBean> data = new ArrayList<>();
    /**
     * 2 is the ranked mode, where the line starts with 第(position+1)团队; any other value drops that
     * prefix.
     */
    public int rankType = 2;
    private Context context;
    private double height;
    private double width;

    public HomeTeamRecyclerAdapter(Context context){
        this.context = context;
        width = context.getResources().getDisplayMetrics().widthPixels;
    }

    public HomeTeamRecyclerAdapter(Context context, List<MusicCommonBean> data){
        this.context = context;
        this.data = data;
        width = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * This does not notify the list, so the new mode shows only as rows are bound again.
     */
    public void setRankType(int rankType){
        this.rankType = rankType;
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<MusicCommonBean> getData(){
        return data;
    }

    public void addAllData(List<MusicCommonBean> data){
        if (data!=null){
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_team_recyclerview, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        GlideHelper.setImageViewUrl(context,data.get(position).image,holder.imgHead);
        holder.tvName.setText(data.get(position).name);
        // With no userInfo, the founder text keeps whatever the recycled holder last showed.
        if (data.get(position).userInfo!=null){
            holder.tvChuangshiren.setText("创始人："+data.get(position).userInfo.userName);
        }
        // Any exception while building the line, including one from CalendarUtil, is swallowed and
        // leaves tvChengli unchanged.
        try {
            if (rankType!=2) {
                holder.tvChengli.setText(" 成立" + CalendarUtil.differentDaysByDay(data.get(position).time) + "天 " + data.get(position).musicTeamUserNumber + "人");
            }else{
                // Position 0 reads 第1团队 and position 4 reads 第5团队.
                holder.tvChengli.setText("第"+(position + 1)+"团队 成立" + CalendarUtil.differentDaysByDay(data.get(position).time) + "天 " + data.get(position).musicTeamUserNumber + "人");
            }
        }catch (Exception e){

        }

        // The listener is set even when userInfo is null, in which case the bean extra is null.
        holder.tvChuangshiren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, VisitorVisualActivity.class);
                intent.putExtra("bean", data.get(position).userInfo);
                intent.putExtra("userId", data.get(position).userId);
                intent.putExtra("isAttentionUser",false);
                context.startActivity(intent);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The bean is passed whole as a Serializable extra, with isHomeJumpage set to
                // true.
                intent.putExtra("teamInfo", (Serializable) data.get(position));
                intent.putExtra("isHomeJumpage", true);
                IntentManager.teamHomePageActivity(context,intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private RoundCornerImageView imgHead ;
        private TextView tvChuangshiren ;
        private TextView tvChengli ;
        private TextView tvName ;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgHead = (RoundCornerImageView) itemView.findViewById(R.id.img_head);
            tvChengli= (TextView) itemView.findViewById(R.id.tv_chengli);
            tvName= (TextView) itemView.findViewById(R.id.tv_name);
            tvChuangshiren = (TextView) itemView.findViewById(R.id.tv_chuangshiren);
        }
    }

}
