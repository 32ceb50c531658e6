package com.pritatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import start.AppStart;

public class AdTest extends AppTestBase {

    @Test
    public void defaultChannelAdsGoToBytedanceAndCloseBannerEmptiesTheContainers() {
        launch();
        for (String id : new String[]{"d_splash", "d_insert", "d_video", "d_native", "d_banner"}) {
            assertTrue(id, run(id));
        }
        // The handlers share the first container: the default channel's banner took the place of
        // the one from channel hmedia.
        ViewGroup banner = activity.findViewById(R.id.mili_banner_container);
        assertEquals(1, banner.getChildCount());
        assertNull(banner.findViewById(com.pritatec.sdk.hmedia.R.id.hmedia_banner_close));

        assertTrue(run("close_ads"));
        for (ViewGroup container : Utils.GetViews(ViewGroup.class, activity.getWindow().getDecorView(),
                view -> view.getId() == R.id.mili_banner_container)) {
            assertEquals(0, container.getChildCount());
        }
    }

    @Test
    public void hmediaChannelAdsAndTheBannerCloseButton() {
        launch();
        assertTrue(run("h_splash"));
        assertTrue(run("h_insert"));
        assertTrue(run("h_video"));
        ViewGroup banner = activity.findViewById(R.id.mili_banner_container);
        banner.findViewById(com.pritatec.sdk.hmedia.R.id.hmedia_banner_close).performClick();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void queuedAdsRunOneAtATimeInOrder() {
        launch();
        MiliControl control = MiliControl.GetInstance(activity);
        control.event("first");
        Boolean[] second = new Boolean[1];
        control.event("second", value -> second[0] = value);
        AppStart.IdleUntil(() -> second[0] != null);
        AppStart.IdleUntil(() -> recorder.calls.size() == 2);
        assertEquals(Arrays.asList("trace first-open 946003", "trace second-create 946004"), recorder.calls);
    }

    @Test
    public void loadingOptionShowsADialogUntilTheAdOpens() {
        launch();
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(run("loading"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotSame(before, loading);
        assertFalse(loading.isShowing());
    }

    @Test
    public void errorShowsTheErrorTextAnswersFalseAndFreesTheQueue() {
        launch();
        assertFalse(run("failing"));
        assertEquals("no ad", ShadowToast.getTextOfLatestToast());
        assertTrue(run("d_insert"));
    }

    @Test
    public void emptyValueAnswersUndefined() {
        launch();
        assertTrue(run("empty_ad"));
    }
}
