/*
 * Builds the home screen of a movie browsing app: a navigation drawer, a toolbar and a vertical
 * stack of sections, each a horizontal RecyclerView row. Three rows (popular, recently added and
 * short comedy clips) come from JSON feeds whose URLs are read from Firebase Realtime Database,
 * cached in AppPreferences and refreshed every fifth launch. While a feed loads its shimmer shows,
 * and an empty or failed feed hides its section. The other rows are built from fixed name and
 * thumbnail arrays in ImageUrlHelper and open FirstActivity, sometimes after a MoPub interstitial.
 * Filter cards show one section at a time, and native ads try MoPub first with Facebook Audience
 * Network as fallback.
 */
package com.velbero.allmovie.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.velbero.allmovie.R;
import com.velbero.allmovie.util.AppPreferences;
import com.velbero.allmovie.util.NetworkUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.movies.data.helper.ImageUrlHelper;
import app.movies.data.model.MovieList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is also the drawer's item listener. Its fields hold the views found in onCreate and
 * the parsed feeds. The inner adapters reach those fields through MainActivity.this, so every
 * adapter shares one activity-wide interstitial reference.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Every branch, including an id that matches none of them, ends by closing the drawer and
     * returning true, so the menu always treats the tap as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;
        int id = item.getItemId();

        if(id==R.id.nav_hin){
            intent=new Intent(this,LikedActivity.class);
            startActivity(intent);

        } else if(id==R.id.nav_search){

            intent=new Intent(this, SearchActivity.class);
            startActivity(intent);

        } else if(id==R.id.nav_recent){

            // recentJson stays null until loadRecentMovies gets a response, so a tap while the
            // feed is still loading, or after its request failed, only closes the drawer. The
            // extras are the same ones recently_all sends to LateastAllActivity: the raw JSON as a
            // string, "str" as the category type, and a title.
            if (recentJson != null) {
                intent=new Intent(MainActivity.this,LateastAllActivity.class);
                intent.putExtra("namelist", recentJson.toString());
                intent.putExtra("catagoryType","str");
                intent.putExtra("name", "Recently Added Movies");
                startActivity(intent);
            }

        }else if(id==R.id.nav_short){

            // Same guard and extras as short_all. Nothing opens until the short feed has produced
            // shortJson.
            if (shortJson != null) {
                intent=new Intent(MainActivity.this,LateastAllActivity.class);
                intent.putExtra("namelist", shortJson.toString());
                intent.putExtra("catagoryType","str");
                intent.putExtra("name", "Comedy Scene");
                startActivity(intent);
            }

        }  else if(id == R.id.nav_feedback){

            // ACTION_SENDTO with a bare "mailto:" URI limits the matching apps to mail handlers.
            // Recipient, subject and a body holding the app version line and a "Note" label for
            // the user are filled in ahead of time.
            Intent email = new Intent(Intent.ACTION_SENDTO);
            email.setData(Uri.parse("mailto:"));
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@movies.example"});
            email.putExtra(Intent.EXTRA_SUBJECT, "All Movies Feedback");
            email.putExtra(Intent.EXTRA_TEXT, "App Version = 6.0" +"\n\n"+"Note : ");
            // Starting the chooser sits in a try block so that an ActivityNotFoundException shows
            // a toast instead of ending the activity.
            try {
                startActivity(Intent.createChooser(email, "Send email..."));

            }
            catch (ActivityNotFoundException ex){
                Toast.makeText(MainActivity.this, "No email clients installed.", Toast.LENGTH_SHORT).show();

            }


        } else if(id == R.id.nav_request){

            // Built like the feedback mail, but the subject and body ask the user for the name of
            // a movie they want added.
            Intent email1 = new Intent(Intent.ACTION_SENDTO);
            email1.setData(Uri.parse("mailto:"));
            email1.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@movies.example"});
            email1.putExtra(Intent.EXTRA_SUBJECT, "Movie Request");
            email1.putExtra(Intent.EXTRA_TEXT, "App Version = 6.0" +"\n\n"+"Movie Name : ");
            try {
                startActivity(Intent.createChooser(email1, "Send email..."));

            }
            catch (ActivityNotFoundException ex){
                Toast.makeText(MainActivity.this, "No email clients installed.", Toast.LENGTH_SHORT).show();

            }

        } else if (id == R.id.nav_share) {
            // Sends plain text made of the share_text string resource followed by a fixed link.
            // Any exception is only printed, and the drawer still closes afterwards.
            try {
                Intent myIntent = new Intent();
                myIntent.setAction(Intent.ACTION_SEND);
                myIntent.putExtra(Intent.EXTRA_TEXT,
                        getString(R.string.share_text) + "https://play.google.com/store/apps/details?id=com.velbero.allmovie");
                myIntent.setType("text/plain");
                startActivity(myIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.nav_privacy) {

            intent=new Intent(this, Privacy_policy.class);
            startActivity(intent);
        }
        // This runs after every branch, including those that started another activity, so the
        // drawer is already closed when the user comes back.
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    NavigationView navigationView;

    /**
     * Rows for the fixed categories. The setup*List methods fill each of them once in onCreate
     * from ImageUrlHelper arrays, with no network call.
     */
    RecyclerView hindiRecycler;
    /**
     * Scroll areas that hold the Facebook native ads. The MoPub listeners hide them when a MoPub
     * ad loads and show them when MoPub fails.
     */
    ScrollView adPopularScroll;
    ScrollView adRecentScroll;

    /**
     * Rows for the three network feeds. latestRecycler holds the popular feed, not a separate
     * latest list.
     */
    RecyclerView latestRecycler;
    RecyclerView recentRecycler;
    RecyclerView shortRecycler;

    RecyclerView englishRecycler;
    RecyclerView bhojpuriRecycler;
    RecyclerView marathiRecycler;
    RecyclerView gujaratiRecycler;

    RecyclerView southRecycler;
    /**
     * Filter cards along the top. Each *_card handler paints the tapped card black and every other
     * card middle_main_color.
     */
    CardView cardAll;
    CardView cardLatest;
    CardView cardComedy;
    CardView cardSouth;
    CardView cardHollywood;
    CardView cardBollywood;
    CardView cardBhojpuri;
    CardView cardRecent;
    CardView cardMarathi;
    CardView cardGujarati;
    /**
     * Section wrappers that the card handlers show or hide. latestLayout wraps the popular row and
     * shortLayout wraps the comedy-scene row.
     */
    LinearLayout latestLayout;
    LinearLayout hollywoodLayout;
    LinearLayout bollywoodLayout;
    LinearLayout marathiLayout;
    LinearLayout southLayout;
    LinearLayout gujaratiLayout;
    LinearLayout bhojpuriLayout;
    LinearLayout recentLayout;
    /**
     * When the top Facebook ad fails this image fills the empty ad area. It is hidden again as
     * soon as either top ad loads.
     */
    ImageView bannerImage;

    LinearLayout shortLayout;

    /**
     * Created first in onCreate. It holds the three feed links, their launch counters, the
     * item-click counter and the ad label.
     */
    AppPreferences prefs;
    /**
     * The feed responses as they arrived. They are kept so they can be handed on as string extras,
     * and each stays null until its request succeeds.
     */
    JSONObject recentJson, popularJson, shortJson;
    /**
     * Gson-parsed copies of the feeds. all_card reads recentMovies to decide whether the recent
     * section may come back.
     */
    MovieList popularMovies, recentMovies, shortMovies;

    Toolbar toolbar;
    DrawerLayout drawerLayout;

    /**
     * Read once in onCreate. When true, the rules dialog blocks the screen until it is answered.
     */
    boolean showRules;

    /**
     * Each shimmer is a loading placeholder. It is set to GONE once its row is filled, found empty
     * or fails.
     */
    ShimmerFrameLayout shimmerPopular;

    ShimmerFrameLayout shimmerRecent;

    ShimmerFrameLayout shimmerShort;

   /**
    * Containers for MoPub native ads. Each successful load appends a view to its container rather
    * than replacing one.
    */
   RelativeLayout mopubPopularContainer, mopubRecentContainer;

    /**
     * Targets for the Facebook fallback ads: one for the top ad area and one for the recent ad
     * area.
     */
    NativeAdLayout nativeAdPopular;
    NativeAdLayout nativeAdRecent;
    /**
     * Shared by all three category adapters. Each showInterstitialAd call overwrites it with a new
     * MoPubInterstitial, so only the latest request is referenced here.
     */
    MoPubInterstitial interstitialAd;

    boolean adsEnabled;


    /**
     * Order matters here. The ad SDKs start first, prefs exists before any list or feed uses it,
     * and the rows are wired before the filter cards and section wrappers are looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Both ad SDKs are initialised before any ad is requested. MoPub's listener from
        // createSdkListener asks for the two native ads only once initialisation has finished.
        AudienceNetworkAds.initialize(this);
        MoPub.initializeSdk(this, new SdkConfiguration.Builder("").build(), createSdkListener());

        // This must come before setupHindiList, which uses prefs without a null check, and before
        // the rotate*Feed calls, which read and write counters through it.
        prefs = new AppPreferences(MainActivity.this);

        // Registers this activity as the drawer's listener, so drawer taps arrive in
        // onNavigationItemSelected.
        navigationView = findViewById(R.id.navigationvieww);
        navigationView.setNavigationItemSelectedListener(this);

        //Popular
        shimmerPopular = findViewById(R.id.shimmer_view);
        adPopularScroll = findViewById(R.id.fbad);

        //Recently
        adRecentScroll = findViewById(R.id.fbad1);
        recentLayout = findViewById(R.id.lrecently);

        shimmerRecent = findViewById(R.id.shimmer_view1);
        recentRecycler = findViewById(R.id.recently_recycle);

        //Mopub Ads Container
        mopubPopularContainer = findViewById(R.id.mopubad);
        mopubRecentContainer = findViewById(R.id.mopubad1);

        // MOVIE SCENE=SHORT
        shortLayout = findViewById(R.id.lshort);
        shimmerShort = findViewById(R.id.shimmer_view3);
        shortRecycler = findViewById(R.id.short_recycle);

        nativeAdPopular = findViewById(R.id.native_ad_container);
        nativeAdRecent = findViewById(R.id.native_ad_container1);

        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_name);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        // The up arrow is replaced by a menu icon. onOptionsItemSelected opens the drawer when
        // android.R.id.home is tapped.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);

        // On a first launch the rules dialog appears right away. Loading continues behind it,
        // because the dialog does not block onCreate.
        showRules = AppPreferences.isFirstLaunch(this);

        if (showRules){
            showRulesDialog();
        }

        //Latest & Popular Movies Recycler
        latestRecycler = findViewById(R.id.lateast_recycle);
        hindiRecycler = findViewById(R.id.hindi_recycle);
        southRecycler = findViewById(R.id.south_recycle);

        gujaratiRecycler = findViewById(R.id.gujarati_recycle);

        englishRecycler = findViewById(R.id.english_recycle);

        marathiRecycler = findViewById(R.id.marathi_recycle);

        bhojpuriRecycler = findViewById(R.id.bhojpuri_recycle);
        // The fixed category rows are always built. The three feed rows are requested only when
        // ImageUrlHelper.isVpnActive() is false; otherwise a toast appears and their shimmers stay
        // on screen.
        setupHindiList();
        // Each rotate*Feed call either reuses the stored link or fetches a fresh one from Firebase
        // first, following the launch counting described at rotateRecentFeed.
        if (!ImageUrlHelper.isVpnActive()) {
            rotateLatestFeed();
            rotateRecentFeed();
            rotateShortFeed();
        } else {
            Toast.makeText(this, "Data Not Found. Please Close Your VPN !!", Toast.LENGTH_LONG).show();
        }
        setupSouthList();
        setupEnglishList();
        setupGujaratiList();
        setupMarathiList();
        setupBhojpuriList();
        // The popular callbacks use latestLayout, which is looked up below. This works because
        // Volley and Firebase deliver their callbacks on the main thread, which only runs them
        // after onCreate has returned.
        cardAll = findViewById(R.id.card_all);
        cardLatest = findViewById(R.id.card_lateast);
        cardRecent = findViewById(R.id.card_recent);
        cardBollywood = findViewById(R.id.card_bollywood);
        cardHollywood = findViewById(R.id.card_hollywood);
        cardSouth = findViewById(R.id.card_south);
        cardComedy = findViewById(R.id.card_comedy);
        cardGujarati = findViewById(R.id.card_gujarati);
        cardBhojpuri = findViewById(R.id.card_bhojpuri);
        cardMarathi = findViewById(R.id.card_marathi);

        latestLayout = findViewById(R.id.llateast);
        bollywoodLayout = findViewById(R.id.lbollywood);
        hollywoodLayout = findViewById(R.id.lhollywood);
        southLayout = findViewById(R.id.lsouth);
        gujaratiLayout = findViewById(R.id.lgujarati);
        bhojpuriLayout = findViewById(R.id.lbhojpuri);
        marathiLayout = findViewById(R.id.lmarathi);

        // Fallback image for the top ad area, used by loadMoPubTopAd and
        // loadFacebookAdWithVisibility.
        bannerImage = findViewById(R.id.image_banner);

    }

    /**
     * Shows the first-launch rules in a plain dialog with no title. The user must accept them to
     * keep using the screen.
     */
    private void showRulesDialog(){

        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled, so back presses and outside taps do not close it. Only
        // the two buttons end it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_rules);
        dialog.show();

        // Declining closes this activity and, through finishAffinity, the activities below it in
        // the task. Nothing is stored here, so this method does not mark the launch as done.
        dialog.findViewById(R.id.btn_negative).setOnClickListener(v -> {
            dialog.dismiss();
            this.finish();
            this.finishAffinity();
        });

        // The only call in this class that records the launch as done through
        // AppPreferences.setFirstLaunchDone before the dialog closes.
        dialog.findViewById(R.id.btn_positive).setOnClickListener(v -> {
            AppPreferences.setFirstLaunchDone(MainActivity.this);
            dialog.dismiss();
        });

        // Opens the privacy policy on top of the dialog without dismissing it, so the dialog is
        // still waiting when the user returns.
        dialog.findViewById(R.id.privacy).setOnClickListener(v -> {
            Intent intent=new Intent(getApplicationContext(),Privacy_policy.class);
            startActivity(intent);
        });

    }

    /**
     * Reads the popular feed URL from the "popular" node, stores it, then loads the feed from it.
     */
    private void fetchPopularFromFirebase(){
        // The counter is reset before the VPN check. The five-launch cycle therefore restarts even
        // when the VPN check stops the request.
        prefs.setPopular(0);
        if(!ImageUrlHelper.isVpnActive()){
            // A single-value listener reads the node once and is not kept, so later changes in the
            // database are not pushed to this screen.
            FirebaseDatabase.getInstance().getReference("popular").addListenerForSingleValueEvent(new ValueEventListener() {
                // A cancelled read hides the popular section and its shimmer, just as a failed
                // feed request does.
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    latestLayout.setVisibility(View.GONE);
                    shimmerPopular.setVisibility(View.GONE);
                }

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The node's value is read as a String and stored, so launches before the next
                    // refresh can call loadPopularMovies directly.
                    String link = dataSnapshot.getValue(String.class);
                    prefs.setPopularLink(link);
                    loadPopularMovies();
                }
            });
        } else {
            Toast.makeText(this, "Data Not Found. Please Close Your VPN !!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as the popular fetch, using the "recent" node. On cancel it also hides cardRecent,
     * so the Recent filter card is not offered for an empty section.
     */
    private void fetchRecentFromFirebase(){
        prefs.setRecent(0);
        if(!ImageUrlHelper.isVpnActive()){
            FirebaseDatabase.getInstance().getReference("recent").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    cardRecent.setVisibility(View.GONE);
                    recentLayout.setVisibility(View.GONE);
                    shimmerRecent.setVisibility(View.GONE);
                }

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    String link = dataSnapshot.getValue(String.class);
                    prefs.setRecentLink(link);
                    loadRecentMovies();
                }
            });
        } else {
            Toast.makeText(this, "Data Not Found. Please Close Your VPN !!", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Same flow using the "shortmovie" node. Only the comedy-scene section and its shimmer are
     * hidden on cancel; no filter card is changed.
     */
    private void fetchShortFromFirebase(){
        prefs.setShort(0);
        if(!ImageUrlHelper.isVpnActive()){
            FirebaseDatabase.getInstance().getReference("shortmovie").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    shortLayout.setVisibility(View.GONE);
                    shimmerShort.setVisibility(View.GONE);
                }

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    String link = dataSnapshot.getValue(String.class);
                    prefs.setShortLink(link);
                    loadShortMovies();
                }
            });
        } else {
            Toast.makeText(this, "Data Not Found. Please Close Your VPN !!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests the popular feed from the stored link and fills the single horizontal Popular row.
     * Zero movies, or a failed request, hides the whole section. A caught parse exception is only
     * printed, so then the shimmer keeps running.
     */
    private void loadPopularMovies(){

        // "null" is the default and stands for no stored link. rotateLatestFeed fetches a link
        // first when it sees that value, so by this point a stored URL is normally present. Each
        // call also creates its own Volley request queue.
        String popularLink = prefs.getPopularLink("null");
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, popularLink, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The raw response is stored before parsing. If Gson then throws
                            // JsonSyntaxException, popularJson still holds the JSON, and
                            // lateast_all and the drawer can pass it on.
                            popularJson = response;
                            Gson gson = new Gson();
                            popularMovies = gson.fromJson(response.toString(), MovieList.class);
                            if(popularMovies.getMovies().size() > 0){

                                latestRecycler.setVisibility(View.VISIBLE);

                                MovieAdapter movieAdapter = new MovieAdapter(popularMovies.getMovies());
                                // One span in a horizontal staggered grid gives a single row that
                                // scrolls sideways.
                                StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
                                latestRecycler.setLayoutManager(gridLayoutManager);
                                latestRecycler.setItemAnimator(new DefaultItemAnimator());
                                // The shimmer is removed just before the adapter is attached, so
                                // the placeholder gives way to the filled row.
                                shimmerPopular.setVisibility(View.GONE);
                                latestRecycler.setAdapter(movieAdapter);

                            } else {
                                latestLayout.setVisibility(View.GONE);
                                shimmerPopular.setVisibility(View.GONE);
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                latestLayout.setVisibility(View.GONE);
                shimmerPopular.setVisibility(View.GONE);
            }
        }));
    }


    // RECENTLY ADDED MOVIES
    private void loadRecentMovies() {
        // Loads the recently added feed from its stored link, just as loadPopularMovies does for
        // the popular feed. This row also controls the Recent filter card, so the card appears
        // only when the feed has items.
        String recentLink = prefs.getRecentLink("null");
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, recentLink, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Kept for the drawer's nav_recent entry and for recently_all, which
                            // both send it to LateastAllActivity as a string.
                            recentJson = response;
                            Gson gson = new Gson();
                            recentMovies = gson.fromJson(response.toString(), MovieList.class);

                            // With at least one movie, both the row and the Recent filter card
                            // become visible. With zero movies or an error, the card, the section
                            // and the shimmer are all hidden. A JsonSyntaxException is only
                            // printed, and the shimmer keeps showing.
                            if (recentMovies.getMovies().size() > 0) {
                                recentRecycler.setVisibility(View.VISIBLE);
                                cardRecent.setVisibility(View.VISIBLE);
                                MovieAdapter movieAdapter = new MovieAdapter(recentMovies.getMovies());
                                StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
                                recentRecycler.setLayoutManager(gridLayoutManager);
                                recentRecycler.setItemAnimator(new DefaultItemAnimator());
                                shimmerRecent.setVisibility(View.GONE);
                                recentRecycler.setAdapter(movieAdapter);

                            } else {
                                cardRecent.setVisibility(View.GONE);
                                recentLayout.setVisibility(View.GONE);
                                shimmerRecent.setVisibility(View.GONE);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cardRecent.setVisibility(View.GONE);
                recentLayout.setVisibility(View.GONE);
                shimmerRecent.setVisibility(View.GONE);
            }
        }));
    }


// MOVIE SCENE

    private void loadShortMovies() {
        // Loads the comedy-scene feed into shortRecycler from its stored link. Zero items or a
        // failed request hide the whole section. A parse error is only printed, and the shimmer
        // keeps running.
        String shortLink = prefs.getShortLink("null");
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, shortLink, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Used by short_all and by the drawer's nav_short entry. Both do
                            // nothing while this is still null.
                            shortJson = response;
                            Gson gson = new Gson();
                            shortMovies = gson.fromJson(response.toString(), MovieList.class);

                            if (shortMovies.getMovies().size() > 0) {
                                shortRecycler.setVisibility(View.VISIBLE);
                                MovieAdapter movieAdapter = new MovieAdapter(shortMovies.getMovies());
                                StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
                                shortRecycler.setLayoutManager(gridLayoutManager);
                                shortRecycler.setItemAnimator(new DefaultItemAnimator());
                                shimmerShort.setVisibility(View.GONE);
                                shortRecycler.setAdapter(movieAdapter);

                            } else {
                                shortLayout.setVisibility(View.GONE);
                                shimmerShort.setVisibility(View.GONE);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shortLayout.setVisibility(View.GONE);
                shimmerShort.setVisibility(View.GONE);
            }
        }));
    }

    /**
     * Binds feed items to cards showing a title and a thumbnail. The thumbnail URL comes from
     * ImageUrlHelper.getImageUrl, built from each item's video code, and a tap hands the adapter
     * and position to a PlayClickListener.
     */
    class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieViewHolder> {
        MainActivity mainActivity = MainActivity.this;
        List<MovieList.MovieItem> movies = new ArrayList<>();
        Dialog progressDialog;
        AppPreferences prefs;
        InterstitialAd interstitialAd;
        /**
         * Stores the list reference it is given without copying it. The item count and bound data
         * therefore follow that list.
         */
        public MovieAdapter(List<MovieList.MovieItem> dataSet) {
            movies = dataSet;
        }

        @Override
        public MovieViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new MovieViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.categorylateastlayout, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(MovieViewHolder holder, int position) {
            holder.titleView.setText(movies.get(position).getTitle());
            // Picasso shows ic_square while loading and the same drawable on error, so a cell
            // never stays blank when an image URL fails.
            RequestCreator creator = Picasso.get().load(ImageUrlHelper.getImageUrl(movies.get(position).getVideoCode()));
            creator.placeholder(R.drawable.ic_square);
            creator.error(R.drawable.ic_square);
            creator.into(holder.thumbnailView);
            // A new listener is set on every bind, so a recycled view always reacts with the
            // position it currently shows.
            holder.itemView.setOnClickListener(new PlayClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return movies.size();
        }

        public class MovieViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public ImageView thumbnailView;

            public MovieViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.title);
                thumbnailView = view.findViewById(R.id.thumbnail);
            }
        }
    }

    /**
     * Ads are requested only after MoPub reports that initialisation has finished. The top and
     * bottom native ads are then requested independently of each other.
     */
    private SdkInitializationListener createSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                loadMoPubTopAd();
                loadMoPubBottomAd();
            }
        };
    }

    /**
     * Loads one Facebook native ad into layout. On failure it hides layout and shows adFailedImage
     * instead. On success it hides the image and fills layout through bindFacebookAd.
     */
    public void loadFacebookAdWithVisibility(Context context, NativeAdLayout layout, ImageView adFailedImage, boolean shouldBeVisible){
        // The placement id comes from the FB_Native string resource. Each call creates its own
        // NativeAd, and the listener below refers to that instance when binding.
        final com.facebook.ads.NativeAd nativeAd = new com.facebook.ads.NativeAd(context, getResources().getString(R.string.FB_Native));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Try", "facebook error = "+adError.getErrorMessage());
                // The ad layout collapses and the fallback image takes its place, so the ad area
                // is not left empty.
                layout.setVisibility(View.GONE);
                adFailedImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("Try", "faceboook loaded");
                // The fallback image is hidden before binding, so the bound ad is not shown next
                // to it.
                adFailedImage.setVisibility(View.GONE);
                bindFacebookAd(context, nativeAd, layout);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        };

        // The listener is attached through the load config, so the callbacks above are tied to
        // this single request.
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Facebook fallback for the recent ad area. If it fails, both that scroll area and the MoPub
     * container are hidden, which removes the ad slot completely.
     */
    public void loadFacebookFallbackAd(Context context, NativeAdLayout layout, ImageView adFailedImage, boolean shouldBeVisible){
        final com.facebook.ads.NativeAd nativeAd = new com.facebook.ads.NativeAd(context, getResources().getString(R.string.FB_Native));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Try", "facebook error = "+adError.getErrorMessage());
                // Both containers are hidden here, because MoPub has already failed when this
                // fallback runs.
                adRecentScroll.setVisibility(View.GONE);
                mopubRecentContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("Try", "faceboook loaded");
                // Unlike loadFacebookAdWithVisibility, success changes no other view's visibility
                // and only binds the ad.
                bindFacebookAd(context, nativeAd, layout);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        };

        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

    }

    /**
     * Inflates the ad card into layout, fills its texts and registers the views the SDK should
     * track.
     */
    private void bindFacebookAd(Context context, com.facebook.ads.NativeAd nativeAd, NativeAdLayout layout){
        // Any earlier view registration is cleared before new views are registered for this ad.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(context);
        // The card is inflated without being attached and is then added by hand. Each bind
        // therefore appends another card to layout.
        View adCard = inflater.inflate(R.layout.layout_ad_fb, layout, false);
        layout.addView(adCard);

        // The ad choices view is placed first in its container after the container has been
        // cleared, so no stale options view remains.
        LinearLayout adChoicesContainer = adCard.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, layout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = adCard.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adCard.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adCard.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adCard.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adCard.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adCard.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adCard.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the card layout does not shift
        // when an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action button are clickable.
        List<View> clickableViews = new ArrayList<>();
        // Only these two views are passed as clickable, so taps on the body or social text do not
        // trigger the ad.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The media view and icon view are given separately, so the SDK fills them with the ad's
        // main media and icon.
        nativeAd.registerViewForInteraction(
                adCard,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Requests a MoPub native ad for the top ad area. A loaded ad replaces the Facebook area and
     * the banner image, and a failure falls back to Facebook with the banner image as its failure
     * image.
     */
    public void loadMoPubTopAd(){
        // Maps the fields of mopub_native_layout to the ad assets. The renderer and AdapterHelper
        // both use this binder to fill the view.
        final ViewBinder viewBinder = new ViewBinder.Builder(R.layout.mopub_native_layout)
                .titleId(R.id.native_ad_title)
                .textId(R.id.mopub_native_ad_text)
                .mainImageId(R.id.mopub_native_ad_main_imageview)
                .iconImageId(R.id.mopub_native_ad_icon)
                .privacyInformationIconImageId(R.id.mopub_native_ad_privacy)
                .build();

        MoPubNative.MoPubNativeNetworkListener moPubNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(com.mopub.nativeads.NativeAd nativeAd) {
                // Both the Facebook scroll area and the banner image are hidden, leaving only the
                // MoPub container visible in the top slot.
                adPopularScroll.setVisibility(View.GONE);
                bannerImage.setVisibility(View.GONE);
                AdapterHelper adapterHelper = new AdapterHelper(MainActivity.this, 0, 3);
                // With a null convertView a fresh ad view is built on each load, and it is
                // appended to the container.
                View adView = adapterHelper.getAdView(null, mopubPopularContainer, nativeAd, viewBinder);
                mopubPopularContainer.addView(adView);
            }
            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                // Fall back to a Facebook native ad
                adPopularScroll.setVisibility(View.VISIBLE);
                // Shows the Facebook area and loads into nativeAdPopular. If that load also fails,
                // the area collapses and bannerImage is shown instead.
                loadFacebookAdWithVisibility(MainActivity.this, nativeAdPopular, bannerImage, false);
            }
        };

        // The ad unit id comes from the MOPub_Native string. The static renderer is registered
        // before makeRequest, so the loaded ad has a renderer for getAdView.
        MoPubNative moPubNative = new MoPubNative(MainActivity.this, getString(R.string.MOPub_Native), moPubNativeNetworkListener);
        MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        moPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);

        // These assets are requested for the ad. The binder above lays out the title, text, main
        // image, icon and privacy icon.
        EnumSet<RequestParameters.NativeAdAsset> assets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.STAR_RATING);
        // A fixed Location with a fixed accuracy is attached to the request, not the device's own
        // location.
        Location location = new Location("example_location");
        location.setLatitude(23.1);
        location.setLongitude(42.1);
        location.setAccuracy(100f);
        moPubNative.makeRequest(new RequestParameters.Builder().location(location).keywords("")
                .desiredAssets(assets).build());
    }

    /**
     * Same request as loadMoPubTopAd for the recent ad area. It has no banner image, and its
     * fallback is loadFacebookFallbackAd.
     */
    public void loadMoPubBottomAd(){
        final ViewBinder viewBinder = new ViewBinder.Builder(R.layout.mopub_native_layout)
                .titleId(R.id.native_ad_title)
                .textId(R.id.mopub_native_ad_text)
                .mainImageId(R.id.mopub_native_ad_main_imageview)
                .iconImageId(R.id.mopub_native_ad_icon)
                .privacyInformationIconImageId(R.id.mopub_native_ad_privacy)
                .build();

        MoPubNative.MoPubNativeNetworkListener moPubNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(com.mopub.nativeads.NativeAd nativeAd) {
                // Only the Facebook scroll area is hidden here. The banner image belongs to the
                // top slot and is left alone.
                adRecentScroll.setVisibility(View.GONE);
                AdapterHelper adapterHelper = new AdapterHelper(MainActivity.this, 0, 3);
                View adView = adapterHelper.getAdView(null, mopubRecentContainer, nativeAd, viewBinder);
                mopubRecentContainer.addView(adView);
            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                // Fall back to a Facebook native ad
                adRecentScroll.setVisibility(View.VISIBLE);
                // Shows the recent Facebook area and tries Facebook there. If that fails too,
                // loadFacebookFallbackAd hides the whole slot.
                loadFacebookFallbackAd(MainActivity.this, nativeAdRecent, bannerImage, false);
            }
        };

        MoPubNative moPubNative = new MoPubNative(MainActivity.this, getString(R.string.MOPub_Native), moPubNativeNetworkListener);
        MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        moPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);

        EnumSet<RequestParameters.NativeAdAsset> assets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.STAR_RATING);
        Location location = new Location("example_location");
        location.setLatitude(23.1);
        location.setLongitude(42.1);
        location.setAccuracy(100f);
        moPubNative.makeRequest(new RequestParameters.Builder().location(location).keywords("")
                .desiredAssets(assets).build());
    }

    /**
     * Resets the filter to show every section. The All card turns black and the others turn
     * middle_main_color.
     */
    public void all_card(View view) {
        cardAll.setCardBackgroundColor(getResources().getColor(R.color.black));
        cardLatest.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardRecent.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardBollywood.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardHollywood.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardSouth.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardComedy.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardGujarati.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardBhojpuri.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardMarathi.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));

        // The recent section and its card come back only when the feed parsed with at least one
        // movie. If the card is tapped before the feed arrives, recentMovies is null, so both stay
        // hidden.
        if (recentMovies != null && recentMovies.getMovies().size() > 0) {
            recentLayout.setVisibility(View.VISIBLE);
            cardRecent.setVisibility(View.VISIBLE);

        } else {
            cardRecent.setVisibility(View.GONE);
            recentLayout.setVisibility(View.GONE);

        }
        // The recent shimmer is hidden and the recycler shown whatever the feed state is, so a
        // still-loading recent row shows no placeholder after this.
        shimmerRecent.setVisibility(View.GONE);
        recentRecycler.setVisibility(View.VISIBLE);
        // The remaining sections are made visible without any check, including popular and short
        // sections that a failed or empty feed had hidden.
        latestLayout.setVisibility(View.VISIBLE);
        bollywoodLayout.setVisibility(View.VISIBLE);
        hollywoodLayout.setVisibility(View.VISIBLE);
        southLayout.setVisibility(View.VISIBLE);
        shortLayout.setVisibility(View.VISIBLE);
        gujaratiLayout.setVisibility(View.VISIBLE);
        bhojpuriLayout.setVisibility(View.VISIBLE);
        marathiLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the popular section, whose wrapper is latestLayout, and highlights the Latest
     * card. All nine other sections are hidden.
     */
    public void lateast_card(View view) {
        cardAll.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardLatest.setCardBackgroundColor(getResources().getColor(R.color.black));
        cardRecent.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardBollywood.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardHollywood.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardSouth.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardComedy.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardGujarati.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardBhojpuri.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardMarathi.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));

        // Every section except latestLayout is set to GONE, so switching from any other filter
        // leaves just the popular row.
        recentLayout.setVisibility(View.GONE);
        latestLayout.setVisibility(View.VISIBLE);
        bollywoodLayout.setVisibility(View.GONE);
        hollywoodLayout.setVisibility(View.GONE);
        shortLayout.setVisibility(View.GONE);
        southLayout.setVisibility(View.GONE);
        gujaratiLayout.setVisibility(View.GONE);
        bhojpuriLayout.setVisibility(View.GONE);
        marathiLayout.setVisibility(View.GONE);
    }

    /**
     * Shows only the recently added section. Unlike all_card, it does not check recentMovies
     * before making recentLayout visible.
     */
    public void recent_card(View view) {
        cardAll.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardRecent.setCardBackgroundColor(getResources().getColor(R.color.black));
        cardLatest.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardBollywood.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardHollywood.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardSouth.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardComedy.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardGujarati.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardBhojpuri.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardMarathi.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));

        // recentLayout is the only section left visible. The shimmer and recycler inside it keep
        // whatever state the feed left them in.
        recentLayout.setVisibility(View.VISIBLE);
        latestLayout.setVisibility(View.GONE);
        bollywoodLayout.setVisibility(View.GONE);
        hollywoodLayout.setVisibility(View.GONE);
        shortLayout.setVisibility(View.GONE);
        southLayout.setVisibility(View.GONE);
        gujaratiLayout.setVisibility(View.GONE);
        bhojpuriLayout.setVisibility(View.GONE);
        marathiLayout.setVisibility(View.GONE);
    }

    /**
     * Highlights the Bollywood card and leaves only the Hindi category section, bollywoodLayout,
     * on screen.
     */
    public void bollywood_card(View view) {
        cardAll.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardLatest.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardRecent.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardBollywood.setCardBackgroundColor(getResources().getColor(R.color.black));
        cardHollywood.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardSouth.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardComedy.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardGujarati.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardBhojpuri.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardMarathi.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));

        // Only bollywoodLayout stays visible, and the popular, recent and other category sections
        // are all hidden.
        latestLayout.setVisibility(View.GONE);
        recentLayout.setVisibility(View.GONE);
        bollywoodLayout.setVisibility(View.VISIBLE);
        hollywoodLayout.setVisibility(View.GONE);
        shortLayout.setVisibility(View.GONE);
        southLayout.setVisibility(View.GONE);
        gujaratiLayout.setVisibility(View.GONE);
        bhojpuriLayout.setVisibility(View.GONE);
        marathiLayout.setVisibility(View.GONE);

    }

    /**
     * Highlights the Comedy card and shows only shortLayout, the section that holds the
     * comedy-scene feed.
     */
    public void comedy_card(View view) {
        cardAll.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardLatest.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardRecent.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardBollywood.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardHollywood.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardSouth.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardComedy.setCardBackgroundColor(getResources().getColor(R.color.black));
        cardGujarati.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardBhojpuri.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardMarathi.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));

        // Every other section is hidden, so only the short feed remains. If that feed failed
        // earlier, this makes its hidden wrapper visible again.
        recentLayout.setVisibility(View.GONE);
        latestLayout.setVisibility(View.GONE);
        bollywoodLayout.setVisibility(View.GONE);
        hollywoodLayout.setVisibility(View.GONE);
        southLayout.setVisibility(View.GONE);
        shortLayout.setVisibility(View.VISIBLE);
        gujaratiLayout.setVisibility(View.GONE);
        bhojpuriLayout.setVisibility(View.GONE);
        marathiLayout.setVisibility(View.GONE);

    }

    /**
     * Highlights the South card and leaves only southLayout, the two-row square grid, visible.
     */
    public void south_card(View view) {
        cardAll.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardLatest.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardRecent.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardBollywood.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardHollywood.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardSouth.setCardBackgroundColor(getResources().getColor(R.color.black));
        cardComedy.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardGujarati.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardBhojpuri.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardMarathi.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));

        // All sections apart from southLayout are hidden, including the feed sections that may
        // still be loading.
        recentLayout.setVisibility(View.GONE);
        latestLayout.setVisibility(View.GONE);
        bollywoodLayout.setVisibility(View.GONE);
        hollywoodLayout.setVisibility(View.GONE);
        southLayout.setVisibility(View.VISIBLE);
        shortLayout.setVisibility(View.GONE);
        gujaratiLayout.setVisibility(View.GONE);
        bhojpuriLayout.setVisibility(View.GONE);
        marathiLayout.setVisibility(View.GONE);

    }

    /**
     * Highlights the Marathi card and shows only marathiLayout. The card colours are set in a
     * different order than in the other handlers, but every card is still reset.
     */
    public void marathi_card(View view) {
        cardGujarati.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardAll.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardLatest.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardRecent.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardHollywood.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardSouth.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardComedy.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardBollywood.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardBhojpuri.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardMarathi.setCardBackgroundColor(getResources().getColor(R.color.black));

        // Only marathiLayout stays visible; all other sections are set to GONE.
        recentLayout.setVisibility(View.GONE);
        latestLayout.setVisibility(View.GONE);
        bollywoodLayout.setVisibility(View.GONE);
        hollywoodLayout.setVisibility(View.GONE);
        shortLayout.setVisibility(View.GONE);
        gujaratiLayout.setVisibility(View.GONE);
        southLayout.setVisibility(View.GONE);
        bhojpuriLayout.setVisibility(View.GONE);
        marathiLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Opens the full South list in CategoryAllActivity. The fixed arrays are copied into
     * ArrayLists because the Intent's list extras take ArrayList types.
     */
    public void south_all(View view) {
        // Names and thumbnails are copied in the same order, so index i of "names" matches index i
        // of "thumbs" in the receiving screen.
        ArrayList<String> namelist = new ArrayList<>();
        namelist.addAll(Arrays.asList(ImageUrlHelper.southNames));
        // Each int resource id is boxed into an Integer, as putIntegerArrayListExtra cannot take
        // an int[].
        ArrayList<Integer> thumblist = new ArrayList<>();
        for (int thumb : ImageUrlHelper.southThumbs) {
            thumblist.add(thumb);
        }

        // "southmovie" is the same key setupSouthList gives its adapter, so both paths identify
        // the category the same way.
        Intent intent = new Intent(MainActivity.this, CategoryAllActivity.class);
        intent.putExtra("title", "South Movies");
        intent.putExtra("name", "southmovie");
        intent.putStringArrayListExtra("names", namelist);
        intent.putIntegerArrayListExtra("thumbs", thumblist);
        startActivity(intent);
    }

    /**
     * Opens the full Hindi list in CategoryAllActivity with the hindiNames and hindiThumbs arrays,
     * copied and boxed as in south_all, and the key "hindimovie".
     */
    public void bollywood_all(View view) {

        ArrayList<String> namelist = new ArrayList<>();
        namelist.addAll(Arrays.asList(ImageUrlHelper.hindiNames));
        ArrayList<Integer> thumblist = new ArrayList<>();
        for (int thumb : ImageUrlHelper.hindiThumbs) {
            thumblist.add(thumb);
        }

        Intent intent = new Intent(MainActivity.this, CategoryAllActivity.class);
        intent.putExtra("title", "Bollywood Movies");
        intent.putExtra("name", "hindimovie");
        intent.putStringArrayListExtra("names", namelist);
        intent.putIntegerArrayListExtra("thumbs", thumblist);
        startActivity(intent);
    }

    /**
     * Opens the whole popular feed in LateastAllActivity. It returns without any feedback while
     * popularJson is null, because the feed has not arrived or its request failed.
     */
    public void lateast_all(View view) {
        // Without this guard, popularJson.toString() would throw when the tap comes before the
        // feed's response.
        if (popularJson == null) {
            return;
        }
        Intent intent = new Intent(MainActivity.this, LateastAllActivity.class);
        intent.putExtra("namelist", popularJson.toString());
        intent.putExtra("catagoryType", "str");
        intent.putExtra("name", "Popular Movies");
        startActivity(intent);
    }

    /**
     * Same as the drawer's nav_recent entry. It does nothing until recentJson is set.
     */
    public void recently_all(View view) {
        if (recentJson == null) {
            return;
        }
        Intent intent = new Intent(MainActivity.this, LateastAllActivity.class);
        intent.putExtra("namelist", recentJson.toString());
        intent.putExtra("catagoryType", "str");
        intent.putExtra("name", "Recently Added Movies");
        startActivity(intent);

    }

    /**
     * Same as the drawer's nav_short entry. The feed is opened under the title "Comedy Scene" once
     * shortJson is set.
     */
    public void short_all(View view) {
        if (shortJson == null) {
            return;
        }
        Intent intent = new Intent(MainActivity.this, LateastAllActivity.class);
        intent.putExtra("namelist", shortJson.toString());
        intent.putExtra("catagoryType", "str");
        intent.putExtra("name", "Comedy Scene");
        startActivity(intent);
    }

    /**
     * Builds the Bhojpuri row as a single horizontal line of CategoryAdapter cards with the key
     * "bhojpurimovie".
     */
    public void setupBhojpuriList() {

        // prefs is created here only if onCreate has not yet set it, so this method can run on its
        // own.
        if (prefs == null) {
            prefs = new AppPreferences(MainActivity.this);
        }
        MainActivity.CategoryAdapter categoryAdapter = new MainActivity.CategoryAdapter(this, ImageUrlHelper.bhojpuriNames, ImageUrlHelper.bhojpuriThumbs, prefs, "bhojpurimovie");
        // A single span gives one row that scrolls sideways.
        bhojpuriRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        bhojpuriRecycler.setItemAnimator(new DefaultItemAnimator());
        bhojpuriRecycler.setAdapter(categoryAdapter);
    }

    /**
     * Opens the full Bhojpuri list in CategoryAllActivity. The arrays are copied and boxed as in
     * south_all.
     */
    public void bhojpuri_all(View view) {

        ArrayList<String> namelist = new ArrayList<>();
        namelist.addAll(Arrays.asList(ImageUrlHelper.bhojpuriNames));
        ArrayList<Integer> thumblist = new ArrayList<>();
        for (int thumb : ImageUrlHelper.bhojpuriThumbs) {
            thumblist.add(thumb);
        }

        Intent intent = new Intent(MainActivity.this, CategoryAllActivity.class);
        intent.putExtra("title", "Bhojpuri Movies");
        intent.putExtra("name", "bhojpurimovie");
        intent.putStringArrayListExtra("names", namelist);
        intent.putIntegerArrayListExtra("thumbs", thumblist);
        startActivity(intent);
    }

    /**
     * Highlights the Bhojpuri card and leaves only bhojpuriLayout visible.
     */
    public void bhojpuri_card(View view) {
        cardAll.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardLatest.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardBollywood.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardHollywood.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardSouth.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardComedy.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardGujarati.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardBhojpuri.setCardBackgroundColor(getResources().getColor(R.color.black));
        cardMarathi.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardRecent.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));

        // All sections other than bhojpuriLayout are hidden, whatever state their feeds are in.
        recentLayout.setVisibility(View.GONE);
        latestLayout.setVisibility(View.GONE);
        bollywoodLayout.setVisibility(View.GONE);
        shortLayout.setVisibility(View.GONE);
        hollywoodLayout.setVisibility(View.GONE);
        southLayout.setVisibility(View.GONE);
        gujaratiLayout.setVisibility(View.GONE);
        bhojpuriLayout.setVisibility(View.VISIBLE);
        marathiLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the English row from englishNames and englishThumbs with CircleCategoryAdapter and
     * the key "englishmovie".
     */
    public void setupEnglishList() {

        if (prefs == null) {
            prefs = new AppPreferences(MainActivity.this);
        }

        MainActivity.CircleCategoryAdapter circleCategoryAdapter = new MainActivity.CircleCategoryAdapter(this, ImageUrlHelper.englishNames, ImageUrlHelper.englishThumbs, prefs, "englishmovie");
        // Two spans in a horizontal staggered grid stack the circle cards in two rows that scroll
        // sideways together.
        englishRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        englishRecycler.setItemAnimator(new DefaultItemAnimator());
        englishRecycler.setAdapter(circleCategoryAdapter);

    }

    /**
     * Opens the full English list in CategoryAllActivityRound, the same screen used for
     * marathi_all and gujarati_all, whose rows also use CircleCategoryAdapter.
     */
    public void hollywood_all(View view) {

        ArrayList<String> namelist = new ArrayList<>();
        namelist.addAll(Arrays.asList(ImageUrlHelper.englishNames));
        ArrayList<Integer> thumblist = new ArrayList<>();
        for (int thumb : ImageUrlHelper.englishThumbs) {
            thumblist.add(thumb);
        }

        // The title says "Hollywood Movies" while the key stays "englishmovie", matching
        // setupEnglishList.
        Intent intent = new Intent(MainActivity.this, CategoryAllActivityRound.class);
        intent.putExtra("title", "Hollywood Movies");
        intent.putExtra("name", "englishmovie");
        intent.putStringArrayListExtra("names", namelist);
        intent.putIntegerArrayListExtra("thumbs", thumblist);
        startActivity(intent);
    }

    /**
     * Highlights the Hollywood card and leaves only hollywoodLayout, the English circle grid,
     * visible.
     */
    public void hollywood_card(View view) {
        cardAll.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardLatest.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardBollywood.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardHollywood.setCardBackgroundColor(getResources().getColor(R.color.black));
        cardSouth.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardComedy.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardGujarati.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardBhojpuri.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardMarathi.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardRecent.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));

        // Every section apart from hollywoodLayout is hidden, including the three feed sections.
        recentLayout.setVisibility(View.GONE);
        latestLayout.setVisibility(View.GONE);
        bollywoodLayout.setVisibility(View.GONE);
        hollywoodLayout.setVisibility(View.VISIBLE);
        shortLayout.setVisibility(View.GONE);
        southLayout.setVisibility(View.GONE);
        gujaratiLayout.setVisibility(View.GONE);
        bhojpuriLayout.setVisibility(View.GONE);
        marathiLayout.setVisibility(View.GONE);

    }

    /**
     * Builds the Marathi row with CircleCategoryAdapter and the key "marathimovie", laid out in
     * two horizontal spans like the English row.
     */
    public void setupMarathiList() {

        if (prefs == null) {
            prefs = new AppPreferences(MainActivity.this);
        }

        MainActivity.CircleCategoryAdapter circleCategoryAdapter = new MainActivity.CircleCategoryAdapter(this, ImageUrlHelper.marathiNames, ImageUrlHelper.marathiThumbs, prefs, "marathimovie");
        // Two spans: the cards are split across two rows that scroll sideways together.
        marathiRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        marathiRecycler.setItemAnimator(new DefaultItemAnimator());
        marathiRecycler.setAdapter(circleCategoryAdapter);

    }

    /**
     * Opens the full Marathi list in CategoryAllActivityRound with the copied name and thumbnail
     * lists.
     */
    public void marathi_all(View view) {

        ArrayList<String> namelist = new ArrayList<>();
        namelist.addAll(Arrays.asList(ImageUrlHelper.marathiNames));
        ArrayList<Integer> thumblist = new ArrayList<>();
        for (int thumb : ImageUrlHelper.marathiThumbs) {
            thumblist.add(thumb);
        }

        Intent intent = new Intent(MainActivity.this, CategoryAllActivityRound.class);
        intent.putExtra("title", "Marathi Movies");
        intent.putExtra("name", "marathimovie");
        intent.putStringArrayListExtra("names", namelist);
        intent.putIntegerArrayListExtra("thumbs", thumblist);
        startActivity(intent);
    }

    /**
     * Highlights the Gujarati card and leaves only gujaratiLayout visible.
     */
    public void gujarati_card(View view) {
        cardAll.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardLatest.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardBollywood.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardHollywood.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardSouth.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardGujarati.setCardBackgroundColor(getResources().getColor(R.color.black));
        cardComedy.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardBhojpuri.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardMarathi.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));
        cardRecent.setCardBackgroundColor(getResources().getColor(R.color.middle_main_color));

        // All sections but gujaratiLayout are hidden.
        recentLayout.setVisibility(View.GONE);
        latestLayout.setVisibility(View.GONE);
        bollywoodLayout.setVisibility(View.GONE);
        hollywoodLayout.setVisibility(View.GONE);
        southLayout.setVisibility(View.GONE);
        shortLayout.setVisibility(View.GONE);
        gujaratiLayout.setVisibility(View.VISIBLE);
        bhojpuriLayout.setVisibility(View.GONE);
        marathiLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the full Gujarati list in CategoryAllActivityRound, using the same key "gujaratimovie"
     * as setupGujaratiList.
     */
    public void gujarati_all(View view) {

        ArrayList<String> namelist = new ArrayList<>();
        namelist.addAll(Arrays.asList(ImageUrlHelper.gujaratiNames));
        ArrayList<Integer> thumblist = new ArrayList<>();
        for (int thumb : ImageUrlHelper.gujaratiThumbs) {
            thumblist.add(thumb);
        }

        Intent intent = new Intent(MainActivity.this, CategoryAllActivityRound.class);
        intent.putExtra("title", "Gujarati Movies");
        intent.putExtra("name", "gujaratimovie");
        intent.putStringArrayListExtra("names", namelist);
        intent.putIntegerArrayListExtra("thumbs", thumblist);
        startActivity(intent);
    }

    /**
     * Builds the Gujarati row with CircleCategoryAdapter. Unlike the English and Marathi rows it
     * uses a single span.
     */
    public void setupGujaratiList() {

        if (prefs == null) {
            prefs = new AppPreferences(MainActivity.this);
        }

        MainActivity.CircleCategoryAdapter circleCategoryAdapter = new MainActivity.CircleCategoryAdapter(this, ImageUrlHelper.gujaratiNames, ImageUrlHelper.gujaratiThumbs, prefs, "gujaratimovie");
        // One span keeps the Gujarati circles in a single sideways row.
        gujaratiRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        gujaratiRecycler.setItemAnimator(new DefaultItemAnimator());
        gujaratiRecycler.setAdapter(circleCategoryAdapter);

    }

    /**
     * Builds the South row with SquareCategoryAdapter and the key "southmovie" in two horizontal
     * spans.
     */
    public void setupSouthList() {

        if (prefs == null) {
            prefs = new AppPreferences(MainActivity.this);
        }

        MainActivity.SquareCategoryAdapter squareCategoryAdapter = new MainActivity.SquareCategoryAdapter(this, ImageUrlHelper.southNames, ImageUrlHelper.southThumbs, prefs, "southmovie");
        // Two spans stack the square cards in two rows that scroll sideways together.
        southRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        southRecycler.setItemAnimator(new DefaultItemAnimator());
        southRecycler.setAdapter(squareCategoryAdapter);

    }

    /**
     * Shows a fixed list of names with thumbnails as square cards, used for the South row. A tap
     * opens FirstActivity for that name, on some clicks after a MoPub interstitial.
     */
    public class SquareCategoryAdapter extends RecyclerView.Adapter<MainActivity.SquareCategoryAdapter.SquareViewHolder> {

        MainActivity activity;
        MainActivity mainActivity = MainActivity.this;
        private ArrayList<String> items = new ArrayList<>();
        /**
         * Parallel to items: thumbs[i] is the drawable resource id for items.get(i).
         */
        int thumbs[];
        Dialog progressDialog;
        String name;
        private AppPreferences prefs;
        InterstitialAd interstitialAd;

        /**
         * The names are copied into an ArrayList so that openCategory can pass them as a list
         * extra. The thumbnail array is kept by reference.
         */
        public SquareCategoryAdapter(MainActivity activity, String[] data, int[] thumb, AppPreferences prefs, String name) {
            this.activity = activity;
            this.prefs = prefs;
            this.items.addAll(Arrays.asList(data));
            this.thumbs = thumb;
            this.name = name;
        }


        /**
         * Opens FirstActivity with the whole name list, the tapped name as "starname" and the
         * category key.
         */
        public void openCategory(int position) {

            Intent intent = new Intent(activity, FirstActivity.class);
            // The category type is the 1-based position as a string. Tapping the third card,
            // position 2, sends "3".
            intent.putExtra("catagoryType", "" + (position + 1));
            intent.putStringArrayListExtra("namelist", items);
            intent.putExtra("name", name);
            intent.putExtra("starname", items.get(position));
            activity.startActivity(intent);
        }

        /**
         * Each card is inflated from category_square_layout without being attached, and the
         * RecyclerView attaches it.
         */
        @Override
        public SquareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MainActivity.SquareCategoryAdapter.SquareViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_square_layout, parent, false));
        }

        //interstitial ad called here
        public void onItemClick(int position, View view) {
            // prefs is recreated from the activity if the adapter was given null, so the counter
            // calls below always have a store.
            if (prefs == null) {
                prefs = new AppPreferences(activity);
            }
            // The stored click counter is raised by one before the test. A stored 0, which is also
            // the default here, becomes 1.
            prefs.setCounter(prefs.getCounter(0)+1);
            // With a count of 1 the test passes and the counter goes back to 0. Starting from 0,
            // every click therefore reaches the ad check below.
            if (prefs.getCounter(0) == 1) {
                prefs.setCounter(0);
                // An interstitial is tried only when mobile data or Wi-Fi is connected and the
                // stored ad label equals the prefad string. An unset label defaults to prefad, so
                // it counts as enabled.
                if ((NetworkUtils.isMobileConnected(activity) || NetworkUtils.isWifiConnected(activity))
                        && prefs.getString(AppPreferences.adLabel, getString(R.string.prefad)).equals(getString(R.string.prefad))) {
                    showInterstitialAd(position);
                    return;
                }
            }
            // When no ad is tried, the category opens at once. When the ad path is taken, the
            // return above skips this line.
            openCategory(position);
        }

        @Override
        public void onBindViewHolder(SquareViewHolder holder, int position) {
            holder.titleView.setText(items.get(position));
            // thumbs must have at least as many entries as items, or this index throws for the
            // last positions.
            holder.thumbnailView.setImageDrawable(activity.getResources().getDrawable(thumbs[position]));
            // The lambda captures the position being bound, so each rebind replaces the listener
            // with one for the current position.
            holder.itemView.setOnClickListener(view -> {
                onItemClick(position, view);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class SquareViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public ImageView thumbnailView;

            public SquareViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.title);
                thumbnailView = view.findViewById(R.id.thumbnail);
            }
        }

        /**
         * Shows a progress dialog and starts loading a MoPub interstitial. What happens next is
         * left to the listener built from this adapter and the clicked index.
         */
        private void showInterstitialAd(final int index) {

            // The dialog has no title, a transparent window background and white 15sp text that
            // reads showing_ad.
            progressDialog = new Dialog(activity);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_dialog_progress);

            TextView progressText = progressDialog.findViewById(R.id.progress_tv);
            progressText.setText(activity.getString(R.string.showing_ad));
            progressText.setTextColor(ContextCompat.getColor(activity, R.color.white));
            progressText.setTextSize(15);

            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Not cancellable, so the user cannot dismiss the progress dialog while the ad is
            // loading.
            progressDialog.setCancelable(false);
            progressDialog.show();

            // A new interstitial is created on every call and stored in the activity-wide field,
            // replacing any earlier one.
            MainActivity.this.interstitialAd = new MoPubInterstitial(MainActivity.this, getString(R.string.MOPub_Interstitial));

            MoPubInterstitial.InterstitialAdListener interstitialAdListener = new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    MainActivity.this.interstitialAd.show();
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    interstitial.destroy();
                    openCategory(index);
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    MainActivity.this.interstitialAd.destroy();
                    openCategory(index);
                }
            };

            // The listener attached is a MoPubSquareInterstitialListener given this adapter and
            // the clicked index.
            MainActivity.this.interstitialAd.setInterstitialAdListener(new MoPubSquareInterstitialListener(this, index));
            // load() starts the request; the dialog stays on screen until something dismisses it.
            MainActivity.this.interstitialAd.load();
        }
    }

    /**
     * Same behaviour as SquareCategoryAdapter, but inflates category_circle_layout. It is used for
     * the English, Marathi and Gujarati rows.
     */
    public class CircleCategoryAdapter extends RecyclerView.Adapter<MainActivity.CircleCategoryAdapter.CircleViewHolder> {
        MainActivity activity;
        MainActivity mainActivity = MainActivity.this;
        private ArrayList<String> items = new ArrayList<>();
        int thumbs[];
        Dialog progressDialog;
        String name;
        private AppPreferences prefs;
        InterstitialAd interstitialAd;

        /**
         * The names are copied into a new ArrayList for the list extra, and the thumbnail array is
         * kept as given.
         */
        public CircleCategoryAdapter(MainActivity activity, String[] data, int[] thumb, AppPreferences prefs, String name) {
            this.activity = activity;
            this.prefs = prefs;
            this.items.addAll(Arrays.asList(data));
            this.thumbs = thumb;
            this.name = name;
        }

        /**
         * Sends the same extras as SquareCategoryAdapter.openCategory: the 1-based position as
         * "catagoryType", the name list, the tapped name and the category key.
         */
        public void openCategory(int position) {

            Intent intent = new Intent(activity, FirstActivity.class);
            // For example, position 0 sends "1".
            intent.putExtra("catagoryType", "" + (position + 1));
            intent.putStringArrayListExtra("namelist", items);
            intent.putExtra("starname", items.get(position));
            intent.putExtra("name", name);
            activity.startActivity(intent);
        }

        @Override
        public CircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MainActivity.CircleCategoryAdapter.CircleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_circle_layout, parent, false));
        }

        //interstitial ad called here
        public void onItemClick(int position, View view) {
            // prefs falls back to a fresh AppPreferences for the activity when the constructor
            // received null.
            if (prefs == null) {
                prefs = new AppPreferences(activity);
            }
            // Same counting as the square adapter: a stored 0 becomes 1, matches, is reset to 0
            // and leads to the ad check.
            prefs.setCounter(prefs.getCounter(0)+1);
            if (prefs.getCounter(0) == 1) {
                prefs.setCounter(0);
                if ((NetworkUtils.isMobileConnected(activity) || NetworkUtils.isWifiConnected(activity))
                        && prefs.getString(AppPreferences.adLabel, getString(R.string.prefad)).equals(getString(R.string.prefad))) {
                    showInterstitialAd(position);
                    return;
                }
            }
            openCategory(position);
        }


        @Override
        public void onBindViewHolder(CircleViewHolder holder, int position) {
            holder.titleView.setText(items.get(position));
            // The thumbnail at the same index as the name is used, so both arrays must have the
            // same length or more.
            holder.thumbnailView.setImageDrawable(activity.getResources().getDrawable(thumbs[position]));
            holder.itemView.setOnClickListener(view -> {
                onItemClick(position, view);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class CircleViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public ImageView thumbnailView;

            public CircleViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.title);

                thumbnailView = view.findViewById(R.id.thumbnail);
            }
        }

        /**
         * Same progress dialog and interstitial start as the square adapter. The listener is a
         * MoPubCircleInterstitialListener given this adapter and the index.
         */
        private void showInterstitialAd(final int index) {

            progressDialog = new Dialog(activity);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_dialog_progress);

            TextView progressText = progressDialog.findViewById(R.id.progress_tv);
            progressText.setText(activity.getString(R.string.showing_ad));
            progressText.setTextColor(ContextCompat.getColor(activity, R.color.white));
            progressText.setTextSize(15);

            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Replaces the activity's shared interstitial reference with a new instance for this
            // click.
            MainActivity.this.interstitialAd = new MoPubInterstitial(MainActivity.this, getString(R.string.MOPub_Interstitial));

            MoPubInterstitial.InterstitialAdListener interstitialAdListener = new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    MainActivity.this.interstitialAd.show();
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    interstitial.destroy();
                    openCategory(index);
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    MainActivity.this.interstitialAd.destroy();
                    openCategory(index);
                }
            };

            // The attached listener receives this adapter, so it can call openCategory with the
            // clicked index.
            MainActivity.this.interstitialAd.setInterstitialAdListener(new MoPubCircleInterstitialListener(this, index));
            MainActivity.this.interstitialAd.load();
        }
    }

    /**
     * Third variant of the category adapter. It inflates category_adapter_layout and is used for
     * the Hindi and Bhojpuri single-line rows, storing the key as categoryName.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<MainActivity.CategoryAdapter.CategoryViewHolder> {
        MainActivity activity;
        MainActivity mainActivity = MainActivity.this;
        private ArrayList<String> items = new ArrayList<>();
        int thumbs[];
        Dialog progressDialog;
        String categoryName;
        private AppPreferences prefs;
        InterstitialAd interstitialAd;

        /**
         * The names are copied into an ArrayList for the list extra, and the key passed as name is
         * kept in categoryName.
         */
        public CategoryAdapter(MainActivity activity, String[] data, int[] thumb, AppPreferences prefs, String name) {
            this.activity = activity;
            this.prefs = prefs;
            this.items.addAll(Arrays.asList(data));
            this.thumbs = thumb;
            this.categoryName = name;
        }


        /**
         * Same extras as the other adapters. "catagoryType" is the position plus one, and "name"
         * comes from categoryName.
         */
        public void openCategory(int position) {

            Intent intent = new Intent(activity, FirstActivity.class);
            // For example, tapping the first card sends "1" with that card's name as "starname".
            intent.putExtra("catagoryType", "" + (position + 1));
            intent.putStringArrayListExtra("namelist", items);
            intent.putExtra("starname", items.get(position));
            intent.putExtra("name", categoryName);
            activity.startActivity(intent);
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MainActivity.CategoryAdapter.CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_adapter_layout, parent, false));
        }

       //interstitial ad called here
       public void onItemClick(int position, View view) {
           // Uses the adapter's own prefs, recreated from the activity when it was null.
           if (prefs == null) {
               prefs = new AppPreferences(activity);
           }
           // Same counter rule: increment, and if the result is 1 reset it to 0 and try an ad when
           // online and the ad label allows it.
           prefs.setCounter(prefs.getCounter(0)+1);
           if (prefs.getCounter(0) == 1) {
               prefs.setCounter(0);
               if ((NetworkUtils.isMobileConnected(activity) || NetworkUtils.isWifiConnected(activity))
                       && prefs.getString(AppPreferences.adLabel, getString(R.string.prefad)).equals(getString(R.string.prefad))) {
                   showInterstitialAd(position);
                   return;
               }
           }
           openCategory(position);
       }


        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            holder.titleView.setText(items.get(position));
            // Reads the drawable resource id at the same index as the title, so the thumbnail
            // array must cover every name.
            holder.thumbnailView.setImageDrawable(activity.getResources().getDrawable(thumbs[position]));
            holder.itemView.setOnClickListener(view -> {
                onItemClick(position, view);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public ImageView thumbnailView;

            public CategoryViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.title);

                thumbnailView = view.findViewById(R.id.thumbnail);
            }
        }

        /**
         * Same progress dialog and interstitial start as the other adapters. The listener is a
         * MoPubInterstitialListener given this adapter and the index.
         */
        private void showInterstitialAd(final int index) {

            progressDialog = new Dialog(activity);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_dialog_progress);

            TextView progressText = progressDialog.findViewById(R.id.progress_tv);
            progressText.setText(activity.getString(R.string.showing_ad));
            progressText.setTextColor(ContextCompat.getColor(activity, R.color.white));
            progressText.setTextSize(15);

            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Overwrites the shared activity field, so a click in any adapter replaces the
            // interstitial that any other adapter created.
            MainActivity.this.interstitialAd = new MoPubInterstitial(MainActivity.this, getString(R.string.MOPub_Interstitial));

            MoPubInterstitial.InterstitialAdListener interstitialAdListener = new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    MainActivity.this.interstitialAd.show();
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    interstitial.destroy();
                    openCategory(index);
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    MainActivity.this.interstitialAd.destroy();
                    openCategory(index);
                }
            };

            // The listener receives the adapter and index, so it can open the clicked category
            // later.
            MainActivity.this.interstitialAd.setInterstitialAdListener(new MoPubInterstitialListener(this, index));
            MainActivity.this.interstitialAd.load();
        }
    }

    // A fresh link is fetched from Firebase when none is stored or the counter reaches 5
    public void rotateRecentFeed(){
        // The count is read with 4 here and tested against 5 below. With no stored count it
        // becomes 4 + 1 = 5, the test passes and the first launch fetches the link from Firebase.
        // The fetch resets the count to 0, so later launches count 1 to 5 and every fifth one
        // fetches the link again; the others reuse the stored link.
        prefs.setRecent(prefs.getRecent(4)+1);
        // "null" is the default string for a missing link, so no stored link compares equal to it
        // and forces a fetch. The second test reads the count just written, so its default value
        // never applies.
        if(prefs.getRecentLink("null").equals("null") || prefs.getRecent(5) == 5){
            fetchRecentFromFirebase();
        } else {
            loadRecentMovies();
        }

    }

    /**
     * Drives the popular feed, whose row is latestRecycler. It either loads from the stored link
     * or fetches a fresh link first.
     */
    public void rotateLatestFeed(){
        // Same counting as rotateRecentFeed: with nothing stored, 4 + 1 = 5 sends the first launch
        // to Firebase, and after its reset every fifth launch goes there again.
        prefs.setPopular(prefs.getPopular(4) + 1);
        // Either branch ends in loadPopularMovies. The fetch branch only gets a fresh link from
        // Firebase before it.
        if(prefs.getPopularLink("null").equals("null") || prefs.getPopular(5) == 5){
            fetchPopularFromFirebase();
        } else {
            loadPopularMovies();
        }
    }
    /**
     * Drives the comedy-scene feed in shortRecycler, counting launches in its own counter separate
     * from the other two feeds.
     */
    public void rotateShortFeed(){
        // Same counting as rotateRecentFeed: with nothing stored, 4 + 1 = 5 goes to Firebase, and
        // later counts reuse the stored link until the fifth.
        prefs.setShort(prefs.getShort(4)+1);
        // As with the other feeds, a missing link or a count of 5 takes the Firebase path, which
        // resets the counter to 0.
        if(prefs.getShortLink("null").equals("null") || prefs.getShort(5) == 5){
            fetchShortFromFirebase();
        } else {
            loadShortMovies();
        }

    }

    /**
     * Builds the Hindi row with CategoryAdapter and the key "hindimovie" in a single horizontal
     * line.
     */
    public void setupHindiList() {

        // Unlike the other setup methods there is no null check on prefs here. onCreate must
        // assign prefs before calling this.
        MainActivity.CategoryAdapter categoryAdapter = new MainActivity.CategoryAdapter(this, ImageUrlHelper.hindiNames, ImageUrlHelper.hindiThumbs, prefs, "hindimovie");
        hindiRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        hindiRecycler.setItemAnimator(new DefaultItemAnimator());
        hindiRecycler.setAdapter(categoryAdapter);

    }

    /**
     * Back first closes an open drawer. With the drawer closed, it asks before leaving instead of
     * finishing straight away.
     */
    @Override
    public void onBackPressed() {
        // Gravity.START matches the side the drawer is opened from in onOptionsItemSelected and
        // closed from in onNavigationItemSelected.
        if(drawerLayout.isDrawerOpen(Gravity.START)){
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            // A plain AlertDialog with Yes and No buttons. Its message asks whether to exit the
            // app.
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage("You want to exit app ?");

            // Yes finishes this activity and the activities below it in the task, as the rules
            // dialog's decline button does.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", (dialog, which) -> {
                dialog.dismiss();
                MainActivity.this.finish();
                MainActivity.this.finishAffinity();
            });
            // No only closes the dialog and leaves the screen as it was.
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", (dialog, which) -> {
                dialog.dismiss();
            });
            alertDialog.show();
        }

    }

    /**
     * Inflates the toolbar menu from toolmate. Returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolmate, menu);
        return true;
    }

    /**
     * Handles the toolbar buttons: the menu icon opens the drawer and action_favorite opens
     * search.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // This is the home button, whose icon onCreate set to ic_menu. Tapping it opens the
            // drawer from the start side.
            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.START);
                return true;

            // Despite its id, this item opens SearchActivity, the same screen as the drawer's
            // nav_search entry.
            case R.id.action_favorite:

                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(intent);

                return true;

            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }
    }

}
