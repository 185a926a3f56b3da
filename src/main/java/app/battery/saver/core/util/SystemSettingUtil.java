/*
 * Thin wrappers over Settings.System for the values a power mode reads and applies: brightness,
 * screen-off timeout and automatic brightness. The class also gives a formatted clock time and the
 * app's night-mode default. Getters fall back to 0 when a key is missing, and setters write
 * straight to system settings.
 */
package app.battery.saver.core.util;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.format.DateFormat;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.Date;

//模式记录和修改的系统设置
public class SystemSettingUtil {
    //屏幕亮度 0-255
    public static int getBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    public static void setBrightness(Context context, int brightness) {
        // Writing system settings needs the user's write-settings grant; PowerModeFragment checks
        // Settings.System.canWrite before it calls these setters.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    //息屏时间，毫秒
    public static int getScreenOffTimeout(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
    }

    public static void setScreenOffTimeout(Context context, int timeout) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
    }

    //是否自动亮度
    public static boolean isSmartBrightness(Context context) {
        // A missing key reads as 0, which is the manual mode, so it counts as not automatic.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0)
                == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public static void setSmartBrightness(Context context, boolean smart) {
        ContentResolver resolver = context.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, smart
                ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    //当前时间，按用户的12/24小时制
    public static String getTime(Context context) {
        return DateFormat.getTimeFormat(context).format(new Date());
    }

    //深色模式是否跟随系统
    public static boolean isFollowSystem() {
        // Reads AppCompat's process-wide default night mode, not any system setting.
        return AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
    }
}
