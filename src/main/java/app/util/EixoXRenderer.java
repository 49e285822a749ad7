package app.util;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * X axis of a bar chart with one label under each bar: as many labels as entries.
 */
public class EixoXRenderer extends XAxisRenderer {

    private final int labelCount;

    public EixoXRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans, BarChart chart, int labelCount) {
        super(viewPortHandler, xAxis, trans);
        this.labelCount = labelCount;
    }

    @Override
    public void computeAxis(float min, float max, boolean inverted) {
        mXAxis.setLabelCount(labelCount, true);
        super.computeAxis(min, max, inverted);
    }
}
