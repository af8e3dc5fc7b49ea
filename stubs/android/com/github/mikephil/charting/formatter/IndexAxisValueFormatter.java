// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not on Maven Central): axis labels taken from a list by the rounded axis value.
package com.github.mikephil.charting.formatter;

import java.util.Collection;

public class IndexAxisValueFormatter {
    private final String[] values;

    public IndexAxisValueFormatter(String[] values) {
        this.values = values == null ? new String[0] : values;
    }

    public IndexAxisValueFormatter(Collection<String> values) {
        this(values == null ? null : values.toArray(new String[0]));
    }

    public String getFormattedValue(float value) {
        int i = Math.round(value);
        return i >= 0 && i < values.length ? values[i] : "";
    }
}
