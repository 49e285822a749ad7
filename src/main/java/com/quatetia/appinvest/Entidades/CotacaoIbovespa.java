/*
 * A record on a DatabaseHelper subclass, kept by @Keep, holding an int valor, a text data and a
 * float variacao.
 */
package com.quatetia.appinvest.Entidades;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

@Keep
public class CotacaoIbovespa extends DatabaseHelper {
    /**
     * Being an int, valor holds whole numbers only; toString prints it with data but omits
     * variacao.
     */
    public int valor;
    public String data;
    public float variacao;

    @Override
    public String toString() {
        return "CotacaoIbovespa{" +
                "data='" + data + '\'' +
                ", valor=" + valor +
                '}';
    }

    public int getValor() {
        return valor;
    }

    public void setValor(int valor) {
        this.valor = valor;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public float getVariacao() {
        return variacao;
    }

    public void setVariacao(float variacao) {
        this.variacao = variacao;
    }
}
