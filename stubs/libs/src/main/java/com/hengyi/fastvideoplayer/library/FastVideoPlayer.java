// Stand-in for FastVideoPlayer (com.hengyi.fastvideoplayer.library), which no registry here serves: only the members SmartSite calls.
package com.hengyi.fastvideoplayer.library;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * A video player view: android.widget.VideoView playing the stream URL. A live stream gets no
 * seek bar; a missing URL or a failed stream shows a message instead.
 */
public class FastVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private final TextView message;
    private String url;
    private boolean live;

    public FastVideoPlayer(Context context) {
        this(context, null);
    }

    public FastVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setVisibility(GONE);
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setOnErrorListener((mp, what, extra) -> {
            showMessage("视频播放失败 (" + what + ", " + extra + ")");
            return true;
        });
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void play() {
        if (url == null || url.trim().isEmpty()) {
            showMessage("无视频地址");
            return;
        }
        message.setVisibility(GONE);
        if (!live) {
            MediaController controller = new MediaController(getContext());
            controller.setAnchorView(this);
            videoView.setMediaController(controller);
        }
        videoView.setVideoURI(Uri.parse(url.trim()));
        videoView.start();
    }

    public void onPause() {
        videoView.pause();
    }

    /** Goes on with a stream that play() started. */
    public void onResume() {
        if (url != null && !url.trim().isEmpty()) videoView.start();
    }

    public void onDestroy() {
        videoView.stopPlayback();
    }

    private void showMessage(String text) {
        message.setText(text);
        message.setVisibility(VISIBLE);
    }
}
