/*
 * Holds one deferred UI update and applies it when run. The integer kind picks the branch, and the
 * untyped target and payload are cast to the types that branch expects. Depending on the kind, it
 * hands a loaded font to a callback, refreshes a market list, inserts a loaded banner ad, builds
 * key-statistics cards, or merges downloaded quotes into the portfolio favorites and starts a
 * recalculation. Every branch touches views, so run must execute on the Android main thread. The
 * caller must pair each kind with a matching target and payload, or the casts throw
 * ClassCastException.
 */
package app.invest.ui;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.quotes.AdLoadListener;
import app.quotes.BannerAdListener;

import news.AdViewListener;

import app.portfolio.ui.CarteiraFragment;
import app.portfolio.ui.PortfolioCalculator;

import com.quatetia.appinvest.AppGlobal.Entidades.ConjuntoDados;
import com.quatetia.appinvest.AppGlobal.Entidades.Dado;
import com.quatetia.appinvest.Entidades.Cotacoes;
import com.quatetia.appinvest.Entidades.Favoritos;
import com.quatetia.appinvest.MenuInferiorActivity;
import com.quatetia.appinvest.R;
import com.google.android.gms.ads.AdView;

import market.FuturesIndexThread;
import market.LosersThread;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.quote.charts.KeyStatisticsLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * All three fields are final, so a task's branch and data cannot change after it is created and
 * handed off to be run.
 */
public final class UiUpdateTask implements Runnable {
    /**
     * Branch selector from 0 to 7; any other value makes run return without doing anything,
     * because the switch has no default case.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public UiUpdateTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ((ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) payload);
                return;
            }
            case 1: {
                FuturesIndexThread holder = (FuturesIndexThread) target;
                List lista = (List) payload;
                // Kind 1 hides the loading view and stops the pull-to-refresh spinner on every
                // result, even a short one, so the screen never stays stuck in its loading state.
                holder.fragment.loadingLayout.setVisibility(LinearLayout.GONE);
                holder.fragment.contentLayout.setVisibility(LinearLayout.VISIBLE);
                holder.fragment.swipeLayout.setRefreshing(false);
                // Only a list with more than two entries replaces the rows; with 0, 1 or 2 entries
                // the previous rows and the old update label stay as they were.
                if(lista.size() > 2){
                    holder.fragment.items.clear();
                    holder.fragment.items.addAll(lista);
                    holder.fragment.adapter.notifyDataSetChanged();
                    // The label shows local device time as day/month/year hours:minutes, formatted
                    // in the default locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                    String data = sdf.format(new Date());
                    holder.fragment.updatedLabel.setText("Última atualização em "+data);
                }
                return;
            }
            case 2: {
                LosersThread holder = (LosersThread) target;
                List lista = (List) payload;
                holder.fragment.loadingLayout.setVisibility(LinearLayout.GONE);
                holder.fragment.contentLayout.setVisibility(LinearLayout.VISIBLE);
                holder.fragment.swipeLayout.setRefreshing(false);
                // Kind 2 follows the same rules as kind 1, but for a LosersThread target: more
                // than two entries are needed to replace the rows and refresh the label.
                if(lista.size() > 2){
                    holder.fragment.items.clear();
                    holder.fragment.items.addAll(lista);
                    holder.fragment.adapter.notifyDataSetChanged();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                    String data = sdf.format(new Date());
                    holder.fragment.updatedLabel.setText("Última atualização em "+data);
                }
                return;
            }
            case 3: {
                AdLoadListener holder = (AdLoadListener) target;
                AdView adView = (AdView) payload;
                // Kinds 3 to 5 differ only in the holder type and field names: each hides its
                // progress view and appends the loaded AdView to the fragment's container. An
                // AdView that already has a parent makes addView throw IllegalStateException.
                holder.fragment.loadingAd.setVisibility(View.GONE);
                holder.fragment.adViewLayout.addView(adView);
                return;
            }
            case 4: {
                BannerAdListener holder = (BannerAdListener) target;
                AdView adView = (AdView) payload;
                holder.fragment.pgAd.setVisibility(View.GONE);
                holder.fragment.adView.addView(adView);
                return;
            }
            case 5: {
                AdViewListener holder = (AdViewListener) target;
                AdView adView = (AdView) payload;
                holder.fragment.adProgress.setVisibility(View.GONE);
                holder.fragment.adLayout.addView(adView);
                return;
            }
            case 6: {
                KeyStatisticsLoader holder = (KeyStatisticsLoader) target;
                List conjuntos = (List) payload;
                // Kind 6 turns each ConjuntoDados into one vertical card appended to
                // contentLayout. Existing children are not removed first, so delivering the same
                // sets twice shows every card twice.
                for (ConjuntoDados conjuntoDado : (List<ConjuntoDados>)conjuntos){
                    LinearLayout layout = new LinearLayout(holder.fragment.getActivity());
                    LinearLayout.LayoutParams parans = new LinearLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT
                    );
                    // Each card gets a 10dp gap below it and 15dp padding on every side, all
                    // converted to pixels with the fragment's dpToPx.
                    parans.setMargins(holder.fragment.dpToPx(0),holder.fragment.dpToPx(0),holder.fragment.dpToPx(0),holder.fragment.dpToPx(10));
                    layout.setLayoutParams(parans);
                    layout.setPadding(holder.fragment.dpToPx(15),holder.fragment.dpToPx(15),holder.fragment.dpToPx(15),holder.fragment.dpToPx(15));
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setBackground(ContextCompat.getDrawable(holder.fragment.getContext(), R.drawable.botao_menu));

                    TextView nome = new TextView(holder.fragment.getContext());
                    nome.setText(conjuntoDado.getNome());
                    TableRow.LayoutParams paramsNome = new TableRow.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT
                    );
                    paramsNome.setMargins(holder.fragment.dpToPx(0),holder.fragment.dpToPx(0),holder.fragment.dpToPx(0),holder.fragment.dpToPx(5));
                    nome.setLayoutParams(paramsNome);
                    nome.setTextSize(22);
                    nome.setTextColor(ResourcesCompat.getColor(holder.fragment.getResources(), R.color.branco, null));
                    nome.setTypeface(Typeface.DEFAULT_BOLD);
                    layout.addView(nome);



                    // Each Dado becomes a vertical block 7dp below the previous one, holding a
                    // horizontal title/value row and, when present, a subtitle line.
                    for(Dado dado : conjuntoDado.getDados()){


                        LinearLayout dadoLayout = new LinearLayout(holder.fragment.getContext());
                        LinearLayout.LayoutParams paransDadoSub = new LinearLayout.LayoutParams(
                                TableLayout.LayoutParams.MATCH_PARENT,
                                TableLayout.LayoutParams.WRAP_CONTENT
                        );
                        paransDadoSub.setMargins(holder.fragment.dpToPx(0),holder.fragment.dpToPx(7),holder.fragment.dpToPx(0),holder.fragment.dpToPx(0));
                        dadoLayout.setLayoutParams(paransDadoSub);
                        dadoLayout.setOrientation(LinearLayout.VERTICAL);

                        LinearLayout parteSuperiorDado = new LinearLayout(holder.fragment.getContext());
                        LinearLayout.LayoutParams paransDadoSup = new LinearLayout.LayoutParams(
                                TableLayout.LayoutParams.MATCH_PARENT,
                                TableLayout.LayoutParams.WRAP_CONTENT
                        );
                        paransDadoSup.setMargins(holder.fragment.dpToPx(0),holder.fragment.dpToPx(0),holder.fragment.dpToPx(0),holder.fragment.dpToPx(0));
                        parteSuperiorDado.setLayoutParams(paransDadoSup);
                        parteSuperiorDado.setOrientation(LinearLayout.HORIZONTAL);




                        TextView titulo = new TextView(holder.fragment.getContext());
                        titulo.setText(dado.getTitulo());
                        // Width 0 with weight 1 lets the title take all leftover width in the
                        // horizontal row, which pushes the value to the right edge.
                        titulo.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                        titulo.setTextColor(ResourcesCompat.getColor(holder.fragment.getResources(), R.color.Amarelo, null));

                        // The subtitle view is built for every Dado, but it is added only when
                        // getSubTitulo is non-null.
                        TextView subTitulo = new TextView(holder.fragment.getContext());
                        subTitulo.setText(dado.getSubTitulo());
                        subTitulo.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                        subTitulo.setTextSize(12);
                        subTitulo.setTextColor(ResourcesCompat.getColor(holder.fragment.getResources(), R.color.subTitulo, null));

                        TextView valor = new TextView(holder.fragment.getContext());
                        valor.setText(dado.getValor());
                        valor.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                        valor.setTextColor(ResourcesCompat.getColor(holder.fragment.getResources(), R.color.branco, null));
                        valor.setTypeface(Typeface.DEFAULT_BOLD);


                        // Adding the title before the value places the title on the left and the
                        // value on the right.
                        parteSuperiorDado.addView(titulo);
                        parteSuperiorDado.addView(valor);

                        dadoLayout.addView(parteSuperiorDado);

                        // A null subtitle leaves the line out entirely rather than adding an empty
                        // TextView.
                        if(dado.getSubTitulo() != null){
                            dadoLayout.addView(subTitulo);

                        }
                        layout.addView(dadoLayout);


                    }



                    holder.fragment.contentLayout.addView(layout);

                }
                // Hidden after the loop, so an empty list of sets hides the loading view too.
                holder.fragment.loadingLayout.setVisibility(View.GONE);
                return;
            }
            case 7: {
                // Kind 7: the target is the portfolio fragment and the payload is the downloaded
                // quote list for its favorites.
                CarteiraFragment fragment = (CarteiraFragment) target;
                List listaCotacoes = (List) payload;
                fragment.txtMensagemCei.setVisibility(TextView.GONE);
                fragment.layoutCarteiraSelecionada.setVisibility(LinearLayout.VISIBLE);
                // posicaoCarteira counts consecutive failed results. Each result adds 1 here, and
                // a non-empty list resets it to 0. An empty or null list triggers a reload while
                // the counter is at most 3. Starting from 0, failures raise it to 1, 2 and 3 with
                // a reload each time; the fourth raises it to 4 and shows the connection error
                // instead.
                fragment.posicaoCarteira += 1;
                System.out.println("Download lista favoritas concluida");
                if(listaCotacoes!=null && !listaCotacoes.isEmpty()){
                    System.out.println("FOI");
                    fragment.posicaoCarteira = 0;
                    // Each favorite is matched to the first quote with the same name; a favorite
                    // with no matching quote keeps its previous values.
                    for(Favoritos fav : fragment.favoritos){
                        for(Cotacoes cot : (List<Cotacoes>)listaCotacoes){
                            // A null quote or a null favorite, met before a match ends the scan,
                            // shows the retry layout and returns. In that case the
                            // PortfolioCalculator is not started and the update label is not
                            // refreshed.
                            if(cot!=null && fav !=null){
                                fragment.layoutTentarNovamente.setVisibility(LinearLayout.GONE);
                                fragment.layoutPosicao.setVisibility(LinearLayout.VISIBLE);
                                if(cot.getNome().equals(fav.getNome())){
                                    System.out.println("rodei");
                                    // Collects every quote carrying the favorite's name as that
                                    // favorite's intraday list. A null entry anywhere in the list
                                    // aborts the whole update the same way.
                                    ArrayList<Cotacoes> lsHistoricoMinutoHJ = new ArrayList<Cotacoes>();
                                    for(Cotacoes c : (List<Cotacoes>)listaCotacoes){
                                        if(c!=null){
                                            if(c.getNome().equals(fav.getNome())){
                                                lsHistoricoMinutoHJ.add(c);
                                            }
                                        }else{
                                            fragment.layoutTentarNovamente.setVisibility(LinearLayout.VISIBLE);
                                            fragment.layoutPosicao.setVisibility(LinearLayout.GONE);
                                            return;
                                        }
                                    }
                                    // The historical series, current value and variation are all
                                    // copied from the first matching quote; break then stops
                                    // scanning quotes for this favorite.
                                    fav.setLstHistorico(cot.getLstHistorico());
                                    fav.setLstHistoricoDia(lsHistoricoMinutoHJ);
                                    fav.setValor(cot.getValorAtual());
                                    fav.setVariacao(cot.getVariacao());
                                    System.out.println("favorito montado: "+fav.toString());
                                    break;
                                }
                            }else{
                                fragment.layoutTentarNovamente.setVisibility(LinearLayout.VISIBLE);
                                fragment.layoutPosicao.setVisibility(LinearLayout.GONE);
                                return;
                            }
                        }
                    }
                    // The calculator starts only after every favorite has been processed, so it
                    // works on the merged values.
                    PortfolioCalculator portfolioCalculator = new PortfolioCalculator(fragment);
                    portfolioCalculator.start();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                    String dataHoraAtuaAtualizacao = sdf.format(new Date());
                    fragment.txtAtualizacao.setText("Última atualização de cotações em " + dataHoraAtuaAtualizacao);

                    // The interstitial ad is requested only after a successful merge, never on an
                    // empty or failed result.
                    MenuInferiorActivity.showInterstitialAd(fragment.getActivity());
                }else{
                    // A retry reloads using the same favorites list the merge iterates over.
                    if(fragment.posicaoCarteira <= 3){
                        fragment.carteiraLoader.loadFavorites(fragment,fragment.favoritos);
                    }else{
                        fragment.layoutCarregando.setVisibility(LinearLayout.GONE);
                        fragment.txtPosicaoAtual.setText("Erro ao conectar.\nVerifique data e hora do dispositivo");
                    }
                    return;
                }
                return;
            }
        }
    }
}
