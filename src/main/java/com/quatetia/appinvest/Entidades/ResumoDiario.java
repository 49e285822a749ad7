package com.quatetia.appinvest.Entidades;

/**
 * One day of the daily bulletin: the date as shown (DD/MM/YYYY) and its text.
 */
public class ResumoDiario {
    private String data;
    private String conteudo;

    public ResumoDiario(String data, String conteudo) {
        this.data = data;
        this.conteudo = conteudo;
    }

    public String getData() {
        return data;
    }

    public String getConteudo() {
        return conteudo;
    }
}
