/*
 * Holds two strings, carteira and concatenado, as a DatabaseHelper subclass kept by @Keep. It has
 * no logic beyond its accessors.
 */
package com.quatetia.appinvest.Entidades;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

@Keep
public class MovimentacoesDeletadas extends DatabaseHelper {

    public String carteira;
    public String concatenado;

    public String getCarteira() {
        return carteira;
    }

    public void setCarteira(String carteira) {
        this.carteira = carteira;
    }

    public String getConcatenado() {
        return concatenado;
    }

    public void setConcatenado(String concatenado) {
        this.concatenado = concatenado;
    }
}
