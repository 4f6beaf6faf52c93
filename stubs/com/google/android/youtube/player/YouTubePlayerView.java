// Stand-in for the YouTube Android Player API (a renderer, not served here): the player shows the code of the video it was given.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final TextView videoView;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new TextView(context);
        addView(videoView);
    }

    /**
     * Ignores the key and always succeeds; the real view can report a failure.
     */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        YouTubePlayer player = videoId -> videoView.setText(videoId);
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationSuccess(this, player, false));
    }
}
