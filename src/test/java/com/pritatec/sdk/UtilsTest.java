/*
 * Exercises the static helpers of Utils under Robolectric: typed key-value storage, a server clock
 * offset and day bounds, indexed text formatting, HTTP helpers against a local echo server, view
 * lookup in a tree, and resource, permission and device queries. The two Await methods turn
 * callback-based helpers into blocking calls by completing a future from the callback and waiting
 * up to ten seconds for it.
 */
package com.pritatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatec.sdk.control.ResponseData;
import com.pritatec.sdk.utils.IResponseListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class UtilsTest extends AppTestBase {

    @Test
    public void storageKeepsEachTypeAndFallsBackToTheDefault() {
        // Each value is read back with a default of the same type, so the default's type picks the
        // getter; a key that was never set, as in the last check, yields the default 9.
        Utils.SetStorage(app, "int", 5);
        // 1L << 40 is 1099511627776, above the int range, so a value cut to int would fail the
        // check.
        Utils.SetStorage(app, "long", 1L << 40);
        Utils.SetStorage(app, "float", 1.5f);
        Utils.SetStorage(app, "bool", true);
        Utils.SetStorage(app, "text", "a");
        assertEquals(5, Utils.GetStorage(app, "int", 0));
        assertEquals(1L << 40, Utils.GetStorage(app, "long", 0L));
        assertEquals(1.5f, Utils.GetStorage(app, "float", 0f), 0f);
        assertTrue(Utils.GetStorage(app, "bool", false));
        assertEquals("a", Utils.GetStorage(app, "text", "b"));
        assertEquals(9, Utils.GetStorage(app, "missing", 9));
    }

    @Test
    public void serverTimeKeepsItsOffsetAndMidnightsBoundTheDay() {
        // Sets the server clock one minute ahead; reading it back just after gives an offset a
        // little under 60000 ms, as the local clock moves on between the two reads.
        Utils.SetServerMillisTime(System.currentTimeMillis() + 60_000);
        try {
            long offset = Utils.GetServerMillisTime() - System.currentTimeMillis();
            assertTrue(offset > 59_000 && offset <= 60_000);
        } finally {
            // Puts the offset back to about zero so later tests read a server time close to the
            // local clock.
            Utils.SetServerMillisTime(System.currentTimeMillis());
        }
        Calendar noon = Calendar.getInstance();
        // The last day of a year at 12:30, so the start of the next day crosses both month and
        // year.
        noon.set(2026, Calendar.DECEMBER, 31, 12, 30, 0);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(Utils.GetMidnight0MillisTime(noon.getTimeInMillis()));
        assertEquals(Arrays.asList(2026, Calendar.DECEMBER, 31, 0, 0), Arrays.asList(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.HOUR_OF_DAY), day.get(Calendar.MINUTE)));
        day.setTimeInMillis(Utils.GetMidnight24MillisTime(noon.getTimeInMillis()));
        assertEquals(Arrays.asList(2027, Calendar.JANUARY, 1, 0), Arrays.asList(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.HOUR_OF_DAY)));
    }

    @Test
    public void formatReplacesEachIndexGivenAndKeepsTheRest() {
        // Index 0 is filled twice; {2} has no argument and stays as written.
        assertEquals("a-b-a-{2}", Utils.Format("{0}-{1}-{0}-{2}", "a", "b"));
        // A value holding a dollar sign and a backslash, which regex replacement text treats as
        // special, must come out unchanged.
        assertEquals("$1\\", Utils.Format("{0}", "$1\\"));
    }

    /**
     * Any error is folded into the returned text as "error " plus the message, so one string tells
     * both outcomes; get throws TimeoutException after ten seconds if no callback comes.
     */
    private static String Await(Consumer<IResponseListener> request) throws Exception {
        CompletableFuture<String> answer = new CompletableFuture<>();
        request.accept(new IResponseListener() {
            @Override
            public void onSuccess(String data) {
                answer.complete(data);
            }

            @Override
            public void onError(String message) {
                answer.complete("error " + message);
            }
        });
        return answer.get(10, TimeUnit.SECONDS);
    }

    /**
     * A null post selects HttpJsonGet, otherwise HttpJsonPost; the answer is the callback's pair,
     * with the success flag first and the parsed data second.
     */
    private static <T> Object[] Await(Class<T> cls, String url, Object post) throws Exception {
        CompletableFuture<Object[]> answer = new CompletableFuture<>();
        if (post == null) {
            Utils.HttpJsonGet(url, cls, (result, data) -> answer.complete(new Object[]{result, data}));
        } else {
            Utils.HttpJsonPost(url, post, cls, (result, data) -> answer.complete(new Object[]{result, data}));
        }
        return answer.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void httpHelpersSendTheirBodiesAndReadTheAnswer() throws Exception {
        // Answers the request's body, or its method when it has none; 404 under /missing, 500 with
        // no body under /empty.
        HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            byte[] answer = body.length > 0 ? body : exchange.getRequestMethod().getBytes();
            if (exchange.getRequestURI().getPath().startsWith("/empty")) {
                exchange.sendResponseHeaders(500, -1);
            } else {
                exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/missing") ? 404 : 200, answer.length);
                exchange.getResponseBody().write(answer);
            }
            exchange.close();
        });
        echo.start();
        // Port 0 at creation lets the system pick a free port, which is read back here.
        String url = "http://localhost:" + echo.getAddress().getPort() + "/";
        try {
            assertEquals(Arrays.asList(true, "GET"), Arrays.asList(Await(String.class, url, null)));
            // A 404 reports false with null data, so an error answer is not parsed.
            assertEquals(Arrays.asList(false, null), Arrays.asList(Await(String.class, url + "missing", null)));
            ResponseData sent = new ResponseData();
            sent.code = "200";
            sent.msg = "hi";
            // The posted object is sent as the body, echoed back and parsed into ResponseData, so
            // msg survives the round trip.
            Object[] posted = Await(ResponseData.class, url, sent);
            assertEquals(true, posted[0]);
            assertEquals("hi", ((ResponseData) posted[1]).msg);

            assertEquals("GET", Await(listener -> Utils.doGetRequest(url, listener)));
            assertEquals("error code 404", Await(listener -> Utils.doGetRequest(url + "missing", listener)));
            assertEquals("{\"a\":1}", Await(listener -> Utils.doJsonPost(url, "{\"a\":1}", listener)));
            // sendMessage sends the map as a JSON object, which the server echoes back as its
            // body.
            assertEquals("{\"k\":\"v\"}", Await(listener -> Utils.sendMessage(app, url, Collections.singletonMap("k", "v"), listener)));

            // An error answer with no body is reported once.
            List<String> errors = new CopyOnWriteArrayList<>();
            // Holds the thread that delivered onError; joining it below waits until that thread
            // has ended, so a second callback from it would already be listed when the check runs.
            CompletableFuture<Thread> worker = new CompletableFuture<>();
            Utils.sendMessage(app, url + "empty", Collections.singletonMap("k", "v"), new IResponseListener() {
                @Override
                public void onSuccess(String data) {
                    errors.add(data);
                }

                @Override
                public void onError(String message) {
                    errors.add(message);
                    worker.complete(Thread.currentThread());
                }
            });
            worker.get(10, TimeUnit.SECONDS).join(10_000);
            assertEquals(Collections.singletonList("500====="), errors);
        } finally {
            echo.stop(0);
        }
    }

    @Test
    public void viewsAreFoundDepthFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        TextView first = new TextView(activity);
        TextView second = new TextView(activity);
        second.setText("b");
        root.addView(first);
        root.addView(second);
        activity.setContentView(root);
        // The first TextView in depth-first order is returned; the predicate below skips it, as
        // its text is empty, and matches the second.
        assertSame(first, Utils.GetView(TextView.class, root));
        assertSame(second, Utils.GetView(TextView.class, root, view -> "b".contentEquals(view.getText())));
        // Starting from the decor view, the search passes through the window's frame views and
        // returns both text views in child order.
        assertEquals(Arrays.asList(first, second), Utils.GetViews(TextView.class, activity.getWindow().getDecorView()));
        assertSame(activity.getWindow().getDecorView(), Utils.GetTopView());
    }

    @Test
    public void resourcesPermissionsAndDevice() {
        assertEquals("tap", Utils.GetResString(app, R.string.mili_string_channel_origin));
        assertEquals("tap", Utils.GetResString(app, "mili_string_channel_origin"));
        // An unknown resource name yields an empty string rather than an exception.
        assertEquals("", Utils.GetResString(app, "no_such_string"));
        assertEquals(Collections.singletonList(Manifest.permission.READ_PHONE_STATE),
                Utils.GetRequestPermissions(app, Manifest.permission.READ_PHONE_STATE));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(Utils.NeedRequestPermissions(activity, 1, Manifest.permission.READ_PHONE_STATE));
        // With no requested orientation the check is false; once portrait is requested it is true.
        assertFalse(Utils.IsPortraitOrLandscape(activity));
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        assertTrue(Utils.IsPortraitOrLandscape(activity));

        // Robolectric's default display is 320 by 470 pixels, and these helpers return the sizes
        // as strings.
        assertEquals("320", Utils.getDeviceDisplayWidth(app));
        assertEquals("470", Utils.getDeviceDisplayHeight(app));
        assertFalse(Utils.isPad(app));
        assertTrue(Utils.IsMainProcess(app));
        // The file name is the last path segment with the query dropped.
        assertEquals("game.apk", Utils.getApkName("http://host/dl/game.apk?v=2"));
    }
}
