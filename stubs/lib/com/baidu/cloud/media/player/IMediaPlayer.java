package com.baidu.cloud.media.player;

/**
 * Stand-in for the Baidu cloud player's interface (com.baidu.cloud.media.player.IMediaPlayer): only its
 * listener types are used, by the foreign OkBVideoView.
 */
public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
