/*
 * Draws real pixels because Robolectric's native graphics mode renders views into actual bitmaps.
 * After the gallery is saved, the run polls for the background promotion fetch. It then pauses and
 * resumes the gallery so that the promotion dialog gets its chance to appear, and saves that
 * dialog only if one is showing.
 */
package com.bradania.gardenframesdual;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bradania.gardenframesdual.gallery.FrameGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The app's start on its host, Robolectric: launches StartActivity as the launcher does, follows
 * it into the screen it starts, prints that screen and saves it as target/gallery.png. Once the
 * promotion list has come, the screen is resumed again and its promotion saved as
 * target/promotion.png. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        // A MAIN/LAUNCHER intent, as the home screen sends.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        System.out.println("StartActivity finished: " + start.isFinishing() + ", started: " + next.getComponent().getClassName());
        ActivityController<FrameGallery> gallery = Robolectric.buildActivity(FrameGallery.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen up: " + gallery.get().getClass().getName()
                + ", tabs: " + gallery.get().getSupportActionBar().getTabAt(0).getText()
                + ", " + gallery.get().getSupportActionBar().getTabAt(1).getText());
        save(gallery.get().getWindow().getDecorView(), "target/gallery.png");
        // Waits at most 100 × 50 ms, or 5 seconds. adzList is replaced as a whole, so it turns
        // non-empty only once every entry and image is in; if time runs out, the run goes on and
        // reports 0.
        for (int i = 0; i < 100 && Utility.adzList.isEmpty(); i++) {
            Thread.sleep(50);
        }
        System.out.println("Promotions loaded: " + Utility.adzList.size());
        // The first resume came before the list, so a second resume is needed for the promotion.
        gallery.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog promotion = ShadowDialog.getLatestDialog();
        // With no dialog, or a dismissed one, no promotion was shown and only gallery.png is
        // written.
        if (promotion != null && promotion.isShowing()) {
            System.out.println("Promotion shown: " + Utility.adzList.get(0).getAdz_package());
            save(promotion.getWindow().getDecorView(), "target/promotion.png");
        }
    }

    private static void save(View view, String file) throws Exception {
        // The bitmap takes the view's laid-out size; a view of zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
