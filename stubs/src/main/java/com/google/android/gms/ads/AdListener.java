/*
 * Stand-in for the Google Mobile Ads service (not the real SDK): ad callbacks, each empty, for the
 * app's listeners to override. The stand-in ads call them at once.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
