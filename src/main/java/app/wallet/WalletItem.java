/*
 * A plain mutable record for one wallet position, serializable through Java serialization. The
 * adapter displays it, the filter matches on code and the comparator sorts by price or variation
 * fields.
 */
package app.wallet;

import java.io.Serializable;
import java.math.BigDecimal;

public final class WalletItem implements Serializable {

    public String code;
    public String name;
    public BigDecimal totalValue;
    public BigDecimal currentQuotePrice;
    public BigDecimal previousQuotePrice;
    /**
     * When this is null, the adapter skips the price-change flash and leaves its value texts
     * blank.
     */
    public BigDecimal variation;
    public BigDecimal totalVariation;
    public BigDecimal variationPercent;
    public int quantity;
    public String originalCurrencyCode;
    public String exchange;
    public String exchangeCode;
    public String type;
    /**
     * Number of decimal places used when formatting currentQuotePrice.
     */
    public int precision;
    public String lastUpdate;
    public String displayName;

    @Override
    public final String toString() {
        // The labels use different names from the fields, displayName is left out, and
        // possuiDetalhes is always printed as false.
        return "ItemCarteiraMostrar{codigo='" + this.code + '\'' + ", nome='" + this.name + '\'' + ", valorTotal=" + this.totalValue + ", valorCotaAtual=" + this.currentQuotePrice + ", valorCotaAnterior=" + this.previousQuotePrice + ", variacao=" + this.variation + ", variacaoTotal=" + this.totalVariation + ", variacaoPorcentagem=" + this.variationPercent + ", quantidade=" + this.quantity + ", possuiDetalhes=" + false + ", codigoMoedaOriginal='" + this.originalCurrencyCode + '\'' + ", bolsa='" + this.exchange + '\'' + ", codigoBolsa='" + this.exchangeCode + '\'' + ", tipo='" + this.type + '\'' + ", ultimaAtualizacao='" + this.lastUpdate + '\'' + '}';
    }
}
