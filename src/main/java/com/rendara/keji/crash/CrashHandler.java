/*
 * Records uncaught exceptions. init saves the previous default handler and installs this singleton
 * in its place. On a crash, the app version and stack trace are written to a timestamped file
 * under external storage. An error report is then posted through a short-lived background looper
 * thread, and the crashing thread waits for it. Finally the exception is passed on to the saved
 * handler.
 */
package com.rendara.keji.crash;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    // log文件的后缀名
    private static final String FILE_NAME_SUFEIX = ".trace";
    private static final boolean DEBUG = true;
    private static final String TAG = "CrashHandler";
    // 系统默认的
    private static Thread.UncaughtExceptionHandler mDefaultCrashHandler;

    /**
     * Resolved once when the class is first loaded, from the external storage root.
     */
    private static final String PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "crash";
    private static final String FILE_NAME = "crash";

    /**
     * Created eagerly at class load; getInstance always returns this one object.
     */
    private static CrashHandler mCrashHandler = new CrashHandler();

    private Context mContext;
    private Handler mMainHandler = new Handler();
    private HandlerThread mHandlerThread;
    private Handler mThreadHandler;
    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return mCrashHandler;
    }

    public void init(Context context) {
        // The previous handler is saved before it is replaced, so uncaughtException can pass the
        // crash on to it.
        mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        mContext=context.getApplicationContext();//防止内存泄露
    }
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // The file is written before the exception goes to the previous handler, which may end
            // the process.
            writeToSDcard(ex);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ex.printStackTrace();
        // Null when no default handler existed before init; the crash then stops here.
        if (mDefaultCrashHandler != null) {
            mDefaultCrashHandler.uncaughtException(thread, ex);
        }
    }

    private void writeToSDcard(Throwable ex) throws IOException, PackageManager.NameNotFoundException {
        File dir = new File(PATH);
        dir.mkdirs();
        // Each crash gets its own file, named crash plus the current millisecond time plus .trace.
        PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, FILE_NAME + System.currentTimeMillis() + FILE_NAME_SUFEIX)));
        // The first line is the app's version name, or empty if no context was set.
        pw.println(mContext == null ? "" : mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName);
        ex.printStackTrace(pw);
        // Closing flushes the trace before the upload starts.
        pw.close();
        // Reached only when the file write succeeded; an IOException or missing package info skips
        // the upload.
        initThread(ex);

    }

    private void initThread(final Throwable ex) {
        if(mMainHandler==null){
            mMainHandler=new Handler();
        }
        // A new looper thread is started for each crash.
        mHandlerThread = new HandlerThread("check-message-crash");
        mHandlerThread.start();
        mThreadHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                uploadCrashInfo(ex);
                // Quitting the looper lets the thread end, which is what releases the join below.
                getLooper().quit();
            }
        };
        mThreadHandler.sendEmptyMessage(0);
        try {
            // The crashing thread blocks here until the upload call returns, so the previous
            // handler only runs afterwards.
            mHandlerThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the crash still goes on to the previous handler.
            Thread.currentThread().interrupt();
        }
    }
    private void uploadCrashInfo(final Throwable ex) {
        try {
            // The request is sent from the background thread, since the main loop may be dead.
            upLoadInfoRequest(ex);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 接口请求
     */
    private void upLoadInfoRequest(Throwable ex) {
        // Without a context from init, nothing is sent.
        if(mContext!=null) {
            Map<String,Object> map=new HashMap<>();
            // getMessage can be null, in which case the map holds a null value.
            map.put("ErrorInfo",ex.getMessage());
            map.put("Type",0);

            HttpUtil.post(mContext, UrlConstants.addErrorLogInfoUrl, map, new HttpUtil.OnResultListener() {

                // Both outcomes are ignored, and the report is sent without any retry.
                @Override
                public void onSuccess(String response) {

                }

                @Override
                public void onError(Exception error, String msg) {

                }
            });
        }
    }
}
