// Stand-in for the maker's config SDK (not available): server answers are system properties bfy.<key>.
package com.bafenyi.zh.bafenyilib.config;

import android.app.Application;

public class BFYConfig {
    private static String appName, packageName, appId, appSecret, versionName, versionCode, channel;
    private static Application app;

    public static void init(String appName, String packageName, String appId, String appSecret, String versionName,
                            String versionCode, String channel, Application app) {
        BFYConfig.appName = appName;
        BFYConfig.packageName = packageName;
        BFYConfig.appId = appId;
        BFYConfig.appSecret = appSecret;
        BFYConfig.versionName = versionName;
        BFYConfig.versionCode = versionCode;
        BFYConfig.channel = channel;
        BFYConfig.app = app;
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
