// Stand-in for MPAndroidChart (not served here): maps values to pixels of a chart's view port;
// the stand-in draws no values, so it only keeps the view port it belongs to.
package com.github.mikephil.charting.utils;

public class Transformer {

    protected ViewPortHandler mViewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }
}
