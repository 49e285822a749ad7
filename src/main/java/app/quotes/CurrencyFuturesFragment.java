/*
 * Shows a list of currency-future quotes that can be searched and pulled to refresh, loaded from
 * whichever server the stored "servidor" preference names. onCreateView builds the views and a
 * fixed symbol list, shows the loading layout and starts a CurrencyFuturesQuotesThread for this
 * fragment. loadQuotes does blocking HTTP calls, parses the JSON into ItemMostrar rows and stores
 * them in quotes. It then posts to the UI thread, which swaps them into the adapter's lists or
 * shows the retry layout. The adapter keeps the displayedItems and selectedItems lists, so they
 * are changed in place and never replaced.
 */
package app.quotes;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetia.appinvest.AppGlobal.CSwipeRefreshLayout;
import com.quatetia.appinvest.AppGlobal.Entidades.Item;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;
import com.quatetia.appinvest.R;

import app.util.PreferenceStore;
import app.clicklisteners.RefreshCallback;
import app.listener.MultiClickListener;
import app.money.ItemMostrarAdapter;
import app.money.MoneyFormatter;
import org.joda.time.base.AbstractDateTime;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class CurrencyFuturesFragment extends Fragment {

    public PreferenceStore preferences;

    /**
     * Tickers requested from the "yahoo" server, in this order; also used to match each returned
     * row's symbol.
     */
    public ArrayList<Item> symbols;
    /**
     * Rows the adapter currently shows; kept as the fallback when a reload brings back nothing.
     */
    public ArrayList<ItemMostrar> displayedItems;
    /**
     * Rows shown before the latest reload, which the adapter compares against.
     */
    public ArrayList<ItemMostrar> selectedItems;
    /**
     * Result of the last loadQuotes call; null until one has finished.
     */
    public ArrayList<ItemMostrar> quotes;

    public LinearLayout loadingLayout;
    public LinearLayout contentLayout;
    public LinearLayout retryLayout;
    public LinearLayout loadRetryLayout;

    public CSwipeRefreshLayout swipeRefreshLayout;

    /**
     * At most one loader runs per fragment; a new one interrupts the old.
     */
    public CurrencyFuturesQuotesThread refreshThread;
    public RecyclerView recyclerView;
    public ItemMostrarAdapter adapter;

    public TextView updatedAtText;
    public TextView retryButtonText;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.global_fragment_cambio_futuro, container, false);
        Context context = getContext();

        preferences = new PreferenceStore(context);

        EditText edtBuscarIndice = rootView.findViewById(R.id.edtBuscarIndice);
        ImageView btnBuscarIndice = rootView.findViewById(R.id.btnBuscarIndice);


        this.recyclerView = rootView.findViewById(R.id.recyclerCambioFuturo);
        updatedAtText = rootView.findViewById(R.id.txtAtualizacao);

        this.loadingLayout = rootView.findViewById(R.id.layoutCarregando);
        this.contentLayout = rootView.findViewById(R.id.layoutConteudo);
        this.retryLayout = rootView.findViewById(R.id.layoutTentarNovamente);

        this.swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        // The loading layout shows the first load, so the swipe spinner starts off.
        this.swipeRefreshLayout.setRefreshing(false);
        this.swipeRefreshLayout.setOnRefreshListener(new RefreshCallback(this, 8));

        this.loadRetryLayout = rootView.findViewById(R.id.layoutLoadTentarNovamente);
        this.retryLayout = rootView.findViewById(R.id.layoutTentarNovamente);
        this.retryButtonText = rootView.findViewById(R.id.btnTxtTentarNovamente);
        retryButtonText.setOnClickListener(new MultiClickListener(this, 10));

        symbols = new ArrayList<>();
        symbols.add( new Item("YA=F") );
        symbols.add( new Item("AR=F") );
        symbols.add( new Item("ACD=F") );
        symbols.add( new Item("AJY=F") );
        symbols.add( new Item("ANE=F") );
        symbols.add( new Item("PJY=F") );
        symbols.add( new Item("PSF=F") );
        symbols.add( new Item("HY=F") );
        symbols.add( new Item("KSV=F") );
        symbols.add( new Item("CJY=F") );
        symbols.add( new Item("CJY=F") );
        symbols.add( new Item("KZY=F") );
        symbols.add( new Item("KMF=F") );
        symbols.add( new Item("KRA=F") );
        symbols.add( new Item("KRZ=F") );
        symbols.add( new Item("EZ=F") );
        symbols.add( new Item("KGB=F") );
        symbols.add( new Item("HR=F") );
        symbols.add( new Item("KEJ=F") );
        symbols.add( new Item("KOL=F") );
        symbols.add( new Item("KRK=F") );
        symbols.add( new Item("KEO=F") );
        symbols.add( new Item("EAD=F") );
        symbols.add( new Item("RP=F") );
        symbols.add( new Item("ECD=F") );
        symbols.add( new Item("RY=F") );
        symbols.add( new Item("ENK=F") );
        symbols.add( new Item("ESK=F") );
        symbols.add( new Item("RF=F") );
        symbols.add( new Item("GE=F") );
        symbols.add( new Item("SS=F") );
        symbols.add( new Item("SY=F") );
        symbols.add( new Item("PK=F") );
        symbols.add( new Item("PS=F") );
        symbols.add( new Item("HUF=F") );
        symbols.add( new Item("ILS=F") );
        symbols.add( new Item("SIR=F") );
        symbols.add( new Item("KSN=F") );
        symbols.add( new Item("KRW=F") );
        symbols.add( new Item("MCD=F") );
        symbols.add( new Item("MSF=F") );
        symbols.add( new Item("MIR=F") );
        symbols.add( new Item("MJY=F") );
        symbols.add( new Item("MNH=F") );
        symbols.add( new Item("KMP=F") );
        symbols.add( new Item("NKD=F") );
        symbols.add( new Item("NIY=F") );
        symbols.add( new Item("NJ=F") );
        symbols.add( new Item("NOK=F") );
        symbols.add( new Item("ZJ=F") );
        symbols.add( new Item("PLE=F") );
        symbols.add( new Item("PLN=F") );
        symbols.add( new Item("EPZ=F") );
        symbols.add( new Item("MP=F") );
        symbols.add( new Item("CNH=F") );
        symbols.add( new Item("SEK=F") );
        symbols.add( new Item("TRM=F") );
        symbols.add( new Item("DX=F") );
        symbols.add( new Item("NT=F") );
        symbols.add( new Item("KX=F") );

        displayedItems = new ArrayList<>();
        selectedItems = new ArrayList<>();
        // The adapter holds these two list objects, which is why later updates use clear and
        // addAll on them.
        adapter = new ItemMostrarAdapter(displayedItems, selectedItems, getActivity(), getActivity());
        // Typing in the search box filters through the adapter, not through this fragment's lists.
        edtBuscarIndice.addTextChangedListener(new QuoteFilterWatcher(adapter));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.setFocusable(false);

        // Scrolling is handled by the surrounding layout rather than by the list itself.
        this.recyclerView.setNestedScrollingEnabled(false);
        this.loadingLayout.setVisibility(View.VISIBLE);

        // A recreated view asks any earlier loader to stop before a new one is started, so two
        // loads don't race to fill quotes.
        if (refreshThread != null)
            refreshThread.interrupt();
        refreshThread = new CurrencyFuturesQuotesThread(this);
        refreshThread.start();

        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Asks the loader to stop when the fragment goes away; runs that still finish skip the UI
        // update if the activity is gone or finishing.
        if (refreshThread != null)
            refreshThread.interrupt();
    }


    // LOAD QUOTES
    public final void loadQuotes() {
        // Starts with the previous result, so a "servidor" value other than the two handled keeps
        // quotes as it was.
        ArrayList<ItemMostrar> loaded = this.quotes;
        if (preferences.getString("servidor").equals("yahoo")) {
            loaded = new ArrayList<>();
            // Each call builds its own client; a connect, write or read that stalls for 20 seconds
            // fails and lands in the catch below.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();

            String usserAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44";

            // Joins the codes with an encoded comma and no trailing one: for A, B, C the count
            // reaches the size only at C, giving "A%2CB%2CC"; a "^" in a code becomes "%5E".
            StringBuilder joinedSymbols = new StringBuilder();
            Integer itemCount = 1;
            for (Item symbol : symbols) {
                int total = symbols.size();
                joinedSymbols.append(symbol.getCodigo().replace("^", "%5E"));
                if (total != itemCount) {
                    joinedSymbols.append("%2C");
                }
                itemCount = itemCount + 1;
            }
            try {
                // The base URL comes from preferences, and the joined symbols are added directly
                // after it, so the stored value must end where the symbol list begins.
                Request request = new Request.Builder()
                        .url(preferences.getString("IdsOF7DsjO9") + joinedSymbols + "&crumb=YOUR_CRUMB")
                        .header("Cookie","A1=YOUR_YAHOO_SESSION_COOKIE; A3=YOUR_YAHOO_SESSION_COOKIE; A1S=YOUR_YAHOO_SESSION_COOKIE&j=WORLD; PRF=t%3D%255EGSPC%26newChartbetateaser%3D0%252C1686245009126; cmp=t="+Calendar.getInstance().getTimeInMillis()+"&j=0&u=1---; gam_id=YOUR_GAM_ID; tbla_id=YOUR_TBLA_ID; B=YOUR_B_COOKIE; GUC=YOUR_GUC_COOKIE")
                        .header("User-Agent", usserAgent)
                        .build();
                Response response = client.newCall(request).execute();
                String dados = response.body().string();

                // When the reply text contains "Unauthorized", the same symbols are requested once
                // more from the path with "/v7/" changed to "/v6/", without cookies or crumb, and
                // that reply is parsed instead.
                if (dados.contains("Unauthorized")) {
                    Request request2 = new Request.Builder()
                            .url(preferences.getString("IdsOF7DsjO9").replace("/v7/", "/v6/") + joinedSymbols)
                            .header("User-Agent", usserAgent)
                            .build();
                    Response response2 = client.newCall(request2).execute();
                    String dados2 = response2.body().string();
                    dados = dados2;
                }

                JSONObject jsonResult = new JSONObject(dados);
                // Expects an object whose quoteResponse.result array holds one object per quote.
                JSONArray results = jsonResult.getJSONObject("quoteResponse").getJSONArray("result");

                for (int i=0; i < results.length(); i++) {
                    // A row that fails to parse is skipped; the rows after it are still read.
                    try {
                    JSONObject jsonObject = results.getJSONObject(i);
                    Item symbolIndex = null;
                    // Links the row to a requested symbol; rows whose symbol isn't in the list
                    // leave this null and are dropped below.
                    for (Item symbolObject : symbols) {
                        if (jsonObject.getString("symbol").equals(symbolObject.getCodigo())) {
                            symbolIndex = symbolObject;
                        }
                    }


                    // Rows without a shortName are not shown.
                    if (symbolIndex != null && jsonObject.has("shortName") && jsonObject.getString("shortName") != null) {
                        String valorQuantidade = jsonObject.getJSONObject("regularMarketPrice").getString("raw");

                        // The price keeps as many decimals as MoneyFormatter.decimalPlaces reports
                        // for the raw price text, so the row shows the precision the server sent.
                        int stringMaxFrac = MoneyFormatter.decimalPlaces(valorQuantidade);
                        ItemMostrar itemMostrar = new ItemMostrar();
                        itemMostrar.setCodigo(jsonObject.getString("symbol"));
                        itemMostrar.setNome(jsonObject.getString("shortName"));
                        itemMostrar.setTipo(jsonObject.getString("quoteType"));
                        itemMostrar.setValor( MoneyFormatter.formatDecimal( new BigDecimal(jsonObject.getJSONObject("regularMarketPrice").getString("raw")), stringMaxFrac) );
                        itemMostrar.setVariacao(MoneyFormatter.formatSignedPercent(new BigDecimal(jsonObject.getJSONObject("regularMarketChangePercent").getString("raw")) ));
                        itemMostrar.setBolsa(jsonObject.getString("exchange"));

                        long seconds = jsonObject.getJSONObject("regularMarketTime").getLong("raw");
                        long millisecondsOffset = jsonObject.getLong("gmtOffSetMilliseconds");
                        String timeZoneName = jsonObject.getString("exchangeTimezoneShortName");
                        long nowMillis = Calendar.getInstance().getTimeInMillis();
                        long zoneOffset = TimeZone.getDefault().getOffset(nowMillis);
                        // Adds the device zone's current offset to the epoch time and then prints
                        // it as UTC, which gives device-local wall time. For example, at UTC-3 a
                        // raw 1,700,000,000 s becomes 1,700,000,000,000 − 10,800,000 ms, shown 3
                        // hours earlier than UTC.
                        long millisecondsExchangeTime =  zoneOffset + (seconds * 1000);
                        AbstractDateTime calendar = new DateTime(millisecondsExchangeTime, DateTimeZone.UTC);
                        // Follows the device's 12/24-hour setting; getBestDateTimePattern then
                        // reorders the day, month and year for the locale.
                        String timeFormat = DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "h:mm a";
                        itemMostrar.setUltimaAtualizacao( calendar.toString( DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy "+timeFormat) ) );
                        itemMostrar.setPossuiDetalhes(true);
                        loaded.add(itemMostrar);
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // A failed request or an unexpected JSON shape is only printed, and quotes stays
                // empty.
                e.printStackTrace();
            }

        } else if (preferences.getString("servidor").equals("apiInvestApp")) {
            // A fresh list so a failed request here leaves quotes empty rather than holding stale
            // rows.
            loaded = new ArrayList<>();
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();

            String usserAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44";

            try {
                Request request = new Request.Builder()
                        .url(preferences.getString("W52ZXN0YXB")+"buscarListaCotacoes?tipo=futuromoedas")
                        .header("User-Agent", usserAgent)
                        .build();
                Response response = client.newCall(request).execute();
                String dados = response.body().string();

                // This server answers with a bare JSON array of quote objects and needs no symbol
                // list.
                JSONArray jsonResult = new JSONArray(dados);

                for (int i=0; i < jsonResult.length(); i++) {
                    // A row that fails to parse is skipped; the rows after it are still read.
                    try {
                    JSONObject jsonObject = jsonResult.getJSONObject(i);

                    ItemMostrar itemMostrar = new ItemMostrar();
                    itemMostrar.setCodigo(jsonObject.getString("symbol"));
                    itemMostrar.setBandeira( MoneyFormatter.countryFlag( jsonObject.getString("countryCode") ) );
                    itemMostrar.setNome(jsonObject.getString("longName"));
                    itemMostrar.setTipo(jsonObject.getString("quoteType"));

                    Object regularMarketPrice = jsonObject.get("regularMarketPrice");
                    BigDecimal regularMarketPriceValue = null;
                    // Any value not parsed as a number, such as JSON null, falls
                    // back to the previous close. The price is always shown with 2 decimals.
                    if (regularMarketPrice instanceof Number) {
                        // new BigDecimal of a double keeps the double's exact binary value; the
                        // 2-decimal formatting below rounds it for display.
                        regularMarketPriceValue = new BigDecimal( jsonObject.getDouble("regularMarketPrice") );
                    } else {
                        regularMarketPriceValue = new BigDecimal( jsonObject.getDouble("regularMarketPreviousClose") );
                    }
                    itemMostrar.setValor( MoneyFormatter.formatDecimal( regularMarketPriceValue, 2) );


                    Object regularMarketChangePercent = jsonObject.get("regularMarketChangePercent");
                    // A non-numeric change value gives empty variation text instead of an error.
                    if (regularMarketChangePercent instanceof Number) {
                        BigDecimal regularMarketChangePercentValue = new BigDecimal( jsonObject.getDouble("regularMarketChangePercent") );
                        itemMostrar.setVariacao(MoneyFormatter.formatSignedPercent(regularMarketChangePercentValue));
                    } else {
                        itemMostrar.setVariacao("");
                    }

                    itemMostrar.setBolsa(jsonObject.getString("exchange"));

                    // A string in regularMarketTime means no usable timestamp, so the row's update
                    // text is left empty; otherwise it is converted to local time as in the first
                    // branch.
                    Object regularMarketTime = jsonObject.get("regularMarketTime");
                    if (regularMarketTime instanceof String) {
                        itemMostrar.setUltimaAtualizacao("");
                    } else {

                        long seconds = jsonObject.getLong("regularMarketTime");
                        long nowMillis = Calendar.getInstance().getTimeInMillis();
                        long zoneOffset = TimeZone.getDefault().getOffset(nowMillis);
                        long millisecondsExchangeTime =  zoneOffset + (seconds * 1000);
                        AbstractDateTime calendar = new DateTime(millisecondsExchangeTime, DateTimeZone.UTC);
                        String timeFormat = DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "h:mm a";
                        itemMostrar.setUltimaAtualizacao( calendar.toString( DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy "+timeFormat) ) );
                    }

                    itemMostrar.setPossuiDetalhes(true);
                    loaded.add(itemMostrar);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Written on the loader thread before posting, so the UI runnable reads the new result
        // through the field.
        this.quotes = loaded;
        Activity activity = getActivity();
        // A detached fragment has no activity; then the result is stored but the screen is not
        // touched.
        if (activity != null && !activity.isFinishing())
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);

                // Retry layout appears only if nothing loaded and nothing was shown before; with
                // earlier rows on screen a failed reload keeps them.
                if (quotes.isEmpty() && displayedItems.isEmpty()) {
                    retryButtonText.setText(R.string.voltar);
                    retryLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                } else {
                    if (quotes.isEmpty()) {
                        // An empty reload reuses a copy of the rows already shown and shows a
                        // server-error toast, so the list below stays the same.
                        quotes = (ArrayList<ItemMostrar>) displayedItems.clone();
                        if (getActivity() != null && !getActivity().isFinishing())
                        Toast.makeText(getActivity(), getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                    }


                    // The header shows when this device finished the reload, not when the exchange
                    // quoted.
                    Calendar calendar = Calendar.getInstance();
                    Date currentTime = calendar.getTime();

                    SimpleDateFormat formatter = null;
                    if ( DateFormat.is24HourFormat(getContext()) ) {
                        formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    } else {
                        formatter = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                    }

                    updatedAtText.setText(getString(R.string.atualizado_as) + " " + formatter.format(currentTime));
                    updatedAtText.setVisibility(View.VISIBLE);

                    recyclerView.setVisibility(View.VISIBLE);

                    // The rows shown so far become the previous values the adapter flashes against.
                    selectedItems.clear();
                    // selectedItems gets the rows from before the reload and displayedItems gets
                    // the new ones, both in place, since the adapter holds these same list
                    // objects.
                    selectedItems.addAll(displayedItems);
                    displayedItems.clear();
                    displayedItems.addAll(quotes);
                    // Rebinds every row, because the whole list may have changed.
                    adapter.notifyDataSetChanged();
                    contentLayout.setVisibility(View.VISIBLE);
                    retryLayout.setVisibility(View.GONE);
                }
            }
        });

    }


}
