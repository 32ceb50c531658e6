/*
 * Shared by the stand-ins for the ad SDKs (Hmedia, Bytedance): the plain view that every ad shows,
 * the word AD, and the main looper on which the SDKs report.
 */
package stub;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StubAd {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static FrameLayout NewView(Activity activity, int color) {
        FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(color);
        TextView text = new TextView(activity);
        text.setText("AD");
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        view.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Runs the action on the main looper each time the view is put on screen.
     */
    public static void OnShown(View view, final Runnable action) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                MAIN.post(action);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * Shows a full screen ad over the activity; the returned action takes it away again.
     */
    public static Runnable ShowFullScreen(Activity activity, View.OnClickListener onClick) {
        final FrameLayout view = NewView(activity, Color.rgb(0x42, 0x42, 0x42));
        view.setOnClickListener(onClick);
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return () -> ((ViewGroup) view.getParent()).removeView(view);
    }
}
