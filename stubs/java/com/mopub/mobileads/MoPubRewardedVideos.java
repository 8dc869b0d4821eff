// Stand-in for the MoPub ad SDK (an ad service, not rebuilt here): a requested video is loaded at
// once; playing it tells the listener that it started and was closed, never that it completed.
package com.mopub.mobileads;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {
    /** Set by MoPub.setRewardedVideoListener. */
    public static MoPubRewardedVideoListener listener;
    private static final Set<String> loaded = new HashSet<>();

    public static void initializeRewardedVideo(Activity activity) {
    }

    public static void loadRewardedVideo(String adUnitId) {
        loaded.add(adUnitId);
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    public static void showRewardedVideo(String adUnitId) {
        if (loaded.remove(adUnitId) && listener != null) {
            listener.onRewardedVideoStarted(adUnitId);
            listener.onRewardedVideoClosed(adUnitId);
        }
    }
}
