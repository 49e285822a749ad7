package com.quatetia.appinvest.AppGlobal.Entidades;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

/**
 * A holding of the Global watchlist: the quote symbol and how many units the user has.
 */
@Keep
public class ItemCarteira extends DatabaseHelper {
    private String codigo;
    private int quantidade;

    public ItemCarteira() {
    }

    public ItemCarteira(String codigo, int quantidade) {
        this.codigo = codigo;
        this.quantidade = quantidade;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public int getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(int quantidade) {
        this.quantidade = quantidade;
    }
}
