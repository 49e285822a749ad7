/*
 * Holds one entry on a DatabaseHelper subclass. Most values are text, such as precoAtual,
 * precoMax, precoMin, varReal and varPct. It also has a rentabilidade value kept both as text and
 * as a double, and a calculated-status flag. Beside these sit tipodoativo, qtdTotal, precoMedio,
 * carteira and a recalcular flag. compareTo orders entries by dataMiles, read as a count of
 * milliseconds since the epoch, earliest first. A missing or unparsable dataMiles is treated as
 * the moment of comparison. toString prints every field.
 */
package com.quatetia.appinvest.Entidades;

import java.util.Date;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

@Keep
public class RentabilidadeCarteira extends DatabaseHelper implements Comparable<RentabilidadeCarteira> {

    private String nomeAtivo;
    private String codigoApiativo;
    /**
     * compareTo expects plain decimal digits for Long.parseLong. A value such as "1700000000000"
     * works, while anything with separators or a decimal point falls back to the current time.
     */
    private String dataMiles;
    private String precoAtual;
    private String precoMax;
    private String precoMin;
    private String varReal;
    private String varPct;

    /**
     * Assigning false is the same as the Java default, so this flag stays false until
     * setRentabilidadecalculadastatus is called.
     */
    private boolean rentabilidadecalculadastatus = false;
    private String rentabilidadecalculada;
    /**
     * This double and the rentabilidadecalculada string are set independently; nothing here
     * derives one from the other.
     */
    private double rentabilidadeCalculadadouble;
    private String dataFormatada;

    /**
     * Public, like recalcular below. Code may therefore write it directly as well as through
     * setCarteira, bypassing the accessor.
     */
    public String carteira;

    private String tipodoativo;
    private int qtdTotal;
    private double precoMedio;
    public boolean recalcular;

    public String getTipodoativo() {
        return tipodoativo;
    }

    public void setTipodoativo(String tipodoativo) {
        this.tipodoativo = tipodoativo;
    }

    public boolean isRecalcular() {
        return recalcular;
    }

    public void setRecalcular(boolean recalcular) {
        this.recalcular = recalcular;
    }

    public int getQtdTotal() {
        return qtdTotal;
    }

    public void setQtdTotal(int qtdTotal) {
        this.qtdTotal = qtdTotal;
    }

    public double getPrecoMedio() {
        return precoMedio;
    }

    public void setPrecoMedio(double precoMedio) {
        this.precoMedio = precoMedio;
    }

    public String getCarteira() {
        return carteira;
    }

    public void setCarteira(String carteira) {
        this.carteira = carteira;
    }

    public boolean isRentabilidadecalculadastatus() {
        return rentabilidadecalculadastatus;
    }

    public void setRentabilidadecalculadastatus(boolean rentabilidadecalculadastatus) {
        this.rentabilidadecalculadastatus = rentabilidadecalculadastatus;
    }

    public String getNomeAtivo() {
        return nomeAtivo;
    }

    public void setNomeAtivo(String nomeAtivo) {
        this.nomeAtivo = nomeAtivo;
    }

    public String getCodigoApiativo() {
        return codigoApiativo;
    }

    public void setCodigoApiativo(String codigoApiativo) {
        this.codigoApiativo = codigoApiativo;
    }

    public String getDataMiles() {
        return dataMiles;
    }

    public void setDataMiles(String dataMiles) {
        this.dataMiles = dataMiles;
    }

    public String getPrecoAtual() {
        return precoAtual;
    }

    public void setPrecoAtual(String precoAtual) {
        this.precoAtual = precoAtual;
    }

    public String getPrecoMax() {
        return precoMax;
    }

    public void setPrecoMax(String precoMax) {
        this.precoMax = precoMax;
    }

    public String getPrecoMin() {
        return precoMin;
    }

    public void setPrecoMin(String precoMin) {
        this.precoMin = precoMin;
    }

    public String getVarReal() {
        return varReal;
    }

    public void setVarReal(String varReal) {
        this.varReal = varReal;
    }

    public String getVarPct() {
        return varPct;
    }

    public void setVarPct(String varPct) {
        this.varPct = varPct;
    }

    public String getRentabilidadecalculada() {
        return rentabilidadecalculada;
    }

    public void setRentabilidadecalculada(String rentabilidadecalculada) {
        this.rentabilidadecalculada = rentabilidadecalculada;
    }

    public double getRentabilidadeCalculadadouble() {
        return rentabilidadeCalculadadouble;
    }

    public void setRentabilidadeCalculadadouble(double rentabilidadeCalculadadouble) {
        this.rentabilidadeCalculadadouble = rentabilidadeCalculadadouble;
    }

    public String getDataFormatada() {
        return dataFormatada;
    }

    public void setDataFormatada(String dataFormatada) {
        this.dataFormatada = dataFormatada;
    }

    /**
     * Leaves every field at its Java default: null for Strings, 0 and 0.0 for numbers, and false
     * for the flags.
     */
    public RentabilidadeCarteira(){

    }

    /**
     * Compares by dataMiles only. For example, this entry with "1000" against another with "2000"
     * returns -1, because Date.compareTo yields -1, 0 or 1, so this entry sorts first.
     */
    @Override
    public int compareTo(RentabilidadeCarteira op) {
        // d2 is a separate Date copied from d1's instant. Setting one therefore never moves the
        // other, and both fallbacks hold the exact same time, so no millisecond gap between two
        // separate new Date() calls can creep in.
        Date d1 = new Date();
        Date d2 = new Date(d1.getTime());
        // Long.parseLong throws NumberFormatException for null, empty or non-digit text, and that
        // is swallowed here. d1 then keeps the current time, so a bad entry sorts as if it were
        // dated now, usually after any stored past timestamp.
        try {
            // Each entry is parsed on its own, so a failure on one side does not skip the other.
            d1.setTime(Long.parseLong(op.getDataMiles()));
        } catch (Exception e){

        }
        try {
            d2.setTime(Long.parseLong(this.dataMiles));
        } catch (Exception e){

        }
        // With both fallbacks in place, both sides hold the same "now" value. The result is then 0.
        return d2.compareTo(d1);
    }

    @Override
    public String toString() {
        return "RentabilidadeCarteira{" +
                "recalcular=" + recalcular +
                ", tipodoativo='" + tipodoativo + '\'' +
                ", qtdTotal=" + qtdTotal +
                ", precoMedio=" + precoMedio +
                ", carteira='" + carteira + '\'' +
                ", rentabilidadecalculadastatus=" + rentabilidadecalculadastatus +
                ", nomeAtivo='" + nomeAtivo + '\'' +
                ", codigoApiativo='" + codigoApiativo + '\'' +
                ", dataMiles='" + dataMiles + '\'' +
                ", precoAtual='" + precoAtual + '\'' +
                ", precoMax='" + precoMax + '\'' +
                ", precoMin='" + precoMin + '\'' +
                ", varReal='" + varReal + '\'' +
                ", varPct='" + varPct + '\'' +
                ", rentabilidadecalculada='" + rentabilidadecalculada + '\'' +
                ", dataFormatada='" + dataFormatada + '\'' +
                ", rentabilidadeCalculadadouble=" + rentabilidadeCalculadadouble +
                '}';
    }
}
