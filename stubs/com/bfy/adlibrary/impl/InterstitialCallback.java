// Stand-in for the maker's ad SDK (not available): interstitial callback.
package com.bfy.adlibrary.impl;

public interface InterstitialCallback {
    void onInterstitialError(int code, String error);

    void onInterstitialSuccess();

    void onInterstitialClose();
}
