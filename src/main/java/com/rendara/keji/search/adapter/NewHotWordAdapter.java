/*
 * Feeds a ListView of hot search words, each shown with its one-based rank, and hands the tapped
 * word to the registered setSearchName callback. Rows are reused through ViewHolder, and both the
 * text and the click handler are rebound on every getView call.
 */
package com.rendara.keji.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.search.bean.HotWordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 热搜词列表：点击一个热词，把它交给setSearchName回调去搜索
 */
public class NewHotWordAdapter extends BaseAdapter {
    private Context context;
    private List<HotWordBean.DataBean> data = new ArrayList<>();
    private setSearchName searchName;

    public NewHotWordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends rather than replaces, so two calls show both batches one after the other. A null
     * list adds nothing but still refreshes.
     */
    public void addAllData(List<HotWordBean.DataBean> data) {
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setSearchName(setSearchName searchName) {
        this.searchName = searchName;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when ListView has none to recycle. Its views are looked up once
        // and stored as the tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_word, parent, false);
            holder = new ViewHolder();
            holder.tvRank = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.tvHotWord = (TextView) convertView.findViewById(R.id.tv_hot_word);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rank is position plus one, so the first word shows 1.
        holder.tvRank.setText((position + 1) + "");
        holder.tvHotWord.setText(data.get(position).name);
        // The handler is replaced on each bind, so a recycled row reports the word at its current
        // position. The callback is read at click time, so one set after binding still fires.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchName != null) {
                    searchName.getSearchName(data.get(position).name);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvRank;
        TextView tvHotWord;
    }

    /**
     * 热词点击回调
     */
    public interface setSearchName {
        void getSearchName(String searchName);
    }
}
