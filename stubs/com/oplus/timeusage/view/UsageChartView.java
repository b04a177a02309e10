// Stands in for the maker's screen-time chart (oplus timeusage). Its parameter classes are obfuscated
// in the callers: g_2 one column (value, label), c the columns, d_2 sizes (scale, column and gap
// widths, the value of a full column), a the colours (g grid, h bars), b the callback told the
// labels and the y of the top grid line once laid out. It draws one bar per column.
package com.oplus.timeusage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class UsageChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private c data;
    private d_2 sizes;
    private a colors;
    private b callback;

    public UsageChartView(Context context) {
        this(context, null);
    }

    public UsageChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class g_2 {
        final float value;
        final String title;

        public g_2(int a, int b, int c, int d, float value, String title) {
            this.value = value;
            this.title = title;
        }
    }

    public static class c {
        final List<g_2> columns;

        public c(List<g_2> columns, int a, int b, int c, boolean d) {
            this.columns = columns;
        }
    }

    public static class d_2 {
        final float scale;
        final float columnWidth;
        final float dividerWidth;
        final int maxValue;

        public d_2(float scale, float b, float columnWidth, float dividerWidth, float e, int maxValue, boolean g) {
            this.scale = scale;
            this.columnWidth = columnWidth;
            this.dividerWidth = dividerWidth;
            this.maxValue = maxValue;
        }
    }

    public static class f_2 {
        final int barColor;

        public f_2(int a, int b, int c, int d, int e, int f) {
            this.barColor = a;
        }
    }

    public static class a {
        int gridColor;
        f_2 bars;

        public void g(int color) {
            gridColor = color;
        }

        public void h(f_2 bars) {
            this.bars = bars;
        }
    }

    public static class b {
        final Function2<List<? extends String>, List<Float>, Unit> onLaidOut;

        public b(Object listener, Function2<List<? extends String>, List<Float>, Unit> onLaidOut) {
            this.onLaidOut = onLaidOut;
        }
    }

    /** Shows [data] with [sizes] and [colors]; [callback] hears where the grid went. */
    public void m(c data, d_2 sizes, a colors, b callback) {
        this.data = data;
        this.sizes = sizes;
        this.colors = colors;
        this.callback = callback;
        if (callback != null && callback.onLaidOut != null && data != null) {
            List<String> titles = new ArrayList<>();
            for (g_2 column : data.columns) {
                titles.add(column.title);
            }
            List<Float> lines = new ArrayList<>();
            lines.add((float) getPaddingTop());
            callback.onLaidOut.invoke(titles, lines);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || sizes == null || data.columns.isEmpty()) {
            return;
        }
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float step = (float) getWidth() / data.columns.size();
        float width = Math.min(sizes.columnWidth, step - sizes.dividerWidth);
        paint.setColor(colors != null && colors.bars != null ? colors.bars.barColor : 0xFF2E7D32);
        for (int i = 0; i < data.columns.size(); i++) {
            float share = Math.min(1f, data.columns.get(i).value / sizes.maxValue) * sizes.scale;
            float left = i * step + (step - width) / 2;
            canvas.drawRect(left, getPaddingTop() + height * (1 - share), left + width, getPaddingTop() + height, paint);
        }
    }
}
