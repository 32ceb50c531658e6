/*
 * Stand-in for the Cocos2d-x engine's activity, which can't be had here (an engine is not rebuilt):
 * a plain Activity whose content is one plain solid view in place of the game's surface.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View surface = new View(this);
        surface.setBackgroundColor(Color.rgb(0x1b, 0x5e, 0x20));
        setContentView(surface);
    }
}
