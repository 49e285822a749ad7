/*
 * Describes one income event for an asset, with every value held as a string. It records who holds
 * it (corretora, carteira), which asset it is (nomeAtivo, codigoNegociacao, tipodoativo), the
 * date, the event type, the quantity, the correction factor, and the gross and net values. Two
 * flags mark records that are deleted or entered by hand, and idSecundario is a long kept apart
 * from the string fields. Lists of these sort by date through compareTo, using the same dd/MM/yyyy
 * rules as DesdobramentosAgrupamentosBonus.
 */
package com.quatetia.appinvest.Entidades;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

@Keep
public class Dividendos extends DatabaseHelper implements Serializable  , Comparable<Dividendos>{

    /**
     * This flag is only stored and printed here; filtering out deleted records is left to the code
     * that loads or lists them.
     */
    public boolean deletado;
    public boolean manualmente;
    public String tipodoativo;
    public String corretora;
    public String carteira;
    public String nomeAtivo;
    public String especificacao;
    public String codigoNegociacao;
    public String data;
    public String tipoEvento;
    /**
     * quantidade, fatorCorrecao, valorBruto and valorLiquido are text, so any arithmetic must
     * parse them first. Their number format is whatever the setters received.
     */
    public String quantidade;
    public String fatorCorrecao;
    public String valorBruto;
    public String valorLiquido;
    public String tipo;

    /**
     * Changed only through setIdSecundario or direct field access; it is 0 when never set.
     */
    public long idSecundario;

    public Dividendos() {
    }

    @Override
    public String toString() {
        // Prints every field except idSecundario.
        return "Dividendos{" +
                "deletado=" + deletado +
                ", manualmente=" + manualmente +
                ", tipodoativo='" + tipodoativo + '\'' +
                ", corretora='" + corretora + '\'' +
                ", carteira='" + carteira + '\'' +
                ", nomeAtivo='" + nomeAtivo + '\'' +
                ", especificacao='" + especificacao + '\'' +
                ", codigoNegociacao='" + codigoNegociacao + '\'' +
                ", data='" + data + '\'' +
                ", tipoEvento='" + tipoEvento + '\'' +
                ", quantidade='" + quantidade + '\'' +
                ", fatorCorrecao='" + fatorCorrecao + '\'' +
                ", valorBruto='" + valorBruto + '\'' +
                ", valorLiquido='" + valorLiquido + '\'' +
                ", tipo='" + tipo + '\'' +
                '}';
    }



    /**
     * Creates a new SimpleDateFormat for each side on every call, so no formatter state is shared,
     * at the cost of two parses per comparison during a sort. Null or unparseable dates sort first
     * and tie with each other: a null this.data against "01/02/2020" gives -1, and the reverse
     * gives 1. Two valid dates compare as Date values, so "01/02/2020" against "15/01/2020" is
     * positive.
     */
    @Override
    public int compareTo(Dividendos o) {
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

    public String getCarteira() {
        return carteira;
    }

    public String getCodigoNegociacao() {
        return codigoNegociacao;
    }

    public String getCorretora() {
        return corretora;
    }

    public String getData() {
        return data;
    }

    public String getEspecificacao() {
        return especificacao;
    }

    public String getFatorCorrecao() {
        return fatorCorrecao;
    }

    public long getIdSecundario() {
        return idSecundario;
    }

    public String getNomeAtivo() {
        return nomeAtivo;
    }

    public String getQuantidade() {
        return quantidade;
    }

    public String getTipo() {
        return tipo;
    }

    public String getTipoEvento() {
        return tipoEvento;
    }

    public String getTipodoativo() {
        return tipodoativo;
    }

    public String getValorBruto() {
        return valorBruto;
    }

    public String getValorLiquido() {
        return valorLiquido;
    }

    public boolean isDeletado() {
        return deletado;
    }

    public boolean isManualmente() {
        return manualmente;
    }

    public void setCarteira(String carteira) {
        this.carteira = carteira;
    }

    public void setCodigoNegociacao(String codigoNegociacao) {
        this.codigoNegociacao = codigoNegociacao;
    }

    public void setCorretora(String corretora) {
        this.corretora = corretora;
    }

    /**
     * The value must follow dd/MM/yyyy for compareTo to treat the record as dated; any other text
     * sorts it among the undated ones.
     */
    public void setData(String data) {
        this.data = data;
    }

    public void setDeletado(boolean deletado) {
        this.deletado = deletado;
    }

    public void setEspecificacao(String especificacao) {
        this.especificacao = especificacao;
    }

    public void setFatorCorrecao(String fatorCorrecao) {
        this.fatorCorrecao = fatorCorrecao;
    }

    public void setIdSecundario(long idSecundario) {
        this.idSecundario = idSecundario;
    }

    public void setManualmente(boolean manualmente) {
        this.manualmente = manualmente;
    }

    public void setNomeAtivo(String nomeAtivo) {
        this.nomeAtivo = nomeAtivo;
    }

    public void setQuantidade(String quantidade) {
        this.quantidade = quantidade;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setTipoEvento(String tipoEvento) {
        this.tipoEvento = tipoEvento;
    }

    public void setTipodoativo(String tipodoativo) {
        this.tipodoativo = tipodoativo;
    }

    public void setValorBruto(String valorBruto) {
        this.valorBruto = valorBruto;
    }

    public void setValorLiquido(String valorLiquido) {
        this.valorLiquido = valorLiquido;
    }


}
