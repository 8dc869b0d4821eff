/*
 * Supplies thirty frame thumbnails to a grid in six groups of five, and marks a whole group as
 * locked when its key in the "Snowfall" preferences holds "L". getView rereads keys D1 to D6 on
 * every call, so a key changed elsewhere shows on the next redraw without rebuilding the adapter.
 * Each call builds a new RelativeLayout and ignores convertView. getItem returns the drawable id
 * at that position, and getItemId returns 0 for every row.
 */
package com.bradania.gardenframesdual.gallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bradania.gardenframesdual.R;

public class PreDualAdapter extends BaseAdapter {
    /**
     * These fields are refilled on every getView call and carry nothing from one call to the next.
     */
    private SharedPreferences settings;
    private String str_dual1;
    private String str_dual2;
    private String str_dual3;
    private String str_dual4;
    private String str_dual5;
    private String str_dual6;
    /**
     * Must match the name FrameGallery uses, where missing keys get the default "L".
     */
    private String MY_PREFS_NAME = "Snowfall";
    /**
     * Index i is grid position i. The length, 30, is what getCount returns, and it gives the six
     * groups of five that getView checks.
     */
    public Integer[] mThumbIds = {R.drawable.md_1, R.drawable.md_2, R.drawable.md_3, R.drawable.md_4, R.drawable.md_5, R.drawable.md_6, R.drawable.md_7, R.drawable.md_8, R.drawable.md_9, R.drawable.md_10, R.drawable.md_11, R.drawable.md_12, R.drawable.md_13, R.drawable.md_14, R.drawable.md_15, R.drawable.md_16, R.drawable.md_17, R.drawable.md_18, R.drawable.md_19, R.drawable.md_20, R.drawable.md_21, R.drawable.md_22, R.drawable.md_23, R.drawable.md_24, R.drawable.md_25, R.drawable.md_26, R.drawable.md_27, R.drawable.md_28, R.drawable.md_29, R.drawable.md_30};
    private Context mContext;

    public PreDualAdapter(Context c) {
        this.mContext = c;
    }

    @Override
    public int getCount() {
        return this.mThumbIds.length;
    }

    @Override
    public Object getItem(int position) {
        return this.mThumbIds[position];
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    // Each group of five frames gets a lock overlay while its key D1..D6 is "L".
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The keys are expected to exist: FrameGallery.onCreate writes "L" to any that is missing,
        // and equalsIgnoreCase is called on each value read below.
        this.settings = this.mContext.getSharedPreferences(this.MY_PREFS_NAME, Context.MODE_PRIVATE);
        this.str_dual1 = this.settings.getString("D1", null);
        this.str_dual2 = this.settings.getString("D2", null);
        this.str_dual3 = this.settings.getString("D3", null);
        this.str_dual4 = this.settings.getString("D4", null);
        this.str_dual5 = this.settings.getString("D5", null);
        this.str_dual6 = this.settings.getString("D6", null);
        RelativeLayout relativeLayout = new RelativeLayout(this.mContext);
        relativeLayout.removeAllViewsInLayout();
        // The position picks its key in steps of five. For example, position 17 falls in 15 to 19
        // and uses D4, and position 4 is the last one that uses D1.
        if (position >= 0 && position <= 4) {
            // The check ignores case, so "l" also locks; any other value shows the thumbnail
            // alone.
            if (!this.str_dual1.equalsIgnoreCase("L")) {
                ImageView imageView = new ImageView(this.mContext);
                imageView.setImageResource(this.mThumbIds[position]);
                relativeLayout.addView(imageView);
            } else {
                ImageView imageView = new ImageView(this.mContext);
                imageView.setImageResource(this.mThumbIds[position]);
                ImageView imageView_lock = new ImageView(this.mContext);
                imageView_lock.setImageResource(R.drawable.lock);
                // The lock image is added after the thumbnail, so RelativeLayout draws it on top.
                // Both sit at the top-left, since no layout rules are set.
                relativeLayout.addView(imageView);
                relativeLayout.addView(imageView_lock);
            }
        } else if (position >= 5 && position <= 9) {
            if (!this.str_dual2.equalsIgnoreCase("L")) {
                ImageView imageView = new ImageView(this.mContext);
                imageView.setImageResource(this.mThumbIds[position]);
                relativeLayout.addView(imageView);
            } else {
                ImageView imageView = new ImageView(this.mContext);
                imageView.setImageResource(this.mThumbIds[position]);
                ImageView imageView_lock = new ImageView(this.mContext);
                imageView_lock.setImageResource(R.drawable.lock);
                relativeLayout.addView(imageView);
                relativeLayout.addView(imageView_lock);
            }
        } else if (position >= 10 && position <= 14) {
            if (!this.str_dual3.equalsIgnoreCase("L")) {
                ImageView imageView = new ImageView(this.mContext);
                imageView.setImageResource(this.mThumbIds[position]);
                relativeLayout.addView(imageView);
            } else {
                ImageView imageView = new ImageView(this.mContext);
                imageView.setImageResource(this.mThumbIds[position]);
                ImageView imageView_lock = new ImageView(this.mContext);
                imageView_lock.setImageResource(R.drawable.lock);
                relativeLayout.addView(imageView);
                relativeLayout.addView(imageView_lock);
            }
        } else if (position >= 15 && position <= 19) {
            if (!this.str_dual4.equalsIgnoreCase("L")) {
                ImageView imageView = new ImageView(this.mContext);
                imageView.setImageResource(this.mThumbIds[position]);
                relativeLayout.addView(imageView);
            } else {
                ImageView imageView = new ImageView(this.mContext);
                imageView.setImageResource(this.mThumbIds[position]);
                ImageView imageView_lock = new ImageView(this.mContext);
                imageView_lock.setImageResource(R.drawable.lock);
                relativeLayout.addView(imageView);
                relativeLayout.addView(imageView_lock);
            }
        } else if (position >= 20 && position <= 24) {
            if (!this.str_dual5.equalsIgnoreCase("L")) {
                ImageView imageView = new ImageView(this.mContext);
                imageView.setImageResource(this.mThumbIds[position]);
                relativeLayout.addView(imageView);
            } else {
                ImageView imageView = new ImageView(this.mContext);
                imageView.setImageResource(this.mThumbIds[position]);
                ImageView imageView_lock = new ImageView(this.mContext);
                imageView_lock.setImageResource(R.drawable.lock);
                relativeLayout.addView(imageView);
                relativeLayout.addView(imageView_lock);
            }
        } else if (position >= 25 && position <= 29) {
            if (!this.str_dual6.equalsIgnoreCase("L")) {
                ImageView imageView = new ImageView(this.mContext);
                imageView.setImageResource(this.mThumbIds[position]);
                relativeLayout.addView(imageView);
            } else {
                ImageView imageView = new ImageView(this.mContext);
                imageView.setImageResource(this.mThumbIds[position]);
                ImageView imageView_lock = new ImageView(this.mContext);
                imageView_lock.setImageResource(R.drawable.lock);
                relativeLayout.addView(imageView);
                relativeLayout.addView(imageView_lock);
            }
        }
        // A new layout is returned every time, so scrolling creates new views for each visible
        // cell.
        return relativeLayout;
    }
}
