/*
 * Fetches one favourite's quote and adds it to a list shared with sibling callbacks; when the
 * shared count reaches owner.favorites.size(), the whole list goes to owner.favoritesListener. The
 * primary response is JSON read through Gson into ResultadoApi. Any exception while reading it,
 * including a zero price, sends a second request for an HTML page and scrapes three elements from
 * it. Every callback of one batch must share the same cotacoes list and counter array, and both
 * are touched only inside synchronized(counter). A network failure on either request reports an
 * empty list at once instead of counting.
 */
package app.screens;

import org.jsoup.nodes.Document;
import org.jsoup.Jsoup;
import com.quatetia.appinvest.Entidades.Cotacoes;
import com.quatetia.appinvest.Entidades.Favoritos;
import com.quatetia.appinvest.Entidades.ResultadosConsultaApiCotacao.ResultadoApi;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public
class CotacaoCallback implements Callback{
    public final
    CarregadorCarteira owner;
    public final
    Favoritos favorito;
    /**
     * Raw list shared by every callback of the batch; this same object is handed to the listener
     * when the batch completes.
     */
    public final
    List cotacoes;
    /**
     * One-element array used both as the shared mutable count and as the lock guarding cotacoes.
     */
    public final
    int[] counter;
    public final
    OkHttpClient httpClient;
    public
    CotacaoCallback(CarregadorCarteira owner, Favoritos favorito,
                    ArrayList cotacoes, int[] counter,
                    OkHttpClient httpClient){ // Construtor
        this.owner = owner;
        this.favorito = favorito;
        this.cotacoes = cotacoes;
        this.counter = counter;
        this.httpClient = httpClient;
    }

    /**
     * Does not touch counter, so the listener gets an empty list directly rather than after the
     * other favourites arrive.
     */
    public void onFailure(Call call, final IOException e) {
        System.out.println("response debug async failure "+favorito.getNome()+" "+e.getMessage());

        owner.favoritesListener.onFavoritesLoaded(new ArrayList<Cotacoes>());

    }

    public void onResponse(Call call, final Response response2) throws IOException {

        try {
            final String responseStr2 = response2.body().string();

            final ResultadoApi responseObj = new Gson().fromJson(responseStr2, ResultadoApi.class);

            Cotacoes cotacao = new Cotacoes();
            cotacao.setNome(favorito.getNome());

            // Current price and previous close both come from the first chart result; an empty
            // result list throws here and moves to the backup request.
            double val =
                    responseObj.getChart().getResult().get(0).
                            getMeta().getRegularMarketPrice();

            double val2 =
                    responseObj.getChart().getResult().get(0).
                            getMeta().getChartPreviousClose();

            double variacao = val - val2;

            // Example: price 10.5 and previous close 10 give variacao 0.5 and porcentagem 5.0,
            // shown as "0.50 (5.00%)" under a dot-decimal default locale. A previous close of 0
            // yields Infinity or NaN in double arithmetic, not an exception.
            double porcentagem = ((100 * variacao) / val2);

            cotacao.setValorAtual(String.valueOf(val));
            cotacao.setVariacao(String.format("%.2f", variacao)+" ("
                    +String.format("%.2f", porcentagem)+"%)");
            System.out.println("response debug async ok "+
                    favorito.getNome() + " "+cotacao.getValorAtual());

            // Thrown after the debug print, so a zero price goes through the same catch as a parse
            // failure and is retried through the backup.
            if (val == 0) {
                throw new RuntimeException("");
            }

            // Adding and counting under one lock means only the callback whose increment makes the
            // count equal favorites.size() fires the listener.
            synchronized (counter) {
                if(cotacao.getNome() != null &&
                        cotacao.getValorAtual() != null){
                    cotacoes.add(cotacao);
                }
                counter[0]++;
                if(counter[0] == owner.favorites.size()){
                    System.out.println("response debug async ok FIMM");

                    owner.favoritesListener.onFavoritesLoaded(cotacoes);
                }
            }
        }
        catch (Exception exc) {
            // Retrying with the backup service

            System.out.println("response debug async servidor backup async " + exc.getMessage());

            // The backup URL is entry 3 of the "var" config list plus a path built from the
            // favourite's name, sent with a desktop browser User-Agent.
            Request request2 = new Request.Builder()
                    .header("User-Agent",
                            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.116 Safari/537.36")
                    .url((String) this.owner.configStore.
                            getList("var").get(3) +
                            "bolsa-de-valores/bovespa/" +
                            favorito.getNome() +
                            "/cotacao")
                    .get().build();


            this.httpClient.newCall(request2).enqueue(new Callback() {
                @Override
                public void onFailure(Call call2, final IOException e) {
                    System.out.println("response debug async failure backup "+
                            favorito.getNome() +" "+e.getMessage());
                    // Like the primary failure path, reports an empty list without counting this
                    // favourite.
                    owner.favoritesListener.onFavoritesLoaded(new ArrayList<Cotacoes>());

                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {

                    Document doc = null;
                    String cotacaoVal = "";
                    String cotacaoVar = "";
                    String cotacaoPorcentagem = "";
                    Cotacoes cotacao = new Cotacoes();

                    // getElementById returns null when an element is absent, so .text() throws and
                    // the catch below records a zero quote instead.
                    try {
                        final String responseStr = response.body().string();

                        doc = Jsoup.parse(responseStr);

                        cotacaoVal = doc.getElementById("quoteElementPiece1").text();

                        cotacaoVar = doc.getElementById("quoteElementPiece2").text();

                        cotacaoPorcentagem = doc.getElementById("quoteElementPiece3").text();

                        cotacao.setNome(favorito.getNome());
                        cotacao.setValorAtual(cotacaoVal);
                        cotacao.setVariacao(cotacaoVar + " " +
                                cotacaoPorcentagem);
                        // Both branches set erro to "backup"; a failed scrape stores "0" as both
                        // value and variation.
                        cotacao.setErro("backup");
                    }catch (Exception e){
                        cotacao.setNome(favorito.getNome());
                        cotacao.setValorAtual("0");
                        cotacao.setVariacao("0");
                        cotacao.setErro("backup");
                    }
                    System.out.println("response debug async ok backup " + favorito.getNome() + " " + cotacao.getValorAtual());

                    // Same completion rule as the primary path, on the same counter and list.
                    synchronized (counter) {
                        if (cotacao.getNome() != null && cotacao.getValorAtual() != null) {
                            cotacoes.add(cotacao);
                        }
                        counter[0]++;
                        if (counter[0] == owner.favorites.size()) {
                            System.out.println("response debug async ok FIMM backup");

                            owner.favoritesListener.onFavoritesLoaded(cotacoes);
                        }
                    }
                }
            });

        }
    }
}
