/*
 * Runs on a background thread and sets tipodoativo to null on each MovimentacoesCarteira, Carteira
 * and Dividendos record returned by DatabaseHelper.listAll. It then deletes all records of five
 * other entity classes. Finally it posts a UiFollowUpTask to the activity's UI thread.
 */
package app.invest.listeners;

import app.tasks.UiFollowUpTask;

import com.quatetia.appinvest.AppBrasil.AtualizacaoTipoAtivo.AtualizacaoTipoAtivoActivity;
import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.CompraImposto;
import com.quatetia.appinvest.Entidades.CompraNaoEncontradaImposto;
import com.quatetia.appinvest.Entidades.DataPrejuizoPassadoBanco;
import com.quatetia.appinvest.Entidades.Dividendos;
import com.quatetia.appinvest.Entidades.ImpostoRenda;
import com.quatetia.appinvest.Entidades.MovimentacoesCarteira;
import com.quatetia.appinvest.Entidades.VendaImposto;

import java.util.Iterator;

import app.orm.DatabaseHelper;
import app.session.SessionManager;

public final class ClearAssetTypesThread extends Thread {
    /**
     * Used only to post the follow-up task to this activity's UI thread once the work ends.
     */
    public final AtualizacaoTipoAtivoActivity activity;

    public ClearAssetTypesThread(AtualizacaoTipoAtivoActivity atualizacaoTipoAtivoActivity) {
        this.activity = atualizacaoTipoAtivoActivity;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        // The work stops at the first Exception, leaving later steps undone, but the follow-up
        // below still runs.
        try {
            Iterator it = DatabaseHelper.listAll(MovimentacoesCarteira.class).iterator();
            while (it.hasNext()) {
                MovimentacoesCarteira movimentacoesCarteira = (MovimentacoesCarteira) it.next();
                movimentacoesCarteira.setTipodoativo(null);
                // The null type is saved only while SessionManager.getSession() returns non-null;
                // with no session, the change stays on the in-memory object and is not saved.
                if (SessionManager.getSession() != null) {
                    movimentacoesCarteira.save();
                }
            }
            Iterator it2 = DatabaseHelper.listAll(Carteira.class).iterator();
            while (it2.hasNext()) {
                Carteira carteira = (Carteira) it2.next();
                carteira.setTipodoativo(null);
                if (SessionManager.getSession() != null) {
                    carteira.save();
                }
            }
            Iterator it3 = DatabaseHelper.listAll(Dividendos.class).iterator();
            while (it3.hasNext()) {
                Dividendos dividendos = (Dividendos) it3.next();
                dividendos.setTipodoativo(null);
                if (SessionManager.getSession() != null) {
                    dividendos.save();
                }
            }
            // These deletes carry no condition and do not depend on the session check, so they run
            // even when the type changes above were not saved.
            DatabaseHelper.deleteAll(ImpostoRenda.class);
            DatabaseHelper.deleteAll(VendaImposto.class);
            DatabaseHelper.deleteAll(CompraImposto.class);
            DatabaseHelper.deleteAll(CompraNaoEncontradaImposto.class);
            DatabaseHelper.deleteAll(DataPrejuizoPassadoBanco.class);
        } catch (Exception ignored) {
        }
        // Placed after the try block, so the activity receives the follow-up whether the work
        // completed or an Exception cut it short.
        this.activity.runOnUiThread(new UiFollowUpTask(this, 4));
    }
}
