/*
 * A background WorkManager job that scans every stored Dividendos record on each run. Records of
 * type provisionado whose dd/MM/yyyy date is today or earlier, other than 01/01/0001, are switched
 * to Creditado and saved. Records dated today are gathered into a local list.
 * NotificacaoService.onReceive runs the same scan for the morning alarm.
 */
package com.quatetia.appinvest.Notificacoes;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.quatetia.appinvest.Entidades.Dividendos;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DividendosWorker extends Worker {

    public DividendosWorker(
            Context context,
            WorkerParameters params) {
        super(context, params);
    }

    /**
     * Returns success even when the scan stops early on an exception, so WorkManager does not
     * schedule a retry for this run.
     */
    @Override
    public Result doWork() {
        System.out.println("doing work...");

        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();

        //Colocar todos os Dividendos em uma Lista
        List<Dividendos> dividendos = app.orm.DatabaseHelper.listAll(Dividendos.class);
        List<Dividendos> listaData = new ArrayList<>();

        try {

            for(Dividendos d:dividendos){
                // Parsed dates fall at midnight, so a record dated today is already before the
                // current instant and is credited through before(). A date string that cannot be
                // parsed throws, which ends the loop for all remaining records.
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

        return Result.success();
    }
}
