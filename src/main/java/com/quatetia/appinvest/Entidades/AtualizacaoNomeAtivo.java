/*
 * Holds a pair of old and new name strings plus a manual-entry flag, on a DatabaseHelper subclass;
 * @Keep stops code shrinking from removing or renaming the class.
 */
package com.quatetia.appinvest.Entidades;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

@Keep
public class AtualizacaoNomeAtivo extends DatabaseHelper {
    private String nomeAntigo;
    private String nomeNovo;
    /**
     * Public and also exposed through its accessors; it is false until set.
     */
    public boolean cadastradoManualmente;

    public String getNomeAntigo() {
        return nomeAntigo;
    }

    public void setNomeAntigo(String nomeAntigo) {
        this.nomeAntigo = nomeAntigo;
    }

    public String getNomeNovo() {
        return nomeNovo;
    }

    public void setNomeNovo(String nomeNovo) {
        this.nomeNovo = nomeNovo;
    }

    public boolean isCadastradoManualmente() {
        return cadastradoManualmente;
    }

    public void setCadastradoManualmente(boolean cadastradoManualmente) {
        this.cadastradoManualmente = cadastradoManualmente;
    }
}
