package com.ok.Okmengxiazai;

import android.view.View;

/**
 * Callback raised by one download row (Keshihuancun3) when DownloadManager reports its task done,
 * with the task id and the total size in bytes as text.
 */
public interface Kexiazaiwancheng
{
    /**
     * renwuid is the task id as text, which is how Shujv keys its rows.
     */
    public abstract void wancheng(View v, String renwuid, String daxiao);
}
