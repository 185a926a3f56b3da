/*
 * Each call builds a fresh PowerProfile object and reads either the battery capacity or one item's
 * average current from it. Every read returns 0 whenever any step fails.
 */
package f.app.common.lib.util;

import android.content.Context;

import java.lang.reflect.Method;

//通过反射读取设备的 com.android.internal.os.PowerProfile
public class PowerProfileUtil {
    public static Object getPowerProfile(Context context) throws Exception {
        return Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class).newInstance(context);
    }

    //电池容量，mAh
    public static double getBatteryCapacity(Context context) {
        try {
            Object profile = getPowerProfile(context);
            // Reflection returns a boxed Double, which the cast unboxes.
            return (double) profile.getClass().getMethod("getBatteryCapacity").invoke(profile);
        } catch (Exception e) {
            return 0;
        }
    }

    //某一项的平均电流，mA；Android 12起屏幕项按显示屏命名，如 screen.on.display0
    public static double getAveragePower(Context context, String item) {
        try {
            Object profile = getPowerProfile(context);
            Method method = profile.getClass().getMethod("getAveragePower", String.class);
            double power = (double) method.invoke(profile, item);
            // Only screen items get the second lookup: "screen.on" reading 0 retries as
            // "screen.on.display0". Other zeros are returned as they are, and callers treat 0 as
            // unknown.
            if (power == 0 && item.startsWith("screen.")) {
                power = (double) method.invoke(profile, item + ".display0");
            }
            return power;
        } catch (Exception e) {
            return 0;
        }
    }
}
