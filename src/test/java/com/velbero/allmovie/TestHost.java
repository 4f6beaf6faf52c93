/*
 * Shared setup for the Robolectric screen tests and the headless start. It provides a local HTTP
 * server that answers from the FEEDS map and a JSON tree file whose path reaches the app through a
 * system property. It also creates the manifest's content providers and offers helpers that run
 * the main looper until a condition holds. The server is a static singleton that lives for the
 * whole JVM, and every request looks its path up in FEEDS anew, so entries may change between
 * requests. Callers create providers before building activities and start the server before
 * putting its address into preferences or the tree.
 */
package com.velbero.allmovie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * The app's host for tests and the start: the feed server's stand-in on 127.0.0.1, the Firebase
 * stand-in's tree, the manifest's providers, and the main looper.
 */
public final class TestHost {

    /** Paths the feed server answers, with their JSON; a missing path answers 404. */
    public static final Map<String, String> FEEDS = new ConcurrentHashMap<>();
    /**
     * Created on the first feedServer call and never stopped, so every test in the JVM shares one
     * port.
     */
    private static HttpServer server;

    private TestHost() {
    }

    /** Starts the feed server once at a free port and returns its address, ending in "/". */
    public static synchronized String feedServer() throws Exception {
        if (server == null) {
            // Port 0 asks the system for any free port; the port actually bound is read back from
            // getAddress.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                // Only the path is matched, so a query string does not change which body is
                // served.
                String body = FEEDS.get(exchange.getRequestURI().getPath());
                byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // A length of -1 tells HttpServer no body follows, which is what a 404 gets; an
                // empty stored body also gets -1, but with status 200.
                exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
        }
        // Set on every call, pointing the thumbnail base property at /vi/ on this same server so
        // those requests are also answered from FEEDS.
        System.setProperty("youtube.thumbnail.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/vi/");
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Writes the Firebase stand-in's tree; a null tree leaves the database unreadable. */
    public static void firebase(Map<String, ?> tree) throws Exception {
        // A fresh temporary file on each call; the property is overwritten, so only the last tree
        // written is in effect.
        File file = File.createTempFile("firebase", ".json");
        file.deleteOnExit();
        // Deleting the file leaves the property naming a path that does not exist.
        if (tree == null) {
            file.delete();
        } else {
            Files.write(file.toPath(), new JSONObject(tree).toString().getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty("firebase.database.file", file.getPath());
    }

    /** Creates each content provider that the manifest declares, as Android would at start. */
    public static void createProviders() throws Exception {
        // With GET_PROVIDERS the package info lists the manifest's providers; the array is null
        // when none are declared.
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) {
            return;
        }
        for (ProviderInfo provider : info.providers) {
            // Each class is loaded by its manifest name and created with its ProviderInfo, so it
            // starts with the authority it was declared with.
            Robolectric.buildContentProvider(Class.forName(provider.name)
                    .asSubclass(android.content.ContentProvider.class)).create(provider);
        }
    }

    /** Runs the main looper until the condition holds, for ten seconds at most; returns the condition. */
    public static boolean loopUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 steps of 10 ms of looper time plus 10 ms of real sleep give the ten-second cap; the
        // sleep lets work on other threads, such as the server's responses, finish between steps.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Checked once more so the result reflects the state after the last step; callers that
        // ignore the result simply go on after a timeout.
        return condition.getAsBoolean();
    }

    /** The next activity that the screen starts, once the main looper has delivered what it waits for. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the lambda stores it in the
        // array on first sight and short-circuits on later checks instead of losing it.
        loopUntil(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
