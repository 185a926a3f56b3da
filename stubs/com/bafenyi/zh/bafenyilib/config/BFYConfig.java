// Stand-in for the maker's config SDK (not available): server answers are system properties bfy.<key>.
package com.bafenyi.zh.bafenyilib.config;

import android.app.Application;

public class BFYConfig {
    private static String appId, appSecret;

    // Only the statistics id and secret are read back; the other values would go to the maker's server.
    public static void init(String appName, String packageName, String appId, String appSecret, String versionName,
                            String versionCode, String channel, Application app) {
        BFYConfig.appId = appId;
        BFYConfig.appSecret = appSecret;
    }

    public static String getOtherParamsForKey(String key, String def) {
        return System.getProperty("bfy." + key, def);
    }

    public static String getStaticticalAppid() {
        return appId;
    }

    public static String getStatisticalAppSecret() {
        return appSecret;
    }

    public static String getAdServer() {
        return System.getProperty("bfy.adServer", "");
    }
}
