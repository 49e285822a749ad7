/*
 * Handles the positive button of several confirmation dialogs in one class, and the action number
 * passed to the constructor chooses the branch. Action 0 marks a dividend row deleted and drops it
 * from its adapter. Action 1 records a sale as a VendaDescoberta and reloads the tax screens.
 * Action 2 clears all wallet items and shows the empty layout. Action 3 deletes a saved exchange
 * entry and posts a refresh to its fragment. Any other value opens a web request's URL. Each
 * branch casts owner and payload to its own types, so a mismatched pair throws ClassCastException
 * on click.
 */
package app.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;

import androidx.appcompat.app.AlertDialog;
import app.tasks.UiFollowUpTask;
import androidx.fragment.app.Fragment;

import com.quatetia.appinvest.AppGlobal.Entidades.CambioSalvo;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemCarteira;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;
import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import com.quatetia.appinvest.DetalhesImpostoMesActivity;
import com.quatetia.appinvest.Entidades.Dividendos;
import com.quatetia.appinvest.Entidades.VendaDescoberta;
import com.quatetia.appinvest.Entidades.VendaImposto;
import com.quatetia.appinvest.ProventosMensalActivity;

import incometax.IncomeTaxFragment;
import incometax.IncomeTaxSalesFragment;
import app.quotes.CambioFragment;
import app.quotes.QuoteListAdapter;
import app.screens.SicalcWebViewClient;
import app.session.SessionManager;
import app.wallet.CarteiraDialogHost;

import app.orm.DatabaseHelper;

import java.util.Calendar;

/**
 * Shared dialog button handler; {@code action} selects which confirmation is handled
 * and determines the types of {@code owner} and {@code payload}.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    private final int action;
    private final Object owner;
    private final Object payload;

    public DialogClickListener(int action, Object owner, Object payload) {
        this.action = action;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                DividendosAdapter adapter = (DividendosAdapter) owner;
                Dividendos provento = (Dividendos) payload;
                dialog.dismiss();
                // The stored row is looked up by the item's secondary id, not by its own id.
                // get(0) expects at least one match and throws on an empty result.
                Dividendos dividendos = DatabaseHelper.findWithQuery(Dividendos.class,
                        "Select * from Dividendos where id = ?", String.valueOf(provento.getIdSecundario())).get(0);
                // The row is only flagged as deleted and is saved only while a session exists, but
                // the item leaves the adapter's list in either case.
                dividendos.setDeletado(true);
                if (SessionManager.getSession() != null) {
                    dividendos.save();
                }
                adapter.items.remove(provento);
                adapter.notifyDataSetChanged();
                ProventosMensalActivity.resultEnabled = true;
                return;
            }
            case 1: {
                SaleTaxAdapter filter = (SaleTaxAdapter) owner;
                VendaImposto venda = (VendaImposto) payload;
                VendaDescoberta descoberta = new VendaDescoberta();
                descoberta.setTxtNomeAtivo(venda.getTxtNomeAtivo());
                descoberta.setTxtData(venda.getTxtData());
                descoberta.setTxtPrecoMedioVenda(venda.getTxtPrecoMedioVenda());
                descoberta.setTxtValorTotalVenda(venda.getTxtValorTotalVenda());
                descoberta.setTxtQuantidadeVenda(venda.getTxtQuantidadeVenda());
                descoberta.setCodigoVendaDescoberta(String.valueOf(Calendar.getInstance().getTimeInMillis()));
                descoberta.setTxtTipoAtivo(venda.getTxtTipoAtivo());
                descoberta.setTxtTipoOperacao(venda.getTxtTipoOperacao());
                descoberta.setCarteira(SessionManager.getCodigoCarteira());
                if (SessionManager.getSession() != null) {
                    descoberta.save();
                }
                Object listener = filter.callback;
                // With no callback, reload flags are set on the detail activity and on the tax
                // fragment, and the adapter's activity is finished. Otherwise the callback, which
                // must be an IncomeTaxSalesFragment, clears and reloads its list.
                if (listener == null) {
                    DetalhesImpostoMesActivity.reloadRequired = true;
                    filter.activity.finish();
                    IncomeTaxFragment.recalcularImposto = true;
                } else {
                    ((IncomeTaxSalesFragment) listener).clearAndReload();
                }
                dialog.dismiss();
                return;
            }
            case 2: {
                CarteiraDialogHost host = (CarteiraDialogHost) owner;
                AlertDialog alertDialog = (AlertDialog) payload;
                // Deletes every ItemCarteira row and reloads the host before switching it to the
                // empty layout. The payload is a second dialog, which is dismissed along with the
                // clicked one.
                DatabaseHelper.deleteAll(ItemCarteira.class);
                host.loadData();
                host.emptyLayout.setVisibility(View.VISIBLE);
                host.contentLayout.setVisibility(View.GONE);
                GlobalMainActivity.refreshOnUiThread(host.getActivity());
                host.topLayout.setVisibility(View.VISIBLE);
                dialog.dismiss();
                alertDialog.dismiss();
                return;
            }
            case 3: {
                QuoteListAdapter adapter = (QuoteListAdapter) owner;
                ItemMostrar item = (ItemMostrar) payload;
                DatabaseHelper.find(CambioSalvo.class, "codigo = ?", item.getCodigo()).get(0).delete();
                final CambioFragment fragment = (CambioFragment) adapter.listener;
                // The refresh task is posted only while the fragment is attached to an activity
                // that is not finishing, since getActivity returns null after detaching.
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    fragment.getActivity().runOnUiThread(new UiFollowUpTask(fragment, 7));
                }
                dialog.dismiss();
                return;
            }
            default: {
                SicalcWebViewClient client = (SicalcWebViewClient) owner;
                WebResourceRequest request = (WebResourceRequest) payload;
                dialog.dismiss();
                // The URL goes into an ACTION_VIEW intent, so the system chooses the app that
                // opens it, and the client's activity starts it.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(request.getUrl().toString()));
                client.activity.startActivity(intent);
                return;
            }
        }
    }
}
