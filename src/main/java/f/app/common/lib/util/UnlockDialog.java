package f.app.common.lib.util;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.vc0.oc2.xgr1.R;

import n.a.a.g_2;

//观看视频解锁弹窗
public class UnlockDialog {
    public interface Callback {
        void onAdWatched();

        void onOpen();
    }

    public Activity activity;
    public Callback callback;

    public UnlockDialog(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void showDialog() {
        g_2 layer = g_2.u(activity).g(R.layout.dialog_unlock).e(false).d(true)
                .b(ContextCompat.getColor(activity, R.color.bg_90000))
                .p(R.id.ivUnlockClose)
                .m(R.id.tvUnlock, (holder, view) -> BFYAdMethod.showRewardVideoAd(activity, BFYConfig.getAdServer(),
                        AdConfigUtil.getAdConfig(), isWatched -> {
                            if (!isWatched) return;
                            holder.i();
                            callback.onAdWatched();
                            callback.onOpen();
                        }));
        layer.t();
    }
}
