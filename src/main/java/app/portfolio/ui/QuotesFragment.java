/*
 * Hosts the quote screen: a pager of eight market tabs whose child fragments are found by type
 * after each load to refresh their lists and "last update" labels. When the device is online,
 * creation starts the market, asset-list and favourites loads. Selecting an index or favourite
 * chains quote, history and details fetches through the callbacks below, then opens the result
 * activity. Favourite and asset-list loads are retried a bounded number of times, using the
 * counters that creation, refreshFavorites and the update button reset. A progress dialog stays
 * open across each chain and is dismissed by the callback that ends it.
 */
package app.portfolio.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.CotacoesAdapter;
import app.callbacks.ControladorAbas;
import app.callbacks.DetailsListener;
import app.callbacks.FavoritosCallback;
import app.callbacks.ImportCallback;
import app.callbacks.IndicesListener;
import app.orm.DatabaseHelper;
import app.screens.CarregadorCarteira;
import app.screens.ConsultaAcaoFragment;
import app.screens.FavoritosFragment;
import app.screens.IndicesFragment;
import app.screens.ResultCallback;
import app.screens.TabsPagerAdapter;
import market.ExchangeTabFragment;
import market.FuturesTabFragment;
import market.IndicesTabFragment;
import market.MostTradedFragment;
import market.TopGainersFragment;
import market.TopLosersFragment;
import app.util.NetworkUtils;
import app.util.PreferenceStore;
import com.quatetia.appinvest.CustomTabLayout;
import com.quatetia.appinvest.Entidades.Bolsa;
import com.quatetia.appinvest.Entidades.Cotacoes;
import com.quatetia.appinvest.Entidades.DetalhesCotacao;
import com.quatetia.appinvest.Entidades.Favoritos;
import com.quatetia.appinvest.MenuInferiorActivity;
import com.quatetia.appinvest.R;
import com.quatetia.appinvest.ResultadoCotacaoAcaoActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Quotes (cotações) Fragment - view and search stock quotes
 */
public class QuotesFragment extends Fragment implements ResultCallback, ControladorAbas, IndicesListener, FavoritosCallback,
        DetailsListener, ImportCallback {

    /**
     * Quotes from the last successful onQuoteLoaded; null results leave it unchanged.
     */
    public List<Cotacoes> fetchedResults;
    public PreferenceStore preferences;
    public ProgressDialog progressDialog;
    /**
     * Static timestamps shared by all instances; onCreateView resets both to empty, and the
     * loaders set them after a successful refresh.
     */
    public static String indicesUpdateTime;
    public static String favoritesUpdateTime;
    /**
     * Static, so the last index or quote lists stay visible to other classes after this fragment
     * is gone; onQuoteLoaded stores even a null result here.
     */
    public static List<Cotacoes> indexQuotes;
    public static List<Cotacoes> fetchedQuotes;
    public String selectedName;
    /**
     * Raw list holding Favoritos; the loops below cast it to ArrayList<Favoritos>.
     */
    public ArrayList favorites;
    /**
     * True only while refreshFavorites runs, so it blocks just a nested call made during that
     * method.
     */
    public boolean refreshing;
    public int favoritesAttempts;
    public List<Bolsa> bolsas;
    public String assetCode;
    public List<Cotacoes> quoteResults;
    public CarregadorCarteira quotesPresenter;
    public ImageView updateButton;
    /**
     * Raw list holding DetalhesCotacao rows read from the database; an empty list means the asset
     * list still has to be fetched.
     */
    public ArrayList detailedQuotes;
    public int loadAttempts;
    public UpdateButtonListener updateClickListener;
    public ViewPager viewPager;
    public TabsPagerAdapter pagerAdapter;
    public CustomTabLayout tabLayout;

    /**
     * Offline, only an alert that finishes the activity is shown and the returned layout stays
     * empty, leaving every component field below unset.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_cotacoes_menu_inferior,
                container, false);

        preferences = new PreferenceStore(getContext());

        refreshing = false;
        indicesUpdateTime = "";
        favoritesUpdateTime = "";

        // The whole online path depends on this single check at creation time.
        boolean isOnline = NetworkUtils.isConnected(getActivity());

        if (!isOnline) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    getActivity());
            alertDialog
                    .setTitle("Atenção")
                    .setCancelable(false)
                    .setMessage(
                            "Para utilizar o aplicativo é necessário estar conectado a internet. Por gentileza, verifique sua conexão com a internet e tente novamente.")
                    .setPositiveButton("Entendi",
                            (dialog, which) -> {
                                dialog.dismiss();
                                getActivity().finish();
                            }).show();
        } else {

            // Retry counters start at zero for each creation; see onFavoritesLoaded and
            // onAssetListLoaded for their limits.
            favoritesAttempts = 0;
            loadAttempts = 0;

            favorites = new ArrayList<>();
            detailedQuotes = new ArrayList<>();

            detailedQuotes.addAll(DatabaseHelper.listAll(DetalhesCotacao.class));

            updateButton = getActivity().findViewById(R.id.btnAtualizar);
            updateClickListener = new UpdateButtonListener();
            updateButton.setOnClickListener(updateClickListener);

            // CARREGANDO OS COMPONENTES DA TELA
            viewPager = v.findViewById(R.id.viewPager);
            // The pager neither saves nor restores its state, so each creation starts again from
            // the tab chosen below.
            viewPager.setSaveEnabled(false);
            // Ten exceeds the seven neighbours of any of the eight pages, so every tab fragment
            // stays attached and the getFragments lookups below can find it.
            viewPager.setOffscreenPageLimit(10);
            tabLayout = v.findViewById(R.id.tabLayout);

            // Setando Adapter
            pagerAdapter = new TabsPagerAdapter(getChildFragmentManager());

            // Page order fixes the indexes used later: 0 indices, 1 futures, 2 exchange, 3 search,
            // 4 favourites, 5 to 7 rankings.
            pagerAdapter.addFragment(new IndicesTabFragment(), "Índices");
            pagerAdapter.addFragment(new FuturesTabFragment(), "Índices Futuros");
            pagerAdapter.addFragment(new ExchangeTabFragment(), "Câmbio");
            pagerAdapter.addFragment(new ConsultaAcaoFragment(), "Buscar");
            pagerAdapter.addFragment(new FavoritosFragment(), "Favoritos");
            pagerAdapter.addFragment(new TopGainersFragment(), "Maiores Altas");
            pagerAdapter.addFragment(new TopLosersFragment(), "Maiores Baixas");
            pagerAdapter.addFragment(new MostTradedFragment(), "Mais Negociadas");

            viewPager.setAdapter(pagerAdapter);

            tabLayout.setupWithViewPager(viewPager);

            // Listener Page Changed ViewPager
            viewPager
                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        // Reads getCurrentItem instead of the argument; of pages 0 to 7, only page
                        // 4 (favourites) shows the update button.
                        @Override
                        public void onPageSelected(int posicao) {

                            if (viewPager.getCurrentItem() != 3
                                    && viewPager.getCurrentItem() != 2 &&
                                    viewPager.getCurrentItem() != 1 &&
                                    viewPager.getCurrentItem() != 0 &&
                                    viewPager.getCurrentItem() != 5 &&
                                    viewPager.getCurrentItem() != 6 &&
                                    viewPager.getCurrentItem() != 7) {
                                updateButton.setVisibility(View.VISIBLE);
                            } else updateButton.setVisibility(View.GONE);
                            // Every page except 1 reattaches the shared update listener to the
                            // button.
                            if (viewPager.getCurrentItem() != 1)
                                updateButton.setOnClickListener(updateClickListener);
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

            // The presenter reports back through this fragment's callback interfaces, so it must
            // exist before any tab selection or refresh.
            quotesPresenter = new CarregadorCarteira(getActivity());
            quotesPresenter.loadMarkets(this, getActivity());
            // Only a non-empty result from this fetch is used; onAssetListLoaded retries while the
            // table stays empty.
            if (detailedQuotes.isEmpty())
                quotesPresenter.loadAssetList(this, getActivity());
            // The dialog is shown after the requests are issued and is left for a later callback,
            // such as onResult, to dismiss.
            progressDialog = ProgressDialog.show(getActivity(), "Aguarde",
                    "Buscando dados...", true);
            // The search tab (page 3) opens by default.
            viewPager.setCurrentItem(3);

            List<Favoritos> teste = DatabaseHelper.listAll(Favoritos.class);
            if (!teste.isEmpty()) {
                // The favourites tab replaces it only when favourites are stored and the flag
                // reads false; the flag is written false just below.
                if (!preferences.getBoolean("primeiroLogin")) {
                    viewPager.setCurrentItem(4);
                }
            }
            preferences.putBoolean("primeiroLogin", false);
            // Marks the favourites as loading and requests their quotes.
            refreshFavorites();
        }
        return v;
    }

    @Override
    public void onResume() {

        super.onResume();
        System.out.println("On resume: fragment cotacoes");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one onDetailsLoaded uses, so returning OK from the result screen
        // reloads favourites.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            refreshFavorites();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first permission and first grant are checked and logged.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("",
                    "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }

    @Override
    public void onBolsaSelected(Bolsa bolsa) {

        // Before any fetch, the tap is logged through the hosting activity.
        MenuInferiorActivity.logMenuEvent(18, "click item abas cotacao");

        //recuperar o nome do item selecionado
        selectedName = bolsa.getNome().replace(".SA", "").toUpperCase();

        // The name loses ".SA" and is upper-cased, e.g. "petr4.SA" becomes "PETR4"; "Ibovespa" is
        // mapped to "IBOV" and fetched with loadQuote instead of the intraday path.
        if (selectedName.equalsIgnoreCase("Ibovespa")) {
            selectedName = "IBOV";
            quotesPresenter.loadQuote(this, selectedName);
        } else if (bolsa.getTipo().equals("cambio") ||
                bolsa.getTipo().equals("bolsas")) {
            // Exchange and market entries start no fetch and show no dialog.
            return;
        } else {

            assetCode = NetworkUtils.getCodigoAtivo(selectedName);
            quotesPresenter.loadIntradayQuote(this, assetCode, selectedName);
        }

        // Stays open until the chain ends in onQuoteLoaded, onHistoryLoaded or onDetailsLoaded.
        progressDialog = ProgressDialog.show(getActivity(), "Aguarde",
                "Buscando dados...", true);
    }


    // Listener For Favoritos TAB
    @Override
    public void onFavoriteSelected(Favoritos favorito) {

        MenuInferiorActivity.logMenuEvent(19, "click item favoritos");

        //recuperar o nome do item selecionado
        selectedName = favorito.getNome();

        // Same intraday path as a non-index tab item, keyed by the favourite's stored name.
        assetCode = NetworkUtils.getCodigoAtivo(selectedName);
        quotesPresenter.loadIntradayQuote(this, assetCode, selectedName);

        progressDialog = ProgressDialog.show(getActivity(), "Aguarde",
                "Buscando dados...", true);
    }

    @Override
    public void onResult(boolean error) {

        // Any exception from dismissing is ignored so the index tabs below still refresh.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }

        // Reloaded from the database on every result, whatever the error flag says.
        bolsas = DatabaseHelper.listAll(Bolsa.class);

        try {
            List<Fragment> mFragments = getChildFragmentManager().getFragments();
            for (Fragment f : mFragments) {
                // Every attached IndicesFragment is refreshed; there is no break, unlike the
                // favourites loops.
                if (f != null && f instanceof IndicesFragment) {
                    IndicesFragment f1 = (IndicesFragment) f;

                    f1.setupAdapter();

                    //Atualiza textview tempo update
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                    Date currentTime = new Date();
                    String time = sdf.format(currentTime);

                    // Format dd/MM/yyyy HH:mm in the device locale, kept in the static field as
                    // well as the label.
                    indicesUpdateTime = time;

                    f1.txtAtualizacao.setText("Última atualização em " + time);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onImportFinished(String name) {

    }

    @Override
    public void onQuoteLoaded(List<Cotacoes> quotes) {
        // Stored even when null, so fetchedQuotes can be cleared by a failed fetch while
        // fetchedResults keeps the previous list.
        fetchedQuotes = quotes;
        if (quotes != null) {
            fetchedResults = quotes;
            // Continues the chain: history for the same selectedName, handled in onHistoryLoaded.
            quotesPresenter.loadHistory(this, selectedName);
        } else {

            progressDialog.dismiss();

            Toast.makeText(getActivity(), "Cotação não disponível " +
                    "no momento, verifique o nome e tente novamente.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDetailsLoaded(List<DetalhesCotacao> result) {

        progressDialog.dismiss();

        Intent intent;
        // Only lists with more than ten entries are attached: 10 entries open the screen with name
        // and code only, 11 add the details extra.
        if (result == null || result.isEmpty() || result.size() <= 10) {
            intent = new Intent(getActivity(),
                    ResultadoCotacaoAcaoActivity.class)
                    .putExtra("nomeAcao", selectedName)
                    .putExtra("codigoAtivo", assetCode);
        } else {
            intent = new Intent(getActivity(),
                    ResultadoCotacaoAcaoActivity.class)
                    .putExtra("nomeAcao", selectedName)
                    .putExtra("codigoAtivo",
                            assetCode)
                    .putExtra("detalhesCotacao",
                            (ArrayList<DetalhesCotacao>) result);
        }

        // Request code 1 makes onActivityResult refresh favourites when this screen returns OK.
        startActivityForResult( intent
                ,1);
        MenuInferiorActivity.showInterstitialAd(getActivity());
    }

    // Listener For Favoritos Callback

    @Override
    public void onFavoritesLoaded(List<Cotacoes> favoritos) {
        // CotacaoCallback answers on OkHttp's thread; the list and its views are the main thread's.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> onFavoritesLoaded(favoritos));
            return;
        }
        // Stays false when the result is empty, so the list is not redrawn while retries go on or
        // once they give up.
        boolean update = false;
        // Counted before the check: empty results at counts 1, 2 and 3 retry, and the fourth empty
        // result stops without a request.
        favoritesAttempts++;
        if (favoritos != null && !favoritos.isEmpty()) {
            update = true;

            favorites.clear();
            // Rebuilt from the database, so favourites with no matching quote show their stored
            // values.
            favorites.addAll(DatabaseHelper.listAll(Favoritos.class));


            for (Favoritos fav : ((ArrayList<Favoritos>) favorites)) {

                for (Cotacoes q : favoritos) {

                    // Matched by exact name; the first matching quote wins because of the break.
                    if (q.getNome().equals(fav.getNome())) {

                        fav.setMax(q.getHigh());
                        fav.setMin(q.getLow());
                        fav.setLstHistorico(q.getLstHistorico());
                        fav.setLstHistoricoDia(q.getLstHistoricoDia());
                        fav.setValor(q.getValorAtual());
                        fav.setVariacao(q.getVariacao());

                        break;
                    }
                }
            }
        } else {
            if (favoritesAttempts <= 3) {
                // Retries with the current favourites list; the attempt counter is not reset here.
                quotesPresenter.refreshFavorites(this, favorites);
                return;
            }
        }

        if (update) {

            try {
                List<Fragment> mFragments = getChildFragmentManager().getFragments();
                for (Fragment f : mFragments) {
                    if (f != null && f instanceof FavoritosFragment) {
                        FavoritosFragment f1 = (FavoritosFragment) f;

                        f1.atualizarLista();

                        //Atualiza textview tempo update
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                        Date currentTime = new Date();
                        String time = sdf.format(currentTime);
                        favoritesUpdateTime = time;

                        f1.txtAtualizacao.setText("Última atualização em " + time);

                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void refreshFavorites() {
        System.out.println("atualizando favoritos chamou");
        // Ignores a call made while the method is already running.
        if (refreshing) {
            return;
        }

        System.out.println("atualizando favoritos ok");
        refreshing = true;

        // Each refresh gets a fresh budget of favourite retries.
        favoritesAttempts = 0;

        favorites.clear();
        favorites.addAll(DatabaseHelper.listAll(Favoritos.class));
        // The list is sorted only here; onFavoritesLoaded reloads it unsorted.
        Collections.sort(favorites);

        for (Favoritos f :
                ((ArrayList<Favoritos>) favorites)) {
            // Clears values so the list shows the loading text until onFavoritesLoaded fills them.
            f.setValor("");
            f.setVariacao("Carregando...");
        }

        try {
            List<Fragment> mFragments = getChildFragmentManager().getFragments();
            for (Fragment f : mFragments) {
                if (f != null && f instanceof FavoritosFragment) {
                    FavoritosFragment f1 = (FavoritosFragment) f;

                    f1.atualizarLista();

                    //Atualiza textview tempo update
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                    Date currentTime = new Date();
                    String time = sdf.format(currentTime);
                    favoritesUpdateTime = time;

                    f1.txtAtualizacao.setText("Última atualização em " + time);

                    break;
                }
            }
        } catch (Exception e) {
        }

        // The request is sent while the flag is still set; the flag drops back once the call
        // returns.
        quotesPresenter.refreshFavorites(this, favorites);
        refreshing = false;
    }

    /**
     * Rebinds the update button when the host activity needs it; any failure, such as a missing
     * view or pager, is swallowed.
     */
    public void bindUpdateButton(Activity activity) {
        try {
            updateButton = activity.findViewById(R.id.btnAtualizar);
            updateButton.setOnClickListener(updateClickListener);

            // Here pages 0, 4, 5, 6 and 7 show the button and pages 1, 2, 3 and 8 hide it.
            if (viewPager.getCurrentItem() != 3
                    && viewPager.getCurrentItem() != 2 &&
                    viewPager.getCurrentItem() != 1 &&
                    viewPager.getCurrentItem() != 8) {
                updateButton.setVisibility(View.VISIBLE);
            } else
                updateButton.setVisibility(View.GONE);

            if (viewPager.getCurrentItem() != 1)
                updateButton.setOnClickListener(updateClickListener);

        } catch (Exception e) {
        }
    }

    /**
     * Same contract as onQuoteLoaded: null shows the toast and closes the dialog. Otherwise the
     * details fetch for the selected name follows.
     */
    @Override
    public void onHistoryLoaded(List<Cotacoes> indices) {
        if (indices != null) {

            // Same null-versus-list handling as onQuoteLoaded, but the list also goes into the
            // static indexQuotes.
            indexQuotes = indices;

            quoteResults = indices;
            quotesPresenter.loadDetails(this, selectedName);
        } else {
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "Cotação não disponível " +
                    "no momento, verifique o nome e tente novamente.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAssetListLoaded(boolean result) {
        // Reread from the database so a fetch that wrote rows is picked up even though the boolean
        // result is not checked.
        detailedQuotes.clear();

        detailedQuotes.addAll(DatabaseHelper.listAll(DetalhesCotacao.class));

        ConsultaAcaoFragment fragment = null;
        try {
            List<Fragment> mFragments = getChildFragmentManager().getFragments();
            for (Fragment f : mFragments) {
                if (f != null && f instanceof ConsultaAcaoFragment) {

                    fragment = (ConsultaAcaoFragment) f;
                    break;
                }
            }
        } catch (Exception e) {
        }

        // Success needs both the search tab and at least one stored row; it fills the tab, shows
        // its search field and button, and returns before the attempt counter grows.
        if (fragment != null && !detailedQuotes.isEmpty()) {
            fragment.layoutProgresso.setVisibility(View.GONE);
            fragment.listaAtivos.setVisibility(View.VISIBLE);
            fragment.ativos.clear();
            fragment.ativos.addAll(detailedQuotes);

            // Keep a copy of the adapter's current items before refreshing it
            CotacoesAdapter adapter = fragment.adapter;
            // allItems gets a new copy of the adapter's current items on each success.
            adapter.allItems = new ArrayList<>();
            adapter.allItems.addAll(adapter.items);
            fragment.adapter.notifyDataSetChanged();

            // Detach the search tab's page listener from the pager
            viewPager.removeOnPageChangeListener(fragment.pageListener);

            fragment.campoBusca.setVisibility(View.VISIBLE);
            fragment.buscarButton.setVisibility(View.VISIBLE);

            // Added alongside the pager's existing listeners; all of its callbacks are empty.
            viewPager.addOnPageChangeListener(new EmptyPageListener());
            return;
        } else if (detailedQuotes.isEmpty() && loadAttempts < 3)
            quotesPresenter.loadAssetList(this, getActivity());


        // Reached only when the success branch did not return, including when rows exist but the
        // search tab was not found.
        loadAttempts++;
    }

    // Marks the favourites as loading and requests fresh data
    public class UpdateButtonListener implements View.OnClickListener {

        /**
         * Unlike refreshFavorites, it keeps the current list without a reload or sort, also
         * reloads the markets, and shows a dialog for onResult to close.
         */
        @Override
        public void onClick(View view) {
            // Resets the favourite retry budget for this manual refresh.
            favoritesAttempts = 0;

            for (Favoritos fav : ((ArrayList<Favoritos>) favorites)) {
                fav.setValor("");
                fav.setVariacao("Carregando...");
            }

            try {
                List<Fragment> mFragments = getChildFragmentManager().getFragments();
                for (Fragment f : mFragments) {
                    if (f != null && f instanceof FavoritosFragment) {
                        ((FavoritosFragment) f).atualizarLista();
                        break;
                    }
                }
            } catch (Exception e) {
            }

            quotesPresenter.refreshFavorites(QuotesFragment.this, favorites);
            // The markets reload is what leads onResult to refresh the index tabs and dismiss the
            // dialog shown next.
            quotesPresenter.loadMarkets(QuotesFragment.this, getActivity());
            progressDialog = ProgressDialog.show(getActivity(), "Aguarde",
                    "Buscando dados...", true);
        }
    }
}
