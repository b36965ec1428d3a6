/*
 * Gives vibration and short sound effects through static methods that share one Vibrator, one
 * MediaPlayer and one Context held in static fields. getInstance, or the constructor, has to run
 * before any of them, because the static methods use those fields without creating them. Each
 * playVoid call vibrates, resets the shared player, loads a resource and calls prepareAsync, so
 * playback starts later in the prepared callback and a new call cuts off the previous sound.
 * destroy releases the player and clears the instance, so the next getInstance builds fresh
 * fields.
 */
package com.rendara.keji.musicleague.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import com.rendara.R;
import com.rendara.keji.util.SpUtils;

import java.io.IOException;

public class TipHelper {
    //声明震动器和声音播放器
    static Vibrator vibrator;
    static MediaPlayer mediaPlayer;
    static Context myContext;
   private static  TipHelper tipHelper;

    /**
     * The instance is built on the first call and reused until destroy sets tipHelper back to
     * null; the inner check stops two threads that both saw null from each building one.
     */
    public static TipHelper getInstance(Context context){
        if (tipHelper==null){
            synchronized (TipHelper.class){
                if (tipHelper==null){
                    tipHelper=new TipHelper(context);
                }
            }
        }
        return tipHelper;
    }



    /**
     * The fields are static, so each construction replaces the context, vibrator and player that
     * every static method uses.
     */
    public TipHelper(Context context) {
        this.myContext = context;
        vibrator = (Vibrator) myContext.getSystemService(myContext.VIBRATOR_SERVICE);
        mediaPlayer = new MediaPlayer();
    }

    //震动一次  长度为 milliseconds  毫秒
    public static void Vibrate(long milliseconds){

        vibrator.vibrate(milliseconds);
    }


    //按 pattern 震动数组震动   isRepeat 为是否重复震动
    public static void Vibrate(long[] pattern, boolean isRepeat){

        // A repeat index of 1 makes the pattern loop from its second element, while -1 plays it
        // once; for {0, 200, 100, 200} with isRepeat true, the 0 ms wait runs only once and the
        // 200/100/200 part repeats until cancel.
        vibrator.vibrate(pattern, isRepeat ? 1 : -1);
    }

    //释放资源
    public static void destroy(){

        vibrator.cancel();
        mediaPlayer.stop();
        mediaPlayer.release();
        // A released player can't be reused, so the field is cleared; getInstance creates a new
        // one because tipHelper is cleared too.
        mediaPlayer = null;
        tipHelper = null;
    }

    public static void playVoid(int FLAG, long milliseconds){
        //震动milliseconds毫秒
        vibrator.vibrate(milliseconds);
        try {
            //重置音频播放器 并设置其播放uri
            mediaPlayer.reset();
            mediaPlayer.setLooping(true);
            mediaPlayer.setLooping(false);
            Uri uri ;
            if(FLAG==1) {
                uri = Uri.parse("android.resource://" + myContext.getPackageName() + "/2131165184");

            }else {
                uri = Uri.parse("android.resource://" + myContext.getPackageName() + "/2131165184");
            }

            mediaPlayer.setDataSource(myContext, uri);

            //设置音频播放器的声音流
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);

            //准备播放 监听准备完成状态并在完成后开始播放
            // The listener is set before the asynchronous prepare, so start runs once
            // preparation completes.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            }

    }

    public static void playVoid(long milliseconds){
        //震动milliseconds毫秒
        vibrator.vibrate(milliseconds);
        boolean moudle=false;
        // Sound plays unless the stored "MusicSoundEffect" flag is false, with true as the
        // default; the vibration above runs either way.
        if(SpUtils.getBoolean(myContext,"MusicSoundEffect",true)){
            moudle=true;
        }
        if (moudle) {
            // The player is null after destroy, and then only the vibration happens.
            if(mediaPlayer!=null){
                //重置音频播放器 并设置其播放uri
                mediaPlayer.reset();
                myContext.getAssets();
                try {
                    // The returned descriptor points into the packaged file, so its offset and
                    // length are passed on to read only this resource's bytes.
                    AssetFileDescriptor afd = myContext.getResources().openRawResourceFd(R.raw.voting_sound);//通过openRawResourceFd方法打开，返回一个AssetFileDescriptor对象
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            //开始播放
                            mediaPlayer.start();        //播放

                        }
                    });
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    // On failure the vibration has already run and the player stays reset with no
                    // data source.
                    e.printStackTrace();
                    System.out.println("音效报错了"+e.getMessage());

                }
                new MediaPlayer();
            }
        }

    }


}
