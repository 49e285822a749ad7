/*
 * Fragment listing exchange quotes for a fixed set of currencies. onCreateView inflates the
 * layout, creates items and a CambioAdapter sharing that list, then calls fetchRates, which starts
 * a RatesThread. The thread requests each currency's chart data over HTTP, turns it into
 * CurrencyQuote rows and posts them to the UI thread through AdLoadRunnable kind 0. That runnable
 * swaps the rows into items and stamps the update time, writing through the public view and list
 * fields declared here.
 */
package market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.clicklisteners.RefreshCallback;
import app.util.PreferenceStore;

import com.quatetia.appinvest.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class ExchangeTabFragment extends Fragment {
    public static final int DEFAULT_MODE = 0;
    public CambioAdapter adapter;
    public ArrayList items;
    public LinearLayout loadingLayout;
    public NestedScrollView contentLayout;
    public PreferenceStore preferenceStore;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView updateText;

    // Formats a percent change with a leading "+" for positive values and a comma as decimal separator
    public static String formatPercent(BigDecimal value) {
        StringBuilder sb = new StringBuilder();
        if (value.signum() > 0) {
            sb.append("+");
        }
        // BigDecimal.toString keeps the scale, so 2.00 gives "+2,00%", -0.50 gives "-0,50%" and
        // 0.00 gives "0,00%" with no sign.
        sb.append(value.toString().replace(".", ","));
        sb.append("%");
        return sb.toString();
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_cambio, viewGroup, false);
        // Created before fetchRates runs because the worker thread reads the URL parts from this
        // store.
        this.preferenceStore = new PreferenceStore(getContext());
        this.swipeRefreshLayout = view.findViewById(R.id.swipe_layout);
        this.swipeRefreshLayout.setOnRefreshListener(new RefreshCallback(this, 2));

        loadingLayout = view.findViewById(R.id.loadinglayout);
        contentLayout = view.findViewById(R.id.layoutContent);
        updateText = view.findViewById(R.id.txtAtualizacao);
        updateText.setText("");
        RecyclerView recyclerView2 = view.findViewById(R.id.lst);
        this.recyclerView = recyclerView2;
        recyclerView2.setItemViewCacheSize(200);
        this.recyclerView.setDrawingCacheEnabled(true);
        this.recyclerView.setDrawingCacheQuality(1048576);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setNestedScrollingEnabled(false);
        // items and adapter must exist before fetchRates, because the posted runnable clears and
        // refills items and notifies this adapter.
        this.items = new ArrayList();
        this.adapter = new CambioAdapter(getContext(), this.items);
        this.recyclerView.setAdapter(this.adapter);
        fetchRates();
        return view;
    }

    public final void fetchRates() {
        final List<CurrencyQuote> results = new ArrayList<CurrencyQuote>();
        // symbols and names are parallel arrays: index i pairs a symbol with its display name, so
        // both must keep the same length and order.
        final String[] symbols = {"USD", "EUR", "GBP", "JPY", "AUD", "CHF", "CAD", "CNY", "ARS"};
        final String[] names = {"Dólar Americano", "Euro", "Libra Esterlina", "Iene", "Dólar Australiano", "Franco Suíço", "Dólar Canadense", "Renminbi (Yuan)", "Peso Argentino"};

        // Each call starts a new thread with its own empty results list.
        new RatesThread(this, results, symbols, names).start();
    }

    public static final class RatesThread extends Thread {
        public final ExchangeTabFragment fragment;
        private final List<CurrencyQuote> results;
        private final String[] symbols;
        private final String[] names;

        RatesThread(ExchangeTabFragment fragment, List<CurrencyQuote> results, String[] symbols, String[] names) {
            this.fragment = fragment;
            this.results = results;
            this.symbols = symbols;
            this.names = names;
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public void run() {
            // One client with 20-second connect, write and read timeouts serves every request of
            // this run.
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
            try {
                for (int i = 0; i < symbols.length; i++) {
                    // The URL is the stored "var" list's entry 54, then the symbol, then entry 55.
                    Request request = new Request.Builder().url((String) fragment.preferenceStore.getList("var").get(54) + symbols[i] + ((String) fragment.preferenceStore.getList("var").get(55))).header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44").build();
                    Response response = client.newCall(request).execute();
                    JSONObject jsonResponse = new JSONObject(response.body().string());
                    // Both values come from chart.result[0].meta of the response; a missing key
                    // throws JSONException.
                    String regularMarketPrice = jsonResponse.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONObject("meta").getString("regularMarketPrice");
                    String chartPreviousClose = jsonResponse.getJSONObject("chart").getJSONArray("result").getJSONObject(0).getJSONObject("meta").getString("chartPreviousClose");
                    BigDecimal preco = new BigDecimal(regularMarketPrice);
                    BigDecimal fechamentoAnterior = new BigDecimal(chartPreviousClose);

                    BigDecimal preco2 = new BigDecimal("100");
                    // Change in percent relative to the previous close: price times 100, divided
                    // by the previous close at 2 decimals with HALF_UP, minus 100. For a price of
                    // 5.10 and a previous close of 5.00 this gives 510.00 / 5.00 = 102.00, minus
                    // 100 = 2.00.
                    BigDecimal percentage = preco.multiply(preco2).divide(fechamentoAnterior, 2, RoundingMode.HALF_UP).subtract(preco2);

                    CurrencyQuote cambio = new CurrencyQuote();
                    cambio.nome = names[i];
                    cambio.info2 = formatPercent(percentage);
                    // The price is shown with 4 decimals and a comma, so 5.10 becomes "R$ 5,1000".
                    cambio.info1 = "R$ " + preco.setScale(4, RoundingMode.HALF_UP).toString().replace(".", ",");
                    results.add(cambio);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            android.app.Activity activity = fragment.getActivity();
            // getActivity is null once the fragment is detached; in that case nothing is posted
            // and the results are dropped.
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new AdLoadRunnable(0, this, results));
        }
    }
}
