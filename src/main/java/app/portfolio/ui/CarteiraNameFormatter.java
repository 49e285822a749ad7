/*
 * Labels a chart axis with wallet names, using each axis value as an index into the list given to
 * the constructor.
 */
package app.portfolio.ui;

import com.quatetia.appinvest.Entidades.Carteira;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public final class CarteiraNameFormatter extends ValueFormatter
{
    public final List carteiras;

    public CarteiraNameFormatter(ArrayList carteiras)
    {
        super();
        this.carteiras = carteiras;
    }

    @Override
    public final String getFormattedValue(float value)
    {
        // The float is truncated, so 2.9 reads index 2; a value past the end of the list makes get
        // throw.
        return ((Carteira)carteiras.get((int)value)).getNome();

    }

}
