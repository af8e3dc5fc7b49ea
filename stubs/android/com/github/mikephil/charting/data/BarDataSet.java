// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not on Maven Central): a labelled set of bars with their fill colour(s) and border.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {
    private final List<BarEntry> entries;
    private int[] colors = {Color.rgb(140, 234, 255)};
    private int borderColor = Color.BLACK;
    private float borderWidth;
    private boolean drawValues = true;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public void setColor(int color) {
        colors = new int[]{color};
    }

    public void setColors(int... colors) {
        if (colors.length > 0) this.colors = colors;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public void setBarBorderColor(int color) {
        borderColor = color;
    }

    public int getBarBorderColor() {
        return borderColor;
    }

    public void setBarBorderWidth(float width) {
        borderWidth = width;
    }

    public float getBarBorderWidth() {
        return borderWidth;
    }

    public void setDrawValues(boolean draw) {
        drawValues = draw;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
