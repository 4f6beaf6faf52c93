/*
 * Robolectric tests for the home screen MainActivity. They cover the rules dialog, the three feed
 * rows (popular, recent, short) and the six star rows built from the ImageUrlHelper arrays. They
 * also cover the filter cards, the drawer and toolbar, back with its exit dialog, and the ad chain
 * that runs before a tap opens a player or FirstActivity. setUp serves each feed from the local
 * feed server under /main/ and publishes a Firebase tree that points to those files. It also keeps
 * AppPreferences and the connectivity service, so tests can set fetch counts, the ad counter and
 * label, and the online state. FEEDS and FEED_VIEWS, like CARDS and SECTIONS, line up index by
 * index, so one loop index can read both.
 */
package com.velbero.allmovie.activity;

import static app.movies.data.helper.ImageUrlHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.velbero.allmovie.R;
import com.velbero.allmovie.TestHost;
import com.velbero.allmovie.util.AppPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Per feed: its file, two titles and the name of its list screen. */
    private static final String[][] FEEDS = {
            {"popular.json", "Night Train", "Blue Hills", "Popular Movies"},
            {"recent.json", "Red River", "Paper Moon", "Recently Added Movies"},
            {"shortmovie.json", "Funny Bone", "Big Laugh", "Comedy Scene"}};
    /** Per feed: its section, recycler, shimmer and drawer entry (0: none). */
    private static final int[][] FEED_VIEWS = {
            {R.id.llateast, R.id.lateast_recycle, R.id.shimmer_view, 0},
            {R.id.lrecently, R.id.recently_recycle, R.id.shimmer_view1, R.id.nav_recent},
            {R.id.lshort, R.id.short_recycle, R.id.shimmer_view3, R.id.nav_short}};
    /** Per star row: recycler, section, adapter, "see all" screen, title, key, names, thumbs. */
    private static final Object[][] STARS = {
            {R.id.hindi_recycle, R.id.lbollywood, MainActivity.CategoryAdapter.class, CategoryAllActivity.class,
                    "Bollywood Movies", "hindimovie", hindiNames, hindiThumbs},
            {R.id.english_recycle, R.id.lhollywood, MainActivity.CircleCategoryAdapter.class, CategoryAllActivityRound.class,
                    "Hollywood Movies", "englishmovie", englishNames, englishThumbs},
            {R.id.south_recycle, R.id.lsouth, MainActivity.SquareCategoryAdapter.class, CategoryAllActivity.class,
                    "South Movies", "southmovie", southNames, southThumbs},
            {R.id.gujarati_recycle, R.id.lgujarati, MainActivity.CircleCategoryAdapter.class, CategoryAllActivityRound.class,
                    "Gujarati Movies", "gujaratimovie", gujaratiNames, gujaratiThumbs},
            {R.id.bhojpuri_recycle, R.id.lbhojpuri, MainActivity.CategoryAdapter.class, CategoryAllActivity.class,
                    "Bhojpuri Movies", "bhojpurimovie", bhojpuriNames, bhojpuriThumbs},
            {R.id.marathi_recycle, R.id.lmarathi, MainActivity.CircleCategoryAdapter.class, CategoryAllActivityRound.class,
                    "Marathi Movies", "marathimovie", marathiNames, marathiThumbs}};
    /**
     * The cards follow SECTIONS in the same order, and card_all comes last with no section of its
     * own. Loops bounded by SECTIONS.length therefore never reach it.
     */
    private static final int[] CARDS = {R.id.card_lateast, R.id.card_recent, R.id.card_bollywood, R.id.card_hollywood,
            R.id.card_south, R.id.card_comedy, R.id.card_gujarati, R.id.card_bhojpuri, R.id.card_marathi, R.id.card_all};
    private static final int[] SECTIONS = {R.id.llateast, R.id.lrecently, R.id.lbollywood, R.id.lhollywood,
            R.id.lsouth, R.id.lshort, R.id.lgujarati, R.id.lbhojpuri, R.id.lmarathi};
    /** A 3x2 BMP made only of ASCII bytes, so the feed server can serve it as text. */
    private static final String THUMBNAIL = "BMN" + "\0".repeat(7) + "6\0\0\0(\0\0\0\3\0\0\0\2\0\0\0\1\0\30\0\0\0\0\0\30"
            + "\0".repeat(19) + "@".repeat(24);

    /**
     * The feed server's root URL. It ends with a slash, since paths such as "main/popular.json"
     * are appended to it.
     */
    private String base;
    private AppPreferences prefs;
    private ConnectivityManager cm;
    /**
     * The active network's capabilities are captured before any test changes them, so
     * setOnline(true) can restore them.
     */
    private NetworkCapabilities online;

    @Before
    public void setUp() throws Exception {
        base = TestHost.feedServer();
        for (String[] feed : FEEDS) {
            TestHost.FEEDS.put("/main/" + feed[0], feed(feed[1], feed[2]));
        }
        // Links every Firebase key to its served file, so a first launch finds all three feeds.
        TestHost.firebase(tree("popular.json", "recent.json", "shortmovie.json"));
        TestHost.createProviders();
        prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        online = cm.getNetworkCapabilities(cm.getActiveNetwork());
    }

    /**
     * Builds {"movies":[...]} with one entry per title and a videoCode made of the title without
     * spaces. The opening "{\"movies\":[" is 11 characters long, so a longer builder already holds
     * an entry and needs a comma. For example, feed("Night Train", "Blue Hills") gives two entries
     * with the codes NightTrain and BlueHills.
     */
    private static String feed(String... titles) {
        StringBuilder json = new StringBuilder("{\"movies\":[");
        for (String title : titles) {
            json.append(json.length() > 11 ? "," : "").append("{\"title\":\"").append(title)
                    .append("\",\"videoCode\":\"").append(title.replace(" ", "")).append("\"}");
        }
        return json.append("]}").toString();
    }

    /**
     * Maps the keys popular, recent and shortmovie to URLs under base + "main/".
     */
    private Map<String, Object> tree(String popular, String recent, String shortMovie) {
        Map<String, Object> tree = new HashMap<>();
        tree.put("popular", base + "main/" + popular);
        tree.put("recent", base + "main/" + recent);
        tree.put("shortmovie", base + "main/" + shortMovie);
        return tree;
    }

    /** Reads the three feeds from Firebase again on the next launch, as a count of 4 does. */
    private void countToRefetch() {
        prefs.setPopular(4);
        prefs.setRecent(4);
        prefs.setShort(4);
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /**
     * The feed rows get an adapter only once their data has arrived, so this waits until all three
     * do.
     */
    private static MainActivity launchFilled() throws InterruptedException {
        MainActivity main = launch();
        assertTrue(TestHost.loopUntil(() -> Arrays.stream(FEED_VIEWS)
                .allMatch(views -> ((RecyclerView) main.findViewById(views[1])).getAdapter() != null)));
        return main;
    }

    private static Intent started(Activity activity) throws InterruptedException {
        Intent next = TestHost.nextStarted(activity);
        assertNotNull(next);
        return next;
    }

    /**
     * Creates and binds a holder through the adapter directly, so any position can be read or
     * clicked without layout or scrolling.
     */
    private static RecyclerView.ViewHolder bind(RecyclerView recycler, int position) {
        RecyclerView.Adapter adapter = recycler.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static String title(RecyclerView.ViewHolder holder) {
        return ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString();
    }

    /** The view that carries android:onClick in a section: its "see all" button. */
    private static View clickable(View view) {
        // A depth-first search that returns the first view with a click listener, or null if the
        // subtree has none.
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the drawer's slide, as drawing frames would, until it is open or closed. */
    private static boolean settles(DrawerLayout drawer, boolean open) throws InterruptedException {
        // computeScroll advances the drawer's slide on each pass, as drawing frames would, until
        // it reaches the wanted state.
        return TestHost.loopUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START) == open;
        });
    }

    private void setOnline(boolean connected) {
        // Null capabilities make the active network look offline.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), connected ? online : null);
    }

    @Test
    public void rulesDialogShowsUntilAcceptedDeclineClosesAndPrivacyOpensOverIt() throws Exception {
        MainActivity first = launch();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        // The privacy link starts Privacy_policy while the rules dialog stays up over it.
        rules.findViewById(R.id.privacy).performClick();
        assertEquals(Privacy_policy.class.getName(), started(first).getComponent().getClassName());
        assertTrue(rules.isShowing());
        rules.findViewById(R.id.btn_negative).performClick();
        assertFalse(rules.isShowing());
        // Declining closes the dialog and finishes the activity.
        assertTrue(first.isFinishing());

        launch();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != rules && again.isShowing());
        // Accepting is remembered: the third launch adds no dialog, so the count of shown dialogs
        // stays the same.
        again.findViewById(R.id.btn_positive).performClick();
        assertFalse(again.isShowing());
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void firstLaunchStoresTheFirebaseLinksAndEachRowShowsItsFeed() throws Exception {
        for (String[] feed : FEEDS) {
            // Serves the same thumbnail at /vi/<code>/hqdefault.jpg for each feed's second title,
            // the path the row loads for that videoCode.
            TestHost.FEEDS.put("/vi/" + feed[2].replace(" ", "") + "/hqdefault.jpg", THUMBNAIL);
        }
        MainActivity main = launchFilled();

        // A first launch stores the link read from Firebase for every feed.
        assertEquals(base + "main/popular.json", prefs.getPopularLink(null));
        assertEquals(base + "main/recent.json", prefs.getRecentLink(null));
        assertEquals(base + "main/shortmovie.json", prefs.getShortLink(null));
        assertEquals(View.VISIBLE, main.findViewById(R.id.card_recent).getVisibility());
        for (int i = 0; i < FEEDS.length; i++) {
            RecyclerView recycler = main.findViewById(FEED_VIEWS[i][1]);
            assertEquals(View.GONE, main.findViewById(FEED_VIEWS[i][2]).getVisibility());
            assertEquals(View.VISIBLE, recycler.getVisibility());
            assertEquals(2, recycler.getAdapter().getItemCount());
            RecyclerView.ViewHolder holder = bind(recycler, 1);
            assertEquals(FEEDS[i][2], title(holder));
            ImageView thumb = holder.itemView.findViewById(R.id.thumbnail);
            // Thumbnails load off the main thread, so the test loops until a bitmap 3 pixels wide
            // is shown, which proves the served image was used.
            assertTrue(TestHost.loopUntil(() -> {
                Drawable shown = thumb.getDrawable();
                return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 3;
            }));
        }
    }

    @Test
    public void laterLaunchReusesStoredLinksWhileACountOfFiveOrNoStoredLinkReadsFirebase() throws Exception {
        TestHost.FEEDS.put("/main/old.json", feed("Old Reel"));
        // Popular keeps its stored link at a count of 5. Recent has a count of 4 and a link, yet
        // still reads Firebase. Short has no stored link at all.
        prefs.setPopular(5);
        prefs.setPopularLink(base + "main/old.json");
        prefs.setRecent(4);
        prefs.setRecentLink(base + "main/old.json");
        prefs.setShort(7);
        MainActivity main = launchFilled();

        assertEquals("Old Reel", title(bind(main.findViewById(R.id.lateast_recycle), 0)));
        assertEquals(base + "main/old.json", prefs.getPopularLink(null));
        // Reusing a stored link raises the count by one, from 5 to 6.
        assertEquals(6, prefs.getPopular(0));
        assertEquals("Red River", title(bind(main.findViewById(R.id.recently_recycle), 0)));
        assertEquals(base + "main/recent.json", prefs.getRecentLink(null));
        assertEquals("Funny Bone", title(bind(main.findViewById(R.id.short_recycle), 0)));
        assertEquals(base + "main/shortmovie.json", prefs.getShortLink(null));
        // Each read from Firebase restarts its feed's count, so the fifth launch after reads it again.
        assertEquals(0, prefs.getRecent(-1));
        assertEquals(0, prefs.getShort(-1));
    }

    @Test
    public void emptyFeedsAndAnUnreadableDatabaseHideTheFeedSections() throws Exception {
        TestHost.FEEDS.put("/main/empty.json", "{\"movies\":[]}");
        TestHost.firebase(tree("empty.json", "empty.json", "empty.json"));
        // Every feed link points at an empty list, so all three sections must hide.
        assertFeedSectionsHidden(launch());

        // Forces the next launch to read Firebase again instead of the links stored by the launch
        // above, and the unreadable database then leaves every feed unresolved.
        countToRefetch();
        TestHost.firebase(null);
        assertFeedSectionsHidden(launch());
    }

    private static void assertFeedSectionsHidden(MainActivity main) throws InterruptedException {
        for (int[] views : FEED_VIEWS) {
            // Sections hide only after each feed has failed, so each one is polled.
            assertTrue(TestHost.loopUntil(() -> main.findViewById(views[0]).getVisibility() == View.GONE));
            assertEquals(View.GONE, main.findViewById(views[2]).getVisibility());
        }
        // The recent card is hidden together with its section.
        assertEquals(View.GONE, main.findViewById(R.id.card_recent).getVisibility());
    }

    @Test
    public void feedSeeAllAndDrawerEntriesOpenTheFeedListOnlyOnceItArrived() throws Exception {
        // "none.json" is never served, so no feed arrives and every see-all click and drawer entry
        // must do nothing.
        TestHost.firebase(tree("none.json", "none.json", "none.json"));
        MainActivity early = launch();
        Menu drawer = ((NavigationView) early.findViewById(R.id.navigationvieww)).getMenu();
        for (int[] views : FEED_VIEWS) {
            clickable(early.findViewById(views[0])).performClick();
            if (views[3] != 0) {
                drawer.performIdentifierAction(views[3], 0);
            }
        }
        assertNull(shadowOf(early).getNextStartedActivity());

        // Forces a new read of Firebase so the working tree replaces the failed links.
        countToRefetch();
        TestHost.firebase(tree("popular.json", "recent.json", "shortmovie.json"));
        MainActivity main = launchFilled();
        Menu menu = ((NavigationView) main.findViewById(R.id.navigationvieww)).getMenu();
        for (int i = 0; i < FEEDS.length; i++) {
            clickable(main.findViewById(FEED_VIEWS[i][0])).performClick();
            assertFeedList(shadowOf(main).getNextStartedActivity(), i);
            if (FEED_VIEWS[i][3] != 0) {
                menu.performIdentifierAction(FEED_VIEWS[i][3], 0);
                assertFeedList(shadowOf(main).getNextStartedActivity(), i);
            }
        }
    }

    private static void assertFeedList(Intent intent, int feed) throws Exception {
        assertEquals(LateastAllActivity.class.getName(), intent.getComponent().getClassName());
        // The "namelist" extra is compared after passing the expected feed through JSONObject, so
        // both sides share the same formatting. Type "str" opens the list without search.
        assertEquals(new JSONObject(feed(FEEDS[feed][1], FEEDS[feed][2])).toString(), intent.getStringExtra("namelist"));
        assertEquals("str", intent.getStringExtra("catagoryType"));
        assertEquals(FEEDS[feed][3], intent.getStringExtra("name"));
    }

    @Test
    public void starRowsShowTheirListsAndATapGoesThroughTheAdChainToFirstActivity() throws Exception {
        MainActivity main = launch();
        for (Object[] star : STARS) {
            String[] names = (String[]) star[6];
            RecyclerView recycler = main.findViewById((int) star[0]);
            // Each row must use the adapter class its layout calls for.
            assertSame(star[2], recycler.getAdapter().getClass());
            assertEquals(names.length, recycler.getAdapter().getItemCount());
            RecyclerView.ViewHolder holder = bind(recycler, 2);
            assertEquals(names[2], title(holder));
            ImageView thumb = holder.itemView.findViewById(R.id.thumbnail);
            // The thumbnail must come from the matching entry of the row's thumbs array.
            assertEquals(((int[]) star[7])[2], shadowOf(thumb.getDrawable()).getCreatedFromResId());

            // The flag is cleared before the tap, so seeing it set after the start proves the ad
            // chain ran.
            main.adsEnabled = false;
            holder.itemView.performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            // The progress dialog is up while the chain runs, and it is gone once FirstActivity
            // starts.
            Intent intent = started(main);
            assertTrue(main.adsEnabled);
            assertFalse(progress.isShowing());
            assertEquals(FirstActivity.class.getName(), intent.getComponent().getClassName());
            // Star rows open FirstActivity with type "3", the full name list, the tapped name and
            // the row's key.
            assertEquals("3", intent.getStringExtra("catagoryType"));
            assertEquals(Arrays.asList(names), intent.getStringArrayListExtra("namelist"));
            assertEquals(names[2], intent.getStringExtra("starname"));
            assertEquals(star[5], intent.getStringExtra("name"));
        }
    }

    @Test
    public void starTapOpensAtOnceWithAnotherAdLabelWithoutNetworkOrOffTheCount() throws Exception {
        MainActivity main = launch();
        for (Object[] star : Arrays.copyOfRange(STARS, 0, 3)) {
            View item = bind(main.findViewById((int) star[0]), 0).itemView;
            // Each of three cases must open at once without the chain: ad label "0", label "1"
            // while offline, and an ad counter of 3. The counter is reset afterwards.
            prefs.saveString(AppPreferences.adLabel, "0");
            item.performClick();
            assertNotNull(shadowOf(main).getNextStartedActivity());
            prefs.saveString(AppPreferences.adLabel, "1");
            setOnline(false);
            item.performClick();
            assertNotNull(shadowOf(main).getNextStartedActivity());
            setOnline(true);
            prefs.setCounter(3);
            item.performClick();
            assertNotNull(shadowOf(main).getNextStartedActivity());
            prefs.setCounter(0);
        }
        // None of these paths ran the ad chain, so the flag stays false.
        assertFalse(main.adsEnabled);
    }

    @Test
    public void starSeeAllOpensTheFullListScreenOfItsLayout() {
        MainActivity main = launch();
        for (Object[] star : STARS) {
            clickable(main.findViewById((int) star[1])).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            // Each row's see-all button opens the full list screen of its layout, either round or
            // square.
            assertEquals(((Class<?>) star[3]).getName(), intent.getComponent().getClassName());
            assertEquals(star[4], intent.getStringExtra("title"));
            assertEquals(star[5], intent.getStringExtra("name"));
            assertEquals(Arrays.asList((String[]) star[6]), intent.getStringArrayListExtra("names"));
            // The int array is boxed so it can be compared with the Integer list extra.
            List<Integer> thumbs = new ArrayList<>();
            for (int thumb : (int[]) star[7]) {
                thumbs.add(thumb);
            }
            assertEquals(thumbs, intent.getIntegerArrayListExtra("thumbs"));
        }
    }

    @Test
    public void filterCardsHighlightThemselvesAndShowOnlyTheirSectionAndAllShowsEvery() throws Exception {
        MainActivity main = launchFilled();
        for (int i = 0; i < SECTIONS.length; i++) {
            // Each card must show only its own section and highlight only itself.
            main.findViewById(CARDS[i]).performClick();
            assertFilter(main, CARDS[i], SECTIONS[i]);
        }
        main.findViewById(R.id.card_all).performClick();
        // Section 0 stands for "all", which shows every section.
        assertFilter(main, R.id.card_all, 0);
    }

    private static void assertFilter(MainActivity main, int card, int section) {
        for (int id : CARDS) {
            // The selected card is black and every other card is middle_main_color.
            int colour = ContextCompat.getColor(main, id == card ? R.color.black : R.color.middle_main_color);
            assertEquals(colour, ((CardView) main.findViewById(id)).getCardBackgroundColor().getDefaultColor());
        }
        for (int id : SECTIONS) {
            assertEquals(section == 0 || id == section ? View.VISIBLE : View.GONE, main.findViewById(id).getVisibility());
        }
    }

    @Test
    public void menuButtonOpensTheDrawerEachEntryActsAndClosesItAndToolbarSearchOpensSearch() throws Exception {
        MainActivity main = launchFilled();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        View menuButton = null;
        // The toolbar's navigation button is found as its ImageButton child. If there are several,
        // the last one wins.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            menuButton = toolbar.getChildAt(i) instanceof ImageButton ? toolbar.getChildAt(i) : menuButton;
        }
        Menu menu = ((NavigationView) main.findViewById(R.id.navigationvieww)).getMenu();
        int[] entries = {R.id.nav_hin, R.id.nav_search, R.id.nav_feedback, R.id.nav_request, R.id.nav_share, R.id.nav_privacy};
        // The share text is the share_text string followed by the store link for this package.
        String share = main.getString(R.string.share_text) + "https://play.google.com/store/apps/details?id=com.velbero.allmovie";
        String[] expected = {LikedActivity.class.getName(), SearchActivity.class.getName(),
                "mailto: All Movies Feedback", "mailto: Movie Request", "text/plain " + share, Privacy_policy.class.getName()};
        for (int i = 0; i < entries.length; i++) {
            // Each entry opens the drawer, acts, and must then let the drawer close again.
            menuButton.performClick();
            assertTrue(settles(drawer, true));
            menu.performIdentifierAction(entries[i], 0);
            assertEquals(expected[i], describe(shadowOf(main).getNextStartedActivity()));
            assertTrue(settles(drawer, false));
        }

        // With activity checking on, an intent that nothing can handle fails, so both email
        // entries must fall back to the toast instead. Checking is turned off again afterwards.
        shadowOf(main.getApplication()).checkActivities(true);
        menu.performIdentifierAction(R.id.nav_feedback, 0);
        menu.performIdentifierAction(R.id.nav_request, 0);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("No email clients installed.", ShadowToast.getTextOfLatestToast());
        shadowOf(main.getApplication()).checkActivities(false);

        // The toolbar's action_favorite item opens search as well.
        toolbar.getMenu().performIdentifierAction(R.id.action_favorite, 0);
        assertEquals(SearchActivity.class.getName(), describe(shadowOf(main).getNextStartedActivity()));
    }

    /**
     * Turns an intent into a comparable string. A chooser becomes its inner SENDTO data plus
     * subject, such as "mailto: All Movies Feedback". A send becomes its type plus text. Anything
     * else becomes its target class.
     */
    private static String describe(Intent intent) {
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            Intent email = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, email.getAction());
            return email.getData() + " " + email.getStringExtra(Intent.EXTRA_SUBJECT);
        }
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            return intent.getType() + " " + intent.getStringExtra(Intent.EXTRA_TEXT);
        }
        return intent.getComponent().getClassName();
    }

    @Test
    public void backClosesAnOpenDrawerElseAsksBeforeLeaving() throws Exception {
        MainActivity main = launch();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);
        assertTrue(settles(drawer, true));
        // The dialog count is taken first, to show that back only closes the open drawer and asks
        // nothing.
        int shown = ShadowDialog.getShownDialogs().size();
        main.onBackPressed();
        assertTrue(settles(drawer, false));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You want to exit app ?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        // Declining exit dismisses the dialog and keeps the activity running.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(TestHost.loopUntil(() -> !exit.isShowing()));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestHost.loopUntil(main::isFinishing));
    }

    @Test
    public void feedRowTapGoesThroughTheAdChainToThePlayerAndOpensAtOnceOffTheCountOrOffline() throws Exception {
        MainActivity main = launchFilled();
        RecyclerView recycler = main.findViewById(R.id.recently_recycle);
        // The first tap runs the ad chain: the progress dialog shows and nothing starts until the
        // chain ends.
        bind(recycler, 1).itemView.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertPlayer(started(main), "Paper Moon");
        assertTrue(main.adsEnabled);
        assertFalse(progress.isShowing());

        main.adsEnabled = false;
        // With the ad counter at 2, the tap opens the player at once, and it does the same while
        // offline. The flag stays false throughout.
        prefs.setCounter(2);
        bind(recycler, 0).itemView.performClick();
        assertPlayer(shadowOf(main).getNextStartedActivity(), "Red River");
        prefs.setCounter(0);
        setOnline(false);
        bind(recycler, 1).itemView.performClick();
        assertPlayer(shadowOf(main).getNextStartedActivity(), "Paper Moon");
        assertFalse(main.adsEnabled);
    }

    private static void assertPlayer(Intent intent, String title) {
        assertEquals(LateastPlayActivity.class.getName(), intent.getComponent().getClassName());
        // The code is the title without spaces, as feed() builds it.
        assertEquals(title.replace(" ", ""), intent.getStringExtra("youtubecode"));
        assertEquals(title, intent.getStringExtra("title"));
    }
}
