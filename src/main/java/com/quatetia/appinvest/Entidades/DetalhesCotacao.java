/*
 * Holds one labelled value for a quote, with optional category, code and explanation strings;
 * Cotacoes keeps a list of these. It extends DatabaseHelper and is @Keep, so shrinking leaves it
 * intact. It is Serializable, so it can travel inside a serialized Cotacoes.
 */
package com.quatetia.appinvest.Entidades;

import java.io.Serializable;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

@Keep
public class DetalhesCotacao extends DatabaseHelper implements Serializable {

    private String categoria;
    private String nome;
    private String valor;
    private String codigo;
    private String explicacao;

    public DetalhesCotacao() {
    }

    /**
     * This form fixes categoria to "AtivoLista" and leaves codigo and explicacao null; the
     * no-argument form leaves every field null.
     */
    public DetalhesCotacao(String nome, String valor) {
        this.nome = nome;
        this.valor = valor;

        categoria = "AtivoLista";
    }

    @Override
    public String toString() {
        return "DetalhesCotacao{" +
                ", categoria='" + categoria + '\'' +
                ", nome='" + nome + '\'' +
                ", valor='" + valor + '\'' +
                '}';
    }

    public String getCategoria() {
        return categoria;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getExplicacao() {
        return explicacao;
    }

    public String getNome() {
        return nome;
    }

    public String getValor() {
        return valor;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setExplicacao(String explicacao) {
        this.explicacao = explicacao;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }


}
