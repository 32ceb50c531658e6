/*
 * Every lifecycle, activity-result and permission-result call reaches this activity's superclass
 * first and is then passed to the shared MiliControl, so handlers see the calls in the same order
 * as the activity. Creation also fires the banner event, which asks for a banner as soon as the
 * main activity starts.
 */
package com.pritatec.sdk;

import android.content.Intent;
import android.os.Bundle;

/**
 * Shows the banner and forwards the lifecycle to every handler.
 */
public class BaseMainActivity extends OriginMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiliControl control = MiliControl.GetInstance(this);
        control.onCreate(savedInstanceState);
        // Fired only after control.onCreate has received the saved state.
        control.event(MiliControl.AD_BANNER_ID_KEY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MiliControl.GetInstance(this).onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiliControl.GetInstance(this).onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MiliControl.GetInstance(this).onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MiliControl.GetInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MiliControl.GetInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
