/*
 * Shows the frame drawable at index Utility.int_pred_num of PreDualAdapter's mThumbIds as the
 * whole screen. BestFramesTest expects a tap on Best position 6 to show md_7 here.
 */
package com.bradania.gardenframesdual;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.bradania.gardenframesdual.gallery.PreDualAdapter;

/**
 * Editor of the Best frames: opens on the frame chosen in the Best grid (Utility.int_pred_num).
 */
public class PreEditorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView frame = new ImageView(this);
        frame.setImageResource(new PreDualAdapter(this).mThumbIds[Utility.int_pred_num]);
        setContentView(frame);
    }
}
