/*
 * Orders PrecoMedio records chronologically by parsing their dd/MM/yyyy strings, so a later day in
 * an earlier month still sorts first, which plain string comparison would get wrong.
 */
package app.portfolio.ui;

import com.quatetia.appinvest.Entidades.PrecoMedio;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Objects;

public final class DateComparator implements Comparator<PrecoMedio> {
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    @Override // java.util.Comparator
    public int compare(PrecoMedio precoMedio, PrecoMedio precoMedio2) {
        try {
            Date parse = this.dateFormat.parse(precoMedio.getData());
            Objects.requireNonNull(parse);
            return parse.compareTo(this.dateFormat.parse(precoMedio2.getData()));
        } catch (ParseException e) {
            // An unparseable date aborts the sort with an unchecked exception, because compare
            // cannot declare ParseException.
            throw new IllegalArgumentException(e);
        }
    }
}
