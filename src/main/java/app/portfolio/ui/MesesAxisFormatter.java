package app.portfolio.ui;

import com.github.mikephil.charting.formatter.ValueFormatter;

import app.util.MonthGroup;

import java.util.List;

/**
 * Usa o valor como índice na lista de meses e mostra o mês ("MM/yyyy") da barra.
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
