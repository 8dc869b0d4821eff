// Stand-in for the MoPub ad SDK (an ad service, not rebuilt here): no error is ever reported.
package com.mopub.mobileads;

/**
 * Declares no constants, unlike MoPub's enum of error codes.
 */
public enum MoPubErrorCode {
}
