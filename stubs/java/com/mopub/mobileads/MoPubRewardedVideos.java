// Stand-in for the MoPub ad SDK (an ad service, not rebuilt here): a requested video is loaded once
// the main thread has run what it holds; playing it tells the listener that it started and was
// closed, never that it completed.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {
    /** Set by MoPub.setRewardedVideoListener. */
    public static MoPubRewardedVideoListener listener;
    private static final Set<String> loaded = new HashSet<>();

    public static void initializeRewardedVideo(Activity activity) {
    }

    public static void loadRewardedVideo(final String adUnitId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded.add(adUnitId);
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    /**
     * Reports start and close but never completion, unlike MoPub, which calls
     * onRewardedVideoCompleted after a full view.
     */
    public static void showRewardedVideo(String adUnitId) {
        if (loaded.remove(adUnitId) && listener != null) {
            listener.onRewardedVideoStarted(adUnitId);
            listener.onRewardedVideoClosed(adUnitId);
        }
    }
}
