package com.quatetia.appinvest.Entidades;

import l6.c_2;

import m6.e;

@e
public class ControleAtualizacaoCEI extends c_2 {
    private String dataAtualizacao;
    /**
     * New records start with status "A" unless set otherwise.
     */
    private String status = "A";
    public String carteira;

    @Override
    public String toString() {
        // carteira is left out of this text.
        return "ControleAtualizacaoCEI{" +
                "dataAtualizacao='" + dataAtualizacao + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    public String getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(String dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getCarteira() {
        return carteira;
    }

    public void setCarteira(String carteira) {
        this.carteira = carteira;
    }
}
