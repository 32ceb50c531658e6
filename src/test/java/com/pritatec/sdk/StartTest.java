/*
 * Launches the app through the inherited launch() and checks what a user would meet: MainActivity
 * in front with INTERNET and READ_PHONE_STATE granted and the hmedia banner in its container,
 * pause then resume reaching the recorder in that order, and a first back key release showing the
 * exit toast.
 */
package com.pritatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.pritatec.sdk.tap.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class StartTest extends AppTestBase {

    @Test
    public void launcherAsksPermissionsAndOpensMainActivityWithTheHmediaBanner() {
        launch();
        assertTrue(activity instanceof MainActivity);
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(Manifest.permission.INTERNET));
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(Manifest.permission.READ_PHONE_STATE));
        ViewGroup banner = activity.findViewById(R.id.mili_banner_container);
        assertEquals(1, banner.getChildCount());
        assertNotNull(banner.findViewById(com.pritatec.sdk.hmedia.R.id.hmedia_banner_close));
    }

    @Test
    public void lifecycleReachesTheHandlers() {
        launch();
        main.pause().resume();
        assertEquals(Arrays.asList("pause", "resume"), recorder.calls);
    }

    @Test
    public void firstBackPressShowsTheToast() {
        launch();
        // dispatchKeyEvent is expected to return false for the release, and the only sign of
        // handling that is checked is the latest toast's text.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("再次点击退出游戏", ShadowToast.getTextOfLatestToast());
    }
}
