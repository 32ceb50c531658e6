/*
 * Tells BaseSplashActivity which activity is the main one by returning MainActivity's class.
 */
package com.pritatec.sdk.tap;

import android.app.Activity;

import com.pritatec.sdk.BaseSplashActivity;

public class ImplSplashActivity extends BaseSplashActivity {

    @Override
    protected Class<? extends Activity> getMainActivity() {
        return MainActivity.class;
    }



}
