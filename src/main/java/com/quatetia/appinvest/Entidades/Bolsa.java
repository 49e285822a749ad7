/*
 * A plain record of four text fields on a DatabaseHelper subclass. @Keep protects it from code
 * shrinking, and being Serializable lets it be written whole into a Java object stream.
 */
package com.quatetia.appinvest.Entidades;

import java.io.Serializable;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

@Keep
public class Bolsa extends DatabaseHelper implements Serializable {
    private String nome;
    private String info1;
    private String info2;
    /**
     * Starts as the empty string rather than null, so an unset tipo prints as tipo='' in toString
     * while unset nome, info1 and info2 print as null.
     */
    private String tipo = "";

    @Override
    public String toString() {
        return "Bolsa{" +
                "nome='" + nome + '\'' +
                ", info1='" + info1 + '\'' +
                ", info2='" + info2 + '\'' +
                ", tipo='" + tipo + '\'' +
                '}';
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getInfo1() {
        return info1;
    }

    public void setInfo1(String info1) {
        this.info1 = info1;
    }

    public String getInfo2() {
        return info2;
    }

    public void setInfo2(String info2) {
        this.info2 = info2;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
