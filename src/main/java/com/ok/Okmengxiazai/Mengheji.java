package com.ok.Okmengxiazai;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * The album page: the finished episodes of the album passed as "zhuanji". Tapping an episode is
 * handled as the main screen handles a cached album with one episode.
 */
public class Mengheji extends Activity{
	// The open album page, so the main screen can close it before opening another.
	public static Activity activity;
	String 专辑 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		activity = this;
		专辑 = getIntent().getStringExtra("zhuanji");
		// A missing extra becomes an empty album name, so the queries below still get a value.
		if(专辑==null){
			专辑 = "";
		}
		ScrollView sv = new ScrollView(this);
		LinearLayout lin = new LinearLayout(this);
		lin.setOrientation(LinearLayout.VERTICAL);
		sv.addView(lin);
		TextView 标题栏 = new TextView(this);
		标题栏.setText(专辑);
		标题栏.setTextSize(18);
		标题栏.setTextColor(Color.WHITE);
		标题栏.setBackgroundColor(MengxiaMainActivity.状态颜色);
		// The same padding goes on all four sides of the title and of each episode.
		int pad = com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取绝度像素(12);
		标题栏.setPadding(pad, pad, pad, pad);
		lin.addView(标题栏);
		List<Map<String,Object>> list = MengxiaMainActivity.shujv.取已完成专辑(专辑);
		for(int i=0;i<list.size();i++){
			final String 标题 = list.get(i).get("标题").toString();
			final String 任务id = list.get(i).get("任务id").toString();
			final String 详情 = list.get(i).get("详情").toString();
			TextView 集 = new TextView(this);
			集.setText(标题);
			集.setTextSize(15);
			集.setTextColor(MengxiaMainActivity.容量字体色);
			集.setPadding(pad, pad, pad, pad);
			集.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					// 任务id is stored as text, and parseInt throws on text that is not a whole
					// number. 路径 is "" when DownloadManager no longer knows the task.
					String 路径 = MengxiaMainActivity.ok下载.getbendilujing(Integer.parseInt(任务id));
					((MengxiaMainActivity)MengxiaMainActivity.activity).huancunwancheng.项目被选择(专辑, 标题, 详情, 路径);
				}
			});
			lin.addView(集);
		}
		setContentView(sv);
	}

	@Override
	protected void onDestroy(){
		// Clear the shared reference only while it still points here, because a newer album page
		// may already have replaced it.
		if(activity==this){
			activity = null;
		}
		super.onDestroy();
	}
}
