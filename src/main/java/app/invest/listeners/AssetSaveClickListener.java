/*
 * Handles the save button of two edit dialogs, choosing the work by mode. Mode 0 stores an asset's
 * name and type. It validates and normalizes the input and closes the dialog on an unchanged edit.
 * If the name is already in the activity's list, a warning opens whose SIM button hands over to
 * AssetDialogClickListener; otherwise the save happens at once and the list is rebuilt. Any other
 * mode does the same for an old/new name pair, using UpdateConfirmListener on the duplicate path
 * and saveRename for the store. Both paths set the activity's selected record before any warning
 * opens, because the confirmation and saveRename write into that record.
 */
package app.invest.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;


import com.quatetia.appinvest.AppBrasil.AtualizacaoTipoAtivo.AtualizacaoTipoAtivoActivity;
import com.quatetia.appinvest.AppBrasil.MudancaNomeAtivo.MudancaNomeAtivoActivity;
import com.quatetia.appinvest.Entidades.AtualizacaoNomeAtivo;
import com.quatetia.appinvest.Entidades.TipoAtivo;

import app.base.BaseActivity;

import app.listener.DialogDismissListener;

import renameconfirm.UpdateConfirmListener;

import app.tipoativo.TipoAtivoAdapter;

import app.nomeativo.ActivityListAdapter;

import app.orm.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class AssetSaveClickListener implements View.OnClickListener {
    /**
     * 0 for the asset type dialog; any other value for the rename dialog.
     */
    public final int mode;
    public final BaseActivity owner;
    /**
     * The name field in mode 0, or the old-name field otherwise; either must be non-empty to
     * proceed.
     */
    public final EditText nameInput;
    /**
     * In mode 0, the TipoAtivo being edited, or null to create one; otherwise, the new-name
     * EditText.
     */
    public final Object item;
    /**
     * In mode 0, the Spinner whose selected String is the type; otherwise, the
     * AtualizacaoNomeAtivo being edited, or null to create one.
     */
    public final Object extra;
    /**
     * Compared with "editar" to decide whether an unchanged entry can just close the dialog; any
     * other value always goes on to the duplicate check and the save.
     */
    public final String action;
    public final androidx.appcompat.app.AlertDialog dialog;

    public AssetSaveClickListener(BaseActivity baseActivity, EditText editText, Object item, Object extra, String action, androidx.appcompat.app.AlertDialog dialog, int mode) {
        this.mode = mode;
        this.owner = baseActivity;
        this.nameInput = editText;
        this.item = item;
        this.extra = extra;
        this.action = action;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Assigned on every exit from the search loop, and 1 means no entry with the same name was
        // found.
        int unique;
        int uniqueUpdate = 0;
        switch (this.mode) {
            case 0:
                AtualizacaoTipoAtivoActivity atualizacaoTipoAtivoActivity = (AtualizacaoTipoAtivoActivity) this.owner;
                EditText editText = this.nameInput;
                TipoAtivo tipoAtivo = (TipoAtivo) this.item;
                Spinner spinner = (Spinner) this.extra;
                String action = this.action;
                androidx.appcompat.app.AlertDialog editDialog = this.dialog;
                // Only an empty string is rejected here, so a name made only of spaces passes and
                // is trimmed to empty below.
                if (editText.getText().toString().isEmpty()) {
                    Toast.makeText(atualizacaoTipoAtivoActivity, "Preencha todos os campos para continuar.", Toast.LENGTH_LONG).show();
                    return;
                }
                atualizacaoTipoAtivoActivity.selectedTipo = null;
                if (tipoAtivo == null) {
                    tipoAtivo = new TipoAtivo();
                }
                // selectedTipo now refers to the record that will be written, either the one
                // passed in or a fresh TipoAtivo, and AssetDialogClickListener depends on this
                // being set before the warning opens.
                atualizacaoTipoAtivoActivity.selectedTipo = tipoAtivo;
                TipoAtivo tipoAtivo2 = new TipoAtivo();
                // A separate candidate holds the normalized input so it can be compared with
                // selectedTipo's stored values before anything changes; for example, " abc "
                // becomes "ABC".
                tipoAtivo2.setNomeAtivoSemCodigo(editText.getText().toString().toUpperCase().trim());
                tipoAtivo2.setTipo(((String) spinner.getSelectedItem()).toLowerCase());
                // When editing, if both name and type exactly equal the stored values, the dialog
                // just closes, with no save and no change flag; the comparison is case-sensitive
                // against what is stored.
                if (action.equals("editar") && tipoAtivo2.getNomeAtivoSemCodigo().equals(atualizacaoTipoAtivoActivity.selectedTipo.getNomeAtivoSemCodigo()) && tipoAtivo2.getTipo().equals(atualizacaoTipoAtivoActivity.selectedTipo.getTipo())) {
                    if (editDialog.isShowing()) {
                        editDialog.dismiss();
                        return;
                    }
                    return;
                } else {
                    String nomeAtivoSemCodigo = tipoAtivo2.getNomeAtivoSemCodigo();
                    // Searches the in-memory listaTipos by exact name, not the database. If the
                    // edited record is itself in this list, changing only its type still finds its
                    // own name and shows the warning.
                    Iterator it = atualizacaoTipoAtivoActivity.listaTipos.iterator();
                    // unique stays 0 when an asset with the same name is already registered
                    while (true) {
                        if (it.hasNext()) {
                            String nomeAtivoSemCodigo2 = ((TipoAtivo) it.next()).getNomeAtivoSemCodigo();
                            System.out.println("debug concat 1: " + nomeAtivoSemCodigo2 + " 2: " + nomeAtivoSemCodigo);
                            if (nomeAtivoSemCodigo2.equals(nomeAtivoSemCodigo)) {
                                unique = 0;
                                break;
                            }
                        } else {
                            unique = 1;
                            break;
                        }
                    }
                    if (unique == 0) {
                        // SIM passes the candidate and the edit dialog to AssetDialogClickListener
                        // so the save can finish there. NÃO goes to DialogDismissListener, and
                        // nothing is saved on this path.
                        AlertDialog create = new AlertDialog.Builder(atualizacaoTipoAtivoActivity).create();
                        create.setTitle("Atenção");
                        create.setMessage("Detectamos que esse ativo já está cadastrado.\n\nTem certeza que o tipo de ativo selecionado está correto e deseja continuar?");
                        create.setButton(DialogInterface.BUTTON_POSITIVE, "SIM", new AssetDialogClickListener(atualizacaoTipoAtivoActivity, tipoAtivo2, editDialog, 0));
                        create.setButton(DialogInterface.BUTTON_NEGATIVE, "NÃO", new DialogDismissListener(10));
                        create.show();
                        return;
                    }
                    // Copies the candidate's fields into selectedTipo, sets the usuario flag, and
                    // saves it.
                    atualizacaoTipoAtivoActivity.selectedTipo.setNomeAtivoSemCodigo(tipoAtivo2.getNomeAtivoSemCodigo());
                    atualizacaoTipoAtivoActivity.selectedTipo.setTipo(tipoAtivo2.getTipo());
                    atualizacaoTipoAtivoActivity.selectedTipo.setUsuario(true);
                    atualizacaoTipoAtivoActivity.selectedTipo.save();
                    atualizacaoTipoAtivoActivity.listaTipos.clear();
                    // The result of listAll is reversed, so the last record it returns is shown
                    // first.
                    atualizacaoTipoAtivoActivity.listaTipos.addAll(DatabaseHelper.listAll(TipoAtivo.class));
                    Collections.reverse(atualizacaoTipoAtivoActivity.listaTipos);
                    TipoAtivoAdapter tipoAtivoAdapter = atualizacaoTipoAtivoActivity.adapter;
                    ArrayList tipos = atualizacaoTipoAtivoActivity.listaTipos;
                    // The adapter's filter gets its own source list, so clearing listaTipos on a
                    // later save does not also empty it.
                    ArrayList adapterItems = new ArrayList();
                    tipoAtivoAdapter.listaOriginal = adapterItems;
                    adapterItems.addAll(tipos);
                    atualizacaoTipoAtivoActivity.adapter.notifyDataSetChanged();
                    // Re-running the filter with the current search text means a just-saved entry
                    // that does not match the search stays hidden.
                    atualizacaoTipoAtivoActivity.adapter.filter.filter(atualizacaoTipoAtivoActivity.searchField.getText().toString().trim());
                    Toast.makeText(atualizacaoTipoAtivoActivity, "Ativo salvo com sucesso.", Toast.LENGTH_LONG).show();
                    if (editDialog.isShowing()) {
                        editDialog.dismiss();
                    }
                    // Set only after a real save, not when an unchanged edit simply closes the
                    // dialog.
                    atualizacaoTipoAtivoActivity.hasPendingChanges = true;
                    return;
                }
            default:
                MudancaNomeAtivoActivity mudancaNomeAtivoActivity = (MudancaNomeAtivoActivity) this.owner;
                EditText oldNameInput = this.nameInput;
                EditText newNameInput = (EditText) this.item;
                AtualizacaoNomeAtivo atualizacaoNomeAtivo = (AtualizacaoNomeAtivo) this.extra;
                String renameAction = this.action;
                androidx.appcompat.app.AlertDialog renameDialog = this.dialog;
                // Both fields must be non-empty; otherwise a toast is shown and nothing changes.
                if (oldNameInput.getText().toString().isEmpty() || newNameInput.getText().toString().isEmpty()) {
                    Toast.makeText(mudancaNomeAtivoActivity, "Preencha todos os campos para continuar.", Toast.LENGTH_LONG).show();
                    return;
                }
                mudancaNomeAtivoActivity.selectedUpdate = null;
                if (atualizacaoNomeAtivo == null) {
                    atualizacaoNomeAtivo = new AtualizacaoNomeAtivo();
                }
                // selectedUpdate must point to the record to write before either the warning or
                // saveRename runs, since both write into it.
                mudancaNomeAtivoActivity.selectedUpdate = atualizacaoNomeAtivo;
                AtualizacaoNomeAtivo atualizacaoNomeAtivo2 = new AtualizacaoNomeAtivo();
                atualizacaoNomeAtivo2.setNomeAntigo(oldNameInput.getText().toString().toUpperCase().trim());
                atualizacaoNomeAtivo2.setNomeNovo(newNameInput.getText().toString().toUpperCase().trim());
                // When editing, an entry whose two names exactly match the stored ones just closes
                // the dialog, with no save.
                if (renameAction.equals("editar") && atualizacaoNomeAtivo2.getNomeNovo().equals(mudancaNomeAtivoActivity.selectedUpdate.getNomeNovo()) && atualizacaoNomeAtivo2.getNomeAntigo().equals(mudancaNomeAtivoActivity.selectedUpdate.getNomeAntigo())) {
                    if (renameDialog.isShowing()) {
                        renameDialog.dismiss();
                        return;
                    }
                    return;
                }
                // The pair is compared as one string, old name followed by new name; for example,
                // old "ABC" and new "XYZ" give "ABCXYZ", which is matched against each entry in
                // items.
                String concatenated = atualizacaoNomeAtivo2.getNomeAntigo() + atualizacaoNomeAtivo2.getNomeNovo();
                Iterator updateIterator = mudancaNomeAtivoActivity.items.iterator();
                // uniqueUpdate stays 0 when the same old/new name pair is already registered
                while (true) {
                    if (updateIterator.hasNext()) {
                        AtualizacaoNomeAtivo atualizacaoNomeAtivo3 = (AtualizacaoNomeAtivo) updateIterator.next();
                        String existingConcat = atualizacaoNomeAtivo3.getNomeAntigo() + atualizacaoNomeAtivo3.getNomeNovo();
                        System.out.println("debug concat 1: " + existingConcat + " 2: " + concatenated);
                        if (existingConcat.equals(concatenated)) {
                            uniqueUpdate = 0;
                            break;
                        }
                    } else {
                        uniqueUpdate = 1;
                        break;
                    }
                }
                // NÃO leaves items and selectedUpdate's stored names as they were; only SIM
                // continues toward the save.
                if (uniqueUpdate == 0) {
                    AlertDialog create2 = new AlertDialog.Builder(mudancaNomeAtivoActivity).create();
                    create2.setTitle("Atenção");
                    create2.setMessage("Detectamos que já existe uma atualização cadastrada para esse ativo. Isso pode gerar inconsistências no cálculo de preço médio para esse ativo, e também na rentabilidade da carteira.\n\nTem certeza que deseja continuar?");
                    create2.setButton(DialogInterface.BUTTON_POSITIVE, "SIM", new UpdateConfirmListener(mudancaNomeAtivoActivity, oldNameInput, newNameInput, renameDialog));
                    create2.setButton(DialogInterface.BUTTON_NEGATIVE, "NÃO", new DialogDismissListener(12));
                    create2.show();
                    return;
                }
                saveRename(mudancaNomeAtivoActivity, oldNameInput, newNameInput, renameDialog);
                return;
        }
    }

    /**
     * Saves the rename typed in the dialog into selectedUpdate and reloads the list. Also used by
     * UpdateConfirmListener once a duplicate pair is confirmed.
     */
    public static void saveRename(MudancaNomeAtivoActivity mudancaNomeAtivoActivity, EditText oldNameInput, EditText newNameInput, androidx.appcompat.app.AlertDialog renameDialog) {
        // Reads both fields again with the same upper-case and trim as the candidate, so the
        // direct caller and the confirmation caller store identical text.
        mudancaNomeAtivoActivity.selectedUpdate.setNomeAntigo(oldNameInput.getText().toString().toUpperCase().trim());
        mudancaNomeAtivoActivity.selectedUpdate.setNomeNovo(newNameInput.getText().toString().toUpperCase().trim());
        mudancaNomeAtivoActivity.selectedUpdate.setCadastradoManualmente(true);
        mudancaNomeAtivoActivity.selectedUpdate.save();
        mudancaNomeAtivoActivity.items.clear();
        // Rebuilds items from the database in reversed order, the same way as in the asset type
        // branch.
        mudancaNomeAtivoActivity.items.addAll(DatabaseHelper.listAll(AtualizacaoNomeAtivo.class));
        Collections.reverse(mudancaNomeAtivoActivity.items);
        ActivityListAdapter activityListAdapter = mudancaNomeAtivoActivity.adapter;
        ArrayList updates = mudancaNomeAtivoActivity.items;
        // The adapter's filter gets a separate source copy, so it does not share the items list.
        ArrayList updateItems = new ArrayList();
        // The adapter's filter source is replaced with a fresh list rather than pointing at items,
        // so a later clear of items leaves it intact.
        activityListAdapter.listaOriginal = updateItems;
        updateItems.addAll(updates);
        mudancaNomeAtivoActivity.adapter.notifyDataSetChanged();
        mudancaNomeAtivoActivity.adapter.filter.filter(mudancaNomeAtivoActivity.searchField.getText().toString().trim());
        Toast.makeText(mudancaNomeAtivoActivity, "Atualização de nome salva com sucesso.", Toast.LENGTH_LONG).show();
        // The rename dialog may already be closed, so it is dismissed only while still showing.
        if (renameDialog.isShowing()) {
            renameDialog.dismiss();
        }
        // Set after every completed rename save, whether saveRename is reached directly or after
        // confirmation.
        mudancaNomeAtivoActivity.needsRestart = true;
    }
}
