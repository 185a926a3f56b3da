// Stand-in for the layer (dialog) library (not served): a small working replacement on a full-screen Dialog.
package per.goweii.anylayer;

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

public class AnyLayer {
    public interface IDataBinder {
        void bind(AnyLayer layer);
    }

    public interface OnLayerClickListener {
        void onClick(AnyLayer layer, View view);
    }

    public interface IAnim {
        Animator inAnim(View root);

        Animator outAnim(View root);
    }

    private final Dialog dialog;
    private final FrameLayout root;
    private final List<IDataBinder> binders = new ArrayList<>();
    private View content;
    private int layoutId;
    private boolean outsideCancel;
    private IAnim anim;

    private AnyLayer(Activity activity) {
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        root = new FrameLayout(activity);
        root.setOnClickListener(v -> {
            if (outsideCancel) dismiss();
        });
        dialog.setContentView(root);
    }

    public static AnyLayer with(Activity activity) {
        return new AnyLayer(activity);
    }

    public AnyLayer contentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancel) {
        outsideCancel = cancel;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AnyLayer backgroundColorInt(int color) {
        root.setBackgroundColor(color);
        return this;
    }

    // Background blur is not drawn by this stand-in.
    public AnyLayer backgroundBlurPercent(float percent) {
        return this;
    }

    public AnyLayer bindData(IDataBinder binder) {
        binders.add(binder);
        return this;
    }

    public AnyLayer contentAnim(IAnim anim) {
        this.anim = anim;
        return this;
    }

    public AnyLayer onClick(int id, OnLayerClickListener listener) {
        return bindData(layer -> getView(id).setOnClickListener(v -> listener.onClick(this, v)));
    }

    public AnyLayer onClickToDismiss(int id, OnLayerClickListener listener) {
        return onClick(id, (layer, v) -> {
            dismiss();
            listener.onClick(layer, v);
        });
    }

    public AnyLayer onClickToDismiss(int id) {
        return onClick(id, (layer, v) -> dismiss());
    }

    public void show() {
        content = LayoutInflater.from(root.getContext()).inflate(layoutId, root, false);
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = Gravity.CENTER;
        content.setClickable(true); // taps on the content do not reach the background
        root.addView(content);
        for (IDataBinder binder : binders) binder.bind(this);
        dialog.show();
        if (anim != null) anim.inAnim(content).start();
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    public void dismiss() {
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

    public View getView(int id) {
        return content.findViewById(id);
    }
}
