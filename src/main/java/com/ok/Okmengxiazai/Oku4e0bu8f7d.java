package com.ok.Okmengxiazai;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

/**
 * The downloads of the download screen (OK下载), done by the system DownloadManager: starting one
 * into a folder, removing one, and finding where a finished one was saved.
 */
public class Oku4e0bu8f7d{
	DownloadManager manager;

	public Oku4e0bu8f7d(Context context){
		manager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	/** Starts downloading 视频 to file 路径 in folder 下载目录, shown as 标题; gives the task id. */
	public long xiazai(String 视频, String 标题, String 路径, String 下载目录){
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(视频));
		request.setTitle(标题);
		// 路径 is a name relative to 下载目录. For example, "a.mp4" in "/sdcard/ok" gives
		// /sdcard/ok/a.mp4.
		request.setDestinationUri(Uri.fromFile(new File(下载目录, 路径)));
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		return manager.enqueue(request);
	}

	/** Cancels the task and removes what it downloaded. */
	public void 删除任务(int id){
		manager.remove(id);
	}

	/** The local file path of a task, "" when the task is unknown or has no file yet. */
	public String getbendilujing(int id){
		Cursor c = manager.query(new DownloadManager.Query().setFilterById(id));
		if(c==null){
			return "";
		}
		try{
			if(c.moveToFirst()){
				String uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				if(uri!=null){
					String path = Uri.parse(uri).getPath();
					return path==null ? "" : path;
				}
			}
			return "";
		}finally{
			// Closed on every path, including the early returns.
			c.close();
		}
	}
}
