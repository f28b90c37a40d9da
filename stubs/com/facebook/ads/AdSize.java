// Stand-in for the Audience Network SDK, which is not served here: banner sizes.
package com.facebook.ads;

/**
 * One size only; the SDK also offers taller banners.
 */
public enum AdSize {
    BANNER_HEIGHT_50
}
