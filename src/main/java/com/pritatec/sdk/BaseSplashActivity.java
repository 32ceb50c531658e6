package com.pritatec.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pritatec.sdk.control.Config;

/**
 * Asks for the missing permissions, takes the net config, initialises the handlers, shows the
 * splash event and opens the main activity.
 */
public abstract class BaseSplashActivity extends Activity {
    private static final int REQUEST_PERMISSIONS_CODE = 1001;

    protected abstract Class<? extends Activity> getMainActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiliControl control = MiliControl.GetInstance(this);
        if (!Utils.NeedRequestPermissions(this, REQUEST_PERMISSIONS_CODE, control.getCheckPermissions())) {
            startGame();
        }
    }

    /**
     * Goes on whatever the answer is.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MiliControl.GetInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            startGame();
        }
    }

    private void startGame() {
        // The net config answers on a worker thread.
        Config.UpdateNetConfig(this, result -> runOnUiThread(() ->
                MiliControl.GetInstance(this).onInit(initResult ->
                        MiliControl.GetInstance(this).event(MiliControl.AD_SPLASH_ID_KEY, splashResult -> {
                            startActivity(new Intent(this, getMainActivity()));
                            finish();
                        }))));
    }
}
