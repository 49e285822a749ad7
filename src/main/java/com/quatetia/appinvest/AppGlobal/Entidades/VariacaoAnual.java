/*
 * Holds one year's starting and ending Cotacao together with a Moeda, all set through setters with
 * no check that both quotes are present.
 */
package com.quatetia.appinvest.AppGlobal.Entidades;

import androidx.annotation.NonNull;

public class VariacaoAnual {
    public int ano;
    public Cotacao cotacaoFinal;
    public Cotacao cotacaoInicial;
    public Moeda moeda;

    @NonNull
    public String toString() {
        // Prints both quotes through Cotacao's own toString; the currency is left out of this
        // text.
        return "VariacaoAnual{ano=" + this.ano + ", cotacaoInicial=" + this.cotacaoInicial + ", cotacaoFinal=" + this.cotacaoFinal + '}';
    }

    public int getAno() {
        return this.ano;
    }

    public Cotacao getCotacaoFinal() {
        return this.cotacaoFinal;
    }

    public Cotacao getCotacaoInicial() {
        return this.cotacaoInicial;
    }

    public Moeda getMoeda() {
        return this.moeda;
    }

    public void setAno(int ano) {
        this.ano = ano;
    }

    public void setCotacaoFinal(Cotacao cotacao) {
        this.cotacaoFinal = cotacao;
    }

    public void setCotacaoInicial(Cotacao cotacao) {
        this.cotacaoInicial = cotacao;
    }

    public void setMoeda(Moeda moeda) {
        this.moeda = moeda;
    }
}
