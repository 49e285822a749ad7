/*
 * Shows a searchable list of futures index quotes read from an HTML page. onCreateView inflates
 * the layout, wires swipe-to-refresh, the retry button and a text filter to an ItemMostrarAdapter,
 * shows the loading layout and then starts an IndicesFuturesQuotesThread. That thread calls
 * loadFutures, which downloads the page whose URL is kept in PreferenceStore, turns the table rows
 * after the first into ItemMostrar entries, and hands the list to a TaskRunnable on the UI thread.
 * onDestroy interrupts the loader thread.
 */
package app.quotes;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetia.appinvest.AppGlobal.CSwipeRefreshLayout;
import com.quatetia.appinvest.AppGlobal.Entidades.Indice;
import com.quatetia.appinvest.AppGlobal.Entidades.Item;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;
import com.quatetia.appinvest.R;

import app.util.PreferenceStore;
import app.money.ItemMostrarAdapter;
import app.money.MoneyFormatter;
import app.input.DispatchListener;
import app.listener.ActionClickListener;
import app.clicklisteners.TaskRunnable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import androidx.core.view.ViewCompat;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Lists futures indices read from an HTML table, using the same layout pieces as
 * IndicesPageFragment.
 */
public class IndicesFuturesFragment extends Fragment {

    public RecyclerView recyclerView;
    public LinearLayout loadingScreen;
    public LinearLayout contentLayout;
    public LinearLayout layoutTentarNovamente;
    public LinearLayout layoutLoadTentarNovamente;
    public CSwipeRefreshLayout mSwipeRefreshLayout;
    public ItemMostrarAdapter adapterCotacoes;
    /**
     * Both lists start empty in onCreateView and go to the adapter; they are filled later, on the
     * UI thread.
     */
    public ArrayList<ItemMostrar> listItemMostrar, listItemMostrarAtualizar;
    public ArrayList<Item> listCotacoes;
    public TextView txtUltimaAtualizacao, btnTxtRetry;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             @SuppressWarnings("NullableProblems") Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.global_fragment_indices_futuros, container, false);

        Context contextGlob = getContext();

        // Must be set before the loader thread starts, because loadFutures reads the page URL from
        // it.
        config = new PreferenceStore(contextGlob);

        EditText txtBuscar = view.findViewById(R.id.edtBuscarIndice);
        ImageView mBtnBuscar = view.findViewById(R.id.btnBuscarIndice);
        recyclerView = view.findViewById(R.id.recyclerIndicesFuturos);
        txtUltimaAtualizacao = view.findViewById(R.id.txtAtualizacao);
        loadingScreen = view.findViewById(R.id.layoutCarregando);
        contentLayout = view.findViewById(R.id.layoutConteudo);
        layoutTentarNovamente = view.findViewById(R.id.layoutTentarNovamente);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setRefreshing(false);

        // The swipe and retry listeners get this fragment with codes 10 and 12, where
        // IndicesPageFragment passes 9 and 11.
        mSwipeRefreshLayout.setOnRefreshListener(new DispatchListener(this, 10));
        layoutLoadTentarNovamente = view.findViewById(R.id.layoutLoadTentarNovamente);
        layoutTentarNovamente = view.findViewById(R.id.layoutTentarNovamente);
        btnTxtRetry = view.findViewById(R.id.btnTxtTentarNovamente);
        btnTxtRetry.setOnClickListener(new ActionClickListener(this, 12));

        // Apenas índices globais iniciais
        listCotacoes = new ArrayList<>();
        // One Item per code from MoneyFormatter.defaultIndices, in the same order; loadFutures
        // does not read listCotacoes.
        ArrayList<Indice> listTmp = MoneyFormatter.defaultIndices();
        for (Indice i : listTmp) {
            String codCot = i.getCodigo();
            Item m = new Item(codCot);
            listCotacoes.add(m);
        }

        listItemMostrar = new ArrayList<>();
        listItemMostrarAtualizar = new ArrayList<>();

        adapterCotacoes = new ItemMostrarAdapter(listItemMostrar, listItemMostrarAtualizar, getActivity(), getActivity());
        txtBuscar.addTextChangedListener(new QuoteFilterWatcher(adapterCotacoes));

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapterCotacoes);
        recyclerView.setFocusable(false);
        // The list sends no nested scroll events to its parents.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        // The loading layout stays up until the loaded result is handed back on the UI thread.
        loadingScreen.setVisibility(View.VISIBLE);

        // Início carga assíncrona de dados
        loaderThread = new IndicesFuturesQuotesThread(this);
        // Started last, so the views, lists and adapter already exist when the result comes back.
        loaderThread.start();

        return view;
    }

    /**
     * Método para carregar as cotações dos índices futuros a partir da tabela HTML
     * obtida no endereço salvo nas preferências da aplicação.
     */
    public void loadFutures() {

        ArrayList<ItemMostrar> result = new ArrayList<>();

        // A new client for each load, with 20-second connect, write and read timeouts and no
        // response cache, so every load goes to the network.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(null)
                .build();

        Request request = new Request.Builder()
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.116 Safari/537.36")
                .url(config.getString("N9sfd4kHfIO"))
                .get()
                .build();

        try {
            // Blocking call on the loader thread. A network or parse failure lands in the outer
            // catch, and the empty result is still handed back.
            Response response = client.newCall(request).execute();
            String resp = response.body().string();

            // Only the first TABLE is read; a page with none makes get(0) throw, which the outer
            // catch handles.
            Elements table = Jsoup.parse(resp).getElementsByTag("TABLE");
            Elements rows = table.get(0).getElementsByTag("TR");

            // Ignora a primeira linha da tabela
            for (int i = 1; i < rows.size(); i++) {
                // A row that fails to parse is skipped; the rows after it are still read.
                try {

                Elements cols = rows.get(i).getElementsByTag("TD");
                ItemMostrar quote = new ItemMostrar();

                // Cells are picked by position from 0: cell 1 holds the name and code, cell 3 the
                // value, cell 7 the change and cell 8 the update time. A row with fewer cells
                // leaves the later fields unset.
                int contCol = 0;
                for (Element col : cols) {

                    quote.setTipo("FUTURE-I");
                    quote.setBolsa("");

                    if (contCol == 1) { // Código e Nome
                        // The same cleaned text serves as both name and code.
                        quote.setNome(col.text().replaceAll("derived", ""));
                        quote.setCodigo(col.text().replaceAll("derived", ""));
                    }

                    if (contCol == 3) // Valor
                        quote.setValor(MoneyFormatter.formatDecimal(new BigDecimal(col.text().replaceAll(",", "")), 2));

                    if (contCol == 8) // Última Atualização
                        quote.setUltimaAtualizacao(col.text());

                    if (contCol == 7) // Variação
                        quote.setVariacao(MoneyFormatter.formatSignedPercent(new BigDecimal(col.text().replaceAll("%", ""))));

                    contCol++;
                }

                // Futures rows open no detail view.
                quote.setPossuiDetalhes(false);
                result.add(quote);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Go back on the main activity thread
        Activity activity = getActivity();
        // If the activity is gone or finishing, the result is dropped and no view is touched.
        if(activity == null || activity.isFinishing()) return;
        // Code 3 carries this fragment and the result, which may be empty.
        activity.runOnUiThread(new TaskRunnable(3, this, result));
    }

    public IndicesFuturesQuotesThread loaderThread;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loaderThread != null) {
            // loadFutures never checks the interrupt flag; the activity check before the handoff
            // is what keeps a late result off the screen.
            loaderThread.interrupt();
        }
    }

    public PreferenceStore config;
}
