/*
 * Shows a searchable list of global stock index quotes, loaded in the background from one of two
 * JSON services picked by the "servidor" preference. onCreateView builds the list of index codes
 * from MoneyFormatter.defaultIndices, moving the default locale's country indices forward, wires
 * the views and adapter, and starts an IndicesQuotesThread that calls loadQuotes. loadQuotes
 * builds ItemMostrar entries into result and then, on the UI thread, either shows them sorted by
 * value or shows the retry layout. Only the "yahoo" branch uses the codes in listCotacoes; the
 * other service decides for itself which indices it returns.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetia.appinvest.AppGlobal.CSwipeRefreshLayout;
import com.quatetia.appinvest.AppGlobal.Entidades.Indice;
import com.quatetia.appinvest.AppGlobal.Entidades.Item;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;
import com.quatetia.appinvest.R;

import app.util.CountryUtils;
import app.util.PreferenceStore;
import app.money.ItemMostrarAdapter;
import app.money.MoneyFormatter;
import app.input.DispatchListener;
import app.listener.ActionClickListener;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.base.AbstractDateTime;
import androidx.core.view.ViewCompat;

/**
 * Fragmento que apresenta a lista de índices.
 *
 */
public class IndicesPageFragment extends Fragment {

    public RecyclerView recyclerView;
    public TextView btnTxtRetry;
    public LinearLayout loadingScreen;
    public LinearLayout contentLayout;
    public LinearLayout layoutTentarNovamente;
    public LinearLayout layoutLoadTentarNovamente;
    public CSwipeRefreshLayout mSwipeRefreshLayout;
    public ItemMostrarAdapter adapterCotacoes;
    public ArrayList<ItemMostrar> listItemMostrar;
    public ArrayList<ItemMostrar> listItemMostrarAtualizar;
    public ArrayList<Item> listCotacoes;
    public TextView txtUltimaAtualizacao;
    /**
     * Read on the loader thread for the "servidor" choice and the server URLs.
     */
    public PreferenceStore config;

    /**
     * Shared between threads: loadQuotes assigns it on the loader thread before posting, and the
     * posted runnable reads it on the UI thread. It is also where loadQuotes starts when neither
     * server value matches.
     */
    public ArrayList<ItemMostrar> result;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, @SuppressWarnings("NullableProblems") Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.global_fragment_indices, container, false);

        Context contextGlob = getContext();

        config = new PreferenceStore(contextGlob);

        EditText txtBuscar = view.findViewById(R.id.edtBuscarIndice);
        ImageView mBtnBuscar = view.findViewById(R.id.btnBuscarIndice);
        recyclerView = view.findViewById(R.id.recyclerIndices);
        txtUltimaAtualizacao = view.findViewById(R.id.txtAtualizacao);
        loadingScreen = view.findViewById(R.id.layoutCarregando);
        contentLayout = view.findViewById(R.id.layoutConteudo);
        layoutTentarNovamente = view.findViewById(R.id.layoutTentarNovamente);

        // Apenas índices globais iniciais
        listCotacoes = new ArrayList<>();
        ArrayList<Indice> listTmp = MoneyFormatter.defaultIndices();
        // A copy, so reordering listTmpNew cannot change listTmp.
        ArrayList<Indice> listTmpNew = new ArrayList<>(listTmp);

        // Three-letter country code of the default locale, such as "BRA". A country matching no
        // case keeps the default order, as does a country with no three-letter code.
        String codCountry = CountryUtils.iso3Country(Locale.getDefault());

        // Each case passes listTmpNew through MoneyFormatter.moveIndexToFront and keeps the list
        // it returns. Where there are two calls, the second runs on the output of the first.
        switch (codCountry) {
            case "ARG": // Argentina
                listTmpNew = MoneyFormatter.moveIndexToFront("M.BA", listTmpNew);
                break;

            case "AUS": // Austrália
                listTmpNew = MoneyFormatter.moveIndexToFront("^AXJO", listTmpNew);
                listTmpNew = MoneyFormatter.moveIndexToFront("^AORD", listTmpNew);
                break;

            case "AUT": // Áustria
                listTmpNew = MoneyFormatter.moveIndexToFront("^ATX", listTmpNew);
                break;

            case "BEL": // Bélgica
                listTmpNew = MoneyFormatter.moveIndexToFront("^BFX", listTmpNew);
                break;

            case "BRA": // Brasil
                listTmpNew = MoneyFormatter.moveIndexToFront("^BVSP", listTmpNew);
                break;

            case "CAN": // Canadá
                listTmpNew = MoneyFormatter.moveIndexToFront("^GSPTSE", listTmpNew);
                break;

            case "CHE": // Suíça
                listTmpNew = MoneyFormatter.moveIndexToFront("^SSMI", listTmpNew);
                break;

            case "CHL": // Chile
                listTmpNew = MoneyFormatter.moveIndexToFront("SP-IPSA.SN", listTmpNew);
                break;

            case "CHN": // China
                listTmpNew = MoneyFormatter.moveIndexToFront("000001.SS", listTmpNew);
                listTmpNew = MoneyFormatter.moveIndexToFront("399001.SZ", listTmpNew);
                break;

            case "DEU": // Alemanha
                listTmpNew = MoneyFormatter.moveIndexToFront("^GDAXI", listTmpNew);
                break;

            case "DNK": // Dinamarca
                listTmpNew = MoneyFormatter.moveIndexToFront("^OMXC25", listTmpNew);
                break;

            case "EGY": // Egito
                listTmpNew = MoneyFormatter.moveIndexToFront("^CASE30", listTmpNew);
                break;

            case "ESP": // Espanha
                listTmpNew = MoneyFormatter.moveIndexToFront("^IBEX", listTmpNew);
                break;

            case "FRA": // França
                listTmpNew = MoneyFormatter.moveIndexToFront("^FCHI", listTmpNew);
                break;

            case "GBR": // Reino Unido
                listTmpNew = MoneyFormatter.moveIndexToFront("^FTSE", listTmpNew);
                listTmpNew = MoneyFormatter.moveIndexToFront("^BUK100P", listTmpNew);
                break;

            case "HKG": // Hong Kong
                listTmpNew = MoneyFormatter.moveIndexToFront("^HSI", listTmpNew);
                break;

            case "HUN": // Hungria
                listTmpNew = MoneyFormatter.moveIndexToFront("^BUX.BD", listTmpNew);
                break;

            case "IDN": // Indonésia
                listTmpNew = MoneyFormatter.moveIndexToFront("^JKSE", listTmpNew);
                break;

            case "IND": // Índia
                listTmpNew = MoneyFormatter.moveIndexToFront("^NSEI", listTmpNew);
                listTmpNew = MoneyFormatter.moveIndexToFront("^BSESN", listTmpNew);
                break;

            case "ISR": // Israel
                listTmpNew = MoneyFormatter.moveIndexToFront("TA35.TA", listTmpNew);
                listTmpNew = MoneyFormatter.moveIndexToFront("^TA125.TA", listTmpNew);
                break;

            case "ITA": // Itália
                listTmpNew = MoneyFormatter.moveIndexToFront("FTSEMIB.MI", listTmpNew);
                break;

            case "JPN": // Japão
                listTmpNew = MoneyFormatter.moveIndexToFront("^N225", listTmpNew);
                break;

            case "KOR": // Coreia do Sul
                listTmpNew = MoneyFormatter.moveIndexToFront("^KS11", listTmpNew);
                break;

            case "MEX": // México
                listTmpNew = MoneyFormatter.moveIndexToFront("^MXX", listTmpNew);
                break;

            case "MYS": // Malásia
                listTmpNew = MoneyFormatter.moveIndexToFront("^KLSE", listTmpNew);
                break;

            case "NLD": // Holanda
                listTmpNew = MoneyFormatter.moveIndexToFront("^AEX", listTmpNew);
                break;

            case "NZL": // Nova Zelândia
                listTmpNew = MoneyFormatter.moveIndexToFront("^NZDOW", listTmpNew);
                listTmpNew = MoneyFormatter.moveIndexToFront("^NZ50", listTmpNew);
                break;

            case "PAK": // Paquistão
                listTmpNew = MoneyFormatter.moveIndexToFront("WIPAK.FGI", listTmpNew);
                break;

            case "PHL": // Filipinas
                listTmpNew = MoneyFormatter.moveIndexToFront("PSEI.PS", listTmpNew);
                break;

            case "PRT": // Portugal
                listTmpNew = MoneyFormatter.moveIndexToFront("PSI20.LS", listTmpNew);
                break;

            case "RUS": // Rússia
                listTmpNew = MoneyFormatter.moveIndexToFront("IMOEX.ME", listTmpNew);
                listTmpNew = MoneyFormatter.moveIndexToFront("RTSI.ME", listTmpNew);
                break;

            case "SAU": // Arábia Saudita
                listTmpNew = MoneyFormatter.moveIndexToFront("^TASI.SR", listTmpNew);
                break;

            case "SGP": // Cingapura
                listTmpNew = MoneyFormatter.moveIndexToFront("^STI", listTmpNew);
                break;

            case "SWE": // Suécia
                listTmpNew = MoneyFormatter.moveIndexToFront("^OMX", listTmpNew);
                break;

            case "THA": // Tailândia
                listTmpNew = MoneyFormatter.moveIndexToFront("^SET.BK", listTmpNew);
                break;

            case "TUR": // Turquia
                listTmpNew = MoneyFormatter.moveIndexToFront("XU100.IS", listTmpNew);
                break;

            case "TWN": // Taiwan
                listTmpNew = MoneyFormatter.moveIndexToFront("^TWII", listTmpNew);
                break;

            case "VNM": // Vietnã
                listTmpNew = MoneyFormatter.moveIndexToFront("FIVNM30.FGI", listTmpNew);
                break;

            case "ZAF": // África do Sul
                listTmpNew = MoneyFormatter.moveIndexToFront("^JN0U.JO", listTmpNew);
                break;
        }

        // This order sets the order of codes in the "yahoo" request. The screen is sorted by value
        // later, so it does not set the display order.
        for (Indice i : listTmpNew) {
            String codCot = i.getCodigo();
            Item m = new Item(codCot);
            listCotacoes.add(m);
        }

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setRefreshing(false);

        // Same listeners as IndicesFuturesFragment, here with codes 9 and 11.
        mSwipeRefreshLayout.setOnRefreshListener(new DispatchListener(this, 9));
        layoutLoadTentarNovamente = view.findViewById(R.id.layoutLoadTentarNovamente);
        layoutTentarNovamente = view.findViewById(R.id.layoutTentarNovamente);
        btnTxtRetry = view.findViewById(R.id.btnTxtTentarNovamente);
        btnTxtRetry.setOnClickListener(new ActionClickListener(this, 11));

        listItemMostrar = new ArrayList<>();
        listItemMostrarAtualizar = new ArrayList<>();

        adapterCotacoes = new ItemMostrarAdapter(listItemMostrar, listItemMostrarAtualizar, getActivity(), getActivity());
        txtBuscar.addTextChangedListener(new QuoteFilterWatcher(adapterCotacoes));

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapterCotacoes);
        recyclerView.setFocusable(false);
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        // Hidden again by the UI-thread runnable at the end of loadQuotes, whether or not anything
        // loaded.
        loadingScreen.setVisibility(View.VISIBLE);

        // Início carga assíncrona de dados
        loaderThread = new IndicesQuotesThread(this);
        // Started after all views, lists and the adapter are set, because the runnable posted by
        // loadQuotes uses them.
        loaderThread.start();

        return view;
    }

    /**
     * Método para carregar todas as cotações dos índices do mercado global de acordo
     * com seus respectivos servidores.
     */
    public void loadQuotes() {
        // When "servidor" matches neither branch, the previous result is posted again unchanged.
        ArrayList<ItemMostrar> loaded = result;

        //----------------------------------------------------------------------------
        // Carrega todos os índices em uso da API do Yahoo
        //----------------------------------------------------------------------------
        if (config.getString("servidor").equals("yahoo")) {

            // Exceptions are caught below; an entry that fails to parse is skipped. An empty
            // result shows the retry layout.
            loaded = new ArrayList<>();

            // Monta para chamada da API
            StringBuilder mItens = new StringBuilder();
            // contItem counts from 1, so the separator is skipped after the last code. For ^BVSP
            // then ^GSPTSE the string becomes "%5EBVSP%2C%5EGSPTSE".
            int contItem = 1;

            for (Item item : listCotacoes) {
                int total = listCotacoes.size();

                // "^" and the comma separator are written URL-encoded because the string goes
                // straight into the query.
                mItens.append(item.getCodigo().replace("^", "%5E"));
                if (total != contItem) mItens.append("%2C");
                contItem++;
            }

            // Endereço do servidor salvo nas preferências
            final String referer = config.getString("IdsOF7DsjO9");

            // A new client each load with 20-second connect, write and read timeouts.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();

            Request request;
            try {
                // The URL is the saved base followed by the encoded codes and a crumb parameter.
                // The cookie header includes the current time in milliseconds.
                request = new Request.Builder()
                        .url(referer + mItens + "&crumb=YAHOO_CRUMB")
                        .header("Cookie", "A1=d=YAHOO_A1_VALUE&S=YAHOO_A1_SIGNATURE; A3=d=YAHOO_A1_VALUE&S=YAHOO_A1_SIGNATURE; A1S=d=YAHOO_A1_VALUE&S=YAHOO_A1_SIGNATURE&j=WORLD; PRF=t%3D%255EGSPC%26newChartbetateaser%3D0%252C1686245009126; cmp=t=" + Calendar.getInstance().getTimeInMillis() + "&j=0&u=1---; gam_id=YAHOO_GAM_ID; tbla_id=YAHOO_TBLA_ID; B=YAHOO_B_VALUE&b=3&s=nb; GUC=YAHOO_GUC_VALUE")
                        .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                        .build();

                // Blocking call on the loader thread; a network failure jumps to the outer catch
                // and leaves loaded empty.
                Response response = client.newCall(request).execute();

                String resp = response.body().string();

                // Servidor v7 Indisponível
                if (resp.contains("Unauthorized")) {

                    // A body that contains "Unauthorized" gets one retry, with "/v7/" replaced by
                    // "/v6/" and no crumb or cookie. The second body is parsed whatever it holds.
                    request = new Request.Builder()
                            .url(referer.replace("/v7/", "/v6/") + mItens)
                            .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                            .build();

                    response = client.newCall(request).execute();

                    resp = response.body().string();
                }

                // The body must hold quoteResponse.result as an array. If it does not, the outer
                // catch leaves loaded empty, and the retry layout is shown.
                JSONObject jObj = new JSONObject(resp);
                JSONObject jSubObj = jObj.getJSONObject("quoteResponse");

                JSONArray jArr = jSubObj.getJSONArray("result");

                for (int i = 0; i < jArr.length(); i++) {
                    // An entry that fails to parse is skipped; the entries after it are still read.
                    try {
                    JSONObject jActual = jArr.getJSONObject(i);

                    Item m = null;

                    // The loop has no break, so it checks every Item and keeps the last match.
                    // Symbols that were not requested leave m null and are dropped.
                    for (Item item : listCotacoes) {
                        if (jActual.getString("symbol").equals(item.getCodigo()))
                            m = item;
                    }

                    if (m != null) {
                        ItemMostrar i_tmp = new ItemMostrar();

                        i_tmp.setCodigo(jActual.getString("symbol"));
                        // The flag comes from the symbol here, while the other service supplies a
                        // country code.
                        i_tmp.setBandeira(MoneyFormatter.indexFlag(i_tmp.getCodigo()));
                        i_tmp.setNome(jActual.getString("shortName"));
                        i_tmp.setTipo(jActual.getString("quoteType"));

                        String rawValue = jActual.getJSONObject("regularMarketPrice").getString("raw");
                        // Decimal places come from the raw text. "1234.56" gives 7 - 4 - 1 = 2.
                        // With no dot, casas is 0, so "125" gives 0.
                        int casas = MoneyFormatter.decimalPlaces(rawValue);

                        // The raw text is parsed again, so the value keeps exactly the decimal
                        // places counted above.
                        i_tmp.setValor(MoneyFormatter.formatDecimal(new BigDecimal(jActual.getJSONObject("regularMarketPrice").getString("raw")), casas));
                        String rawValueVar = jActual.getJSONObject("regularMarketChangePercent").getString("raw");
                        BigDecimal big_var = new BigDecimal(rawValueVar);

                        i_tmp.setVariacao(MoneyFormatter.formatSignedPercent(big_var));
                        i_tmp.setBolsa(jActual.getString("exchange"));
                        // Seconds become milliseconds, then the default zone's offset is added. In
                        // a zone at UTC-3, 1700000000 seconds gives 1700000000000 minus 10800000
                        // ms. The offset is taken at the current instant, not at the quote's time.
                        long aux = jActual.getJSONObject("regularMarketTime").getLong("raw");
                        long milliseconds = aux * 1000;
                        long utcOffset = Calendar.getInstance().getTimeInMillis();
                        TimeZone tz = TimeZone.getDefault();
                        long localDateTime = milliseconds + tz.getOffset(utcOffset);
                        // Building the shifted instant in UTC makes the formatted text show the
                        // device's local wall time.
                        AbstractDateTime dateTime = new DateTime(localDateTime, DateTimeZone.UTC);

                        // Define formato de data e hora
                        String localePattern;
                        // The device's 24-hour setting picks "HH:mm" or "h:mm a".
                        if (DateFormat.is24HourFormat(getContext()))
                            localePattern = "HH:mm";
                        else localePattern = "h:mm a";

                        String datePattern = "dd/MM/yyyy " + localePattern;
                        // Fields and separators are rearranged into the default locale's own
                        // order.
                        String bestDateTimePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), datePattern);

                        i_tmp.setUltimaAtualizacao(dateTime.toString(bestDateTimePattern));
                        // Index quotes open a detail view. Futures in IndicesFuturesFragment set
                        // this to false.
                        i_tmp.setPossuiDetalhes(true);

                        loaded.add(i_tmp);
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (config.getString("servidor").equals("apiInvestApp")) { //--------------------------------------------
            // Carrega todos os índices em uso da API investApp
            //----------------------------------------------------------------------------
            loaded = new ArrayList<>();
            // Same timeouts as the "yahoo" branch.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();

            Request request;
            try {
                // No codes are sent, so every entry in the response is shown, with no filter
                // against listCotacoes.
                request = new Request.Builder()
                        .url(config.getString("W52ZXN0YXB") + "buscarListaCotacoes?tipo=indices")
                        .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                        .build();

                Response response = client.newCall(request).execute();

                String resp = response.body().string();

                // The body must be a top-level JSON array. Anything else throws to the outer
                // catch, and the retry layout is shown.
                JSONArray jArr = new JSONArray(resp);

                for (int i = 0; i < jArr.length(); i++) {
                    // An entry that fails to parse is skipped; the entries after it are still read.
                    try {
                    JSONObject jActual = jArr.getJSONObject(i);

                    ItemMostrar i_tmp = new ItemMostrar();

                    i_tmp.setCodigo(jActual.getString("symbol"));
                    // The flag comes from the entry's countryCode, not from its symbol.
                    i_tmp.setBandeira(MoneyFormatter.countryFlag(jActual.getString("countryCode")));
                    i_tmp.setNome(jActual.getString("longName"));
                    i_tmp.setTipo(jActual.getString("quoteType"));

                    // Always 2 decimals here, unlike the "yahoo" branch, which counts them from
                    // the raw text.
                    int casas = 2;

                    // Any numeric value is used. JSON null falls back to the previous close. A
                    // missing key throws.
                    if (jActual.get("regularMarketPrice") instanceof Number) {
                        // BigDecimal(double) keeps the double's exact binary value. Cutting it to
                        // casas places is left to formatDecimal.
                        i_tmp.setValor(MoneyFormatter.formatDecimal(new BigDecimal(jActual.getDouble("regularMarketPrice")), casas));
                    } else {
                        i_tmp.setValor(MoneyFormatter.formatDecimal(new BigDecimal(jActual.getDouble("regularMarketPreviousClose")), casas));
                    }

                    // A null or non-numeric change becomes an empty string rather than skipping
                    // the entry.
                    if (jActual.get("regularMarketChangePercent") instanceof Number) {
                        BigDecimal big_var = new BigDecimal(jActual.getDouble("regularMarketChangePercent"));

                        i_tmp.setVariacao(MoneyFormatter.formatSignedPercent(big_var));

                    } else {
                        i_tmp.setVariacao("");
                    }

                    i_tmp.setBolsa(jActual.getString("exchange"));

                    // A string time becomes an empty update text. JSON null reaches getLong, which
                    // throws, so that entry is skipped.
                    if (jActual.get("regularMarketTime") instanceof String) {
                        i_tmp.setUltimaAtualizacao("");

                    } else {
                        // Same local-time conversion as the "yahoo" branch.
                        long aux = jActual.getLong("regularMarketTime");
                        long milliseconds = aux * 1000;
                        long utcOffset = Calendar.getInstance().getTimeInMillis();
                        TimeZone tz = TimeZone.getDefault();
                        long localDateTime = milliseconds + tz.getOffset(utcOffset);
                        AbstractDateTime dateTime = new DateTime(localDateTime, DateTimeZone.UTC);

                        // Define formato de data e hora
                        String localePattern;
                        if (DateFormat.is24HourFormat(getContext()))
                            localePattern = "HH:mm";
                        else localePattern = "h:mm a";

                        String datePattern = "dd/MM/yyyy " + localePattern;
                        String bestDateTimePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), datePattern);

                        i_tmp.setUltimaAtualizacao(dateTime.toString(bestDateTimePattern));
                    }

                    // Every index from this service opens a detail view.
                    i_tmp.setPossuiDetalhes(true);

                    loaded.add(i_tmp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Assigned before posting, so the runnable reads this load's list.
        result = loaded;
        // Go back on the main activity thread
        Activity activity = getActivity();
        // If the activity is gone or finishing, nothing is posted and the views stay as they are.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                // The loading layout is hidden in both outcomes.
                loadingScreen.setVisibility(View.GONE);
                if (result.size() > 0) {
                    layoutLoadTentarNovamente.setVisibility(View.GONE);
                    layoutTentarNovamente.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    // The retry button (ActionClickListener 11) hides the content; shown again here.
                    contentLayout.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setRefreshing(false);

                    // Clearing and notifying first lets the adapter see the empty list before it
                    // is refilled.
                    listItemMostrar.clear();
                    adapterCotacoes.notifyDataSetChanged();

                    listItemMostrar.addAll(result);

                    // Sorted in descending order: the comparator compares b to a, so the highest
                    // value comes first. Dots are removed from each value before
                    // MoneyFormatter.formatFromString parses it.
                    Collections.sort(listItemMostrar, (a, b) -> {
                        String rA = a.getValor().replace(".", "");
                        String rB = b.getValor().replace(".", "");
                        return MoneyFormatter.formatFromString(rB).compareTo(MoneyFormatter.formatFromString(rA));
                    });

                    adapterCotacoes.notifyItemChanged(0);
                    // Marks every row from 0 to the new size as changed, so the adapter redraws
                    // the sorted list.
                    adapterCotacoes.notifyItemRangeChanged(0, listItemMostrar.size());

                    // Uses the default locale, so the month abbreviation follows the device
                    // language, while the fixed words stay in Portuguese.
                    SimpleDateFormat sdf = new SimpleDateFormat("'atualizado em' d 'de' MMM yy 'às' HH:mm");
                    String mAtualizacao = sdf.format(Calendar.getInstance().getTime());
                    txtUltimaAtualizacao.setText(mAtualizacao);

                } else {
                    // An empty result, from a failure or from no matching entries, shows the retry
                    // layout.
                    layoutLoadTentarNovamente.setVisibility(View.GONE);
                    layoutTentarNovamente.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    public IndicesQuotesThread loaderThread;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loaderThread != null) {
            // loadQuotes never checks the interrupt flag; the activity check before posting is
            // what keeps a late result off the screen.
            loaderThread.interrupt();
        }
    }
}
