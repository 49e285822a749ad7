package androidx.activity;

import android.widget.Toast;

import app.portfolio.ui.CarteiraTabsFragment;
import app.portfolio.ui.PortfolioProfitabilityThread;
import app.screens.SaveAporteThread;
import com.quatetia.appinvest.AporteActivity;

/**
 * App code posted to the main thread (not an androidx.activity class): one small job chosen by
 * kind, run on the target the caller hands in.
 */
public final class b_2 implements Runnable {
    public final Object target;
    public final int kind;

    public b_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Purchase saved: the trade screen returns RESULT_OK on back, which it takes at once.
            case 13: {
                SaveAporteThread thread = (SaveAporteThread) target;
                thread.fragment.progressDialog.dismiss();
                AporteActivity.operacaoConcluida = true;
                Toast.makeText(thread.fragment.getActivity(), "Compra salva com sucesso.", Toast.LENGTH_LONG).show();
                thread.fragment.getActivity().onBackPressed();
                break;
            }
            // Each asset's return history saved: the MEUS ATIVOS rows redraw their small charts.
            case 14: {
                PortfolioProfitabilityThread thread = (PortfolioProfitabilityThread) target;
                CarteiraTabsFragment abas = (CarteiraTabsFragment) thread.fragment.getParentFragment();
                if (abas != null && abas.ativosFragment.adapter != null) {
                    abas.ativosFragment.adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }
}
