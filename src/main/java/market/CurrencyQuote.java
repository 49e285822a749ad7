/*
 * One row of the currency list: nome holds the currency name, info1 the formatted price and info2
 * the signed percent change; toString prints them as Cambio{nome='...', info1='...', info2='...'}.
 */
package market;

import app.util.TextBuilder;

import app.orm.DatabaseHelper;

public final class CurrencyQuote extends DatabaseHelper {
    public String info1;
    public String info2;
    public String nome;

    public CurrencyQuote() {
    }

    @Override
    public String toString() {
        StringBuilder e = TextBuilder.of("Cambio{nome='");
        e.append(this.nome);
        e.append('\'');
        e.append(", info1='");
        e.append(this.info1);
        e.append('\'');
        e.append(", info2='");
        e.append(this.info2);
        e.append('\'');
        e.append('}');
        return e.toString();
    }
}
