/*
 * Handles a tap on a movie row by playing it at once or first putting up an interstitial. Each tap
 * bumps a click counter kept in AppPreferences. When the counter reads 1 it is reset and, if a
 * network is present, a progress dialog is shown and a MoPub interstitial is loaded with
 * MoPubPlayLaunchListener, which later starts the player. Every other path starts
 * LateastPlayActivity directly with the movie's "youtubecode" and "title" extras.
 */
package com.velbero.allmovie.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mopub.mobileads.MoPubInterstitial;
import com.velbero.allmovie.R;
import com.velbero.allmovie.util.AppPreferences;
import com.velbero.allmovie.util.NetworkUtils;

class PlayClickListener implements View.OnClickListener {
    final MainActivity.MovieAdapter adapter;

    final int position;

    PlayClickListener(MainActivity.MovieAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {

                // The adapter's preferences object is created on the first tap and reused after
                // that.
                if (adapter.prefs == null) {
                    adapter.prefs = new AppPreferences(adapter.mainActivity);
                }
                // Example: a stored count of 0 is written back as 1, matches the check below and
                // is reset to 0, so the next tap reaches the same branch again.
                int counter = adapter.prefs.getCounter(0);
                adapter.prefs.setCounter(counter + 1);

                // An interstitial is shown when the click counter reaches 1
                if (adapter.prefs.getCounter(0) == 1) {
                    adapter.prefs.setCounter(0);
                    if (NetworkUtils.isMobileConnected(adapter.mainActivity) || NetworkUtils.isWifiConnected(adapter.mainActivity)) {
                        // A new dialog is made per tap and stored on the adapter, where the MoPub
                        // and Facebook listeners dismiss it.
                        adapter.progressDialog = new Dialog(adapter.mainActivity);
                        adapter.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        adapter.progressDialog.setContentView(R.layout.custom_dialog_progress);

                        TextView progress_tv = adapter.progressDialog.findViewById(R.id.progress_tv);
                        progress_tv.setText(adapter.mainActivity.getString(R.string.showing_ad));
                        progress_tv.setTextColor(ContextCompat.getColor(adapter.mainActivity, R.color.white));
                        progress_tv.setTextSize(15f);

                        if (adapter.progressDialog.getWindow() != null) {
                            adapter.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        // Non-cancelable, so back presses and outside touches cannot close it; the
                        // ad listeners dismiss it.
                        adapter.progressDialog.setCancelable(false);

                        adapter.progressDialog.show();
                        // Stored on MainActivity because MoPubPlayLaunchListener shows it from
                        // there once loaded; passing this gives that listener the adapter and
                        // position.
                        adapter.mainActivity.interstitialAd = new MoPubInterstitial(adapter.mainActivity, adapter.mainActivity.getString(R.string.MOPub_Interstitial));
                        adapter.mainActivity.interstitialAd.setInterstitialAdListener(new MoPubPlayLaunchListener(this));
                        adapter.mainActivity.interstitialAd.load();
                    } else {
                        // Without a connection the counter is still reset, and the movie starts
                        // with no ad.
                        Intent intent = new Intent(adapter.mainActivity, LateastPlayActivity.class);

                        intent.putExtra("youtubecode", adapter.movies.get(position).getVideoCode());
                        intent.putExtra("title", adapter.movies.get(position).getTitle());
                        adapter.mainActivity.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(adapter.mainActivity, LateastPlayActivity.class);
                    intent.putExtra("youtubecode", adapter.movies.get(position).getVideoCode());
                    intent.putExtra("title", adapter.movies.get(position).getTitle());
                    adapter.mainActivity.startActivity(intent);
                }
        }
}
