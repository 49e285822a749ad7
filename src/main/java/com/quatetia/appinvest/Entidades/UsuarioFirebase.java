/*
 * Gathers one user's code, email and eleven lists of app records into a single object with a
 * no-argument constructor and a get/set pair per field. Nothing is computed: each setter stores
 * the reference it receives and each getter hands back that same reference, so a caller changing a
 * returned list changes this object's data. Every field stays null until set, including each list.
 */
package com.quatetia.appinvest.Entidades;

import java.util.List;

public class UsuarioFirebase {

    private String codigoUsuario;
    private String email;

    /**
     * None of these lists is created here, so code reading them through a getter must handle null
     * before iterating.
     */
    private List<LoginCEI> lstLoginCEI;
    private List<ControleAtualizacaoCEI> controleAtualizacaoCEIS;
    private List<Carteira> lstCarteiraas;
    private List<MovimentacoesCarteira> movimentacoesCarteiras;
    private List<Dividendos> lstDividendos;
    private List<VendaDescoberta> lstVendaDescoberta;
    private List<CompraDescoberta> lstCompraDescoberta;
    private List<ListaCarteiras> listaCarteiras;
    private List<Favoritos> lstFavoritos;
    private List<MovimentacoesDeletadas> lstMovimentacoesDeletadas;
    private List<TipoAtivo> lstTipoativo;

    /**
     * Creates an object with all fields null; callers can fill it through the setters in any
     * order, since no setter depends on another.
     */
    public UsuarioFirebase() {
    }

    public String getCodigoUsuario() {
        return codigoUsuario;
    }

    public List<ControleAtualizacaoCEI> getControleAtualizacaoCEIS() {
        return controleAtualizacaoCEIS;
    }

    public String getEmail() {
        return email;
    }

    public List<ListaCarteiras> getListaCarteiras() {
        return listaCarteiras;
    }

    /**
     * Returns the stored list itself rather than a copy; a null here means setLstCarteiraas was
     * never called or was passed null.
     */
    public List<Carteira> getLstCarteiraas() {
        return lstCarteiraas;
    }

    public List<CompraDescoberta> getLstCompraDescoberta() {
        return lstCompraDescoberta;
    }

    public List<Dividendos> getLstDividendos() {
        return lstDividendos;
    }

    public List<Favoritos> getLstFavoritos() {
        return lstFavoritos;
    }

    public List<LoginCEI> getLstLoginCEI() {
        return lstLoginCEI;
    }

    public List<MovimentacoesDeletadas> getLstMovimentacoesDeletadas() {
        return lstMovimentacoesDeletadas;
    }

    public List<TipoAtivo> getLstTipoativo() {
        return lstTipoativo;
    }

    public List<VendaDescoberta> getLstVendaDescoberta() {
        return lstVendaDescoberta;
    }

    public List<MovimentacoesCarteira> getMovimentacoesCarteiras() {
        return movimentacoesCarteiras;
    }

    /**
     * No check on format or emptiness: any string, null included, is stored as the user code.
     */
    public void setCodigoUsuario(String codigoUsuario) {
        this.codigoUsuario = codigoUsuario;
    }

    public void setControleAtualizacaoCEIS(List<ControleAtualizacaoCEI> controleAtualizacaoCEIS) {
        this.controleAtualizacaoCEIS = controleAtualizacaoCEIS;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setListaCarteiras(List<ListaCarteiras> listaCarteiras) {
        this.listaCarteiras = listaCarteiras;
    }

    /**
     * Keeps the caller's list object, so later additions the caller makes to that list also show
     * up through getLstCarteiraas.
     */
    public void setLstCarteiraas(List<Carteira> lstCarteiraas) {
        this.lstCarteiraas = lstCarteiraas;
    }

    public void setLstCompraDescoberta(List<CompraDescoberta> lstCompraDescoberta) {
        this.lstCompraDescoberta = lstCompraDescoberta;
    }

    public void setLstDividendos(List<Dividendos> lstDividendos) {
        this.lstDividendos = lstDividendos;
    }

    public void setLstFavoritos(List<Favoritos> lstFavoritos) {
        this.lstFavoritos = lstFavoritos;
    }

    public void setLstLoginCEI(List<LoginCEI> lstLoginCEI) {
        this.lstLoginCEI = lstLoginCEI;
    }

    public void setLstMovimentacoesDeletadas(List<MovimentacoesDeletadas> lstMovimentacoesDeletadas) {
        this.lstMovimentacoesDeletadas = lstMovimentacoesDeletadas;
    }

    public void setLstTipoativo(List<TipoAtivo> lstTipoativo) {
        this.lstTipoativo = lstTipoativo;
    }

    public void setLstVendaDescoberta(List<VendaDescoberta> lstVendaDescoberta) {
        this.lstVendaDescoberta = lstVendaDescoberta;
    }

    public void setMovimentacoesCarteiras(List<MovimentacoesCarteira> movimentacoesCarteiras) {
        this.movimentacoesCarteiras = movimentacoesCarteiras;
    }

}
