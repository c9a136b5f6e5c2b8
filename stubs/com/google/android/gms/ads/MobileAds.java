// Stand-in for the ad service (Play Services ads at this API is not served): there is no ad server.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back at once, with an empty status; the SDK calls back only when initialisation
        // finishes.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
