package com.pritatec.sdk;

import android.app.Application;

public class BaseMainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        onInit();
    }

    /**
     * Subclasses register their handlers first, then call this last.
     */
    protected void onInit() {
        MiliControl.GetInstance(this).onApplicationInit();
    }
}
