/*
 * Draws a dark mask over the whole view except a circular window, in which whatever lies behind
 * the view shows through. The window's diameter equals the view width. The constructor creates
 * both paints before any drawing, because onDraw asserts they are non-null. Each draw rebuilds
 * focusPath from the current size, marks it inverse-filled, clips the canvas to it and then floods
 * that region with one colour.
 */
package com.ralvalix.driver.ui.facemask;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class FocusView extends View {
    public Paint outerPaint;
    public Paint innerPaint;
    public final Path focusPath = new Path();

    /**
     * attrs is required non-null, so this view can be created only with an attribute set, as
     * during layout inflation.
     */
    public FocusView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        this.initPaints();
    }

    public final void initPaints() {
        this.outerPaint = new Paint();
        // Colour 0 is fully transparent, so the circle and path drawn with these paints leave
        // no visible mark; only the final colour fill shows.
        this.outerPaint.setColor(0);
        this.outerPaint.setStrokeWidth(10.0F);
        this.innerPaint = new Paint();
        this.innerPaint.setColor(0);
        this.innerPaint.setStrokeWidth(10.0F);
    }

    // Darkens everything outside a circle centred horizontally at one third of the height.
    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // Resetting first stops circles from earlier frames accumulating and keeps the window
        // matched to the current size.
        this.focusPath.reset();
        float centerX = (float) this.getWidth() / 2.0F;
        float centerY = (float) this.getHeight() / 3.0F;
        float width = (float) this.getWidth();
        float divisor = 2;
        // Example: for a 1080 by 1920 view the window is centred at (540, 640) with radius 540,
        // touching both side edges.
        float radius = width / divisor;
        this.focusPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        // With INVERSE_EVEN_ODD the path's fill region is everything outside the circle, which is
        // what the later clip keeps.
        this.focusPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        Paint paint = this.outerPaint;
        Intrinsics.checkNotNull(paint);
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint = this.innerPaint;
        Intrinsics.checkNotNull(paint);
        canvas.drawPath(this.focusPath, paint);
        // Clipping to the inverse path confines the following fill to the area outside the window,
        // leaving the circle untouched.
        canvas.clipPath(this.focusPath);
        canvas.drawColor(Color.parseColor("#252830"));
    }
}
