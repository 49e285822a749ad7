/*
 * Serializable search hit for an asset, with code, short and long names, optional exchange, type
 * and flag. Identity rests on the code alone: equals and hashCode both read only codigo, so a
 * HashSet or map keyed by these objects keeps one entry per code even when the names or exchange
 * differ. The empty constructor lets the fields be filled later through setters.
 */
package com.quatetia.appinvest.AppGlobal.Entidades;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Objects;

public class ResultadoBusca implements Serializable {
    private String bandeira;
    private String bolsa;
    private String codigo;
    private String nomeCurto;
    private String nomeLongo;
    private String tipo;

    public ResultadoBusca() {
    }

    /**
     * Sets every field except bandeira, which stays null until setBandeira is called; bolsa may be
     * null.
     */
    public ResultadoBusca(@NonNull String _codigo, @NonNull String _nomeCurto, @NonNull String _nomeLongo, @Nullable String _bolsa, @NonNull String _tipo) {
        bolsa = _bolsa;
        nomeCurto = _nomeCurto;
        tipo = _tipo;
        codigo = _codigo;
        nomeLongo = _nomeLongo;
    }

    /**
     * Two results are the same asset when their codes match; the comparison refuses a second one.
     */
    @Override
    public boolean equals(Object o) {
        // Objects.equals treats two null codes as equal, so two hits built with the empty
        // constructor compare as the same result.
        return o instanceof ResultadoBusca && Objects.equals(codigo, ((ResultadoBusca) o).codigo);
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null code, which agrees with equals since all null-code results count as
        // equal.
        return Objects.hashCode(codigo);
    }

    @NonNull
    public String toString() {
        // The flag field is left out of this text, so two results that print the same may still
        // differ in bandeira.
        return "ResultadoBusca{" + "bolsa='" + this.bolsa + '\'' + ", nomeCurto='" + this.nomeCurto + '\'' + ", tipo='" + this.tipo + '\'' + ", codigo='" + this.codigo + '\'' + ", nomeLongo='" + this.nomeLongo + '\'' + '}';
    }

    public String getBandeira() {
        return this.bandeira;
    }

    public String getBolsa() {
        return this.bolsa;
    }

    public String getCodigo() {
        return this.codigo;
    }

    public String getNomeCurto() {
        return this.nomeCurto;
    }

    public String getNomeLongo() {
        return this.nomeLongo;
    }

    public String getTipo() {
        return this.tipo;
    }

    public void setBandeira(String bandeira) {
        this.bandeira = bandeira;
    }

    public void setBolsa(String bolsa) {
        this.bolsa = bolsa;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setNomeCurto(String nomeCurto) {
        this.nomeCurto = nomeCurto;
    }

    public void setNomeLongo(String nomeLongo) {
        this.nomeLongo = nomeLongo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
