/*
 * A launch step that always finishes itself at once. It first opens FrameGallery only when
 * needStartApp finds that this app has no running task with more than one activity, so relaunching
 * the app while it is in use does not stack a second gallery.
 */
package com.bradania.gardenframesdual;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.bradania.gardenframesdual.gallery.FrameGallery;

import java.util.List;

public class StartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("A-msg", "Enter in StartupActivity");
        if (needStartApp()) {
            Intent i = new Intent(this, FrameGallery.class);
            startActivity(i);
        }
        // finish runs in both cases, so this activity never stays on the back stack.
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // Starts the gallery only when this app's task holds no other activity yet.
    private boolean needStartApp() {
        List<ActivityManager.RunningTaskInfo> tasksInfo = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1024);
        if (!tasksInfo.isEmpty()) {
            String ourAppPackageName = getPackageName();
            int size = tasksInfo.size();
            for (int i = 0; i < size; i++) {
                ActivityManager.RunningTaskInfo taskInfo = tasksInfo.get(i);
                // The first task whose base activity belongs to this package decides. For example,
                // a count of 3 means the app already has screens there, so no gallery is opened
                // and this activity only finishes.
                if (ourAppPackageName.equals(taskInfo.baseActivity.getPackageName())) {
                    return taskInfo.numActivities == 1;
                }
            }
            // An empty list, or one with no task of this package, counts as a fresh start.
            return true;
        }
        return true;
    }
}
