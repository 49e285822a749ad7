package com.quatetia.appinvest.Entidades;

import l6.c_2;

import m6.e;

/**
 * The dates are kept as text and are never parsed or checked here. carteira is public and also has
 * accessors, so both paths change the same field.
 */
@e
public class DataPrejuizoPassadoBanco extends c_2 {

    private String mesReferenciaImposto;
    private String data;
    public String carteira;

    public DataPrejuizoPassadoBanco() {
    }

    public String getCarteira() {
        return carteira;
    }

    public String getData() {
        return data;
    }

    public String getMesReferenciaImposto() {
        return mesReferenciaImposto;
    }

    public void setCarteira(String carteira) {
        this.carteira = carteira;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMesReferenciaImposto(String mesReferenciaImposto) {
        this.mesReferenciaImposto = mesReferenciaImposto;
    }

}
