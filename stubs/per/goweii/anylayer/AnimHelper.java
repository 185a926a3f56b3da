// Stand-in for the layer (dialog) library (not served): zoom-and-fade animators.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimHelper {
    public static Animator createZoomAlphaInAnim(View view) {
        return zoom(view, 0.8f, 1f, 0f, 1f);
    }

    public static Animator createZoomAlphaOutAnim(View view) {
        return zoom(view, 1f, 0.8f, 1f, 0f);
    }

    private static Animator zoom(View v, float s0, float s1, float a0, float a1) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(v, View.SCALE_X, s0, s1), ObjectAnimator.ofFloat(v, View.SCALE_Y, s0, s1),
                ObjectAnimator.ofFloat(v, View.ALPHA, a0, a1));
        set.setDuration(200);
        return set;
    }
}
