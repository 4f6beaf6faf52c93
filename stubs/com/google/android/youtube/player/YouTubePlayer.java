// Stand-in for the YouTube Android Player API (a renderer, not served here): the player shows the code of the video it was given.
package com.google.android.youtube.player;

/**
 * Only loadVideo here; the real player also has play and pause.
 */
public interface YouTubePlayer {
    void loadVideo(String videoId);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
