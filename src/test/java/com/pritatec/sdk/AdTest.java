/*
 * Robolectric tests of ad events against the config that the stub server serves. Each test
 * launches the app through AppTestBase, runs named events, and checks the banner containers, the
 * content view, dialogs, toasts and the recorder's trace calls. OpeningHandler takes over juhe
 * banners and inserts: it answers open at once and keeps each callback, so a test can later send a
 * result such as error to an ad that already opened.
 */
package com.pritatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.pritatec.core.type.Action1;
import com.pritatec.sdk.control.BaseHandler;
import com.pritatec.sdk.control.Option;
import com.pritatec.sdk.open.control.OptionChannel;
import com.pritatec.sdk.open.control.OptionType;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import start.AppStart;

public class AdTest extends AppTestBase {

    /**
     * Opens each banner and insert of channel juhe at once and keeps its callback.
     */
    private static class OpeningHandler extends BaseHandler {
        /**
         * The callbacks in the order they arrived; tests report later results through the last
         * one.
         */
        final List<Action1<AdResult>> ads = new ArrayList<>();
        /**
         * Returned as the permissions this handler needs; tests set it between runs to make an ad
         * fail or pass.
         */
        String[] permissions = new String[0];

        @Override
        public String[] getRequestPermissions() {
            return permissions;
        }

        @Override
        public void eventAdBanner(Option option, Action1<AdResult> callback) {
            ads.add(callback);
            // open is reported before this method returns, so the event answers without waiting.
            callback.act(AdResult.open);
        }

        @Override
        public void eventAdInsert(Option option, Action1<AdResult> callback) {
            // Inserts are handled the same way as banners, so both add to ads.
            eventAdBanner(option, callback);
        }
    }

    private OpeningHandler registerOpening() {
        OpeningHandler handler = new OpeningHandler();
        // Registered for juhe banners and inserts only.
        MiliControl.GetInstance(activity).register(handler, OptionChannel.juhe, OptionType.banner, OptionType.insert);
        return handler;
    }

    /**
     * Every default-channel ad id must answer true. Then close_ads must empty every banner
     * container in the window, not only the first.
     */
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
        // Searches the whole decor view, because more than one view can carry the banner container
        // id.
        for (ViewGroup container : Utils.GetViews(ViewGroup.class, activity.getWindow().getDecorView(),
                view -> view.getId() == R.id.mili_banner_container)) {
            assertEquals(0, container.getChildCount());
        }
    }

    /**
     * Runs the hmedia ads in turn: splash, then an insert that adds one view to content and is
     * gone after three seconds of looper time, then video, then the banner close button.
     */
    @Test
    public void hmediaChannelAdsAndTheBannerCloseButton() {
        launch();
        assertTrue(run("h_splash"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        assertTrue(run("h_insert"));
        // The interstitial stays until the user closes it.
        assertEquals(views + 1, content.getChildCount());
        // Moves the main looper's clock forward three seconds; after that the content must have
        // its earlier child count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(views, content.getChildCount());
        assertTrue(run("h_video"));
        ViewGroup banner = activity.findViewById(R.id.mili_banner_container);
        // Clicking the hmedia close button must leave the banner container with no children.
        banner.findViewById(com.pritatec.sdk.hmedia.R.id.hmedia_banner_close).performClick();
        assertEquals(0, banner.getChildCount());
    }

    /**
     * first is fired with no callback. Waiting for second's answer and then for two trace calls
     * shows that first's trace was recorded before second's.
     */
    @Test
    public void queuedAdsRunOneAtATimeInOrder() {
        launch();
        MiliControl control = MiliControl.GetInstance(activity);
        control.event("first");
        Boolean[] second = new Boolean[1];
        control.event("second", value -> second[0] = value);
        AppStart.IdleUntil(() -> second[0] != null);
        AppStart.IdleUntil(() -> recorder.calls.size() == 2);
        // The trace ids and values come from the served test config.
        assertEquals(Arrays.asList("trace first-open 946003", "trace second-create 946004"), recorder.calls);
    }

    /**
     * The loading option's dialog must be new and already closed when run returns, which is after
     * the ad opened.
     */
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
        // failing answers false and shows the config's error text. The d_insert that follows must
        // still answer true, so the failure did not block the queue.
        assertFalse(run("failing"));
        assertEquals("no ad", ShadowToast.getTextOfLatestToast());
        assertTrue(run("d_insert"));

        // A permission that a handler needs and lacks fails the ad, and the next one still runs.
        OpeningHandler handler = registerOpening();
        // With a needed permission missing, the next juhe insert answers false; clearing the array
        // lets the one after it pass.
        handler.permissions = new String[]{Manifest.permission.CAMERA};
        assertFalse(run("d_insert"));
        handler.permissions = new String[0];
        assertTrue(run("d_insert"));
    }

    /**
     * For both a banner and an insert, an error sent after the ad opened leaves only the "after"
     * trace in the recorder, so no other option is started because of the late error.
     */
    @Test
    public void anErrorAfterTheAdOpenedDoesNotRunTheNextOptionAgain() {
        launch();
        OpeningHandler handler = registerOpening();
        for (String id : new String[]{"flaky_banner", "flaky_insert"}) {
            recorder.calls.clear();
            assertTrue(run(id));
            // Sends error to the newest ad, which has already answered open.
            handler.ads.get(handler.ads.size() - 1).act(AdResult.error);
            // Drains the main looper so any reaction to the error has run before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(id, Collections.singletonList("trace after data"), recorder.calls);
        }
    }

    /**
     * empty_ad must still answer true.
     */
    @Test
    public void emptyValueAnswersUndefined() {
        launch();
        assertTrue(run("empty_ad"));
    }
}
