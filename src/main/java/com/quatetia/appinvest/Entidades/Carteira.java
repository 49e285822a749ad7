/*
 * Carries one portfolio entry on a DatabaseHelper subclass: numeric figures as doubles, display
 * text as Strings, a list of RentabilidadeCarteira entries and a Favoritos reference. Parcelable
 * lets it travel between Android components: writeToParcel writes 22 values and the Parcel
 * constructor reads them back in the same order, which keeps each value landing in its own field.
 * Comparable makes lists sort by nome. Fields are public and also wrapped by getters and setters,
 * so callers may use either.
 */
package com.quatetia.appinvest.Entidades;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

@Keep
public class Carteira extends DatabaseHelper implements Parcelable, Comparable<Carteira> {

    /**
     * Not written to the Parcel, so a copy rebuilt through CREATOR has this list null.
     */
    public List<RentabilidadeCarteira> lstRentabilidade;
    public String carteira;
    /**
     * The double fields hold numbers, while the String fields from precoUltimoDiaUtil to
     * textValorTotalInvetido hold text; nothing in this class derives one group from the other, so
     * each is set on its own.
     */
    public double valorRentabilidadePct;
    public double valorRentabilidadeReais;
    public double valorVariacaoDiaReais;
    public double valorVariacaoDiaPct;
    public double valorQtd;
    public double valorPrecoAtualReais;
    public double valorPrecoMedioReais;
    public double posicaoAtualReais;
    public double valorValorInvestidoInicial;
    public String empresa;

    public String getTipodoativo() {
        return tipodoativo;
    }

    public void setTipodoativo(String tipodoativo) {
        this.tipodoativo = tipodoativo;
    }

    /**
     * Not part of the Parcel layout, so it is null after unparceling; its accessors sit above the
     * declaration, which Java allows for fields.
     */
    public String tipodoativo;
    public String tipo;
    public String nome;
    public String precoUltimoDiaUtil;

    /**
     * Capitalised unlike the other fields; setQtdTotal assigns it without this. because the
     * parameter qtdTotal differs only in case.
     */
    public String QtdTotal;
    public String valorAtual;
    public String rentabilidade;
    public String precoAtualUnitario;
    public String precoMedio;
    public String variacao;

    public String codigoAtivo;
    public String textValorTotalInvetido;
    /**
     * An object reference left out of the Parcel, so it is null on the receiving side and must be
     * set again there if it is needed.
     */
    public Favoritos favorito;

    /**
     * Leaves every double at 0.0 and every reference null; only the Parcel constructor fills
     * values at creation.
     */
    public Carteira() {

    }

    /**
     * Lists every field, including the five the Parcel omits, which helps when comparing an object
     * before and after a parcel round trip; lstRentabilidade and favorito print through their own
     * toString or as null.
     */
    @Override
    public String toString() {
        return "Carteira{" +
                "provisionado='" + provisionado + '\'' +
                ", creditado='" + creditado + '\'' +
                ", tipodoativo='" + tipodoativo + '\'' +
                ", lstRentabilidade=" + lstRentabilidade +
                ", carteira='" + carteira + '\'' +
                ", valorRentabilidadePct=" + valorRentabilidadePct +
                ", valorRentabilidadeReais=" + valorRentabilidadeReais +
                ", valorVariacaoDiaReais=" + valorVariacaoDiaReais +
                ", valorVariacaoDiaPct=" + valorVariacaoDiaPct +
                ", valorQtd=" + valorQtd +
                ", valorPrecoAtualReais=" + valorPrecoAtualReais +
                ", valorPrecoMedioReais=" + valorPrecoMedioReais +
                ", posicaoAtualReais=" + posicaoAtualReais +
                ", valorValorInvestidoInicial=" + valorValorInvestidoInicial +
                ", empresa='" + empresa + '\'' +
                ", tipo='" + tipo + '\'' +
                ", nome='" + nome + '\'' +
                ", precoUltimoDiaUtil='" + precoUltimoDiaUtil + '\'' +
                ", QtdTotal='" + QtdTotal + '\'' +
                ", valorAtual='" + valorAtual + '\'' +
                ", rentabilidade='" + rentabilidade + '\'' +
                ", precoAtualUnitario='" + precoAtualUnitario + '\'' +
                ", precoMedio='" + precoMedio + '\'' +
                ", variacao='" + variacao + '\'' +
                ", codigoAtivo='" + codigoAtivo + '\'' +
                ", textValorTotalInvetido='" + textValorTotalInvetido + '\'' +
                ", favorito=" + favorito +
                '}';
    }

    /**
     * Orders by nome through String.compareTo, which compares characters by UTF-16 value and is
     * case-sensitive: "Alfa" against "Beta" gives 65 - 66 = -1, so Alfa sorts first, but "alfa"
     * against "Beta" gives 97 - 66 = 31, so Beta comes first. Both nome values must be non-null or
     * a NullPointerException is thrown, and equal names return 0 even when other fields differ.
     */
    @Override
    public int compareTo(Carteira n) {
        return nome.compareTo(n.getNome());
    }

    /**
     * Parcel looks up this public static CREATOR field by name to rebuild objects;
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Creator<Carteira> CREATOR = new Creator<Carteira>() {
        @Override
        public Carteira createFromParcel(Parcel in) {
            return new Carteira(in);
        }

        @Override
        public Carteira[] newArray(int size) {
            return new Carteira[size];
        }
    };

    /**
     * Reads values in exactly the order writeToParcel writes them: one String, nine doubles, then
     * twelve Strings. Reordering, adding or removing a field on one side only makes every later
     * read take the wrong slot, for example a double read where a String was written.
     */
    public Carteira(Parcel in) {
        carteira = in.readString();
        valorRentabilidadePct = in.readDouble();
        valorRentabilidadeReais = in.readDouble();
        valorVariacaoDiaReais = in.readDouble();
        valorVariacaoDiaPct = in.readDouble();
        valorQtd = in.readDouble();
        valorPrecoAtualReais = in.readDouble();
        valorPrecoMedioReais = in.readDouble();
        posicaoAtualReais = in.readDouble();
        valorValorInvestidoInicial = in.readDouble();
        empresa = in.readString();
        tipo = in.readString();
        nome = in.readString();
        precoUltimoDiaUtil = in.readString();
        QtdTotal = in.readString();
        valorAtual = in.readString();
        rentabilidade = in.readString();
        precoAtualUnitario = in.readString();
        precoMedio = in.readString();
        variacao = in.readString();
        codigoAtivo = in.readString();
        textValorTotalInvetido = in.readString();
    }

    /**
     * Returns 0 because no value written to the Parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public List<RentabilidadeCarteira> getLstRentabilidade() {
        return lstRentabilidade;
    }

    public void setLstRentabilidade(List<RentabilidadeCarteira> lstRentabilidade) {
        this.lstRentabilidade = lstRentabilidade;
    }

    public String getCarteira() {
        return carteira;
    }

    public void setCarteira(String carteira) {
        this.carteira = carteira;
    }

    public double getValorRentabilidadePct() {
        return valorRentabilidadePct;
    }

    public void setValorRentabilidadePct(double valorRentabilidadePct) {
        this.valorRentabilidadePct = valorRentabilidadePct;
    }

    public double getValorRentabilidadeReais() {
        return valorRentabilidadeReais;
    }

    public void setValorRentabilidadeReais(double valorRentabilidadeReais) {
        this.valorRentabilidadeReais = valorRentabilidadeReais;
    }

    public double getValorVariacaoDiaReais() {
        return valorVariacaoDiaReais;
    }

    public void setValorVariacaoDiaReais(double valorVariacaoDiaReais) {
        this.valorVariacaoDiaReais = valorVariacaoDiaReais;
    }

    public double getValorVariacaoDiaPct() {
        return valorVariacaoDiaPct;
    }

    public void setValorVariacaoDiaPct(double valorVariacaoDiaPct) {
        this.valorVariacaoDiaPct = valorVariacaoDiaPct;
    }

    public double getValorQtd() {
        return valorQtd;
    }

    public void setValorQtd(double valorQtd) {
        this.valorQtd = valorQtd;
    }

    public double getValorPrecoAtualReais() {
        return valorPrecoAtualReais;
    }

    public void setValorPrecoAtualReais(double valorPrecoAtualReais) {
        this.valorPrecoAtualReais = valorPrecoAtualReais;
    }

    public double getValorPrecoMedioReais() {
        return valorPrecoMedioReais;
    }

    public void setValorPrecoMedioReais(double valorPrecoMedioReais) {
        this.valorPrecoMedioReais = valorPrecoMedioReais;
    }

    public double getPosicaoAtualReais() {
        return posicaoAtualReais;
    }

    public void setPosicaoAtualReais(double posicaoAtualReais) {
        this.posicaoAtualReais = posicaoAtualReais;
    }

    public double getValorValorInvestidoInicial() {
        return valorValorInvestidoInicial;
    }

    public void setValorValorInvestidoInicial(double valorValorInvestidoInicial) {
        this.valorValorInvestidoInicial = valorValorInvestidoInicial;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }


    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getPrecoUltimoDiaUtil() {
        return precoUltimoDiaUtil;
    }

    public void setPrecoUltimoDiaUtil(String precoUltimoDiaUtil) {
        this.precoUltimoDiaUtil = precoUltimoDiaUtil;
    }

    public String getQtdTotal() {
        return QtdTotal;
    }

    public void setQtdTotal(String qtdTotal) {
        QtdTotal = qtdTotal;
    }

    public String getValorAtual() {
        return valorAtual;
    }

    public void setValorAtual(String valorAtual) {
        this.valorAtual = valorAtual;
    }

    public String getRentabilidade() {
        return rentabilidade;
    }

    public void setRentabilidade(String rentabilidade) {
        this.rentabilidade = rentabilidade;
    }

    public String getPrecoAtualUnitario() {
        return precoAtualUnitario;
    }

    public void setPrecoAtualUnitario(String precoAtualUnitario) {
        this.precoAtualUnitario = precoAtualUnitario;
    }

    public String getPrecoMedio() {
        return precoMedio;
    }

    public void setPrecoMedio(String precoMedio) {
        this.precoMedio = precoMedio;
    }

    public String getVariacao() {
        return variacao;
    }

    public void setVariacao(String variacao) {
        this.variacao = variacao;
    }

    public String getCodigoAtivo() {
        return codigoAtivo;
    }

    public void setCodigoAtivo(String codigoAtivo) {
        this.codigoAtivo = codigoAtivo;
    }

    public String getTextValorTotalInvetido() {
        return textValorTotalInvetido;
    }

    public void setTextValorTotalInvetido(String textValorTotalInvetido) {
        this.textValorTotalInvetido = textValorTotalInvetido;
    }

    public Favoritos getFavorito() {
        return favorito;
    }

    public void setFavorito(Favoritos favorito) {
        this.favorito = favorito;
    }

    public String getProvisionado() {
        return provisionado;
    }

    public void setProvisionado(String provisionado) {
        this.provisionado = provisionado;
    }

    public String getCreditado() {
        return creditado;
    }

    public void setCreditado(String creditado) {
        this.creditado = creditado;
    }

    /**
     * Declared after their accessors; both are printed by toString but skipped by writeToParcel,
     * so they are null in an unparceled copy.
     */
    public String provisionado;
    public String creditado;

    /**
     * Writes the layout the Parcel constructor expects, 22 values in a fixed order; flags is not
     * consulted because no field is itself Parcelable. Any new field that must survive the trip
     * needs a write here and a read at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(carteira);
        dest.writeDouble(valorRentabilidadePct);
        dest.writeDouble(valorRentabilidadeReais);
        dest.writeDouble(valorVariacaoDiaReais);
        dest.writeDouble(valorVariacaoDiaPct);
        dest.writeDouble(valorQtd);
        dest.writeDouble(valorPrecoAtualReais);
        dest.writeDouble(valorPrecoMedioReais);
        dest.writeDouble(posicaoAtualReais);
        dest.writeDouble(valorValorInvestidoInicial);
        dest.writeString(empresa);
        dest.writeString(tipo);
        dest.writeString(nome);
        dest.writeString(precoUltimoDiaUtil);
        dest.writeString(QtdTotal);
        dest.writeString(valorAtual);
        dest.writeString(rentabilidade);
        dest.writeString(precoAtualUnitario);
        dest.writeString(precoMedio);
        dest.writeString(variacao);
        dest.writeString(codigoAtivo);
        dest.writeString(textValorTotalInvetido);
    }
}
