/*
 * Runs one of six settings-menu actions when a view is tapped, chosen by kind and always acting on
 * the SettingsFragment given at construction. Three actions log a menu event through
 * MenuInferiorActivity and then start an external intent. The asset-list refresh checks
 * connectivity, shows a progress dialog on the fragment and starts the presenter's download task.
 * The default opens an explanation dialog whose Atualizar button hands control to
 * ConfirmDialogClickListener.
 */
package app.listener;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.cei.AssetUpdater;
import app.util.NetworkUtils;
import app.util.TextBuilder;

import com.quatetia.appinvest.MenuInferiorActivity;
import com.quatetia.appinvest.R;

final public class MenuActionClickListener implements View.OnClickListener {
    /**
     * 0 shares the app, 1 opens the developer's store page, 2 opens the discussion group page, 3
     * refreshes the asset list, 4 shows a no-connection alert when offline, and any other value
     * shows the refresh explanation.
     */
    public final int kind;
    public final SettingsFragment fragment;

    public MenuActionClickListener(SettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Fragment fragment0 = fragment;
                int defaultCode = SettingsFragment.DEFAULT_CODE;

                MenuInferiorActivity.logMenuEvent(25, "compartilhar app");

                // The share text joins a fixed greeting, the app name resource and a store link
                // for a fixed package id, with newlines between them.
                StringBuilder sb = TextBuilder.of("\n\nOlha só esse aplicativo que estou utilizando:\n\nTenha acesso a tudo sobre a Bolsa de Valores em um só lugar, cotações, notícias e muito mais. Baixe o App ");
                sb.append(fragment0.getString(R.string.app_name));
                sb.append("\n");
                sb.append("https://play.google.com/store/apps/details?id=");
                sb.append("com.example.appinvest");

                // An ACTION_SEND intent with type text/plain and a text extra is started directly,
                // without a chooser wrapper.
                Intent sharingIntent = new Intent();
                sharingIntent.setAction("android.intent.action.SEND");
                sharingIntent.putExtra("android.intent.extra.TEXT", sb.toString());
                sharingIntent.setType("text/plain");

                fragment0.startActivity(sharingIntent);
                return;

            case 1:
                Fragment fragment = this.fragment;
                int defaultCode2 = SettingsFragment.DEFAULT_CODE;

                MenuInferiorActivity.logMenuEvent(28, "mais apps");
                // ACTION_VIEW on an https URI is handled by a browser or by the store app.
                fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")));
                return;

            case 2:
                Fragment fragment3 = this.fragment;
                int defaultCode3 = SettingsFragment.DEFAULT_CODE;

                MenuInferiorActivity.logMenuEvent(30, "grupo de discussao");
                fragment3.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://site.example/grupo.html")));
                return;

            case 3:
                SettingsFragment fragment4 = this.fragment;
                int defaultCode4 = SettingsFragment.DEFAULT_CODE;

                // When offline, no progress dialog is shown and the user gets the alert below
                // instead.
                if (NetworkUtils.isConnected(fragment4.getActivity())) {
                    // Stored on the fragment so the dialog stays reachable after this method
                    // returns, while the task runs.
                    fragment4.saveProgressDialog = ProgressDialog.show(fragment4.getActivity(), "Aguarde", "Buscando dados...", true);
                    AssetUpdater updater = fragment4.settingsPresenter;
                    // DownloadTask is an inner class of AssetUpdater, so it is created through the
                    // fragment's settingsPresenter instance. THREAD_POOL_EXECUTOR lets it run in
                    // parallel instead of waiting behind other AsyncTasks on the serial executor.
                    updater.new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    return;
                }
                AlertDialog dialog = new AlertDialog.Builder(fragment4.getActivity()).setTitle("Sem conexão").setMessage("Por favor, verifique sua conexão com a internet e tente novamente.").create();
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Entendi", new DismissDialogClickListener(0));
                dialog.show();
                return;

            case 4:
                Fragment fragment5 = this.fragment;
                int defaultCode6 = SettingsFragment.DEFAULT_CODE;

                // Only the offline case does anything here; its alert uses DialogDismissListener
                // kind 4, which just dismisses.
                if (!NetworkUtils.isConnected(fragment5.getActivity())) {
                    AlertDialog dialog2 = new AlertDialog.Builder(fragment5.getActivity()).setTitle("Sem conexão").setMessage("Por favor, verifique sua conexão com a internet e tente novamente.").create();
                    dialog2.setButton(AlertDialog.BUTTON_POSITIVE, "Entendi", new DialogDismissListener(4));
                    dialog2.show();
                    return;
                }
                return;

            default:
                Fragment fragment2 = this.fragment;
                int defaultCode5 = SettingsFragment.DEFAULT_CODE;

                String message = "A atualização da lista de ativos só é recomendada quando você não estiver encontrando o ativo desejado na busca ou se estiver demorando muito para obter as cotações.";
                AlertDialog dialog3 = new AlertDialog.Builder(fragment2.getActivity()).setTitle("Explicação").setMessage(message).create();

                // Atualizar sits in the negative slot and Cancelar in the positive one. Cancelar
                // uses DialogConfirmListener kind 1, which only dismisses, while Atualizar passes
                // the fragment on to ConfirmDialogClickListener.
                dialog3.setButton(AlertDialog.BUTTON_NEGATIVE, "Atualizar", new ConfirmDialogClickListener(fragment2, 0));
                dialog3.setButton(AlertDialog.BUTTON_POSITIVE, "Cancelar", new DialogConfirmListener(1));
                dialog3.show();
        }
    }
}
