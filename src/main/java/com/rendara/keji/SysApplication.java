package com.rendara.keji;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rendara.keji.crash.CrashHandler;

import org.litepal.LitePal;

/**
 * The application: keeps its context for the classes that have none of their own (the play
 * service, the play requests), and sets up the image loader the picture pickers show their choice with.
 */
public class SysApplication extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the initialisations below. getContext gives null until onCreate has run.
        mContext = getApplicationContext();
        CrashHandler.getInstance().init(this);
        LitePal.initialize(this);
        // ImageLoader needs this init before any picture is shown through it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static Context getContext() {
        return mContext;
    }
}
