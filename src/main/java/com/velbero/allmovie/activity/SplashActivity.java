/*
 * Startup screen that, once online, decides whether to refresh two values from Firebase Realtime
 * Database before opening MainActivity. startSplashFlow waits 1.5 s, raises a launch counter in
 * AppPreferences and either opens MainActivity directly or starts loadAdConfig and loadMainUrl.
 * loadAdConfig stores the "ad" value and then loadRemoteConfig fetches JSON from that address to
 * save adLabel and updateLabel; loadMainUrl stores "mainurl" and opens MainActivity. When offline,
 * a retry dialog restarts the flow, and with a VPN active both reads are skipped with a toast.
 */
package com.velbero.allmovie.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velbero.allmovie.R;
import com.velbero.allmovie.util.AppPreferences;
import com.velbero.allmovie.util.NetworkUtils;

import app.movies.data.helper.ImageUrlHelper;
import shared.movie.data.model.ConfigResponse;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    ConfigResponse configData;
    private AppPreferences prefs;
    TextView versionText;

    /**
     * Both loaders reset the launch counter to 0, which starts the next refresh count.
     */
    private void loadMainUrl() {
        prefs.setNumber(0);
        if (!ImageUrlHelper.isVpnActive()) {
            // A single-value read, so the listener runs once and is not kept for later changes.
            FirebaseDatabase.getInstance().getReference("mainurl").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError error) {
                    // If the activity is already finishing, for example because the ad read opened
                    // MainActivity, nothing more is started.
                    if (isFinishing()) {
                        return;
                    }
                    if (NetworkUtils.isMobileConnected(SplashActivity.this) || NetworkUtils.isWifiConnected(SplashActivity.this)) {

                        startActivity(new Intent(SplashActivity.this,
                                MainActivity.class));
                        finish();
                    } else {
                        showNoInternetDialog();
                    }

                }

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // While online, the app moves on to MainActivity whether or not a value was
                    // found, unless the ad read has already opened it. Offline, it shows the
                    // retry dialog.
                    String url = dataSnapshot.getValue(String.class);
                    prefs.setLink(url);
                    if (isFinishing()) {
                        return;
                    }
                    if (NetworkUtils.isMobileConnected(SplashActivity.this) || NetworkUtils.isWifiConnected(SplashActivity.this)) {

                        startActivity(new Intent(SplashActivity.this,
                                MainActivity.class));
                        finish();
                    } else {
                        showNoInternetDialog();
                    }
                }
            });
        } else {
            // Only the toast is shown; the splash stays open with no navigation.
            Toast.makeText(SplashActivity.this, "Data Not Found. Please Close Your VPN !!", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Reads the "ad" value and chains into loadRemoteConfig; on success it does not navigate, and
     * opening MainActivity is left to loadMainUrl.
     */
    private void loadAdConfig() {
        prefs.setNumber(0);
        if (!ImageUrlHelper.isVpnActive()) {
            FirebaseDatabase.getInstance().getReference("ad").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError error) {
                    if (isFinishing()) {
                        return;
                    }
                    if (NetworkUtils.isMobileConnected(SplashActivity.this) || NetworkUtils.isWifiConnected(SplashActivity.this)) {

                        startActivity(new Intent(SplashActivity.this,
                                MainActivity.class));
                        finish();
                    } else {
                        showNoInternetDialog();
                    }

                }

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    String adString = dataSnapshot.getValue(String.class);
                    prefs.setAd(adString);
                    loadRemoteConfig();
                }
            });
        } else {
            Toast.makeText(SplashActivity.this, "Data Not Found. Please Close Your VPN !!", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Not cancelable, so "Try Again" is the only way out; it reruns startSplashFlow, which checks
     * the connection again.
     */
    private void showNoInternetDialog() {
        AlertDialog noInternetDialog = new AlertDialog.Builder(SplashActivity.this).create();
        noInternetDialog.setMessage("You need to be connected to the internet to continue. Please check your internet setting and try again.");
        noInternetDialog.setTitle("No Internet Connection!  ");
        noInternetDialog.setCancelable(false);
        noInternetDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Try Again", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                SplashActivity.this.startSplashFlow();
            }
        });
        noInternetDialog.show();


    }

    private void loadRemoteConfig() {
        // A Volley GET to the stored ad address. Parse errors and network errors are
        // both ignored, so the earlier adLabel and updateLabel stay as they were.
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, prefs.getAd("null"), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The parsed response is kept in configData; only its ad and update values are
                    // saved.
                    configData = new Gson().fromJson(response.toString(), ConfigResponse.class);
                    prefs.saveString(AppPreferences.adLabel, configData.getAd());
                    prefs.saveString(AppPreferences.updateLabel, configData.getUpdate());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));

    }


    /**
     * Entry point from onCreate and from the retry dialog.
     */
    public void startSplashFlow() {
        if (NetworkUtils.isMobileConnected(SplashActivity.this) || NetworkUtils.isWifiConnected(SplashActivity.this)) {
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    // The counter is read with default 4 and then raised, so a first launch with
                    // nothing stored saves 5.
                    prefs.setNumber(prefs.getNumber(4) + 1);
                    if (prefs.getAd("null").equals(null)) {
                        loadAdConfig();
                    } else {
                        if (prefs.getLink("null").equals(null)) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadMainUrl();

                                }
                            }, 1000);
                        } else if (prefs.getNumber(5) == 5) {
                            // Because each loader resets the counter to 0, later launches raise it
                            // to 1, 2, 3, 4 and 5, and the fifth one refreshes both values here;
                            // the main URL read starts 1 s after the ad read.
                            loadAdConfig();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadMainUrl();

                                }
                            }, 1000);
                        } else if (NetworkUtils.isMobileConnected(SplashActivity.this) || NetworkUtils.isWifiConnected(SplashActivity.this)) {
                            // Otherwise the stored values are used as they are and MainActivity
                            // opens at once.
                            startActivity(new Intent(SplashActivity.this,
                                    MainActivity.class));
                            finish();
                        } else {
                            showNoInternetDialog();
                        }

                    }

                }
            }, 1500);

        } else {
            showNoInternetDialog();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Firebase is initialized before startSplashFlow can reach FirebaseDatabase.getInstance.
        FirebaseApp.initializeApp(this);
        if (prefs == null) {
            prefs = new AppPreferences(this);
        }
        versionText = findViewById(R.id.version);
        versionText.setText("Version : 6.0");
        startSplashFlow();


    }


}
