// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not on Maven Central): an axis: its minimum, label step, label formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

public class AxisBase extends ComponentBase {
    Float minimum;
    float granularity = 1f;
    boolean centerAxisLabels;
    IndexAxisValueFormatter formatter;

    public void setAxisMinimum(float min) {
        minimum = min;
    }

    public Float getAxisMinimum() {
        return minimum;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity > 0 ? granularity : 1f;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularityEnabled(boolean enabled) {
    }

    public void setCenterAxisLabels(boolean center) {
        centerAxisLabels = center;
    }

    public boolean isCenterAxisLabels() {
        return centerAxisLabels;
    }

    /** Labels are drawn one granularity step apart, whatever the count asked for. */
    public void setLabelCount(int count) {
    }

    public void setLabelCount(int count, boolean force) {
    }

    public void setValueFormatter(IndexAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    public IndexAxisValueFormatter getValueFormatter() {
        return formatter;
    }
}
