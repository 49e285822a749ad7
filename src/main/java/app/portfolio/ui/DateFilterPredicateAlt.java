/*
 * Applies the same test as DateFilterPredicate: a PrecoMedio passes when the calculator's
 * isOnOrBefore accepts its date against the stored date.
 */
package app.portfolio.ui;

import com.quatetia.appinvest.Entidades.PrecoMedio;

import java.util.function.Predicate;

public final class DateFilterPredicateAlt implements Predicate {
    public final PortfolioProfitabilityThread holder;
    public final String date;

    public DateFilterPredicateAlt(PortfolioProfitabilityThread portfolioProfitabilityThread, String date) {
        this.holder = portfolioProfitabilityThread;
        this.date = date;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return this.holder.fragment.calculadora.isOnOrBefore(((PrecoMedio) obj).getData(), this.date);
    }
}
