/*
 * Simple row of text made of a title, a value and an optional subtitle, filled through the
 * constructor and changed through setters.
 */
package com.quatetia.appinvest.AppGlobal.Entidades;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Dado  {

    public String titulo;
    public String valor;
    public String subTitulo;

    /**
     * Only the subtitle is marked nullable, so callers should treat a null subtitle as a normal
     * case.
     */
    public Dado(@NonNull  String _titulo, @NonNull String _valor, @Nullable String _subTitulo) {
        titulo = _titulo;
        valor = _valor;
        subTitulo = _subTitulo;
    }

    public String getSubTitulo() {
        return subTitulo;
    }


    public String getTitulo() {
        return titulo;
    }


    public String getValor() {
        return valor;
    }

    public void setSubTitulo(String subTitulo) {
        this.subTitulo = subTitulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    @NonNull
    @Override
    public String toString() {
        // The title is printed under the label nome, so log output shows nome rather than titulo.
        return "Dado{" +
                "nome='" + titulo + '\'' +
                ", valor='" + valor + '\'' +
                ", subtitlo='" + subTitulo + '\'' +
                '}';
    }
}
