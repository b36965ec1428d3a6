/*
 * Tracks one DownloadManager task by id and shows its title, a progress text and a two-part
 * progress bar. The constructor builds a query filtered by that id and posts the first message at
 * once. The shizhong handler then polls the task every second while it is paused, pending, running
 * or in an unlisted state. On success it reports the task id and total size to the
 * Kexiazaiwancheng callback; on failure or a missing task it stops polling. Selection adds or
 * removes the task id in the shared MengxiaMainActivity.删除任务 string.
 */
package com.ok.Okmengxiazai;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oktoos.u6587u672cu64cdu4f5c;

public class Keshihuancun3 extends LinearLayout{

	Context mContext;
	LinearLayout 下载布局;
	TextView 标题;
	TextView 详情;
	TextView 选择 ;
	
	String 任务id;
	Kexiazaiwancheng wan;
	LinearLayout 选择布局;
	DownloadManager localDownloadManager;
	DownloadManager.Query query;
	public static LoadImage loderImage=null;
	public boolean 选中 = false;
	TextView jindutiao;
	TextView jindutiao2;
	public Keshihuancun3(Context context,String title,String rid,Kexiazaiwancheng wwwwww)
	{
		super(context);
		mContext = context;
		// ini() must run before 标题 is set, because ini() is what finds the views.
		ini();
		wan = wwwwww;
		this.任务id = rid;
		localDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		query = new DownloadManager.Query();
		// rid must parse as a long, or the constructor throws.
		query.setFilterById(Long.parseLong(rid));
		// shizhong is a field initializer, so it already exists when the constructor body sends
		// this first, undelayed poll.
		shizhong.sendEmptyMessageDelayed(1,0); 
		标题.setText(title);
	}
	
	/**
	 * Uses the same strict thresholds as the other rows: 1024 stays in B, and 1,048,577 goes to
	 * MB. Sizes arrive here as int.
	 */
	public String daxiao2(int size1){
		String daxiaostring;
		if(size1> 1024 *1024){// m
			daxiaostring = MengxiaMainActivity.四舍五入(size1/(1024 *1024),2)+"MB";
		}else if(size1>1024){// k
			daxiaostring = MengxiaMainActivity.四舍五入(size1/1024,2)+"KB";
		}else{
			daxiaostring = MengxiaMainActivity.四舍五入(size1,2)+"B";
		}
		return daxiaostring;
	}
	
	public void ini(){
		LayoutInflater.from(mContext).inflate(com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取资源索引("ok_meng_yihuancun3", "layout"), this, true);// 填充布局
		
		选择 = (TextView)findViewById(com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取资源索引("xuanze", "id"));
		标题 = (TextView)findViewById(com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取资源索引("biaoti", "id"));
		详情 = (TextView)findViewById(com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取资源索引("xiangxi", "id"));
		选择布局 = (LinearLayout)findViewById(com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取资源索引("xuanzebj", "id"));
		下载布局 = (LinearLayout)findViewById(com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取资源索引("jindutiaobj", "id"));
		jindutiao = (TextView)findViewById(com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取资源索引("jindutiao", "id"));
		jindutiao2 = (TextView)findViewById(com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取资源索引("jindutiao2", "id"));
		jindutiao.setBackgroundColor(MengxiaMainActivity.状态颜色);
	}
	
	
	
	public void 置选中(boolean zhuangtai) {
		选中 = zhuangtai;
		if (zhuangtai) {
			选择布局.setVisibility(View.GONE);
			
		} else {
			选择布局.setVisibility(View.VISIBLE);
			选择.setBackgroundResource(MengxiaMainActivity.未选中样式);
		}
		
	}
	/**
	 * 删除任务 holds task ids, each followed by "]". true takes this row's entry out and shows the
	 * unselected style; false appends it and shows the selected style. The resulting 选中 is the
	 * opposite of the argument, not of the previous value. For example, for id 7, false turns "3]"
	 * into "3]7]" and sets 选中 to true.
	 */
	public void 置选中文(boolean zhuangtai) {
		if (zhuangtai) {
			MengxiaMainActivity.删除任务 = u6587u672cu64cdu4f5c.子文本替换(MengxiaMainActivity.删除任务, 任务id+"]","");
			选择.setBackgroundResource(MengxiaMainActivity.未选中样式);
		} else {
			MengxiaMainActivity.删除任务+= 任务id+"]";
			选择.setBackgroundResource(MengxiaMainActivity.选中样式);
		}
		
		选中 =  !zhuangtai;
	}
	
	/**
	 * The no-argument Handler runs on the looper of the thread that creates the row. While
	 * MengxiaMainActivity.okxiazai is false nothing is done and nothing is rescheduled, so polling
	 * stops until another message is sent.
	 */
	public Handler shizhong = new Handler() {// 每秒轮询一次下载任务状态并刷新进度
		public void handleMessage(Message msg) {
			if (MengxiaMainActivity.okxiazai) {
				Cursor localCursor;
				try {
					localCursor = localDownloadManager.query(query);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				// No row for the id means the task is gone, so polling stops.
				if ((localCursor != null) && (localCursor.moveToFirst())) {
					int status = localCursor.getInt(localCursor
							.getColumnIndex("status"));
					int reason = localCursor.getColumnIndex("reason");
					int title = localCursor.getColumnIndex("title");
					int local_filename = localCursor
							.getColumnIndex("local_filename");
					int local_filename_size = localCursor
							.getColumnIndex("total_size");
					int local_filename_download = localCursor
							.getColumnIndex("bytes_so_far");
					String titlename = localCursor.getString(title);
					// total_size is -1 while DownloadManager does not yet know the size.
					int riqi1 = localCursor.getInt(local_filename_size);
					int riqi2 = localCursor.getInt(local_filename_download);
					int reason2 = localCursor.getInt(reason);
					StringBuilder sb = new StringBuilder();
					sb.append(titlename).append("\n");
					sb.append("Downloaded ").append(riqi2).append(" / ")
							.append(riqi1);
					// The bar is two weighted views: jindutiao's weight tracks the bytes left and
					// jindutiao2's tracks the bytes done. An unknown size and nothing downloaded
					// both give 999:1, so the bar reads as almost all remaining.
					if (riqi1 ==-1) {
						LayoutParams pickupCallLayoutParams = (LayoutParams) jindutiao
								.getLayoutParams();
						pickupCallLayoutParams.weight = 999;

						LayoutParams pickupCallLayoutParams2 = (LayoutParams) jindutiao2
								.getLayoutParams();
						pickupCallLayoutParams2.weight = 1;
					
						
						jindutiao2.setLayoutParams(pickupCallLayoutParams2);
						jindutiao.setLayoutParams(pickupCallLayoutParams);
						} else if(riqi2 == 0) {
						LayoutParams pickupCallLayoutParams = (LayoutParams) jindutiao
								.getLayoutParams();
						pickupCallLayoutParams.weight = 999;

						LayoutParams pickupCallLayoutParams2 = (LayoutParams) jindutiao2
								.getLayoutParams();
						pickupCallLayoutParams2.weight = 1;
					
						
						jindutiao2.setLayoutParams(pickupCallLayoutParams2);
						jindutiao.setLayoutParams(pickupCallLayoutParams);
					}else if (riqi1 == riqi2) {
						LayoutParams pickupCallLayoutParams = (LayoutParams) jindutiao
								.getLayoutParams();
						pickupCallLayoutParams.weight = 999;

						LayoutParams pickupCallLayoutParams2 = (LayoutParams) jindutiao2
								.getLayoutParams();
						pickupCallLayoutParams2.weight = 1;
					
						
						jindutiao2.setLayoutParams(pickupCallLayoutParams);
						jindutiao.setLayoutParams(pickupCallLayoutParams2);
					} else {
						LayoutParams pickupCallLayoutParams = (LayoutParams) jindutiao
								.getLayoutParams();

						// The objects are swapped again below. With 250 of 1000 bytes done,
						// jindutiao2 gets weight 250 and jindutiao gets 750. Weights are
						// reassigned on every poll, so the swapping does not accumulate.
						pickupCallLayoutParams.weight = riqi2;

						LayoutParams pickupCallLayoutParams2 = (LayoutParams) jindutiao2
								.getLayoutParams();
						pickupCallLayoutParams2.weight = riqi1-riqi2;
					
						
						jindutiao2.setLayoutParams(pickupCallLayoutParams);
						jindutiao.setLayoutParams(pickupCallLayoutParams2);
					}
					 Log.d("tag",sb.toString());
					// Only successful, failed and missing tasks stop polling; every other status
					// schedules the next poll one second later.
					switch(status){
					case DownloadManager.STATUS_PAUSED:
						Log.v("tag", "暂停中");
						详情.setText("已暂停");
						shizhong.sendEmptyMessageDelayed(1, 1000); 
						break;
					case DownloadManager.STATUS_PENDING:
						Log.v("tag", "STATUS_PENDING");
						shizhong.sendEmptyMessageDelayed(1, 1000); 
						break;
					case DownloadManager.STATUS_RUNNING:
						Log.v("tag", "STATUS_RUNNING");
						详情.setText(daxiao2(riqi2)+" / "+daxiao2(riqi1));
						shizhong.sendEmptyMessageDelayed(1, 1000); 
						break;	
					case DownloadManager.STATUS_SUCCESSFUL:
						Log.v("tag", "下载完成");
						详情.setText("下载完成");
						shizhong.removeMessages(1); 
						// The callback receives the total size as text. In Keshihuancun2, that
						// callback marks the record complete and removes this row.
						wan.wancheng(Keshihuancun3.this, 任务id,riqi1+"");
						break;
					case DownloadManager.STATUS_FAILED:
						Log.v("tag", "清除已下载的内容，重新下载");
						详情.setText("任务不存在");
						shizhong.removeMessages(1); 
						break;
					default:
						shizhong.sendEmptyMessageDelayed(1, 1000); 
						break;
					}
				} else {
					Log.v("tag", "任务不存在");
					shizhong.removeMessages(1); 
				}
				// The cursor is closed on both paths, including when no row was found.
				if (localCursor != null) {
					localCursor.close();
				}
			}
		}
	};
}
