/*
 * The start: runs the app as Android would, under Robolectric (the Android host here), against the
 * stub server of stubs/: the manifest's application and launcher activity, the permissions granted
 * as a user would, the main looper run until MainActivity is up with its banner. It prints the
 * SDK's log and writes a PNG of MainActivity's window to target/main-activity.png.
 * Run: mvn -q test -Dtest=AppStart
 * The tests launch the app through it as well.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.sdk.MiliLog;
import com.pritatec.sdk.R;
import com.pritatec.sdk.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * The stub server on the port of the app's server URLs, serving the configs of the folder.
     */
    public static HttpServer StartServer(File configFolder) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        int port = Uri.parse(Utils.GetResString(context, R.string.mili_string_guda_url)).getPort();
        return StubServer.Start(port, configFolder, new File("stubs/regions.txt"));
    }

    /**
     * Runs the main looper, letting the worker threads go on, until done holds; fails after 10 s.
     */
    public static void IdleUntil(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * Starts the manifest's launcher activity, grants what it asks for and opens the activity that
     * it starts, up with its banner.
     */
    public static ActivityController<? extends Activity> Launch() {
        Context context = RuntimeEnvironment.getApplication();
        Activity splash = Open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).get();
        ShadowActivity shadow = shadowOf(splash);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request != null) {
            shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
        IdleUntil(() -> shadow.peekNextStartedActivity() != null && splash.isFinishing());
        ActivityController<? extends Activity> main = Open(shadow.getNextStartedActivity());
        IdleUntil(() -> {
            ViewGroup banner = main.get().findViewById(R.id.mili_banner_container);
            return banner != null && banner.getChildCount() > 0;
        });
        return main;
    }

    private static ActivityController<? extends Activity> Open(Intent intent) {
        try {
            Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(activity, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        MiliLog.DEBUG = true;
        HttpServer server = StartServer(new File("src/main/assets"));
        try {
            View window = Launch().get().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            File png = new File("target/main-activity.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("MainActivity window: " + png.getAbsolutePath());
        } finally {
            server.stop(0);
        }
    }
}
