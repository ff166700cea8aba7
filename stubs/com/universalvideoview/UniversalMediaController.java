/*
 * Holds only a title, a play/pause button and a fullscreen button added in code, so the toggle is
 * its last child; show only makes it visible, with no timeout.
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the video view library's controller: a row with a title, a play/pause button and a
 * fullscreen toggle for its UniversalVideoView.
 */
public class UniversalMediaController extends LinearLayout {

    private final TextView title;
    private final Button playPause;
    private UniversalVideoView videoView;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        playPause = new Button(context);
        Button fullscreen = new Button(context);
        playPause.setText("Pause");
        fullscreen.setText("Fullscreen");
        addView(title);
        addView(playPause);
        addView(fullscreen);
        playPause.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
                playPause.setText("Play");
            } else {
                videoView.start();
                playPause.setText("Pause");
            }
        });
        fullscreen.setOnClickListener(v -> videoView.setFullscreen(!videoView.isFullscreen()));
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
