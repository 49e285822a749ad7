/*
 * Fetches market data from several remote sources on background AsyncTasks and delivers the
 * results to listener interfaces, which AsyncTask calls on the main thread. Each public load
 * method first stores its listener and its symbol or ticker in the shared public fields, then
 * starts a task that reads those fields while it runs. Calling a second load on the same instance
 * before the first task has read them changes what that task fetches and whom it reports to. Every
 * endpoint and form value comes by index from the "var" list in PreferenceStore. The market and
 * asset-catalogue tasks write their results to the local database instead of returning them.
 */
package app.screens;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.quatetia.appinvest.Entidades.Bolsa;
import com.quatetia.appinvest.Entidades.Cotacoes;
import com.quatetia.appinvest.Entidades.DetalhesCotacao;
import com.quatetia.appinvest.Entidades.Favoritos;
import com.quatetia.appinvest.Entidades.ResultadosConsultaApiCotacao.ResultadoApi;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

import app.util.PreferenceStore;
import app.callbacks.CarteiraActionListener;
import app.callbacks.ControladorAbas;
import app.callbacks.DetailsListener;
import app.callbacks.FavoritosCallback;

public final class CarregadorCarteira {
    /**
     * Read as configStore.getList("var").get(n) each time a request is built. Inside the tasks an
     * index missing from the list throws into their catch blocks, so the task takes its failure
     * path; in refreshFavorites the same exception reaches the caller.
     */
    public PreferenceStore configStore;
    /**
     * Iterated by refreshFavorites and by FavoritesTask; results come out in this list's order,
     * minus any favorites that are skipped.
     */
    public List<Favoritos> favorites;
    public DetailsListener assetListListener;
    /**
     * Read only by IntradayTask, while symbol is read by QuoteTask, DetailsTask and HistoryTask,
     * so loadIntradayQuote sets both.
     */
    public String ticker;
    public CarteiraActionListener callback;
    public HashSet<String> names;
    public Context context;
    public String symbol;
    /**
     * Shared by four tasks; whichever load method ran last decides which listener a running task
     * will call in onPostExecute.
     */
    public ControladorAbas quoteListener;
    public ResultCallback marketsListener;
    public FavoritosCallback favoritesListener;

    public CarregadorCarteira(Context context) {
        this.context = context;
        // The store is built once here and read from background threads by every task.
        this.configStore = new PreferenceStore(context);
    }

    /**
     * The result reaches listener.onQuoteLoaded, the same callback loadQuote uses, but here the
     * list holds a summary quote followed by intraday points when the first source works.
     */
    public final void loadIntradayQuote(ControladorAbas listener, String symbol, String ticker) {
        this.ticker = ticker;
        this.quoteListener = listener;
        this.symbol = symbol;
        // THREAD_POOL_EXECUTOR lets several tasks run in parallel instead of queuing on
        // AsyncTask's serial default executor, which is why the shared fields can be overwritten
        // while an earlier task is still working.
        new IntradayTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public final void loadQuote(ControladorAbas listener, String symbol) {
        this.quoteListener = listener;
        this.symbol = symbol;
        new QuoteTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Delivers a list of label/value items, or null on failure, to onDetailsLoaded.
     */
    public final void loadDetails(ControladorAbas listener, String symbol) {
        this.quoteListener = listener;
        this.symbol = symbol;
        new DetailsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Delivers one year of daily rows to onHistoryLoaded; the list is never null, only empty or
     * partial on failure.
     */
    public final void loadHistory(ControladorAbas listener, String symbol) {
        this.quoteListener = listener;
        this.symbol = symbol;
        new HistoryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * The stored Bolsa rows are deleted by the task once the page is downloaded and its first
     * section parsed. If a later section fails, the table holds only the sections saved before it.
     */
    public final void loadMarkets(ResultCallback listener, Context context) {
        this.context = context;
        this.marketsListener = listener;
        this.context = context;
        new MarketsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * The task replaces the stored DetalhesCotacao table and reports only a Boolean, so the
     * listener has to read the list back from the database.
     */
    public final void loadAssetList(DetailsListener listener, Context context) {
        this.assetListListener = listener;
        this.context = context;
        new AssetListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Starts one asynchronous HTTP call per favorite and returns at once; nothing is delivered
     * from this method itself. With an empty list no request is made. It must run on a thread with
     * a Looper, such as the main thread, because new Handler() binds to the caller's Looper.
     */
    public final void refreshFavorites(FavoritosCallback listener, List<Favoritos> favorites) {
        this.favoritesListener = listener;
        this.favorites = favorites;
        // quotes and counter are created once per refresh and handed to every callback, so all
        // callbacks of one refresh add to the same list and the same one-element counter.
        final ArrayList<Cotacoes> quotes = new ArrayList<>();
        // A one-element array so the callbacks can change the count, which a plain local int
        // captured by them could not allow.
        final int[] counter = {0};

        for (final Favoritos fav : this.favorites) {
            OkHttpClient client = new OkHttpClient();

            // Requests the chart endpoint with a daily interval ("1d"), where FavoritesTask and
            // IntradayTask use "5m".
            client.newCall(new Request.Builder()
                    .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.116 Safari/537.36")
                    .url((configStore.getList("var").get(45)) + fav.getNome() + ".SA?region=US&lang=en-US&includePrePost=false&interval=1d" + (configStore.getList("var").get(46)))
                    .get()
                    .build()
            ).enqueue(new CotacaoCallback(this, fav, quotes, counter, client));

            new Handler().postDelayed(new NoOpRunnable(), 100L);
        }
    }

    /**
     * Unlike refreshFavorites, this runs all requests in one background task and delivers a single
     * list to onFavoritesLoaded, or null when the login or a fallback fails.
     */
    public final void loadFavorites(FavoritosCallback listener, List<Favoritos> favorites) {
        this.favoritesListener = listener;
        this.favorites = favorites;
        new FavoritesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }


    /**
     * Downloads the asset catalogue as JSON, turns each entry into a DetalhesCotacao tagged
     * "AtivoLista" and replaces the stored table with it, reporting true only when the table was
     * replaced.
     */
    public final class AssetListTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public final void onPreExecute() {

        }

        @Override
        public final Boolean doInBackground(Void... voids) {
            String json;
            JSONArray dataArray;
            Boolean listaCompleta;
            Boolean result;
            OkHttpClient client = new OkHttpClient();

            try {
                // execute() is synchronous, which is allowed here because doInBackground runs off
                // the main thread.
                json = client.newCall(new Request.Builder()
                        .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.116 Safari/537.36")
                        .url(configStore.getList("var").get(32))
                        .get()
                        .build()
                ).execute().body().string();
                listaCompleta = true;
                // The body must be a JSON object holding a "data" array; a missing key or
                // malformed JSON throws JSONException and ends in false.
                dataArray = (new JSONObject(json)).getJSONArray("data");
                ArrayList<DetalhesCotacao> assets = new ArrayList<>();

                int i = 0;
                while (i < dataArray.length()) {
                    JSONObject asset = dataArray.getJSONObject(i);
                    DetalhesCotacao detail = new DetalhesCotacao();

                    // The ".SA" suffix is dropped, so "ABCD3.SA" is stored as "ABCD3"; the company
                    // name goes into valor and "idt" into codigo.
                    detail.setNome(asset.getString("code").replace(".SA", ""));
                    detail.setValor(asset.getString("companyName"));
                    detail.setCodigo(asset.getString("idt"));
                    detail.setCategoria("AtivoLista");
                    assets.add(detail);

                    ++i;
                }

                // only replace the stored list when the download looks complete
                if (assets.size() > 1000) {
                    // deleteAll clears every DetalhesCotacao row whatever its category, and runs
                    // before the new rows are saved.
                    app.orm.DatabaseHelper.deleteAll(DetalhesCotacao.class);
                    app.orm.DatabaseHelper.saveInTx(assets);
                } else {
                    // For example, 1000 parsed entries leave the stored table untouched and return
                    // false, while 1001 entries replace it and return true.
                    listaCompleta = false;
                }

                result = listaCompleta;

            } catch (Exception e) {
                // Network, JSON and database errors all end here as false, without a distinction
                // the listener can see.
                result = false;
            }

            return result;
        }

        @Override
        public final void onPostExecute(Boolean result) {
            assetListListener.onAssetListLoaded(result);
        }
    }

    /**
     * Downloads a details page for symbol and walks every table in it, pairing each label cell
     * with the value cell after it. Each pair becomes a DetalhesCotacao whose category depends on
     * the table's position and, in tables three and five, on the cell's position in its row.
     */
    public final class DetailsTask extends AsyncTask<Void, Void, List<DetalhesCotacao>> {

        @Override
        public final void onPreExecute() {

        }

        @Override
        public final List<DetalhesCotacao> doInBackground(Void... voids) {
            List<DetalhesCotacao> results = new ArrayList<>();

            try {
                // Each phase of the call (connect, write, read) may take up to 20 seconds before
                // it throws and the task returns null.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(20, TimeUnit.SECONDS)
                        .writeTimeout(20, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS)
                        .build();
                Response response = client.newCall(new Request.Builder()
                        .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.116 Safari/537.36")
                        .url((configStore.getList("var").get(4)) + "detalhes.php?papel=" + symbol)
                        .get()
                        .build()
                ).execute();

                String html = response.body().string();
                Document doc = Jsoup.parse(html);
                // Jsoup matches tag selectors case-insensitively, so this finds every table,
                // nested ones included, in document order.
                Elements tables = doc.select("TABLE");

                // Holds the item created from the most recent label cell until the value cell that
                // follows fills it in.
                DetalhesCotacao pending = null;

                Iterator<Element> tableIterator = tables.iterator();

                // k numbers tables from 1; only tables 1 to 5 set a category, so items from any
                // later table keep a null category.
                int k = 0;
                while (tableIterator.hasNext()) {
                    Element table = tableIterator.next();

                    ++k;
                    Elements rows = table.select("TR");

                    int j = 0;
                    while (j < rows.size()) {
                        Element row;
                        // header rows of the third and fifth tables are skipped
                        if (!(k == 3 && j == 0)) {
                            if (!(k == 5 && j == 0)) {
                                if (!(k == 5 && j == 1)) {
                                    Iterator<Element> cellIterator = rows.get(j).select("TD").iterator();

                                    // l numbers the cells of one row from 1 and restarts at each
                                    // row, which is what the category choice and the odd/even
                                    // pairing read.
                                    int l = 0;
                                    while (cellIterator.hasNext()) {
                                        row = cellIterator.next();
                                        ++l;
                                        String category = null;
                                        if (k == 1 || k == 2) {
                                            category = "Geral";
                                        }

                                        if (k == 4) {
                                            category = "Dados Balan\u00e7o Patrimonial";
                                        }

                                        // In table 3 a four-cell row gives cells 1 and 2 the
                                        // category "Oscilações" and cells 3 and 4 "Indicadores
                                        // fundamentalistas"; table 5 splits the same way between
                                        // 12-month and 3-month results.
                                        if (k == 3) {
                                            category = "Oscila\u00e7\u00f5es";
                                            if (l > 2) {
                                                category = "Indicadores fundamentalistas";
                                            }
                                        }

                                        if (k == 5) {
                                            category = "Resultados - 12 meses";
                                            if (l > 2) {
                                                category = "Resultados - 3 meses";
                                            }
                                        }

                                        // cells alternate between a label and its value
                                        if (l % 2 == 0) {
                                            // The value is written into the item made from the
                                            // previous odd cell, so the category recorded is the
                                            // one chosen for the label cell.
                                            pending.setValor(row.text());
                                            // Only pairs with a non-empty label and a value other
                                            // than empty, "-", "0", "0,00" or "0,0%" are kept; for
                                            // example a label with value "0,00" is dropped.
                                            if (pending.getNome() != null && !pending.getNome().isEmpty() && pending.getValor() != null && !pending.getValor().isEmpty() && !pending.getValor().equals("-") && !pending.getValor().equals("0") && !pending.getValor().equals("0,00") && !pending.getValor().equals("0,0%")) {
                                                results.add(pending);
                                            }
                                        } else {
                                            Node tip;

                                            try {
                                                // get(0) throws when the cell has no element with
                                                // that class, and the catch turns that into a null
                                                // explanation instead of failing the task.
                                                tip = row.getElementsByClass("help tips").get(0);
                                            } catch (Exception e) {
                                                tip = null;
                                            }

                                            DetalhesCotacao detail = new DetalhesCotacao();
                                            detail.setCategoria(category);
                                            // Question marks are stripped from the label text, so
                                            // "?P/L" becomes "P/L".
                                            detail.setNome(row.text().replace("?", ""));
                                            if (tip != null) {
                                                detail.setExplicacao(tip.attr("title"));
                                            } else {
                                                detail.setExplicacao(null);
                                            }

                                            pending = detail;
                                        }
                                    }
                                }
                            }
                        }
                        ++j;
                    }
                }

                // Prints every kept item to standard output with its toString form.
                Iterator<DetalhesCotacao> itemIterator = results.iterator();

                while (itemIterator.hasNext()) {
                    DetalhesCotacao item = itemIterator.next();
                    System.out.println("item: " + item.toString());
                }
            } catch (Exception e) {
                // Any network or parsing failure discards the partial list, so the listener gets
                // either null or the complete filtered list, which may be empty.
                return null;
            }

            return results;
        }

        @Override
        public final void onPostExecute(List<DetalhesCotacao> result) {
            quoteListener.onDetailsLoaded(result);
        }
    }

    /**
     * Logs in, downloads one year of daily prices for symbol as JSON and builds one Cotacoes per
     * day with high, low and close. It then adds to each row the change against its neighbour in
     * the response order.
     */
    public final class HistoryTask extends AsyncTask<Void, Void, List<Cotacoes>> {

        @Override
        public final void onPreExecute() {

        }

        @Override
        public final List<Cotacoes> doInBackground(Void... voids) {
            new OkHttpClient();
            List<Cotacoes> result = new ArrayList<>();

            try {
                // The range runs from 365 days before today to today, both written as yyyyMMdd for
                // the "inicio" and "fim" parameters.
                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd");
                Calendar calendar = Calendar.getInstance();
                String end = dateFormatter.format(calendar.getTime());
                calendar.add(Calendar.DAY_OF_MONTH, -365);
                String start = dateFormatter.format(calendar.getTime());

                // log in first so the history request can reuse the session cookies
                Connection request = Jsoup.connect(configStore.getList("var").get(39));
                request.method(Connection.Method.POST);
                request.timeout(80000);
                request.followRedirects(true);
                String UA = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44";
                request.userAgent(UA);
                request.ignoreHttpErrors(true);
                request.ignoreContentType(true);
                // Both the form field names and their values come from the "var" list.
                request.data(configStore.getList("var").get(41), configStore.getList("var").get(43));
                request.data(configStore.getList("var").get(42), configStore.getList("var").get(44));
                // ignoreHttpErrors means an error status does not throw here; the cookies of
                // whatever came back are passed on as they are.
                Connection.Response Hrespond = request.execute();

                Connection request1 = Jsoup.connect(configStore.getList("var").get(40) + "?ativo=" + symbol + "&inicio=" + start + "&fim=" + end);
                request1.method(Connection.Method.GET);
                request1.timeout(80000);
                request1.followRedirects(true);
                String UA1 = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44";
                request1.userAgent(UA1);
                request1.ignoreHttpErrors(true);
                request1.ignoreContentType(true);
                request1.cookies(Hrespond.cookies());
                Connection.Response Hrespon = request1.execute();


                String historyHtml1 = Hrespon.body();

                // The body must be a JSON array of objects with "data", "maximo", "minimo" and
                // "fechamento" keys; anything else throws into the outer catch.
                JSONArray priceList = new JSONArray(historyHtml1);

                for (int i = 0; i < priceList.length(); ++i) {
                    JSONObject json = priceList.getJSONObject(i);
                    Cotacoes quote = new Cotacoes();
                    String d = json.getString("data");
                    // A date that does not match yyyy-MM-dd leaves this at 0, so the row is still
                    // added with data "0".
                    long date = 0L;
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

                    try {
                        Date mDate = formatter.parse(d);
                        date = mDate.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The date is kept as epoch milliseconds written as a decimal string.
                    quote.setData(String.valueOf(date));
                    quote.setHigh(json.getString("maximo"));
                    quote.setLow(json.getString("minimo"));
                    quote.setValorAtual(json.getString("fechamento"));
                    quote.setVariacao("");
                    result.add(quote);
                }

                // Reversing lets index i-1 be compared with i. For response rows r0, r1, r2 the
                // reversed list is r2, r1, r0, so r1 is compared with r2 and r0 with r1, and r2
                // keeps "".
                Collections.reverse(result);

                int i;
                for (i = 1; i < result.size(); ++i) {
                    try {
                        // With a previous close of 10.00 and a current close of 10.50 the
                        // difference is 0.50 and the percentage 100 * 0.50 / 10.00 = 5.00, giving
                        // "0.50 (5.00%)"; String.format uses the device's default locale, so the
                        // separator may be a comma.
                        double previous = Double.valueOf((result.get(i - 1)).getValorAtual());
                        double atual = Double.valueOf((result.get(i)).getValorAtual());
                        double difference = atual - previous;
                        (result.get(i)).setVariacao(String.format("%.2f", difference) + " (" + String.format("%.2f", 100.0D * difference / previous) + "%)");
                    } catch (NumberFormatException e) {
                        // a row without a numeric close keeps "" as its variation
                    }
                }

                // The second reverse restores the response order before returning.
                Collections.reverse(result);
            } catch (Exception e) {
            }

            return result;
        }

        @Override
        public final void onPostExecute(List<Cotacoes> result) {
            quoteListener.onHistoryLoaded(result);
        }
    }

    /**
     * Logs in once, then for each favorite fetches a month of daily closes and an intraday chart,
     * building one summary quote per favorite. When the chart path fails it falls back to a
     * scraped quote page whose quote carries an empty history.
     */
    public final class FavoritesTask extends AsyncTask<Void, Void, List<Cotacoes>> {

        @Override
        public final void onPreExecute() {

        }

        @Override
        public final List<Cotacoes> doInBackground(Void... voids) {
            List<Cotacoes> result = new ArrayList<>();
            OkHttpClient client = new OkHttpClient();
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd");
            Calendar calendar = Calendar.getInstance();
            String end = dateFormatter.format(calendar.getTime());
            // The history range covers one calendar month back from today.
            calendar.add(Calendar.MONTH, -1);
            String start = dateFormatter.format(calendar.getTime());

            Connection.Response Hrespond;
            Iterator<Favoritos> iterator;
            try {
                Connection request = Jsoup.connect(configStore.getList("var").get(39));
                request.method(Connection.Method.POST);
                request.timeout(80000);
                request.followRedirects(true);
                String UA = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44";
                request.userAgent(UA);
                request.ignoreHttpErrors(true);
                request.ignoreContentType(true);
                request.data(configStore.getList("var").get(41), configStore.getList("var").get(43));
                request.data(configStore.getList("var").get(42), configStore.getList("var").get(44));

                Hrespond = request.execute();
                iterator = favorites.iterator();
            } catch (Exception e) {
                // A failed login ends the whole task with null before any favorite is fetched.
                return null;
            }

            while (iterator.hasNext()) {
                Favoritos favorite = iterator.next();
                ArrayList<Cotacoes> todayHistory = new ArrayList<>();
                ArrayList<Cotacoes> history = new ArrayList<>();
                boolean historyLoaded;

                try {
                    // Each favorite's history request reuses the cookies from the single login
                    // above.
                    Connection request2 = Jsoup.connect(configStore.getList("var").get(40) + "?ativo=" + favorite.getNome() + "&inicio=" + start + "&fim=" + end);
                    request2.method(Connection.Method.GET);
                    request2.timeout(80000);
                    request2.followRedirects(true);
                    String UA2 = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44";
                    request2.userAgent(UA2);
                    request2.ignoreHttpErrors(true);
                    request2.ignoreContentType(true);
                    request2.cookies(Hrespond.cookies());
                    Connection.Response Hrespon2 = request2.execute();

                    String historyHtml = Hrespon2.body();
                    JSONArray priceList = new JSONArray(historyHtml);

                    for (int i = 0; i < priceList.length(); ++i) {
                        JSONObject json = priceList.getJSONObject(i);
                        Cotacoes quote = new Cotacoes();
                        String d = json.getString("data");
                        long date = 0L;
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

                        try {
                            Date mDate = formatter.parse(d);
                            date = mDate.getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        quote.setData(String.valueOf(date));
                        // History rows carry only a date and close; high, low and variation are
                        // filled with "0".
                        quote.setHigh("0");
                        quote.setLow("0");
                        quote.setValorAtual(json.getString("fechamento"));
                        quote.setVariacao("0");
                        history.add(quote);
                    }
                    historyLoaded = true;
                } catch (Exception e) {
                    historyLoaded = false;
                }

                // When the history loaded, the chart source is tried first and the quote page is
                // the fallback; otherwise only the quote page is tried.
                if (historyLoaded) {
                    try {
                        double value = 0.0D;
                        // The chart endpoint is queried with a five-minute interval for the
                        // current session's points.
                        Connection request3 = Jsoup.connect(configStore.getList("var").get(45) + favorite.getNome() + ".SA?region=US&lang=en-US&includePrePost=false&interval=5m" + configStore.getList("var").get(46));
                        request3.method(Connection.Method.GET);
                        request3.timeout(80000);
                        request3.followRedirects(true);
                        String UA3 = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44";
                        request3.userAgent(UA3);
                        request3.ignoreHttpErrors(true);
                        request3.ignoreContentType(true);

                        String historyHtml2 = request3.execute().body();
                        ResultadoApi priceList2 = (new Gson()).fromJson(historyHtml2, ResultadoApi.class);

                        Cotacoes quote2 = new Cotacoes();
                        quote2.setNome(favorite.getNome());
                        value = priceList2.getChart().getResult().get(0).getMeta().getRegularMarketPrice();
                        quote2.setValorAtual(String.valueOf(value));
                        double previousClose2 = priceList2.getChart().getResult().get(0).getMeta().getChartPreviousClose();
                        double variation2 = value - previousClose2;
                        // With price 21.00 and previous close 20.00 the change is 1.00 and the
                        // percentage 100 * 1.00 / 20.00 = 5.00, written "1.00 (5.00%)" in the
                        // default locale.
                        double variationPercentage2 = 100.0D * variation2 / previousClose2;
                        quote2.setVariacao(String.format("%.2f", variation2) + " (" + String.format("%.2f", variationPercentage2) + "%)");
                        Date hoje = new Date();
                        // The market time is in seconds; multiplying by 1000L promotes the product
                        // to long, so 1000 seconds become 1000000 milliseconds without int
                        // overflow.
                        hoje.setTime(priceList2.getChart().getResult().get(0).getMeta().getRegularMarketTime().intValue() * 1000L);
                        quote2.setData(String.valueOf(hoje.getTime()));

                        // Starting values are chosen so any real point replaces them; with no
                        // usable points the quote ends with high "0.00" and low "100000000.00".
                        double minimum = 1.0E8D;
                        double maximum = 0.0D;
                        int counter = 0;

                        // counter advances for every timestamp, skipped ones included, so it stays
                        // aligned with the close, high and low lists that share those positions.
                        for (Iterator<Integer> timeIterator = priceList2.getChart().getResult().get(0).getTimestamp().iterator(); timeIterator.hasNext(); ++counter) {
                            Integer valor = timeIterator.next();
                            if (valor != null && priceList2.getChart().getResult().get(0).getIndicators().getQuote().get(0).getClose().get(counter) != null) {
                                Cotacoes quoteDia = new Cotacoes();
                                quoteDia.setValorAtual(String.valueOf((priceList2.getChart().getResult().get(0).getIndicators().getQuote().get(0).getClose().get(counter))));
                                Date hojeDia = new Date();
                                hojeDia.setTime(valor * 1000L);
                                quoteDia.setData(String.valueOf(hojeDia.getTime()));
                                quoteDia.setErro("backup");
                                todayHistory.add(quoteDia);
                                double ativoTemp = priceList2.getChart().getResult().get(0).getIndicators().getQuote().get(0).getHigh().get(counter);
                                double atualTemp = priceList2.getChart().getResult().get(0).getIndicators().getQuote().get(0).getLow().get(counter);
                                if (ativoTemp > maximum) {
                                    maximum = ativoTemp;
                                }

                                if (atualTemp < minimum) {
                                    minimum = atualTemp;
                                }
                            }
                        }

                        quote2.setHigh(String.format("%.2f", maximum));
                        quote2.setLow(String.format("%.2f", minimum));
                        quote2.setLstHistorico(history);
                        // The intraday points are reversed from the order the timestamps came in,
                        // unlike IntradayTask, which keeps that order.
                        Collections.reverse(todayHistory);
                        quote2.setLstHistoricoDia(todayHistory);
                        // A price of 0 is treated as a failed chart response: the exception is
                        // caught below and the quote page is used instead.
                        if (value == 0.0D) {
                            throw new RuntimeException("");
                        }
                        result.add(quote2);
                        // Skips the fallback so the favorite is added only once.
                        continue;
                    } catch (Exception e) {
                        // the chart API failed, fall back to the quote page below
                    }

                    try {
                        // Clearing the history means a fallback quote carries an empty list, along
                        // with no high, low or date.
                        history.clear();
                        Request request4 = (new Request.Builder())
                                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.116 Safari/537.36")
                                .url(((configStore.getList("var").get(3)) + "bolsa-de-valores/bovespa/" + favorite.getNome() + "/cotacao"))
                                .get()
                                .build();
                        Response response4 = client.newCall(request4).execute();
                        String quoteHtml = response4.body().string();
                        Document doc2 = Jsoup.parse(quoteHtml);
                        String real = doc2.getElementById("quoteElementPiece1").text();
                        String mvalor4 = doc2.getElementById("quoteElementPiece2").text();
                        String porcentagem4 = doc2.getElementById("quoteElementPiece3").text();
                        Cotacoes quote3 = new Cotacoes();
                        quote3.setNome(favorite.getNome());
                        quote3.setValorAtual(real);
                        quote3.setVariacao(mvalor4 + " " + porcentagem4);
                        quote3.setLstHistorico(history);
                        result.add(quote3);
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        history.clear();
                        Request request2 = (new Request.Builder())
                                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.116 Safari/537.36")
                                .url(((configStore.getList("var").get(3)) + "bolsa-de-valores/bovespa/" + favorite.getNome() + "/cotacao"))
                                .get()
                                .build();
                        Response response3 = client.newCall(request2).execute();
                        String historyHtml2 = response3.body().string();
                        Document doc2 = Jsoup.parse(historyHtml2);
                        String real = doc2.getElementById("quoteElementPiece1").text();
                        String mvalor4 = doc2.getElementById("quoteElementPiece2").text();
                        String porcentagem4 = doc2.getElementById("quoteElementPiece3").text();
                        Cotacoes quote3 = new Cotacoes();
                        quote3.setNome(favorite.getNome());
                        quote3.setValorAtual(real);
                        quote3.setVariacao(mvalor4 + " " + porcentagem4);
                        quote3.setLstHistorico(history);
                        result.add(quote3);
                    } catch (Exception e) {
                        // In this branch a failure discards the quotes already collected for
                        // earlier favorites and returns null.
                        return null;
                    }
                }
            }

            return result;
        }

        @Override
        public final void onPostExecute(List<Cotacoes> result) {
            favoritesListener.onFavoritesLoaded(result);
        }
    }

    /**
     * Tries three sources for ticker in turn: the chart API, a second quote page and a third quote
     * page, which is reached only after the first two have each failed twice.
     */
    public final class IntradayTask extends AsyncTask<Void, Void, List<Cotacoes>> {

        @Override
        public final void onPreExecute() {

        }

        @Override
        public final List<Cotacoes> doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient();
            List<Cotacoes> result = new ArrayList<>();
            // passagem starts as "intraday"; the first failure of the second source sets it to
            // "interday" and restarts the loop, and the next failure falls through to the third
            // source.
            String passagem = "intraday";

            while (true) {
                try {
                    double fechamentoAnterior;
                    double atual;
                    Connection request2 = Jsoup.connect(configStore.getList("var").get(45) + ticker + ".SA?region=US&lang=en-US&includePrePost=false&interval=5m" + configStore.getList("var").get(46));
                    request2.method(Connection.Method.GET);
                    request2.timeout(80000);
                    request2.followRedirects(true);
                    String UA2 = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44";
                    request2.userAgent(UA2);
                    request2.ignoreHttpErrors(true);
                    request2.ignoreContentType(true);
                    Connection.Response Hrespond2 = request2.execute();

                    String priceHtml2 = Hrespond2.body();
                    ResultadoApi priceList = (new Gson()).fromJson(priceHtml2, ResultadoApi.class);
                    Cotacoes quote = new Cotacoes();
                    quote.setNome(ticker);
                    // regularMarketPrice and chartPreviousClose give the summary's price and
                    // change, computed the same way as in FavoritesTask.
                    atual = priceList.getChart().getResult().get(0).getMeta().getRegularMarketPrice();
                    quote.setValorAtual(String.valueOf(atual));
                    fechamentoAnterior = priceList.getChart().getResult().get(0).getMeta().getChartPreviousClose();
                    double variacao = atual - fechamentoAnterior;
                    double porcentagem = 100.0D * variacao / fechamentoAnterior;
                    quote.setVariacao(String.format("%.2f", variacao) + " (" + String.format("%.2f", porcentagem) + "%)");
                    Date hoje = new Date();
                    hoje.setTime(priceList.getChart().getResult().get(0).getMeta().getRegularMarketTime().intValue() * 1000L);
                    quote.setData(String.valueOf(hoje.getTime()));
                    // Every quote this task builds is marked "backup" in its erro field, whichever
                    // source it came from.
                    quote.setErro("backup");

                    double minimum = 1.0E8D;
                    double maximum = 0.0D;
                    int counter = 0;

                    for (Iterator<Integer> iterator = priceList.getChart().getResult().get(0).getTimestamp().iterator(); iterator.hasNext(); ++counter) {
                        Integer valor = iterator.next();
                        if (valor != null && priceList.getChart().getResult().get(0).getIndicators().getQuote().get(0).getClose().get(counter) != null) {
                            Cotacoes quoteDia = new Cotacoes();
                            quoteDia.setValorAtual(String.valueOf((priceList.getChart().getResult().get(0).getIndicators().getQuote().get(0).getClose().get(counter))));
                            Date hojeDia = new Date();
                            hojeDia.setTime(valor * 1000L);
                            quoteDia.setData(String.valueOf(hojeDia.getTime()));
                            quoteDia.setErro("backup");
                            // Points are appended in the order the timestamps arrive and are not
                            // reversed.
                            result.add(quoteDia);
                            double ativoTemp = priceList.getChart().getResult().get(0).getIndicators().getQuote().get(0).getHigh().get(counter);
                            double atualTemp = priceList.getChart().getResult().get(0).getIndicators().getQuote().get(0).getLow().get(counter);
                            if (ativoTemp > maximum) {
                                maximum = ativoTemp;
                            }

                            if (atualTemp < minimum) {
                                minimum = atualTemp;
                            }
                        }
                    }
                    quote.setHigh(String.format("%.2f", maximum));
                    quote.setLow(String.format("%.2f", minimum));
                    // The summary goes to index 0, so listeners find it first, with the intraday
                    // points after it.
                    result.add(0, quote);

                    return result;
                } catch (Exception e) {
                    // the chart API failed, try the other sources below
                }

                // Drops any points added before the chart attempt failed, so they do not mix with
                // the next source's result.
                result = new ArrayList<>();
                try {
                    Connection request = Jsoup.connect(configStore.getList("var").get(35) + ticker);
                    request.method(Connection.Method.GET);
                    request.timeout(80000);
                    request.followRedirects(true);
                    String UA = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44";
                    request.userAgent(UA);
                    request.ignoreHttpErrors(true);
                    request.ignoreContentType(true);
                    Connection.Response Hrespond = request.execute();

                    String priceHtml = Hrespond.body();
                    Document doc3 = Jsoup.parse(priceHtml);
                    // The price is the text of the first "secao preco" element with the word
                    // "Preço" and all spaces removed.
                    String precoTexto = doc3.getElementsByClass("secao preco").get(0).text().replace("Pre\u00e7o", "").replaceAll(" ", "");
                    String referenciaTexto = doc3.getElementsByClass("valor-destaque").get(1).text().replaceAll(" ", "");
                    String porcentagem3;

                    // The percentage is looked for under the negative class first and under the
                    // positive one when that lookup throws; if neither exists the whole source
                    // fails.
                    try {
                        porcentagem3 = doc3.getElementsByClass("percentual negativo ").get(0).text().replaceAll(" ", "");
                    } catch (Exception e) {
                        porcentagem3 = doc3.getElementsByClass("percentual positivo ").get(0).text().replaceAll(" ", "");
                    }


                    // Decimal commas become dots before parsing, so "12,34" parses as 12.34.
                    double price = Double.parseDouble(precoTexto.replaceAll(",", "."));
                    double precoReferencia = Double.parseDouble(referenciaTexto.replaceAll(",", "."));
                    double variacao = price - precoReferencia;
                    // A zero change is treated as a failed page, sending control to the retry or
                    // to the third source.
                    if (variacao == 0.0D) {
                        throw new RuntimeException("");
                    }

                    // The change is formatted as Brazilian currency with the "R$" symbol and
                    // non-breaking spaces removed, leaving the number in Brazilian notation.
                    String formatado = NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(variacao).replace("R$", "").replaceAll("\u00a0", "");
                    Cotacoes quote1 = new Cotacoes();
                    quote1.setNome(ticker);
                    quote1.setValorAtual(precoTexto);
                    quote1.setVariacao(formatado + " (" + porcentagem3 + ")");
                    quote1.setErro("backup");
                    result.add(quote1);
                } catch (Exception e) {
                    result = new ArrayList<>();
                    // retry every source once before using the last one
                    if (!passagem.equals("interday")) {
                        passagem = "interday";
                        continue;
                    }

                    try {
                        Request request2 = (new Request.Builder())
                                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.116 Safari/537.36")
                                .url(((configStore.getList("var").get(3)) + "bolsa-de-valores/bovespa/" + ticker + "/cotacao"))
                                .get()
                                .build();
                        Response response2 = client.newCall(request2).execute();

                        String priceHtml3 = response2.body().string();
                        Document doc2 = Jsoup.parse(priceHtml3);
                        String real = doc2.getElementById("quoteElementPiece1").text();
                        String mvalor5 = doc2.getElementById("quoteElementPiece2").text();
                        String porcentagem5 = doc2.getElementById("quoteElementPiece3").text();
                        Cotacoes quote3 = new Cotacoes();
                        // Unlike the other two sources, this quote has no name set.
                        quote3.setValorAtual(real);
                        quote3.setVariacao(mvalor5 + " " + porcentagem5);
                        quote3.setErro("backup");
                        result.add(quote3);
                    } catch (Exception e1) {
                        // Only when all three sources fail does the listener receive null.
                        result = null;
                    }
                }
                return result;
            }
        }

        @Override
        public final void onPostExecute(List<Cotacoes> result) {
            quoteListener.onQuoteLoaded(result);
        }
    }

    /**
     * Scrapes the current price, change and percentage for symbol from a single quote page and
     * returns them as a one-item list, or null on any failure.
     */
    public final class QuoteTask extends AsyncTask<Void, Void, List<Cotacoes>> {

        @Override
        public final void onPreExecute() {

        }

        @Override
        public final List<Cotacoes> doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient();
            List<Cotacoes> result = new ArrayList<>();

            try {
                Request request = (new Request.Builder())
                        .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.116 Safari/537.36")
                        .url(((configStore.getList("var").get(3)) + "bolsa-de-valores/bovespa/" + symbol + "/cotacao"))
                        .get()
                        .build();
                Response response = client.newCall(request).execute();
                String priceHtml = response.body().string();
                Document doc = Jsoup.parse(priceHtml);
                // getElementById returns null when an id is absent, so a changed page makes text()
                // throw and the task returns null.
                String real = doc.getElementById("quoteElementPiece1").text();
                String mvalor2 = doc.getElementById("quoteElementPiece2").text();
                String porcentagem2 = doc.getElementById("quoteElementPiece3").text();
                Cotacoes quote = new Cotacoes();
                quote.setValorAtual(real);
                // The variation is the second and third element texts joined by a space, taken as
                // shown on the page.
                quote.setVariacao(mvalor2 + " " + porcentagem2);
                quote.setErro("backup");
                result.add(quote);
            } catch (Exception e) {
                return null;
            }

            return result;
        }

        @Override
        public final void onPostExecute(List<Cotacoes> result) {
            quoteListener.onQuoteLoaded(result);
        }
    }

    /**
     * Scrapes exchange, indicator and currency sections from one page and index rows from a
     * second, saving each section to the Bolsa table in turn. It reports true only when every
     * section was parsed and saved.
     */
    public final class MarketsTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public final void onPreExecute() {

        }

        @Override
        public final Boolean doInBackground(Void... voids) {
            Boolean result;
            OkHttpClient client = new OkHttpClient();

            try {
                Request request2 = (new Request.Builder())
                        .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.116 Safari/537.36")
                        .url(configStore.getList("var").get(0) + "cotacoes/")
                        .get()
                        .build();

                // Prints the requested address to standard output before the call is made.
                System.out.println("debug link erro request " + configStore.getList("var").get(0) + "cotacoes/");
                Response response2 = client.newCall(request2).execute();
                String mercadosHTML2 = response2.body().string();
                Document doc2 = Jsoup.parse(mercadosHTML2);
                // get(0) throws when the page has no "stock-exchange" element, which fails the
                // task before anything is deleted.
                Iterator<Element> iteratorBoasVindas = doc2.getElementsByClass("stock-exchange").get(0).getElementsByClass("tituloGrafico").iterator();
                ArrayList<Bolsa> bolsasB = new ArrayList<>();

                while (iteratorBoasVindas.hasNext()) {
                    Element boasvindas = iteratorBoasVindas.next();
                    Bolsa mercado = new Bolsa();

                    // A title with any anchor must have at least three, or get(2) throws and fails
                    // the task; these rows get no tipo.
                    if (boasvindas.getElementsByTag("a").size() > 0) {
                        mercado.setNome(boasvindas.getElementsByTag("a").get(0).text().toUpperCase());
                        mercado.setInfo2(boasvindas.getElementsByTag("a").get(1).text());
                        mercado.setInfo1(boasvindas.getElementsByTag("a").get(2).text());
                        bolsasB.add(mercado);
                    }
                }
                app.orm.DatabaseHelper.deleteAll(Bolsa.class);
                app.orm.DatabaseHelper.saveInTx(bolsasB);

                Iterator<Element> bolsasIterator = doc2.getElementsByClass("stock-exchange").get(0).getElementsByTag("tr").iterator();
                ArrayList<Bolsa> bolsas = new ArrayList<>();

                while (bolsasIterator.hasNext()) {
                    Element boasvindas = bolsasIterator.next();

                    Bolsa mercado = new Bolsa();
                    // Rows with one or two cells take the first cell's uppercased text as the
                    // name; rows with more cells take info1 from the third cell.
                    if (boasvindas.getElementsByTag("td").size() <= 2) {
                        mercado.setNome(boasvindas.getElementsByTag("td").get(0).text().toUpperCase());
                        Elements smalls1 = boasvindas.getElementsByTag("td").get(0).getElementsByClass("small");

                        // the cell text ends with the code shown in <small>
                        if (smalls1.size() != 0) {
                            // With a cell reading "ABC XYZ" and a small element "XYZ", info1
                            // becomes the first 4 characters, "ABC ", and the name becomes "XYZ".
                            mercado.setInfo1(mercado.getNome().substring(0, mercado.getNome().length() - smalls1.get(0).text().length()));
                            mercado.setNome(smalls1.get(0).text().toUpperCase());
                        } else {
                            mercado.setInfo1(boasvindas.getElementsByTag("td").get(1).text());
                        }

                        mercado.setInfo2(boasvindas.getElementsByTag("td").get(1).text());
                    } else {
                        mercado.setNome(boasvindas.getElementsByTag("td").get(0).text().toUpperCase());
                        mercado.setInfo1(boasvindas.getElementsByTag("td").get(2).text());
                        mercado.setInfo2(boasvindas.getElementsByTag("td").get(1).text());
                    }

                    bolsas.add(mercado);
                }

                app.orm.DatabaseHelper.saveInTx(bolsas);

                // Only rows of the first tbody with exactly three cells become "indice" entries;
                // other rows are skipped.
                Iterator<Element> indicadoresIterator = doc2.getElementsByClass("financial-indicators").get(0).getElementsByTag("tbody").get(0).getElementsByTag("tr").iterator();
                ArrayList<Bolsa> indicadores = new ArrayList<>();

                while (indicadoresIterator.hasNext()) {
                    Element nomeindicador = indicadoresIterator.next();

                    Bolsa indicador = new Bolsa();
                    if (nomeindicador.getElementsByTag("td").size() == 3) {
                        indicador.setNome(nomeindicador.getElementsByTag("td").get(0).text().toUpperCase());
                        indicador.setInfo2(nomeindicador.getElementsByTag("td").get(1).text());
                        indicador.setInfo1(nomeindicador.getElementsByTag("td").get(2).text());
                        indicador.setTipo("indice");
                        indicadores.add(indicador);
                    }
                }

                app.orm.DatabaseHelper.saveInTx(indicadores);
                // The second tbody of the same section is parsed the same way and also saved as
                // "indice".
                Iterator<Element> indicadores2Iterator = doc2.getElementsByClass("financial-indicators").get(0).getElementsByTag("tbody").get(1).getElementsByTag("tr").iterator();
                ArrayList<Bolsa> indicadores2 = new ArrayList<>();

                while (indicadores2Iterator.hasNext()) {
                    Element nomeindicador2 = indicadores2Iterator.next();
                    Bolsa indicador2Var = new Bolsa();
                    if (nomeindicador2.getElementsByTag("td").size() == 3) {
                        indicador2Var.setNome(nomeindicador2.getElementsByTag("td").get(0).text().toUpperCase());
                        indicador2Var.setInfo2(nomeindicador2.getElementsByTag("td").get(1).text());
                        indicador2Var.setInfo1(nomeindicador2.getElementsByTag("td").get(2).text());
                        indicador2Var.setTipo("indice");
                        indicadores2.add(indicador2Var);
                    }
                }

                app.orm.DatabaseHelper.saveInTx(indicadores2);

                // Currency titles follow the exchange-title pattern, with three anchors each, but
                // are tagged "cambio".
                Iterator<Element> cambiosCIterator = doc2.getElementsByClass("currency-exchange").get(0).getElementsByClass("tituloGrafico").iterator();
                ArrayList<Bolsa> cambios = new ArrayList<>();

                while (cambiosCIterator.hasNext()) {
                    Element mercadoC = cambiosCIterator.next();
                    Bolsa mercado = new Bolsa();

                    if (mercadoC.getElementsByTag("a").size() > 0) {
                        mercado.setNome(mercadoC.getElementsByTag("a").get(0).text().toUpperCase());
                        mercado.setInfo2(mercadoC.getElementsByTag("a").get(1).text());
                        mercado.setInfo1(mercadoC.getElementsByTag("a").get(2).text());
                        mercado.setTipo("cambio");
                        cambios.add(mercado);
                    }
                }

                app.orm.DatabaseHelper.saveInTx(cambios);
                Iterator<Element> cambiosCIterator2 = doc2.getElementsByClass("currency-exchange").get(0).getElementsByTag("tr").iterator();
                ArrayList<Bolsa> cambiosA = new ArrayList<>();

                while (cambiosCIterator2.hasNext()) {
                    Element mercadoC = cambiosCIterator2.next();

                    Bolsa mercado = new Bolsa();
                    if (mercadoC.getElementsByTag("a").size() > 0) {
                        // "tr > td" takes only direct child cells of the row; rows without anchors
                        // are skipped.
                        mercado.setNome(mercadoC.select("tr > td").get(0).text().toUpperCase());
                        mercado.setInfo2(mercadoC.select("tr > td").get(1).text());
                        mercado.setInfo1(mercadoC.select("tr > td").get(2).text());
                        mercado.setTipo("cambio");
                        cambiosA.add(mercado);
                    }
                }

                app.orm.DatabaseHelper.saveInTx(cambiosA);

                // The index table comes from a second page, fetched only after every earlier
                // section has been saved.
                Request request3 = (new Request.Builder())
                        .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.116 Safari/537.36")
                        .url(configStore.getList("var").get(1) + "indices/major-indices")
                        .get()
                        .build();
                String porcentagem = client.newCall(request3).execute().body().string();

                Elements acoes = Jsoup.parse(porcentagem).select("TABLE").get(0).select("TR");
                ArrayList<Bolsa> indicadoresAcoes = new ArrayList<>();
                int linha = 1;

                // the first row is the table header
                while (linha < acoes.size()) {
                    Elements nomeindicador3 = acoes.get(linha).select("TD");
                    int celula = 0;
                    Bolsa indicadorVar = new Bolsa();
                    Iterator<Element> acoes2Iterator = nomeindicador3.iterator();

                    while (acoes2Iterator.hasNext()) {
                        Element mvalor = acoes2Iterator.next();
                        // Cell 1 gives the name, cell 2 info1 and cell 6 info2; the remaining
                        // cells are ignored.
                        if (celula == 1) {
                            indicadorVar.setNome(mvalor.text());
                        }

                        if (celula == 2) {
                            indicadorVar.setInfo1(mvalor.text());
                        }

                        if (celula == 6) {
                            indicadorVar.setInfo2(mvalor.text());
                        }

                        indicadorVar.setTipo("bolsas");
                        ++celula;
                    }

                    // Every row after the header is saved, even one with no cells, which then has
                    // all fields unset, tipo included.
                    indicadoresAcoes.add(indicadorVar);
                    ++linha;
                }

                app.orm.DatabaseHelper.saveInTx(indicadoresAcoes);
                result = true;
            } catch (Exception e) {
                System.out.println("erro cotacao " + e.getMessage());
                e.printStackTrace();
                // Any failure prints the message and stack trace and reports false, leaving
                // whatever sections were already saved.
                result = false;
            }

            return result;
        }

        @Override
        public final void onPostExecute(Boolean result) {
            // Runs on the main thread with true only when every section was saved.
            marketsListener.onResult(result);
        }
    }
}
