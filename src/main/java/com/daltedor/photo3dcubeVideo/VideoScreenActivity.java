/*
 * Plays the video whose file path arrives in the "filepath" intent extra and lets the user share
 * it. onCreate wires the view, its media controller and the callbacks, then defers sizing and
 * setting the path to a posted runnable, because the layout height is known only after layout. The
 * seek position is captured in onPause, kept across recreation through the saved state bundle, and
 * applied in that runnable. onScaleChange switches the container between full height and the
 * cached height, and onBackPressed uses the recorded fullscreen flag to leave fullscreen before
 * leaving the screen.
 */
package com.daltedor.photo3dcubeVideo;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.File;

public class VideoScreenActivity extends AppCompatActivity implements UniversalVideoView.VideoViewCallback {

    ImageView img_share;
    private static final String TAG = "MainActivity";
    /**
     * Replaced in onCreate by the intent extra before any use.
     */
    private String videoPath = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    View mVideoLayout;
    UniversalMediaController mMediaController;
    UniversalVideoView mVideoView;
    /**
     * Playback position in milliseconds; 0 means start from the beginning, since only values above
     * 0 trigger a seek.
     */
    private int mSeekPosition;
    /**
     * Container height measured once after the first layout, used to restore the normal size after
     * fullscreen.
     */
    private int cachedHeight;
    /**
     * Set by onScaleChange and read by onBackPressed.
     */
    private boolean isFullscreen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_screen);
        // Each instance keeps its own path. It is null when the extra is absent.
        videoPath = getIntent().getStringExtra("filepath");
        mVideoLayout = findViewById(R.id.video_layout);
        img_share = findViewById(R.id.img_share);
        mVideoView = findViewById(R.id.videoView);
        mMediaController = findViewById(R.id.media_controller);
        mMediaController.show();
        mVideoView.setMediaController(mMediaController);
        // Only posts work to the layout; the video path is applied later, inside that runnable.
        setVideoAreaSize();
        mVideoView.setVideoViewCallback(this);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(TAG, "onCompletion ");
            }
        });
        mVideoView.start();
        mMediaController.setTitle(getString(R.string.app_name));
        // The share uses this screen's own videoPath.
        img_share.setOnClickListener(view -> shareVideoWhatsApp(videoPath));
    }

    /**
     * Shares the file at path through any app that accepts video; a null path makes the File
     * constructor throw NullPointerException.
     */
    public void shareVideoWhatsApp(String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        // A content Uri from the FileProvider, with read permission, so the receiving app can
        // open the file.
        shareIntent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path)));
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause ");
        // The position is captured only while playing, so if the user had already paused, the
        // earlier captured value is kept.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            Log.d(TAG, "onPause mSeekPosition=" + mSeekPosition);
            mVideoView.pause();
        }
    }

    private void setVideoAreaSize() {
        // Posting delays this until the layout pass, when getHeight returns the measured height
        // rather than 0.
        mVideoLayout.post(() -> {
            mVideoLayout.getWidth();
            cachedHeight = mVideoLayout.getHeight();
            ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
            videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoLayoutParams.height = cachedHeight;
            mVideoLayout.setLayoutParams(videoLayoutParams);
            // The path is set only after sizing, and any seek follows it, since seeking needs a
            // loaded source.
            mVideoView.setVideoPath(videoPath);
            // By the time this runs after layout, onRestoreInstanceState has already restored
            // mSeekPosition on recreation.
            if (mSeekPosition > 0) {
                mVideoView.seekTo(mSeekPosition);
            }
            mVideoView.requestFocus();
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState Position=" + mVideoView.getCurrentPosition());
        // Saves the last captured pause position, which may differ from the current position
        // logged above.
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs before the posted sizing runnable, so the seek there uses this value.
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
        Log.d(TAG, "onRestoreInstanceState Position=" + mSeekPosition);
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        // Fullscreen fills the parent; leaving it restores cachedHeight, which stays 0 if the
        // posted runnable has not run yet.
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = this.cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);
        }
        // The title bar shows only outside fullscreen.
        switchTitleBar(!isFullscreen);
    }

    private void switchTitleBar(boolean show) {
        ActionBar supportActionBar = getSupportActionBar();
        // A window without an action bar returns null here, and then nothing changes.
        if (supportActionBar != null) {
            if (show) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onPause UniversalVideoView callback");
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onBufferingEnd UniversalVideoView callback");
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back first leaves fullscreen; only a press outside fullscreen closes the
        // screen.
        if (this.isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }
}
