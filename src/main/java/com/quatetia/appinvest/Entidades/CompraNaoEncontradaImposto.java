/*
 * A Serializable record on a DatabaseHelper subclass, kept by @Keep. It holds four private String
 * fields (nome, tipo, dataAdicionarComprasPassadas and mesReferenciaImposto) plus a public
 * carteira.
 */
package com.quatetia.appinvest.Entidades;

import java.io.Serializable;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

@Keep
public class CompraNaoEncontradaImposto extends DatabaseHelper implements Serializable {
    /**
     * A public field also wrapped by getCarteira and setCarteira; every String here starts null
     * until set.
     */
    public String carteira;
    private String nome;
    private String tipo;
    private String dataAdicionarComprasPassadas;
    /**
     * Plain text with no format check, so it holds whatever the caller passes.
     */
    private String mesReferenciaImposto;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getDataAdicionarComprasPassadas() {
        return dataAdicionarComprasPassadas;
    }

    public void setDataAdicionarComprasPassadas(String dataAdicionarComprasPassadas) {
        this.dataAdicionarComprasPassadas = dataAdicionarComprasPassadas;
    }

    public String getMesReferenciaImposto() {
        return mesReferenciaImposto;
    }

    public void setMesReferenciaImposto(String mesReferenciaImposto) {
        this.mesReferenciaImposto = mesReferenciaImposto;
    }
    public String getCarteira() {
        return carteira;
    }

    public void setCarteira(String carteira) {
        this.carteira = carteira;
    }
}
