/*
 * Reacts to a dialog button by switching on a kind code and casting target and data to the types
 * each branch needs. One branch chains into a second dialog for choosing an asset type, whose
 * button is handled by SaveClickListener kind 0. The two delete branches remove a record, rebuild
 * the screen's list from storage in reverse order, reset the adapter's original list and reapply
 * the current search. The other branches close an alert and end the activity; the last branch does
 * so only for certain messages.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.invest.listeners.ClearAssetTypesThread;
import com.quatetia.appinvest.AppBrasil.AtualizacaoTipoAtivo.AtualizacaoTipoAtivoActivity;
import com.quatetia.appinvest.AppBrasil.GerenciamentoDeMudancas.MudancasActivity;
import com.quatetia.appinvest.AppBrasil.MudancaNomeAtivo.MudancaNomeAtivoActivity;
import com.quatetia.appinvest.Entidades.AtualizacaoNomeAtivo;
import com.quatetia.appinvest.Entidades.TipoAtivo;
import com.quatetia.appinvest.Entidades.VendaImposto;
import com.quatetia.appinvest.LoginCEIActivity;
import com.quatetia.appinvest.R;

import app.orm.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dialog button handler shared by several screens.
 * kind=0: opens the asset type dialog of SaleTaxAdapter; kind=1 and kind=4
 * delete an entry and refresh the list; kind=2 and kind=3 close the alert
 * and finish the activity; otherwise closes the CEI login result alert.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {

    /**
     * Values 0 to 4 select the matching cases, and any other value selects the LoginCEIActivity
     * branch.
     */
    private final int kind;
    /**
     * Object the branch acts on: a SaleTaxAdapter, AtualizacaoTipoAtivoActivity,
     * ClearAssetTypesThread, MudancasActivity, MudancaNomeAtivoActivity or LoginCEIActivity,
     * depending on kind.
     */
    private final Object target;
    /**
     * Per-branch payload: a sale, a record to delete, an alert to close, or a message text.
     */
    private final Object data;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                SaleTaxAdapter self = (SaleTaxAdapter) target;
                VendaImposto venda = (VendaImposto) data;
                // The tapped dialog closes before the type dialog is built, so only one dialog is
                // visible.
                dialog.dismiss();
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(self.context);
                LayoutInflater inflater = (LayoutInflater) self.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.modal_alterar_tipo_ativo, null);
                // show the inflated layout as the dialog content
                dialogBuilder.setView(dialogView);
                dialogBuilder.setCancelable(true);

                AlertDialog dialog1 = dialogBuilder.create();
                // With no title and a transparent window background, the inflated layout provides
                // the whole look. Both settings are applied to the created dialog before show().
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog1.show();
                Button btnAlterarTipo = dialogView.findViewById(R.id.btnAlterarTipoAtivo);

                Spinner spinnerTipoAtivo = dialogView.findViewById(R.id.spinnerTipoAtivo);
                // Fixed choices; SaveClickListener stores the selected string as the asset type.
                List<String> items = new ArrayList<>();
                items.add("AÇÃO");
                items.add("FII");
                items.add("ETF");
                items.add("OPÇÃO");

                ArrayAdapter arrayAdapter = new ArrayAdapter(self.context, R.layout.item_spinner_alterar_abatimento, items);
                spinnerTipoAtivo.setAdapter(arrayAdapter);

                // The save button gets the adapter, sale, spinner and this dialog, so it can read
                // the choice and close the dialog.
                btnAlterarTipo.setOnClickListener(new SaveClickListener(self, venda, spinnerTipoAtivo, dialog1, 0));
                break;
            }
            case 1: {
                AtualizacaoTipoAtivoActivity self = (AtualizacaoTipoAtivoActivity) target;
                TipoAtivo tipoAtivo = (TipoAtivo) data;
                // After the delete, the list is refilled from storage and reversed. listaOriginal
                // is replaced with a fresh copy, so the filter works on the data after the delete.
                // Reapplying the trimmed search text keeps the visible rows in line with the
                // search box.
                tipoAtivo.delete();
                self.listaTipos.clear();
                self.listaTipos.addAll(DatabaseHelper.listAll(TipoAtivo.class));
                Collections.reverse(self.listaTipos);
                Toast.makeText(self, "Deletado com sucesso.", Toast.LENGTH_LONG).show();
                self.adapter.listaOriginal = new ArrayList<>();
                self.adapter.listaOriginal.addAll(self.listaTipos);
                self.adapter.notifyDataSetChanged();

                self.adapter.filter.filter(self.searchField.getText().toString().trim());

                dialog.dismiss();
                // Set only on this delete path, after the list and adapter have been refreshed.
                self.hasPendingChanges = true;
                break;
            }
            case 2: {
                ClearAssetTypesThread self = (ClearAssetTypesThread) target;
                android.app.AlertDialog alerta = (android.app.AlertDialog) data;
                // Stores true under "atualizarTipoAtivo" before the activity held by the thread is
                // finished.
                self.activity.updateHelper.putBoolean("atualizarTipoAtivo", true);
                alerta.dismiss();
                self.activity.finish();
                break;
            }
            case 3: {
                MudancasActivity self = (MudancasActivity) target;
                android.app.AlertDialog alerta = (android.app.AlertDialog) data;
                alerta.dismiss();
                self.finish();
                break;
            }
            case 4: {
                MudancaNomeAtivoActivity self = (MudancaNomeAtivoActivity) target;
                AtualizacaoNomeAtivo atualizacaoNomeAtivo = (AtualizacaoNomeAtivo) data;
                // Same rebuild as the type delete, for AtualizacaoNomeAtivo records, and it sets
                // needsRestart instead.
                atualizacaoNomeAtivo.delete();
                self.items.clear();
                self.items.addAll(DatabaseHelper.listAll(AtualizacaoNomeAtivo.class));
                Collections.reverse(self.items);
                Toast.makeText(self, "Deletado com sucesso.", Toast.LENGTH_LONG).show();
                self.adapter.listaOriginal = new ArrayList<>();
                self.adapter.listaOriginal.addAll(self.items);
                self.adapter.notifyDataSetChanged();

                self.adapter.filter.filter(self.searchField.getText().toString().trim());

                dialog.dismiss();
                self.needsRestart = true;
                break;
            }
            default: {
                LoginCEIActivity self = (LoginCEIActivity) target;
                String mensagem = (String) data;
                dialog.dismiss();
                // Only a message containing one of these two phrases returns RESULT_OK and closes
                // the screen. Any other message only closes the alert, and the user stays on the
                // login screen.
                if (mensagem.contains("importados com sucesso.") || mensagem.contains("foi encontrado.")) {
                    self.setResult(Activity.RESULT_OK, null);
                    self.finish();
                }
                break;
            }
        }
    }

    /**
     * The arguments must match the kind: onClick casts target and data without checks, so a
     * mismatch throws ClassCastException at click time.
     */
    public DialogActionListener(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }
}
