/*
 * Mutable holder for one parsed trades-table row, keeping its symbol, company name and value as
 * text.
 */
package market;

public final class QuoteItem {
    public String symbol;
    public String companyName;
    public String value;
}
