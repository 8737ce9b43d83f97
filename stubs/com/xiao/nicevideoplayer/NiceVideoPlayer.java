/*
 * Stand-in for NiceVideoPlayer's player view (not served here; a video player is a device part,
 * not rebuilt): it keeps the source and the play and full-screen states, and shows its controller.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Plays nothing, where NiceVideoPlayer opens a media player: start only marks playing when a URL
 * is set, full screen is only a flag, and the headers and player type go unused.
 */
public class NiceVideoPlayer extends FrameLayout {
    public static final int TYPE_IJK = 111;
    public static final int TYPE_NATIVE = 222;

    private int playerType = TYPE_IJK;
    private String url;
    private boolean playing;
    private boolean fullScreen;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setController(NiceVideoPlayerController controller) {
        removeAllViews();
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        playing = url != null;
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void enterFullScreen() {
        fullScreen = true;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean exitFullScreen() {
        boolean was = fullScreen;
        fullScreen = false;
        return was;
    }

    public void release() {
        playing = false;
        fullScreen = false;
    }
}
