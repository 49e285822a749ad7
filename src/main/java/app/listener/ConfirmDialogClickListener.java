/*
 * Handles the positive button of several confirmation dialogs: kind chooses the action and arg
 * carries the screen object that action works on. The branches start an asset-index update,
 * recreate a splash activity, start a background sale save, open a password-change dialog, clear
 * the record of deleted movements, or delete the selected portfolio with its dependent rows.
 * Branches that start long work show a ProgressDialog and store it on the owning screen. Most
 * branches dismiss the clicked dialog themselves.
 */
package app.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;


import app.portfolio.ui.CarteiraFragment;
import app.portfolio.ui.PasswordChangeDialogListener;
import app.portfolio.ui.PasswordSaveClickListener;
import app.screens.SaveSaleThread;
import app.screens.VendaAtivoFragment;
import app.util.NetworkUtils;

import com.quatetia.appinvest.AppGlobal.SplashAtualizadaTimerData14do11de22;
import com.quatetia.appinvest.Entidades.ListaCarteiras;
import com.quatetia.appinvest.Entidades.MovimentacoesDeletadas;
import com.quatetia.appinvest.MenuInferiorActivity;
import com.quatetia.appinvest.R;

import app.orm.DatabaseHelper;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Selects the branch in onClick. Values 0 to 4 pick specific actions, and every other value
     * runs the portfolio deletion in default.
     */
    public final int kind;
    /**
     * The object the chosen branch casts and works on. Its runtime type must match the branch, for
     * example a SettingsFragment for kinds 0 and 4 or a CarteiraFragment for default, or the cast
     * throws ClassCastException.
     */
    public final Object arg;

    public ConfirmDialogClickListener(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                SettingsFragment fragment = (SettingsFragment) arg;
                int DEFAULT_CODE = SettingsFragment.DEFAULT_CODE;
                fragment.getClass();
                MenuInferiorActivity.logMenuEvent(22, "atualizar indice ativos");
                dialog.dismiss();
                // The progress dialog must be stored before loadAssetList runs:
                // onAssetListLoaded dismisses updateProgressDialog when the update reports
                // back.
                fragment.updateProgressDialog = ProgressDialog.show(fragment.getActivity(), "Aguarde", "Atualizando dados...", true);
                // The fragment is passed as the result listener, so the outcome arrives in its
                // onAssetListLoaded.
                fragment.indexUpdater.loadAssetList(fragment, fragment.getActivity());
                return;

            case 1:
                // Kind 1 rebuilds the splash activity, but recreate is skipped when the activity
                // is already finishing.
                Activity activity = (SplashAtualizadaTimerData14do11de22) arg;
                if (!activity.isFinishing()) {
                    activity.recreate();
                }
                return;

            case 2:
                // salvar alterações
                VendaAtivoFragment listener = (VendaAtivoFragment) arg;

                // The launching intent must carry the Operacao extra, because getStringExtra
                // returns null without it and equals then throws. Any value other than Adicionar
                // means an existing sale is being edited, so the thread receives true in that
                // case.
                boolean isNova = listener.getActivity().getIntent().getStringExtra("Operacao").equals("Adicionar");

                // The progress dialog is stored on the fragment before the save thread starts, so
                // it is already in place when the background work runs.
                listener.progressDialog = ProgressDialog.show(listener.getActivity(), "Aguarde", "Salvando dados...", true);
                new SaveSaleThread(listener, !isNova).start();
                dialog.dismiss();
                return;

            case 3:
                PasswordChangeDialogListener ev_dialog = (PasswordChangeDialogListener) arg;

                ev_dialog.getClass();
                dialog.dismiss();

                // Opens a second, custom dialog with the password-change layout. The clicked
                // dialog is dismissed first so the two don't stack.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ev_dialog.fragment.activity);
                LayoutInflater inflater = (LayoutInflater) ev_dialog.fragment.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View view = inflater.inflate(R.layout.modal_alterar_senha_carteira, null);
                builder.setView(view);
                builder.setCancelable(true);

                final androidx.appcompat.app.AlertDialog d = builder.create();
                // The title feature must be removed before the dialog first shows its content,
                // which is why this call comes before show.
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                d.show();

                // The views are looked up on the inflated layout. The save button's listener
                // receives the prompt object, the password field and this dialog.
                EditText edtSenha = view.findViewById(R.id.edtNovaSenha);

                Button btnSalvarSenha = view.findViewById(R.id.btnSalvarSenhaCEI);

                btnSalvarSenha.setOnClickListener(new PasswordSaveClickListener(ev_dialog, edtSenha, d));
                return;

            case 4:
                SettingsFragment clearCeiHistoryListener = (SettingsFragment) arg;

                clearCeiHistoryListener.getClass();
                // Clears every MovimentacoesDeletadas row with no portfolio filter, so the
                // deletion record of all portfolios is lost. The alert that follows tells the user
                // that a new CEI import brings the deleted movements back.
                DatabaseHelper.deleteAll(MovimentacoesDeletadas.class);
                dialog.dismiss();
                AlertDialog concluidoAlert = new AlertDialog.Builder(clearCeiHistoryListener.getActivity()).setTitle("Concluído com sucesso!").setMessage(
                        "Por favor, realize uma nova importação com o CEI para que suas movimentações deletadas anteriormente voltem a aparecer."
                ).create();
                // DismissDialogClickListener kind 17 only dismisses the alert.
                concluidoAlert.setButton(DialogInterface.BUTTON_POSITIVE, "Entendi", new DismissDialogClickListener(17));
                concluidoAlert.show();
                return;

            default:
                // sim, apagar dados
                CarteiraFragment carteiraFragment = (CarteiraFragment) arg;

                // The position is read before the spinner's list changes, because the final branch
                // depends on where the deleted portfolio sat.
                int carteiraNoDia = carteiraFragment.spnCarteira.getSelectedItemPosition();

                // The flag is raised only while the spinner's items are rebuilt and is cleared
                // right after.
                carteiraFragment.ignorarProximaSelecao = true;

                // The row is deleted, yet the static carteiraSelecionada object still holds its
                // code. The cascading deletes below read that code, so the object must not be
                // replaced before they run.
                CarteiraFragment.carteiraSelecionada.delete();

                carteiraFragment.listaCarteiras = DatabaseHelper.listAll(ListaCarteiras.class);
                carteiraFragment.nomesCarteiras.remove(carteiraFragment.spnCarteira.getSelectedItem());
                carteiraFragment.adapterCarteiras.notifyDataSetChanged();

                carteiraFragment.ignorarProximaSelecao = false;

                // Removes the deleted portfolio's data from thirteen tables, each filtered by the
                // portfolio code through a bound parameter.
                DatabaseHelper.executeQuery("DELETE FROM Movimentacoes_Carteira WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
                DatabaseHelper.executeQuery("DELETE FROM Carteira WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
                DatabaseHelper.executeQuery("DELETE FROM Dividendos WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
                DatabaseHelper.executeQuery("DELETE FROM Login_CEI WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
                DatabaseHelper.executeQuery("DELETE FROM Controle_Atualizacao_CEI WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
                DatabaseHelper.executeQuery("DELETE FROM Rentabilidade_Carteira WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
                DatabaseHelper.executeQuery("DELETE FROM Rentabilidade_Carteira_Consolidada WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
                DatabaseHelper.executeQuery("DELETE FROM Imposto_Renda WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
                DatabaseHelper.executeQuery("DELETE FROM Venda_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
                DatabaseHelper.executeQuery("DELETE FROM Compra_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
                DatabaseHelper.executeQuery("DELETE FROM Compra_Nao_Encontrada_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
                DatabaseHelper.executeQuery("DELETE FROM Data_Prejuizo_Passado_Banco WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
                DatabaseHelper.executeQuery("DELETE FROM Movimentacoes_Deletadas WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());

                // With no portfolio left, the screen falls back to a placeholder selection whose
                // code is "0", resets the filter to Tudo and reloads.
                if (carteiraFragment.listaCarteiras.isEmpty()) {
                    carteiraFragment.layoutCarregando.setVisibility(View.GONE);
                    carteiraFragment.layoutCarteiraSelecionada.setVisibility(View.GONE);
                    CarteiraFragment.carteiraSelecionada = new ListaCarteiras();
                    CarteiraFragment.carteiraSelecionada.setCodigo("0");
                    CarteiraFragment.tipoAtivoFiltro = "Tudo";
                    carteiraFragment.selecionarFiltro("TUDO");
                    carteiraFragment.carregarCarteira();
                } else {
                    // Otherwise the first portfolio is selected. If the deleted one was at
                    // position 0, setSelection(0) leaves the position unchanged, so this code
                    // stores position 0 under spnPosicaoCarteiraAtiva and loads the new first
                    // portfolio itself. Example: deleting position 2 of three moves the selection
                    // from 2 to 0 instead, and this block is skipped.
                    carteiraFragment.spnCarteira.setSelection(0);
                    if (carteiraNoDia == 0) {
                        NetworkUtils.saveInt(carteiraFragment.contexto, carteiraNoDia, "spnPosicaoCarteiraAtiva");
                        CarteiraFragment.carteiraSelecionada = carteiraFragment.listaCarteiras.get(carteiraNoDia);
                        CarteiraFragment.tipoAtivoFiltro = "Tudo";
                        carteiraFragment.selecionarFiltro("TUDO");
                        carteiraFragment.carregarCarteira();
                    }

                }

                dialog.dismiss();
        }
    }

}
