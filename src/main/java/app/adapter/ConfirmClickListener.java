/*
 * Handles the confirm tap of three dialogs. A kind code fixed at construction picks the branch,
 * and the three Object fields are cast to the types that branch expects. The sale branch either
 * warns that the sale is already marked, or closes the options dialog and replays a click on the
 * holder's short-sale message layout. The exchange branch builds a pair record, stores it only if
 * its code is new, and refreshes the fragment. The portfolio branch validates a name, saves a new
 * list entry, makes it the static selected portfolio, routes by origin and then updates the
 * fragment's spinner.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.listener.DialogButtonListener;
import app.listener.DialogConfirmListener;
import app.portfolio.ui.CarteiraFragment;
import app.quotes.CambioFragment;

import com.quatetia.appinvest.AppGlobal.Entidades.CambioSalvo;
import com.quatetia.appinvest.AppGlobal.Entidades.Moeda;
import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.ControleAtualizacaoCEI;
import com.quatetia.appinvest.Entidades.Dividendos;
import com.quatetia.appinvest.Entidades.ListaCarteiras;
import com.quatetia.appinvest.Entidades.LoginCEI;
import com.quatetia.appinvest.Entidades.MovimentacoesCarteira;
import com.quatetia.appinvest.Entidades.VendaImposto;
import com.quatetia.appinvest.EscolhaTipoAporteVenda;
import com.quatetia.appinvest.LoginCEIActivity;
import com.quatetia.appinvest.R;

import app.orm.DatabaseHelper;
import app.session.SessionManager;

import java.util.Calendar;
import java.util.List;

/**
 * Confirm button handler of several dialogs.
 * kind=0: sale options dialog of SaleTaxAdapter; kind=1: adds a saved
 * exchange pair (CambioFragment); otherwise creates a new portfolio
 * (CarteiraFragment).
 */
public final class ConfirmClickListener implements View.OnClickListener {

    /**
     * Branch selector: 0 and 1 pick the first two cases and any other value picks the portfolio
     * case. It decides how owner, view and extra are cast in onClick.
     */
    private final int kind;
    /**
     * Receiver whose fields and methods the chosen branch uses: a SaleTaxAdapter, a CambioFragment
     * or a CarteiraFragment.
     */
    private final Object owner;
    /**
     * Despite its name, this holds a VendaImposto for kind 0, the origin currency Spinner for kind
     * 1 and the name EditText otherwise.
     */
    private final Object view;
    /**
     * Holds the view holder for kind 0, the destination currency Spinner for kind 1 and the origin
     * string otherwise; the origin may be null.
     */
    private final Object extra;
    /**
     * Dialog this handler closes or passes on: the options dialog for kind 0, the dialog dismissed
     * after saving for kind 1, and the name dialog otherwise.
     */
    private final androidx.appcompat.app.AlertDialog dialog;

    /**
     * Used by the exchange and portfolio dialogs. The fragment becomes owner and kind picks the
     * branch, so the other arguments must have the types that branch casts to.
     */
    public ConfirmClickListener(Fragment fragment, View view, Object extra, androidx.appcompat.app.AlertDialog dialog, int kind) {
        this.kind = kind;
        this.owner = fragment;
        this.view = view;
        this.extra = extra;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                SaleTaxAdapter self = (SaleTaxAdapter) owner;
                VendaImposto venda = (VendaImposto) view;
                SaleTaxAdapter.SaleTaxViewHolder holder = (SaleTaxAdapter.SaleTaxViewHolder) extra;
                // If the operation text already contains the short-sale label, only an information
                // alert is shown. Its button gets the options dialog through DialogButtonListener
                // with code 2, and the dialog is not dismissed here.
                if (venda.getTxtTipoOperacao().contains("Venda a Descoberto")) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(self.context);
                    AlertDialog alerta = dialogBuilder.setTitle("Atenção").setMessage("Essa Venda já está selecionada como a Descoberto, caso futuramente queira editar essa ação, basta ir na aba do menu inferior Mais e clicar na opção: \n\n - Gerenciar Vendas a Descoberto").create();
                    alerta.setButton(DialogInterface.BUTTON_POSITIVE, "Entendi", new DialogButtonListener(
                                    dialog, 2
                            )
                    );
                    alerta.show();
                } else {
                    // Otherwise the options dialog closes first, and then the holder's short-sale
                    // message layout is clicked in code, so that layout's own listener runs as if
                    // tapped.
                    dialog.dismiss();
                    holder.shortSaleMessageLayout.performClick();
                }
                break;
            }
            case 1: {
                CambioFragment self = (CambioFragment) owner;
                Spinner spinnerMoedaOrigem = (Spinner) view;
                Spinner spinnerMoedaDestino = (Spinner) extra;
                androidx.appcompat.app.AlertDialog carregando = dialog;
                // If both spinners have the same currency code, a toast is shown, nothing is saved
                // and the dialog stays open.
                if (((Moeda) spinnerMoedaOrigem.getSelectedItem()).getCodigo().equals(((Moeda) spinnerMoedaDestino.getSelectedItem()).getCodigo())) {
                    Toast.makeText(self.getContext(), R.string.selecione_moedas_diferentes, Toast.LENGTH_SHORT).show();
                } else {
                    CambioSalvo cambioSalvo = new CambioSalvo();
                    // The code is both currency codes followed by "=X"; e.g. origin USD and
                    // destination BRL give "USDBRL=X". The name joins the two currency names with
                    // a slash.
                    cambioSalvo.setCodigo(((Moeda) spinnerMoedaOrigem.getSelectedItem()).getCodigo() + ((Moeda) spinnerMoedaDestino.getSelectedItem()).getCodigo() + "=X");
                    cambioSalvo.setTipo("CURRENCY");
                    cambioSalvo.setNome(((Moeda) spinnerMoedaOrigem.getSelectedItem()).getNome() + "/" + ((Moeda) spinnerMoedaDestino.getSelectedItem()).getNome());

                    // The pair is looked up by its built code, so confirming the same pair twice
                    // stores no duplicate. The fragment is refreshed on both paths.
                    List<CambioSalvo> cambioSalvosFiltrados = DatabaseHelper.find(CambioSalvo.class, "codigo = ?", cambioSalvo.getCodigo());

                    if (cambioSalvosFiltrados.size() == 0) {
                        cambioSalvo.save();
                    }

                    // Reloads the saved items and swaps the retry layout for the content layout,
                    // whether or not a new record was stored.
                    self.loadSavedItems();
                    self.retryLayout.setVisibility(View.GONE);
                    self.contentLayout.setVisibility(View.VISIBLE);

                    // The dialog is dismissed and the refresh started only while the hosting
                    // activity exists and is not finishing; otherwise both steps are skipped.
                    if (self.getActivity() != null && !self.getActivity().isFinishing()) {
                        carregando.dismiss();
                        self.startRefresh();
                    }
                }
                break;
            }
            default: {
                CarteiraFragment self = (CarteiraFragment) owner;
                EditText nome = (EditText) view;
                String origem = (String) extra;
                final String erroNome;
                // Produces an error text: empty when the name is valid, a duplicate message when
                // an existing entry has exactly the typed name, or the empty-name message. Only
                // the emptiness check trims; the duplicate check and the saved name use the raw
                // text, so "A " and "A" count as different.
                if (!nome.getText().toString().trim().isEmpty()) {
                    String tempErro = "";
                    for (ListaCarteiras lista : DatabaseHelper.listAll(ListaCarteiras.class)) {
                        if (lista.getNome().equals(nome.getText().toString())) {
                            tempErro = "Já existe uma carteira com esse nome, por favor, tente outro.";
                            break;
                        }
                    }
                    erroNome = tempErro;
                } else {
                    erroNome = "O nome não pode ser vazio";
                }
                // Any error shows an alert and leaves the name dialog open so the user can try
                // another name.
                if (!erroNome.isEmpty()) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(self.contexto);
                    AlertDialog alerta = dialogBuilder.setTitle("Atenção").setMessage(erroNome).create();
                    alerta.setButton(DialogInterface.BUTTON_POSITIVE, "Entendi", new DialogConfirmListener(
                                    20
                            )
                    );

                    alerta.show();
                } else {
                    // Read before the static selection is replaced. It is true only when the
                    // previous selection had code "0", and it later triggers the filter reset and
                    // the portfolio reload.
                    boolean selecionarAoCriar = CarteiraFragment.carteiraSelecionada.getCodigo().equals("0");

                    ListaCarteiras criar = new ListaCarteiras();
                    criar.setNome(nome.getText().toString());
                    // The code is the current time in milliseconds since the epoch, written as
                    // text.
                    criar.setCodigo(String.valueOf(Calendar.getInstance().getTime().getTime()));
                    criar.save();

                    // The new entry becomes the shared static selection, and the origin branches
                    // below read its code from there.
                    CarteiraFragment.carteiraSelecionada = criar;

                    Intent intent;
                    // A null origin skips all routing. "manualmente" opens EscolhaTipoAporteVenda,
                    // and any other unknown value opens LoginCEIActivity, both with request code
                    // 1. "atualizacao" moves the stored records to the new code and opens no
                    // screen.
                    if (origem != null) {

                        if (origem.equals("manualmente")) {

                            intent = new Intent(self.contexto, EscolhaTipoAporteVenda.class);
                            self.startActivityForResult(intent, 1);

                        } else if (origem.equals("atualizacao")) {

                            // move the existing records to the new portfolio
                            List<Carteira> carteiras = DatabaseHelper.listAll(Carteira.class);
                            // Every Carteira row gets the new portfolio code. Each save runs only
                            // while a session exists; without one, the change stays on the
                            // in-memory objects.
                            for (Carteira carteira : carteiras) {
                                carteira.setCarteira(CarteiraFragment.carteiraSelecionada.getCodigo());
                                if (SessionManager.getSession() != null) {
                                    carteira.save();
                                }
                            }

                            // MovimentacoesCarteira, Dividendos, LoginCEI and
                            // ControleAtualizacaoCEI rows follow the same pattern, each with the
                            // same session check before saving.
                            List<MovimentacoesCarteira> movimentacoes = DatabaseHelper.listAll(MovimentacoesCarteira.class);
                            for (MovimentacoesCarteira movimentacao : movimentacoes) {
                                movimentacao.setCarteira(CarteiraFragment.carteiraSelecionada.getCodigo());
                                if (SessionManager.getSession() != null) {
                                    movimentacao.save();
                                }
                            }

                            List<Dividendos> dividendosList = DatabaseHelper.listAll(Dividendos.class);
                            for (Dividendos dividendos : dividendosList) {
                                dividendos.setCarteira(CarteiraFragment.carteiraSelecionada.getCodigo());
                                if (SessionManager.getSession() != null) {
                                    dividendos.save();
                                }
                            }

                            List<LoginCEI> loginCEIS = DatabaseHelper.listAll(LoginCEI.class);
                            for (LoginCEI loginCEI : loginCEIS) {
                                loginCEI.setCarteira(CarteiraFragment.carteiraSelecionada.getCodigo());
                                if (SessionManager.getSession() != null) {
                                    loginCEI.save();
                                }
                            }

                            List<ControleAtualizacaoCEI> controleAtualizacaoCEIS = DatabaseHelper.listAll(ControleAtualizacaoCEI.class);
                            for (ControleAtualizacaoCEI controleAtualizacaoCEI : controleAtualizacaoCEIS) {
                                controleAtualizacaoCEI.setCarteira(CarteiraFragment.carteiraSelecionada.getCodigo());
                                if (SessionManager.getSession() != null) {
                                    controleAtualizacaoCEI.save();
                                }
                            }
                        } else {

                            intent = new Intent(self.contexto, LoginCEIActivity.class);
                            self.startActivityForResult(intent, 1);
                        }

                    }
                    // The list is reloaded from storage and the name is appended to the spinner
                    // names, so the new entry is last. With three names before, index 3 is
                    // selected.
                    self.listaCarteiras = DatabaseHelper.listAll(ListaCarteiras.class);
                    self.layoutCarteiraSelecionada.setVisibility(View.VISIBLE);
                    self.layoutCarregando.setVisibility(View.GONE);
                    self.nomesCarteiras.add(nome.getText().toString());
                    self.adapterCarteiras.notifyDataSetChanged();
                    self.spnCarteira.setSelection(self.nomesCarteiras.size() - 1);
                    // Only when the previous selection had code "0" does the filter reset to
                    // everything and the portfolio reload.
                    if (selecionarAoCriar) {
                        CarteiraFragment.tipoAtivoFiltro = "Tudo";
                        self.selecionarFiltro("TUDO");
                        self.carregarCarteira();
                    }
                    // The name dialog is closed only on this success path.
                    dialog.dismiss();
                }
                break;
            }
        }
    }

    // kind=0: owner adapter, view sale, extra view holder
    public ConfirmClickListener(SaleTaxAdapter adapter, VendaImposto venda, androidx.appcompat.app.AlertDialog dialog, SaleTaxAdapter.SaleTaxViewHolder holder) {
        // Sale constructor: it always uses kind 0 and stores the adapter, sale and holder in the
        // slots that case 0 casts back.
        this.kind = 0;
        this.owner = adapter;
        this.view = venda;
        this.dialog = dialog;
        this.extra = holder;
    }
}
