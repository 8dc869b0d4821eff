/*
 * Robolectric tests of the Best tab's lock rules, driven by taps on its grid and read back from
 * the app's "Snowfall" preferences. There each group key such as D2 holds "L" or "U", and TypeD is
 * set to the group that was opened. The MoPubRewardedVideos stub loads a video only when the main
 * looper idles and never reports a completed view. So the tests either idle the looper or call
 * onRewardedVideoCompleted themselves to steer the unlock path.
 */
package com.bradania.gardenframesdual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bradania.gardenframesdual.gallery.FrameGallery;
import com.bradania.gardenframesdual.gallery.PreDualFrames;
import com.mopub.common.MoPubReward;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BestFramesTest {
    /**
     * Mode 0 is MODE_PRIVATE, and this is the same file the app uses, so values put here are what
     * the app reads.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Snowfall", 0);
    private FrameGallery gallery;
    private PreDualFrames page;
    private GridView grid;

    @Before
    public void openBestTab() {
        gallery = GalleryTest.launch().get();
        // Selecting tab 1 moves the pager to the Best page; GalleryTest checks that the tabs and
        // the pager stay in step.
        gallery.getSupportActionBar().selectTab(gallery.getSupportActionBar().getTabAt(1));
        page = GalleryTest.page(gallery, PreDualFrames.class);
        grid = page.getView().findViewById(R.id.gridView1);
    }

    private String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog)).getText().toString();
    }

    private boolean locked(int position) {
        // A cell with two children counts as locked; passing null as the recycled view makes the
        // adapter build a fresh cell.
        return ((ViewGroup) grid.getAdapter().getView(position, null, grid)).getChildCount() == 2;
    }

    @Test
    public void offlineTapShowsToast() {
        ConnectivityManager cm = (ConnectivityManager) gallery.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the tap must stop at the toast and start no editor.
        shadowOf(cm).setActiveNetworkInfo(null);
        grid.performItemClick(null, 3, 0);
        assertEquals("No internet connection. Please connect to Internet and retry.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void unlockedGroupOpensEditorOnThatFrame() {
        // commit writes synchronously, so the group is unlocked before the tap; position 6 is
        // expected to belong to group D2.
        prefs.edit().putString("D2", "U").commit();
        grid.performItemClick(null, 6, 0);
        assertEquals("D2", prefs.getString("TypeD", null));
        Intent editor = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PreEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(R.drawable.md_7, GalleryTest.frameShown(editor, PreEditorActivity.class));
    }

    @Test
    public void lockedGroupWithoutCompletedVideoStaysLockedAndLoadsTheNextVideo() {
        String early = "You did not view the complete video ad, kindly view the COMPLETE video ad to unlock images";
        // The first tap plays the video loaded at launch; the stub closes it without completion,
        // so the not-complete message appears.
        grid.performItemClick(null, 12, 0);
        assertEquals(early, dialogText());
        // The next video loads only when the main looper idles, so none is ready for this tap; the
        // idle below lets it load for the third tap.
        grid.performItemClick(null, 12, 0);
        assertEquals("Please try again in 1 minute!", dialogText());
        shadowOf(Looper.getMainLooper()).idle();
        grid.performItemClick(null, 12, 0);
        assertEquals(early, dialogText());
        assertEquals("L", prefs.getString("D3", null));
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertTrue(locked(12));
    }

    @Test
    public void completedVideoUnlocksOnlyTheTappedGroup() {
        // The stub never reports completion, so the test calls the page's callback itself with the
        // app's rewarded ad unit, before any tap.
        page.onRewardedVideoCompleted(Collections.singleton(gallery.getString(R.string.ad_unit_mopub_rewarded)), new MoPubReward());
        grid.performItemClick(null, 27, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the tapped group, D6 for position 27, turns to "U"; D5, which holds position 22,
        // stays locked.
        assertEquals("U", prefs.getString("D6", null));
        assertEquals("L", prefs.getString("D5", null));
        assertEquals(PreEditorActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertFalse(locked(27));
        assertTrue(locked(22));
    }
}
