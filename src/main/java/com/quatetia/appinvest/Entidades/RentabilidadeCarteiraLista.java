/*
 * Plain holder for one return figure with its grouping type and reference date, all stored as
 * strings with no parsing, validation or ordering; each field stays null until its setter runs.
 */
package com.quatetia.appinvest.Entidades;

public class RentabilidadeCarteiraLista {

    private String tipoAgrupamento;
    private String rentabilidade;
    private String dataReferencia;

    public String getDataReferencia() {
        return dataReferencia;
    }

    public String getRentabilidade() {
        return rentabilidade;
    }

    public String getTipoAgrupamento() {
        return tipoAgrupamento;
    }

    public void setDataReferencia(String dataReferencia) {
        this.dataReferencia = dataReferencia;
    }

    public void setRentabilidade(String rentabilidade) {
        this.rentabilidade = rentabilidade;
    }

    public void setTipoAgrupamento(String tipoAgrupamento) {
        this.tipoAgrupamento = tipoAgrupamento;
    }

}
