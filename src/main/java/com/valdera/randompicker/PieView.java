package com.valdera.randompicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws a list as a pie of equal slices, one per item in its primary colour; the picked item's
 * slice is drawn in its accent colour.
 */
public class PieView extends View {

    private ArrayList<ItemObject> items = new ArrayList<>();
    private int picked = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * picked is an index into items, or -1 for none.
     */
    public void show(ArrayList<ItemObject> items, int picked) {
        this.items = items;
        this.picked = picked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        float left = getPaddingLeft() + (w - size) / 2;
        float top = getPaddingTop() + (h - size) / 2;
        oval.set(left, top, left + size, top + size);

        float sweep = 360f / items.size();
        for (int i = 0; i < items.size(); i++) {
            PieColor color = items.get(i).color;
            paint.setColor(i == picked ? color.accentColor : color.primaryColor);
            canvas.drawArc(oval, -90 + i * sweep, sweep, true, paint);
        }
    }
}
