/*
 * Shows a list of saved currency-pair quotes: it reads the saved pair codes from the database,
 * fetches current rates on a background thread and hands the result back to the UI thread.
 * onCreateView builds the views and adapter, fills savedItems through loadSavedItems and only then
 * starts FetchThread, whose run calls fetchQuotes. fetchQuotes picks a source from the "servidor"
 * setting: either the quote service with a spot-rate fallback for each pair, or fetchApiQuotes.
 * Both paths leave their list in quoteItems, and a UiRefreshTask is then posted to the activity's
 * UI thread.
 */
package app.quotes;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.ClickListener;
import app.input.DispatchListener;
import app.listener.ActionClickListener;
import app.money.MoneyFormatter;
import app.util.PreferenceStore;

import com.quatetia.appinvest.AppGlobal.CSwipeRefreshLayout;
import com.quatetia.appinvest.AppGlobal.Entidades.CambioSalvo;
import com.quatetia.appinvest.AppGlobal.Entidades.Item;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;
import com.quatetia.appinvest.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.orm.DatabaseHelper;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.tasks.UiRefreshTask;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.joda.time.DateTimeZone;
import androidx.core.view.ViewCompat;

public class CambioFragment extends Fragment implements QuoteActionListener {
    public LinearLayout loadingLayout;
    public LinearLayout contentLayout;
    public RecyclerView recyclerView;
    /**
     * One Item per saved CambioSalvo row, rebuilt by loadSavedItems; the fetch methods read codes
     * from here, and fetchApiQuotes rewrites them in place.
     */
    public ArrayList savedItems;
    public PreferenceStore settings;
    /**
     * Display items from the latest fetch; each fetch replaces the whole list rather than
     * appending to it.
     */
    public ArrayList quoteItems;
    /**
     * adapterItems and listBuffer are created empty in onCreateView and handed to QuoteListAdapter
     * together with this fragment.
     */
    public ArrayList adapterItems;
    public ArrayList listBuffer;
    public QuoteListAdapter adapter;
    public LinearLayout retryLayout;
    public TextView updateText;
    public CSwipeRefreshLayout swipeRefresh;
    /**
     * The thread started by startRefresh, kept so onDestroy can interrupt it.
     */
    public FetchThread refreshThread;
    public LinearLayout loadRetryLayout;
    public TextView retryText;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        v = inflater.inflate(R.layout.global_fragment_cambio, container, false);
        loadingLayout = v.findViewById(R.id.layoutCarregando);
        contentLayout = v.findViewById(R.id.layoutConteudo);
        retryLayout = v.findViewById(R.id.layoutTentarNovamente);
        updateText = v.findViewById(R.id.txtAtualizacao);
        settings = new PreferenceStore(getContext());
        recyclerView = v.findViewById(R.id.recyclerCambios);
        LinearLayout btnAdd = v.findViewById(R.id.btnAddCambio);
        // The add button, pull-to-refresh and retry text each get a listener built with this
        // fragment and a distinct number.
        btnAdd.setOnClickListener(new ClickListener(this, 5));
        swipeRefresh = v.findViewById(R.id.swipe_refresh_layout);
        // The swipe indicator starts hidden; the first load is signalled by loadingLayout, made
        // visible further down.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setOnRefreshListener(new DispatchListener(this, 8));
        loadRetryLayout = v.findViewById(R.id.layoutLoadTentarNovamente);
        retryLayout = v.findViewById(R.id.layoutTentarNovamente);
        retryText = v.findViewById(R.id.btnTxtTentarNovamente);
        retryText.setOnClickListener(new ActionClickListener(this, 10));
        savedItems = new ArrayList();
        adapterItems = new ArrayList();
        listBuffer = new ArrayList();
        adapter = new QuoteListAdapter(this, adapterItems, listBuffer, getActivity(), getActivity());
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        loadingLayout.setVisibility(View.VISIBLE);
        // Saved codes must be loaded before the thread starts, because fetchQuotes iterates
        // savedItems; with the order reversed the fetch would see an empty list.
        loadSavedItems();
        startRefresh();

        return v;
    }

    /**
     * Fetches the saved pairs from the service whose base URL is the "W52ZXN0YXB" setting and
     * collects display items in a local list that then replaces quoteItems. When the CambioSalvo
     * table is empty, no request is made and quoteItems becomes empty. Any exception (network,
     * body or JSON) stops the loops and is printed, and quoteItems still receives the items built
     * before it.
     */
    public final void fetchApiQuotes() {
        ArrayList loaded = new ArrayList();
        // The row count decides whether to call at all; the size of savedItems is not checked.
        long countSavedQuotations = DatabaseHelper.count(CambioSalvo.class);
        if (countSavedQuotations > 0) {
            // A new client is built on every fetch, with 20-second connect, write and read
            // timeouts.
            OkHttpClient mClientCall = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
            String itens = "";
            String json = "";
            int counter = 1;
            // Joins the codes with commas; counter is 1-based, so no comma follows the last item.
            // E.g. EURUSD=X and GBPUSD=X become "EURUSD.FOREX,GBPUSD.FOREX".
            for (Object elemento : savedItems) {
                Item itemAtual = (Item) elemento;
                // The rewritten code is stored back into the Item, so the later symbol match
                // compares the .FOREX form, and the change stays in savedItems.
                itemAtual.setCodigo(itemAtual.getCodigo().replace("=X", ".FOREX"));
                int tamLista = savedItems.size();
                itens = itens + itemAtual.getCodigo();
                if (tamLista != counter) {
                    itens = itens + ",";
                }
                counter++;
            }
            try {
                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url(settings.getString("W52ZXN0YXB") + "buscarCotacaoAtual?ativos=" + itens)
                        .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44").build();
                // Synchronous call, so it must run off the UI thread, which FetchThread provides.
                okhttp3.Response response = mClientCall.newCall(request).execute();
                json = response.body().string();
                JSONArray results = new JSONArray(json);
                // Every saved item is compared with every result, and a result is used only when
                // its symbol equals the code exactly; a symbol returned twice yields two display
                // items.
                for (Object element2 : savedItems) {
                    Item itemAtual2 = (Item) element2;
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject result = results.getJSONObject(i);
                        if (itemAtual2.getCodigo().equals(result.getString("symbol"))) {
                            ItemMostrar itemMostrar = new ItemMostrar();
                            itemMostrar.setCodigo(itemAtual2.getCodigo());
                            // The first three characters name the base currency and characters 3
                            // to 5 the quote currency, e.g. EURUSD.FOREX gives EUR and USD; a code
                            // shorter than six characters throws and ends the whole fetch.
                            itemMostrar.setMoeda1(MoneyFormatter.findCurrency(getContext(), itemAtual2.getCodigo().substring(0, 3)));
                            itemMostrar.setMoeda2(MoneyFormatter.findCurrency(getContext(), itemAtual2.getCodigo().substring(3, 6)));
                            itemMostrar.setNome(itemMostrar.getMoeda1().getNome() + "/" + itemMostrar.getMoeda2().getNome());
                            itemMostrar.setTipo(result.getString("quoteType"));
                            itemMostrar.setBolsa(result.getString("exchange"));
                            double valorAtual;
                            // Fall back to the previous close when no current price is available
                            if (result.get("regularMarketPrice") instanceof Number) {
                                valorAtual = result.getDouble("regularMarketPrice");
                            } else {
                                // getDouble throws if regularMarketPreviousClose is missing or not
                                // numeric, which ends the whole fetch.
                                valorAtual = result.getDouble("regularMarketPreviousClose");
                            }

                            String posSimbolo1 = "";
                            String posSimbolo2 = "";
                            // A position of "dir" puts the symbol after the amount ("1 " +
                            // symbol); any other value puts it before (symbol + " 1").
                            if (itemMostrar.getMoeda1().getPosicaoSimbolo().equals("dir")) {
                                posSimbolo1 = "1 " + itemMostrar.getMoeda1().getSimbolo();
                            } else {
                                posSimbolo1 = itemMostrar.getMoeda1().getSimbolo() + " 1";
                            }
                            if (itemMostrar.getMoeda2().getPosicaoSimbolo().equals("dir")) {
                                // new BigDecimal(double) keeps the binary value and multiplying by
                                // 1 leaves it unchanged; formatDecimal gets 4 as its digit
                                // argument. With a non-"dir" quote currency and a price of 1.0845,
                                // the value text becomes the base part, " = ", the symbol, a space
                                // and the formatted 1.0845.
                                posSimbolo2 = MoneyFormatter.formatDecimal(new BigDecimal(valorAtual)
                                        .multiply(new BigDecimal("1")), 4) + " " + itemMostrar.getMoeda2().getSimbolo();
                            } else {
                                posSimbolo2 = itemMostrar.getMoeda2().getSimbolo() + " " +
                                        MoneyFormatter.formatDecimal(new BigDecimal(valorAtual)
                                                .multiply(new BigDecimal("1")), 4);
                            }
                            itemMostrar.setValor(posSimbolo1 + " = " + posSimbolo2);
                            // Only Double or Integer values give a percent; any other type,
                            // including JSON null or a Long, leaves the change text empty.
                            if (result.get("regularMarketChangePercent") instanceof Double || result.get("regularMarketChangePercent") instanceof Integer) {
                                itemMostrar.setVariacao(MoneyFormatter.formatSignedPercent(new BigDecimal(result.getDouble("regularMarketChangePercent"))));
                            } else {
                                itemMostrar.setVariacao("");
                            }
                            // A string time yields no date; otherwise the value is read as epoch
                            // seconds.
                            if (result.get("regularMarketTime") instanceof String) {
                                itemMostrar.setUltimaAtualizacao("");
                            } else {
                                long ts = result.getLong("regularMarketTime");
                                String timeFormat = "";
                                Calendar mcurrentTime = Calendar.getInstance();
                                TimeZone timeZone = TimeZone.getDefault();
                                ts = ts * 1000;
                                // The device zone's current offset is added to the instant and the
                                // result is rendered as UTC, so the printed clock time is device
                                // local time. E.g. ts 1700000000 becomes 1700000000000 ms, and an
                                // offset of -10800000 ms shows a time three hours behind UTC.
                                DateTime br = new DateTime(ts + timeZone.getOffset(mcurrentTime.getTimeInMillis()), DateTimeZone.UTC);
                                if (DateFormat.is24HourFormat(getContext())) {
                                    timeFormat = "HH:mm";
                                } else {
                                    timeFormat = "h:mm a";
                                }
                                // getBestDateTimePattern reorders the day/month/year and 12- or
                                // 24-hour skeleton to suit the default locale.
                                itemMostrar.setUltimaAtualizacao(br.toString(DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy " + timeFormat)));
                            }
                            itemMostrar.setPossuiDetalhes(true);
                            loaded.add(itemMostrar);
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached on success, on an empty table and after a caught exception alike.
        quoteItems = loaded;
    }

    /**
     * Chooses the source by the "servidor" setting, fills quoteItems, then posts a UiRefreshTask.
     * For "yahoo" it builds items here, and for "apiInvestApp" it delegates to fetchApiQuotes; any
     * other value leaves quoteItems as it was. The post follows every branch, but only while an
     * activity is attached and not finishing.
     */
    public final void fetchQuotes() {
        if (settings.getString("servidor").equals("yahoo")) {
            ArrayList loaded = new ArrayList();
            long countSavedQuotations = DatabaseHelper.count(CambioSalvo.class);
            if (countSavedQuotations > 0) {
                OkHttpClient mClientCall = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS)
                        .writeTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
                String itens = "";
                String json = "";
                int counter = 1;
                for (Object elemento : savedItems) {
                    Item itemAtual = (Item) elemento;
                    int tamLista = savedItems.size();
                    // Codes are URL-encoded by hand, with "^" as %5E and separators as %2C, so
                    // ^GSPC and EURUSD=X join to "%5EGSPC%2CEURUSD=X"; the codes in savedItems
                    // stay unchanged here.
                    itens = itens + itemAtual.getCodigo().replace("^", "%5E");
                    if (tamLista != counter) {
                        itens = itens + "%2C";
                    }
                    counter++;
                }
                try {
                    // The "IdsOF7DsjO9" setting supplies the URL prefix that the code list is
                    // appended to; a crumb parameter and a Cookie header go with it.
                    okhttp3.Request request = new okhttp3.Request.Builder()
                            .url(settings.getString("IdsOF7DsjO9") + itens + "&crumb=YOUR_CRUMB")
                            .header("Cookie", "A1=YOUR_A1_COOKIE; A3=YOUR_A3_COOKIE; A1S=YOUR_A1S_COOKIE&j=WORLD; PRF=t%3D%255EGSPC%26newChartbetateaser%3D0%252C1686245009126; cmp=t=" + Calendar.getInstance().getTimeInMillis() + "&j=0&u=1---; gam_id=YOUR_GAM_ID; tbla_id=YOUR_TBLA_ID; B=YOUR_B_COOKIE; GUC=YOUR_GUC_COOKIE")
                            .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                            .build();
                    okhttp3.Response response = mClientCall.newCall(request).execute();
                    json = response.body().string();
                    // Retry on the older API version when the request is rejected
                    if (json.contains("Unauthorized")) {
                        // The retry swaps /v7/ for /v6/ in the same prefix and drops the crumb and
                        // cookies; its body replaces the first one, whatever it contains.
                        request = new okhttp3.Request.Builder()
                                .url(settings.getString("IdsOF7DsjO9").replace("/v7/", "/v6/") + itens)
                                .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                                .build();
                        response = mClientCall.newCall(request).execute();
                        json = response.body().string();
                    }
                    // The body must hold quoteResponse.result; if either is missing, the outer
                    // catch ends the fetch and quoteItems gets an empty list.
                    JSONObject jsonObj = new JSONObject(json);
                    JSONObject result = jsonObj.getJSONObject("quoteResponse");
                    JSONArray results = result.getJSONArray("result");
                    for (Object element : savedItems) {
                        Item itemAtual = (Item) element;
                        // Records whether any result matched this saved code, which decides
                        // whether the spot-rate request is made.
                        boolean itemAdicionado = false;
                        for (int i = 0; i < results.length(); i++) {
                            // Per-result try: a result missing any field read below is skipped
                            // with a printed stack trace, and the remaining results and saved
                            // items are still processed.
                            try {
                            JSONObject itemJson = results.getJSONObject(i);
                            if (itemAtual.getCodigo().equals(itemJson.getString("symbol"))) {
                                ItemMostrar itemMostrar = new ItemMostrar();
                                itemMostrar.setCodigo(itemAtual.getCodigo());
                                itemMostrar.setMoeda1(MoneyFormatter.findCurrency(getContext(), itemAtual.getCodigo().substring(0, 3)));
                                itemMostrar.setMoeda2(MoneyFormatter.findCurrency(getContext(), itemAtual.getCodigo().substring(3, 6)));
                                itemMostrar.setTipo(itemJson.getString("quoteType"));
                                itemMostrar.setBolsa(itemJson.getString("exchange"));
                                itemMostrar.setNome(itemMostrar.getMoeda1().getNome() + "/" + itemMostrar.getMoeda2().getNome());
                                // Here regularMarketTime, regularMarketPrice and
                                // regularMarketChangePercent are objects holding the value under
                                // "raw"; gmtOffSetMilliseconds and exchangeTimezoneShortName must
                                // also be present, or the entry is skipped.
                                JSONObject ultimaAtualizacao = itemJson.getJSONObject("regularMarketTime");
                                long ts = ultimaAtualizacao.getLong("raw");
                                long gmtOffSet = itemJson.getLong("gmtOffSetMilliseconds");
                                String shortName = itemJson.getString("exchangeTimezoneShortName");
                                String timeFormat = "";
                                Calendar mcurrentTime = Calendar.getInstance();
                                TimeZone timeZone = TimeZone.getDefault();
                                ts = ts * 1000;
                                // Same device-offset shift rendered as UTC as in fetchApiQuotes.
                                DateTime br = new DateTime(ts + timeZone.getOffset(mcurrentTime.getTimeInMillis()), DateTimeZone.UTC);
                                if (DateFormat.is24HourFormat(getContext())) {
                                    timeFormat = "HH:mm";
                                } else {
                                    timeFormat = "h:mm a";
                                }
                                itemMostrar.setUltimaAtualizacao(br.toString(DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy " + timeFormat)));
                                String posSimbolo1 = "";
                                String posSimbolo2 = "";
                                if (itemMostrar.getMoeda1().getPosicaoSimbolo().equals("dir")) {
                                    posSimbolo1 = "1 " + itemMostrar.getMoeda1().getSimbolo();
                                } else {
                                    posSimbolo1 = itemMostrar.getMoeda1().getSimbolo() + " 1";
                                }
                                if (itemMostrar.getMoeda2().getPosicaoSimbolo().equals("dir")) {
                                    // The raw price text is parsed straight into BigDecimal, so no
                                    // double conversion comes before formatDecimal.
                                    posSimbolo2 = MoneyFormatter.formatDecimal(new BigDecimal(itemJson.getJSONObject("regularMarketPrice").getString("raw"))
                                            .multiply(new BigDecimal("1")), 4) + " " + itemMostrar.getMoeda2().getSimbolo();
                                } else {
                                    posSimbolo2 = itemMostrar.getMoeda2().getSimbolo() + " " +
                                            MoneyFormatter.formatDecimal(new BigDecimal(itemJson.getJSONObject("regularMarketPrice").getString("raw"))
                                                    .multiply(new BigDecimal("1")), 4);
                                }
                                itemMostrar.setValor(posSimbolo1 + " = " + posSimbolo2);
                                // The change percent is required here. If it is missing, the item
                                // goes to the spot-rate lookup below.
                                itemMostrar.setVariacao(MoneyFormatter.formatSignedPercent(new BigDecimal(itemJson.getJSONObject("regularMarketChangePercent").getString("raw"))));
                                itemMostrar.setPossuiDetalhes(true);
                                loaded.add(itemMostrar);
                                // Set only once a complete item has been added; a matching result
                                // that throws part way leaves the flag unchanged.
                                itemAdicionado = true;
                            }
                            } catch (Exception exItem) {
                                exItem.printStackTrace();
                            }
                        }
                        // Items missing from the quote response are looked up as spot rates
                        if (itemAdicionado == false) {
                            try {
                                okhttp3.MediaType mediaType = MediaType.get("application/json; charset=utf-8");
                                // The pair is split as in the quote path, e.g. EURUSD=X sends base
                                // EUR and term USD, with a week period.
                                String joJSON = "{\"method\":\"spotRateHistory\",\"data\":{\"base\":\"" + itemAtual.getCodigo().substring(0, 3) + "\",\"term\":\"" + itemAtual.getCodigo().substring(3, 6) + "\",\"period\":\"week\"}}";
                                okhttp3.RequestBody body = RequestBody.create(mediaType, joJSON);
                                request = new okhttp3.Request.Builder()
                                        .url(settings.getString("K0fdsf4ka89"))
                                        .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                                        .post(body).build();
                                // Reuses the same client and timeouts; request, response, json and
                                // jsonObj are overwritten, after the main result array has already
                                // been extracted.
                                response = mClientCall.newCall(request).execute();
                                json = response.body().string();
                                jsonObj = new JSONObject(json);
                                ItemMostrar itemMostrar = new ItemMostrar();
                                itemMostrar.setCodigo(itemAtual.getCodigo());
                                itemMostrar.setMoeda1(MoneyFormatter.findCurrency(getContext(), itemAtual.getCodigo().substring(0, 3)));
                                itemMostrar.setMoeda2(MoneyFormatter.findCurrency(getContext(), itemAtual.getCodigo().substring(3, 6)));
                                itemMostrar.setTipo("CURRENCY");
                                itemMostrar.setBolsa("");
                                itemMostrar.setNome(itemMostrar.getMoeda1().getNome() + "/" + itemMostrar.getMoeda2().getNome());
                                String timeFormat = "";
                                // The time shown is when this fetch ran, not a market timestamp,
                                // and it carries no date.
                                LocalTime dtr = new LocalTime();
                                if (DateFormat.is24HourFormat(getContext())) {
                                    timeFormat = "HH:mm";
                                } else {
                                    timeFormat = "h:mm a";
                                }
                                itemMostrar.setUltimaAtualizacao(dtr.toString(DateFormat.getBestDateTimePattern(Locale.getDefault(), timeFormat)));
                                String posSimbolo1 = "";
                                String posSimbolo2 = "";
                                // The rate must be readable at data.CurrentInterbankRate;
                                // otherwise the catch below adds the fallback item.
                                String valor = jsonObj.getJSONObject("data").getString("CurrentInterbankRate");
                                BigDecimal newValor = new BigDecimal(valor);
                                if (itemMostrar.getMoeda1().getPosicaoSimbolo().equals("dir")) {
                                    posSimbolo1 = "1 " + itemMostrar.getMoeda1().getSimbolo();
                                } else {
                                    posSimbolo1 = itemMostrar.getMoeda1().getSimbolo() + " 1";
                                }
                                if (itemMostrar.getMoeda2().getPosicaoSimbolo().equals("dir")) {
                                    posSimbolo2 = MoneyFormatter.formatDecimal(newValor.multiply(new BigDecimal("1")), 4) + " " + itemMostrar.getMoeda2().getSimbolo();
                                } else {
                                    posSimbolo2 = itemMostrar.getMoeda2().getSimbolo() + " " +
                                            MoneyFormatter.formatDecimal(newValor.multiply(new BigDecimal("1")), 4);
                                }
                                itemMostrar.setValor(posSimbolo1 + " = " + posSimbolo2);
                                // Spot-rate items get no change percent and no detail view.
                                itemMostrar.setVariacao("");
                                itemMostrar.setPossuiDetalhes(false);
                                loaded.add(itemMostrar);
                            } catch (Exception ex2) {
                                ex2.printStackTrace();
                                // Fallback after a failed spot-rate lookup: the code is also the
                                // name, the change reads N/A, and no currencies or value are set,
                                // so the pair still appears in the list.
                                ItemMostrar itemMostrar = new ItemMostrar();
                                itemMostrar.setCodigo(itemAtual.getCodigo());
                                itemMostrar.setVariacao("N/A");
                                itemMostrar.setTipo("CURRENCY");
                                itemMostrar.setPossuiDetalhes(false);
                                itemMostrar.setUltimaAtualizacao("");
                                itemMostrar.setNome(itemAtual.getCodigo());
                                itemMostrar.setBolsa("");
                                loaded.add(itemMostrar);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            quoteItems = loaded;
        } else {
            if (settings.getString("servidor").equals("apiInvestApp")) {
                fetchApiQuotes();
            }
        }
        // This runs on the fetch thread; the check keeps the task from being posted once the
        // fragment is detached or its activity is closing.
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new UiRefreshTask(this, 3));
        }
    }

    /**
     * Rebuilds savedItems from every CambioSalvo row, keeping only each row's code; clearing first
     * stops repeated calls from duplicating entries.
     */
    public final void loadSavedItems() {
        savedItems.clear();
        List<CambioSalvo> itensSalvos = DatabaseHelper.listAll(CambioSalvo.class);
        for (CambioSalvo itemAtual : itensSalvos) {
            Item itemSelecionado = new Item(itemAtual.getCodigo());
            savedItems.add(itemSelecionado);
        }
    }

    /**
     * Each call starts a new FetchThread and replaces the reference, so onDestroy can interrupt
     * only the latest one.
     */
    public final void startRefresh() {
        refreshThread = new FetchThread();
        refreshThread.start();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Null when the fragment is destroyed before startRefresh ever ran.
        if (refreshThread != null) {
            refreshThread.interrupt();
        }
    }

    /** Background thread that loads the quotes off the UI thread. */
    public class FetchThread extends Thread {
        @Override
        public final void run() {
            try {
                fetchQuotes();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }
}
