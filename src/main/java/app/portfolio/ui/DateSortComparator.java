/*
 * Orders day/month/year date strings by the instant each parses to, so sorted lists come out in
 * calendar order instead of character order.
 */
package app.portfolio.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

public final class DateSortComparator implements Comparator {
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    DateSortComparator() {
    }

    @Override
    public int compare(Object obj, Object obj2) {
        try {
            // Both arguments are cast to String, and both are parsed on every comparison.
            return this.dateFormat.parse((String) obj).compareTo(this.dateFormat.parse((String) obj2));
        } catch (ParseException e) {
            // A string that does not fit the pattern aborts the whole sort with an unchecked
            // exception.
            throw new IllegalArgumentException(e);
        }
    }
}
