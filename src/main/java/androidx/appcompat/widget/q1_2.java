package androidx.appcompat.widget;

import android.widget.Toast;

import app.orm.DatabaseHelper;
import app.portfolio.ui.CarteiraFragment;
import app.portfolio.ui.CarteiraTabsFragment;
import app.screens.SaveSaleThread;
import app.wallet.CarteiraDialogHost;
import app.wallet.CarteiraLoaderThread;
import com.quatetia.appinvest.AporteActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemCarteira;

/**
 * App code posted to the main thread (not an AppCompat class): one small job chosen by kind, run
 * on the target the caller hands in. A target of another type than its kind expects throws
 * ClassCastException.
 */
public final class q1_2 implements Runnable {
    public final Object target;
    public final int kind;

    public q1_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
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
                    abas.rentabilidadeFragment.filterByType("M");
                }
                break;
            }
        }
    }
}
