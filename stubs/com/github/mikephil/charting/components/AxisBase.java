// Stand-in for MPAndroidChart (not served here): an axis, its look, its range and its labels.
// The chart hands it the data's range (calculate); it then holds the values of its labels
// (mEntries).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    protected ValueFormatter mAxisValueFormatter;

    /** The values at which labels stand, worked out by calculate. */
    public float[] mEntries = new float[0];
    public int mEntryCount;

    public float mAxisMinimum;
    public float mAxisMaximum;

    private int labelCount = 6;
    private boolean forceLabels;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private boolean customAxisMin;
    private float spaceMin;
    private float spaceMax;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private int axisLineColor = 0xFF808080;
    private float[] gridDash;

    public void setValueFormatter(ValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public void setAxisMinimum(float min) {
        customAxisMin = true;
        mAxisMinimum = min;
    }

    public void resetAxisMinimum() {
        customAxisMin = false;
    }

    public void setSpaceMin(float space) {
        spaceMin = space;
    }

    public void setSpaceMax(float space) {
        spaceMax = space;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new float[]{lineLength, spaceLength, phase};
    }

    /**
     * Sets the axis range from the data's range (a custom minimum wins, the spaces widen it) and
     * places the labels: labelCount values spread over the range, or, unless forced, no closer
     * than the granularity.
     */
    public void calculate(float dataMin, float dataMax) {
        float min = customAxisMin ? mAxisMinimum : dataMin - spaceMin;
        float max = dataMax + spaceMax;
        if (max <= min) {
            max = min + 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;

        float step = (max - min) / (labelCount - 1);
        if (!forceLabels && granularityEnabled && step < granularity) {
            step = granularity;
        }
        int count = forceLabels ? labelCount : (int) Math.floor((max - min) / step + 1e-4) + 1;
        mEntries = new float[count];
        for (int i = 0; i < count; i++) {
            mEntries[i] = min + i * step;
        }
        mEntryCount = count;
    }
}
