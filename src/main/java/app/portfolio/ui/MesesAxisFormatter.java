package app.portfolio.ui;

import com.github.mikephil.charting.formatter.ValueFormatter;

import app.util.MonthGroup;

import java.util.List;

/**
 * Takes the value as an index into the list of months and shows that bar's month ("MM/yyyy").
 */
public final class MesesAxisFormatter extends ValueFormatter {
    public final List meses;

    public MesesAxisFormatter(List meses) {
        this.meses = meses;
    }

    @Override
    public String getFormattedValue(float value) {
        return ((MonthGroup) meses.get((int) value)).month;
    }
}
