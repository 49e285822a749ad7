/*
 * A plain Serializable record on a DatabaseHelper subclass, kept by @Keep. It holds codigoVenda,
 * nomeAtivo, data, qtd and the two valor fields as Strings, plus a list position, a selection flag
 * and a carteira label.
 */
package com.quatetia.appinvest.Entidades;

import java.io.Serializable;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

@Keep
public class CompraDescoberta extends DatabaseHelper implements Serializable {
    private String codigoVenda;
    private String nomeAtivo;
    /**
     * An int that defaults to 0, so an entry never given a position cannot be told apart from one
     * placed first.
     */
    private int position;
    private String data;
    /**
     * Quantities and amounts are Strings, so any arithmetic needs parsing by the caller, and no
     * number format is enforced here.
     */
    private String qtd;
    private String valorTotal;
    private String valorUnitario;
    /**
     * Public and false by default; isSelecionado and setSelecionado read and write this same
     * field.
     */
    public boolean selecionado;
    public String carteira;

    public String getCodigoVenda() {
        return codigoVenda;
    }

    public void setCodigoVenda(String codigoVenda) {
        this.codigoVenda = codigoVenda;
    }

    public String getNomeAtivo() {
        return nomeAtivo;
    }

    public void setNomeAtivo(String nomeAtivo) {
        this.nomeAtivo = nomeAtivo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getQtd() {
        return qtd;
    }

    public void setQtd(String qtd) {
        this.qtd = qtd;
    }

    public String getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(String valorTotal) {
        this.valorTotal = valorTotal;
    }

    public boolean isSelecionado() {
        return selecionado;
    }

    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
    }

    public String getCarteira() {
        return carteira;
    }

    public void setCarteira(String carteira) {
        this.carteira = carteira;
    }

    public String getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(String valorUnitario) {
        this.valorUnitario = valorUnitario;
    }
}
