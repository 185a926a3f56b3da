/*
 * Reads RAM and data-partition storage figures and converts bytes to GB.
 */
package f.app.common.lib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.blankj.utilcode.util.Utils;

public class DeviceUtil {
    /**
     * A binary gigabyte, 1024³ bytes, held as a float so that divisions keep their fraction.
     */
    public static final float GB = 1024f * 1024 * 1024;

    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    //总内存，GB
    public static float getTotalMemory() {
        // Uses the application context from Utils, so it needs no Context argument.
        return getMemoryInfo(Utils.getApp()).totalMem / GB;
    }

    //已用内存，GB
    public static float getUsedMemory(Context context) {
        ActivityManager.MemoryInfo info = getMemoryInfo(context);
        // Used memory is total minus available: 8 GB total with 5 GB available gives 3.0.
        return (info.totalMem - info.availMem) / GB;
    }

    //剩余存储空间，GB，保留一位小数
    public static float getFreeStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Multiplies by 10 before rounding to keep one decimal: 2.56 GB becomes 25.6, rounds to 26
        // and gives 2.6.
        return Math.round(statFs.getAvailableBytes() * 10 / GB) / 10f;
    }

    //剩余存储空间百分比
    public static float getStoragePercent() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // The available share of the data partition: a quarter free gives 25.0.
        return statFs.getAvailableBytes() * 100f / statFs.getTotalBytes();
    }
}
