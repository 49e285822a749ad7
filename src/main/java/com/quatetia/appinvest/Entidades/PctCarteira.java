/*
 * Groups a nome, a valor and a txtValorInvestido, all as text, set once through the constructor
 * and changeable by setters. No validation or formatting happens here.
 */
package com.quatetia.appinvest.Entidades;

public class PctCarteira {

    private String nome;
    private String valor;
    private String txtValorInvestido;

    public PctCarteira(String nome, String valor, String txtValorInvestido){
        this.nome = nome;
        this.valor = valor;
        this.txtValorInvestido = txtValorInvestido;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getTxtValorInvestido() {
        return txtValorInvestido;
    }

    public void setTxtValorInvestido(String txtValorInvestido) {
        this.txtValorInvestido = txtValorInvestido;
    }

    /**
     * The output shows only nome and valor; txtValorInvestido does not appear in it.
     */
    @Override
    public String toString() {
        return "PctCarteira{" +
                "nome='" + nome + '\'' +
                ", valor='" + valor + '\'' +
                '}';
    }
}
