/*
 * One named variation point: a long data value, a float value and a name, stored as given with no
 * conversion.
 */
package com.quatetia.appinvest.AppGlobal.Entidades;

import androidx.annotation.NonNull;

public class Variacao {
    public long data;
    public String nome;
    /**
     * Held as a float, so only about seven significant digits survive.
     */
    public float valor;

    @NonNull
    public String toString() {
        return "Variacao{nome='" + this.nome + '\'' + ", data=" + this.data + ", valor=" + this.valor + '}';
    }

    public long getData() {
        return this.data;
    }

    public String getNome() {
        return this.nome;
    }

    public float getValor() {
        return this.valor;
    }

    public void setData(long data) {
        this.data = data;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setValor(float valor) {
        this.valor = valor;
    }
}
