/*
 * Holds login credentials and the user's display name for one carteira. The class extends
 * DatabaseHelper and is marked @Keep, so code shrinking leaves it intact.
 */
package com.quatetia.appinvest.Entidades;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

@Keep
public class LoginCEI extends DatabaseHelper {

    private String usuario;
    private String senha;
    private String nomeUsuario;
    public String carteira;

    public void LoginCEI() {
    }

    /**
     * Replaces the password with a fixed mask, so logging this object never shows senha or even
     * its length.
     */
    @Override
    public String toString() {
        return "LoginCEI{" +
                "carteira='" + carteira + '\'' +
                ", usuario='" + usuario + '\'' +
                ", senha='****'" +
                ", nomeUsuario='" + nomeUsuario + '\'' +
                '}';
    }

    public String getCarteira() {
        return carteira;
    }

    public String getNomeUsuario() {
        return nomeUsuario;
    }

    /**
     * Returns the password exactly as it was set; nothing in this class encodes or masks it.
     */
    public String getSenha() {
        return senha;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setCarteira(String carteira) {
        this.carteira = carteira;
    }

    public void setNomeUsuario(String nomeUsuario) {
        this.nomeUsuario = nomeUsuario;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }


}
