// Stand-in for the maker's ad SDK (not available): shows no ads, reports them shown and closed.
package com.bfy.adlibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bfy.adlibrary.impl.InterstitialCallback;
import com.bfy.adlibrary.impl.RewardVideoCallback;

public class BFYAdMethod {
    private static boolean init;

    public static void initAd(Context context, String appName, boolean a, String adJson, boolean b) {
        init = true;
    }

    public static boolean isNotInitAd() {
        return !init;
    }

    public static void showInterstitialAd(Activity activity, String adServer, String adJson, boolean a, InterstitialCallback cb) {
        new Handler(Looper.getMainLooper()).post(() -> {
            cb.onInterstitialSuccess();
            cb.onInterstitialClose();
        });
    }

    public static void showRewardVideoAd(Activity activity, String adServer, String adJson, RewardVideoCallback cb) {
        new Handler(Looper.getMainLooper()).post(() -> cb.onRewardVideoClose(true));
    }

    public static void showBannerAd(Activity activity, FrameLayout container, String adServer, String adJson) {
        TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setTextColor(0xFF333333);
        ad.setBackgroundColor(0xFFDDDDDD);
        container.removeAllViews();
        container.addView(ad, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }
}
