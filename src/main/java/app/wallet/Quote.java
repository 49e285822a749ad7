package app.wallet;

import java.math.BigDecimal;

/**
 * One holding's quote as CarteiraDialogHost reads it from the quote server, before it becomes a
 * WalletItem.
 */
public final class Quote {
    public String symbol;
    public String name;
    public BigDecimal price;
    public BigDecimal previousClose;
    public int quantity;
    public String exchangeName;
    public String exchange;
    public String quoteType;
    public String country;
    public String updateTime;
    public String currency;
    public int decimalPlaces;
}
