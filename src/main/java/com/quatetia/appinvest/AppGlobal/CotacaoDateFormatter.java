/*
 * Turns an x-axis value, used as an index into the quote list, into a date label. The quote's time
 * in seconds becomes milliseconds, the default time zone's current offset is added, and the result
 * is printed with the Joda-Time pattern. If that throws, it retries without the offset, and a
 * second failure gives an empty label.
 */
package com.quatetia.appinvest.AppGlobal;

import com.quatetia.appinvest.AppGlobal.Entidades.Cotacao;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class CotacaoDateFormatter extends ValueFormatter {

    private final List cotacoes;
    private final String pattern;

    public CotacaoDateFormatter(ArrayList cotacoes, String pattern) {
        super();
        this.cotacoes = cotacoes;
        this.pattern = pattern;
    }

    @Override
    public String getFormattedValue(float value) {
        try {

            Calendar calendar = Calendar.getInstance();
            TimeZone timeZone = TimeZone.getDefault();
            // The offset is taken for the current instant, not for the quote's own instant. For
            // example, a zone three hours behind UTC adds -10800000 ms.
            long millis = ((Cotacao) cotacoes.get((int) value)).getData() * 1000L + timeZone.getOffset(calendar.getTimeInMillis());

            DateTime dateTime = new DateTime(millis, DateTimeZone.getDefault());

            return dateTime.toString(pattern);

        } catch (Exception e) {
            try {

                long millis = ((Cotacao) cotacoes.get((int) value)).getData() * 1000L;

                DateTime dateTime = new DateTime(millis, DateTimeZone.getDefault());

                return dateTime.toString(pattern);

            } catch (Exception e2) {

                return "";

            }
        }
    }
}
