/*
 * Holds a currency code and its decimal value, both starting null.
 */
package app.wallet;

import java.math.BigDecimal;

public final class CurrencyRate {
    public String currency;
    public BigDecimal value;
}
