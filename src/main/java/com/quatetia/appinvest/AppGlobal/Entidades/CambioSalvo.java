package com.quatetia.appinvest.AppGlobal.Entidades;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

/**
 * A currency pair saved on the exchange list: codigo is the quote symbol ("USDBRL=X"), nome the
 * two currency names ("Dólar/Real") and tipo "CURRENCY".
 */
@Keep
public class CambioSalvo extends DatabaseHelper {
    private String codigo;
    private String nome;
    private String tipo;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
