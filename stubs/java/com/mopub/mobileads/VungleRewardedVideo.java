// Stand-in for MoPub's Vungle mediation adapter (an ad service, not rebuilt here).
package com.mopub.mobileads;

public class VungleRewardedVideo {

    public static class VungleMediationSettings {

        public static class Builder {
            /**
             * Ignores the id, unlike MoPub's builder, which keeps it.
             */
            public Builder withUserId(String userId) {
                return this;
            }

            public VungleMediationSettings build() {
                return new VungleMediationSettings();
            }
        }
    }
}
