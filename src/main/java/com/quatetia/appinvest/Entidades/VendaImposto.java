/*
 * Records one sale for tax purposes: prices, quantity, profit or loss and total as text, the
 * purchases it draws on, a flag for a missing purchase and a public exemption flag. It matches
 * VendaDescoberta field for field except that it has no sale code and adds isentoImpostoRenda, and
 * it orders the same way, ascending by txtData read as day/month/year.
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
public class VendaImposto extends DatabaseHelper implements Serializable, Comparable<VendaImposto>{

    /**
     * Parsed only by compareTo, as dd/MM/yyyy from the start of the string; a value written with
     * dashes instead of slashes fails to parse and sorts among the unreadable ones.
     */
    private String txtData;
    public String carteira;
    private String mesReferenciaImposto;
    private String txtNomeAtivo;
    private String txtTipoAtivo;
    private String txtTipoOperacao;
    private String txtPrecoMedioVenda;
    private String txtPrecoMedioCompra;
    private String txtQuantidadeVenda;
    private String txtLucroPrejuizo;
    private String txtValorTotalVenda;
    private boolean compraNaoEncontrada;
    private List<CompraImposto> lstComprados;
    /**
     * Public and also reachable through isIsentoImpostoRenda and setIsentoImpostoRenda; it starts
     * false and nothing here sets it from the profit figures.
     */
    public boolean isentoImpostoRenda;

    /**
     * Sorts ascending by txtData in dd/MM/yyyy form, so an earlier day of the same month comes
     * first. Values that do not parse sort before all values that do.
     */
    @Override
    public int compareTo(VendaImposto vendaImposto) {
        // A fresh formatter per call shares no parse state across calls or threads; it uses the
        // default time zone, the same for both sides.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        // Each date is parsed on its own. A missing or unparseable date is kept as null.
        Date dataMaior = parseData(dateFormat, vendaImposto.getTxtData());
        Date dataAtual = parseData(dateFormat, this.txtData);
        // Case table: this side null with the other parsed gives -1, this side parsed with the
        // other null gives 1, both null gives 0.
        if (dataAtual == null || dataMaior == null) {
            return dataAtual == null ? (dataMaior == null ? 0 : -1) : 1;
        }
        // Both parsed: day 05 against day 10 of the same month and year yields -1, and the same
        // day yields 0 since parsed values sit at midnight.
        return dataAtual.compareTo(dataMaior);
    }

    /**
     * Returns null on any exception, a null argument included, so compareTo never throws over a
     * bad date string.
     */
    private static Date parseData(DateFormat dateFormat, String txt) {
        try {
            return dateFormat.parse(txt);
        } catch (Exception ex) {
            return null;
        }
    }

    public String getCarteira() {
        return carteira;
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

    public boolean isIsentoImpostoRenda() {
        return isentoImpostoRenda;
    }

    public void setCarteira(String carteira) {
        this.carteira = carteira;
    }

    public void setCompraNaoEncontrada(boolean compraNaoEncontrada) {
        this.compraNaoEncontrada = compraNaoEncontrada;
    }

    public void setIsentoImpostoRenda(boolean isentoImpostoRenda) {
        this.isentoImpostoRenda = isentoImpostoRenda;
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
