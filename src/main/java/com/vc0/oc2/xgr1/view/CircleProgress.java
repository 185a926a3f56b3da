/*
 * Draws a percent ring: a full track arc of sweepAngle degrees, then a gradient arc over value
 * percent of that sweep. Setters store the new value and invalidate, and onDraw recomputes the
 * bounds, start angle and gradient each time.
 */
package com.vc0.oc2.xgr1.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 电量圆环：灰色底环 + 渐变色进度弧，295度时底部开口
 */
public class CircleProgress extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Matrix matrix = new Matrix();
    /**
     * Percent of the sweep to fill, expected in 0–100 and used as given.
     */
    public int value;
    public int sweepAngle = 295;
    public int startColor;
    public int endColor;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 10 dp stroke in pixels, 20 px at density 2, shared by both paints.
        float width = 10 * getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{trackPaint, arcPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        trackPaint.setColor(0xFFE0E0E0);
    }

    public void setValue(int percent) {
        value = percent;
        invalidate();
    }

    public void setSweepAngle(int degrees) {
        sweepAngle = degrees;
        invalidate();
    }

    public void setGradientColors(int start, int end) {
        startColor = start;
        endColor = end;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke so that the stroke is not clipped at the view's
        // edges.
        float half = trackPaint.getStrokeWidth() / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        // Centres the gap on 90°: with 295 the arc starts at 122.5° and ends at 57.5°, leaving a
        // 65° gap.
        float startAngle = 90 + (360 - sweepAngle) / 2f;
        // 渐变从起始角开始
        SweepGradient gradient = new SweepGradient(rect.centerX(), rect.centerY(), startColor, endColor);
        // SweepGradient starts at 0°, which is three o'clock, so it is rotated by startAngle.
        matrix.setRotate(startAngle, rect.centerX(), rect.centerY());
        gradient.setLocalMatrix(matrix);
        arcPaint.setShader(gradient);
        canvas.drawArc(rect, startAngle, sweepAngle, false, trackPaint);
        // The track is drawn first and the progress on top: value 50 sweeps 295 × 50 / 100 =
        // 147.5°.
        canvas.drawArc(rect, startAngle, sweepAngle * value / 100f, false, arcPaint);
    }
}
