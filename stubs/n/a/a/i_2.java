// Stand-in for the layer (dialog) library (not served): the in/out animator pair.
package n.a.a;

import android.animation.Animator;
import android.view.View;

public class i_2 {
    public interface m_2 {
        Animator inAnim(View root);

        Animator outAnim(View root);
    }
}
