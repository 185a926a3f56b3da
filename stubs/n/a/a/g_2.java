// Stand-in for the layer (dialog) library (not served): a small working replacement on a full-screen Dialog.
package n.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class g_2 {
    public interface Binder {
        void bind(g_2 layer);
    }

    public interface OnClick {
        void onClick(g_2 layer, View view);
    }

    private final Dialog dialog;
    private final FrameLayout root;
    private final List<Binder> binders = new ArrayList<>();
    private View content;
    private int layoutId;
    private boolean outsideCancel;
    private i_2.m_2 anim;

    private g_2(Activity activity) {
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        root = new FrameLayout(activity);
        root.setOnClickListener(v -> {
            if (outsideCancel) i();
        });
        dialog.setContentView(root);
    }

    public static g_2 u(Activity activity) {
        return new g_2(activity);
    }

    public g_2 g(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public g_2 e(boolean cancel) {
        outsideCancel = cancel;
        return this;
    }

    public g_2 d(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public g_2 b(int color) {
        root.setBackgroundColor(color);
        return this;
    }

    // Background blur is not drawn by this stand-in.
    public g_2 a(float blur) {
        return this;
    }

    public g_2 c(Binder binder) {
        binders.add(binder);
        return this;
    }

    public g_2 f(i_2.m_2 anim) {
        this.anim = anim;
        return this;
    }

    public g_2 m(int id, OnClick listener) {
        return c(layer -> j(id).setOnClickListener(v -> listener.onClick(this, v)));
    }

    public g_2 o(int id, OnClick listener) {
        return m(id, (layer, v) -> {
            i();
            listener.onClick(layer, v);
        });
    }

    public g_2 p(int id) {
        return m(id, (layer, v) -> i());
    }

    public void t() {
        content = LayoutInflater.from(root.getContext()).inflate(layoutId, root, false);
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = Gravity.CENTER;
        content.setClickable(true); // taps on the content do not reach the background
        root.addView(content);
        for (Binder binder : binders) binder.bind(this);
        dialog.show();
        if (anim != null) anim.inAnim(content).start();
    }

    public boolean l() {
        return dialog.isShowing();
    }

    public void i() {
        Animator out = anim == null ? null : anim.outAnim(content);
        if (out == null) {
            dialog.dismiss();
            return;
        }
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dialog.dismiss();
            }
        });
        out.start();
    }

    public View j(int id) {
        return content.findViewById(id);
    }
}
