/*
 * Shows quotes for a fixed set of symbols. onCreateView binds the views and starts a
 * TreasuryQuotesThread, which calls loadQuotes off the UI thread. loadQuotes picks its source from
 * the "servidor" preference and fetches with OkHttp. It turns each JSON entry into an ItemMostrar,
 * stores the list in results and posts a UiResultTask with this fragment to the UI thread. A new
 * onCreateView and onDestroy both interrupt the previous loader, and loadQuotes discards its list
 * when its thread was interrupted.
 */
package app.quotes;

import android.app.Activity;
import android.content.Context;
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

import app.input.DispatchListener;
import app.listener.ActionClickListener;
import app.money.ItemMostrarAdapter;
import app.money.MoneyFormatter;
import app.tasks.UiResultTask;
import app.util.PreferenceStore;

import com.quatetia.appinvest.AppGlobal.CSwipeRefreshLayout;
import com.quatetia.appinvest.AppGlobal.Entidades.Item;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;
import com.quatetia.appinvest.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.base.AbstractDateTime;
import androidx.core.view.ViewCompat;

/**
 * Shows quotes for a fixed symbol list. Data is fetched on a TreasuryQuotesThread and then
 * posted back to the UI thread.
 */
public class TreasuryFragment extends Fragment {
    public PreferenceStore preferences;
    /**
     * The thread started by the latest onCreateView, kept so that a later onCreateView or
     * onDestroy can interrupt it.
     */
    public TreasuryQuotesThread loaderThread;
    public RecyclerView recyclerView;
    public LinearLayout layoutLoading, layoutContent, layoutRetry, layoutRetryLoading;
    public TextView txtAtualizacao, txtTentarNovamente;
    public CSwipeRefreshLayout swipeRefreshLayout;
    /**
     * The last list published by loadQuotes, written on the loader thread. It is null until the
     * first load finishes and is reused unchanged when "servidor" matches neither source.
     */
    public ArrayList<ItemMostrar> results;
    /**
     * Symbols for the yahoo request, set in onCreateView. The other source does not use them.
     */
    public ArrayList<Item> symbols;
    /**
     * These two lists, together with bondList, are handed to the adapter in onCreateView;
     * loadQuotes never writes to them.
     */
    public ArrayList quoteList;
    public ArrayList bondList;
    public ItemMostrarAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view field below is looked up in this root, so each one is replaced whenever the
        // view is recreated.
        View root = inflater.inflate(R.layout.global_fragment_bonds, container, false);
        final Context context = getContext();
        // The same store later supplies the "servidor" choice and the base URLs that loadQuotes
        // reads.
        preferences = new PreferenceStore(context);

        recyclerView = root.findViewById(R.id.recyclerBonds);
        txtAtualizacao = root.findViewById(R.id.txtAtualizacao);
        layoutLoading = root.findViewById(R.id.layoutCarregando);
        layoutContent = root.findViewById(R.id.layoutConteudo);
        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        // The refresh spinner starts off; the first load is marked by layoutLoading instead.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new DispatchListener(this, 7));
        layoutRetryLoading = root.findViewById(R.id.layoutLoadTentarNovamente);
        layoutRetry = root.findViewById(R.id.layoutTentarNovamente);
        txtTentarNovamente = root.findViewById(R.id.btnTxtTentarNovamente);
        txtTentarNovamente.setOnClickListener(new ActionClickListener(this, 8));

        // Twelve symbols in fixed order, which is also their order in the yahoo query string.
        ArrayList<Item> liSymb = new ArrayList<>();
        liSymb.add(new Item("^FVX"));
        liSymb.add(new Item("^TNX"));
        liSymb.add(new Item("^TYX"));
        liSymb.add(new Item("^IRX"));
        liSymb.add(new Item("ZN=F"));
        liSymb.add(new Item("ZT=F"));
        liSymb.add(new Item("ZF=F"));
        liSymb.add(new Item("ZQ=F"));
        liSymb.add(new Item("Z3N=F"));
        liSymb.add(new Item("ZB=F"));
        liSymb.add(new Item("TN=F"));
        liSymb.add(new Item("UB=F"));
        symbols = liSymb;
        quoteList = new ArrayList<>();
        bondList = new ArrayList<>();
        // Both lists are still empty when the adapter is built.
        adapter = new ItemMostrarAdapter(quoteList, bondList, getActivity(), getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        // Disable nested scrolling of the list
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        layoutLoading.setVisibility(View.VISIBLE);
        // When onCreateView runs again on the same instance, the older loader may still be
        // fetching. Interrupting it makes it skip publishing once its fetch returns.
        if (loaderThread != null)
            loaderThread.interrupt();
        // The thread keeps this fragment and calls loadQuotes from run.
        loaderThread = new TreasuryQuotesThread(TreasuryFragment.this);
        loaderThread.start();
        return root;
    }

    /**
     * Must run off the UI thread, because OkHttp's execute blocks and Android rejects network
     * calls on the main thread. Its output is the results field, which reaches the UI only through
     * the posted UiResultTask.
     */
    public final void loadQuotes() {
        // Starts from the previous results, so a "servidor" value other than the two handled below
        // republishes the last list, or null before any load.
        ArrayList<ItemMostrar> loaded = results;
        if (preferences.getString("servidor").equals("yahoo")) {
            loaded = new ArrayList<>();
            // A new client is built on each call, with separate 20-second limits for connecting,
            // writing and reading.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
            // Comma-separated, URL-encoded list of symbols
            StringBuilder s = new StringBuilder();
            // count is 1-based, so the last symbol, where count equals the size, gets no
            // separator. For ^FVX and ^TNX the text is %5EFVX%2C%5ETNX.
            int count = 1;
            for (Item item : symbols) {
                int maxTam = symbols.size();
                s.append(item.getCodigo().replace("^", "%5E"));
                if (maxTam != count) {
                    s.append("%2C");
                }
                count++;
            }
            try {
                // The base URL is read from preferences, and the encoded symbols and a crumb
                // parameter are appended to it unchanged.
                okhttp3.Request request = new Request.Builder()
                        .url(preferences.getString("IdsOF7DsjO9") + s + "&crumb=CRUMB_PLACEHOLDER")
                        .header("Cookie", "A1=A1_COOKIE_PLACEHOLDER; A3=A3_COOKIE_PLACEHOLDER; A1S=A1S_COOKIE_PLACEHOLDER&j=WORLD; PRF=t%3D%255EGSPC%26newChartbetateaser%3D0%252C1686245009126; cmp=t=" + Calendar.getInstance().getTimeInMillis() + "&j=0&u=1---; gam_id=GAM_ID_PLACEHOLDER; tbla_id=TBLA_ID_PLACEHOLDER; B=B_COOKIE_PLACEHOLDER; GUC=GUC_COOKIE_PLACEHOLDER")
                        .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                        .build();
                // execute blocks until a response arrives; an I/O failure or timeout throws into
                // the outer catch.
                okhttp3.Response response = client.newCall(request).execute();
                // The whole body is read as one string and may be an error page rather than JSON.
                String doc = response.body().string();
                // Fall back to the v6 endpoint when the v7 request is rejected
                if (doc.contains("Unauthorized"))
                    doc = client.newCall(new Request.Builder()
                            .url(preferences.getString("IdsOF7DsjO9").replace("/v7/", "/v6/") + s)
                            .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                            .build()).execute().body().string();
                // A network error or a response without quoteResponse.result jumps to the catch
                // with no items added.
                JSONArray docJsonArray = new JSONObject(doc).getJSONObject("quoteResponse").getJSONArray("result");
                for (int i = 0; i < docJsonArray.length(); i++) {
                    // An entry that fails to parse is skipped; the entries after it are still read.
                    try {
                    JSONObject docJsonObject = docJsonArray.getJSONObject(i);
                    // The price stays a string so BigDecimal keeps its exact digits: 4.123 stays
                    // 4.123, which a double cannot hold exactly.
                    String v = docJsonObject.getJSONObject("regularMarketPrice").getString("raw");
                    // Number of decimal places of the raw price
                    int decimais = MoneyFormatter.decimalPlaces(v);
                    ItemMostrar oAtualizar = new ItemMostrar();
                    oAtualizar.setCodigo(docJsonObject.getString("symbol"));
                    oAtualizar.setNome((docJsonObject.getString("shortName")));
                    oAtualizar.setTipo(docJsonObject.getString("quoteType"));
                    // The price is read from the JSON again and formatted to the decimal count
                    // found above.
                    oAtualizar.setValor(MoneyFormatter.formatDecimal(new BigDecimal(docJsonObject.getJSONObject("regularMarketPrice").getString("raw")), decimais));
                    oAtualizar.setVariacao(MoneyFormatter.formatSignedPercent(new BigDecimal(docJsonObject.getJSONObject("regularMarketChangePercent").getString("raw"))));
                    oAtualizar.setBolsa(docJsonObject.getString("exchange"));
                    // The raw time is multiplied by 1000 below, so it is taken as seconds since
                    // the epoch.
                    long milissegundos = docJsonObject.getJSONObject("regularMarketTime").getLong("raw");
                    // Read only to require these fields in the response
                    docJsonObject.getLong("gmtOffSetMilliseconds");
                    docJsonObject.getString("exchangeTimezoneShortName");
                    Calendar rightNow = Calendar.getInstance();
                    int offset = TimeZone.getDefault().getOffset(rightNow.getTimeInMillis());
                    // Adding the default zone's offset and formatting in UTC prints local
                    // wall-clock time. For example, raw 1700000000 with an offset of -10800000 ms
                    // gives 1699989200000 ms. The offset is taken for the current instant, not for
                    // the quote's time.
                    AbstractDateTime timeInCurrentTimeZone = new DateTime(milissegundos * 1000L + offset, DateTimeZone.UTC);
                    // Follows the device's 12- or 24-hour setting.
                    String dateTimePattern = (DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "h:mm a");
                    // getBestDateTimePattern reorders this skeleton for the default locale, so
                    // day, month and year may not appear in dd/MM/yyyy order.
                    String bestDateTimePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy " + dateTimePattern);
                    oAtualizar.setUltimaAtualizacao(timeInCurrentTimeZone.toString(bestDateTimePattern));
                    oAtualizar.setPossuiDetalhes(true);
                    // Only entries whose every field parsed reach the list.
                    loaded.add(oAtualizar);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // The empty list is still published below, so a failed fetch replaces any earlier
                // results.
                e.printStackTrace();
            }
        } else if (preferences.getString("servidor").equals("apiInvestApp")) {
            // Same client settings as the yahoo branch; this source is not sent the symbol list.
            loaded = new ArrayList<>();
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
            try {
                // The list type is fixed in the query string, so the server decides which quotes
                // to return.
                okhttp3.Request request = new Request.Builder()
                        .url(preferences.getString("W52ZXN0YXB") + "buscarListaCotacoes?tipo=tesouroeua")
                        .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                        .build();
                String doc;
                okhttp3.Response response = client.newCall(request).execute();
                doc = response.body().string();
                // This source must return a top-level JSON array; any other body throws into the
                // outer catch.
                JSONArray docJsonArray = new JSONArray(doc);
                for (int i = 0; i < docJsonArray.length(); i++) {
                    // An entry that fails to parse is skipped; the entries after it are still read.
                    try {
                    JSONObject docJsonObject = docJsonArray.getJSONObject(i);
                    ItemMostrar oAtualizar = new ItemMostrar();
                    oAtualizar.setCodigo(docJsonObject.getString("symbol"));
                    // If countryCode is absent, getString throws and the entry is skipped.
                    oAtualizar.setBandeira(MoneyFormatter.countryFlag(docJsonObject.getString("countryCode")));
                    oAtualizar.setNome(docJsonObject.getString("longName"));
                    oAtualizar.setTipo(docJsonObject.getString("quoteType"));
                    // Without a current price the previous close is shown
                    oAtualizar.setValor(MoneyFormatter.formatDecimal((docJsonObject.get("regularMarketPrice") instanceof Number) ? new BigDecimal(docJsonObject.getDouble("regularMarketPrice")) : new BigDecimal(docJsonObject.getDouble("regularMarketPreviousClose")), 2));
                    // A missing or non-numeric change leaves the variation blank.
                    if (docJsonObject.get("regularMarketChangePercent") instanceof Number)
                        oAtualizar.setVariacao(MoneyFormatter.formatSignedPercent(new BigDecimal(docJsonObject.getDouble("regularMarketChangePercent"))));
                    else oAtualizar.setVariacao("");
                    oAtualizar.setBolsa(docJsonObject.getString("exchange"));
                    // A string regularMarketTime leaves the timestamp blank. Any other value is
                    // read with getLong and, as in the first branch, treated as seconds.
                    if (docJsonObject.get("regularMarketTime") instanceof String)
                        oAtualizar.setUltimaAtualizacao("");
                    else {
                        long milissegundos = docJsonObject.getLong("regularMarketTime");
                        Calendar rightNow = Calendar.getInstance();
                        int offset = TimeZone.getDefault().getOffset(rightNow.getTimeInMillis());
                        AbstractDateTime timeInCurrentTimeZone = new DateTime(milissegundos * 1000L + offset, DateTimeZone.UTC);
                        String dateTimePattern = (DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "h:mm a");
                        String bestDateTimePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy " + dateTimePattern);
                        oAtualizar.setUltimaAtualizacao(timeInCurrentTimeZone.toString(bestDateTimePattern));
                    }
                    oAtualizar.setPossuiDetalhes(true);
                    loaded.add(oAtualizar);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // As in the first branch, the empty list is still published after a failed
                // request.
                e.printStackTrace();
            }
        }
        // When onDestroy or a newer onCreateView has interrupted this thread during the fetch,
        // results keeps its earlier value and nothing is posted.
        if (Thread.currentThread().isInterrupted())
            return;
        // Written on the loader thread before the UI task is posted.
        results = loaded;
        Activity activity = getActivity();
        // Nothing is posted when the fragment is detached or its activity is finishing; results
        // stays set either way.
        if (activity != null && !activity.isFinishing()) {
            // Show the results on the UI thread
            activity.runOnUiThread(new UiResultTask(this, 6));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // interrupt only sets the flag. loadQuotes checks it only before publishing its results.
        if (loaderThread != null)
            loaderThread.interrupt();
    }
}
