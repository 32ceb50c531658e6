/*
 * Cocos2d-x activity where one back press shows a toast and a second within three seconds exits
 * the process; it always reports itself as task root.
 */
package com.pritatec.sdk;

import android.view.KeyEvent;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;

public class OriginMainActivity extends Cocos2dxActivity {

	private long exitTime;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				long currentTime = System.currentTimeMillis();
				if (currentTime > exitTime) {
					exitTime = currentTime + 3 * 1000;
					Toast.makeText(this, "再次点击退出游戏", Toast.LENGTH_SHORT).show();
				} else {
					System.exit(0);
				}
			}
			// Back key events, down and up alike, are reported unhandled and never reach the
			// superclass.
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean isTaskRoot() {
		return true;
	}
}
