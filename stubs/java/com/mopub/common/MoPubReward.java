// Stand-in for the MoPub ad SDK (an ad service, not rebuilt here): the reward of a completed video.
package com.mopub.common;

public class MoPubReward {
}
