/*
 * A plain Serializable record on a DatabaseHelper subclass, kept by @Keep. It links an idVenda to
 * a dataCompra, nomeAtivo, quantity, unit and total values and a mesReferenciaImposto; every value
 * except idVenda is a String.
 */
package com.quatetia.appinvest.Entidades;

import java.io.Serializable;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

@Keep
public class CompraImposto extends DatabaseHelper implements Serializable {
    /**
     * A primitive long, so an unset id reads as 0 rather than null.
     */
    private long idVenda;
    /**
     * Public, unlike the other fields, and also reachable through getCarteira and setCarteira.
     */
    public String carteira;
    private String dataCompra;
    private String nomeAtivo;
    private String quantidadeComprada;
    private String valorUnitario;
    /**
     * Stored as text independently of quantidadeComprada and valorUnitario; nothing here checks
     * that the total equals quantity times unit value, e.g. 10 and 2.50 giving 25.00.
     */
    private String valorTotalComprado;
    private String mesReferenciaImposto;


    public long getIdVenda() {
        return idVenda;
    }

    public void setIdVenda(long idVenda) {
        this.idVenda = idVenda;
    }

    public String getDataCompra() {
        return dataCompra;
    }

    public void setDataCompra(String dataCompra) {
        this.dataCompra = dataCompra;
    }

    public String getNomeAtivo() {
        return nomeAtivo;
    }

    public void setNomeAtivo(String nomeAtivo) {
        this.nomeAtivo = nomeAtivo;
    }

    public String getQuantidadeComprada() {
        return quantidadeComprada;
    }

    public void setQuantidadeComprada(String quantidadeComprada) {
        this.quantidadeComprada = quantidadeComprada;
    }

    public String getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(String valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    public String getValorTotalComprado() {
        return valorTotalComprado;
    }

    public void setValorTotalComprado(String valorTotalComprado) {
        this.valorTotalComprado = valorTotalComprado;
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
