/*
 * A record on a DatabaseHelper subclass, kept by @Keep, that pairs a dataAtualizacao with a status
 * code and a carteira label.
 */
package com.quatetia.appinvest.Entidades;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

@Keep
public class ControleAtualizacaoCEI extends DatabaseHelper {
    private String dataAtualizacao;
    /**
     * Starts as "A" rather than null, so a fresh instance already has a status.
     */
    private String status = "A";
    public String carteira;

    /**
     * Prints dataAtualizacao and status only; carteira is left out.
     */
    @Override
    public String toString() {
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
