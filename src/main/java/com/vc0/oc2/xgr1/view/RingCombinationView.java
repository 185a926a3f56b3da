/*
 * Draws a solid circle, a dashed circle 10 dp inside it and a filled dot on top of the outer
 * circle, all with one shared paint.
 */
package com.vc0.oc2.xgr1.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 充电圆环外的细圈：实线圈、虚线圈和一个小圆点（旋转时可见）
 */
public class RingCombinationView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private final DashPathEffect dash;

    public RingCombinationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        dash = new DashPathEffect(new float[]{6 * dp, 6 * dp}, 0);
        paint.setColor(0x99FFFFFF);
        paint.setStrokeWidth(dp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The 4 dp inset leaves room for the dot of radius 4 dp at the top: a 200 px view at
        // density 2 has r = 92, and the dot reaches y = 0.
        float r = Math.min(cx, cy) - 4 * dp;
        paint.setStyle(Paint.Style.STROKE);
        // The single paint carries its style and path effect over from the previous draw and the
        // previous call, so both are set again before every circle.
        paint.setPathEffect(null);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setPathEffect(dash);
        canvas.drawCircle(cx, cy, r - 10 * dp, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        canvas.drawCircle(cx, cy - r, 4 * dp, paint);
    }
}
