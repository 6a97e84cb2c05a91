/*
 * Sets up process-wide state when the application starts. It keeps the application context in a
 * static field and builds the shared display options for merchant logos. It then initializes the
 * ImageLoader singleton once, with memory and disk caching as the default for every display call
 * that passes no options of its own.
 */
package com.huawutong.jushengzhuan;

import android.content.Context;

import com.bralevo.lib.BaseApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The Application: static contexts and the image loader (UIL).
 */
public class JmApp extends BaseApplication {

    public static Context appContext;
    /** Display options of merchant logos. */
    public static DisplayImageOptions shopOption;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // The same launcher icon stands in while loading, on failure and for an empty URI, so a
        // logo slot is never left blank; loaded logos are cached in memory and on disk.
        shopOption = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // ImageLoader must be initialized before any display call, and Application.onCreate runs
        // before any activity is created.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build())
                .build());
    }
}
