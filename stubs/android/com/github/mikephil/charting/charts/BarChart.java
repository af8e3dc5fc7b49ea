// Stand-in for MPAndroidChart's BarChart (com.github.PhilJay:MPAndroidChart, not on Maven Central): a View
// that draws the bars of its BarData (fill colour, border, value text) above the x-axis labels.
// Shadows, grid, dragging, legend, description and animation are not drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends View {
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (data != null) data.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void setDrawBarShadow(boolean draw) {
    }

    public void setDrawValueAboveBar(boolean draw) {
    }

    public void setDrawGridBackground(boolean draw) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSets().isEmpty()) return;
        float half = data.getBarWidth() / 2;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMax = 0, yMin = 0;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX() - half);
                xMax = Math.max(xMax, e.getX() + half);
                yMax = Math.max(yMax, e.getY());
                yMin = Math.min(yMin, e.getY());
            }
        }
        if (xMin > xMax) return;
        if (xAxis.getAxisMinimum() != null) xMin = Math.min(xMin, xAxis.getAxisMinimum());
        if (axisLeft.getAxisMinimum() != null) yMin = Math.min(yMin, axisLeft.getAxisMinimum());
        if (yMax <= yMin) yMax = yMin + 1;
        float text = 12 * getResources().getDisplayMetrics().scaledDensity;
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        float top = getPaddingTop() + text, bottom = getHeight() - getPaddingBottom() - (xAxis.isEnabled() ? text * 1.5f : 0);
        float sx = (right - left) / (xMax - xMin), sy = (bottom - top) / (yMax - yMin);
        paint.setTextSize(text);
        paint.setTextAlign(Paint.Align.CENTER);
        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntries().size(); i++) {
                BarEntry e = set.getEntries().get(i);
                float l = left + (e.getX() - half - xMin) * sx, r = left + (e.getX() + half - xMin) * sx;
                float t = bottom - (Math.max(e.getY(), 0) - yMin) * sy, b = bottom - (Math.min(e.getY(), 0) - yMin) * sy;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawRect(l, t, r, b, paint);
                if (set.getBarBorderWidth() > 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(set.getBarBorderWidth());
                    paint.setColor(set.getBarBorderColor());
                    canvas.drawRect(l, t, r, b, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.DKGRAY);
                    canvas.drawText(String.valueOf(e.getY()), (l + r) / 2, t - text / 4, paint);
                }
            }
        }
        if (xAxis.isEnabled() && xAxis.getValueFormatter() != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            float step = xAxis.getGranularity(), shift = xAxis.isCenterAxisLabels() ? step / 2 : 0;
            for (float v = (float) Math.ceil(xMin / step) * step; v + shift <= xMax; v += step) {
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(v), left + (v + shift - xMin) * sx, bottom + text * 1.2f, paint);
            }
        }
    }
}
