// Stand-in for the maker's SDK (not available): ad state and update check come from system properties.
package com.bafenyi.zh.bafenyilib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.bafenyi.zh.bafenyilib.util.Enum;

public class BFYMethod {
    public interface UpdateCallback {
        void onResult(Enum.ShowUpdateType updateType);
    }

    public static boolean isShowAdState() {
        return !"false".equals(System.getProperty("bfy.showAd"));
    }

    public static void getUpdateType(boolean a, boolean b, UpdateCallback callback) {
        String type = System.getProperty("bfy.updateType", "");
        callback.onResult(type.equals("update") ? Enum.ShowUpdateType.ShowUpdateTypeUpdate
                : type.equals("force") ? Enum.ShowUpdateType.ShowUpdateTypeForceUpdate
                : Enum.ShowUpdateType.ShowUpdateTypeNone);
    }

    public static void score(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
