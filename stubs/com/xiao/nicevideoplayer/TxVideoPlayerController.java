/* Stand-in for NiceVideoPlayer's TxVideoPlayerController (a video player is not rebuilt). */
package com.xiao.nicevideoplayer;

import android.content.Context;

public class TxVideoPlayerController extends NiceVideoPlayerController {
    public TxVideoPlayerController(Context context) {
        super(context);
    }
}
