/*
 * Serializable record for one displayed quote item. It holds text fields for code, name, value,
 * variation, type, flag, exchange and last update, plus two Moeda references and a details flag.
 * Because it is Serializable and holds Moeda fields, Moeda must stay Serializable for an instance
 * to be written out. All values are kept as strings exactly as set; no parsing or formatting
 * happens here.
 */
package com.quatetia.appinvest.AppGlobal.Entidades;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class ItemMostrar implements Serializable {
    public String bandeira;
    public String bolsa;
    public String codigo;
    public Moeda moeda1;
    public Moeda moeda2;
    public String nome;
    public boolean possuiDetalhes;
    public String tipo;
    public String ultimaAtualizacao;
    public String valor;
    public String variacao;

    @NonNull
    public String toString() {
        // Builds a summary from most fields and embeds both currencies through Moeda.toString;
        // bolsa, ultimaAtualizacao and possuiDetalhes are not included, and a missing currency
        // prints as null.
        return "Item{codigo='" + this.codigo + '\'' + ", nome='" + this.nome + '\'' + ", valor='" + this.valor + '\'' + ", variacao='" + this.variacao + '\'' + ", tipo='" + this.tipo + '\'' + ", bandeira='" + this.bandeira + '\'' + ", moeda1=" + this.moeda1 + ", moeda2=" + this.moeda2 + '}';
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

    public Moeda getMoeda1() {
        return this.moeda1;
    }

    public Moeda getMoeda2() {
        return this.moeda2;
    }

    public String getNome() {
        return this.nome;
    }

    public String getTipo() {
        return this.tipo;
    }

    public String getUltimaAtualizacao() {
        return this.ultimaAtualizacao;
    }

    public String getValor() {
        return this.valor;
    }

    public String getVariacao() {
        return this.variacao;
    }

    /**
     * Boolean accessor is named possuiDetalhes rather than getPossuiDetalhes or isPossuiDetalhes,
     * which matters to any code that looks up bean-style getter names.
     */
    public boolean possuiDetalhes() {
        return this.possuiDetalhes;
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

    public void setMoeda1(Moeda moeda) {
        this.moeda1 = moeda;
    }

    public void setMoeda2(Moeda moeda) {
        this.moeda2 = moeda;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setPossuiDetalhes(boolean possuiDetalhes) {
        this.possuiDetalhes = possuiDetalhes;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setUltimaAtualizacao(String ultimaAtualizacao) {
        this.ultimaAtualizacao = ultimaAtualizacao;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public void setVariacao(String variacao) {
        this.variacao = variacao;
    }
}
