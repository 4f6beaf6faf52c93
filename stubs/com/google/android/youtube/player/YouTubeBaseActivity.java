// Stand-in for the YouTube Android Player API (a renderer, not served here): the player shows the code of the video it was given.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
