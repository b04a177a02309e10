// Stands in for the maker's COUI widget: the page indicator (a row of dots, the current one filled),
// whose pager hooks are obfuscated in the callers (t: scroll state, u: scrolled, y: selected).
package com.coui.appcompat.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class COUIPageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dot = 6 * getResources().getDisplayMetrics().density;
    private int dotsCount;
    private int currentPosition;

    public COUIPageIndicator(Context context) {
        this(context, null);
    }

    public COUIPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getDotsCount() {
        return dotsCount;
    }

    public void setDotsCount(int count) {
        dotsCount = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        invalidate();
    }

    public void t(int state) {
    }

    public void u(int position, float positionOffset, int positionOffsetPixels) {
        setCurrentPosition(positionOffset > 0.5f && dotsCount > 0 ? (position + 1) % dotsCount : position);
    }

    public void y(int position, float offset, boolean isMiddle) {
        setCurrentPosition(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) (dotsCount * dot * 2), (int) (dot * 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < dotsCount; i++) {
            paint.setColor(i == currentPosition ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(dot + i * dot * 2, dot, dot / 2, paint);
        }
    }
}
