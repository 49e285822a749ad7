/*
 * Handles clicks for feed likes, settings and wallet dialogs through one class. The constructor
 * keeps an action number and three untyped objects, and onClick casts target, source and payload
 * to the types each branch expects. Most branches receive a dialog and dismiss it once the chosen
 * value is stored. Action 2 finishes the currency picker built by ActionClickListener action 7.
 * Action 3 opens a quantity dialog whose buttons go to SaveQuantityListener and
 * MultiClickListener. Values outside 0 to 5 run the password update.
 */
package app.clicklisteners;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.orm.DatabaseHelper;
import app.listener.MultiClickListener;
import app.listener.SettingsFragment;
import app.money.MoneyFormatter;
import moreinfo.MoreInfoFragment;
import app.portfolio.ui.CarteiraFragment;
import app.portfolio.ui.WalletFragment;
import app.session.SessionManager;
import app.util.TextBuilder;
import app.wallet.CarteiraDialogHost;
import app.wallet.SaveQuantityListener;
import app.wallet.WalletItem;

import com.quatetia.appinvest.AppGlobal.Entidades.Moeda;
import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.LoginCEI;
import com.quatetia.appinvest.MenuInferiorActivity;
import com.quatetia.appinvest.R;

/**
 * Listener de click compartilhado por vários botões: `action` escolhe o
 * comportamento, e `target`, `source` e `payload` guardam os valores usados por ele.
 */
public final class MultiActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch. The constructor takes it last, after the three objects.
     */
    public final int action;
    /**
     * Target, source and payload have no fixed types. Each branch casts them, so pairing an action
     * with the wrong objects throws ClassCastException.
     */
    public final Object target;
    public final Object source;
    public final Object payload;

    public MultiActionClickListener(Object target, Object source, Object payload, int action) {
        this.action = action;
        this.target = target;
        this.source = source;
        this.payload = payload;
    }

    @Override public final void onClick(View view) {
        switch (action) {
            // Action 0 toggles a like on a feed item. The adapter's clickable flag is cleared
            // before any request, so further taps do nothing while it stays false.
            case 0: {
                FeedAdapter adapter = (FeedAdapter) target;
                FeedItem item = (FeedItem) source;
                FeedAdapter.FeedViewHolder holder = (FeedAdapter.FeedViewHolder) payload;
                if (adapter.clickable) {
                    adapter.clickable = false;
                    String id = item.id;
                    ApiClient task;
                    // Both values are set below, chosen by whether the saved list of liked ids
                    // holds this id. A listed id gets LikeCallback and RefreshCallback 1; an
                    // unlisted one gets MultiTaskCallback 0 and RefreshCallback 0.
                    ApiClient.ResultListener failureListener;
                    // Item já curtido: desfaz a curtida; senão, registra a curtida
                    if (adapter.preferences.getList("ids_feed_curtidos").contains(id)) {
                        String itemId = item.id;
                        ApiClient request = new ApiClient();
                        // Both branches start a BackgroundFetchTask with action 0 on a new thread,
                        // passing the item id and the request. Only the callbacks attached
                        // afterwards differ.
                        new Thread(new BackgroundFetchTask(adapter, itemId, request, 0)).start();
                        task = request.setCallback(new LikeCallback(adapter, item, holder));
                        failureListener = new RefreshCallback(adapter, 1);
                    } else {
                        String itemId = item.id;
                        ApiClient request = new ApiClient();
                        new Thread(new BackgroundFetchTask(adapter, itemId, request, 0)).start();
                        task = request.setCallback(new MultiTaskCallback(adapter, item, holder, 0));
                        failureListener = new RefreshCallback(adapter, 0);
                    }
                    // The failure listener is attached to the object that setCallback returned.
                    task.fail(failureListener);
                }
                break;
            }
            // Action 1 stores the spinner's selected region, dismisses the warning and finishes
            // the host activity. The selected item must be a String, or the cast throws.
            case 1: { // config_region
                SettingsFragment fragment = (SettingsFragment) target;
                final Spinner spinner = (Spinner) source;
                final AlertDialog aviso = (AlertDialog) payload;
                fragment.preferenceStore.putString("regiaoSelecionada", (java.lang.String) spinner.getSelectedItem());
                aviso.dismiss();
                fragment.getActivity().finish();
                break;
            }
            // Action 2 saves the picked Moeda's code as moedaCarteira. It then shows the content
            // layout, hides the empty one and reloads the host's data.
            case 2: { // currency_aplicar
                CarteiraDialogHost host = (CarteiraDialogHost) target;
                final Spinner spinner = (Spinner) source;
                AlertDialog dialog = (AlertDialog) payload;
                host.preferenceStore.putString("moedaCarteira", ((Moeda) spinner.getSelectedItem()).getCodigo());

                dialog.dismiss();

                host.contentLayout.setVisibility(View.VISIBLE);
                host.emptyLayout.setVisibility(View.GONE);
                host.loadData();
                break;
            }
            // Action 3 swaps the current dialog for a quantity editor that shows the asset label
            // and current quantity.
            case 3: { // editar_quantidade
                CarteiraDialogHost host = (CarteiraDialogHost) target;
                AlertDialog currentDialog = (AlertDialog) source;
                WalletItem detalhe = (WalletItem) payload;

                currentDialog.dismiss();

                final AlertDialog.Builder builder = new AlertDialog.Builder(host.context);

                LayoutInflater inflater = (LayoutInflater) host.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View dialogView = inflater.inflate(R.layout.global_modal_alterar_quantidade_carteira, null);

                builder.setView(dialogView);
                builder.setCancelable(true);

                final AlertDialog quantidadeDialog = builder.create();

                quantidadeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                quantidadeDialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
                quantidadeDialog.show();
                TextView txtCodigo = dialogView.findViewById(R.id.txtCodigo);
                final TextView erro = dialogView.findViewById(R.id.erro);

                erro.setVisibility(View.GONE);

                String bandeira = "";

                // A null displayName also falls back to the flag derived from the exchange code,
                // as does any server other than apiInvestApp.
                if (!host.preferenceStore.getString("servidor").equals("apiInvestApp") || detalhe.displayName == null) {
                    bandeira = MoneyFormatter.exchangeFlag(detalhe.exchangeCode);
                } else {
                    bandeira = detalhe.displayName;
                }

                // A non-empty flag gets a trailing space. An empty one adds nothing, so the label
                // starts directly with the code.
                String prefixoBandeira = TextBuilder.of(!bandeira.equals("") ? TextBuilder.concat(bandeira, " ") : bandeira).toString();

                String codigo = "";

                // The code is cut at its first dot, so ABC.XY becomes ABC. A code without a dot is
                // shown whole.
                if (detalhe.code.contains(".")) {
                    codigo = detalhe.code.substring(0, detalhe.code.indexOf("."));
                } else {
                    codigo = detalhe.code;
                }

                txtCodigo.setText(prefixoBandeira + codigo);

                TextView txtQuantidadeAtual = dialogView.findViewById(R.id.txtQuantidadeAtual);

                txtQuantidadeAtual.setText(detalhe.quantity + "");

                Button btnAlterar = dialogView.findViewById(R.id.btnAlterar);

                // Alterar passes the host, item, dialog view, dialog and error text to
                // SaveQuantityListener. The error view was hidden above.
                btnAlterar.setOnClickListener(
                        new SaveQuantityListener(host, detalhe, dialogView, quantidadeDialog, erro)
                );

                Button btnCancelar = dialogView.findViewById(R.id.btnCancelar);

                btnCancelar.setOnClickListener(
                        new MultiClickListener(quantidadeDialog, 9)
                );

                break;
            }
            // Action 4 stores the selected region like action 1 but leaves the activity open.
            case 4: {
                MoreInfoFragment fragment = (MoreInfoFragment) target;
                final Spinner spinner = (Spinner) source;
                final AlertDialog aviso = (AlertDialog) payload;
                fragment.mPrefs.putString("regiaoSelecionada", (java.lang.String) spinner.getSelectedItem());
                aviso.dismiss();
                break;
            }
            // Action 5 closes the warning and opens the fundamentos details for the wallet's name.
            case 5: { // ir_detalhes
                WalletFragment fragment = (WalletFragment) target;
                AlertDialog aviso = (AlertDialog) source;
                Carteira carteira = (Carteira) payload;

                aviso.dismiss();
                fragment.openDetalhes(carteira.getNome(), "fundamentos");

                break;
            }
            // Any action above 5 updates the stored password for the selected wallet's login.
            default: { // atualizar_senha_aplicar
                MenuInferiorActivity activity = (MenuInferiorActivity) target;
                EditText inputSenha = (EditText) source;
                AlertDialog dialog = (AlertDialog) payload;
                String mensagem = "";

                // A blank or whitespace-only entry keeps the dialog open and shows only the error
                // toast.
                if (inputSenha.getText().toString().trim().isEmpty()) {
                    mensagem = "O campo senha não pode ser vazio";
                } else {
                    // The first Login_CEI row for the selected wallet's code is used. An empty
                    // result makes get(0) throw.
                    LoginCEI loginCEI = DatabaseHelper.findWithQuery(
                            LoginCEI.class,
                            "Select * from Login_CEI where carteira = ?",
                            CarteiraFragment.carteiraSelecionada.getCodigo()
                    ).get(0);

                    // The password is stored as typed, without the trim used for the emptiness
                    // check.
                    loginCEI.setSenha(inputSenha.getText().toString());

                    // The row is saved only when a session exists. The dialog closes and the
                    // success message shows either way.
                    if (SessionManager.getSession() != null) {
                        loginCEI.save();
                    }

                    dialog.dismiss();
                    mensagem = "Senha atualizada com sucesso";
                }

                Toast.makeText(activity, mensagem, Toast.LENGTH_LONG).show();
                break;
            }
        }
    }
}
