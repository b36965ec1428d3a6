/*
 * Pauses Global's shared player when a call rings or is answered, or when audio focus is lost, and
 * resumes it when the call ends or focus comes back. The isChangeToPause flag is shared by the
 * call listener and the focus listener, so a pause made by either can be resumed by either. The
 * call listener is registered and focus is requested in onCreate, and onBind returns null, so
 * clients start this service rather than bind to it.
 */
package com.rendara.keji.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.rendara.keji.globalConstant.Global;

public class PhoneService extends Service {
	private TelephonyManager tm;
	private MyListener listener;
	private boolean isChangeToPause = false;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate(){
		tm = (TelephonyManager)this.getSystemService(Service.TELEPHONY_SERVICE);
		listener = new MyListener();
		// LISTEN_CALL_STATE makes onCallStateChanged fire on idle, ringing and off-hook
		// transitions.
		tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
		initAudio();
		super.onCreate();
	}

	private AudioManager ams = null;
	private void initAudio(){
		ams = (AudioManager)PhoneService.this.getSystemService(Context.AUDIO_SERVICE);
		ams.getMode();
		// Focus is requested once at creation, for the system stream with a permanent gain; later
		// focus changes arrive at mAudioFocusListener.
		ams.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_SYSTEM,  AudioManager.AUDIOFOCUS_GAIN);
	}

	private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {

			Log.d("qcl111","focusChange----------"+focusChange);

			// isChangeToPause records that this service paused the player, so resuming only
			// applies to those pauses. It is cleared once playback is resumed.
			if(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT){
				// Only pausing a track that is actually playing sets the flag, so a track the user
				// paused is not restarted later.
				if(Global.getMediaPlayer().isPlaying()){
					Global.getMediaPlayer().pause();
					isChangeToPause = true;
				}
			}else if(focusChange == AudioManager.AUDIOFOCUS_GAIN){
				if(isChangeToPause){
					// start resumes from the paused position, unlike MediaService's playMusic,
					// which reloads the track.
					Global.getMediaPlayer().start();
					isChangeToPause = false;
				}
			}else if(focusChange ==  AudioManager.AUDIOFOCUS_LOSS){
				if(Global.getMediaPlayer().isPlaying()){
					isChangeToPause = true;
					Global.getMediaPlayer().pause();
				}
			}else if(focusChange ==  AudioManager.AUDIOFOCUS_GAIN){

				if(Global.getMediaPlayer().isPlaying()){
					isChangeToPause = true;
					Global.getMediaPlayer().pause();
				}

			}  else if(focusChange == AudioManager.AUDIOFOCUS_NONE){
				if(Global.getMediaPlayer().isPlaying()){
					isChangeToPause = true;
					Global.getMediaPlayer().pause();
				}

			}

		}
	};

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	private class MyListener extends PhoneStateListener{
		@Override
		public void onCallStateChanged(int state, String incomingNumber){
			super.onCallStateChanged(state, incomingNumber);
			switch(state){
			case TelephonyManager.CALL_STATE_IDLE:
				try {
					// When a call that paused playback ends, playback resumes; each try block
					// keeps an exception from the player inside this listener.
					if(isChangeToPause){
						Global.getMediaPlayer().start();
						isChangeToPause = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case TelephonyManager.CALL_STATE_RINGING:
				try {
					Log.v("myService", "铃响状态");
					// Ringing and off-hook both pause; if ringing already paused the player,
					// off-hook finds it not playing and leaves the flag set.
					if(Global.getMediaPlayer().isPlaying()){
						isChangeToPause = true;
						Global.getMediaPlayer().pause();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:
				try {
					if(Global.getMediaPlayer().isPlaying()){
						isChangeToPause = true;
						Global.getMediaPlayer().pause();
					}
					Log.v("myService", "通话状态");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
}
