/*
 * Reads and writes the persisted "isVip" flag in the default SPUtils store; until it is set, isVip
 * returns false.
 */
package app.battery.saver.core.util;

import com.blankj.utilcode.util.SPUtils;

//会员状态，只有解锁和支付成功会设置
public class PayStateUtil {
    public static boolean isVip() {
        return SPUtils.getInstance().getBoolean("isVip");
    }

    public static void setVip(boolean vip) {
        SPUtils.getInstance().put("isVip", vip);
    }
}
