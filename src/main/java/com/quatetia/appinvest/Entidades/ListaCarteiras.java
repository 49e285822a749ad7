package com.quatetia.appinvest.Entidades;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

/**
 * One of the user's portfolios: the codigo that every portfolio row carries in its carteira
 * column, and the name shown for it.
 */
@Keep
public class ListaCarteiras extends DatabaseHelper {
    private String codigo;
    private String nome;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
