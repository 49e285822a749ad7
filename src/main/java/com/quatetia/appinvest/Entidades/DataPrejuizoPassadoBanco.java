/*
 * Stores a tax reference month and a date, both as strings, together with the carteira they belong
 * to. The class extends DatabaseHelper and is marked @Keep, so code shrinking does not remove or
 * rename it.
 */
package com.quatetia.appinvest.Entidades;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

@Keep
public class DataPrejuizoPassadoBanco extends DatabaseHelper {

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
