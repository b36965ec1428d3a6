package com.rendara.keji;

import android.app.Application;
import android.content.Context;

import com.rendara.keji.crash.CrashHandler;

import org.litepal.LitePal;

/**
 * The application: keeps its context for the classes that have none of their own (the play
 * service, the play requests).
 */
public class SysApplication extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        CrashHandler.getInstance().init(this);
        LitePal.initialize(this);
    }

    public static Context getContext() {
        return mContext;
    }
}
