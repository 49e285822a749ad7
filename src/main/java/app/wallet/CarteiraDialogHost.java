/*
 * Shows the stored portfolio as a list and loads live quotes for its holdings from one of two HTTP
 * services, chosen by the "servidor" preference. onCreateView binds the views, hands the items and
 * resultItems lists to a WalletAdapter, shows the loading state and calls loadData. onResume
 * reloads only when the "deveAtualizarCarteira" flag is set. fetchQuotes, run by
 * CarteiraLoaderThread, fills quotes and currencies through loadQuotesFromYahoo or
 * loadQuotesFromInvestApp, then posts a UI task back to the main thread. The sort spinner reorders
 * items in place through sortItems and redraws the adapter, and onDestroy interrupts the loader
 * thread and cancels the ApiClient.
 */
package app.wallet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.tasks.UiFollowUpTask;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetia.appinvest.AppGlobal.CSwipeRefreshLayout;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemCarteira;
import com.quatetia.appinvest.R;

import app.clicklisteners.ApiClient;
import app.clicklisteners.RefreshCallback;
import app.listener.ActionClickListener;
import app.money.MoneyFormatter;
import app.money.SortOption;
import app.comparators.PerformanceComparator;
import app.tasks.UiRefreshTask;
import app.util.PreferenceStore;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarteiraDialogHost extends Fragment implements WalletListener {

    /**
     * Always 0, assigned in the static block below.
     */
    public static final int DEFAULT_ORDER;

    public TextView lastUpdatedText;
    public CSwipeRefreshLayout refreshLayout;
    /**
     * onDestroy interrupts this thread when it is non-null.
     */
    public Thread loaderThread;
    /**
     * onDestroy cancels this client when it is non-null.
     */
    public ApiClient task;
    public RecyclerView recyclerView;
    public WalletAdapter adapter;
    /**
     * Rows shown by the adapter. The same list instance is passed to WalletAdapter, so sortItems
     * reorders what is displayed in place.
     */
    public ArrayList items;
    public ArrayList resultItems;
    /**
     * Holdings that both loaders iterate. Both loaders may rewrite item codes while matching, so
     * the codes can differ after a fetch.
     */
    public List<ItemCarteira> portfolioItems;
    public LinearLayout loadingLayout;
    public LinearLayout contentLayout;
    public LinearLayout retryLayout;
    public LinearLayout emptyLayout;
    public LinearLayout loadRetryLayout;
    public ImageView addFavoriteButton;
    public PreferenceStore preferenceStore;
    public TextView totalValueText;
    public TextView variationText;
    public ImageView moreOptionsButton;
    public TextView leftCurrencySymbol;
    public TextView rightCurrencySymbol;
    public Spinner sortSpinner;
    public LinearLayout topLayout;
    public Context context;
    /**
     * Quote objects built by the last fetch. Each loader replaces this list and the set below
     * before it starts.
     */
    public ArrayList quotes;
    /**
     * Distinct currencies of fetched quotes other than the wallet currency, kept in first-seen
     * order.
     */
    public LinkedHashSet<String> currencies;
    public TextView retryText;
    /**
     * Reset to zero in onCreateView.
     */
    public BigDecimal total = new BigDecimal("0");
    /**
     * Set in onCreateView so that the onResume following creation does not start a second load.
     * onResume clears it every time.
     */
    public boolean ignoreNextResume = false;

    static {
        DEFAULT_ORDER = 0;
    }

    /**
     * Makes two blocking requests to the base URL stored under preference key "W52ZXN0YXB". The
     * first returns symbol pairs: on matching holdings, the "Yahoo" entry is replaced by the "EOD"
     * entry. The second returns current quotes. Nothing is requested when the ItemCarteira table
     * is empty. Any exception stops processing and keeps whatever quotes were already added.
     */
    public final void loadQuotesFromInvestApp() {
        quotes = new ArrayList<>();
        currencies = new LinkedHashSet<>();
        if (app.orm.DatabaseHelper.count(ItemCarteira.class) > 0L) {
            // Connect, write and read timeouts are each 20 seconds.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            TimeUnit unit = TimeUnit.SECONDS;
            OkHttpClient client = clientBuilder.connectTimeout(20L, unit).writeTimeout(20L, unit).readTimeout(20L, unit)
                    .build();
            StringBuilder codes = new StringBuilder();
            // Joins the codes with commas, adding none after the last one, by comparing a 1-based
            // position with the list size. Holdings A, B, C give "A,B,C".
            int position = 1;
            for (ItemCarteira carteira : portfolioItems) {
                int size = portfolioItems.size();
                codes.append(carteira.getCodigo());
                if (size != position) {
                    codes.append(",");
                }
                position++;
            }
            try {
                // The network call blocks, so this must run off the main thread. The body is read
                // fully and parsed as a JSON array of objects with "Yahoo" and "EOD" keys.
                String equivalences = client.newCall(new Request.Builder()
                        .url(preferenceStore.getString("W52ZXN0YXB") + "obterEquivalenciaEOD?ativos=" + codes)
                        .header("User-Agent",
                        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                        .build()).execute().body().string();
                JSONArray equivalenceArray = new JSONArray(equivalences);
                // Replace Yahoo symbols with their EOD equivalents
                for (int index = 0; index < equivalenceArray.length(); index++) {
                    JSONObject jsonObject = equivalenceArray.getJSONObject(index);
                    // Every holding whose code equals the "Yahoo" value is renamed, duplicates
                    // included. The matching below compares response symbols with these renamed
                    // codes.
                    for (ItemCarteira carteira : portfolioItems) {
                        if (carteira.getCodigo().equals(jsonObject.getString("Yahoo"))) {
                            carteira.setCodigo(jsonObject.getString("EOD"));
                        }
                    }
                }
                String quotesJson = client.newCall(new Request.Builder()
                        .url(preferenceStore.getString("W52ZXN0YXB") + "buscarCotacaoAtual?ativos=" + codes)
                        .header("User-Agent",
                        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                        .build()).execute().body().string();
                JSONArray quoteArray = new JSONArray(quotesJson);
                // The outer loop runs over holdings and the inner loop over results. One quote is
                // added per matching pair, so a code held twice yields two quotes, and the quote
                // list follows holding order.
                for (ItemCarteira carteira : portfolioItems) {
                    for (int index = 0; index < quoteArray.length(); index++) {
                        JSONObject jsonObject = quoteArray.getJSONObject(index);
                        String name = "";
                        if (carteira.getCodigo().equals(jsonObject.getString("symbol"))) {
                            Quote quote = new Quote();
                            quote.symbol = jsonObject.getString("symbol");
                            if (jsonObject.has("longName")) {
                                name = jsonObject.getString("longName");
                            }
                            quote.name = name;
                            // Falls back to the previous close when the response has no current
                            // price.
                            quote.price = jsonObject.has("regularMarketPrice")
                                    ? new BigDecimal(jsonObject.getDouble("regularMarketPrice"))
                                    : new BigDecimal(jsonObject.getDouble("regularMarketPreviousClose"));
                            quote.previousClose = new BigDecimal(jsonObject.getDouble("regularMarketPreviousClose"));
                            // Quantity comes from the holding, not from the response.
                            quote.quantity = carteira.getQuantidade();
                            quote.exchangeName = jsonObject.getString("exchangeName");
                            quote.exchange = jsonObject.getString("exchange");
                            quote.quoteType = jsonObject.getString("quoteType");
                            quote.country = MoneyFormatter.countryFlag(jsonObject.getString("countryCode"));
                            // A string market time gives an empty update time. Otherwise the value
                            // is read as epoch seconds.
                            if (jsonObject.get("regularMarketTime") instanceof String) {
                                quote.updateTime = "";
                            } else {
                                long marketTime = jsonObject.getLong("regularMarketTime");
                                Calendar instance = Calendar.getInstance();
                                TimeZone zone = TimeZone.getDefault();
                                // Adds the device zone's current offset to the epoch milliseconds
                                // and reads the sum as UTC, so the formatted fields show local
                                // wall-clock time. For example, 1,700,000,000 s with a +3 h offset
                                // becomes 1,700,010,800,000 ms.
                                DateTime dateTime = new DateTime(marketTime * 1000L + zone.getOffset(instance.getTimeInMillis()), DateTimeZone.UTC);
                                // Picks a 24-hour or 12-hour time from the device setting, then
                                // lets the locale reorder the "dd/MM/yyyy" plus time skeleton.
                                String timePattern = DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "h:mm a";
                                quote.updateTime = dateTime.toString(DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy " + timePattern));
                            }
                            // A result without a currency adds no quote at all.
                            if (jsonObject.has("currency")) {
                                String currency = jsonObject.getString("currency");
                                // USX is folded into USD, both for the quote and for the set of
                                // other currencies.
                                // A USX quote's prices are in US cents, so they are divided by 100.
                                if (currency.equals("USX")) {
                                    currency = "USD";
                                    // For example, a price of 1234 becomes 12.34.
                                    quote.price = quote.price.movePointLeft(2);
                                    quote.previousClose = quote.previousClose.movePointLeft(2);
                                }
                                // Quotes in the wallet currency are left out of currencies. The
                                // set ignores repeats, so each other currency appears once.
                                if (!currency.equals(preferenceStore.getString("moedaCarteira"))) {
                                    currencies.add(currency);
                                }
                                quote.currency = currency;
                                quotes.add(quote);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Errors are only printed. fetchQuotes still posts its UI task with the partial
                // lists.
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches all quotes in one request to the URL stored under preference key "IdsOF7DsjO9". Each
     * code is first converted with MoneyFormatter.toQuoteSymbol and written back to its holding,
     * so holdings keep the converted codes after the call. Nothing is requested when the
     * ItemCarteira table is empty.
     */
    public final void loadQuotesFromYahoo() {
        quotes = new ArrayList<>();
        currencies = new LinkedHashSet<>();
        if (app.orm.DatabaseHelper.count(ItemCarteira.class) > 0L) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            TimeUnit unit = TimeUnit.SECONDS;
            OkHttpClient client = clientBuilder.connectTimeout(20L, unit).writeTimeout(20L, unit).readTimeout(20L, unit)
                    .build();
            StringBuilder codes = new StringBuilder();
            int position = 1;
            for (ItemCarteira carteira : portfolioItems) {
                carteira.setCodigo(MoneyFormatter.toQuoteSymbol(carteira.getCodigo()));
                String part;
                // Builds a URL-encoded list: "^" becomes %5E, and codes are separated by %2C with
                // none after the last. Converted codes ^X and Y give "%5EX%2CY".
                if (portfolioItems.size() != position) {
                    codes.append(carteira.getCodigo().replace("^", "%5E"));
                    part = "%2C";
                } else {
                    part = carteira.getCodigo().replace("^", "%5E");
                }
                codes.append(part);
                position++;
            }
            try {
                // The request carries a crumb query parameter and a Cookie header whose cmp entry
                // embeds the current time in milliseconds.
                ResponseBody body = client.newCall(new Request.Builder()
                        .url(preferenceStore.getString("IdsOF7DsjO9") + codes + "&crumb=YOUR_CRUMB")
                        .header("Cookie",
                        "A1=YOUR_A1_COOKIE; A3=YOUR_A3_COOKIE; A1S=YOUR_A1S_COOKIE&j=WORLD; PRF=t%3D%255EGSPC%26newChartbetateaser%3D0%252C1686245009126; cmp=t="
                        + Calendar.getInstance().getTimeInMillis()
                        + "&j=0&u=1---; gam_id=YOUR_GAM_ID; tbla_id=YOUR_TBLA_ID; B=YOUR_B_COOKIE; GUC=YOUR_GUC_COOKIE")
                        .header("User-Agent",
                        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                        .build()).execute().body();
                // A missing body returns with quotes and currencies still empty.
                if (body == null) {
                    return;
                }
                String response = body.string();
                // Falls back to the v6 endpoint when the v7 request is rejected
                String quotesJson = response.contains("Unauthorized")
                        ? client.newCall(new Request.Builder()
                        .url(preferenceStore.getString("IdsOF7DsjO9").replace("/v7/", "/v6/") + codes)
                        .header("User-Agent",
                        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                        .build()).execute().body().string() : response;
                // Expects {"quoteResponse":{"result":[...]}}. Numeric fields are objects whose
                // "raw" entry holds the value.
                JSONArray jsonArray = new JSONObject(quotesJson).getJSONObject("quoteResponse").getJSONArray("result");
                for (ItemCarteira carteira : portfolioItems) {
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(index);
                        // shortName serves as the name unless longName is present.
                        String name = "";
                        if (jsonObject.has("shortName")) {
                            name = jsonObject.getString("shortName");
                        }
                        if (carteira.getCodigo().equals(jsonObject.getString("symbol"))) {
                            Quote quote = new Quote();
                            quote.symbol = jsonObject.getString("symbol");
                            if (jsonObject.has("longName")) {
                                name = jsonObject.getString("longName");
                            }
                            quote.name = name;
                            // Built from the raw string rather than a double, so the decimal
                            // digits are kept exactly as sent.
                            quote.price = new BigDecimal(jsonObject.getJSONObject("regularMarketPrice").getString("raw"));
                            quote.previousClose = new BigDecimal(jsonObject.getJSONObject("regularMarketPreviousClose")
                                    .getString("raw"));
                            quote.quantity = carteira.getQuantidade();
                            quote.exchangeName = jsonObject.getString("fullExchangeName");
                            quote.exchange = jsonObject.getString("exchange");
                            quote.quoteType = jsonObject.getString("quoteType");
                            String rawPrice = jsonObject.getJSONObject("regularMarketPrice").getString("raw");
                            // Number of decimal places in the raw price
                            quote.decimalPlaces = MoneyFormatter.decimalPlaces(rawPrice);
                            long marketTime = jsonObject.getJSONObject("regularMarketTime").getLong("raw");
                            jsonObject.getLong("gmtOffSetMilliseconds");
                            jsonObject.getString("exchangeTimezoneShortName");
                            // Same conversion as the other loader: epoch seconds times 1000, plus
                            // the device offset, formatted as UTC.
                            Calendar instance = Calendar.getInstance();
                            TimeZone zone = TimeZone.getDefault();
                            DateTime dateTime = new DateTime(marketTime * 1000L + zone.getOffset(instance.getTimeInMillis()), DateTimeZone.UTC);
                            String timePattern = DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "h:mm a";
                            quote.updateTime = dateTime.toString(DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy " + timePattern));
                            if (jsonObject.has("currency")) {
                                String currency = jsonObject.getString("currency");
                                if (currency.equals("USX")) {
                                    currency = "USD";
                                    quote.price = quote.price.movePointLeft(2);
                                    quote.previousClose = quote.previousClose.movePointLeft(2);
                                    // The shift adds two decimal places. A raw "1234.5" has 1
                                    // place, and 12.345 gets 3.
                                    quote.decimalPlaces += 2;
                                }
                                if (!currency.equals(preferenceStore.getString("moedaCarteira"))) {
                                    currencies.add(currency);
                                }
                                quote.currency = currency;
                                quotes.add(quote);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any JSON or network error ends both loops and keeps the quotes added before it.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.global_fragment_minha_carteira, container, false);
        // Relies on the context saved in onAttach, which runs before onCreateView, for the
        // preference store, adapter, layout manager and sort options.
        preferenceStore = new PreferenceStore(this.context);
        // Fresh lists are created each time the view is built. The adapter below receives these
        // exact instances.
        total = new BigDecimal("0");
        items = new ArrayList<>();
        resultItems = new ArrayList<>();
        quotes = new ArrayList<>();
        currencies = new LinkedHashSet<>();
        topLayout = root.findViewById(R.id.layoutTopo);
        moreOptionsButton = root.findViewById(R.id.btnMaisOpcoesCarteira);
        leftCurrencySymbol = root.findViewById(R.id.txtSimboloMoedaEsq);
        rightCurrencySymbol = root.findViewById(R.id.txtSimboloMoedaDir);
        loadingLayout = root.findViewById(R.id.layoutCarregando);
        contentLayout = root.findViewById(R.id.layoutConteudo);
        retryLayout = root.findViewById(R.id.layoutTentarNovamente);
        emptyLayout = root.findViewById(R.id.layoutVazio);
        addFavoriteButton = root.findViewById(R.id.btnAdicionarFavorito);
        totalValueText = root.findViewById(R.id.txtValorPatrimonio);
        variationText = root.findViewById(R.id.txtVariacaoPatrimonio);
        recyclerView = root.findViewById(R.id.recyclerCarteira);
        sortSpinner = root.findViewById(R.id.spinnerOrdenacao);
        lastUpdatedText = root.findViewById(R.id.txtAtualizacao);
        lastUpdatedText.setVisibility(View.VISIBLE);
        moreOptionsButton.setOnClickListener(new WalletActionClickListener(this, 0));
        addFavoriteButton.setOnClickListener(new ActionClickListener(this, 6));
        refreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setRefreshing(false);
        refreshLayout.setOnRefreshListener(new RefreshCallback(this, 4));
        loadRetryLayout = root.findViewById(R.id.layoutLoadTentarNovamente);
        retryLayout = root.findViewById(R.id.layoutTentarNovamente);
        retryText = root.findViewById(R.id.btnTxtTentarNovamente);
        retryText.setOnClickListener(new WalletActionClickListener(this, 1));
        // Shares items and resultItems with the adapter, so in-place sorting and later list
        // changes appear after notifyDataSetChanged.
        adapter = new WalletAdapter(this, items, resultItems, this.context, getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        // Disables nested scrolling on the list
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        // Starts in the loading state: content and empty views hidden, loading view shown.
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        // Set before loadData so that the onResume following onCreateView skips its own reload.
        ignoreNextResume = true;
        loadData();
        ArrayList sortOptions = new ArrayList<>();
        Context context = this.context;
        // Eleven options built with codes 0 to 10. sortItems handles orders 0 to 10.
        sortOptions.add(new SortOption(context, 0));
        sortOptions.add(new SortOption(context, 1));
        sortOptions.add(new SortOption(context, 2));
        sortOptions.add(new SortOption(context, 3));
        sortOptions.add(new SortOption(context, 4));
        sortOptions.add(new SortOption(context, 5));
        sortOptions.add(new SortOption(context, 6));
        sortOptions.add(new SortOption(context, 7));
        sortOptions.add(new SortOption(context, 8));
        sortOptions.add(new SortOption(context, 9));
        sortOptions.add(new SortOption(context, 10));
        ArrayAdapter sortAdapter = new ArrayAdapter<>(this.context, R.layout.global_spinner_ordenacao, sortOptions);
        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Sorts items by the chosen option's order, then redraws the whole list.
                CarteiraDialogHost.this.sortItems(((SortOption) parent.getItemAtPosition(position)).order);
                CarteiraDialogHost.this.adapter.notifyDataSetChanged();
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {}
        });
        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (getActivity() != null && !getActivity().isFinishing()) {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The flag acts as a one-shot request. It is cleared before reloading, so one request
            // causes one reload.
            if (defaultSharedPreferences.getBoolean("deveAtualizarCarteira", false) && !ignoreNextResume) {
                defaultSharedPreferences.edit().putBoolean("deveAtualizarCarteira", false).apply();
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadData();
            }
        }
        // Cleared on every resume, so only the first resume after creation is skipped.
        ignoreNextResume = false;
    }

    /**
     * Both loaders block on network calls, so this runs on CarteiraLoaderThread. The UI task is
     * posted to the main thread only while the activity exists and is not finishing. An exception
     * thrown here is swallowed, and then nothing is posted.
     */
    public final void fetchQuotes() {
        try {
            // Any other "servidor" value fetches nothing and leaves quotes and currencies as they
            // were.
            if (preferenceStore.getString("servidor").equals("yahoo")) {
                loadQuotesFromYahoo();
            } else if (preferenceStore.getString("servidor").equals("apiInvestApp")) {
                loadQuotesFromInvestApp();
            }
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new UiRefreshTask(this, 2));
            }
        } catch (Exception e) {}
    }

    /**
     * Does nothing when the activity is gone or finishing. Because it uses runOnUiThread, it can
     * be called from any thread.
     */
    public final void loadData() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new UiFollowUpTask(this, 6));
        }
    }

    /**
     * Sorts items in place using one of eleven orders, 0 to 10, each mapped to a comparator built
     * with a mode value. Any other order leaves the list unchanged, and resultItems is never
     * reordered here.
     */
    public final void sortItems(int order) {
        ArrayList list;
        Comparator comparator;
        ArrayList directList;
        Comparator directComparator;
        switch (order) {
            case 0:
                list = items;
                comparator = new PerformanceComparator(1);
                break;
            case 1:
                list = items;
                comparator = new QuantityComparator(0);
                break;
            case 2:
                list = items;
                comparator = new PerformanceComparator(2);
                break;
            case 3:
                list = items;
                comparator = new WalletComparator(1);
                break;
            case 4:
                list = items;
                comparator = new QuantityComparator(1);
                break;
            case 5:
                // Sorts immediately and returns, with the same effect as the shared sort below.
                directList = items;
                directComparator = new PerformanceComparator(3);
                Collections.sort(directList, directComparator);
                return;
            case 6:
                list = items;
                comparator = new WalletComparator(2);
                break;
            case 7:
                list = items;
                comparator = new QuantityComparator(2);
                break;
            case 8:
                list = items;
                comparator = new PerformanceComparator(4);
                break;
            case 9:
                // Sorts immediately and returns, like case 5.
                directList = items;
                directComparator = new WalletComparator(3);
                Collections.sort(directList, directComparator);
                return;
            case 10:
                list = items;
                comparator = new WalletComparator(0);
                break;
            default:
                return;
        }
        Collections.sort(list, comparator);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Saved for onCreateView and onResume, which use this field rather than getContext().
        this.context = context;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops background work when the fragment is destroyed. Each of the two steps runs only if
        // its field is set.
        Thread thread = loaderThread;
        if (thread != null) {
            thread.interrupt();
        }
        ApiClient apiClient = task;
        if (apiClient != null) {
            apiClient.cancel();
        }
    }
}
