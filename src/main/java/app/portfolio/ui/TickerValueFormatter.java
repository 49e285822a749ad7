package app.portfolio.ui;

import com.quatetia.appinvest.Entidades.Carteira;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Usa o valor como índice na lista e mostra o nome do ativo.
 */
public final class TickerValueFormatter extends ValueFormatter {

    public final List carteiras;

    public TickerValueFormatter(ArrayList carteiras) {
        this.carteiras = carteiras;
    }

    @Override
    public String getFormattedValue(float value) {
        // The value is truncated to an index and must be within the list, so 2.0 shows the third
        // asset's name.
        return ((Carteira) carteiras.get((int) value)).getNome();
    }
}
