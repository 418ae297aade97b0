/*
 * Draws a circular progress ring. A full circle is stroked in baseColor, then an arc in
 * progressColor is stroked over it, starting at the top and sweeping clockwise. Both paints are
 * built once in the constructor, and only their colours are set on each draw. setProgress stores
 * the sweep and invalidates the view, so onDraw repaints with the new value.
 */
package com.dorrivik.guagua.custom.timerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * @Description: 圆形进度条动画
 */

public class TimerRingAnimalView extends View {
 public int progressColor = 0xFFFF7024;
    public int baseColor   = 0xFFFFFFFF;
    public float progress;
    /**
     * Stroke thickness in pixels, converted from dp. The ring rectangle is inset by half of it so
     * the stroke is not clipped at the view edges.
     */
    public final int strokeWidth           = SmartUtil.dp2px(5.5F);
    public       float startProgress;
    public       float ringSize;
    public       Paint basePaint;    public Paint progressPaint;//圆环进度条画笔

    public TimerRingAnimalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public final void initPaints() {
        basePaint = new Paint();
        basePaint.setAntiAlias(true);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeWidth(strokeWidth);

        // Before layout getWidth() returns 0, so this value is only a placeholder; onDraw
        // recomputes ringSize from the real width.
        ringSize = getWidth();

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    public float getProgress() {
        return progress;
    }

    public float getStartProgress() {
        return startProgress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        // Only the width is used, so the ring assumes a height at least equal to the width.
        // Example: width 200 px and stroke 16 px give ringSize 184 and a rect from 8 to 192, so
        // the stroke spans 0 to 200. The int half-stroke drops a half pixel when the stroke is
        // odd.
        ringSize = width / 1F - strokeWidth;
        RectF ringRectF = new RectF();

        ringRectF.left = strokeWidth / 2;
        ringRectF.top = strokeWidth / 2;
        ringRectF.right = ringSize + (strokeWidth / 2);
        ringRectF.bottom = ringSize + (strokeWidth / 2);




        basePaint.setColor(baseColor);
        progressPaint.setColor(progressColor);

        // The full base ring first, then the progress over it.
        canvas.drawArc(ringRectF, -90, 360, false, basePaint);
        // progress is the sweep in degrees from the top: 90 fills a quarter and 360 fills the
        // whole ring.
        canvas.drawArc(ringRectF, -90, progress, false, progressPaint);


    }


    /**
     * 设置动画进度值
     */
    @Keep
    public void setProgress(float progress) {
        // @Keep keeps this setter from being stripped or renamed, so it can still be found by name
        // at runtime. invalidate() schedules the onDraw that shows the new sweep.
        this.progress = progress;
        this.invalidate();

    }
}
