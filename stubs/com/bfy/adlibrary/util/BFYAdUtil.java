// Stand-in for the maker's ad SDK utilities (not available).
package com.bfy.adlibrary.util;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BFYAdUtil {
    public static String getValue(Context context, String key) {
        return SPUtils.getInstance().getString(key);
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
