// Stand-in for the maker's payment SDK (not available): always answers unpaid.
package com.bafenyi.zh.bafenyipaylib;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class PayUtil {
    public interface PayCallback {
        void onSuccess();
    }

    public static void pay(Activity activity, String money, PayCallback cb) {
        Log.i("PayUtil", "pay: unpaid");
    }

    public static void checkOrderForHome(Context app, Activity activity, String appId, String appSecret,
                                         String orderParam, String orderExtra, String money, boolean b, PayCallback cb) {
        Log.i("PayUtil", "checkOrderForHome: unpaid");
    }
}
