/*
 * Click listener for SettingsFragment buttons, where kind picks the action: open a web page, wipe
 * the stored income-tax calculation tables, check connectivity for the backup restore, or explain
 * how to search for an asset. Kinds 0 and 1 and the default branch log a menu event first. Each
 * alert it shows has a single Entendi button wired to another listener.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.util.NetworkUtils;

import com.quatetia.appinvest.Entidades.CompraImposto;
import com.quatetia.appinvest.Entidades.CompraNaoEncontradaImposto;
import com.quatetia.appinvest.Entidades.DataPrejuizoPassadoBanco;
import com.quatetia.appinvest.Entidades.ImpostoRenda;
import com.quatetia.appinvest.Entidades.VendaImposto;
import com.quatetia.appinvest.MenuInferiorActivity;

import app.orm.DatabaseHelper;

public final class SettingsActionClickListener implements View.OnClickListener {

    /**
     * 0 and 1 open pages, 2 resets tax data and 3 is the restore-backup connectivity check. Every
     * other value, including the 4 that SettingsFragment passes, shows the search explanation.
     */
    public final int kind;
    public final SettingsFragment fragment;

    public SettingsActionClickListener(SettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                Fragment fragmentPrivacidade = fragment;
                int DEFAULT_CODE_privacidade = SettingsFragment.DEFAULT_CODE;
                fragmentPrivacidade.getClass();
                MenuInferiorActivity.logMenuEvent(27, "politica de privacidade");
                // ACTION_VIEW on an https URI leaves the choice of app to the system. The menu
                // event is logged before the activity starts.
                fragmentPrivacidade.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/politicadeprivacidade.html")));
                return;

            case 1:
                Fragment fragmentInstagram = fragment;
                int DEFAULT_CODE_instagram = SettingsFragment.DEFAULT_CODE;
                fragmentInstagram.getClass();
                MenuInferiorActivity.logMenuEvent(30, "grupo de discussao");
                // Same pattern as case 0: the event is logged first, then the page is opened in
                // whatever app handles the URI.
                fragmentInstagram.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/instagram.html")));
                return;

            case 2:
                Fragment fragmentCalculoIR = fragment;
                int DEFAULT_CODE_calculoIR = SettingsFragment.DEFAULT_CODE;
                fragmentCalculoIR.getClass();
                // Deletes every row of five tax tables for all portfolios, unlike the
                // per-portfolio deletes of a portfolio removal. The alert then sends the user to
                // the Premium tab to run the income-tax calculation again.
                DatabaseHelper.deleteAll(ImpostoRenda.class);
                DatabaseHelper.deleteAll(VendaImposto.class);
                DatabaseHelper.deleteAll(CompraImposto.class);
                DatabaseHelper.deleteAll(CompraNaoEncontradaImposto.class);
                DatabaseHelper.deleteAll(DataPrejuizoPassadoBanco.class);

                AlertDialog alerta = new AlertDialog.Builder(fragmentCalculoIR.getActivity()).setTitle("Sucesso").setMessage(
                        "Para concluir o recálculo do imposto de renda, vá até a aba Premium -> Imposto de Renda"
                ).create();
                alerta.setButton(DialogInterface.BUTTON_POSITIVE, "Entendi", new DialogDismissListener(3));
                alerta.show();
                return;

            case 3:
                Fragment fragmentCalculoImposto = fragment;
                int DEFAULT_CODE_calculoImposto = SettingsFragment.DEFAULT_CODE;
                // This is the branch attached to the restore-backup button. An offline device gets
                // a no-connection alert whose button is DismissDialogClickListener kind 1.
                if (!NetworkUtils.isConnected(fragmentCalculoImposto.getActivity())) {
                    AlertDialog alerta_compras = new AlertDialog.Builder(fragmentCalculoImposto.getActivity()).setTitle("Sem conexão").setMessage(
                            "Por favor, verifique sua conexão com a internet e tente novamente."
                    ).create();
                    alerta_compras.setButton(DialogInterface.BUTTON_POSITIVE, "Entendi", new DismissDialogClickListener(1));
                    alerta_compras.show();
                }
                return;

            default:
                Fragment fragmentTempo = fragment;
                int DEFAULT_CODE_tempo = SettingsFragment.DEFAULT_CODE;
                fragmentTempo.getClass();
                // The menu event is logged before the explanation alert is built and shown.
                MenuInferiorActivity.logMenuEvent(20, "explicacao ativos nao encontrados");
                AlertDialog alerta_ativos = new AlertDialog.Builder(fragmentTempo.getActivity()).setTitle("Explicação").setMessage(
                        "Caso não esteja encontrando um ativo (opções, por exemplo), digite o nome e clique no botão BUSCAR, mesmo que o app não o tenha encontrado.\n\nO ativo pode não estar em nossa busca rápida, mas ao apertar o botão BUSCAR, o app faz uma busca profunda na base de dados."
                ).create();
                alerta_ativos.setButton(DialogInterface.BUTTON_POSITIVE, "Entendi", new DialogDismissListener(2));
                alerta_ativos.show();
        }
    }

}
