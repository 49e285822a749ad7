/*
 * Carries an accumulated sale profit or loss result as text: a date, a total value and an error
 * message. Each field starts null and is set only through its setter. The class neither extends
 * DatabaseHelper nor implements Serializable.
 */
package com.quatetia.appinvest.Entidades;

public class LucroPrejuizoVendaAcumulado {

    private String msgErro;

    private String txtdata;
    private String txtvalortotal;

    public LucroPrejuizoVendaAcumulado() {
    }

    public String getMsgErro() {
        return msgErro;
    }

    public String getTxtdata() {
        return txtdata;
    }

    public String getTxtvalortotal() {
        return txtvalortotal;
    }

    public void setMsgErro(String msgErro) {
        this.msgErro = msgErro;
    }

    public void setTxtdata(String txtdata) {
        this.txtdata = txtdata;
    }

    public void setTxtvalortotal(String txtvalortotal) {
        this.txtvalortotal = txtvalortotal;
    }
}
