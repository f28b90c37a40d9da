// Stand-in for the Audience Network SDK, which is not served here: why an ad failed.
package com.facebook.ads;

/**
 * Holds no error code or message, unlike the SDK's AdError.
 */
public class AdError {
    public static final AdError NETWORK_ERROR = new AdError();
}
