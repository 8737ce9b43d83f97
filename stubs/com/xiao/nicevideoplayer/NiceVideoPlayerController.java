/* Stand-in for NiceVideoPlayer's controller (a video player is not rebuilt): the title over the player. */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NiceVideoPlayerController extends FrameLayout {
    private final TextView title;

    public NiceVideoPlayerController(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        addView(title);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
