/*
 * Shows a full-screen VideoView with a MediaController and plays the URI from the videoPath extra,
 * or the file path from localVideoPath when videoPath is absent.
 */
package com.Priverel.CardPlay.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 播放视频：网络视频 videoPath，或本地视频 localVideoPath
 */
public class VideoPlayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        String videoPath = getIntent().getStringExtra("videoPath");
        // videoPath wins when both extras are present; localVideoPath is read only when videoPath
        // is null.
        if (videoPath != null) {
            videoView.setVideoURI(Uri.parse(videoPath));
        } else {
            videoView.setVideoPath(getIntent().getStringExtra("localVideoPath"));
        }
        // Called right away with no prepared callback; VideoView holds the start request until the
        // media is ready.
        videoView.start();
    }
}
