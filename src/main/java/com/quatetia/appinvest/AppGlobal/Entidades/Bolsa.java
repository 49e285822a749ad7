/*
 * Plain holder describing one exchange: a code, a timezone text and six long instants, an opening
 * and a closing for each of three sessions named Pre, Normal and Pos. Nothing converts or checks
 * these values, so the timezone string and the GMT-suffixed instants are stored side by side and
 * callers must apply any offset themselves. Unset longs read as 0, which callers cannot tell apart
 * from a real instant of 0.
 */
package com.quatetia.appinvest.AppGlobal.Entidades;

public class Bolsa {
    /**
     * The getters and setters for the six instants pass values through unchanged, so nothing
     * checks that an opening comes before its closing or that sessions are in order.
     */
    public long aberturaNormalGMT;
    public long aberturaPosGMT;
    public long aberturaPreGMT;
    public String codigo;
    public long fechamentoNormalGMT;
    public long fechamentoPosGMT;
    public long fechamentoPreGMT;
    public String timezone;

    public long getAberturaNormalGMT() {
        return this.aberturaNormalGMT;
    }

    public long getAberturaPosGMT() {
        return this.aberturaPosGMT;
    }

    public long getAberturaPreGMT() {
        return this.aberturaPreGMT;
    }

    public String getCodigo() {
        return this.codigo;
    }

    public long getFechamentoNormalGMT() {
        return this.fechamentoNormalGMT;
    }

    public long getFechamentoPosGMT() {
        return this.fechamentoPosGMT;
    }

    public long getFechamentoPreGMT() {
        return this.fechamentoPreGMT;
    }

    public String getTimezone() {
        return this.timezone;
    }

    public void setAberturaNormalGMT(long aberturaNormalGMT) {
        this.aberturaNormalGMT = aberturaNormalGMT;
    }

    public void setAberturaPosGMT(long aberturaPosGMT) {
        this.aberturaPosGMT = aberturaPosGMT;
    }

    public void setAberturaPreGMT(long aberturaPreGMT) {
        this.aberturaPreGMT = aberturaPreGMT;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setFechamentoNormalGMT(long fechamentoNormalGMT) {
        this.fechamentoNormalGMT = fechamentoNormalGMT;
    }

    public void setFechamentoPosGMT(long fechamentoPosGMT) {
        this.fechamentoPosGMT = fechamentoPosGMT;
    }

    public void setFechamentoPreGMT(long fechamentoPreGMT) {
        this.fechamentoPreGMT = fechamentoPreGMT;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
