/*
 * Background pass that clears the asset type on stored records. It resets the tax calculator's
 * corrected values, then sets the asset type to null on every portfolio movement and on every
 * portfolio holding, saving each row in turn. It then posts UiFollowUpTask with code 2 to the UI
 * thread of the fragment's activity.
 */
package app.listener;

import android.app.Activity;

import app.tasks.UiFollowUpTask;

import app.util.PortfolioTaxCalculator;

import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.MovimentacoesCarteira;

import app.orm.DatabaseHelper;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public final class CarteiraUpdateThread extends Thread {

    public static final int DEFAULT_CODE = 0;
    public final SettingsFragment fragment;

    public CarteiraUpdateThread(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        NumberFormat formato = NumberFormat.getCurrencyInstance(new Locale("pt","BR"));

        PortfolioTaxCalculator.resetCorrectedValues();

        List<MovimentacoesCarteira> movimentacoes = DatabaseHelper.listAll(MovimentacoesCarteira.class);

        for (MovimentacoesCarteira movimentacao : movimentacoes) {
            movimentacao.setTipodoativo(null);
            movimentacao.save();
        }

        List<Carteira> ativos = DatabaseHelper.listAll(Carteira.class);

        for (Carteira ativo : ativos) {

            System.out.println("ATUALIZANDO CARTEIRA");

            ativo.setTipodoativo(null);
            ativo.save();

        }

        Activity activity = fragment.getActivity();
        // getActivity is null once the fragment is detached. By then the database work is already
        // done, so only the UI follow-up is skipped.
        if (activity == null) return;

        // run executes off the main thread, so the follow-up is handed to the activity's UI
        // thread.
        activity.runOnUiThread(new UiFollowUpTask(this, 2));
    }

}
