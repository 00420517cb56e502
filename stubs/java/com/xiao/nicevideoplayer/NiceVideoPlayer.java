// Small stand-in replacement for NiceVideoPlayer (com.xiao.nicevideoplayer): only the members this app calls.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

/** Shows its controller until start() plays the url in a VideoView; one player plays at a time. */
public class NiceVideoPlayer extends FrameLayout {
    private String url;
    private Map<String, String> headers;
    private TxVideoPlayerController controller;
    private VideoView videoView;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(String url, Map<String, String> headers) {
        release();
        this.url = url;
        this.headers = headers;
    }

    public void setController(TxVideoPlayerController controller) {
        removeView(this.controller);
        this.controller = controller;
        controller.player = this;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        NiceVideoPlayerManager manager = NiceVideoPlayerManager.instance();
        if (manager.getCurrentNiceVideoPlayer() != this) {
            manager.releaseNiceVideoPlayer();
            manager.current = this;
        }
        if (videoView == null) {
            videoView = new VideoView(getContext());
            addView(videoView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            videoView.setVideoURI(Uri.parse(url), headers);
        }
        videoView.start();
        // The controller is just hidden while playing, so there is no pause or seek, unlike
        // NiceVideoPlayer, whose controller stays and shows playback controls.
        controller.setVisibility(GONE);
    }

    /** Stops playing and shows the controller again. */
    public void release() {
        if (videoView != null) {
            videoView.stopPlayback();
            removeView(videoView);
            videoView = null;
        }
        if (controller != null) controller.setVisibility(VISIBLE);
    }
}
