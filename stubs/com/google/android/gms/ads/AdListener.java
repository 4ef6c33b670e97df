// Stand-in for the ad SDK's AdListener: only what Main overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
