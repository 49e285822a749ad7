package app.invest.ui;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.quotes.AdLoadListener;
import anuncios.CotacoesAdListener;

import banners.AnuncioListener;

import app.portfolio.ui.CarteiraFragment;
import app.portfolio.ui.PortfolioCalculator;

import com.quatetia.appinvest.AppGlobal.Entidades.ConjuntoDados;
import com.quatetia.appinvest.AppGlobal.Entidades.Dado;
import com.quatetia.appinvest.Entidades.Cotacoes;
import com.quatetia.appinvest.Entidades.Favoritos;
import com.quatetia.appinvest.MenuInferiorActivity;
import com.quatetia.appinvest.R;
import com.google.android.gms.ads.AdView;

import cotacoes.CotacoesFallbackListener;
import cotacoes.CotacoesListener;

import app.invest.ui.f_2;

import graficos.GraficoProventos;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import q5.p;

/**
 * Applies one deferred update, chosen by kind, to target using payload. Each kind expects specific
 * types for target and payload, and a mismatch throws ClassCastException in run. Most branches
 * change views, so the task has to run on the main thread.
 */
public final class UiUpdateTask implements Runnable {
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
                ((f_2.e) target).d((Typeface) payload);
                return;
            }
            case 1: {
                CotacoesListener holder = (CotacoesListener) target;
                List lista = (List) payload;
                holder.fragment.layoutCarregando.setVisibility(LinearLayout.GONE);
                holder.fragment.layoutLista.setVisibility(LinearLayout.VISIBLE);
                holder.fragment.swipeRefresh.setRefreshing(false);
                // With two items or fewer, the current list and timestamp are kept. The loading
                // state above is cleared in every case, so a short result ends the refresh without
                // replacing the data.
                if(lista.size() > 2){
                    holder.fragment.listaCotacoes.clear();
                    holder.fragment.listaCotacoes.addAll(lista);
                    holder.fragment.adapter.notificarAlteracao();
                    // Formatted in the device's default locale and time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                    String data = sdf.format(new Date());
                    holder.fragment.txtUltimaAtualizacao.setText("Última atualização em "+data);
                }
                return;
            }
            case 2: {
                CotacoesFallbackListener holder = (CotacoesFallbackListener) target;
                List lista = (List) payload;
                holder.fragment.layoutCarregando.setVisibility(LinearLayout.GONE);
                holder.fragment.layoutLista.setVisibility(LinearLayout.VISIBLE);
                holder.fragment.swipeRefresh.setRefreshing(false);
                // Same rule as kind 1: two items or fewer keep the current list and timestamp.
                if(lista.size() > 2){
                    holder.fragment.listaCotacoes.clear();
                    holder.fragment.listaCotacoes.addAll(lista);
                    holder.fragment.adapter.notificarAlteracao();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                    String data = sdf.format(new Date());
                    holder.fragment.txtUltimaAtualizacao.setText("Última atualização em "+data);
                }
                return;
            }
            case 3: {
                AdLoadListener holder = (AdLoadListener) target;
                AdView adView = (AdView) payload;
                holder.fragment.layoutCarregandoAnuncio.setVisibility(View.GONE);
                // addView throws IllegalStateException if this AdView already has a parent, so
                // each payload must be a view not yet attached.
                holder.fragment.layoutAnuncio.addView(adView);
                return;
            }
            case 4: {
                CotacoesAdListener holder = (CotacoesAdListener) target;
                AdView adView = (AdView) payload;
                holder.fragment.layoutCarregandoAnuncio.setVisibility(View.GONE);
                holder.fragment.layoutAnuncio.addView(adView);
                return;
            }
            case 5: {
                AnuncioListener holder = (AnuncioListener) target;
                AdView adView = (AdView) payload;
                holder.fragment.layoutCarregandoAnuncio.setVisibility(View.GONE);
                holder.fragment.layoutAnuncio.addView(adView);
                return;
            }
            case 6: {
                GraficoProventos holder = (GraficoProventos) target;
                List conjuntos = (List) payload;
                for (ConjuntoDados conjuntoDado : (List<ConjuntoDados>)conjuntos){
                    LinearLayout layout = new LinearLayout(holder.fragment.getActivity());
                    LinearLayout.LayoutParams parans = new LinearLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT
                    );
                    parans.setMargins(holder.fragment.dp(0),holder.fragment.dp(0),holder.fragment.dp(0),holder.fragment.dp(10));
                    layout.setLayoutParams(parans);
                    layout.setPadding(holder.fragment.dp(15),holder.fragment.dp(15),holder.fragment.dp(15),holder.fragment.dp(15));
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setBackground(c0.a_2.c_2.b(holder.fragment.getContext(), R.drawable.botao_menu));

                    TextView nome = new TextView(holder.fragment.getContext());
                    nome.setText(conjuntoDado.getNome());
                    TableRow.LayoutParams paramsNome = new TableRow.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT
                    );
                    paramsNome.setMargins(holder.fragment.dp(0),holder.fragment.dp(0),holder.fragment.dp(0),holder.fragment.dp(5));
                    nome.setLayoutParams(paramsNome);
                    nome.setTextSize(22);
                    nome.setTextColor(f_2.a(holder.fragment.getResources(),R.color.branco));
                    nome.setTypeface(Typeface.DEFAULT_BOLD);
                    layout.addView(nome);



                    for(Dado dado : conjuntoDado.getDados()){


                        LinearLayout dadoLayout = new LinearLayout(holder.fragment.getContext());
                        LinearLayout.LayoutParams paransDadoSub = new LinearLayout.LayoutParams(
                                TableLayout.LayoutParams.MATCH_PARENT,
                                TableLayout.LayoutParams.WRAP_CONTENT
                        );
                        paransDadoSub.setMargins(holder.fragment.dp(0),holder.fragment.dp(7),holder.fragment.dp(0),holder.fragment.dp(0));
                        dadoLayout.setLayoutParams(paransDadoSub);
                        dadoLayout.setOrientation(LinearLayout.VERTICAL);

                        LinearLayout parteSuperiorDado = new LinearLayout(holder.fragment.getContext());
                        LinearLayout.LayoutParams paransDadoSup = new LinearLayout.LayoutParams(
                                TableLayout.LayoutParams.MATCH_PARENT,
                                TableLayout.LayoutParams.WRAP_CONTENT
                        );
                        paransDadoSup.setMargins(holder.fragment.dp(0),holder.fragment.dp(0),holder.fragment.dp(0),holder.fragment.dp(0));
                        parteSuperiorDado.setLayoutParams(paransDadoSup);
                        parteSuperiorDado.setOrientation(LinearLayout.HORIZONTAL);




                        TextView titulo = new TextView(holder.fragment.getContext());
                        titulo.setText(dado.getTitulo());
                        // Zero width with weight 1 lets the title take the remaining width, which
                        // pushes the value to the right edge.
                        titulo.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                        titulo.setTextColor(f_2.a(holder.fragment.getResources(),R.color.Amarelo));

                        TextView subTitulo = new TextView(holder.fragment.getContext());
                        subTitulo.setText(dado.getSubTitulo());
                        subTitulo.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                        subTitulo.setTextSize(12);
                        subTitulo.setTextColor(f_2.a(holder.fragment.getResources(),R.color.subTitulo));

                        TextView valor = new TextView(holder.fragment.getContext());
                        valor.setText(dado.getValor());
                        valor.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                        valor.setTextColor(f_2.a(holder.fragment.getResources(),R.color.branco));
                        valor.setTypeface(Typeface.DEFAULT_BOLD);


                        parteSuperiorDado.addView(titulo);
                        parteSuperiorDado.addView(valor);

                        dadoLayout.addView(parteSuperiorDado);

                        // The subtitle view is built for every item but only added when the item
                        // has a subtitle, so it takes no space otherwise.
                        if(dado.getSubTitulo() != null){
                            dadoLayout.addView(subTitulo);

                        }
                        layout.addView(dadoLayout);


                    }



                    holder.fragment.layoutGraficos.addView(layout);

                    // The loading view is hidden inside the loop, so it stays visible when the
                    // list of sets is empty.
                    holder.fragment.layoutCarregando.setVisibility(View.GONE);
                }
                return;
            }
            case 7: {
                CarteiraFragment fragment = (CarteiraFragment) target;
                List listaCotacoes = (List) payload;
                fragment.txtMensagemCei.setVisibility(TextView.GONE);
                fragment.layoutCarteiraSelecionada.setVisibility(LinearLayout.VISIBLE);
                // The counter rises on every call and is reset to 0 only when quotes arrive, so it
                // counts consecutive empty results. Starting from 0, the first three empty results
                // reload the favorites and the fourth shows the connection error instead.
                fragment.posicaoCarteira += 1;
                System.out.println("Download lista favoritas concluida");
                if(listaCotacoes!=null && !listaCotacoes.isEmpty()){
                    System.out.println("FOI");
                    fragment.posicaoCarteira = 0;
                    // For each favorite, the first quote with the same name supplies the history,
                    // value and variation, while every quote with that name goes into the day
                    // history. Favorites without a matching quote keep their previous values.
                    for(Favoritos fav : (ArrayList<Favoritos>) fragment.favoritos){
                        for(Cotacoes cot : (List<Cotacoes>)listaCotacoes){
                            if(cot!=null && fav !=null){
                                fragment.layoutTentarNovamente.setVisibility(LinearLayout.GONE);
                                fragment.layoutPosicao.setVisibility(LinearLayout.VISIBLE);
                                if(cot.getNome().equals(fav.getNome())){
                                    System.out.println("rodei");
                                    ArrayList<Cotacoes> lsHistoricoMinutoHJ = new ArrayList<Cotacoes>();
                                    for(Cotacoes c : (List<Cotacoes>)listaCotacoes){
                                        if(c!=null){
                                            if(c.getNome().equals(fav.getNome())){
                                                lsHistoricoMinutoHJ.add(c);
                                            }
                                        }else{
                                            // A single null quote aborts the whole update with the
                                            // retry layout shown. Favorites filled in earlier
                                            // iterations keep their new values, but the portfolio
                                            // is not recalculated and the timestamp stays
                                            // unchanged.
                                            fragment.layoutTentarNovamente.setVisibility(LinearLayout.VISIBLE);
                                            fragment.layoutPosicao.setVisibility(LinearLayout.GONE);
                                            return;
                                        }
                                    }
                                    fav.setLstHistorico(cot.getLstHistorico());
                                    fav.setLstHistoricoDia(lsHistoricoMinutoHJ);
                                    fav.setValor(cot.getValorAtual());
                                    fav.setVariacao(cot.getVariacao());
                                    System.out.println("favorito montado: "+fav.toString());
                                    break;
                                }
                            }else{
                                // A null favorite, or a null quote met before a match, aborts the
                                // same way.
                                fragment.layoutTentarNovamente.setVisibility(LinearLayout.VISIBLE);
                                fragment.layoutPosicao.setVisibility(LinearLayout.GONE);
                                return;
                            }
                        }
                    }
                    // Runs even when no favorite matched or the favorite list is empty.
                    PortfolioCalculator portfolioCalculator = new PortfolioCalculator(fragment);
                    portfolioCalculator.start();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                    String dataHoraAtuaAtualizacao = sdf.format(new Date());
                    fragment.txtAtualizacao.setText("Última atualização de cotações em " + dataHoraAtuaAtualizacao);

                    MenuInferiorActivity.showInterstitialAd(fragment.getActivity());
                }else{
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
            // Every kind other than 0 to 7 lands here and expects a p target and a b6.b_2 payload.
            default: {
                p colecao = (p) target;
                b6.b_2 provedor = (b6.b_2) payload;
                Object item = provedor;
                // Choosing the set and adding to it happen under the collection's lock, so the
                // check of b and the add cannot interleave with other code synchronized on the
                // same collection. The provider's get is also called while the lock is held.
                synchronized (colecao) {
                    // Before the set is ready the provider itself is kept; afterwards its value is added.
                    Set conjunto;
                    if (colecao.b == null) {
                        conjunto = colecao.a;
                    } else {
                        conjunto = colecao.b;
                        item = provedor.get();
                    }
                    conjunto.add(item);
                }
                return;
            }
        }
    }
}
