/*
 * Holds precoMedio, valorFinal, qtd, nomeAtivo and data as private fields, reachable only through
 * accessors, on a DatabaseHelper subclass kept by @Keep.
 */
package com.quatetia.appinvest.Entidades;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

@Keep
public class PrecoMedio extends DatabaseHelper {

    /**
     * Primitive fields start at 0.0 or 0. No relation between precoMedio, valorFinal and qtd is
     * computed or enforced here, so each must be set explicitly.
     */
    private double precoMedio;
    private double valorFinal;
    private int qtd;
    private String nomeAtivo;
    private String data;

    public double getPrecoMedio() {
        return precoMedio;
    }

    public void setPrecoMedio(double precoMedio) {
        this.precoMedio = precoMedio;
    }

    public double getValorFinal() {
        return valorFinal;
    }

    public void setValorFinal(double valorFinal) {
        this.valorFinal = valorFinal;
    }

    public int getQtd() {
        return qtd;
    }

    public void setQtd(int qtd) {
        this.qtd = qtd;
    }

    public String getNomeAtivo() {
        return nomeAtivo;
    }

    public void setNomeAtivo(String nomeAtivo) {
        this.nomeAtivo = nomeAtivo;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PrecoMedio{" +
                "precoMedio=" + precoMedio +
                ", valorFinal=" + valorFinal +
                ", qtd=" + qtd +
                ", nomeAtivo='" + nomeAtivo + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
