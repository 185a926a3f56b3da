/*
 * Reads the "adJson" entry from the config parameters, passing an empty string as the default.
 */
package f.app.common.lib.util;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;

public class AdConfigUtil {
    //交给广告SDK的广告配置
    public static String getAdConfig() {
        return BFYConfig.getOtherParamsForKey("adJson", "");
    }
}
