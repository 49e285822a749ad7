package app.tasks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Toast;

import app.adapter.DialogActionListener;
import app.invest.listeners.ClearAssetTypesThread;
import app.listener.CarteiraUpdateThread;
import app.listener.DialogConfirmListener;
import app.orm.DatabaseHelper;
import app.portfolio.ui.CarteiraFragment;
import app.portfolio.ui.CarteiraTabsFragment;
import app.quote.charts.NewsFragment;
import app.quotes.CambioFragment;
import app.quotes.CommoditiesFragment;
import app.screens.SaveSaleThread;
import app.wallet.CarteiraDialogHost;
import app.wallet.CarteiraLoaderThread;
import com.quatetia.appinvest.AporteActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemCarteira;

import incometax.IncomeTaxFragment;

/**
 * App code posted to the main thread: one small job chosen by kind, run on the target the caller
 * hands in. A target of another type than its kind expects throws ClassCastException.
 */
public final class UiFollowUpTask implements Runnable {
    public final Object target;
    public final int kind;

    public UiFollowUpTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Reference data updated: the progress dialog closes, and the result is told.
            case 2: {
                CarteiraUpdateThread thread = (CarteiraUpdateThread) target;
                thread.fragment.saveProgressDialog.dismiss();
                AlertDialog alerta = thread.fragment.settingsPresenter.falhou
                        ? new AlertDialog.Builder(thread.fragment.getActivity()).setTitle("Sem conexão").setMessage("Por favor, verifique sua conexão com a internet e tente novamente.").create()
                        : new AlertDialog.Builder(thread.fragment.getActivity()).setTitle("Sucesso").setMessage("Dados atualizados com sucesso.").create();
                alerta.setButton(DialogInterface.BUTTON_POSITIVE, "Entendi", new DialogConfirmListener(0));
                alerta.show();
                break;
            }
            // Nothing stored yet for the wallet: its income tax is calculated now.
            case 3:
                ((IncomeTaxFragment) target).loadIncomeTax();
                break;
            // Asset types cleared: the progress dialog that onBackPressed opened closes; OK then
            // finishes the screen.
            case 4: {
                ClearAssetTypesThread thread = (ClearAssetTypesThread) target;
                thread.activity.progressDialog.dismiss();
                AlertDialog alerta = new AlertDialog.Builder(thread.activity).setTitle("Sucesso").setMessage("Mudanças salvas com sucesso.").create();
                alerta.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogActionListener(2, thread, alerta));
                alerta.show();
                break;
            }
            // Saved currency pair deleted: the list is read again and its quotes refreshed.
            case 7: {
                CambioFragment fragment = (CambioFragment) target;
                fragment.loadSavedItems();
                fragment.startRefresh();
                break;
            }
            // Commodity quotes fetched: the rows shown so far become the previous values the
            // adapter flashes against.
            case 9: {
                CommoditiesFragment fragment = (CommoditiesFragment) target;
                fragment.adapterItems.clear();
                fragment.adapterItems.addAll(fragment.quoteItems);
                fragment.quoteItems.clear();
                if (fragment.resultItems != null) {
                    fragment.quoteItems.addAll(fragment.resultItems);
                }
                fragment.adapter.notifyDataSetChanged();
                fragment.lastUpdateText.setText("Última atualização em: " + DateFormat.format("dd/MM/yyyy HH:mm:ss", System.currentTimeMillis()));
                fragment.loadingLayout.setVisibility(View.GONE);
                fragment.loadRetryLayout.setVisibility(View.GONE);
                fragment.swipeRefresh.setRefreshing(false);
                fragment.contentLayout.setVisibility(fragment.quoteItems.size() > 0 ? View.VISIBLE : View.GONE);
                fragment.retryLayout.setVisibility(fragment.quoteItems.size() > 0 ? View.GONE : View.VISIBLE);
                break;
            }
            // The consent cookie is set: the asset's news are fetched with it.
            case 10:
                NewsFragment.updateNewsState((NewsFragment) target, false);
                break;
            // Global wallet: reads the saved holdings and fetches their quotes off the main thread.
            case 6: {
                CarteiraDialogHost host = (CarteiraDialogHost) target;
                host.portfolioItems = DatabaseHelper.listAll(ItemCarteira.class);
                host.loaderThread = new CarteiraLoaderThread(host);
                host.loaderThread.start();
                break;
            }
            // Sale saved: the trade screen returns RESULT_OK on back, which it takes at once.
            case 11: {
                SaveSaleThread thread = (SaveSaleThread) target;
                thread.parent.progressDialog.dismiss();
                AporteActivity.operacaoConcluida = true;
                Toast.makeText(thread.parent.getActivity(), "Venda salva com sucesso.", Toast.LENGTH_LONG).show();
                thread.parent.getActivity().onBackPressed();
                break;
            }
            // Monthly returns computed: the RENTABILIDADE tab shows them.
            case 12: {
                CarteiraFragment fragment = (CarteiraFragment) target;
                CarteiraTabsFragment abas = (CarteiraTabsFragment) fragment.getParentFragment();
                if (abas != null && abas.rentabilidadeFragment.getView() != null) {
                    // The "Calculando" text would keep both buttons ignored.
                    abas.rentabilidadeFragment.emptyMessage.setText("");
                    abas.rentabilidadeFragment.filterByType("M");
                }
                break;
            }
        }
    }
}
