/*
 * Sets up process-wide state and third-party SDKs once when the app process starts, and keeps the
 * Application object in a static field for global access. Multidex is installed in
 * attachBaseContext, before onCreate runs any of the SDK setup.
 */
package com.vc0.oc2.xgr1.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

import f.app.common.lib.util.AdConfigUtil;

import g.b.n_2;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
	public static List<Integer> intList = new ArrayList<>();
	public static List<String> stringList = new ArrayList<>();

	public static MyApplication instance;

	/**
	 * Returns the instance stored in onCreate, so it is null if called before onCreate has run.
	 */
	public static synchronized MyApplication getInstance() {
		return instance;
	}


	@Override public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installs the secondary dex files before onCreate loads the SDK classes.
		MultiDex.install(base);
	}

	@Override public void onCreate() {
		super.onCreate();
		// Assigned before any SDK setup, so getInstance() returns this object from here on.
		instance = this;

		Utils.init(this);
		n_2.j0(this);

		BFYConfig.init(AppUtils.getAppName(),AppUtils.getAppPackageName(),"YOUR_BFY_APP_ID", "YOUR_BFY_APP_SECRET",AppUtils.getAppVersionName(),String.valueOf(AppUtils.getAppVersionCode()),"xiaomi",this);

		//崩溃日志收集
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);


		UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "xiaomi");
		BFYAdMethod.initAd(this,AppUtils.getAppName() + "_android",true,AdConfigUtil.getAdConfig(),
				false);
	}

}
