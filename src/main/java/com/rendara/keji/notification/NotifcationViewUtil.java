/*
 * Builds and posts the app's playback notification, a custom layout with previous, play, next,
 * close and like buttons plus an area that opens PlaySongActivity. The three createNotifcation
 * overloads differ only in how the play and like icons are chosen and whether a MediaService
 * binder is stored; each rebuilds the static remoteViews, wires the same broadcast actions and
 * posts under NOTIFICATION_ID. manager and remoteViews are static and set by the latest build, so
 * setRemoteViewsPlay and clearNotification act on that build and do nothing before the first one.
 * On Android O and later a channel keyed by the package name is created first; older versions use
 * NotificationCompat with extra flags.
 */
package com.rendara.keji.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.rendara.R;
import com.rendara.keji.Service.MediaService;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.playSong.PlaySongActivity;

public class NotifcationViewUtil {
	/**
	 * All three builders post under this id and clearNotification cancels it, so at most one of
	 * these notifications is shown at a time.
	 */
	private static final int NOTIFICATION_ID = 1;
	public static NotificationManager manager;
	public static RemoteViews remoteViews;
	Notification notification;
	/**
	 * Stored only by the binder overload, and only when its argument is non-null, so passing null
	 * keeps the earlier binder.
	 */
	public static MediaService.MyBinder mBinder;
	public static NotifcationViewUtil notifcationViewUtil;
	/**
	 * The instance is created on the first call and returned unchanged afterwards.
	 */
	public static NotifcationViewUtil getInstane() {
			if (notifcationViewUtil == null) {
				notifcationViewUtil = new NotifcationViewUtil();
			}
			return notifcationViewUtil;
	}
	
	/**
	 * isPlay true shows the play drawable and false the pause drawable. It edits the stored views
	 * only; the shown notification changes once those views are posted again through
	 * manager.notify. Nothing happens before the first build, while remoteViews is still null.
	 */
	public void setRemoteViewsPlay(boolean isPlay){
		if(remoteViews!=null){
			if(isPlay){
				remoteViews.setImageViewResource(R.id.wt_play, 0);
				remoteViews.setImageViewResource(R.id.wt_play, R.drawable.icon_notifcation_play);
			}else {
				remoteViews.setImageViewResource(R.id.wt_play, 0);
				remoteViews.setImageViewResource(R.id.wt_play, R.drawable.icon_notifcation_pause);
			}
		}
	}
	
	
   public void createNotifcation(Context context,boolean isAttion){
        // A fresh views object replaces the static one, so icons set earlier through
        // setRemoteViewsPlay are not carried over.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notifcation_view);
		// isAttion chooses between the two like drawables.
		if(isAttion){
			remoteViews.setImageViewResource(R.id.tv_like, R.drawable.icon_notifcation_like_s);
		}else{
			remoteViews.setImageViewResource(R.id.tv_like, R.drawable.icon_notifcation_like);
		}
		// Without a current song the text views keep the layout's defaults. The second line joins
		// singer and play count, for example singer "A" with playNumber 120 gives "A-120人听过".
		if(Global.PlayBean!=null){
			remoteViews.setTextViewText(R.id.tv_song_name, Global.PlayBean.musicName);
			remoteViews.setTextViewText(R.id.tv_singer_name, Global.PlayBean.singerName+"-"+Global.PlayBean.musicInfoEx.playNumber+"人听过");
		}
		Intent previous = new Intent("com.rendara.broadcast.shang");  //自定义一个广播
		previous.putExtra("action", "shang");
		// All broadcasts use request code 0 but different actions, so each button gets its own
		// PendingIntent; FLAG_UPDATE_CURRENT refreshes the extras of one that already exists for
		// the same action.
		PendingIntent pi_previous = PendingIntent.getBroadcast(context, 0, previous, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.wt_previous, pi_previous);
		
		Intent paly = new Intent("com.rendara.broadcast.paly");  //自定义一个广播
		paly.putExtra("action", "paly");
		PendingIntent pi_play = PendingIntent.getBroadcast(context, 0, paly, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.wt_play, pi_play);
		
		Intent next = new Intent("com.rendara.broadcast.next");  //自定义一个广播
		next.putExtra("action", "next");
		PendingIntent pi_next = PendingIntent.getBroadcast(context, 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.wt_next, pi_next);
		
		Intent close = new Intent("com.rendara.broadcast.close");  //自定义一个广播
		close.putExtra("action", "close");
		PendingIntent pi_clear = PendingIntent.getBroadcast(context, 0, close, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.wt_clear, pi_clear);
		
		Intent like = new Intent("com.rendara.broadcast.like");  //自定义一个广播
		like.putExtra("action", "like");
		PendingIntent pi_like = PendingIntent.getBroadcast(context, 0, like, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.tv_like, pi_like);
	

		// The tap area opens PlaySongActivity with isHomePlay set to true.
		Intent PlaySong = new Intent();
		PlaySong.putExtra("isHomePlay",true);
		PlaySong.setClass(context, PlaySongActivity.class);
		PendingIntent pi_Song = PendingIntent.getActivity(context, 0,PlaySong,PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.layout_1, pi_Song);

		manager=(NotificationManager)context.getSystemService (Context.NOTIFICATION_SERVICE);
		// The channel id is the package name; creating a channel whose id already exists doesn't
		// add a second one, so this can run on every build.
		String id=context.getApplicationContext().getPackageName();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel mChannel = new NotificationChannel(id,"爱音乐爱悦听" ,  NotificationManager.IMPORTANCE_HIGH);
			manager.createNotificationChannel(mChannel);
			// On O and later the notification's sound comes from the channel set here rather than
			// from setDefaults.
			notification = new Notification.Builder(context)
					.setChannelId(id)
					.setContent(remoteViews)
					.setCustomBigContentView(remoteViews)
					.setDefaults(Notification.DEFAULT_SOUND)
					.setAutoCancel(true)
					.setSmallIcon(R.drawable.logo_s)
					.build();
		}else {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);  //实例化
			// setOngoing keeps the user from swiping the notification away on these versions.
			builder.setContent(remoteViews).setCustomBigContentView(remoteViews).setSmallIcon(R.drawable.logo_s).setTicker("爱音乐爱悦听").setOngoing(true).setAutoCancel(true);
			notification = builder.build();

			notification.when = System.currentTimeMillis();
			// FLAG_INSISTENT repeats the notification sound until it is cancelled or the
			// notification window is opened, and FLAG_NO_CLEAR keeps it through a clear-all; both
			// are ORed into the already built notification.
			notification.flags |= Notification.FLAG_INSISTENT;
			notification.flags |= Notification.FLAG_NO_CLEAR;
			if (Build.VERSION.SDK_INT <= 10) {
				// On SDK 10 and below the views are also written straight into contentView.
				notification.contentView = remoteViews;
			}
		}
		// Posting with the same id replaces the current notification instead of adding another.
		manager.notify(NOTIFICATION_ID, notification);
	    
	}
   
  
   
   /**
    * Same build as the overload above, except the caller passes the drawable id for the play
    * button and the like button always gets the plain like drawable.
    */
   public void createNotifcation(Context context,int imageview){
	   remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notifcation_view);
	   remoteViews.setImageViewResource(R.id.wt_play, imageview);
	   remoteViews.setImageViewResource(R.id.tv_like, R.drawable.icon_notifcation_like);
	   if(Global.PlayBean!=null){
		   remoteViews.setTextViewText(R.id.tv_song_name, Global.PlayBean.musicName);
		   remoteViews.setTextViewText(R.id.tv_singer_name, Global.PlayBean.singerName+"-"+Global.PlayBean.musicInfoEx.playNumber+"人听过");
	   }
	   Intent previous = new Intent("com.rendara.broadcast.shang");  //自定义一个广播
	   previous.putExtra("action", "shang");
	   PendingIntent pi_previous = PendingIntent.getBroadcast(context, 0, previous, PendingIntent.FLAG_UPDATE_CURRENT);
	   remoteViews.setOnClickPendingIntent(R.id.wt_previous, pi_previous);
	   
	   Intent paly = new Intent("com.rendara.broadcast.paly");  //自定义一个广播
	   paly.putExtra("action", "paly");
	   PendingIntent pi_play = PendingIntent.getBroadcast(context, 0, paly, PendingIntent.FLAG_UPDATE_CURRENT);
	   remoteViews.setOnClickPendingIntent(R.id.wt_play, pi_play);
	   
	   Intent next = new Intent("com.rendara.broadcast.next");  //自定义一个广播
	   next.putExtra("action", "next");
	   PendingIntent pi_next = PendingIntent.getBroadcast(context, 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
	   remoteViews.setOnClickPendingIntent(R.id.wt_next, pi_next);
	   
	   Intent close = new Intent("com.rendara.broadcast.close");  //自定义一个广播
	   close.putExtra("action", "close");
	   PendingIntent pi_clear = PendingIntent.getBroadcast(context, 0, close, PendingIntent.FLAG_UPDATE_CURRENT);
	   remoteViews.setOnClickPendingIntent(R.id.wt_clear, pi_clear);

	   Intent like = new Intent("com.rendara.broadcast.like");  //自定义一个广播
	   like.putExtra("action", "like");
	   PendingIntent pi_like = PendingIntent.getBroadcast(context, 0, like, PendingIntent.FLAG_UPDATE_CURRENT);
	   remoteViews.setOnClickPendingIntent(R.id.tv_like, pi_like);

	   Intent PlaySong = new Intent();
	   PlaySong.putExtra("isHomePlay",true);
	   PlaySong.setClass(context, PlaySongActivity.class);
	   PendingIntent pi_Song = PendingIntent.getActivity(context, 0,PlaySong,PendingIntent.FLAG_UPDATE_CURRENT);
	   remoteViews.setOnClickPendingIntent(R.id.layout_1, pi_Song);
	   
	   manager=(NotificationManager)context.getSystemService (Context.NOTIFICATION_SERVICE);
	   String id=context.getApplicationContext().getPackageName();
	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		   NotificationChannel mChannel = new NotificationChannel(id,"爱音乐爱悦听" ,  NotificationManager.IMPORTANCE_HIGH);
		   manager.createNotificationChannel(mChannel);
		   notification = new Notification.Builder(context)
				   .setChannelId(id)
				   .setContent(remoteViews)
				   .setCustomBigContentView(remoteViews)
				   .setDefaults(Notification.DEFAULT_SOUND)
				   .setAutoCancel(true)
				   .setSmallIcon(R.drawable.logo_s)
				   .build();
	   }else {
		   NotificationCompat.Builder builder = new NotificationCompat.Builder(context);  //实例化
		   builder.setContent(remoteViews).setCustomBigContentView(remoteViews).setSmallIcon(R.drawable.logo_s).setTicker("爱音乐爱悦听").setOngoing(true).setAutoCancel(true);
		   notification = builder.build();
		   notification.when = System.currentTimeMillis();
		   notification.flags |= Notification.FLAG_INSISTENT;
		   notification.flags |= Notification.FLAG_NO_CLEAR;
		   if (Build.VERSION.SDK_INT <= 10) {
			   notification.contentView = remoteViews;
		   }
	   }
	   manager.notify(NOTIFICATION_ID, notification);	    
}
   
   /**
    * Same build again, but it always shows the pause drawable and the plain like drawable, and it
    * may also store the service binder.
    */
   public void createNotifcation(Context context,MediaService.MyBinder _mBinder){
		   if(_mBinder!=null){
			   mBinder=_mBinder;
		   }
	   remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notifcation_view);
	   remoteViews.setImageViewResource(R.id.wt_play, R.drawable.icon_notifcation_pause);
	   remoteViews.setImageViewResource(R.id.tv_like, R.drawable.icon_notifcation_like);
	   if(Global.PlayBean!=null){
		   remoteViews.setTextViewText(R.id.tv_song_name, Global.PlayBean.musicName);
		   remoteViews.setTextViewText(R.id.tv_singer_name, Global.PlayBean.singerName+"-"+Global.PlayBean.musicInfoEx.playNumber+"人听过");
	   }
	   Intent previous = new Intent("com.rendara.broadcast.shang");  //自定义一个广播
	   previous.putExtra("action", "shang");
	   PendingIntent pi_previous = PendingIntent.getBroadcast(context, 0, previous, PendingIntent.FLAG_UPDATE_CURRENT);
	   remoteViews.setOnClickPendingIntent(R.id.wt_previous, pi_previous);
	   
	   Intent paly = new Intent("com.rendara.broadcast.paly");  //自定义一个广播
	   paly.putExtra("action", "paly");
	   PendingIntent pi_play = PendingIntent.getBroadcast(context, 0, paly, PendingIntent.FLAG_UPDATE_CURRENT);
	   remoteViews.setOnClickPendingIntent(R.id.wt_play, pi_play);
	   
	   Intent next = new Intent("com.rendara.broadcast.next");  //自定义一个广播
	   next.putExtra("action", "next");
	   PendingIntent pi_next = PendingIntent.getBroadcast(context, 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
	   remoteViews.setOnClickPendingIntent(R.id.wt_next, pi_next);
	   
	   Intent close = new Intent("com.rendara.broadcast.close");  //自定义一个广播
	   close.putExtra("action", "close");
	   PendingIntent pi_clear = PendingIntent.getBroadcast(context, 0, close, PendingIntent.FLAG_UPDATE_CURRENT);
	   remoteViews.setOnClickPendingIntent(R.id.wt_clear, pi_clear);
	   
	   Intent like = new Intent("com.rendara.broadcast.like");  //自定义一个广播
	   like.putExtra("action", "like");
	   PendingIntent pi_like = PendingIntent.getBroadcast(context, 0, like, PendingIntent.FLAG_UPDATE_CURRENT);
	   remoteViews.setOnClickPendingIntent(R.id.tv_like, pi_like);

	   Intent PlaySong = new Intent();
	   PlaySong.putExtra("isHomePlay",true);
	   PlaySong.setClass(context, PlaySongActivity.class);
	   PendingIntent pi_Song = PendingIntent.getActivity(context, 0,PlaySong,PendingIntent.FLAG_UPDATE_CURRENT);
	   remoteViews.setOnClickPendingIntent(R.id.layout_1, pi_Song);
	  
	   manager=(NotificationManager)context.getSystemService (Context.NOTIFICATION_SERVICE);
	   String id=context.getApplicationContext().getPackageName();
	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		   NotificationChannel mChannel = new NotificationChannel(id,"爱音乐爱悦听" ,  NotificationManager.IMPORTANCE_HIGH);
		   manager.createNotificationChannel(mChannel);
		   notification = new Notification.Builder(context)
				   .setChannelId(id)
				   .setContent(remoteViews)
				   .setCustomBigContentView(remoteViews)
				   .setDefaults(Notification.DEFAULT_SOUND)
				   .setAutoCancel(true)
				   .setSmallIcon(R.drawable.logo_s)
				   .build();
	   }else {
			NotificationCompat.Builder builder =new NotificationCompat.Builder(context);  //实例化
			builder.setContent(remoteViews).setCustomBigContentView(remoteViews).setSmallIcon(R.drawable.logo_s).setTicker("爱音乐爱悦听").setOngoing(true).setAutoCancel(true);
			notification = builder.build();
			notification.when = System.currentTimeMillis();
			notification.flags |= Notification.FLAG_INSISTENT;
			notification.flags |= Notification.FLAG_NO_CLEAR;
			if (Build.VERSION.SDK_INT <= 10) {
				notification.contentView = remoteViews;
			}
	   }
		manager.notify(NOTIFICATION_ID, notification);
	    
}
   
	   
	/**
	 * manager is set by the latest build, so before any build this does nothing.
	 */
	public void clearNotification(){
		if(manager!=null){
			manager.cancel(NOTIFICATION_ID);
		}
	}
}
