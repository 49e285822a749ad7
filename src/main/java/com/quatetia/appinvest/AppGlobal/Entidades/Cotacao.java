/*
 * Plain holder for one quote of a Global asset. Each setter stores its value as given, with no
 * checks and no derived values, so whoever fills it must keep the fields consistent.
 */
package com.quatetia.appinvest.AppGlobal.Entidades;

/**
 * One quote of an asset of the Global app: data is the time in seconds since the epoch; prices
 * are in moeda, which is null for an index.
 */
public class Cotacao {
    /**
     * Multiply by 1000 before handing this to java.util.Date or any other API that takes
     * milliseconds.
     */
    private long data;
    private double abertura;
    private double fechamento;
    private double maxima;
    private double minima;
    private double volume;
    /**
     * Both changes are stored as they are set. Nothing here computes them from abertura or
     * fechamento, so they can disagree with the prices.
     */
    private double variacaoValor;
    private double variacaoPct;
    private Moeda moeda;

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }

    public double getAbertura() {
        return abertura;
    }

    public void setAbertura(double abertura) {
        this.abertura = abertura;
    }

    public double getFechamento() {
        return fechamento;
    }

    public void setFechamento(double fechamento) {
        this.fechamento = fechamento;
    }

    public double getMaxima() {
        return maxima;
    }

    public void setMaxima(double maxima) {
        this.maxima = maxima;
    }

    public double getMinima() {
        return minima;
    }

    public void setMinima(double minima) {
        this.minima = minima;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public double getVariacaoValor() {
        return variacaoValor;
    }

    public void setVariacaoValor(double variacaoValor) {
        this.variacaoValor = variacaoValor;
    }

    public double getVariacaoPct() {
        return variacaoPct;
    }

    public void setVariacaoPct(double variacaoPct) {
        this.variacaoPct = variacaoPct;
    }

    /**
     * Check for null before reading currency details, since an index has no currency.
     */
    public Moeda getMoeda() {
        return moeda;
    }

    public void setMoeda(Moeda moeda) {
        this.moeda = moeda;
    }
}
