/*
 * Home-screen widget with a single play button that toggles the media player returned by
 * Global.getMediaPlayer(). onUpdate builds the widget views with the play icon and attaches a
 * broadcast carrying the "com.widget.play" action to the button. When that action arrives,
 * onReceive pauses or starts the player and pushes just the new icon to every widget of this
 * provider. The other callbacks only log.
 */
package com.rendara.keji.notification;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.rendara.R;
import com.rendara.keji.globalConstant.Global;

public class MyAppWidgetProvider extends AppWidgetProvider {

	
	@Override
	public void onReceive(Context context, Intent intent) {

		// The base call dispatches the standard widget broadcasts to onUpdate, onEnabled and the
		// rest, so it has to stay.
		super.onReceive(context, intent);
		String action = "com.widget.play";

		// With the constant on the left, an intent without an action gives false instead of
		// throwing.
		if (action.equals(intent.getAction())) {
			// 对视图中的控件进行初始化，创建对象  
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notifcation_view);  
		// The icon shows what the next tap does: after pausing it is the play icon, after starting
		// it is the pause icon.
		if(Global.getMediaPlayer().isPlaying()){
			Global.getMediaPlayer().pause();
	        remoteViews.setImageViewResource(R.id.wt_play, R.drawable.icon_notifcation_play);  
		}else{
			Global.getMediaPlayer().start();
	        remoteViews.setImageViewResource(R.id.wt_play, R.drawable.icon_notifcation_pause);  
		}
     	// 获取AppWidgetManager实例，它可以帮助我们来对组件进行操作  
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);  
          
        //component这个对象告诉桌面小部件，这个按钮属于哪个组件  
        ComponentName componentName = new ComponentName(context, MyAppWidgetProvider.class);  
        // 利用组件管理器对象更新组件  
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);  
        System.out.println("更新----RemoteViews-onReceive");  
		}
	}

	@Override  
	public void onEnabled(Context context) {  
		super.onEnabled(context);  
		Log.e("MyAppWidgetProvider", "call onEnabled");  
		System.out.println("更新----RemoteViewson-Enabled");  
    }  
    @Override  
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {  
        super.onUpdate(context, appWidgetManager, appWidgetIds);  
        Log.e("MyAppWidgetProvider", "call onUpdate");  
        //设置播放按钮的图标和点击事件  
        RemoteViews rv=new RemoteViews(context.getPackageName(),R.layout.layout_notifcation_view);
        rv.setImageViewResource(R.id.wt_play, R.drawable.icon_notifcation_play);  
		System.out.println("更新----RemoteViews-onUpdate");  

        Intent intent = new Intent();  
        intent.setAction("com.widget.play");  
        // Request code 0 with FLAG_UPDATE_CURRENT means every update reuses the same PendingIntent
        // for this action rather than adding a new one.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);  
          
        rv.setOnClickPendingIntent(R.id.wt_play, pi);  
        // 调用框架的AppWidgetManager方法实现组件的更新  
        appWidgetManager.updateAppWidget(appWidgetIds, rv);
    }  
    @Override  
    public void onDeleted(Context context, int[] appWidgetIds) {  
        super.onDeleted(context, appWidgetIds);  
        Log.e("MyAppWidgetProvider", "call onDeleted");  
    }  
  
    @Override  
    public void onDisabled(Context context) {  
        super.onDisabled(context);  
        Log.e("MyAppWidgetProvider", "call onDisabled");  
    }  
}
