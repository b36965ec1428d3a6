/*
 * Shows assistant messages in a RecyclerView, each row with a title, a time, content text whose
 * first http link is made tappable, a read checkbox, an optional action button and an image. Rows
 * come from the data list, which is filled through a constructor or the add and clear methods, and
 * each of those methods calls notifyDataSetChanged. Read state is kept per item id in SpUtils and
 * is also sent to the server through readIt when the checkbox is first ticked. Long-pressing the
 * image opens a shared SelfAssistantImageDialog. Its save action downloads the image on a worker
 * thread and saves it to the gallery on the main thread.
 */
package com.rendara.keji.selfRelate.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.selfRelate.bean.SelfAssistantBean;
import com.rendara.keji.selfRelate.dialog.SelfAssistantImageDialog;
import com.rendara.keji.util.BitmapUtil;
import com.rendara.keji.util.JudgeCharacterTypeUtil;
import com.rendara.keji.util.SaveImageUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfAssistantAdapter extends RecyclerView.Adapter<SelfAssistantAdapter.MyViewHolder> {

    private Context context;
    LoginBean.DataBean bean;
    /**
     * One dialog is created per adapter and reused for every row; the long-press handler creates a
     * new one only if this is null.
     */
    private SelfAssistantImageDialog imageDialog;
    /**
     * Holds the spannable built by the most recent setTextView call that found a link; each such
     * call replaces it.
     */
    private SpannableString sStr;

    /**
     * No list is given here, so rows start from the field's empty list and arrive through
     * addAllData or addData.
     */
    public SelfAssistantAdapter(Context context, int type, LoginBean.DataBean bean) {
        this.type = type;
        this.context = context;
        this.bean = bean;
        imageDialog=new SelfAssistantImageDialog(context);
    }

    /**
     * The caller's list becomes the backing list as it is, so later add and clear calls change
     * that same list.
     */
    public SelfAssistantAdapter(Context context, List<SelfAssistantBean.DataBean> data) {
        this.context = context;
        this.data = data;
        imageDialog=new SelfAssistantImageDialog(context);
    }

    /**
     * Field initializers run before either constructor body, so the second constructor's
     * assignment replaces this empty list.
     */
    private int type = 0;
    private List<SelfAssistantBean.DataBean> data = new ArrayList<>();

    /**
     * A null list adds nothing but still triggers a full refresh.
     */
    public void addAllData(List<SelfAssistantBean.DataBean> data) {
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(SelfAssistantBean.DataBean data) {
        if (data != null) {
            this.data.add(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_self_assistant_recyclerview, parent, false));
        return holder;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_title.setText(""+data.get(position).title);
        holder.tv_time.setText(""+data.get(position).time);
        setTextView(""+data.get(position).content,""+data.get(position).title,holder.tv_content);
        // The row click is wired only if a listener was set before this row was bound, so a
        // listener set later reaches only rows bound after it.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(position, data.get(position));
                }
            });
        }
        // 复用的ViewHolder先去掉旧的监听，避免设置状态时触发上一条的已阅
        holder.cb_yuyue.setOnCheckedChangeListener(null);
        // The key is the item id as a string. A stored true means the item is already read, so the
        // box is shown ticked and disabled and cannot be unticked.
        if (SpUtils.getBoolean(context,""+data.get(position).id, false)) {
            holder.cb_yuyue.setEnabled(false);
            holder.cb_yuyue.setChecked(true);
        } else {
            holder.cb_yuyue.setEnabled(true);
            holder.cb_yuyue.setChecked(false);
        }
        // Only ticking acts: it reports the read to the server, locks the box and stores the flag.
        // The flag is stored right away rather than in readIt's callback, so the item stays marked
        // read on this device whatever the server replies.
        holder.cb_yuyue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    readIt(data.get(position).id);
                    holder.cb_yuyue.setEnabled(false);
                    SpUtils.setBoolean(context,""+data.get(position).id, true);
                }
            }
        });
        // A null buttonName hides the button; any non-null text, even an empty one, shows it.
        if (data.get(position).buttonName==null){
            holder.tv_left.setVisibility(View.GONE);
        }else {
            holder.tv_left.setVisibility(View.VISIBLE);
            holder.tv_left.setText(""+data.get(position).buttonName);
        }
        holder.tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // A null buttonUrl opens nothing.
                if (data.get(position).buttonUrl==null){
                    return;
                }
                intent.setData(Uri.parse(""+data.get(position).buttonUrl));
                context.startActivity(intent);
            }
        });
        GlideHelper.setImageViewUrl(context, data.get(position).image, holder.iv_);
        holder.iv_.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageDialog==null){
                    imageDialog = new SelfAssistantImageDialog(context);
                }
                // The save listener is set again on every long press, so the shared dialog always
                // saves the image of the row pressed last.
                imageDialog.show();
                imageDialog.setSave(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageDialog.dismiss();

                        // 在子线程下载图片并保存到相册
                        new Thread(
                                new Runnable() {
                                    public void run() {
                                        // The download runs on this thread; the save is posted to
                                        // the main Looper, so this thread ends after the download.
                                        final Bitmap bitmap = BitmapUtil.
                                                getHttpBitmap(
                                                        data.get(position).image);
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            public void run() {
                                                // The row position is appended to the fixed name
                                                // prefix, so the image from position 3 is saved
                                                // under a name ending in _3.
                                                SaveImageUtil.saveBmp2Gallery(context, bitmap, "星河消息_"+position);
                                            }
                                        });
                                    }
                                }).start();
                    }
                });
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    /**
     * 经过判断，把文字中的网址设为可点击的链接
     */
    private void setTextView(String str,String titString,TextView txt) {
        int startIndex=0;
        int endIndex = 0;
        // Literal backslash-n pairs are turned into newlines before the index is taken, so the
        // span matches the shown text.
        str=str.replace("\\n","\n");
        // indexOf gives -1 when there is no http, and only a match after index 0 gets an end
        // index. In both of those cases endIndex stays 0 and the guard below shows plain text.
        startIndex=str.indexOf("http");
        if (startIndex>0){
            // endIndex becomes the value isChineseBit returns for this start, minus one; for
            // example, a return of 20 gives endIndex 19.
            endIndex=JudgeCharacterTypeUtil.isChineseBit(str,startIndex);
            endIndex=endIndex-1;
        }
        // Plain text is used unless 0 <= startIndex <= endIndex and endIndex is not 0.
        if(!(startIndex<=endIndex&&endIndex!=0&&startIndex>=0)){
            txt.setText(str);
        } else {
            String mContent = str;
            final int start = startIndex;
            // end is exclusive, one past endIndex: with start 4 and endIndex 19, end is 20 and the
            // URL substring covers characters 4 to 19.
            final int end = endIndex+1;
            sStr = new SpannableString(mContent);
            sStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    // The tapped span opens its substring as a VIEW Uri, but only if that
                    // substring contains http.
                    if (mContent.substring(start,end).contains("http")) {
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(mContent.substring(start,end)));
                        context.startActivity(intent);
                    }
                }
            }, start, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sStr.setSpan(new ForegroundColorSpan(Color.parseColor("#E12244")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt.setText(sStr);
            // LinkMovementMethod routes taps on the TextView to the ClickableSpan; without it the
            // link would not respond.
            txt.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title, tv_content, tv_time;
        private CheckBox cb_yuyue;
        private TextView tv_left;
        private ImageView iv_;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            cb_yuyue = (CheckBox) itemView.findViewById(R.id.cb_yuyue);
            tv_left = (TextView) itemView.findViewById(R.id.tv_left);
            iv_ = (ImageView) itemView.findViewById(R.id.iv_);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    private OnItemClickListener mOnItemClickListener;


    public interface OnItemClickListener {
        /**
         * item点击事件
         *
         * @param position   下标
         * @param bean 对象
         */
        void onItemClick(int position, SelfAssistantBean.DataBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Posts the item id under the key Id to readItUrl. The reply is only printed and parsed into a
     * CommonBean, and nothing else in the adapter reads it.
     */
    private void readIt(int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("Id", id);
        HttpUtil.post(context, UrlConstants.readItUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                System.out.println("朕已阅"+result.toString());
                CommonBean bean=JsonUtil.getEntry(result.toString(), CommonBean.class);
                if (bean.code==200){

                }
            }

            @Override
            public void onError(Exception error, String msg) {
            }
        });
    }
}
