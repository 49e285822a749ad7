/*
 * Holds one consolidated return record for a portfolio: asset type, portfolio, a display date, a
 * millisecond date and a computed return, all kept as strings. Sorting compares only dataMiles,
 * read as epoch milliseconds, so a sorted list follows time whatever the display text says, and
 * dataFormatada plays no part in the order.
 */
package com.quatetia.appinvest.Entidades;

import java.util.Date;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

@Keep
public class RentabilidadeCarteiraConsolidada extends DatabaseHelper implements Comparable<RentabilidadeCarteiraConsolidada>{

    private String tipodoativo;
    public String carteira;
    private String dataFormatada;
    private String dataMiles;
    private String rentabilidadeCalculada;

    @Override
    public String toString() {
        return "RentabilidadeCarteiraConsolidada{" +
                "tipodoativo='" + tipodoativo + '\'' +
                ", carteira='" + carteira + '\'' +
                ", dataFormatada='" + dataFormatada + '\'' +
                ", dataMiles='" + dataMiles + '\'' +
                ", rentabilidadeCalculada='" + rentabilidadeCalculada + '\'' +
                '}';
    }

    @Override
    public int compareTo(RentabilidadeCarteiraConsolidada rentabilidadeCarteiraConsolidada) {

        // One clock reading seeds both defaults, so two records whose dataMiles cannot be parsed
        // (null, empty or non-numeric) compare as 0 and sit together at the current time.
        long inicio = System.currentTimeMillis();
        Date dataMaior = new Date(inicio);
        Date dataAtual = new Date(inicio);

        try {

            // Each side is parsed on its own; a side that cannot be parsed keeps the start time.
            dataMaior.setTime(Long.parseLong(rentabilidadeCarteiraConsolidada.getDataMiles()));

        } catch (Exception  ex) {

        }

        try {

            dataAtual.setTime(Long.parseLong(this.dataMiles));

        } catch (Exception  ex) {

        }

        // Ascending by time: "1000" against "2000" gives -1. An unparseable side counts as the
        // current time, so "abc" sorts after any past timestamp and before any future one.
        return dataAtual.compareTo(dataMaior);
    }

    public String getCarteira() {
        return carteira;
    }

    public String getDataFormatada() {
        return dataFormatada;
    }

    public String getDataMiles() {
        return dataMiles;
    }

    public String getRentabilidadeCalculada() {
        return rentabilidadeCalculada;
    }

    public String getTipodoativo() {
        return tipodoativo;
    }

    public void setCarteira(String carteira) {
        this.carteira = carteira;
    }

    public void setDataFormatada(String dataFormatada) {
        this.dataFormatada = dataFormatada;
    }

    public void setDataMiles(String dataMiles) {
        this.dataMiles = dataMiles;
    }

    public void setRentabilidadeCalculada(String rentabilidadeCalculada) {
        this.rentabilidadeCalculada = rentabilidadeCalculada;
    }

    public void setTipodoativo(String tipodoativo) {
        this.tipodoativo = tipodoativo;
    }

}
