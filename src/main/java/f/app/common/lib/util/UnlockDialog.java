/*
 * Shows an unlock layer over the given activity. Tapping unlock plays a reward video, and only a
 * fully watched video dismisses the layer and fires both callbacks.
 */
package f.app.common.lib.util;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.vc0.oc2.xgr1.R;

import per.goweii.anylayer.AnyLayer;

//观看视频解锁弹窗
public class UnlockDialog {
    /**
     * Called in the order onAdWatched, then onOpen, each once per watched video.
     */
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
        // Back dismisses the layer, but a touch outside it does not; the close icon also dismisses
        // it.
        AnyLayer layer = AnyLayer.with(activity).contentView(R.layout.dialog_unlock).cancelableOnTouchOutside(false).cancelableOnClickKeyBack(true)
                .backgroundColorInt(ContextCompat.getColor(activity, R.color.bg_90000))
                .onClickToDismiss(R.id.ivUnlockClose)
                .onClick(R.id.tvUnlock, (holder, view) -> BFYAdMethod.showRewardVideoAd(activity, BFYConfig.getAdServer(),
                        AdConfigUtil.getAdConfig(), isWatched -> {
                            // A skipped or failed video leaves the layer open for another try.
                            if (!isWatched) return;
                            holder.dismiss();
                            callback.onAdWatched();
                            callback.onOpen();
                        }));
        layer.show();
    }
}
