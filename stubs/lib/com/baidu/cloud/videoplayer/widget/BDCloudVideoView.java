package com.baidu.cloud.videoplayer.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.cloud.media.player.IMediaPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Baidu cloud video view (com.baidu.cloud.videoplayer.widget.BDCloudVideoView), as the
 * foreign OkBVideoView calls it. There is no video decoder here: the view stays black, start() reports
 * the stream prepared and then plays silently, the position running with the clock from the initial or
 * sought position; the length is unknown (0), so no completion is reported. The obfuscated calls are
 * c() = reset to a fresh player, b() = stop playback, a() = release the stream (path and headers).
 * Scaling mode, decode mode, buffer time and the buffering listener are kept but have nothing to act on.
 */
public class BDCloudVideoView extends View {

    private static final int MEDIA_ERROR_UNKNOWN = 1;
    private static final int MEDIA_ERROR_IO = -1004;

    private final IMediaPlayer player = new IMediaPlayer() {
    };
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private Object bufferListener;
    private String videoPath;
    private Map<String, String> headers = new HashMap<String, String>();
    private int scalingMode;
    private int decodeMode;
    private int bufferTimeInMs;
    private boolean prepared;
    private boolean playing;
    private long position;
    private long startedAt;

    public BDCloudVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public BDCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    /** The foreign view's buffering listener (it passes itself). */
    public void setZhuangtai(Object listener) {
        bufferListener = listener;
    }

    public void setVideoScalingMode(int mode) {
        scalingMode = mode;
    }

    public void setDecodeMode(int mode) {
        decodeMode = mode;
    }

    public void setBufferTimeInMs(int ms) {
        bufferTimeInMs = ms;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = new HashMap<String, String>(headers);
    }

    /** Where the next stream starts playing, in milliseconds. */
    public void setInitPlayPosition(long ms) {
        position = ms;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        prepared = false;
        playing = false;
    }

    public void start() {
        if (videoPath == null || videoPath.length() == 0 || playing) {
            return;
        }
        if (!videoPath.contains("://") && !new File(videoPath).exists()) {
            // A local file that is not there cannot be opened: the player's I/O error.
            post(new Runnable() {
                @Override
                public void run() {
                    if (onErrorListener != null) {
                        onErrorListener.onError(player, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                    }
                }
            });
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        if (!prepared) {
            prepared = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(player);
                    }
                }
            });
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentPosition() {
        return (int) (playing ? position + SystemClock.uptimeMillis() - startedAt : position);
    }

    /** The stream's length in milliseconds; 0, unknown, as nothing is decoded. */
    public int getDuration() {
        return 0;
    }

    public void seekTo(int ms) {
        position = ms;
        startedAt = SystemClock.uptimeMillis();
    }

    /** Release: stops and forgets the stream. */
    public void a() {
        b();
        videoPath = null;
        headers = new HashMap<String, String>();
    }

    /** Stop playback: the stream must be started (and is prepared) again. */
    public void b() {
        playing = false;
        prepared = false;
        position = 0;
    }

    /** Reset to a fresh player. */
    public void c() {
        a();
    }
}
