/*
 * Shows the frame drawable at index Utility.int_single_num of SingleAdapter's mThumbIds as the
 * whole screen. The index is 0 when never set, and an index outside the array throws
 * ArrayIndexOutOfBoundsException.
 */
package com.bradania.gardenframesdual;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.bradania.gardenframesdual.gallery.SingleAdapter;

/**
 * Dual-frame editor: opens on the frame chosen in the Frames grid (Utility.int_single_num).
 */
public class DualEditorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView frame = new ImageView(this);
        frame.setImageResource(new SingleAdapter(this).mThumbIds[Utility.int_single_num]);
        setContentView(frame);
    }
}
