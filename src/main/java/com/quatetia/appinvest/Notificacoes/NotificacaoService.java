/*
 * A broadcast receiver that acts only on an intent whose tipo extra is alarmemanha. For such an
 * intent it loads every Dividendos record, marks past or current provisionado records as Creditado
 * and saves them, and collects today's records into a local list. Any other intent is only logged.
 */
package com.quatetia.appinvest.Notificacoes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quatetia.appinvest.Entidades.Dividendos;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.orm.DatabaseHelper;

public class NotificacaoService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("Notificação", "NotificacaoService - onReceive");

        // When the tipo extra is present it must be a String, since the cast sits outside the try
        // block. The database reads and saves that follow run inside onReceive, which executes on
        // the main thread.
        if(intent.hasExtra("tipo") && ((String)intent.getExtras().get("tipo")).equals("alarmemanha")) {

            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date date = new Date();

            //Colocar todos os Dividendos em uma Lista
            List<Dividendos> dividendos = DatabaseHelper.listAll(Dividendos.class);
            List<Dividendos> listaData = new ArrayList<>();

            try {

                for(Dividendos d:dividendos){
                    // The try wraps the whole loop, so a failure on one record, such as an
                    // unparseable date, skips every record after it.
                    Date dataLancamento = dateFormat.parse(d.getData());

                    //Marcar como Creditado os dividendos provisionados com data passada ou atual, exceto a data 01/01/0001
                    if(d.getTipo().equalsIgnoreCase("provisionado") && !d.getData().equals("01/01/0001") && dataLancamento != null && (dataLancamento.before(date)||dataLancamento.equals(date))){
                        d.setTipo("Creditado");
                        d.save();
                    }

                    //Salvar os dividendos na data atual em lista
                    if (d.getData().equals(dateFormat.format(date))) {

                        listaData.add(d);
                    }
                }

                listaData.size();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
