/*
 * Handles clicks for many screens through one listener class. The constructor stores an action
 * number and two untyped objects. onClick switches on that number and casts target and payload to
 * the types its branch expects. The branch then shares text, opens a details or web screen, shows
 * a confirmation or currency dialog, or filters the wallet list. Each branch reads context,
 * preferences or activity fields from its target, so every caller must pair an action with
 * matching object types. Case 7 hands its apply button to MultiActionClickListener action 2, and
 * any number outside 0 to 10 opens the asset type screen for a wallet.
 */
package app.clicklisteners;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;


import app.adapter.DialogClickListener;
import app.adapter.PortfolioAdapter;
import app.adapter.SaleTaxAdapter;
import app.comparison.ComparisonAdapter;
import app.adapter.FavoritosAdapter;
import app.listener.DialogConfirmListener;
import app.money.MoneyFormatter;
import app.money.NoticiaAdapter;
import app.nomeativo.ActivityListAdapter;
import app.portfolio.ui.WalletFragment;
import app.tipoativo.TipoAtivoAdapter;
import app.util.ActivityLauncher;
import app.util.TextBuilder;
import app.wallet.CarteiraDialogHost;
import app.wallet.DismissClickListener;
import app.wallet.WalletAdapter;
import app.wallet.WalletItem;

import com.quatetia.appinvest.AppBrasil.AtualizacaoTipoAtivo.AtualizacaoTipoAtivoActivity;
import com.quatetia.appinvest.AppBrasil.MudancaNomeAtivo.MudancaNomeAtivoActivity;
import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;
import com.quatetia.appinvest.AppGlobal.Entidades.Moeda;
import com.quatetia.appinvest.AppGlobal.Entidades.Noticia;
import com.quatetia.appinvest.AppGlobal.Entidades.ResultadoBusca;
import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import com.quatetia.appinvest.Entidades.AtualizacaoNomeAtivo;
import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.Favoritos;
import com.quatetia.appinvest.Entidades.TipoAtivo;
import com.quatetia.appinvest.Entidades.VendaImposto;
import com.quatetia.appinvest.R;
import com.quatetia.appinvest.WebView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

/**
 * Listener de click compartilhado por vários botões: `action` escolhe o
 * comportamento, e `target` e `payload` guardam os valores usados por ele.
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick. Values 0 to 10 have their own cases, and any other value runs
     * the default case.
     */
    public final int action;
    /**
     * Object whose fields the branch reads, such as an adapter, fragment or dialog host. Its
     * runtime type must match the cast in the chosen action, or onClick throws ClassCastException.
     */
    public final Object target;
    /**
     * Data for the branch, such as the clicked item, a view holder, a dialog or a view. It is cast
     * the same way as target.
     */
    public final Object payload;

    /**
     * The action comes first here, while MultiActionClickListener takes it as its last argument.
     */
    public ActionClickListener(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Each case casts its objects, does its work and breaks, so exactly one branch runs per click.
     */
    @Override public final void onClick(View view) {
        switch (action) {
            // Action 0 sends a feed item as plain text through an ACTION_SEND intent. The text
            // built depends on the item's site.
            case 0: {
                FeedAdapter adapter = (FeedAdapter) target;
                FeedItem item = (FeedItem) payload;

                Context context = adapter.context;

                // A null item makes the click do nothing.
                if (item != null) {
                    // If the site contains the portal substring, the item is shared as its
                    // description plus the store line only, with no source link.
                    if (item.site.contains("portal.example")) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");

                        String corpo = item.descricao +
                                "\n\nLeia mais no InvestApp: play.google.com/store/apps/details?id=com.example.app";

                        intent.putExtra(Intent.EXTRA_TEXT, corpo);

                        context.startActivity(intent);
                    } else {
                        String link = "";

                        // A non-empty video id wins over the site and becomes a short YouTube
                        // link. A null or empty id shares the site text as it is.
                        if (item.video != null && !item.video.equals("")) {
                            link = TextBuilder.of("https://youtu.be/").append(item.video).toString();
                        } else {
                            link = item.site;
                        }

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");

                        String corpo = item.descricao + "\n\n" + "Saiba mais em: " + link +
                                "\n\nBaixe já o InvestApp para obter mais conteúdos como esse: play.google.com/store/apps/details?id=com.example.app";

                        intent.putExtra(Intent.EXTRA_TEXT, corpo);

                        context.startActivity(intent);
                    }
                }
                break;
            }
            // Action 1 passes the favorite to the adapter's callback and does nothing else with
            // it.
            case 1: {
                FavoritosAdapter presenter = (FavoritosAdapter) target;
                Favoritos favorito = (Favoritos) payload;

                presenter.callback.onFavoriteSelected(favorito);
                break;
            }
            // Action 2 shares the holder's layout as an image through MoneyFormatter, using the
            // adapter's context.
            case 2: {
                PortfolioAdapter adapter = (PortfolioAdapter) target;
                PortfolioAdapter.PortfolioViewHolder portfolioViewHolder = (PortfolioAdapter.PortfolioViewHolder) payload;
                MoneyFormatter.shareLayoutAsImage(adapter.context, portfolioViewHolder.layout);
                break;
            }
            // Action 3 asks for confirmation before marking a sale. Nothing changes until
            // Continuar runs DialogClickListener action 1 with the adapter and the sale.
            case 3: {
                SaleTaxAdapter adapter = (SaleTaxAdapter) target;
                final VendaImposto venda = (VendaImposto) payload;
                AlertDialog dialog = new AlertDialog.Builder(adapter.context).setTitle("Atenção").setMessage("Tem certeza que deseja marcar essa Venda, como a Descoberto?" + "\n\n" + "Caso futuramente queira editar essa ação, basta ir na aba do menu inferior Mais e clicar na opção: " + "\n\n" + " - Gerenciar Vendas a Descoberto").create();

                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Continuar", new DialogClickListener(1, adapter, venda));

                // Cancelar is wired to DialogConfirmListener action 8. This branch itself never
                // touches the sale.
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancelar", new DialogConfirmListener(8));

                dialog.show();

                break;
            }
            // The adapter's activity is cast to AtualizacaoTipoAtivoActivity, so it must be that
            // type for the edit dialog of this asset type to open.
            case 4: { // editar_tipo
                TipoAtivoAdapter adapter = (TipoAtivoAdapter) target;
                TipoAtivo tipoAtivo = (TipoAtivo) payload;
                ((AtualizacaoTipoAtivoActivity) adapter.activity).showTipoDialog("editar", tipoAtivo, null);
                break;
            }
            // Name changes follow the same pattern: the activity is cast to
            // MudancaNomeAtivoActivity and asked to open the delete dialog for this entry.
            case 5: { // remove
                ActivityListAdapter adapter = (ActivityListAdapter) target;
                AtualizacaoNomeAtivo atualizacao = (AtualizacaoNomeAtivo) payload;
                ((MudancaNomeAtivoActivity) adapter.activity).showNameDialog("excluir", atualizacao);
                break;
            }
            // Action 6 copies a wallet item into an ItemMostrar and opens the details screen with
            // it as the itemMostrar extra.
            case 6: { // ir_detalhes
                WalletAdapter adapter = (WalletAdapter) target;
                WalletItem walletItem = (WalletItem) payload;

                Intent intent = new Intent(adapter.context, DetalhesActivity.class);

                ItemMostrar itemMostrar = new ItemMostrar();

                itemMostrar.setNome(walletItem.name);
                itemMostrar.setTipo(walletItem.type);
                itemMostrar.setUltimaAtualizacao(walletItem.lastUpdate);
                itemMostrar.setPossuiDetalhes(true);
                // The flag depends on the saved server. When it equals apiInvestApp, displayName
                // is used unchanged; otherwise a flag is derived from the exchange code.
                boolean apiInvestApp = adapter.preferences.getString("servidor").equals("apiInvestApp");
                String bandeira = apiInvestApp ? walletItem.displayName : MoneyFormatter.exchangeFlag(walletItem.exchangeCode);

                itemMostrar.setBandeira(bandeira);
                itemMostrar.setBolsa(walletItem.exchangeCode);
                itemMostrar.setCodigo(walletItem.code);
                // The currency is looked up from the item's original currency code.
                itemMostrar.setMoeda1(MoneyFormatter.findCurrency(adapter.context, walletItem.originalCurrencyCode));

                intent.putExtra("itemMostrar", itemMostrar);

                // Start the detail activity.
                adapter.context.startActivity(intent);

                BottomNavigationView bottomNavigation = GlobalMainActivity.bottomNavigation;

                break;
            }
            // Action 7 replaces the passed dialog with a currency picker. The old dialog is
            // dismissed first, so the two are never shown together.
            case 7: { // moeda_carteira
                CarteiraDialogHost host = (CarteiraDialogHost) target;
                final androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) payload;

                dialog.dismiss();

                // Moeda Carteira
                final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(host.context);

                LayoutInflater inflater = (LayoutInflater) host.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View dialogView = inflater.inflate(R.layout.global_modal_alterar_moeda_carteira, null);

                builder.setView(dialogView);
                builder.setCancelable(true);

                final androidx.appcompat.app.AlertDialog moedaDialog = builder.create();

                // The title feature must be requested before show adds content. The transparent
                // window background lets the inflated layout draw its own edges.
                moedaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                moedaDialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
                moedaDialog.show();
                Spinner spinnerMoeda = dialogView.findViewById(R.id.spinnerMoeda);
                ArrayList<Moeda> moedas = MoneyFormatter.currencies(host.context);

                // Move selected currency to top
                String moedaCarteira = host.preferenceStore.getString("moedaCarteira");

                // indexOfCurrency gives the saved code's position in the list. A negative result
                // leaves the order untouched.
                int posicao = MoneyFormatter.indexOfCurrency(moedaCarteira, moedas);

                // Moving the saved currency to index 0 makes the spinner, which starts on its
                // first entry, show it as selected. For example, if it sits at 4, it is removed
                // and reinserted at 0, and entries 0 to 3 shift to 1 to 4.
                if (posicao >= 0) {
                    Moeda moedaSelecionada = moedas.get(posicao);
                    moedas.remove(posicao);
                    moedas.add(0, moedaSelecionada);
                }

                ArrayAdapter<Moeda> adapter = new ArrayAdapter(host.context, R.layout.global_spinner_basico, moedas);
                spinnerMoeda.setAdapter(adapter);

                Button btnAplicar = dialogView.findViewById(R.id.btnAplicar);

                // Aplicar passes the host, spinner and new dialog to MultiActionClickListener
                // action 2, which stores the chosen code and reloads.
                btnAplicar.setOnClickListener(
                        new MultiActionClickListener(host, spinnerMoeda, moedaDialog, 2)
                );

                Button btnCancelar = dialogView.findViewById(R.id.btnCancelar);

                // Cancelar closes only the currency dialog, via DismissClickListener action 0.
                btnCancelar.setOnClickListener(
                        new DismissClickListener(moedaDialog, 0)
                );

                break;
            }
            // Action 8 builds a display name from a search result according to its type, then
            // opens the details screen.
            case 8: { // ir_detalhes
                ComparisonAdapter adapter = (ComparisonAdapter) target;
                ResultadoBusca resultado = (ResultadoBusca) payload;

                ItemMostrar itemMostrar = new ItemMostrar();

                itemMostrar.setTipo(resultado.getTipo());
                itemMostrar.setCodigo(resultado.getCodigo());

                String nome = "";

                // ETF and EQUITY use the long name. Any type other than these and CURRENCY falls
                // back to the short name.
                if (resultado.getTipo().equals("ETF") || resultado.getTipo().equals("EQUITY")) {
                    nome = resultado.getNomeLongo();
                } else if (resultado.getTipo().equals("CURRENCY")) {
                    // Currency pairs need a short name of at least six characters: USDBRL splits
                    // into USD and BRL. Each half is resolved to a Moeda, and their names are
                    // joined with a slash. A shorter name makes substring throw.
                    String codigo1 = resultado.getNomeCurto().substring(0, 3);
                    Moeda moeda1 = MoneyFormatter.findCurrency(adapter.context, codigo1);

                    String codigo2 = resultado.getNomeCurto().substring(3, 6);
                    Moeda moeda2 = MoneyFormatter.findCurrency(adapter.context, codigo2);

                    nome = moeda1.getNome() + "/" + moeda2.getNome();
                } else {
                    nome = resultado.getNomeCurto();
                }

                itemMostrar.setNome(nome);

                itemMostrar.setPossuiDetalhes(true);

                Intent intent = new Intent(adapter.context, DetalhesActivity.class);

                intent.putExtra("itemMostrar", itemMostrar);

                adapter.context.startActivity(intent);

                BottomNavigationView bottomNavigation = GlobalMainActivity.bottomNavigation;
                break;
            }
            case 9: {
                NoticiaAdapter adapter = (NoticiaAdapter) target;
                Noticia noticia = (Noticia) payload;
                if (noticia.getLink().contains("http://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(noticia.getLink()));
                    adapter.context.startActivity(intent);
                } else {
                    ConnectivityManager connectivityManager = (ConnectivityManager) adapter.context.getSystemService(Context.CONNECTIVITY_SERVICE);

                    // The active network info is checked for null before isConnected, since it is
                    // null when no network is active.
                    boolean conectado = connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();

                    if (conectado == true) {
                        adapter.context.startActivity(new Intent(adapter.context, WebView.class).putExtra("link", noticia.getLink()));
                    } else {
                        // When offline, the WebView is not started and a long toast asks the user
                        // to check the connection.
                        Toast.makeText(adapter.context, adapter.context.getString(R.string.verifique_internet), Toast.LENGTH_LONG).show();
                    }
                }

                break;
            }
            // Action 10 applies the wallet filter, then hides the soft keyboard using the search
            // bar's window token.
            case 10: {
                WalletFragment fragment = (WalletFragment) target;
                View searchBar = (View) payload;
                fragment.filterCarteiras();

                ((InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchBar.getWindowToken(), 0);

                break;
            }
            // Any other action opens the asset type screen with the wallet as the carteira extra.
            // setFlags replaces existing flags, and CLEAR_TOP closes activities above an existing
            // instance in the task.
            default: {
                WalletFragment fragment = (WalletFragment) target;
                Carteira carteira = (Carteira) payload;
                fragment.startActivity(new Intent(fragment.getActivity(), AtualizacaoTipoAtivoActivity.class).putExtra("carteira", carteira).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            }
        }
    }
}
