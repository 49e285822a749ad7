/*
 * Marker for the comparison chart. When a point is highlighted, refreshContent searches every
 * series for the entry whose time equals the point's x. It writes the formatted time to one text
 * view and the matching names and percentages, one per line, to the other. getOffset places the
 * view above the point.
 */
package app.comparison;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.TextView;

import app.money.MoneyFormatter;

import com.quatetia.appinvest.AppGlobal.Entidades.Variacao;
import com.quatetia.appinvest.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Comparison chart marker: the date of the highlighted point and, for each compared series, its
 * name and percentage change at that date. Counterpart of app.quote.charts.QuoteMarkerView.
 */
public final class ChartMarkerView extends MarkerView {
    public TextView dateText;
    public TextView valuesText;
    /**
     * One list per compared series. The marker lines follow the order of this list.
     */
    public ArrayList<List<Variacao>> series;
    public String period;
    public MPPointF offset;

    public ChartMarkerView(Context context, ArrayList<List<Variacao>> series, String period) {
        super(context, R.layout.global_mark_cotacoes);
        this.dateText = findViewById(R.id.txtCima);
        this.valuesText = findViewById(R.id.txtBaixo);
        this.series = series;
        this.period = period;
    }

    @Override
    public final void refreshContent(Entry entry, Highlight highlight) {
        // Every period but "1dia" plots x as the start of the day (ComparisonFragment.setupChart).
        boolean intraday = period.equals("1dia");
        // x is read as epoch seconds, the unit that both the match below and the date text use.
        long x = (long) entry.getX();
        StringBuilder values = new StringBuilder();
        for (List<Variacao> list : series) {
            for (Variacao variacao : list) {
                // Intraday times are compared as stored. Other periods convert the time with
                // toEpochSecondsNewYork so that it matches the day-start x.
                long data = intraday ? variacao.getData() : MoneyFormatter.toEpochSecondsNewYork(variacao.getData());
                if (data == x) {
                    // The newline goes only between lines, so the text has no trailing blank line.
                    if (values.length() > 0) values.append('\n');
                    values.append(variacao.getNome()).append(": ").append(MoneyFormatter.formatPercentRounded(2, variacao.getValor()));
                    // Only the first matching entry of a series is used. A series with no entry at
                    // x adds no line.
                    break;
                }
            }
        }
        // Intraday follows the device's 24-hour setting. Other periods use the locale's best
        // ordering of day, month and year.
        String pattern = intraday ? (DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "h:mm a")
                : DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy");
        // Formatted in UTC, not the device zone, so x = 86400 always shows 2 January 1970.
        dateText.setText(new DateTime(x * 1000L, DateTimeZone.UTC).toString(pattern));
        valuesText.setText(values.toString());
        // The parent is called after the texts are set, so the view is measured with its new
        // content.
        super.refreshContent(entry, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Computed on the first call from the view's size at that moment, and reused after that.
        if (this.offset == null) {
            // Centred horizontally, directly above the point.
            this.offset = new MPPointF((float) (-(getWidth() / 2)), (float) (-getHeight()));
        }
        return this.offset;
    }
}
