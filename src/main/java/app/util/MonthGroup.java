package app.util;

import java.math.BigDecimal;

/**
 * The dividends of one month: the month as "MM/yyyy" and their summed value.
 */
public class MonthGroup {

    public String month;
    public BigDecimal valor;

    public MonthGroup(String month, BigDecimal valor) {
        this.month = month;
        this.valor = valor;
    }
}
