/*
 * Records an event for one asset code: a date string, a multiplying factor string, a tipo, and
 * whether it was entered manually. Instances sort by their dd/MM/yyyy date through compareTo,
 * which parses both dates on every call.
 */
package com.quatetia.appinvest.Entidades;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

@Keep
public class DesdobramentosAgrupamentosBonus extends DatabaseHelper
        implements Comparable<DesdobramentosAgrupamentosBonus> {

    public String codigoAtivo;
    public String data;
    public String fatorMultiplicativo;
    public String tipo;
    public boolean cadastradoManualmente;

    public DesdobramentosAgrupamentosBonus() {

    }

    /**
     * Leaves cadastradoManualmente at its default of false.
     */
    public DesdobramentosAgrupamentosBonus(String codigoAtivo, String data, String fatorMultiplicativo, String tipo) {
        this.codigoAtivo = codigoAtivo;
        this.data = data;
        this.fatorMultiplicativo = fatorMultiplicativo;
        this.tipo = tipo;
    }


    @Override
    public String toString() {
        return "DesdobramentosAgrupamentosBonus{" +
                "codigoAtivo='" + codigoAtivo + '\'' +
                ", data='" + data + '\'' +
                ", fatorMultiplicativo='" + fatorMultiplicativo + '\'' +
                ", tipo='" + tipo + '\'' +
                '}';
    }

    /**
     * Orders by parsed date, earliest first. A null or unparseable date throws inside parse, is
     * caught, and counts as missing, and missing dates sort before any real date. With this.data
     * "abc" and o.data "10/01/2021" the result is -1, and two missing dates compare equal. With
     * valid dates, "05/03/2021" against "10/01/2021" gives a positive value, so the March event
     * sorts after the January one.
     */
    @Override
    public int compareTo(DesdobramentosAgrupamentosBonus o) {

        Date data = null, dataObjeto = null;
        try {
            data = new SimpleDateFormat("dd/MM/yyyy").parse(o.getData());
        } catch (Exception ex) {
        }
        try {
            dataObjeto= new SimpleDateFormat("dd/MM/yyyy").parse(this.data);
        } catch (Exception ex) {
        }

        if (dataObjeto == null || data == null) {
            return dataObjeto == null ? (data == null ? 0 : -1) : 1;
        }
        return dataObjeto.compareTo(data);
    }

    public String getCodigoAtivo() {
        return codigoAtivo;
    }

    public String getData() {
        return data;
    }

    public String getFatorMultiplicativo() {
        return fatorMultiplicativo;
    }

    public String getTipo() {
        return tipo;
    }

    public boolean isCadastradoManualmente() {
        return cadastradoManualmente;
    }

    public void setCadastradoManualmente(boolean cadastradoManualmente) {
        this.cadastradoManualmente = cadastradoManualmente;
    }

    public void setCodigoAtivo(String codigoAtivo) {
        this.codigoAtivo = codigoAtivo;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setFatorMultiplicativo(String fatorMultiplicativo) {
        this.fatorMultiplicativo = fatorMultiplicativo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
