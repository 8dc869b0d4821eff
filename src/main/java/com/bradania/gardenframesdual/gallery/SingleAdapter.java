/*
 * Supplies a GridView with the 45 thumbnail drawables ts_1..ts_45, returning one new ImageView per
 * position that shows that drawable.
 */
package com.bradania.gardenframesdual.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bradania.gardenframesdual.R;

public class SingleAdapter extends BaseAdapter {
    private Context mContext;

    // Keep all Images in array
    public Integer[] mThumbIds = {
            R.drawable.ts_1, R.drawable.ts_2,
            R.drawable.ts_3, R.drawable.ts_4,
            R.drawable.ts_5, R.drawable.ts_6,
            R.drawable.ts_7, R.drawable.ts_8,
            R.drawable.ts_9, R.drawable.ts_10,
            R.drawable.ts_11, R.drawable.ts_12,
            R.drawable.ts_13, R.drawable.ts_14,
            R.drawable.ts_15, R.drawable.ts_16,
            R.drawable.ts_17, R.drawable.ts_18,
            R.drawable.ts_19, R.drawable.ts_20,
            R.drawable.ts_21, R.drawable.ts_22,
            R.drawable.ts_23, R.drawable.ts_24,
            R.drawable.ts_25, R.drawable.ts_26,
            R.drawable.ts_27, R.drawable.ts_28,
            R.drawable.ts_29, R.drawable.ts_30,
            R.drawable.ts_31, R.drawable.ts_32,
            R.drawable.ts_33, R.drawable.ts_34,
            R.drawable.ts_35, R.drawable.ts_36,
            R.drawable.ts_37, R.drawable.ts_38,
            R.drawable.ts_39, R.drawable.ts_40,
            R.drawable.ts_41, R.drawable.ts_42,
            R.drawable.ts_43, R.drawable.ts_44,
            R.drawable.ts_45
    };

    // Constructor
    public SingleAdapter(Context c) {
        // Only the context is kept, and it is used to build each ImageView.
        mContext = c;
    }

    @Override
    public int getCount() {
        // Follows the array length, so valid positions run from 0 to 44.
        return mThumbIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id at that position, boxed as an Integer.
        return mThumbIds[position];
    }

    @Override
    public long getItemId(int position) {
        // Gives 0 for every position, so item ids do not tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a fresh ImageView on each call instead of reusing convertView.
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(mThumbIds[position]);
        return imageView;
    }
}
