/*
 * News entry holding a Joda DateTime, its text form, a source, a link and a title. Sorting a list
 * of entries orders them newest first by the DateTime field, while dataString is kept separately
 * for display and is never compared.
 */
package com.quatetia.appinvest.AppGlobal.Entidades;

import androidx.annotation.NonNull;

import org.joda.time.DateTime;

public class Noticia implements Comparable<Noticia> {

    public DateTime data;
    public String dataString;
    public String fonte;
    public String link;
    public String titulo;
    @Override
    public int compareTo(@NonNull Noticia o) {
        try {
            // A non-zero result is negated, so a later date sorts first; equal dates fall through
            // and return 0 again. If either date is null, the exception is caught and 0 is
            // returned, so that entry compares as equal to anything.
            int i = getData().compareTo(o.getData());
            return (i != 0) ? -i : getData().compareTo(o.getData());
        } catch (Exception e) {
            return 0;
        }
    }
    public DateTime getData() {
        return this.data;
    }

    public String getDataString() {
        return this.dataString;
    }

    public String getFonte() {
        return this.fonte;
    }

    public String getLink() {
        return this.link;
    }

    public String getTitulo() {
        return this.titulo;
    }

    public void setData(DateTime dataTime) {
        this.data = dataTime;
    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }

    public void setFonte(String fonte) {
        this.fonte = fonte;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
}
