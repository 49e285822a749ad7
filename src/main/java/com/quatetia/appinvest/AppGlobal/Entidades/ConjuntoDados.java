/*
 * Named group of Dado rows, built one row at a time through add or replaced whole through
 * setDados.
 */
package com.quatetia.appinvest.AppGlobal.Entidades;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ConjuntoDados {
    /**
     * Starts as an empty list, so add works without any setup; setDados swaps in the caller's
     * list, and later adds then append to that same list.
     */
    public List<Dado> dados = new ArrayList<>();

    public String nome;

    public void add(@NonNull Dado dado) {
        dados.add(dado);
    }

    public List<Dado> getDados() {
        return dados;
    }

    public String getNome() {
        return nome;
    }

    public void setDados(List<Dado> dados) {
        this.dados = dados;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
