/*
 * Serializable currency description holding code, name, flag, symbol and symbol position, all
 * required by the constructor and printed as one readable label.
 */
package com.quatetia.appinvest.AppGlobal.Entidades;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class Moeda implements Serializable {
    public String bandeira;
    public String codigo;
    public String nome;
    public String posicaoSimbolo;
    public String simbolo;
    /**
     * Every argument is marked non-null and there is no no-argument constructor, so code that must
     * build an instance before filling its fields cannot use this class directly.
     */
    public Moeda(@NonNull String _codigo , @NonNull String _nome, @NonNull String _bandeira, @NonNull String _simbolo, @NonNull String _posicaoSimbolo) {
        codigo = _codigo;
        nome = _nome;
        bandeira = _bandeira;
        simbolo = _simbolo;
        posicaoSimbolo = _posicaoSimbolo;
    }
    @NonNull
    public String toString() {
        // Joins flag, name, symbol and code; for example flag F, name Real, symbol R$ and code BRL
        // give "F Real (R$/BRL)".
        return this.bandeira + " " + this.nome + " (" + this.simbolo + "/" + this.codigo + ")";
    }

    public String getBandeira() {
        return this.bandeira;
    }

    public String getCodigo() {
        return this.codigo;
    }

    public String getNome() {
        return this.nome;
    }

    public String getPosicaoSimbolo() {
        return this.posicaoSimbolo;
    }

    public String getSimbolo() {
        return this.simbolo;
    }

    public void setBandeira(String bandeira) {
        this.bandeira = bandeira;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setPosicaoSimbolo(String posicaoSimbolo) {
        this.posicaoSimbolo = posicaoSimbolo;
    }

    public void setSimbolo(String simbolo) {
        this.simbolo = simbolo;
    }
}
