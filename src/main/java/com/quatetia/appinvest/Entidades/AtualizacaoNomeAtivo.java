package com.quatetia.appinvest.Entidades;

import l6.c_2;

import m6.e;

/**
 * Pairs an asset's former name with its new one. Neither name is checked here, so both may be
 * null.
 */
@e
public class AtualizacaoNomeAtivo extends c_2 {
    private String nomeAntigo;
    private String nomeNovo;
    /**
     * Public and also exposed through accessors; starts false.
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
