/*
 * Host-side helpers shared by the tests and the start command. registerMediaStore installs
 * MediaStoreProvider under the "media" authority. Each instance can serve a small local HTTP site:
 * page registers responses, start binds a server that answers from pages and logs every request in
 * hits, and stop shuts it down. The static helpers drive the main looper (waitFor), take started
 * intents (next) and collect visible texts (texts).
 */
package com.alleria.downloader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import host.MediaStoreProvider;

/** The host's part for tests and the start command: media store, a local site, the clock. */
public final class TestHost {
    /** Path -> content type and body of the site served on 127.0.0.1. */
    public final Map<String, String[]> pages = new ConcurrentHashMap<>();
    /** Paths asked for, in order. */
    public final List<String> hits = java.util.Collections.synchronizedList(new ArrayList<>());
    /**
     * Null until start runs, and stop checks for that, so stop is harmless before start.
     */
    public HttpServer server;

    public static void registerMediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /**
     * A later call for the same path replaces the earlier page; the method returns this so calls
     * can be chained.
     */
    public TestHost page(String path, String type, String body) {
        pages.put(path, new String[]{type, body});
        return this;
    }

    public String start() throws Exception {
        // Port 0 lets the OS pick a free port, and start returns it in the base URL; a backlog of
        // 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // hits records the full URI, query included, but the lookup uses only the path, so
            // "/a?x=1" is answered from the "/a" entry.
            hits.add(exchange.getRequestURI().toString());
            String[] page = pages.get(path);
            // An unregistered path gets a 404 with the text/plain body "missing"; the exact body
            // length is sent in the headers.
            byte[] body = (page == null ? "missing" : page[1]).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", page == null ? "text/plain" : page[0]);
            exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** Runs the main looper and lets background threads work until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The limit is 20 s of real time. Each round runs the looper and then sleeps 20 ms so
        // other threads can work, and the final idle runs whatever the satisfying work posted.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the given one started, or null. */
    public static Intent next(Activity activity) {
        // Each call takes one intent from the activity's queue of started activities, so a second
        // call returns the next one, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Every visible text on screen, depth first. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree. Empty texts
        // are left out, while EditTexts and Buttons count because they are TextViews.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
