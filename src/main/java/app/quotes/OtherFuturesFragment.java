/*
 * Shows a list of "other futures" quotes, fetched either from Yahoo Finance or from the app's own
 * API, depending on the "servidor" preference. onCreateView inflates the views, builds the fixed
 * symbol list, the list adapter and the listeners, and then starts an OtherFuturesQuotesThread
 * built with this fragment. A new thread of that kind also starts on pull-to-refresh and on the
 * retry button. fetchQuotes makes blocking network calls, fills a fresh quotes list, and posts a
 * runnable to the UI thread. That runnable refills items, filtered by the "nomeOuCodigo"
 * preference, and switches between the content, retry and loading panels.
 */
package app.quotes;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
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

import app.money.ItemMostrarAdapter;
import app.money.MoneyFormatter;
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.base.AbstractDateTime;
import androidx.core.view.ViewCompat;

public class OtherFuturesFragment extends Fragment {

    /**
     * Created in onCreateView before any loader thread starts. fetchQuotes reads "servidor", the
     * two URL bases and "nomeOuCodigo" from it, so it needs onCreateView to have run first.
     */
    public PreferenceStore prefs;

    /**
     * Ordered codes that the Yahoo branch joins into its query and then uses to match response
     * entries back. The API branch does not read it.
     */
    public ArrayList<Item> symbols;
    /**
     * items is the list given to the adapter and is cleared and refilled only inside the UI
     * runnable that fetchQuotes posts. displayItems is also handed to the adapter.
     */
    public ArrayList<ItemMostrar> items, displayItems;
    /**
     * Replaced by a new list at the start of whichever server branch runs, then read after both
     * branches when the UI is updated.
     */
    public ArrayList<ItemMostrar> quotes;
    public ItemMostrarAdapter adapter;

    public RecyclerView recyclerView;
    public TextView updateText, retryText;
    public LinearLayout loadingLayout, contentLayout, retryLayout, loadRetryLayout;
    public CSwipeRefreshLayout swipeRefresh;
    /**
     * On refresh or retry it is interrupted and replaced; onDestroy interrupts the current one.
     */
    public OtherFuturesQuotesThread loaderThread;

    /**
     * Método para carregar a data com base no servidor de dados salvo nas preferências.
     */
    public final synchronized void fetchQuotes() {
        //################ INICÍO DA COLETA DE DADOS DO YAHOO FINANCE ####################################################################
        if (prefs.getString("servidor").equals("yahoo")) {
            // A fresh list on each run. An entry that fails to parse is left out; the others are
            // shown.
            quotes = new ArrayList<>();
            // Each connect, write and read phase may take up to 20 seconds. The call below blocks,
            // so this method must run off the main thread.
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
            okhttp3.Request request;
            StringBuilder sb = new StringBuilder();
            // Joins the codes with "%2C" between them and none after the last, turning "^" into
            // "%5E". For example, AW=F and YMT=F give "AW=F%2CYMT=F". Other characters such as "="
            // are left as they are.
            for (int i = 1; i <= symbols.size(); i++) {
                Item indice = symbols.get(i - 1);
                sb.append(indice.getCodigo().replace("^", "%5E"));
                if (symbols.size() != i) {
                    sb.append("%2C");
                }
            }
            try {
                // The URL is the "IdsOF7DsjO9" preference value, followed by the joined codes and
                // a crumb parameter. The cmp cookie carries the current time in milliseconds.
                request = new okhttp3.Request.Builder()
                        .url(prefs.getString("IdsOF7DsjO9") + sb + "&crumb=YAHOO_CRUMB")
                        .header("Cookie", "A1=d=YAHOO_SESSION_TOKEN&S=YAHOO_SESSION_SIGNATURE; " +
                                "A3=d=YAHOO_SESSION_TOKEN&S=YAHOO_SESSION_SIGNATURE; " +
                                "A1S=d=YAHOO_SESSION_TOKEN&S=YAHOO_SESSION_SIGNATURE&j=WORLD; " +
                                "PRF=t%3D%255EGSPC%26newChartbetateaser%3D0%252C1686245009126; " +
                                "cmp=t=" + Calendar.getInstance().getTimeInMillis() + "&j=0&u=1---; " +
                                "gam_id=YAHOO_GAM_ID; " +
                                "tbla_id=YAHOO_TBLA_ID; " +
                                "B=YAHOO_B_COOKIE; " +
                                "GUC=YAHOO_GUC_COOKIE")
                        .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) " +
                                "Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                        .build();

                // Reads the whole body as text. An IO or top-level JSON failure jumps to the outer
                // catch and leaves quotes empty, so the UI later shows the retry panel.
                String responseString = client.newCall(request).execute().body().string();
                // If the body contains "Unauthorized" anywhere, the request is sent again without
                // cookies or the crumb, to the same base with "/v7/" changed to "/v6/". The second
                // body is used whatever it contains.
                if (responseString.contains("Unauthorized")) {
                    okhttp3.Request request1 = new okhttp3.Request.Builder()
                            .url(prefs.getString("IdsOF7DsjO9").replace("/v7/", "/v6/") + sb)
                            .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) " +
                                    "Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                            .build();
                    String responseString1 = client.newCall(request1).execute().body().string();
                    responseString = responseString1;
                }

                // Expects the shape {"quoteResponse":{"result":[...]}}. Any other shape throws and
                // ends this branch with no quotes.
                org.json.JSONArray jsonArray = new JSONObject(responseString).getJSONObject("quoteResponse").getJSONArray("result");

                for (int i = 0; i < jsonArray.length(); i++) {
                    // An entry that fails to parse is skipped; the entries after it are still read.
                    try {
                    org.json.JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // The loop does not break, so if several entries in symbols share a code, the
                    // last one wins. An entry whose symbol is not in the list stays null and is
                    // dropped below.
                    Item cotacao = null;
                    for (Item sy : symbols) {
                        if (jsonObject.getString("symbol").equals(sy.getCodigo())) {
                            cotacao = sy;
                        }
                    }
                    // An entry is kept only when it matched a requested code and has a shortName.
                    // Other entries are silently skipped.
                    if (cotacao != null && jsonObject.has("shortName") && jsonObject.getString("shortName") != null) {
                        String regularMarketPrice = jsonObject.getJSONObject("regularMarketPrice").getString("raw");
                        // Counts the digits after the last dot in the raw price so the shown value
                        // keeps the same precision. "4521.25" gives 7 - 4 - 1 = 2. With no dot,
                        // the count is 0: "4521" gives 0.
                        int decimal = MoneyFormatter.decimalPlaces(regularMarketPrice);

                        ItemMostrar item = new ItemMostrar();
                        item.setCodigo(jsonObject.getString("symbol"));
                        item.setNome(jsonObject.getString("shortName"));
                        item.setTipo(jsonObject.getString("quoteType"));
                        // The price is formatted with the precision counted above. The change
                        // percent is read from the "raw" field of its own wrapper object.
                        item.setValor(MoneyFormatter.formatDecimal(new BigDecimal(jsonObject.getJSONObject("regularMarketPrice").getString("raw")), decimal));
                        item.setVariacao(MoneyFormatter.formatSignedPercent(new BigDecimal(jsonObject.getJSONObject("regularMarketChangePercent").getString("raw"))));
                        item.setBolsa(jsonObject.getString("exchange"));

                        // Montando a data de última atualização
                        long hora = jsonObject.getJSONObject("regularMarketTime").getLong("raw");

                        // Valores lidos, mas não usados no cálculo da data.
                        jsonObject.getLong("gmtOffSetMilliseconds");
                        // Neither value is used, but if either key is missing the get call throws
                        // and the inner catch skips this entry.
                        jsonObject.getString("exchangeTimezoneShortName");
                        Calendar rightNow = Calendar.getInstance();
                        TimeZone tz = TimeZone.getDefault();
                        // The device's default zone offset at the moment of fetching, not at the
                        // quote's time.
                        long gmtoff = tz.getOffset(rightNow.getTimeInMillis());

                        AbstractDateTime dt1;
                        // regularMarketTime is in seconds, so it is scaled to milliseconds. The
                        // device offset is added before formatting in UTC, so the printed fields
                        // read as device local time. A quote at 22:13 UTC with an offset of
                        // -10800000 ms prints 19:13.
                        dt1 = new DateTime(gmtoff + (hora * 1000L), DateTimeZone.UTC);
                        // Follows the device's 24-hour setting. getBestDateTimePattern may reorder
                        // the day, month, year and time fields for the default locale.
                        String formato = android.text.format.DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "h:mm a";
                        item.setUltimaAtualizacao(dt1.toString(DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy " + formato)));
                        item.setPossuiDetalhes(true);
                        quotes.add(item);
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //################ FIM DA COLETA DE DADOS DO YAHOO FINANCE ######################################################################

        //################## INICÍO DA COLETA DE DADOS DA API DO APP ####################################################################
        else if (prefs.getString("servidor").equals("apiInvestApp")) {
            // Same list lifecycle as the Yahoo branch: a new list on each run, with a top-level
            // failure leaving it empty.
            quotes = new ArrayList<>();
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
            okhttp3.Request request;
            try {
                // The URL is the "W52ZXN0YXB" preference value plus a fixed endpoint and type. The
                // symbols list is not sent, so this server decides which quotes come back.
                request = new okhttp3.Request.Builder()
                        .url(prefs.getString("W52ZXN0YXB") + "buscarListaCotacoes?tipo=outrosfuturos")
                        .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) " +
                                "Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                        .build();
                String responseString = client.newCall(request).execute().body().string();

                // Expects a top-level array of flat objects whose numeric fields sit directly on
                // the object, unlike Yahoo's "raw" wrappers.
                org.json.JSONArray jsonArray = new JSONArray(responseString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // An entry that fails to parse is skipped; the entries after it are still read.
                    try {
                    org.json.JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ItemMostrar item = new ItemMostrar();
                    item.setCodigo(jsonObject.getString("symbol"));
                    // The flag comes from countryCode. A missing key throws and the inner catch
                    // skips the entry.
                    item.setBandeira(MoneyFormatter.countryFlag(jsonObject.getString("countryCode")));
                    item.setNome(jsonObject.getString("longName"));
                    item.setTipo(jsonObject.getString("quoteType"));
                    // Montando o valor
                    if (jsonObject.get("regularMarketPrice") instanceof Number) {
                        item.setValor(MoneyFormatter.formatDecimal(new BigDecimal(jsonObject.getDouble("regularMarketPrice")), 2));
                    } else {
                        item.setValor(MoneyFormatter.formatDecimal(new BigDecimal(jsonObject.getDouble("regularMarketPreviousClose")), 2));
                    }
                    // Montando o valor da variação
                    if (jsonObject.get("regularMarketChangePercent") instanceof Number) {
                        item.setVariacao(MoneyFormatter.formatSignedPercent(new BigDecimal(jsonObject.getDouble("regularMarketChangePercent"))));
                    } else {
                        item.setVariacao("");
                    }
                    item.setBolsa(jsonObject.getString("exchange"));

                    // Montando a data de última atualização
                    if (jsonObject.get("regularMarketTime") instanceof String) {
                        item.setUltimaAtualizacao("");
                    } else {
                        long hora = jsonObject.getLong("regularMarketTime");
                        Calendar rightNow = Calendar.getInstance();
                        TimeZone tz = TimeZone.getDefault();
                        AbstractDateTime dt1 = new DateTime((hora * 1000L) + tz.getOffset(rightNow.getTimeInMillis()), DateTimeZone.UTC);
                        String formato = android.text.format.DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "h:mm a";
                        item.setUltimaAtualizacao(dt1.toString(DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy " + formato)));
                    }
                    // Every entry that reaches this point is marked as having details, the same as
                    // in the Yahoo branch.
                    item.setPossuiDetalhes(true);
                    quotes.add(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //################## FIM DA COLETA DE DADOS DA API DO APP ########################################################################

        // Roda a função para atualizar a lista na thread principal.
        Activity activity = getActivity();
        // If the fragment is detached or its activity is finishing, the fetched list is dropped
        // and no view is touched.
        if (activity != null && !activity.isFinishing()) {
            // Captures this run's list so the runnable uses it even if a later run has already
            // replaced the quotes field.
            final ArrayList<ItemMostrar> resultado = quotes;
            activity.runOnUiThread(() -> {
                // items is changed only here, on the UI thread, just before the adapter is
                // notified.
                items.clear();
                // Matches are case-insensitive substrings of either the code or the name. "nq"
                // keeps both "NQ=F" and "MNQ=F". An empty preference keeps every quote.
                boolean nomeOuCodigoHasValue = !prefs.getString("nomeOuCodigo").isEmpty();
                if (nomeOuCodigoHasValue) {
                    for (ItemMostrar item : resultado) {
                        if (item.getCodigo().toUpperCase().contains(prefs.getString("nomeOuCodigo").toUpperCase())
                                || item.getNome().toUpperCase().contains(prefs.getString("nomeOuCodigo").toUpperCase())) {
                            items.add(item);
                        }
                    }
                } else {
                    items.addAll(resultado);
                }
                // Mostra a hora da última atualização da lista.
                updateText.setText("Última atualização em: " + android.text.format.DateFormat.format("dd/MM/yyyy HH:mm:ss",
                        System.currentTimeMillis()));

                // ###### Inicio dos layout responsáveis pelo controle de exibição quando a lista está vazia #######
                adapter.notifyDataSetChanged();
                // An empty list can come from a network or JSON failure, or from a filter that
                // matched nothing. Either way, the retry panel is shown.
                if (recyclerView.getAdapter().getItemCount() > 0) {
                    contentLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    retryLayout.setVisibility(View.GONE);
                } else {
                    contentLayout.setVisibility(View.GONE);
                    retryLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                }
                // Both outcomes stop the refresh spinner and hide the retry-loading panel that the
                // retry button shows.
                swipeRefresh.setRefreshing(false);
                loadRetryLayout.setVisibility(View.GONE);
            });
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Crie uma nova view (conteúdo da página)
        View viewInflate = inflater.inflate(R.layout.global_fragment_outros_futuros, container, false);
        // Created here, before the loader thread is started at the end of this method.
        prefs = new PreferenceStore(getContext());
        final EditText edtBuscarIndice = viewInflate.findViewById(R.id.edtBuscarIndice);
        ImageView btnBuscarIndice = viewInflate.findViewById(R.id.btnBuscarIndice);
        recyclerView = viewInflate.findViewById(R.id.recyclerOutrosFuturos);
        updateText = viewInflate.findViewById(R.id.txtAtualizacao);
        loadingLayout = viewInflate.findViewById(R.id.layoutCarregando);
        contentLayout = viewInflate.findViewById(R.id.layoutConteudo);
        retryLayout = viewInflate.findViewById(R.id.layoutTentarNovamente);
        swipeRefresh = viewInflate.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setRefreshing(false);
        // Interrupts the running thread and starts a new one. Because fetchQuotes is synchronized
        // on this fragment, two calls to it never run at the same time.
        swipeRefresh.setOnRefreshListener(() -> {
            swipeRefresh.setRefreshing(true);
            loaderThread.interrupt();
            loaderThread = new OtherFuturesQuotesThread(this);
            loaderThread.start();
        });
        loadRetryLayout = viewInflate.findViewById(R.id.layoutLoadTentarNovamente);
        retryLayout = viewInflate.findViewById(R.id.layoutTentarNovamente);
        retryText = viewInflate.findViewById(R.id.btnTxtTentarNovamente);
        // Hides every panel except the retry-loading one. The UI runnable in fetchQuotes hides
        // that panel again when the result arrives.
        retryText.setOnClickListener(v -> {
            // Mostra o carregamento da nova tentativa.
            loadingLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            loadRetryLayout.setVisibility(View.VISIBLE);

            loaderThread.interrupt();
            loaderThread = new OtherFuturesQuotesThread(this);
            loaderThread.start();
        });

        //########## REFERÊNCIA DOS ITENS NA TELA ##############
        symbols = new ArrayList<>();
        symbols.add(new Item("AW=F"));
        symbols.add(new Item("YMT=F"));
        symbols.add(new Item("NQT=F"));
        symbols.add(new Item("EST=F"));
        symbols.add(new Item("XET=F"));
        symbols.add(new Item("XFT=F"));
        symbols.add(new Item("XVT=F"));
        symbols.add(new Item("RVT=F"));
        symbols.add(new Item("RLT=F"));
        symbols.add(new Item("EGT=F"));
        symbols.add(new Item("XKT=F"));
        symbols.add(new Item("XUT=F"));
        symbols.add(new Item("RX=F"));
        symbols.add(new Item("XAZ=F"));
        symbols.add(new Item("XAY=F"));
        symbols.add(new Item("XAP=F"));
        symbols.add(new Item("XAE=F"));
        symbols.add(new Item("XAF=F"));
        symbols.add(new Item("XAV=F"));
        symbols.add(new Item("XAI=F"));
        symbols.add(new Item("XAB=F"));
        symbols.add(new Item("BIO=F"));
        symbols.add(new Item("XAR=F"));
        symbols.add(new Item("RSG=F"));
        symbols.add(new Item("RS1=F"));
        symbols.add(new Item("RSV=F"));
        symbols.add(new Item("RTY=F"));
        symbols.add(new Item("RTY=F"));
        symbols.add(new Item("ESG=F"));
        symbols.add(new Item("ES=F"));
        symbols.add(new Item("EMT=F"));
        symbols.add(new Item("EMD=F"));
        symbols.add(new Item("XAK=F"));
        symbols.add(new Item("XAU=F"));
        symbols.add(new Item("MNQ=F"));
        symbols.add(new Item("M2K=F"));
        symbols.add(new Item("M2K=F"));
        symbols.add(new Item("MES=F"));
        symbols.add(new Item("FNG=F"));
        symbols.add(new Item("YM=F"));
        symbols.add(new Item("MMW=F"));
        symbols.add(new Item("MCX=F"));
        symbols.add(new Item("MFS=F"));
        symbols.add(new Item("ASN=F"));
        symbols.add(new Item("LFM=F"));
        symbols.add(new Item("MLE=F"));
        symbols.add(new Item("MMM=F"));
        symbols.add(new Item("MME=F"));
        symbols.add(new Item("MMN=F"));
        symbols.add(new Item("USS=F"));
        symbols.add(new Item("LFW=F"));
        symbols.add(new Item("MWL=F"));
        symbols.add(new Item("MWS=F"));
        symbols.add(new Item("NQ=F"));
        symbols.add(new Item("VLQ=F"));
        symbols.add(new Item("SDA=F"));
        symbols.add(new Item("SP=F"));
        symbols.add(new Item("GD=F"));
        symbols.add(new Item("IBV=F"));
        symbols.add(new Item("TPY=F"));

        // Both lists must exist before the adapter is built, because the adapter receives them
        // directly.
        items = new ArrayList<>();
        displayItems = new ArrayList<>();
        // Cria a lista de resultados (adapter)
        adapter = new ItemMostrarAdapter(items, displayItems, this.getActivity(), getActivity());
        // Typing in the search box goes through QuoteFilterWatcher with this adapter. This is
        // separate from the "nomeOuCodigo" filter applied in fetchQuotes.
        edtBuscarIndice.addTextChangedListener(new QuoteFilterWatcher(adapter));

        // Configura o recyclerview.
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(this.getActivity());
        recyclerView.setLayoutManager(verticalLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        // Turns off nested scrolling for the list.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        // The loading panel stays until the first result switches to the content or retry panel.
        loadingLayout.setVisibility(View.VISIBLE);
        // Started last, so prefs, symbols, items, the adapter and every view that fetchQuotes uses
        // are already set.
        loaderThread = new OtherFuturesQuotesThread(this);
        loaderThread.start();
        return viewInflate;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // loaderThread is null if the view was never created, so it is checked before being
        // interrupted.
        if (loaderThread != null) {
            loaderThread.interrupt();
        }
    }
}
