// Stand-in for the Adobe AIR runtime's entry Activity, a host program no registry here serves: it shows a plain
// black game surface inside android.R.id.content and runs no SWF.
package com.adobe.flashplayer;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class AppEntry extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout surface = new FrameLayout(this);
        surface.setBackgroundColor(Color.BLACK);
        setContentView(surface);
    }
}
