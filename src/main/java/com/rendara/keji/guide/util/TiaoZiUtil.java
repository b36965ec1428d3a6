/*
 * Types a string into a TextView one character at a time. Each step runs on a new thread that
 * posts the current prefix to the view, sleeps, then starts the next step. All state is static, so
 * a later constructor call changes the text, view and delay seen by any chain still running.
 */
package com.rendara.keji.guide.util;

import android.widget.TextView;

public class TiaoZiUtil {
    static int n = 0;
    private static String s;
    private static TextView tv;
    private static int length;
    private static long time;
    private static int nn;

    public TiaoZiUtil(TextView tv, String s, long time){
        this.tv = tv;
        this.s = s;
        this.time = time;
        length = s.length();
        startTv(n);
    }


    public static void startTv(final int n){
        new Thread(new Runnable() {//自己新建一个线程，不用handle，直接post
            @Override
            public void run() {
                try {
                    final String stv = s.substring(0,n);
                    tv.post(new Runnable() {
                        @Override
                        public void run() {
                            tv.setText(stv);
                        }
                    });
                    Thread.sleep(time);
                    nn = n + 1;
                    // With s = "abc" the chain shows "", "a", "ab", "abc", one step per delay, and
                    // stops once nn reaches 4.
                    if (nn<=length){
                        startTv(nn);//开始下一个
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
