// Stand-in for the Audience Network SDK, which is not served here: an ad that a listener is told about.
package com.facebook.ads;

/**
 * Empty here; the SDK's Ad declares destroy and getPlacementId.
 */
public interface Ad {
}
