/*
 * Robolectric tests of the promotion flow, from the fetch to the dialog. serve starts an HTTP
 * server on a free local port and points the JVM's http proxy properties at it, so every list and
 * image request lands there whatever its host. Paths ending in .php get the three-entry list, and
 * all others get the bytes of ts_1.png. Each test waits for the gallery's background fetch through
 * awaitFetch, and the Utility statics are reset first.
 */
package com.bradania.gardenframesdual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.bradania.gardenframesdual.gallery.FrameGallery;
import com.bradania.gardenframesdual.utility.AdzData;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** The promotion server is played by a local server that the app reaches as its HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {
    /**
     * The middle entry is the package that the first test marks installed, so its promotion should
     * be passed over.
     */
    private static final String LIST = "[{\"package\":\"com.example.a\",\"link\":\"market://details?id=com.example.a\",\"image\":\"http://ads.example/a.png\"},"
            + "{\"package\":\"com.example.installed\",\"link\":\"market://details?id=com.example.installed\",\"image\":\"http://ads.example/b.png\"},"
            + "{\"package\":\"com.example.c\",\"link\":\"market://details?id=com.example.c\",\"image\":\"http://ads.example/c.png\"}]";
    /**
     * Counts every request served; the offline test expects it to stay 0.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        awaitFetch(); // earlier tests' fetches end before this server stands in
        // Cleared so that values left by an earlier test can't leak in.
        Utility.adzList = new ArrayList<>();
        Utility.intAdz = 0;
        byte[] image = Files.readAllBytes(Paths.get("src/main/res/drawable/ts_1.png"));
        // Port 0 picks any free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = exchange.getRequestURI().getPath().endsWith(".php") ? LIST.getBytes("UTF-8") : image;
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // java.net routes plain http URLs through this proxy, which is how hosts like ads.example
        // reach the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stop() {
        // Cleared so that no later test sends requests to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** AsyncTask runs its tasks one at a time, so this one ends after the gallery's fetch. */
    private static void awaitFetch() throws Exception {
        // execute runs on AsyncTask's serial executor, and get blocks until this empty task ends,
        // which can only happen after every task queued before it.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        }.execute().get();
    }

    private Dialog resume(ActivityController<FrameGallery> gallery) {
        gallery.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private void assertShows(Dialog dialog, int entry) {
        assertTrue(dialog.isShowing());
        // assertSame checks for the very Bitmap object of that entry, not just equal pixels, so it
        // shows which entry is displayed.
        BitmapDrawable background = (BitmapDrawable) dialog.findViewById(R.id.layout_bg).getBackground();
        assertSame(Utility.adzList.get(entry).getAdz_bitmap(), background.getBitmap());
    }

    @Test
    public void resumesShowEachPromotionNotInstalledInTurn() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Registers com.example.installed with the package manager so that the app sees it as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        ActivityController<FrameGallery> gallery = GalleryTest.launch();
        awaitFetch();
        assertEquals(3, Utility.adzList.size());
        // A real bitmap decoded from the served ts_1.png bytes, 96 pixels wide.
        assertEquals(96, Utility.adzList.get(0).getAdz_bitmap().getWidth());

        Dialog dialog = resume(gallery);
        assertShows(dialog, 0);
        // Install is expected to open the entry's link in a new task.
        dialog.findViewById(R.id.btn_install).performClick();
        Intent link = shadowOf(gallery.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("market://details?id=com.example.a", link.getDataString());
        assertTrue((link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());

        // The following resumes are expected to show nothing (entry 1 is installed), then entry 2,
        // then entry 0 again once the list wraps.
        assertFalse(resume(gallery).isShowing());
        assertShows(resume(gallery), 2);
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertShows(resume(gallery), 0);
    }

    @Test
    public void offlineNeitherFetchesNorShows() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // The list is not empty, so a missing dialog comes from being offline rather than from an
        // empty list.
        Utility.adzList.add(new AdzData());
        ActivityController<FrameGallery> gallery = GalleryTest.launch();
        awaitFetch();
        resume(gallery);
        assertEquals(null, ShadowDialog.getLatestDialog());
        // Not even the list was requested.
        assertEquals(0, requests.get());
    }
}
