/*
 * A process-wide singleton that plays short sounds and vibrates. The SoundPool is created on the
 * first call that plays sound. Each sound is loaded once per resource id, played by the load
 * listener the first time, and played directly after that. release frees everything and clears the
 * singleton, so the next getInstance starts afresh.
 */
package com.rendara.keji.musicleague.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.util.SparseIntArray;

import com.rendara.keji.util.SpUtils;

/**
 * 点击音效 + 震动。音效用 SoundPool 播放短音频（如 R.raw.voting_sound），
 * 设置里的 MusicSoundEffect（默认开）关掉时只震动不出声。页面销毁时 release。
 */
public class SoundPoolUtils {

    /**
     * Guarded by the class lock in getInstance and in release.
     */
    private static SoundPoolUtils instance;

    private final Context context;
    private final Vibrator vibrator;
    private SoundPool soundPool;
    private final SparseIntArray soundIds = new SparseIntArray();//资源 id -> 已加载的声音 id
    private final SparseIntArray loaded = new SparseIntArray();  //声音 id -> 1 表示已加载完成

    private SoundPoolUtils(Context context) {
        // Keeps only the application context, so the singleton never holds on to an Activity.
        this.context = context.getApplicationContext();
        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static synchronized SoundPoolUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPoolUtils(context);
        }
        return instance;
    }

    /**
     * 播放音效 resId，并震动 milliseconds 毫秒
     */
    public void startVideoAndVibrator(int resId, long milliseconds) {
        // The vibration runs before the setting is checked, so it happens even when sound effects
        // are turned off.
        if (vibrator != null && vibrator.hasVibrator() && milliseconds > 0) {
            vibrator.vibrate(milliseconds);
        }
        if (!SpUtils.getBoolean(context, "MusicSoundEffect", true)) {
            return;
        }
        // The load listener is attached once, when the pool is created, so it covers every later
        // load.
        if (soundPool == null) {
            soundPool = createSoundPool();
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    // Status 0 is SoundPool's success code; a failed load is never marked as
                    // loaded and never plays.
                    if (status == 0) {
                        loaded.put(sampleId, 1);
                        pool.play(sampleId, 1, 1, 1, 0, 1);//第一次加载完成后立即播放
                    }
                }
            });
        }
        // The first call for a resource only starts the load, and the listener plays it when the
        // load ends. Later calls play directly once loaded is 1. A call made while the load is
        // still running plays nothing.
        int soundId = soundIds.get(resId, 0);
        if (soundId == 0) {
            soundId = soundPool.load(context, resId, 1);
            soundIds.put(resId, soundId);
        } else if (loaded.get(soundId, 0) == 1) {
            soundPool.play(soundId, 1, 1, 1, 0, 1);
        }
    }

    /**
     * 释放声音资源并停止震动；之后再 getInstance 会重新创建
     */
    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        soundIds.clear();
        loaded.clear();
        if (vibrator != null) {
            vibrator.cancel();
        }
        // Only clears the singleton if it is still this object, so a newer instance is left alone.
        synchronized (SoundPoolUtils.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    @SuppressWarnings("deprecation")
    private static SoundPool createSoundPool() {
        // API 21 and up use the Builder with sonification attributes; both paths allow two sounds
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new SoundPool.Builder().setMaxStreams(2)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                    .build();
        }
        return new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
    }
}
