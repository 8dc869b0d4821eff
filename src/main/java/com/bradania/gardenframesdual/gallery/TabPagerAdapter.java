/*
 * Supplies the gallery's two pages to a FragmentPagerAdapter: position 0 builds a Frame_Grid and
 * any other position a PreDualFrames. getCount's 2 keeps positions to 0 and 1.
 */
package com.bradania.gardenframesdual.gallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The gallery's two pages: 0 is the Frames tab (Frame_Grid), 1 the Best tab (PreDualFrames).
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new Frame_Grid();
        }
        return new PreDualFrames();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
