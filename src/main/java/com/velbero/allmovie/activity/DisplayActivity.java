/*
 * Plays one video whose id arrives in the "moviecode" extra, choosing the player from the
 * PLAYER_TYPE preference. The value "0", also the default, builds an HTML page with an embedded
 * YouTube iframe and the IFrame Player API and loads it into a WebView. Any other value hands a
 * watch URL to whichever app handles ACTION_VIEW and closes this screen.
 */
package com.velbero.allmovie.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.velbero.allmovie.R;
import com.velbero.allmovie.util.AppConfig;

public class DisplayActivity extends AppCompatActivity {
    WebView webView;
    String movieCode;
    AppConfig prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);

        // The field starts null on each new instance, so onCreate creates the AppConfig here
        // before the preference is read.
        if (prefs == null) {
            prefs = new AppConfig(this);

        }

        movieCode = getIntent().getStringExtra("moviecode");

        webView = findViewById(R.id.webview);

        if(prefs.getString(AppConfig.PLAYER_TYPE,"0").equals("0")) {

            // JavaScript must be on for the page script that loads the IFrame API and drives the
            // player.
            webView.getSettings().setJavaScriptEnabled(true);
            String html;

            // The code is run through Uri.encode before it goes into the embed path, so reserved
            // characters are percent-escaped. enablejsapi=1 lets the API script attach to the
            // iframe with id player. Once the API is ready, the page seeks to zero and starts
            // playback. The state handler only logs the current time when the state is 2, which is
            // paused. pauseVideo returns the time and duration joined by an ampersand.
            html ="<html>\n" +
                    "<body style='margin:0;padding:0;'>\n" +
                    "<iframe id=\"player\"\n" +
                    "         width=\"100%\" height=\"100%\"\n" +
                    "        src=\"https://www.youtube.com/embed/"+Uri.encode(movieCode)+"?enablejsapi=1\"\n" +
                    "        frameborder=\"0\" allowfullscreen\n" +
                    "></iframe>\n" +
                    "<script>\n" +
                    "      // 2. This code loads the IFrame Player API code asynchronously.\n" +
                    "      var tag = document.createElement('script');\n" +
                    "\n" +
                    "      tag.src = \"https://www.youtube.com/iframe_api\";\n" +
                    "      var firstScriptTag = document.getElementsByTagName('script')[0];\n" +
                    "      firstScriptTag.parentNode.insertBefore(tag, firstScriptTag);\n" +
                    "\n" +
                    "      // 3. This function creates an <iframe> (and YouTube player)\n" +
                    "      //    after the API code downloads.\n" +
                    "      var player;\n" +
                    "      function onYouTubeIframeAPIReady() {\n" +
                    "        player = new YT.Player('player', {\n" +
                    "          events: {\n" +
                    "            'onReady': onPlayerReady,\n" +
                    "            'onStateChange': onPlayerStateChange\n" +
                    "          }\n" +
                    "        });\n" +
                    "      }\n" +
                    "\n" +
                    "      // 4. The API will call this function when the video player is ready.\n" +
                    "      function onPlayerReady(event) {\n" +
                    "        player.seekTo(0);\n" +
                    "        event.target.playVideo();\n" +
                    "      }\n" +
                    "\n" +
                    "      // 5. The API calls this function when the player's state changes.\n" +
                    "      //    The function indicates that when playing a video (state=1),\n" +
                    "      //    the player should play for six seconds and then stop.\n" +
                    "      var done = false;\n" +
                    "      function onPlayerStateChange(event) {\n" +
                    "        currentTime = player.playerInfo.currentTime;\n" +
                    "            if (player.playerInfo.playerState === 2) {\n" +
                    "                console.log(currentTime);\n" +
                    "            }\n" +
                    "      }\n" +
                    "   function pauseVideo() {\n" +
                    "   player.pauseVideo();\n" +
                    "   currentTime = player.playerInfo.currentTime;\n" +
                    "   duration = player.playerInfo.duration;\n" +
                    "   return currentTime + \"&\" + duration;\n" +
                    "   }\n" +
                    "      function stopVideo() {\n" +
                    "        player.stopVideo();\n" +
                    "      }\n" +
                    "</script>\n" +
                    "</html>";
            // With a null base URL the page is loaded from this string, while the iframe and API
            // script still come from their absolute https URLs.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            // Lifting the gesture requirement is what lets playVideo in onPlayerReady start
            // without a tap.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }else{
            // The code becomes the v query value of a watch URL, and the system chooses the app
            // that opens it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v="+movieCode));
            // Ask the player to open in fullscreen
            intent.putExtra("force_fullscreen",true);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so leaving the external player
            // returns to the screen that started this one.
            finish();
        }
    }
}
