// Stand-in for the ad service: the ad's callbacks, which an ad that never loads never calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
