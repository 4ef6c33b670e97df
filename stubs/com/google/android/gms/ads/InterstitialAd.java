// Stand-in for the ad SDK's InterstitialAd: a loaded ad shows as a plain Dialog,
// and the listener hears onAdClosed() when that dialog is dismissed.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class InterstitialAd {
    private final Context mContext;
    private AdListener mAdListener;
    private boolean mLoaded = false;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * Counts as loaded at once, unlike the SDK, which loads over the network and only later
     * reports the ad as loaded.
     */
    public void loadAd(AdRequest adRequest) {
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mLoaded = false;
        Dialog dialog = new Dialog(mContext);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                mAdListener.onAdClosed();
            }
        });
        dialog.show();
    }
}
