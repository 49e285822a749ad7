/*
 * Handles clicks on the portfolio overview. The action code fixed at construction picks what a
 * click does on the owning CarteiraFragment: hiding the CEI notice, reloading, filtering by asset
 * type, opening the new-portfolio dialog, sharing a layout as an image or moving the parent pager.
 */
package app.portfolio.ui;

import android.preference.PreferenceManager;
import android.view.View;

import app.money.MoneyFormatter;

public final class OverviewClickListener implements View.OnClickListener {

    public final CarteiraFragment owner;
    public final int action;

    public OverviewClickListener(CarteiraFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final CarteiraFragment o = owner;
        switch (action) {
            case 0: {
                // The notice is hidden and the AvisoImportacaoCEI flag is saved with commit, which
                // writes synchronously.
                o.layoutAvisoCei.setVisibility(View.GONE);
                var prefs = PreferenceManager.getDefaultSharedPreferences(o.contexto);
                var editor = prefs.edit();
                editor.putBoolean("AvisoImportacaoCEI",true);
                editor.commit();
                break;
            }
            case 1: {
                o.btnAtualizar.callOnClick();
                break;
            }
            case 2: {
                // The parent fragment must be a CarteiraTabsFragment, or the cast throws. This
                // case selects page 4; any action code without its own case selects page 7.
                var pf = (CarteiraTabsFragment) o.getParentFragment();
                pf.viewPager.setCurrentItem(4);
                break;
            }
            case 3: {
                // The static filter is set to "Tudo", while filtrarPorTipo receives "TUDO".
                CarteiraFragment.tipoAtivoFiltro = "Tudo";
                o.filtrarPorTipo("TUDO");
                break;
            }
            case 4: {
                CarteiraFragment.tipoAtivoFiltro = "FII";
                o.filtrarPorTipo("FII");
                break;
            }
            case 5: {
                o.abrirDialogNovaCarteira(null);
                break;
            }
            case 6: {
                MoneyFormatter.shareLayoutAsImage(o.contexto, o.layoutDivisaoPorAtivo);
                break;
            }
            case 7: {
                MoneyFormatter.shareLayoutAsImage(o.contexto, o.layoutProventos);
                break;
            }
            default: {
                var pf = (CarteiraTabsFragment) o.getParentFragment();
                pf.viewPager.setCurrentItem(7);
                break;
            }
        }
    }
}
