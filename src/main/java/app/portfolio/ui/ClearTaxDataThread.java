/*
 * Runs on a worker thread and removes the income-tax rows that five tables hold for the currently
 * selected wallet. PortfolioTaxCalculator's corrected values are reset first. The tables are then
 * cleared one by one by wallet code. Last, TaskRunnable kind 6 is posted to the UI thread with
 * this thread and the text, unless the fragment has lost its activity.
 */
package app.portfolio.ui;

import android.app.Activity;

import java.text.NumberFormat;
import java.util.Locale;

import app.clicklisteners.TaskRunnable;
import app.orm.DatabaseHelper;
import app.util.PortfolioTaxCalculator;

/**
 * Apaga em background os dados de imposto de renda da carteira selecionada
 * e, se o fragment ainda tiver activity, continua na UI.
 */
public final class ClearTaxDataThread extends Thread {

    public final CarteiraFragment fragment;
    /**
     * Not used here, only handed unchanged to the UI-thread task.
     */
    public final String text;

    public ClearTaxDataThread(CarteiraFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {

        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));

        PortfolioTaxCalculator.resetCorrectedValues();

        // Each delete reads the static selected wallet again and binds its code as the only
        // parameter.
        DatabaseHelper.executeQuery("DELETE FROM " + "Imposto_Renda" + " WHERE " + "carteira" + " = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM " + "Venda_Imposto" + " WHERE " + "carteira" + " = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM " + "Compra_Imposto" + " WHERE " + "carteira" + " = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM " + "Compra_Nao_Encontrada_Imposto" + " WHERE " + "carteira" + " = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM " + "Data_Prejuizo_Passado_Banco" + " WHERE " + "carteira" + " = ?", CarteiraFragment.carteiraSelecionada.getCodigo());

        // Null once the fragment is detached. The deletes have already run, so only the UI step is
        // skipped.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new TaskRunnable(6, this, text));
    }

}
