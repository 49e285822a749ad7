package com.quatetia.appinvest.AppGlobal.Entidades;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

/**
 * A quote symbol: stored, it is one favourite of the Global watchlist; in memory, one symbol of a
 * quote list to request.
 */
@Keep
public class Item extends DatabaseHelper {
    private String codigo;

    public Item() {
    }

    public Item(String codigo) {
        this.codigo = codigo;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
}
