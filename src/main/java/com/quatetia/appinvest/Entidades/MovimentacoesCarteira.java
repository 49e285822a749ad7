/*
 * Holds one record that extends DatabaseHelper. It carries raw text values such as valor,
 * quantidade, valortotal and a data string in dd/MM/yyyy form, plus numeric and formatted-text
 * fields such as qtdTrade, precoMedioAcumuladoDouble and txtPrejuizoLucroImposto, each with plain
 * accessors. Its one piece of behaviour is ordering: compareTo parses the data strings of two
 * records, so sorting a list puts them in day order, earliest first. That sort fails on any record
 * whose date cannot be read. Serializable lets instances go through Java serialization, and
 * toString prints every field for logging.
 */
package com.quatetia.appinvest.Entidades;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

@Keep
public class MovimentacoesCarteira extends DatabaseHelper implements Serializable, Comparable<MovimentacoesCarteira>  {

    /**
     * These values are kept as text, and nothing in this class parses them except data, which
     * compareTo reads as dd/MM/yyyy. Numeric checks therefore happen wherever the strings are
     * produced or consumed.
     */
    public String nomeAcao;
    public String valor;
    public String tipo;
    public String quantidade;
    /**
     * Unlike the other fields, this name starts with a capital letter. The setter further down
     * assigns it without "this." because the parameter name differs in case.
     */
    public String QtdCorrigida;
    public String data;
    public String valortotal;
    public String codigoAtivo;
    public String carteira;
    public String fonte;
    public String mercado;
    /**
     * This is the only field with a default, so an object built by the implicit no-arg constructor
     * starts with status "A" until setStatus replaces it.
     */
    public String status = "A";

    public String valorUnitarioCorrigido;
    public String valorTotalCorrigido;

    public String tipodoativo;
    public String agrupamentoDesdobramentoBonus;
    /**
     * These numeric fields and their txt counterparts are set independently. For example, setting
     * precoMedioImpostoDouble leaves txtPrecoMedioImposto untouched, so callers must keep the pair
     * in step themselves.
     */
    public int qtdTrade;
    public int qtdNaoTrade;
    public double valorTotalDouble;
    public double prejuizoLucroDouble;
    public double precoMedioImpostoDouble;
    public double precoMedioAcumuladoDouble;
    public int qtdTotalInt;
    public String txtPrecoMedioImposto;
    public String txtPrejuizoLucroImposto;
    public String txtPrecoMedioAcumulado;
    /**
     * A primitive boolean, so it reads false until setSomenteHistorico is called; it can never be
     * null.
     */
    public boolean somenteHistorico;
    public String tipoAtivoImposto;
    public String getTipoAtivoImposto() {
        return tipoAtivoImposto;
    }

    public void setTipoAtivoImposto(String tipoAtivoImposto) {
        this.tipoAtivoImposto = tipoAtivoImposto;
    }
    public String getTxtPrejuizoLucroImposto() {
        return txtPrejuizoLucroImposto;
    }

    public void setTxtPrejuizoLucroImposto(String txtPrejuizoLucroImposto) {
        this.txtPrejuizoLucroImposto = txtPrejuizoLucroImposto;
    }

    public boolean isSomenteHistorico() {
        return somenteHistorico;
    }

    public void setSomenteHistorico(boolean somenteHistorico) {
        this.somenteHistorico = somenteHistorico;
    }

    public String getTipodoativo() {
        return tipodoativo;
    }

    public void setTipodoativo(String tipodoativo) {
        this.tipodoativo = tipodoativo;
    }

    public String getCarteira() {
        return carteira;
    }

    public void setCarteira(String carteira) {
        this.carteira = carteira;
    }

    public int getQtdTotalInt() {
        return qtdTotalInt;
    }

    public void setQtdTotalInt(int qtdTotalInt) {
        this.qtdTotalInt = qtdTotalInt;
    }

    public double getValorTotalDouble() {
        return valorTotalDouble;
    }

    public void setValorTotalDouble(double valorTotalDouble) {
        this.valorTotalDouble = valorTotalDouble;
    }

    public double getPrecoMedioAcumuladoDouble() {
        return precoMedioAcumuladoDouble;
    }

    public void setPrecoMedioAcumuladoDouble(double precoMedioAcumuladoDouble) {
        this.precoMedioAcumuladoDouble = precoMedioAcumuladoDouble;
    }

    public int getQtdTrade() {
        return qtdTrade;
    }

    public void setQtdTrade(int qtdTrade) {
        this.qtdTrade = qtdTrade;
    }

    public int getQtdNaoTrade() {
        return qtdNaoTrade;
    }

    public void setQtdNaoTrade(int qtdNaoTrade) {
        this.qtdNaoTrade = qtdNaoTrade;
    }

    public String getTxtPrecoMedioAcumulado() {
        return txtPrecoMedioAcumulado;
    }

    public void setTxtPrecoMedioAcumulado(String txtPrecoMedioAcumulado) {
        this.txtPrecoMedioAcumulado = txtPrecoMedioAcumulado;
    }

    public void setPrejuizoLucroDouble(double prejuizoLucroDouble) {
        this.prejuizoLucroDouble = prejuizoLucroDouble;
    }

    public double getPrejuizoLucroDouble(){
        return prejuizoLucroDouble;
    }

    public void setPrecoMedioImpostoDouble(double precoMedioImpostoDouble) {
        this.precoMedioImpostoDouble = precoMedioImpostoDouble;
    }

    public double getPrecoMedioImpostoDouble(){
        return precoMedioImpostoDouble;
    }

    public String getTxtPrecoMedioImposto() {
        return txtPrecoMedioImposto;
    }

    public void setTxtPrecoMedioImposto(String txtPrecoMedioImposto) {
        this.txtPrecoMedioImposto = txtPrecoMedioImposto;
    }

    public String getAgrupamentoDesdobramentoBonus() {
        return agrupamentoDesdobramentoBonus;
    }

    public void setAgrupamentoDesdobramentoBonus(String agrupamentoDesdobramentoBonus) {
        this.agrupamentoDesdobramentoBonus = agrupamentoDesdobramentoBonus;
    }

    public String getFonte() {
        return fonte;
    }

    public void setFonte(String fonte) {
        this.fonte = fonte;
    }

    public String getStatus() {
        return status;
    }

    public String getQtdCorrigida() {
        return QtdCorrigida;
    }

    public void setQtdCorrigida(String qtdCorrigida) {
        // Java names are case-sensitive, so the parameter qtdCorrigida does not shadow the field
        // QtdCorrigida, and the bare assignment writes the field.
        QtdCorrigida = qtdCorrigida;
    }

    public String getValorUnitarioCorrigido() {
        return valorUnitarioCorrigido;
    }

    public void setValorUnitarioCorrigido(String valorUnitarioCorrigido) {
        this.valorUnitarioCorrigido = valorUnitarioCorrigido;
    }

    public String getValorTotalCorrigido() {
        return valorTotalCorrigido;
    }

    public void setValorTotalCorrigido(String valorTotalCorrigido) {
        this.valorTotalCorrigido = valorTotalCorrigido;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCodigoAtivo() {
        return codigoAtivo;
    }

    public void setCodigoAtivo(String codigoAtivo) {
        this.codigoAtivo = codigoAtivo;
    }

    public String getNomeAcao() {
        return nomeAcao;
    }

    public void setNomeAcao(String nomeAcao) {
        this.nomeAcao = nomeAcao;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(String quantidade) {
        this.quantidade = quantidade;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getValortotal() {
        return valortotal;
    }

    public void setValortotal(String valortotal) {
        this.valortotal = valortotal;
    }

    public String getMercado() {
        return mercado;
    }

    public void setMercado(String mercado) {
        this.mercado = mercado;
    }

    /**
     * Orders records by the calendar day in data and ignores every other field. Two records on the
     * same day compare as 0.
     */
    @Override
    public int compareTo(MovimentacoesCarteira movimentacao) {
        Date d1 = null;
        Date d2 = null;
        try {
            // A new formatter is built on each call, so no SimpleDateFormat instance is shared
            // between threads; that class keeps mutable parse state. It is lenient by default, so
            // an out-of-range day such as 32 rolls into the next month instead of failing.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            d1 = sdf.parse(movimentacao.getData());
            d2 = sdf.parse(this.data);
        } catch (Exception e) {
            // A null or unparsable date on either side ends the comparison here. Because it is an
            // unchecked exception, a Collections.sort over a list stops with it as soon as it
            // meets such a record.
            throw new IllegalArgumentException("Invalid movement date", e);
        }
        // d2 holds this record's date and d1 the other's, so the order is ascending. For example,
        // day 05 against day 10 of the same month and year gives a negative result, and the
        // earlier record sorts first.
        return d2.compareTo(d1);
    }

    @Override
    public String toString() {
        // Every field is printed, including nulls, which appear as the text null.
        return "MovimentacoesCarteira{" +
                "tipodoativo='" + tipodoativo + '\'' +
                ", carteira='" + carteira + '\'' +
                ", qtdTotalInt=" + qtdTotalInt +
                ", valorTotalDouble=" + valorTotalDouble +
                ", precoMedioAcumuladoDouble=" + precoMedioAcumuladoDouble +
                ", qtdTrade=" + qtdTrade +
                ", qtdNaoTrade=" + qtdNaoTrade +
                ", txtPrecoMedioAcumulado='" + txtPrecoMedioAcumulado + '\'' +
                ", tipoAtivoImposto='" + tipoAtivoImposto + '\'' +
                ", txtPrejuizoLucroImposto='" + txtPrejuizoLucroImposto + '\'' +
                ", prejuizoLucroDouble=" + prejuizoLucroDouble +
                ", txtPrecoMedioImposto='" + txtPrecoMedioImposto + '\'' +
                ", precoMedioImpostoDouble=" + precoMedioImpostoDouble +
                ", somenteHistorico=" + somenteHistorico +
                ", agrupamentoDesdobramentoBonus='" + agrupamentoDesdobramentoBonus + '\'' +
                ", valorTotalCorrigido='" + valorTotalCorrigido + '\'' +
                ", valorUnitarioCorrigido='" + valorUnitarioCorrigido + '\'' +
                ", nomeAcao='" + nomeAcao + '\'' +
                ", valor='" + valor + '\'' +
                ", tipo='" + tipo + '\'' +
                ", quantidade='" + quantidade + '\'' +
                ", data='" + data + '\'' +
                ", valortotal='" + valortotal + '\'' +
                ", codigoAtivo='" + codigoAtivo + '\'' +
                ", fonte='" + fonte + '\'' +
                ", mercado='" + mercado + '\'' +
                ", status='" + status + '\'' +
                ", QtdCorrigida='" + QtdCorrigida + '\'' +
                '}';
    }
}
