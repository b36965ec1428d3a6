package com.ok.Okmengxiazai;

import android.view.View;

/**
 * Callbacks raised by a downloading album row (Keshihuancun2) when one of its downloads finishes, or
 * when it finds it has no unfinished downloads left.
 */
public interface Xiazaiwancheng
{
    // 路径 is the album name while downloads remain in the row, "" once the last one has finished.
    public abstract void wancheng(View view, String 路径);
    /**
     * Unlike wancheng with "", which reports that the last download finished, this reports a row
     * that found none left.
     */
    public abstract void 删除(View view);
}
