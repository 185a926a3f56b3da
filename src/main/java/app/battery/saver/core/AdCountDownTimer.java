/*
 * Counts down an ad's wait on a TextView and, when the timer finishes, swaps the countdown for the
 * close ImageView. Once the activity is finishing, a tick cancels the timer and the finish leaves
 * the views alone.
 */
package app.battery.saver.core;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

//广告倒计时，结束后显示关闭按钮
public class AdCountDownTimer extends CountDownTimer {
    public Activity activity;
    public TextView tvCountDown;
    public ImageView ivClose;

    public AdCountDownTimer(Activity activity, long millisInFuture, long countDownInterval, TextView tvCountDown, ImageView ivClose) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.tvCountDown = tvCountDown;
        this.ivClose = ivClose;
        // The close button stays hidden from construction until onFinish, which runs only after
        // the caller has called start() and the full time has passed.
        ivClose.setVisibility(View.GONE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity.isFinishing()) {
            cancel();
            return;
        }
        // Rounds up to whole seconds: 4001 ms left shows 5, and exactly 4000 ms shows 4.
        tvCountDown.setText(String.valueOf((millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        if (activity.isFinishing()) return;
        tvCountDown.setVisibility(View.GONE);
        ivClose.setVisibility(View.VISIBLE);
    }
}
