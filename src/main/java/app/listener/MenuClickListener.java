/*
 * Runs one of six settings-menu actions when a view is tapped, chosen by kind and acting on the
 * SettingsFragment passed in. Kind 0 builds a custom region picker dialog. Its spinner starts at
 * the region saved in the fragment's preference store, and its button passes the fragment, spinner
 * and dialog to MultiActionClickListener. The other kinds open the store page for this package,
 * open an external page, start GerenciarVendaDescobertaActivity or show explanation dialogs, and
 * some of them log a menu event first.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.clicklisteners.MultiActionClickListener;

import com.quatetia.appinvest.GerenciarVendaDescobertaActivity;
import com.quatetia.appinvest.MenuInferiorActivity;
import com.quatetia.appinvest.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class MenuClickListener implements View.OnClickListener {
    /**
     * 0 opens the region picker, 1 the store page for this app, 2 an external page, 3
     * GerenciarVendaDescobertaActivity, 4 the fractional-asset explanation, and any other value
     * the profitability explanation.
     */
    public final int kind;
    public final SettingsFragment fragment;

    public MenuClickListener(SettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                SettingsFragment fragment0 = fragment;
                int defaultCode = SettingsFragment.DEFAULT_CODE;

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment0.getContext());
                // The layout is inflated with a null parent, so the dialog built from setView
                // supplies its container.
                View dialogView = ((LayoutInflater) fragment0.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.modal_regioes_app_disponivel, null);

                builder.setView(dialogView);
                builder.setCancelable(true);

                androidx.appcompat.app.AlertDialog dialog = builder.create();
                // FEATURE_NO_TITLE has to be requested before show() installs the content; the
                // window rejects feature requests after that.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                Window window = dialog.getWindow();
                int whichChecked = 0;
                // A transparent window background lets the inflated layout's own background form
                // the visible shape of the dialog.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                // The spinner is looked up in the inflated view, which already exists, so the
                // lookup still works after show().
                Spinner spinner = dialogView.findViewById(R.id.spn);

                // The order of the options fixes the spinner positions: Global is 0 and Brasil is
                // 1.
                ArrayList dataAdapter = new ArrayList();

                dataAdapter.add("Global");
                dataAdapter.add("Brasil");

                ArrayAdapter adapter = new ArrayAdapter( fragment0.getContext(),R.layout.item_spinner_alterar_abatimento, dataAdapter);
                spinner.setAdapter(adapter);

                String textToIgnore = "regiaoSelecionada";
                // Linear search for the saved region. For a stored "Brasil", "Global" does not
                // match and whichChecked becomes 1; then "Brasil" matches and position 1 is
                // selected.
                String value = fragment0.preferenceStore.getString(textToIgnore);
                // With no saved value, or a value not in the list, setSelection is never called
                // and the spinner stays on its first item.
                if (value != null) {
                    Iterator it = dataAdapter.iterator();

                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        if (((String) it.next()).equals(value)) {
                            spinner.setSelection(whichChecked);
                            break;
                        } else {
                            whichChecked++;
                        }
                    }
                }
                Button alterButton = dialogView.findViewById(R.id.btnAlterar);
                // Kind 1 of MultiActionClickListener receives the fragment, spinner and dialog
                // built here.
                alterButton.setOnClickListener(new MultiActionClickListener(fragment0, spinner, dialog, 1));
                return;

            case 1:
                Fragment fragment = this.fragment;
                int defaultCode2 = SettingsFragment.DEFAULT_CODE;

                MenuInferiorActivity.logMenuEvent(26, "atualizar app");

                String appPackageName = fragment.getActivity().getPackageName();

                // The market: scheme opens the store app directly. When no app handles it, the
                // ActivityNotFoundException falls back to the web store page for the same package
                // name.
                try {
                    fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                return;

            case 2:
                Fragment fragment2 = this.fragment;
                int defaultCode3 = SettingsFragment.DEFAULT_CODE;

                MenuInferiorActivity.logMenuEvent(29, "facebook app");
                fragment2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://site.example/pagina.html")));
                return;

            case 3:
                Fragment fragment3 = this.fragment;
                int defaultCode4 = SettingsFragment.DEFAULT_CODE;

                // With CLEAR_TOP, if the target activity is already in the task, the activities
                // above it are closed instead of a second copy being stacked on top.
                fragment3.startActivity(new Intent(fragment3.getActivity(), GerenciarVendaDescobertaActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                return;

            case 4:
                Fragment fragment4 = this.fragment;
                int defaultCode5 = SettingsFragment.DEFAULT_CODE;

                String message = "Tanto os ativos normais, como os fracionados, são contabilizados da mesma maneira em sua carteira (sem o F), pois são se traram do mesmo ativo.\n\nA nomenclatura só é diferente ao realizar a compra.";
                AlertDialog dialog3 = new AlertDialog.Builder(fragment4.getActivity()).setTitle("Explicação").setMessage(message).create();

                dialog3.setButton(AlertDialog.BUTTON_POSITIVE, "Entendi", new DismissDialogClickListener(2));
                dialog3.show();
                return;

            default:
                Fragment fragment5 = this.fragment;
                int defaultCode6 = SettingsFragment.DEFAULT_CODE;

                MenuInferiorActivity.logMenuEvent(23, "explicacao problema rentabilidade");

                String messageText = "A rentabilidade é calculada com base no preço médio do seu histórico de compra.\n\nEla inclui somente os ativos presentes atualmente em sua carteia.\n\nCaso tenha zerado a posição de algum ativo, a rentabilidade também irá reiniciar para aquele ativo, alterando assim a rentabilidade da carteira.\n\nCaso esteja utilizando a importação automática, o período inicial de importação para cálculo da rentabilidade é de 1,5 anos (limitação do CEI e não do InvestApp).\n\nCaso queira que o aplicativo calcule a rentabilidade de um período maior que 1,5 anos, basta clicar no botão + no campo superior direito do menu da carteira e adicionar suas movimentações de compra e venda manualmente, independente do período.";
                AlertDialog dialog4 = new AlertDialog.Builder(fragment5.getActivity()).setTitle("Explicação - Rentabilidade").setMessage(messageText).create();

                // DialogConfirmListener kind 2 only dismisses this explanation.
                dialog4.setButton(AlertDialog.BUTTON_POSITIVE, "Entendi", new DialogConfirmListener(2));
                dialog4.show();
        }
    }
}
