// Stand-in for the ad service: the status that MobileAds.initialize hands its listener.
package com.google.android.gms.ads.initialization;

/**
 * Empty here; the SDK's interface has getAdapterStatusMap.
 */
public interface InitializationStatus {
}
