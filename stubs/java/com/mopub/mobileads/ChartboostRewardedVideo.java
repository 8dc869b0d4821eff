// Stand-in for MoPub's Chartboost mediation adapter (an ad service, not rebuilt here).
package com.mopub.mobileads;

public class ChartboostRewardedVideo {

    public static class ChartboostMediationSettings {
        public ChartboostMediationSettings(String appId) {
        }
    }
}
