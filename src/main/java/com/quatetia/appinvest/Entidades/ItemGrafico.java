/*
 * Pairs a period label with either a chart link or a list of Cotacoes points, depending on which
 * constructor is used. There is no no-argument constructor, so callers must supply the period up
 * front.
 */
package com.quatetia.appinvest.Entidades;

import java.io.Serializable;
import java.util.List;

public class ItemGrafico implements Serializable {

    private String txtPeriodo;
    private String linkGrafico;
    private List<Cotacoes> lstCotacoes;

    /**
     * This form leaves lstCotacoes null.
     */
    public ItemGrafico(String txtPeriodo, String linkGrafico) {
        this.txtPeriodo = txtPeriodo;
        this.linkGrafico = linkGrafico;
    }

    public ItemGrafico(String txtPeriodo, List<Cotacoes> lstCotacoes) {
        this.txtPeriodo = txtPeriodo;
        this.linkGrafico = linkGrafico;
        this.lstCotacoes = lstCotacoes;
    }

    /**
     * Prints the period and link only; the Cotacoes list is not included.
     */
    @Override
    public String toString() {
        return "ItemGrafico{" +
                "txtPeriodo='" + txtPeriodo + '\'' +
                ", linkGrafico='" + linkGrafico + '\'' +
                '}';
    }

    public String getLinkGrafico() {
        return linkGrafico;
    }

    public List<Cotacoes> getLstCotacoes() {
        return lstCotacoes;
    }

    public String getTxtPeriodo() {
        return txtPeriodo;
    }

    public void setLinkGrafico(String linkGrafico) {
        this.linkGrafico = linkGrafico;
    }

    public void setLstCotacoes(List<Cotacoes> lstCotacoes) {
        this.lstCotacoes = lstCotacoes;
    }

    public void setTxtPeriodo(String txtPeriodo) {
        this.txtPeriodo = txtPeriodo;
    }


}
