/*
 * Robolectric tests of the launch path and the gallery screen, with helpers that BestFramesTest
 * reuses. The launch helper follows StartActivity into FrameGallery exactly as the app routes it,
 * and the other helpers read back a pager fragment, an editor's drawable or the FirebaseAnalytics
 * stub's last log line. The tests cover the start screen's routing, the first-launch lock
 * defaults, the tabs and pager staying in step, the back-press count and a Frames tap opening the
 * editor.
 */
package com.bradania.gardenframesdual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.bradania.gardenframesdual.gallery.FrameGallery;
import com.bradania.gardenframesdual.gallery.Frame_Grid;
import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Launches the app as the launcher does and follows StartActivity into the gallery. */
    static ActivityController<FrameGallery> launch() {
        // setup runs create, start, postCreate, resume and visible, so by then StartActivity
        // should have finished and queued the gallery's intent.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(start.isFinishing());
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(FrameGallery.class.getName(), next.getComponent().getClassName());
        // The gallery is built from that very intent, so any extras StartActivity put in it reach
        // the gallery.
        ActivityController<FrameGallery> gallery = Robolectric.buildActivity(FrameGallery.class, next).setup();
        // Runs work posted to the main looper during setup, such as the ad stub's video loads.
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    /** The gallery's page of that class. */
    static <T extends Fragment> T page(FrameGallery gallery, Class<T> page) {
        // FragmentPagerAdapter adds its pages to this manager, so only pages the pager has created
        // are found; a missing page fails the test.
        for (Fragment fragment : gallery.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return page.cast(fragment);
            }
        }
        throw new AssertionError("no page " + page);
    }

    @Test
    public void startOpensGalleryWithBannerOnlyWhenTaskHoldsNoOtherScreen() {
        FrameGallery gallery = launch().get();
        assertTrue(gallery.findViewById(R.id.banner_mopubview) instanceof MoPubView);

        // Fakes a running task rooted at FrameGallery that holds two activities; StartActivity
        // must then finish without starting anything.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), FrameGallery.class);
        task.numActivities = 2;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void firstLaunchLocksOnlyAbsentGroups() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Snowfall", 0);
        // A value present before launch is kept, and every absent group key and TypeD is expected
        // to become "L".
        prefs.edit().putString("D3", "U").commit();
        launch();
        for (String key : new String[]{"D1", "D2", "D4", "D5", "D6", "TypeD"}) {
            assertEquals("L", prefs.getString(key, null));
        }
        assertEquals("U", prefs.getString("D3", null));
    }

    @Test
    public void tabsAndPagerStayInStepAndLogEvents() {
        FrameGallery gallery = launch().get();
        // The text follows the stub's log format: the event name, then the Bundle's toString.
        assertEquals("screen Bundle[{screen_name=FrameGallery}]", lastEvent());
        ViewPager pager = gallery.findViewById(R.id.pager);
        // Selecting the tab moves the pager and logs the category event; moving the pager back
        // then reselects tab 0.
        gallery.getSupportActionBar().selectTab(gallery.getSupportActionBar().getTabAt(1));
        assertEquals(1, pager.getCurrentItem());
        assertEquals("category Bundle[{category_name=Best Category Prsesed}]", lastEvent());
        pager.setCurrentItem(0);
        assertEquals(0, gallery.getSupportActionBar().getSelectedNavigationIndex());
    }

    /** The frame that the editor started by that intent shows. */
    static int frameShown(Intent editor, Class<? extends Activity> screen) {
        // Builds the editor from the intent. The content frame's first child is the ImageView
        // passed to setContentView, and its shadow drawable tells which resource it was made from.
        ViewGroup content = Robolectric.buildActivity(screen, editor).setup().get().findViewById(android.R.id.content);
        return shadowOf(((ImageView) content.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    static String lastEvent() {
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        // Throws IndexOutOfBoundsException if nothing was logged under that tag.
        return events.get(events.size() - 1).msg;
    }

    @Test
    public void thirdBackPressFinishes() {
        FrameGallery gallery = launch().get();
        // The first press shows no toast, the second warns, and the third finishes.
        gallery.onBackPressed();
        assertNull(ShadowToast.getLatestToast());
        gallery.onBackPressed();
        assertEquals("Tap BACK button again to exit", ShadowToast.getTextOfLatestToast());
        assertTrue(!gallery.isFinishing());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void frameTapOpensEditorOnThatFrame() {
        FrameGallery gallery = launch().get();
        GridView grid = page(gallery, Frame_Grid.class).getView().findViewById(R.id.gridView1);
        // Position 7 is expected to open DualEditorActivity on ts_8.
        grid.performItemClick(null, 7, 0);
        Intent editor = shadowOf(gallery).getNextStartedActivity();
        assertEquals(DualEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(R.drawable.ts_8, frameShown(editor, DualEditorActivity.class));
    }
}
