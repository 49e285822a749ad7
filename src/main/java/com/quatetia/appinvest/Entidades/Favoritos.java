/*
 * Holds a favourited asset's latest quote as strings (value, change, percent change, date, max,
 * min), with an intraday history list and a longer history list of Cotacoes. Because it is
 * Serializable, both history lists and their Cotacoes are included when it is serialized. It sorts
 * alphabetically by nome through compareTo.
 */
package com.quatetia.appinvest.Entidades;

import java.io.Serializable;
import java.util.List;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

@Keep
public class Favoritos extends DatabaseHelper implements Serializable , Comparable<Favoritos> {

    private List<Cotacoes> lstHistoricoDia;
    private List<Cotacoes> lstHistorico;
    private String codigoAtivo;
    private String nome;
    private String valor;
    private String variacao;
    private String variacaoPct;
    private String dataCotacao;
    /**
     * max and min are stored and exposed by getters but left out of toString.
     */
    private String max;
    private String min;


    public Favoritos() {
    }

    @Override
    public String toString() {
        // Prints both history lists in full, which calls toString on every Cotacoes inside them,
        // so the output grows with the length of the history.
        return "Favoritos{" +
                "lstHistoricoDia=" + lstHistoricoDia +
                ", lstHistorico=" + lstHistorico +
                ", codigoAtivo='" + codigoAtivo + '\'' +
                ", nome='" + nome + '\'' +
                ", valor='" + valor + '\'' +
                ", variacao='" + variacao + '\'' +
                ", variacaoPct='" + variacaoPct + '\'' +
                ", dataCotacao='" + dataCotacao + '\'' +
                '}';
    }

    /**
     * Sorts by nome with String.compareTo, which is case-sensitive and compares UTF-16 code units,
     * so "Zeta" sorts before "alfa". A null nome on this object, or on the other when this one is
     * non-null, throws NullPointerException, so every element needs a name before sorting.
     */
    @Override
    public int compareTo(Favoritos another) {
        return this.nome.compareTo(another.getNome());
    }

    public String getCodigoAtivo() {
        return codigoAtivo;
    }

    public String getDataCotacao() {
        return dataCotacao;
    }

    public List<Cotacoes> getLstHistorico() {
        return lstHistorico;
    }

    public List<Cotacoes> getLstHistoricoDia() {
        return lstHistoricoDia;
    }

    public String getMax() {
        return max;
    }

    public String getMin() {
        return min;
    }

    public String getNome() {
        return nome;
    }

    public String getValor() {
        return valor;
    }

    public String getVariacao() {
        return variacao;
    }

    public String getVariacaoPct() {
        return variacaoPct;
    }

    public void setCodigoAtivo(String codigoAtivo) {
        this.codigoAtivo = codigoAtivo;
    }

    public void setDataCotacao(String dataCotacao) {
        this.dataCotacao = dataCotacao;
    }

    public void setLstHistorico(List<Cotacoes> lstHistorico) {
        this.lstHistorico = lstHistorico;
    }

    public void setLstHistoricoDia(List<Cotacoes> lstHistoricoDia) {
        this.lstHistoricoDia = lstHistoricoDia;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public void setVariacao(String variacao) {
        this.variacao = variacao;
    }

    public void setVariacaoPct(String variacaoPct) {
        this.variacaoPct = variacaoPct;
    }


}
