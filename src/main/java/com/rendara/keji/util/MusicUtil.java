/*
 * Reads an audio file's duration through MediaMetadataRetriever and formats millisecond durations
 * as minutes and seconds.
 */
package com.rendara.keji.util;

import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * 音频文件信息
 */
public class MusicUtil {

    /**
     * 音频文件的时长（毫秒），读不出来时为 0
     */
    public static long getAudioFileVoiceTime(String filePath) {
        if (filePath == null || !new File(filePath).isFile()) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is a decimal string of milliseconds; a missing value gives 0,
            // and an unparsable one falls into the catch.
            return duration == null ? 0 : Long.parseLong(duration.trim());
        } catch (Exception e) {//文件不是可识别的音频
            e.printStackTrace();
            return 0;
        } finally {
            try {
                // Released in finally on every path after creation; release errors are ignored so
                // they can't replace the result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 毫秒转成 分:秒，如 225000 -> "03:45"（超过 99 分钟时分钟位会多于两位）
     */
    public static String timeParse(long duration) {
        // Negative input counts as 0 and leftover milliseconds are dropped: 3725500 gives 3725 s,
        // which is 62 min and 5 s, or "62:05".
        long totalSeconds = Math.max(duration, 0) / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        return (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }
}
