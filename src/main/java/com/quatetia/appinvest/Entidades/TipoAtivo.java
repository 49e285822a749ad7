/*
 * Maps an asset name without its code to an asset type, with flags for user and manual
 * registration; the two-argument constructor fills only name and type, leaving both flags false.
 */
package com.quatetia.appinvest.Entidades;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

@Keep
public class TipoAtivo extends DatabaseHelper {
    public String nomeAtivoSemCodigo;
    /**
     * Set to false here, which matches the default the other flag gets anyway; toString reports
     * this flag but leaves cadastradoManualmente out.
     */
    private boolean usuario = false;
    public String tipo;
    public boolean cadastradoManualmente;

    @Override
    public String toString() {
        return "TipoAtivo{" +
                "usuario=" + usuario +
                ", nomeAtivoSemCodigo='" + nomeAtivoSemCodigo + '\'' +
                ", tipo='" + tipo + '\'' +
                '}';
    }

    public TipoAtivo(String nomeAtivoSemCodigo, String tipo) {
        this.nomeAtivoSemCodigo = nomeAtivoSemCodigo;
        this.tipo = tipo;
    }

    /**
     * Leaves every field at its default: both strings null and both flags false.
     */
    public TipoAtivo() {
    }

    public String getNomeAtivoSemCodigo() {
        return nomeAtivoSemCodigo;
    }

    public String getTipo() {
        return tipo;
    }

    public boolean isCadastradoManualmente() {
        return cadastradoManualmente;
    }

    public boolean isUsuario() {
        return usuario;
    }

    public void setCadastradoManualmente(boolean cadastradoManualmente) {
        this.cadastradoManualmente = cadastradoManualmente;
    }

    public void setNomeAtivoSemCodigo(String nomeAtivoSemCodigo) {
        this.nomeAtivoSemCodigo = nomeAtivoSemCodigo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setUsuario(boolean usuario) {
        this.usuario = usuario;
    }
}
