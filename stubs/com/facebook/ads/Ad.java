/*
 * Stand-in for Facebook Audience Network, which is not served here: no network, and no ad ever
 * fills. Only the members the app calls.
 */
package com.facebook.ads;

public interface Ad {
}
