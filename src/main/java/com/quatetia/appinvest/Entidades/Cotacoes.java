/*
 * Holds one price quote as display-ready strings (error text, date, low, high, current value,
 * change and name), plus a list of DetalhesCotacao detail rows and two lists of further Cotacoes
 * used as history entries. Because the history lists hold Cotacoes themselves, one quote can nest
 * others. Java serialization of a quote therefore also needs every nested list and element to be
 * serializable.
 */
package com.quatetia.appinvest.Entidades;

import java.io.Serializable;
import java.util.List;

public class Cotacoes implements Serializable {

    /**
     * The constructor sets this to an empty string, so getErro returns a non-null value until
     * setErro(null) is called.
     */
    private String erro;

    private String data;

    private String low;
    private String high;

    private String valorAtual;
    private String variacao;

    private String nome;

    private List<DetalhesCotacao> lstDetalhesCotacao;

    private List<Cotacoes> lstHistorico;

    private List<Cotacoes> lstHistoricoDia;

    public Cotacoes() {
        // Only erro gets a value here; every other field, including all three lists, stays null
        // until its setter runs, so readers must check for null.
        this.erro = "";
    }


    @Override
    public String toString() {
        // Prints the scalar fields and the detail list but leaves out both history lists, so the
        // output stays one quote long even when history is loaded.
        return "Cotacoes{" +
                "erro='" + erro + '\'' +
                ", data='" + data + '\'' +
                ", low='" + low + '\'' +
                ", high='" + high + '\'' +
                ", valorAtual='" + valorAtual + '\'' +
                ", variacao='" + variacao + '\'' +
                ", nome='" + nome + '\'' +
                ", lstDetalhesCotacao=" + lstDetalhesCotacao +
                '}';
    }

    public String getData() {
        return data;
    }

    public String getErro() {
        return erro;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public List<DetalhesCotacao> getLstDetalhesCotacao() {
        return lstDetalhesCotacao;
    }

    public List<Cotacoes> getLstHistorico() {
        return lstHistorico;
    }

    public List<Cotacoes> getLstHistoricoDia() {
        return lstHistoricoDia;
    }

    public String getNome() {
        return nome;
    }

    public String getValorAtual() {
        return valorAtual;
    }

    public String getVariacao() {
        return variacao;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setErro(String erro) {
        this.erro = erro;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public void setLstDetalhesCotacao(List<DetalhesCotacao> lstDetalhesCotacao) {
        this.lstDetalhesCotacao = lstDetalhesCotacao;
    }

    public void setLstHistorico(List<Cotacoes> lstHistorico) {
        this.lstHistorico = lstHistorico;
    }

    public void setLstHistoricoDia(List<Cotacoes> lstHistoricoDia) {
        this.lstHistoricoDia = lstHistoricoDia;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setValorAtual(String valorAtual) {
        this.valorAtual = valorAtual;
    }

    public void setVariacao(String variacao) {
        this.variacao = variacao;
    }


}
