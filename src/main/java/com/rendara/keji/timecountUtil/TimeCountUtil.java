/*
 * Wraps CountDownTimer to report the remaining time in whole intervals to an onTimeHandle
 * callback, then signals the finish.
 */
package com.rendara.keji.timecountUtil;

import android.os.CountDownTimer;

public class TimeCountUtil extends CountDownTimer {
    private long countDownInterval;
    private onTimeHandle timeHandle;
    private long millisInFuture;

    public void setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    /**
     * Changes only the divisor used in onTick; the tick rate passed to the superclass constructor
     * stays as constructed.
     */
    public void setCountDownInterval(long countDownInterval) {
        this.countDownInterval = countDownInterval;
    }

    public interface onTimeHandle {
        void onTimeTick(long ticksUntilFinished);

        void onTimeFinish();
    }

    /**
     * @param millisInFuture    总计时长
     * @param countDownInterval 时间间隔
     * @param timeHandle        时间处理接口
     */
    public TimeCountUtil(long millisInFuture, long countDownInterval, onTimeHandle timeHandle) {
        super(millisInFuture, countDownInterval);
        this.countDownInterval = countDownInterval;
        this.timeHandle = timeHandle;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors: with a 1000 ms interval and 59,600 ms left, the handler
        // receives 59; the interval must be nonzero.
        timeHandle.onTimeTick(millisUntilFinished / countDownInterval);
    }

    @Override
    public void onFinish() {
        timeHandle.onTimeFinish();
    }
}
