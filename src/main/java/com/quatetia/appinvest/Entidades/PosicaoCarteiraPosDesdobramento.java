/*
 * Holds a data string, an int quantidade and a double valor. With no constructor, a new instance
 * starts with null, 0 and 0.0 until the setters fill it.
 */
package com.quatetia.appinvest.Entidades;

public class PosicaoCarteiraPosDesdobramento {

    private String data;
    private int quantidade;
    private double valor;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(int quantidade) {
        this.quantidade = quantidade;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    @Override
    public String toString() {
        return "PosicaoCarteiraPosDesdobramento{" +
                "data='" + data + '\'' +
                ", quantidade=" + quantidade +
                ", valor=" + valor +
                '}';
    }
}
