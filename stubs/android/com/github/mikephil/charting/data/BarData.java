// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not on Maven Central): the bar sets a chart draws, and the bar width in x units.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<BarDataSet> sets = new ArrayList<>();
    private float barWidth = 0.85f;

    public BarData(BarDataSet... sets) {
        this.sets.addAll(Arrays.asList(sets));
    }

    /** Takes the BarDataSets in the list; other items (e.g. x labels) carry no bars. */
    public BarData(List<?> items) {
        for (Object o : items) if (o instanceof BarDataSet) sets.add((BarDataSet) o);
    }

    public List<BarDataSet> getDataSets() {
        return sets;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /** Places the sets side by side in groups (barWidth + barSpace) * sets + groupSpace wide, starting at fromX. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = (barWidth + barSpace) * sets.size() + groupSpace;
        for (int s = 0; s < sets.size(); s++) {
            List<BarEntry> entries = sets.get(s).getEntries();
            for (int i = 0; i < entries.size(); i++) {
                entries.get(i).x = fromX + i * groupWidth + groupSpace / 2 + s * (barWidth + barSpace) + barSpace / 2 + barWidth / 2;
            }
        }
    }
}
