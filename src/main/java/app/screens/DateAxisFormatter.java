/*
 * Turns a chart x position into a date label. The float is truncated to an index into the quote
 * list, and that quote's date string is parsed as epoch milliseconds. The pattern then depends on
 * the chart's period text.
 */
package app.screens;

import com.quatetia.appinvest.Entidades.Cotacoes;
import com.quatetia.appinvest.Entidades.ItemGrafico;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// Custom value formatter
public final class DateAxisFormatter extends ValueFormatter
{
    public final List cotacoes;
    public final ItemGrafico grafico;

    public DateAxisFormatter(ItemGrafico grafico, ArrayList cotacoes)
    {
        this.grafico = grafico;
        this.cotacoes = cotacoes;
    }

    @Override
    public String getFormattedValue(float paramFloat)
    {
        DateFormat fmt;

        if (grafico.getTxtPeriodo().equals("Dia")) {
            fmt = new SimpleDateFormat("HH:mm");
        } else if (grafico.getTxtPeriodo().equals("1 Ano")) {
            fmt = new SimpleDateFormat("MMM/yy");
        } else {
            fmt = new SimpleDateFormat("dd/MM");
        }

        // Truncation means position 2.7 reads the quote at index 2.
        Date data = new Date(Long.parseLong(((Cotacoes) cotacoes.get((int) paramFloat)).getData()));

        String formatedDate;

        // In the "Dia" case the colon becomes "h", so 14:30 is shown as "14h30".
        if (grafico.getTxtPeriodo().equals("Dia"))
            formatedDate = fmt.format(data).replace(":", "h");
        else
            formatedDate = fmt.format(data);

        return formatedDate;
    }
}
