/*
 * Handles taps for many screens with one View.OnClickListener type: the integer kind given at
 * construction picks a branch in onClick. Each branch casts target to the type it expects, so a
 * kind paired with the wrong target fails with ClassCastException on the first tap. Branches run a
 * news search, open explanation or input dialogs, start a background update thread, refilter a
 * list, forward a click, hide a marker or launch an activity. Kinds 0 to 10 have their own
 * branches, and any other value falls to the default branch, which expects a MenuInferiorActivity.
 */
package app.clicklisteners;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;


import app.portfolio.ui.PortfolioCalculator;

import app.adapter.ConfirmClickListener;
import app.adapter.FavoritosAdapter;
import app.adapter.PortfolioAdapter;
import app.listener.SubscriptionFragment;
import app.listener.DismissDialogClickListener;
import app.listener.DialogConfirmListener;
import app.money.MoneyFormatter;
import app.wallet.FavoritesFragment;
import app.wallet.UpdateThread;
import app.quotes.CambioFragment;
import app.quote.charts.DatePickerHolder;
import app.quote.charts.QuoteMarkerView;
import app.util.NetworkUtils;
import news.NewsFragment;

import com.quatetia.appinvest.AppBrasil.MudancaNomeAtivo.MudancaNomeAtivoActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.Cotacao;
import com.quatetia.appinvest.AppGlobal.Entidades.Moeda;
import com.quatetia.appinvest.EscolhaTipoAporteVenda;
import com.quatetia.appinvest.MenuInferiorActivity;
import com.quatetia.appinvest.R;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

public final class ClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch. Values 0 to 10 have dedicated cases, and every other value takes
     * the default launch of EscolhaTipoAporteVenda.
     */
    public final int kind;
    /**
     * The object the chosen branch casts and acts on. Its required type depends entirely on kind.
     */
    public final Object target;

    public ClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // Kinds 0 and 6 both run the news search on the same fragment type. Only kind 6
                // also closes the soft keyboard afterwards.
                NewsFragment keyboardUtils = (NewsFragment) this.target;
                int i = NewsFragment.INITIAL_PAGE;
                keyboardUtils.searchNews();
                break;
            }
            case 1: {
                SubscriptionFragment subscriptionFragment = (SubscriptionFragment) this.target;
                int i = SubscriptionFragment.NONE;
                // Only the connected path shows the progress dialog, and its last argument makes
                // it indeterminate. Offline, a long toast (duration 1 is LENGTH_LONG) asks the
                // user to retry.
                if (NetworkUtils.isConnected(subscriptionFragment.getActivity())) {
                    ProgressDialog.show(subscriptionFragment.getActivity(), "Aguarde", "Salvando dados...", true);
                    break;
                } else {
                    Toast.makeText(subscriptionFragment.getActivity(), "Verifique sua conexão com a internet e tente novamente.", 1).show();
                    break;
                }
            }
            case 2: {
                PortfolioAdapter portfolioAdapter = (PortfolioAdapter) this.target;
                // A purely informational dialog: its only button is the positive "Entendi",
                // handled by DismissDialogClickListener with kind 8.
                AlertDialog dialog = new AlertDialog.Builder(portfolioAdapter.context).setTitle("Explicação - Subscrição").setMessage("Atenção, esse ativo se encontra em direito/recibo de subscrição, para mais detalhes, procure sua corretora.").create();
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Entendi", new DismissDialogClickListener(8));
                dialog.show();
                break;
            }
            case 3: {
                ((FavoritosAdapter.FavoritoViewHolder) this.target).rowLayout.callOnClick();
                break;
            }
            case 4: {
                FavoritesFragment favoritesFragment = (FavoritesFragment) this.target;
                // The loader replaces the content until the new thread reports back.
                favoritesFragment.loadingLayout.setVisibility(View.VISIBLE);
                favoritesFragment.contentLayout.setVisibility(View.GONE);
                (favoritesFragment.updateThread = new UpdateThread(favoritesFragment)).start();
                break;
            }
            case 5: {
                CambioFragment cambioFragment = (CambioFragment) this.target;
                // Builds the add-exchange modal from the inflated layout: two currency spinners
                // and a confirm button.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(cambioFragment.getContext());
                View dialogView = ((LayoutInflater) cambioFragment.getContext().getSystemService("layout_inflater")).inflate(R.layout.global_modal_adicionar_cambio, (ViewGroup) null);
                builder.setView(dialogView);
                builder.setCancelable(true);
                androidx.appcompat.app.AlertDialog modal = builder.create();
                // Called after create but before show, because a window feature has to be
                // requested before the dialog installs its content.
                modal.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Spinner spinner = dialogView.findViewById(R.id.spinnerMoeda1);
                Spinner spinner2 = dialogView.findViewById(R.id.spinnerMoeda2);
                // The first spinner lists currencies in the order MoneyFormatter.currencies
                // returns them.
                ArrayList listaCambios = MoneyFormatter.currencies(cambioFragment.getContext());
                spinner.setAdapter(new ArrayAdapter(cambioFragment.getContext(), R.layout.global_spinner_basico, listaCambios));
                ArrayList listaCambios2 = MoneyFormatter.currencies(cambioFragment.getContext());
                // Currency.getInstance throws IllegalArgumentException when the default locale's
                // country is not supported. The index then stays negative.
                int currencyIndex = -1;
                try {
                    currencyIndex = MoneyFormatter.indexOfCurrency(Currency.getInstance(Locale.getDefault()).getCurrencyCode(), listaCambios2);
                } catch (IllegalArgumentException e) {
                }
                // Moves the default locale's currency to the top of the second spinner's list.
                // With [USD, EUR, BRL] and a BRL locale, index 2 is removed and re-inserted at 0,
                // giving [BRL, USD, EUR]. A negative index leaves the order unchanged.
                if (currencyIndex >= 0) {
                    Moeda moeda = (Moeda) listaCambios2.get(currencyIndex);
                    listaCambios2.remove(currencyIndex);
                    listaCambios2.add(0, moeda);
                }
                spinner2.setAdapter(new ArrayAdapter(cambioFragment.getContext(), R.layout.global_spinner_basico, listaCambios2));
                ((Button) dialogView.findViewById(R.id.btnAddCambio)).setOnClickListener(new ConfirmClickListener(cambioFragment, spinner, spinner2, modal, 1));
                modal.show();
                break;
            }
            case 6: {
                NewsFragment searchFragment = (NewsFragment) this.target;
                int index = NewsFragment.INITIAL_PAGE;
                searchFragment.searchNews();
                ((InputMethodManager) searchFragment.getContext().getSystemService("input_method")).hideSoftInputFromWindow(searchFragment.searchInput.getWindowToken(), 0);
                break;
            }
            case 7: {
                DatePickerHolder datePickerHolder = (DatePickerHolder) this.target;
                // Cleared before refilling, so the new filter result replaces the previous one
                // instead of being appended to it.
                datePickerHolder.filteredQuotes.clear();
                // Converts millisecond timestamps to seconds. For example, 1,700,000,000,000 ms
                // becomes 1,700,000,000 s.
                // The holder's pairing is crossed (endDate is the lower bound), so it goes first.
                datePickerHolder.filteredQuotes.addAll(datePickerHolder.filterByDate(datePickerHolder.endDate.getMillis() / 1000L, datePickerHolder.startDate.getMillis() / 1000L));
                for (Cotacao cotacao : (ArrayList<Cotacao>) datePickerHolder.filteredQuotes) {
                }
                // Notified only after the list is rebuilt, so the bound view redraws once with the
                // filtered quotes.
                datePickerHolder.adapter.notifyDataSetChanged();
                break;
            }
            case 8: {
                ((QuoteMarkerView) this.target).layout.setVisibility(View.GONE);
                break;
            }
            case 9: {
                EscolhaTipoAporteVenda escolhaTipoAporteVenda = (EscolhaTipoAporteVenda) this.target;
                int requestCode = EscolhaTipoAporteVenda.REQUEST_CODE;
                escolhaTipoAporteVenda.getClass();
                // NEW_TASK combined with CLEAR_TOP means that if the target activity is already in
                // the task, the activities above it are finished instead of a new copy being
                // stacked.
                escolhaTipoAporteVenda.startActivity(new Intent(escolhaTipoAporteVenda, MudancaNomeAtivoActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            }
            case 10: {
                PortfolioCalculator calculator = (PortfolioCalculator) this.target;
                PortfolioCalculator portfolioCalculator = calculator;
                // The dialog text is whatever status message the calculator's fragment holds in
                // mensagemStatus at the moment of the tap.
                AlertDialog dialog = new AlertDialog.Builder(portfolioCalculator.fragment.contexto).create();
                dialog.setTitle("Que pena...");
                dialog.setMessage(portfolioCalculator.fragment.mensagemStatus);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Entendi", new DialogConfirmListener(21));
                dialog.show();
                break;
            }
            default: {
                // Reached by every kind outside 0 to 10. Request code 1 is the value the launching
                // activity's onActivityResult receives for this launch.
                MenuInferiorActivity menuInferiorActivity = (MenuInferiorActivity) this.target;
                MenuInferiorActivity menuInferiorActivity2 = menuInferiorActivity;
                menuInferiorActivity2.startActivityForResult(new Intent(menuInferiorActivity2, EscolhaTipoAporteVenda.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP), 1);
            }
        }
    }
}
