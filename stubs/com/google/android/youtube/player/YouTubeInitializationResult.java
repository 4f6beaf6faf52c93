// Stand-in for the YouTube Android Player API (a renderer, not served here): the player shows the code of the video it was given.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.Dialog;

public final class YouTubeInitializationResult {
    private YouTubeInitializationResult() {
    }

    /**
     * Always false here; the real answer depends on the failure.
     */
    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new Dialog(activity);
    }
}
