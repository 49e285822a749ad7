package com.quatetia.appinvest.AppGlobal.Entidades;

/**
 * A commodity of the Global quote lists: its futures symbol and its localized name.
 */
public class Commodity {
    private String codigo;
    private String nome;

    public Commodity(String codigo, String nome) {
        this.codigo = codigo;
        this.nome = nome;
    }

    public String getCodigo() {
        return codigo;
    }
}
