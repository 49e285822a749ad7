/*
 * Records one sale, with every price, quantity and result held as text, the list of purchases tied
 * to it, and a flag set when no matching purchase was found. Ordering reads only txtData as
 * day/month/year, so sorting runs from oldest to newest sale; no other field affects the order.
 */
package com.quatetia.appinvest.Entidades;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

@Keep
public class VendaDescoberta extends DatabaseHelper implements Serializable, Comparable<VendaDescoberta>{

    /**
     * Expected as dd/MM/yyyy; compareTo is the only code here that parses it, and any time or
     * other text after the year is ignored because DateFormat.parse reads just the leading date.
     */
    private String txtData;
    public String carteira;
    private String codigoVendaDescoberta;
    private String mesReferenciaImposto;
    private String txtNomeAtivo;
    private String txtTipoAtivo;
    private String txtTipoOperacao;
    private String txtPrecoMedioVenda;
    private String txtPrecoMedioCompra;
    private String txtQuantidadeVenda;
    private String txtLucroPrejuizo;
    private String txtValorTotalVenda;
    /**
     * Starts false; nothing here derives it from lstComprados, so the two stay consistent only if
     * the caller sets both.
     */
    private boolean compraNaoEncontrada;
    private List<CompraImposto> lstComprados;

    /**
     * Sorts ascending by txtData in dd/MM/yyyy form, so day 05 comes before day 10 of the same
     * month and year. Values that do not parse sort before all values that do.
     */
    @Override
    public int compareTo(VendaDescoberta vendaDescoberta) {
        // Built per call with the default locale and time zone; both sides go through the same
        // formatter, so the zone cannot change their order, and lenient parsing lets day 32 roll
        // into the next month instead of failing.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        // Each date is parsed on its own; a date that does not parse stays null.
        Date dataMaior = parseData(dateFormat, vendaDescoberta.getTxtData());
        Date dataAtual = parseData(dateFormat, this.txtData);
        // Worked cases: both null gives 0, only this side null gives -1, only the other side null
        // gives 1.
        if (dataAtual == null || dataMaior == null) {
            return dataAtual == null ? (dataMaior == null ? 0 : -1) : 1;
        }
        // Parsed dates fall at midnight, so two sales on the same day compare 0 and keep whatever
        // relative order a stable sort leaves them in.
        return dataAtual.compareTo(dataMaior);
    }

    /**
     * Catches every exception, including the NullPointerException from a null txtData, and reports
     * the failure only as a null result.
     */
    private static Date parseData(DateFormat dateFormat, String texto) {
        try {
            return dateFormat.parse(texto);
        } catch (Exception ex) {
            return null;
        }
    }

    public String getCarteira() {
        return carteira;
    }

    public String getCodigoVendaDescoberta() {
        return codigoVendaDescoberta;
    }

    public List<CompraImposto> getLstComprados() {
        return lstComprados;
    }

    public String getMesReferenciaImposto() {
        return mesReferenciaImposto;
    }

    public String getTxtData() {
        return txtData;
    }

    public String getTxtLucroPrejuizo() {
        return txtLucroPrejuizo;
    }

    public String getTxtNomeAtivo() {
        return txtNomeAtivo;
    }

    public String getTxtPrecoMedioCompra() {
        return txtPrecoMedioCompra;
    }

    public String getTxtPrecoMedioVenda() {
        return txtPrecoMedioVenda;
    }

    public String getTxtQuantidadeVenda() {
        return txtQuantidadeVenda;
    }

    public String getTxtTipoAtivo() {
        return txtTipoAtivo;
    }

    public String getTxtTipoOperacao() {
        return txtTipoOperacao;
    }

    public String getTxtValorTotalVenda() {
        return txtValorTotalVenda;
    }

    public boolean isCompraNaoEncontrada() {
        return compraNaoEncontrada;
    }

    public void setCarteira(String carteira) {
        this.carteira = carteira;
    }

    public void setCodigoVendaDescoberta(String codigoVendaDescoberta) {
        this.codigoVendaDescoberta = codigoVendaDescoberta;
    }

    public void setCompraNaoEncontrada(boolean compraNaoEncontrada) {
        this.compraNaoEncontrada = compraNaoEncontrada;
    }

    public void setLstComprados(List<CompraImposto> lstComprados) {
        this.lstComprados = lstComprados;
    }

    public void setMesReferenciaImposto(String mesReferenciaImposto) {
        this.mesReferenciaImposto = mesReferenciaImposto;
    }

    public void setTxtData(String txtData) {
        this.txtData = txtData;
    }

    public void setTxtLucroPrejuizo(String txtLucroPrejuizo) {
        this.txtLucroPrejuizo = txtLucroPrejuizo;
    }

    public void setTxtNomeAtivo(String txtNomeAtivo) {
        this.txtNomeAtivo = txtNomeAtivo;
    }

    public void setTxtPrecoMedioCompra(String txtPrecoMedioCompra) {
        this.txtPrecoMedioCompra = txtPrecoMedioCompra;
    }

    public void setTxtPrecoMedioVenda(String txtPrecoMedioVenda) {
        this.txtPrecoMedioVenda = txtPrecoMedioVenda;
    }

    public void setTxtQuantidadeVenda(String txtQuantidadeVenda) {
        this.txtQuantidadeVenda = txtQuantidadeVenda;
    }

    public void setTxtTipoAtivo(String txtTipoAtivo) {
        this.txtTipoAtivo = txtTipoAtivo;
    }

    public void setTxtTipoOperacao(String txtTipoOperacao) {
        this.txtTipoOperacao = txtTipoOperacao;
    }

    public void setTxtValorTotalVenda(String txtValorTotalVenda) {
        this.txtValorTotalVenda = txtValorTotalVenda;
    }

}
