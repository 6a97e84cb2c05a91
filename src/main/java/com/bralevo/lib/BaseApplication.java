package com.bralevo.lib;

import android.app.Application;
import android.content.Context;

/**
 * Application base: keeps the application context for helpers that have no other context.
 */
public class BaseApplication extends Application {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
