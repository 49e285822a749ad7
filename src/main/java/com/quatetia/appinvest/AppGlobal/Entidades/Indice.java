package com.quatetia.appinvest.AppGlobal.Entidades;

/**
 * A stock index of the Global quote lists: its quote symbol, name and country flag.
 */
public class Indice {
    private String codigo;
    private String nome;
    private String bandeira;

    public Indice(String codigo, String nome, String bandeira) {
        this.codigo = codigo;
        this.nome = nome;
        this.bandeira = bandeira;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getBandeira() {
        return bandeira;
    }
}
