/*
 * A fragment that shows a grid filled by SingleAdapter. Tapping a cell stores its position in the
 * static Utility.int_single_num, logs the tap and opens DualEditorActivity. The position is stored
 * before startActivity, so it is already set when the editor is created.
 */
package com.bradania.gardenframesdual.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bradania.gardenframesdual.DualEditorActivity;
import com.bradania.gardenframesdual.R;
import com.bradania.gardenframesdual.Utility;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class Frame_Grid extends Fragment {
    private GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View dual_frames = inflater.inflate(R.layout.pre_grid_view, container, false);
        this.gridView = (GridView) dual_frames.findViewById(R.id.gridView1);
        this.gridView.setAdapter(new SingleAdapter(getActivity()));
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                Utility.int_single_num = position;
                // Frame numbers in the log are one-based: position 0 is logged as "Dual Frame No:
                // 1".
                Frame_Grid.this.TrackEvent("DualCategory", "Dual Frame No: " + (position + 1));
                Intent i = new Intent(Frame_Grid.this.getActivity(), DualEditorActivity.class);
                Frame_Grid.this.startActivity(i);
            }
        });
        return dual_frames;
    }

    /**
     * Sends the same two values to Firebase Analytics and to Flurry under the event name
     * "frame_gallery". The Flurry timed event is ended right after it is started.
     */
    private void TrackEvent(String category_name, String frame_no) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle params = new Bundle();
        params.putString("category_name", category_name);
        params.putString("frame_no", frame_no);
        mFirebaseAnalytics.logEvent("frame_gallery", params);
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("category_name", category_name);
        articleParams.put("frame_no", frame_no);
        FlurryAgent.logEvent("frame_gallery", articleParams, true);
        FlurryAgent.endTimedEvent("frame_gallery");
    }
}
