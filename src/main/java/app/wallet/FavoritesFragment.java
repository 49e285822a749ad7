/*
 * Shows the user's saved favorite instruments as a list of current quotes fetched over the
 * network. onCreateView builds the views and calls refreshView. On the UI thread, refreshView
 * reads every Item row into favoriteItems and starts an UpdateThread, or it shows the empty state
 * when the table has no rows. refreshQuotes makes blocking HTTP calls and picks one of two
 * providers from the "servidor" setting. It builds ItemMostrar rows into results, then posts a UI
 * step that copies them into the adapter's two lists and chooses between the list, empty and retry
 * views. The shared loadFailed flag carries a failure from the fetch to that UI step.
 */
package app.wallet;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.view.ViewCompat;
import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import app.orm.DatabaseHelper;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import app.money.ItemMostrarAdapter;
import app.money.MoneyFormatter;
import app.util.PreferenceStore;

import com.quatetia.appinvest.AppGlobal.CSwipeRefreshLayout;
import com.quatetia.appinvest.AppGlobal.Entidades.Item;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemCarteira;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;
import com.quatetia.appinvest.R;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Views and list state live in public fields. The three ItemMostrar lists play different roles.
 * results is rebuilt by each fetch. tempItems and displayItems are the instances handed to the
 * adapter, and they are only cleared and refilled, never reassigned, so the adapter keeps seeing
 * the current rows.
 */
public class FavoritesFragment extends Fragment {

    public static final int DEFAULT_MODE = 0;

    /**
     * Set true at the end of onCreateView and cleared at the end of every onResume. This makes the
     * first onResume after a view is created skip the "deveAtualizar" reload, which the
     * creation-time refreshView already covers.
     */
    public boolean                     recentlyCreated     = false;
    public RecyclerView                recyclerView;
    /**
     * Assigned a new list in refreshView and again at the start of each fetch path. The fetch
     * fills it, and the UI runnable copies its contents into the adapter lists.
     */
    public ArrayList<ItemMostrar>      results;
    public PreferenceStore             settings;
    /**
     * Both this list and displayItems are passed to the adapter in onCreateView, and every refresh
     * puts the same rows into both.
     */
    public ArrayList<ItemMostrar>      tempItems;
    public ArrayList<ItemMostrar>      displayItems;
    public ItemMostrarAdapter          adapter;
    public LinearLayout                loadingLayout;
    public LinearLayout                retryLayout;
    public LinearLayout                emptyLayout;
    public LinearLayout                contentLayout;
    public LinearLayout                retryLoadLayout;
    public TextView                    retryButton;
    /**
     * Holds the most recently started worker so onDestroy can interrupt it. Each refreshView or
     * swipe replaces the reference with a new thread.
     */
    public UpdateThread                updateThread;
    public TextView                    updateText;
    /**
     * Filled from the Item table by refreshView. refreshQuotes iterates it in this order and
     * rewrites each Item's code in memory to its quote-symbol form.
     */
    public List<Item>                  favoriteItems;
    public CSwipeRefreshLayout         swipeRefresh;
    /**
     * Reset at the start of refreshQuotes and set by the catch block of either fetch path. The UI
     * runnable reads it to show the retry layout instead of the list or the empty view.
     */
    private boolean                    loadFailed;

    @Override
    public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.global_fragment_favoritos, container, false);

        // Supplies the "servidor" provider choice and the endpoint strings that both fetch paths
        // read by key.
        settings = new PreferenceStore(getContext());

        loadingLayout = rootView.findViewById(R.id.layoutCarregando);
        contentLayout = rootView.findViewById(R.id.layoutConteudo);
        retryLayout = rootView.findViewById(R.id.layoutTentarNovamente);
        emptyLayout = rootView.findViewById(R.id.layoutVazio);
        ImageView btnAddFavorite = rootView.findViewById(R.id.btnAdicionarFavorito);
        btnAddFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalMainActivity.finishOnUiThread(getActivity());
            }
        });
        updateText = rootView.findViewById(R.id.txtAtualizacao);
        updateText.setVisibility(View.VISIBLE);

        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setRefreshing(false);
        // A pull starts a worker directly without going through refreshView. It therefore reuses
        // the favoriteItems already loaded instead of rereading the Item table, and results keeps
        // its current list until a fetch path replaces it.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until the UI runnable at the end of refreshQuotes turns it
                // off, whatever the fetch outcome.
                swipeRefresh.setRefreshing(true);
                swipeRefresh.setEnabled(true);
                (updateThread = new UpdateThread(FavoritesFragment.this)).start();
            }
        });

        retryLoadLayout = rootView.findViewById(R.id.layoutLoadTentarNovamente);

        retryLayout = rootView.findViewById(R.id.layoutTentarNovamente);

        // Retry goes through refreshView, so it rereads the Item table before fetching again.
        retryButton = rootView.findViewById(R.id.btnTxtTentarNovamente);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshView();
            }
        });

        // The adapter holds on to these two instances, so later refreshes must change them in
        // place rather than assign new lists.
        displayItems = new ArrayList<ItemMostrar>();
        tempItems = new ArrayList<ItemMostrar>();
        recyclerView = rootView.findViewById(R.id.recyclerFavoritos);
        adapter = new ItemMostrarAdapter(
                displayItems,
                tempItems,
                getActivity(),
                getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        // Nested scrolling is turned off so the list does not run its own nested scroll inside the
        // parent layout.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        // The view starts in the loading state. Either the UI runnable in refreshQuotes or the
        // empty branch of refreshView switches it away.
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        // Set before refreshView so the onResume that follows creation does not start a second
        // load.
        recentlyCreated = true;
        refreshView();
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        System.out.println("onResume:");
        // Views are only touched while an activity is attached and not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

            /*
             * Reload if requested, unless the view was created just now
             */
            if (sharedPreferences.getBoolean("deveAtualizar", false) == true && recentlyCreated == false) {
                SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
                // The flag is cleared before reloading, so one request triggers exactly one reload
                // even across later resumes.
                preferencesEditor.putBoolean("deveAtualizar", false).apply();

                // Returns to the loading state first, so stale rows are hidden while the new fetch
                // runs.
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);

                refreshView();
            }
        }

        // Cleared on every resume, including when the activity is finishing, so only the first
        // resume after creation is skipped.
        recentlyCreated = false;
    }

    /**
     * Fetch path for the "apiInvestApp" provider. It sends one GET listing all favorite codes and
     * maps the JSON array response to one row per element, in response order. It blocks the
     * calling thread on the network. On any exception it sets loadFailed, and any rows parsed
     * before the failure stay in results, but the UI step then shows the retry view instead.
     */
    public final void loadApiQuotes() {
        results = new ArrayList<ItemMostrar>();

        // Nothing is requested unless at least one Item row exists. Otherwise results
        // stays empty and the empty state is shown.
        if (DatabaseHelper.count(Item.class) > 0) {
            // Connect, write and read each get up to 20 seconds, so a slow server can hold the
            // worker for a long time before the call fails.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
            StringBuilder symbols = new StringBuilder();

            // index counts from 1 and is compared to the list size, so no comma follows the last
            // code. For codes A, B and C the loop builds "A,B,C". Codes are appended as stored,
            // without the conversion or encoding refreshQuotes applies.
            int index = 1;
            for (Item item : favoriteItems) {
                int tamanhoLista = favoriteItems.size();

                symbols.append(item.getCodigo());
                if (tamanhoLista != index) {
                    symbols.append(",");
                }

                index++;
            }

            try {
                // The base URL is read from settings by key, and the endpoint path and the comma
                // list are appended to it.
                Request request5 = new Request.Builder()
                        .url(settings.getString("W52ZXN0YXB")+"buscarCotacaoAtual?ativos="+symbols)
                        .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                        .build();
                Response response5 = client.newCall(request5).execute();

                // The body is read once as a string and must be a top-level JSON array. Any other
                // shape throws and lands in the catch below.
                JSONArray jsonData = new JSONArray(response5.body().string());
                for (int i = 0; i < jsonData.length(); i++) {
                    JSONObject resultData = jsonData.getJSONObject(i);

                    // longName is required here: getString throws when it is missing, and that
                    // aborts the whole batch, not just this row.
                    String resultNameTemp = resultData.getString("longName");

                    ItemMostrar itemResultado = new ItemMostrar();
                    itemResultado.setCodigo(resultData.getString("symbol"));
                    itemResultado.setTipo(resultData.getString("quoteType"));
                    itemResultado.setVariacao(MoneyFormatter.formatSignedPercent(new BigDecimal(resultData.getDouble("regularMarketChangePercent"))));
                    itemResultado.setBolsa(resultData.getString("exchange"));

                    // A string regularMarketTime means no usable time, so the row gets an empty
                    // update text. Otherwise the value is read as epoch seconds.
                    if (resultData.get("regularMarketTime") instanceof String) {
                        itemResultado.setUltimaAtualizacao("");
                    } else {
                        long lastUpdate = resultData.getLong("regularMarketTime");
                        Calendar cal = Calendar.getInstance();
                        TimeZone tz = TimeZone.getDefault();
                        // Seconds become milliseconds, the device zone's current offset is added,
                        // and the result is formatted as UTC, which prints the device's wall-clock
                        // time. For example, 1700000000 s with a -3 h offset gives 1700000000000 -
                        // 10800000 = 1699989200000 ms.
                        DateTime updateTime = new DateTime(lastUpdate * 1000 + tz.getOffset(cal.getTimeInMillis()), DateTimeZone.UTC);
                        // Follows the device's 12/24-hour setting. getBestDateTimePattern then
                        // reorders day, month, year and time to suit the default locale.
                        String hourFormat = (DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "h:mm a");
                        itemResultado.setUltimaAtualizacao(updateTime.toString(DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy "+hourFormat)));
                    }
                    itemResultado.setPossuiDetalhes(true);

                    double valorAtual;
                    // Falls back to the previous close when no live price is present. If both are
                    // missing, getDouble throws and the batch fails.
                    if (resultData.has("regularMarketPrice")) {
                        valorAtual = resultData.getDouble("regularMarketPrice");
                    } else {
                        valorAtual = resultData.getDouble("regularMarketPreviousClose");
                    }

                    // A missing currency leaves an empty code, which is still passed to
                    // findCurrency in the FUTURE and default branches.
                    String simboloMoeda = "";
                    if (resultData.has("currency")) {
                        simboloMoeda = resultData.getString("currency");
                    } else {
                        simboloMoeda = "";
                    }
                    // A "USX" currency is in US cents: it is looked up and shown as "USD", and the
                    // price is divided by 100.
                    if (simboloMoeda.equals("USX")) {
                        simboloMoeda = "USD";
                        // For example, a price of 1250 cents becomes 12.5.
                        valorAtual = valorAtual / 100;
                    }

                    // countryCode is required for every row. A missing value throws and fails the
                    // whole batch.
                    itemResultado.setBandeira(MoneyFormatter.countryFlag(resultData.getString("countryCode")));

                    // Indices show no currency symbol, always use four decimals, and take the
                    // longName read above as their name.
                    if (resultData.getString("quoteType").equals("INDEX")) { // Indices
                        itemResultado.setNome(resultNameTemp);
                        itemResultado.setValor(MoneyFormatter.formatDecimal(new BigDecimal(valorAtual), 4));
                    } else if (resultData.getString("quoteType").equals("FUTURE")) { // Futuros
                        itemResultado.setMoeda1(MoneyFormatter.findCurrency(getContext(), simboloMoeda));

                        itemResultado.setNome(MoneyFormatter.translateCommodityName(getContext(), resultNameTemp));
                        // A symbol position of "dir" puts the number first and the symbol after
                        // it, separated by a space. Any other position puts the symbol first.
                        if (itemResultado.getMoeda1().getPosicaoSimbolo().equals("dir")) {
                            itemResultado.setValor(MoneyFormatter.formatDecimal(new BigDecimal(valorAtual), 2) + " " + itemResultado.getMoeda1().getSimbolo());
                        } else {
                            itemResultado.setValor(itemResultado.getMoeda1().getSimbolo() + " " + MoneyFormatter.formatDecimal(new BigDecimal(valorAtual), 2));
                        }
                    } else if (resultData.getString("quoteType").equals("CURRENCY")) { // Moedas
                        // The pair is split by fixed offsets: characters 0-2 give the base
                        // currency and 3-5 the quote currency. For example, "EURUSD=X" yields EUR
                        // and USD. A symbol shorter than six characters throws and fails the
                        // batch.
                        itemResultado.setMoeda1(MoneyFormatter.findCurrency(getContext(), resultData.getString("symbol").substring(0, 3)));
                        itemResultado.setMoeda2(MoneyFormatter.findCurrency(getContext(), resultData.getString("symbol").substring(3, 6)));

                        itemResultado.setNome(resultData.getString("symbol"));
                        if (itemResultado.getMoeda1().getPosicaoSimbolo().equals("dir")) {
                            // Shown as one unit of the base currency equal to the price in the
                            // quote currency, with each symbol placed by its own currency's
                            // position setting, always to four decimals.
                            itemResultado.setValor(
                                    "1 " + itemResultado.getMoeda1().getSimbolo()
                                    + " = " + (itemResultado.getMoeda2().getPosicaoSimbolo().equals("dir")
                                             ? MoneyFormatter.formatDecimal(new BigDecimal(valorAtual).multiply(new BigDecimal("1")), 4) + " " + itemResultado.getMoeda2().getSimbolo()
                                             : itemResultado.getMoeda2().getSimbolo() + " " + MoneyFormatter.formatDecimal(new BigDecimal(valorAtual).multiply(new BigDecimal("1")), 4)));
                        } else {
                            itemResultado.setValor(
                                    itemResultado.getMoeda1().getSimbolo()
                                    + " 1"
                                    + " = " + (itemResultado.getMoeda2().getPosicaoSimbolo().equals("dir")
                                             ? MoneyFormatter.formatDecimal(new BigDecimal(valorAtual).multiply(new BigDecimal("1")), 4) + " " + itemResultado.getMoeda2().getSimbolo()
                                             : itemResultado.getMoeda2().getSimbolo() + " " + MoneyFormatter.formatDecimal(new BigDecimal(valorAtual).multiply(new BigDecimal("1")), 4)));
                        }
                    } else { // Acoes e etc.
                        // Stocks and every other quote type use the response currency and two
                        // decimals.
                        itemResultado.setMoeda1(MoneyFormatter.findCurrency(getContext(), simboloMoeda));

                        if (resultData.has("longName")) {
                            itemResultado.setNome(resultData.getString("longName"));
                        } else {
                            itemResultado.setNome(resultNameTemp);
                        }
                        if (itemResultado.getMoeda1().getPosicaoSimbolo().equals("dir")) {
                            itemResultado.setValor(MoneyFormatter.formatDecimal(new BigDecimal(valorAtual), 2) + " " + itemResultado.getMoeda1().getSimbolo());
                        } else {
                            itemResultado.setValor(itemResultado.getMoeda1().getSimbolo() + " " + MoneyFormatter.formatDecimal(new BigDecimal(valorAtual), 2));
                        }
                    }

                    results.add(itemResultado);
                }
            } catch (Exception jsonException) {
                jsonException.printStackTrace();
                loadFailed = true;
            }
        }
    }

    /**
     * Main fetch entry. It resets loadFailed, fetches through the provider that the "servidor"
     * setting names, and then posts the UI update. It blocks on network calls, and Android rejects
     * those on the main thread. Any other setting value fetches nothing, and the UI step then
     * shows whatever results already holds.
     */
    public final void refreshQuotes() {
        loadFailed = false;
        // Selects the provider whose response wraps quotes in quoteResponse.result and reads
        // numeric fields from "raw" members.
        if (settings.getString("servidor").equals("yahoo")) {
            try {
                // Starting from a fresh list means a failed fetch never shows stale rows.
                results = new ArrayList<ItemMostrar>();

                // The table count decides whether to fetch, but the request is built from
                // favoriteItems as loaded by refreshView.
                if (DatabaseHelper.count(Item.class) > 0) {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .build();
                    StringBuilder itemIds = new StringBuilder();

                    int index = 1;
                    for (Item item : favoriteItems) {
                        // The code is converted in place on the in-memory Item and is not saved
                        // here. Later symbol matching compares against this converted value.
                        item.setCodigo(MoneyFormatter.toQuoteSymbol(item.getCodigo()));

                        int tamanhoLista = favoriteItems.size();

                        // A caret is percent-encoded as %5E, and codes are joined with %2C, the
                        // encoded comma, left off after the last one. For example, ^ABC and XYZ
                        // give "%5EABC%2CXYZ".
                        if (tamanhoLista != index) {
                            itemIds.append(item.getCodigo().replace("^", "%5E"));
                            itemIds.append("%2C"); // Separador "%2C" na URL
                        } else {
                            itemIds.append(item.getCodigo().replace("^", "%5E"));
                        }

                        index++;
                    }

                    String responseText = null;
                    // The encoded list is appended straight to the endpoint string read from
                    // settings, so that string must end exactly where the symbol list's value
                    // begins.
                    Request request = new Request.Builder()
                            .url(settings.getString("IdsOF7DsjO9") + itemIds + "&crumb=YOUR_CRUMB")
                            .header("Cookie", "A1=YOUR_A1_COOKIE; A3=YOUR_A3_COOKIE; A1S=YOUR_A1S_COOKIE&j=WORLD; PRF=t%3D%255EGSPC%26newChartbetateaser%3D0%252C1686245009126; cmp=t=" + Calendar.getInstance().getTimeInMillis() + "&j=0&u=1---; gam_id=YOUR_GAM_ID; tbla_id=YOUR_TBLA_ID; B=YOUR_B_COOKIE&b=3&s=nb; GUC=YOUR_GUC_COOKIE")
                            .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                            .build();
                    Response response = client.newCall(request).execute();
                    responseText = response.body().string();

                    // If the body mentions "Unauthorized", the list is requested once more with
                    // "/v7/" in the endpoint replaced by "/v6/", without the extra parameter and
                    // cookies. The second body replaces the first.
                    if (responseText.contains("Unauthorized")) {
                        Request request2 = new Request.Builder()
                                .url(settings.getString("IdsOF7DsjO9").replace("/v7/", "/v6/") + itemIds)
                                .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                                .build();
                        Response response2 = client.newCall(request2).execute();
                        responseText = response2.body().string();
                    }

                    // The response must be an object whose quoteResponse.result is an array.
                    // Anything else throws into the outer catch and fails the whole refresh.
                    JSONObject json = new JSONObject(responseText);

                    JSONArray apiQuotes = json.getJSONObject("quoteResponse").getJSONArray("result");

                    // Rows follow favoriteItems order, not response order. Each favorite scans the
                    // whole result array, so n favorites against m results cost n*m comparisons,
                    // and a symbol repeated in the response adds one row per match.
                    for (Item item : favoriteItems) {
                        boolean itemValueRequested = false;

                        for (int i = 0; i < apiQuotes.length(); i ++) {
                            JSONObject resultData = apiQuotes.getJSONObject(i);

                            String resultNameTemp;
                            if (resultData.has("shortName")) {
                                resultNameTemp = resultData.getString("shortName");
                            } else {
                                resultNameTemp = "";
                            }

                            // Exact, case-sensitive comparison with the converted favorite code.
                            if (item.getCodigo().equals(resultData.getString("symbol"))) {
                                ItemMostrar itemResultado = new ItemMostrar();
                                itemResultado.setCodigo(resultData.getString("symbol"));
                                itemResultado.setTipo(resultData.getString("quoteType"));
                                // In this response the numeric fields are objects whose "raw"
                                // member holds the value, unlike the flat fields in loadApiQuotes.
                                itemResultado.setVariacao(MoneyFormatter.formatSignedPercent(new BigDecimal(resultData.getJSONObject("regularMarketChangePercent").getString("raw"))));
                                itemResultado.setBolsa(resultData.getString("exchange"));

                                long lastUpdate = resultData.getJSONObject("regularMarketTime").getLong("raw");
                                // Both of these reads are required: a missing
                                // gmtOffSetMilliseconds or exchangeTimezoneShortName throws and
                                // fails the whole refresh.
                                long zoneOffsetMillis = resultData.getLong("gmtOffSetMilliseconds");
                                String timeZoneCode = resultData.getString("exchangeTimezoneShortName");

                                Calendar cal = Calendar.getInstance();
                                TimeZone tz = TimeZone.getDefault();

                                // Same conversion as in loadApiQuotes: the seconds value is
                                // multiplied by 1000 and the device's current zone offset is added
                                // before wrapping in UTC.
                                DateTime updateTime = new DateTime(lastUpdate * 1000 + tz.getOffset(cal.getTimeInMillis()), DateTimeZone.UTC);
                                String hourFormat = (DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "h:mm a");

                                itemResultado.setUltimaAtualizacao(updateTime.toString(DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy "+hourFormat)));

                                itemResultado.setPossuiDetalhes(true);

                                String simboloMoeda = "";
                                if (resultData.has("currency")) {
                                    simboloMoeda = resultData.getString("currency");
                                } else {
                                    simboloMoeda = "";
                                }
                                if (simboloMoeda.equals("USX")) {
                                    simboloMoeda = "USD";
                                    // Cents are converted by moving the decimal point two places
                                    // left and writing the result back into the JSON as a plain
                                    // string, so every later read of the price sees dollars. For
                                    // example, "1250" becomes "12.50".
                                    resultData.getJSONObject("regularMarketPrice").put("raw", new BigDecimal(resultData.getJSONObject("regularMarketPrice").getString("raw")).movePointLeft(2).toPlainString());
                                }

                                // The shown precision comes from the raw price text itself, read
                                // after the cents conversion above, so every branch below formats
                                // to the precision the service sent.
                                int itemDecimalPlaces = MoneyFormatter.decimalPlaces(resultData.getJSONObject("regularMarketPrice").getString("raw"));

                                if (resultData.getString("quoteType").equals("INDEX")) { // Indices
                                    // Indices get their flag from the symbol rather than from a
                                    // country field, and show no currency symbol.
                                    itemResultado.setBandeira(MoneyFormatter.indexFlag(itemResultado.getCodigo()));
                                    itemResultado.setNome(resultNameTemp);
                                    itemResultado.setValor(MoneyFormatter.formatDecimal(new BigDecimal(resultData.getJSONObject("regularMarketPrice").getString("raw")), itemDecimalPlaces));
                                } else if (resultData.getString("quoteType").equals("FUTURE")) { // Futuros
                                    itemResultado.setMoeda1(MoneyFormatter.findCurrency(getContext(), simboloMoeda));

                                    itemResultado.setNome(MoneyFormatter.translateCommodityName(getContext(), resultNameTemp));
                                    if (itemResultado.getMoeda1().getPosicaoSimbolo().equals("dir")) {
                                        itemResultado.setValor(MoneyFormatter.formatDecimal(new BigDecimal(resultData.getJSONObject("regularMarketPrice").getString("raw")), itemDecimalPlaces) + " " + itemResultado.getMoeda1().getSimbolo());
                                    } else {
                                        itemResultado.setValor(itemResultado.getMoeda1().getSimbolo() + " " + MoneyFormatter.formatDecimal(new BigDecimal(resultData.getJSONObject("regularMarketPrice").getString("raw")), itemDecimalPlaces));
                                    }
                                } else if (resultData.getString("quoteType").equals("CURRENCY")) { // Moedas
                                    // The pair codes come from the converted favorite code rather
                                    // than the response symbol, using the same fixed 0-2 and 3-5
                                    // offsets.
                                    itemResultado.setMoeda1(MoneyFormatter.findCurrency(getContext(), item.getCodigo().substring(0, 3)));
                                    itemResultado.setMoeda2(MoneyFormatter.findCurrency(getContext(), item.getCodigo().substring(3, 6)));

                                    itemResultado.setNome(item.getCodigo());
                                    if (itemResultado.getMoeda1().getPosicaoSimbolo().equals("dir")) {
                                        itemResultado.setValor(
                                                "1 " + itemResultado.getMoeda1().getSimbolo()
                                                        + " = " + (itemResultado.getMoeda2().getPosicaoSimbolo().equals("dir")
                                                        ? MoneyFormatter.formatDecimal(new BigDecimal(resultData.getJSONObject("regularMarketPrice").getString("raw")).multiply(new BigDecimal("1")), itemDecimalPlaces) + " " + itemResultado.getMoeda2().getSimbolo()
                                                        : itemResultado.getMoeda2().getSimbolo() + " " + MoneyFormatter.formatDecimal(new BigDecimal(resultData.getJSONObject("regularMarketPrice").getString("raw")).multiply(new BigDecimal("1")), itemDecimalPlaces)));
                                    } else {
                                        itemResultado.setValor(
                                                itemResultado.getMoeda1().getSimbolo()
                                                        + " 1"
                                                        + " = " + (itemResultado.getMoeda2().getPosicaoSimbolo().equals("dir")
                                                        ? MoneyFormatter.formatDecimal(new BigDecimal(resultData.getJSONObject("regularMarketPrice").getString("raw")).multiply(new BigDecimal("1")), itemDecimalPlaces) + " " + itemResultado.getMoeda2().getSimbolo()
                                                        : itemResultado.getMoeda2().getSimbolo() + " " + MoneyFormatter.formatDecimal(new BigDecimal(resultData.getJSONObject("regularMarketPrice").getString("raw")).multiply(new BigDecimal("1")), itemDecimalPlaces)));
                                    }
                                } else { // Acoes e etc.
                                    itemResultado.setMoeda1(MoneyFormatter.findCurrency(getContext(), simboloMoeda));

                                    if (resultData.has("longName")) {
                                        itemResultado.setNome(resultData.getString("longName"));
                                    } else {
                                        itemResultado.setNome(resultNameTemp);
                                    }
                                    if (itemResultado.getMoeda1().getPosicaoSimbolo().equals("dir")) {
                                        itemResultado.setValor(MoneyFormatter.formatDecimal(new BigDecimal(resultData.getJSONObject("regularMarketPrice").getString("raw")), itemDecimalPlaces) + " " + itemResultado.getMoeda1().getSimbolo());
                                    } else {
                                        itemResultado.setValor(itemResultado.getMoeda1().getSimbolo() + " " + MoneyFormatter.formatDecimal(new BigDecimal(resultData.getJSONObject("regularMarketPrice").getString("raw")), itemDecimalPlaces));
                                    }
                                }

                                results.add(itemResultado);
                                // Marking the favorite as matched keeps it from reaching the
                                // second-endpoint request below.
                                itemValueRequested = true;
                            } // Fim if item.getCodigo().equals(resultData.getString("symbol"))
                        }

                        // Any favorite with no matching quote is treated as a currency pair and
                        // priced from a second endpoint. A code shorter than six characters throws
                        // inside this try and ends in the N/A row.
                        if (!itemValueRequested) {
                            try {
                                MediaType mediaType2 = MediaType.get("application/json; charset=utf-8");
                                // The JSON body is built by string concatenation, with method
                                // spotRateHistory and a weekly period. For example, code EURUSD
                                // sends base EUR and term USD.
                                RequestBody requestBody2 = RequestBody.create(mediaType2, "{\"method\":\"spotRateHistory\",\"data\":{\"base\":\""+item.getCodigo().substring(0,3)+"\",\"term\":\""+item.getCodigo().substring(3,6)+"\",\"period\":\"week\"}}");
                                Request request2 = new Request.Builder()
                                        .url(settings.getString("K0fdsf4ka89"))
                                        .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                                        .post(requestBody2)
                                        .build();
                                Response response2 = client.newCall(request2).execute();
                                JSONObject jsonData2 = new JSONObject(response2.body().string());

                                ItemMostrar itemResultado2 = new ItemMostrar();
                                itemResultado2.setCodigo(item.getCodigo());

                                itemResultado2.setMoeda1(MoneyFormatter.findCurrency(getContext(), item.getCodigo().substring(0,3)));
                                itemResultado2.setMoeda2(MoneyFormatter.findCurrency(getContext(), item.getCodigo().substring(3,6)));

                                itemResultado2.setNome(item.getCodigo());

                                itemResultado2.setTipo("CURRENCY");

                                itemResultado2.setBolsa("");

                                DateTime dateTimeRenderer = new DateTime();
                                String hourFormat = (DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "h:mm a");
                                // This row has no exchange timestamp, so the time is now, with a
                                // time-only pattern, while quoted rows use date plus time.
                                itemResultado2.setUltimaAtualizacao(dateTimeRenderer.toString(DateFormat.getBestDateTimePattern(Locale.getDefault(), hourFormat)));

                                // The rate is read as a string so that its own digit count can set
                                // the shown precision.
                                String strItemDecimal = jsonData2.getJSONObject("data").getString("CurrentInterbankRate");
                                BigDecimal itemDecimal = new BigDecimal(strItemDecimal);
                                // Decimal places are counted after the last dot. For "5.12345"
                                // that is 7 - 1 - 1 = 5. A string with no dot gives -1 from
                                // lastIndexOf, so the count equals its full length.
                                int itemDecimalPlaces = strItemDecimal.length()-strItemDecimal.lastIndexOf(".")-1;

                                String strCompleteValue;
                                if (itemResultado2.getMoeda1().getPosicaoSimbolo().equals("dir")) {
                                    strCompleteValue = "1 " + itemResultado2.getMoeda1().getSimbolo()
                                            + " = " +
                                            (itemResultado2.getMoeda2().getPosicaoSimbolo().equals("dir")
                                            ? MoneyFormatter.formatDecimal(itemDecimal.multiply(new BigDecimal("1")), itemDecimalPlaces) + " "
                                                + itemResultado2.getMoeda2().getSimbolo()
                                            : itemResultado2.getMoeda2().getSimbolo() + " "
                                                + MoneyFormatter.formatDecimal(itemDecimal.multiply(new BigDecimal("1")), itemDecimalPlaces));
                                } else {
                                    strCompleteValue =
                                            itemResultado2.getMoeda1().getSimbolo() + " 1"
                                            + " = " +
                                            (itemResultado2.getMoeda2().getPosicaoSimbolo().equals("dir")
                                            ? MoneyFormatter.formatDecimal(itemDecimal.multiply(new BigDecimal("1")), itemDecimalPlaces) + " "
                                                + itemResultado2.getMoeda2().getSimbolo()
                                            : itemResultado2.getMoeda2().getSimbolo() + " "
                                                + MoneyFormatter.formatDecimal(itemDecimal.multiply(new BigDecimal("1")), itemDecimalPlaces));
                                }
                                itemResultado2.setValor(strCompleteValue);

                                // Rows from this endpoint get no change percent and no detail
                                // screen.
                                itemResultado2.setVariacao("");
                                itemResultado2.setPossuiDetalhes(false);

                                results.add(itemResultado2);
                            } catch (Exception exForex) {
                                exForex.printStackTrace();

                                ItemMostrar itemResultado = new ItemMostrar();
                                itemResultado.setCodigo(item.getCodigo());
                                itemResultado.setVariacao("N/A");

                                itemResultado.setTipo("CURRENCY");
                                itemResultado.setPossuiDetalhes(false);
                                itemResultado.setUltimaAtualizacao("");
                                itemResultado.setNome(item.getCodigo());
                                itemResultado.setBolsa("");

                                results.add(itemResultado);
                            }
                        }
                    }
                }
            } catch (Exception jsonException) {
                // A failure outside the per-favorite fallback keeps the rows already added to
                // results, but loadFailed makes the UI show the retry layout instead of them.
                jsonException.printStackTrace();
                loadFailed = true;
            }
        } else if (settings.getString("servidor").equals("apiInvestApp")) {
            loadApiQuotes();
        }

        // The UI step is skipped when the activity is gone or finishing, so a fetch that completes
        // after the user leaves just drops its results.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // Both adapter lists are refilled in place with the same rows before the
                    // adapter is told to redraw.
                    tempItems.clear();
                    tempItems.addAll(results);

                    displayItems.clear();
                    displayItems.addAll(results);
                    adapter.notifyDataSetChanged();

                    // loadFailed takes priority over rows: even with partial results, the retry
                    // layout replaces the list.
                    if (loadFailed) {
                        recyclerView.setVisibility(View.GONE);

                        loadingLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        retryLayout.setVisibility(View.VISIBLE);
                    } else if (results.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);

                        loadingLayout.setVisibility(View.GONE);
                        retryLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);

                        emptyLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                        retryLayout.setVisibility(View.GONE);
                    }

                    // contentLayout is shown after every fetch outcome, failure included.
                    contentLayout.setVisibility(View.VISIBLE);

                    // Turns off the spinner for both a pull and a programmatic refresh.
                    swipeRefresh.setRefreshing(false);

                    // The last-update label uses the device clock in fixed 24-hour HH:mm, not the
                    // 12/24-hour choice applied to quote times.
                    updateText.setText(MessageFormat.format(getString(R.string.last_update_three_points), new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime())));
                }
            });
        }
    }

    /**
     * Entry for the initial load, the retry button and onResume reloads. It returns at once and
     * does its work in a runnable posted to the UI thread, which rereads the Item table and either
     * starts a worker or shows the empty state directly.
     */
    public final void refreshView() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {

                public void run() {
                    // results is replaced before the worker starts, so a provider value that
                    // fetches nothing ends in the empty state rather than old rows.
                    results = new ArrayList<ItemMostrar>();

                    GlobalMainActivity.refreshOnUiThread(getActivity());

                    favoriteItems = new ArrayList<Item>();

                    if (DatabaseHelper.count(Item.class) > 0) {
                        // Every Item row is loaded, and the order listAll returns becomes the
                        // request and display order.
                        favoriteItems = Item.listAll(Item.class);

                        (updateThread = new UpdateThread(FavoritesFragment.this)).start();
                    } else {
                        // With no favorites, no request is made: the content and loading layouts
                        // are hidden, and only the empty layout shows.
                        contentLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);

                        retryLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);

                        // Turns off the spinner here because no worker will run to turn it off.
                        swipeRefresh.setRefreshing(false);
                    }
                }
            });
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Interrupts only the latest worker. The UI step of refreshQuotes still checks the
        // activity before touching views, which covers a worker that finishes after this point.
        if (updateThread != null) {
            updateThread.interrupt();
        }
    }

}
