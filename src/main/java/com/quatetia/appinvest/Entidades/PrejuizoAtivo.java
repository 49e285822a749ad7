/*
 * Holds one entry with nomeAtivo, tipoAtivo, a mesPrejuizo string and a valorPrejuizo amount kept
 * both as text and as a double. Three constructors fill different subsets of these fields, and the
 * rest are left at their Java defaults. Setters can change every field afterwards.
 */
package com.quatetia.appinvest.Entidades;

public class PrejuizoAtivo {

    private String nomeAtivo;
    private String tipoAtivo;
    private String valorPrejuizo;
    private String mesPrejuizo;
    private String tipoOperacao;
    /**
     * This double and the valorPrejuizo string are separate fields. Only the six-argument
     * constructor or setValorPrejuizoDouble fills it, otherwise it stays 0.0.
     */
    private double valorPrejuizoDouble;

    public String getMesPrejuizo() {
        return mesPrejuizo;
    }

    public void setMesPrejuizo(String mesPrejuizo) {
        this.mesPrejuizo = mesPrejuizo;
    }

    /**
     * Leaves tipoOperacao null and valorPrejuizoDouble at 0.0, so code reading those fields must
     * handle entries built this way.
     */
    public PrejuizoAtivo(String nomeAtivo, String tipoAtivo, String valorPrejuizo, String mesPrejuizo) {
        this.nomeAtivo = nomeAtivo;
        this.tipoAtivo = tipoAtivo;
        this.valorPrejuizo = valorPrejuizo;
        this.mesPrejuizo = mesPrejuizo;
    }

    /**
     * The argument order differs from the four-argument form: tipoOperacao comes third, before
     * valorPrejuizo. Since both are Strings, swapping them still compiles but fills the wrong
     * fields.
     */
    public PrejuizoAtivo(String nomeAtivo, String tipoAtivo, String tipoOperacao, String valorPrejuizo, double valorPrejuizoDouble, String mesPrejuizo) {
        this.nomeAtivo = nomeAtivo;
        this.tipoAtivo = tipoAtivo;
        this.valorPrejuizo = valorPrejuizo;
        this.mesPrejuizo = mesPrejuizo;
        this.tipoOperacao = tipoOperacao;
        this.valorPrejuizoDouble = valorPrejuizoDouble;
    }

    /**
     * Builds an entry with every String null and the double 0.0, to be filled through the setters.
     */
    public PrejuizoAtivo(){

    }

    public String getNomeAtivo() {
        return nomeAtivo;
    }

    public void setNomeAtivo(String nomeAtivo) {
        this.nomeAtivo = nomeAtivo;
    }

    public String getTipoAtivo() {
        return tipoAtivo;
    }

    public void setTipoAtivo(String tipoAtivo) {
        this.tipoAtivo = tipoAtivo;
    }

    public String getValorPrejuizo() {
        return valorPrejuizo;
    }

    public void setValorPrejuizo(String valorPrejuizo) {
        this.valorPrejuizo = valorPrejuizo;
    }

    public String getTipoOperacao() {
        return tipoOperacao;
    }

    public void setTipoOperacao(String tipoOperacao) {
        this.tipoOperacao = tipoOperacao;
    }

    public double getValorPrejuizoDouble() {
        return valorPrejuizoDouble;
    }

    public void setValorPrejuizoDouble(double valorPrejuizoDouble) {
        this.valorPrejuizoDouble = valorPrejuizoDouble;
    }

    @Override
    public String toString() {
        return "PrejuizoAtivo{" +
                "nomeAtivo='" + nomeAtivo + '\'' +
                ", tipoAtivo='" + tipoAtivo + '\'' +
                ", valorPrejuizo='" + valorPrejuizo + '\'' +
                ", mesPrejuizo='" + mesPrejuizo + '\'' +
                ", tipoOperacao='" + tipoOperacao + '\'' +
                ", valorPrejuizoDouble=" + valorPrejuizoDouble +
                '}';
    }
}
