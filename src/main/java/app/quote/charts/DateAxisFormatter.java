/*
 * Turns a chart x-axis value into a date label. The value is used as an index into the quote list,
 * and that quote's timestamp in seconds is shifted by the device's current UTC offset. The result
 * is then printed as UTC with the given pattern, so the label shows local wall-clock time. If
 * anything in that path throws, the unshifted UTC time is printed instead.
 */
package app.quote.charts;

import com.quatetia.appinvest.AppGlobal.Entidades.Cotacao;
import com.github.mikephil.charting.formatter.ValueFormatter;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public final class DateAxisFormatter extends ValueFormatter
{
    public final List quotes;
    public final String pattern;

    public DateAxisFormatter(ArrayList quotes, String pattern) {
        this.quotes = quotes;
        this.pattern = pattern;
    }

    @Override
    public String getFormattedValue(float value) 
    {
        try {
            Calendar cal = Calendar.getInstance();
            TimeZone tz = TimeZone.getDefault();
            // The float is truncated to pick the quote, so 3.9 selects quote 3; multiplying by
            // 1000L turns seconds into milliseconds without int overflow.
            long millis = ((Cotacao)this.quotes.get((int)value)).getData() * 1000L;
            int offsetFromUTC = tz.getOffset(cal.getTimeInMillis());
            millis += offsetFromUTC;
            DateTime dataCotacao = new DateTime(millis, DateTimeZone.UTC);
            return dataCotacao.toString(this.pattern);
        }
        catch(Exception e){
            
            // This retry repeats the same list lookup, so an index outside the list throws again
            // here.
            DateTime dataCotacao = new DateTime(((Cotacao)this.quotes.get((int)value)).getData() * 1000L, DateTimeZone.UTC);
            return dataCotacao.toString(this.pattern);
        }
    }

}
