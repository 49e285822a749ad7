/*
 * Loads the data for the details screen and then builds its tabs, in two kinds of run. Kind 0
 * makes blocking HTTP calls, so it must run off the main thread. It fetches the current quote and
 * the daily history, writes them onto the DetalhesActivity, and always posts a kind-1 run to the
 * UI thread. Any non-zero kind shows either the tab pager or the retry layout, depending on
 * whether cotacoesMensais has entries. The activity's fields are the only channel between the two
 * runs.
 */
package app.quote.charts;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.Bolsa;
import com.quatetia.appinvest.AppGlobal.Entidades.Cotacao;
import com.quatetia.appinvest.AppGlobal.Entidades.Moeda;
import com.quatetia.appinvest.R;
import com.google.android.material.tabs.TabLayout;

import app.money.MoneyFormatter;
import app.screens.TabsPagerAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DetalhesRunnable implements Runnable {
    /**
     * 0 selects the network fetch; every other value selects the UI step.
     */
    public final int type;
    public final DetalhesActivity activity;

    public DetalhesRunnable(DetalhesActivity detalhesActivity, int type) {
        this.type = type;
        this.activity = detalhesActivity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                DetalhesActivity detalhesActivity = this.activity;
                QuoteChartsFragment historico = DetalhesActivity.cotacoesFragment;
                Request requisicao;
                Response resposta;
                List<Moeda> moedas = MoneyFormatter.currencies(detalhesActivity);
                // One client, with 20-second connect, write and read timeouts, serves both
                // requests.
                OkHttpClient client = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
                try {
                    // The base URL is the string saved in the activity's preferences under this
                    // key. The asset's code is appended as the ativos parameter.
                    requisicao = new Request.Builder().url(detalhesActivity.preferencias.getString("W52ZXN0YXB") + "buscarCotacaoAtual?ativos=" + detalhesActivity.itemMostrar.getCodigo()).header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44").build();
                    resposta = client.newCall(requisicao).execute();
                    // The whole body is read into one string and parsed as a JSON array.
                    String respostaJSON = resposta.body().string();
                    // A new Cotacao replaces the old one before parsing, so a failure midway
                    // leaves the activity holding a partly filled quote.
                    detalhesActivity.cotacao = new Cotacao();
                    JSONArray jsonCotacoes = new JSONArray(respostaJSON);
                    // Every element writes into the same Cotacao, so with several elements the
                    // last one's values remain.
                    for (int i = 0; i < jsonCotacoes.length(); i++) {
                        JSONObject objeto = jsonCotacoes.getJSONObject(i);
                        detalhesActivity.cotacao.setData(objeto.getLong("regularMarketTime"));
                        detalhesActivity.cotacao.setVolume(0);
                        detalhesActivity.cotacao.setAbertura(objeto.getDouble("open"));
                        detalhesActivity.cotacao.setMaxima(objeto.getDouble("high"));
                        detalhesActivity.cotacao.setMinima(objeto.getDouble("low"));
                        detalhesActivity.cotacao.setFechamento(objeto.getDouble("regularMarketPrice"));
                        // The currency starts as null. It is set only when a currency from
                        // MoneyFormatter.currencies matches the response's code, ignoring case.
                        // With no match it stays null.
                        detalhesActivity.cotacao.setMoeda(null);
                        // The change fields are set only when the value is a number. JSON null
                        // values leave them unset. A missing key throws and ends the whole fetch.
                        if (objeto.get("regularMarketChange") instanceof Number) {
                            detalhesActivity.cotacao.setVariacaoValor(objeto.getDouble("regularMarketChange"));
                        }
                        if (objeto.get("regularMarketChangePercent") instanceof Number) {
                            detalhesActivity.cotacao.setVariacaoPct(objeto.getDouble("regularMarketChangePercent"));
                        }
                        // precoAtual takes the previous close, not the current price; it is later
                        // given to QuoteChartsFragment.
                        detalhesActivity.precoAtual = objeto.getDouble("regularMarketPreviousClose");
                        for (Moeda moeda : moedas) {
                            if (moeda.getCodigo().equalsIgnoreCase(objeto.getString("currency"))) {
                                detalhesActivity.cotacao.setMoeda(moeda);
                            }
                        }
                    }
                    // The second request, for the daily history, is sent only if the first
                    // response parsed without an exception.
                    requisicao = new Request.Builder().url(detalhesActivity.preferencias.getString("W52ZXN0YXB") + "historicoCotacaoAtivo?ativo=" + detalhesActivity.itemMostrar.getCodigo()).header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44").build();
                    resposta = client.newCall(requisicao).execute();
                    respostaJSON = resposta.body().string();
                    JSONArray jsonHistorico = new JSONArray(respostaJSON);
                    List<Cotacao> cotacoesHistorico = new ArrayList<>();
                    // SimpleDateFormat uses the device's default time zone, so each date becomes
                    // that zone's midnight. Dividing by 1000 turns it into epoch seconds.
                    DateFormat formatador = new SimpleDateFormat("yyyy-MM-dd");
                    for (int i = 0; i < jsonHistorico.length(); i++) {
                        JSONObject objeto = jsonHistorico.getJSONObject(i);
                        Cotacao cotacao = new Cotacao();
                        cotacao.setData(formatador.parse(objeto.getString("date")).getTime() / 1000);
                        cotacao.setVolume(objeto.getLong("volume"));
                        cotacao.setAbertura(objeto.getDouble("open"));
                        cotacao.setMaxima(objeto.getDouble("high"));
                        cotacao.setMinima(objeto.getDouble("low"));
                        // The closing value stored is the adjusted close.
                        cotacao.setFechamento(objeto.getDouble("adjusted_close"));
                        // Every history entry shares the currency found by the first request,
                        // which may be null.
                        cotacao.setMoeda(detalhesActivity.cotacao.getMoeda());
                        cotacoesHistorico.add(cotacao);
                    }
                    // All four lists are replaced. The daily and annual lists get the whole
                    // history, and the weekly list stays empty here.
                    detalhesActivity.cotacoesDiarias = new ArrayList<>();
                    detalhesActivity.cotacoesAnuais = new ArrayList<>();
                    detalhesActivity.cotacoesSemanais = new ArrayList<>();
                    detalhesActivity.cotacoesMensais = new ArrayList<>();
                    detalhesActivity.cotacoesDiarias.addAll(cotacoesHistorico);
                    detalhesActivity.cotacoesAnuais.addAll(cotacoesHistorico);
                    // The monthly list holds the last five entries, but only when there are at
                    // least five. With 100 entries it takes indices 99, 98, 97, 96, 95, and the
                    // reverse below orders them 95 to 99. With fewer than five it stays empty, and
                    // the UI step then shows the retry layout.
                    if (cotacoesHistorico.size() >= 5) {
                        for (int i = 1; i <= 5; i++) {
                            detalhesActivity.cotacoesMensais.add(cotacoesHistorico.get(cotacoesHistorico.size() - i));
                        }
                    }
                    Collections.reverse(detalhesActivity.cotacoesMensais);
                    // The exchange gets an empty code, zero for every session open and close time,
                    // and an empty timezone.
                    detalhesActivity.bolsa = new Bolsa();
                    detalhesActivity.bolsa.setCodigo("");
                    detalhesActivity.bolsa.setAberturaPreGMT(0);
                    detalhesActivity.bolsa.setFechamentoPreGMT(0);
                    detalhesActivity.bolsa.setAberturaNormalGMT(0);
                    detalhesActivity.bolsa.setFechamentoNormalGMT(0);
                    detalhesActivity.bolsa.setAberturaPosGMT(0);
                    detalhesActivity.bolsa.setFechamentoPosGMT(0);
                    detalhesActivity.bolsa.setTimezone("");
                } catch (Exception erro) {
                    erro.printStackTrace();
                }
                // Posted whatever the outcome, so the screen always leaves its loading state.
                detalhesActivity.runOnUiThread(new DetalhesRunnable(detalhesActivity, 1));
                break;
            default:
                DetalhesActivity atividade = this.activity;

                // The test is a non-empty monthly list. That list is assigned only after both
                // responses parse, so an earlier failure leaves whatever value it held before this
                // run.
                if (atividade.cotacoesMensais != null && atividade.cotacoesMensais.size() > 0) {

                    atividade.viewPager = atividade.findViewById(R.id.viewPager);
                    // The pager does not save or restore its own state. The offscreen limit of 10
                    // keeps all the pages (at most five) alive.
                    atividade.viewPager.setSaveEnabled(false);
                    atividade.viewPager.setOffscreenPageLimit(10);

                    atividade.tabLayout = atividade.findViewById(R.id.tabLayout);
                    atividade.pagerAdapter = new TabsPagerAdapter(atividade.getSupportFragmentManager());

                    // The chart fragment is stored in a static field, so other code reaches it
                    // through DetalhesActivity.
                    DetalhesActivity.cotacoesFragment = new QuoteChartsFragment(atividade.precoAtual);
                    atividade.historico = new DatePickerHolder();
                    atividade.dadosDetalhes = new DetalhesAnosFragment();
                    atividade.dadosAuxiliares = new StatisticsFragment();
                    atividade.noticias = new NewsFragment();

                    // Tabs are added in this order: charts, history, annual variation, statistics
                    // (EQUITY items only), then news.
                    atividade.pagerAdapter.addFragment(DetalhesActivity.cotacoesFragment, atividade.getString(R.string.charts));
                    atividade.pagerAdapter.addFragment(atividade.historico, atividade.getString(R.string.historico));
                    atividade.pagerAdapter.addFragment(atividade.dadosDetalhes, atividade.getString(R.string.variacao_anual));

                    if (atividade.itemMostrar.getTipo().equals("EQUITY")) {
                        atividade.pagerAdapter.addFragment(atividade.dadosAuxiliares, atividade.getString(R.string.estatisticas));
                    }

                    atividade.pagerAdapter.addFragment(atividade.noticias, atividade.getString(R.string.noticias));

                    // At least four fragments are added above, so on this branch the tab strip is
                    // always set to scrollable.
                    if (atividade.pagerAdapter.getCount() > 3) {
                        atividade.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    }

                    atividade.viewPager.setAdapter(atividade.pagerAdapter);

                    // The extra picks the starting page by position in the order added:
                    // "fundamentos" selects 3 and "noticias" selects 4. For a non-EQUITY item,
                    // position 3 is the news tab.
                    if (atividade.getIntent().hasExtra("abaSelecionar")) {
                        String aba = atividade.getIntent().getStringExtra("abaSelecionar");
                        if (aba.equals("fundamentos")) {
                            atividade.viewPager.setCurrentItem(3);
                        } else if (aba.equals("noticias")) {
                            atividade.viewPager.setCurrentItem(4);
                        }
                    }

                    // Linked after the adapter is set, so the tabs take their titles from the
                    // adapter's fragments.
                    atividade.tabLayout.setupWithViewPager(atividade.viewPager);

                    // On success, loading and retry are hidden and the content is shown.
                    atividade.layoutCarregando.setVisibility(View.GONE);
                    atividade.layoutConteudo.setVisibility(View.VISIBLE);
                    atividade.layoutTentarNovamente.setVisibility(View.GONE);

                    // Runs only on the success path, after the tabs exist.
                    atividade.verificarModalCarteira();
                } else {
                    atividade.layoutCarregando.setVisibility(View.GONE);
                    atividade.layoutConteudo.setVisibility(View.GONE);
                    atividade.layoutTentarNovamente.setVisibility(View.VISIBLE);
                }
                break;
        }

    }
}
